package dje073.android.modernrecforge.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.modernrecforge.Host;
import android.view.View;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dje073.android.modernrecforge.widget.WidgetAudio1x1;
import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void withoutTheMainScreenTheNotificationsRecordWritesAFileWithTheCurrentPreferences() throws Exception {
		Host.prefs().edit().putInt("pref_encoding", 2).commit();
		Host host = Host.start(temp.getRoot().getPath(), true, false);
		try {
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
			View widget = widgets.getViewFor(widgets.createWidget(WidgetAudio1x1.class, R.layout.widgetlayout1x1));
			host.feed.sine(1, 44100, 1);
			assertTrue(widget.findViewById(R.id.play).performClick());
			host.waitFor("recording from the widget", host.service::isRecording);
			File first = new File(host.service.getRecordPath());
			host.tapNotificationAction(R.string.stop);
			host.waitFor("the recording to end", host::serviceIdle);

			// File names carry the time to the second.
			host.pass(1100);
			host.feed.sine(1, 44100, 1);
			host.tapNotificationAction(R.string.record);
			host.waitFor("recording from the notification", host.service::isRecording);
			host.waitFor("500 ms recorded", () -> host.service.getPositionMs() >= 500);
			host.tapNotificationAction(R.string.stop);
			host.waitFor("the recording to end", host::serviceIdle);
			File second = new File(host.service.getRecordPath());
			assertEquals(temp.getRoot(), second.getParentFile());
			assertTrue(second.getName(), second.getName().endsWith(".mp3") && !second.equals(first));
			assertTrue(second.length() > 1000);
		} finally {
			host.close();
		}
	}
}
