/*
 * Defines a Binder interface with three calls and both ends of its wire format. On the receiving
 * side, Stub.onTransact checks the interface token, reads the arguments in the order Proxy writes
 * them and calls the matching abstract method. On the calling side, Proxy writes the token and
 * arguments, makes a blocking transact and rethrows any exception recorded in the reply. When
 * transact reports the code as unhandled, a process-wide default implementation, if one was
 * registered, runs the call locally instead. Default is a do-nothing implementation suited to that
 * role.
 */
package com.prilanor.android.logcat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogcatAidlInterface extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void postLog(String log) throws RemoteException;

    void suspend(boolean suspend) throws RemoteException;

    abstract class Stub extends Binder implements ILogcatAidlInterface {
        /**
         * The proxy writes this token at the start of every call, and enforceInterface checks it.
         * It is also the key for queryLocalInterface, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.prilanor.android.logcat.ILogcatAidlInterface";
        /**
         * Proxy passes these codes to transact and onTransact switches on them, so both sides
         * change together.
         */
        public static final int TRANSACTION_basicTypes = 1;
        public static final int TRANSACTION_postLog = 2;
        public static final int TRANSACTION_suspend = 3;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly, which is how asInterface avoids marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object itself when the binder lives
         * in this process, and otherwise wraps the remote binder in a new Proxy.
         */
        public static ILogcatAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof ILogcatAidlInterface) ? (ILogcatAidlInterface)iin : new ILogcatAidlInterface.Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads its values in exactly the order the matching Proxy method wrote them, so
         * changing the order on one side garbles decoding. writeNoException marks the reply as
         * successful, so the caller's readException returns normally.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    // Booleans travel as ints, and any nonzero value reads as true. The proxy
                    // writes 1 for true and 0 for false.
                    boolean _arg2 = data.readInt() != 0;
                    float _arg3 = data.readFloat();
                    double _arg4 = data.readDouble();
                    String _arg5 = data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_postLog:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg6 = data.readString();
                    this.postLog(_arg6);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_suspend:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg7 = data.readInt() != 0;
                    this.suspend(_arg7);
                    reply.writeNoException();
                    return true;
                // This system query for the interface name is answered without enforceInterface,
                // because the caller sends no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here fall through to Binder's own handling, which returns
                    // false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ILogcatAidlInterface {
            private IBinder mRemote;
            /**
             * Static, so every proxy in the process shares one fallback. It is set only through
             * setDefaultImpl.
             */
            public static ILogcatAidlInterface sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ILogcatAidlInterface.Stub.DESCRIPTOR;
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ILogcatAidlInterface.Stub.DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // Flag 0 makes this a two-way call that blocks until the other side has
                    // written the reply.
                    boolean _status = this.mRemote.transact(ILogcatAidlInterface.Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    // The fallback runs only when transact returns false and a default exists. In
                    // every other case readException rethrows any exception the remote side wrote
                    // into the reply.
                    if (_status || ILogcatAidlInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ILogcatAidlInterface.Stub.getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                } finally {
                    // The finally block returns both parcels to the pool even when transact or the
                    // fallback throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void postLog(String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ILogcatAidlInterface.Stub.DESCRIPTOR);
                    _data.writeString(log);
                    // Same sequence as basicTypes: token, then the single string, then a blocking
                    // transact.
                    boolean _status = this.mRemote.transact(ILogcatAidlInterface.Stub.TRANSACTION_postLog, _data, _reply, 0);
                    if (_status || ILogcatAidlInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ILogcatAidlInterface.Stub.getDefaultImpl().postLog(log);
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void suspend(boolean suspend) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ILogcatAidlInterface.Stub.DESCRIPTOR);
                    // The flag is encoded as 1 or 0, to match the readInt() != 0 decoding in
                    // onTransact.
                    _data.writeInt(suspend ? 1 : 0);
                    boolean _status = this.mRemote.transact(ILogcatAidlInterface.Stub.TRANSACTION_suspend, _data, _reply, 0);
                    if (_status || ILogcatAidlInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ILogcatAidlInterface.Stub.getDefaultImpl().suspend(suspend);
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Once a default is set, any later call throws, even one passing null. A null argument on
         * the first call returns false and leaves the default unset, so a later call can still set
         * it.
         */
        public static boolean setDefaultImpl(ILogcatAidlInterface impl) {
            if (ILogcatAidlInterface.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ILogcatAidlInterface.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ILogcatAidlInterface getDefaultImpl() {
            return ILogcatAidlInterface.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method returns without doing anything, and asBinder returns null, so this object has
     * no Binder behind it.
     */
    class Default implements ILogcatAidlInterface {
        public Default() {
        }

        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
        }

        public void postLog(String log) throws RemoteException {
        }

        public void suspend(boolean suspend) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
