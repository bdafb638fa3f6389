/*
 * Pairs a WiFi24State with a flag telling whether the change came from the user.
 */
package com.welvelia.android.middleware.repository.middleware.model

data class WiFi24ActivationChange(
    val state: WiFi24State,
    val fromUser: Boolean
)
