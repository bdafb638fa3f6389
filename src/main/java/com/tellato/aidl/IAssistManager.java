/*
 * Declares seven Binder calls and both ends of them: Stub turns an incoming transaction into a
 * call on a local implementation, and Proxy turns a call into Parcels sent through a remote
 * IBinder. Every call writes the interface token first and then its arguments, in the order
 * onTransact reads them back. Every reply starts with an exception marker, then any result. A
 * nullable parcelable travels as a presence int followed by its fields. A single process-wide
 * default implementation answers a Proxy call when transact reports the code unhandled.
 */
package com.tellato.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder contract of the SDMC assist service. request and requestInformation take the command
 * codes of com.tellato.assist.command.Command; the descriptor and the transaction codes must match
 * the service's.
 */
public interface IAssistManager extends IInterface {
   /**
    * Proxy writes this as the interface token of every call, each onTransact case checks it, and
    * it is the answer to INTERFACE_TRANSACTION.
    */
   String DESCRIPTOR = "com.tellato.aidl.IAssistManager";

   boolean request(int command) throws RemoteException;

   /**
    * A raw Map: Proxy reads it with readHashMap and this interface's class loader, so its values
    * must be types that loader or the platform can unparcel.
    */
   Map requestInformation(int command) throws RemoteException;

   boolean setWiFiEnabled(boolean enable) throws RemoteException;

   void setParentalControlsEnabled(boolean enable) throws RemoteException;

   void addBlockedRating(Parameter rating) throws RemoteException;

   void removeBlockedRating(Parameter rating) throws RemoteException;

   TvContentRatingSystemList getTvContentRatingSystemList() throws RemoteException;

   abstract class Stub extends Binder implements IAssistManager {
      /**
       * Codes are positional from FIRST_CALL_TRANSACTION, which is 1: request is 1 and
       * getTvContentRatingSystemList is 7. Inserting or reordering an entry shifts the codes, and
       * client and service must then agree again.
       */
      static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION;
      static final int TRANSACTION_requestInformation = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_setWiFiEnabled = IBinder.FIRST_CALL_TRANSACTION + 2;
      static final int TRANSACTION_setParentalControlsEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;
      static final int TRANSACTION_addBlockedRating = IBinder.FIRST_CALL_TRANSACTION + 4;
      static final int TRANSACTION_removeBlockedRating = IBinder.FIRST_CALL_TRANSACTION + 5;
      static final int TRANSACTION_getTvContentRatingSystemList = IBinder.FIRST_CALL_TRANSACTION + 6;

      public Stub() {
         // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
         // for callers in the same process and no Parcels are used.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null, a binder of this process its local object, any other a Proxy.
       */
      public static IAssistManager asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
         if (iin instanceof IAssistManager) {
            return (IAssistManager) iin;
         }
         return new Proxy(binder);
      }

      public static IAssistManager getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Only the first non-null implementation is kept: any later call throws, while null is
       * refused with false and leaves the slot empty.
       */
      public static boolean setDefaultImpl(IAssistManager impl) {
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
         // This query carries no interface token, so it is answered before any enforceInterface
         // check.
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         switch (code) {
            case TRANSACTION_request:
               // enforceInterface throws SecurityException when the caller's token is not
               // DESCRIPTOR, before any argument is read.
               data.enforceInterface(DESCRIPTOR);
               boolean done = this.request(data.readInt());
               // The marker must come first because Proxy calls readException before readInt; if
               // request throws, this line is never reached.
               reply.writeNoException();
               reply.writeInt(done ? 1 : 0);
               return true;
            case TRANSACTION_requestInformation:
               data.enforceInterface(DESCRIPTOR);
               Map information = this.requestInformation(data.readInt());
               reply.writeNoException();
               reply.writeMap(information);
               return true;
            case TRANSACTION_setWiFiEnabled:
               data.enforceInterface(DESCRIPTOR);
               // Booleans cross as ints: any nonzero value is true, matching the 1 or 0 that Proxy
               // writes.
               boolean enabled = this.setWiFiEnabled(data.readInt() != 0);
               reply.writeNoException();
               reply.writeInt(enabled ? 1 : 0);
               return true;
            case TRANSACTION_setParentalControlsEnabled:
               data.enforceInterface(DESCRIPTOR);
               this.setParentalControlsEnabled(data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_addBlockedRating:
               data.enforceInterface(DESCRIPTOR);
               // A leading int marks presence: 0 is a null Parameter.
               this.addBlockedRating(data.readInt() != 0 ? Parameter.CREATOR.createFromParcel(data) : null);
               reply.writeNoException();
               return true;
            case TRANSACTION_removeBlockedRating:
               data.enforceInterface(DESCRIPTOR);
               // Same presence framing as addBlockedRating; Proxy writes it through
               // writeParameter.
               this.removeBlockedRating(data.readInt() != 0 ? Parameter.CREATOR.createFromParcel(data) : null);
               reply.writeNoException();
               return true;
            case TRANSACTION_getTvContentRatingSystemList:
               data.enforceInterface(DESCRIPTOR);
               TvContentRatingSystemList list = this.getTvContentRatingSystemList();
               reply.writeNoException();
               // A null list is sent as a single 0, otherwise as 1 followed by the list, which
               // Proxy turns back into null or a new TvContentRatingSystemList.
               if (list != null) {
                  reply.writeInt(1);
                  // The flag marks a return value, but TvContentRatingSystemList.writeToParcel
                  // ignores its flags.
                  list.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            default:
               // Codes this switch does not know go to Binder's own handling; when that returns
               // false, the Proxy's transact returns false too.
               return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IAssistManager {
         /**
          * Static, so every Proxy in the process shares it; it is set through Stub.setDefaultImpl
          * and read through getDefaultImpl.
          */
         public static IAssistManager sDefaultImpl;
         /**
          * Target of every transact; asBinder hands back this binder, not the Proxy.
          */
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
         public boolean request(int command) throws RemoteException {
            // Both Parcels come from the pool and go back in finally on every path, including the
            // return through the default implementation.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(command);
               // With flags 0 the call blocks until the reply arrives. A false result means the
               // code went unhandled; only then, and only if a default is set, is the call
               // repeated on the default. Otherwise the reply is read as usual.
               if (!this.mRemote.transact(TRANSACTION_request, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().request(command);
               }
               // readException rethrows an exception the service wrote in place of the marker, so
               // readInt runs only after a normal return.
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public Map requestInformation(int command) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(command);
               if (!this.mRemote.transact(TRANSACTION_requestInformation, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().requestInformation(command);
               }
               reply.readException();
               // This Proxy class's loader resolves any app-defined parcelables among the map's
               // values.
               return reply.readHashMap(getClass().getClassLoader());
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean setWiFiEnabled(boolean enable) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(enable ? 1 : 0);
               if (!this.mRemote.transact(TRANSACTION_setWiFiEnabled, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().setWiFiEnabled(enable);
               }
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setParentalControlsEnabled(boolean enable) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(enable ? 1 : 0);
               // A call that returns nothing still waits for its reply, so an exception from the
               // service is thrown here by readException.
               if (!this.mRemote.transact(TRANSACTION_setParentalControlsEnabled, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().setParentalControlsEnabled(enable);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void addBlockedRating(Parameter rating) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null rating goes out as a single 0 with no fields.
               writeParameter(data, rating);
               if (!this.mRemote.transact(TRANSACTION_addBlockedRating, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().addBlockedRating(rating);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void removeBlockedRating(Parameter rating) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               writeParameter(data, rating);
               if (!this.mRemote.transact(TRANSACTION_removeBlockedRating, data, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().removeBlockedRating(rating);
                  return;
               }
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public TvContentRatingSystemList getTvContentRatingSystemList() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // No arguments follow the token for this call.
               if (!this.mRemote.transact(TRANSACTION_getTvContentRatingSystemList, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().getTvContentRatingSystemList();
               }
               reply.readException();
               // The leading int says whether a list follows; 0 gives null.
               return reply.readInt() != 0 ? TvContentRatingSystemList.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Writes the presence int that onTransact reads before calling Parameter.CREATOR; both
          * sides must keep 1 followed by the fields, and 0 for null, in step.
          */
         private static void writeParameter(Parcel data, Parameter rating) {
            if (rating != null) {
               data.writeInt(1);
               rating.writeToParcel(data, 0);
            } else {
               data.writeInt(0);
            }
         }
      }
   }

   /**
    * No-op fallback for setDefaultImpl that answers false, null or nothing.
    */
   class Default implements IAssistManager {
      /**
       * Returns null because no binder stands behind this object.
       */
      public IBinder asBinder() {
         return null;
      }

      public boolean request(int command) throws RemoteException {
         return false;
      }

      public Map requestInformation(int command) throws RemoteException {
         return null;
      }

      public boolean setWiFiEnabled(boolean enable) throws RemoteException {
         return false;
      }

      public void setParentalControlsEnabled(boolean enable) throws RemoteException {
      }

      public void addBlockedRating(Parameter rating) throws RemoteException {
      }

      public void removeBlockedRating(Parameter rating) throws RemoteException {
      }

      public TvContentRatingSystemList getTvContentRatingSystemList() throws RemoteException {
         return null;
      }
   }
}
