// Stand-in for Google Play services (not served by any registry here): names an API added to a
// GoogleApiClient (only LocationServices.API here); it carries nothing else.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
