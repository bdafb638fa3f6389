/*
 * Works out which kind of box the app runs on and answers capability questions from that one
 * result. The class matches Build.PRODUCT first and then Build.MODEL against fixed names. If
 * neither matches, the device becomes Other carrying Build.MODEL. The result is computed once, on
 * first use, and every query method reads that cached value for the life of the instance. Because
 * the build fields are fixed for a running device, the cache never goes stale.
 */
package com.welvelia.android.middleware.repository.device.dataservice.impl

import android.content.Context
import android.os.Build
import com.welvelia.android.middleware.R
import com.welvelia.android.middleware.repository.device.dataservice.ConnectTvDeviceDataService
import com.welvelia.android.middleware.repository.device.model.ConnectTvDevice
import org.slf4j.LoggerFactory

class ConnectTvDeviceDataServiceImpl : ConnectTvDeviceDataService {
    companion object {
        private const val BOX_OTT_MODEL_NAME_1 = "DV8219"
        private const val BOX_OTT_MODEL_NAME_2 = "DV8219_SFR"
        private const val BOX_OTT_MODEL_NAME_3 = "Ampere"
        private const val BOX_OTT_MODEL_NAME_4 = "SDMC1821"

        private const val BOX_OTT_MODEL_V2_NAME_1 = "DV8555-SFR"        // Naming V2
        private const val BOX_OTT_MODEL_V2_NAME_2 = "Connect TV de SFR" // Naming V2

        private const val BOX_OTT_MODEL_V3_SDMC_NAME = "DV8945-KFS"
        private const val BOX_OTT_PRODUCT_V3_NAME_1 = "SFR_CONNECT_TV_V3_BELVONOR"
        private const val BOX_OTT_PRODUCT_V3_NAME_2 = "SFR_CONNECT_TV_V3_SDMC"
        private const val BOX_OTT_PRODUCT_V3_NAME_OHM = "ohm"
        private const val BOX_OTT_PRODUCT_V3_NAME_OHM_GTV = "ohm_gtv"

        private const val BOX_OTT_MODEL_V3_BELVONOR_NAME = "DIW377_ALT_FR"   // Belvonor

        private val LOGGER = LoggerFactory.getLogger(ConnectTvDeviceDataServiceImpl::class.java)
    }

    /**
     * The product check runs before the model check, so a device whose product is "ohm" resolves
     * to V3_SDMC even if its model also matches a V1 name. Kotlin's default lazy is synchronized,
     * so concurrent first calls still resolve the device only once.
     */
    private val staticConnectTvDevice : ConnectTvDevice by lazy {
        getConnectTvDeviceFromBuildProduct() ?: getConnectTvDeviceFromBuildModel() ?: ConnectTvDevice.Other(Build.MODEL)
    }

    override fun isOnConnectTvV1() : Boolean {
        return getConnectTvDevice() == ConnectTvDevice.V1
    }

    override fun isOnConnectTvV2() : Boolean {
        return getConnectTvDevice() == ConnectTvDevice.V2
    }

    /**
     * Both V3 objects count here, so callers need not tell the two V3 builds apart.
     */
    override fun isOnConnectTvV3() : Boolean {
        return getConnectTvDevice().let { connectTvDevice ->
            connectTvDevice == ConnectTvDevice.V3_SDMC || connectTvDevice == ConnectTvDevice.V3_BELVONOR
        }
    }

    /**
     * This is true for every variant except Other.
     */
    override fun isOnConnectTv() : Boolean {
        return getConnectTvDevice().let { device ->
            device == ConnectTvDevice.V1 || device == ConnectTvDevice.V2 || device == ConnectTvDevice.V3_SDMC || device == ConnectTvDevice.V3_BELVONOR
        }
    }

    override fun getConnectTvDevice(): ConnectTvDevice {
        return staticConnectTvDevice
    }

    /**
     * Returning null, rather than a default, lets the elvis chain in staticConnectTvDevice fall
     * through to the model check.
     */
    private fun getConnectTvDeviceFromBuildProduct(): ConnectTvDevice? {
        return if (Build.PRODUCT == BOX_OTT_PRODUCT_V3_NAME_OHM
            || Build.PRODUCT == BOX_OTT_PRODUCT_V3_NAME_OHM_GTV
            || Build.PRODUCT == BOX_OTT_PRODUCT_V3_NAME_2) {
            ConnectTvDevice.V3_SDMC
        } else if (Build.PRODUCT == BOX_OTT_PRODUCT_V3_NAME_1
            || Build.PRODUCT.startsWith("${BOX_OTT_PRODUCT_V3_NAME_1}_")) {
            ConnectTvDevice.V3_BELVONOR
        } else null
    }

    private fun getConnectTvDeviceFromBuildModel(): ConnectTvDevice? {
        val deviceModel = Build.MODEL ?: return null

        // Matching uses exact, case-sensitive string equality, so a model name that differs in
        // case or carries an extra suffix falls to null.
        return when(deviceModel) {
            BOX_OTT_MODEL_NAME_1, BOX_OTT_MODEL_NAME_2,
            BOX_OTT_MODEL_NAME_3, BOX_OTT_MODEL_NAME_4 -> ConnectTvDevice.V1

            BOX_OTT_MODEL_V3_SDMC_NAME -> ConnectTvDevice.V3_SDMC

            BOX_OTT_MODEL_V2_NAME_1, BOX_OTT_MODEL_V2_NAME_2 -> ConnectTvDevice.V2

            BOX_OTT_MODEL_V3_BELVONOR_NAME -> ConnectTvDevice.V3_BELVONOR

            else -> null
        }
    }

    override fun getDeviceModel(context: Context): String {
        // Any recognized variant gets the localized product name from resources, while an
        // unrecognized device reports its raw Build.MODEL.
        return if(isOnConnectTv()) {
            context.getString(R.string.connect_tv_name)
        } else {
            Build.MODEL
        }
    }

    override fun isDalreraRemoteAppCompatible(): Boolean {
        // VERSION_CODES.R is API 30, so "> R" means API 31 or later. V1 and Other are never
        // compatible.
        return isOnConnectTvV3() || (isOnConnectTvV2() && Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
    }

    override fun isMulticastCbsCompatible(): Boolean {
        return isOnConnectTvV3()
    }
}
