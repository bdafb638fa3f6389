/*
 * Stand-in for the Belvonor server app's device service (package com.belvonor.connectTvApi.server,
 * action com.belvonor.device.DeviceManager), another app on the box: it answers through
 * com.belvonor.sgcapi.SgcApi.
 */
package com.belvonor.connectTvApi.server;

import android.content.Context;

import com.belvonor.connectTvApi.aidl.IDeviceService;
import com.belvonor.sgcapi.SgcApi;

public class DeviceService extends IDeviceService.Stub {
    private final Context context;
    private final SgcApi sgcApi;
    private boolean debug;

    public DeviceService(Context context) {
        this.context = context;
        this.sgcApi = new SgcApi(context);
    }

    @Override
    public void setDEBUG(boolean value) {
        debug = value;
    }

    @Override
    public void rebootDevice() {
        sgcApi.rebootDevice(context);
    }

    @Override
    public String getDeviceSerialNumber() {
        return sgcApi.getDeviceSerialNumber();
    }

    @Override
    public String getFirmwareVersion() {
        return SgcApi.getFirmwareVersion();
    }

    @Override
    public void destroyObject() {
    }
}
