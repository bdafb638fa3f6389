/*
 * Wraps the IAssistManager binder of a separate Android service so app code can make plain method
 * calls on it. init binds to that service by explicit component with BIND_AUTO_CREATE, and the one
 * static ServiceConnection hands a newly built AssistManager to the registered listener once the
 * service connects, or reports a disconnect. Each instance method forwards to the binder, either
 * as an integer code from Command or as a dedicated call, and many then read a single key from the
 * returned string map. RemoteException is printed and swallowed, so callers get a default value
 * instead. The listener is static, so a later init replaces the earlier one and destroy clears it.
 */
package com.tellato.assist.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.tv.TvContentRatingSystemInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.tellato.aidl.IAssistManager;
import com.tellato.aidl.Parameter;
import com.tellato.assist.command.Command;
import com.tellato.assist.common.IOnInitListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistManager {

    /**
     * Binder proxy, assigned only in the constructor; asInterface returns null for a null binder,
     * which is why every method checks it before calling.
     */
    private IAssistManager mAssistManager;

    /**
     * Shared by the static connection and all instances; set by init and cleared by destroy.
     */
    private static IOnInitListener sOnInitListener;

    /**
     * A single connection object for the process, so the unbindService in destroy gets the same
     * object that bindService received.
     */
    private static ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if(sOnInitListener != null){
                sOnInitListener.onDisconnected();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Every connect, including a reconnect after onServiceDisconnected, builds a fresh
            // AssistManager, while earlier instances keep their old proxy.
            if(sOnInitListener != null){
                sOnInitListener.onInitSuccess(new AssistManager(service));
            }
        }
    };

    /**
     * Private, so instances come only from onServiceConnected.
     */
    private AssistManager(IBinder binder){
        mAssistManager = IAssistManager.Stub.asInterface(binder);
    }

    public static void init(Context context,IOnInitListener listener){
        // Stored before binding so the connection callbacks can find it.
        sOnInitListener = listener;
        ComponentName componentName = new ComponentName("com.tellato.sdmcservicehelper",
                "com.tellato.assist.server.AssistService");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // A false return means the bind could not start, and failure is reported at once; on
        // success the listener hears back later through sServiceConnection.
        boolean isSucc = context.bindService(intent,sServiceConnection,Context.BIND_AUTO_CREATE);
        if(!isSucc && sOnInitListener != null){
            sOnInitListener.onInitFailed();
        }
    }

    public static void destroy(Context context){
        // Must follow a successful init, since Android throws IllegalArgumentException when
        // unbinding a connection that is not registered.
        context.unbindService(sServiceConnection);
        // Cleared after unbinding so no further callbacks reach the old listener.
        sOnInitListener = null;
    }

    /**
     * The flag picks one of two command codes, and the boolean reply of request is not used.
     */
    public void setIgnoreWifi24G(boolean ignore) {
        if (mAssistManager != null) {
            int command;
            if (ignore) {
                command = Command.COMMAND_IGNORE_WIFI_24G_ENABLE;
            } else {
                command = Command.COMMAND_IGNORE_WIFI_24G_DISABLE;
            }
            try {
                mAssistManager.request(command);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isIgnoreWifi24G() {
        // Defaults to true, so an unbound manager or a failed call reports that 2.4G is ignored.
        boolean isIgnore = true;
        if (mAssistManager != null) {
            try {
                isIgnore = mAssistManager.request(Command.COMMAND_IGNORE_WIFI_24G_STATUS);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isIgnore;
    }

    public void rebootDevice(){
        if (mAssistManager != null) {
            try {
                mAssistManager.request(Command.COMMAND_REBOOT_DEVICE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    public Map readTvInformation(){
        // Stays an empty map when unbound or the call fails; otherwise the service's own map is
        // returned as is.
        Map result = new HashMap<String ,String>();
        if (mAssistManager != null) {
            try {
                result = mAssistManager.requestInformation(Command.COMMAND_TV_INFORMATION);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public String getAudioOutPutStatus(){
        Map<String, String> edidProperty = new HashMap<>();
        if (mAssistManager != null) {
            try {
                edidProperty = mAssistManager.requestInformation(Command.COMMAND_GET_AUDIO_FORMAT);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // This command keeps its value under "status", while the other lookups below use "result";
        // a missing key gives null.
        Object audioProperty = edidProperty.get("status");
        return audioProperty != null ? audioProperty.toString() : null;
    }


    public String getDeviceSerialNumber() {
        Map<String,String> serialInfo = new HashMap<>();
        if (mAssistManager != null) {
            try {
                serialInfo = mAssistManager.requestInformation(Command.COMMAND_GET_SERIAL_NUMBER);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Same pattern as the other getters: null when unbound, failed, or the key is absent.
        Object serialProperty = serialInfo.get("result");
        return serialProperty != null ? serialProperty.toString() : null;
    }

    public String getWifiSSID(){
        Map<String,String> ssidInfo = new HashMap<>();
        if (mAssistManager != null) {
            try {
                ssidInfo = mAssistManager.requestInformation(Command.COMMAND_GET_WIFI_SSID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Object ssidProperty = ssidInfo.get("result");
        return ssidProperty != null ? ssidProperty.toString() : null;
    }

    public Integer getWifiRSSI(){
        Map<String,String> rssi = new HashMap<>();
        if (mAssistManager != null) {
            try {
                rssi = mAssistManager.requestInformation(Command.COMMAND_GET_WIFI_RSSI);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Object rssiProperty = rssi.get("result");
        // The text is parsed as a decimal int, e.g. "-60" gives -60; a non-numeric value makes
        // parseInt throw NumberFormatException to the caller.
        return rssiProperty != null ? Integer.parseInt(rssiProperty.toString()) : null;
    }

    public Boolean isWiFiEnabled(){
        Map<String,String> enabled = new HashMap<>();
        if (mAssistManager != null) {
            try {
                enabled = mAssistManager.requestInformation(Command.COMMAND_IS_WIFI_ENABLE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Object enabledProperty = enabled.get("result");
        // Three outcomes: null when there is no value, TRUE for "true" in any letter case, and
        // FALSE for any other text.
        return enabledProperty != null ? Boolean.parseBoolean(enabledProperty.toString()) : null;
    }

    public Boolean setWiFiEnabled(boolean enable){
        // Stays null when unbound or failed; otherwise it holds the service's reply.
        Boolean enabled = null;
        if (mAssistManager != null) {
            try {
                enabled = mAssistManager.setWiFiEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    public String getFirmwareVersion(){
        Map<String,String> firmwareInfo = new HashMap<>();
        if (mAssistManager != null) {
            try {
                firmwareInfo = mAssistManager.requestInformation(Command.COMMAND_GET_FIRMWARE_VERSION);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Object firmwareProperty = firmwareInfo.get("result");
        return firmwareProperty != null ? firmwareProperty.toString() : null;
    }

    public void setParentalControlsEnabled(boolean enable){
        if (mAssistManager != null) {
            try {
                mAssistManager.setParentalControlsEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    public void addBlockedRating(Parameter ratings){
        if (mAssistManager != null) {
            try {
                // The Parameter is passed through unchanged, and removeBlockedRating below is its
                // counterpart.
                mAssistManager.addBlockedRating(ratings);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    public void removeBlockedRating(Parameter ratings){
        if (mAssistManager != null) {
            try {
                mAssistManager.removeBlockedRating(ratings);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }


    public List<TvContentRatingSystemInfo> getTvContentRatingSystemList(){
        if (mAssistManager != null) {
            try {
                // Unwraps the list from the holder object the service returns; null when unbound
                // or failed.
                return mAssistManager.getTvContentRatingSystemList().getmTvContentRatingSystemInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

}
