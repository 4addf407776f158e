/*
 * Defines sixteen client callbacks and carries them over Binder. A client creates a Stub;
 * asInterface turns a binder back into this interface, returning the Stub itself in the same
 * process and a Proxy otherwise. Proxy methods write the interface token and arguments into a
 * Parcel and transact under a fixed code, and Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the matching method.
 */
package dje073.android.modernrecforge.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback contract from the service to its clients. WidgetUpdateHandler broadcasts these
 * to the callbacks registered in AudioService.callbacks. Each method has one fixed transaction
 * code shared by Stub.onTransact and Stub.Proxy.
 */
public interface AudioServiceRemoteCallBack extends IInterface {
    /**
     * Code 1, with progress as its only argument.
     */
    void onMetadataProgress(int progress) throws RemoteException;

    void onExit() throws RemoteException;

    void onPausedChanged() throws RemoteException;

    void onAborted() throws RemoteException;

    void onPlayingChanged() throws RemoteException;

    void onRecordingChanged() throws RemoteException;

    void onFinalized() throws RemoteException;

    void onError() throws RemoteException;

    void onEndReached() throws RemoteException;

    void onEditingChanged() throws RemoteException;

    /**
     * Code 11, with progress as its only argument.
     */
    void onFinalizeProgress(int progress) throws RemoteException;

    /**
     * Code 12: textId then text, read back in that order.
     */
    void onToast(int textId, String text) throws RemoteException;

    void onFinished() throws RemoteException;

    void onConvertingChanged() throws RemoteException;

    void onPreviewingChanged() throws RemoteException;

    /**
     * Code 16, the highest code in use.
     */
    void onPositionJumped() throws RemoteException;

    /**
     * Client side of the contract. A client subclasses this and implements the callbacks.
     */
    abstract class Stub extends Binder implements AudioServiceRemoteCallBack {

        // Binder interface descriptor
        private static final String DESCRIPTOR = "dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack";

        public Stub() {
            // Registers this object under the descriptor, which is what lets queryLocalInterface
            // find it for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AudioServiceRemoteCallBack interface,
         * generating a proxy if needed.
         */
        public static AudioServiceRemoteCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                // A null binder gives a null callback, not a Proxy.
                return null;
            }
            // A callback in the same process is returned directly.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check rejects some other interface registered under the same
            // descriptor.
            if (((iin != null) && (iin instanceof AudioServiceRemoteCallBack))) {
                return ((AudioServiceRemoteCallBack) iin);
            }
            // Every other binder gets a new Proxy on each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // FIRST_CALL_TRANSACTION is 1, so codes 1 to 16 all carry the token and are checked;
            // system codes such as INTERFACE_TRANSACTION carry none.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            if ((code == INTERFACE_TRANSACTION)) {
                // Answers a descriptor query with the interface name, the only reply that carries
                // data.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1:
                    this.onMetadataProgress(data.readInt());
                    break;
                case 2:
                    this.onExit();
                    break;
                case 3:
                    this.onPausedChanged();
                    break;
                case 4:
                    this.onAborted();
                    break;
                case 5:
                    this.onPlayingChanged();
                    break;
                case 6:
                    this.onRecordingChanged();
                    break;
                case 7:
                    this.onFinalized();
                    break;
                case 8:
                    this.onError();
                    break;
                case 9:
                    this.onEndReached();
                    break;
                case 10:
                    this.onEditingChanged();
                    break;
                case 11:
                    this.onFinalizeProgress(data.readInt());
                    break;
                case 12: {
                    // Read in the Proxy's write order, int then string; swapping them would
                    // misread the parcel.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onToast(_arg0, _arg1);
                    break;
                }
                case 13:
                    this.onFinished();
                    break;
                case 14:
                    this.onConvertingChanged();
                    break;
                case 15:
                    this.onPreviewingChanged();
                    break;
                case 16:
                    this.onPositionJumped();
                    break;
                default:
                    // Unknown codes go to Binder's own handling of system transactions.
                    return super.onTransact(code, data, reply, flags);
            }
            // Marks the reply as successful; readException on the Proxy side consumes this marker.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements AudioServiceRemoteCallBack {
            /**
             * The remote binder.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing it to asInterface again gives another
                // Proxy.
                return remote;
            }

            /**
             * Obtains the request Parcel with the interface token already written.
             */
            private Parcel request() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /**
             * Transacts under the given code, checks the reply for a client-side exception and
             * recycles both Parcels.
             */
            private void send(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    // flags 0 makes this a two-way call: it blocks until the client's onTransact
                    // has returned.
                    remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Runs even when transact throws, such as a DeadObjectException from a dead
                    // client, which still reaches the caller.
                    _reply.recycle();
                    // send recycles the request, so callers must not use _data after it returns.
                    _data.recycle();
                }
            }

            @Override
            public void onMetadataProgress(int progress) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(progress);
                // Example: onMetadataProgress(40) sends the token and the int 40 under code 1, and
                // the Stub then calls onMetadataProgress(40).
                send(1, _data);
            }

            @Override
            public void onExit() throws RemoteException {
                send(2, request());
            }

            @Override
            public void onPausedChanged() throws RemoteException {
                send(3, request());
            }

            @Override
            public void onAborted() throws RemoteException {
                send(4, request());
            }

            @Override
            public void onPlayingChanged() throws RemoteException {
                send(5, request());
            }

            @Override
            public void onRecordingChanged() throws RemoteException {
                send(6, request());
            }

            @Override
            public void onFinalized() throws RemoteException {
                send(7, request());
            }

            @Override
            public void onError() throws RemoteException {
                send(8, request());
            }

            @Override
            public void onEndReached() throws RemoteException {
                send(9, request());
            }

            @Override
            public void onEditingChanged() throws RemoteException {
                send(10, request());
            }

            @Override
            public void onFinalizeProgress(int progress) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(progress);
                send(11, _data);
            }

            @Override
            public void onToast(int textId, String text) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(textId);
                _data.writeString(text);
                // Same order as Stub case 12 reads them: the int, then the string.
                send(12, _data);
            }

            @Override
            public void onFinished() throws RemoteException {
                send(13, request());
            }

            @Override
            public void onConvertingChanged() throws RemoteException {
                send(14, request());
            }

            @Override
            public void onPreviewingChanged() throws RemoteException {
                send(15, request());
            }

            @Override
            public void onPositionJumped() throws RemoteException {
                // Code 16 matches the last case in Stub.onTransact; a new callback needs a new
                // code on both sides.
                send(16, request());
            }
        }
    }
}
