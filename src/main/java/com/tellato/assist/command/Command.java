/*
 * Integer request codes that AssistManager sends through request and requestInformation, numbered
 * consecutively from a base, plus a system property key and a sysfs path.
 */
package com.tellato.assist.command;

public class Command{
    /**
     * Codes run from 0x100 (256) to 0x10A (266), each distinct; for example GET_FIRMWARE_VERSION
     * is 0x100 + 0xA = 266.
     */
    public static final int COMMAND_BASE = 0x100;


    /**
     * The persist. prefix makes Android keep this property across reboots.
     */
    public static final String PROP_IGNORE_24G_WIFI = "persist.sys.sdmc.ignore.24G";

    public static final int COMMAND_IGNORE_WIFI_24G_ENABLE = COMMAND_BASE;
    public static final int COMMAND_IGNORE_WIFI_24G_DISABLE = COMMAND_BASE+1;
    public static final int COMMAND_IGNORE_WIFI_24G_STATUS = COMMAND_BASE+2;
    public static final int COMMAND_REBOOT_DEVICE = COMMAND_BASE + 3;
    public static final int COMMAND_TV_INFORMATION = COMMAND_BASE + 4;
    public static final int COMMAND_GET_AUDIO_FORMAT = COMMAND_BASE + 5;
    public static final int COMMAND_GET_WIFI_SSID = COMMAND_BASE+6;
    public static final int COMMAND_GET_WIFI_RSSI = COMMAND_BASE+7;
    public static final int COMMAND_IS_WIFI_ENABLE = COMMAND_BASE+8;
    public static final int COMMAND_GET_SERIAL_NUMBER = COMMAND_BASE+9;
    public static final int COMMAND_GET_FIRMWARE_VERSION = COMMAND_BASE+0xA;

    public static final String SYS_EDID_PATH = "/sys/class/amhdmitx/amhdmitx0/edid";

}
