/*
 * Shows the settings screen and writes each choice straight to the injected SharedPreferences. The
 * recording format and the folder come back through the two dialog listeners, and theme, language
 * and microphone through the spinners that bindChoice wires. The preferences are read only after
 * super.onCreate. A theme or language change recreates the activity, so applyThemePref and
 * applyLanguagePref run again before the views are inflated.
 */
package android.modernrecforge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.recorder.RecorderUtils;

import dje073.android.modernrecforgepro.R;

/// The settings screen. Its preferences come from the graph (ApplicationComponent.inject). The recording format
/// (RecordingSettingsDialog) and folder (FileBrowserDialog, folder mode) open their dialogs; the theme, language and
/// microphone are RecorderUtils' lists. Each choice is stored in the preference the recording and the screens read.
public class ActivitySettings extends InjectableActivity
        implements RecordingSettingsDialog.SettingsListener, FileBrowserDialog.FileListener {

    /**
     * Not private, because field injection cannot set a private field.
     */
    SharedPreferences preferences;

    /**
     * Kept so onSelect can show the newly chosen folder, and so the browser opens at the folder
     * shown.
     */
    private Button folderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RecorderUtils.applyLanguagePref(this);
        RecorderUtils.applyThemePref(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Loaded before bindChoice reads RecorderUtils' name arrays.
        RecorderUtils.loadLanguageNames(this);
        RecorderUtils.loadMicrophoneNames(this);
        // The defaults (encoding 1, 44100 Hz, compat true, configuration 1, 128 bitrate, quality
        // 7) apply until the first confirm stores real values.
        findViewById(R.id.settings_recording).setOnClickListener(v -> RecordingSettingsDialog.newInstance(
                R.string.settings_recording, "", preferences.getInt("pref_encoding", 1),
                preferences.getInt("pref_frequency", 44100), preferences.getBoolean("pref_force_hardware_frequency_compat", true),
                preferences.getInt("pref_conf", 1), preferences.getInt("pref_bitrate", 128), preferences.getInt("pref_quality", 7),
                false, 0).show(getSupportFragmentManager(), "settings_recording"));
        folderButton = findViewById(R.id.settings_folder);
        // Shows the effective folder, including the default when "folder" was never stored.
        folderButton.setText(((ApplicationAudio) getApplication()).getRecordingDirectory());
        folderButton.setOnClickListener(v -> FileBrowserDialog.newInstance(R.string.settings_folder,
                folderButton.getText().toString(), 0).show(getSupportFragmentManager(), "settings_folder"));
        // Only theme and language restart the screen; the microphone source is read when a
        // recording starts.
        bindChoice(R.id.settings_theme, RecorderUtils.themeNames, RecorderUtils.themeIds, RecorderUtils.themeValues, "pref_theme", true);
        bindChoice(R.id.settings_language, RecorderUtils.languageNames, RecorderUtils.languageIcons, RecorderUtils.languageValues,
                "pref_language", true);
        bindChoice(R.id.settings_microphone, RecorderUtils.microphoneNames, RecorderUtils.microphoneIcons,
                RecorderUtils.microphoneSources, "pref_source", false);
    }

    /// A list of names with their icons on a spinner, storing the chosen value under key (default 1, as the code reads
    /// these keys). A theme or language change restarts the screen so it applies at once.
    private void bindChoice(int spinnerId, String[] names, final int[] icons, final int[] values, final String key,
                            final boolean restart) {
        Spinner spinner = findViewById(spinnerId);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The icon of the same position is drawn at the row's left.
                view.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Drop-down rows reuse getView, so they carry icons too.
                return getView(position, convertView, parent);
            }
        });
        // findIndexOf turns the stored value into a list position.
        spinner.setSelection(RecorderUtils.findIndexOf(values, preferences.getInt(key, 1)));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection too, so this equality check keeps a
                // recreate from triggering another recreate without end.
                if (values[position] == preferences.getInt(key, 1))
                    return;
                preferences.edit().putInt(key, values[position]).apply();
                if (restart)
                    recreate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    public void onSettingsConfirmed(String selectedFilenameFull, int encoding, int frequence,
                                    boolean forceHardwareFrequencyCompat, int configuration, int bitrate,
                                    int quality, boolean delete) {
        // The filename and delete arguments are not stored.
        preferences.edit().putInt("pref_encoding", encoding).putInt("pref_frequency", frequence)
                .putBoolean("pref_force_hardware_frequency_compat", forceHardwareFrequencyCompat)
                .putInt("pref_conf", configuration).putInt("pref_bitrate", bitrate).putInt("pref_quality", quality).apply();
    }

    @Override
    public void onSelect(String folder) {
        // Stored and shown at once; ActivityMain reads the same key for new recordings.
        preferences.edit().putString("folder", folder).apply();
        folderButton.setText(folder);
    }

    /// Either dialog cancelled: nothing changes.
    @Override
    public void onCancel() {}
}
