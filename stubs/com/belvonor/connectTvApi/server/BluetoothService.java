/*
 * Stand-in for the Belvonor server app's Bluetooth service (package com.belvonor.connectTvApi.server,
 * action com.belvonor.device.BluetoothManager), another app on the box: scans, results, paired
 * devices and bonding go through com.belvonor.sgcapi.SgcBluetooth; the BLE scan with the client's
 * filters, settings and timeout reports each callback through the BLE_SCAN_CALLBACK broadcast.
 */
package com.belvonor.connectTvApi.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvonor.connectTvApi.aidl.IBluetoothService;
import com.belvonor.connectTvApi.api.SgcBluetoothDevice;
import com.belvonor.connectTvApi.utils.ApiConstant;
import com.belvonor.sgcapi.SgcBluetooth;

import java.util.ArrayList;
import java.util.List;

public class BluetoothService extends IBluetoothService.Stub {
    private final Context context;
    private final SgcBluetooth sgcBluetooth = new SgcBluetooth();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanSettings.Builder bleSettings = new ScanSettings.Builder();
    private List<ScanFilter> bleFilters;
    private int bleTimeout = -1;
    private boolean bleScanning;
    private boolean debug;

    private final ScanCallback bleCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            context.sendBroadcast(callback("onServerScanResult")
                    .putExtra("callbackType", callbackType)
                    .putExtra("result", result)
                    .putExtra("sgcBtDevice", new SgcBluetoothDevice(context, result.getDevice())));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            context.sendBroadcast(callback("onServerBatchScanResults").putParcelableArrayListExtra("results", new ArrayList<>(results)));
        }

        @Override
        public void onScanFailed(int errorCode) {
            context.sendBroadcast(callback("onServerScanFailed").putExtra("errorCode", errorCode));
        }
    };
    public BluetoothService(Context context) {
        this.context = context;
    }

    /** A BLE_SCAN_CALLBACK broadcast naming the client callback to run. */
    private static Intent callback(String function) {
        return new Intent(ApiConstant.BLE_SCAN_CALLBACK).putExtra("function", function);
    }

    private BluetoothLeScanner leScanner() {
        return context.getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
    }

    @Override
    public void setDEBUG(boolean value) {
        debug = value;
    }

    @Override
    public void startScanBT() {
        sgcBluetooth.startScanBT(context);
    }

    /** Scans with the filters and settings given so far; a positive timeout (ms) stops it. */
    @Override
    public synchronized void startScanBLE() {
        if (bleScanning) {
            return;
        }
        bleScanning = true;
        leScanner().startScan(bleFilters, bleSettings.build(), bleCallback);
        if (bleTimeout > 0) {
            handler.postDelayed(this::stopScan, bleTimeout);
        }
    }

    @Override
    public synchronized void stopScan() {
        if (bleScanning) {
            bleScanning = false;
            leScanner().stopScan(bleCallback);
        }
    }

    @Override
    public synchronized void setScanBLE(List<ScanFilter> filters, int timeout) {
        bleFilters = filters;
        bleTimeout = timeout;
    }

    @Override
    public void setScanBleSettingsCallbackType(int callbackType) {
        bleSettings.setCallbackType(callbackType);
    }

    @Override
    public void setScanBleSettingsMatchMode(int matchMode) {
        bleSettings.setMatchMode(matchMode);
    }

    @Override
    public void setScanBleSettingsNumOfMatches(int numOfMatches) {
        bleSettings.setNumOfMatches(numOfMatches);
    }

    @Override
    public void setScanBleSettingsPhy(int phy) {
        bleSettings.setPhy(phy);
    }

    @Override
    public void setScanBleSettingsReportDelay(long reportDelay) {
        bleSettings.setReportDelay(reportDelay);
    }

    @Override
    public void setScanBleSettingsLegacy(boolean legacy) {
        bleSettings.setLegacy(legacy);
    }

    @Override
    public void setScanBleSettingsScanMode(int scanMode) {
        bleSettings.setScanMode(scanMode);
    }

    @Override
    public List<SgcBluetoothDevice> getScanResultsBT() {
        return wrap(sgcBluetooth.getScanResultsBT());
    }

    @Override
    public List<SgcBluetoothDevice> getPairedDevicesBT() {
        return wrap(sgcBluetooth.getPairedDevicesBT());
    }

    private List<SgcBluetoothDevice> wrap(List<BluetoothDevice> devices) {
        List<SgcBluetoothDevice> wrapped = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            wrapped.add(new SgcBluetoothDevice(context, device));
        }
        return wrapped;
    }

    @Override
    public boolean UnpairDevice(BluetoothDevice device) {
        return sgcBluetooth.UnpairDevice(context, device);
    }

    @Override
    public boolean pairDevice(BluetoothDevice device) {
        return sgcBluetooth.pairDevice(context, device);
    }

    @Override
    public boolean isPaired(BluetoothDevice device) {
        return sgcBluetooth.isPaired(device);
    }

    @Override
    public SgcBluetoothDevice createSgcBluetoothDevice(BluetoothDevice device) {
        return new SgcBluetoothDevice(context, device);
    }

    @Override
    public void destroyObject() {
        stopScan();
        sgcBluetooth.destroyObject(context);
    }
}
