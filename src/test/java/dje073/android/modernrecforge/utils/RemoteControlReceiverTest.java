package dje073.android.modernrecforge.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.modernrecforge.Host;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlReceiverTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void mediaButtonPausesAndResumesAndTheNotificationStops() throws Exception {
		Host.prefs().edit().putInt("pref_media_button", 1).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			host.feed.sine(3, 44100, 1);
			press(host, KeyEvent.KEYCODE_HEADSETHOOK);
			host.waitFor("recording from the media button", () -> host.service.isRecording());
			host.waitFor("recording notification", () -> host.notificationAction(R.string.pause) != null);

			press(host, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			assertTrue(host.service.isPaused());
			host.waitFor("the resume action", () -> host.notificationAction(R.string.record) != null);
			press(host, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			assertFalse(host.service.isPaused());
			assertTrue(host.service.isRecording());

			host.tapNotificationAction(R.string.stop);
			host.waitFor("the recording to end", host::serviceIdle);
		} finally {
			host.close();
		}
	}

	@Test
	public void mediaButtonStopsInModeTwoAndIsIgnoredInModeThree() throws Exception {
		Host.prefs().edit().putInt("pref_media_button", 3).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			press(host, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			host.idle();
			assertTrue(host.serviceIdle());

			Host.prefs().edit().putInt("pref_media_button", 2).commit();
			host.feed.sine(3, 44100, 1);
			press(host, KeyEvent.KEYCODE_MEDIA_PLAY);
			host.waitFor("recording from the media button", () -> host.service.isRecording());
			press(host, KeyEvent.KEYCODE_MEDIA_PAUSE);
			host.waitFor("the recording to end", host::serviceIdle);
		} finally {
			host.close();
		}
	}

	/// A media key as Android delivers it to the app's media-button receiver: down, then up.
	private static void press(Host host, int keyCode) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
			host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(host.app.getPackageName())
					.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
		host.idle();
		host.idle();
	}
}
