package com.belvonor.connectTvApi.utils;

/**
 * Same constants in the same order as com.belvonor.sgcapi.HDCPEnforcement, but a separate type.
 */
public enum HDCPEnforcement {
    HDCP_LEVEL_UNKNOWN,
    HDCP_NONE,
    HDCP_V1,
    HDCP_V2,
    HDCP_V2_1,
    HDCP_V2_2,
    HDCP_V2_3
}
