// Stand-in for Google Play services maps (not served by any registry here): called by the
// SupportMapFragment stand-in with its GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
