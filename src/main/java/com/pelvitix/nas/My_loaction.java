/*
 * Shows a Google map with one marker per row of the Get_Location_Data view, each marker titled
 * with the person's name. onCreate tries to open the database connection when the network is up
 * and asks the map fragment for the map asynchronously. onMapReady then queries the rows on the
 * main thread, centres the camera on the first row and adds the markers. The connection is closed
 * in onDestroy.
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_loaction extends FragmentActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback {

    /**
     * Set in onMapReady; it is null before that callback arrives.
     */
    private GoogleMap map;
    final Context context = this;
    Connection connection;
    /**
     * Hold the most recently parsed coordinates and are overwritten for each marker.
     */
    Double latitude, longitude;
    //------------------onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_loaction);

        try {
            if (NetworkChecker.isConnected(context)) {
                // When this stays null, onMapReady skips the query and the map shows no markers.
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, after onCreate has already made its connection attempt.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Each row becomes a map with four string keys; UserAppID is stored but not used for the
        // markers.
        List locations = new ArrayList();
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveListener(this);
        map.setOnCameraMoveCanceledListener(this);
        try {
            if (null != connection) {
                Statement st = connection.createStatement();
                // A SQLException ends the loop, and the rows read before it are kept.
                ResultSet rs = st.executeQuery("SELECT  * from Get_Location_Data ");
                while (rs.next()) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    datanum.put("UserAppID", rs.getString("User_App_ID"));
                    datanum.put("Latitude", rs.getString("FLatitudes"));
                    datanum.put("Longitude", rs.getString("FLongitudes"));
                    datanum.put("LocationName", rs.getString("Person_Name"));
                    locations.add(datanum);
                }
            }
        } catch (SQLException e) {

        }
        //---------------------------------------------
        // Without any location there is no first point to center the camera on
        if (!locations.isEmpty()) {
            // Coordinates arrive as strings and are parsed here, for example "30.05" becomes
            // 30.05.
            latitude = Double.parseDouble((String) ((Map) locations.get(0)).get("Latitude"));
            longitude = Double.parseDouble((String) ((Map) locations.get(0)).get("Longitude"));
            LatLng coordinate = new LatLng(latitude, longitude);
            // Hybrid type and zoom 13 are applied only when a first point exists; with no rows the
            // map keeps its default type and camera.
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 13));
        }
        // Every row, the first included, gets a marker with the same icon.
        for (int i = 0; i < locations.size(); i++) {
            latitude = Double.parseDouble((String) ((Map) locations.get(i)).get("Latitude"));
            longitude = Double.parseDouble((String) ((Map) locations.get(i)).get("Longitude"));
            String name = (String) ((Map) locations.get(i)).get("LocationName");
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(latitude, longitude));
            markerOptions.title(name);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.usernx));
            Marker marker = map.addMarker(markerOptions);
        }
        map.setOnMarkerClickListener(this);
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        map.setOnMarkerClickListener(this);
        // The markers added above get no tag, so clicks is null for them and nothing is counted;
        // only an Integer tag would be incremented.
        Integer clicks = (Integer) marker.getTag();
        if (clicks != null) {
            clicks++;
            marker.setTag(clicks);
        }
        // Returning false leaves the map's default click handling in place, which moves the camera
        // to the marker and opens its title window.
        return false;
    }
    @Override
    public void onCameraMoveCanceled() {
    }
    @Override
    public void onCameraIdle() {
    }
    @Override
    public void onCameraMoveStarted(int i) {
    }
    @Override
    public void onCameraMove() {
    }
}
