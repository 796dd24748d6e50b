/*
 * Edits a list of CustomEditText fields received under the intent key that AccountView uses.
 * onCreate inflates one edit text per field, keeping fieldViews and addressItems parallel by
 * index. On save, each required field must be non-empty. The typed text is then written back into
 * each field object, and the collected list goes to AccountView.notifyAddressChanged before the
 * screen closes.
 */
package com.dalrirex.login;

import com.dalrirex.login.objects.CustomEditText;

import app.net.DebugLogger;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeAddressActivity extends ParentClass implements View.OnClickListener {
    private final String tag = "ChangeAddressActivity";
    private ArrayList addressItems;
    private ArrayList fieldViews = new ArrayList();
    private ProgressBar progressBar;
    private ViewGroup formContainer;
    private RelativeLayout progressContainer;
    private Button saveButton;
    private ScrollView scrollView;
    private LinearLayout fieldsLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Removes errors from the previous attempt so only the current failure is shown.
     */
    private void clearErrors() {
        for (Object input : this.fieldViews) {
            ((EditText) input).setError(null);
        }
    }

    /**
     * Stops at the first required field left empty, showing its error and keeping the screen open.
     * Fields before it have already had their values overwritten in their objects. With no fields
     * or no items, a save does nothing.
     */
    private void saveAddress() {
        this.clearErrors();
        if (this.fieldViews != null && this.fieldViews.size() != 0 && this.addressItems != null && this.addressItems.size() != 0) {
            ArrayList list_save = new ArrayList();
            int i = 0;

            for (Iterator iterator = this.fieldViews.iterator(); iterator.hasNext(); ++i) {
                EditText input = (EditText) iterator.next();

                CustomEditText field = (CustomEditText)this.addressItems.get(i);
                // A null field ends the loop early, and only the fields before it are sent.
                if (field == null) {
                    break;
                }

                String inputText = input.getText().toString();
                if (field.isRequired() && this.isStringNullOrEmpty(inputText)) {
                    input.setError(this.getString(R.string.field_required));
                    return;
                }

                field.setValue(inputText);
                list_save.add(field);
            }

            AccountView.notifyAddressChanged(list_save);
            this.finish();
        }

    }

    private void populateFields() {

        if (this.addressItems == null || this.addressItems.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        int i = 0;

        for (Object field_object : this.addressItems) {
            CustomEditText field = (CustomEditText) field_object;
            View fieldView = inflater.inflate(R.layout.address_field_item, null, false);
            EditText input = fieldView.findViewById(R.id.fieldInput);

            if (field.getValue() != null) {
                input.setText(field.getValue());
            }

            input.setHint(field.getHintEditText());
            input.setTag(Integer.valueOf(i));
            // The field's type is ORed onto the text class. TYPE_CLASS_TEXT is 1, so a field type
            // of TYPE_TEXT_VARIATION_PASSWORD (128) gives 129.
            int inputType = InputType.TYPE_CLASS_TEXT | field.getTypeEditText();
            input.setInputType(inputType);
            this.fieldsLayout.addView(fieldView);
            this.fieldViews.add(input);
            ++i;
        }

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addressSaveButton) {
            DebugLogger.logError(this.tag, "Click en cambiar direccion");
            this.saveAddress();
        }

    }

    @Override
    protected void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);
        this.setContentView(R.layout.activity_change_address);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(this.getString(R.string.changeAddressTitle));
        this.saveButton = (Button)this.findViewById(R.id.addressSaveButton);
        this.formContainer = (RelativeLayout)this.findViewById(R.id.addressFormContainer);
        this.fieldsLayout = (LinearLayout)this.findViewById(R.id.fieldsLayout);
        this.scrollView = (ScrollView)this.findViewById(R.id.scrollView);
        this.progressContainer = (RelativeLayout)this.findViewById(R.id.progressContainer);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        this.saveButton.setOnClickListener(this);
        Intent intent = this.getIntent();
        this.addressItems = intent.getParcelableArrayListExtra("array_text_views");
        // finish only schedules the close, so onCreate continues, and populateFields returns early
        // on the same empty check.
        if (this.addressItems == null || this.addressItems.size() == 0) {
            DebugLogger.logError(this.tag, "Array Vac\u00edo");
            this.finish();
        }

        this.populateFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes without saving.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
