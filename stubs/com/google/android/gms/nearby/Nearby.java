/*
 * Stand-in for Google Play services' Nearby entry point (not served by any registry). Each
 * client is one device on the in-process medium of its application: see ConnectionsClient.
 */
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

public final class Nearby {
    private Nearby() {
    }

    public static ConnectionsClient getConnectionsClient(Context context) {
        return new ConnectionsClient(context);
    }
}
