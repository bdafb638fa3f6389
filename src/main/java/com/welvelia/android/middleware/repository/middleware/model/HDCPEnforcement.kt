/*
 * Lists HDCP enforcement levels, declared in order from none up through version 2.3.
 */
package com.welvelia.android.middleware.repository.middleware.model

enum class HDCPEnforcement {
    HDCP_NONE, HDCP_V1, HDCP_V2, HDCP_V2_1, HDCP_V2_2, HDCP_V2_3
}
