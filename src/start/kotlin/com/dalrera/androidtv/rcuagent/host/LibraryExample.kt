/*
 * Runs the library example from a plain main: command-line pairs become example.* system
 * properties, JUnitCore runs LibraryExampleRun under Robolectric, and the exit code reports
 * whether that run passed. LibraryExampleRun reads each setting with a default and builds the
 * simulated box through Host: model, network, Wi-Fi, assist service, HDMI display, HDCP level,
 * serial properties and finally the Belvonor server. Only after that does it create the box
 * detection, the chosen middleware service, the network and manufacturer utilities and the four
 * Sgc clients, and print what each answers. The setup has to come first so that these reads see
 * it.
 */
package com.dalrera.androidtv.rcuagent.host

import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import belvonor.hardware.avio.hdmi.V1_3.IHdmi
import boxdrm.ShadowMediaDrm
import com.belvonor.connectTvApi.api.SgcBluetoothApi
import com.belvonor.connectTvApi.api.SgcDeviceApi
import com.belvonor.connectTvApi.api.SgcHdmiApi
import com.belvonor.connectTvApi.api.SgcWifiApi
import com.dalrera.androidtv.rcuagent.utils.ManufacturerProperties
import com.dalrera.androidtv.rcuagent.utils.NetworkHelpers
import com.tellato.assist.server.AssistService
import com.welvelia.android.middleware.repository.device.dataservice.impl.ConnectTvDeviceDataServiceImpl
import com.welvelia.android.middleware.repository.device.model.ConnectTvDevice
import com.welvelia.android.middleware.repository.middleware.dataservice.MiddlewareApiDataService
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.BelvonorMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiCallback
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.GenericMiddlewareApiDataServiceImpl
import com.welvelia.android.middleware.repository.middleware.dataservice.impl.SdmcMiddlewareApiDataServiceImpl
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The libraries' example, under Robolectric: for the box given on the command line it prints the
 * box detection, every answer of the middleware API the agent would pick, the agent's network and
 * manufacturer utilities, and the Belvonor client APIs bound to the server's stand-ins.
 *
 * Settings, each `--name value`: model, product, serial (the assist service's), transport
 * (wifi|ethernet), ip, wifi (on|off), ssid, rssi, frequency, edid (hex), monitor, manufacturer and
 * code (the assist service's display), definition,
 * modes (HAL indices, comma-separated), hdcp (a MediaDrm.HDCP_* level), csn, sn (serial
 * properties), bonded and nearby (Bluetooth addresses).
 */
fun main(args: Array<String>) {
    // Arguments are taken two at a time, so "--ssid Home" becomes the system property
    // example.ssid=Home. System properties are how the values reach LibraryExampleRun, which
    // JUnitCore creates on its own. An odd trailing argument leaves a one-element chunk, and
    // destructuring its missing second element throws IndexOutOfBoundsException.
    args.toList().chunked(2).forEach { (name, value) -> System.setProperty("example." + name.removePrefix("--"), value) }
    // runClasses runs the class synchronously and collects failures instead of throwing them, so
    // their traces are printed here.
    val result = JUnitCore.runClasses(LibraryExampleRun::class.java)
    result.failures.forEach { println(it.trace) }
    // The exit status is 0 only when the run had no failures and 1 otherwise; exitProcess also
    // ends any threads the run left alive.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * ShadowMediaDrm lets MediaDrm report the HDCP level that run() sets with setConnectedHdcpLevel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaDrm::class])
class LibraryExampleRun {
    private val application = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Falls back to the default only when the argument was not given at all; a value given
     * explicitly as empty is kept.
     */
    private fun setting(name: String, default: String): String = System.getProperty("example.$name") ?: default

    /**
     * Left-aligns the name in a 34-character column; a null value prints as "null".
     */
    private fun show(name: String, value: Any?) = println("  %-34s %s".format(name, value))

    @Test
    fun run() {
        // The same ip goes to both the active network and the Wi-Fi info, so the two report the
        // same address.
        val ip = setting("ip", "192.168.1.20")
        Host.setBoxModel(setting("model", "DV8945-KFS"), setting("product", ""))
        // Any transport other than exactly "wifi" selects Ethernet. The network gets the
        // link-local IPv6 address first and ip second, the layout under which BoxUtilitiesTest
        // expects IPv4 lookups to return the last address.
        Host.setNetwork(application, if (setting("transport", "wifi") == "wifi") NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_ETHERNET, "fe80::1", ip)
        // Wi-Fi is on only for the exact value "on". rssi and frequency go through toInt, so a
        // non-numeric value throws NumberFormatException and fails the run.
        Host.setWifi(application, setting("wifi", "on") == "on", setting("ssid", "Home"), setting("rssi", "-52").toInt(), setting("frequency", "5180").toInt(), ip)
        // The service is configured inside apply, so its display and audio format are already set
        // when Host installs it.
        Host.installAssistService(application, AssistService(application, setting("serial", "FD0123456789"), "V3.1.0").apply {
            setDisplay(setting("manufacturer", "DEL"), setting("monitor", "DELL U2720Q"), setting("code", "1234"))
            setAudioFormat("PCM")
        })
        // Each pair of hex digits becomes one byte: "FF" parses to 255, and toByte wraps that to
        // -1. With an odd-length string, the last chunk is a single digit and still parses as one
        // byte.
        val edid = setting("edid", "00FFFFFFFFFFFF0010AC3412").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // Items are trimmed, so "10, 17" gives [10, 17]. An empty value splits into one empty
        // string, which makes toInt throw.
        val modes = setting("modes", "10,17,22").split(",").map { it.trim().toInt() }.toIntArray()
        // The monitor setting is read here and in the assist display above, so a single --monitor
        // sets both.
        IHdmi.attach(IHdmi.Display(edid, setting("monitor", "DELL U2720Q"), setting("definition", "2160p60"), *modes))
        ShadowMediaDrm.setConnectedHdcpLevel(setting("hdcp", "5").toInt())
        // Unlike the other settings, csn and sn have no defaults. When they are not given, the
        // override is made with null, which BelvonorApiTest uses to clear a property.
        ShadowSystemProperties.override("ro.vendor.sgc.hw.csn", System.getProperty("example.csn"))
        ShadowSystemProperties.override("ro.vendor.sgc.hw.sn", System.getProperty("example.sn"))
        Host.installBelvonorServer(application)

        val box = ConnectTvDeviceDataServiceImpl()
        println("Box detection")
        show("getConnectTvDevice", box.getConnectTvDevice().let { "${it.shortType} (${it.model})" })
        show("getDeviceModel", box.getDeviceModel(application))
        // The four booleans are printed in the order: any ConnectTv, V1, V2, V3.
        show("isOnConnectTv / V1 / V2 / V3", listOf(box.isOnConnectTv(), box.isOnConnectTvV1(), box.isOnConnectTvV2(), box.isOnConnectTvV3()))
        show("isDalreraRemoteAppCompatible", box.isDalreraRemoteAppCompatible())
        show("isMulticastCbsCompatible", box.isMulticastCbsCompatible())

        // The fallback device id is empty, and isOnConnectTv defers to the box detection above.
        val callback = object : GenericMiddlewareApiCallback {
            override fun getFallBackDeviceId() = ""
            override fun isOnConnectTv() = box.isOnConnectTv()
        }
        // As the agent picks it
        val middleware: MiddlewareApiDataService = when (box.getConnectTvDevice()) {
            // The when is used as an expression, so it must cover every ConnectTvDevice case. The
            // class name printed below shows which branch the detected box took.
            ConnectTvDevice.V1, ConnectTvDevice.V2, ConnectTvDevice.V3_SDMC -> SdmcMiddlewareApiDataServiceImpl(application, callback)
            ConnectTvDevice.V3_BELVONOR -> BelvonorMiddlewareApiDataServiceImpl(application, callback)
            is ConnectTvDevice.Other -> GenericMiddlewareApiDataServiceImpl(application, callback)
        }
        println("Middleware API (${middleware.javaClass.simpleName})")
        Host.runIdling {
            show("isTvSetupComplete", middleware.isTvSetupComplete())
            show("getDeviceSerialNumber", middleware.getDeviceSerialNumber())
            show("getFirmwareVersion", middleware.getFirmwareVersion())
            show("getHDCPProtectionLevel", middleware.getHDCPProtectionLevel())
            show("getDisplayManufacturerName", middleware.getDisplayManufacturerName())
            show("getDisplayProductName", middleware.getDisplayProductName())
            show("getDisplayProductCode", middleware.getDisplayProductCode())
            show("getDisplayResolutions", middleware.getDisplayResolutions(application))
            show("getTvContentRatingSystemList", middleware.getTvContentRatingSystemList())
            show("getWiFi24ActivationChange", middleware.getWiFi24ActivationChange())
            show("isWiFiEnabled", middleware.isWiFiEnabled())
            show("getWiFiSSID", middleware.getWiFiSSID())
            show("getWiFiRSSI", middleware.getWiFiRSSI())
            (middleware as? SdmcMiddlewareApiDataServiceImpl)?.let { show("getAudioOutPutStatus", it.getAudioOutPutStatus()) }
        }

        println("NetworkHelpers and ManufacturerProperties")
        show("isNetworkAvailable", NetworkHelpers.isNetworkAvailable(application))
        show("isWifiConnected / isEthernetConnected", NetworkHelpers.isWifiConnected(application) to NetworkHelpers.isEthernetConnected(application))
        show("isWifiEnabled", NetworkHelpers.isWifiEnabled(application))
        show("getWiFiSSID / getWiFiRssi", NetworkHelpers.getWiFiSSID(application) to NetworkHelpers.getWiFiRssi(application))
        show("getActiveIpAddress (IPv4 / other)", NetworkHelpers.getActiveIpAddress(application, true) to NetworkHelpers.getActiveIpAddress(application, false))
        show("getWifiIpAddress", NetworkHelpers.getWifiIpAddress(application))
        // The channel is derived from the frequency setting; BoxUtilitiesTest expects the default
        // 5180 to give channel 36.
        show("getWifiChannel", NetworkHelpers.getWifiChannel(application))
        show("getWlan0MacAddress / getEth0MacAddress", NetworkHelpers.getWlan0MacAddress() to NetworkHelpers.getEth0MacAddress())
        show("serialNumber", ManufacturerProperties.serialNumber)
        show("firmwareVersion", ManufacturerProperties.firmwareVersion)

        // The adapter is enabled and given its bonded and nearby devices before SgcBluetoothApi is
        // created, in the same order BelvonorApiTest uses.
        val adapter = application.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        // Each of bonded and nearby takes a single address. Without --bonded, no bonded devices
        // are set here.
        System.getProperty("example.bonded")?.let { shadowOf(adapter).setBondedDevices(setOf(ShadowBluetoothDevice.newInstance(it))) }
        // The scan result has no scan record, an RSSI of -40 and timestamp 0.
        System.getProperty("example.nearby")?.let { shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(ShadowBluetoothDevice.newInstance(it), null, -40, 0L)) }
        val hdmi = SgcHdmiApi(application)
        val wifi = SgcWifiApi(application)
        val device = SgcDeviceApi(application)
        val bluetooth = SgcBluetoothApi(application)
        // The block gives null until all four clients report connected, because takeIf turns false
        // into null; awaitOnMain keeps waiting while it gets null.
        Host.awaitOnMain { (hdmi.isConnected && wifi.isConnected && device.isConnected && bluetooth.isConnected).takeIf { it } }
        println("Belvonor client APIs")
        show("SgcHdmiApi.getHDCPProtectionLevel", hdmi.hdcpProtectionLevel)
        // The EDID is printed as uppercase hex, two digits per byte. A null EDID prints as null
        // through the safe call.
        show("SgcHdmiApi.getRawEdid", hdmi.rawEdid?.joinToString("") { "%02X".format(it) })
        show("SgcHdmiApi manufacturer / code", hdmi.displayManufacturerName to hdmi.displayProductCode)
        show("SgcHdmiApi.getDisplayProductName", hdmi.displayProductName)
        show("SgcHdmiApi.getHdmidefinition", hdmi.hdmidefinition)
        // toList makes the modes print as their elements rather than as an array reference.
        show("SgcHdmiApi.getSupportedModes", hdmi.supportedModes?.toList())
        show("SgcHdmiApi.isHdmiCecEnabled", hdmi.isHdmiCecEnabled)
        show("SgcDeviceApi.getDeviceSerialNumber", device.deviceSerialNumber)
        show("SgcDeviceApi.getFirmwareVersion", device.firmwareVersion)
        show("SgcWifiApi connected / enabled", wifi.isWifiConnected to wifi.isWifiEnabled)
        show("SgcWifiApi SSID / RSSI", wifi.wiFiSSID to wifi.wiFiRSSI)
        // The BT scan is started before its results are read, the same order BelvonorApiTest
        // checks.
        bluetooth.startScanBT()
        show("SgcBluetoothApi.getScanResultsBT", bluetooth.scanResultsBT?.map { it.address })
        show("SgcBluetoothApi.getPairedDevicesBT", bluetooth.pairedDevicesBT?.map { it.address })
    }
}
