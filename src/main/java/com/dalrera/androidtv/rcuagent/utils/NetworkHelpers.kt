/*
 * Queries network state through ConnectivityManager and WifiManager and reads MAC addresses of the
 * Wi-Fi, Ethernet and Bluetooth interfaces. The connectivity checks inspect only the transports of
 * the currently active network, so a device with both Ethernet and Wi-Fi reports whichever one is
 * active. Wi-Fi details come from the current connection info. The interface MAC lookups pick the
 * NetworkInterface API or a sysfs file read depending on the SDK level, with read errors turned
 * into null.
 */
package com.dalrera.androidtv.rcuagent.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.util.Locale
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object NetworkHelpers {
    private val LOGGER: Logger = LoggerFactory.getLogger(NetworkHelpers::class.java)

    /**
     * Checks network connectivity
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network or missing capabilities counts as unavailable, and an active
        // network on any other transport, such as cellular, also returns false.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }


    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    @JvmStatic
    fun getWiFiSSID(context: Context): String? {
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        // The SSID is returned exactly as WifiManager reports it; null when there is no connection
        // info.
        return wifiManager.connectionInfo?.ssid
    }

    fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        return wifiManager.isWifiEnabled
    }

    fun getWiFiRssi(context: Context): Int {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A missing connection info yields 0, outside the negative dBm range of a real reading.
        return wifiManager.connectionInfo?.rssi ?: 0
    }

    @JvmStatic
    fun isEthernetConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun getActiveIpAddress(context: Context, useIPv4: Boolean): String? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Takes the last link address when IPv4 is asked for and several exist, otherwise the
        // first, if any. The address family itself is not inspected.
        val linkProperties = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
        var ipAddress: String? = null
        linkProperties?.linkAddresses?.let { linkAddresses ->
            if (useIPv4 && linkAddresses.size > 1) {
                ipAddress = linkAddresses.last()?.address?.hostAddress
            } else {
                ipAddress = linkAddresses.firstOrNull()?.address?.hostAddress
            }
        }
        return ipAddress
    }

    fun getWifiIpAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        val ipInt = wifiManager.connectionInfo.ipAddress

        return String.format(
            "%d.%d.%d.%d",
            ipInt and 0xff,
            ipInt shr 8 and 0xff,
            ipInt shr 16 and 0xff,
            ipInt shr 24 and 0xff
        )
    }

    fun getWifiChannel(context: Context): Int? {
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        // Maps MHz to a channel: 2437 gives (2437 - 2410) / 5 + 1 = 6, 2484 gives 14 and 5180
        // gives (5180 - 5000) / 5 = 36; a boundary value such as 2410 takes the first listed
        // range. Null when there is no connection info or the frequency lies outside 2400..2500
        // and 5150..5835.
        return wifiManager.connectionInfo?.frequency?.getWifiChannelFromFrequency()
    }

    /** The input is the WiFi frequency, the output is the WiFi channel */
    private fun Int.getWifiChannelFromFrequency() = when (this) {
        in 2400..2410 -> 1
        in 2410..2474 -> (this - 2410) / 5 + 1
        in 2474..2500 -> 14
        in 5150..5835 -> (this - 5000) / 5
        else -> null
    }

    fun getWlan0MacAddress(): String? {
        // Below Android 11 the MAC comes from the NetworkInterface API; from Android 11 on it is
        // read from the sysfs address file instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getMacAddressByNetworkInterfaceName("wlan0")
        } else {
            getWlan0MacAddressBySysFile()
        }
    }

    fun getEth0MacAddress(): String? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getMacAddressByNetworkInterfaceName("eth0")
        } else {
            getEth0MacAddressBySysFile()
        }
    }

    fun getBluetoothMacAddress(context: Context): String? {
        // Read from the secure setting named by SECURE_SETTINGS_BLUETOOTH_ADDRESS; null when that
        // setting is absent.
        return Settings.Secure.getString(context.contentResolver, SECURE_SETTINGS_BLUETOOTH_ADDRESS)
    }

    @Throws(IOException::class)
    fun loadFileAsString(filePath: String): String {
        // Reads the whole file in 1024-character chunks, appending only the numRead characters
        // filled each time; an IOException, including one for a missing file, propagates to the
        // caller.
        val fileData = StringBuffer(1000)
        val reader = BufferedReader(FileReader(filePath))
        val buf = CharArray(1024)
        var numRead = 0
        while (reader.read(buf).also { numRead = it } != -1) {
            fileData.append(String(buf, 0, numRead))
        }
        reader.close()
        return fileData.toString()
    }

    private fun getEth0MacAddressBySysFile(): String? {
        var eth0Mac: String? = null
        try {
            // Keeps the first 17 characters, six two-digit hex pairs joined by colons, which drops
            // the trailing newline; an IOException leaves the result null.
            eth0Mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase(Locale.getDefault()).substring(0, 17)
        } catch (e: IOException) {
        }
        return eth0Mac
    }

    private fun getWlan0MacAddressBySysFile(): String? {
        var wlan0Mac: String? = null
        try {
            wlan0Mac = loadFileAsString("/sys/class/net/wlan0/address").toUpperCase(Locale.getDefault()).substring(0, 17)
        } catch (e: IOException) {
        }
        return wlan0Mac
    }

    private fun getBluetoothMacAddressBySysFile(): String? {
        // The lookbehind requires "Address" then "=" with at most one whitespace character on
        // either side, and the match takes the following word characters and colons; only the
        // first such entry is returned.
        val pattern = "(?<=Address\\s?=\\s?)[\\w:]+"
        var bluetoothMAC: String? = null
        try {
            val fileData = loadFileAsString("/data/misc/bluedroid/bt_config.conf")
            val parsed = Regex(pattern).find(fileData)
            if (parsed != null) bluetoothMAC = parsed.value
        } catch (e: IOException) {
        }
        return bluetoothMAC
    }

    @Deprecated(message = "Since Android 11 : https://developer.android.com/training/articles/user-data-ids#mac-addresses")
    private fun getMacAddressByNetworkInterfaceName(networkInterfaceName: String): String? {
        try {
            // Any exception, including one from an unknown interface name or a null hardware
            // address, ends in null.
            val macBytes: ByteArray = NetworkInterface.getByName(networkInterfaceName).hardwareAddress
            val macAddress = StringBuilder()
            for (b in macBytes) {
                // Each byte becomes two upper-case hex digits and a colon, negative bytes
                // included, so 0x00 and 0xAB give "00:AB:" before the final colon is removed.
                macAddress.append(String.format("%02X:", b))
            }
            if (macAddress.isNotEmpty()) {
                // drop the trailing separator
                macAddress.deleteCharAt(macAddress.length - 1)
                return macAddress.toString()
            }
        } catch (ex: Exception) {
        }
        return null
    }


    private val SECURE_SETTINGS_BLUETOOTH_ADDRESS = "bluetooth_address"
}
