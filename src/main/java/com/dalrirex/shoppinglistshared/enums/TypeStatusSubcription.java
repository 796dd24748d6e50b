package com.dalrirex.shoppinglistshared.enums;

/**
 * A subscription's state, named exactly as the server sends it in Subcription_Status.
 */
public enum TypeStatusSubcription {
    /**
     * Renaming a constant breaks matching against the status text the server sends.
     */
    ACTIVE,
    CANCELLED,
    EXPIRED
}
