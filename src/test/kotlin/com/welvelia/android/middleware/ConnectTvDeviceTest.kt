/*
 * Checks how ConnectTvDeviceDataServiceImpl works out the box generation from the model and
 * product that Host sets. A product naming a generation takes precedence over the model, and an
 * unknown model gives Other carrying the model string. The second test checks that the reported
 * model name and the two compatibility flags follow that generation.
 */
package com.welvelia.android.middleware

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.dalrera.androidtv.rcuagent.host.Host
import com.welvelia.android.middleware.repository.device.dataservice.impl.ConnectTvDeviceDataServiceImpl
import com.welvelia.android.middleware.repository.device.model.ConnectTvDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectTvDeviceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Sets the box identity first and only then builds a new service, so each assertion sees a
     * service created under that model and product. The product defaults to an empty string when
     * not given.
     */
    private fun on(model: String, product: String = ""): ConnectTvDeviceDataServiceImpl {
        Host.setBoxModel(model, product)
        return ConnectTvDeviceDataServiceImpl()
    }

    @Test
    fun generationComesFromTheProductThenTheModel() {
        assertEquals(ConnectTvDevice.V3_SDMC, on("DV8945-KFS").getConnectTvDevice())
        assertEquals(ConnectTvDevice.V3_BELVONOR, on("DIW377_ALT_FR").getConnectTvDevice())
        assertEquals(ConnectTvDevice.V2, on("DV8555-SFR").getConnectTvDevice())
        assertEquals(ConnectTvDevice.V1, on("DV8219").getConnectTvDevice())
        // DV8219 alone gives V1, but with the product "ohm" it gives V3_SDMC, which shows that the
        // product wins.
        assertEquals(ConnectTvDevice.V3_SDMC, on("DV8219", "ohm").getConnectTvDevice())
        assertEquals(ConnectTvDevice.V3_BELVONOR, on("DV8219", "SFR_CONNECT_TV_V3_BELVONOR_FR").getConnectTvDevice())
        // An unknown model gives Other wrapping the model string as given.
        assertEquals(ConnectTvDevice.Other("Shield"), on("Shield").getConnectTvDevice())
    }

    /** Model name, then isDalreraRemoteAppCompatible and isMulticastCbsCompatible (Android 15 here). */
    @Test
    fun modelNameAndCompatibilityFollowTheGeneration() {
        // Bundles the model name and both flags into one Triple, so each generation is checked in
        // a single assertion.
        fun answers(service: ConnectTvDeviceDataServiceImpl) =
            Triple(service.getDeviceModel(context), service.isDalreraRemoteAppCompatible(), service.isMulticastCbsCompatible())
        assertEquals(Triple("Connect TV", true, true), answers(on("DIW377_ALT_FR")))
        // V3_BELVONOR gets both flags and V2 only remote-app compatibility. V1 and Other get
        // neither. Every Connect TV generation reports "Connect TV", while Other reports its own
        // model.
        assertEquals(Triple("Connect TV", true, false), answers(on("DV8555-SFR")))
        assertEquals(Triple("Connect TV", false, false), answers(on("DV8219")))
        assertEquals(Triple("Shield", false, false), answers(on("Shield")))
    }
}
