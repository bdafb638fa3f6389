/*
 * HDCP levels of the connected display that SgcHdcp.getHDCPProtectionLevel returns, mapped from
 * MediaDrm's integer levels.
 */
package com.belvonor.sgcapi;

public enum HDCPEnforcement {
    HDCP_LEVEL_UNKNOWN,
    HDCP_NONE,
    HDCP_V1,
    HDCP_V2,
    HDCP_V2_1,
    HDCP_V2_2,
    HDCP_V2_3
}
