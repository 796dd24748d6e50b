/*
 * Commits text typed into the picker when the keyboard's Done action fires. It pushes the number
 * into the NumberPickerButtons layout and notifies the layout's ValueChangedListener with MANUAL.
 */
package com.dalrirex.libs.numberpickerbuttons.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalrirex.libs.numberpickerbuttons.NumberPickerButtons;
import com.dalrirex.libs.numberpickerbuttons.enums.ActionEnum;

/**
 * Subset of DefaultOnFocusChangeListener for the manual change of value
 */
public class DefaultOnEditorActionListener implements TextView.OnEditorActionListener {

    NumberPickerButtons layout;

    public DefaultOnEditorActionListener(NumberPickerButtons layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                final int readValue = Integer.parseInt(v.getText().toString());
                // accept changes
                layout.setValue(readValue);
                // Reading getValue back shows whether setValue accepted the number, and listeners
                // are told only in that case.
                if (layout.getValue() == readValue) {
                    // notify listeners of the current value
                    layout.getValueChangedListener().valueChanged(readValue, ActionEnum.MANUAL);
                    // Returning false leaves the Done event unconsumed, so default editor handling
                    // still runs. Every other path returns true and consumes the event, including
                    // non-Done actions and rejected or unparseable input.
                    return false;
                }
            } catch (NumberFormatException ignored) {
                // refresh from previous value
                layout.refresh();
            }
        }
        return true;
    }

}
