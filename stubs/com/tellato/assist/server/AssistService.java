/*
 * Stand-in for the SDMC assist service, another app on SDMC boxes (component
 * com.tellato.sdmcservicehelper / com.tellato.assist.server.AssistService). It answers the
 * commands of com.tellato.assist.command.Command from the box state it is given (serial number,
 * firmware version, attached display, audio format, rating systems) and from Android's WifiManager,
 * and keeps what it is asked to change.
 */
package com.tellato.assist.server;

import android.content.Context;
import android.media.tv.TvContentRatingSystemInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tellato.aidl.IAssistManager;
import com.tellato.aidl.Parameter;
import com.tellato.aidl.TvContentRatingSystemList;
import com.tellato.assist.command.Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistService extends IAssistManager.Stub {
    private final Context context;
    private final String serialNumber;
    private final String firmwareVersion;
    private final Map<String, String> tvInformation = new HashMap<>();
    private String audioFormat;
    private final List<TvContentRatingSystemInfo> ratingSystems = new ArrayList<>();

    private boolean ignoreWifi24G;
    private int rebootRequests;
    private boolean parentalControlsEnabled;
    private final List<Parameter> blockedRatings = new ArrayList<>();

    public AssistService(Context context, String serialNumber, String firmwareVersion) {
        this.context = context;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
    }

    /** The display on the HDMI port, as the service reads it from the EDID. */
    public void setDisplay(String manufacturerName, String productName, String productCode) {
        tvInformation.put("Rx Manufacturer Name", manufacturerName);
        tvInformation.put("Rx Product Name", productName);
        tvInformation.put("Rx Product Code", productCode);
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void addRatingSystem(TvContentRatingSystemInfo ratingSystem) {
        ratingSystems.add(ratingSystem);
    }

    public synchronized boolean isIgnoreWifi24G() {
        return ignoreWifi24G;
    }

    public synchronized int getRebootRequests() {
        return rebootRequests;
    }

    public synchronized boolean isParentalControlsEnabled() {
        return parentalControlsEnabled;
    }

    public synchronized List<Parameter> getBlockedRatings() {
        return new ArrayList<>(blockedRatings);
    }

    @Override
    public synchronized boolean request(int command) {
        switch (command) {
            case Command.COMMAND_IGNORE_WIFI_24G_ENABLE:
                ignoreWifi24G = true;
                return true;
            case Command.COMMAND_IGNORE_WIFI_24G_DISABLE:
                ignoreWifi24G = false;
                return true;
            case Command.COMMAND_IGNORE_WIFI_24G_STATUS:
                return ignoreWifi24G;
            case Command.COMMAND_REBOOT_DEVICE:
                rebootRequests++;
                return true;
            default:
                return false;
        }
    }

    @Override
    public synchronized Map requestInformation(int command) {
        Map<String, String> information = new HashMap<>();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        switch (command) {
            case Command.COMMAND_TV_INFORMATION:
                information.putAll(tvInformation);
                break;
            case Command.COMMAND_GET_AUDIO_FORMAT:
                putIfKnown(information, "status", audioFormat);
                break;
            case Command.COMMAND_GET_WIFI_SSID:
                putIfKnown(information, "result", wifiInfo != null ? wifiInfo.getSSID() : null);
                break;
            case Command.COMMAND_GET_WIFI_RSSI:
                putIfKnown(information, "result", wifiInfo != null ? String.valueOf(wifiInfo.getRssi()) : null);
                break;
            case Command.COMMAND_IS_WIFI_ENABLE:
                information.put("result", String.valueOf(wifiManager.isWifiEnabled()));
                break;
            case Command.COMMAND_GET_SERIAL_NUMBER:
                putIfKnown(information, "result", serialNumber);
                break;
            case Command.COMMAND_GET_FIRMWARE_VERSION:
                putIfKnown(information, "result", firmwareVersion);
                break;
            default:
                break;
        }
        return information;
    }

    private static void putIfKnown(Map<String, String> information, String key, String value) {
        if (value != null) {
            information.put(key, value);
        }
    }

    @Override
    public boolean setWiFiEnabled(boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.setWifiEnabled(enable);
    }

    @Override
    public synchronized void setParentalControlsEnabled(boolean enable) {
        parentalControlsEnabled = enable;
    }

    @Override
    public synchronized void addBlockedRating(Parameter rating) {
        blockedRatings.add(rating);
    }

    /** Removes the kept rating of the same domain, system, main rating and sub-ratings. */
    @Override
    public synchronized void removeBlockedRating(Parameter rating) {
        blockedRatings.removeIf(kept -> kept.getDomain().equals(rating.getDomain())
                && kept.getRatingSystem().equals(rating.getRatingSystem())
                && kept.getMainRating().equals(rating.getMainRating())
                && java.util.Arrays.equals(kept.getSubRatings(), rating.getSubRatings()));
    }

    @Override
    public synchronized TvContentRatingSystemList getTvContentRatingSystemList() {
        return new TvContentRatingSystemList(new ArrayList<>(ratingSystems));
    }
}
