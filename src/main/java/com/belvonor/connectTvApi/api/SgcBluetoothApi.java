/*
 * Client-side wrapper that binds to a Bluetooth service in a separate server package through the
 * IBluetoothService AIDL interface and forwards scan, pairing and device-query calls to it. The
 * constructor registers a broadcast receiver and starts an asynchronous bind, so until
 * onServiceConnected stores the binder, each forwarding method finds a null service, logs, and
 * returns a default (nothing, null or false). Scan results come back asynchronously as broadcasts
 * whose "function" extra picks which SGCBleScanCallback method to invoke. Callbacks should be
 * registered right after construction, and destroyObject must be called once to unregister the
 * receiver and unbind.
 */
package com.belvonor.connectTvApi.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvonor.connectTvApi.aidl.IBluetoothService;
import com.belvonor.connectTvApi.utils.ApiConstant;

import java.util.List;

public class SgcBluetoothApi {

    private static final String TAG = SgcBluetoothApi.class.getName();
    /**
     * Static, so the flag is shared by every instance; it gates verbose logging and is pushed to
     * the server on connect and from setDEBUG.
     */
    private static boolean DEBUG = false;

    /**
     * Last filter list and timeout sent, kept so setScanBleFilter and setScanBleTimeout can each
     * resend both values in one setScanBLE call; the timeout stays -1 until set.
     */
    private List<ScanFilter> mLeScanFilter = null;
    private int mScanBleTimeout = -1;



    /**
     * Told about binding state changes, always with the context passed to the constructor.
     */
    public interface ServerHandlerCallback {
        void onServiceConnected(Context context);
        void onServiceDisconnected(Context context);
    }

    /**
     * Receives scan events the server relays through broadcasts, dispatched by mBleScanReceiver.
     */
    public interface SGCBleScanCallback {
        void onScanResult(final int callbackType, final ScanResult result, final SgcBluetoothDevice sgcBluetoothDevice);
        void onBatchScanResults(final List<ScanResult> results);
        void onScanFailed(final int errorCode);
    }

    private IBluetoothService mIBluetoothService = null;
    private Context mContext = null;

    /**
     * True only between onServiceConnected and onServiceDisconnected; read by isConnected and
     * setDEBUG.
     */
    private boolean serviceConnected = false;

    private ServerHandlerCallback mServerHandlerCallback;
    private SGCBleScanCallback mSGCBleScanCallback;

    public SgcBluetoothApi(Context context) {
        Log.i(TAG, "Create SgcBluetoothApi");
        this.mContext = context;
        // The receiver stays registered until destroyObject, independent of whether the bind
        // succeeds.
        this.mContext.registerReceiver(mBleScanReceiver, new IntentFilter(ApiConstant.BLE_SCAN_CALLBACK));
        if(DEBUG) Log.d(TAG, "registerReceiver(mBleScanReceiver)");

        // Bind to the Bluetooth manager service of the server package
        Intent intent = new Intent("com.belvonor.device.BluetoothManager");
        intent.setPackage("com.belvonor.connectTvApi.server");
        // BIND_AUTO_CREATE starts the service if needed; binding completes later on the main
        // thread, so calls made right after construction still see a null service.
        this.mContext.bindService(intent, mBluetoothConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private final ServiceConnection mBluetoothConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if(DEBUG) Log.d(TAG,"onServiceConnected()");
            // The flag and binder are set before the client callback runs, so the callback may
            // call forwarding methods immediately.
            serviceConnected = true;
            // Wrap the binder in the remote Bluetooth service interface
            mIBluetoothService = IBluetoothService.Stub.asInterface(service);
            // Without a registered server callback the binder is still stored and usable, but the
            // debug flag is not pushed and no one is notified; registering after the connect
            // completes misses this event.
            if(mServerHandlerCallback != null) {
                try {
                    mIBluetoothService.setDEBUG(DEBUG);
                } catch(RemoteException e) {
                    Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
                }
                mServerHandlerCallback.onServiceConnected(mContext);
            }
            else {
                Log.e(TAG,"mServerHandlerCallback not register");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            if(DEBUG) Log.d(TAG, "onServiceDisconnected");
            // Clearing the binder makes every forwarding method return early again until a new
            // connection arrives.
            mIBluetoothService = null;
            serviceConnected = false;
            if(mServerHandlerCallback != null) mServerHandlerCallback.onServiceDisconnected(mContext);
        }
    };

    public boolean isConnected() {
        if(DEBUG) Log.d(TAG, "isConnected call: " + serviceConnected);
        return serviceConnected;
    }

    public void registerServerCallback(ServerHandlerCallback callback) {
        if(DEBUG) Log.d(TAG, "registerServerCallback");
        this.mServerHandlerCallback = callback;
    }

    public void registerBleScanCallback(SGCBleScanCallback callback) {
        if(DEBUG) Log.d(TAG, "registerBleScanCallback");
        this.mSGCBleScanCallback = callback;
    }

    /**
     * Same pattern as the other forwarding methods: a null service is logged and ignored, and a
     * RemoteException is caught and logged instead of reaching the caller.
     */
    public void startScanBT() {
        if(DEBUG) Log.d(TAG, "startScanBT()");
        if(mIBluetoothService == null) {
            Log.e(TAG,"BluetoothService null");
            return;
        }
        try {
            mIBluetoothService.startScanBT();
        } catch(RemoteException e) {
            Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
        }
    }

    /**
     * Stores the filter and resends it together with the last timeout; e.g.
     * setScanBleTimeout(10000) then setScanBleFilter(f) sends (f, 10000). While not connected the
     * filter is not stored at all, so the call has no effect.
     */
    public void setScanBleFilter(List<ScanFilter> leScanFilter) {
        try {
            if (mIBluetoothService != null) {
                mLeScanFilter = leScanFilter;
                mIBluetoothService.setScanBLE(mLeScanFilter, mScanBleTimeout);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    /**
     * Mirror of setScanBleFilter: resends the stored filter with the new timeout, and stores
     * nothing while not connected.
     */
    public void setScanBleTimeout(int timeout) {
        try {
            if (mIBluetoothService != null) {
                mScanBleTimeout = timeout;
                mIBluetoothService.setScanBLE(mLeScanFilter, mScanBleTimeout);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    /**
     * These settings setters catch any Exception, not just RemoteException, and do nothing while
     * not connected.
     */
    public void setScanBleSettingsCallbackType(int settingsCallbackType) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsCallbackType(settingsCallbackType);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    public void setScanBleSettingsMatchMode(int settingsMatchMode) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsMatchMode(settingsMatchMode);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    public void setScanBleSettingsNumOfMatches(int settingsNumOfMatches) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsNumOfMatches(settingsNumOfMatches);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    public void setScanBleSettingsPhy(int settingsPhy) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsPhy(settingsPhy);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    public void setScanBleSettingsReportDelay(long settingsReportDelay) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsReportDelay(settingsReportDelay);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    public void setScanBleSettingsLegacy(boolean settingsLegacy) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsLegacy(settingsLegacy);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    public void setScanBleSettingsScanMode(int settingsScanMode) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBleSettingsScanMode(settingsScanMode);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    /**
     * Sends the arguments directly without updating mLeScanFilter or mScanBleTimeout, so a later
     * setScanBleFilter or setScanBleTimeout resends the stored values, not these.
     */
    public void setScanBLE(java.util.List<ScanFilter> filters, int timeout) {
        try {
            if (mIBluetoothService != null) {
                mIBluetoothService.setScanBLE(filters, timeout);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e);
        }
    }

    /* BLE Scan callback from the server */
    private final BroadcastReceiver mBleScanReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "function" extra, or no registered scan callback, drops the broadcast
            // silently apart from debug logging.
            String function = intent.getStringExtra("function");
            if(DEBUG) Log.d(TAG, "mBleScanReceiver : " + function);

            if(function == null) {
                if(DEBUG) Log.e(TAG,"mBleScanReceiver: intent don't match");
                return;
            }
            if(mSGCBleScanCallback == null) {
                if(DEBUG) Log.e(TAG,"mBleScanReceiver: no BLE scan callback registered");
                return;
            }

            switch(function) {
                case "onServerBatchScanResults":
                    // Raw list taken from the "results" extra; may be null if the extra is absent,
                    // and is passed on as is.
                    List batchResults = intent.getParcelableArrayListExtra("results");
                    mSGCBleScanCallback.onBatchScanResults(batchResults);
                    break;
                case "onServerScanResult":
                    // Missing extras default to -1 for the ints and null for the parcelables.
                    int callbackType = intent.getIntExtra("callbackType", -1);
                    ScanResult result = intent.getParcelableExtra("result");
                    // The device arrives as a parcelled SgcBluetoothDevice, rebuilt through its
                    // Parcel constructor.
                    SgcBluetoothDevice sgcBluetoothDevice = intent.getParcelableExtra("sgcBtDevice");
                    mSGCBleScanCallback.onScanResult(callbackType, result, sgcBluetoothDevice);
                    break;
                case "onServerScanFailed":
                    int errorCode = intent.getIntExtra("errorCode", -1);
                    mSGCBleScanCallback.onScanFailed(errorCode);
                    break;
                default:
                    if(DEBUG) Log.e(TAG,"mBleScanReceiver: intent don't match");
                    break;
            }


        }
    };

    public void startScanBLE() {
        if(DEBUG) Log.d(TAG, "startScanBLE()");
        if(mIBluetoothService == null) {
            Log.e(TAG,"BluetoothService null");
            return;
        }
        try {
            mIBluetoothService.startScanBLE();
        } catch(RemoteException e) {
            Log.e(TAG, "RemoteException at startScanBLE(), exception: " + e);
        }
    }

    /**
     * Stops whatever scan the server is running; the log text on failure is shared with
     * startScanBLE.
     */
    public void stopScan() {
        if(DEBUG) Log.d(TAG, "stopScan()");
        if(mIBluetoothService == null) {
            Log.e(TAG,"BluetoothService null");
            return;
        }
        try {
            mIBluetoothService.stopScan();
        } catch(RemoteException e) {
            Log.e(TAG, "RemoteException at startScanBLE(), exception: " + e);
        }
    }

    /**
     * Null means either not connected or a remote failure; callers must null-check and cannot tell
     * the two apart.
     */
    public List<SgcBluetoothDevice> getScanResultsBT() {
        if(DEBUG) Log.d(TAG, "START getScanResultsBT()");
        if(mIBluetoothService == null) {
            Log.e(TAG,"END getScanResultsBT(), BluetoothService null");
            return null;
        }
        try {
            return mIBluetoothService.getScanResultsBT();
        } catch(RemoteException e) {
            Log.e(TAG, "END with RemoteException at getScanResultsBT(), return null, exception: " + e);
        }
        return null;
    }

    public List<SgcBluetoothDevice> getPairedDevicesBT() {
        if(DEBUG) Log.d(TAG, "START getPairedDevicesBT()");
        if(mIBluetoothService == null) {
            Log.e(TAG,"END , BluetoothService null");
            return null;
        }
        try {
            return mIBluetoothService.getPairedDevicesBT();
        } catch(RemoteException e) {
            Log.e(TAG, "END with RemoteException at getPairedDevicesBT(), return null, exception: " + e);
        }
        return null;
    }

    public boolean UnpairDevice(BluetoothDevice device) {
        if(DEBUG) Log.d(TAG, "UnpairDevice");
        if(mIBluetoothService == null) {
            Log.e(TAG,"END UnpairDevice, BluetoothService null");
            return false;
        }
        try {
            return mIBluetoothService.UnpairDevice(device);
        } catch(RemoteException e) {
            Log.e(TAG, "END with RemoteException at UnpairDevice, return false, exception: " + e);
        }
        return false;
    }

    /**
     * Delegates with the wrapped BluetoothDevice, which is null if the wrapper was built from a
     * null device.
     */
    public boolean UnpairDevice(SgcBluetoothDevice device) {
        return UnpairDevice(device.getBluetoothDevice());
    }

    public boolean pairDevice(BluetoothDevice device) {
        if(DEBUG) Log.d(TAG, "pairDevice()");
        if(mIBluetoothService == null) {
            Log.e(TAG,"END pairDevice, BluetoothService null");
            return false;
        }
        try {
            return mIBluetoothService.pairDevice(device);
        } catch(RemoteException e) {
            Log.e(TAG, "END with RemoteException at pairDevice, return false, exception: " + e);
        }
        return false;
    }

    public boolean pairDevice(SgcBluetoothDevice device) {
        return pairDevice(device.getBluetoothDevice());
    }

    public boolean isPaired(BluetoothDevice device) {
        if (DEBUG) Log.d(TAG, "START isPaired");
        if(mIBluetoothService == null) {
            Log.e(TAG,"END , BluetoothService null");
            return false;
        }
        try {
            return mIBluetoothService.isPaired(device);
        } catch(RemoteException e) {
            Log.e(TAG, "END with RemoteException at isPaired, return false, exception: " + e);
        }
        return false;
    }

    /**
     * Package-private; the server builds the wrapper, so the snapshot reflects the device as seen
     * by the server process.
     */
    SgcBluetoothDevice createSgcBluetoothDevice(BluetoothDevice device) {
        if(mIBluetoothService == null) {
            Log.e(TAG,"END , BluetoothService null");
            return null;
        }
        try {
            return mIBluetoothService.createSgcBluetoothDevice(device);
        } catch(RemoteException e) {
            Log.e(TAG, "exception: " + e);
        }
        return null;
    }

    public boolean getDEBUG() {
        return DEBUG;
    }

    /**
     * The static flag is updated for all instances; it reaches the server now if connected,
     * otherwise on the next connect when a server callback is registered.
     */
    public void setDEBUG(boolean DEBUG) {
        if(DEBUG == true)
            this.DEBUG = true;
        else
            this.DEBUG = false;
        if(isConnected()) {
            try {
                mIBluetoothService.setDEBUG(DEBUG);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
            }
        }
    }

    public boolean isPaired(SgcBluetoothDevice device) {
        return isPaired(device.getBluetoothDevice());
    }

    /**
     * Unregisters the receiver first, then unbinds in both branches; the server's destroyObject is
     * called only while a binder is held. A second call makes unregisterReceiver throw
     * IllegalArgumentException.
     */
    public void destroyObject() {
        if(DEBUG) Log.d(TAG, "START destroyObject");
        mContext.unregisterReceiver(mBleScanReceiver);
        if(mIBluetoothService == null) {
            Log.d(TAG,"END destroyObject, BluetoothService null");
            mContext.unbindService(mBluetoothConnection);
            return;
        }
        try {
            mIBluetoothService.destroyObject();
        } catch(RemoteException e) {
            Log.e(TAG, "destroyObject(), exception: " + e);
        }
        mContext.unbindService(mBluetoothConnection);

    }

}
