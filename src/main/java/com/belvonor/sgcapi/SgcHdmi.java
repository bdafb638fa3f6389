/*
 * Reads display information through the IHdmi HAL service and manages the HDMI-CEC global
 * settings. The constructor fetches the raw EDID once and decodes bytes 8 to 11 into a
 * manufacturer ID and a product code, which the getters return later without another HAL call.
 * getIHdmiService obtains the service lazily and obtains it again when a ping fails; getRawEdid
 * and getSupportedModes go through it, while getDisplayProductName and getHdmidefinition use
 * whatever proxy the constructor left. The CEC methods read and write two Settings.Global keys
 * together.
 */
package com.belvonor.sgcapi;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import belvonor.hardware.avio.hdmi.V1_3.IHdmi;

public class SgcHdmi
{
    private static final String TAG = "sgcapi-hdmi";
    private static final boolean DEBUG = true;

    private IHdmi mHdmiService = null;
    private static final String UNKNOWN = "Unknown";
    /**
     * Stays "Unknown" when the EDID cannot be read. mProductCode then stays null.
     */
    private String mManufacturerName = UNKNOWN;
    private String mProductCode;
    private byte manufacturerNameByte1;
    private byte manufacturerNameByte2;

    private Context mContext;
    // retrieve the Edid at startup and extract the needed information
    public SgcHdmi() throws RemoteException {
        if(DEBUG) Log.d(TAG,"Create sgcHdmi");
        try
        {
            byte[] edid = getRawEdid();
            // Null means no service. Nothing is decoded, and the defaults above stay in place.
            if(edid == null)
            {
                return;
            }
            StringBuilder logRawEdid = new StringBuilder();
            StringBuilder productCodeBuilder = new StringBuilder() ;
            int position = 0;
            byte productCodeByte1 = 0;
            for(byte byteEdid : edid)
            {
                logRawEdid.append(String.format(" 0x%02X", byteEdid));

                // EDID bytes 8 and 9 hold the packed manufacturer ID, and bytes 10 and 11 hold the
                // product code, least significant byte first.
                if(position == 8)
                {
                    manufacturerNameByte1 = byteEdid;
                }
                else if(position == 9)
                {
                    manufacturerNameByte2 = byteEdid;
                }
                else if(position == 10)
                {
                    productCodeByte1 = byteEdid;
                }
                else if(position == 11)
                {
                    // Byte 11 goes in first and byte 10 is appended after the loop, so the hex
                    // string reads most significant first: byte 10 = 0x34 and byte 11 = 0x12 give
                    // "1234".
                    productCodeBuilder.append(String.format("%02X", byteEdid));
                }
                position++;
            }
            // If the EDID has fewer than 11 bytes, productCodeByte1 is still 0 and "00" is
            // appended.
            productCodeBuilder.append(String.format("%02X", productCodeByte1));
            mProductCode = productCodeBuilder.toString();
            mManufacturerName = convertManufacturerName(manufacturerNameByte1, manufacturerNameByte2);
            if(DEBUG) Log.d(TAG,"manufacturer name : " + mManufacturerName);
            if(DEBUG) Log.d(TAG, "edid : " + logRawEdid);
        }
        catch (android.os.RemoteException ex)
        {
            Log.e(TAG, "Failed to get Edid", ex);
        }
    }

    /**
     * Unpacks three 5-bit values from the 16-bit big-endian ID: bits 14 to 10, bits 9 to 5 and
     * bits 4 to 0. For b1st = 0x05 and b2nd = 0x06 this gives 1, then (1 << 3) | 0 = 8, then 6.
     * The masks cancel the sign extension of the signed bytes.
     */
    private String convertManufacturerName(byte b1st, byte b2nd) {
        String name = "";

        // see Vendor ID specification
        name += intToAscii((b1st >> 2) & 0x1F);
        name += intToAscii((((b1st & 0x03) << 3) | ((b2nd >> 5) & 0x07)));
        name += intToAscii(b2nd & 0x1F);

        return name;
    }

    /**
     * Splits the chain into one-character strings and returns the one at the given index.
     */
    private String intToAscii(int value)
    {
        String chain="0ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String[] data = chain.split("");

        return data[value];
    }

    public byte[] getRawEdid() throws RemoteException {
        byte[] rawEdid = null;

        if(getIHdmiService())
        {
            // A RemoteException from this call is not caught here. It propagates to the
            // constructor or the caller.
            ArrayList<Byte> edid = mHdmiService.getRawEDID();

            // Unboxes the HAL's list into a byte array of the same length.
            rawEdid = new byte[edid.size()];
            int nByte =  0;
            for(Byte b : edid){
                if(nByte > edid.size())
                {
                    Log.e(TAG,"index exceeds Edid size");
                    return null;
                }
                else
                {
                    rawEdid[nByte++] = b;
                }
            }

        }
        else
        {
            Log.e(TAG, "Failed to get service");
            rawEdid = null;
        }

        return rawEdid;
    }

    /**
     * Returns true once getService has returned without throwing, and false only when fetching the
     * service throws. A live cached proxy is checked with ping.
     */
    private boolean getIHdmiService() {
        if (mHdmiService == null)
        {
            try
            {
                Log.w(TAG, "No IHdmi service");
                mHdmiService = IHdmi.getService(true);
            }
            catch (android.os.RemoteException ex)
            {
                mHdmiService = null;
                Log.e(TAG, "Failed to connect to IHdmi service", ex);
                return false;
            }
        }
        else
        {
            try
            {
                mHdmiService.ping();
                Log.d(TAG, "IHdmi ping OK");
            }
            catch (android.os.RemoteException ex)
            {
                try
                {
                    Log.w(TAG, "IHdmi service not responding to ping");
                    // A proxy that fails its ping is replaced by a freshly fetched service, so
                    // callers recover after a HAL restart.
                    mHdmiService = IHdmi.getService(true);
                }
                catch (android.os.RemoteException ex1)
                {
                    mHdmiService = null;
                    Log.e(TAG, "Failed to connect to IHdmi service (after ping)", ex1);
                    return false;
                }
            }
        }

        return true;
    }

    public String getDisplayManufacturerName() {
        return mManufacturerName;
    }

    public String getDisplayProductCode() {
        return mProductCode;
    }


    /**
     * Does not call getIHdmiService, so it returns "Unknown" when the constructor never obtained
     * the service, or when the call throws.
     */
    public String getDisplayProductName() {
        String productName = UNKNOWN;
        try {
            if (mHdmiService != null)
            {
                productName = mHdmiService.getMonitorName();
                Log.d(TAG, "attached monitor: " + " " + productName);
            }
        } catch (android.os.RemoteException ex)
        {
            Log.e(TAG, "Failed to get monitor name", ex);
        }
        return productName;
    }
    /**
     * Same pattern as getDisplayProductName: uses the cached proxy, and returns "Unknown" without
     * a proxy or on a RemoteException.
     */
    public String getHdmidefinition() {
        String hdmidefinition = UNKNOWN;
        try {
            if (mHdmiService != null) {
                hdmidefinition = mHdmiService.getHdmidefinition();
                Log.d(TAG, "HDMI Definition: " + " " + hdmidefinition);
            }

        }
        catch (android.os.RemoteException ex)
        {
            Log.e(TAG, "Failed to get hdmi definition", ex);
        }
        return hdmidefinition;
    }
    /**
     * Maps each HAL index through fromHdmiMode and sorts ascending by HdmiTypes value. Duplicates
     * are kept, and unmapped indices become 0 and sort first: HAL [10, 0, 99] gives [576, 163856,
     * 0], sorted to [0, 576, 163856]. With no service the result is an empty array.
     */
    public int[] getSupportedModes() throws RemoteException {
        int[] supportedResolutions;
        if (getIHdmiService()) {
            ArrayList<Integer> hdmiModes = mHdmiService.getSupportedHdmiModes();
            int size = hdmiModes.size();

            supportedResolutions = new int[size];
            for (int i=0; i<size;++i) {
                supportedResolutions[i] = fromHdmiMode(hdmiModes.get(i));
            }

        } else {
            supportedResolutions = new int[0];
        }
        Arrays.sort(supportedResolutions);
        return supportedResolutions;
    }

    private static final String HDMI_CONTROL_ENABLED = "hdmi_control_enabled";
    private static final String HDMI_CONTROL_AUTO_DEVICE_OFF_ENABLED = "hdmi_control_auto_device_off_enabled";

    /**
     * Both keys default to 1 when absent. It returns true only when both equal 1, so any other
     * stored value such as 2 counts as off.
     */
    public boolean isHdmiCecEnabled(Context context){
        boolean hdmiControlEnabled = Settings.Global.getInt(context.getContentResolver(), HDMI_CONTROL_ENABLED, 1) == 1;
        boolean autoStandby = Settings.Global.getInt(context.getContentResolver(), HDMI_CONTROL_AUTO_DEVICE_OFF_ENABLED, 1) == 1;

        return hdmiControlEnabled && autoStandby;
    }

    /**
     * Writes the same value to both keys, so a later isHdmiCecEnabled reflects this call. Writing
     * Settings.Global needs the WRITE_SECURE_SETTINGS permission.
     */
    public void setHdmiCec(Context context, boolean enabled) {
        Settings.Global.putInt(context.getContentResolver(), HDMI_CONTROL_ENABLED, enabled? 1:0);
        Settings.Global.putInt(context.getContentResolver(), HDMI_CONTROL_AUTO_DEVICE_OFF_ENABLED, enabled? 1:0);
    }

    // maps the HAL mode index to the HdmiTypes mode value
    private static final int fromHdmiMode(int halMode) {
        int mode;

        // Indices run from the highest mode down: 0 to 9 pair 4096- and 3840-wide 2160p at 60, 50,
        // 30, 25 and 24 Hz, 10 to 14 are 1080p, 15 and 16 are 1080i, 17 to 21 are 720p and 22 is
        // 576p. Any other index, including negative ones, becomes MODE_UNKNOWN.
        switch (halMode) {
            case 0:
                mode = HdmiTypes.MODE_4096x2160P_60HZ;
                break;
            case 1:
                mode = HdmiTypes.MODE_3840x2160P_60HZ;
                break;
            case 2:
                mode = HdmiTypes.MODE_4096x2160P_50HZ;
                break;
            case 3:
                mode = HdmiTypes.MODE_3840x2160P_50HZ;
                break;
            case 4:
                mode = HdmiTypes.MODE_4096x2160P_30HZ;
                break;
            case 5:
                mode = HdmiTypes.MODE_3840x2160P_30HZ;
                break;
            case 6:
                mode = HdmiTypes.MODE_4096x2160P_25HZ;
                break;
            case 7:
                mode = HdmiTypes.MODE_3840x2160P_25HZ;
                break;
            case 8:
                mode = HdmiTypes.MODE_4096x2160P_24HZ;
                break;
            case 9:
                mode = HdmiTypes.MODE_3840x2160P_24HZ;
                break;
            case 10:
                mode = HdmiTypes.MODE_1080P_60HZ;
                break;
            case 11:
                mode = HdmiTypes.MODE_1080P_50HZ;
                break;
            case 12:
                mode = HdmiTypes.MODE_1080P_30HZ;
                break;
            case 13:
                mode = HdmiTypes.MODE_1080P_25HZ;
                break;
            case 14:
                mode = HdmiTypes.MODE_1080P_24HZ;
                break;
            case 15:
                mode = HdmiTypes.MODE_1080I;
                break;
            case 16:
                mode = HdmiTypes.MODE_1080I_50HZ;
                break;
            case 17:
                mode = HdmiTypes.MODE_720P;
                break;
            case 18:
                mode = HdmiTypes.MODE_720P_50HZ;
                break;
            case 19:
                mode = HdmiTypes.MODE_720P_30HZ;
                break;
            case 20:
                mode = HdmiTypes.MODE_720P_25HZ;
                break;
            case 21:
                mode = HdmiTypes.MODE_720P_24HZ;
                break;
            case 22:
                mode = HdmiTypes.MODE_576P;
                break;
            default:
                mode = HdmiTypes.MODE_UNKNOWN;
        }
        return mode;
    }
}
