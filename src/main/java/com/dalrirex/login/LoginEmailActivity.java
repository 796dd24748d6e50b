/*
 * Collects an email and password, checks both, and hands them to LoginView's static login listener
 * before closing. Intent extras read in onCreate pick the layout, the full-screen window flag, the
 * toolbar title and tint, and whether onStart slides the content in. The static savedEmail and
 * savedPassword fields carry typed values across launches. attemptLogin writes them even when
 * checks fail, and onCreate overwrites them only when both default extras are non-empty. A
 * recovery dialog, opened from the forgot-password row, sends a valid email to LoginView's
 * forgot-password listener and then closes both the dialog and the screen.
 */
package com.dalrirex.login;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dalrirex.customfonts.RobotoTextView;

public class LoginEmailActivity extends ParentClass implements View.OnClickListener{

    private LinearLayout contentLayout;
    private LinearLayout headerLayout;
    private RelativeLayout rootLayout;

    private EditText emailField;
    private EditText passwordField;
    private Button loginButton;

    private LinearLayout forgotPassLayout;

    private boolean animationsEnabled = true;
    private int toolbarColor = -1;

    /**
     * Both checks run before anything is decided, so both fields can show their errors at once.
     * For example, a bad email and an empty password mark both fields and nothing is sent. Only
     * when both pass are the values sent and the screen finished.
     */
    private void attemptLogin(){
        boolean isValid = true;
        hideKeyboard();

        String email = emailField.getText().toString();
        if(!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            isValid = false;
        }
        // Stored whether or not the email passed, so a failed attempt's text is still prefilled on
        // the next launch.
        LoginEmailActivity.savedEmail = email;
        String password = passwordField.getText().toString();
        if(isStringNullOrEmpty(password)){
            passwordField.setError(getString(R.string.error_empty_password));
            isValid = false;
        }
        LoginEmailActivity.savedPassword = password;

        // Si no hay errores enviamos
        if(isValid) {
            LoginView.notifyLoginInserted(email, password); // Enviamos los datos al listener.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the forgot-password row and the login button are wired to this listener in
        // onCreate; any other id falls through and nothing happens.
        int idView = view.getId();
        if(idView == R.id.forgot_pass_layout) { // Olvidó contrasña
            showRecoveryDialog();
        }
        else if(idView == R.id.login_button){
            attemptLogin();
        }
    }

    /**
     * A new untitled dialog is built on each call, and its layout must contain R.id.recover_button
     * and R.id.recover_email. An invalid email only marks the field and leaves the dialog open.
     */
    private void showRecoveryDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot_pass);

        RobotoTextView btnRecover = (RobotoTextView) dialog.findViewById(R.id.recover_button);
        final EditText editTextEmail = (EditText) dialog.findViewById(R.id.recover_email);

        btnRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editTextEmail.getText().toString();
                if (!isValidEmail(email)) {
                    editTextEmail.setError(getString(R.string.error_invalid_email));
                } else {
                    LoginView.notifyForgotPassword(email);
                    // The dialog is dismissed before finish so that it does not outlive the
                    // activity's window.
                    dialog.dismiss();
                    finish();
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra has a fallback when absent: true for full screen, the title and the
        // animations, and -1 for the tint, which means no tint.
        final boolean fullScreenIntent = getIntent().getBooleanExtra("full_screen", true);
        boolean showTextToolbarIntent = getIntent().getBooleanExtra("show_text_in_toolbar", true);
        animationsEnabled = getIntent().getBooleanExtra("show_animations", true);
        toolbarColor = getIntent().getIntExtra("color_toolbar", -1);

        if(fullScreenIntent)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // Para hacer pantalla completa

        // -1 means no custom layout was given, so the built-in activity_login_email is used below.
        int layoutID = getIntent().getIntExtra("layout_id_email", -1);
        String emailDefault = getIntent().getStringExtra("email_default");
        String passDefault = getIntent().getStringExtra("pass_default");
        // Both defaults must be non-empty. If either is missing, the values left from an earlier
        // attempt are kept.
        if(!isStringNullOrEmpty(emailDefault) && !isStringNullOrEmpty(passDefault)){
            LoginEmailActivity.savedEmail = emailDefault;
            LoginEmailActivity.savedPassword = passDefault;
        }
        // Cleared while this screen is open. LoginView's launcher callback sets it back to true
        // when this screen returns.
        LoginView.shouldRestoreView = false;

        if (layoutID != -1) {
            setContentView(layoutID);
        } else {
            setContentView(R.layout.activity_login_email);
        }

        // Whichever layout was chosen must contain R.id.toolbar and every id looked up below,
        // because each view is used straight away.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if(showTextToolbarIntent)
            toolbar.setTitle(getString(R.string.title_login_email));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // toolbarColor holds a color resource id, resolved through ContextCompat. It tints both
        // the title and the up-arrow icon enabled just above.
        if(toolbarColor != -1) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, toolbarColor));
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, toolbarColor), PorterDuff.Mode.SRC_ATOP);
        }


        rootLayout = (RelativeLayout) findViewById(R.id.root_layout_email);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        forgotPassLayout = (LinearLayout) findViewById(R.id.forgot_pass_layout);
        forgotPassLayout.setOnClickListener(this);

        emailField = (EditText) findViewById(R.id.email_field);
        passwordField = (EditText) findViewById(R.id.password_field);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        // Only the email is put back into the form. savedPassword is kept but not shown.
        if(!isStringNullOrEmpty(LoginEmailActivity.savedEmail))
            emailField.setText(LoginEmailActivity.savedEmail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen without notifying any listener.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the content slides in again each time the screen comes
        // back, not only at first launch.
        if(animationsEnabled)
            animateLayoutRightToLeft(contentLayout);
    }

    /**
     * Static, so the values are shared by all instances and kept between launches while the
     * process lives.
     */
    public static String savedEmail;
    public static String savedPassword;

}
