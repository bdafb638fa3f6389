/*
 * Holds intent action strings. The discovery-finished value equals the action SgcBluetooth
 * broadcasts when its timed BLE scan stops.
 */
package com.belvonor.connectTvApi.utils;

public class ApiConstant {
    public static final String ACTION_DISCOVERY_FINISHED = "com.belvonor.connectTvApi.intent.ACTION_DISCOVERY_FINISHED";
    public static final String BT_BOND_FINISH = "com.belvonor.connectTvApi.api.BT_BOND_FINISH";
    public static final String BLE_SCAN_CALLBACK = "com.belvonor.connectTvApi.api.BLE_SCAN_CALLBACK";
}
