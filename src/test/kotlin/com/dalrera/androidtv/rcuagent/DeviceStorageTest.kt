/*
 * Checks the trusted-device storage taken from the application's injector. Adding a device whose
 * id is already stored replaces its name rather than adding a second row. Removal matches on the
 * id alone, whatever name is passed.
 */
package com.dalrera.androidtv.rcuagent

import androidx.test.core.app.ApplicationProvider
import com.dalrera.androidtv.rcuagent.host.Host
import com.dalrera.androidtv.rcuagent.repository.device.database.entity.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceStorageTest {
    /**
     * The storage comes from the real application injector, so it may hold rows this test did not
     * add; the assertion therefore filters to S1 and S2.
     */
    private val storage = ApplicationProvider.getApplicationContext<RcuAgentApplication>().rcuAgentInjector.deviceStorageDataService

    @Test
    fun trustedDevicesAreAddedReplacedByIdAndRemoved() = Host.runIdling {
        storage.addDevice(Device("S1", "Pixel"))
        storage.addDevice(Device("S2", "Galaxy"))
        // S1 is added again with a new name; the expected list holds a single S1 with "Pixel 8".
        storage.addDevice(Device("S1", "Pixel 8"))
        assertEquals(listOf(Device("S1", "Pixel 8"), Device("S2", "Galaxy")), storage.getAllDevice()!!.filter { it.deviceId in setOf("S1", "S2") }.sortedBy { it.deviceId })
        assertTrue(storage.checkIfSerialNumberExists("S2"))

        // The name passed here differs from the stored "Galaxy", yet S2 disappears, so removal
        // goes by deviceId.
        storage.removeDevice(Device("S2", "any name"))
        assertFalse(storage.checkIfSerialNumberExists("S2"))
        assertTrue(storage.checkIfSerialNumberExists("S1"))
    }
}
