package dje073.android.modernrecforge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.modernrecforge.ActivityMain;
import android.modernrecforge.Host;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.recorder.AlarmDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import dje073.android.modernrecforge.utils.ScheduledAlarm;
import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
public class ExpandableRecordingSchedulerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void schedulesAreListedInTimeOrderStoredAndRegisteredAndExpiredOnesDroppedOnRecreate() {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			ExpandableRecordingScheduler scheduler = host.activity.findViewById(R.id.ui_scheduler);
			assertTrue(scheduler.getChildAt(0).performClick());
			long ten = add(host, host.activity, day(1, 10, 0), 10, 30, 0);
			long nine = add(host, host.activity, day(1, 9, 0), 9, 15, 0);
			add(host, host.activity, day(-1, 12, 0), 12, 5, 0); // a start already passed is refused
			add(host, host.activity, day(1, 9, 0), 9, 45, 0); // a start already taken is refused
			assertTimes(host, host.activity, nine, ten);

			// A stored schedule whose start passed since is dropped when the scheduler is built again.
			AlarmDatabase db = new AlarmDatabase(host.app);
			db.open();
			db.insertAlarm(new ScheduledAlarm(-1, day(-1, 8, 0).getTimeInMillis(), day(-1, 8, 5).getTimeInMillis(), 0));
			db.close();
			host.screen.recreate();
			host.idle();
			ActivityMain recreated = host.screen.get();
			assertEquals(View.VISIBLE, ((ExpandableRecordingScheduler) recreated.findViewById(R.id.ui_scheduler)).getChildAt(1).getVisibility());
			assertTimes(host, recreated, nine, ten);
		} finally {
			host.close();
		}
	}

	@Test
	public void firedAlarmRecordsForTheScheduledLengthAndARepeatIsSetAgain() {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			long start = add(host, host.activity, day(1, 9, 0), 9, 1, 8);
			assertTimes(host, host.activity, start);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			host.waitFor("the scheduled recording", () -> host.service.isRecording());
			File file = new File(host.service.getRecordPath());
			host.waitFor("the scheduled recording to stop by itself", 60000, () -> {
				if (host.feed.pending() == 0)
					host.feed.sine(0.5, 44100, 1);
				return host.serviceIdle();
			});
			double seconds = (file.length() - 44) / (44100 * 2.0);
			assertTrue("recorded " + seconds + " s", seconds >= 60 && seconds < 63);
			assertTimesStored(host, start + 86400000L);
		} finally {
			host.close();
		}
	}

	/// Adds a schedule through the scheduler's add button and ScheduleDialog; returns its start time.
	private static long add(Host host, ActivityMain activity, Calendar start, int endHour, int endMinute, int repeat) {
		assertTrue(activity.findViewById(R.id.ui_scheduler).findViewById(R.id.btnAdd).performClick());
		host.idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(activity.getString(R.string.scheduler))).getDialog();
		((DatePicker) dialog.findViewById(R.id.schedule_date)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		TimePicker startPicker = dialog.findViewById(R.id.schedule_start);
		startPicker.setHour(start.get(Calendar.HOUR_OF_DAY));
		startPicker.setMinute(start.get(Calendar.MINUTE));
		TimePicker endPicker = dialog.findViewById(R.id.schedule_end);
		endPicker.setHour(endHour);
		endPicker.setMinute(endMinute);
		((Spinner) dialog.findViewById(R.id.schedule_repeat)).setSelection(repeat);
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		host.idle();
		return start.getTimeInMillis();
	}

	/// days from today at hour:minute
	private static Calendar day(int days, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/// The scheduler's list shows these start times in this order, and they are stored and their alarms set.
	private static void assertTimes(Host host, ActivityMain activity, long... times) {
		ListView list = activity.findViewById(R.id.ui_scheduler).findViewById(R.id.lstalarms);
		List<Long> listed = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			listed.add(((ScheduledAlarm) list.getAdapter().getItem(i)).time);
		assertEquals(asList(times), listed);
		assertTimesStored(host, times);
	}

	private static void assertTimesStored(Host host, long... times) {
		AlarmDatabase db = new AlarmDatabase(host.app);
		db.open();
		List<Long> stored = new ArrayList<>();
		for (Object alarm : db.getAlarms())
			stored.add(((ScheduledAlarm) alarm).time);
		db.close();
		assertEquals(asList(times), stored);
		List<Long> set = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			set.add(alarm.triggerAtTime);
		set.sort(null);
		assertEquals(asList(times), set);
	}

	private static List<Long> asList(long... times) {
		List<Long> list = new ArrayList<>();
		for (long time : times)
			list.add(time);
		return list;
	}
}
