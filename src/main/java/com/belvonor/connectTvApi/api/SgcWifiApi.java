/*
 * Wraps a Wi-Fi service in another package, reached over Binder, behind plain synchronous getters
 * and setters. The constructor starts an asynchronous bind, and the connection callbacks set or
 * clear the shared mIWifiService and serviceConnected fields. Every query reads mIWifiService and
 * returns a default (false, null or -1) while it is null or when the remote call throws
 * RemoteException. Callers should register a ServerHandlerCallback right after construction, wait
 * for onServiceConnected before querying, and end with destroyObject to release the binding.
 */
package com.belvonor.connectTvApi.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvonor.connectTvApi.aidl.IWifiService;

public class SgcWifiApi {

    private static final String TAG = "com.belvonor.connectTvApi.api.SgcWifiApi";

    /**
     * Static, so one value is shared by every instance; it gates the local debug logging and is
     * also forwarded to the service.
     */
    private static boolean DEBUG = false;

    private ServerHandlerCallback mServerHandlerCallback;

    /**
     * Set and cleared together with serviceConnected by mWifiConnection; null until binding
     * completes and after the service process goes away.
     */
    private IWifiService mIWifiService = null;

    private Context mContext = null;

    private boolean serviceConnected = false;

    public boolean getDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean value) {
        SgcWifiApi.DEBUG = value;
        // Only this instance's service hears the new value now; if it is not yet bound,
        // onServiceConnected forwards DEBUG later, but only when a callback is registered.
        if (this.isConnected()){
            try {
                mIWifiService.setDEBUG(DEBUG);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
            }
        }
    }

    public SgcWifiApi(Context context) {
        Log.i(TAG,"Create SgcWifiApi");

        mContext = context;
        if (DEBUG) Log.d(TAG, "MAIN ACTIVITY CONTEXT: " + mContext);

        Intent i = new Intent("com.belvonor.device.WifiManager");
        // The explicit package makes this intent explicit, which bindService requires on current
        // Android versions for an action-only intent.
        i.setPackage("com.belvonor.connectTvApi.server");
        // Binding is asynchronous, so right after construction mIWifiService is still null and
        // every query returns its default.
        mContext.bindService(i, mWifiConnection, Context.BIND_AUTO_CREATE);

    }
    private final ServiceConnection mWifiConnection = new ServiceConnection() {

        // Runs on the main thread; asInterface gives the object itself if the service runs in this
        // process, or a proxy otherwise.
        public void onServiceConnected(ComponentName className, IBinder service) {

            if (DEBUG) Log.d(TAG, "onServiceConnected call : wifiService");

            mIWifiService = IWifiService.Stub.asInterface(service);
            serviceConnected = true;

            // A callback registered after this point is never told about the connection, so late
            // registrants must poll isConnected().
            if (mServerHandlerCallback != null) {
                try {
                    mIWifiService.setDEBUG(DEBUG);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
                }
                mServerHandlerCallback.onServiceConnected(mContext);
            } else {
                Log.e(TAG, "mServerHandlerCallback not available");
            }
        }

        // Called when the hosting process dies; the binding stays active, so onServiceConnected
        // can run again when the service restarts.
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "Wifi Service has disconnected");

            mIWifiService = null;
            serviceConnected = false;

            if (mServerHandlerCallback != null) {
                mServerHandlerCallback.onServiceDisconnected(mContext);
            } else {
                Log.e(TAG, "mServerHandlerCallback not available");
            }
        }
    };

    public interface ServerHandlerCallback {
        void onServiceConnected(Context context);
        void onServiceDisconnected(Context context);
    }
    
    /**
     * Reports the binding to the service, not the Wi-Fi link; use it to tell a real false from
     * isWifiConnected apart from an unbound one.
     */
    public boolean isConnected() {
        if (DEBUG) Log.d(TAG, "isConnected call:" + serviceConnected);

        return serviceConnected;
    }

    public void registerServerCallback(ServerHandlerCallback callback) {
        if (DEBUG) Log.d(TAG, "registerServerCallback call");

        mServerHandlerCallback = callback;
    }

    public void unregisterServerCallback() {
        if (DEBUG) Log.d(TAG, "unregisterServerCallback call");

        mServerHandlerCallback = null;
    }

    public boolean isWifiConnected() {
        if (DEBUG) Log.d(TAG, "isWifiConnected call");

        // False here means either not connected, not bound, or the remote call failed; the log is
        // the only difference.
        boolean result = false;

        if (mIWifiService == null) {
            Log.e(TAG, "WifiService not available");
            return result;
        }

        try {
            result = mIWifiService.isWifiConnected();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIWifiService.isWifiConnected call : ", e);
        }

        return result;
    }

    public boolean isWifiEnabled() {
        if (DEBUG) Log.d(TAG, "isWifiEnabled call");

        boolean result = false;

        if (mIWifiService == null) {
            Log.e(TAG, "WifiService not available");
            return result;
        }

        try {
            result = mIWifiService.isWifiEnabled();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIWifiService.isWifiEnabled call : ", e);
        }

        return result;
    }

    public String getWiFiSSID() {
        if (DEBUG) Log.d(TAG, "getWiFiSSID call");

        String result = null;

        if (mIWifiService == null) {
            Log.e(TAG, "WifiService not available");
            return result;
        }

        try {
            result = mIWifiService.getWiFiSSID();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIWifiService.getWiFiSSID call : ", e);
        }

        return result;
    }

    public int getWiFiRSSI(){
        if (DEBUG) Log.d(TAG, "getWiFiRSSI call");

        // -1 comes back both when unbound and on RemoteException, and cannot be told apart from a
        // service that itself returns -1.
        int result = -1;

        if (mIWifiService == null) {
            Log.e(TAG, "WifiService not available");
            return result;
        }

        try {
            result = mIWifiService.getWiFiRSSI();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIWifiService.getWiFiRSSI call : ", e);
        }

        return result;
    }

    public boolean setWiFiEnabled(boolean enable ) {
        if (DEBUG) Log.d(TAG, "setWiFiEnabled call");

        // The returned flag is whatever the service reports; false also covers the unbound and
        // failed-call cases.
        boolean result = false;

        if (mIWifiService == null) {
            Log.e(TAG, "WifiService not available");
            return result;
        }

        try {
            result = mIWifiService.setWiFiEnabled(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIWifiService.setWiFiEnabled call : ", e);
        }

        return result;
    }

    public void destroyObject(){
        if (DEBUG) Log.d(TAG, "destroyObject call");

        // Unbinds even when the service never connected, since the bind request from the
        // constructor is still registered.
        if (mIWifiService == null) {
            Log.e(TAG, "WifiService not available");
            mContext.unbindService(mWifiConnection);
            return;
        }

        try {
            mIWifiService.destroyObject();
        } catch (RemoteException e) {
            Log.e(TAG, "with RemoteException at destroyObject(), exception : ", e);
        }
        // Unbinding comes after the remote destroyObject call so that call still travels over the
        // live binding; after this the instance should not be used.
        mContext.unbindService(mWifiConnection);
    }
}
