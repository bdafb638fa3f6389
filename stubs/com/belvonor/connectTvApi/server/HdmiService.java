/*
 * Stand-in for the Belvonor server app's HDMI service (package com.belvonor.connectTvApi.server,
 * action com.belvonor.device.HdmiManager), another app on the box: it answers through
 * com.belvonor.sgcapi, SgcHdmi over the IHdmi HAL and SgcHdcp over the box's DRM.
 */
package com.belvonor.connectTvApi.server;

import android.content.Context;
import android.os.RemoteException;

import com.belvonor.connectTvApi.aidl.IHdmiService;
import com.belvonor.sgcapi.SgcHdcp;
import com.belvonor.sgcapi.SgcHdmi;

public class HdmiService extends IHdmiService.Stub {
    private final Context context;
    private final SgcHdmi sgcHdmi;
    private final SgcHdcp sgcHdcp = new SgcHdcp();
    private boolean debug;

    /** Reads the attached display's EDID, as the server does when it starts. */
    public HdmiService(Context context) throws RemoteException {
        this.context = context;
        this.sgcHdmi = new SgcHdmi();
    }

    /** The level travels as the ordinal of HDCPEnforcement, whose order both sides share. */
    @Override
    public int getHDCPProtectionLevel() {
        return sgcHdcp.getHDCPProtectionLevel().ordinal();
    }

    @Override
    public byte[] getRawEdid() throws RemoteException {
        return sgcHdmi.getRawEdid();
    }

    @Override
    public String getDisplayManufacturerName() {
        return sgcHdmi.getDisplayManufacturerName();
    }

    @Override
    public String getDisplayProductCode() {
        return sgcHdmi.getDisplayProductCode();
    }

    @Override
    public String getDisplayProductName() {
        return sgcHdmi.getDisplayProductName();
    }

    @Override
    public String getHdmidefinition() {
        return sgcHdmi.getHdmidefinition();
    }

    @Override
    public int[] getSupportedModes() throws RemoteException {
        return sgcHdmi.getSupportedModes();
    }

    @Override
    public boolean isHdmiCecEnabled() {
        return sgcHdmi.isHdmiCecEnabled(context);
    }

    @Override
    public void setHdmiCec(boolean enabled) {
        sgcHdmi.setHdmiCec(context, enabled);
    }

    @Override
    public void destroyObject() {
    }

    @Override
    public void setDEBUG(boolean enabled) {
        debug = enabled;
    }

    @Override
    public boolean getDEBUG() {
        return debug;
    }
}
