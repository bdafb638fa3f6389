/*
 * Answers middleware device queries from standard Android sources: display metrics, Build fields,
 * MediaDrm, WifiManager and secure settings. The serial number comes from the callback.
 * Build.getSerial is tried only when isOnConnectTv is true, and the fallback id is used otherwise
 * or on failure. A lookup that does not throw is cached in serialNumber. Several queries return
 * null or an empty list, or do nothing, and subclasses may override any of them.
 */
package com.welvelia.android.middleware.repository.middleware.dataservice.impl

import android.content.Context
import android.graphics.Point
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.media.tv.TvContentRating
import android.media.tv.TvContentRatingSystemInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings

import com.welvelia.android.middleware.repository.middleware.dataservice.MiddlewareApiDataService
import com.welvelia.android.middleware.repository.middleware.model.HDCPEnforcement
import com.welvelia.android.middleware.repository.middleware.model.WiFi24ActivationChange
import com.welvelia.android.middleware.repository.middleware.model.WiFi24State

import java.util.UUID

import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class GenericMiddlewareApiDataServiceImpl(
    val context: Context,
    private val genericMiddlewareApiCallBack: GenericMiddlewareApiCallback
) : MiddlewareApiDataService {

    /**
     * When non-null, getFirmwareVersion returns this value unchanged instead of building one from
     * Build. This class never assigns it.
     */
    protected var firmwareVersion: String? = null
    /**
     * Cache filled by getDeviceSerialNumber. A stored null does not stop a fresh lookup on the
     * next call, because the elvis operator runs it again.
     */
    protected var serialNumber: String? = null

    override suspend fun getDisplayResolutions(context: Context?): Point? {
        // A null context, or one without resources, yields null instead of a point.
        val displayMetrics = context?.resources?.displayMetrics ?: return null
        // Width comes first, so 1920 by 1080 pixels gives Point(1920, 1080).
        return Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    override suspend fun getDisplayManufacturerName(): String? {
        return null
    }

    override suspend fun getDisplayProductName(): String? {
        return null
    }

    override suspend fun getDisplayProductCode(): String? {
        return null
    }

    override suspend fun getFirmwareVersion(): String? {
        // For example, release "12" and incremental "A1" give "12-A1".
        return firmwareVersion ?: (Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL)
    }

    /**
     * The MediaDrm constructor throws this when the device does not support the scheme, and
     * callers receive that exception.
     */
    @Throws(UnsupportedSchemeException::class)
    override suspend fun getHDCPProtectionLevel(): HDCPEnforcement {
        val widevineUUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
        val mediaDrm = MediaDrm(widevineUUID)
        // use closes the MediaDrm even if the query throws. Any level not listed below maps to
        // HDCP_NONE.
        return when (mediaDrm.use { it.getConnectedHdcpLevel() }) {
            MediaDrm.HDCP_V1 -> HDCPEnforcement.HDCP_V1
            MediaDrm.HDCP_V2 -> HDCPEnforcement.HDCP_V2
            MediaDrm.HDCP_V2_1 -> HDCPEnforcement.HDCP_V2_1
            MediaDrm.HDCP_V2_2 -> HDCPEnforcement.HDCP_V2_2
            MediaDrm.HDCP_V2_3 -> HDCPEnforcement.HDCP_V2_3
            else -> HDCPEnforcement.HDCP_NONE
        }
    }

    override suspend fun getDeviceSerialNumber(): String? {
        // A cached serial is returned without consulting the callback again.
        return serialNumber ?: try {
            val deviceSerial: String? = if (genericMiddlewareApiCallBack.isOnConnectTv()) {
                // Build.getSerial throws SecurityException without the needed permission, and the
                // catch below handles that.
                Build.getSerial() ?: genericMiddlewareApiCallBack.getFallBackDeviceId()
            } else {
                genericMiddlewareApiCallBack.getFallBackDeviceId()
            }
            // The result is cached even when it is null.
            serialNumber = deviceSerial
            deviceSerial
        } catch (e: Exception) {
            // The failure path does not cache, so the next call retries the whole lookup.
            genericMiddlewareApiCallBack.getFallBackDeviceId()
        }
    }

    override suspend fun rebootDevice() {

    }


    companion object {

        private const val TV_USER_SETUP_COMPLETE = "tv_user_setup_complete"
        private val LOGGER: Logger = LoggerFactory.getLogger(GenericMiddlewareApiDataServiceImpl::class.java)
        /**
         * getWiFiRSSI reports this reading as null instead of a signal strength.
         */
        const val ARTIFACT_RSSI_VALUE = -127
    }

    override fun isTvSetupComplete(): Boolean {
        // A missing setting defaults to 0, and only a stored 1 counts as complete. For example, 2
        // gives false.
        return Settings.Secure.getInt(
            context.contentResolver,
            TV_USER_SETUP_COMPLETE, 0
        ) == 1
    }

    override suspend fun setParentalControlsEnabled(enabled: Boolean) {
    }

    override suspend fun getTvContentRatingSystemList(): List<TvContentRatingSystemInfo>? {
        // Returns an empty list, never null.
        return emptyList()
    }

    override suspend fun removeBlockedRating(rating: TvContentRating) {

    }

    override suspend fun addBlockedRating(rating: TvContentRating) {

    }

    override suspend fun isWiFiEnabled(): Boolean? {
        // The system service is looked up on the application context rather than the context
        // passed in.
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifi.isWifiEnabled
    }

    override suspend fun getWiFiRSSI(): Int? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifi.connectionInfo
        val wifiRSSI = wifiInfo?.rssi
        // For example, -127 gives null, while -60 is returned as -60.
        if (wifiRSSI != null && wifiRSSI == ARTIFACT_RSSI_VALUE) {
            return null
        }
        return wifiRSSI
    }

    override suspend fun getWiFiSSID(): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifi.connectionInfo
        // The SSID is returned exactly as WifiInfo reports it, with no trimming of quotes.
        return wifiInfo?.ssid
    }

    override suspend fun setWiFiEnabled(enable: Boolean): Boolean? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The Kotlin property setter calls WifiManager.setWifiEnabled. Its result is discarded, so
        // this method always returns null.
        wifi.isWifiEnabled = enable
        return null
    }

    override suspend fun getWiFi24ActivationChange(): WiFi24ActivationChange? {
        return null
    }

    override suspend fun requestWiFi24ActivationChange(wifi24State: WiFi24State?): Boolean? {
        return null
    }
}
