/*
 * Reads device identity values from system properties, with fallbacks. The manufacturer name is
 * read once at initialisation and selects the SDMC-specific paths of the serial and firmware
 * getters, which are re-evaluated on every access.
 */
package com.dalrera.androidtv.rcuagent.utils

import android.os.Build
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ManufacturerProperties {

    private val LOGGER: Logger = LoggerFactory.getLogger(ManufacturerProperties::class.java)

    private const val PROPERTY_MANUFACTURER = "ro.product.system.manufacturer"
    /**
     * The fallback applies only when the lookup returns null; an empty property value is kept as
     * is.
     */
    private val manufacturerName = SystemProperties.get(PROPERTY_MANUFACTURER) ?: "Unknown Manufacturer"

    private const val PROPERTY_DEBUGGABLE_REGEX = "debug.androidtv.welvelia.com"
    val debuggableRegex = SystemProperties.get(PROPERTY_DEBUGGABLE_REGEX) ?: "(?!)"

    private const val PROPERTY_SERIAL = "ro.serialno"
    val serialNumber: String?
        get() {
            var value: String? = null
            try {
                value = Build.getSerial()
            } catch (e: Exception) {
                LOGGER.error("Unable to get serial number from system service: $e")
            }
            // An exception from Build.getSerial is logged and leaves value null, so the
            // ro.serialno property is tried next.
            if (value.isNullOrEmpty()) {
                try {
                    value = SystemProperties.get(PROPERTY_SERIAL)
                } catch (e: Exception) {
                    LOGGER.error("Unable to get serial number from ro.serialno property: $e")
                }
            }
            // With both sources empty, a fixed value chosen by manufacturer is returned, so the
            // result is never null or empty despite the nullable type.
            if (value.isNullOrEmpty()) {
                value = when (manufacturerName) {
                    "SDMC" -> "FD"
                    else -> "F_"
                }
            }
            return value
        }

    private const val PROPERTY_SOFTWARE_VERSION = "ro.product.build.version.firmware"
    private const val SDMC_PROPERTY_SOFTWARE_VERSION = "ro.odm.sdmc.firmware.ver"
    private const val PROPERTY_SOFTWARE_BUILD_VERSION = "ro.build.version.incremental"
    val firmwareVersion: String
        get() {
            var value = SystemProperties.get(PROPERTY_SOFTWARE_VERSION)
            // The SDMC property is tried only on SDMC devices; the placeholder text replaces only
            // a null last result, not an empty one.
            if (value.isNullOrEmpty() && manufacturerName == "SDMC") {
                value = SystemProperties.get(SDMC_PROPERTY_SOFTWARE_VERSION)
            }
            if (value.isNullOrEmpty()) {
                value = SystemProperties.get(PROPERTY_SOFTWARE_BUILD_VERSION)
            }
            return value ?: "Unknown FW version"
        }
}
