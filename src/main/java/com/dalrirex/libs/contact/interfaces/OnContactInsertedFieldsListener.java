/*
 * Callback through which Contact.alertToContactInsertedListener hands over a list of
 * CustomEditText fields.
 */
package com.dalrirex.libs.contact.interfaces;

import com.dalrirex.libs.contact.objects.CustomEditText;

import java.util.ArrayList;

public interface OnContactInsertedFieldsListener {

    public void onInsertedFieldsListener(ArrayList<CustomEditText> arrayList_values);

}
