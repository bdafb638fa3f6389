/*
 * Binder plumbing for a remote Bluetooth service. A client passes the service's IBinder to
 * Stub.asInterface and gets either the service object itself, when it lives in the same process,
 * or a Proxy. Each Proxy method writes the interface token and its arguments into a pooled Parcel
 * and calls transact with a fixed code. On the service side, Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the implementation and writes writeNoException
 * followed by the result. When transact returns false and a default implementation has been
 * registered, the Proxy hands the call to that implementation instead.
 */
package com.belvonor.connectTvApi.aidl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvonor.connectTvApi.api.SgcBluetoothDevice;

import java.util.List;

/**
 * Binder contract of the server's Bluetooth service: classic and BLE scans (BLE results come back
 * through the BLE_SCAN_CALLBACK broadcast), paired devices and bonding.
 */
public interface IBluetoothService extends IInterface {
   /**
    * Every Proxy request starts with this token, every onTransact branch checks it, and the Stub
    * constructor registers under it. Client and service therefore only talk if both were built
    * with the identical string.
    */
   String DESCRIPTOR = "com.belvonor.connectTvApi.aidl.IBluetoothService";

   void setDEBUG(boolean debug) throws RemoteException;

   void startScanBT() throws RemoteException;

   void startScanBLE() throws RemoteException;

   void stopScan() throws RemoteException;

   /**
    * Filters travel as a typed list followed by the int timeout. A null list goes out as a null
    * marker and arrives at the service as null, not as an empty list.
    */
   void setScanBLE(List<ScanFilter> filters, int timeout) throws RemoteException;

   void setScanBleSettingsCallbackType(int callbackType) throws RemoteException;

   void setScanBleSettingsMatchMode(int matchMode) throws RemoteException;

   void setScanBleSettingsNumOfMatches(int numOfMatches) throws RemoteException;

   void setScanBleSettingsPhy(int phy) throws RemoteException;

   /**
    * This is the only long argument in the interface. It is written with writeLong and read with
    * readLong; switching either side to an int would shift every later read in the parcel.
    */
   void setScanBleSettingsReportDelay(long reportDelay) throws RemoteException;

   void setScanBleSettingsLegacy(boolean legacy) throws RemoteException;

   void setScanBleSettingsScanMode(int scanMode) throws RemoteException;

   List<SgcBluetoothDevice> getScanResultsBT() throws RemoteException;

   List<SgcBluetoothDevice> getPairedDevicesBT() throws RemoteException;

   /**
    * The device is sent behind a presence flag, so a null device reaches the service as null. The
    * boolean result comes back as an int, 1 or 0.
    */
   boolean UnpairDevice(BluetoothDevice device) throws RemoteException;

   boolean pairDevice(BluetoothDevice device) throws RemoteException;

   boolean isPaired(BluetoothDevice device) throws RemoteException;

   /**
    * A null result is allowed; it travels as a 0 flag with no body, and the Proxy turns that back
    * into null.
    */
   SgcBluetoothDevice createSgcBluetoothDevice(BluetoothDevice device) throws RemoteException;

   void destroyObject() throws RemoteException;

   /**
    * Service implementations extend this class and fill in the interface methods. Incoming calls
    * reach them only through onTransact below, on a binder thread.
    */
   abstract class Stub extends Binder implements IBluetoothService {
      /**
       * Transaction codes are the wire contract with the service: renumbering on one side only sends
       * calls to the wrong method.
       */
      static final int TRANSACTION_setDEBUG = IBinder.FIRST_CALL_TRANSACTION + 0;
      /**
       * The offsets run from 0 to 18 with no gaps, one per interface method. Each value must stay
       * distinct, since onTransact picks the branch by this number alone.
       */
      static final int TRANSACTION_startScanBT = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_startScanBLE = IBinder.FIRST_CALL_TRANSACTION + 2;
      static final int TRANSACTION_stopScan = IBinder.FIRST_CALL_TRANSACTION + 3;
      static final int TRANSACTION_setScanBLE = IBinder.FIRST_CALL_TRANSACTION + 4;
      static final int TRANSACTION_setScanBleSettingsCallbackType = IBinder.FIRST_CALL_TRANSACTION + 5;
      static final int TRANSACTION_setScanBleSettingsMatchMode = IBinder.FIRST_CALL_TRANSACTION + 6;
      static final int TRANSACTION_setScanBleSettingsNumOfMatches = IBinder.FIRST_CALL_TRANSACTION + 7;
      static final int TRANSACTION_setScanBleSettingsPhy = IBinder.FIRST_CALL_TRANSACTION + 8;
      static final int TRANSACTION_setScanBleSettingsReportDelay = IBinder.FIRST_CALL_TRANSACTION + 9;
      static final int TRANSACTION_setScanBleSettingsLegacy = IBinder.FIRST_CALL_TRANSACTION + 10;
      static final int TRANSACTION_setScanBleSettingsScanMode = IBinder.FIRST_CALL_TRANSACTION + 11;
      static final int TRANSACTION_getScanResultsBT = IBinder.FIRST_CALL_TRANSACTION + 12;
      static final int TRANSACTION_getPairedDevicesBT = IBinder.FIRST_CALL_TRANSACTION + 13;
      static final int TRANSACTION_UnpairDevice = IBinder.FIRST_CALL_TRANSACTION + 14;
      static final int TRANSACTION_pairDevice = IBinder.FIRST_CALL_TRANSACTION + 15;
      static final int TRANSACTION_isPaired = IBinder.FIRST_CALL_TRANSACTION + 16;
      static final int TRANSACTION_createSgcBluetoothDevice = IBinder.FIRST_CALL_TRANSACTION + 17;
      static final int TRANSACTION_destroyObject = IBinder.FIRST_CALL_TRANSACTION + 18;

      public Stub() {
         // Registering this object under DESCRIPTOR makes queryLocalInterface return it
         // in-process. That lets asInterface skip the Proxy, so same-process calls run directly
         // with no parceling.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null, a binder of this process its local object, any other a Proxy.
       */
      public static IBluetoothService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // Only a binder that has attached an IBluetoothService under this exact descriptor counts
         // as local. A foreign binder gets null here, and so does any binder in another process.
         IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
         if (iin instanceof IBluetoothService) {
            return (IBluetoothService) iin;
         }
         return new Proxy(binder);
      }

      /**
       * Reads a static field shared by every Proxy of this interface in the process. It stays null
       * until setDefaultImpl succeeds.
       */
      public static IBluetoothService getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * The default can be set once per process. While one is set, any further call throws, even a
       * call with null. While none is set, passing null returns false and leaves the field unset.
       */
      public static boolean setDefaultImpl(IBluetoothService impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         }
         return false;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The interface query is answered before the switch and without a token check, because
         // the caller only wants to learn the descriptor.
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         switch (code) {
            case TRANSACTION_setDEBUG: {
               // enforceInterface reads the token the Proxy wrote first and throws
               // SecurityException on a mismatch. It also moves the read position to the first
               // argument.
               data.enforceInterface(DESCRIPTOR);
               // Booleans cross as ints: the Proxy writes 1 or 0, and any nonzero value reads as
               // true here.
               this.setDEBUG(data.readInt() != 0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_startScanBT: {
               data.enforceInterface(DESCRIPTOR);
               this.startScanBT();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_startScanBLE: {
               data.enforceInterface(DESCRIPTOR);
               this.startScanBLE();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_stopScan: {
               data.enforceInterface(DESCRIPTOR);
               this.stopScan();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBLE: {
               data.enforceInterface(DESCRIPTOR);
               // The filter list is read before the timeout, mirroring the write order in
               // Proxy.setScanBLE. For example, two filters and 5000 arrive as list size 2, the
               // two filters, then 5000.
               this.setScanBLE(data.createTypedArrayList(ScanFilter.CREATOR), data.readInt());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsCallbackType: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsCallbackType(data.readInt());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsMatchMode: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsMatchMode(data.readInt());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsNumOfMatches: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsNumOfMatches(data.readInt());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsPhy: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsPhy(data.readInt());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsReportDelay: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsReportDelay(data.readLong());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsLegacy: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsLegacy(data.readInt() != 0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScanBleSettingsScanMode: {
               data.enforceInterface(DESCRIPTOR);
               this.setScanBleSettingsScanMode(data.readInt());
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_getScanResultsBT: {
               data.enforceInterface(DESCRIPTOR);
               List<SgcBluetoothDevice> _result = this.getScanResultsBT();
               // The no-exception header must come before the payload, because Proxy.readException
               // consumes it before reading the list.
               reply.writeNoException();
               reply.writeTypedList(_result);
               return true;
            }
            case TRANSACTION_getPairedDevicesBT: {
               data.enforceInterface(DESCRIPTOR);
               List<SgcBluetoothDevice> _result = this.getPairedDevicesBT();
               reply.writeNoException();
               reply.writeTypedList(_result);
               return true;
            }
            case TRANSACTION_UnpairDevice: {
               data.enforceInterface(DESCRIPTOR);
               // Reading the presence int first decides whether a BluetoothDevice body follows. A
               // 0 yields null without touching the rest of the parcel.
               boolean _result = this.UnpairDevice((data.readInt() != 0 ? BluetoothDevice.CREATOR.createFromParcel(data) : null));
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_pairDevice: {
               data.enforceInterface(DESCRIPTOR);
               boolean _result = this.pairDevice((data.readInt() != 0 ? BluetoothDevice.CREATOR.createFromParcel(data) : null));
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_isPaired: {
               data.enforceInterface(DESCRIPTOR);
               boolean _result = this.isPaired((data.readInt() != 0 ? BluetoothDevice.CREATOR.createFromParcel(data) : null));
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_createSgcBluetoothDevice: {
               data.enforceInterface(DESCRIPTOR);
               SgcBluetoothDevice _result = this.createSgcBluetoothDevice((data.readInt() != 0 ? BluetoothDevice.CREATOR.createFromParcel(data) : null));
               reply.writeNoException();
               // Uses the same 0/1 presence encoding that Proxy.createSgcBluetoothDevice decodes
               // with readInt followed by the creator.
               writeParcelable(reply, _result);
               return true;
            }
            case TRANSACTION_destroyObject: {
               data.enforceInterface(DESCRIPTOR);
               this.destroyObject();
               reply.writeNoException();
               return true;
            }
            default:
               // Codes that are not listed fall through to Binder, which returns false for unknown
               // codes. That false is what makes the Proxy try the default implementation.
               return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * A leading int marks presence: 0 is null, 1 is followed by the parcelable.
       */
      static void writeParcelable(Parcel parcel, android.os.Parcelable value) {
         if (value != null) {
            parcel.writeInt(1);
            // Flags 0 means a plain write. The same helper serves both request arguments and the
            // reply value.
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }
      }

      /**
       * Client-side stub built by asInterface for a binder in another process. Its only
       * per-instance state is the remote binder; the fallback default is static.
       */
      private static class Proxy implements IBluetoothService {
         /**
          * Shared by all proxies of this interface in the process, and assigned only through
          * Stub.setDefaultImpl.
          */
         public static IBluetoothService sDefaultImpl;
         private final IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            // Returns the wrapped remote binder rather than this object, so binder identity checks
            // and death links apply to the service itself.
            return this.mRemote;
         }

         /**
          * This method is not part of IBluetoothService. It just exposes the token the proxy
          * writes into every request.
          */
         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public void setDEBUG(boolean debug) throws RemoteException {
            // Both parcels come from the system pool. The finally block recycles them on every
            // path, including the early default-impl return and thrown exceptions.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(debug ? 1 : 0);
               // The default implementation is used only when transact reports false. If no
               // default is set, execution goes on to readException on that reply.
               if (!this.mRemote.transact(TRANSACTION_setDEBUG, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setDEBUG(debug);
                  return;
               }
               // Rethrows an exception the service side recorded in the reply in place of
               // writeNoException.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void startScanBT() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_startScanBT, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().startScanBT();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void startScanBLE() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_startScanBLE, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().startScanBLE();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void stopScan() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_stopScan, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().stopScan();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBLE(List<ScanFilter> filters, int timeout) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The list has to be written before the timeout, because onTransact reads them in
               // that order.
               data.writeTypedList(filters);
               data.writeInt(timeout);
               if (!this.mRemote.transact(TRANSACTION_setScanBLE, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBLE(filters, timeout);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsCallbackType(int callbackType) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(callbackType);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsCallbackType, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsCallbackType(callbackType);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsMatchMode(int matchMode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(matchMode);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsMatchMode, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsMatchMode(matchMode);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsNumOfMatches(int numOfMatches) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(numOfMatches);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsNumOfMatches, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsNumOfMatches(numOfMatches);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsPhy(int phy) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(phy);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsPhy, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsPhy(phy);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsReportDelay(long reportDelay) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Written as 8 bytes, matching readLong in onTransact.
               data.writeLong(reportDelay);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsReportDelay, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsReportDelay(reportDelay);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsLegacy(boolean legacy) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(legacy ? 1 : 0);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsLegacy, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsLegacy(legacy);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setScanBleSettingsScanMode(int scanMode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(scanMode);
               if (!this.mRemote.transact(TRANSACTION_setScanBleSettingsScanMode, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setScanBleSettingsScanMode(scanMode);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public List<SgcBluetoothDevice> getScanResultsBT() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getScanResultsBT, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getScanResultsBT();
               }
               reply.readException();
               // The service wrote the list after the no-exception header. A null list from the
               // service comes back as null here, not as an empty list.
               return reply.createTypedArrayList(SgcBluetoothDevice.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public List<SgcBluetoothDevice> getPairedDevicesBT() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getPairedDevicesBT, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getPairedDevicesBT();
               }
               reply.readException();
               return reply.createTypedArrayList(SgcBluetoothDevice.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean UnpairDevice(BluetoothDevice device) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Writes the 0/1 presence flag and, for a non-null device, its parcel body. The
               // flag is what lets the service accept null.
               writeParcelable(data, device);
               if (!this.mRemote.transact(TRANSACTION_UnpairDevice, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().UnpairDevice(device);
               }
               reply.readException();
               // The service writes 1 for true and 0 for false after the header.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean pairDevice(BluetoothDevice device) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               writeParcelable(data, device);
               if (!this.mRemote.transact(TRANSACTION_pairDevice, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().pairDevice(device);
               }
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isPaired(BluetoothDevice device) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               writeParcelable(data, device);
               if (!this.mRemote.transact(TRANSACTION_isPaired, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().isPaired(device);
               }
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public SgcBluetoothDevice createSgcBluetoothDevice(BluetoothDevice device) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               writeParcelable(data, device);
               if (!this.mRemote.transact(TRANSACTION_createSgcBluetoothDevice, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().createSgcBluetoothDevice(device);
               }
               reply.readException();
               // A 0 flag means the service returned null, so the creator is called only when a
               // body follows.
               return (reply.readInt() != 0 ? SgcBluetoothDevice.CREATOR.createFromParcel(reply) : null);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void destroyObject() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Like the other void calls, this waits for the reply and surfaces any remote
               // exception through readException.
               if (!this.mRemote.transact(TRANSACTION_destroyObject, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().destroyObject();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }

   /**
    * No-op fallback for setDefaultImpl that answers false or null.
    */
   class Default implements IBluetoothService {
      /**
       * Returning null means this object cannot be handed across processes. It only serves as an
       * in-process fallback.
       */
      public IBinder asBinder() {
         return null;
      }

      public void setDEBUG(boolean debug) throws RemoteException {
      }

      public void startScanBT() throws RemoteException {
      }

      public void startScanBLE() throws RemoteException {
      }

      public void stopScan() throws RemoteException {
      }

      public void setScanBLE(List<ScanFilter> filters, int timeout) throws RemoteException {
      }

      public void setScanBleSettingsCallbackType(int callbackType) throws RemoteException {
      }

      public void setScanBleSettingsMatchMode(int matchMode) throws RemoteException {
      }

      public void setScanBleSettingsNumOfMatches(int numOfMatches) throws RemoteException {
      }

      public void setScanBleSettingsPhy(int phy) throws RemoteException {
      }

      public void setScanBleSettingsReportDelay(long reportDelay) throws RemoteException {
      }

      public void setScanBleSettingsLegacy(boolean legacy) throws RemoteException {
      }

      public void setScanBleSettingsScanMode(int scanMode) throws RemoteException {
      }

      public List<SgcBluetoothDevice> getScanResultsBT() throws RemoteException {
         return null;
      }

      public List<SgcBluetoothDevice> getPairedDevicesBT() throws RemoteException {
         return null;
      }

      public boolean UnpairDevice(BluetoothDevice device) throws RemoteException {
         return false;
      }

      public boolean pairDevice(BluetoothDevice device) throws RemoteException {
         return false;
      }

      public boolean isPaired(BluetoothDevice device) throws RemoteException {
         return false;
      }

      public SgcBluetoothDevice createSgcBluetoothDevice(BluetoothDevice device) throws RemoteException {
         return null;
      }

      public void destroyObject() throws RemoteException {
      }
   }
}
