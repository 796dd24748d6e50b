/*
 * Lists ad networks, each with a fixed integer code returned by value().
 */
package com.dalrirex.adswappsstudio.enums;

public enum BusinessAd {
    GOOGLE_ADMOB(1),
    MOBFOX(2);

    private int value;

    BusinessAd(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
