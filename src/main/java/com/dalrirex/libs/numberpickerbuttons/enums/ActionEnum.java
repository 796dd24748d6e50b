/*
 * Names the cause of a value change: a button step or typed entry.
 */
package com.dalrirex.libs.numberpickerbuttons.enums;

public enum ActionEnum {
    INCREMENT,
    DECREMENT,
    MANUAL
}
