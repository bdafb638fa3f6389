package com.dalrera.androidtv.rcuagent.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import boxdrm.ShadowMediaDrm
import com.dalrera.androidtv.librcuagent.ActionDataModel
import com.dalrera.androidtv.librcuagent.ClientDevice
import com.dalrera.androidtv.librcuagent.RequestMessage
import com.dalrera.androidtv.rcuagent.RcuAgentApplication
import com.dalrera.androidtv.rcuagent.rcuapp.MainActivity
import com.dalrera.androidtv.rcuagent.repository.agent.dataservice.impl.AgentDataServiceImpl
import com.google.gson.Gson
import com.tellato.assist.server.AssistService
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command: runs the agent app in Robolectric, its host. The application comes from the
 * manifest and the launcher activity is started; the stand-ins are registered as installed apps;
 * the phone connects through the Nearby stand-in and sends the requests of a file, one
 * RequestMessage JSON a line. It prints each response (or that none came), the intents the launcher
 * received, the dashboard's texts, the reports the partner provider received and the trusted
 * devices, and writes a screenshot of the dashboard.
 *
 * Settings, each `--name value`: requests (file), model, product, ip, bt-name, bt-address, serial,
 * channel (broadcast after each getCurrentChannel request), screenshot (PNG path).
 */
fun main(args: Array<String>) {
    args.toList().chunked(2).forEach { (name, value) -> System.setProperty("agent." + name.removePrefix("--"), value) }
    val nativeGraphics = System.getProperty("os.arch") in setOf("amd64", "x86_64")
    if (nativeGraphics) System.setProperty("robolectric.graphicsMode", "NATIVE")
    else System.setProperty("agent.no-screenshot", "Robolectric's native graphics don't run on ${System.getProperty("os.arch")}: no screenshot")
    val result = JUnitCore.runClasses(AgentRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaDrm::class], qualifiers = "w960dp-h540dp-mdpi")
class AgentRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun setting(name: String, default: String): String = System.getProperty("agent.$name") ?: default

    @Test
    fun run() {
        val application = ApplicationProvider.getApplicationContext<RcuAgentApplication>()
        Host.setBoxModel(setting("model", "DV8945-KFS"), setting("product", ""))
        Host.setBluetooth(application, setting("bt-name", "Salon"), setting("bt-address", "AA:BB:CC:DD:EE:FF"))
        Host.setNetwork(application, NetworkCapabilities.TRANSPORT_ETHERNET, "fe80::1", setting("ip", "192.168.1.20"))
        val reports = Host.installReportProvider()
        Host.installAssistService(application, AssistService(application, setting("serial", "FD0123456789"), "V3.1.0"))
        Host.installBelvonorServer(application)

        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val phone = Phone(application, "Phone")
        Host.awaitOnMain { phone.connect().takeIf { it } }
        Host.awaitOnMain { phone.connected.takeIf { it } }
        println("Phone connected to \"${phone.advertisedName}\"")

        val requests = System.getProperty("agent.requests")?.let { File(it).readLines().filter { line -> line.isNotBlank() } } ?: emptyList()
        for (line in requests) {
            val request = Gson().fromJson(line, RequestMessage::class.java)
            phone.send(request)
            if (request.actionDataModel == ActionDataModel.getCurrentChannel) {
                Host.broadcastChannel(application, setting("channel", "7").toInt())
            }
            // Key actions are only logged: the agent sends no response to them.
            val response = runCatching { Host.awaitOnMain(2000) { phone.responses.firstOrNull { it.id == request.id } } }.getOrNull()
            println(if (response != null) "Response: " + Gson().toJson(response) else "No response to ${request.id} (${request.actionDataModel})")
            if (request.actionDataModel == ActionDataModel.setRemoteDevice) {
                // The agent answers first, then stores the device: wait until it is the connected one.
                val device = Gson().fromJson(request.body, ClientDevice::class.java)
                val agent = application.rcuAgentInjector.agentDataService
                Host.awaitOnMain { runBlocking { agent.currentDeviceConnected.first() }.takeIf { it == device } }
            }
        }

        println("Received by the launcher (${AgentDataServiceImpl.LAUNCHER_PACKAGE}):")
        shadowOf(application).broadcastIntents.filter { it.`package` == AgentDataServiceImpl.LAUNCHER_PACKAGE }.forEach { println("  broadcast ${it.data}") }
        generateSequence { shadowOf(application).nextStartedActivity }.filter { it.`package` == AgentDataServiceImpl.LAUNCHER_PACKAGE }.forEach { println("  activity started ${it.data}") }

        println("Dashboard:")
        Host.screenTexts(compose).forEach { println("  $it") }
        screenshot(scenario)

        phone.leave()
        Host.awaitOnMain { true }
        println("Reports received by the partner provider:")
        Host.reportedRows(reports).forEach { (type, bundle) -> println("  $type $bundle") }
        val devices = Host.runIdling { application.rcuAgentInjector.deviceStorageDataService.getAllDevice() }
        println("Trusted devices: $devices")
    }

    private fun screenshot(scenario: ActivityScenario<MainActivity>) {
        System.getProperty("agent.no-screenshot")?.let { println(it); return }
        val path = setting("screenshot", "target/dashboard.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: $path")
    }
}
