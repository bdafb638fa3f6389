/*
 * Holds one service identifier string, shared as a constant when pairing peers.
 */
package com.dalrera.androidtv.librcuagent

object PairingConstants {
    const val ServiceId = "com.dalrera.androidtv.connecttv"
}
