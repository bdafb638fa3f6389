/*
 * Declares a Binder interface of twelve calls, with the plumbing that carries them between
 * processes. A service subclasses Stub, whose constructor registers it under DESCRIPTOR. A client
 * passes the IBinder it receives to Stub.asInterface, which returns the Stub itself in the same
 * process and a Proxy otherwise. Each Proxy method writes the descriptor token and any argument
 * into a Parcel, calls transact with a fixed code and reads the reply. Stub.onTransact decodes
 * that code, checks the token, calls the real method and writes the result back in the matching
 * order. When transact reports failure, proxies fall back to a process-wide default implementation
 * if setDefaultImpl has stored one.
 */
package com.belvonor.connectTvApi.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException, because through a Proxy each call crosses a process
 * boundary and can fail there.
 */
public interface IHdmiService extends IInterface {
  /**
   * Serves as the interface token that each Proxy writes and that onTransact checks with
   * enforceInterface, and as the key for queryLocalInterface, so client and service must hold the
   * identical string.
   */
  String DESCRIPTOR = "com.belvonor.connectTvApi.aidl.IHdmiService";

  void destroyObject() throws RemoteException;

  boolean getDEBUG() throws RemoteException;

  String getDisplayManufacturerName() throws RemoteException;

  String getDisplayProductCode() throws RemoteException;

  String getDisplayProductName() throws RemoteException;

  int getHDCPProtectionLevel() throws RemoteException;

  String getHdmidefinition() throws RemoteException;

  /**
   * A null result survives the trip, since writeByteArray and createByteArray both carry null
   * through; callers must handle null as well as an empty array.
   */
  byte[] getRawEdid() throws RemoteException;

  /**
   * As with getRawEdid, a null array written by writeIntArray comes back as null from
   * createIntArray.
   */
  int[] getSupportedModes() throws RemoteException;

  boolean isHdmiCecEnabled() throws RemoteException;

  void setDEBUG(boolean enabled) throws RemoteException;

  void setHdmiCec(boolean enabled) throws RemoteException;

  /**
   * Inert implementation in which each getter returns 0, false or null, each setter does nothing,
   * and asBinder returns null; it suits setDefaultImpl, not any place that needs a real binder.
   */
  class Default implements IHdmiService {
    @Override
    public int getHDCPProtectionLevel() throws RemoteException {
      return 0;
    }

    @Override
    public byte[] getRawEdid() throws RemoteException {
      return null;
    }

    @Override
    public String getDisplayManufacturerName() throws RemoteException {
      return null;
    }

    @Override
    public String getDisplayProductCode() throws RemoteException {
      return null;
    }

    @Override
    public String getDisplayProductName() throws RemoteException {
      return null;
    }

    @Override
    public String getHdmidefinition() throws RemoteException {
      return null;
    }

    @Override
    public int[] getSupportedModes() throws RemoteException {
      return null;
    }

    @Override
    public boolean isHdmiCecEnabled() throws RemoteException {
      return false;
    }

    @Override
    public void setHdmiCec(boolean enabled) throws RemoteException {
    }

    @Override
    public void destroyObject() throws RemoteException {
    }

    @Override
    public void setDEBUG(boolean enabled) throws RemoteException {
    }

    @Override
    public boolean getDEBUG() throws RemoteException {
      return false;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }
  abstract class Stub extends Binder implements IHdmiService {
    /**
     * Transaction codes are the wire identity of each method. Proxy and onTransact both use these
     * constants, so renumbering one changes both sides.
     */
    static final int TRANSACTION_destroyObject = 10;

    static final int TRANSACTION_getDEBUG = 12;

    static final int TRANSACTION_getDisplayManufacturerName = 3;

    static final int TRANSACTION_getDisplayProductCode = 4;

    static final int TRANSACTION_getDisplayProductName = 5;

    static final int TRANSACTION_getHDCPProtectionLevel = 1;

    static final int TRANSACTION_getHdmidefinition = 6;

    static final int TRANSACTION_getRawEdid = 2;

    static final int TRANSACTION_getSupportedModes = 7;

    static final int TRANSACTION_isHdmiCecEnabled = 8;

    static final int TRANSACTION_setDEBUG = 11;

    static final int TRANSACTION_setHdmiCec = 9;

    public Stub() {
      // Registers this object under DESCRIPTOR so that queryLocalInterface on it finds it and
      // asInterface can skip the Proxy.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. In-process calls through the returned object run directly
     * with no parceling; calls through a Proxy are marshalled.
     */
    public static IHdmiService asInterface(IBinder obj) {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test makes sure an object registered under the same descriptor is returned
      // only if it really implements this interface; otherwise a Proxy wraps the binder.
      if (iInterface != null && iInterface instanceof IHdmiService)
        return (IHdmiService)iInterface;
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      byte[] rawEdid;
      int[] supportedModes;
      String text;
      // INTERFACE_TRANSACTION: reply with the interface descriptor
      if (code != INTERFACE_TRANSACTION) {
        boolean flag;
        switch (code) {
          default:
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // handle, and that false is what makes a Proxy try the default implementation.
            return super.onTransact(code, data, reply, flags);
          case TRANSACTION_getDEBUG:
            // Rejects the call by throwing if the caller did not write DESCRIPTOR as its interface
            // token, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            flag = getDEBUG();
            reply.writeNoException();
            // Booleans travel as ints, 1 for true and 0 for false, because the reply carries no
            // boolean value of its own.
            reply.writeInt(flag ? 1 : 0);
            return true;
          case TRANSACTION_setDEBUG:
            data.enforceInterface(DESCRIPTOR);
            // Any nonzero int counts as true, so a caller sending 2 gets the same result as one
            // sending 1.
            flag = (data.readInt() != 0);
            setDEBUG(flag);
            reply.writeNoException();
            return true;
          case TRANSACTION_destroyObject:
            data.enforceInterface(DESCRIPTOR);
            destroyObject();
            reply.writeNoException();
            return true;
          case TRANSACTION_setHdmiCec:
            data.enforceInterface(DESCRIPTOR);
            flag = (data.readInt() != 0);
            setHdmiCec(flag);
            reply.writeNoException();
            return true;
          case TRANSACTION_isHdmiCecEnabled:
            data.enforceInterface(DESCRIPTOR);
            flag = isHdmiCecEnabled();
            reply.writeNoException();
            reply.writeInt(flag ? 1 : 0);
            return true;
          case TRANSACTION_getSupportedModes:
            data.enforceInterface(DESCRIPTOR);
            supportedModes = getSupportedModes();
            // writeNoException must come before the payload, because the Proxy calls readException
            // first and only then reads the value.
            reply.writeNoException();
            reply.writeIntArray(supportedModes);
            return true;
          case TRANSACTION_getHdmidefinition:
            data.enforceInterface(DESCRIPTOR);
            text = getHdmidefinition();
            reply.writeNoException();
            reply.writeString(text);
            return true;
          case TRANSACTION_getDisplayProductName:
            data.enforceInterface(DESCRIPTOR);
            text = getDisplayProductName();
            reply.writeNoException();
            reply.writeString(text);
            return true;
          case TRANSACTION_getDisplayProductCode:
            data.enforceInterface(DESCRIPTOR);
            text = getDisplayProductCode();
            reply.writeNoException();
            reply.writeString(text);
            return true;
          case TRANSACTION_getDisplayManufacturerName:
            data.enforceInterface(DESCRIPTOR);
            text = getDisplayManufacturerName();
            reply.writeNoException();
            reply.writeString(text);
            return true;
          case TRANSACTION_getRawEdid:
            data.enforceInterface(DESCRIPTOR);
            rawEdid = getRawEdid();
            reply.writeNoException();
            reply.writeByteArray(rawEdid);
            return true;
          case TRANSACTION_getHDCPProtectionLevel:
            // This case only leaves the switch; the shared code below the switch then serves
            // getHDCPProtectionLevel. Every other case returns inside the switch, so a new case
            // that breaks instead would reach that same code.
            break;
        }
        data.enforceInterface(DESCRIPTOR);
        // Any exception thrown here propagates out of onTransact instead of being written into the
        // reply.
        int _result = getHDCPProtectionLevel();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      reply.writeString(DESCRIPTOR);
      return true;
    }

    private static class Proxy implements IHdmiService {
      /**
       * Shared by every Proxy in the process. It is written only through setDefaultImpl and read
       * through getDefaultImpl.
       */
      public static IHdmiService sDefaultImpl;

      /**
       * The binder that every transact goes through; asBinder returns it, not the Proxy.
       */
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      /**
       * Each proxy method obtains two pooled Parcels, writes the token, sends the call as a
       * two-way transaction (flags 0), checks the reply header and then decodes the result.
       */
      public int getHDCPProtectionLevel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getHDCPProtectionLevel, _data, _reply, 0);
          // Falls back only when transact returns false and a default is set. That path skips
          // readException, so the reply parcel is never read.
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getHDCPProtectionLevel();
          // Rethrows an exception that the service wrote into the reply header; after
          // writeNoException it returns and reading continues.
          _reply.readException();
          return _reply.readInt();
        } finally {
          // Recycling in finally hands both Parcels back to the pool even when the call throws,
          // and neither may be used afterward.
          _reply.recycle();
          _data.recycle();
        }
      }

      public byte[] getRawEdid() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getRawEdid, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getRawEdid();
          _reply.readException();
          return _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public String getDisplayManufacturerName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getDisplayManufacturerName, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getDisplayManufacturerName();
          _reply.readException();
          return _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public String getDisplayProductCode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getDisplayProductCode, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getDisplayProductCode();
          _reply.readException();
          return _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public String getDisplayProductName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getDisplayProductName, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getDisplayProductName();
          _reply.readException();
          return _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public String getHdmidefinition() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getHdmidefinition, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getHdmidefinition();
          _reply.readException();
          return _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public int[] getSupportedModes() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getSupportedModes, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getSupportedModes();
          _reply.readException();
          return _reply.createIntArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean isHdmiCecEnabled() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_isHdmiCecEnabled, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().isHdmiCecEnabled();
          _reply.readException();
          // Decodes the 1/0 int written by onTransact; any nonzero value reads as true.
          return _reply.readInt() != 0;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void setHdmiCec(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The argument goes after the token, matching onTransact, which reads the int right
          // after enforceInterface.
          _data.writeInt(enabled ? 1 : 0);
          boolean _status = this.mRemote.transact(TRANSACTION_setHdmiCec, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null) {
            IHdmiService.Stub.getDefaultImpl().setHdmiCec(enabled);
            return;
          }
          // Void calls still read the reply header so that a failure in the service surfaces here
          // as an exception.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void destroyObject() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_destroyObject, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null) {
            IHdmiService.Stub.getDefaultImpl().destroyObject();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void setDEBUG(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Encoded the same way as in setHdmiCec: 1 for true, 0 for false.
          _data.writeInt(enabled ? 1 : 0);
          boolean _status = this.mRemote.transact(TRANSACTION_setDEBUG, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null) {
            IHdmiService.Stub.getDefaultImpl().setDEBUG(enabled);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public boolean getDEBUG() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = this.mRemote.transact(TRANSACTION_getDEBUG, _data, _reply, 0);
          if (!_status && IHdmiService.Stub.getDefaultImpl() != null)
            return IHdmiService.Stub.getDefaultImpl().getDEBUG();
          _reply.readException();
          return _reply.readInt() != 0;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Can succeed only once per process. For example, the first call with a non-null impl stores
     * it and returns true. A call with null while nothing is stored returns false and stores
     * nothing. Any call after a successful one throws IllegalStateException, even with null.
     */
    public static boolean setDefaultImpl(IHdmiService impl) {
      if (Stub.Proxy.sDefaultImpl == null) {
        if (impl != null) {
          Stub.Proxy.sDefaultImpl = impl;
          return true;
        }
      } else {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      return false;
    }

    /**
     * Returns null until setDefaultImpl has succeeded, so each proxy's fallback check sees no
     * default until then.
     */
    public static IHdmiService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
