package app.recorder;

import android.modernrecforge.RecorderState;

import java.util.List;

public interface RecordingCallback {
    void showWaveform(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete);
    void updateWaveform(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete);
    void setDuration(int seconds);
    void setPlayControls(boolean enabled, boolean playPause);
    void setRecordControls(boolean enabled, boolean pauseRecord);
    void setFileName(String file);
    void setAlarms(List files);
    void setLyrics(String file);
    void setRecordings(List files);
    void setProgress(int progress, int duration);
    void setTitle(String title);
    void setMode(RecorderState.Mode mode);
    void setVolume(int level);
    void refresh();
    void showMessage(String file);
    void showError(String file);
    void showStatus(String message);
    void showToast(String file);
    void onPlay();
    void onPlayResume();
    void onPlayStop();
    void onNewFile();
    void onReset();
    void onRecordStart();
    void onPauseRecording();
    void onRecordStop();
    void onPlayStart();
    void onTick();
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
