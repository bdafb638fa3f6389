/*
 * Tests the RCU agent end to end. A Phone connects over Nearby to the agent's advertised service
 * and sends RequestMessages. The tests check the responses, the agent's state flows, stored
 * devices, report rows, and the broadcasts or activities the agent starts. box() sets the box
 * model, Bluetooth name and address, an Ethernet network, a report provider and the assist service
 * before it starts advertising. The agent is lazy, so it is built only after that setup.
 */
package com.dalrera.androidtv.rcuagent

import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dalrera.androidtv.librcuagent.ActionDataModel
import com.dalrera.androidtv.librcuagent.ClientDevice
import com.dalrera.androidtv.librcuagent.RequestMessage
import com.dalrera.androidtv.librcuagent.RequestStatus
import com.dalrera.androidtv.librcuagent.StbDevice
import com.dalrera.androidtv.rcuagent.host.Host
import com.dalrera.androidtv.rcuagent.host.Phone
import com.dalrera.androidtv.rcuagent.repository.agent.model.ConnectionStatus
import com.dalrera.androidtv.rcuagent.utils.NetworkHelpers
import com.google.gson.Gson
import com.tellato.assist.server.AssistService
import com.welvelia.partner_api.ReportProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The agent on an SDMC box (serial from the assist service), with the phone on the Nearby
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AgentRequestsTest {
    private val application = ApplicationProvider.getApplicationContext<RcuAgentApplication>()
    private lateinit var reports: ReportProvider
    /**
     * First touched by startAdvertising in box(), after Host has set up the box.
     */
    private val agent by lazy { application.rcuAgentInjector.agentDataService }
    /**
     * The main phone is named "Pixel"; other tests create extra Phone instances where they need
     * them.
     */
    private val phone by lazy { Phone(application, "Pixel") }

    @Before
    fun box() {
        Host.setBoxModel("DV8945-KFS")
        Host.setBluetooth(application, "Salon", "AA:BB:CC:DD:EE:FF")
        Host.setNetwork(application, NetworkCapabilities.TRANSPORT_ETHERNET, "fe80::1", "192.168.1.20")
        reports = Host.installReportProvider()
        // The serial FD0042 shows up in the advertised name and in the getDevice answer.
        Host.installAssistService(application, AssistService(application, "FD0042", "V3.1.0"))
        agent.startAdvertising()
    }

    private fun connectedPhone(): Phone {
        // Retries until connect returns true, which happens once something advertises the service
        // id.
        Host.awaitOnMain { phone.connect().takeIf { it } }
        return phone
    }

    /**
     * first() takes a single snapshot of the current connection state.
     */
    private fun state() = runBlocking { agent.connectionState.first() }


    @Test
    fun connectionStatesReachTheAgentAndTheReports() {
        connectedPhone()
        // The advertised name is the Bluetooth name and the serial joined by a comma.
        assertEquals("Salon,FD0042", phone.advertisedName)
        assertEquals(ConnectionStatus.Connected, state())
        phone.leave()
        assertEquals(ConnectionStatus.Disconnected, state())
        // Each connection-state change becomes an APP report row with a JSON key and value, in the
        // order the changes happened.
        assertEquals(
            listOf("APP" to """{"key":"connection_state","value":"Connected"}""", "APP" to """{"key":"connection_state","value":"Disconnected"}"""),
            Host.reportedRows(reports)
        )

        Phone(application).connect(Phone.Answer.REJECT)
        assertEquals(ConnectionStatus.Reject, state())
        // WAIT leaves the request pending, so leaving at that point yields Failed with this
        // message.
        Phone(application).apply { connect(Phone.Answer.WAIT); leave() }
        assertTrue((state() as ConnectionStatus.Failed).failureType.contains("left before the connection was accepted"))

        agent.stopAdvertising()
        // Once advertising stops, requestConnection returns no endpoint, so connect returns false.
        assertFalse(Phone(application).connect())
    }

    @Test
    fun getDeviceAnswersTheBoxIdentity() {
        val response = connectedPhone().ask(RequestMessage("d1", ActionDataModel.getDevice, null))
        assertEquals(RequestStatus.OK, response.status)
        // A missing MAC address is expected as an empty string.
        assertEquals(
            StbDevice("FD0042", "192.168.1.20", NetworkHelpers.getWlan0MacAddress() ?: "", NetworkHelpers.getEth0MacAddress() ?: "", "AA:BB:CC:DD:EE:FF", "Salon"),
            Gson().fromJson(response.body, StbDevice::class.java)
        )
    }

    @Test
    fun getCurrentChannelAnswersTheTunersBroadcast() {
        // The response can only arrive after the channel broadcast, so the request is sent without
        // waiting.
        connectedPhone().send(RequestMessage("c1", ActionDataModel.getCurrentChannel, null))
        Host.broadcastChannel(application, 42)
        val response = Host.awaitOnMain { phone.responses.firstOrNull { it.id == "c1" } }
        assertEquals("42", response.body)
        assertEquals(RequestStatus.OK, response.status)
        // Waits until the agent unregisters its receiver for the channel broadcast after
        // answering.
        Host.awaitOnMain { shadowOf(application).hasReceiverForIntent(Intent(Intent.ACTION_SEND)).not().takeIf { it } }

        phone.send(RequestMessage("c2", ActionDataModel.getCurrentChannel, null))
        Host.broadcastChannel(application, 43)
        Host.awaitOnMain { phone.responses.firstOrNull { it.id == "c2" } }
        // A second request is answered from the new broadcast, and responses keep their arrival
        // order.
        assertEquals(listOf("c1" to "42", "c2" to "43"), phone.responses.map { it.id to it.body })
    }

    @Test
    fun setRemoteDeviceStoresTheTrustedDevice() {
        val response = connectedPhone().ask(RequestMessage("r1", ActionDataModel.setRemoteDevice, """{"deviceId":"P7","deviceName":"Pixel 7"}"""))
        assertEquals("r1" to RequestStatus.OK, response.id to response.status)
        // The current-device flow is updated after the response is sent, so the test waits for it.
        Host.awaitOnMain { runBlocking { agent.currentDeviceConnected.first() }.takeIf { it == ClientDevice("P7", "Pixel 7") } }
        assertTrue(Host.runIdling { application.rcuAgentInjector.deviceStorageDataService.checkIfSerialNumberExists("P7") })
    }

    @Test
    fun setDeeplinkBroadcastsLauncherLinksAndStartsOthers() {
        connectedPhone().ask(RequestMessage("l1", ActionDataModel.setDeeplink, """{"uri":"gen8://apps/launch/x"}"""))
        // A launcher link is broadcast to the launcher package and starts no activity.
        val broadcast = shadowOf(application).broadcastIntents.single { it.`package` == "com.welvelia.androidtv.launcher" }
        assertEquals(Uri.parse("gen8://apps/launch/x"), broadcast.data)
        assertNull(shadowOf(application).nextStartedActivity)

        val response = phone.ask(RequestMessage("l2", ActionDataModel.setDeeplink, """{"uri":"https://example.org/tv"}"""))
        assertEquals(RequestStatus.OK, response.status)
        val started = shadowOf(application).nextStartedActivity
        assertEquals(Uri.parse("https://example.org/tv"), started.data)
        // Other URIs start an activity, which from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun everyRequestIsLoggedAndOtherActionsGetNoAnswer() {
        connectedPhone().ask(RequestMessage("v1", ActionDataModel.getVersion, null))
        // setHome is sent without waiting. Both requests are logged, but only getVersion gets a
        // response.
        phone.send(RequestMessage("h1", ActionDataModel.setHome, null))
        assertEquals(listOf("v1", "h1"), runBlocking { agent.actionHistoryList.first() }.map { it.id })
        assertEquals(listOf("v1"), phone.responses.map { it.id })
    }
}
