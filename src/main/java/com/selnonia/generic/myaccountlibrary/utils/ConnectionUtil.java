/*
 * Wraps the ConnectivityManager taken from the application context. isOnline checks the active
 * network once, and onInternetStateListener registers one default-network callback that reports
 * true or false to the caller. The callback is held in a static field, so across all instances
 * only the most recently registered listener stays registered.
 */
package com.selnonia.generic.myaccountlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Tells whether the device has a network with internet access, now (isOnline) and on each change
 * (onInternetStateListener).
 */
public class ConnectionUtil {

    /**
     * Called with the new state whenever a network becomes available or is lost.
     */
    public interface ConnectionStateListener {
        void onAvailable(boolean isInternetOn);
    }

    private final ConnectivityManager connectivityManager;
    private static ConnectivityManager.NetworkCallback networkCallback;

    public ConnectionUtil(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isOnline() {
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        // A network counts as online if it has capabilities and declares the INTERNET capability;
        // whether it has been validated is not checked.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public void onInternetStateListener(ConnectionStateListener listener) {
        // Any callback registered earlier, by this instance or another one, is unregistered first,
        // so only one listener receives updates.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Any network becoming the default reports true, and losing it reports false; the
                // listener gets no details about the network.
                listener.onAvailable(true);
            }

            @Override
            public void onLost(Network network) {
                listener.onAvailable(false);
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
}
