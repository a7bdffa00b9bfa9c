// Stand-in for Google Play services (not served by any registry here): the result handed to
// OnConnectionFailedListener; the GoogleApiClient stand-in never fails, so none is made by it.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
