/*
 * Tests the four Belvonor client APIs (HDMI, Wi-Fi, device, Bluetooth) against the server Host
 * installs. Robolectric shadows supply the display, MediaDrm, WifiManager, system properties,
 * PowerManager and Bluetooth adapter. Each test builds the state it needs, creates a client and
 * waits through Host.awaitOnMain until the client reports connected. It then checks the client's
 * getters and setters, calls destroyObject and checks that no service binding is left. Before
 * every test, box() attaches the display, sets the HDCP level and installs the server, in that
 * order.
 */
package com.belvonor

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.media.MediaDrm
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import belvonor.hardware.avio.hdmi.V1_3.IHdmi
import boxdrm.ShadowMediaDrm
import com.belvonor.connectTvApi.api.SgcBluetoothApi
import com.belvonor.connectTvApi.api.SgcBluetoothDevice
import com.belvonor.connectTvApi.api.SgcDeviceApi
import com.belvonor.connectTvApi.api.SgcHdmiApi
import com.belvonor.connectTvApi.api.SgcWifiApi
import com.belvonor.connectTvApi.utils.ApiConstant
import com.belvonor.connectTvApi.utils.HDCPEnforcement
import com.dalrera.androidtv.rcuagent.host.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

/** The four client APIs, bound to the Belvonor server's stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaDrm::class])
class BelvonorApiTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()

    companion object {
        /** An EDID whose bytes 8 to 11 are the vendor DEL and the product code 0x1234. */
        val EDID = ByteArray(128).also {
            // copyInto writes the 12-byte header from index 0 and leaves the other 116 bytes zero.
            // 0xAC needs toByte because it exceeds Byte.MAX_VALUE, while -1 supplies the 0xFF
            // header bytes.
            byteArrayOf(0, -1, -1, -1, -1, -1, -1, 0, 0x10, 0xAC.toByte(), 0x34, 0x12).copyInto(it)
        }
    }

    @Before
    fun box() {
        // The HAL mode indices 10, 17 and 22 are expected back from supportedModes as 4, 128 and
        // 576.
        IHdmi.attach(IHdmi.Display(EDID, "DELL U2720Q", "2160p60", 10, 17, 22))
        ShadowMediaDrm.setConnectedHdcpLevel(MediaDrm.HDCP_V2_2)
        Host.installBelvonorServer(application)
    }

    @Test
    fun hdmiApiAnswersFromTheDisplay() {
        // Collects every context passed to onServiceConnected, so the test can check there was
        // exactly one call.
        val connected = mutableListOf<Context>()
        val hdmi = SgcHdmiApi(application)
        hdmi.registerServerCallback(object : SgcHdmiApi.ServerHandlerCallback {
            override fun onServiceConnected(context: Context) { connected.add(context) }
            override fun onServiceDisconnected(context: Context) {}
        })
        Host.awaitOnMain { hdmi.isConnected.takeIf { it } }
        // Exactly one connect callback arrived, and it carried the application context.
        assertEquals(listOf<Context>(application), connected)

        // The product code comes from bytes 10 and 11, 0x34 then 0x12, read with the second byte
        // high, which gives "1234".
        assertEquals(listOf("DEL", "1234", "DELL U2720Q", "2160p60"),
            listOf(hdmi.displayManufacturerName, hdmi.displayProductCode, hdmi.displayProductName, hdmi.hdmidefinition))
        assertArrayEquals(EDID, hdmi.rawEdid)
        assertArrayEquals(intArrayOf(4, 128, 576), hdmi.supportedModes)
        assertEquals(HDCPEnforcement.HDCP_V2_2, hdmi.hdcpProtectionLevel)
        // CEC is switched off and then on again, so both setter directions are checked rather than
        // a default value.
        hdmi.setHdmiCec(false)
        assertFalse(hdmi.isHdmiCecEnabled)
        hdmi.setHdmiCec(true)
        assertTrue(hdmi.isHdmiCecEnabled)
        hdmi.destroyObject()
        // destroyObject has to leave no bound service connection behind.
        assertTrue(shadowOf(application).boundServiceConnections.isEmpty())
    }

    @Test
    fun wifiApiAnswersFromWifiManager() {
        Host.setWifi(application, true, "Home", -48)
        val wifi = SgcWifiApi(application)
        Host.awaitOnMain { wifi.isConnected.takeIf { it } }
        // The SSID is expected in quotes, as WifiInfo reports it.
        assertEquals(listOf<Any>(true, true, "\"Home\"", -48), listOf(wifi.isWifiConnected, wifi.isWifiEnabled, wifi.wiFiSSID, wifi.wiFiRSSI))
        // setWiFiEnabled(false) reports success, and disabling Wi-Fi also makes isWifiConnected
        // false.
        assertTrue(wifi.setWiFiEnabled(false))
        assertFalse(wifi.isWifiEnabled)
        assertFalse(wifi.isWifiConnected)
        wifi.destroyObject()
        assertTrue(shadowOf(application).boundServiceConnections.isEmpty())
    }

    @Test
    fun deviceApiSerialFallsBackAndRebootReachesPowerManager() {
        // This incremental build version is the firmware version checked below.
        ShadowBuild.setVersionIncremental("inc-42")
        val device = SgcDeviceApi(application)
        Host.awaitOnMain { device.isConnected.takeIf { it } }
        // The serial falls back in turn: ro.vendor.sgc.hw.csn, then ro.vendor.sgc.hw.sn, then
        // "unknown". Overriding a property with null removes it.
        ShadowSystemProperties.override("ro.vendor.sgc.hw.csn", "CSN-1")
        ShadowSystemProperties.override("ro.vendor.sgc.hw.sn", "SN-1")
        assertEquals("CSN-1", device.deviceSerialNumber)
        ShadowSystemProperties.override("ro.vendor.sgc.hw.csn", null)
        assertEquals("SN-1", device.deviceSerialNumber)
        ShadowSystemProperties.override("ro.vendor.sgc.hw.sn", null)
        assertEquals("unknown", device.deviceSerialNumber)
        assertEquals("inc-42", device.firmwareVersion)

        device.rebootDevice(application)
        // The shadow PowerManager counts reboots, and rebootDevice must cause exactly one.
        assertEquals(1, shadowOf(application.getSystemService(android.os.PowerManager::class.java)).timesRebooted)
        device.destroyObject()
        assertTrue(shadowOf(application).boundServiceConnections.isEmpty())
    }

    @Test
    fun bluetoothApiScansPairsAndReportsBleResults() {
        val adapter = application.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val bonded = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(adapter).setBondedDevices(setOf(bonded))
        val remote = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB").also { shadowOf(it).setName("Remote") }
        // One LE scan result for the named remote, with RSSI -40, is queued before the client
        // exists.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(remote, null, -40, 0L))

        val bluetooth = SgcBluetoothApi(application)
        // Copies are sent, so scanCallback itself stays without extras for the receiver check at
        // the end.
        val scanCallback = Intent(ApiConstant.BLE_SCAN_CALLBACK)
        // This scan-failure broadcast is sent and idled before any BLE callback is registered.
        application.sendBroadcast(Intent(scanCallback).putExtra("function", "onServerScanFailed"))
        shadowOf(Looper.getMainLooper()).idle()
        val bleResults = mutableListOf<SgcBluetoothDevice>()
        bluetooth.registerBleScanCallback(object : SgcBluetoothApi.SGCBleScanCallback {
            override fun onScanResult(callbackType: Int, result: ScanResult, sgcBluetoothDevice: SgcBluetoothDevice) { bleResults.add(sgcBluetoothDevice) }
            override fun onBatchScanResults(results: List<ScanResult>) {}
            override fun onScanFailed(errorCode: Int) {}
        })
        Host.awaitOnMain { bluetooth.isConnected.takeIf { it } }

        // After startScanBT, the scan results hold the queued LE result's address and the paired
        // list holds the bonded address.
        bluetooth.startScanBT()
        assertEquals(listOf("66:77:88:99:AA:BB"), bluetooth.scanResultsBT.map { it.address })
        assertEquals(listOf("00:11:22:33:44:55"), bluetooth.pairedDevicesBT.map { it.address })

        bluetooth.setScanBLE(listOf(ScanFilter.Builder().setDeviceAddress("66:77:88:99:AA:BB").build()), 10_000)
        bluetooth.startScanBLE()
        // singleOrNull waits until exactly one BLE result has been delivered.
        Host.awaitOnMain { bleResults.singleOrNull() }
        assertEquals("Remote" to "66:77:88:99:AA:BB", bleResults.single().name to bleResults.single().address)

        // setCreatedBond(true) makes the shadow's createBond succeed, so pairDevice can return
        // true.
        shadowOf(remote).setCreatedBond(true)
        assertTrue(bluetooth.pairDevice(remote))
        assertTrue(bluetooth.isPaired(remote))
        val bondChanged = Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        application.sendBroadcast(Intent(bondChanged).putExtra(BluetoothDevice.EXTRA_DEVICE, remote).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        shadowOf(Looper.getMainLooper()).idle()
        // Once a BOND_BONDED broadcast for the device is handled, no receiver for bond-state
        // changes may remain registered.
        assertFalse(shadowOf(application).hasReceiverForIntent(bondChanged))
        // Unpairing must return true and leave the device at BOND_NONE.
        assertTrue(bluetooth.UnpairDevice(remote))
        assertEquals(BluetoothDevice.BOND_NONE, remote.bondState)
        assertFalse(bluetooth.isPaired(remote))

        bluetooth.destroyObject()
        // After destroyObject, neither the scan-callback receiver nor any service binding remains.
        assertFalse(shadowOf(application).hasReceiverForIntent(scanCallback))
        assertTrue(shadowOf(application).boundServiceConnections.isEmpty())
    }
}
