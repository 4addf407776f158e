/*
 * Checks the launcher shortcut flow. The single CREATE_SHORTCUT activity must return a shortcut
 * named and iconed for recording. Launching the intent it returns then starts a recording in the
 * folder preference, and launching it again stops that recording. Host supplies the bound service
 * and a 2 s sine as microphone input.
 */
package dje073.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.modernrecforge.Host;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityShortcutTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void placedShortcutStartsThenStopsARecordingInTheFolder() throws Exception {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			// The launcher asks the app's CREATE_SHORTCUT activity for its shortcut
			Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
			List<ResolveInfo> found = host.app.getPackageManager().queryIntentActivities(create, 0);
			assertEquals(1, found.size());
			// The class name comes from the resolve result, so the test follows the manifest's
			// entry rather than assuming the activity class.
			create.setClassName(host.app, found.get(0).activityInfo.name);
			Activity placing = Robolectric.buildActivity(ActivityShortcut.class, create).setup().get();
			// Finishing with RESULT_OK and the name, icon and intent extras is what a launcher
			// reads to place the shortcut.
			assertTrue(placing.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(placing).getResultCode());
			Intent result = shadowOf(placing).getResultIntent();
			assertEquals(host.app.getString(R.string.record), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			assertEquals(host.app.getResources().getResourceName(R.drawable.shortcut), icon.resourceName);
			Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

			// Storage set to the app's external folder while shared storage is gone: the folder chosen still takes it.
			Host.prefs().edit().putInt("pref_limit_to_sdcard_new", 2).commit();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
			host.feed.sine(2, 44100, 1);
			// new Intent(shortcut) copies the returned intent, so both launches start from the
			// same unmodified shortcut.
			Robolectric.buildActivity(ActivityShortcut.class, new Intent(shortcut)).setup();
			host.waitFor("recording from the shortcut", () -> host.service.isRecording());
			File file = new File(host.service.getRecordPath());
			assertEquals(temp.getRoot(), file.getParentFile());
			// Waiting for 1000 ms of position makes sure audio has been written before the stop.
			host.waitFor("1 s recorded", () -> host.service.getPositionMs() >= 1000);

			// The same shortcut intent toggles: launched while recording, it ends the task.
			Robolectric.buildActivity(ActivityShortcut.class, new Intent(shortcut)).setup();
			host.waitFor("the recording to end", host::serviceIdle);
			// One second of 16-bit mono at 44100 Hz is 88200 bytes, so the file must hold more
			// than that.
			assertTrue(file.length() > 44100 * 2);
		} finally {
			host.close();
		}
	}
}
