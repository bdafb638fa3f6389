/*
 * Wraps a bound Android service, reached through an AIDL interface, so callers can reboot the
 * device, read its serial number and firmware version, and release the remote object. The
 * constructor starts binding at once; the anonymous ServiceConnection later stores the typed
 * proxy, sets the connected flag and notifies the registered callback. Each service method checks
 * the stored proxy first and, when it is absent, logs and skips the remote call. Register a
 * callback to learn when calls can succeed, and call destroyObject to release and unbind.
 */
package com.belvonor.connectTvApi.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvonor.connectTvApi.aidl.IDeviceService;

public class SgcDeviceApi {
    private final static String                 TAG = SgcDeviceApi.class.getName();
    /**
     * Static, so one flag is shared by every instance of this class; setting it through one
     * instance changes logging for all of them.
     */
    private static boolean                      DEBUG;
    /**
     * Null until the bind completes and again after a disconnect; the service methods test this
     * field, not serviceConnected.
     */
    private IDeviceService                      mIDeviceService = null;
    private Context                             mContext = null;
    private ServerHandlerCallback               mServerHandlerCallback;
    private boolean                             serviceConnected = false;

    /**
     * Android delivers these callbacks on the main thread after bindService has returned, so the
     * fields they set are never ready inside the constructor.
     */
    private final ServiceConnection mDeviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder iServiceBinder) {
            if(DEBUG) Log.d(TAG, "onServiceConnected call : deviceService");
            mIDeviceService = IDeviceService.Stub.asInterface(iServiceBinder);
            serviceConnected = true;
            if(mServerHandlerCallback != null) {
                try {
                    // Runs only when a callback is registered, and pushes the local flag so that
                    // one set before connecting also takes effect remotely.
                    mIDeviceService.setDEBUG(DEBUG);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
                }
                mServerHandlerCallback.onServiceConnected(mContext);
            }
            else {
                Log.e(TAG, "mServerHandlerCallback Null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.e(TAG, "Device Service has disconnected");
            // Clearing the proxy makes later calls return early instead of using a dead binder;
            // Android may reconnect and call onServiceConnected again.
            mIDeviceService = null;
            serviceConnected = false;
            if(mServerHandlerCallback != null) {
                mServerHandlerCallback.onServiceDisconnected(mContext);
            }
            else {
                Log.e(TAG, "mServerHandlerCallback Null");
            }
        }
    };

    public SgcDeviceApi(Context context){
        Log.i(TAG, "Create SgcDeviceApi");
        // be advised to optimize and reuse the "connection" object
        // avoid multiple bindService without unbindService
        mContext = context;
        // The action names the service and setPackage makes the intent explicit, which newer
        // Android releases require for bindService.
        Intent devIntent = new Intent("com.belvonor.device.DeviceManager");
        devIntent.setPackage("com.belvonor.connectTvApi.server");
        // BIND_AUTO_CREATE starts the service if it is not already running.
        mContext.bindService(devIntent, mDeviceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean getDEBUG(){
        return DEBUG;
    }

    public void setDEBUG(boolean enable){
        DEBUG = enable;
        // When not connected, only the local flag changes; onServiceConnected forwards it later.
        if(this.isConnected()) {
            try {
                mIDeviceService.setDEBUG(enable);
            }
            catch (RemoteException e) {
                Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
            }
        }
    }

    public boolean isConnected(){
        if(DEBUG) Log.d(TAG, "isConnected call: " + serviceConnected);
        return serviceConnected;
    }
    /**
     * Only one callback is held, so a second registration replaces the first.
     */
    public void registerServerCallback(ServerHandlerCallback callback){
        if(DEBUG) Log.d(TAG, "registerServerCallback call");
        mServerHandlerCallback = callback;
    }

    public void unregisterServerCallback(){
        if(DEBUG) Log.d(TAG, "unregisterServerCallback call");
        mServerHandlerCallback = null;
    }

    /**
     * <p>resets the Device </p>
     * */
    public void rebootDevice(Context context) {
        if(DEBUG) Log.d(TAG, "rebootDevice call");
        // Before the bind completes or after a disconnect, the reboot request is dropped with only
        // a log line.
        if(mIDeviceService == null) {
            Log.e(TAG, "DeviceService not available");
            return;
        }
        try {
            mIDeviceService.rebootDevice();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIDeviceService.rebootDevice call : ", e);
        }
    }

    /**
     * <p> Gets the Device Serial Number. </p>
     *
     * @return the device serial number. If the call fails, returns null
     */
    public String getDeviceSerialNumber () {
        if(DEBUG) Log.d(TAG, "getDeviceSerialNumber call");
        // Returns null both when unbound and when the remote call throws, so the result alone
        // cannot tell these cases apart.
        if(mIDeviceService == null) {
            Log.e(TAG, "DeviceService not available");
            return null;
        }
        try {
            return mIDeviceService.getDeviceSerialNumber ();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIDeviceService.getDeviceSerialNumber call : ", e);
            return null;
        }
    }

    /**
     * <p>Gets the device firmware version running on the platform. </p>
     *
     * @return the device firmware version
     */
    public String getFirmwareVersion () {
        if(DEBUG) Log.d(TAG, "getFirmwareVersion call");
        if(mIDeviceService == null) {
            Log.e(TAG, "DeviceService not available");
            return null;
        }
        try {
        return mIDeviceService.getFirmwareVersion ();
    }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIDeviceService.getFirmwareVersion call : ", e);
            return null;
        }
    }

    /**
     * <p> Asks the remote Device service to release the object it holds for this client, then
     * unbinds from it. </p>
     * */
    public void destroyObject() {
        if(DEBUG) Log.d(TAG, "destroyObject call");
        // Unbinds even without a proxy, so the connection made in the constructor is still
        // released.
        if(mIDeviceService == null) {
            Log.e(TAG, "DeviceService not available");
            mContext.unbindService(mDeviceConnection);
            return;
        }
        try {
            // The remote release is tried first; a RemoteException is logged and the unbind below
            // still runs.
            mIDeviceService.destroyObject();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIDeviceService.destroyObject call : " + e);
        }
        mContext.unbindService(mDeviceConnection);
    }

    /**
     * Both methods receive the context that was passed to the constructor.
     */
    public interface ServerHandlerCallback {
        void onServiceConnected(Context context);
        void onServiceDisconnected(Context context);
    }
}
