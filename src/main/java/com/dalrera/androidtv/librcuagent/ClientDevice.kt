/*
 * Pairs a device identifier with a display name; as a data class, instances compare by value.
 */
package com.dalrera.androidtv.librcuagent

data class ClientDevice(
    val deviceId: String,
    val deviceName: String
)
