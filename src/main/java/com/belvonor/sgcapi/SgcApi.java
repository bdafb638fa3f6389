/*
 * Device-level helpers. The constructor only logs, rebootDevice asks PowerManager to restart the
 * device, and the serial number and firmware version are read from system properties and from the
 * build's incremental version string.
 */
package com.belvonor.sgcapi;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.util.Log;

public class SgcApi
{
    private static final String TAG = "sgcapi-library";
    private static final boolean DEBUG = true;

    public SgcApi(Context context)
    {
        if(DEBUG) Log.d(TAG,"Create SgcApi");
    }

    public void rebootDevice(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A null reason is passed. The call needs the reboot permission and does not return when
        // the reboot goes ahead.
        powerManager.reboot(null);
    }

    public String getDeviceSerialNumber() {
        // Prefers ro.vendor.sgc.hw.csn. If it is unset, falls back to ro.vendor.sgc.hw.sn, and if
        // that is also unset, returns "unknown".
        return SystemProperties.get("ro.vendor.sgc.hw.csn",SystemProperties.get("ro.vendor.sgc.hw.sn", "unknown"));
    }

    public static String getFirmwareVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
