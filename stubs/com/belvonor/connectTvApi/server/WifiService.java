/*
 * Stand-in for the Belvonor server app's Wi-Fi service (package com.belvonor.connectTvApi.server,
 * action com.belvonor.device.WifiManager), another app on the box: it answers from Android's
 * WifiManager.
 */
package com.belvonor.connectTvApi.server;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvonor.connectTvApi.aidl.IWifiService;

public class WifiService extends IWifiService.Stub {
    private final WifiManager wifiManager;
    private boolean debug;

    public WifiService(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Connected: Wi-Fi on and joined to a network. */
    @Override
    public boolean isWifiConnected() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiManager.isWifiEnabled() && wifiInfo != null && wifiInfo.getNetworkId() != -1;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public String getWiFiSSID() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getSSID() : null;
    }

    @Override
    public int getWiFiRSSI() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getRssi() : -1;
    }

    @Override
    public boolean setWiFiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    @Override
    public void destroyObject() {
    }

    @Override
    public void setDEBUG(boolean value) {
        debug = value;
    }

    @Override
    public boolean getDEBUG() {
        return debug;
    }
}
