/*
 * Reports whether the device has a connected active network, using ConnectivityManager; a null
 * context or a missing service counts as offline.
 */
package com.dordetra.newteacherproject.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtils {

    /**
     * True when Android reports a connected network.
     */
    public static boolean isInternetConnection(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline; a network that is present
        // but not yet connected also gives false.
        return info != null && info.isConnected();
    }
}
