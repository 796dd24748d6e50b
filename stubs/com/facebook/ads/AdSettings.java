// Stand-in for Meta Audience Network (com.facebook.ads): AdSettings; test devices change nothing here.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
