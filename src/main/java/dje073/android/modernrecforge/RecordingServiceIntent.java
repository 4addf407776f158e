/*
 * Copies recording settings from the default shared preferences into an explicit AudioService
 * intent, one extra per key, each with a default used when the key is unset. The one-argument
 * create builds a path from the folder preference and a generated name, then defers to the other.
 * Extras are copies, so later preference changes don't reach an intent already built.
 */
package dje073.android.modernrecforge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.recorder.RecorderUtils;
import dje073.android.modernrecforge.service.AudioService;
import dje073.android.modernrecforgepro.R;

/**
 * Builds the record intent for AudioService from the preferences, with the extras
 * AudioService.buildRecordIntent puts in it.
 */
public final class RecordingServiceIntent
{
	/**
	 * Record intent for the given file (full path). The caller sets the action.
	 */
	public static Intent create(Context context, String fileName)
	{
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
		Intent intent=new Intent(context, AudioService.class);
		// Each typed getter must match how its key was stored; getInt on a key saved as another
		// type throws ClassCastException.
		intent.putExtra("pref_notif", prefs.getBoolean("pref_notif", true));
		intent.putExtra("pref_media_button", prefs.getInt("pref_media_button", 3));
		intent.putExtra("pref_metadata", prefs.getBoolean("pref_metadata", true));
		intent.putExtra("pref_metadata_artist", prefs.getString("pref_metadata_artist", context.getString(R.string.metadata_artist)));
		intent.putExtra("pref_metadata_album", prefs.getString("pref_metadata_album", context.getString(R.string.metadata_album)));
		intent.putExtra("pref_metadata_comment", prefs.getString("pref_metadata_comment", context.getString(R.string.metadata_comment)));
		// The default cover is artwork.jpg in the app's cache directory; the path is passed
		// whether or not the file exists.
		intent.putExtra("pref_metadata_cover", prefs.getString("pref_metadata_cover", context.getCacheDir()+"/artwork.jpg"));
		intent.putExtra("audiooutvalue", prefs.getBoolean("audiooutvalue", false));
		// lastfile is the target path from the caller, not a preference.
		intent.putExtra("lastfile", fileName);
		intent.putExtra("backingtrackFile", prefs.getString("backingtrackFile", ""));
		intent.putExtra("pref_frequency", prefs.getInt("pref_frequency", 44100));
		intent.putExtra("pref_force_hardware_frequency_compat", prefs.getBoolean("pref_force_hardware_frequency_compat", true));
		intent.putExtra("pref_bitrate", prefs.getInt("pref_bitrate", 128));
		intent.putExtra("pref_quality", prefs.getInt("pref_quality", 7));
		intent.putExtra("pref_format", prefs.getInt("pref_format", 2));
		intent.putExtra("pref_recording_name_format", prefs.getInt("pref_recording_name_format", 0));
		intent.putExtra("pref_conf", prefs.getInt("pref_conf", 1));
		intent.putExtra("pref_source", prefs.getInt("pref_source", 1));
		// Fixed to false here, whatever the preferences hold.
		intent.putExtra("recordatend", false);
		intent.putExtra("gainvalue", prefs.getFloat("gainvalue", 0.0F));
		intent.putExtra("skipsilencevalue", prefs.getBoolean("skipsilencevalue", false));
		intent.putExtra("skipsilencethresholdvalue", prefs.getInt("skipsilencethresholdvalue", -15));
		intent.putExtra("skipsilencebeforevalue", prefs.getInt("skipsilencebeforevalue", 2));
		intent.putExtra("skipsilenceaftervalue", prefs.getInt("skipsilenceaftervalue", 2));
		intent.putExtra("recordingtimelimitvalue", prefs.getLong("recordingtimelimitvalue", 0L));
		intent.putExtra("effectsns", prefs.getBoolean("effectsns", false));
		intent.putExtra("effectsaec", prefs.getBoolean("effectsaec", false));
		intent.putExtra("effectsagc", prefs.getBoolean("effectsagc", false));
		// With auto-convert off, the seven convert extras are left out rather than written with
		// defaults.
		if(prefs.getBoolean("pref_auto_convert", false))
		{
			// Literal true, since the branch has already read the preference as true.
			intent.putExtra("pref_auto_convert", true);
			intent.putExtra("pref_convert_codec", prefs.getInt("pref_convert_codec", 2));
			intent.putExtra("pref_convert_frequence", prefs.getInt("pref_convert_frequence", 44100));
			intent.putExtra("pref_convert_configuration", prefs.getInt("pref_convert_configuration", 1));
			intent.putExtra("pref_convert_bitrate", prefs.getInt("pref_convert_bitrate", 128));
			intent.putExtra("pref_convert_quality", prefs.getInt("pref_convert_quality", 7));
			intent.putExtra("pref_convert_delete", prefs.getBoolean("pref_convert_delete", false));
		}
		return intent;
	}

	/**
	 * Record intent for a new recording: a name built from the preferences, in the folder
	 * preference, as ActivityShortcut builds it.
	 */
	public static Intent create(Context context)
	{
		// Preferences are read here for the path and again by the other overload for the extras,
		// from the same default store.
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
		// Example: folder Music/Rec and a generated name rec1.wav give Music/Rec/rec1.wav; the
		// folder falls back to RecorderUtils.getDefaultFolder when unset.
		return create(context, prefs.getString("folder", RecorderUtils.getDefaultFolder(context))+"/"
				+RecorderUtils.buildRecordingName(context, prefs.getInt("pref_recording_name_format", 0), prefs.getInt("pref_encoding", 1)));
	}
}
