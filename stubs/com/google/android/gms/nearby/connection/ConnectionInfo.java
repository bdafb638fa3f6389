/*
 * Stand-in for Google Play services' Nearby connection info (not served by any registry): the
 * name the other side advertises or requests under.
 */
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String endpointName;

    ConnectionInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
