package com.dalrera.androidtv.rcuagent.host

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.belvonor.connectTvApi.server.BluetoothService
import com.belvonor.connectTvApi.server.DeviceService
import com.belvonor.connectTvApi.server.HdmiService
import com.belvonor.connectTvApi.server.WifiService
import com.dalrera.androidtv.rcuagent.report.ReportContentProviderContract
import com.tellato.assist.server.AssistService
import com.welvelia.partner_api.ReportProvider
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The box around the agent under Robolectric, its host: the box's settings, and the other apps'
 * stand-ins (stubs/) registered the way Android finds an installed app's provider or service.
 * Shared by the start command, the library example and the tests.
 */
object Host {
    val ASSIST_SERVICE = ComponentName("com.tellato.sdmcservicehelper", "com.tellato.assist.server.AssistService")
    const val BELVONOR_SERVER = "com.belvonor.connectTvApi.server"

    /** Build.MODEL / Build.PRODUCT of the box; read once by the box detection. */
    fun setBoxModel(model: String, product: String = "") {
        ShadowBuild.setModel(model)
        ShadowBuild.setProduct(product)
    }

    fun setBluetooth(context: Context, name: String, address: String) {
        Settings.Secure.putString(context.contentResolver, "bluetooth_name", name)
        Settings.Secure.putString(context.contentResolver, "bluetooth_address", address)
    }

    /** The active network: its transport and its link addresses (the first is the box's IPv6). */
    fun setNetwork(context: Context, transport: Int, vararg addresses: String) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivityManager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivityManager).setNetworkCapabilities(network, capabilities)
        val linkProperties = LinkProperties()
        addresses.forEach { linkProperties.addLinkAddress(LinkAddress(InetAddress.getByName(it), if (':' in it) 64 else 24)) }
        shadowOf(connectivityManager).setLinkProperties(network, linkProperties)
    }

    fun setWifi(context: Context, enabled: Boolean, ssid: String? = null, rssi: Int = -127, frequency: Int = 0, ip: String? = null) {
        val wifiManager = context.applicationContext.getSystemService(WifiManager::class.java)!!
        wifiManager.isWifiEnabled = enabled
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).apply {
            setSSID(ssid)
            setRssi(rssi)
            setFrequency(frequency)
            setNetworkId(if (ssid != null) 1 else -1)
            ip?.let { setInetAddress(InetAddress.getByName(it)) }
        }
        shadowOf(wifiManager).setConnectionInfo(wifiInfo)
    }

    fun installReportProvider(): ReportProvider =
        Robolectric.buildContentProvider(ReportProvider::class.java).create(ReportProvider.AUTHORITY).get()

    /** The (type, bundle) rows the report provider received, oldest first. */
    fun reportedRows(reports: ReportProvider): List<Pair<String, String>> =
        reports.query(Uri.parse(ReportContentProviderContract.GENERIC_CONTENT_URI), null, null, null, null)!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(1) to cursor.getString(2) else null }.toList()
        }

    /** Every text on screen, in the Compose semantics tree's order. */
    fun screenTexts(compose: ComposeTestRule): List<String> {
        compose.waitForIdle()
        return compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
    }

    /** Registers the assist service; null leaves it not installed, so binding to it fails. */
    fun installAssistService(application: Application, service: AssistService?) {
        if (service == null) {
            shadowOf(application).declareComponentUnbindable(ASSIST_SERVICE)
        } else {
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                Intent().setComponent(ASSIST_SERVICE), ASSIST_SERVICE, service
            )
        }
    }

    /** Registers the Belvonor server app's four services under the actions its clients bind to. */
    fun installBelvonorServer(application: Application) {
        register(application, "com.belvonor.device.HdmiManager", HdmiService(application))
        register(application, "com.belvonor.device.WifiManager", WifiService(application))
        register(application, "com.belvonor.device.DeviceManager", DeviceService(application))
        register(application, "com.belvonor.device.BluetoothManager", BluetoothService(application))
    }

    private fun register(application: Application, action: String, service: IBinder) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(BELVONOR_SERVER), ComponentName(BELVONOR_SERVER, service.javaClass.name), service
        )
    }

    /** The tuner's broadcast of the current channel, once the agent listens for it. */
    fun broadcastChannel(application: Application, channel: Int) {
        val intent = Intent(Intent.ACTION_SEND).putExtra("current_channel", channel)
        awaitOnMain { shadowOf(application).hasReceiverForIntent(intent).takeIf { it } }
        application.sendBroadcast(intent)
    }

    /** Runs the main looper until [condition] gives a value; the agent's work runs off it. */
    fun <T> awaitOnMain(timeoutMillis: Long = 5000, condition: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
            Thread.sleep(5)
        }
    }

    /** Runs [block] off the main thread (Room, bound services) while the main looper turns. */
    fun <T> runIdling(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        awaitOnMain { result.isCompleted.takeIf { it } }
        return runBlocking { result.await() }
    }
}
