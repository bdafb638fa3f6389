/*
 * Wraps the generic middleware data service so each query or command is tried first through an
 * AssistManager from the vendor assist client. The superclass implementation is used instead when
 * no manager is available, when the manager returns null, or, in most methods, when the call
 * throws. getAssistManager is the single gateway: it serializes callers, reuses the cached
 * manager, or starts AssistManager.init and suspends until the init listener answers. The serial
 * number and firmware version are cached in inherited fields once they are resolved.
 */
package com.welvelia.android.middleware.repository.middleware.dataservice.impl

import android.content.Context
import android.media.tv.TvContentRating
import android.media.tv.TvContentRatingSystemInfo
import android.os.Build
import com.tellato.aidl.Parameter
import com.tellato.assist.client.AssistManager
import com.tellato.assist.common.IOnInitListener
import com.welvelia.android.middleware.repository.middleware.model.WiFi24ActivationChange
import com.welvelia.android.middleware.repository.middleware.model.WiFi24State
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SdmcMiddlewareApiDataServiceImpl(context: Context,
                                       genericMiddlewareApiCallBack: GenericMiddlewareApiCallback) : GenericMiddlewareApiDataServiceImpl(context, genericMiddlewareApiCallBack) {

    /**
     * Cached connection. The init listener writes it, and can do so after getAssistManager has
     * returned. It is cleared on failure or disconnect, so the next call runs init again.
     */
    internal var assistManager: AssistManager? = null
    /**
     * Holds concurrent callers until the first init answers, so at most one init is pending and
     * later callers reuse the cached manager.
     */
    private val mutex = Mutex()
    /**
     * Becomes true after requestWiFi24ActivationChange writes a new 2.4 GHz state and is reported
     * in WiFi24ActivationChange. It goes back to false whenever a fresh connection is started.
     */
    var fromUser = AtomicBoolean(false)

    /**
     * Resumes with the cached manager, the newly connected one, or null when init fails or the
     * service disconnects before success. The mutex is held until the continuation resumes.
     */
    suspend fun getAssistManager(): AssistManager? {
        return mutex.withLock {
            suspendCancellableCoroutine<AssistManager?> { continuation ->

                val currentManager = assistManager
                if (currentManager != null) {
                    continuation.resume(currentManager)
                } else {
                    // A new connection discards the user-change flag, so a change made over an
                    // earlier connection is no longer reported as user-made.
                    fromUser.set(false)
                    AssistManager.init(context, object : IOnInitListener {
                        override fun onInitSuccess(manager: AssistManager) {
                            assistManager = manager
                            // A reconnect after the service restarts comes here again, once this
                            // call has long been answered.
                            if (continuation.isActive) continuation.resume(manager)
                        }

                        override fun onInitFailed() {
                            assistManager = null
                            continuation.resume(null)
                        }

                        // Clearing the cache here forces the next getAssistManager call to
                        // reconnect. A caller still waiting on this init receives null.
                        override fun onDisconnected() {
                            assistManager = null
                            if (continuation.isActive) continuation.resume(null)
                        }
                    })
                }
            }
        }
    }

    /**
     * Falls back to super both when there is no manager and when the manager call throws.
     */
    override suspend fun rebootDevice() {
        try {
            val manager = getAssistManager()
            if (manager != null) {
                manager.rebootDevice()
            } else {
                super.rebootDevice()
            }
        } catch (e: Exception) {
            super.rebootDevice()
        }
    }

    /**
     * Compares the manager's ignore flag with each state's ignoreWiFi24G value. A value that
     * matches neither state is reported as DISACTIVATED.
     */
    override suspend fun getWiFi24ActivationChange(): WiFi24ActivationChange? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                val wiFi24State =
                    when (manager.isIgnoreWifi24G) {
                        WiFi24State.DISACTIVATED.ignoreWiFi24G -> WiFi24State.DISACTIVATED
                        WiFi24State.ACTIVATED.ignoreWiFi24G -> WiFi24State.ACTIVATED
                        else -> WiFi24State.DISACTIVATED
                    }
                WiFi24ActivationChange(wiFi24State, fromUser.get())
            } else super.getWiFi24ActivationChange()
        } catch (e: Exception) {
            return super.getWiFi24ActivationChange()
        }
    }

    /**
     * Returns true only when the requested state differs from the current one and is written, and
     * false when it already matches. With a manager present, a null wifi24State throws at the !!
     * check, and that exception hands the call to super.
     */
    override suspend fun requestWiFi24ActivationChange(wifi24State: WiFi24State?): Boolean? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                if (manager.isIgnoreWifi24G != wifi24State!!.ignoreWiFi24G) {
                    manager.setIgnoreWifi24G(wifi24State.ignoreWiFi24G)
                    // Set after the write so that the next getWiFi24ActivationChange reports this
                    // change as user-initiated.
                    fromUser.set(true)
                    true
                } else false

            } else super.requestWiFi24ActivationChange(wifi24State)
        } catch (e: Exception) {
            return super.requestWiFi24ActivationChange(wifi24State)
        }
    }

    override suspend fun getWiFiSSID(): String? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                manager.wifiSSID ?: super.getWiFiSSID()
            } else super.getWiFiSSID()
        } catch (e: Exception) {
            return super.getWiFiSSID()
        }
    }

    override suspend fun getWiFiRSSI(): Int? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                // A reading equal to ARTIFACT_RSSI_VALUE is treated as no reading. For example,
                // -127 defers to super, while -60 is returned as is.
                manager.wifiRSSI?.takeIf { it != ARTIFACT_RSSI_VALUE } ?: super.getWiFiRSSI()
            } else super.getWiFiRSSI()
        } catch (e: Exception) {
            return super.getWiFiRSSI()
        }
    }

    override suspend fun isWiFiEnabled(): Boolean? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                manager.isWiFiEnabled ?: super.isWiFiEnabled()
            } else super.isWiFiEnabled()
        } catch (e: Exception) {
            return super.isWiFiEnabled()
        }
    }

    override suspend fun setWiFiEnabled(enable: Boolean): Boolean? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                // A null result from the manager also asks super to apply the same setting.
                manager.setWiFiEnabled(enable) ?: super.setWiFiEnabled(enable)
            } else super.setWiFiEnabled(enable)
        } catch (e: Exception) {
            return super.setWiFiEnabled(enable)
        }
    }

    /**
     * Null when no manager is connected. Exceptions propagate to the display getters, which catch
     * them and fall back.
     */
    private suspend fun readTvInformation(): Map<Any?, Any?>? {
        val manager = getAssistManager()
        return manager?.readTvInformation()

    }

    /**
     * Any value stored under the key is turned into text with toString. A missing map or key
     * defers to super.
     */
    override suspend fun getDisplayManufacturerName(): String? {
        try {
            val tvInfoMap = readTvInformation()
            return if (tvInfoMap != null) {
                tvInfoMap[MANUFACTURER_NAME]?.toString() ?: super.getDisplayManufacturerName()
            } else super.getDisplayManufacturerName()
        } catch (e: Exception) {
            return super.getDisplayManufacturerName()
        }
    }

    /**
     * Same lookup as getDisplayManufacturerName, keyed by PRODUCT_NAME.
     */
    override suspend fun getDisplayProductName(): String? {
        try {
            val tvInfoMap = readTvInformation()
            return if (tvInfoMap != null) {
                tvInfoMap[PRODUCT_NAME]?.toString() ?: super.getDisplayProductName()
            } else super.getDisplayProductName()
        } catch (e: Exception) {
            return super.getDisplayProductName()
        }
    }

    /**
     * Same lookup, keyed by PRODUCT_CODE.
     */
    override suspend fun getDisplayProductCode(): String? {
        try {
            val tvInfoMap = readTvInformation()
            return if (tvInfoMap != null) {
                tvInfoMap[PRODUCT_CODE]?.toString() ?: super.getDisplayProductCode()
            } else super.getDisplayProductCode()
        } catch (e: Exception) {
            return super.getDisplayProductCode()
        }
    }

    /**
     * Once a non-null serial is cached, the manager is not queried again. A null from the manager
     * leaves the field null, so super is consulted on every call, and its result is not cached
     * here.
     */
    override suspend fun getDeviceSerialNumber(): String? {
        var sn = this.serialNumber
        if (sn != null) return sn
        try {
            val manager = getAssistManager()
            serialNumber = manager?.deviceSerialNumber
            sn = serialNumber
            return sn ?: super.getDeviceSerialNumber()
        } catch (e: Exception) {
            return super.getDeviceSerialNumber()
        }
    }

    /**
     * Resolution order: cached field, then the manager, then on devices whose Build.MANUFACTURER
     * contains "SDMC" the ro.sdmc.firmware.ver system property, then the Android release. For
     * example, release 11 with incremental 1234 yields "11-1234".
     */
    override suspend fun getFirmwareVersion(): String? {
        var soft: String? = firmwareVersion
        if (soft != null) return soft

        try {
            val manager = getAssistManager()
            soft = manager?.firmwareVersion
        } catch (e: Exception) {
            // Falls back to the system property or the Android version below
        }
        if (soft == null) {
            // Lazy, so the string is only built when both earlier sources gave nothing.
            val commonOrAndroid by lazy {
                "${Build.VERSION.RELEASE}-${Build.VERSION.INCREMENTAL}"
            }

            try {
                // SystemProperties is reached by reflection. Its get method is static, so the
                // receiver passed to invoke is ignored.
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)

                val manufacturer = Build.MANUFACTURER
                if (manufacturer.contains("SDMC")) {
                    val prop = get.invoke(c, "ro.sdmc.firmware.ver") as String
                    // A blank property is skipped, so soft can only be null or non-blank after
                    // this block.
                    if (prop.isNullOrBlank().not()) {
                        soft = prop
                    }
                }
            } catch (throwable: Exception) {
                // Falls back to the Android version below
            }

            // True when soft is null or blank. Here that means neither the manager nor the
            // property produced a value.
            if (soft?.isBlank() != false) {
                soft = commonOrAndroid
            }
        }

        // Cached so that later calls skip both the manager and the reflection.
        firmwareVersion = soft

        return soft ?: super.getFirmwareVersion()
    }

    /**
     * Unlike the getters, this has no try/catch, so exceptions from init or from the manager reach
     * the caller.
     */
    override suspend fun setParentalControlsEnabled(enabled: Boolean) {
        val manager = getAssistManager()
        if (manager != null) {
            manager.setParentalControlsEnabled(enabled)
        } else {
            super.setParentalControlsEnabled(enabled)
        }
    }

    /**
     * Copies the rating's fields into the vendor Parameter, turning null sub-ratings into an empty
     * array. Super receives the original rating, and exceptions propagate.
     */
    override suspend fun addBlockedRating(rating: TvContentRating) {
        val domain = rating.domain
        val ratingSystem = rating.ratingSystem
        val mainRating = rating.mainRating
        val subRatings = rating.subRatings.orEmpty().toTypedArray()

        val parameter = Parameter(domain, ratingSystem, mainRating, subRatings)

        val manager = getAssistManager()
        if (manager != null) {
            manager.addBlockedRating(parameter)
        } else {
            super.addBlockedRating(rating)
        }
    }

    /**
     * Same conversion and fallback as addBlockedRating.
     */
    override suspend fun removeBlockedRating(rating: TvContentRating) {
        val domain = rating.domain
        val ratingSystem = rating.ratingSystem
        val mainRating = rating.mainRating
        val subRatings = rating.subRatings.orEmpty().toTypedArray()

        val parameter = Parameter(domain, ratingSystem, mainRating, subRatings)

        val manager = getAssistManager()
        if (manager != null) {
            manager.removeBlockedRating(parameter)
        } else {
            super.removeBlockedRating(rating)
        }
    }

    /**
     * A null list from the manager defers to super.
     */
    override suspend fun getTvContentRatingSystemList(): List<TvContentRatingSystemInfo>? {
        try {
            val manager = getAssistManager()
            return if (manager != null) {
                manager.tvContentRatingSystemList ?: super.getTvContentRatingSystemList()
            } else super.getTvContentRatingSystemList()
        } catch (e: Exception) {
            return super.getTvContentRatingSystemList()
        }
    }

    /**
     * No superclass fallback: null when no manager is connected, and exceptions propagate.
     */
    suspend fun getAudioOutPutStatus(): String? {
        val manager = getAssistManager()
        return manager?.audioOutPutStatus
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(SdmcMiddlewareApiDataServiceImpl::class.java)

        /**
         * Keys looked up in the map returned by readTvInformation.
         */
        const val MANUFACTURER_NAME: String = "Rx Manufacturer Name"
        const val PRODUCT_NAME: String = "Rx Product Name"
        const val PRODUCT_CODE: String = "Rx Product Code"

        /**
         * getWiFiRSSI treats this reading as unusable and defers to super.
         */
        const val ARTIFACT_RSSI_VALUE: Int = -127

    }
}
