package dje073.android.modernrecforge.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.modernrecforge.Host;
import android.modernrecforge.service.RemoteCallbackAdapter;
import android.view.View;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dje073.android.modernrecforge.RecordingServiceIntent;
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

	@Test
	public void aListenerThatFailsMidBroadcastLeavesTheLaterEventsReachingTheOthers() throws Exception {
		Host host = Host.start(temp.getRoot().getPath(), true, false);
		AtomicInteger finished = new AtomicInteger();
		RemoteCallbackAdapter.AudioCallback counter = (RemoteCallbackAdapter.AudioCallback) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { RemoteCallbackAdapter.AudioCallback.class }, (proxy, method, args) -> {
					if (method.getName().equals("onFinalized"))
						finished.incrementAndGet();
					return null;
				});
		try {
			// A client whose process dies while the recording's start is broadcast, and one that goes on listening.
			host.service.callbacks.register(new RemoteCallbackAdapter(counter) {
				@Override
				public void onRecordingChanged() {
					throw new IllegalStateException("the client's process is gone");
				}
			});
			host.service.callbacks.register(new RemoteCallbackAdapter(counter));
			host.app.startService(RecordingServiceIntent.create(host.app, new File(temp.getRoot(), "a.wav").getPath())
					.setAction("dje073.android.modernrecforge.service.ACTION"));
			host.waitFor("recording", host.service::isRecording);
			host.service.stop();
			host.waitFor("the recording to end", host::serviceIdle);
			// The end of the task reaches both.
			host.waitFor("the end broadcast", () -> finished.get() == 2);
		} finally {
			host.close();
		}
	}

	@Test
	public void aCrashIsReportedAsAnAbortThenHandedOnToTheDefaultHandler() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> handedOn = new AtomicReference<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
		Host host = Host.start(temp.getRoot().getPath(), true, false);
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("crash");
			});
			crashing.start();
			crashing.join();
			assertEquals("crash", host.service.getErrorMessage());
			assertEquals("crash", handedOn.get().getMessage());
		} finally {
			host.close();
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
