/*
 * Finds and bonds Bluetooth devices. startScanBT runs a BLE scan whose callback adds unseen
 * devices to BtResults; a one-shot timer calls stopScan 12 seconds later, which stops the scanner
 * and broadcasts the discovery-finished action through the context saved at start. _startScanBT
 * runs classic discovery instead, feeding the same list through an ACTION_FOUND receiver.
 * pairDevice registers mBondReceiver and starts bonding, and that receiver calls stopBonding when
 * the bond succeeds or fails. getPairedDevicesBT uses the adapter field, so startScanBT or
 * _startScanBT must have set it first.
 */
package com.belvonor.sgcapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bluetooth scan and bond helpers. Scan results build up in BtResults across scans, are
 * deduplicated by MAC address, and are never cleared.
 */
public class SgcBluetooth
{
    private static final String TAG = "com.belvonor.sgcapi.SgcBluetooth";
    private static final boolean DEBUG = true;
    private BluetoothManager mbluetoothManager = null;
    private BluetoothAdapter mbluetoothAdapter = null;
    /**
     * True from pairDevice until stopBonding runs. destroyObject reads it to know whether
     * mBondReceiver is still registered.
     */
    private boolean mBondInProgress = false;
    /**
     * Only bond-state broadcasts for this device are acted on by mBondReceiver.
     */
    private BluetoothDevice mBondDevice = null;
    /**
     * Set once _startScanBT has registered the discovery receiver, so that destroyObject
     * unregisters it only in that case.
     */
    private boolean mScanReceiverRegistered = false;
    /**
     * Same string as ApiConstant.ACTION_DISCOVERY_FINISHED. Listeners filter on this exact value
     * to learn that the BLE scan ended.
     */
    private static final String ACTION_DISCOVERY_FINISHED = "com.belvonor.connectTvApi.intent.ACTION_DISCOVERY_FINISHED";
    /**
     * Guards against starting a second BLE scan while one runs, and makes stopScan a no-op after
     * the first stop.
     */
    private boolean mScanInProgress=false;
    /**
     * Context from the latest startScanBT call. stopScan uses it because it runs on the timer
     * thread with no context argument.
     */
    private Context mContext = null;
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (device == null) {
                return;
            }
            String deviceName = device.getName();
            String deviceHardwareAddress = device.getAddress(); // MAC address
            Log.d(TAG, "onScanResult() - device detected:" + deviceName + ", addr:" + deviceHardwareAddress);
            // Linear search by MAC address, so each result costs one pass over the list. A device
            // seen again, even under a new name, is not added.
            for(BluetoothDevice d: BtResults)
            {
                if ( (d.getAddress().equals(device.getAddress()) ))
                {
                    return;
                }
            }
            Log.d(TAG, "Add NEW BT device (" + deviceName + ", " + deviceHardwareAddress + ") to the list.");
            BtResults.add(device);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Log.d(getClass().getName(), "onBatchScanResults()");
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(getClass().getName(), "onScanFailed() "+errorCode);
        }
    };

    private final BroadcastReceiver mbluetoothScanReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothDevice.ACTION_FOUND))
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(device == null)
                {
                    return;
                }
                // Short.MIN_VALUE stands in when the broadcast carries no RSSI. The value is used
                // only in the log line.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,Short.MIN_VALUE);

                if(DEBUG) Log.d(TAG,"NEW BT device:"+device.getName()+", addr:"+device.getAddress()+", rssi: "+rssi);
                // Same MAC-address check as the BLE callback, so classic and BLE results for one
                // device yield a single entry.
                for(BluetoothDevice d: BtResults)
                {
                    if ( (d.getAddress().equals(device.getAddress()) ))
                    {
                        return;
                    }
                }
                Log.d(TAG, "Add device to the list.");
                BtResults.add(device);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
            {
                Log.d(TAG, "ACTION_DISCOVERY_FINISHED");
            }
        }
    };

    private final BroadcastReceiver mBondReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bond changes for other devices are ignored, and so are intermediate states such as
            // BOND_BONDING, which leave the receiver registered.
            if (device.equals(mBondDevice))
            {
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                // A drop from BOND_BONDING back to BOND_NONE marks a failed attempt. Both failure
                // and success end by unregistering this receiver through stopBonding.
                if (bondState == BluetoothDevice.BOND_NONE
                        && previousBondState == BluetoothDevice.BOND_BONDING)
                {
                    if(DEBUG) Log.d(TAG, "createBond Failed with " + device.getName());
                    stopBonding(context);
                }
                else if (bondState == BluetoothDevice.BOND_BONDED)
                {
                    if(DEBUG) Log.d(TAG, "createBond succeeded with "+ device.getName());
                    stopBonding(context);
                }
            }
        }
    };
    /**
     * Package-private and returned as-is by getScanResultsBT, so callers holding it see devices
     * added by later scans.
     */
    List<BluetoothDevice> BtResults ;

    public SgcBluetooth()
    {
        Log.d(TAG,"Create SgcBluetooth");
        BtResults = new ArrayList<BluetoothDevice>();
    }

    /**
     * Classic discovery path. If the adapter is missing or disabled, it returns before registering
     * the receiver, so mScanReceiverRegistered stays false.
     */
    private void _startScanBT(Context context)
    {
        // bluetooth init
        mbluetoothManager = context.getSystemService(BluetoothManager.class);
        mbluetoothAdapter = mbluetoothManager.getAdapter();
        if (mbluetoothAdapter == null) {
            Log.e(TAG,"Bluetooth is not supported");
            return;
        }
        // Ensures Bluetooth is enabled on the device.
        if (!mbluetoothAdapter.isEnabled()) {
            Log.e(TAG,"Bluetooth is not enabled");
            return;
        }

        mbluetoothAdapter.startDiscovery();


        IntentFilter ifilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered right after startDiscovery. Only ACTION_FOUND is in the filter.
        context.registerReceiver(mbluetoothScanReceiver, ifilter);
        mScanReceiverRegistered = true;

    }

    public void startScanBT(Context context)
    {
        mContext = context;
        // A call during a running scan only replaces mContext, so the finish broadcast goes
        // through the newest context.
        if(!mScanInProgress){
            mbluetoothManager = context.getSystemService(BluetoothManager.class);
            mbluetoothAdapter = mbluetoothManager.getAdapter();
            if (mbluetoothAdapter == null) {
                Log.e(TAG,"Bluetooth Adapter not found");
                return;
            }
            // Ensures Bluetooth is enabled on the device.
            if (!mbluetoothAdapter.isEnabled()) {
                Log.e(TAG,"Bluetooth is not enabled");
                return;
            }
            Log.d(getClass().getName(), "Start BLE scan");
            mScanInProgress=true;
            ScanSettings.Builder setbuilder = new ScanSettings.Builder();
            setbuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            setbuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            setbuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            BluetoothLeScanner bluetoothLeScanner = mbluetoothAdapter.getBluetoothLeScanner();
            // Null filters mean every advertisement is reported. Low-latency mode with all-matches
            // callbacks reports each sighting, and duplicates are removed in onScanResult.
            bluetoothLeScanner.startScan(null, setbuilder.build(), mScanCallback);
            // stop scan after 12 seconds
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    stopScan();
                    timer.cancel();
                }
            };
            // 12000 ms, the 12-second scan window.
            timer.schedule(task, 12000);
        }
    }

    /**
     * Runs on the timer thread. The flag check makes a repeated call do nothing.
     */
    private void stopScan()
    {
        if(mScanInProgress){
            Log.d(getClass().getName(), "BLE scan stopped");

            BluetoothLeScanner bluetoothLeScanner = mbluetoothAdapter.getBluetoothLeScanner();
            bluetoothLeScanner.stopScan(mScanCallback);
            mScanInProgress=false;
            // Sent only when a scan was actually running, so listeners get one finish broadcast
            // per startScanBT scan.
            mContext.sendBroadcast(new Intent(ACTION_DISCOVERY_FINISHED));
        }
    }

    /**
     * Logs each entry, then returns the live list rather than a copy.
     */
    public List<BluetoothDevice> getScanResultsBT()
    {
        if(DEBUG) Log.d(TAG,"getScanResultsBT()");
        for(BluetoothDevice d: BtResults)
        {
            if(DEBUG)  Log.d(TAG,"  "+d.getName()+", addr:"+d.getAddress());
        }
        return BtResults;
    }

    public List<BluetoothDevice> getPairedDevicesBT()
    {
        // Copies the adapter's bonded set into a new list, so changing the result does not touch
        // the adapter. An empty list means no bonded devices.
        List<BluetoothDevice> PairedBTDeviceslist = new ArrayList<>(mbluetoothAdapter.getBondedDevices());

        if (PairedBTDeviceslist.size() > 0) {
            if(DEBUG) Log.d(TAG,"Paired devices: ");
            // loop through the array list
            for (BluetoothDevice device : PairedBTDeviceslist) {
                if(DEBUG) Log.d(TAG," deviceName : " + device.getName() + "/MAC : " + device.getAddress());
            }
        } else {
            if(DEBUG) Log.d(TAG,"No paired devices ");
        }
        return PairedBTDeviceslist;
    }

    public boolean UnpairDevice(Context context,BluetoothDevice device)
    {
        Log.d(TAG,"Remove bonding");
        // The boolean says whether removal was started, not whether it finished. No receiver is
        // registered here, so the outcome is not tracked.
        return device.removeBond();
    }

    public boolean pairDevice(Context context, BluetoothDevice device)
    {
        Log.d(TAG,"Start bonding");

        // Register for broadcasts on BluetoothDevice.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // State is set before registering, so a bond-state broadcast that arrives early already
        // matches mBondDevice. The receiver stays registered until a success or failure broadcast
        // for this device, or until destroyObject.
        mBondDevice = device;
        mBondInProgress = true;
        context.registerReceiver(mBondReceiver,filter);
        // Start the bonding.
        return device.createBond();
    }

    /**
     * Only BOND_NONE counts as unpaired, so a device still in BOND_BONDING is reported as paired.
     */
    public boolean isPaired(BluetoothDevice device)
    {
        if(device.getBondState() == BluetoothDevice.BOND_NONE)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    private void stopBonding(Context context)
    {
        // The flag makes the unregister happen once, even if both a failure and a success
        // broadcast arrive.
        if(mBondInProgress){
            if(DEBUG) Log.d(TAG,"Stop bonding");

            mBondInProgress=false;
            if (mBondReceiver != null) {
                context.unregisterReceiver(mBondReceiver);
            }

            // Uses the default adapter rather than mbluetoothAdapter. The loop only logs the
            // connection state of each bonded device.
            Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            for (BluetoothDevice d : bondedDevices) {
                if (d.isConnected()) {
                    if(DEBUG) Log.d(TAG, "device " + d.getName() + " is connected");
                } else {
                    if(DEBUG) Log.d(TAG, "device " + d.getName() + " is not connected");
                }
            }
        }

    }

    /**
     * Unregisters only the receivers still registered on this context, because unregisterReceiver
     * throws IllegalArgumentException otherwise: the bond receiver while a bonding is in progress,
     * the scan receiver once _startScanBT has registered it.
     */
    public void destroyObject(Context context)
    {
        if(DEBUG) Log.d(TAG,"Destroy everything ..");
        if (mBondInProgress) {
            context.unregisterReceiver(mBondReceiver);
        }
        if (mScanReceiverRegistered) {
            context.unregisterReceiver(mbluetoothScanReceiver);
        }
    }


}
