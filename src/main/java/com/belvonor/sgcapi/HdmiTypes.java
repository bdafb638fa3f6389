/*
 * Integer codes for HDMI output modes and HDR preferences. SgcHdmi.getSupportedModes turns HAL
 * mode indices into these mode codes and sorts them numerically, so list order follows these
 * values rather than resolution or refresh rate.
 */
package com.belvonor.sgcapi;

public interface HdmiTypes {
    int MODE_UNKNOWN = 0;

    @Deprecated
    int MODE_PAL = 2;
    @Deprecated
    int MODE_NTSC = 1;
    @Deprecated
    int MODE_480P = 3;
    int MODE_576P = 4;
    int MODE_720P_50HZ = 64;
    int MODE_720P = 128;
    int MODE_1080I_50HZ = 192;
    int MODE_1080I = 256;
    int MODE_1080P_24HZ = 320;
    int MODE_1080P_25HZ = 384;
    int MODE_1080P_30HZ = 448;
    int MODE_1080P_50HZ = 512;
    int MODE_1080P_60HZ = 576;
    /**
     * The 24, 25 and 30 Hz 720p codes (61 to 63) sit below MODE_720P_50HZ (64), so a sorted mode
     * list puts them ahead of it.
     */
    int MODE_720P_24HZ = 61;
    int MODE_720P_25HZ = 62;
    int MODE_720P_30HZ = 63;
    int MODE_3840x2160P_24HZ = 2048;
    int MODE_3840x2160P_25HZ = 4096;
    int MODE_3840x2160P_30HZ = 6144;
    int MODE_3840x2160P_50HZ = 8192;
    int MODE_3840x2160P_60HZ = 10240;
    /**
     * Every 4096x2160 code is above every 3840x2160 code, so the 4096-wide modes come last in a
     * sorted list.
     */
    int MODE_4096x2160P_24HZ = 32784;
    int MODE_4096x2160P_25HZ = 65552;
    int MODE_4096x2160P_30HZ = 98320;
    int MODE_4096x2160P_50HZ = 131088;
    int MODE_4096x2160P_60HZ = 163856;

    int HDR_PREFERENCE_DEFAULT = 0;
    int HDR_PREFERENCE_SDR = 1;
    int HDR_PREFERENCE_ALWAYS = 2;
    int HDR_PREFERENCE_MATCH_CONTENT = 3;
}
