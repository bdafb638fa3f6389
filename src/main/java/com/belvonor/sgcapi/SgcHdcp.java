/*
 * Reports the HDCP level of the connected display as an HDCPEnforcement value.
 * getHDCPProtectionLevel opens a MediaDrm for the fixed scheme UUID, reads its connected HDCP
 * level and maps that integer through the int constants onto the enum. Each call creates and
 * closes its own MediaDrm, so nothing is kept between calls.
 */
package com.belvonor.sgcapi;

import android.media.MediaDrm;

import java.util.UUID;

public final class SgcHdcp {

    /**
     * same level definition as android framework
     */
    public static final int HDCP_LEVEL_UNKNOWN = MediaDrm.HDCP_LEVEL_UNKNOWN;
    /**
     * These copy MediaDrm's compile-time constants, which lets them serve as case labels in the
     * switch below.
     */
    public static final int HDCP_LEVEL_NONE = MediaDrm.HDCP_NONE;
    public static final int HDCP_LEVEL_V1 = MediaDrm.HDCP_V1;
    public static final int HDCP_LEVEL_V2 = MediaDrm.HDCP_V2;
    public static final int HDCP_LEVEL_V2_1 = MediaDrm.HDCP_V2_1;
    public static final int HDCP_LEVEL_V2_2 = MediaDrm.HDCP_V2_2;
    public static final int HDCP_LEVEL_V2_3 = MediaDrm.HDCP_V2_3;

    /**
     * Built from two 64-bit halves, most significant first. It is used only to construct the
     * MediaDrm below.
     */
    private static final UUID WV_SCHEME_UUID = new UUID(0xEDEF8BA979D64ACEL,0xA3C827DCD51D21EDL);

    public HDCPEnforcement getHDCPProtectionLevel()
    {
        HDCPEnforcement hdcpLevel = HDCPEnforcement.HDCP_LEVEL_UNKNOWN;

        // try-with-resources closes the MediaDrm after the level is read, including when
        // getConnectedHdcpLevel throws.
        try (MediaDrm mediaDrm = new MediaDrm(WV_SCHEME_UUID))
        {
            // A level outside the case labels falls to default. Any exception, including MediaDrm
            // rejecting the scheme, yields HDCP_LEVEL_UNKNOWN too.
            switch(mediaDrm.getConnectedHdcpLevel())
            {
                default:
                case HDCP_LEVEL_UNKNOWN:
                    hdcpLevel = HDCPEnforcement.HDCP_LEVEL_UNKNOWN;
                    break;
                case HDCP_LEVEL_NONE:
                    hdcpLevel = HDCPEnforcement.HDCP_NONE;
                    break;
                case HDCP_LEVEL_V1:
                    hdcpLevel = HDCPEnforcement.HDCP_V1;
                    break;
                case HDCP_LEVEL_V2:
                    hdcpLevel = HDCPEnforcement.HDCP_V2;
                    break;
                case HDCP_LEVEL_V2_1:
                    hdcpLevel = HDCPEnforcement.HDCP_V2_1;
                    break;
                case HDCP_LEVEL_V2_2:
                    hdcpLevel = HDCPEnforcement.HDCP_V2_2;
                    break;
                case HDCP_LEVEL_V2_3:
                    hdcpLevel = HDCPEnforcement.HDCP_V2_3;
                    break;
            }
        }
        catch(Exception e)
        {
            hdcpLevel = HDCPEnforcement.HDCP_LEVEL_UNKNOWN;
        }

        return hdcpLevel;
    }
}
