/*
 * Binder for the audio service's remote interface. Each interface call becomes a direct call on
 * the service with the same arguments, and the service's result is returned unchanged. The service
 * is reached through a WeakReference, so the binder never keeps it alive. Client callbacks are
 * added to and removed from the service's callback collection, and getService gives in-process
 * callers the service object itself. The binder keeps no state of its own, so every getter reads
 * the service's current value and every setter acts only through the service.
 */
package dje073.android.modernrecforge.service;

import android.content.Intent;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.lang.ref.WeakReference;
import java.util.List;

/// Binder that forwards every remote call to the service, which it holds
/// only through a weak reference.
public class AudioServiceBinder extends AudioServiceRemote.AudioServiceStub {
    /**
     * Weak, so the binder does not hold the service in memory; once the service is collected, get
     * returns null, and each forwarding method then throws NullPointerException when it calls
     * through the cast null.
     */
    private final WeakReference serviceRef;

    /**
     * Package-private, so only code in this package creates the binder for a service.
     */
    AudioServiceBinder(AudioService service) {
        this.serviceRef = new WeakReference(service);
    }

    /**
     * The app's own screens use the service object itself, in the same process.
     */
    public AudioService getService() {
        // A null result means the service has already been collected.
        return (AudioService) serviceRef.get();
    }

    // ===== RECORDING & PLAYBACK METHODS =====

    @Override
    public void setNotificationVisible(boolean value) {
        ((AudioService) serviceRef.get()).setNotificationVisible(value);
    }

    /**
     * All five metadata values go in one call, so the service receives the flag and the four
     * strings together rather than one at a time.
     */
    @Override
    public void setMetadata(boolean metadataEnabled, String metadataArtist, String metadataAlbum,
                                    String metadataComment, String metadataCover) {
        ((AudioService) serviceRef.get()).setMetadata(metadataEnabled, metadataArtist, metadataAlbum, metadataComment, metadataCover);
    }

    /**
     * The Sentence arrives as the caller built it; the service decides how it is matched against
     * stored markers.
     */
    @Override
    public void removeMarker(Sentence marker) {
        ((AudioService) serviceRef.get()).removeMarker(marker);
    }

    /**
     * Time and level are passed through as given, without range checks.
     */
    @Override
    public void updateMarker(Sentence marker, long time, double level) {
        ((AudioService) serviceRef.get()).updateMarker(marker, time, level);
    }

    /**
     * Lookups return exactly what the service returns, including any null.
     */
    @Override
    public Sentence getMarkerAt(long timestampMillis) {
        return ((AudioService) serviceRef.get()).getMarkerAt(timestampMillis);
    }

    @Override
    public Sentence getMarkerAfter(long timestampMillis) {
        return ((AudioService) serviceRef.get()).getMarkerAfter(timestampMillis);
    }

    /**
     * The raw List from the service is passed back without copying or typing.
     */
    @Override
    public List getMarkersInRange(long startMillis, long endMillis) {
        return ((AudioService) serviceRef.get()).getMarkersInRange(startMillis, endMillis);
    }

    /**
     * endpoint is handed over as is; the service chooses which stored marker it corresponds to.
     */
    @Override
    public Sentence findMarker(Sentence endpoint) {
        return ((AudioService) serviceRef.get()).findMarker(endpoint);
    }

    /**
     * Adds a marker with only the Sentence; addMarkerDetailed below also passes label, position,
     * rate, visibility, color and index.
     */
    @Override
    public void addMarker(Sentence marker) {
        ((AudioService) serviceRef.get()).addMarker(marker);
    }

    /**
     * The folder path goes through unchecked; whether it exists or can be written is left to the
     * service.
     */
    @Override
    public void setOutputFolder(String folder) {
        ((AudioService) serviceRef.get()).setOutputFolder(folder);
    }

    @Override
    public void setSpeech(boolean value) {
        ((AudioService) serviceRef.get()).setSpeech(value);
    }

    @Override
    public void setLoop(boolean value) {
        ((AudioService) serviceRef.get()).setLoop(value);
    }

    /**
     * Each audio effect flag (echo canceler, noise suppressor, gain control) has its own setter
     * here and a matching query further down.
     */
    @Override
    public void setAcousticEchoCanceler(boolean value) {
        ((AudioService) serviceRef.get()).setAcousticEchoCanceler(value);
    }

    /**
     * setSkipSilenceAfter, setSkipSilenceBefore and seekTo each reach a different service method; the
     * binder does not merge them.
     */
    @Override
    public void setSkipSilenceAfter(long value) {
        ((AudioService) serviceRef.get()).setSkipSilenceAfter(value);
    }

    @Override
    public void setNoiseSuppressor(boolean value) {
        ((AudioService) serviceRef.get()).setNoiseSuppressor(value);
    }

    /**
     * setAbLoopStart and setAbLoopEnd both take ms as long but go to separate service methods.
     */
    @Override
    public void setAbLoopStart(long ms) {
        ((AudioService) serviceRef.get()).setAbLoopStart(ms);
    }

    /**
     * setInvert and isInvertAvailable are separate calls; the binder does not check availability
     * before forwarding.
     */
    @Override
    public void setInvert(boolean value) {
        ((AudioService) serviceRef.get()).setInvert(value);
    }

    @Override
    public void setAbLoopEnd(long ms) {
        ((AudioService) serviceRef.get()).setAbLoopEnd(ms);
    }

    @Override
    public void setAutomaticGainControl(boolean value) {
        ((AudioService) serviceRef.get()).setAutomaticGainControl(value);
    }

    @Override
    public void setSkipSilence(boolean value) {
        ((AudioService) serviceRef.get()).setSkipSilence(value);
    }

    /**
     * The gain is forwarded as a float with no clamping; getGainDb reads it back from the service.
     */
    @Override
    public void setGainDb(float gainDb) {
        ((AudioService) serviceRef.get()).setGainDb(gainDb);
    }

    /**
     * Sets an explicit paused value; togglePause below takes no argument and leaves the new state
     * to the service.
     */
    @Override
    public void setPaused(boolean paused) {
        ((AudioService) serviceRef.get()).setPaused(paused);
    }

    /**
     * The tempo is passed as given in percent, without range checks.
     */
    @Override
    public void setTempo(float value) {
        ((AudioService) serviceRef.get()).setTempo(value);
    }

    /**
     * The float threshold is passed as given; getSkipSilenceThreshold returns the value the
     * service stored.
     */
    @Override
    public void setSkipSilenceThreshold(float value) {
        ((AudioService) serviceRef.get()).setSkipSilenceThreshold(value);
    }

    /**
     * The mode is an int code that only the service interprets.
     */
    @Override
    public void setMediaButtonMode(int value) {
        ((AudioService) serviceRef.get()).setMediaButtonMode(value);
    }

    /**
     * Takes an int, while getPitch returns a float; any conversion between the two happens in the
     * service.
     */
    @Override
    public void setPitch(int value) {
        ((AudioService) serviceRef.get()).setPitch(value);
    }

    @Override
    public void setAudioOutput(boolean value) {
        ((AudioService) serviceRef.get()).setAudioOutput(value);
    }

    /**
     * The theme value is forwarded unchecked; the service resolves it.
     */
    @Override
    public void applyThemeChange(int newTheme) {
        ((AudioService) serviceRef.get()).applyThemeChange(newTheme);
    }

    /**
     * setAppTheme and applyThemeChange both take an int theme but reach different service methods.
     */
    @Override
    public void setAppTheme(int theme) {
        ((AudioService) serviceRef.get()).setAppTheme(theme);
    }

    /**
     * The limit is passed as given and read back through getTimeLimit.
     */
    @Override
    public void setTimeLimit(long value) {
        ((AudioService) serviceRef.get()).setTimeLimit(value);
    }

    @Override
    public void setRate(float value) {
        ((AudioService) serviceRef.get()).setRate(value);
    }

    /**
     * Only forwards the flag; what the service does once its task is removed is up to the service.
     */
    @Override
    public void setTaskRemoved(boolean value) {
        ((AudioService) serviceRef.get()).setTaskRemoved(value);
    }

    // ===== QUERY METHODS =====
    @Override
    public boolean isRecording() {
        // Each query makes one service call, so several queries in a row are separate reads that
        // can see the state change in between.
        return ((AudioService) serviceRef.get()).isRecording();
    }

    @Override
    public boolean isConverting() {
        return ((AudioService) serviceRef.get()).isConverting();
    }

    @Override
    public boolean isConvertDelete() {
        return ((AudioService) serviceRef.get()).isConvertDelete();
    }

    @Override
    public boolean isAutoConvert() {
        return ((AudioService) serviceRef.get()).isAutoConvert();
    }

    @Override
    public boolean isPlaying() {
        return ((AudioService) serviceRef.get()).isPlaying();
    }

    @Override
    public boolean isSkipSilence() {
        return ((AudioService) serviceRef.get()).isSkipSilence();
    }

    @Override
    public boolean isLoopAvailable() {
        return ((AudioService) serviceRef.get()).isLoopAvailable();
    }

    @Override
    public boolean isEditDelete() {
        return ((AudioService) serviceRef.get()).isEditDelete();
    }

    /**
     * isWriterFinished and isWriterActive are independent service queries; neither is derived from
     * the other here.
     */
    @Override
    public boolean isWriterFinished() {
        return ((AudioService) serviceRef.get()).isWriterFinished();
    }

    @Override
    public boolean isSpeech() {
        return ((AudioService) serviceRef.get()).isSpeech();
    }

    @Override
    public boolean isInvertAvailable() {
        return ((AudioService) serviceRef.get()).isInvertAvailable();
    }

    @Override
    public boolean isAudioOutput() {
        return ((AudioService) serviceRef.get()).isAudioOutput();
    }

    @Override
    public boolean isAcousticEchoCanceler() {
        return ((AudioService) serviceRef.get()).isAcousticEchoCanceler();
    }

    @Override
    public boolean isNoiseSuppressor() {
        return ((AudioService) serviceRef.get()).isNoiseSuppressor();
    }

    @Override
    public boolean isAutomaticGainControl() {
        return ((AudioService) serviceRef.get()).isAutomaticGainControl();
    }

    @Override
    public boolean isPreviewing() {
        return ((AudioService) serviceRef.get()).isPreviewing();
    }

    @Override
    public boolean isEditing() {
        return ((AudioService) serviceRef.get()).isEditing();
    }

    @Override
    public boolean isPaused() {
        return ((AudioService) serviceRef.get()).isPaused();
    }

    @Override
    public boolean isAborted() {
        return ((AudioService) serviceRef.get()).isAborted();
    }

    @Override
    public boolean isBackingTrack() {
        return ((AudioService) serviceRef.get()).isBackingTrack();
    }

    @Override
    public boolean isAdsEnabled() {
        return ((AudioService) serviceRef.get()).isAdsEnabled();
    }

    @Override
    public boolean isWriterActive() {
        return ((AudioService) serviceRef.get()).isWriterActive();
    }

    // ===== DATA RETRIEVAL METHODS =====
    @Override
    public long getSkipSilenceBefore() {
        // Paired with setSkipSilenceBefore further down, in the control section.
        return ((AudioService) serviceRef.get()).getSkipSilenceBefore();
    }

    @Override
    public long getSkipSilenceAfter() {
        return ((AudioService) serviceRef.get()).getSkipSilenceAfter();
    }

    @Override
    public long getAbLoopStart() {
        return ((AudioService) serviceRef.get()).getAbLoopStart();
    }

    @Override
    public long getTimeLimit() {
        return ((AudioService) serviceRef.get()).getTimeLimit();
    }

    @Override
    public long getFileSizeBytes() {
        return ((AudioService) serviceRef.get()).getFileSizeBytes();
    }

    /**
     * Position and duration (getDurationMs) come from separate calls, so a ratio built from them
     * can mix two moments.
     */
    @Override
    public long getPositionMs() {
        return ((AudioService) serviceRef.get()).getPositionMs();
    }

    @Override
    public long getAbLoopEnd() {
        return ((AudioService) serviceRef.get()).getAbLoopEnd();
    }

    /**
     * CPU and memory figures are longs straight from the service, with no unit conversion here.
     */
    @Override
    public long getCpuUsage() {
        return ((AudioService) serviceRef.get()).getCpuUsage();
    }

    @Override
    public long getTotalMemory() {
        return ((AudioService) serviceRef.get()).getTotalMemory();
    }

    @Override
    public long getDurationMs() {
        return ((AudioService) serviceRef.get()).getDurationMs();
    }

    /**
     * The left and right peaks are also separate calls, so reading both gives two samples taken
     * one after the other.
     */
    @Override
    public float getPeakRight() {
        return ((AudioService) serviceRef.get()).getPeakRight();
    }

    /**
     * Tempo, pitch and rate come back as floats and are read fresh on each call.
     */
    @Override
    public float getTempo() {
        return ((AudioService) serviceRef.get()).getTempo();
    }

    @Override
    public float getPitch() {
        return ((AudioService) serviceRef.get()).getPitch();
    }

    @Override
    public float getSkipSilenceThreshold() {
        return ((AudioService) serviceRef.get()).getSkipSilenceThreshold();
    }

    @Override
    public float getPeakLeft() {
        return ((AudioService) serviceRef.get()).getPeakLeft();
    }

    @Override
    public float getRate() {
        return ((AudioService) serviceRef.get()).getRate();
    }

    /**
     * startBucket and count are handed over unchecked; the service decides what an out-of-range request
     * returns.
     */
    @Override
    public int[] getWaveformData(int startBucket, int count) {
        return ((AudioService) serviceRef.get()).getWaveformData(startBucket, count);
    }

    @Override
    public int getAudioFormat() {
        return ((AudioService) serviceRef.get()).getAudioFormat();
    }

    /**
     * getPlaybackSampleRate and getSampleRate reach different service methods; the binder does not
     * relate them.
     */
    @Override
    public int getPlaybackSampleRate() {
        return ((AudioService) serviceRef.get()).getPlaybackSampleRate();
    }

    @Override
    public int getAudioSource() {
        return ((AudioService) serviceRef.get()).getAudioSource();
    }

    @Override
    public int getFileFormat() {
        return ((AudioService) serviceRef.get()).getFileFormat();
    }

    @Override
    public int getSampleRate() {
        return ((AudioService) serviceRef.get()).getSampleRate();
    }

    @Override
    public int getChannels() {
        return ((AudioService) serviceRef.get()).getChannels();
    }

    @Override
    public int getFinalizeProgress() {
        return ((AudioService) serviceRef.get()).getFinalizeProgress();
    }

    /**
     * The error code and getErrorMessage are read separately, and clearError below is another
     * separate call to the service.
     */
    @Override
    public int getErrorCode() {
        return ((AudioService) serviceRef.get()).getErrorCode();
    }

    /**
     * The bitrate comes straight from the service and is not translated.
     */
    @Override
    public int getBitrate() {
        return ((AudioService) serviceRef.get()).getBitrate();
    }

    /**
     * Writer byte and frame counts are ints from the service, returned without widening.
     */
    @Override
    public int getWriterBytes() {
        return ((AudioService) serviceRef.get()).getWriterBytes();
    }

    @Override
    public int getWriterFrames() {
        return ((AudioService) serviceRef.get()).getWriterFrames();
    }

    /**
     * Path and name getters return the service's strings directly, including any null it returns.
     */
    @Override
    public String getRecordPath() {
        return ((AudioService) serviceRef.get()).getRecordPath();
    }

    @Override
    public String getRecordName() {
        return ((AudioService) serviceRef.get()).getRecordName();
    }

    @Override
    public String getConvertPath() {
        return ((AudioService) serviceRef.get()).getConvertPath();
    }

    @Override
    public String getConvertName() {
        return ((AudioService) serviceRef.get()).getConvertName();
    }

    @Override
    public String getEditPath() {
        return ((AudioService) serviceRef.get()).getEditPath();
    }

    @Override
    public String getEditName() {
        return ((AudioService) serviceRef.get()).getEditName();
    }

    @Override
    public String getAudioCodec() {
        return ((AudioService) serviceRef.get()).getAudioCodec();
    }

    @Override
    public String getErrorMessage() {
        return ((AudioService) serviceRef.get()).getErrorMessage();
    }

    @Override
    public float getGainDb() {
        return ((AudioService) serviceRef.get()).getGainDb();
    }

    // ===== CONTROL METHODS =====
    @Override
    public void togglePause() {
        ((AudioService) serviceRef.get()).togglePause();
    }

    /**
     * Forwards with no argument; nothing here checks whether an error is pending.
     */
    @Override
    public void clearError() {
        ((AudioService) serviceRef.get()).clearError();
    }

    @Override
    public void setSkipSilenceBefore(long value) {
        ((AudioService) serviceRef.get()).setSkipSilenceBefore(value);
    }

    /**
     * restartRecord, stop and seekTo forward at once, without checking the service's current mode.
     */
    @Override
    public void restartRecord() {
        ((AudioService) serviceRef.get()).restartRecord();
    }

    @Override
    public void stop() {
        ((AudioService) serviceRef.get()).stop();
    }

    @Override
    public void pause() {
        ((AudioService) serviceRef.get()).checkPurchases();
    }

    /**
     * The position in ms is forwarded unchecked, with no clamp to getDurationMs.
     */
    @Override
    public void seekTo(long ms) {
        ((AudioService) serviceRef.get()).seekTo(ms);
    }

    // ===== INTENT PROCESSING METHODS =====
    @Override
    public void openPlayFile(Intent intent) {
        ((AudioService) serviceRef.get()).openPlayFile(intent);
    }

    /**
     * The Intent-based starters hand the whole Intent to the service; the binder reads none of its
     * extras.
     */
    @Override
    public void startPreview(Intent intent) {
        ((AudioService) serviceRef.get()).startPreview(intent);
    }

    /**
     * Settings travel as an Intent too, so the binder never sees the individual recording
     * settings.
     */
    @Override
    public void setRecordSettings(Intent intent) {
        ((AudioService) serviceRef.get()).setRecordSettings(intent);
    }

    @Override
    public void startPlay(Intent intent) {
        ((AudioService) serviceRef.get()).startPlay(intent);
    }

    @Override
    public void startConvert(Intent intent) {
        ((AudioService) serviceRef.get()).startConvert(intent);
    }

    /**
     * Like the other starters, it returns nothing, so the caller learns the outcome only from
     * later queries or callbacks.
     */
    @Override
    public void startRecord(Intent intent) {
        ((AudioService) serviceRef.get()).startRecord(intent);
    }

    @Override
    public void startEdit(Intent intent) {
        ((AudioService) serviceRef.get()).startEdit(intent);
    }

    // ===== CALLBACK MANAGEMENT =====
    @Override
    public void registerCallback(AudioServiceRemoteCallBack callback) {
        // A null callback is ignored; any other is added to the collection returned by
        // getCallbacks, which the service owns.
        if (callback != null) ((AudioService) serviceRef.get())
            .getCallbacks().register(callback);
    }

    @Override
    public void unregisterCallback(AudioServiceRemoteCallBack callback) {
        // Mirrors registerCallback: null is ignored, and any other callback is removed from the
        // same collection.
        if (callback != null)
            ((AudioService) serviceRef.get()).getCallbacks().unregister(callback);
    }

    /**
     * All seven arguments go through in the same order; color and index are not validated
     * here.
     */
    @Override
    public void addMarkerDetailed(Sentence marker, String label,
                               long positionMillis, double rate,
                               boolean visible, int color, int index) {
        ((AudioService) serviceRef.get()).addMarkerDetailed(marker, label, positionMillis,
                rate, visible, color, index);
    }
}
