/*
 * Commits the picker's typed text when its EditText loses focus. An accepted number is reported to
 * the layout's ValueChangedListener as MANUAL, and anything else makes the layout refresh.
 */
package com.dalrirex.libs.numberpickerbuttons.listeners;

import android.view.View;
import android.widget.EditText;

import com.dalrirex.libs.numberpickerbuttons.NumberPickerButtons;
import com.dalrirex.libs.numberpickerbuttons.enums.ActionEnum;

/**
 * Default OnFocusListener for the main EditText
 */
public class DefaultOnFocusChangeListener implements View.OnFocusChangeListener {

    NumberPickerButtons layout;

    public DefaultOnFocusChangeListener(NumberPickerButtons layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Must be registered on an EditText, since any other view fails this cast.
        final EditText et = (EditText) v;
        if (!hasFocus) {
            try {
                final int readValue = Integer.parseInt(et.getText().toString());
                // accept changes
                layout.setValue(readValue);
                // setValue may not keep the number, so the stored value is compared with what was
                // typed. For example, if 99 was typed but the layout holds a different value
                // afterwards, listeners are skipped and refresh runs instead.
                if (layout.getValue() == readValue) {
                    // notify listeners of the current value
                    layout.getValueChangedListener().valueChanged(readValue, ActionEnum.MANUAL);
                } else {
                    // refresh from previous value
                    layout.refresh();
                }
            } catch (NumberFormatException ignored) {
                // refresh from previous value
                layout.refresh();
            }
        }
    }

}
