/*
 * Holds a device's serial number, IP address and name, plus its wlan0, eth0 and Bluetooth MAC
 * addresses.
 */
package com.dalrera.androidtv.librcuagent

data class StbDevice(
    val serialNumber: String,
    val ipAddress: String,
    val macAddressWlan0: String,
    val macAddressEth0: String,
    val macAddressBluetooth: String,
    val deviceName: String
)
