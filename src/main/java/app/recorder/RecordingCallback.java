/*
 * Declares the callbacks through which the recorder reports events and state: operations on lists
 * of files with output audio settings, flags that enable play and record controls, progress,
 * duration, level and lyrics updates, and user actions such as play, stop, seek, range and gain
 * tracking. No implementation appears here, so what each call does is decided by the implementing
 * class.
 */
package app.recorder;

import android.modernrecforge.RecorderState;

import java.util.List;

public interface RecordingCallback {
    /**
     * onConcat and onMerge take the same output settings: format, sample rate, channel count,
     * bitrate, quality and a delete flag.
     */
    void onConcat(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete);
    void onMerge(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete);
    void setDuration(int seconds);
    void setPlayControls(boolean enabled, boolean playPause);
    void setRecordControls(boolean enabled, boolean pauseRecord);
    void setFileName(String file);
    void onCrop(List files);
    void setLyrics(String file);
    void onCut(List files);
    void setProgress(int progress, int duration);
    void setTitle(String title);
    void setMode(RecorderState.Mode mode);
    void setVolume(int level);
    void refresh();
    void showMessage(String file);
    void onTimeStretch(String file);
    void showStatus(String message);
    void onConvert(String file);
    void onPlay();
    void onPlayResume();
    void onPlayStop();
    void onNewFile();
    void onReset();
    void onRecordStart();
    void onOpenClicked();
    void onRecordStop();
    void onPlayStart();
    void onSaveClicked();
    void onLevel();
    void onFinish();
    void onToggleOption();
    void onSortChanged(int sortAttribute, int sortOrder);
    void onPlayClicked();
    void onStopped();
    void onStopClicked();
    void onPreviousClicked();
    void onNextClicked();
    void onSeekStarted();
    void onSeekFinished(int progress);
    void onRangeTrackingStarted(boolean minThumbPressed, boolean maxThumbPressed);
    void onRangeTrackingStopped(boolean minThumbPressed, boolean maxThumbPressed);
    void onGainTrackingStarted();
    void onGainChanged(int progress);
}
