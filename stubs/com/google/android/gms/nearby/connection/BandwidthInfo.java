/*
 * Stand-in for Google Play services' Nearby bandwidth info (not served by any registry): the
 * in-process medium never changes bandwidth.
 */
package com.google.android.gms.nearby.connection;

public final class BandwidthInfo {
    private BandwidthInfo() {
    }
}
