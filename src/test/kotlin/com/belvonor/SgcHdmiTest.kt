/*
 * Tests SgcHdmi directly against whatever display is attached to IHdmi. It checks how the EDID
 * yields the vendor letters and the product code, and how HAL mode indices become sorted modes.
 * Each check is repeated with no display attached, after IHdmi.attach(null). A fresh SgcHdmi is
 * created after every attach.
 */
package com.belvonor

import belvonor.hardware.avio.hdmi.V1_3.IHdmi
import com.belvonor.sgcapi.HdmiTypes
import com.belvonor.sgcapi.SgcHdmi
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SgcHdmiTest {

    @Test
    fun edidGivesTheVendorLettersAndTheProductCodeHighByteFirst() {
        // 0x4C2D: 10011 00001 01101 is S, A, M; product code bytes 0x0F 0xA1 read 0xA10F
        val edid = ByteArray(128).also { byteArrayOf(0x4C, 0x2D, 0x0F, 0xA1.toByte()).copyInto(it, 8) }
        IHdmi.attach(IHdmi.Display(edid, "QE55", "1080p60"))
        val hdmi = SgcHdmi()
        assertEquals("SAM" to "A10F", hdmi.displayManufacturerName to hdmi.displayProductCode)

        // With no display, the manufacturer reads "Unknown" and the product code is null.
        IHdmi.attach(null)
        val none = SgcHdmi()
        assertEquals("Unknown", none.displayManufacturerName)
        assertNull(none.displayProductCode)
    }

    @Test
    fun halModeIndicesMapToModesSortedWithUnknownFirst() {
        // Five indices are expected to give five modes in ascending order, with MODE_UNKNOWN
        // first. With no display, the result is an empty array rather than null.
        IHdmi.attach(IHdmi.Display(ByteArray(128), "TV", "2160p60", 0, 22, 99, 14, 1))
        assertArrayEquals(
            intArrayOf(HdmiTypes.MODE_UNKNOWN, HdmiTypes.MODE_576P, HdmiTypes.MODE_1080P_24HZ, HdmiTypes.MODE_3840x2160P_60HZ, HdmiTypes.MODE_4096x2160P_60HZ),
            SgcHdmi().supportedModes
        )
        IHdmi.attach(null)
        assertArrayEquals(IntArray(0), SgcHdmi().supportedModes)
    }
}
