/*
 * Drives the log-in screen against one BackendServer shared by the whole class, whose URL is set
 * both as a system property and on ShoppingService.baseUrl. Before each test the snackbar manager,
 * the stored access token and the whole Realm database are reset, and a fresh LoginActivity is
 * opened with its checkboxes ticked. The static helpers click a button and build the screen it
 * started, wait by polling with sleeps and main-looper idles, search the view tree for a
 * snackbar's text, and ask the server which account a token belongs to. The tests register and log
 * in, hit the wrong-password and unknown-email messages, send a recovery mail, and cancel or
 * complete a Google sign-in.
 */
package com.dalrirex.shoppinglistshared.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrirex.login.LoginEmailActivity;
import com.dalrirex.login.RegisterActivity;
import com.dalrirex.shoppinglistshared.MyAccountActivity;
import com.dalrirex.shoppinglistshared.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.model.User;
import app.shopping.api.ShoppingService;
import backend.BackendServer;

import io.realm.Realm;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import Z5.ResourceUtils;

/**
 * The log-in screen against the backend stand-in, driven through LoginView and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static BackendServer server;
    private LoginActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        // Both this and accountOfToken append "api/v1/" straight onto baseUrl(), so the server's
        // URL is expected to end in a slash.
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        forgetSnackbars();
        // Clears a token left by an earlier test's login, so accountOfToken in a test reads only
        // what that test's own login stored.
        ResourceUtils.accessToken = "";
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Emptying Realm makes storedUser() see only a user this test stored, which the assertNull
        // checks depend on.
        realm.deleteAll();
        realm.commitTransaction();
        // Set before the screen opens so that a successful log-in starts MyAccountActivity, the
        // class the first test expects next.
        LoginActivity.targetActivity = MyAccountActivity.class;
        activity = openLogin();
    }

    /** Opens the log-in screen and ticks the checkboxes it asks to accept. */
    public static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup boxes = login.findViewById(R.id.check_box_container);
        // Every child of the container is ticked; each child must hold a CheckBox with id
        // check_box.
        for (int i = 0; i < boxes.getChildCount(); i++)
            ((CheckBox) boxes.getChildAt(i).findViewById(R.id.check_box)).setChecked(true);
        return login;
    }

    /** Clicks a LoginView button and opens the screen it starts. */
    public static <T extends Activity> T open(Activity host, int buttonId, Class<T> screen) {
        host.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent from the started queue, so each click's screen
        // is built once from exactly the intent that click produced.
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    public static void logIn(LoginActivity login, String email, String password) {
        // The tests then look for the outcome on the login activity, not on this email screen.
        LoginEmailActivity screen = open(login, R.id.email_layout, LoginEmailActivity.class);
        ((EditText) screen.findViewById(R.id.email_field)).setText(email);
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 200 × 50 ms, about ten seconds, and returns without failing on timeout, so
        // callers assert the condition again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Sleeping lets background work run; idling then runs what it posted to the paused
            // main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Forgets the snackbar that an earlier test left current, whose timeout went with the looper:
     * a snackbar shown behind another is held only weakly until that one goes, so a garbage
     * collection in between would lose the message that a test waits for.
     */
    public static void forgetSnackbars() throws Exception {
        // SnackbarManager's singleton and its two fields are private, so reflection is needed; if
        // the library renames them, setUp fails with a reflection exception.
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object snackbars = getInstance.invoke(null);
        for (String name : new String[] {"currentSnackbar", "nextSnackbar"}) {
            Field field = manager.getDeclaredField(name);
            field.setAccessible(true);
            field.set(snackbars, null);
        }
    }

    /** Lets the snackbar shown time out and go, as it does before a user's next step. */
    public static void letSnackbarGo() {
        // Advances the paused looper's clock by four seconds, running the pending dismissal so a
        // later message becomes current instead of waiting behind this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Whether a snackbar of the screen shows the message. */
    public static boolean shows(Activity screen, int message) {
        return shows(screen.getWindow().getDecorView(), screen.getString(message));
    }

    public static boolean shows(View view, String text) {
        // Matches only a view with id snackbar_text whose whole text equals the message; that view
        // is assumed to be a TextView.
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString()))
            return true;
        // Searches children depth first and stops at the first match.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** The account that the server knows by this access token. */
    public static JSONObject accountOfToken(String token) throws Exception {
        // Reads the whole response as UTF-8 and parses it as one JSON object; the tests read its
        // "Email" field.
        try (InputStream in = new URL(System.getProperty("shoppinglist.server") + "api/v1/user/me?access_token=" + token).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static User storedUser() {
        // findFirst gives null when no User is stored.
        return Realm.getDefaultInstance().where(User.class).findFirst();
    }

    @Test
    public void newUserRegistersThenLogsInAndGoesOnWithTheServersToken() throws Exception {
        RegisterActivity register = open(activity, R.id.register_layout, RegisterActivity.class);
        ViewGroup rows = register.findViewById(R.id.container_layout);
        String[] values = {"Ann", "Lee", "ann@mail.test", "secret1", "secret1"};
        // Fills the first five children of container_layout in order, each of which must be an
        // EditText; the stored name later asserted, "Ann Lee", is made from the first two.
        for (int i = 0; i < values.length; i++)
            ((EditText) rows.getChildAt(i)).setText(values[i]);
        register.findViewById(R.id.submit).performClick();
        // The created-account message is looked for on the login activity, the screen the user is
        // back on after registering.
        waitFor(() -> shows(activity, R.string.account_created));
        assertTrue(shows(activity, R.string.account_created));

        logIn(activity, "ann@mail.test", "secret1");
        // Finishing the login activity marks a successful log-in.
        waitFor(() -> activity.isFinishing());

        assertEquals("Ann Lee", storedUser().getName());
        assertEquals("ann@mail.test", accountOfToken(ResourceUtils.accessToken).getString("Email"));
        assertEquals(MyAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownEmailGetTheAppsMessages() throws Exception {
        server.addUser("bob@mail.test", "secret1", "Bob");

        logIn(activity, "bob@mail.test", "wrong12");
        waitFor(() -> shows(activity, R.string.incorrect_password));
        assertTrue(shows(activity, R.string.incorrect_password));
        // Without this, the unknown-email message would queue behind the wrong-password one and
        // the wait would time out.
        letSnackbarGo();

        logIn(activity, "nobody@mail.test", "secret1");
        waitFor(() -> shows(activity, R.string.mail_not_exists));
        assertTrue(shows(activity, R.string.mail_not_exists));
        assertNull(storedUser());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryMail() throws Exception {
        server.addUser("cy@mail.test", "secret1", "Cy");
        LoginEmailActivity screen = open(activity, R.id.email_layout, LoginEmailActivity.class);
        // The forgot-password row opens a dialog, which ShadowDialog.getLatestDialog() then finds.
        screen.findViewById(R.id.forgot_pass_layout).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.recover_email)).setText("cy@mail.test");
        ShadowDialog.getLatestDialog().findViewById(R.id.recover_button).performClick();

        waitFor(() -> shows(activity, R.string.pass_recover_mail));
        assertTrue(shows(activity, R.string.pass_recover_mail));
    }

    @Test
    public void googleSignInNotCompletedIsReported() {
        activity.findViewById(R.id.google_button).performClick();
        // The Google button starts an activity for a result; its intent is taken so the same
        // request can be answered.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // Unlike the other tests, this one idles once and checks at once instead of polling with
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(activity, R.string.error_google));
        assertNull(storedUser());
    }

    @Test
    public void googleAccountLogsInWithItsSocialId() throws Exception {
        activity.findViewById(R.id.google_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("g1", "dee@mail.test", "Dee", "Fox"));
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, result);
        waitFor(() -> activity.isFinishing());

        // The stored social id is the account id "g1" with "G-" in front.
        assertEquals("G-g1", storedUser().getIdFBOrGoogle());
        assertEquals("dee@mail.test", accountOfToken(ResourceUtils.accessToken).getString("Email"));
    }
}
