/*
 * Defines a Binder interface through which a caller registers an IDaemonReceiverEvent callback
 * under an int event id. Stub's onTransact turns transaction code 1 into a registerEvent call,
 * converting the received binder back into a callback with IDaemonReceiverEvent.Stub.asInterface.
 * Proxy sends the id and the callback's binder as a one-way transaction, so registerEvent returns
 * without waiting and never sees exceptions thrown by the receiver. The two interfaces share the
 * same Stub and Proxy layout and the same transaction code 1.
 */
package app.glide;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDaemonReceiverService extends IInterface {
    void registerEvent(int eventId, IDaemonReceiverEvent callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IDaemonReceiverService {
        /**
         * Must match on both sides; enforceInterface rejects a transaction whose token differs.
         */
        private static final String DESCRIPTOR = "com.minovex.IDaemonReceiverService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the in-process Stub when queryLocalInterface finds one,
         * and otherwise a Proxy around the binder.
         */
        public static IDaemonReceiverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IDaemonReceiverService)) {
                return new Proxy(obj);
            }
            return (IDaemonReceiverService) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 is dispatched; INTERFACE_TRANSACTION replies with DESCRIPTOR and other
            // codes fall back to Binder.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Arguments are read in the order Proxy writes them: event id, then callback binder.
            // A null binder yields a null callback. Nothing is written to reply, matching the
            // proxy's one-way call without a reply parcel.
            registerEvent(data.readInt(), IDaemonReceiverEvent.Stub.asInterface(data.readStrongBinder()));
            return true;
        }

        private static class Proxy implements IDaemonReceiverService {
            public static IDaemonReceiverService sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerEvent(int eventId, IDaemonReceiverEvent callback) throws RemoteException {
                // Only a request parcel is needed: a one-way call passes null for the reply, so
                // there is nothing to read or recycle.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(eventId);
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null callback.
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // FLAG_ONEWAY lets transact return once the data is sent, without waiting for
                    // registerEvent to run; the default implementation is tried only if transact
                    // returns false.
                    if (!this.mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerEvent(eventId, callback);
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        public static IDaemonReceiverService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
