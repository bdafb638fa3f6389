/*
 * Binder plumbing for a remote device service. It follows the same pattern as the Bluetooth
 * interface: Stub.asInterface returns the local object or a Proxy, and each Proxy call writes the
 * token and arguments, then transacts with a fixed code. Stub.onTransact checks the token, calls
 * the implementation and writes writeNoException before any result. The two String getters send
 * their value with writeString and readString, so a null string survives the trip as null. When
 * transact returns false and a default is registered, the Proxy forwards the call to it.
 */
package com.belvonor.connectTvApi.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the server's device service: reboot, serial number and firmware version.
 */
public interface IDeviceService extends IInterface {
   /**
    * Must match between client and service builds. It is written first in every request, checked
    * in onTransact, and used by attachInterface.
    */
   String DESCRIPTOR = "com.belvonor.connectTvApi.aidl.IDeviceService";

   void setDEBUG(boolean debug) throws RemoteException;

   void rebootDevice() throws RemoteException;

   String getDeviceSerialNumber() throws RemoteException;

   String getFirmwareVersion() throws RemoteException;

   void destroyObject() throws RemoteException;

   abstract class Stub extends Binder implements IDeviceService {
      /**
       * Transaction codes are the wire contract with the service: renumbering on one side only sends
       * calls to the wrong method.
       */
      static final int TRANSACTION_setDEBUG = IBinder.FIRST_CALL_TRANSACTION + 0;
      /**
       * The offsets run from 0 to 4 in declaration order, and onTransact selects its branch by
       * this number alone.
       */
      static final int TRANSACTION_rebootDevice = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_getDeviceSerialNumber = IBinder.FIRST_CALL_TRANSACTION + 2;
      static final int TRANSACTION_getFirmwareVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
      static final int TRANSACTION_destroyObject = IBinder.FIRST_CALL_TRANSACTION + 4;

      public Stub() {
         // Lets queryLocalInterface find this object, so same-process callers of asInterface
         // bypass the Proxy.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null, a binder of this process its local object, any other a Proxy.
       */
      public static IDeviceService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // Only a local binder that attached an IDeviceService under this descriptor is returned
         // directly; any other binder is wrapped.
         IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
         if (iin instanceof IDeviceService) {
            return (IDeviceService) iin;
         }
         return new Proxy(binder);
      }

      public static IDeviceService getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Only one default is allowed per process: a second call throws while one is set, and
       * passing null while unset returns false.
       */
      public static boolean setDefaultImpl(IDeviceService impl) {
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
         // Handled before the switch and without a token check, replying with the descriptor
         // alone.
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         switch (code) {
            case TRANSACTION_setDEBUG: {
               data.enforceInterface(DESCRIPTOR);
               // Any nonzero int reads as true; the Proxy writes 1 or 0.
               this.setDEBUG(data.readInt() != 0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_rebootDevice: {
               data.enforceInterface(DESCRIPTOR);
               this.rebootDevice();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_getDeviceSerialNumber: {
               data.enforceInterface(DESCRIPTOR);
               String _result = this.getDeviceSerialNumber();
               reply.writeNoException();
               // The string follows the no-exception header, and Proxy.getDeviceSerialNumber reads
               // it after readException.
               reply.writeString(_result);
               return true;
            }
            case TRANSACTION_getFirmwareVersion: {
               data.enforceInterface(DESCRIPTOR);
               String _result = this.getFirmwareVersion();
               reply.writeNoException();
               reply.writeString(_result);
               return true;
            }
            case TRANSACTION_destroyObject: {
               data.enforceInterface(DESCRIPTOR);
               this.destroyObject();
               reply.writeNoException();
               return true;
            }
            default:
               // Binder returns false for codes it does not know, and the Proxy then falls back to
               // the default implementation.
               return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IDeviceService {
         /**
          * Static, so every Proxy of this interface in the process shares one fallback.
          */
         public static IDeviceService sDefaultImpl;
         private final IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public void setDEBUG(boolean debug) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(debug ? 1 : 0);
               // The fallback runs only on a false transact with a default set. Both parcels are
               // still recycled in finally.
               if (!this.mRemote.transact(TRANSACTION_setDEBUG, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setDEBUG(debug);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void rebootDevice() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_rebootDevice, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().rebootDevice();
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public String getDeviceSerialNumber() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getDeviceSerialNumber, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getDeviceSerialNumber();
               }
               reply.readException();
               // Reads the string the service wrote after the header; a null from the service
               // arrives as null.
               return reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public String getFirmwareVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(TRANSACTION_getFirmwareVersion, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getFirmwareVersion();
               }
               reply.readException();
               return reply.readString();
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
   class Default implements IDeviceService {
      /**
       * A null binder means this fallback cannot be passed to another process. It only answers
       * local calls with null or nothing.
       */
      public IBinder asBinder() {
         return null;
      }

      public void setDEBUG(boolean debug) throws RemoteException {
      }

      public void rebootDevice() throws RemoteException {
      }

      public String getDeviceSerialNumber() throws RemoteException {
         return null;
      }

      public String getFirmwareVersion() throws RemoteException {
         return null;
      }

      public void destroyObject() throws RemoteException {
      }
   }
}
