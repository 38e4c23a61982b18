/*
 * Reads the default network from ConnectivityManager and reduces it to a yes/no answer or a small
 * type code. Every method queries afresh, so each result reflects the moment of the call.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, and every caller treats that as offline.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = activeNetwork(context);
        // Available only means a connection is possible; isNetworkConnected also requires the
        // connection to be established.
        return ni != null && ni.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo ni = activeNetwork(context);
        return ni != null && ni.isConnected();
    }

    /**
     * 0 无网络, 1 WIFI, 2 2G, 3 3G, 4 4G
     */
    public static int getNetworkType(Context context) {
        NetworkInfo ni = activeNetwork(context);
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        // Checked first because a Wi-Fi link has no cellular subtype and would otherwise fall
        // through to 3.
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Every subtype not listed, UMTS, HSPA and unknown among them, counts as 3.
            default:
                return 3;
        }
    }
}
