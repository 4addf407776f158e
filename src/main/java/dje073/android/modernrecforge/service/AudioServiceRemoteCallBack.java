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
    void onPositionChanged(int position) throws RemoteException;

    void onCompleted() throws RemoteException;

    void onBufferFull() throws RemoteException;

    void onStarted() throws RemoteException;

    void onStopped() throws RemoteException;

    void onPaused() throws RemoteException;

    void onResumed() throws RemoteException;

    void onError() throws RemoteException;

    void onSilence() throws RemoteException;

    void onMeter() throws RemoteException;

    void onDurationChanged(int duration) throws RemoteException;

    void onFileChanged(int index, String filename) throws RemoteException;

    void onFinished() throws RemoteException;

    void onNoise() throws RemoteException;

    void onClipping() throws RemoteException;

    void onVolumeChanged() throws RemoteException;

    /**
     * Client side of the contract. A client subclasses this and implements the callbacks.
     */
    abstract class Stub extends Binder implements AudioServiceRemoteCallBack {

        // Binder interface descriptor
        private static final String DESCRIPTOR = "dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AudioServiceRemoteCallBack interface,
         * generating a proxy if needed.
         */
        public static AudioServiceRemoteCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A callback in the same process is returned directly.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AudioServiceRemoteCallBack))) {
                return ((AudioServiceRemoteCallBack) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if ((code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1:
                    this.onPositionChanged(data.readInt());
                    break;
                case 2:
                    this.onCompleted();
                    break;
                case 3:
                    this.onBufferFull();
                    break;
                case 4:
                    this.onStarted();
                    break;
                case 5:
                    this.onStopped();
                    break;
                case 6:
                    this.onPaused();
                    break;
                case 7:
                    this.onResumed();
                    break;
                case 8:
                    this.onError();
                    break;
                case 9:
                    this.onSilence();
                    break;
                case 10:
                    this.onMeter();
                    break;
                case 11:
                    this.onDurationChanged(data.readInt());
                    break;
                case 12: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onFileChanged(_arg0, _arg1);
                    break;
                }
                case 13:
                    this.onFinished();
                    break;
                case 14:
                    this.onNoise();
                    break;
                case 15:
                    this.onClipping();
                    break;
                case 16:
                    this.onVolumeChanged();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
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
                    remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPositionChanged(int position) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(position);
                send(1, _data);
            }

            @Override
            public void onCompleted() throws RemoteException {
                send(2, request());
            }

            @Override
            public void onBufferFull() throws RemoteException {
                send(3, request());
            }

            @Override
            public void onStarted() throws RemoteException {
                send(4, request());
            }

            @Override
            public void onStopped() throws RemoteException {
                send(5, request());
            }

            @Override
            public void onPaused() throws RemoteException {
                send(6, request());
            }

            @Override
            public void onResumed() throws RemoteException {
                send(7, request());
            }

            @Override
            public void onError() throws RemoteException {
                send(8, request());
            }

            @Override
            public void onSilence() throws RemoteException {
                send(9, request());
            }

            @Override
            public void onMeter() throws RemoteException {
                send(10, request());
            }

            @Override
            public void onDurationChanged(int duration) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(duration);
                send(11, _data);
            }

            @Override
            public void onFileChanged(int index, String filename) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(index);
                _data.writeString(filename);
                send(12, _data);
            }

            @Override
            public void onFinished() throws RemoteException {
                send(13, request());
            }

            @Override
            public void onNoise() throws RemoteException {
                send(14, request());
            }

            @Override
            public void onClipping() throws RemoteException {
                send(15, request());
            }

            @Override
            public void onVolumeChanged() throws RemoteException {
                send(16, request());
            }
        }
    }
}
