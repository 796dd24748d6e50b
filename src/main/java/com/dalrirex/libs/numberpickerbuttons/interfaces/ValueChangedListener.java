/*
 * Callback receiving the new value and the ActionEnum that produced it.
 */
package com.dalrirex.libs.numberpickerbuttons.interfaces;

import com.dalrirex.libs.numberpickerbuttons.enums.ActionEnum;

public interface ValueChangedListener {

    public void valueChanged(int value, ActionEnum action);

}
