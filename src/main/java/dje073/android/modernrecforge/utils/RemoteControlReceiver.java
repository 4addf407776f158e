/*
 * Turns a media-button broadcast into a start command for AudioService. Only key-down events are
 * used, and what each key does depends on the pref_media_button mode. STOP always stops. PAUSE
 * pauses or stops. PLAY, PLAY_PAUSE and the headset hook send the general action, with an extra
 * telling the service whether a busy task should stop. Mode 3 ignores every key but STOP.
 */
package dje073.android.modernrecforge.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import app.recorder.RecorderUtils;
import dje073.android.modernrecforge.RecordingServiceIntent;
import dje073.android.modernrecforge.service.AudioService;

/**
 * Media-button receiver of AudioService's media session. It gets the buttons when the session
 * does not, and forwards them to AudioService as the session would act on them, by the media
 * button preference (1 toggles record/pause, 2 toggles record/stop, 3 disabled).
 */
public class RemoteControlReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;
		KeyEvent keyEvent=intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// A single press delivers both a down and an up event. Acting only on the down event keeps
		// one press from sending two commands.
		if(keyEvent==null || keyEvent.getAction()!=KeyEvent.ACTION_DOWN)
			return;
		// When the preference is unset, the mode is 3, so nothing but STOP acts until the user
		// picks a mode.
		int mode=RecorderUtils.getIntPref(context, "pref_media_button", 3);
		switch(keyEvent.getKeyCode())
		{
			// Sent regardless of the mode, so STOP works even in mode 3.
			case KeyEvent.KEYCODE_MEDIA_STOP:
				context.startService(new Intent(context, AudioService.class).setAction("dje073.android.modernrecforge.service.ACTION_STOP"));
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				// Pauses (mode 1) or stops (mode 2) a running task
				if(mode!=3)
					context.startService(new Intent(context, AudioService.class).setAction((mode==1) ? "dje073.android.modernrecforge.service.ACTION_PAUSE" : "dje073.android.modernrecforge.service.ACTION_STOP"));
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_HEADSETHOOK:
				// Idle: records. Busy: pauses/resumes (mode 1) or stops (mode 2).
				if(mode!=3)
				{
					Intent serviceIntent=RecordingServiceIntent.create(context);
					serviceIntent.setAction("dje073.android.modernrecforge.service.ACTION");
					serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", mode==2);
					// Started as a foreground service because this action may begin a recording.
					// The PAUSE and STOP paths only act on a task that is already running, and use
					// a plain startService.
					ContextCompat.startForegroundService(context, serviceIntent);
				}
				break;
			default:
				break;
		}
	}
}
