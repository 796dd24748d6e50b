package com.dalrirex.shoppinglistshared.enums;

/**
 * How a settings row is shown: a plain row, a row with a switch, or the app version row.
 */
public enum TypeObjectSettings {
    DEFAULT,
    SWITCH,
    VERSION_APP
}
