/*
 * Click handler for the picker's buttons. It first copies the typed text into the
 * NumberPickerButtons layout, then applies the fixed ActionEnum given at construction. The text is
 * read again on every click, so a value typed but not yet committed becomes the base for the step.
 */
package com.dalrirex.libs.numberpickerbuttons.listeners;

import android.view.View;
import android.widget.EditText;

import com.dalrirex.libs.numberpickerbuttons.NumberPickerButtons;
import com.dalrirex.libs.numberpickerbuttons.enums.ActionEnum;

/**
 * Default action listener for the buttons
 */
public class ActionListener implements View.OnClickListener {

    NumberPickerButtons layout;
    ActionEnum action;
    EditText display;

    public ActionListener(NumberPickerButtons layout, EditText display, ActionEnum action) {
        this.layout = layout;
        this.action = action;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // Update the value from the EditText
        try {
            int value = Integer.parseInt(display.getText().toString());
            // An out-of-range typed value aborts the whole click: there is no setValue and no
            // step. Text that cannot be parsed instead restores the display through updateText,
            // and the step still runs.
            if (layout.isInRange(value)) {
                layout.setValue(value);
            } else {
                return;
            }
        } catch (NumberFormatException ignored) {
            // on integer parse error, reset to previous value
            layout.updateText();
        }
        // Do the action
        switch (action) {
            case INCREMENT:
                layout.increment();
                break;
            case DECREMENT:
                layout.decrement();
                break;
            // MANUAL only performs the text sync above.
            case MANUAL:
                break;
        }
    }

}
