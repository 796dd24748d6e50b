package com.dalrirex.login;

import com.dalrirex.login.objects.CustomEditText;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

import app.net.DebugLogger;

/**
 * Collects values for a dynamic list of form fields described by CustomEditText entries, validates them
 * on submit and hands the result to LoginView. The activity closes itself when no field
 * descriptors arrive.
 */
public class RegisterActivity extends ParentClass implements View.OnClickListener{

    //Views
    private RelativeLayout rootLayout;
    private LinearLayout animatedLayout;
    private LinearLayout containerLayout;
    private Button submitButton;
    // End Views

    private int fieldLayoutId;
    /**
     * Filled in createFieldViews in the same order as fieldDescriptors; submitForm pairs the two
     * lists by index, so the orders must stay aligned.
     */
    private ArrayList<EditText> viewsArrayList = new ArrayList<>();
    private ArrayList<CustomEditText> fieldDescriptors;
    private boolean registerBusiness = false;
    private boolean showAnimations = true;
    private int toolbarColor = -1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        try {
            // A custom row layout can replace the default; it must contain a view with id
            // R.id.edit_text, or createFieldViews cannot bind the field.
            fieldLayoutId = getIntent().getIntExtra("layout_id_edit_text", R.layout.edit_text_field_register);
        } catch (RuntimeException e) {
            fieldLayoutId = R.layout.edit_text_field_register;
        }
        registerBusiness = getIntent().getBooleanExtra("from_register_business", false);
        boolean fullScreen = getIntent().getBooleanExtra("full_screen", true);
        boolean showTextInToolbar = getIntent().getBooleanExtra("show_text_in_toolbar", true);
        showAnimations = getIntent().getBooleanExtra("show_animations", true);
        toolbarColor = getIntent().getIntExtra("color_toolbar", -1);

        if (fullScreen) {
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
        }

        // Cleared before the layout is built so LoginView does not restore its own view while this
        // screen is in use.
        LoginView.shouldRestoreView = false;

        int layoutId = getIntent().getIntExtra("layout_id_register", -1);

        if (layoutId != -1) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.activity_register_layout);
        }

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (showTextInToolbar) {
            toolbar.setTitle(getString(R.string.login));
        }
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        // -1 means no colour was passed; any other value is used as a colour resource id, not as a
        // raw colour.
        if (toolbarColor != -1) {
            toolbar.setTitleTextColor( ContextCompat.getColor(this, toolbarColor));
            // Assumes setDisplayHomeAsUpEnabled above has already created the navigation icon;
            // tinting it first would have nothing to tint.
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, toolbarColor) , PorterDuff.Mode.SRC_ATOP);
        }
        // End Toolbar

        // Views
        rootLayout = findViewById(R.id.view);
        animatedLayout = findViewById(R.id.rootLayout);
        containerLayout = findViewById(R.id.container_layout);
        // End Views

        // Buttons
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        // End Buttons

        // Get list with the fields.
        DebugLogger.logError("RegisterActivity","Array recibido");

        fieldDescriptors =  getIntent().getParcelableArrayListExtra("array_text_views");

        // With no descriptors there is nothing to render, so the activity finishes instead of
        // showing an empty form.
        if (fieldDescriptors == null || fieldDescriptors.size() == 0) {
            DebugLogger.logError("RegisterActivity","Array Vacío");
            finish();
        } else {

           createFieldViews();

        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (showAnimations) {
            animateLayoutRightToLeft(animatedLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onClick( View v ) {

        if (v.getId() == R.id.submit) {
            submitForm();
        }

    }


    /**
     * Valida cada campo requerido según su tipo (correo, contraseña o texto).
     * Se debe de asignar a un arreglo una instancia de los CustomEditText con su valor en nombre, apellido, etc...
     * y se debe de mandar a LoginView para poder operar directamente con ella.
     *
     */
    private void submitForm() {

        hideKeyboard();

        // Guards against a submit when no views were built, for example after the early finish in
        // onCreate.
        if (viewsArrayList == null || viewsArrayList.size() == 0 || fieldDescriptors == null || fieldDescriptors.size() == 0) {
            //No hay nada para trabajar ya que no se mandaron ni los edit text ni los fields y vacío.
            return;
        }


        String textToSet;
        ArrayList<CustomEditText> fieldList = new ArrayList<>();

        int actualFieldPosition = 0;

        Iterator iterator = viewsArrayList.iterator();

        EditText editText ;
        CustomEditText fieldDescriptor;

        while (iterator.hasNext()) {
            Object object = iterator.next();
            //El orden de edit text debe de ser respectivo con el de los fieldDescriptors.
            editText = (EditText) object;
            // Index into fieldDescriptors runs in step with the iterator; a null descriptor stops
            // collection, and the fields collected so far are still sent.
            fieldDescriptor = fieldDescriptors.get(actualFieldPosition);

            if (fieldDescriptor == null) {
                break;
            }

            textToSet = editText.getText().toString();

            if (fieldDescriptor.isRequired()) {

                switch (fieldDescriptor.getTypeEditText()) {

                    // Validation stops at the first invalid required field and returns without
                    // sending anything, so only one error shows at a time.
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:

                        //Validate email
                        if (!isValidEmail(textToSet)) {
                            editText.setError(getString(R.string.error_invalid_email));
                        return;
                        }
                        break;

                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                        //Validate Based on the size
                        if (textToSet.length() < LoginView.minPasswordLength) {
                            editText.setError(getString(R.string.password_min_length_prefix) + " " + LoginView.minPasswordLength + " " + getString(R.string.password_min_length_suffix));
                            return;
                        } else if (fieldDescriptor.isRpass()){

                            //Checa que el otro sea igual
                            String textBasedIn = "";
                            for (CustomEditText field:fieldDescriptors) {
                                if (field.isPass()) {
                                    textBasedIn = field.getValue();
                                    break;
                                }
                            }
                            if (!textToSet.equals(textBasedIn)) {
                                //No son iguales
                                editText.setError(getString(R.string.passwords_not_match));
                                return;
                            }
                        }
                        break;

                    default: //String
                        if (isStringNullOrEmpty(textToSet)) {
                            editText.setError(getString(R.string.field_required));
                            return;
                        }
                        break;

                }


            }

            // Optional fields are stored even when empty, so fieldList always has one entry for
            // each processed view.
            fieldDescriptor.setValue(textToSet);
            fieldList.add(fieldDescriptor);
            actualFieldPosition++;
        }

        // registerBusiness chooses between the two LoginView notifications; the default false
        // sends a personal registration.
        if (!registerBusiness) {
            LoginView.notifyRegister(fieldList);
        } else {
            LoginView.notifyRegisterAsBusiness(fieldList);
        }

        super.finish();

    }


    //Base en los edit text field se crearan las vistas para crear los visuales.
    private void createFieldViews() {

        if (fieldDescriptors == null || fieldDescriptors.size() == 0) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View fieldView;
        EditText editText;
        int actualPos = 0;

        for (CustomEditText field: fieldDescriptors) {
            //R.layout.edit_text_field_register en reemplazo por el source del usuario.
            fieldView = layoutInflater.inflate(fieldLayoutId, null, false);
            editText = fieldView.findViewById(R.id.edit_text);
            DebugLogger.logError("RegisterActivity","Hint " + field.getHintEditText());
            editText.setHint(field.getHintEditText());
            //Saving position as tag.
            editText.setTag(actualPos);
            // TYPE_CLASS_TEXT is ORed in because the descriptors carry only a variation, for
            // example an email or password variation. A variation alone would not make the field a
            // text input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | field.getTypeEditText());

            //Adding to parent layout
            containerLayout.addView(fieldView);

            //Adding to Array Views
            viewsArrayList.add(editText);

            actualPos++;
        }

    }
}
