/*
 * Collects the texts and form fields for a contact screen and launches ContactActivity with them
 * for a result. A caller builds a Contact through one of the constructors or setters, then calls
 * setUpContact. setUpContact fills in three default fields when none were given and packs
 * everything into the Intent. The listener and DEFAULT_EDIT_TEXT are static, so every Contact
 * instance shares them. The static alertToContactInsertedListener lets other code report filled-in
 * fields without holding a Contact.
 */
package com.dalrirex.libs.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import com.dalrirex.libs.contact.interfaces.OnContactInsertedFieldsListener;
import com.dalrirex.libs.contact.objects.CustomEditText;

import java.util.ArrayList;

public class Contact {
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code passed to startActivityForResult, so results for this screen arrive in the
     * launching activity's onActivityResult under 200.
     */
    private final int REQUEST_CODE_CONTACT = 200;

    private Context context;
    private Activity activity;

    private String titlePage;
    private String descriptionPage;
    private String subTitle;
    private String urlAPI;
    private String titleToolbar;

    private ArrayList<CustomEditText> arrayEditText;
    private static OnContactInsertedFieldsListener listenerContactAddedFields;
    /**
     * Set to true once the default fields are generated. This class never clears it, so it stays
     * true for as long as the class stays loaded.
     */
    public static boolean DEFAULT_EDIT_TEXT;

    /**
     * Leaves all texts, the URL and the field list null, so setUpContact will fall back to the
     * default fields.
     */
    public Contact(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    public Contact(Context context, Activity activity, String titleToolbar, String titlePage, String descriptionPage, String subTitle, String urlAPI) {
        this.context = context;
        this.activity = activity;
        this.titleToolbar = titleToolbar;
        this.titlePage = titlePage;
        this.descriptionPage = descriptionPage;
        this.subTitle = subTitle;
        this.urlAPI = urlAPI;
    }

    public Contact(Context context, Activity activity, String titleToolbar, String titlePage, String descriptionPage, String subTitle, ArrayList<CustomEditText> arrayEditText, String urlAPI){
        this.context = context;
        this.activity = activity;
        this.titleToolbar = titleToolbar;
        this.titlePage = titlePage;
        this.descriptionPage = descriptionPage;
        this.subTitle = subTitle;
        this.arrayEditText = arrayEditText;
        this.urlAPI = urlAPI;
    }

    public void setTitlePage(String titlePage) {
        this.titlePage = titlePage;
    }

    public void setDescriptionPage(String descriptionPage) {
        this.descriptionPage = descriptionPage;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setArrayEditText(ArrayList<CustomEditText> arrayEditText) {
        this.arrayEditText = arrayEditText;
    }

    public void setTitleToolbar(String titleToolbar) {
        this.titleToolbar = titleToolbar;
    }

    /**
     * A null or empty list is replaced by the defaults before launch. The extra keys are plain
     * strings, so the reading side must use the same spellings, including desctiption_page.
     */
    public void setUpContact(){
        if(arrayEditText == null || arrayEditText.size() == 0){
            arrayEditText = generateDefaultEditText();
        }

        Intent intent = new Intent(activity, ContactActivity.class);
        intent.putExtra("title_toolbar", titleToolbar);
        intent.putExtra("title_page", titlePage);
        intent.putExtra("desctiption_page", descriptionPage);
        intent.putExtra("subtitle_page", subTitle);
        intent.putExtra("array_edit_text", arrayEditText);
        intent.putExtra("url_api", urlAPI);
        activity.startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }

    /**
     * Builds name, email and message fields, all required, with hints taken from string resources,
     * and sets DEFAULT_EDIT_TEXT.
     */
    private ArrayList<CustomEditText> generateDefaultEditText(){
        ArrayList<CustomEditText> arrayListEditText = new ArrayList<>();
        CustomEditText editText_name = new CustomEditText(context.getString(R.string.field_name), InputType.TYPE_TEXT_FLAG_CAP_WORDS, true);
        CustomEditText editText_email = new CustomEditText(context.getString(R.string.field_email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true);
        CustomEditText editText_message = new CustomEditText(context.getString(R.string.field_message), InputType.TYPE_TEXT_FLAG_MULTI_LINE, true);
        arrayListEditText.add(editText_name);
        arrayListEditText.add(editText_email);
        arrayListEditText.add(editText_message);
        DEFAULT_EDIT_TEXT = true;
        return arrayListEditText;
    }

    /**
     * The listener is stored in a static field, so the last listener set on any Contact replaces
     * earlier ones.
     */
    public void setOnContactAddedFieldsListener(OnContactInsertedFieldsListener listenerContactAddedFields){
        Contact.listenerContactAddedFields = listenerContactAddedFields;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public static void alertToContactInsertedListener(ArrayList<CustomEditText> values){
        if(listenerContactAddedFields != null)
            listenerContactAddedFields.onInsertedFieldsListener(values);
    }


}
