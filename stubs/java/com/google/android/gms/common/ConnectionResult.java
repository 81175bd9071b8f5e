// Stand-in for Google Play services' ConnectionResult: the reason a GoogleApiClient could not connect.
package com.google.android.gms.common;

/**
 * Holds only an error code, while Play services' ConnectionResult also carries a resolution intent
 * to start.
 */
public class ConnectionResult {

    // The device has no GPS provider for the location stand-in to hand on to.
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
