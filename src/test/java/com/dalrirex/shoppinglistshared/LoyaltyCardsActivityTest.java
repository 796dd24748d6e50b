/*
 * Drives the loyalty cards screens end to end under Robolectric against a BackendServer started
 * once for the class on a free port. The server's base URL goes into a system property and into
 * ShoppingService.baseUrl. Each test starts from an emptied Realm holding only a freshly added
 * user. Activities are opened with start, and waitFor polls by sleeping on the test thread and
 * advancing the paused main looper until a condition holds. addCard walks the whole creation flow:
 * the list screen's button, the create screen's country and base-card pickers, an optional name
 * dialog, a scan step the caller supplies, and the result handed back to the list screen. read
 * decodes the drawn bitmaps, so tests check the code itself rather than only its stored fields.
 */
package com.dalrirex.shoppinglistshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.QrCodeSettings;
import app.model.User;
import app.shopping.api.ShoppingService;

import backend.BackendServer;

import com.dalrirex.readerandgeneratorqr.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;

import io.realm.Realm;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import Z5.ResourceUtils;

/**
 * The loyalty cards tab against the backend stand-in: cards are created from the base cards (one
 * scanned, one typed by hand, the custom one named), listed with their pictures, shown as a code in
 * their own format and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LoyaltyCardsActivityTest {

    /**
     * All tests in the class talk to this one instance, started in startServer and stopped in
     * stopServer.
     */
    private static BackendServer server;
    private String userId;
    private Realm realm;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port. baseUrl() then carries the chosen one, and "api/v1/" is
        // appended straight to it, so it is expected to end in a slash.
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        // The ad network that the remote configuration names.
        server.setRemoteConfig("BusinessAds", "admob");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Realm is wiped and only this user is stored, so each test starts logged in as Ann with
        // no local cards. The access token is set directly because no log-in screen runs.
        userId = server.addUser("ann@mail.test", "secret", "Ann");
        ResourceUtils.accessToken = "app-key";
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        User user = new User();
        user.setIduser(userId);
        user.setEmail("ann@mail.test");
        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * Polls up to 200 times. Each round sleeps 50 ms on the test thread so background work can
     * progress, then advances the paused main looper by 20 ms of scheduler time. The final assert
     * fails the test if the condition is still false after roughly 10 seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned screen
     * is laid out. A null intent leaves Robolectric to supply its default one.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list once it shows that many rows. */
    private static RecyclerView list(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        // Both counts are required: the adapter can hold the rows before layout has created their
        // child views, and callers read the children by index.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Returns the first laid-out row whose textId view shows exactly text. Rows not attached as
     * children are not searched, and a missing tile fails the test with its label.
     */
    private static View tile(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(textId)).getText().toString()))
                return child;
        }
        throw new AssertionError("No tile " + text);
    }

    /**
     * Adds a card from a base card of the given country (ticked first, which leaves that country's
     * card and the one for every country), named first when a name is given; the scan screen's
     * intent goes to enterCode.
     */
    private QrCodeSettings addCard(LoyaltyCardsActivity activity, String country, String baseCard, String name, ScanStep enterCode) throws Exception {
        // The floating button starts the create screen for a result. Its captured intent is used
        // both to build that screen and later to deliver the result back.
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        CreateLoyaltyCardActivity createScreen = start(CreateLoyaltyCardActivity.class, create.intent);

        // Before any filter the pickers show six base cards and five countries.
        list(createScreen, R.id.base_cards_list, 6);
        RecyclerView countries = list(createScreen, R.id.countries_list, 5);
        // Ticking the country must come first: the two-row wait on the next line is what proves
        // the filter applied before a base card is picked by its label.
        tile(countries, R.id.title_text, country).findViewById(R.id.category_chk).performClick();
        tile(list(createScreen, R.id.base_cards_list, 2), R.id.text, baseCard).findViewById(R.id.image).performClick();
        if (name != null) {
            // Given a name, the picked card opens a naming dialog instead of going straight to the
            // scan screen.
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText nameText = dialog.findViewById(R.id.code_text);
            // An empty name is refused: the dialog stays and no scan starts.
            dialog.findViewById(R.id.dialog_accept).performClick();
            assertNotNull(nameText.getError());
            assertNull(shadowOf(createScreen).peekNextStartedActivityForResult());
            nameText.setText(name);
            dialog.findViewById(R.id.dialog_accept).performClick();
        }
        // Robolectric does not launch the scan screen by itself. enterCode either starts
        // ScanActivity with this intent or answers it with receiveResult, after which the create
        // screen saves the card and finishes.
        enterCode.run(createScreen, shadowOf(createScreen).getNextStartedActivityForResult().intent);
        waitFor(createScreen::isFinishing);

        // The new card travels under "object_aditional". It is handed to the list screen as if the
        // create screen had returned, and the rows checked later show the list then holds it.
        assertEquals(Activity.RESULT_OK, shadowOf(createScreen).getResultCode());
        Intent result = shadowOf(createScreen).getResultIntent();
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, result);
        // A new card opens straight away on the show screen.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra("from_create", false));
        return (QrCodeSettings) result.getSerializableExtra("object_aditional");
    }

    /** The code that zxing reads in an image view's bitmap. */
    private static Result read(ImageView view) throws Exception {
        // Expects the image view to hold a BitmapDrawable. getPixels fills ARGB ints row by row
        // with the width as stride, and RGBLuminanceSource turns them into grey levels for
        // HybridBinarizer. MultiFormatReader tries each format it supports, so the returned format
        // tells which one was drawn. decode throws NotFoundException when it finds no code.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }

    /**
     * Lets each test choose how the scan intent is answered. It may throw, so lambdas can use the
     * waiting helpers.
     */
    private interface ScanStep {
        void run(CreateLoyaltyCardActivity createScreen, Intent scan) throws Exception;
    }

    @Test
    public void userCreatesTwoCardsOpensOneAndDeletesTheOther() throws Exception {
        // Two cards arrive by two routes: Supermarket Club under Spain through the manual dialog
        // of ScanActivity, and Fresh Market under the United States through a returned scan result
        // in EAN_13.
        LoyaltyCardsActivity activity = start(LoyaltyCardsActivity.class, null);

        QrCodeSettings typed = addCard(activity, "Spain", "Supermarket Club", null, (createScreen, scan) -> {
            // Here ScanActivity itself is started from the create screen's intent, so the code
            // goes through its manual-entry dialog.
            ScanActivity scanScreen = start(ScanActivity.class, scan);
            scanScreen.findViewById(R.id.button_manual_scan).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText code = dialog.findViewById(R.id.code_text);
            // An empty code is refused: the dialog stays and nothing is sent.
            dialog.findViewById(R.id.dialog_accept).performClick();
            assertNotNull(code.getError());
            assertFalse(scanScreen.isFinishing());
            code.setText("CLUB-1234");
            dialog.findViewById(R.id.dialog_accept).performClick();
        });
        QrCodeSettings scanned = addCard(activity, "United States", "Fresh Market", null, (createScreen, scan) ->
                shadowOf(createScreen).receiveResult(scan, Activity.RESULT_OK, new Intent()
                        .putExtra(Intents.Scan.RESULT, "8412345678905").putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13")));
        // The typed code becomes the card's footer, and the scanned format string is stored
        // unchanged as its code type.
        assertEquals("CLUB-1234", typed.getFooter());
        assertEquals("EAN_13", scanned.getCodeType());

        RecyclerView cards = list(activity, R.id.custom_list, 2);
        assertEquals(2, realm.where(QrCodeSettings.class).findAll().size());
        // Pictures load after the row is bound, so the thumbnail is polled rather than read at
        // once.
        ImageView picture = cards.getChildAt(0).findViewById(R.id.thumbnail);
        waitFor(() -> picture.getDrawable() != null);

        // Opening the scanned card draws its code in the card's own format.
        cards.getChildAt(1).findViewById(R.id.image).performClick();
        Intent show = shadowOf(activity).getNextStartedActivityForResult().intent;
        QrCodeSettings opened = (QrCodeSettings) show.getSerializableExtra("object_aditional");
        ShowLoyaltyCardActivity showScreen = start(ShowLoyaltyCardActivity.class, show);
        Result code = read(showScreen.findViewById(R.id.qr_image));
        assertEquals(BarcodeFormat.EAN_13, code.getBarcodeFormat());
        assertEquals("8412345678905", code.getText());
        // The text under the code must match the footer of the card passed to the show screen.
        assertEquals(opened.getFooter(), ((TextView) showScreen.findViewById(R.id.code)).getText().toString());

        // The other one is deleted from its show screen.
        cards.getChildAt(0).findViewById(R.id.image).performClick();
        Intent showOther = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShowLoyaltyCardActivity deleteScreen = start(ShowLoyaltyCardActivity.class, showOther);
        // Deleting finishes the show screen. Its result code and intent are handed to the list
        // screen directly, and the one-row adapter count afterwards shows the row went.
        deleteScreen.findViewById(R.id.delete_card).performClick();
        waitFor(deleteScreen::isFinishing);
        shadowOf(activity).receiveResult(showOther, shadowOf(deleteScreen).getResultCode(), shadowOf(deleteScreen).getResultIntent());

        assertEquals(1, cards.getAdapter().getItemCount());
        // The card left locally is the one opened earlier, matched by title.
        assertEquals(opened.getTitle(), realm.where(QrCodeSettings.class).findFirst().getTitle());

        // The server no longer has it either: with the local store emptied, a fresh load lists the one card left.
        realm.beginTransaction();
        // Only local rows are deleted, so the new list screen must load from the server; one row
        // there shows the deletion reached it.
        realm.where(QrCodeSettings.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        list(start(LoyaltyCardsActivity.class, null), R.id.custom_list, 1);
        assertEquals(opened.getTitle(), realm.where(QrCodeSettings.class).findFirst().getTitle());
    }

    @Test
    public void theOtherShopCardIsNamedAndShowsThatNameOnItsTile() throws Exception {
        LoyaltyCardsActivity activity = start(LoyaltyCardsActivity.class, null);
        // The "Other card" base card asks for a name before the scan, which is answered with a
        // CODE_128 result.
        addCard(activity, "Spain", "Other card", "Bakery Lopez", (createScreen, scan) ->
                shadowOf(createScreen).receiveResult(scan, Activity.RESULT_OK, new Intent()
                        .putExtra(Intents.Scan.RESULT, "BAKERY-77").putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128")));

        // The tile is found by its title text, so this fails if the entered name is not what the
        // tile shows.
        ImageView picture = tile(list(activity, R.id.custom_list, 1), R.id.title, "Bakery Lopez").findViewById(R.id.thumbnail);
        waitFor(() -> picture.getDrawable() != null);
        // The server keeps the name: with the local store emptied, a fresh load shows it again.
        realm.beginTransaction();
        realm.where(QrCodeSettings.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        tile(list(start(LoyaltyCardsActivity.class, null), R.id.custom_list, 1), R.id.title, "Bakery Lopez");
    }

    @Test
    public void theCountryAndBaseCardPickersShowAPictureEach() throws Exception {
        // With no intent, the create screen still fills both pickers; each of the six base cards
        // and five countries must get a picture.
        CreateLoyaltyCardActivity createScreen = start(CreateLoyaltyCardActivity.class, null);
        RecyclerView baseCards = list(createScreen, R.id.base_cards_list, 6);
        RecyclerView countries = list(createScreen, R.id.countries_list, 5);

        // Each row is waited on in turn, and any picture that never loads fails that row's
        // waitFor.
        for (int i = 0; i < 6; i++) {
            ImageView picture = baseCards.getChildAt(i).findViewById(R.id.thumbnail);
            waitFor(() -> picture.getDrawable() != null);
        }
        for (int i = 0; i < 5; i++) {
            ImageView picture = countries.getChildAt(i).findViewById(R.id.thumbnail_view);
            waitFor(() -> picture.getDrawable() != null);
        }
    }

    @Test
    public void aCardGoneFromTheServerLeavesTheDeviceOnTheNextLoad() throws Exception {
        // A card stored only locally; nothing in this test sends it to the server.
        QrCodeSettings stale = new QrCodeSettings();
        stale.setTitle("999");
        stale.setFooter("OLD-1");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(stale);
        realm.commitTransaction();

        LoyaltyCardsActivity activity = start(LoyaltyCardsActivity.class, null);
        // Loading the list drops the local card the server did not return. The empty adapter and
        // the empty-state text beginning with add_your_first_list then confirm nothing is shown.
        waitFor(() -> realm.where(QrCodeSettings.class).findAll().isEmpty());

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.custom_list)).getAdapter().getItemCount());
        TextView empty = activity.findViewById(R.id.textNoData);
        assertTrue(empty.getText().toString().startsWith(activity.getString(R.string.add_your_first_list)));
    }
}
