/*
 * A closed set of device variants: four singletons with fixed shortType and model strings, and
 * Other, which keeps an arbitrary model under the shortType "Other".
 */
package com.welvelia.android.middleware.repository.device.model

sealed class ConnectTvDevice constructor(
    val shortType: String,
    open val model: String
) {
    object V1 : ConnectTvDevice("CTVv1", "connect_v1")
    object V2 : ConnectTvDevice("CTVv2", "connect_v2")
    object V3_SDMC : ConnectTvDevice("CTVv3_SDMC", "connect_v3")
    object V3_BELVONOR : ConnectTvDevice("CTVv3_BELVONOR", "connect_v3_sgc")
    data class Other(override val model: String) : ConnectTvDevice("Other", model)
}
