package android.modernrecforge.service;

import android.content.Intent;

import model.Recording;

import java.lang.ref.WeakReference;
import java.util.List;

/// Binder that forwards every remote call to the service, which it holds
/// only through a weak reference.
class AudioServiceBinder extends AudioServiceRemote.Stub {
    /**
     * Held weakly so this binder never keeps the service alive; once the service is collected, get
     * returns null and every forwarding call throws NullPointerException.
     */
    private final WeakReference serviceRef;

    /**
     * When called from another process, these methods run on binder threads, so each service
     * method may run off the main thread.
     */
    AudioServiceBinder(AudioService service) {
        // The reference is set once and never replaced, so a binder serves only the service it was
        // built for.
        this.serviceRef = new WeakReference(service);
    }

    // ===== RECORDING & PLAYBACK METHODS =====

    @Override
    public void setNotifications(boolean enable) {
        ((AudioService) serviceRef.get()).setNotifications(enable);
    }

    /**
     * All five values are forwarded unchanged and in the same order; no argument is checked here.
     */
    @Override
    public void updateRecordingInfo(boolean isReady, String title, String authors,
                                    String album, String coverPath) {
        ((AudioService) serviceRef.get()).updateRecordingInfo(isReady, title, authors, album, coverPath);
    }

    @Override
    public void setCurrentRecording(Recording recording) {
        ((AudioService) serviceRef.get()).setCurrentRecording(recording);
    }

    /**
     * Duration and amplitude are passed through as given, without range checks.
     */
    @Override
    public void updateRecording(Recording recording, long duration, double amplitude) {
        ((AudioService) serviceRef.get()).updateRecording(recording, duration, amplitude);
    }

    @Override
    public Recording getRecordingById(long id) {
        // Results are returned as the service gives them, null included; nothing is cached here.
        return ((AudioService) serviceRef.get()).getRecordingById(id);
    }

    @Override
    public Recording getRecordingAt(long offset) {
        return ((AudioService) serviceRef.get()).getRecordingAt(offset);
    }

    /**
     * The list is untyped here; callers must cast its elements to whatever the service puts in it.
     */
    @Override
    public List getSegments(long offset, long duration) {
        return ((AudioService) serviceRef.get()).getSegments(offset, duration);
    }

    @Override
    public Recording prepareRecording(Recording recording) {
        return ((AudioService) serviceRef.get()).prepareRecording(recording);
    }

    @Override
    public void addRecording(Recording recording) {
        ((AudioService) serviceRef.get()).addRecording(recording);
    }

    /**
     * The path is forwarded unchecked; whether it exists is up to the service.
     */
    @Override
    public void setFolder(String path) {
        ((AudioService) serviceRef.get()).setFolder(path);
    }

    @Override
    public void setSilent(boolean enable) {
        ((AudioService) serviceRef.get()).setSilent(enable);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        ((AudioService) serviceRef.get()).setKeepAlive(keepAlive);
    }

    @Override
    public void setEchoEnabled(boolean enable) {
        ((AudioService) serviceRef.get()).setEchoEnabled(enable);
    }

    /**
     * setSeekPosition, seekTo and setPlaybackPosition each reach a different service method; the
     * binder does not merge them.
     */
    @Override
    public void setSeekPosition(long millis) {
        ((AudioService) serviceRef.get()).setSeekPosition(millis);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        ((AudioService) serviceRef.get()).setAutoPlay(autoPlay);
    }

    /**
     * setMaxSize and setLimit both take byte counts as long but go to separate service methods.
     */
    @Override
    public void setMaxSize(long bytes) {
        ((AudioService) serviceRef.get()).setMaxSize(bytes);
    }

    @Override
    public void setMeterEnabled(boolean enable) {
        ((AudioService) serviceRef.get()).setMeterEnabled(enable);
    }

    @Override
    public void setLimit(long bytes) {
        ((AudioService) serviceRef.get()).setLimit(bytes);
    }

    @Override
    public void setAutoGain(boolean enable) {
        ((AudioService) serviceRef.get()).setAutoGain(enable);
    }

    @Override
    public void setSilenceDetection(boolean enable) {
        ((AudioService) serviceRef.get()).setSilenceDetection(enable);
    }

    @Override
    public void setVolume(float volume) {
        ((AudioService) serviceRef.get()).setVolume(volume);
    }

    @Override
    public void setStereo(boolean stereo) {
        ((AudioService) serviceRef.get()).setStereo(stereo);
    }

    /**
     * The pitch is passed as given in semitones, without range checks.
     */
    @Override
    public void setPitch(float semitones) {
        ((AudioService) serviceRef.get()).setPitch(semitones);
    }

    @Override
    public void setThreshold(float threshold) {
        ((AudioService) serviceRef.get()).setThreshold(threshold);
    }

    /**
     * Integer codes like this one are forwarded unchecked; their meaning is defined by the
     * service.
     */
    @Override
    public void setQuality(int quality) {
        ((AudioService) serviceRef.get()).setQuality(quality);
    }

    @Override
    public void setBitDepth(int bitDepth) {
        ((AudioService) serviceRef.get()).setBitDepth(bitDepth);
    }

    @Override
    public void setSpeaker(boolean enable) {
        ((AudioService) serviceRef.get()).setSpeaker(enable);
    }

    /**
     * Unlike the other size setters, this one takes an int, so limits above Integer.MAX_VALUE
     * bytes cannot be passed.
     */
    @Override
    public void setBufferLimit(int bytes) {
        ((AudioService) serviceRef.get()).setBufferLimit(bytes);
    }

    @Override
    public void setOutputFormat(int format) {
        ((AudioService) serviceRef.get()).setOutputFormat(format);
    }

    @Override
    public void setRecordingDuration(long millis) {
        ((AudioService) serviceRef.get()).setRecordingDuration(millis);
    }

    @Override
    public void setGain(float gain) {
        ((AudioService) serviceRef.get()).setGain(gain);
    }

    @Override
    public void setMonitor(boolean enable) {
        ((AudioService) serviceRef.get()).setMonitor(enable);
    }

    // ===== QUERY METHODS =====
    @Override
    public boolean isRecordingRunning() {
        // Each query reads the service's state at call time; two queries in a row can see
        // different states.
        return ((AudioService) serviceRef.get()).isRecordingRunning();
    }

    @Override
    public boolean isEncoding() {
        return ((AudioService) serviceRef.get()).isEncoding();
    }

    @Override
    public boolean isInputReady() {
        return ((AudioService) serviceRef.get()).isInputReady();
    }

    @Override
    public boolean isPlaybackEnabled() {
        return ((AudioService) serviceRef.get()).isPlaybackEnabled();
    }

    @Override
    public boolean isReady() {
        return ((AudioService) serviceRef.get()).isReady();
    }

    @Override
    public boolean isSilenceDetected() {
        return ((AudioService) serviceRef.get()).isSilenceDetected();
    }

    @Override
    public boolean isSaving() {
        return ((AudioService) serviceRef.get()).isSaving();
    }

    @Override
    public boolean isCompleted() {
        return ((AudioService) serviceRef.get()).isCompleted();
    }

    @Override
    public boolean isStereo() {
        return ((AudioService) serviceRef.get()).isStereo();
    }

    @Override
    public boolean isRepeating() {
        return ((AudioService) serviceRef.get()).isRepeating();
    }

    @Override
    public boolean isMuted() {
        return ((AudioService) serviceRef.get()).isMuted();
    }

    @Override
    public boolean isRecordingActive() {
        return ((AudioService) serviceRef.get()).isRecordingActive();
    }

    @Override
    public boolean isRecordingStarted() {
        return ((AudioService) serviceRef.get()).isRecordingStarted();
    }

    @Override
    public boolean isSeeking() {
        return ((AudioService) serviceRef.get()).isSeeking();
    }

    @Override
    public boolean isRecordingPaused() {
        return ((AudioService) serviceRef.get()).isRecordingPaused();
    }

    @Override
    public boolean isPaused() {
        return ((AudioService) serviceRef.get()).isPaused();
    }

    @Override
    public boolean isClipping() {
        return ((AudioService) serviceRef.get()).isClipping();
    }

    @Override
    public boolean isLoopEnabled() {
        return ((AudioService) serviceRef.get()).isLoopEnabled();
    }

    @Override
    public boolean isWaiting() {
        return ((AudioService) serviceRef.get()).isWaiting();
    }

    @Override
    public boolean isBusy() {
        return ((AudioService) serviceRef.get()).isBusy();
    }

    @Override
    public boolean isMonitoring() {
        return ((AudioService) serviceRef.get()).isMonitoring();
    }

    @Override
    public boolean isFolderSet() {
        return ((AudioService) serviceRef.get()).isFolderSet();
    }

    // ===== DATA RETRIEVAL METHODS =====
    @Override
    public long getPosition() {
        // Getters return the service's values directly, with no unit conversion.
        return ((AudioService) serviceRef.get()).getPosition();
    }

    @Override
    public long getRecordingTime() {
        return ((AudioService) serviceRef.get()).getRecordingTime();
    }

    @Override
    public long getDuration() {
        return ((AudioService) serviceRef.get()).getDuration();
    }

    @Override
    public long getMaxDuration() {
        return ((AudioService) serviceRef.get()).getMaxDuration();
    }

    @Override
    public long getFileSize() {
        return ((AudioService) serviceRef.get()).getFileSize();
    }

    @Override
    public long getFreeSpace() {
        return ((AudioService) serviceRef.get()).getFreeSpace();
    }

    @Override
    public long getDataSize() {
        return ((AudioService) serviceRef.get()).getDataSize();
    }

    @Override
    public long getWriteOffset() {
        return ((AudioService) serviceRef.get()).getWriteOffset();
    }

    @Override
    public long getTimeOffset() {
        return ((AudioService) serviceRef.get()).getTimeOffset();
    }

    @Override
    public long getBufferedTime() {
        return ((AudioService) serviceRef.get()).getBufferedTime();
    }

    @Override
    public float getPeak() {
        return ((AudioService) serviceRef.get()).getPeak();
    }

    @Override
    public float getAverageLevel() {
        return ((AudioService) serviceRef.get()).getAverageLevel();
    }

    @Override
    public float getMaxVolume() {
        return ((AudioService) serviceRef.get()).getMaxVolume();
    }

    @Override
    public float getMinVolume() {
        return ((AudioService) serviceRef.get()).getMinVolume();
    }

    @Override
    public float getNoiseLevel() {
        return ((AudioService) serviceRef.get()).getNoiseLevel();
    }

    @Override
    public float getSpeed() {
        return ((AudioService) serviceRef.get()).getSpeed();
    }

    /**
     * offset and size are handed over unchecked; the service decides what an out-of-range request
     * returns.
     */
    @Override
    public int[] getLevels(int offset, int size) {
        return ((AudioService) serviceRef.get()).getLevels(offset, size);
    }

    @Override
    public int getBitrate() {
        return ((AudioService) serviceRef.get()).getBitrate();
    }

    @Override
    public int getSampleRateIndex() {
        return ((AudioService) serviceRef.get()).getSampleRateIndex();
    }

    @Override
    public int getBufferSize() {
        return ((AudioService) serviceRef.get()).getBufferSize();
    }

    @Override
    public int getFormat() {
        return ((AudioService) serviceRef.get()).getFormat();
    }

    @Override
    public int getChannelCount() {
        return ((AudioService) serviceRef.get()).getChannelCount();
    }

    @Override
    public int getInputChannels() {
        return ((AudioService) serviceRef.get()).getInputChannels();
    }

    @Override
    public int getMaxChannels() {
        return ((AudioService) serviceRef.get()).getMaxChannels();
    }

    @Override
    public int getChannels() {
        return ((AudioService) serviceRef.get()).getChannels();
    }

    /**
     * The state code comes straight from the service and is not translated.
     */
    @Override
    public int getState() {
        return ((AudioService) serviceRef.get()).getState();
    }

    @Override
    public int getSampleBits() {
        return ((AudioService) serviceRef.get()).getSampleBits();
    }

    @Override
    public int getVolumeLevel() {
        return ((AudioService) serviceRef.get()).getVolumeLevel();
    }

    /**
     * String getters return null whenever the service does; the binder adds no default.
     */
    @Override
    public String getFileName() {
        return ((AudioService) serviceRef.get()).getFileName();
    }

    @Override
    public String getRecordingName() {
        return ((AudioService) serviceRef.get()).getRecordingName();
    }

    @Override
    public String getDeviceName() {
        return ((AudioService) serviceRef.get()).getDeviceName();
    }

    @Override
    public String getRecordingPath() {
        return ((AudioService) serviceRef.get()).getRecordingPath();
    }

    @Override
    public String getTempPath() {
        return ((AudioService) serviceRef.get()).getTempPath();
    }

    @Override
    public String getRecordingFolder() {
        return ((AudioService) serviceRef.get()).getRecordingFolder();
    }

    @Override
    public String getAlbum() {
        return ((AudioService) serviceRef.get()).getAlbum();
    }

    @Override
    public String getArtist() {
        return ((AudioService) serviceRef.get()).getArtist();
    }

    @Override
    public float getVolume() {
        return ((AudioService) serviceRef.get()).getVolume();
    }

    // ===== CONTROL METHODS =====
    @Override
    public void release() {
        ((AudioService) serviceRef.get()).release();
    }

    /**
     * Control calls act immediately on the service; the binder keeps no state of its own to reset.
     */
    @Override
    public void resetState() {
        ((AudioService) serviceRef.get()).resetState();
    }

    @Override
    public void seekTo(long millis) {
        ((AudioService) serviceRef.get()).seekTo(millis);
    }

    @Override
    public void resetPlayback() {
        ((AudioService) serviceRef.get()).resetPlayback();
    }

    @Override
    public void stopRecording() {
        ((AudioService) serviceRef.get()).stopRecording();
    }

    @Override
    public void clearCache() {
        ((AudioService) serviceRef.get()).clearCache();
    }

    @Override
    public void setPlaybackPosition(long millis) {
        ((AudioService) serviceRef.get()).setPlaybackPosition(millis);
    }

    // ===== INTENT PROCESSING METHODS =====
    @Override
    public void dispatchIntent(Intent intent) {
        ((AudioService) serviceRef.get()).dispatchIntent(intent);
    }

    /**
     * Intents go to the service as received; the binder does not read their action or extras.
     */
    @Override
    public void processIntent(Intent intent) {
        ((AudioService) serviceRef.get()).processIntent(intent);
    }

    @Override
    public void processSaveIntent(Intent intent) {
        ((AudioService) serviceRef.get()).processSaveIntent(intent);
    }

    @Override
    public void processPlayIntent(Intent intent) {
        ((AudioService) serviceRef.get()).processPlayIntent(intent);
    }

    @Override
    public void processStopIntent(Intent intent) {
        ((AudioService) serviceRef.get()).processStopIntent(intent);
    }

    @Override
    public void processRecordIntent(Intent intent) {
        ((AudioService) serviceRef.get()).processRecordIntent(intent);
    }

    @Override
    public void processPauseIntent(Intent intent) {
        ((AudioService) serviceRef.get()).processPauseIntent(intent);
    }

    // ===== CALLBACK MANAGEMENT =====
    @Override
    public void registerCallback(AudioServiceRemoteCallBack callback) {
        // A null callback is ignored silently, so registering null neither fails nor adds
        // anything.
        if (callback != null) ((AudioService) serviceRef.get())
            .getCallbacks().register(callback);
    }

    @Override
    public void unregisterCallback(AudioServiceRemoteCallBack callback) {
        // As with registering, a null callback is ignored.
        if (callback != null)
            ((AudioService) serviceRef.get()).getCallbacks().unregister(callback);
    }

    /**
     * All seven arguments go through in the same order; sample rate and bitrate are not validated
     * here.
     */
    @Override
    public void startRecording(Recording recording, String filePath,
                               long timestamp, double amplitude,
                               boolean isStereo, int sampleRate, int bitrate) {
        ((AudioService) serviceRef.get()).startRecording(recording, filePath, timestamp,
                amplitude, isStereo, sampleRate, bitrate);
    }
}
