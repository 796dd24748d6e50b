package com.dalrirex.login;

import loginbase.BaseActivity;
import loginbase.LoginLayoutRes;
import loginbase.StringRes;
import loginbase.ViewIds;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private ViewGroup formContainer;
    private RelativeLayout progressContainer;
    private Button saveButton;
    private ScrollView scrollView;
    private LinearLayout passwordLayout;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    //vaciar todos los campos
    private void clearFields() {
        // Empties all three password inputs.
        EditText[] array_edit_texts = new EditText[]{this.currentPasswordField, this.newPasswordField, this.confirmPasswordField};
        EditText[] edit_texts = array_edit_texts;
        int size_array_edit_text = array_edit_texts.length;

        for (int current_view = 0; current_view < size_array_edit_text; ++current_view) {
            EditText current_edit_text = edit_texts[current_view];
            current_edit_text.setText("");
        }

    }

    /**
     * Input is trimmed before this check, so here only null and empty text fail.
     */
    private boolean isFilled(String field) {
        return field != null && !field.equals("") && !field.equals(" ");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View clicked_view) {
        // Only TextView clicks are handled; a Button is a TextView.
        if (clicked_view instanceof TextView) {
            TextView text_view = (TextView)clicked_view;
            // The soft keyboard of the focused view is hidden on every handled click.
            View focusedView = this.getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
                IBinder token = focusedView.getWindowToken();
                imm.hideSoftInputFromWindow(token, 0);
            }

            if (text_view.getId() == ViewIds.passSaveButton) {

                String current_input;
                // Errors are collected so several fields can be flagged in one pass. An empty new
                // password returns at once, so the confirm field is not checked then.
                boolean areFieldsFilled = true;
                current_input = this.currentPasswordField.getText().toString().trim();
                if (!this.isFilled(current_input)) {
                    this.currentPasswordField.setError(this.getString(StringRes.fieldRequired));
                    areFieldsFilled = false;
                }

                String old_password = current_input;
                current_input = this.newPasswordField.getText().toString().trim();
                if (!this.isFilled(current_input)) {
                    this.newPasswordField.setError(this.getString(StringRes.fieldRequired));
                    return;
                }

                // The minimum length is LoginView.defaultSpacing. The message is built as "<too
                // short text> N <suffix>".
                if (current_input.length() < LoginView.defaultSpacing) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(this.getString(StringRes.passwordTooShort));
                    builder.append(" ");
                    builder.append(LoginView.defaultSpacing);
                    builder.append(" ");
                    builder.append(this.getString(StringRes.passwordMinLengthSuffix));
                    this.newPasswordField.setError(builder.toString());
                    areFieldsFilled = false;
                }

                String new_password = current_input;
                current_input = this.confirmPasswordField.getText().toString().trim();
                if (!this.isFilled(current_input)) {
                    this.confirmPasswordField.setError(this.getString(StringRes.fieldRequired));
                    areFieldsFilled = false;
                }

                // Compared after trimming, so leading or trailing spaces do not count.
                if (!new_password.equals(current_input)) {
                    this.confirmPasswordField.setError(this.getString(StringRes.passwordsDoNotMatch));
                    areFieldsFilled = false;
                }

                // Both passwords are sent trimmed. Without a registered listener the change is
                // only logged, and the screen still finishes.
                if (areFieldsFilled) {
                    this.clearFields();
                    AccountView.notifyPassChanged(old_password, new_password);
                    this.finish();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);
        this.setContentView(LoginLayoutRes.activityChangePass);
        this.c1().s(true);
        this.c1().t(true);
        this.c1().w(this.getString(StringRes.changePassTitle));
        this.passwordLayout = (LinearLayout)this.findViewById(ViewIds.passwordLayout);
        // The password layout is made visible only when canEdit is true; otherwise it keeps its
        // layout state.
        if (AccountView.canEdit) {
            this.passwordLayout.setVisibility(0);
        }

        this.saveButton = (Button)this.findViewById(ViewIds.passSaveButton);
        this.formContainer = (RelativeLayout)this.findViewById(ViewIds.passFormContainer);
        this.currentPasswordField = (EditText)this.findViewById(ViewIds.currentPasswordField);
        this.newPasswordField = (EditText)this.findViewById(ViewIds.newPasswordField);
        this.confirmPasswordField = (EditText)this.findViewById(ViewIds.confirmPasswordField);
        this.scrollView = (ScrollView)this.findViewById(ViewIds.scrollView);
        this.progressContainer = (RelativeLayout)this.findViewById(ViewIds.progressContainer);
        this.progressBar = (ProgressBar)this.findViewById(ViewIds.progressBar);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
