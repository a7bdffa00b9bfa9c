// Stand-in for Google Play services location (not served by any registry here): receives the
// positions a test hands to LocationServices.FusedLocationApi.deliverLocation.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
