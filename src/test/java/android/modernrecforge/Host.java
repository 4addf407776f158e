/*
 * Joins a real AudioService to ActivityMain under Robolectric, feeding fake microphone input and
 * routing started-service intents by hand. start sets permissions, the folder preference and the
 * AudioRecord source, creates the service and registers its binder, then sets up the activity.
 * idle, waitFor and pass then pump queued intents and the main looper, while serviceIdle and
 * notificationAction inspect the service. Each test uses one instance, and close must run so the
 * static AudioRecord source is cleared for the next test.
 */
package android.modernrecforge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;

import dje073.android.modernrecforge.service.AudioService;

/// Test host: ActivityMain started from the launcher with the real AudioService bound to it, as Android joins them.
/// The service is built once, its binder is what bindService hands over, and every startService intent (the
/// activity's, a PendingIntent's, a widget's) reaches that same instance's onStartCommand whenever the host idles.
/// Use: `Host host = Host.start(folder);` → press views in `host.activity`, then `host.waitFor("what", () -> cond)`;
/// `host.idle()` runs the main looper once; `host.pass(ms)` lets real time pass while idling; `host.close()` in a finally
/// (stops a running task, ends screen and service).
/// Audio input: `host.feed.sine(seconds, rate, channels)` / `host.feed.add(pcm)`; every AudioRecord reads that queue.
public final class Host {
	public final ApplicationAudio app;
	public final AudioService service;
	public final ActivityController<ActivityMain> screen;
	public final ActivityMain activity;
	public final Feed feed;
	/**
	 * Counts onStartCommand calls so each delivered intent gets a rising start id, beginning at 1.
	 */
	private int startId;

	private Host(AudioService service, ActivityController<ActivityMain> screen, Feed feed) {
		this.app = (ApplicationAudio) RuntimeEnvironment.getApplication();
		this.service = service;
		this.screen = screen;
		// Without a screen the activity stays null, so tests that press views must start with one.
		this.activity = screen != null ? screen.get() : null;
		this.feed = feed;
	}

	/// RECORD_AUDIO granted, the recording folder preference ("folder") set to folder (when not null), the service
	/// created and registered for binding, then the launcher's ActivityMain set up (created, started, resumed, bound).
	public static Host start(String folder) {
		return start(folder, true);
	}

	/// As start(folder), with RECORD_AUDIO granted or denied.
	public static Host start(String folder, boolean recordAudio) {
		return start(folder, recordAudio, true);
	}

	/// As start(folder, recordAudio); with screen false the main screen is never opened (activity is null), as when
	/// only a widget, the shortcut or an alarm starts the service.
	public static Host start(String folder, boolean recordAudio, boolean screen) {
		Context app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		if (recordAudio)
			shadowApp.grantPermissions(Manifest.permission.RECORD_AUDIO);
		else
			shadowApp.denyPermissions(Manifest.permission.RECORD_AUDIO);
		if (folder != null)
			prefs().edit().putString("folder", folder).commit();
		Feed feed = new Feed();
		// The source is static on ShadowAudioRecord, so it is set before the service can create
		// any AudioRecord and cleared again in close.
		ShadowAudioRecord.setSource(feed);
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		// Registering this instance's own binder makes the activity's bindService reach the same
		// service object that receives the start intents, so both paths share one state.
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.onBind(new Intent(app, AudioService.class)));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Host host = new Host(service, screen ? Robolectric.buildActivity(ActivityMain.class, launch).setup() : null, feed);
		// The first idle delivers any startService intents from the activity's setup and runs its
		// posted work before the test acts.
		host.idle();
		return host;
	}

	/// The app's default preferences (the ones ApplicationAudio, RecordingServiceIntent and the fragments read).
	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/// Hands every pending startService intent for AudioService to the service (others are dropped), then runs what is
	/// due on the main looper.
	public void idle() {
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// getNextStartedService removes each intent it returns, so the loop drains the queue;
		// intents with no component or for another class are consumed and ignored.
		while ((intent = shadowApp.getNextStartedService()) != null) {
			if (intent.getComponent() != null && AudioService.class.getName().equals(intent.getComponent().getClassName()))
				service.onStartCommand(intent, 0, ++startId);
		}
		// Intents are delivered before the looper runs, so work the service posts from
		// onStartCommand runs in this same idle; intents started during the idle wait for the next
		// call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/// Idles the main looper until the condition holds (checked on the main thread), failing after timeoutMs. The main
	/// looper's clock follows the real time waited, so delayed posts (the panel's 100 ms poll, …) run as on a device.
	public void waitFor(String what, long timeoutMs, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (true) {
				idle();
				// The condition is checked right after idling, so one that already holds returns
				// without sleeping.
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out waiting for: " + what);
				Thread.sleep(20);
				// Sleeping 20 ms of wall time and then advancing the looper clock by 20 ms keeps
				// the two clocks roughly in step, while the service's worker threads get real time
				// to progress.
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			}
		} catch (Exception e) {
			// fail throws an AssertionError, which is not an Exception, so a timeout passes
			// through unwrapped; only exceptions from the condition or an interrupted sleep are
			// wrapped with the description.
			throw new AssertionError(what, e);
		}
	}

	/// waitFor with a 20 s limit.
	public void waitFor(String what, Callable<Boolean> condition) {
		waitFor(what, 20000, condition);
	}

	/// Lets ms of real time pass while idling as waitFor does.
	public void pass(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The limit is ms plus 20 s so the wait never times out before its own deadline;
		// pass(500), for example, waits with a 20500 ms limit.
		waitFor(ms + " ms to pass", ms + 20000, () -> System.currentTimeMillis() >= end);
	}

	/// True when the service runs no task and its FinalizeTask (drain, tags, scan, loading the result) has ended.
	public boolean serviceIdle() {
		// The finalize thread is checked along with the task flags, so a result still being
		// finalized does not count as idle.
		return !service.isRecording() && !service.isPlaying() && !service.isPreviewing() && !service.isConverting()
				&& !service.isEditing() && !finalizing();
	}

	private boolean finalizing() {
		try {
			// The private field is read by name, so renaming "finalizeThread" turns every call
			// into an AssertionError.
			java.lang.reflect.Field field = AudioService.class.getDeclaredField("finalizeThread");
			field.setAccessible(true);
			Thread thread = (Thread) field.get(service);
			// A null field and a thread that has already ended both count as not finalizing.
			return thread != null && thread.isAlive();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/// The action with that title on the service's notification (foreground or idle, id 25017), or null.
	public Notification.Action notificationAction(int title) {
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(25017);
		if (notification != null && notification.actions != null)
			for (Notification.Action action : notification.actions)
				if (app.getString(title).contentEquals(action.title))
					return action;
		return null;
	}

	/// Waits until the service's notification offers the action with that title, then sends it, as a tap on it does.
	public void tapNotificationAction(int title) throws PendingIntent.CanceledException {
		waitFor("the notification's action " + app.getString(title), () -> notificationAction(title) != null);
		// When the PendingIntent starts AudioService, the intent waits in the started-services
		// queue until the next idle hands it to the service.
		notificationAction(title).actionIntent.send();
	}

	/// Stops a running task and waits for it to end, then stops the screen and destroys the service.
	public void close() {
		try {
			// stop is called only while a task or finalization runs, and close then allows up to
			// 60 s for it to end.
			if (!serviceIdle())
				service.stop();
			waitFor("the service to end its task", 60000, this::serviceIdle);
			if (screen != null)
				screen.pause().stop().destroy();
			idle();
			service.onDestroy();
		} finally {
			// In finally so a failed wait or teardown still leaves no source for the next test's
			// AudioRecord.
			ShadowAudioRecord.clearSource();
		}
	}

	/// The audio every AudioRecord reads: 16-bit little-endian PCM queued by the test. A read takes what is queued
	/// (up to the size asked); with nothing queued it waits 10 ms and returns 0, as a blocking read that got nothing yet.
	public static final class Feed implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * queued grows as needed; size counts the bytes written and read counts those handed out,
		 * with read ≤ size ≤ queued.length.
		 */
		private byte[] queued = new byte[0];
		private int size;
		private int read;

		/// Queues the samples (interleaved when stereo).
		public synchronized void add(short[] samples) {
			if (size + samples.length * 2 > queued.length)
				queued = java.util.Arrays.copyOf(queued, Math.max(queued.length * 2, size + samples.length * 2));
			for (short sample : samples) {
				// Low byte first, then high byte: the sample 0x1234 is stored as 0x34 followed by
				// 0x12.
				queued[size++] = (byte) sample;
				queued[size++] = (byte) (sample >> 8);
			}
		}

		/// Queues a half-scale 440 Hz sine of the given length at rate Hz, channels 1 or 2.
		public void sine(double seconds, int rate, int channels) {
			// Two seconds at 44100 Hz mono, for example, give 88200 frames, 88200 samples and
			// 176400 queued bytes.
			int frames = (int) Math.round(seconds * rate);
			short[] samples = new short[frames * channels];
			for (int i = 0; i < frames; i++)
				for (int c = 0; c < channels; c++)
					samples[i * channels + c] = (short) (16384 * Math.sin(2 * Math.PI * 440 * i / rate));
			add(samples);
		}

		/// Bytes queued so far.
		public synchronized long total() {
			return size;
		}

		/// A copy of every byte queued so far.
		public synchronized byte[] bytes() {
			// Copies only the written bytes, not the spare capacity.
			return java.util.Arrays.copyOf(queued, size);
		}

		/// Bytes not read yet.
		public synchronized int pending() {
			return size - read;
		}

		@Override
		public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
			// The lock covers only the copy, and the sleep happens outside it, so add can queue
			// data while a reader waits.
			synchronized (this) {
				// isBlocking is ignored, so a read returns at most what is queued: with 1000 bytes
				// queued and 4096 asked for, it returns 1000.
				int count = Math.min(sizeInBytes, size - read);
				if (count > 0) {
					System.arraycopy(queued, read, audioData, offsetInBytes, count);
					read += count;
					return count;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// The 10 ms pause before returning 0 keeps a reading loop from spinning while the
			// queue is empty.
			return 0;
		}
	}
}
