/*
 * Checks SdmcMiddlewareApiDataServiceImpl, which binds to a test AssistService that Host installs,
 * and whose answers equal the generic service's when no assist service is present. Before each
 * test, box() sets an SDMC model, a Wi-Fi state and the assist service. The assist instance
 * records reboot requests and blocked ratings, so the tests read back what reached it. The tests
 * cover the Wi-Fi 2.4 GHz request, answers passed through from the service, a rebind after a
 * disconnect, rating conversion and the fallback.
 */
package com.welvelia.android.middleware

import android.app.Application
import android.media.tv.TvContentRating
import androidx.test.core.app.ApplicationProvider
import com.dalrera.androidtv.rcuagent.host.Host
import com.tellato.assist.command.Command
import com.tellato.assist.server.AssistService
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiCallback
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.SdmcMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.model.WiFi24ActivationChange
import com.welvelia.android.middleware.repository.middleware.model.WiFi24State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdmcMiddlewareTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The serial "FD0042" and firmware "V3.1.0" given here are what getDeviceSerialNumber and
     * getFirmwareVersion are expected to return.
     */
    private val assist = AssistService(application, "FD0042", "V3.1.0")
    private val callback = object : GenericMiddlewareApiCallback {
        override fun getFallBackDeviceId() = "fallback-id"
        override fun isOnConnectTv() = true
    }
    /**
     * Field initializers run when JUnit builds the test instance, before box(). The service
     * therefore exists before the model, the Wi-Fi state and the assist service are set.
     */
    private val service = SdmcMiddlewareApiDataServiceImpl(application, callback)

    @Before
    fun box() {
        // This is the model that ConnectTvDeviceTest maps to V3_SDMC.
        Host.setBoxModel("DV8945-KFS")
        Host.setWifi(application, true, "Home", -55)
        Host.installAssistService(application, assist)
    }

    @Test
    fun wifi24ActivationIsRequestedOnceAndReadBack() = Host.runIdling {
        assist.request(Command.COMMAND_IGNORE_WIFI_24G_ENABLE)
        // After the assist service is given this command, the first ACTIVATED request is expected
        // to return true and a repeated one false. The stored change then reads back as ACTIVATED
        // with true.
        assertEquals(true, service.requestWiFi24ActivationChange(WiFi24State.ACTIVATED))
        assertEquals(false, service.requestWiFi24ActivationChange(WiFi24State.ACTIVATED))
        assertEquals(WiFi24ActivationChange(WiFi24State.ACTIVATED, true), service.getWiFi24ActivationChange())
    }

    @Test
    fun answersComeFromTheAssistService() = Host.runIdling {
        assist.setDisplay("SAM", "QE55Q80", "7A12")
        assertEquals("SAM", service.getDisplayManufacturerName())
        // The quoted SSID here and the RSSI of -55 below match what box() set through
        // Host.setWifi, so they pass through the assist service from the Wi-Fi state.
        assertEquals(listOf("FD0042", "V3.1.0", "\"Home\""), listOf(service.getDeviceSerialNumber(), service.getFirmwareVersion(), service.getWiFiSSID()))
        assertEquals(-55 to true, service.getWiFiRSSI() to service.isWiFiEnabled())
        service.rebootDevice()
        assertEquals(1, assist.rebootRequests)

        // The binding drops and the service comes back, long after init was answered.
        val connection = shadowOf(application).boundServiceConnections.first()
        connection.onServiceDisconnected(null)
        connection.onServiceConnected(null, assist)
        service.rebootDevice()
        assertEquals(2, assist.rebootRequests)
    }

    @Test
    fun blockedRatingsReachTheService() = Host.runIdling {
        // The rating carries two sub-ratings, which are expected to reach the service in order;
        // joining them with a comma compares them in one string.
        val rating = TvContentRating.createRating("com.android.tv", "US_TV", "US_TV_PG", "US_TV_D", "US_TV_L")
        service.addBlockedRating(rating)
        val kept = assist.blockedRatings.single()
        assertEquals(
            listOf("com.android.tv", "US_TV", "US_TV_PG", "US_TV_D,US_TV_L"),
            listOf(kept.domain, kept.ratingSystem, kept.mainRating, kept.subRatings.joinToString(","))
        )
        // Removing the same rating empties the list, so removal matches the rating that was added.
        service.removeBlockedRating(rating)
        assertTrue(assist.blockedRatings.isEmpty())

        val withoutSubRatings = TvContentRating.createRating("com.android.tv", "FR_TV", "FR_TV_12")
        service.addBlockedRating(withoutSubRatings)
        // A rating without sub-ratings arrives with an empty, non-null sub-rating list.
        assertEquals(0, assist.blockedRatings.single().subRatings.size)
        service.removeBlockedRating(withoutSubRatings)
        assertTrue(assist.blockedRatings.isEmpty())
    }

    @Test
    fun withoutTheServiceEachCallGivesTheGenericAnswer() = Host.runIdling {
        // Passing null removes the assist service. The generic service, built with the same
        // application and callback, then gives the reference answers, compared call by call and
        // for the 2.4 GHz request.
        Host.installAssistService(application, null)
        val generic = GenericMiddlewareApiDataServiceImpl(application, callback)
        assertEquals(
            listOf(generic.getDeviceSerialNumber(), generic.getFirmwareVersion(), generic.getWiFiSSID(), generic.getWiFiRSSI(), generic.getDisplayProductCode(), generic.getWiFi24ActivationChange()),
            listOf(service.getDeviceSerialNumber(), service.getFirmwareVersion(), service.getWiFiSSID(), service.getWiFiRSSI(), service.getDisplayProductCode(), service.getWiFi24ActivationChange())
        )
        assertEquals(generic.requestWiFi24ActivationChange(WiFi24State.ACTIVATED), service.requestWiFi24ActivationChange(WiFi24State.ACTIVATED))
    }
}
