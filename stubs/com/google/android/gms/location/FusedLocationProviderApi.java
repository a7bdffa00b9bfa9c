// Stand-in for Google Play services location (not served by any registry here): reads no position;
// it knows only the positions a test hands it with deliverLocation.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, GoogleApiClient> listeners = new LinkedHashMap<>();
    private Location lastLocation;

    FusedLocationProviderApi() {
    }

    /** The last position handed to deliverLocation, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        return lastLocation;
    }

    /** Registers the listener (again: replaces its earlier request) until its client disconnects. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // The request is ignored, so no interval or priority applies, unlike the real provider.
        listeners.put(listener, client);
    }

    /**
     * Stand-in only: makes the location the last known one and hands it, on the calling thread, to
     * every listener registered through a client that is still connected.
     */
    public void deliverLocation(Location location) {
        lastLocation = location;
        for (Map.Entry<LocationListener, GoogleApiClient> entry : new ArrayList<>(listeners.entrySet())) {
            if (entry.getValue().isConnected()) {
                entry.getKey().onLocationChanged(location);
            } else {
                listeners.remove(entry.getKey());
            }
        }
    }

    /** Stand-in only: forgets the last position and every listener (the state is process-wide). */
    public void reset() {
        lastLocation = null;
        listeners.clear();
    }
}
