/*
 * Exercises LoginView and AccountView by hosting each in an AppCompatActivity controller, clicking
 * its buttons and building the screen each click starts from the recorded intent. Validation is
 * checked on LoginEmailActivity, RegisterActivity and ChangePassActivity. Every bad input must put
 * the matching string resource as the field's error and keep the listener silent. A valid submit
 * must hand the values to the listener and finish the screen. The host is attached and set up
 * first, and only then started and resumed.
 */
package com.dalrirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrirex.login.interfaces.OnRegisterInsertListener;
import com.dalrirex.login.objects.CustomCheckBox;
import com.dalrirex.login.objects.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginLibraryTest {

    /**
     * The controller is created but not started. JUnit makes a new instance of the test class for
     * each test, so each test gets its own host.
     */
    private final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();

    /** Hosts a LoginView as a login screen does, clicks one of its buttons and opens the screen it starts. */
    private <T extends AppCompatActivity> T openFromLoginView(LoginView loginView, int buttonId, Class<T> screen) {
        // The view is attached and its register buttons are set up before the host is started and
        // resumed, so the click below lands on a resumed screen.
        host.get().setContentView(loginView);
        loginView.setupRegisterButtons(true, true, null, host.get());
        host.start().resume();
        loginView.findViewById(buttonId).performClick();
        // getNextStartedActivity gives null if the click started nothing.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void type(AppCompatActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no error is shown, so callers can use assertNull as well as compare text.
     */
    private static String errorOf(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void emailLoginRefusesInvalidFieldsAndHandsValidOnesToTheListener() {
        LoginView loginView = new LoginView(host.get(), null);
        final String[] received = new String[2];
        // received[0] stays null until the listener runs, which proves that refused input never
        // reached it.
        loginView.setOnLoginInsertedListener((user, pass) -> { received[0] = user; received[1] = pass; });
        LoginEmailActivity screen = openFromLoginView(loginView, R.id.email_layout, LoginEmailActivity.class);
        EditText email = screen.findViewById(R.id.email_field);
        EditText password = screen.findViewById(R.id.password_field);

        // An address without "@" is refused with the invalid-email error.
        type(screen, R.id.email_field, "ana.example.com");
        type(screen, R.id.password_field, "secret1");
        screen.findViewById(R.id.login_button).performClick();
        assertEquals(screen.getString(R.string.error_invalid_email), errorOf(email));

        type(screen, R.id.email_field, "ana@example.com");
        // With a valid email, an empty password gets its own error, and the listener is still not
        // called.
        type(screen, R.id.password_field, "");
        screen.findViewById(R.id.login_button).performClick();
        assertEquals(screen.getString(R.string.error_empty_password), errorOf(password));
        assertNull(received[0]);

        type(screen, R.id.password_field, "secret1");
        screen.findViewById(R.id.login_button).performClick();
        assertEquals("ana@example.com", received[0]);
        assertEquals("secret1", received[1]);
        // isFinishing shows that the screen closed itself after handing over the credentials.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerRefusesInvalidFieldsAndHandsValidOnesToTheListener() {
        LoginView loginView = new LoginView(host.get(), null);
        final ArrayList<ArrayList<CustomEditText>> received = new ArrayList<>();
        loginView.setOnRegisterInsertedListener(new OnRegisterInsertListener() {
            public void onRegisterListener(ArrayList<CustomEditText> fields) { received.add(fields); }
            public void onRegisterAsBusinessListener(ArrayList<CustomEditText> fields) { }
            public void onCheckBoxClicked(int checkboxTag) { }
        });
        RegisterActivity screen = openFromLoginView(loginView, R.id.register_layout, RegisterActivity.class);
        // container_layout holds the form rows in order. The values array puts the email in row 2,
        // the password in row 3 and the confirmation in row 4.
        ViewGroup rows = screen.findViewById(R.id.container_layout);
        String[] values = {"Ana", "Ruiz", "ana.example.com", "secret1", "secret1"};
        for (int i = 0; i < values.length; i++)
            ((EditText) rows.getChildAt(i)).setText(values[i]);

        screen.findViewById(R.id.submit).performClick();
        // The first submit stops at the email row.
        assertEquals(screen.getString(R.string.error_invalid_email), errorOf((EditText) rows.getChildAt(2)));

        ((EditText) rows.getChildAt(2)).setText("ana@example.com");
        ((EditText) rows.getChildAt(3)).setText("abc");
        screen.findViewById(R.id.submit).performClick();
        // "abc" has three characters, fewer than the minimum of 6, so the expected error is the
        // prefix, " 6 " and the suffix joined together.
        assertEquals(screen.getString(R.string.password_min_length_prefix) + " 6 " + screen.getString(R.string.password_min_length_suffix),
                errorOf((EditText) rows.getChildAt(3)));

        ((EditText) rows.getChildAt(3)).setText("secret1");
        ((EditText) rows.getChildAt(4)).setText("secret2");
        screen.findViewById(R.id.submit).performClick();
        // The confirmation differs from the password, so it is refused. After three refused
        // submits the listener has still received nothing.
        assertEquals(screen.getString(R.string.passwords_not_match), errorOf((EditText) rows.getChildAt(4)));
        assertTrue(received.isEmpty());

        ((EditText) rows.getChildAt(4)).setText("secret1");
        screen.findViewById(R.id.submit).performClick();
        // There must be exactly one call. Its fields keep row order, so index 2 is the email and 3
        // the password.
        assertEquals(1, received.size());
        assertEquals("ana@example.com", received.get(0).get(2).getValue());
        assertEquals("secret1", received.get(0).get(3).getValue());
        assertTrue(screen.isFinishing());
    }

    /** Terms set again replace the boxes shown before: the required box, left unticked, blocks the log-in. */
    @Test
    public void termsSetAgainReplaceTheBoxesShownBefore() {
        LoginView loginView = new LoginView(host.get(), null);
        // Two boxes are set and then replaced by one. A child count of 1 shows that the second
        // call cleared the first set instead of adding to it.
        loginView.setCheckBoxToAccept(new ArrayList<>(List.of(new CustomCheckBox("Terms", "the terms", true, false),
                new CustomCheckBox("News", "the news", false, false))));
        loginView.setCheckBoxToAccept(new ArrayList<>(List.of(new CustomCheckBox("Privacy", "the privacy policy", true, false))));
        ViewGroup boxes = loginView.findViewById(R.id.check_box_container);
        assertEquals(1, boxes.getChildCount());
        host.get().setContentView(loginView);
        loginView.setupRegisterButtons(true, true, null, host.get());
        host.start().resume();

        // While the required box is unticked, the email button starts no activity.
        loginView.findViewById(R.id.email_layout).performClick();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        ((CheckBox) boxes.getChildAt(0).findViewById(R.id.check_box)).setChecked(true);
        loginView.findViewById(R.id.email_layout).performClick();
        assertEquals(LoginEmailActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesMismatchedPasswordsAndHandsValidOnesToTheListener() {
        AccountView accountView = new AccountView(host.get(), null);
        host.get().setContentView(accountView);
        accountView.setActivity(host.get());
        // The change-password button is enabled before the host resumes and before it is clicked.
        accountView.setEnableButtonChangePass(true);
        final String[] received = new String[2];
        accountView.setOnChangePassListener((oldPass, newPass) -> { received[0] = oldPass; received[1] = newPass; });
        host.start().resume();
        accountView.findViewById(R.id.changePassButton).performClick();
        ChangePassActivity screen = Robolectric.buildActivity(ChangePassActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup().get();

        type(screen, R.id.currentPasswordField, "oldpass1");
        type(screen, R.id.newPasswordField, "newpass1");
        type(screen, R.id.confirmPasswordField, "newpass2");
        screen.findViewById(R.id.passSaveButton).performClick();
        // A confirmation that differs from the new password is refused. The listener gets nothing
        // and the screen stays open.
        assertEquals(screen.getString(R.string.passwords_not_match), errorOf(screen.findViewById(R.id.confirmPasswordField)));
        assertNull(received[0]);
        assertFalse(screen.isFinishing());

        type(screen, R.id.confirmPasswordField, "newpass1");
        screen.findViewById(R.id.passSaveButton).performClick();
        // Once the two match, the listener gets the current password and then the new one, and the
        // screen finishes.
        assertEquals("oldpass1", received[0]);
        assertEquals("newpass1", received[1]);
        assertTrue(screen.isFinishing());
    }
}
