package dje073.android.modernrecforge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import app.recorder.RecorderUtils;
import dje073.android.modernrecforgepro.R;

/**
 * Activity to deal audio recording shortcut
 */
public class ActivityShortcut extends Activity
{
	/**
	 * Handles call to activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The action string checked below is the one given to the shortcut intent further down.
		// Any other action, or none, is treated as a launcher request to place a shortcut.
		super.onCreate(savedInstanceState);
		// Retrieve action
		String action=getIntent().getAction();
		// Check if launched from the shortcut
		if(action!=null && action.equalsIgnoreCase("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION"))
		{
			String folder=RecorderUtils.getStringPref(ActivityShortcut.this, "folder",	RecorderUtils.getDefaultFolder(ActivityShortcut.this));
            String fileName;
            // Unset preferences fall back to name format 0 and encoding 1.
            fileName=RecorderUtils.buildRecordingName(ActivityShortcut.this, RecorderUtils.getIntPref(ActivityShortcut.this, "pref_recording_name_format", 0), RecorderUtils.getIntPref(ActivityShortcut.this, "pref_encoding", 1));
			// Folder and name are joined with "/", so the folder preference is expected without a
			// trailing slash.
			String fullFileName=folder+"/"+fileName;
			// Save as last file
			PreferenceManager.getDefaultSharedPreferences(ActivityShortcut.this).edit().putString("lastfile",fullFileName).apply();
			Intent serviceIntent=RecordingServiceIntent.create(this, fullFileName);
			serviceIntent.setAction("dje073.android.modernrecforge.service.ACTION");
        	serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", true);
        	// Starting with Android O the service has to be started as a foreground service
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        		ContextCompat.startForegroundService(this,serviceIntent);
        	else	
        		startService(serviceIntent);
        	// Finish activity
        	finish();
		}
		else
		{
			// Handles calls from launcher to place shortcut.
			Intent shortcutIntent=new Intent(getApplicationContext(),ActivityShortcut.class);
			// This must match the action tested at the top of onCreate. Otherwise, tapping the
			// placed shortcut would return another shortcut instead of starting a recording.
			shortcutIntent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
			Intent intent=new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.record));
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
					Intent.ShortcutIconResource.fromContext(this, R.drawable.shortcut));
			// The launcher builds the shortcut from this result: target intent, label and icon.
			setResult(RESULT_OK, intent);
			// Finish activity
			finish();
		}
	}
}
