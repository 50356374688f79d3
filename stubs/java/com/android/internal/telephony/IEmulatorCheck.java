/* Stand-in for the AntiFake library's AIDL interface (not on a served registry), as AIDL would generate it. */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEmulatorCheck extends IInterface {

    boolean isEmulator() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.android.internal.telephony.IEmulatorCheck";
        private static final int TRANSACTION_isEmulator = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheck asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEmulatorCheck) {
                return (IEmulatorCheck) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_isEmulator) {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(isEmulator() ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEmulatorCheck {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isEmulator() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isEmulator, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
