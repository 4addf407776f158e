/*
 * Static helpers and lookup tables behind an Android audio recorder's settings, file naming,
 * storage and audio-device checks. Most settings are kept as parallel arrays, where index i of a
 * names array labels index i of its values or icons array, and the find helpers translate between
 * a stored value, its label and its position. The name arrays start with English labels and are
 * overwritten in place by the load methods, which read localized strings, so applyLanguagePref has
 * to run first for those labels to come out in the chosen language. Preference reads all go
 * through getIntPref and its siblings, which fall back to the caller's default on any failure, and
 * the folder, format, locale and theme choices are derived from those stored integers.
 */
package app.recorder;

import dje073.android.modernrecforgepro.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import android.modernrecforge.RecorderState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Declared abstract and holding only static members, so it serves as a namespace rather than as an
 * object.
 */
public abstract class RecorderUtils
{
	// --- Bitrate ---
	public static final String[] bitrateNames = { "24 kbps",
			"32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps",
			"96 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps",
			"224 kbps", "256 kbps", "320 kbps" };

	/**
	 * Kilobits per second, parallel to bitrateNames; roundUpBitrate snaps any requested rate onto
	 * one of these steps, e.g. 100 becomes 112.
	 */
	public static final int[] bitrateValues = { 24, 32, 40,
			48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };

	// --- Quality ---
	public static final String[] qualityNames = { "Quality 1",
			"Quality 2", "Quality 3", "Quality 4", "Quality 5", "Quality 6",
			"Quality 7", "Quality 8", "Quality 9", "Quality 10" };

	/**
	 * Parallel to qualityNames and covering the 1..10 range that qualityFromValue returns.
	 */
	public static final int[] qualityValues = { 1, 2, 3,
			4, 5, 6, 7, 8, 9, 10 };

	/**
	 * One-entry and three-entry subsets of the full sample-rate table follow, each a label array
	 * paired with a hertz array of the same length.
	 */
	public static final String[] rate48Names = { "48kHz" };

	public static final int[] rate48Values = { 48000 };

	public static final String[] lowRateNames = { "8kHz", "16kHz",
			"32kHz" };

	public static final int[] lowRateValues = { 8000, 16000, 32000 };

	// --- Sample rate ---
	public static final String[] sampleRateNames = { "8kHz",
			"11kHz", "12kHz", "16kHz", "22kHz", "24kHz", "32kHz", "44kHz",
			"48kHz" };

	/**
	 * Hertz, ascending and parallel to sampleRateNames, so 44100 is labelled "44kHz";
	 * probeAndSaveSupportedConfig walks this order and so prefers the lowest rate the device
	 * accepts.
	 */
	public static final int[] sampleRateValues = { 8000,
			11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000 };

	// --- Format / Encoding ---

	private static final int[] pcmEncodings =
	{
		AudioFormat.ENCODING_PCM_16BIT,
	};

	// --- Microphone ---
	public static final String[] microphoneNames =
	{
			"Front Microphone", "Back Microphone", "Default" };

	/**
	 * MediaRecorder audio-source constants parallel to microphoneNames and microphoneIcons:
	 * position 1 pairs the "Back Microphone" label with the CAMCORDER source.
	 */
	public static final int[] microphoneSources = {
			MediaRecorder.AudioSource.MIC,
			MediaRecorder.AudioSource.CAMCORDER,
			MediaRecorder.AudioSource.DEFAULT
	};

	/**
	 * Drawable ids in the same order as microphoneNames and microphoneSources.
	 */
	public static final int[] microphoneIcons = { R.drawable.ic_device, R.drawable.ic_microphone_back, R.drawable.ic_microphone_default };

	// --- Channel / Stereo mode ---
	public static final String[] channelNames = { "Mono", "Stereo" };
	public static final int[] channelValues = { 1, 2 }; // Mono 1, Stereo 2

	public static final String[] channelNamesAlt = { "Mono", "Stereo (Mono x 2)" };
	public static final int[] channelValuesAlt = { 1, 0 }; // Mono 1, Stereo 0

	/**
	 * These stereo-mode codes are what getChannelConfig, estimateSizeBytes and
	 * estimateDurationMillis take: only 2 opens a stereo input, while 0 records mono yet is
	 * counted as two channels in the size estimates.
	 */
	public static final String[] stereoModeNames = { "Mono", "Stereo (Native)", "Stereo (Mono x 2)" };
	public static final int[] stereoModeValues = { 1, 2, 0 }; // Mono 1, Stereo (Native) 2, Stereo (Mono x 2) 0

	// --- Output formats (indexes as used in getFormatId/getFormatName) ---
	public static final String[] fileExtensions =
	{
			"wav", "mp3", "ogg", "wma", "flac",
			"opus", "m4a", "spx", "mp4"
	};

	/**
	 * Codec names parallel to fileExtensions and formatIds, read by getCodecName; the m4a and mp4
	 * entries share aac.
	 */
	private static final String[] codecNames =
	{
			"pcm_s16le", "mp3", "vorbis", "wmav2",
			"flac", "opus", "aac", "speex", "aac"
	};

	/**
	 * Format ids for the extensions and codecs above, position by position; 9 is skipped, so
	 * getFileExtension knows id 9 as ".aac" while getFormatName and getCodecName return an empty
	 * string for it.
	 */
	public static final int[] formatIds =
	{	1, 2, 3, 4, 5, 6, 7, 8, 10 };

	// --- Outputs ---
	public static String[] outputNames = new String[0];

	/**
	 * Empty until loadOutputNames replaces all three output arrays with new ones sized to the
	 * file-name-format resource; these fields are not final, so the arrays can be swapped rather
	 * than filled.
	 */
	public static int[] outputIndexes = new int[0];

	public static int[] outputIcons = new int[0];

	// --- Headset actions ---
	public static final String[] headsetActionNames =
	{
			"Toggle Record/Pause", "Toggle Record/Stop", "Disabled" };

	/**
	 * Parallel to headsetActionNames and headsetActionIcons.
	 */
	public static final int[] headsetActionIds = { 1, 2, 3 };

	public static final int[] headsetActionIcons = {
			R.drawable.ic_record_pause, R.drawable.ic_record_stop, R.drawable.ic_disabled };

	// --- Folder names ---
	public static final String[] folderNames = { "Int. Folder",
			"Ext. Folder", "Music Folder" };

	/**
	 * Storage codes matching getSaveFolderForStorage: 1 is the internal app folder (reached
	 * through its fallback branch), 2 the app folder on external storage, 3 the public Music
	 * folder.
	 */
	public static final int[] folderValues = { 1, 2, 3 };

	// --- Folder icons ---
	public static final int[] folderIcons = { R.drawable.ic_device,
			R.drawable.ic_sd_card, R.drawable.ic_music };

	// --- Storage names ---
	public static final String[] storageNames =
	{ "Int. Folder", "Music Folder" };

	/**
	 * Same codes as folderValues without 2, so this list offers only the internal and Music
	 * folders.
	 */
	public static final int[] storageValues = { 1, 3 };

	public static final int[] storageIcons =
	{ R.drawable.ic_device, R.drawable.ic_music };

	// --- Languages ---
	public static final String[] languageNames =
	{
			"Default", "French", "English (UK)", "German", "Russian",
			"Simplified Chinese", "Turkish", "Hungarian", "Italian",
			"Traditional Chinese", "Finnish", "Spanish", "Portuguese",
			"Polish", "Catalan", "Arab", "English (US)", "Indonesian",
			"South Korean", "Brazilian" };

	/**
	 * Each value is its position plus one, and it is the langIndex that getLanguageCode and
	 * setAppLocale switch on; 1 means follow the device language.
	 */
	public static final int[] languageValues = { 1, 2, 3, 4, 5, 6,
			7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	/**
	 * Entry 0 starts as the UK flag, and loadLanguageNames replaces it with the flag for the
	 * device language.
	 */
	public static final int[] languageIcons =
	{ R.drawable.flag_english_uk, R.drawable.flag_french, R.drawable.flag_english_uk,
			R.drawable.flag_german, R.drawable.flag_russian, R.drawable.flag_chinese_simplified,
			R.drawable.flag_turkish, R.drawable.flag_hungarian, R.drawable.flag_italian,
			R.drawable.flag_chinese_traditional, R.drawable.flag_finnish, R.drawable.flag_spanish,
			R.drawable.flag_portuguese, R.drawable.flag_polish, R.drawable.flag_catalan, R.drawable.flag_arab,
			R.drawable.flag_english_us, R.drawable.flag_indonesian, R.drawable.flag_south_korean,
			R.drawable.flag_brazilian };

	// --- Theme ---
	public static final String[] themeNames =
	{ "Dark", "Light" };

	/**
	 * 1 selects the dark style and 2 the light one in setThemeStyle and getThemeResource; any
	 * other value also falls back to dark.
	 */
	public static final int[] themeValues = { 1, 2 };

	public static final int[] themeIds = { R.drawable.ic_theme_dark,
			R.drawable.ic_theme_light };

	// --- Timer ---
	public static final String[] timerNames =
	{ "No", "60 sec", "3 min", "15 min",
			"30 min", "60 min", "8 hour", "12 hour", "24 hour", "7 days" };

	/**
	 * Milliseconds parallel to timerNames, e.g. 180000 = 3 × 60000 for "3 min" and 604800000 = 7 ×
	 * 86400000 for "7 days"; 0 pairs with "No".
	 */
	public static final long[] timerMillis =
	{ 0, 60000, 180000, 900000, 1800000,
			3600000, 28800000, 43200000, 86400000, 604800000 };

	// --- Decimal formatters ---
	private static final DecimalFormat oneDecimalFormat  = new DecimalFormat("#.0");
	/**
	 * The "#.00" pattern always prints two decimals, so 5.0 becomes "5.00"; formatFileSize uses it
	 * for megabytes.
	 */
	public  static final DecimalFormat twoDecimalFormat  = new DecimalFormat("#.00");
	public  static final DecimalFormat threeDecimalFormat= new DecimalFormat("#.000");

	// Zero-padded formatters
	private static final DecimalFormat twoDigitFormat    = new DecimalFormat("00");
	/**
	 * "00" pads to at least two digits, so 7 prints as "07" while 123 stays "123"; "000" pads
	 * milliseconds, so 5 prints as "005".
	 */
	private static final DecimalFormat threeDigitFormat  = new DecimalFormat("000");

	// No-op RecordingCallback
	public static final RecordingCallback noOpListener = new RecordingCallback() {
		// Every RecordingCallback method is overridden with an empty body, so this instance can be
		// handed wherever a callback is required and every event it receives is dropped.
		@Override
		public void onSaveClicked() {}
		@Override
		public void onLevel() {}
		@Override
		public void onRecordStart() {}
		@Override
		public void onRecordStop() {}
		@Override
		public void onNewFile() {}
		@Override
		public void onPlay() {}
		@Override
		public void onPlayStop() {}
		@Override
		public void onPlayStart() {}
		@Override
		public void onFinish() {}
		@Override
		public void onReset() {}
		@Override
		public void setProgress(int position, int total) {}
		@Override
		public void onOpenClicked() {}
		@Override
		public void onPlayResume() {}
		@Override
		public void showMessage(String s) {}
		@Override
		public void onTimeStretch(String s) {}
		@Override
		public void showStatus(String s) {}
		@Override
		public void onConvert(String s) {}
		@Override
		public void setDuration(int ms) {}
		@Override
		public void setRecordControls(boolean enable, boolean debugStartStop) {}
		@Override
		public void setPlayControls(boolean enabled, boolean debugStartStop) {}
		@Override
		public void setVolume(int volume) {}
		@Override
		public void setTitle(String title) {}
		@Override
		public void refresh() {}
		@Override
		public void onConcat(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete) {}
		@Override
		public void onMerge(List files, int format, int sampleRate, int channels, int bitrate, int quality, boolean delete) {}
		@Override
		public void setFileName(String name) {}
		@Override
		public void setLyrics(String file) {}
		@Override
		public void onCrop(List files) {}
		@Override
		public void onCut(List files) {}
		@Override
		public void setMode(RecorderState.Mode mode) {}
		@Override
		public void onToggleOption() {}
		@Override
		public void onSortChanged(int sortAttribute, int sortOrder) {}
		@Override
		public void onPlayClicked() {}
		@Override
		public void onStopped() {}
		@Override
		public void onStopClicked() {}
		@Override
		public void onPreviousClicked() {}
		@Override
		public void onNextClicked() {}
		@Override
		public void onSeekStarted() {}
		@Override
		public void onSeekFinished(int progress) {}
		@Override
		public void onRangeTrackingStarted(boolean minThumbPressed, boolean maxThumbPressed) {}
		@Override
		public void onRangeTrackingStopped(boolean minThumbPressed, boolean maxThumbPressed) {}
		@Override
		public void onGainTrackingStarted() {}
		@Override
		public void onGainChanged(int progress) {}
	};

	// -----------------------------------------------------------------------

	private static final String[] errorMessages =
	{

			"ERROR_STARTPLAYFILE : startPlayFile - CheapSoundFile.create",
			"ERROR_STARTRECORDFILE : startRecordFile - CheapSoundFile.createVirtual",
			"ERROR_STARTRECORDFILEATEND : startRecordFileAtEnd - CheapSoundFile.createVirtual",

			"ERROR_NOTMINGOODSETTINGSFOUND : Run - !isMinGoodSettingsFound",

			"ERROR_RECORDGETMINBUFFERSIZE : Run - isRecording - getMinBufferSize <= 1",
			"ERROR_RECORDNEARESTPOWEROFTWO : Run - isRecording - nearestPowerOfTwo <= 1",
			"ERROR_RECORDINIT : Run - AudioRecord init",
			"ERROR_RECORDINITFAILED : Run - !AudioRecord.STATE_INITIALIZED",
			"ERROR_RECORDSTART : Run - recordInstance.startRecording()",
			"ERROR_RECORDREAD : Run - recordInstance.read",
			"ERROR_RECORDCLOSE : Run - recordInstance.stop/release",

			"ERROR_PLAYGETMINBUFFERSIZE : Run - isPlaying - getMinBufferSize <= 1",
			"ERROR_PLAYNEARESTPOWEROFTWO : Run - isPlaying - nearestPowerOfTwo <= 1",
			"ERROR_PLAYINIT : Run - AudioTrack init",
			"ERROR_PLAYINITFAILED : Run - !AudioTrack.STATE_INITIALIZED",
			"ERROR_PLAYSTART : Run - playInstance.startPlaying()",
			"ERROR_PLAYREAD : Run - playInstance.read",
			"ERROR_PLAYCLOSE : Run - playInstance.stop/release",

			"ERROR_CONVERTGETMINBUFFERSIZE : Run - isConverting - getMinBufferSize <= 1",
			"ERROR_CONVERTNEARESTPOWEROFTWO : Run - isConverting - nearestPowerOfTwo <= 1",
			"ERROR_RECORDCREATEFILE : Run - isRecording - write header",
			"ERROR_RECORDWRITEFILE : Run - isRecording - write",
			"ERROR_RECORDCLOSEFILE : Run - isRecording - close",
			"ERROR_PLAYREADFILE : Run - isConverting - read",
			"ERROR_PLAYREADFILEHEADER : Run - isConverting - read header",
			"ERROR_PLAYCLOSEFILE : Run - isConverting - close",
			"ERROR_CONVERTREADFILE : Run - isConverting - read",
			"ERROR_CONVERTREADFILEHEADER : Run - isConverting - read header",
			"ERROR_CONVERTCREATEFILE : Run - isConverting - create",
			"ERROR_CONVERTCREATEFILEHEADER : Run - isConverting - create header",
			"ERROR_CONVERTWRITEFILE : Run - isConverting - write",
			"ERROR_CONVERTWRITEFILEHEADER : Run - isConverting - write header",
			"ERROR_CONVERTCLOSEFILE : Run - isConverting - close",
			"ERROR_CONVERTCLOSEFILE2 : Run - isConverting - close",
			"ERROR_SETPLAYINGPOS : Run - SetPlayingPosition",
			"ERROR_GETTOTALPLAYINGBYTE : Run - GetTotalPlayingByte",
			"ERROR_GETTOTALPLAYINGBYTE2 : Run - GetTotalPlayingByte",
			"ERROR_RECORDATENDFILE : Run - isRecording - seek" };

	/**
	 * Error codes are positions in errorMessages, so the order of that table defines the codes; a
	 * negative or too-large code yields "unknown" instead of an index exception.
	 */
	public static String errorMessage(int error)
	{
		if (error >= 0 && error < errorMessages.length)
			return errorMessages[error];
		else
			return "unknown";

	}

	/**
	 * Formats the current time with the date pattern at selectedFormatIndex of the
	 * file_name_formats resource and appends the extension for formatId; pattern "yyyyMMdd_HHmmss"
	 * with id 2 gives a digits-and-underscore stamp followed by ".mp3". An out-of-range index or
	 * an invalid pattern throws, is caught, and that same fixed pattern is used instead; an id
	 * missing from formatIds leaves nothing after the dot.
	 */
	public static String buildRecordingName(Context context, int selectedFormatIndex, int formatId)
	{
		Calendar calendar = Calendar.getInstance();
		DateFormat format;
		try
		{
			format = new SimpleDateFormat(context.getResources().getStringArray(R.array.file_name_formats)[selectedFormatIndex], Locale.getDefault());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		}
		return String.format("%s.%s", format.format(calendar.getTime()), getFormatName(formatId));
	}

	/**
	 * Reads from the default shared preferences; any exception, such as the ClassCastException
	 * thrown when the key holds another type, is swallowed and the default returned. The getters
	 * below follow the same pattern.
	 */
	public static boolean getBooleanPref(Context context, String prefKey, boolean defaultValue)
	{
		boolean value = defaultValue;
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getBoolean(prefKey, defaultValue);
		} catch (Exception ex)
		{
			// Ignore
		}
		return value;
	}

	/**
	 * The default is a boxed Float that is unboxed for getFloat, so a null default ends in the
	 * catch and null is returned.
	 */
	public static Float getFloatPref(Context context, String prefKey, Float defaultValue)
	{
		Float value = defaultValue;
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getFloat(prefKey, defaultValue);
		} catch (Exception ex)
		{
			// Ignore
		}
		return value;
	}

	/**
	 * Most settings here go through this getter: the theme, language, encoding and storage choices
	 * are all stored as integers.
	 */
	public static int getIntPref(Context context, String prefKey, int defaultValue)
	{
		int value = defaultValue;
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getInt(prefKey, defaultValue);
		} catch (Exception ex)
		{
			// Ignore
		}
		return value;
	}

	public static long getLongPref(Context context, String prefKey, long defaultValue)
	{
		long value = defaultValue;
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getLong(prefKey, defaultValue);
		} catch (Exception ex)
		{
			// Ignore
		}
		return value;
	}

	public static String getStringPref(Context context, String prefKey, String defaultValue)
	{
		String value = defaultValue;
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getString(prefKey, defaultValue);
		} catch (Exception ex)
		{
			// Ignore
		}
		return value;
	}

	/**
	 * Maps a bitrate in kbps to quality 1..10. Channel setting 1 (mono) uses the first threshold
	 * table and every other setting the second: 128 kbps gives 9 for mono and 6 otherwise.
	 */
	public static int qualityFromValue(int sampleRate, int channels, int bitrate)
	{
		if (channels == 1)
		{
			// Thresholds are exclusive upper bounds checked in ascending order, so 65 kbps mono
			// already yields 2.
			if (bitrate < 65)
				return 1;
			else if (bitrate < 68)
				return 2;
			else if (bitrate < 70)
				return 3;
			else if (bitrate < 75)
				return 4;
			else if (bitrate < 85)
				return 5;
			else if (bitrate < 95)
				return 6;
			else if (bitrate < 110)
				return 7;
			else if (bitrate < 120)
				return 8;
			else if (bitrate < 165)
				return 9;
			else
				return 10;
		}
		else
		{
			// For any channel setting other than 1 the bounds are higher: 140 kbps gives 7, and
			// 250 or more gives 10.
			if (bitrate < 70)
				return 1;
			else if (bitrate < 75)
				return 2;
			else if (bitrate < 85)
				return 3;
			else if (bitrate < 90)
				return 4;
			else if (bitrate < 100)
				return 5;
			else if (bitrate < 140)
				return 6;
			else if (bitrate < 160)
				return 7;
			else if (bitrate < 180)
				return 8;
			else if (bitrate < 250)
				return 9;
			else
				return 10;
		}
	}

	/**
	 * Returns the smallest bitrateValues step at or above the input, e.g. 100 gives 112; anything
	 * at or below 24, including zero and negatives, gives 24, and anything above 256 gives 320.
	 */
	public static int roundUpBitrate(int bitrate)
	{
		if (bitrate <= 24)
			return 24;
		else if (bitrate <= 32)
			return 32;
		else if (bitrate <= 40)
			return 40;
		else if (bitrate <= 48)
			return 48;
		else if (bitrate <= 56)
			return 56;
		else if (bitrate <= 64)
			return 64;
		else if (bitrate <= 80)
			return 80;
		else if (bitrate <= 96)
			return 96;
		else if (bitrate <= 112)
			return 112;
		else if (bitrate <= 128)
			return 128;
		else if (bitrate <= 160)
			return 160;
		else if (bitrate <= 192)
			return 192;
		else if (bitrate <= 224)
			return 224;
		else if (bitrate <= 256)
			return 256;
		else
			return 320;
	}

	public static int getThemePref(Context context)
	{
		// Defaults to 1, the dark theme, when the key is missing or unreadable.
		int theme = getIntPref(context, "pref_theme", 1);
		return theme;
	}

	/**
	 * Inverse of estimateSizeBytes for raw PCM: bytes per millisecond are bytes per sample (2 for
	 * 16-bit, 1 otherwise) × rate × channels / 1000. At 44100 Hz, 16-bit and two channels that is
	 * 176.4, so 1,764,000 bytes give 10,000 ms.
	 */
	public static long estimateDurationMillis(int sampleRate, int audioFormat, int stereoMode, long fileSizeBytes)
	{
		// Only mode 1 counts as one channel; both native stereo (2) and mono × 2 (0) count as two.
		int channels = (stereoMode == 1) ? 1 : 2;
		float bytesPerMs = (float) ((audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8) / 8
				* sampleRate
				* channels
				/ 1000.0);
		// A zero rate makes bytesPerMs zero, which returns 0 rather than dividing by it.
		if (bytesPerMs != 0)
			return (long) (fileSizeBytes / bytesPerMs);
		else
			return 0;
	}

	/**
	 * Resolves colorAttr against the context's theme, following references, and tints the drawable
	 * with the resulting colour data; returns null when the resource cannot be loaded.
	 */
	public static Drawable getTintedDrawable(Context context, int resId, int colorAttr)
	{
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(colorAttr, typedValue, true);

		Drawable drawable = ContextCompat.getDrawable(context, resId);
		if (drawable != null)
		{
			// mutate gives this drawable its own state, so the colour filter does not spread to
			// other drawables loaded from the same resource.
			drawable.mutate();
			drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
			return drawable;
		}

		return null;
	}

	/**
	 * Inserts "-n" before the last dot until the path does not exist, counting from 0 and always
	 * starting from the original name: with rec.wav and rec-0.wav both present, the result is
	 * rec-1.wav. An empty name returns empty without touching the file system.
	 */
	private static String getUniqueFileName(String fileName)
	{
		if (fileName.isEmpty())
			return "";

		String extFileName = fileName;
		int tryCount = 0;

		while (new File(extFileName).exists())
		{
			extFileName = fileName.substring(0, fileName.lastIndexOf(".")) + "-" + tryCount + fileName.substring(fileName.lastIndexOf("."), fileName.length());
			tryCount++;
		}

		return extFileName;
	}

	/**
	 * getExternalFilesDir is null while shared storage is unavailable, so null, a missing
	 * directory and a read-only one all give false.
	 */
	public static boolean isExternalStorageWritable(Context context)
	{
		boolean isAvailable = false;

		File file = context.getExternalFilesDir("");
		if (file != null && file.exists() && file.canWrite())
			isAvailable = true;

		return isAvailable;
	}

	/**
	 * Positions follow folderValues: 1 internal, 2 external, 3 Music.
	 */
	public static void loadFolderNames(Context context)
	{
		folderNames[0] = context.getString(R.string.folder_internal);
		folderNames[1] = context.getString(R.string.folder_external);
		folderNames[2] = context.getString(R.string.folder_music);
	}

	/**
	 * Positions follow storageValues: internal first, then Music.
	 */
	public static void loadStorageNames(Context context)
	{
		storageNames[0] = context.getString(R.string.folder_internal);
		storageNames[1] = context.getString(R.string.folder_music);
	}

	/**
	 * Entry 0 is the follow-the-device label; the last line swaps its icon for the flag of the
	 * device language, so a German device shows the German flag beside it.
	 */
	public static void loadLanguageNames(Context context)
	{
		languageNames[0] = context.getString(R.string.label_default);
		languageNames[1] = context.getString(R.string.language_french);
		languageNames[2] = context.getString(R.string.language_english_uk);
		languageNames[3] = context.getString(R.string.language_german);
		languageNames[4] = context.getString(R.string.language_russian);
		languageNames[5] = context.getString(R.string.language_chinese_simplified);
		languageNames[6] = context.getString(R.string.language_turkish);
		languageNames[7] = context.getString(R.string.language_hungarian);
		languageNames[8] = context.getString(R.string.language_italian);
		languageNames[9] = context.getString(R.string.language_chinese_traditional);
		languageNames[10] = context.getString(R.string.language_finnish);
		languageNames[11] = context.getString(R.string.language_spanish);
		languageNames[12] = context.getString(R.string.language_portuguese);
		languageNames[13] = context.getString(R.string.language_polish);
		languageNames[14] = context.getString(R.string.language_catalan);
		languageNames[15] = context.getString(R.string.language_arab);
		languageNames[16] = context.getString(R.string.language_english_us);
		languageNames[17] = context.getString(R.string.language_indonesian);
		languageNames[18] = context.getString(R.string.language_south_korean);
		languageNames[19] = context.getString(R.string.language_brazilian);
		languageIcons[0] = getLanguageIcon(Locale.getDefault().getLanguage());
	}

	/**
	 * Positions follow headsetActionIds 1, 2 and 3.
	 */
	public static void loadHeadsetActionNames(Context context)
	{
		headsetActionNames[0] = context.getString(R.string.action_toggle_record_pause);
		headsetActionNames[1] = context.getString(R.string.action_toggle_record_stop);
		headsetActionNames[2] = context.getString(R.string.label_disabled);
	}

	/**
	 * Builds one sample file name per pattern in the file_name_formats resource, using the current
	 * time and the extension of the stored pref_encoding format id (default 1, wav); outputIndexes
	 * just holds each pattern's position. Because the names depend on the clock, the labels show
	 * the moment this method runs.
	 */
	public static void loadOutputNames(Context context)
	{
		int count = context.getResources().getStringArray(R.array.file_name_formats).length;
		outputNames = new String[count];
		outputIndexes = new int[count];
		outputIcons = new int[count];
		for (int i = 0; i < count; i++)
		{
			outputNames[i] = buildRecordingName(context, i, getIntPref(context, "pref_encoding", 1));
			outputIndexes[i] = i;
			outputIcons[i] = R.drawable.ic_file_name;
		}
	}

	/**
	 * Positions follow microphoneSources: front, back, default.
	 */
	public static void loadMicrophoneNames(Context context)
	{
		microphoneNames[0] = context.getString(R.string.microphone_front);
		microphoneNames[1] = context.getString(R.string.microphone_back);
		microphoneNames[2] = context.getString(R.string.label_default);
	}

	/**
	 * Unlike isConfigSupported, this constructs an AudioRecord on the voice-recognition source
	 * with the requested rate, channel layout and encoding, waits for it to initialise, and
	 * releases it again; true means the device reached STATE_INITIALIZED.
	 */
	public static boolean isRecordingSupported(int sampleRate, int stereoMode, int audioFormat)
	{
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, getChannelConfig(stereoMode), audioFormat);

		// getMinBufferSize reports unsupported parameters with negative error codes; this branch
		// replaces them with 10 so construction is still attempted.
		if (bufferSize <= 1)
		{
			bufferSize = 10;
		}

		// Rounds up to a power of two, e.g. 3528 becomes 4096 and the fallback 10 becomes 16.
		int recordBufSize = nextPowerOfTwo(bufferSize);
		if (recordBufSize <= 1)
		{
			recordBufSize = 10;
		}

		AudioRecord tempDevice = null;
		// Each poll sleeps 50 ms and subtracts 50, so this budget allows at most 50 polls.
		int loop = 5 * 500;
		try
		{
			// Any constructor exception counts as unsupported; no device exists yet, so nothing
			// needs releasing.
			tempDevice = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, getChannelConfig(stereoMode), audioFormat, recordBufSize);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		// Wait up to 2.5 s for the recorder to initialize
		try
		{
			while (tempDevice.getState() != AudioRecord.STATE_INITIALIZED && loop > 0)
			{
				Thread.sleep(50);
				loop = loop - 50;
			}
		} catch (InterruptedException e1)
		{
			e1.printStackTrace();
			// The device is released on each exit path after construction, including interruption,
			// so the recorder is not left held.
			tempDevice.release();
			return false;
		}

		if (tempDevice.getState() != AudioRecord.STATE_INITIALIZED)
		{
			tempDevice.release();
			return false;
		}

		try
		{
			// A failure while releasing is logged but still reported as supported, since
			// initialisation already succeeded.
			tempDevice.release();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return true;
	}

	/**
	 * Probes whether a path is writable by creating it and deleting it straight away; a true
	 * result leaves no file at the path. An IOException, for example from a missing parent folder,
	 * gives false.
	 */
	public static boolean canCreateFile(File file)
	{
		try
		{
			file.createNewFile();
			if (file.exists())
			{
				file.delete();
				return true;
			}
		}
		catch (IOException e)
		{
			return false;
		}

		return false;
	}

	/**
	 * Case-insensitive match of the name's ending against a fixed list of audio and video
	 * container extensions; it accepts exactly the extensions for which getFormatIdFromFile
	 * returns something other than -1.
	 */
	public static boolean isAudioFile(String fileName)
	{
		if (fileName.toLowerCase().endsWith(".mp3"))
			return true;

		if (fileName.toLowerCase().endsWith(".wav"))
			return true;

		if (fileName.toLowerCase().endsWith(".ogg"))
			return true;

		if (fileName.toLowerCase().endsWith(".wma"))
			return true;

		if (fileName.toLowerCase().endsWith(".flac"))
			return true;

		if (fileName.toLowerCase().endsWith(".opus"))
			return true;

		if (fileName.toLowerCase().endsWith(".m4a"))
			return true;

		if (fileName.toLowerCase().endsWith(".spx"))
			return true;

		if (fileName.toLowerCase().endsWith(".m2a"))
			return true;

		if (fileName.toLowerCase().endsWith(".mp2"))
			return true;

		if (fileName.toLowerCase().endsWith(".aac"))
			return true;

		if (fileName.toLowerCase().endsWith(".m4v"))
			return true;

		if (fileName.toLowerCase().endsWith(".mp4"))
			return true;

		if (fileName.toLowerCase().endsWith(".mka"))
			return true;

		if (fileName.toLowerCase().endsWith(".mkv"))
			return true;

		if (fileName.toLowerCase().endsWith(".ac3"))
			return true;

		if (fileName.toLowerCase().endsWith(".eac3"))
			return true;

		if (fileName.toLowerCase().endsWith(".amr"))
			return true;

		if (fileName.toLowerCase().endsWith(".3gp"))
			return true;

		if (fileName.toLowerCase().endsWith(".3g2"))
			return true;

		if (fileName.toLowerCase().endsWith(".avi"))
			return true;

		if (fileName.toLowerCase().endsWith(".mov"))
			return true;

		if (fileName.toLowerCase().endsWith(".asf"))
			return true;

		if (fileName.toLowerCase().endsWith(".ogv"))
			return true;

		if (fileName.toLowerCase().endsWith(".wmv"))
			return true;

		if (fileName.toLowerCase().endsWith(".flv"))
			return true;

		if (fileName.toLowerCase().endsWith(".f4v"))
			return true;

		if (fileName.toLowerCase().endsWith(".webm"))
			return true;

		return false;
	}

	/**
	 * Tries every sample rate in ascending order, then the stereo modes in the order mono (1),
	 * native stereo (2), mono × 2 (0), with 16-bit PCM, and stores the first combination
	 * getMinBufferSize accepts under pref_format, pref_frequency and pref_conf. Returns false and
	 * writes nothing if no combination passes.
	 */
	public static boolean probeAndSaveSupportedConfig(SharedPreferences prefs)
	{
		for (int rate : sampleRateValues)
		{
			for (int ch : stereoModeValues)
			{
				for (int enc : pcmEncodings)
				{
					if (AudioRecord.getMinBufferSize(rate, getChannelConfig(ch), enc) > 0)
					{
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("pref_format", enc);
						editor.putInt("pref_frequency", rate);
						editor.putInt("pref_conf", ch);
						// apply writes to disk asynchronously, but the in-memory preferences
						// already hold the new values when it returns.
						editor.apply();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds a send intent for files served through FileProvider under the authority package name
	 * plus ".provider", which has to match a provider declared for the app; FileProvider throws
	 * IllegalArgumentException for a file outside its configured paths. An empty list returns
	 * null.
	 */
	public static Intent createShareIntent(Context context, ArrayList<String> selectedFiles)
	{
		if (selectedFiles.size() == 0)
			return null;

		// A single file goes out as ACTION_SEND with one stream URI and its file name as subject;
		// more go as ACTION_SEND_MULTIPLE with a URI list and an empty subject.
		if (selectedFiles.size() == 1)
		{
			Intent target = new Intent(Intent.ACTION_SEND);
			target.setType("audio/*");
			// The read-permission flag lets the receiving app read the content URIs this intent
			// carries.
			target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			target.putExtra(Intent.EXTRA_SUBJECT, new File(selectedFiles.get(0)).getName());
			target.putExtra(Intent.EXTRA_TEXT, "");
			target.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(selectedFiles.get(0))));
			return target;
		}
		else
		{
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (int f = 0; f < selectedFiles.size(); f++)
			{
				File file = new File(selectedFiles.get(f));
				uris.add(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
			}
			Intent target = new Intent(Intent.ACTION_SEND_MULTIPLE);
			target.setType("audio/*");
			target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			target.putExtra(Intent.EXTRA_SUBJECT, "");
			target.putExtra(Intent.EXTRA_TEXT, "");
			target.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			return target;
		}
	}

	/**
	 * Asks only getMinBufferSize, which returns a negative error code for an unsupported rate,
	 * channel layout or encoding; no recorder is opened, so this can pass where
	 * isRecordingSupported fails.
	 */
	public static boolean isConfigSupported(int sampleRate, int stereoMode, int audioFormat)
	{
		if (AudioRecord.getMinBufferSize(sampleRate, getChannelConfig(stereoMode), audioFormat) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Copies a raw resource to the given path in 1 KB chunks, only if nothing exists there yet; an
	 * existing file is left as is and counts as success. Any IOException while copying gives
	 * false.
	 */
	public static boolean copyRawResource(Context context, String file, int id)
	{
		boolean result = true;
		if (new File(file).exists() == false)
		{
			try
			{
				InputStream ins = context.getResources().openRawResource(id);
				File outFile = new File(file);
				outFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = ins.read(buffer)) != -1)
				{
					fos.write(buffer, 0, length);
				}
				ins.close();
				fos.flush();
				fos.close();
			} catch (IOException e)
			{
				result = false;
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Doubles from 1 until reaching x, so 1 gives 1, 5 gives 8 and 4096 stays 4096; zero and
	 * negatives are returned unchanged, which isRecordingSupported catches with its check for
	 * values of 1 or less.
	 */
	private static int nextPowerOfTwo(int x)
	{
		if (x <= 0)
		{
			return x;
		}
		else
		{
			int pwr = 1;
			while (x > pwr)
				pwr <<= 1;
			return pwr;
		}
	}

	/**
	 * True when saveFolder differs, ignoring case, from the folder getDefaultFolder computes; when
	 * the activity was opened with ACTION_VIEW and a data URI, the path of that URI also counts as
	 * not other.
	 */
	public static boolean isOtherSaveFolder(Activity activity, String saveFolder)
	{
		Intent intent = activity.getIntent();
		Uri uri = intent.getData();
		String action = intent.getAction();
		if (uri != null && action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW))
		{
			return (saveFolder.equalsIgnoreCase(getDefaultFolder(activity)) == false &&
					saveFolder.equalsIgnoreCase(new File(uri.getPath()).getAbsolutePath()) == false);
		}
		else
		{
			return saveFolder.equalsIgnoreCase(getDefaultFolder(activity)) == false;
		}
	}

	/**
	 * Reflection-based resize for primitive and object arrays alike: the first min(old, new)
	 * elements are copied and the rest keep the element type's default, so int[]{1,2,3} resized to
	 * 5 gives {1,2,3,0,0} and resized to 2 gives {1,2}. The caller casts the returned Object back
	 * to the array type.
	 */
	public static Object resizeArray(Object oldArray, int newSize)
	{
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		Class elementType = oldArray.getClass().getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(elementType, newSize);
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		return newArray;
	}

	/**
	 * Picks the unit by 1024 thresholds: bytes and kilobytes are truncated to whole numbers (1536
	 * gives "1 KB"), megabytes show two decimals (5,242,880 gives "5.00 MB") and gigabytes one. A
	 * negative size matches no branch and returns an empty string.
	 */
	public static String formatFileSize(float bytes)
	{
		String hrSize = "";
		float b = bytes;
		float k = b / 1024;
		float m = ((b / 1024) / 1024);
		float g = (((b / 1024) / 1024) / 1024);

		if (b >= 0 && b < 1024)
		{
			hrSize = (int) b + " B";
		}
		else if (b >= 1024 && b < (1024 * 1024))
		{
			hrSize = (int) k + " KB";
		}
		else if (b >= (1024 * 1024) && b < (1024 * 1024 * 1024))
		{
			hrSize = twoDecimalFormat.format(m) + " MB";
		}
		else if (b >= (1024 * 1024 * 1024))
		{
			hrSize = oneDecimalFormat.format(g) + " GB";
		}

		return hrSize;
	}

	/**
	 * Stored value 1, also the default, means follow the device language, as resolved by
	 * getLanguageCode.
	 */
	public static void applyLanguagePref(Context context)
	{
		int language = getIntPref(context, "pref_language", 1);
		setAppLocale(context, language);
	}

	/**
	 * Peels off each unit with remainders: 3,723,456 ms gives 456 millis, then 3,000 within the
	 * minute, then 120,000 within the hour, leaving 3,600,000, printed as "01:02:03:456". Hours
	 * are not wrapped at 24, and past 99 they simply take more digits.
	 */
	public static String formatDurationWithMillis(long duration)
	{
		long valMillis = duration % 1000;
		long valSec = (duration - valMillis) % 60000;
		long valMin = ((duration - valMillis) - valSec) % 3600000;
		long valHour = (((duration - valMillis) - valSec) - valMin);
		return (twoDigitFormat.format(valHour / 3600000) + ":" + twoDigitFormat.format(valMin / 60000) + ":" + twoDigitFormat.format(valSec / 1000) + ":" + threeDigitFormat.format(valMillis));
	}

	/**
	 * Switches the context's resource configuration to the language for langIndex. The update is
	 * skipped when the current language already matches, except for zh, en and pt, whose region
	 * still has to be chosen: index 10 gives zh-TW, 17 en-US and 20 pt-BR, while the other indexes
	 * for those languages, including a default index that resolved to them, give zh-CN, en-GB and
	 * pt-PT. Exceptions are logged and not rethrown.
	 */
	public static void setAppLocale(Context context, int langIndex)
	{
		Configuration conf = context.getResources().getConfiguration();
		Locale loc = null;
		String language = getLanguageCode(langIndex);
		try
		{
			if (conf.locale.getLanguage().equals(language) == false || language.equals("zh") || language.equals("en") || language.equals("pt"))
			{
				switch (language)
				{
					case "zh":
						if (langIndex == 10)
							loc = new Locale(language, "TW", "");
						else
							loc = new Locale(language, "CN", "");
						break;
					case "en":
						if (langIndex == 17)
							loc = new Locale("en", "US", "");
						else
							loc = new Locale("en", "GB", "");
						break;
					case "pt":
						if (langIndex == 20)
							loc = new Locale("pt", "BR", "");
						else
							loc = new Locale("pt", "PT", "");
						break;
					default:
						loc = new Locale(language);
				}

				conf.locale = loc;
				context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Same decomposition as formatDurationWithMillis, but the milliseconds are dropped rather than
	 * rounded: 59,999 ms prints as "00:00:59".
	 */
	public static String formatDuration(long duration)
	{
		long valMillis = duration % 1000;
		long valSec = (duration - valMillis) % 60000;
		long valMin = ((duration - valMillis) - valSec) % 3600000;
		long valHour = (((duration - valMillis) - valSec) - valMin);
		return (twoDigitFormat.format(valHour / 3600000) + ":" + twoDigitFormat.format(valMin / 60000) + ":" + twoDigitFormat.format(valSec / 1000));
	}

	/**
	 * Reads the stored theme (default dark) and applies it to the context.
	 */
	public static void applyThemePref(Context context)
	{
		int theme = getThemePref(context);
		setThemeStyle(context, theme);
	}

	/**
	 * Produces year/month/day hour:minute:second in the default time zone with 24-hour time;
	 * Calendar months start at 0, hence the +1.
	 */
	public static String formatDateTime(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return (calendar.get(Calendar.YEAR) + "/"
				+ twoDigitFormat.format(calendar.get(Calendar.MONTH) + 1) + "/"
				+ twoDigitFormat.format(calendar.get(Calendar.DAY_OF_MONTH)) + " "
				+ twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ twoDigitFormat.format(calendar.get(Calendar.MINUTE)) + ":"
				+ twoDigitFormat.format(calendar.get(Calendar.SECOND)));
	}

	/**
	 * Context.setTheme affects only views inflated after the call, so this needs to run before the
	 * layout is set; any value other than 2 selects the dark style.
	 */
	public static void setThemeStyle(Context context, int theme)
	{
		switch (theme)
		{
			case 1:
				context.setTheme(R.style.AppTheme_Dark);
				break;
			case 2:
				context.setTheme(R.style.AppTheme_Light);
				break;
			default:
				context.setTheme(R.style.AppTheme_Dark);
				break;
		}
	}

	/**
	 * Looks the id up in formatIds, e.g. 1 gives "pcm_s16le" and 7 or 10 give "aac"; an unlisted
	 * id gives an empty string.
	 */
	public static String getCodecName(int formatId)
	{
		return findNameByValue(codecNames, formatIds, formatId);
	}

	/**
	 * Unlike getFormatName, the result carries the leading dot and id 9 is known; unknown ids
	 * return the marker "none", which getConvertedFileName checks for.
	 */
	public static String getFileExtension(int formatId)
	{
		switch (formatId)
		{
			case 10:
				return ".mp4";
			case 9:
				return ".aac";
			case 8:
				return ".spx";
			case 7:
				return ".m4a";
			case 6:
				return ".opus";
			case 5:
				return ".flac";
			case 4:
				return ".wma";
			case 3:
				return ".ogg";
			case 2:
				return ".mp3";
			case 1:
				return ".wav";
			default:
				return "none";
		}
	}

	/**
	 * Maps the file name's extension, ignoring case, to a format id: formats with an id get 1 to
	 * 10, known media containers without one get 0, and anything else -1. Only the name is
	 * examined, not the contents.
	 */
	public static int getFormatIdFromFile(File file)
	{
		if (file.getName().toLowerCase().endsWith(".mp3"))
			return 2;

		if (file.getName().toLowerCase().endsWith(".wav"))
			return 1;

		if (file.getName().toLowerCase().endsWith(".ogg"))
			return 3;

		if (file.getName().toLowerCase().endsWith(".wma"))
			return 4;

		if (file.getName().toLowerCase().endsWith(".flac"))
			return 5;

		if (file.getName().toLowerCase().endsWith(".opus"))
			return 6;

		if (file.getName().toLowerCase().endsWith(".m4a"))
			return 7;

		if (file.getName().toLowerCase().endsWith(".spx"))
			return 8;

		if (file.getName().toLowerCase().endsWith(".m2a"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".mp2"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".aac"))
			return 9;

		if (file.getName().toLowerCase().endsWith(".m4v"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".mp4"))
			return 10;

		if (file.getName().toLowerCase().endsWith(".mka"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".mkv"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".ac3"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".eac3"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".amr"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".3gp"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".3g2"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".avi"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".mov"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".asf"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".ogv"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".wmv"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".flv"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".f4v"))
			return 0;

		if (file.getName().toLowerCase().endsWith(".webm"))
			return 0;

		return -1;
	}

	/**
	 * Only computes the path; nothing is created (getSaveFolderForStorage creates the folder). As
	 * there, the app external folder falls back to internal storage while it is unavailable.
	 */
	public static String getDefaultFolder(Context context)
	{
		String saveFolder = "";
		// Default 3 means the public Music folder; 2 is the app's folder on external storage and
		// any other value the internal files folder, each with a RecForge subfolder.
		int storage = RecorderUtils.getIntPref(context, "pref_limit_to_sdcard_new", 3);
		switch (storage)
		{
			case 2:
				File externalFilesDir = context.getExternalFilesDir(""); // APP_DIR
				// Null while shared storage is unavailable: the internal folder stands in.
				if (externalFilesDir == null)
					externalFilesDir = context.getFilesDir();
				saveFolder = new File(externalFilesDir.getAbsolutePath(), "RecForge").getAbsolutePath();
				break;
			case 3:
				File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC); // MUSIC_DIR
				saveFolder = new File(externalDir, "RecForge").getAbsolutePath();
				break;
			default:
				saveFolder = new File(context.getFilesDir().getAbsolutePath(), "RecForge").getAbsolutePath(); // INT_DIR
				break;
		}

		return saveFolder;
	}

	/**
	 * Raw PCM size for a duration: at 8000 Hz, 16-bit mono the rate is 16 bytes per ms, so 10,000
	 * ms give 160,000 bytes. Encodings other than 16-bit are counted as one byte per sample.
	 */
	public static long estimateSizeBytes(int sampleRate, int audioFormat, int stereoMode, long durationMillis)
	{
		int channels = (stereoMode == 1) ? 1 : 2;
		float bytesPerMs = (float) ((audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8) / 8
				* sampleRate
				* channels
				/ 1000.0);
		return (long) (bytesPerMs * durationMillis);
	}

	/**
	 * Only stereo mode 2 opens a stereo input; mode 0 (mono × 2) records a single channel, like
	 * mode 1.
	 */
	public static int getChannelConfig(int stereoMode)
	{
		return stereoMode != 2 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
	}

	/**
	 * Playback counterpart of getChannelConfig with the same rule: only mode 2 plays in stereo.
	 */
	public static int getOutputChannelConfig(int stereoMode)
	{
		return stereoMode != 2 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
	}

	/**
	 * Builds an output path for converting inputFile to formatId and tries three locations in
	 * turn, each made unique with getUniqueFileName: beside the input, then the current save
	 * folder, both probed with canCreateFile, then a RecForge folder in the public external
	 * storage root, which is returned without probing. For example /x/rec.wav with id 2 gives
	 * /x/rec.mp3, or /x/rec-0.mp3 if that exists.
	 */
	public static String getConvertedFileName(Context context, String inputFile, int formatId)
	{
		// Only a dot after the first character is treated as an extension, so ".hidden" keeps its
		// name; a null or empty input gets a fixed placeholder name.
		if (inputFile == null || inputFile.isEmpty())
			inputFile = "getConvertNameError";
		else if (inputFile.lastIndexOf(".") > 0)
			inputFile = inputFile.substring(0, inputFile.lastIndexOf("."));

		String ext = getFileExtension(formatId);
		// An id getFileExtension does not know replaces the whole name with the placeholder, with
		// no extension.
		if (ext.compareToIgnoreCase("none") != 0)
			inputFile = inputFile + ext;
		else
			inputFile = "getConvertNameError";

		inputFile = getUniqueFileName(inputFile);

		File file = new File(inputFile);
		if (canCreateFile(file))
			return inputFile;

		String fileName = getSaveFolder(context) + "/" + file.getName();
		fileName = getUniqueFileName(fileName);

		if (canCreateFile(new File(fileName)))
			return fileName;

		fileName = Environment.getExternalStoragePublicDirectory("RecForge").getAbsolutePath() + "/" + file.getName();
		fileName = getUniqueFileName(fileName);
		return fileName;
	}

	/**
	 * Matches an extension without its dot, ignoring case, so "MP3" gives 2; an unknown extension
	 * gives 0, which is not a format id.
	 */
	public static int getFormatId(String format)
	{
		return findValueByName(fileExtensions, formatIds, format);
	}

	/**
	 * Returns the value at the first position whose name matches ignoring case, or 0 if none does;
	 * the values array has to be at least as long as the names array.
	 */
	private static int findValueByName(String[] namesArray, int[] valuesArray, String name)
	{
		int result = 0;
		for (int e = 0; e < namesArray.length; e++)
		{
			if (namesArray[e].equalsIgnoreCase(name))
			{
				result = valuesArray[e];
				break;
			}
		}

		return result;
	}

	/**
	 * Extension without the dot for a format id, e.g. 5 gives "flac"; 9 and other unlisted ids
	 * give an empty string.
	 */
	public static String getFormatName(int formatId)
	{
		return findNameByValue(fileExtensions, formatIds, formatId);
	}

	/**
	 * Text after the last dot, upper-cased: "take.flac" gives "FLAC"; null or a name without a dot
	 * gives an empty string.
	 */
	public static String getFileExtensionUpper(String fileName)
	{
		String extension = "";
		if (fileName != null && fileName.lastIndexOf(".") != -1)
		{
			extension = fileName.substring(fileName.lastIndexOf(".") + 1);
			extension = extension.toUpperCase();
		}
		return extension;
	}

	/**
	 * 44100 gives "44kHz"; a rate not in sampleRateValues gives an empty string.
	 */
	public static String getSampleRateName(int sampleRate)
	{
		return findNameByValue(sampleRateNames, sampleRateValues, sampleRate);
	}

	/**
	 * Reads the same storage preference and default (3, Music) as getDefaultFolder, but goes
	 * through getSaveFolderForStorage, which creates the folder and may fall back.
	 */
	public static String getSaveFolder(Context context)
	{
		int storage = RecorderUtils.getIntPref(context, "pref_limit_to_sdcard_new", 3);
		return getSaveFolderForStorage(context, storage);
	}

	/**
	 * Creates and returns the RecForge folder for storage 2 (app folder on external storage) or 3
	 * (public Music folder). Any other value, or a location that is missing or cannot be created,
	 * lands on the RecForge folder in internal storage, and if even that cannot be made, on the
	 * internal files folder itself, so the result is never empty.
	 */
	public static String getSaveFolderForStorage(Context context, int storageValue)
	{
		String saveFolder = "";
		switch (storageValue)
		{
			case 2:
				File externalFilesDir = context.getExternalFilesDir(""); // APP_DIR
				if (externalFilesDir != null && externalFilesDir.exists())
				{
					File dir = new File(externalFilesDir.getAbsolutePath(), "RecForge");
					dir.mkdirs();
					if (dir.exists())
						saveFolder = dir.getAbsolutePath();
				}
				break;
			case 3:
				File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC); // MUSIC_DIR
				// The Music folder is created if missing, since the next check requires it to
				// exist before the subfolder is made.
				if (externalDir != null && externalDir.exists() == false)
					externalDir.mkdirs();
				if (externalDir != null && externalDir.exists())
				{
					File dir = new File(externalDir.getAbsolutePath(), "RecForge");
					dir.mkdirs();
					if (dir.exists())
						saveFolder = dir.getAbsolutePath();
				}
				break;
		}

		if (saveFolder.isEmpty())
		{
			File dir = new File(context.getFilesDir().getAbsolutePath(), "RecForge"); // INT_DIR
			dir.mkdirs();
			if (dir.exists())
				saveFolder = dir.getAbsolutePath();
			else
				saveFolder = context.getFilesDir().getAbsolutePath();
		}

		return saveFolder;
	}

	/**
	 * Returns the name at the first position whose value equals value, or an empty string if none
	 * does; the loop runs over the names array, so the values array must be at least as long.
	 */
	private static String findNameByValue(String[] namesArray, int[] valuesArray, int value)
	{
		String result = "";
		for (int e = 0; e < namesArray.length; e++)
		{
			if (valuesArray[e] == value)
			{
				result = namesArray[e];
				break;
			}
		}
		return result;
	}

	/**
	 * Position of the first matching value, or 0 when nothing matches, which cannot be told apart
	 * from a match at position 0.
	 */
	public static int findIndexOf(int[] valuesArray, int value)
	{
		int result = 0;
		for (int e = 0; e < valuesArray.length; e++)
		{
			if (valuesArray[e] == value)
			{
				result = e;
				break;
			}
		}
		return result;
	}

	/**
	 * Style resource for a theme value without applying it; unknown values give the dark style, as
	 * in setThemeStyle.
	 */
	public static int getThemeResource(int themeValue)
	{
		int themeId = R.style.AppTheme_Dark;
		switch (themeValue)
		{
			case 1:
				themeId = R.style.AppTheme_Dark;
				break;
			case 2:
				themeId = R.style.AppTheme_Light;
				break;
		}
		return themeId;
	}

	/**
	 * Defaults to 1, follow the device language, when the key is missing or unreadable.
	 */
	public static int getLanguagePref(Context context)
	{
		int languagePref = getIntPref(context, "pref_language", 1);
		return languagePref;
	}

	/**
	 * Maps a languageValues entry to a language code; 6 and 10 both give "zh", 3 and 17 "en", and
	 * 13 and 20 "pt", leaving setAppLocale to choose the region. Value 1 or any unknown value uses
	 * the device language when it is one of those listed, otherwise "en".
	 */
	private static String getLanguageCode(int langIndex)
	{
		String lang;
		switch (langIndex)
		{
			case 2:
				lang = "fr";
				break;
			case 3:
				lang = "en";
				break;
			case 4:
				lang = "de";
				break;
			case 5:
				lang = "ru";
				break;
			case 6:
				lang = "zh";
				break;
			case 7:
				lang = "tr";
				break;
			case 8:
				lang = "hu";
				break;
			case 9:
				lang = "it";
				break;
			case 10:
				lang = "zh";
				break;
			case 11:
				lang = "fi";
				break;
			case 12:
				lang = "es";
				break;
			case 13:
				lang = "pt";
				break;
			case 14:
				lang = "pl";
				break;
			case 15:
				lang = "ca";
				break;
			case 16:
				lang = "ar";
				break;
			case 17:
				lang = "en";
				break;
			case 18:
				lang = "in";
				break;
			case 19:
				lang = "ko";
				break;
			case 20:
				lang = "pt";
				break;
			default:
				String defLanguage = Locale.getDefault().getLanguage();
				if (defLanguage.equals("fr") || defLanguage.equals("en") || defLanguage.equals("de") || defLanguage.equals("ru")
						|| defLanguage.equals("zh") || defLanguage.equals("tr") || defLanguage.equals("hu") || defLanguage.equals("it")
						|| defLanguage.equals("zh") || defLanguage.equals("fi") || defLanguage.equals("es") || defLanguage.equals("pt")
						|| defLanguage.equals("pl") || defLanguage.equals("ca") || defLanguage.equals("ar") || defLanguage.equals("in")
						|| defLanguage.equals("ko"))
				{
					lang = defLanguage;
				}
				else
				{
					// Uses english by default
					lang = "en";
				}
				break;
		}
		return lang;
	}

	/**
	 * Flag for a language code; "en" and any code not listed get the UK flag, and "zh" always gets
	 * the simplified-Chinese flag.
	 */
	private static int getLanguageIcon(String lang)
	{
		switch (lang)
		{
			case "fr":	return R.drawable.flag_french;
			case "de":	return R.drawable.flag_german;
			case "ru":	return R.drawable.flag_russian;
			case "zh":	return R.drawable.flag_chinese_simplified;
			case "tr":	return R.drawable.flag_turkish;
			case "hu":	return R.drawable.flag_hungarian;
			case "it":	return R.drawable.flag_italian;
			case "fi":	return R.drawable.flag_finnish;
			case "es":	return R.drawable.flag_spanish;
			case "pt":	return R.drawable.flag_portuguese;
			case "pl":	return R.drawable.flag_polish;
			case "ca":	return R.drawable.flag_catalan;
			case "ar":	return R.drawable.flag_arab;
			case "in":	return R.drawable.flag_indonesian;
			case "ko":	return R.drawable.flag_south_korean;
			case "en":
			default:	return R.drawable.flag_english_uk;
		}
	}
}
