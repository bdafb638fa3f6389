/*
 * Parcelable snapshot of a BluetoothDevice's properties, read once at construction so they can
 * cross process boundaries over binder calls and broadcast extras. The Parcel constructor and
 * writeToParcel must keep the same field order, since the parcel carries no field names. Getters
 * return the stored snapshot, not live device values.
 */
package com.belvonor.connectTvApi.api;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

public class SgcBluetoothDevice implements Parcelable {
    public static final Parcelable.Creator<SgcBluetoothDevice> CREATOR
            = new Parcelable.Creator<SgcBluetoothDevice>() {
        public SgcBluetoothDevice createFromParcel(Parcel in) {
            return new SgcBluetoothDevice(in);
        }

        public SgcBluetoothDevice[] newArray(int size) {
            return new SgcBluetoothDevice[size];
        }
    };


    /**
     * Kept so calls such as pairing and unpairing can be forwarded with the platform device.
     */
    BluetoothDevice mBtDevice;

    String deviceName;
    String deviceAddress;
    String deviceAlias;
    BluetoothClass deviceBluetoothClass;
    int deviceType;
    ParcelUuid[] deviceUuids;

    /**
     * Constructor from BluetoothDevice object
     *
     * @param pDevice Bluetooth device to wrap
     */
    public SgcBluetoothDevice(Context context, BluetoothDevice pDevice) {
        // A null device leaves every field null and the type 0.
        if (pDevice == null) {
            return;
        }

        this.mBtDevice = pDevice;
        // Each value is captured once; later changes on the device, such as a renamed alias, are
        // not reflected here.
        this.deviceName = pDevice.getName();
        this.deviceAddress = pDevice.getAddress();
        this.deviceAlias = pDevice.getAlias();
        this.deviceBluetoothClass = pDevice.getBluetoothClass();
        this.deviceType = pDevice.getType();
        this.deviceUuids = pDevice.getUuids();
    }

    /**
     * Constructor from Parcel object
     *
     * @param in Parcel contains a bluetooth device
     */
    public SgcBluetoothDevice(Parcel in) {
        // Read order must match writeToParcel exactly: device, name, address, alias, class, type,
        // UUIDs.
        this.mBtDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.deviceName = in.readString();
        this.deviceAddress = in.readString();
        this.deviceAlias = in.readString();
        this.deviceBluetoothClass = in.readParcelable(BluetoothClass.class.getClassLoader());
        this.deviceType = in.readInt();
        // readParcelableArray returns Parcelable[], which cannot be cast to ParcelUuid[], so
        // elements are copied into a typed array; a null array stays null.
        Parcelable[] temp = in.readParcelableArray(ParcelUuid.class.getClassLoader());

        if (temp == null) {
            deviceUuids = null;
        } else {
            deviceUuids = new ParcelUuid[temp.length];
            System.arraycopy(temp, 0, deviceUuids, 0, temp.length);
        }
    }

    /**
     * Get bluetooth device
     *
     * @return Android BluetoothDevice
     */
    public BluetoothDevice getBluetoothDevice() {
        return this.mBtDevice;
    }

    /**
     * Get Device name
     *
     * @return Name
     */
    public String getName() {
        return this.deviceName;
    }

    /**
     * Get device address
     *
     * @return BD MAC ADDRESS
     */
    public String getAddress() {
        return this.deviceAddress;
    }

    public String getAlias() {
        return this.deviceAlias;
    }

    public BluetoothClass getBluetoothClass() {
        return this.deviceBluetoothClass;
    }

    public int getType() {
        return this.deviceType;
    }

    public ParcelUuid[] getUuids() {
        return this.deviceUuids;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must mirror the Parcel constructor; null values for the parcelables and strings
        // are written as nulls and read back as nulls.
        out.writeParcelable(this.getBluetoothDevice(), flags);
        out.writeString(this.getName());
        out.writeString(this.getAddress());
        out.writeString(this.getAlias());
        out.writeParcelable(this.getBluetoothClass(), flags);
        out.writeInt(this.getType());
        out.writeParcelableArray(this.getUuids(), flags);
    }

}
