/*
 * Lets the host supply a fallback device id and report whether the device counts as a connected
 * TV.
 */
package com.welvelia.android.middleware.repository.middleware.dataservice.impl

interface GenericMiddlewareApiCallback {
    fun getFallBackDeviceId(): String?
    fun isOnConnectTv(): Boolean
}
