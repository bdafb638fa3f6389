/*
 * Stand-in for Google Play services' Nearby topology (not served by any registry): the
 * in-process medium has one topology, a star around the advertiser.
 */
package com.google.android.gms.nearby.connection;

public final class Strategy {
    public static final Strategy P2P_STAR = new Strategy();

    private Strategy() {
    }
}
