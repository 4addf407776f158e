/*
 * Shows a dialog for choosing recording settings (format, sample rate, channel configuration,
 * bitrate or quality, and optionally an output file name) and reports the result to a
 * SettingsListener. newInstance packs the starting values into arguments, and onCreateDialog reads
 * them back, inflates the view and attaches listeners that keep the controls consistent. The
 * spinners and seek bars hold positions into parallel RecorderUtils tables, and each time a value
 * is needed the code maps a position back through the table that matches the current format, mode
 * and forceHardwareFrequency. On the positive button, onClick turns those positions back into
 * values and calls onSettingsConfirmed; any other button calls onCancel. The listener comes from
 * setListener or from a host Context that implements SettingsListener, and onDetach resets it to a
 * no-op.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;
import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Acts as the click listener for both dialog buttons, so every button press ends up in onClick.
 */
public class RecordingSettingsDialog extends androidx.fragment.app.DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Default listener, so callbacks never hit null. It is restored in onDetach, so clicks after that go
     * nowhere.
     */
    private static final SettingsListener NO_OP_LISTENER = new SettingsListener() {
        @Override
        public void onSettingsConfirmed(String selectedFilenameFull, int encoding, int frequence,
                                        boolean forceHardwareFrequencyCompat, int configuration, int bitrate,
                                        int quality, boolean delete) {
        }

        @Override
        public void onCancel() {
        }
    };

    private int titleRes;
    /**
     * Full path of the source file from the arguments, or "" when none was given. An empty value
     * turns off the file name field and the file name checks.
     */
    private String sourceFilename;
    /**
     * Always ends with "/". It starts as the folder of sourceFilename and, in mode 1, is replaced
     * by the folder of the generated output name; onClick prefixes it to the typed name.
     */
    private String sourceFolder;
    private int encoding;
    /**
     * Starting sample rate from the arguments. It is only used to choose the first spinner
     * position, and onClick reads the spinner instead.
     */
    private int frequency;
    private boolean forceHardwareFrequency;
    private int configuration;
    /**
     * Starting bitrate from the arguments. onClick sends it back unchanged for formats 1, 3 and 5.
     */
    private int bitrate;
    /**
     * Starting quality from the arguments. onClick sends it back unchanged for every format except
     * 3.
     */
    private int quality;
    private boolean deleteFlag;
    /**
     * Mode 1 selects the channelNames/channelValues tables and may show the file name field. Any
     * other value selects the alternative or stereo-mode tables, depending on
     * forceHardwareFrequency.
     */
    private int mode;
    private View dialogView;
    private EditText filenameEdit;
    private SeekBar qualityBar;
    private SeekBar bitrateBar;
    private TextView valueLabel;
    private Spinner formatSpinner;
    private Spinner frequencySpinner;
    private Spinner configSpinner;
    /**
     * Three adapters for the sample-rate spinner, one for each rate table (generic, format 6,
     * format 8). The format listener swaps between them.
     */
    private ArrayAdapter genericSubAdapter;
    private ArrayAdapter sixSubAdapter;
    private ArrayAdapter eightSubAdapter;
    private CheckBox deleteCheck;
    private CheckBox forceHardwareCheck;
    private TextView hardwareNote;
    /**
     * Never null: it starts as the no-op listener and is set back to it in onDetach.
     */
    private SettingsListener listener = NO_OP_LISTENER;

    /**
     * Static bridge that the force-hardware check box listener uses to rebuild the configuration
     * spinner.
     */
    static void updateConfigOptions(RecordingSettingsDialog dialog, String[] names, int[] values) {
        dialog.populateConfigSpinner(names, values);
    }

    /**
     * Outside mode 1 this always returns true, and in mode 1 with no source file every term is
     * true. Otherwise all three must hold: no file exists at sourceFolder plus the typed name, the
     * lower-cased name ends with the extension of the selected format, and the name is longer than
     * 4 characters. A 4-character name fails even when it matches the extension.
     */
    private boolean isFilenameValid() {
        if (mode != 1) {
            return true;
        }
        return ((sourceFilename.isEmpty() || !new File(sourceFolder + filenameEdit.getText().toString()).exists())
                && ((sourceFilename.isEmpty() || filenameEdit.getText().toString().toLowerCase().endsWith(RecorderUtils.getFileExtension(RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()])))
                && (sourceFilename.isEmpty() || filenameEdit.getText().toString().length() > 4)));
    }

    /**
     * Packs every argument into the Bundle under the keys that onCreateDialog reads back. A key renamed here
     * must be renamed there too.
     */
    public static RecordingSettingsDialog newInstance(int title, String filenameSrc,
                                                    int encoding, int frequence, boolean forceHardwareFrequencyCompat,
                                                    int configuration, int bitrate, int quality, boolean delete, int mode) {
        // The Bundle keeps the arguments across fragment re-creation, so onCreateDialog reads only
        // these arguments and never the constructor.
        RecordingSettingsDialog dialog = new RecordingSettingsDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("param_title", title);
        arguments.putString("param_filename_src", filenameSrc);
        arguments.putInt("param_encoding", encoding);
        arguments.putInt("param_frequence", frequence);
        arguments.putBoolean("param_force_hardware_frequency_compat", forceHardwareFrequencyCompat);
        arguments.putInt("param_configuration", configuration);
        arguments.putInt("param_bitrate", bitrate);
        arguments.putInt("param_quality", quality);
        arguments.putBoolean("param_delete", delete);
        arguments.putInt("param_mode", mode);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Builds a new adapter from names. channelValues must be parallel to names, because a spinner
     * position is looked up in that same value table.
     */
    private void populateConfigSpinner(String[] channelNames, int[] channelValues) {
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, channelNames);
        Objects.requireNonNull(getContext());
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The selection listener is cleared before the adapter and the selection change and is
        // attached again at the end.
        configSpinner.setOnItemSelectedListener(null);
        configSpinner.setAdapter(arrayAdapter);
        // When forceHardwareFrequency is set, configuration 2 is replaced by 0 before the lookup.
        // The field itself changes, so later lookups and the initial bitrate step see 0.
        if (forceHardwareFrequency && configuration == 2) {
            configuration = 0;
        }
        // findIndexOf turns the stored configuration value into a position in the given value
        // table.
        configSpinner.setSelection(RecorderUtils.findIndexOf(channelValues, configuration));
        configSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView adapterView) {
                // With nothing selected, the spinner falls back to its last entry.
                configSpinner.setSelection(configSpinner.getCount() - 1);
            }

            public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
                // This three-way table choice must match the one used for the names in
                // onCreateDialog and the force-hardware listener, and in onClick. Otherwise the
                // position maps to the wrong value.
                setConfiguration(RecordingSettingsDialog.this, mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : forceHardwareFrequency ? RecorderUtils.channelValuesAlt[configSpinner.getSelectedItemPosition()] : RecorderUtils.stereoModeValues[configSpinner.getSelectedItemPosition()]);
                // Format 6 only keeps a bitrate of 320 with configuration 2
                if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6 && (mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : forceHardwareFrequency ? RecorderUtils.channelValuesAlt[configSpinner.getSelectedItemPosition()] : RecorderUtils.stereoModeValues[configSpinner.getSelectedItemPosition()]) != 2 && RecorderUtils.bitrateValues[bitrateBar.getProgress()] == 320) {
                    // Example: if the bar sits at position p where bitrateValues[p] is 320, it
                    // moves to p - 1 and the label shows bitrateNames[p - 1]. This call does not
                    // come from the user, so the bar listener leaves the label alone, and it is
                    // set explicitly here.
                    bitrateBar.setProgress(bitrateBar.getProgress() - 1);
                    valueLabel.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
                }
            }
        });
    }

    /**
     * Static accessors and mutators for the dialog's fields and views. The format listener gets
     * the three rate adapters through the adapter getters below.
     */
    static ArrayAdapter getGenericSubAdapter(RecordingSettingsDialog dialog) {
        return dialog.genericSubAdapter;
    }

    static ArrayAdapter getSixSubAdapter(RecordingSettingsDialog dialog) {
        return dialog.sixSubAdapter;
    }

    static ArrayAdapter getEightSubAdapter(RecordingSettingsDialog dialog) {
        return dialog.eightSubAdapter;
    }

    static boolean isForceHardwareFrequency(RecordingSettingsDialog dialog) {
        return dialog.forceHardwareFrequency;
    }

    static int getMode(RecordingSettingsDialog dialog) {
        return dialog.mode;
    }

    static SeekBar getBitrateBar(RecordingSettingsDialog dialog) {
        return dialog.bitrateBar;
    }

    static SeekBar getQualityBar(RecordingSettingsDialog dialog) {
        return dialog.qualityBar;
    }

    static Spinner getFormatSpinner(RecordingSettingsDialog dialog) {
        return dialog.formatSpinner;
    }

    static Spinner getConfigSpinner(RecordingSettingsDialog dialog) {
        return dialog.configSpinner;
    }

    static Spinner getFrequencySpinner(RecordingSettingsDialog dialog) {
        return dialog.frequencySpinner;
    }

    static TextView getValueLabel(RecordingSettingsDialog dialog) {
        return dialog.valueLabel;
    }

    static TextView getHardwareNote(RecordingSettingsDialog dialog) {
        return dialog.hardwareNote;
    }

    static String getSourceFilename(RecordingSettingsDialog dialog) {
        return dialog.sourceFilename;
    }

    static EditText getFilenameEdit(RecordingSettingsDialog dialog) {
        return dialog.filenameEdit;
    }

    /**
     * Changing this flag changes which value table every later position lookup uses. Callers must
     * rebuild the configuration spinner afterwards, as the check box listener does.
     */
    static void setForceHardwareFrequency(RecordingSettingsDialog dialog, boolean force) {
        dialog.forceHardwareFrequency = force;
    }

    /**
     * Stores a configuration value, not a spinner position.
     */
    static void setConfiguration(RecordingSettingsDialog dialog, int configuration) {
        dialog.configuration = configuration;
    }

    static void setSourceFolder(RecordingSettingsDialog dialog, String folder) {
        dialog.sourceFolder = folder;
    }

    static boolean checkFilenameValid(RecordingSettingsDialog dialog) {
        return dialog.isFilenameValid();
    }

    /**
     * If the host Context implements SettingsListener, onAttach overwrites a listener set here
     * before attachment. onDetach replaces it with the no-op one.
     */
    public void setListener(SettingsListener settingsListener) {
        this.listener = settingsListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the inflated root when the view is torn down. onCreateDialog inflates a fresh one
        // each time it runs.
        this.dialogView = null;
    }

    @Override
    public void onDetach() {
        // The listener is reset before super.onDetach, so no callback reaches the detached host.
        this.listener = NO_OP_LISTENER;
        super.onDetach();
    }

    /**
     * Reads the arguments, inflates the view and wires all controls. The format listener uses
     * frequencySpinner and configSpinner, which are assigned further down. Both must be set before
     * its first selection callback.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Throws NullPointerException when the dialog was created without arguments, that is, not
        // through newInstance.
        Objects.requireNonNull(getArguments());
        this.titleRes = getArguments().getInt("param_title");
        // Bundle.getString with a default also returns "" when null was stored under the key, so a
        // null filenameSrc behaves like an empty one.
        this.sourceFilename = getArguments().getString("param_filename_src", "");
        if (!this.sourceFilename.isEmpty()) {
            // Example: "/sdcard/rec/a.wav" gives "/sdcard/rec/". The path must contain a "/";
            // otherwise lastIndexOf returns -1 and substring throws.
            this.sourceFolder = this.sourceFilename.substring(0, this.sourceFilename.lastIndexOf("/")) + "/";
        } else {
            this.sourceFolder = "";
        }
        this.encoding = getArguments().getInt("param_encoding");
        this.frequency = getArguments().getInt("param_frequence");
        this.forceHardwareFrequency = getArguments().getBoolean("param_force_hardware_frequency_compat");
        this.configuration = getArguments().getInt("param_configuration");
        this.bitrate = getArguments().getInt("param_bitrate");
        this.quality = getArguments().getInt("param_quality");
        this.deleteFlag = getArguments().getBoolean("param_delete");
        this.mode = getArguments().getInt("param_mode");
        Context context = getContext();
        Objects.requireNonNull(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        // Inflated with no parent, because AlertDialog.Builder.setView attaches the view itself.
        this.dialogView = inflater.inflate(R.layout.dialog_recording_settings, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setIcon(RecorderUtils.getTintedDrawable(getContext(), this.mode == 1 ? R.drawable.ic_convert : R.drawable.ic_settings, R.attr.dialogIconTint));
        builder.setTitle(this.titleRes);
        builder.setView(this.dialogView);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // The positive button exists only once the dialog is shown, so its first enabled state is
        // set here and not during building.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // Its initial enabled state follows isFilenameValid.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isFilenameValid());
            }
        });
        this.filenameEdit = this.dialogView.findViewById(R.id.filename_edit);
        // sourceFolder is replaced by the folder of the converted name, so validation and
        // onClick use that folder rather than the source's.
        if (this.mode == 1 && !this.sourceFilename.isEmpty()) {
            this.filenameEdit.setVisibility(View.VISIBLE);
            // The suggested output name comes from the source path and the starting encoding. Only
            // its file name goes into the field, and its parent becomes sourceFolder.
            File file = new File(RecorderUtils.getConvertedFileName(getContext(), this.sourceFilename, this.encoding));
            this.sourceFolder = file.getParent() + "/";
            this.filenameEdit.setText(file.getName());
        } else {
            this.filenameEdit.setVisibility(View.GONE);
            this.filenameEdit.setText("");
        }
        // Every text change re-checks the name and enables or disables the positive button, but
        // only in mode 1 with a source file, the only case where the field is shown. Any exception
        // is printed and ignored.
        this.filenameEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    if (mode == 1 && !sourceFilename.isEmpty()) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isFilenameValid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        this.qualityBar = this.dialogView.findViewById(R.id.quality_seekbar);
        // Converts the stored quality value into a bar position. The listener is attached
        // afterwards, so this setProgress produces no callback.
        this.qualityBar.setProgress(RecorderUtils.findIndexOf(RecorderUtils.qualityValues, this.quality));
        this.qualityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label. Code that calls setProgress must set the label
                // itself.
                if (fromUser) {
                    valueLabel.setText(RecorderUtils.qualityNames[progress]);
                }
            }
        });
        this.bitrateBar = this.dialogView.findViewById(R.id.bitrate_seekbar);
        // Converts the stored bitrate value into a bar position, again before the listener is
        // attached.
        this.bitrateBar.setProgress(RecorderUtils.findIndexOf(RecorderUtils.bitrateValues, this.bitrate));
        this.bitrateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // A user drag onto 320 while format 6 is selected and the configuration is not
                    // 2 is pushed back one step. The configuration is read from the spinner
                    // through the same three-way table choice used elsewhere.
                    if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6 && (mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : forceHardwareFrequency ? RecorderUtils.channelValuesAlt[configSpinner.getSelectedItemPosition()] : RecorderUtils.stereoModeValues[configSpinner.getSelectedItemPosition()]) != 2 && RecorderUtils.bitrateValues[progress] == 320) {
                        // Set programmatically, so this nested change reports fromUser false and
                        // does not recurse. The label is written for progress - 1, and the return
                        // skips the normal label update.
                        bitrateBar.setProgress(progress - 1);
                        valueLabel.setText(RecorderUtils.bitrateNames[progress - 1]);
                        return;
                    }
                    valueLabel.setText(RecorderUtils.bitrateNames[progress]);
                }
            }
        });
        // The bar listeners read valueLabel only on user drags, which cannot happen before the
        // dialog is shown, so assigning it after them is in time.
        this.valueLabel = this.dialogView.findViewById(R.id.value_label);
        // Formats 1 and 5 hide the bitrate bar and label, 3 shows the quality bar, and every other
        // format shows the bitrate bar. The mapping must stay in step with the format listener.
        if (this.encoding == 1) {
            this.valueLabel.setVisibility(View.INVISIBLE);
            this.bitrateBar.setVisibility(View.INVISIBLE);
            this.qualityBar.setVisibility(View.GONE);
        } else if (this.encoding != 3) {
            if (this.encoding != 5) {
                this.valueLabel.setVisibility(View.VISIBLE);
                this.valueLabel.setText(RecorderUtils.bitrateNames[this.bitrateBar.getProgress()]);
                this.bitrateBar.setVisibility(View.VISIBLE);
                this.qualityBar.setVisibility(View.GONE);
            } else {
                this.valueLabel.setVisibility(View.INVISIBLE);
                this.bitrateBar.setVisibility(View.INVISIBLE);
                this.qualityBar.setVisibility(View.GONE);
            }
        } else {
            this.valueLabel.setVisibility(View.VISIBLE);
            this.valueLabel.setText(RecorderUtils.qualityNames[this.qualityBar.getProgress()]);
            this.qualityBar.setVisibility(View.VISIBLE);
            this.bitrateBar.setVisibility(View.GONE);
        }
        // The initial format 6 clamp uses the raw encoding, configuration and bitrate values,
        // because the spinners are not built yet. It steps the bar back one position and relabels
        // it.
        if (this.encoding == 6 && this.configuration != 2 && this.bitrate == 320) {
            this.bitrateBar.setProgress(this.bitrateBar.getProgress() - 1);
            this.valueLabel.setText(RecorderUtils.bitrateNames[this.bitrateBar.getProgress()]);
        }
        this.deleteCheck = this.dialogView.findViewById(R.id.delete_checkbox);
        this.forceHardwareCheck = this.dialogView.findViewById(R.id.force_hardware_checkbox);
        this.hardwareNote = this.dialogView.findViewById(R.id.hardware_note);
        // When hosted by ActivitySettings, mode 1 hides the hardware controls and the delete box,
        // and other modes show the force-hardware box. Any other host shows only the delete box.
        // INVISIBLE keeps the view's space in the layout, while GONE removes it.
        if (getContext() instanceof ActivitySettings) {
            if (this.mode == 1) {
                this.hardwareNote.setVisibility(View.GONE);
                this.deleteCheck.setVisibility(View.INVISIBLE);
                this.forceHardwareCheck.setVisibility(View.GONE);
            } else {
                this.hardwareNote.setVisibility(this.forceHardwareFrequency ? View.INVISIBLE : View.VISIBLE);
                this.deleteCheck.setVisibility(View.GONE);
                this.forceHardwareCheck.setVisibility(View.VISIBLE);
            }
        } else {
            this.hardwareNote.setVisibility(View.GONE);
            this.deleteCheck.setVisibility(View.VISIBLE);
            this.forceHardwareCheck.setVisibility(View.GONE);
        }
        this.formatSpinner = this.dialogView.findViewById(R.id.format_spinner);
        ArrayList arrayList = new ArrayList();
        // The format entries come from fileExtensions, so position i must match formatIds[i]. Both
        // onClick and isFilenameValid rely on this.
        Collections.addAll(arrayList, RecorderUtils.fileExtensions);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.formatSpinner.setAdapter(arrayAdapter);
        // Starts on the position of the starting encoding in formatIds.
        this.formatSpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.formatIds, this.encoding));
        this.formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured after the setSelection above, so the first callback sees no format change and
            // leaves the sample-rate adapter alone.
            int lastFormatId = RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()];

            // With nothing selected, the last format is selected.
            public void onNothingSelected(AdapterView adapterView) {
                formatSpinner.setSelection(formatSpinner.getCount() - 1);
            }

            // When the format changes, the current sample rate is read through the table of the
            // previous format, the adapter for the new format is attached, and the same rate is
            // looked up in the new table. Example: going from 8 to 6 reads lowRateValues[pos],
            // attaches sixSubAdapter and selects findIndexOf(rate48Values, rate). Moving between
            // two formats that both use the generic table leaves the adapter untouched.
            public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
                if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6) {
                    if (this.lastFormatId != 6) {
                        // A previous format that is neither 6 nor 8 used the generic
                        // sampleRateValues table.
                        int rate = (this.lastFormatId == 8 ? RecorderUtils.lowRateValues : RecorderUtils.sampleRateValues)[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(RecordingSettingsDialog.getSixSubAdapter(RecordingSettingsDialog.this));
                        frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.rate48Values, rate));
                    }
                } else if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 8) {
                    if (this.lastFormatId != 8) {
                        int rate = (this.lastFormatId == 6 ? RecorderUtils.rate48Values : RecorderUtils.sampleRateValues)[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(RecordingSettingsDialog.getEightSubAdapter(RecordingSettingsDialog.this));
                        frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.lowRateValues, rate));
                    }
                } else if (this.lastFormatId == 6) {
                    int rate = RecorderUtils.rate48Values[frequencySpinner.getSelectedItemPosition()];
                    frequencySpinner.setAdapter(RecordingSettingsDialog.getGenericSubAdapter(RecordingSettingsDialog.this));
                    frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, rate));
                } else if (this.lastFormatId == 8) {
                    int rate = RecorderUtils.lowRateValues[frequencySpinner.getSelectedItemPosition()];
                    frequencySpinner.setAdapter(RecordingSettingsDialog.getGenericSubAdapter(RecordingSettingsDialog.this));
                    frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, rate));
                }
                // Must be updated before the name is regenerated, because the new name is built
                // from this format.
                this.lastFormatId = RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()];
                // In mode 1 with a source file, each format change replaces the typed name with a
                // fresh suggestion. setText fires the text watcher, which re-checks the name and
                // updates the positive button.
                if (mode == 1 && !sourceFilename.isEmpty()) {
                    File file = new File(RecorderUtils.getConvertedFileName(getContext(), sourceFilename, this.lastFormatId));
                    sourceFolder = file.getParent() + "/";
                    filenameEdit.setText(file.getName());
                }
                // The same visibility rules as the initial setup, applied to the newly selected
                // format.
                if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 1) {
                    valueLabel.setVisibility(View.INVISIBLE);
                    bitrateBar.setVisibility(View.INVISIBLE);
                    qualityBar.setVisibility(View.GONE);
                } else if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 3) {
                    valueLabel.setVisibility(View.VISIBLE);
                    valueLabel.setText(RecorderUtils.qualityNames[qualityBar.getProgress()]);
                    qualityBar.setVisibility(View.VISIBLE);
                    bitrateBar.setVisibility(View.GONE);
                } else if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] != 5) {
                    valueLabel.setVisibility(View.VISIBLE);
                    valueLabel.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
                    bitrateBar.setVisibility(View.VISIBLE);
                    qualityBar.setVisibility(View.GONE);
                } else {
                    valueLabel.setVisibility(View.INVISIBLE);
                    bitrateBar.setVisibility(View.INVISIBLE);
                    qualityBar.setVisibility(View.GONE);
                }
                // Switching to format 6 while the configuration is not 2 also steps a 320 bitrate
                // back one position.
                if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6 && (mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : forceHardwareFrequency ? RecorderUtils.channelValuesAlt[configSpinner.getSelectedItemPosition()] : RecorderUtils.stereoModeValues[configSpinner.getSelectedItemPosition()]) != 2 && RecorderUtils.bitrateValues[bitrateBar.getProgress()] == 320) {
                    bitrateBar.setProgress(bitrateBar.getProgress() - 1);
                    valueLabel.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
                }
            }
        });
        // Assigned only after the format listener is attached. The listener reads this field when
        // called, so it must be set before the first selection callback arrives.
        this.frequencySpinner = this.dialogView.findViewById(R.id.frequency_spinner);
        ArrayList arrayList2 = new ArrayList();
        Collections.addAll(arrayList2, RecorderUtils.sampleRateNames);
        Objects.requireNonNull(getContext());
        // All three rate adapters are created up front, so the format listener can swap them
        // without building new ones.
        this.genericSubAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayList2);
        this.genericSubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayList arrayList3 = new ArrayList();
        Collections.addAll(arrayList3, RecorderUtils.rate48Names);
        this.sixSubAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayList3);
        this.sixSubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayList arrayList4 = new ArrayList();
        Collections.addAll(arrayList4, RecorderUtils.lowRateNames);
        this.eightSubAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayList4);
        this.eightSubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The first adapter and position follow the starting encoding: format 6 and format 8 have
        // their own tables, and every other format uses the generic one.
        if (this.encoding == 6) {
            this.frequencySpinner.setAdapter(this.sixSubAdapter);
            this.frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.rate48Values, this.frequency));
        } else if (this.encoding == 8) {
            this.frequencySpinner.setAdapter(this.eightSubAdapter);
            this.frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.lowRateValues, this.frequency));
        } else {
            this.frequencySpinner.setAdapter(this.genericSubAdapter);
            this.frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, this.frequency));
        }
        this.configSpinner = this.dialogView.findViewById(R.id.configuration_spinner);
        // The names and values tables are chosen together by mode and forceHardwareFrequency, so
        // positions and values stay parallel.
        populateConfigSpinner(this.mode == 1 ? RecorderUtils.channelNames : this.forceHardwareFrequency ? RecorderUtils.channelNamesAlt : RecorderUtils.stereoModeNames, this.mode == 1 ? RecorderUtils.channelValues : this.forceHardwareFrequency ? RecorderUtils.channelValuesAlt : RecorderUtils.stereoModeValues);
        this.deleteCheck.setChecked(this.deleteFlag);
        // setChecked does not fire the click listener attached below, so only the user's taps
        // trigger it.
        this.forceHardwareCheck.setChecked(this.forceHardwareFrequency);
        this.forceHardwareCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stores the new flag first, so the table choice in the next call sees it. The
                // configuration spinner is then rebuilt with the matching tables, and the hardware
                // note is shown only while the box is unchecked.
                setForceHardwareFrequency(RecordingSettingsDialog.this, ((CheckBox) view).isChecked());
                updateConfigOptions(RecordingSettingsDialog.this, mode == 1 ? RecorderUtils.channelNames : forceHardwareFrequency ? RecorderUtils.channelNamesAlt : RecorderUtils.stereoModeNames, mode == 1 ? RecorderUtils.channelValues : forceHardwareFrequency ? RecorderUtils.channelValuesAlt : RecorderUtils.stereoModeValues);
                hardwareNote.setVisibility(forceHardwareFrequency ? View.INVISIBLE : View.VISIBLE);
            }
        });
        return alertDialog;
    }

    /**
     * Any button other than the positive one reports a cancel.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        String filename;
        if (which != DialogInterface.BUTTON_POSITIVE) {
            this.listener.onCancel();
            return;
        }
        // The file name is "" unless mode 1 was used with a source file. Otherwise it is
        // sourceFolder plus the typed name, for example "/sdcard/rec/" + "take.ogg".
        if (this.mode != 1 || this.sourceFilename.isEmpty()) {
            filename = "";
        } else {
            filename = this.sourceFolder + this.filenameEdit.getText().toString();
        }
        // For formats 1, 3 and 5 the bitrate argument passes through unchanged. Quality comes from
        // the bar only for format 3, otherwise the argument passes through. The frequency table
        // follows the format as in the format listener.
        this.listener.onSettingsConfirmed(filename, RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()], RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()] == 6 ? RecorderUtils.rate48Values[this.frequencySpinner.getSelectedItemPosition()] : RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()] == 8 ? RecorderUtils.lowRateValues[this.frequencySpinner.getSelectedItemPosition()] : RecorderUtils.sampleRateValues[this.frequencySpinner.getSelectedItemPosition()], this.forceHardwareFrequency, this.mode == 1 ? RecorderUtils.channelValues[this.configSpinner.getSelectedItemPosition()] : this.forceHardwareFrequency ? RecorderUtils.channelValuesAlt[this.configSpinner.getSelectedItemPosition()] : RecorderUtils.stereoModeValues[this.configSpinner.getSelectedItemPosition()], (RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()] == 3 || RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()] == 1 || RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()] == 5) ? this.bitrate : RecorderUtils.bitrateValues[this.bitrateBar.getProgress()], RecorderUtils.formatIds[this.formatSpinner.getSelectedItemPosition()] == 3 ? RecorderUtils.qualityValues[this.qualityBar.getProgress()] : this.quality, this.deleteCheck.isChecked());
    }

    /**
     * A host Context that implements SettingsListener replaces any listener set earlier through
     * setListener.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsListener) {
            this.listener = (SettingsListener) context;
        }
    }

    /**
     * Receives plain values, already mapped from spinner and bar positions, never positions.
     * onCancel covers every button other than the positive one.
     */
    public interface SettingsListener {
        void onCancel();

        void onSettingsConfirmed(String selectedFilenameFull, int encoding, int frequence,
                                 boolean forceHardwareFrequencyCompat, int configuration, int bitrate,
                                 int quality, boolean delete);
    }
}
