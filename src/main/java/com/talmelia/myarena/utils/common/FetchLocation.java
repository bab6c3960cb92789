/*
 * Requests the device's last known location from the fused location provider and publishes the
 * result asynchronously. A successful lookup is broadcast to this app's own package and saved in
 * shared preferences as a "latitude,longitude" string. checkLocationStatus separately reports
 * whether GPS or network location is switched on.
 */
package com.talmelia.myarena.utils.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Utility class which is used to fetch the user location.
 */
public class FetchLocation{
    private static final String TAG = FetchLocation.class.getSimpleName();

    /**
     * Created afresh on each permitted getLocation call, from the activity passed in.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    // Location object used to get the location coordinates.
    public Location mLastLocation;
    /**
     * Returns mLastLocation as it stands when the request starts, before the callback runs: the
     * value stored by an earlier successful callback, or null on the first call. The new value
     * arrives later through the broadcast and the preference.
     */
    public Location getLocation(final Activity activityContext) {


        // Only coarse location permission is checked; without it nothing is requested and
        // mLastLocation keeps its old value.
        if (ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activityContext);


            // Passing the activity ties the listener to it, so the listener is dropped when the
            // activity stops.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(activityContext, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    mLastLocation = location;
                    // No last known location is available yet
                    if (location == null) {
                        return;
                    }
                    Log.d("Location", "Lat-->"+location.getLatitude()+"Long-->"+location.getLongitude());
                    // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
                    String LatLong = location.getLatitude()+","+location.getLongitude();
                    Intent locationIntent = new Intent();
                    locationIntent.setAction(Constants.LOCATION_DETECTED);
                    // Setting the package limits delivery to receivers inside this app.
                    locationIntent.setPackage(activityContext.getPackageName());
                    locationIntent.putExtra(Constants.USER_LOCATION, LatLong);
                    activityContext.sendBroadcast(locationIntent);
                    MyArenaApp.setSharedPreferenceStringValue(activityContext, Constants.USER_LOCATION, LatLong);
                }
            });
        }else{
            Log.w(TAG, "Permission no granted");
        }


        return mLastLocation;
    }

    /**
     * This function is used to check whether the GPS or network location provider is enabled.
     * @param context : Context
     * @return true if at least one of the providers is enabled
     */
    public boolean checkLocationStatus(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is queried in its own try, so a failure on one still lets the other be
        // checked; a failure counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        return (gps_enabled || network_enabled);
    }
}
