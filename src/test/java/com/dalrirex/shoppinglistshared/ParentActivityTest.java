/*
 * Robolectric tests of ParentActivity's push handling, alert messages, log-out and the remove-ads
 * purchase. One BackendServer serves the whole class, and its URL goes into the
 * "shoppinglist.server" system property before any activity is built. Before each test, setUp
 * resets the default Realm to one user "7" and one list "12" named "Home", then builds a themed
 * ParentActivity. Tests act by local broadcasts, dialog clicks or alert downloads. Results that
 * arrive from other threads are awaited with waitFor, which alternates sleeps with draining the
 * main looper.
 */
package com.dalrirex.shoppinglistshared;

import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.forgetSnackbars;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;

import backend.BackendServer;

import com.dalrirex.lib.alertmessages.AlertMessage;

import io.realm.Realm;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import Z5.ResourceUtils;

/**
 * ParentActivity's own jobs against the backend stand-in: push handling, log-out and the remove-ads
 * purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

    /**
     * Static because it is started once in startServer and shared by every test of the class.
     */
    private static BackendServer server;
    private Realm realm;
    private ParentActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL is read back from the started server with baseUrl() rather than fixed in the
        // test.
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Kept open for the whole test so assertions can query the same store the activity writes
        // to; tearDown closes it.
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clears whatever earlier tests left in the default Realm, so the store holds exactly the
        // rows inserted below.
        realm.deleteAll();
        User user = new User();
        user.setIduser("7");
        user.setEmail("ann@mail.test");
        realm.insertOrUpdate(user);
        ShoppingListItem list = new ShoppingListItem();
        // The id "12" is the one the push test sends as id_shopping_list and the one the log-out
        // test looks up as idRoom.
        list.setListId("12");
        list.setName("Home");
        realm.insertOrUpdate(list);
        realm.commitTransaction();

        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class);
        // The theme is set on the unbuilt activity because setup() runs onCreate, which inflates
        // the layout with it.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        // Runs the main-thread work that creation posted, so each test starts from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 seconds; on timeout it just returns, so every
        // caller asserts the condition again afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A pushed product is notified with the name of its list, found in the lists MainActivity stores. */
    @Test
    public void pushedProductIsNotifiedWithItsListName() {
        ShoppingItem product = new ShoppingItem();
        // The test then reads notification id 31, the same value as this name.
        product.setName("31");
        // Type 1 carries the product as "message"; list "12" resolves to "Home" through the list
        // stored in setUp.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pushNotification")
                .putExtra("type", 1).putExtra("message", product).putExtra("id_shopping_list", "12"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(31);
        assertEquals(activity.getString(R.string.new_products_to_list, "Home"), shadowOf(notification).getContentText());
    }

    /** The server's alert shows over a screen as it opens; the same alert fetched again later is shown again. */
    @Test
    public void serversAlertIsShownAndFetchedAgain() throws Exception {
        // Called before the new screen opens, so the check below concerns snackbars raised in this
        // test.
        forgetSnackbars();
        // Uses the same language code the app sends, so the server's alert matches the app's
        // request.
        server.addAlertMessage(ResourceUtils.getLanguageCode(), "Notice", "Prices change on Monday", "From Monday on");
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        ParentActivity screen = controller.setup().get();
        // Polls until the alert text is on screen; the assert after it fails if the wait timed
        // out.
        waitFor(() -> shows(screen.getWindow().getDecorView(), "Prices change on Monday"));
        assertTrue(shows(screen.getWindow().getDecorView(), "Prices change on Monday"));

        AlertMessage alert = new AlertMessage(screen, server.baseUrl().replaceFirst("/$", ""), "YOUR_ALERT_MESSAGE_API_KEY",
                ResourceUtils.getLanguageCode(), screen.getPackageName());
        // Runs twice to check that an alert already downloaded and shown is still handed over on a
        // second download.
        for (int i = 0; i < 2; i++) {
            // A one-element array lets the callback set a flag that a captured local variable
            // could not change.
            boolean[] shown = new boolean[1];
            alert.downloadAndSaveAlertMessages(() -> {
                alert.showAlertMessageIfExists(screen.findViewById(android.R.id.content), screen, "OK", screen.getSupportFragmentManager(), R.color.colorPrimary);
                shown[0] = true;
            });
            waitFor(() -> shown[0]);
            assertTrue(shown[0]);
        }
    }

    @Test
    public void closeSessionClearsTheStoreAndRestartsTheApp() throws Exception {
        // A non-empty token, so the test can see that log-out empties it.
        ResourceUtils.accessToken = "token-7";
        activity.closeSession();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog is expected to be the only fragment, at index 0.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.ok_dialog).performClick();

        // Log-out finishes the activity only after its work has run, so the test waits for that
        // before checking the store.
        waitFor(() -> activity.isFinishing());

        // Both the user and the list stored in setUp must be gone after log-out.
        assertNull(realm.where(User.class).findFirst());
        assertNull(realm.where(ShoppingListItem.class).equalTo("idRoom", "12").findFirst());
        assertEquals("", ResourceUtils.accessToken);
        // After log-out the app starts again at MainActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unpaidRemoveAdsPurchaseGrantsNothing() throws Exception {
        // No purchase is registered on the server, so the purchase cannot be validated.
        activity.buyHideAds();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored user keeps hideAds false, and no screen is started.
        assertFalse(realm.where(User.class).findFirst().isHideAds());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
