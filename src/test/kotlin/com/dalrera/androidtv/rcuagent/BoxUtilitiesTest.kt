/*
 * Tests NetworkHelpers, ManufacturerProperties and SystemProperties against state that Host and
 * Robolectric shadows put in place. It checks network state per transport, which address is chosen
 * as the active IP, Wi-Fi info with the channel derived from frequency, and the serial and
 * firmware fallback chains. Each step overwrites the previous state before the next read.
 */
package com.dalrera.androidtv.rcuagent

import android.content.Context
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.dalrera.androidtv.rcuagent.host.Host
import com.dalrera.androidtv.rcuagent.utils.ManufacturerProperties
import com.dalrera.androidtv.rcuagent.utils.NetworkHelpers
import com.dalrera.androidtv.rcuagent.utils.SystemProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class BoxUtilitiesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** isNetworkAvailable, isWifiConnected, isEthernetConnected */
    private fun networkState() = Triple(NetworkHelpers.isNetworkAvailable(context), NetworkHelpers.isWifiConnected(context), NetworkHelpers.isEthernetConnected(context))

    @Test
    fun networkStateFollowsTheActiveTransport() {
        Host.setNetwork(context, NetworkCapabilities.TRANSPORT_WIFI)
        // Wi-Fi and Ethernet count as available, while a cellular-only network counts as no
        // network at all.
        assertEquals(Triple(true, true, false), networkState())
        Host.setNetwork(context, NetworkCapabilities.TRANSPORT_ETHERNET)
        assertEquals(Triple(true, false, true), networkState())
        Host.setNetwork(context, NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals(Triple(false, false, false), networkState())
    }

    @Test
    fun activeIpIsTheLastLinkAddressForIpv4WhenThereAreSeveral() {
        Host.setNetwork(context, NetworkCapabilities.TRANSPORT_WIFI, "fe80::1", "192.168.1.20")
        assertEquals("192.168.1.20", NetworkHelpers.getActiveIpAddress(context, true))
        assertEquals("fe80:0:0:0:0:0:0:1", NetworkHelpers.getActiveIpAddress(context, false))
        Host.setNetwork(context, NetworkCapabilities.TRANSPORT_WIFI, "10.0.0.2")
        assertEquals("10.0.0.2", NetworkHelpers.getActiveIpAddress(context, true))
        Host.setNetwork(context, NetworkCapabilities.TRANSPORT_WIFI)
        // With no link addresses, the lookup gives null.
        assertNull(NetworkHelpers.getActiveIpAddress(context, false))
    }

    @Test
    fun wifiConnectionInfoAndChannelFromFrequency() {
        // A frequency of 2412 gives channel 1.
        Host.setWifi(context, true, "Home", -61, 2412, "192.168.1.31")
        assertEquals(listOf<Any?>(true, "\"Home\"", -61, "192.168.1.31", 1),
            listOf(NetworkHelpers.isWifiEnabled(context), NetworkHelpers.getWiFiSSID(context), NetworkHelpers.getWiFiRssi(context),
                NetworkHelpers.getWifiIpAddress(context), NetworkHelpers.getWifiChannel(context)))
        // Worked cases across both bands: 2484 gives 14, 2472 gives 13, 5180 gives 36 and 5745
        // gives 149.
        mapOf(2484 to 14, 5180 to 36, 2472 to 13, 5745 to 149).forEach { (frequency, channel) ->
            Host.setWifi(context, true, "Home", -61, frequency)
            assertEquals(channel, NetworkHelpers.getWifiChannel(context))
        }
        // 3000 lies in neither band, so the channel is null.
        Host.setWifi(context, true, "Home", -61, 3000)
        assertNull(NetworkHelpers.getWifiChannel(context))
    }

    @Test
    fun serialAndFirmwareFallBackInTurn() {
        // The serial falls back from Build.SERIAL to ro.serialno to "F_", and an empty value
        // counts as missing.
        ShadowBuild.setSerial("BUILD-SN")
        assertEquals("BUILD-SN", ManufacturerProperties.serialNumber)
        ShadowBuild.setSerial("")
        ShadowSystemProperties.override("ro.serialno", "PROP-SN")
        assertEquals("PROP-SN", ManufacturerProperties.serialNumber)
        ShadowSystemProperties.override("ro.serialno", "")
        assertEquals("F_", ManufacturerProperties.serialNumber)

        // The firmware version falls back from ro.product.build.version.firmware to
        // ro.build.version.incremental when the first is empty.
        ShadowSystemProperties.override("ro.product.build.version.firmware", "FW-7")
        assertEquals("FW-7", ManufacturerProperties.firmwareVersion)
        ShadowSystemProperties.override("ro.product.build.version.firmware", "")
        ShadowSystemProperties.override("ro.build.version.incremental", "INC-9")
        assertEquals("INC-9", ManufacturerProperties.firmwareVersion)
        // The indexed get reads the same property directly.
        assertEquals("INC-9", SystemProperties["ro.build.version.incremental"])
    }
}
