/*
 * Runs the main screen: it places four control fragments in a sliding panel, starts and binds
 * AudioService in onStart, and drops the binding in onStop, so the service field (shared with
 * ApplicationAudio) is set only between onServiceConnected and onStop. Most fragment events redraw
 * the panel at once, while the service's events and onStopped post the redraw through
 * runOnUiThread. Menu actions open dialogs and keep the pending work in editIntent, editFiles and
 * marker. The dialogs' confirm callbacks then finish that work by sending intents to the service.
 * Recording waits on the RECORD_AUDIO gate, which reruns the action once the permission is
 * granted.
 */
package android.modernrecforge;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.modernrecforge.service.RemoteCallbackAdapter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.permissions.PermissionRequester;
import app.permissions.api.PermissionRepository;
import app.recorder.RecorderUtils;
import app.recorder.RecordingCallback;

import com.github.belvatec.lrcparser.parser.Sentence;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dje073.android.modernrecforge.ActivityMainViewModel;
import dje073.android.modernrecforge.RecordingServiceIntent;
import dje073.android.modernrecforge.service.AudioService;
import dje073.android.modernrecforge.service.AudioServiceBinder;
import dje073.android.modernrecforgepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import viewmodel.ViewModelFactories;

/// The main screen. Its sliding panel holds the control fragments; it binds AudioService, hands it to
/// ApplicationAudio for the fragments, and refreshes the panel on the fragments' and the service's events.
public class ActivityMain extends AppCompatActivity implements RecordingCallback, RemoteCallbackAdapter.AudioCallback,
        UpdateNoticeDialog.ConfirmListener, RecordingSettingsDialog.SettingsListener, ConversionDialog.ConversionListener,
        FileBrowserDialog.FileListener, FileListDialogFragment.DialogResultListener, FileNameDialog.FileNameListener,
        TextEditDialog.EditListener, MessageDialog.MessageListener {

    /**
     * The panel whose slide offset and state drive each fragment's alpha, background and expand or
     * collapse hook.
     */
    SlidingUpPanelLayout slidingLayout;

    private ApplicationAudio app;
    /**
     * Filled once in onCreate and walked by applyPanelState, refreshPanel and the slide listener.
     */
    private BaseControlFragment[] panelFragments;
    /**
     * The same instance as the last entry of panelFragments; setPanelAlpha compares by identity,
     * so replacing one without the other breaks the inverse fade.
     */
    private FragmentMiniControlWav control;
    /**
     * Set in onServiceConnected and cleared on disconnect and in onStop; most menu handlers below
     * call it without a null check.
     */
    private AudioService service;
    /**
     * Kept so onStop unregisters the exact adapter that was registered; a new adapter is made on
     * each connection.
     */
    private RemoteCallbackAdapter serviceCallback;
    private ActivityMainViewModel viewModel;
    private PermissionRequester permissionRequester;

    /**
     * A single final instance, because unbindService must receive the same connection object that
     * bindService got.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only AudioService's own binder carries the service (a host may hand over none).
            if (!(binder instanceof AudioServiceBinder))
                return;
            // From here on the service's calls are made directly on this object, in the same
            // process as the binder.
            service = ((AudioServiceBinder) binder).getService();
            // The settings the notification and the media buttons go by; their record actions read the preferences again.
            service.setRecordSettings(app.getRecordSettings());
            serviceCallback = new RemoteCallbackAdapter(ActivityMain.this);
            // After this, the service's events reach the AudioCallback methods at the end of this
            // class.
            service.callbacks.register(serviceCallback);
            // Published before the refresh so that fragments looking up the service through
            // ApplicationAudio find it when they redraw.
            app.setAudioService(service);
            refreshPanel();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The connection was lost, so the fields are cleared and the fragments redraw into
            // their unbound state.
            service = null;
            app.setAudioService(null);
            refreshPanel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and theme are applied before super.onCreate and setContentView, so the inflated
        // views already use them.
        RecorderUtils.applyLanguagePref(this);
        RecorderUtils.applyThemePref(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (ApplicationAudio) getApplication();
        // The ViewModel is scoped to this activity and outlives rotations; the factory wraps the
        // default one.
        viewModel = new ViewModelProvider(this, ViewModelFactories.create(this, getDefaultViewModelProviderFactory()))
                .get(ActivityMainViewModel.class);
        // Built before the screen starts: it registers its permission-result launchers.
        permissionRequester = new PermissionRequester(this, new PermissionRepository(this));
        final View adPlaceholder = findViewById(R.id.ad_placeholder);
        // The observer is tied to this activity's lifecycle, so it stops when the screen is
        // destroyed.
        viewModel.getAdsLiveData().observe(this, shown -> adPlaceholder.setVisibility(shown ? View.VISIBLE : View.GONE));
        // The update notice: once for each new version; its warning until the user discards it.
        if (savedInstanceState == null && !getVersionName().equals(app.preferences.getString("pref_last_version", ""))) {
            boolean discard = app.preferences.getBoolean("pref_discard_update_warning", false);
            UpdateNoticeDialog.newInstance(true, !discard, discard).show(getSupportFragmentManager(), "update_notice");
        }
        slidingLayout = findViewById(R.id.sliding_layout);
        // New instances each time: FragmentMiniControlWav keeps its mini mode only in a field.
        MiniControlFragment miniControl = MiniControlFragment.newInstance();
        FragmentMiniControlWav miniControlWav = FragmentMiniControlWav.newInstance(true);
        FileControlFragment fileControl = FileControlFragment.newInstance();
        // The full control, shown in the expanded panel: the range bar (the A-B selection the edits take) and the gain.
        control = FragmentMiniControlWav.newInstance(false);
        control.setRangeMode(true);
        // commitNow attaches the fragments synchronously, so they exist before the array below is
        // built and before onStart calls into them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ui_mini_control_context, miniControl, "fragment_mini_control_context")
                .replace(R.id.ui_mini_control_wav, miniControlWav, "fragment_mini_control_wav")
                .replace(R.id.ui_mini_control_files, fileControl, "fragment_mini_control_files")
                .replace(R.id.ui_control, control, "fragment_control")
                .commitNow();
        // Order matches the containers above; the full control is last.
        panelFragments = new BaseControlFragment[] { miniControl, miniControlWav, fileControl, control };
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Called on every drag frame, so every fragment fades continuously with the panel.
                for (BaseControlFragment fragment : panelFragments)
                    setPanelAlpha(fragment, slideOffset);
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
        // The state listener fires only on changes, so the current state is pushed to the
        // fragments on each start, including a start after onStop.
        applyPanelState(slidingLayout.getPanelState());
        Intent intent = new Intent(this, AudioService.class);
        // The service is started as well as bound, so unbinding in onStop leaves it running (a
        // started service outlives its bindings).
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The consent (and so the ads state) may have changed while the screen was away.
        viewModel.refreshAds();
    }

    @Override
    protected void onStop() {
        // Unregistered before unbinding, while the service reference is still valid.
        if (service != null)
            service.callbacks.unregister(serviceCallback);
        unbindService(serviceConnection);
        // A normal unbind does not call onServiceDisconnected, so the fields are cleared here by
        // hand.
        service = null;
        app.setAudioService(null);
        super.onStop();
    }

    /// Collapsed, the mini transport bar polls; expanded, the panel takes the expanded background.
    private void applyPanelState(SlidingUpPanelLayout.PanelState state) {
        // Dragging, anchored and hidden states are skipped here; only the two resting states reset
        // the fragments.
        boolean expanded = state == SlidingUpPanelLayout.PanelState.EXPANDED;
        if (!expanded && state != SlidingUpPanelLayout.PanelState.COLLAPSED)
            return;
        // When collapsed, no attribute is resolved, so data stays 0 and every fragment gets
        // background 0.
        TypedValue typedValue = new TypedValue();
        if (expanded)
            getTheme().resolveAttribute(R.attr.panelExpandedBackground, typedValue, true);
        for (BaseControlFragment fragment : panelFragments) {
            fragment.setBackground(typedValue.data);
            // Expanded gives the mini fragments alpha 1 and the full control 1 - 1 = 0; collapsed
            // gives the minis 0 and the control 1.
            setPanelAlpha(fragment, expanded ? 1f : 0f);
            if (expanded)
                fragment.onPanelExpanded();
            else
                fragment.onPanelCollapsed();
        }
    }

    /// The full control fades as the mini bar does (its container at 1 - alpha), so it is handed the inverse: it shows
    /// as the panel expands, where the mini bar hides.
    private void setPanelAlpha(BaseControlFragment fragment, float slideOffset) {
        // At slideOffset 0.25 the three mini fragments receive 0.25 and the full control receives
        // 0.75.
        fragment.setPanelAlpha(fragment == control ? 1 - slideOffset : slideOffset);
    }

    /// The installed version, as UpdateNoticeDialog names it in its title.
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name only makes the update check in onCreate compare against "".
            return "";
        }
    }

    @Override
    public void onConfirm(boolean discard) {
        // Saving the current version stops the notice until the version changes; discard becomes
        // the notice's next default.
        app.preferences.edit().putString("pref_last_version", getVersionName())
                .putBoolean("pref_discard_update_warning", discard).apply();
    }

    /// The record control's permission gate: true when the ViewModel says RECORD_AUDIO is granted. Otherwise it
    /// asks for it, refreshes the ViewModel with the answer and, once granted, runs the control's action again.
    boolean isRecordAudioGranted(final Runnable retry) {
        // A null LiveData value, meaning not yet known, counts as not granted.
        if (Boolean.TRUE.equals(viewModel.getRecordAudioPermissionGranted().getValue()))
            return true;
        // The result itself is not read: the ViewModel re-reads the permission, and its value
        // decides.
        permissionRequester.requestPermission(Manifest.permission.RECORD_AUDIO, result -> {
            viewModel.refreshRecordAudioPermission();
            // Only a grant reruns the action; a denial leaves it undone, and the caller has
            // already received false.
            if (Boolean.TRUE.equals(viewModel.getRecordAudioPermissionGranted().getValue()))
                retry.run();
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
        return false;
    }

    private void refreshPanel() {
        // Fragments with no rootView (before their view exists or after it is destroyed) are
        // skipped, since refresh draws into views.
        for (BaseControlFragment fragment : panelFragments)
            if (fragment.rootView != null)
                fragment.refresh();
    }

    private void refreshPanelOnUiThread() {
        // runOnUiThread runs at once when already on the main thread, else posts; refresh must
        // touch views on that thread.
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
        // The panel redraws even when unbound, so the toggle shows the current state either way.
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
    public void onConvert(String file) {
        // The context toolbar's convert item (a file of known format): the convert settings, then the service's convert.
        RecordingSettingsDialog.newInstance(R.string.convert, file, service.getFileFormat(), service.getSampleRate(), false,
                service.getChannels(), RecorderUtils.roundUpBitrate(service.getBitrate()), service.getBitrate(), false, 1)
                .show(getSupportFragmentManager(), "convert");
    }

    // The callbacks below that stay empty are ones no control of the panel calls.

    @Override
    public void onConcat(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete) {
        // Mode 3 is concat; the format argument is not forwarded.
        showEditFiles(3, R.string.menu_concat, files, sampleRate, channels, bitrate, quality, delete);
    }

    @Override
    public void onMerge(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete) {
        // Mode 2 is merge, with the same flow as concat.
        showEditFiles(2, R.string.menu_merge, files, sampleRate, channels, bitrate, quality, delete);
    }

    @Override
    public void setDuration(int seconds) {}

    @Override
    public void setPlayControls(boolean enabled, boolean playPause) {}

    @Override
    public void setRecordControls(boolean enabled, boolean pauseRecord) {}

    @Override
    public void setFileName(String file) {
        // The context toolbar's rename item: a new name for the file, in its folder and with its extension.
        String name = new File(file).getName();
        // The name is split at its last dot: "a/b/take.1.wav" gives folder "a/b/", base "take.1"
        // and extension ".wav"; FileNameDialog's answer arrives in onConfirm(String).
        FileNameDialog.newInstance(R.string.menu_set_file_name, new File(file).getParent() + "/",
                name.substring(0, name.lastIndexOf('.')), name.substring(name.lastIndexOf('.')), 2)
                .show(getSupportFragmentManager(), "rename");
    }

    @Override
    public void onCrop(List files) { showEditSettings(1, (String) files.get(0)); }

    @Override
    public void setLyrics(String file) {
        // The context toolbar's lyrics item while playing: the text of the marker the play position is in.
        marker = service.getMarkerAt(service.getPositionMs());
        // When no marker covers the play position, no dialog opens, and the field keeps null for
        // the next onConfirm(String, int, int).
        if (marker != null)
            TextEditDialog.newInstance(getString(R.string.menu_set_lyrics), marker.getText(), marker.getColor(), 0)
                    .show(getSupportFragmentManager(), "lyrics");
    }

    @Override
    public void onCut(List files) { showEditSettings(0, (String) files.get(0)); }

    @Override
    public void setProgress(int progress, int duration) {}

    @Override
    public void setTitle(String title) {}

    @Override
    public void setMode(RecorderState.Mode mode) {
        // The context toolbar's record items: a new file while recording, else a recording (confirming a preview).
        if (service.isRecording()) {
            // While recording, the action starts a new file instead of stopping.
            service.restartRecord();
        } else if (service.isPreviewing() || isRecordAudioGranted(() -> setMode(mode))) {
            // Reached when previewing (the || skips the permission gate) or when RECORD_AUDIO is
            // already granted; otherwise the gate reruns setMode after a grant.
            if (service.isPreviewing())
                service.stop();
            // The preview is stopped first, then a fresh file name in the recording folder is
            // recorded.
            service.startRecord(app.getRecordIntent(app.getRecordingDirectory()));
        }
        // Redraws even while the permission request is pending.
        refreshPanel();
    }

    @Override
    public void setVolume(int level) {}

    /**
     * Same redraw as the panel events above.
     */
    @Override
    public void refresh() { refreshPanel(); }

    @Override
    public void showMessage(String file) {
        // The context toolbar's message item while playing: where the file is stored.
        MessageDialog.newInstance(R.string.menu_show_message, R.string.file_stored_in, file, 0)
                .show(getSupportFragmentManager(), "message");
    }

    @Override
    public void onTimeStretch(String file) { showEditSettings(4, file); }

    @Override
    public void showStatus(String message) {}

    @Override
    public void onPlay() {
        // The context toolbar's play item: the loaded file from its start.
        service.startPlay(app.getPlayIntent(app.getCurrentFile(), 0));
        // Position 0 plays the file from its start.
        refreshPanel();
    }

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
    public void onOpenClicked() {
        // The file panel's open button: a file of the recording folder, opened and played.
        editFiles = null;
        // Mode 1, not the folder mode 0; because editFiles was cleared, onSelect plays the picked
        // file.
        FileBrowserDialog.newInstance(R.string.open, app.getRecordingDirectory(), 1).show(getSupportFragmentManager(), "open");
    }

    @Override
    public void onRecordStop() {}

    @Override
    public void onPlayStart() {}

    @Override
    public void onSaveClicked() {
        // The file panel's save button: the folder recordings are saved in, picked as the settings screen does.
        FileBrowserDialog.newInstance(R.string.settings_folder, app.getRecordingDirectory(), 0)
                .show(getSupportFragmentManager(), "folder");
    }

    @Override
    public void onLevel() {}

    @Override
    public void onFinish() {
        // The context toolbar's finish item: the recording ends and is saved.
        service.stop();
        // Redraws after the recording has stopped.
        refreshPanel();
    }

    // ===== The dialogs of the panel's controls: convert, edit, rename, open, marker text, message =====

    /// The edit being set up (pref_edit_mode, source, output settings); for merge and concat its files and title.
    private Intent editIntent;
    /**
     * Null when no merge or concat is pending; onSelect uses non-null to mean that a pick is added
     * to these files.
     */
    private ArrayList<String> editFiles;
    /**
     * The merge or concat title, reused by the list dialog.
     */
    private int editTitle;
    /// The marker whose text TextEditDialog edits.
    private Sentence marker;

    /// Cut (0), crop (1) and time stretch (4) of the file: the output's name and settings, then the service's edit.
    private void showEditSettings(int mode, String file) {
        // The file becomes both the intent's target and pref_edit_file; begin, end and output
        // settings are added in the 11-argument onConfirm.
        editIntent = RecordingServiceIntent.create(this, file).putExtra("pref_edit_mode", mode).putExtra("pref_edit_file", file);
        // The dialog starts from the loaded file's format, rate, channels and bitrate.
        ConversionDialog.newInstance(file, service.getFileFormat(), service.getSampleRate(), service.getChannels(),
                RecorderUtils.roundUpBitrate(service.getBitrate()), service.getBitrate(), false, 0, 0, 0, false)
                .show(getSupportFragmentManager(), "edit");
    }

    /// Merge (2) and concat (3) of the menu's files, in their settings: a file to add, then the list to confirm.
    private void showEditFiles(int mode, int title, List files, int sampleRate, int channels, int bitrate, int quality,
                               boolean delete) {
        // Copied into a new list so that onSelect's additions leave the caller's list unchanged;
        // the first entry must exist, since get(0) reads it.
        editFiles = new ArrayList<String>(files);
        editTitle = title;
        // The output settings are stored now, because the list dialog's onConfirm() carries none.
        editIntent = RecordingServiceIntent.create(this, editFiles.get(0)).putExtra("pref_edit_mode", mode)
                .putExtra("pref_edit_frequence", sampleRate).putExtra("pref_edit_config", channels)
                .putExtra("pref_edit_bitrate", bitrate).putExtra("pref_edit_quality", quality).putExtra("pref_edit_delete", delete);
        // The browser opens in the first file's folder to pick the next file.
        FileBrowserDialog.newInstance(title, new File(editFiles.get(0)).getParent(), 1).show(getSupportFragmentManager(), "add");
    }

    @Override
    public void onSettingsConfirmed(String filename, int encoding, int frequence, boolean forceHardwareFrequency,
                                    int configuration, int bitrate, int quality, boolean delete) {
        // The source is the service's loaded file and the destination is the dialog's filename;
        // encoding and forceHardwareFrequency are not passed on.
        service.startConvert(RecordingServiceIntent.create(this, filename).putExtra("pref_convert_file", service.getRecordPath())
                .putExtra("pref_convert_frequence", frequence).putExtra("pref_convert_configuration", configuration)
                .putExtra("pref_convert_bitrate", bitrate).putExtra("pref_convert_quality", quality)
                .putExtra("pref_convert_delete", delete));
    }

    /**
     * Completes showEditSettings: the A-B bounds are read at confirm time, so moving the range
     * before confirming changes the edit.
     */
    @Override
    public void onConfirm(String filename, int encoding, int frequence, int configuration, int bitrate, int quality,
                          boolean delete, float tempo, float pitch, float rate, boolean speech) {
        // Cut and crop take the A-B selection; the service reads the tempo, pitch, rate and speech for time stretch only.
        service.startEdit(editIntent.putExtra("lastfile", filename).putExtra("pref_edit_begin", service.getAbLoopStart())
                .putExtra("pref_edit_end", service.getAbLoopEnd()).putExtra("pref_edit_frequence", frequence)
                .putExtra("pref_edit_config", configuration).putExtra("pref_edit_bitrate", bitrate)
                .putExtra("pref_edit_quality", quality).putExtra("pref_edit_delete", delete).putExtra("pref_edit_tempo", tempo)
                .putExtra("pref_edit_pitch", pitch).putExtra("pref_edit_rate", rate).putExtra("pref_edit_speech", speech));
    }

    @Override
    public void onSelect(String path) {
        // The save button's pick is the recording folder; the open button's is played; a merge's or concat's is added
        // to its files, then the list is confirmed.
        if (getSupportFragmentManager().findFragmentByTag("folder") != null) {
            // The tag lookup runs first: the save dialog is still in the fragment manager while it
            // reports, and editFiles may be null then too.
            app.preferences.edit().putString("folder", path).apply();
            return;
        }
        if (editFiles == null) {
            // Reached after the open button; the picked file plays from 0.
            service.startPlay(app.getPlayIntent(path, 0));
            return;
        }
        // Each pick grows the list: a concat of [a, b] plus a pick of c lists [a, b, c].
        editFiles.add(path);
        // Confirming leads to onConfirm(), cancelling to onCancel.
        FileListDialogFragment.newInstance(editTitle, editFiles.toArray(new String[0]), 0)
                .show(getSupportFragmentManager(), "edit_files");
    }

    @Override
    public void onConfirm() {
        // The merge or concat of the listed files, into a free name beside the first.
        service.startEdit(editIntent.putExtra("pref_edit_array_file", editFiles.toArray(new String[0])));
        // Cleared so the next browser pick plays again instead of adding.
        editFiles = null;
    }

    @Override
    public void onConfirm(String name) {
        // The file renamed with its markers file: closed first, so its markers are written under the old name.
        File file = new File(service.getRecordPath());
        // The extension is kept: "take.wav" renamed to "new" becomes "new.wav" in the same folder.
        File renamed = new File(file.getParent(), name + file.getName().substring(file.getName().lastIndexOf('.')));
        // Opening "" unloads the current file before it is moved.
        service.openPlayFile(app.getPlayIntent("", 0));
        file.renameTo(renamed);
        // The markers file is the full audio path with ".recforge2" appended, so it follows the
        // new name in the same way.
        new File(file + ".recforge2").renameTo(new File(renamed + ".recforge2"));
        // The renamed file is loaded again from position 0.
        service.openPlayFile(app.getPlayIntent(renamed.getPath(), 0));
    }

    /**
     * Rewrites the marker saved by setLyrics, keeping its start, rate, visibility and index;
     * fgColor becomes its colour.
     */
    @Override
    public void onConfirm(String text, int fgColor, int bgColor) {
        // TextEditDialog: the marker's new text and colour.
        service.addMarkerDetailed(marker, text, marker.getStartTime(), marker.getRate(), marker.isVisible(), fgColor,
                marker.getIndex());
    }

    /**
     * Shared by several dialog listeners; clearing editFiles also makes the next browser pick
     * play.
     */
    @Override
    public void onCancel() {
        // Any of the dialogs cancelled: nothing is started, and a merge or concat being set up is dropped.
        editFiles = null;
    }

    @Override
    public void onPositive() {}

    @Override
    public void onNeutral() {}

    // ===== RemoteCallbackAdapter.AudioCallback: AudioService's events =====

    @Override
    public void onMetadataProgress(int progress) { refreshPanelOnUiThread(); }

    /**
     * The service's events only redraw the panel on the main thread; onAborted alone acts first.
     */
    @Override
    public void onExit() { refreshPanelOnUiThread(); }

    @Override
    public void onPausedChanged() { refreshPanelOnUiThread(); }

    @Override
    public void onAborted() {
        // Message 13: the task failed. Its message is read before stop(), whose FinalizeTask clears it.
        if (service != null && service.isAborted()) {
            // Shown only while the service still reports the abort, so a bound service that is not
            // aborted only redraws.
            MessageDialog.newInstance(R.string.error, R.string.error_task_stopped, service.getErrorMessage(), 0)
                    .show(getSupportFragmentManager(), "error");
            service.stop();
        }
        // Redraws whether or not the dialog was shown.
        refreshPanelOnUiThread();
    }

    @Override
    public void onPlayingChanged() { refreshPanelOnUiThread(); }

    @Override
    public void onRecordingChanged() { refreshPanelOnUiThread(); }

    @Override
    public void onFinalized() { refreshPanelOnUiThread(); }

    @Override
    public void onError() { refreshPanelOnUiThread(); }

    @Override
    public void onEndReached() { refreshPanelOnUiThread(); }

    @Override
    public void onEditingChanged() { refreshPanelOnUiThread(); }

    @Override
    public void onFinalizeProgress(int progress) { refreshPanelOnUiThread(); }

    @Override
    public void onToast(int textId, String text) { refreshPanelOnUiThread(); }

    @Override
    public void onFinished() { refreshPanelOnUiThread(); }

    @Override
    public void onConvertingChanged() { refreshPanelOnUiThread(); }

    @Override
    public void onPreviewingChanged() { refreshPanelOnUiThread(); }

    @Override
    public void onPositionJumped() { refreshPanelOnUiThread(); }
}
