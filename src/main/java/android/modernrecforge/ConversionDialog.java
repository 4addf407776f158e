/*
 * Shows a dialog for conversion settings and reports the user's choice through ConversionListener.
 * newInstance packs the starting values into the fragment arguments, and onCreateDialog reads them
 * into fields, inflates the layout and wires the listeners that keep the controls consistent. The
 * format spinner swaps the sample-rate list and rewrites the suggested output name, and several
 * listeners keep bitrate 320 out of format 6 when the channel value is not 2. isInputValid decides
 * whether OK is enabled. onClick reads the widgets back into values and calls the listener, which
 * onAttach, setListener and onDetach manage on top of a no-op default.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

/**
 * Dialog that lets the user choose the conversion parameters.
 */
public class ConversionDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Callback for the dialog result: onConfirm receives the output path (directory plus typed
	 * name) and every chosen setting when OK is pressed, and onCancel is called for the other
	 * button in onClick.
	 */
	public interface ConversionListener
	{
		void onConfirm(String requestOutputFilename, int requestOutputEncoding, int requestOutputFrequence,
				int requestOutputConfiguration, int requestOutputBitrate, int requestOutputQuality, boolean requestDelete, float requestTempo, float requestPitch, float requestRate, boolean requestSpeech);

		void onCancel();
	}

	/**
	 * No-op listener used when no host is set, so onClick can call the listener without a null
	 * check; onDetach restores it.
	 */
	private static final ConversionListener EMPTY_LISTENER = new ConversionListener()
	{
		@Override
		public void onConfirm(String requestOutputFilename, int requestOutputEncoding, int requestOutputFrequence,
				int requestOutputConfiguration, int requestOutputBitrate, int requestOutputQuality, boolean requestDelete, float requestTempo, float requestPitch, float requestRate, boolean requestSpeech)
		{
		}

		@Override
		public void onCancel()
		{
		}
	};

	/**
	 * Inflated layout; cleared again in onDestroyView.
	 */
	private View dialogView;
	private EditText fileNameEdit;
	private CheckBox deleteCheck;
	private Spinner formatSpinner, frequencySpinner, configSpinner;
	private SeekBar bitrateBar, qualityBar;
	private TextView valueText;
	/**
	 * Start values from the arguments. Only configuration is updated later, by the channel
	 * spinner; bitrate and quality stay as passed and serve as fallbacks in onClick for formats
	 * whose slider is hidden.
	 */
	private int encoding, frequency, configuration, bitrate, quality;
	/**
	 * sourcePath is the file being converted and is empty when none was passed; outputDir is the
	 * directory, ending in a slash, that the typed name is appended to.
	 */
	private String sourcePath, outputDir;
	private boolean deleteSource;
	/**
	 * Replaced in onAttach or setListener and reset in onDetach.
	 */
	private ConversionListener listener = EMPTY_LISTENER;
	/**
	 * Sample-rate adapters: defaultAdapter for most formats, and type6Adapter and type8Adapter for
	 * formats 6 and 8; the format listener swaps between them.
	 */
	private ArrayAdapter defaultAdapter, type6Adapter, type8Adapter;
	private SeekBar tempoBar, pitchBar, rateBar;
	private TextView tempoText, pitchText, rateText;
	/**
	 * Initial slider values from the arguments; the values sent to onConfirm are derived from the
	 * bar positions instead.
	 */
	private float tempo, pitch, rate;
	private CheckBox speechCheck;
	private boolean speech;
	private Button resetButton;

	/**
	 * Fills the configuration spinner and keeps the bitrate bar consistent
	 * with the selected configuration.
	 *
	 * @param params configuration entry names
	 * @param configuration configuration entry values
	 */
	private void setConfigSpinner(String[] params, int[]configuration)
	{
		ArrayList list = new ArrayList<>();
		Collections.addAll(list, params);
		// Detaching first keeps the previous listener from reacting to the adapter swap and
		// selection below; a new listener is attached at the end.
		configSpinner.setOnItemSelectedListener(null);
		final ArrayAdapter adapter = new ArrayAdapter(Objects.requireNonNull(getContext()), R.layout.spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		configSpinner.setAdapter(adapter);
		// Selects the entry whose value equals the stored configuration, looked up in the passed
		// value array.
		configSpinner.setSelection(RecorderUtils.findIndexOf(configuration, this.configuration));
		configSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Keeps the field in step with the spinner. The value is read from
				// RecorderUtils.channelValues by position, so the passed arrays must line up with
				// it.
				ConversionDialog.this.configuration = RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()];
				// Format 6 with a channel value other than 2 does not keep bitrate 320: the bar
				// steps back one position and the label follows. For example, if 320 sits at the
				// last bar position, picking a non-2 channel under format 6 moves the bar to the
				// position before it.
				if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6 &&
					RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] != 2 &&
					RecorderUtils.bitrateValues[bitrateBar.getProgress()] == 320)
				{
					bitrateBar.setProgress(bitrateBar.getProgress() - 1);
					valueText.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
				// Falls back to the last entry so that a selection always exists.
				configSpinner.setSelection(configSpinner.getCount() - 1);
			}
		});
	}

	/**
	 * Releases the dialog view.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops the view reference so that the inflated layout isn't held after the view is
		// destroyed.
		dialogView = null;
	}

	/**
	 * Resets the listener to the no-op one.
	 */
	@Override
	public void onDetach()
	{
		// Back to the no-op, so results produced after detaching reach no former host.
		listener = EMPTY_LISTENER;
		super.onDetach();
	}

	/**
	 * Sets the listener for this dialog.
	 *
	 * @param listener callback for confirm or cancel actions
	 */
	public void setListener(ConversionListener listener)
	{
		// onAttach replaces this value when the host context implements ConversionListener, so a
		// listener set before attachment is overwritten in that case.
		this.listener = listener;
	}

	/**
	 * Maps the tempo bar (max 291) to a percentage. Positions 0 to 90 give -90 to 0, 91 is also 0,
	 * and 92 to 291 give 1 to 200. For example, 100 gives 9 and 80 gives -10.
	 */
	private float progressToTempo(int progress)
	{
		float tempValue = 0;
		if (progress < 91)
		{
			tempValue = progress - 90;
		}
		else if (progress > 91)
		{
			tempValue = progress - 91;
		}
		return tempValue;
	}

	/**
	 * Same scheme for the rate bar (max 281): 0 to 80 give -80 to 0, 81 gives 0, and 82 to 281
	 * give 1 to 200. For example, 70 gives -10.
	 */
	private float progressToRate(int progress)
	{
		float tempValue = 0;
		if (progress < 81)
		{
			tempValue = progress - 80;
		}
		else if (progress > 81)
		{
			tempValue = progress - 81;
		}
		return tempValue;
	}

	/**
	 * Inverse of progressToTempo: negatives shift by 90, positives by 91, and zero lands on 91.
	 * The int cast truncates toward zero, so -10.5 becomes 79, which reads back as -11, while 9.5
	 * becomes 100, which reads back as 9.
	 */
	private int tempoToProgress(float tempo)
	{
		int tempValue = 0;
		if (tempo < 0)
		{
			tempValue = (int) (tempo + 90);
		}
		else if (tempo > 0)
		{
			tempValue = (int) (tempo + 91);
		}
		else
		{
			tempValue = 91;
		}
		return tempValue;
	}

	/**
	 * Inverse of progressToRate with offsets 80 and 81. Zero maps to 81, and 10 maps to 91, which
	 * reads back as 10.
	 */
	private int rateToProgress(float rate)
	{
		int tempValue = 0;
		if (rate < 0)
		{
			tempValue = (int) (rate + 80);
		}
		else if (rate > 0)
		{
			tempValue = (int) (rate + 81);
		}
		else
		{
			tempValue = 81;
		}
		return tempValue;
	}

	/**
	 * Maps the pitch bar (max 61) to semitones: 0 to 30 give -30 to 0, 31 gives 0, and 32 to 61
	 * give 1 to 30. For example, 40 gives 9.
	 */
	private int progressToSemitones(int progress)
	{
		int tempValue = 0;
		if (progress < 31)
		{
			tempValue = progress - 30;
		}
		else if (progress > 31)
		{
			tempValue = progress - 31;
		}
		return tempValue;
	}

	/**
	 * Inverse of progressToSemitones with offsets 30 and 31. Zero maps to 31, and -5 maps to 25,
	 * which reads back as -5.
	 */
	private int pitchToProgress(float pitch)
	{
		int tempValue = 0;
		if (pitch < 0)
		{
			tempValue = (int) (pitch + 30);
		}
		else if (pitch > 0)
		{
			tempValue = (int) (pitch + 31);
		}
		else
		{
			tempValue = 31;
		}
		return tempValue;
	}

	/**
	 * Decides whether OK may be pressed, based on the typed name. Every check is skipped when no
	 * source path was given, so the result is then true. The checks use outputDir as it stands at
	 * call time, which the format listener rewrites.
	 */
	private boolean isInputValid()
	{
		// Reject a name that is already used
		if (!sourcePath.isEmpty() && new File(outputDir + fileNameEdit.getText().toString()).exists())
		{
			// The tested path is outputDir plus the typed name, which is the same path onClick
			// reports.
			return false;
		}

		// Accept text that matches selected format type
		if (!sourcePath.isEmpty() && !fileNameEdit.getText().toString().toLowerCase().endsWith(RecorderUtils.getFileExtension(RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()])))
		{
			// The typed name is lowercased before the suffix test. The extension comes from the
			// format currently selected in the spinner, not the one passed in.
			return false;
		}

		// Accept text with at least 5 characters
		if (!sourcePath.isEmpty() && fileNameEdit.getText().toString().length() <= 4)
		{
			return false;
		}
		return true;
	}

	/**
	 * Packs every starting value into the fragment arguments under the keys onCreateDialog reads
	 * back. Arguments are kept by the fragment framework across recreation, whereas fields are
	 * not.
	 */
	public static ConversionDialog newInstance(String filenameSrc, int encoding, int frequence, int configuration, int bitrate, int quality, boolean delete, float tempo, float pitch, float rate, boolean speech)
	{
		ConversionDialog f = new ConversionDialog();
		Bundle args = new Bundle();
		args.putString("param_filename_src", filenameSrc);
		args.putInt("param_encoding", encoding);
		args.putInt("param_frequence", frequence);
		args.putInt("param_configuration", configuration);
		args.putInt("param_bitrate", bitrate);
		args.putInt("param_quality", quality);
		args.putBoolean("param_delete", delete);
		args.putFloat("param_tempo", tempo);
		args.putFloat("param_pitch", pitch);
		args.putFloat("param_rate", rate);
		args.putBoolean("param_speech", speech);
		f.setArguments(args);
		return f;
	}

	/**
	 * Builds the custom dialog layout and all UI controls.
	 *
	 * @param savedInstanceState restored state, if any
	 * @return configured dialog instance
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// A missing source name becomes the empty string, which turns off the checks in
		// isInputValid.
		sourcePath = Objects.requireNonNull(getArguments()).getString("param_filename_src", "");

		if (!sourcePath.isEmpty())
		{
			// Directory of the source, including the trailing slash; it is overwritten below once
			// the converted name is known.
			outputDir = sourcePath.substring(0, sourcePath.lastIndexOf("/")) + "/";
		}
		else
		{
			outputDir = "";
		}

		encoding = getArguments().getInt("param_encoding");
		frequency = getArguments().getInt("param_frequence");
		configuration = getArguments().getInt("param_configuration");
		bitrate = getArguments().getInt("param_bitrate");
		quality = getArguments().getInt("param_quality");
		deleteSource = getArguments().getBoolean("param_delete");
		tempo = getArguments().getFloat("param_tempo");
		pitch = getArguments().getFloat("param_pitch");
		rate = getArguments().getFloat("param_rate");
		speech = getArguments().getBoolean("param_speech");

		LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the builder attaches it through setView.
		dialogView = Objects.requireNonNull(inflater).inflate(R.layout.dialog_conversion, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setIcon(RecorderUtils.getTintedDrawable(getContext(), R.drawable.ic_convert, R.attr.dialogIconTint));
		builder.setTitle(R.string.conversion_title);
		builder.setView(dialogView);
		// Both buttons route to this fragment's onClick.
		builder.setPositiveButton(R.string.ok, this);
		builder.setNegativeButton(R.string.cancel, this);
		final AlertDialog alertDialog = builder.create();
		// The OK button is looked up once the dialog is shown, and its enabled state follows
		// isInputValid from then on; later text changes update it again.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isInputValid());
			}
		});

		// File name
		fileNameEdit = dialogView.findViewById(R.id.fileName);
		fileNameEdit.setVisibility(View.VISIBLE);
		// The suggested name comes from the source path and the starting encoding. Its parent
		// directory replaces outputDir and its bare name fills the field.
		String filename = RecorderUtils.getConvertedFileName(getContext(), sourcePath, encoding);
		File tempFile = new File(filename);
		outputDir = tempFile.getParent() + "/";
		fileNameEdit.setText(tempFile.getName());
		// Attached after the initial setText, so that text does not trigger it. Later changes,
		// including the name rewrite in the format listener, re-run isInputValid.
		fileNameEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// If looking up or enabling the button throws, the exception is ignored and the
				// button keeps its state; the onShow listener sets the state when the dialog
				// appears.
				try
				{
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isInputValid());
				}
				catch (Exception e)
				{
				}
			}
		});

		// File quality
		qualityBar = dialogView.findViewById(R.id.qualitySeekBar);
		// Places the bar at the index of the passed quality in qualityValues; qualityNames is
		// indexed the same way for the label.
		qualityBar.setProgress(RecorderUtils.findIndexOf(RecorderUtils.qualityValues, quality));
		qualityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
			{
				// Only user drags update the label; programmatic changes leave valueText alone.
				if (fromUser)
				{
					valueText.setText(RecorderUtils.qualityNames[progress]);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		// File bitrate & value text
		bitrateBar = dialogView.findViewById(R.id.bitrateSeekBar);
		// Set before the listener below is attached, so this call does not run it.
		bitrateBar.setProgress(RecorderUtils.findIndexOf(RecorderUtils.bitrateValues, bitrate));
		bitrateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
			{
				if (fromUser)
				{
					// With format 6 and a channel value other than 2, dragging onto 320 puts the
					// bar back one position. That inner setProgress is programmatic, so it
					// re-enters this method with fromUser false and does nothing more.
					if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6 &&
						RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] != 2 &&
						RecorderUtils.bitrateValues[progress] == 320)
					{
						bitrateBar.setProgress(progress - 1);
						valueText.setText(RecorderUtils.bitrateNames[progress - 1]);
					}
					else
					{
						valueText.setText(RecorderUtils.bitrateNames[progress]);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		// valueText is assigned only here, after the seekbar listeners that write to it. Those
		// listeners act only on user input, which arrives after this method returns.
		valueText = dialogView.findViewById(R.id.valueText);
		// Formats 1 and 5 have no bitrate setting
		if (encoding == 1 || encoding == 5)
		{
			// INVISIBLE keeps the bitrate bar's space in the layout, while the quality bar is
			// removed with GONE.
			valueText.setVisibility(View.INVISIBLE);
			bitrateBar.setVisibility(View.INVISIBLE);
			qualityBar.setVisibility(View.GONE);
		}
		else if (encoding == 3)
		{
			// Format 3 uses the quality bar instead of the bitrate bar, and the shared label shows
			// the quality name.
			valueText.setVisibility(View.VISIBLE);
			valueText.setText(RecorderUtils.qualityNames[qualityBar.getProgress()]);
			qualityBar.setVisibility(View.VISIBLE);
			bitrateBar.setVisibility(View.GONE);
		}
		else
		{
			valueText.setVisibility(View.VISIBLE);
			valueText.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
			bitrateBar.setVisibility(View.VISIBLE);
			qualityBar.setVisibility(View.GONE);
		}
		
		// The same 320 cap as in the listeners, but tested on the raw passed values because the
		// spinners are not set up at this point.
		if (encoding == 6 &&
			configuration != 2 &&
			bitrate == 320)
		{
			bitrateBar.setProgress(bitrateBar.getProgress() - 1);
			valueText.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
		}

		// Delete source?
		deleteCheck = dialogView.findViewById(R.id.deleteCheck);
		deleteCheck.setVisibility(View.VISIBLE);

		formatSpinner = dialogView.findViewById(R.id.formatSpinner);
		ArrayList list = new ArrayList();
		Collections.addAll(list, RecorderUtils.fileExtensions);

		ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(adapter);
		// Selects the entry whose format id equals the passed encoding. formatIds, fileExtensions
		// and the spinner positions share one index.
		formatSpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.formatIds, this.encoding));
		// This listener reads frequencySpinner, configSpinner and the three rate adapters, which
		// are assigned further down, so it must not run before this method returns.
		formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// Format in effect before the latest selection. It starts as the initial format and is
			// updated at the end of each callback.
			int previousFormat = RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()];

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Moving into format 6 or 8, or out of one of them, swaps the rate adapter and
				// carries the current rate over. The value is read by position from the previous
				// format's list and then looked up in the new list. For example, going from a
				// default-list format to 6, the rate at the current position in sampleRateValues
				// is searched in rate48Values.
				if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6)
				{
					if (previousFormat != 6)
					{
						int rate48 = (previousFormat == 8 ? RecorderUtils.lowRateValues : RecorderUtils.sampleRateValues)[frequencySpinner.getSelectedItemPosition()];
						frequencySpinner.setAdapter(type6Adapter);
						frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.rate48Values, rate48));
					}
				}
				else if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 8)
				{
					if (previousFormat != 8)
					{
						int rate = (previousFormat == 6 ? RecorderUtils.rate48Values : RecorderUtils.sampleRateValues)[frequencySpinner.getSelectedItemPosition()];
						frequencySpinner.setAdapter(type8Adapter);
						frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.lowRateValues, rate));
					}
				}
				else if (previousFormat == 6)
				{
					int rate = RecorderUtils.rate48Values[frequencySpinner.getSelectedItemPosition()];
					frequencySpinner.setAdapter(defaultAdapter);
					frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, rate));
				}
				else if (previousFormat == 8)
				{
					int rate = RecorderUtils.lowRateValues[frequencySpinner.getSelectedItemPosition()];
					frequencySpinner.setAdapter(defaultAdapter);
					frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, rate));
				}
				// Each call, even for the same format, rebuilds the suggested directory and name
				// for the selected format and replaces whatever name was typed; setText fires the
				// watcher, so the OK state is re-checked.
				previousFormat = RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()];
				File tempFile = new File(RecorderUtils.getConvertedFileName(getContext(), sourcePath, previousFormat));
				outputDir = tempFile.getParent() + "/";
				fileNameEdit.setText(tempFile.getName());
				// Formats 1 and 5 have no bitrate setting
				if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 1 ||
					RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 5)
				{
					valueText.setVisibility(View.INVISIBLE);
					bitrateBar.setVisibility(View.INVISIBLE);
					qualityBar.setVisibility(View.GONE);
				}
				else if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 3)
				{
					valueText.setVisibility(View.VISIBLE);
					valueText.setText(RecorderUtils.qualityNames[qualityBar.getProgress()]);
					qualityBar.setVisibility(View.VISIBLE);
					bitrateBar.setVisibility(View.GONE);
				}
				else
				{
					valueText.setVisibility(View.VISIBLE);
					valueText.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
					bitrateBar.setVisibility(View.VISIBLE);
					qualityBar.setVisibility(View.GONE);
				}
				
				// Switching to format 6 can leave the bar on 320 with a non-2 channel value, so
				// the cap is applied again.
				if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6 &&
					RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] != 2 &&
					RecorderUtils.bitrateValues[bitrateBar.getProgress()] == 320)
				{
					bitrateBar.setProgress(bitrateBar.getProgress() - 1);
					valueText.setText(RecorderUtils.bitrateNames[bitrateBar.getProgress()]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
				// Falls back to the last format so that one is always selected.
				formatSpinner.setSelection(formatSpinner.getCount() - 1);
			}
		});

		frequencySpinner = dialogView.findViewById(R.id.frequencySpinner);
		list = new ArrayList();
		Collections.addAll(list, RecorderUtils.sampleRateNames);
		// Each adapter shows one name list. The matching value list (sampleRateValues,
		// rate48Values or lowRateValues) is read at the same position in the format listener and
		// in onClick.
		defaultAdapter = new ArrayAdapter(Objects.requireNonNull(getContext()), R.layout.spinner_item, list);
		defaultAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Create adapter for format 6
		list = new ArrayList();
		Collections.addAll(list, RecorderUtils.rate48Names);
		type6Adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, list);
		type6Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Create adapter for format 8
		list = new ArrayList();
		Collections.addAll(list, RecorderUtils.lowRateNames);
		type8Adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, list);
		type8Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Picks the adapter for the starting encoding and selects the passed frequency in the
		// matching value list.
		if (encoding == 6)
		{
			frequencySpinner.setAdapter(type6Adapter);
			frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.rate48Values, this.frequency));
		}
		else if (encoding == 8)
		{
			frequencySpinner.setAdapter(type8Adapter);
			frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.lowRateValues, this.frequency));
		}
		else
		{
			frequencySpinner.setAdapter(defaultAdapter);
			frequencySpinner.setSelection(RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, this.frequency));
		}

		configSpinner = dialogView.findViewById(R.id.configurationSpinner);
		// Uses the full channel lists. The listener installed there keeps configuration and the
		// bitrate cap in step.
		setConfigSpinner(RecorderUtils.channelNames, RecorderUtils.channelValues);

		deleteCheck.setChecked(deleteSource);

		// Set the tempo seekbar to the current tempo value
		tempoText = dialogView.findViewById(R.id.tempoText);
		// Shown as a whole percentage. The bar is then placed with tempoToProgress, and its
		// listener reformats from progress on every change, whether it came from the user or not.
		tempoText.setText(String.format(Locale.getDefault(), "%.0f %%", tempo));
		tempoBar = dialogView.findViewById(R.id.tempoSeekBar);
		// A max of 291 makes the top position read as 200 through progressToTempo.
		tempoBar.setMax(291);
		tempoBar.setProgress(tempoToProgress(tempo));
		tempoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				tempoText.setText(String.format(Locale.getDefault(),"%.0f %%", progressToTempo(progress)));
			}
		});

		pitchText = dialogView.findViewById(R.id.pitchText);
		// The initial label formats the float argument, while the listener prints the integer from
		// progressToSemitones.
		pitchText.setText(String.format(Locale.getDefault(), "%.0f Semi-tones", pitch));
		pitchBar = dialogView.findViewById(R.id.pitchSeekBar);
		// A max of 61 makes the top position read as 30 semitones.
		pitchBar.setMax(61);
		pitchBar.setProgress(pitchToProgress(pitch));
		pitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				pitchText.setText(String.format(Locale.getDefault(),"%d Semi-tones", progressToSemitones(progress)));
			}
		});

		rateText = dialogView.findViewById(R.id.rateText);
		rateText.setText(String.format(Locale.getDefault(), "%.0f %%", rate));
		rateBar = dialogView.findViewById(R.id.rateSeekBar);
		// A max of 281 makes the top position read as 200 through progressToRate.
		rateBar.setMax(281);
		rateBar.setProgress(rateToProgress(rate));
		rateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				rateText.setText(String.format(Locale.getDefault(),"%.0f %%",progressToRate(progress)));
			}
		});

		speechCheck = dialogView.findViewById(R.id.speechCheck);
		speechCheck.setChecked(speech);
		speechCheck.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                    }
                });

		resetButton = dialogView.findViewById(R.id.resetButton);
		resetButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        // Resets to neutral: speech off and each bar on its zero position (91, 31
                        // and 81). The setProgress calls run the bar listeners, which ignore
                        // fromUser, so the labels update too.
                        speechCheck.setChecked(false);
                        tempoBar.setProgress(tempoToProgress(0));
                        pitchBar.setProgress(pitchToProgress(0));
                        rateBar.setProgress(rateToProgress(0));
                    }
                });
		return alertDialog;
	}

	/**
	 * Forwards dialog button click events to the registered listener.
	 *
	 * @param dialog active dialog instance
	 * @param which button that was pressed
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// OK gathers the current widget state. The other button registered with the builder,
		// Cancel, goes to onCancel.
		switch (which)
		{
			case AlertDialog.BUTTON_POSITIVE:
				// Get filename
				String finalFilename = outputDir + fileNameEdit.getText().toString();
				int outputEncoding = RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()];
				// The rate is read from the value list that matches the selected format, the same
				// choice that set the spinner's adapter. For example, with format 8 the position
				// indexes lowRateValues.
				int outputFrequence;
				if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 6)
				{
					outputFrequence = RecorderUtils.rate48Values[frequencySpinner.getSelectedItemPosition()];
				}
				else if (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 8)
				{
					outputFrequence = RecorderUtils.lowRateValues[frequencySpinner.getSelectedItemPosition()];
				}
				else
				{
					outputFrequence = RecorderUtils.sampleRateValues[frequencySpinner.getSelectedItemPosition()];
				}

				int outputConfiguration = RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()];
				// Formats 1, 3 and 5 hide the bitrate bar, so the passed bitrate is sent
				// unchanged; other formats send the bar's value.
				int outputBitrate = (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 3 ||
					RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 5 ||
					RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 1 ? bitrate : RecorderUtils.bitrateValues[bitrateBar.getProgress()]);
				// Only format 3 shows the quality bar; other formats send the passed quality.
				int outputQuality = (RecorderUtils.formatIds[formatSpinner.getSelectedItemPosition()] == 3 ? RecorderUtils.qualityValues[qualityBar.getProgress()] : quality);

				// Slider positions are converted back, so a bar on 91, 31 or 81 gives 0.
				float outputTempo = progressToTempo(tempoBar.getProgress());
				float outputPitch = progressToSemitones(pitchBar.getProgress());
				float outputRate = progressToRate(rateBar.getProgress());

				// The checkboxes are read directly; the stored deleteSource and speech only set
				// their starting state.
				listener.onConfirm(finalFilename, outputEncoding, outputFrequence, outputConfiguration, outputBitrate, outputQuality, deleteCheck.isChecked(), outputTempo,outputPitch,outputRate, speechCheck.isChecked());
				break;
			default:
				listener.onCancel();
				break;
		}
	}

	/**
	 * Captures the parent activity as the dialog listener when supported.
	 *
	 * @param context host activity context
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// If the host context implements the interface, it becomes the listener and replaces any
		// listener given earlier through setListener.
		if (context instanceof ConversionListener)
		{
			listener = (ConversionListener) context;
		}
	}
}
