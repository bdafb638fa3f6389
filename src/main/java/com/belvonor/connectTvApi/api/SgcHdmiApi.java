package com.belvonor.connectTvApi.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvonor.connectTvApi.aidl.IHdmiService;
import com.belvonor.connectTvApi.utils.HDCPEnforcement;

/**
 * Client wrapper that binds to the HDMI service in the server package and forwards calls over
 * IHdmiService. Unbound calls log and return a fallback value instead of throwing, except where a
 * method rethrows RemoteException.
 */
public class SgcHdmiApi {
    private final static String                 TAG = SgcHdmiApi.class.getName();
    /**
     * Static, so a value set through any instance changes logging for every SgcHdmiApi in the
     * process.
     */
    private static boolean                      DEBUG;

    private IHdmiService                        mIHdmiService = null;
    private Context                             mContext = null;
    private ServerHandlerCallback               mServerHandlerCallback;
    private boolean                             serviceConnected = false;

    private final ServiceConnection mHdmiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder iServiceBinder) {
            if(DEBUG) Log.d(TAG, "onServiceConnected call : hdmiService");
            mIHdmiService = IHdmiService.Stub.asInterface(iServiceBinder);
            serviceConnected = true;
            // The debug flag is pushed and the client notified only if a callback is registered
            // when the connection arrives.
            if(mServerHandlerCallback != null) {
                try {
                    mIHdmiService.setDEBUG(DEBUG);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
                }
                mServerHandlerCallback.onServiceConnected(mContext);
            }
            else {
                Log.e(TAG, "mServerHandlerCallback not available");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.e(TAG, "Hdmi Service has disconnected");
            // From here every call returns its fallback until the system reconnects.
            mIHdmiService = null;
            serviceConnected = false;
            if(mServerHandlerCallback != null) {
                mServerHandlerCallback.onServiceDisconnected(mContext);
            }
            else {
                Log.e(TAG, "mServerHandlerCallback not available");
            }
        }
    };
    public SgcHdmiApi(Context context){
        Log.i(TAG, "Create SgcHdmiApi");
        // be advised to optimize and reuse the "connection" object
        // avoid multiple bindService without unbindService
        mContext = context;
        // The package makes the intent explicit, as bindService requires on Android 5.0 and later.
        Intent hdmiIntent= new Intent("com.belvonor.device.HdmiManager");
        hdmiIntent.setPackage("com.belvonor.connectTvApi.server");
        // BIND_AUTO_CREATE starts the service if needed. The boolean result is ignored, so a
        // failed bind leaves isConnected() false with no other signal.
        mContext.bindService(hdmiIntent, mHdmiConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean getDEBUG(){
        return DEBUG;
    }
    /**
     * Stored even while unbound. It is forwarded on a later connect only when a callback is
     * registered.
     */
    public void setDEBUG(boolean enable){
        DEBUG = enable;
        if(this.isConnected()) {
            try {
                mIHdmiService.setDEBUG(enable);
            }
            catch (RemoteException e) {
                Log.e(TAG, "RemoteException at startScanBT(), exception: " + e);
            }
        }
    }
    public boolean isConnected(){
        if(DEBUG) Log.d(TAG, "isConnected call:" + serviceConnected);
        return serviceConnected;
    }
    public void registerServerCallback(ServerHandlerCallback callback){
        if(DEBUG) Log.d(TAG, "registerServerCallback call");
        mServerHandlerCallback = callback;
    }

    public void unregisterServerCallback(){
        if(DEBUG) Log.d(TAG, "unregisterServerCallback call");
        mServerHandlerCallback = null;
    }

    /**
     * <p> Returns the current HDMI HDCP Protection Enforcement Level. </p>
     *
     * @return the enforcement level. If unavailable, returns HDCPEnforcement.HDCP_NONE.
     */
    public HDCPEnforcement getHDCPProtectionLevel () {
        if(DEBUG) Log.d(TAG, "getHDCPProtectionLevel call");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            return HDCPEnforcement.HDCP_NONE;
        }
        try {
            // The service's int is used directly as an ordinal, so the enum's declaration order
            // must match the service's numbering. Reordering constants changes the mapping. A
            // value outside 0..values().length-1 throws ArrayIndexOutOfBoundsException, which is
            // not caught here.
            return HDCPEnforcement.values()[mIHdmiService.getHDCPProtectionLevel()];
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.getRawEdid call : ", e);
        }
        return HDCPEnforcement.HDCP_NONE;
    }

    /**
     * <p> Returns raw data of Extended Display Identification Data (EDID) associated with the HDMI
     * monitor. </p>
     *
     * @return the raw data
     * @exception android.os.RemoteException
     */
    public byte[] getRawEdid() throws RemoteException {
        if(DEBUG) Log.d(TAG, "getRawEdid call ");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            return null;
        }
        try {
            return mIHdmiService.getRawEdid();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.getRawEdid call : ", e);
            throw e;
        }
    }

    /**
     * <p> Returns the manufacturer of the HDMI monitor. </p>
     *
     * @return the monitor manufacturer
     */
    public String getDisplayManufacturerName () {
        if(DEBUG) Log.d(TAG, "getDisplayManufacturerName call");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            return null;
        }
        try {
            return mIHdmiService.getDisplayManufacturerName();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.getDisplayManufacturerName call : ", e);
            return null;
        }
    }

    /**
     * <p> Returns the product Code of the HDMI monitor. </p>
     *
     * @return the product code
     */
    public String getDisplayProductCode () {
        if(DEBUG) Log.d(TAG, "getDisplayProductCode call");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            return null;
        }
        try {
        return mIHdmiService.getDisplayProductCode();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.DisplayProductCode call : ", e);
            return null;
        }
    }

    /**
     * <p> Returns the product Name of the HDMI monitor. </p>
     *
     * @return the product name
     */
    public String getDisplayProductName () {
        if(DEBUG) Log.d(TAG, "getDisplayProductName call");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            return null;
        }
        try {
            return mIHdmiService.getDisplayProductName();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiServiceget.DisplayProductName call : ", e);
            return null;
        }
    }

    /**
     * <p> Returns the HDMI definition reported by the service. </p>
     *
     * @return the definition, or null if unavailable
     */
    public String getHdmidefinition () {
        if(DEBUG) Log.d(TAG, "getHdmidefinition, call");
        if(mIHdmiService == null) {
            if(DEBUG) Log.d(TAG, "HdmiService not available");
            return null;
        }
        try {
            return mIHdmiService.getHdmidefinition();
        }
        catch (RemoteException e){
            Log.e(TAG, "RemoteException at mIHdmiService.getHdmidefinition call : ", e);
            return null;
        }
    }

    /**
     * <p> Returns the video modes supported by the HDMI monitor. If the service is
     * unavailable, it returns null. </p>

     * @return the supported modes
     * @exception android.os.RemoteException
     */
    public int[] getSupportedModes() throws RemoteException{
        if(DEBUG) Log.d(TAG, "getSupportedModes, call");
        if(mIHdmiService == null) {
            if(DEBUG) Log.d(TAG, "HdmiService not available");
            return null;
        }
        try {
            return mIHdmiService.getSupportedModes();
        }
        catch (RemoteException e){
            Log.e(TAG, "RemoteException at mIHdmiService.getSupportedModes call : ", e);
            throw e;
        }
    }

    /**
     * <p> Returns the state of the HDMI-CEC block . </p>
     *
     * @return the state
     */
    public boolean isHdmiCecEnabled () {
        if(DEBUG) Log.d(TAG, "isHdmiCecEnabled call");
        if(mIHdmiService == null) {
            if(DEBUG) Log.d(TAG, "HdmiService not available");
            return false;
        }
        try {
            return mIHdmiService.isHdmiCecEnabled();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.isHdmiCecEnabled call : ", e);
            return false;
        }
    }

    /**
     * <p> Enables or disables the HDMI-CEC block </p>
     *
     * @param value the state to set to HDMI-CEC
     */
    public void setHdmiCec(boolean value) {
        if(DEBUG) Log.d(TAG, "setHdmiCec call");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            return;
        }
        try {
            mIHdmiService.setHdmiCec(value);
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.setHdmiCec call : ", e);
        }
    }

    /**
     * <p> Asks the remote Hdmi service to release the object it holds for this client, then
     * unbinds from it. </p>
     * */
    public void destroyObject(){
        if(DEBUG) Log.d(TAG, "destroyObject call");
        if(mIHdmiService == null) {
            Log.e(TAG, "HdmiService not available");
            mContext.unbindService(mHdmiConnection);
            return;
        }
        try {
            mIHdmiService.destroyObject();
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException at mIHdmiService.destroyObject call : " + e);
        }
        mContext.unbindService(mHdmiConnection);
    }

    /**
     * Both methods receive the Context given to the constructor.
     */
    public interface ServerHandlerCallback {
        void onServiceConnected(Context context);
        void onServiceDisconnected(Context context);
    }
}
