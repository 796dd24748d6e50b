/*
 * Reports an exceeded limit by writing a verbose log line tagged with the class's simple name.
 */
package com.dalrirex.libs.numberpickerbuttons.listeners;

import android.util.Log;

import com.dalrirex.libs.numberpickerbuttons.interfaces.LimitExceededListener;

/**
 * Basic implementation of LimitExceeded listener
 */
public class DefaultLimitExceededListener implements LimitExceededListener {
    @Override
    public void limitExceeded(int limit, int value) {
        // Note the argument order: value fills the first %d and limit the second.
        final String s = String.format("NumberPicker cannot set to %d because the limit is %d.", value, limit);
        Log.v(getClass().getSimpleName(), s);
    }
}
