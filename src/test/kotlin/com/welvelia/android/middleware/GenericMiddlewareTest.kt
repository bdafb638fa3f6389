/*
 * Checks GenericMiddlewareApiDataServiceImpl against Robolectric's Android services. Wi-Fi answers
 * follow the state Host sets, and the HDCP level follows the ShadowMediaDrm registered in @Config.
 * Setup completion follows a secure setting, and display, firmware and serial come from the
 * platform. The callback supplies a fallback id and whether the box counts as Connect TV, which
 * decides where the serial comes from.
 */
package com.welvelia.android.middleware

import android.content.Context
import android.graphics.Point
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import boxdrm.ShadowMediaDrm
import com.dalrera.androidtv.rcuagent.host.Host
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiCallback
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.model.HDCPEnforcement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaDrm::class])
class GenericMiddlewareTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Builds a new service on each call with an anonymous callback. Here onConnectTv decides
     * whether getDeviceSerialNumber returns the Build serial or "fallback-id".
     */
    private fun service(onConnectTv: Boolean) = GenericMiddlewareApiDataServiceImpl(context, object : GenericMiddlewareApiCallback {
        override fun getFallBackDeviceId() = "fallback-id"
        override fun isOnConnectTv() = onConnectTv
    })

    @Test
    fun wifiAnswersFromWifiManagerWithTheRssiArtifactAsNull() = runBlocking {
        val service = service(false)
        Host.setWifi(context, true, "Home", -60)
        // The SSID is expected with surrounding quotes and the RSSI of -60 unchanged.
        assertEquals(Triple(true, "\"Home\"", -60), Triple(service.isWiFiEnabled(), service.getWiFiSSID(), service.getWiFiRSSI()))
        Host.setWifi(context, true, "Home", -127)
        // An RSSI of -127 is expected to come back as null, unlike -60, which passes through.
        assertNull(service.getWiFiRSSI())

        // setWiFiEnabled is expected to return null, yet the next assertion shows Wi-Fi was
        // switched off.
        assertNull(service.setWiFiEnabled(false))
        assertEquals(false, service.isWiFiEnabled())
    }

    @Test
    fun hdcpLevelFollowsTheDrm() = runBlocking {
        ShadowMediaDrm.setConnectedHdcpLevel(MediaDrm.HDCP_V2_2)
        // HDCP_V2_2 from the DRM maps to the matching HDCPEnforcement value, while
        // HDCP_LEVEL_UNKNOWN maps to HDCP_NONE.
        assertEquals(HDCPEnforcement.HDCP_V2_2, service(false).getHDCPProtectionLevel())
        ShadowMediaDrm.setConnectedHdcpLevel(MediaDrm.HDCP_LEVEL_UNKNOWN)
        assertEquals(HDCPEnforcement.HDCP_NONE, service(false).getHDCPProtectionLevel())
    }

    @Test
    fun setupDisplayFirmwareAndSerial() = runBlocking {
        val service = service(true)
        // Setup reads as incomplete until the secure setting "tv_user_setup_complete" is written
        // as 1.
        assertEquals(false, service.isTvSetupComplete())
        Settings.Secure.putInt(context.contentResolver, "tv_user_setup_complete", 1)
        assertEquals(true, service.isTvSetupComplete())

        val metrics = context.resources.displayMetrics
        // The resolution is expected to equal the width and height of the context's display
        // metrics. A null context gives null instead of failing.
        assertEquals(Point(metrics.widthPixels, metrics.heightPixels), service.getDisplayResolutions(context))
        assertNull(service.getDisplayResolutions(null))
        // The firmware version is Build.VERSION.RELEASE and INCREMENTAL joined by a hyphen.
        assertEquals("${Build.VERSION.RELEASE}-${Build.VERSION.INCREMENTAL}", service.getFirmwareVersion())

        // With onConnectTv true the Build serial set here is returned. With false the callback's
        // fallback id is returned, even though a serial is set.
        ShadowBuild.setSerial("SER-1")
        assertEquals("SER-1", service.getDeviceSerialNumber())
        assertEquals("fallback-id", service(false).getDeviceSerialNumber())
    }
}
