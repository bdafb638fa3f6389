/*
 * Defines a Binder-based remote interface for a Wi-Fi service: it reports connection and enabled
 * state, SSID and RSSI, switches Wi-Fi on or off, holds a debug flag, and has a destroy call. On
 * the service side, `Stub` maps incoming transaction codes to the abstract methods and writes the
 * results into the reply `Parcel`. On the client side, `Proxy` packs each call into a `Parcel`
 * with the same code and reads the reply back. `asInterface` picks between the local object and a
 * `Proxy`. One static default implementation, shared by all proxies, serves calls whose `transact`
 * returns false.
 */
package com.belvonor.connectTvApi.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWifiService extends IInterface {
   /**
    * Interface token written by each proxy call and checked by the stub.
    */
   String DESCRIPTOR = "com.belvonor.connectTvApi.aidl.IWifiService";

   /**
    * Ends the remote object's lifetime on the service side; carries no arguments and no result.
    */
   void destroyObject() throws RemoteException;

   boolean getDEBUG() throws RemoteException;

   /**
    * The service's integer result is passed through unchanged; a `Default` instance returns 0.
    */
   int getWiFiRSSI() throws RemoteException;

   String getWiFiSSID() throws RemoteException;

   boolean isWifiConnected() throws RemoteException;

   boolean isWifiEnabled() throws RemoteException;

   void setDEBUG(boolean debug) throws RemoteException;

   boolean setWiFiEnabled(boolean enabled) throws RemoteException;

   public abstract static class Stub extends Binder implements IWifiService {
      /**
       * Each code is written by a `Proxy` method and matched in `onTransact`, so both sides must
       * use the same numbers; renumbering one breaks callers that still send the old value.
       */
      static final int TRANSACTION_destroyObject = 6;
      static final int TRANSACTION_getDEBUG = 8;
      static final int TRANSACTION_getWiFiRSSI = 4;
      static final int TRANSACTION_getWiFiSSID = 3;
      static final int TRANSACTION_isWifiConnected = 1;
      static final int TRANSACTION_isWifiEnabled = 2;
      static final int TRANSACTION_setDEBUG = 7;
      static final int TRANSACTION_setWiFiEnabled = 5;

      public Stub() {
         // Registering under `DESCRIPTOR` lets `queryLocalInterface` in the same process return
         // this object, so local callers skip parceling.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the object itself when it lives in this process, and
       * otherwise a new `Proxy` wrapping the binder.
       */
      public static IWifiService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof IWifiService ? (IWifiService)iin : new IWifiService.Stub.Proxy(binder);
         }
      }

      public static IWifiService getDefaultImpl() {
         return IWifiService.Stub.Proxy.sDefaultImpl;
      }

      /**
       * Only one default may ever be set: a second call throws once one is set, even if the
       * argument is null; a null argument on the first call returns false and leaves the default
       * unset.
       */
      public static boolean setDefaultImpl(IWifiService impl) {
         if (IWifiService.Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            IWifiService.Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each known code first checks the interface token, then calls the method and writes the
       * no-exception header before any result. Booleans travel as 1 or 0. The interface-descriptor
       * query is answered directly, and unknown codes go to `Binder`'s own handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != IBinder.INTERFACE_TRANSACTION) {
            boolean result;
            switch (code) {
               case TRANSACTION_getDEBUG:
                  // `enforceInterface` rejects a parcel whose token is not `DESCRIPTOR`, so a call
                  // meant for another interface never reaches the method.
                  data.enforceInterface(DESCRIPTOR);
                  result = this.getDEBUG();
                  reply.writeNoException();
                  reply.writeInt(result ? 1 : 0);
                  return true;
               case TRANSACTION_setDEBUG:
                  data.enforceInterface(DESCRIPTOR);
                  // Any nonzero int counts as true, matching the 1/0 the proxy writes.
                  this.setDEBUG(data.readInt() != 0);
                  reply.writeNoException();
                  return true;
               case TRANSACTION_destroyObject:
                  data.enforceInterface(DESCRIPTOR);
                  this.destroyObject();
                  reply.writeNoException();
                  return true;
               case TRANSACTION_setWiFiEnabled:
                  data.enforceInterface(DESCRIPTOR);
                  result = this.setWiFiEnabled(data.readInt() != 0);
                  reply.writeNoException();
                  reply.writeInt(result ? 1 : 0);
                  return true;
               case TRANSACTION_getWiFiRSSI:
                  data.enforceInterface(DESCRIPTOR);
                  int rssi = this.getWiFiRSSI();
                  reply.writeNoException();
                  reply.writeInt(rssi);
                  return true;
               case TRANSACTION_getWiFiSSID:
                  data.enforceInterface(DESCRIPTOR);
                  String ssid = this.getWiFiSSID();
                  reply.writeNoException();
                  // `writeString` also carries a null SSID, which `readString` on the proxy side
                  // returns as null.
                  reply.writeString(ssid);
                  return true;
               case TRANSACTION_isWifiEnabled:
                  data.enforceInterface(DESCRIPTOR);
                  result = this.isWifiEnabled();
                  reply.writeNoException();
                  reply.writeInt(result ? 1 : 0);
                  return true;
               case TRANSACTION_isWifiConnected:
                  data.enforceInterface(DESCRIPTOR);
                  result = this.isWifiConnected();
                  reply.writeNoException();
                  reply.writeInt(result ? 1 : 0);
                  return true;
               default:
                  return super.onTransact(code, data, reply, flags);
            }
         } else {
            // Answers the standard descriptor query so clients can check which interface the
            // binder implements.
            reply.writeString(DESCRIPTOR);
            return true;
         }
      }

      private static class Proxy implements IWifiService {
         /**
          * Static, so one fallback is shared by every proxy; it is consulted only when `transact`
          * returns false.
          */
         public static IWifiService sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * Returns the remote binder rather than this proxy, so the proxy can be passed on or
          * linked to as the real service.
          */
         public IBinder asBinder() {
            return this.mRemote;
         }

         public void destroyObject() throws RemoteException {
            // Both parcels come from the shared pool and are recycled in `finally`, so they are
            // returned even when `transact` or `readException` throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A false return from `transact` combined with a registered default sends the call
               // to that default instead of reading the reply.
               if (!this.mRemote.transact(Stub.TRANSACTION_destroyObject, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  IWifiService.Stub.getDefaultImpl().destroyObject();
                  return;
               }

               // Rethrows any exception the service wrote into the reply header.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public boolean getDEBUG() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_getDEBUG, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  result = IWifiService.Stub.getDefaultImpl().getDEBUG();
                  return result;
               }

               reply.readException();
               // Reads the 1/0 written by `onTransact`; any nonzero value becomes true.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public int getWiFiRSSI() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_getWiFiRSSI, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  result = IWifiService.Stub.getDefaultImpl().getWiFiRSSI();
                  return result;
               }

               reply.readException();
               // The int is read after the exception header, the same order in which `onTransact`
               // wrote them.
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String getWiFiSSID() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_getWiFiSSID, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  result = IWifiService.Stub.getDefaultImpl().getWiFiSSID();
                  return result;
               }

               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean isWifiConnected() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_isWifiConnected, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  result = IWifiService.Stub.getDefaultImpl().isWifiConnected();
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean isWifiEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_isWifiEnabled, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  result = IWifiService.Stub.getDefaultImpl().isWifiEnabled();
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void setDEBUG(boolean debug) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Write order must match `onTransact`'s reads: token first, then the flag as 1 or
               // 0.
               data.writeInt(debug ? 1 : 0);
               if (!this.mRemote.transact(Stub.TRANSACTION_setDEBUG, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  IWifiService.Stub.getDefaultImpl().setDEBUG(debug);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public boolean setWiFiEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // With `enabled` true the parcel carries the token and then 1; the service decodes
               // it with `readInt() != 0`.
               data.writeInt(enabled ? 1 : 0);
               if (!this.mRemote.transact(Stub.TRANSACTION_setWiFiEnabled, data, reply, 0) && IWifiService.Stub.getDefaultImpl() != null) {
                  result = IWifiService.Stub.getDefaultImpl().setWiFiEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }

   /**
    * No-op implementation that returns false, 0 or null and has no binder; it suits use as the
    * fallback passed to `setDefaultImpl`.
    */
   class Default implements IWifiService {
      public IBinder asBinder() {
         return null;
      }

      public void destroyObject() throws RemoteException {
      }

      public boolean getDEBUG() throws RemoteException {
         return false;
      }

      public int getWiFiRSSI() throws RemoteException {
         return 0;
      }

      public String getWiFiSSID() throws RemoteException {
         return null;
      }

      public boolean isWifiConnected() throws RemoteException {
         return false;
      }

      public boolean isWifiEnabled() throws RemoteException {
         return false;
      }

      public void setDEBUG(boolean debug) throws RemoteException {
      }

      public boolean setWiFiEnabled(boolean enabled) throws RemoteException {
         return false;
      }
   }
}
