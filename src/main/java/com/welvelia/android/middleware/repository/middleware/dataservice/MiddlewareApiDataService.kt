/*
 * Declares the middleware operations the app can call on the device. They cover setup state,
 * serial number, content ratings and parental controls, HDCP level, connected display details,
 * Wi-Fi and 2.4 GHz activation, reboot and firmware version. Most getters return nullable results,
 * so callers must handle null.
 */
package com.welvelia.android.middleware.repository.middleware.dataservice

import android.content.Context
import android.graphics.Point
import android.media.UnsupportedSchemeException
import android.media.tv.TvContentRating
import android.media.tv.TvContentRatingSystemInfo
import com.welvelia.android.middleware.repository.middleware.model.HDCPEnforcement
import com.welvelia.android.middleware.repository.middleware.model.WiFi24ActivationChange
import com.welvelia.android.middleware.repository.middleware.model.WiFi24State

interface MiddlewareApiDataService {
    /**
     * This is the only member that is not a suspend function, so it can be called outside a
     * coroutine.
     */
    fun isTvSetupComplete(): Boolean

    suspend fun getDeviceSerialNumber(): String?

    suspend fun getTvContentRatingSystemList(): List<TvContentRatingSystemInfo>?

    suspend fun removeBlockedRating(rating: TvContentRating)

    suspend fun addBlockedRating(rating: TvContentRating)

    suspend fun setParentalControlsEnabled(enabled: Boolean)

    @Throws(UnsupportedSchemeException::class)
    suspend fun getHDCPProtectionLevel(): HDCPEnforcement

    suspend fun getDisplayManufacturerName(): String?
    suspend fun getDisplayProductName(): String?
    suspend fun getDisplayProductCode(): String?
    suspend fun getDisplayResolutions(context: Context?): Point?

    suspend fun getWiFi24ActivationChange(): WiFi24ActivationChange?

    suspend fun requestWiFi24ActivationChange(wifi24State: WiFi24State?): Boolean?

    suspend fun getWiFiRSSI(): Int?
    suspend fun isWiFiEnabled(): Boolean?

    suspend fun getWiFiSSID(): String?
    suspend fun setWiFiEnabled(enable: Boolean): Boolean?

    suspend fun rebootDevice()

    suspend fun getFirmwareVersion() : String?
}
