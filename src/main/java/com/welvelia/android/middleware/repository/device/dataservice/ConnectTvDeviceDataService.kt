package com.welvelia.android.middleware.repository.device.dataservice

import android.content.Context
import com.welvelia.android.middleware.repository.device.model.ConnectTvDevice

interface ConnectTvDeviceDataService {
    /**
     * True for any recognised Connect TV generation, V1, V2 or either V3 variant.
     */
    fun isOnConnectTv(): Boolean
    fun isOnConnectTvV1(): Boolean
    fun isOnConnectTvV2(): Boolean
    /**
     * Covers both V3 builds, SDMC and Belvonor.
     */
    fun isOnConnectTvV3(): Boolean

    fun getConnectTvDevice(): ConnectTvDevice

    fun getDeviceModel(context: Context) : String

    /**
     * Dalrera TV remote is supporting Connect TV V3 and Connect TV V2 on Android 12 (API 31) and above
     */
    fun isDalreraRemoteAppCompatible(): Boolean

    /**
     * Multicast API from CBS is supported on Connect TV V3 only
     */
    fun isMulticastCbsCompatible(): Boolean
}
