/*
 * Holds app-wide state: the AudioService reference that ActivityMain publishes while bound, the
 * sort settings and the purchase flags. The sort settings are read from preferences once in
 * onCreate and afterwards change only in memory. The intent builders combine the preferences with
 * RecordingServiceIntent, so every record and play request uses the same folder, naming and
 * encoding rules. getAudioDevice and the log methods query the system or logcat on each call.
 */
package android.modernrecforge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import app.recorder.RecorderUtils;
import dje073.android.modernrecforge.RecordingServiceIntent;
import dje073.android.modernrecforge.service.AudioService;

/// The application: holds the bound AudioService for the fragments, the file-list sort order, the
/// purchase state that AudioService stores here, and the analytics log.
public class ApplicationAudio extends InjectableApplication {

    /** Injected from the graph (ApplicationComponent.inject). */
    SharedPreferences preferences;

    /** The bound AudioService, set by ActivityMain while bound, else null: MiniControlFragment's name. */
    AudioService controller;
    /** The same bound AudioService: FragmentMiniControlWav's name. */
    AudioService engine;

    /**
     * Changed by the setters in memory only; nothing here writes them back.
     */
    private int sortAttribute;
    private int sortOrder;

    /**
     * Held in memory only and false at start, until a setter runs in this process.
     */
    private boolean noAdsPurchased;
    private boolean noTimeLimitPurchased;
    private boolean premiumPurchased;
    private boolean proOwner;
    private int purchaseState;

    @Override
    public void onCreate() {
        super.onCreate();
        // FileControlFragment stores these two when the user changes them.
        sortAttribute = preferences.getInt("audioorderattr", 0);
        sortOrder = preferences.getInt("audioorder", 0);
    }

    void setAudioService(AudioService service) {
        // Both names are set together, so controller and engine always refer to the same service
        // or are both null.
        controller = service;
        engine = service;
    }

    /** The file the service has loaded (recorded, played or being made), "" for none. */
    public String getCurrentFile() {
        // With no bound service, no file is reported and the result is "".
        return engine != null ? engine.getRecordPath() : "";
    }

    /** The folder new recordings go to: the "folder" preference, else the save folder (created when missing). */
    public String getRecordingDirectory() {
        // getSaveFolder runs on every call, even when "folder" is stored, since Java evaluates the
        // default argument first.
        return preferences.getString("folder", RecorderUtils.getSaveFolder(this));
    }

    /** AudioService's record settings from the current preferences: lastfile carries the folder. */
    public Intent getRecordSettings() {
        // Only the encoding is added; the other settings stay with the preferences.
        return RecordingServiceIntent.create(this, getRecordingDirectory())
                .putExtra("pref_encoding", preferences.getInt("pref_encoding", 1));
    }

    /** A record (or preview) intent for AudioService with a new file name in the folder and the settings from the preferences. */
    Intent getRecordIntent(String folder) {
        // The name is joined with "/", so a folder "x/rec" gives "x/rec/" followed by the
        // generated name; the folder is expected without a trailing slash.
        return RecordingServiceIntent.create(this, folder + "/" + RecorderUtils.buildRecordingName(this,
                preferences.getInt("pref_recording_name_format", 0), preferences.getInt("pref_encoding", 1)));
    }

    /** A play intent for AudioService: the file, played from positionMs. */
    Intent getPlayIntent(String file, long positionMs) {
        // The position is stored as a long extra.
        return RecordingServiceIntent.create(this, file).putExtra("playatposition", positionMs);
    }

    /** 0 name, 1 date, 2 size. */
    public int getSortAttribute() {
        return sortAttribute;
    }

    public void setSortAttribute(int sortAttribute) {
        this.sortAttribute = sortAttribute;
    }

    /** The sort attribute under FileBrowserDialog's name. */
    public int getSortType() {
        return sortAttribute;
    }

    /** 0 ascending, 1 descending. */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isNoAdsPurchased() {
        return noAdsPurchased;
    }

    public void setNoAdsPurchased(boolean value) {
        noAdsPurchased = value;
    }

    public void setNoTimeLimitPurchased(boolean value) {
        noTimeLimitPurchased = value;
    }

    public boolean isPremiumPurchased() {
        return premiumPurchased;
    }

    public void setPremiumPurchased(boolean value) {
        premiumPurchased = value;
    }

    public boolean isProOwner() {
        return proOwner;
    }

    public void setProOwner(boolean value) {
        proOwner = value;
    }

    /** 2 reactivate, 1 warning, 0 ok. */
    public void setPurchaseState(int state) {
        purchaseState = state;
    }

    /** 0 built-in speaker/microphone, 1 wired headset, 2 bluetooth. */
    public int getAudioDevice() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Bluetooth is checked first, so a wired headset with Bluetooth also active reports 2.
        if (audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn())
            return 2;
        if (audioManager.isWiredHeadsetOn())
            return 1;
        return 0;
    }

    public void logEvent(String category, String action, String label, long value) {
        // Goes only to logcat under the "Analytics" tag.
        Log.i("Analytics", "event " + category + " / " + action + " / " + label + " / " + value);
    }

    public void logTiming(String category, long valueMs, String name, String label) {
        // Same logcat output for timings, with the value in milliseconds.
        Log.i("Analytics", "timing " + category + " / " + valueMs + " ms / " + name + " / " + label);
    }
}
