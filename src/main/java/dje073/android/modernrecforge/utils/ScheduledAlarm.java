/*
 * Pairs a row in the alarm database with an exact AlarmManager wake-up alarm that broadcasts to
 * the nested Receiver. schedule stores the row first, and only sets an alarm once the database has
 * returned a valid id. cancel removes both the alarm and the row. When the alarm fires, Receiver
 * starts the recording in AudioService. For a repeating schedule, Receiver then replaces the fired
 * entry with a new one one interval later, which gets its own id and alarm.
 */
package dje073.android.modernrecforge.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.Date;

import app.recorder.AlarmDatabase;
import dje073.android.modernrecforge.RecordingServiceIntent;

/**
 * A scheduled recording: a row of the alarm database and its AlarmManager alarm. When the alarm
 * goes off, Receiver starts a recording of the scheduled length in AudioService.
 */
public class ScheduledAlarm
{
	/**
	 * Database id, also the alarm's request code; -1 until stored
	 */
	public long id;
	/**
	 * Start time (ms since the epoch)
	 */
	public long time;
	/**
	 * Recording length (ms)
	 */
	public long length;
	/**
	 * Repeat interval (ms), 0 for none
	 */
	public long repeat;

	public ScheduledAlarm(long id, long start, long end, long repeat)
	{
		this.id=id;
		this.time=start;
		// The constructor takes an end time, not a length. For example, start 1000 and end 61000
		// give length 60000.
		this.length=end-start;
		this.repeat=repeat;
	}

	/**
	 * Stores the alarm, which gives it its id, and sets it. The id stays -1 when its start has
	 * already passed or it could not be stored (e.g. another alarm has the same start time), and
	 * nothing is set.
	 */
	public void schedule(Context context)
	{
		// Expired, by the rule ExpandableRecordingScheduler drops old alarms with
		if(time<new Date().getTime())
			return;
		AlarmDatabase db=new AlarmDatabase(context);
		db.open();
		id=db.insertAlarm(this);
		db.close();
		// The id becomes the PendingIntent's request code, so an alarm is only set for an id the
		// database actually returned.
		if(id==-1)
			return;
		AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A repeating schedule is set again for its next time by Receiver
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, getPendingIntent(context));
	}

	/**
	 * Cancels the alarm and removes it from the database.
	 */
	public void cancel(Context context)
	{
		AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context));
		AlarmDatabase db=new AlarmDatabase(context);
		db.open();
		db.deleteAlarm(this);
		db.close();
	}

	private PendingIntent getPendingIntent(Context context)
	{
		Intent intent=new Intent(context, Receiver.class);
		intent.putExtra("id", id);
		intent.putExtra("time", time);
		intent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", length);
		intent.putExtra("repeat", repeat);
		// The long id is cast to int for the request code. cancel matches the alarm by rebuilding
		// the same component and request code; extras take no part in that match.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
		// alarm's values.
		return PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The alarm receiver: starts a new recording of the scheduled length, named and set up from
	 * the preferences at that moment.
	 */
	public static class Receiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The length is passed on as received. When the extra is missing, -1 is forwarded.
			Intent serviceIntent=RecordingServiceIntent.create(context);
			serviceIntent.setAction("dje073.android.modernrecforge.service.ACTION");
			serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", true);
			serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME",
					intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1L));
			ContextCompat.startForegroundService(context, serviceIntent);
			// A repeating schedule moves to its next time: its row is replaced and its alarm set again
			long repeat=intent.getLongExtra("repeat", 0L);
			if(repeat>0)
			{
				long time=intent.getLongExtra("time", 0L);
				long length=intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", 0L);
				// Deletes the fired entry's row, using the id carried in the broadcast, and
				// cancels its alarm, which has already gone off.
				new ScheduledAlarm(intent.getLongExtra("id", -1L), time, time+length, repeat).cancel(context);
				// Worked example: time T, length 1800000, repeat 86400000. The new entry starts at
				// T+86400000 and ends at T+86400000+1800000. If that start has already passed,
				// schedule returns early, and no further alarm is set from this entry.
				new ScheduledAlarm(-1, time+repeat, time+repeat+length, repeat).schedule(context);
			}
		}
	}
}
