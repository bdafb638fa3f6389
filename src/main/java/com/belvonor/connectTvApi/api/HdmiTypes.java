/*
 * Holds int constants for HDMI output modes and HDR preferences; three of the modes are
 * deprecated.
 */
package com.belvonor.connectTvApi.api;

public interface HdmiTypes {

    @Deprecated
    int MODE_480P = 3;
    int MODE_576P = 4;
    int MODE_720P = 128;
    int MODE_1080I = 256;
    int MODE_UNKNOWN = 0;
    @Deprecated
    int MODE_NTSC = 1;
    @Deprecated
    int MODE_PAL = 2;
    int MODE_720P_24HZ = 61;
    int MODE_720P_25HZ = 62;
    int MODE_720P_30HZ = 63;
    int MODE_720P_50HZ = 64;
    int MODE_1080I_50HZ = 192;
    /**
     * Some values are built by OR-ing others, so 256 | 64 gives 320 here.
     */
    int MODE_1080P_24HZ = (256 | 64);
    int MODE_1080P_25HZ = (256 | 128);
    int MODE_1080P_30HZ = (256 | 192);
    int MODE_1080P_50HZ = 512;
    int MODE_1080P_60HZ = 576;
    int MODE_3840x2160P_24HZ = 2048;
    int MODE_3840x2160P_25HZ = 4096;
    int MODE_3840x2160P_30HZ = 6144;
    int MODE_3840x2160P_50HZ = 8192;
    /**
     * The same pattern gives 2048 | 8192 = 10240.
     */
    int MODE_3840x2160P_60HZ = (2048 | 8192);
    int MODE_4096x2160P_24HZ = 32784;
    int MODE_4096x2160P_25HZ = 65552;
    int MODE_4096x2160P_30HZ = 98320;
    int MODE_4096x2160P_50HZ = 131088;
    int MODE_4096x2160P_60HZ = 163856;

    /**
     * The four HDR preference values run from 0 to 3, and `HDR_PREFERENCE_DEFAULT` is 0.
     */
    int HDR_PREFERENCE_DEFAULT = 0;
    int HDR_PREFERENCE_SDR = 1;
    int HDR_PREFERENCE_ALWAYS = 2;
    int HDR_PREFERENCE_MATCH_CONTENT = 3;
}
