/*
 * A numeric stepper view made of two step buttons and an edit text, set up from XML attributes
 * when it is built. The constructor reads the bounds, start value, step size, layout and colors,
 * clamps the start value into the bounds, inflates the layout into itself and wires the children.
 * Each step goes through changeValue, which calls setValue. setValue stores only in-range values,
 * refreshes the text and sends rejected ones to the limit listener, while only changeValue reports
 * accepted changes to the value listener. Both listeners start as no-op objects, so these calls
 * have a target before any listener is set.
 */
package com.dalrirex.libs.numberpickerbuttons;

import pickerres.ColorRes;
import pickerres.IdRes;
import pickerres.LayoutRes;
import pickerres.StyleableRes;

import pickertypes.StepDirection;

import pickerlisteners.LimitExceededListener;
import pickerlisteners.ValueChangedListener;

import pickerhandlers.EditorActionListener;
import pickerhandlers.FocusChangeListener;
import pickerhandlers.NoOpLimitExceededListener;
import pickerhandlers.NoOpValueChangedListener;
import pickerhandlers.StepButtonClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Simple NumberPicker made with buttons and a EditText view.
 */
public class NumberPickerButtons extends LinearLayout {

    // Interfaces
    // Listeners
    private ValueChangedListener valueChangedListener;

    private LimitExceededListener limitExceededListener;


    // Layout views
    // Buttons
    private TextView decrementButton;

    private TextView incrementButton;

    // EditText
    private EditText editText;

    /**
     * Current number. The constructor clamps it into the bounds, and setValue stores only values
     * that pass isInRange. setMin and setMax do not revisit it.
     */
    private int value;

    // default attr values
    private final int defaultMin = 0;

    private final int defaultMax = 999999;

    private final int defaultUnit = 1;

    private final int defaultValue = 1;

    private final int defaultLayoutId = LayoutRes.defaultLayout;
    private final boolean defaultDisplayFocusable = false;

    /**
     * The default ids are compared with the ids read from attributes; a matching id leaves the
     * colors the inflated layout already has.
     */
    private final int defaultButtonColor = ColorRes.defaultButtonColor;
    private final int defaultButtonTextColor = ColorRes.defaultButtonTextColor;

    private final int defaultEditTextColor = android.R.color.black;

    private Context context;

    // Attributes
    // Attribute values
    private int minValue;

    private int maxValue;

    // Add/subtract this every time
    private int unit;

    private int layoutId;
    private boolean displayFocusable;
    private int buttonColor;
    private int buttonTextColor;
    private int editTextColor;

    /**
     * Only this XML-style constructor exists, so the attributes are read, the layout is inflated
     * and the listeners are installed before any other method can run.
     */
    public NumberPickerButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    /**
     * Comparing the value before and after setValue makes the value listener fire only for an
     * accepted change. Example: with bounds 0..10, value 9 and unit 2, increment asks for 11,
     * setValue reports (10, 11) and keeps 9, so no value-changed call follows. The direction comes
     * from the sign of the step, and a zero step never notifies.
     */
    private void changeValue(int valueChange) {
        int last = getValue();

        setValue(value + valueChange);

        if (last != getValue()) {
            valueChangedListener.onValueChanged(getValue(),
                    valueChange > 0 ?
                            StepDirection.INCREMENT : StepDirection.DECREMENT
            );
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The typed array is recycled right after these reads, so every attribute must be read
        // before that point.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.attrs, 0, 0);

        minValue = typedArray.getInteger(StyleableRes.NumberPickerButtons_minValue, defaultMin);

        maxValue = typedArray.getInteger(StyleableRes.NumberPickerButtons_maxValue, defaultMax);

        value = typedArray.getInteger(StyleableRes.NumberPickerButtons_value, defaultValue);

        unit = typedArray.getInteger(StyleableRes.NumberPickerButtons_unit, defaultUnit);
        layoutId = typedArray.getResourceId(StyleableRes.NumberPickerButtons_layoutId, defaultLayoutId);

        displayFocusable = typedArray.getBoolean(StyleableRes.NumberPickerButtons_displayFocusable, defaultDisplayFocusable);
        buttonColor = typedArray.getResourceId(StyleableRes.NumberPickerButtons_buttonColor, defaultButtonColor);
        buttonTextColor = typedArray.getResourceId(StyleableRes.NumberPickerButtons_buttonTextColor, defaultButtonTextColor);

        editTextColor = typedArray.getResourceId(StyleableRes.NumberPickerButtons_editTextColor, defaultEditTextColor);
        typedArray.recycle();

        this.context = context;

        // Clamping to max first and then to min lets min win when min is above max: with min 5,
        // max 3 and value 7, the value becomes 3 and then 5.
        value = value > maxValue ? maxValue : value;
        value = value < minValue ? minValue : value;

        // Attaching the layout to this view is what lets the findViewById calls below find the
        // three children by id.
        LayoutInflater
                .from(context)
                .inflate(layoutId, this, true);

        decrementButton = findViewById(IdRes.decrementButton);
        incrementButton = findViewById(IdRes.incrementButton);

        editText = findViewById(IdRes.editText);

        incrementButton.setOnClickListener(new StepButtonClickListener(this, editText, StepDirection.INCREMENT));
        decrementButton.setOnClickListener(new StepButtonClickListener(this, editText, StepDirection.DECREMENT));

        // These must be in place before any value can change, because setValue and changeValue
        // call the listeners without checks.
        setLimitExceededListener(new NoOpLimitExceededListener());
        setValueChangedListener(new NoOpValueChangedListener());


        // These go through the overrides below, so both handlers attach to the edit text, not to
        // the layout.
        setOnFocusChangeListener(new FocusChangeListener(this));
        setOnEditorActionListener(new EditorActionListener(this));

        setDisplayFocusable(displayFocusable);

        if (buttonColor != defaultButtonColor) {
            setBackgroundColorButton(buttonColor);
        }

        if (buttonTextColor != defaultButtonTextColor) {
            setTextColorButton(buttonTextColor);
        }

        if (editTextColor != defaultEditTextColor) {
            editText.setTextColor(ContextCompat.getColor(this.context, editTextColor));
        }

        updateText();
    }


    public void decrement() {
        changeValue(-unit);
    }


    public void increment() {
        changeValue(unit);
    }





    @Override
    public void clearFocus() {
        // Only the edit text loses focus; the superclass method is not called.
        editText.clearFocus();
    }

    public void updateText() {
        editText.setText(Integer.toString(value));
    }

    /**
     * Both bounds are inclusive: with bounds 0..10, the values 0 and 10 pass, while -1 and 11
     * fail.
     */
    public boolean isInRange(int value) {
        return value >= minValue && value <= maxValue;
    }


    /**
     * Getters
     */
    public LimitExceededListener getLimitExceededListener() {
        return limitExceededListener;
    }


    public int getMax() {
        return maxValue;
    }


    public int getMin() {
        return minValue;
    }


    public int getUnit() {
        return unit;
    }


    public int getValue() {
        return value;
    }


    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    /**
     * Basic setters
     */

    public void setBackgroundColorButton(int buttonColor) {
        incrementButton.setBackgroundColor(ContextCompat.getColor(this.context, buttonColor));
        decrementButton.setBackgroundColor(ContextCompat.getColor(this.context, buttonColor));
    }

    /**
     * True also enables focus in touch mode, so a tap can focus the field for typing.
     */
    public void setDisplayFocusable(boolean focusable) {
        editText.setFocusable(focusable);

        if (focusable) {
            editText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Enables or disables the three children without calling the superclass, so the picker's own
     * enabled state is unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setLimitExceededListener(LimitExceededListener listener) {
        limitExceededListener = listener;
    }

    /**
     * A new bound does not reclamp the stored value or refresh the text; only later setValue calls
     * check against it.
     */
    public void setMax(int value) {
        maxValue = value;
    }

    public void setMin(int value) {
        minValue = value;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void setTextColorButton(int buttonTextColor) {
        incrementButton.setTextColor(ContextCompat.getColor(this.context, buttonTextColor));
        decrementButton.setTextColor(ContextCompat.getColor(this.context, buttonTextColor));
    }

    public void setUnit(int value) {
        unit = value;
    }

    /**
     * An out-of-range request keeps the value and text and gives the limit listener a bound and
     * the requested number. The bound is max when the request is at least min, otherwise min: with
     * bounds 0..10, 12 reports (10, 12) and -3 reports (0, -3).
     */
    public void setValue(int value) {
        if (isInRange(value)) {
            this.value = value;
            updateText();
        } else {
            limitExceededListener.onLimitExceeded(
                    value >= minValue ? maxValue : minValue, value
            );
        }
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        valueChangedListener = listener;
    }
}
