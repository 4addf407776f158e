package android.modernrecforge;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.modernrecforge.service.RemoteCallbackAdapter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.viewmodel.AttrIds;
import app.recorder.RecordingCallback;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dje073.android.modernrecforge.RecordingServiceIntent;
import dje073.android.modernrecforge.service.AudioService;
import dje073.android.modernrecforge.service.AudioServiceBinder;
import dje073.android.modernrecforgepro.R;

import java.util.List;

/// The main screen. Its sliding panel holds the control fragments; it binds AudioService, hands it to
/// ApplicationAudio for the fragments, and refreshes the panel on the fragments' and the service's events.
public class ActivityMain extends AppCompatActivity implements RecordingCallback, RemoteCallbackAdapter.AudioCallback {

    SlidingUpPanelLayout slidingLayout;

    private ApplicationAudio app;
    private BaseControlFragment[] panelFragments;
    private AudioService service;
    private RemoteCallbackAdapter serviceCallback;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only AudioService's own binder carries the service (a host may hand over none).
            if (!(binder instanceof AudioServiceBinder))
                return;
            service = ((AudioServiceBinder) binder).getService();
            // The settings the notification's and the media button's record action use.
            service.setRecordSettings(RecordingServiceIntent.create(ActivityMain.this, app.getRecordingDirectory())
                    .putExtra("pref_encoding", app.preferences.getInt("pref_encoding", 1)));
            serviceCallback = new RemoteCallbackAdapter(ActivityMain.this);
            service.callbacks.register(serviceCallback);
            app.setAudioService(service);
            refreshPanel();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            app.setAudioService(null);
            refreshPanel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (ApplicationAudio) getApplication();
        slidingLayout = findViewById(R.id.sliding_layout);
        // New instances each time: FragmentMiniControlWav keeps its mini mode only in a field.
        MiniControlFragment miniControl = MiniControlFragment.newInstance();
        FragmentMiniControlWav miniControlWav = FragmentMiniControlWav.newInstance(true);
        FileControlFragment fileControl = FileControlFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ui_mini_control_context, miniControl, "fragment_mini_control_context")
                .replace(R.id.ui_mini_control_wav, miniControlWav, "fragment_mini_control_wav")
                .replace(R.id.ui_mini_control_files, fileControl, "fragment_mini_control_files")
                .commitNow();
        panelFragments = new BaseControlFragment[] { miniControl, miniControlWav, fileControl };
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                for (BaseControlFragment fragment : panelFragments)
                    fragment.setPanelAlpha(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                applyPanelState(newState);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyPanelState(slidingLayout.getPanelState());
        Intent intent = new Intent(this, AudioService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        if (service != null)
            service.callbacks.unregister(serviceCallback);
        unbindService(serviceConnection);
        service = null;
        app.setAudioService(null);
        super.onStop();
    }

    /// Collapsed, the mini transport bar polls; expanded, the panel takes the expanded background.
    private void applyPanelState(SlidingUpPanelLayout.PanelState state) {
        boolean expanded = state == SlidingUpPanelLayout.PanelState.EXPANDED;
        if (!expanded && state != SlidingUpPanelLayout.PanelState.COLLAPSED)
            return;
        TypedValue typedValue = new TypedValue();
        if (expanded)
            getTheme().resolveAttribute(AttrIds.panelExpandedBackground, typedValue, true);
        for (BaseControlFragment fragment : panelFragments) {
            fragment.setBackground(typedValue.data);
            fragment.setPanelAlpha(expanded ? 1f : 0f);
            if (expanded)
                fragment.onPanelExpanded();
            else
                fragment.onPanelCollapsed();
        }
    }

    private void refreshPanel() {
        for (BaseControlFragment fragment : panelFragments)
            if (fragment.rootView != null)
                fragment.refresh();
    }

    private void refreshPanelOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshPanel();
            }
        });
    }

    // ===== RecordingCallback: the panel fragments' events =====

    @Override
    public void onToggleOption() {
        // The toggle on the context toolbar is live monitoring (audio output).
        if (service != null)
            service.setAudioOutput(!service.isAudioOutput());
        refreshPanel();
    }

    @Override
    public void onSortChanged(int sortAttribute, int sortOrder) { refreshPanel(); }

    @Override
    public void onPlayClicked() { refreshPanel(); }

    @Override
    public void onStopped() { refreshPanelOnUiThread(); }

    @Override
    public void onStopClicked() { refreshPanel(); }

    @Override
    public void onPreviousClicked() { refreshPanel(); }

    @Override
    public void onNextClicked() { refreshPanel(); }

    @Override
    public void onSeekStarted() {}

    @Override
    public void onSeekFinished(int progress) { refreshPanel(); }

    @Override
    public void onRangeTrackingStarted(boolean minThumbPressed, boolean maxThumbPressed) {}

    @Override
    public void onRangeTrackingStopped(boolean minThumbPressed, boolean maxThumbPressed) { refreshPanel(); }

    @Override
    public void onGainTrackingStarted() {}

    @Override
    public void onGainChanged(int progress) {}

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // TODO: the rest of the screen (file list, waveform, dialogs) comes with later issues; until then these do nothing.

    @Override
    public void showWaveform(List samples, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete) {}

    @Override
    public void updateWaveform(List samples, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete) {}

    @Override
    public void setDuration(int seconds) {}

    @Override
    public void setPlayControls(boolean enabled, boolean playPause) {}

    @Override
    public void setRecordControls(boolean enabled, boolean pauseRecord) {}

    @Override
    public void setFileName(String name) {}

    @Override
    public void setAlarms(List alarms) {}

    @Override
    public void setLyrics(String content) {}

    @Override
    public void setRecordings(List recordings) {}

    @Override
    public void setProgress(int progress, int duration) {}

    @Override
    public void setTitle(String title) {}

    @Override
    public void setMode(RecorderState.Mode mode) {}

    @Override
    public void setVolume(int level) {}

    @Override
    public void refresh() { refreshPanel(); }

    @Override
    public void showMessage(String content) {}

    @Override
    public void showError(String message) {}

    @Override
    public void showStatus(String message) {}

    @Override
    public void onPlay() {}

    @Override
    public void onPlayResume() {}

    @Override
    public void onPlayStop() {}

    @Override
    public void onNewFile() {}

    @Override
    public void onReset() {}

    @Override
    public void onRecordStart() {}

    @Override
    public void onPauseRecording() {}

    @Override
    public void onRecordStop() {}

    @Override
    public void onPlayStart() {}

    @Override
    public void onTick() {}

    @Override
    public void onLevel() {}

    @Override
    public void onFinish() {}

    // ===== RemoteCallbackAdapter.AudioCallback: AudioService's events =====

    @Override
    public void onPositionChanged(int position) { refreshPanelOnUiThread(); }

    @Override
    public void onCompleted() { refreshPanelOnUiThread(); }

    @Override
    public void onBufferFull() { refreshPanelOnUiThread(); }

    @Override
    public void onStarted() { refreshPanelOnUiThread(); }

    @Override
    public void onPaused() { refreshPanelOnUiThread(); }

    @Override
    public void onResumed() { refreshPanelOnUiThread(); }

    @Override
    public void onError() { refreshPanelOnUiThread(); }

    @Override
    public void onSilence() { refreshPanelOnUiThread(); }

    @Override
    public void onMeter() { refreshPanelOnUiThread(); }

    @Override
    public void onDurationChanged(int duration) { refreshPanelOnUiThread(); }

    @Override
    public void onFileChanged(int index, String filename) { refreshPanelOnUiThread(); }

    @Override
    public void onFinished() { refreshPanelOnUiThread(); }

    @Override
    public void onNoise() { refreshPanelOnUiThread(); }

    @Override
    public void onClipping() { refreshPanelOnUiThread(); }

    @Override
    public void onVolumeChanged() { refreshPanelOnUiThread(); }
}
