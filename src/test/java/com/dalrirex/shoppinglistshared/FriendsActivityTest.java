/*
 * Drives FriendsActivity against a local BackendServer that holds three users, logged in as Ann.
 * setUp points both the system property and ShoppingService.baseUrl at the server and logs in over
 * HTTP to put Ann's token in ResourceUtils. It then leaves Ann as the only User in a cleared Realm
 * before building the screen. Tests add friends through the fab dialog and remove one through the
 * context menu. They also check the guest route to LoginActivity, a reused row in
 * FlipSelectionAdapter, and what happens with the user's own address and an unknown one. waitFor
 * polls both threads and the Looper, and tearDown clears the token and stops the server.
 */
package com.dalrirex.shoppinglistshared;

import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.forgetSnackbars;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.letSnackbarGo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.User;
import com.dalrirex.shoppinglistshared.login.LoginActivity;
import app.shopping.api.ShoppingService;
import app.ui.list.FlipSelectionAdapter;
import backend.BackendServer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import Z5.ResourceUtils;

/**
 * The friends tab against the backend stand-in, logged in as Ann with the token the server issued.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    private BackendServer server;
    private FriendsActivity activity;

    @Before
    public void setUp() throws Exception {
        forgetSnackbars();
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        // addUser returns the new user's id. Only Ann's id is kept, so she can be written to
        // Realm.
        String ann = server.addUser("ann@mail.test", "secret-a", "Ann");
        server.addUser("bob@mail.test", "secret-b", "Bob");
        server.addUser("cid@mail.test", "secret-c", "Cid");
        // The token comes from a real login request, so later calls carry one the server issued.
        ResourceUtils.accessToken = logIn("ann@mail.test", "secret-a");

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // deleteAll removes data left from earlier tests, so Ann is the only User, which the guest
        // test's findFirst depends on.
        realm.deleteAll();
        User user = new User();
        user.setId(ann);
        user.setEmail("ann@mail.test");
        user.setName("Ann");
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        realm.close();

        activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // The test waits until the friends list has an adapter before any test clicks.
        waitFor(() -> friends().getAdapter() != null);
    }

    @After
    public void tearDown() {
        ResourceUtils.accessToken = "";
        server.stop();
    }

    /** The access token the server gives at user/login. */
    private String logIn(String email, String password) throws Exception {
        // The login form is multipart with username and password fields. The token is read from
        // Result.AccessToken in the JSON reply.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", email).addFormDataPart("password", password).build();
        Request request = new Request.Builder().url(server.baseUrl() + "api/v1/user/login?access_token=YOUR_ACCESS_TOKEN").post(body).build();
        // try-with-resources closes the response after its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("Result").getString("AccessToken");
        }
    }

    /**
     * Runs up to 200 rounds, each a 50 ms sleep and a main-Looper idle, about ten seconds in all.
     * It returns quietly on timeout and leaves the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView friends() {
        return activity.findViewById(R.id.list_contacts);
    }

    /**
     * The fab opens the add-friend dialog, which is the latest dialog shown, and its add button
     * sends the address.
     */
    private void addFriend(String email) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_email)).setText(email);
        dialog.findViewById(R.id.btn_add_friend).performClick();
    }

    /**
     * Waits until a snackbar text view exists under the activity, then returns its text.
     */
    private String snackbarText() throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void addsTwoFriendsListsThemAndRemovesOne() throws Exception {
        addFriend("bob@mail.test");
        // Each add is awaited before the next starts, so Bob is listed before Cid.
        waitFor(() -> friends().getAdapter().getItemCount() == 1);
        addFriend("cid@mail.test");
        // The item count and the laid-out child count must both reach 2, so getChildAt finds both
        // rows.
        waitFor(() -> friends().getAdapter().getItemCount() == 2 && friends().getChildCount() == 2);
        assertEquals("Bob", ((TextView) friends().getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("cid@mail.test", ((TextView) friends().getChildAt(1).findViewById(R.id.subtitle_text)).getText().toString());
        letSnackbarGo();

        // Clicking the first row and choosing remove acts on Bob. The confirmation dialog's
        // secondary button goes ahead with the removal.
        friends().getChildAt(0).performClick();
        activity.onContextItemSelected(new RoboMenuItem(R.id.menu_option_remove));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.secondaryButton).performClick();
        // Both counts drop to 1, so the remaining laid-out row is Cid's.
        waitFor(() -> friends().getAdapter().getItemCount() == 1 && friends().getChildCount() == 1);
        assertEquals(activity.getString(R.string.friend_removed_ok), snackbarText());
        assertEquals("Cid", ((TextView) friends().getChildAt(0).findViewById(R.id.title_text)).getText().toString());
    }

    /** A guest is sent to log in, and from there on to the lists, not back to this tab. */
    @Test
    public void guestIsSentToLogInAndThenToTheLists() {
        // The stored user is marked as a guest before a new screen is built, so its no-data button
        // leads to login.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(User.class).findFirst().setUserGhost(true);
        realm.commitTransaction();
        realm.close();

        FriendsActivity guest = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        guest.findViewById(R.id.buttonNoData).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The static target is read after the click to see where the login screen will go next.
        assertEquals(MainActivity.class, LoginActivity.targetActivity);
    }

    /** A row shown again for a friend already in the list offers no action and reports no taps of the row before. */
    @Test
    public void rowShownAgainForAFriendAlreadyInTheListTakesNoTaps() {
        User bob = new User();
        bob.setId("8");
        bob.setName("Bob");
        User cid = new User();
        cid.setId("9");
        cid.setName("Cid");
        List<Integer> taps = new ArrayList<>();
        // Bob and Cid are the rows, and Cid is also in the second list. The listener records any
        // position that reports a tap.
        FlipSelectionAdapter adapter = new FlipSelectionAdapter(activity, List.of(bob, cid), List.of(cid), new FlipSelectionAdapter.ItemActionListener() {
            public void onIconClick(int pos) { taps.add(pos); }
            public void onCheckClick(int pos) { taps.add(pos); }
            public void onItemClick(int pos) { taps.add(pos); }
            public void onItemLongClick(int pos) { taps.add(pos); }
        }, true, true);
        // One holder is bound to row 0 and then rebound to row 1, Cid, so anything left from Bob's
        // binding would show.
        FlipSelectionAdapter.ItemViewHolder row = (FlipSelectionAdapter.ItemViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);

        // After the rebind neither the row nor its action button reports a tap, and the button is
        // GONE.
        row.itemView.performClick();
        row.actionButton.performClick();
        assertTrue(taps.isEmpty());
        assertEquals(View.GONE, row.actionButton.getVisibility());
    }

    @Test
    public void ownAddressIsRefused() throws Exception {
        // Ann's own address gives the friend_request_myself snackbar.
        addFriend("ann@mail.test");
        assertEquals(activity.getString(R.string.friend_request_myself), snackbarText());
    }

    @Test
    public void unknownAddressOffersAnInviteThatSharesTheApp() throws Exception {
        addFriend("zoe@mail.test");
        // An address no user has leads to a dialog. The test waits until its message view exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.messageText) != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.user_not_allow), ((TextView) invite.findViewById(R.id.titleText)).getText().toString());
        assertTrue(((TextView) invite.findViewById(R.id.messageText)).getText().toString().contains("zoe@mail.test"));

        // The secondary button shares the app through a chooser wrapping an ACTION_SEND. Its text
        // must start with share_link formatted with the app name and contain "details?id="
        // followed by this package name.
        invite.findViewById(R.id.secondaryButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.share_link, activity.getString(R.string.app_name))));
        assertTrue(text.contains("details?id=" + activity.getPackageName()));
    }
}
