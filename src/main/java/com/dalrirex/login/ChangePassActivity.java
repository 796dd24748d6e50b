/*
 * A password-change form with current, new and confirmation fields. Save hides the keyboard and
 * validates all three fields. Only when every check passes does it clear them, send the trimmed
 * old and new passwords to AccountView.notifyPassChanged and close. The password layout is made
 * visible only when AccountView.canEdit is true; otherwise it keeps the visibility from its layout
 * file.
 */
package com.dalrirex.login;

import android.content.Context;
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

public class ChangePassActivity extends ParentClass implements View.OnClickListener {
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
        EditText[] array_edit_texts = new EditText[]{this.currentPasswordField, this.newPasswordField, this.confirmPasswordField};
        int size_array_edit_text = array_edit_texts.length;

        for (int index = 0; index < size_array_edit_text; ++index) {
            EditText current_edit_text = array_edit_texts[index];
            current_edit_text.setText("");
        }

    }

    /**
     * Null, empty and a single space count as not filled; callers trim first, so any
     * whitespace-only input arrives here as empty.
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
        // Any TextView click hides the keyboard first, and only the save button's id runs the
        // checks.
        if (clicked_view instanceof TextView) {
            TextView text_view = (TextView)clicked_view;
            View focusedView = this.getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder token = focusedView.getWindowToken();
                imm.hideSoftInputFromWindow(token, 0);
            }

            if (text_view.getId() == R.id.passSaveButton) {

                String current_input;
                // Failures clear this flag instead of returning, so several errors can show at
                // once.
                boolean areFieldsFilled = true;
                current_input = this.currentPasswordField.getText().toString().trim();
                if (!this.isFilled(current_input)) {
                    this.currentPasswordField.setError(this.getString(R.string.field_required));
                    areFieldsFilled = false;
                }

                String old_password = current_input;
                current_input = this.newPasswordField.getText().toString().trim();
                // A blank new password is the only failure that returns at once, so the
                // confirmation field is not checked on that attempt.
                if (!this.isFilled(current_input)) {
                    this.newPasswordField.setError(this.getString(R.string.field_required));
                    return;
                }

                // The minimum length is LoginView.minPasswordLength. The message is built as "<too
                // short text> N <suffix>".
                if (current_input.length() < LoginView.minPasswordLength) {
                    // For example, with a minimum of 8, a filled new password of 6 characters
                    // fails here.
                    StringBuilder builder = new StringBuilder();
                    builder.append(this.getString(R.string.password_min_length_prefix));
                    builder.append(" ");
                    builder.append(LoginView.minPasswordLength);
                    builder.append(" ");
                    builder.append(this.getString(R.string.password_min_length_suffix));
                    this.newPasswordField.setError(builder.toString());
                    areFieldsFilled = false;
                }

                String new_password = current_input;
                current_input = this.confirmPasswordField.getText().toString().trim();
                if (!this.isFilled(current_input)) {
                    this.confirmPasswordField.setError(this.getString(R.string.field_required));
                    areFieldsFilled = false;
                }

                // Compares the trimmed texts. A blank confirmation fails both this check and the
                // filled check, and this message replaces the required error on that field.
                if (!new_password.equals(current_input)) {
                    this.confirmPasswordField.setError(this.getString(R.string.passwords_not_match));
                    areFieldsFilled = false;
                }

                if (areFieldsFilled) {
                    // Fields are cleared only after every check has passed, just before the result
                    // is sent.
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
        this.setContentView(R.layout.activity_change_pass);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(this.getString(R.string.changePassTitle));
        this.passwordLayout = (LinearLayout)this.findViewById(R.id.passwordLayout);
        // With canEdit false, the layout keeps the visibility set in the layout file.
        if (AccountView.canEdit) {
            this.passwordLayout.setVisibility(View.VISIBLE);
        }

        this.saveButton = (Button)this.findViewById(R.id.passSaveButton);
        this.formContainer = (RelativeLayout)this.findViewById(R.id.passFormContainer);
        this.currentPasswordField = (EditText)this.findViewById(R.id.currentPasswordField);
        this.newPasswordField = (EditText)this.findViewById(R.id.newPasswordField);
        this.confirmPasswordField = (EditText)this.findViewById(R.id.confirmPasswordField);
        this.scrollView = (ScrollView)this.findViewById(R.id.scrollView);
        this.progressContainer = (RelativeLayout)this.findViewById(R.id.progressContainer);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes without sending anything.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
