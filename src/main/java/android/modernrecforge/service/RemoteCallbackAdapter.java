package android.modernrecforge.service;

import dje073.android.modernrecforge.service.AudioServiceRemoteCallBack;

import java.lang.ref.WeakReference;

/// Adapts external callback implementations to conform to the
/// internal callback interface required by the service.
public class RemoteCallbackAdapter extends AudioServiceRemoteCallBack.Stub {
    /**
     * Held weakly so the service side never keeps the callback's owner alive.
     */
    private WeakReference callbackRef;

    public RemoteCallbackAdapter(Object callback) {
        // The type is checked at run time because the parameter is Object; null fails too, since
        // instanceof is false for null, and the exception is IllegalStateException.
        if (!(callback instanceof RemoteCallbackAdapter
                .AudioCallback))
            throw new IllegalStateException("Object must implement" +
              " AudioServiceRemoteCallBack's callbacks.");
        this.callbackRef = new WeakReference(
          callback);
    }

    /**
     * Each method matches one remote callback of the same name and argument order.
     */
    public interface AudioCallback {
        void onPositionChanged(int position);
        void onCompleted();
        void onBufferFull();
        void onStarted();
        void onStopped();
        void onPaused();
        void onResumed();
        void onError();
        void onSilence();
        void onMeter();
        void onDurationChanged(int duration);
        void onFileChanged(int index, String filename);
        void onFinished();
        void onNoise();
        void onClipping();
        void onVolumeChanged();
    }

    // Every forwarded call swallows failures, including a callback that is gone.

    // ===== PLAYBACK CALLBACKS =====
    @Override
    public void onPositionChanged(int position) {
        // Only Exception is caught; an Error thrown by the callback still propagates, and a caught
        // failure leaves only a printed stack trace.
        try
        {
            ((AudioCallback) this.callbackRef.get())
                    .onPositionChanged(position);
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onCompleted() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onCompleted();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onBufferFull() {
        try { ((AudioCallback)
            this.callbackRef.get()).onBufferFull();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== STATE CALLBACKS =====
    @Override
    public void onStarted() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onStarted();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onStopped() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onStopped();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onPaused() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onPaused();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onResumed() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onResumed();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onError() {
        try {
            ((AudioCallback) this.callbackRef.get()).onError();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== AUDIO EVENT CALLBACKS =====
    @Override
    public void onSilence() {
        try {
            ((AudioCallback) this.callbackRef.get()).onSilence();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onMeter() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onMeter();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * The value is forwarded as onDurationChanged's single argument without unit change.
     */
    @Override
    public void onDurationChanged(int durationMs) {
        try
        {
            ((AudioCallback) this.callbackRef.get())
                    .onDurationChanged(durationMs);
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * The remote id arrives as the interface's index parameter.
     */
    @Override
    public void onFileChanged(int id, String filename) {
        try
        {
            ((AudioCallback) this.callbackRef.get())
                    .onFileChanged(id, filename);
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== LIFECYCLE CALLBACKS =====
    @Override
    public void onFinished() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onFinished();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== QUALITY CALLBACKS =====
    @Override
    public void onNoise() {
        try {
            ((AudioCallback) this.callbackRef.get()).onNoise();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onClipping() {
        try {
            ((AudioCallback) this.callbackRef.get()).onClipping();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== VOLUME CALLBACK =====
    @Override
    public void onVolumeChanged() {
        try {
            ((AudioCallback) this.callbackRef.get()).onVolumeChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }
}
