/*
 * Keeps the device's last known coordinates in static fields that other code reads. updateLocation
 * refreshes them: it uses the last GPS fix when GPS is enabled, and otherwise registers for
 * network updates and takes the network provider's last fix. When either location permission is
 * missing, it resets both fields to 0.
 */
package com.alrario.kuai.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class LocationHelper {
    /**
     * Both fields are 0 before any successful update, and are reset to 0 whenever a location
     * permission is missing.
     */
    public static double longitude = 0;
    public static double latitude = 0;

    /**
     * The one listener for network updates: registering it again replaces its earlier request, so
     * calls while GPS is off don't pile up listeners.
     */
    private static final LocationListener networkListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    /**
     * Both fine and coarse location must be granted; if either is missing the coordinates are
     * zeroed and no provider is queried.
     */
    public static void updateLocation(Context activity) {
        boolean hasAccess = false;
        boolean hasLocation = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {//在此判断定位权限
            hasAccess = true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {//在此判断定位权限
            hasLocation = true;
        }

        LogUtils.d("位置测试,权限:" + hasAccess);
        if (!hasAccess || !hasLocation) {
            latitude = 0;
            longitude = 0;
            return;
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //从gps获取经纬度
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // With no last-known fix, the previous coordinates are kept unchanged.
            if (null != location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } else {
            //GPS未开启时从网络获取
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, networkListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (null != location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }
}
