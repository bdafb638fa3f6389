/*
 * Stand-in for Google Play services' Nearby transfer progress (not served by any registry): the
 * in-process medium hands a payload over whole, so an update only says that it arrived.
 */
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {
    PayloadTransferUpdate() {
    }
}
