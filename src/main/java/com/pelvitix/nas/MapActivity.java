/*
 * Shows one named marker on a map at coordinates passed as text in the intent. onCreate stores the
 * extras and asks the map fragment for its map; onMapReady then checks the values, parses them and
 * plots the marker.
 */
package com.pelvitix.nas;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

// One lawyer's office on the map (Get_User_Phones, card location): a single marker, as My_loaction
// shows all subscribers.
public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    final Context context = this;
    String latitudes, longitudes, nameLawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_loaction);

        Bundle extras = getIntent().getExtras();
        latitudes = extras.getString("Latitudes");
        longitudes = extras.getString("Longitudes");
        nameLawer = extras.getString("namelawer");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady once the map is ready, so the extras must already be stored
        // in the fields by this point.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // "0.00" is how the directory marks a lawyer who has not set his office's place
        if (latitudes.equals("0.00") || longitudes.equals("0.00")) {
            Toast.makeText(context, "لم يحدد موقعه", Toast.LENGTH_LONG).show();
            return;
        }
        // The parsing happens only after the "0.00" check, so a place that was never set shows the
        // toast and an empty map.
        LatLng coordinate = new LatLng(Double.parseDouble(latitudes), Double.parseDouble(longitudes));
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Hybrid shows satellite imagery with labels. The camera jumps without animation to zoom
        // level 13, centered on the point.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 13));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(coordinate);
        // The marker's title, shown when it is tapped, is the lawyer name from the intent. The
        // usernx drawable is its icon.
        markerOptions.title(nameLawer);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.usernx));
        map.addMarker(markerOptions);
    }
}
