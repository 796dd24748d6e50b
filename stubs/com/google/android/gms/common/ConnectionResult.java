// Stand-in for Google Play services base: the ConnectionResult codes that GoogleApiAvailability answers.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
