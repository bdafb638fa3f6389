/*
 * Defines a Binder interface with three calls, whose Stub turns incoming transactions into calls
 * on a server-side implementation and whose Proxy turns local calls into transactions. asInterface
 * picks between the two: the local object when the binder lives in this process, otherwise a
 * Proxy. Each Proxy method writes the interface token and arguments into a Parcel, sends it
 * synchronously, and then either rethrows a remote exception or, when the remote side did not
 * handle the code, falls back to a process-wide default implementation. Default is an empty
 * implementation usable as that fallback.
 */
package com.belvonor.connectTvApi.server;

import android.content.Intent;
import android.os.RemoteException;

public interface IStbService extends android.os.IInterface
{
  /**
   * Written first by every Proxy call and checked by enforceInterface in onTransact, so both
   * processes must use exactly this string or the call is rejected.
   */
  java.lang.String DESCRIPTOR = "com.belvonor.connectTvApi.server.IStbService";

  void registerClient(IStbService client) throws RemoteException;

  void unregisterClient(IStbService client) throws RemoteException;

  void onActivityStarted(Intent intent) throws RemoteException;

  public static abstract class Stub extends android.os.Binder implements IStbService
  {
    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub()
    {
      // Lets queryLocalInterface find this object, which is how asInterface avoids a proxy for
      // same-process callers.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IStbService interface,
     * generating a proxy if needed.
     */
    public static IStbService asInterface(android.os.IBinder obj)
    {
      // A null binder, such as a null client sent by registerClient, becomes a null interface
      // rather than a Proxy.
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IStbService))) {
        return ((IStbService) iin);
      }
      return new Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder()
    {
      return this;
    }

    public static boolean setDefaultImpl(IStbService impl) {
      // The default can be set once; a second non-null call throws, while a null argument is
      // ignored and returns false without using up that one chance.
      if (Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static IStbService getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }


    /**
     * Codes are positions after FIRST_CALL_TRANSACTION, so both sides must list methods in the
     * same order; inserting one earlier renumbers the rest.
     */
    static final int TRANSACTION_registerClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onActivityStarted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code)
      {
        // Answers the framework's descriptor query without touching the implementation.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_registerClient:
        {
          data.enforceInterface(DESCRIPTOR);
          registerClient(asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterClient:
        {
          data.enforceInterface(DESCRIPTOR);
          unregisterClient(asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onActivityStarted:
        {
          data.enforceInterface(DESCRIPTOR);
          // The leading int is a presence flag matching what the Proxy writes: 0 gives a null
          // Intent, any other value means an Intent follows.
          onActivityStarted((0 != data.readInt()) ? Intent.CREATOR.createFromParcel(data) : null);
          reply.writeNoException();
          return true;
        }
      }
      // Codes not listed above go to Binder's own handling, which returns false for unknown ones.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IStbService
    {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder()
      {
        return mRemote;
      }

      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override
      public void registerClient(com.belvonor.connectTvApi.server.IStbService client) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null client is sent as a null binder, which the receiving Stub turns back into null.
          _data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
          // Flags 0 makes this a blocking two-way call, so the caller waits until the remote
          // onTransact returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerClient, _data, _reply, 0);
          // A false status means the remote side did not recognise the code; with a default set
          // the call is handled locally instead, for example an older server lacking this method.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerClient(client);
            return;
          }
          // Rethrows any exception the remote implementation wrote into the reply; a clean reply
          // returns normally.
          _reply.readException();
        }
        finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void unregisterClient(com.belvonor.connectTvApi.server.IStbService client) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterClient, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterClient(client);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override
      public void onActivityStarted(Intent intent) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((intent != null)) {
            _data.writeInt(1);
            intent.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onActivityStarted, _data, _reply, 0);
          // Same fallback as registerClient: the default receives the original Intent object, not
          // a parcelled copy.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onActivityStarted(intent);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Static, so one fallback serves every Proxy in the process; set through
       * Stub.setDefaultImpl.
       */
      public static com.belvonor.connectTvApi.server.IStbService sDefaultImpl;
    }
  }

  /**
   * Every call does nothing and asBinder returns null, so it cannot be sent across processes
   * itself.
   */
  class Default implements IStbService
  {
    @Override
    public void registerClient(com.belvonor.connectTvApi.server.IStbService client) throws android.os.RemoteException
    {

    }

    @Override
    public void unregisterClient(com.belvonor.connectTvApi.server.IStbService client) throws android.os.RemoteException
    {

    }

    @Override
    public void onActivityStarted(android.content.Intent intent) throws android.os.RemoteException
    {

    }

    @Override
    public android.os.IBinder asBinder()
    {
      return null;
    }
  }
}
