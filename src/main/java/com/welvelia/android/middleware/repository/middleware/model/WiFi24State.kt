/*
 * Two states, each fixing ignoreWiFi24G: true only for DISACTIVATED, false for ACTIVATED.
 */
package com.welvelia.android.middleware.repository.middleware.model

enum class WiFi24State(
    val ignoreWiFi24G: Boolean
) {
    DISACTIVATED(true),
    ACTIVATED(false)
}
