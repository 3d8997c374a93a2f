/*
 * Answers whether the device is online and whether Wi-Fi is connected, querying
 * ConnectivityManager only when the app holds ACCESS_NETWORK_STATE. Both methods report true
 * whenever they cannot tell, so an unknown state reads as connected.
 */
package com.minovex.library.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkAvailable(Context context) {
        try {
            // "connectivity" is the name behind Context.CONNECTIVITY_SERVICE; the manager comes
            // from the context passed in.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            // The permission is checked for the package of AppHolder.getContext(), not of the
            // context argument.
            int permission = AppHolder.getContext().getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", AppHolder.getContext().getPackageName());
            // 0 is PERMISSION_GRANTED. Without the permission, or on any exception, the network is
            // reported as available.
            if(permission == PackageManager.PERMISSION_GRANTED) {
                // getActiveNetworkInfo returns null when no network is active, which counts as
                // offline.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo == null || !networkInfo.isConnected()) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            return true;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            int permission = AppHolder.getContext().getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", AppHolder.getContext().getPackageName());
            if(permission == PackageManager.PERMISSION_GRANTED) {
                // Type 1 is TYPE_WIFI. A null result throws and is caught, giving true, as do a
                // missing permission and any other exception.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // For Wi-Fi that exists but is not connected, this is the only path that returns
                // false.
                return networkInfo.isConnected();
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }
}
