package app.recorder;

import android.modernrecforge.RecorderState;

import java.util.ArrayList;

public interface RecordingCallback {
    void showWaveform(ArrayList samples, int textWaveform, int centerVertical, int middleVertital, int samplesPerSecond, int i, boolean flag);
    void updateWaveform(ArrayList samples, int textWaveform, int centerVertical, int middleVertital, int samplesPerSecond, int i, boolean flag);
    void setDuration(int seconds);
    void setPlayControls(boolean enabled, boolean playPause);
    void setRecordControls(boolean enabled, boolean pauseRecord);
    void setFileName(String name);
    void setAlarms(ArrayList alarms);
    void setLyrics(String content);
    void setRecordings(ArrayList recordings);
    void setProgress(int progress, int duration);
    void setTitle(String title);
    void setMode(RecorderState.Mode mode);
    void setVolume(int level);
    void refresh();
    void showMessage(String content);
    void showError(String message);
    void showStatus(String message);
    void showToast(String message);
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
}
