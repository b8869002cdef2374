/*
 * Three connectivity checks built on the active NetworkInfo from ConnectivityManager, differing in
 * strictness: one only needs some active network, one also requires it to be connected, and one
 * requires it to be a mobile-data network.
 */
package com.ant.acore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service or the active network is missing; Wi-Fi or any other non-mobile
        // type also gives false.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().getType() ==
                        ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network counts even if it is still connecting, since isConnected is not
        // consulted here.
        return connectivityManager != null &&
                connectivityManager.getActiveNetworkInfo() != null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService
                                                                                       (Context
                                                                                   .CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        if (mNetworkInfo != null)
            return mNetworkInfo.isConnected();

        return false;
    }
}
