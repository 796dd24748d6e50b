/*
 * Checks the account screen by logging in through LoginActivity with helpers imported from
 * LoginActivityTest, then building MyAccountActivity from the intent the log-in screen started. A
 * BackendServer shared by the class holds the users, each test adding its own. Screens opened from
 * the account screen are built from the intents it starts, because Robolectric does not launch
 * them. The tests change the password, name and address, then confirm the changes in the stored
 * user and, for name and city, through accountOfToken on the current access token.
 */
package com.dalrirex.shoppinglistshared;

import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.accountOfToken;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.forgetSnackbars;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.letSnackbarGo;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.logIn;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.openLogin;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.shows;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.storedUser;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalrirex.login.ChangeAddressActivity;
import com.dalrirex.login.ChangePassActivity;
import com.dalrirex.shoppinglistshared.login.LoginActivity;

import app.shopping.api.ShoppingService;
import backend.BackendServer;

import io.realm.Realm;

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
 * The account screen of a user who logged in through LoginActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    private static BackendServer server;
    /**
     * The account screen of the latest log-in, replaced by each logInAndOpenAccount call.
     */
    private MyAccountActivity account;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts with forgetSnackbars, before any check with shows.
        forgetSnackbars();
    }

    /** Logs the user in through the log-in screen, which goes on to the account screen. */
    private void logInAndOpenAccount(String email, String password) throws Exception {
        // Realm is emptied first, so the stored user afterwards can only come from this log-in.
        // targetActivity is set before the log-in screen opens so that it continues to
        // MyAccountActivity.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        LoginActivity.targetActivity = MyAccountActivity.class;
        LoginActivity login = openLogin();
        logIn(login, email, password);
        waitFor(() -> login.isFinishing());
        // The account screen is built from the intent the finished log-in screen started.
        account = Robolectric.buildActivity(MyAccountActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks a button on the account screen and builds the activity it started, so the returned
     * screen gets that intent's extras.
     */
    private <T extends Activity> T openFromAccount(int buttonId, Class<T> screen) {
        account.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(screen, shadowOf(account).getNextStartedActivity()).setup().get();
    }

    /**
     * The new password goes into both the new and confirm fields, so a mismatch between them
     * cannot cause a refusal.
     */
    private void changePassword(String current, String next) {
        ChangePassActivity screen = openFromAccount(R.id.changePassButton, ChangePassActivity.class);
        ((EditText) screen.findViewById(R.id.currentPasswordField)).setText(current);
        ((EditText) screen.findViewById(R.id.newPasswordField)).setText(next);
        ((EditText) screen.findViewById(R.id.confirmPasswordField)).setText(next);
        screen.findViewById(R.id.passSaveButton).performClick();
    }

    @Test
    public void changesThePasswordLogsOutAndLogsInWithTheNewOne() throws Exception {
        server.addUser("eve@mail.test", "secret1", "Eve");
        logInAndOpenAccount("eve@mail.test", "secret1");

        // A wrong current password must show incorrect_password. letSnackbarGo clears that message
        // before the correct change, whose account_updated message is then awaited.
        changePassword("wrong12", "secret2");
        waitFor(() -> shows(account, R.string.incorrect_password));
        assertTrue(shows(account, R.string.incorrect_password));
        letSnackbarGo();
        changePassword("secret1", "secret2");
        waitFor(() -> shows(account, R.string.account_updated));
        assertTrue(shows(account, R.string.account_updated));

        // Closing the session asks for confirmation in a DialogFragment. Its ok button finishes
        // the screen and clears both the stored user and the access token.
        account.findViewById(R.id.closeSessionButton).performClick();
        waitFor(() -> !account.getSupportFragmentManager().getFragments().isEmpty());
        ((DialogFragment) account.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.ok_dialog).performClick();
        waitFor(() -> account.isFinishing());
        assertNull(storedUser());
        assertEquals("", ResourceUtils.accessToken);

        // Logging in again with the new password proves the server took the change.
        logInAndOpenAccount("eve@mail.test", "secret2");
        assertEquals("eve@mail.test", storedUser().getEmail());
    }

    @Test
    public void editsTheNameAndTheAddress() throws Exception {
        server.addUser("fay@mail.test", "secret1", "Fay");
        logInAndOpenAccount("fay@mail.test", "secret1");

        ViewGroup rows = account.findViewById(R.id.itemsContainer);
        // The first row of itemsContainer is taken to be the name; clicking it opens a dialog with
        // one input.
        rows.getChildAt(0).findViewById(R.id.itemContainer).performClick();
        // The name is required: left empty, it is refused on the field and the dialog stays open.
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.dialogInput);
        name.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(account.getString(R.string.field_required), name.getError().toString());
        // The account behind the current token still has the old name, so the refused empty name
        // never reached the server.
        assertEquals("Fay", accountOfToken(ResourceUtils.accessToken).getString("Name"));
        name.setText("Fay Stone");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // The stored user is polled until the new name is saved.
        waitFor(() -> "Fay Stone".equals(storedUser().getName()));
        assertEquals("Fay Stone", storedUser().getName());

        ChangeAddressActivity screen = openFromAccount(R.id.addressButton, ChangeAddressActivity.class);
        ViewGroup fields = screen.findViewById(R.id.fieldsLayout);
        // Filled into the first three rows of fieldsLayout in order, which this test expects to be
        // street, city and postal code; only street and city are checked.
        String[] values = {"Main St 1", "Springfield", "12345"};
        for (int i = 0; i < values.length; i++)
            ((EditText) fields.getChildAt(i).findViewById(R.id.fieldInput)).setText(values[i]);
        screen.findViewById(R.id.addressSaveButton).performClick();
        waitFor(() -> "Springfield".equals(storedUser().getCity()));
        assertEquals("Main St 1", storedUser().getStreet());
        // The name saved earlier is unchanged after the address save, so the address update does
        // not overwrite it.
        assertEquals("Fay Stone", accountOfToken(ResourceUtils.accessToken).getString("Name"));
        assertEquals("Springfield", accountOfToken(ResourceUtils.accessToken).getString("City"));
    }
}
