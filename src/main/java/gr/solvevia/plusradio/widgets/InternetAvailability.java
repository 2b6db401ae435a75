/*
 * Reports true only when the connectivity service exists and its active network reports connected;
 * a missing service or no active network gives false. It reads the service through App's context.
 */
package gr.solvevia.plusradio.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gr.solvevia.plusradio.App;

/**
 * Tells whether the device has a connected network.
 */
public class InternetAvailability {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
