/*
 * Launches the main activity under Robolectric and drives it from a simulated phone. A fresh
 * launch should show two "Déconnecté" status labels. The phone then connects and sends a
 * setRemoteDevice request and a setBluetoothState request. After that the test polls the screen
 * until the device name appears. It then checks that both labels read "Connecté", that the device
 * name and id are shown, and that the received actions are listed newest first.
 */
package com.dalrera.androidtv.rcuagent

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.dalrera.androidtv.librcuagent.ActionDataModel
import com.dalrera.androidtv.librcuagent.RequestMessage
import com.dalrera.androidtv.rcuagent.host.Host
import com.dalrera.androidtv.rcuagent.host.Phone
import com.dalrera.androidtv.rcuagent.rcuapp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Each call reads the compose tree again, so texts taken before the phone's requests must not
     * be reused after them.
     */
    private fun texts() = Host.screenTexts(compose)

    @Test
    fun launcherShowsTheAgentAndTheRemoteItServes() {
        // Keeps only the status labels: texts starting with "Déconnecté" or exactly "Connecté".
        // Two of them means two statuses are shown.
        assertEquals(listOf("Déconnecté", "Déconnecté"), texts().filter { it.startsWith("Déconnecté") || it == "Connecté" })

        val phone = Phone(compose.activity)
        // takeIf turns a false result from connect into null, so only a successful connect hands
        // awaitOnMain a non-null value.
        Host.awaitOnMain { phone.connect().takeIf { it } }
        // The deviceId "A1" and deviceName "Pixel" in this payload are the values the later
        // assertions look for on screen.
        phone.ask(RequestMessage("1", ActionDataModel.setRemoteDevice, """{"deviceId":"A1","deviceName":"Pixel"}"""))
        phone.ask(RequestMessage("2", ActionDataModel.setBluetoothState, "true"))
        // Waiting for "Pixel" makes the assertions below run only after the screen has recomposed
        // with the phone's data.
        Host.awaitOnMain { texts().takeIf { "Pixel" in it } }

        val texts = texts()
        assertEquals(listOf("Connecté", "Connecté"), texts.filter { it.startsWith("Déconnecté") || it == "Connecté" })
        // The end index is one past "A1" because subList excludes its end. This checks that each
        // label directly precedes its value.
        assertEquals(listOf("Appareil:", "Pixel", "End point ID:", "A1"), texts.subList(texts.indexOf("Appareil:"), texts.indexOf("A1") + 1))
        // Newest first
        assertEquals(listOf("setBluetoothState", "setRemoteDevice"), texts.filter { it.startsWith("set") })
    }
}
