/*
 * Callbacks for registration: submitting the CustomEditText fields as a regular or business
 * account, and a checkbox click identified by its tag.
 */
package com.dalrirex.login.interfaces;

import com.dalrirex.login.objects.CustomEditText;

import java.util.ArrayList;

public interface OnRegisterInsertListener {
    void onRegisterListener(ArrayList<CustomEditText> customEditTextArrayList);
    void onRegisterAsBusinessListener(ArrayList<CustomEditText> customEditTextArrayList);
    void onCheckBoxClicked(int checkboxTag);
}
