/*
 * Binder stub that receives audio service events and relays each one to a client object
 * implementing the nested AudioCallback interface, calling the method of the same name with the
 * same arguments. The client is held only through a WeakReference, so registering this adapter
 * with the service does not keep the client alive. The constructor rejects any client that does
 * not implement AudioCallback, which is what lets every forwarder cast the referent without
 * checking.
 */
package android.modernrecforge.service;

import dje073.android.modernrecforge.service.AudioServiceRemoteCallBack;

import java.lang.ref.WeakReference;

/// Adapts external callback implementations to conform to the
/// internal callback interface required by the service.
public class RemoteCallbackAdapter extends AudioServiceRemoteCallBack.Stub {
    /**
     * Once the client is collected, get returns null, and the forwarder's call throws
     * NullPointerException, which the catch prints.
     */
    private WeakReference callbackRef;

    /**
     * The parameter is typed Object, so the interface is enforced by the instanceof test rather
     * than by the compiler.
     */
    public RemoteCallbackAdapter(Object callback) {
        // Checking here with IllegalStateException makes an unsuitable client fail at construction
        // instead of on its first event.
        if (!(callback instanceof RemoteCallbackAdapter
                .AudioCallback))
            throw new IllegalStateException("Object must implement" +
              " AudioServiceRemoteCallBack's callbacks.");
        this.callbackRef = new WeakReference(
          callback);
    }

    /**
     * Client-side contract: one method for each of the sixteen events this stub overrides, with
     * matching parameters.
     */
    public interface AudioCallback {
        void onMetadataProgress(int progress);
        void onExit();
        void onPausedChanged();
        void onAborted();
        void onPlayingChanged();
        void onRecordingChanged();
        void onFinalized();
        void onError();
        void onEndReached();
        void onEditingChanged();
        void onFinalizeProgress(int progress);
        void onToast(int textId, String text);
        void onFinished();
        void onConvertingChanged();
        void onPreviewingChanged();
        void onPositionJumped();
    }

    // Every forwarded call swallows failures, including a callback that is gone.

    // ===== PLAYBACK CALLBACKS =====
    @Override
    public void onMetadataProgress(int progress) {
        // The catch also covers exceptions thrown inside the client's own handler, so none of them
        // leaves this method.
        try
        {
            ((AudioCallback) this.callbackRef.get())
                    .onMetadataProgress(progress);
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onExit() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onExit();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onPausedChanged() {
        try { ((AudioCallback)
            this.callbackRef.get()).onPausedChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== STATE CALLBACKS =====
    @Override
    public void onAborted() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onAborted();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onPlayingChanged() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onPlayingChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onRecordingChanged() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onRecordingChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onFinalized() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onFinalized();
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
    public void onEndReached() {
        try {
            ((AudioCallback) this.callbackRef.get()).onEndReached();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onEditingChanged() {
        try
        {
            ((AudioCallback) this.callbackRef.get()).onEditingChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * The value is forwarded as onFinalizeProgress's single argument without unit change.
     */
    @Override
    public void onFinalizeProgress(int progress) {
        try
        {
            ((AudioCallback) this.callbackRef.get())
                    .onFinalizeProgress(progress);
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onToast(int textId, String text) {
        // textId and text travel together unchanged; this adapter does not choose which one the
        // client uses.
        try
        {
            ((AudioCallback) this.callbackRef.get())
                    .onToast(textId, text);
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
    public void onConvertingChanged() {
        try {
            ((AudioCallback) this.callbackRef.get()).onConvertingChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    @Override
    public void onPreviewingChanged() {
        try {
            ((AudioCallback) this.callbackRef.get()).onPreviewingChanged();
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // ===== VOLUME CALLBACK =====
    @Override
    public void onPositionJumped() {
        // Like every forwarder here, it returns nothing, so the service cannot tell whether the
        // client handled the event.
        try {
            ((AudioCallback) this.callbackRef.get()).onPositionJumped();
        } catch (Exception exception) { exception.printStackTrace(); }
    }
}
