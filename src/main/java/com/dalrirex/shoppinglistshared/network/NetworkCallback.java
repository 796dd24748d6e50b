/*
 * Turns system connectivity callbacks into local broadcasts for the app's screens. enable()
 * registers this object with ConnectivityManager and disable() unregisters it, so the two calls
 * should be paired. Between them, onAvailable and onLost each pass a status to sendStatus.
 */
package com.dalrirex.shoppinglistshared.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Listens for connectivity changes while enabled and tells the screens through a local
 * "service_network" broadcast (type "network_changed", network_status 1 connected, 0 lost).
 */
public class NetworkCallback extends ConnectivityManager.NetworkCallback {
    private Context context;
    private ConnectivityManager connectivityManager;

    public NetworkCallback(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void enable() {
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this);
    }

    public void disable() {
        connectivityManager.unregisterNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        // Each network reports on its own, so receivers may get 1 and 0 for different networks in
        // any order.
        sendStatus(1);
    }

    @Override
    public void onLost(Network network) {
        sendStatus(0);
    }

    private void sendStatus(int status) {
        Intent intent = new Intent("service_network");
        intent.putExtra("type", "network_changed");
        intent.putExtra("network_status", status);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
