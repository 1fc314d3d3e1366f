/*
 * Reports whether the device has a connected active network by asking the ConnectivityManager of
 * the context given at construction, fresh on every isOnline call.
 */
package com.melvelor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    private Context context;

    public NetworkStatus(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network at all, which counts as offline, the same as
        // a network that exists but is not connected.
        return info != null && info.isConnected();
    }
}
