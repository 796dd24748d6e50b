/*
 * Callback handing over the edited CustomEditText fields after an address change.
 */
package com.dalrirex.login.interfaces;

import com.dalrirex.login.objects.CustomEditText;

import java.util.ArrayList;

public interface OnChangeAddressListener {
    void onChangedAddress(ArrayList<CustomEditText> editTextList);
}
