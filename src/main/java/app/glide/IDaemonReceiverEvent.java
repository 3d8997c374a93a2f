/*
 * Defines a Binder interface with one call that hands an Intent, possibly null, to a callback that
 * may live in another process. Stub is the receiving side: its onTransact decodes transaction code
 * 1, checks the interface token, rebuilds the Intent and calls the subclass's onEvent. Proxy is
 * the sending side: it parcels the token, a null marker and the Intent, transacts synchronously
 * and rethrows any exception the receiver reported. asInterface picks between the local object and
 * a Proxy.
 */
package app.glide;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDaemonReceiverEvent extends IInterface {
    void onEvent(Intent intent) throws RemoteException;

    public static abstract class Stub extends Binder implements IDaemonReceiverEvent {
        /**
         * Token that Proxy writes first and enforceInterface checks on arrival; both sides must
         * use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.minovex.IDaemonReceiverEvent";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it and same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a Proxy that sends calls through transact.
         */
        public static IDaemonReceiverEvent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IDaemonReceiverEvent)) {
                return new Proxy(obj);
            }
            return (IDaemonReceiverEvent) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only call; INTERFACE_TRANSACTION answers with DESCRIPTOR, and any
            // other code goes to Binder's default handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // The token must be read before the arguments, because Proxy writes it ahead of them.
            data.enforceInterface(DESCRIPTOR);
            // A leading int tells whether an Intent follows, with 0 meaning null. Proxy.onEvent
            // writes the same marker, so both sides must stay in step.
            Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
            onEvent(intent);
            // Marks the reply as successful, so reply.readException in Proxy.onEvent returns
            // without throwing.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDaemonReceiverEvent {
            /**
             * Fallback tried only when transact returns false.
             */
            public static IDaemonReceiverEvent sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onEvent(Intent intent) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so the caller blocks until the remote
                    // onEvent has returned and the reply is filled.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onEvent(intent);
                        return;
                    }
                    // Rethrows on this side an exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IDaemonReceiverEvent getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
