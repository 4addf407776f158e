/*
 * Drives the main screen's transport panel and context toolbar the way a user would, then checks
 * what the bound service reports and what files appear on disk. Host supplies the activity, the
 * service, the app and a feed of PCM that the recorder reads, so waits on getPositionMs track
 * audio consumed rather than wall time. Most tests press or pick a menu item, wait for a service
 * state, feed audio, then call stop. stop checks that the position equals what was fed and returns
 * the loaded file. wavHeader and wavData then parse the RIFF file so its data can be compared byte
 * for byte with feed.bytes(). Prefs committed before Host.start choose encoding, rate and
 * channels.
 */
package android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import dje073.android.modernrecforgepro.R;
import app.recorder.RecorderUtils;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/// Record, preview and play from the main screen's panel (FragmentMiniControlWav) through the bound AudioService, with
/// the AudioRecord fed by the test: time is audio time.
@RunWith(RobolectricTestRunner.class)
public class ActivityMainRecordTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void recordThenStopWritesTheWavAndItsWaveformFileWithStartAndStopMarkers() throws Exception {
		// The argument is the folder recordings are written to; the unwritable-folder test passes
		// a path below a plain file instead.
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			// 21 s whose level steps every 442 samples (a waveform chunk): more peaks than the waveform file maps at first.
			press(host, R.id.button_play);
			host.waitFor("recording", () -> host.service.isRecording());
			// This is 21 s at 44100 samples per second. Sample i has level ((i / 442) % 100 + 1) *
			// 256, so samples 0..441 are 256 and samples 442..883 are 512, and the high byte steps
			// 1, 2, ... 100 once per 442 samples.
			short[] steps = new short[21 * 44100];
			for (int i = 0; i < steps.length; i++)
				steps[i] = (short) ((i / 442 % 100 + 1) * 256);
			// The first 1000 samples come in reads of 100, shorter than a chunk; the rest at once.
			for (int at = 0; at < 1000; at += 100) {
				host.feed.add(Arrays.copyOfRange(steps, at, at + 100));
				// Waiting for the feed to drain after each piece makes the recorder see ten
				// separate 100-sample reads rather than one merged read.
				host.waitFor("a short read", () -> host.feed.pending() == 0);
			}
			host.feed.add(Arrays.copyOfRange(steps, 1000, steps.length));
			host.waitFor("21 s recorded", () -> host.service.getPositionMs() >= 21000);
			File wav = stop(host, 21000);
			assertTrue(wav.getName().endsWith(".wav"));
			ByteBuffer header = wavHeader(wav, 1, 44100);
			// feed.bytes() holds everything fed, so an exact match means the data chunk carries
			// every sample and nothing more.
			assertArrayEquals(host.feed.bytes(), wavData(wav, header));
			assertTrue(new File(wav + ".recforge2").isFile());
			// The loaded file's markers, read back from its .recforge2 file: start (1.0) at 0, stop (0.0) at the end.
			List<Sentence> markers = host.service.getMarkersInRange(0, Long.MAX_VALUE);
			assertEquals(2, markers.size());
			assertEquals(0, markers.get(0).getStartTime());
			assertEquals(1.0, markers.get(0).getRate(), 0);
			assertEquals(21000, markers.get(1).getStartTime());
			assertEquals(0.0, markers.get(1).getRate(), 0);
			// A peak (the level's high byte) a whole chunk, in order after the header.
			ByteBuffer waveform = ByteBuffer.wrap(Files.readAllBytes(new File(wav + ".recforge2").toPath()));
			// The chunk count is 21 s * 88200 bytes per second (mono 16-bit) over 884 bytes per
			// 442-sample chunk: 1852200 / 884 = 2095 in integer division. It is read as a
			// big-endian long at byte 4, and the peaks follow one byte each from byte 12.
			assertEquals(21 * 88200 / 884, waveform.getLong(4));
			for (int chunk = 0; chunk < 21 * 88200 / 884; chunk++)
				assertEquals(chunk % 100 + 1, waveform.get(12 + chunk));
		} finally {
			host.close();
		}
	}

	@Test
	public void mp3AndFlacRecordingsLoadPlayToTheirEndAndConvertToWavsOfTheirDuration() throws Exception {
		Host.prefs().edit().putBoolean("pref_force_hardware_frequency_compat", false).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		AtomicInteger played = new AtomicInteger();
		// Adds up every byte handed to any shadow AudioTrack; it is reset to 0 before each play.
		ShadowAudioTrack.OnAudioDataWrittenListener track = (audioTrack, data, format) -> played.addAndGet(data.length);
		ShadowAudioTrack.addAudioDataListener(track);
		try {
			// The MP3 is 3 s of 44.1 kHz mono, a length whose last frames mpglib still holds when the file is read to its
			// end; the FLAC 2 s of 48 kHz stereo.
			for (int encoding : new int[] {2, 5}) {
				int seconds = encoding == 2 ? 3 : 2;
				int rate = encoding == 2 ? 44100 : 48000;
				int channels = encoding == 2 ? 1 : 2;
				Host.prefs().edit().putInt("pref_encoding", encoding).putInt("pref_frequency", rate).putInt("pref_conf", channels).commit();
				// The panel's button records while no file is loaded; with one loaded (the WAV), the context toolbar's item.
				if (encoding == 2)
					press(host, R.id.button_play);
				else
					menu(host, R.id.menuRecordStart);
				host.waitFor("recording", () -> host.service.isRecording());
				host.feed.sine(seconds, rate, channels);
				host.waitFor(seconds + " s recorded", () -> host.service.getPositionMs() >= seconds * 1000);
				File file = stop(host, seconds * 1000);
				assertTrue(file.getName().endsWith(encoding == 2 ? ".mp3" : ".flac"));
				if (encoding == 2)
					assertEquals(seconds, mp3Seconds(Files.readAllBytes(file.toPath()), rate, channels), 0.1);
				assertTrue(new File(file + ".recforge2").isFile());
				// The expected text is built as 00:00:0 plus seconds, which matches only
				// single-digit durations such as the 3 and 2 used here.
				host.waitFor("the duration shown", () -> text(host, R.id.status_text).equals("00:00:00 / 00:00:0" + seconds));
				long ms = host.service.getDurationMs();
				// Bytes per millisecond of 16-bit PCM: 44100 * 1 * 2 / 1000 = 88.2 for the mono
				// MP3, and 48000 * 2 * 2 / 1000 = 192 for the stereo FLAC.
				double bytesPerMs = rate * channels * 2 / 1000.0;
				// A started track's first write is its zero-filled buffer of the minimum size, so
				// that size is added to the expected total.
				int zeroFill = AudioTrack.getMinBufferSize(rate, channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
						AudioFormat.ENCODING_PCM_16BIT);
				played.set(0);
				press(host, R.id.button_play);
				// Requiring played > 0 keeps an already idle service from ending the wait before
				// playback has begun.
				host.waitFor("the end of play", () -> played.get() > 0 && host.serviceIdle());
				// The track's zero-filled buffer, then the file's audio to its probed duration (the MP3 also has its encoder's
				// delay and padding, which its file does not mark), within one MP3 frame of 1152 samples.
				assertEquals(zeroFill + ms * bytesPerMs, played.get(), 1152 * channels * 2);
				menu(host, R.id.menuConvert);
				AlertDialog dialog = (AlertDialog) ((DialogFragment) host.activity.getSupportFragmentManager()
						.findFragmentByTag("convert")).getDialog();
				((Spinner) dialog.findViewById(R.id.format_spinner)).setSelection(RecorderUtils.findIndexOf(RecorderUtils.formatIds, 1));
				host.idle();
				File wav = new File(temp.getRoot(), ((TextView) dialog.findViewById(R.id.filename_edit)).getText().toString());
				assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
				// Conversion gets 60 s; it is done once the service is idle and has loaded the new
				// WAV as its record path.
				host.waitFor("the WAV converted and loaded", 60000, () -> host.serviceIdle() && wav.getPath().equals(host.service.getRecordPath()));
				// The tolerance is one millisecond of audio, channels * 2 * rate / 1000 bytes,
				// e.g. 2 * 2 * 48 = 192 bytes for the stereo 48 kHz file.
				assertEquals(ms * bytesPerMs, wavData(wav, wavHeader(wav, channels, rate)).length, channels * 2 * rate / 1000);
			}
		} finally {
			// The listener was registered through a static ShadowAudioTrack method, so it is
			// removed even when an assertion fails.
			ShadowAudioTrack.removeAudioDataListener(track);
			host.close();
		}
	}

	@Test
	public void aRecordingStoppedBeforeAnyAudioKeepsItsStartAndStopMarkersInOneOrder() throws Exception {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			press(host, R.id.button_play);
			host.waitFor("recording", () -> host.service.isRecording());
			// Stopping at position 0 gives the start and stop markers the same time, 0.
			stop(host, 0);
			List<Sentence> markers = host.service.getMarkersInRange(0, Long.MAX_VALUE);
			assertEquals(2, markers.size());
			// Two markers with equal times must come back in the same order on every query, which
			// the repeated call checks.
			assertEquals(markers, host.service.getMarkersInRange(0, Long.MAX_VALUE));
		} finally {
			host.close();
		}
	}

	@Test
	public void pauseHoldsThePositionAndResumeGoesOn() throws Exception {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			// The sine is fed before the press, so the recorder reads it as soon as recording
			// starts.
			host.feed.sine(1.0, 44100, 1);
			press(host, R.id.button_play);
			host.waitFor("1 s recorded", () -> host.service.getPositionMs() >= 1000);
			press(host, R.id.button_play);
			assertTrue(host.service.isPaused());
			// The meter: a half-scale sine peaks at -6 dB.
			assertEquals(20 * Math.log10(0.5), host.service.getPeakLeft(), 0.1);
			host.feed.sine(1.0, 44100, 1);
			// During the pause, 300 ms pass while the position stays at 1000 ms. The second second
			// of sine stays unread: 44100 samples * 2 bytes = 88200 bytes pending.
			host.pass(300);
			assertEquals(1000, host.service.getPositionMs());
			assertEquals(88200, host.feed.pending());
			assertTrue(text(host, R.id.status_text).startsWith(host.activity.getString(R.string.status_paused)));
			press(host, R.id.button_play);
			assertFalse(host.service.isPaused());
			host.waitFor("2 s recorded", () -> host.service.getPositionMs() >= 2000);
			File wav = stop(host, 2000);
			// The bytes fed before and after the pause must form one continuous data chunk.
			assertArrayEquals(host.feed.bytes(), wavData(wav, wavHeader(wav, 1, 44100)));
		} finally {
			host.close();
		}
	}

	@Test
	public void theContextToolbarsItemsConfirmAPreviewStartANewFileFinishRecordAndPlay() throws Exception {
		// With pref_preview set, the first press starts a preview rather than a recording, as
		// isPreviewing then shows.
		Host.prefs().edit().putBoolean("pref_preview", true).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.OnAudioDataWrittenListener track = (audioTrack, data, format) -> played.addAndGet(data.length);
		try {
			press(host, R.id.button_play);
			host.waitFor("previewing", () -> host.service.isPreviewing());
			menu(host, R.id.menuRecordResume);
			host.waitFor("recording", () -> host.service.isRecording());
			String first = host.service.getRecordPath();
			// Once the preview turns into a recording, the file lives in the chosen folder rather
			// than the cache.
			assertEquals(temp.getRoot(), new File(first).getParentFile());
			host.feed.sine(1.0, 44100, 1);
			host.waitFor("1 s recorded", () -> host.service.getPositionMs() >= 1000);
			// File names carry the time to the second.
			host.pass(1100);
			// Starting a new file must close the first one, which then exists, and go on recording
			// to a different path.
			menu(host, R.id.menuRecordNew);
			host.waitFor("a new file", () -> host.service.isRecording() && !first.equals(host.service.getRecordPath()));
			assertTrue(new File(first).isFile());
			menu(host, R.id.menuFinish);
			host.waitFor("the recording finished and loaded", host::serviceIdle);
			menu(host, R.id.menuRecordStart);
			host.waitFor("recording again", () -> host.service.isRecording());
			host.feed.sine(1.0, 44100, 1);
			host.waitFor("1 s recorded", () -> host.service.getPositionMs() >= 1000);
			menu(host, R.id.menuFinish);
			host.waitFor("the recording finished and loaded", host::serviceIdle);
			// The listener is added only now, so only bytes written after the play item count
			// toward 88200, which is 1 s of 44.1 kHz mono 16-bit.
			ShadowAudioTrack.addAudioDataListener(track);
			menu(host, R.id.menuPlay);
			host.waitFor("the file played", () -> played.get() >= 88200);
		} finally {
			ShadowAudioTrack.removeAudioDataListener(track);
			host.close();
		}
	}

	@Test
	public void previewThenThePanelsPlayButtonStartsTheRealRecording() throws Exception {
		Host.prefs().edit().putBoolean("pref_preview", true).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			press(host, R.id.button_play);
			host.waitFor("previewing", () -> host.service.isPreviewing());
			File preview = new File(host.service.getRecordPath());
			// Previews are written to the cache folder; the real recording removes that file and
			// writes into the chosen folder.
			assertEquals(host.activity.getCacheDir().getAbsolutePath(), preview.getParent());
			File wav = record(host, 1000);
			assertFalse(preview.exists());
			assertEquals(temp.getRoot(), wav.getParentFile());
			assertArrayEquals(host.feed.bytes(), wavData(wav, wavHeader(wav, 1, 44100)));
		} finally {
			host.close();
		}
	}

	@Test
	public void previewThenTheNotificationsOkStartsTheRealRecording() throws Exception {
		Host.prefs().edit().putBoolean("pref_preview", true).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			press(host, R.id.button_play);
			host.waitFor("previewing", () -> host.service.isPreviewing());
			Notification notification = shadowOf(host.service).getLastForegroundNotification();
			// The foreground notification's first action is the OK that confirms the preview;
			// sending its PendingIntent starts recording without touching the screen.
			assertEquals(host.activity.getString(dje073.android.modernrecforgepro.R.string.ok), notification.actions[0].title);
			notification.actions[0].actionIntent.send();
			host.waitFor("recording", () -> host.service.isRecording());
			host.feed.sine(1.0, 44100, 1);
			host.waitFor("1 s recorded", () -> host.service.getPositionMs() >= 1000);
			File wav = stop(host, 1000);
			assertEquals(temp.getRoot(), wav.getParentFile());
			assertArrayEquals(host.feed.bytes(), wavData(wav, wavHeader(wav, 1, 44100)));
		} finally {
			host.close();
		}
	}

	@Test
	public void playingTheRecordedFileRunsToItsEndAndThePanelShowsItsPosition() throws Exception {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Released by the test once the panel has been read at 1 s, letting the held writer finish
		// the file.
		CountDownLatch halfway = new CountDownLatch(1);
		// The track takes what it is given, but holds its writer once 1.5 s is played, until the test lets it go on.
		ShadowAudioTrack.OnAudioDataWrittenListener track = (audioTrack, data, format) -> {
			played.write(data, 0, data.length);
			try {
				// 132300 bytes is 1.5 s of 44.1 kHz mono 16-bit (1.5 * 88200). The wait is capped
				// at 20 s so the writer cannot block forever.
				if (played.size() >= 132300)
					halfway.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		};
		ShadowAudioTrack.addAudioDataListener(track);
		try {
			File wav = record(host, 2000);
			String playing = host.activity.getString(R.string.status_playing);
			host.waitFor("the duration shown", () -> text(host, R.id.status_text).equals("00:00:00 / 00:00:02"));
			press(host, R.id.button_play);
			// While playing, the status reads status_playing, then the position over the duration.
			host.waitFor("the panel at 1 s", () -> text(host, R.id.status_text).equals(playing + " : 00:00:01 / 00:00:02"));
			assertEquals("00:00:01", text(host, R.id.position_text));
			halfway.countDown();
			host.waitFor("the end of play", host::serviceIdle);
			byte[] out = played.toByteArray();
			byte[] pcm = host.feed.bytes();
			// The track's first write is its zero-filled buffer, then the file to its end.
			assertArrayEquals(pcm, Arrays.copyOfRange(out, out.length - pcm.length, out.length));
			assertEquals(wav.getPath(), host.app.getCurrentFile());
			host.waitFor("the panel at the end", () -> text(host, R.id.status_text).equals("00:00:02 / 00:00:02"));
			assertEquals("00:00:02", text(host, R.id.position_text));
			SeekBar seekBar = (SeekBar) view(host, R.id.position_seekbar);
			assertEquals(seekBar.getMax(), seekBar.getProgress());
		} finally {
			// Counting down again in finally releases a writer still held if an earlier assertion
			// failed.
			halfway.countDown();
			ShadowAudioTrack.removeAudioDataListener(track);
			host.close();
		}
	}

	@Test
	public void aFolderThatCannotBeWrittenEndsTheRecordingWithTheServicesMessage() throws Exception {
		// temp.newFile creates a plain file, so no folder can be made below it and the recording
		// cannot create its output.
		Host host = Host.start(new File(temp.newFile("file"), "folder").getAbsolutePath());
		try {
			host.feed.sine(1.0, 44100, 1);
			press(host, R.id.button_play);
			host.waitFor("the error shown", () -> host.activity.getSupportFragmentManager().findFragmentByTag("error") != null);
			DialogFragment dialog = (DialogFragment) host.activity.getSupportFragmentManager().findFragmentByTag("error");
			assertNotNull(dialog.getDialog());
			assertTrue(dialog.getDialog().isShowing());
			// Walks the dialog's whole view tree to find both the generic message and the
			// service's own text.
			List<String> shown = texts(dialog.getDialog().getWindow().getDecorView(), new java.util.ArrayList<>());
			assertTrue(shown.toString(), shown.contains(host.activity.getString(dje073.android.modernrecforgepro.R.string.error_task_stopped)));
			// The service's own message (its abort of the encoder that could not create the file).
			assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("Encoder initialization failed (")));
			host.waitFor("the recording ended", host::serviceIdle);
			assertFalse(host.service.isRecording());
		} finally {
			host.close();
		}
	}

	@Test
	public void theLiteLimitPausesACompressedRecordingAfter180sOfAudio() throws Exception {
		Host.prefs().edit().putInt("pref_frequency", 8000).putBoolean("pref_force_hardware_frequency_compat", false)
				.putInt("pref_encoding", 2).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			// 170 s at 8 kHz is below 180 s; after all of it is read and 300 ms pass, the
			// compressed recording must still be running.
			host.feed.sine(170.0, 8000, 1);
			press(host, R.id.button_play);
			host.waitFor("170 s recorded", () -> host.service.getPositionMs() >= 170000);
			host.pass(300);
			assertFalse(host.service.isPaused());
			// 11 more seconds take the audio past 180 s, so the service pauses with a position
			// above 180000 ms.
			host.feed.sine(11.0, 8000, 1);
			host.waitFor("paused by the limit", () -> host.service.isPaused());
			assertTrue(host.service.getPositionMs() > 180000);
			Notification notification = shadowOf(host.service).getLastForegroundNotification();
			assertEquals("Lite version limit reached (180 seconds)",
					notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
			assertEquals(dje073.android.modernrecforgepro.R.drawable.ic_shopping_cart_white_24dp, notification.getSmallIcon().getResId());
		} finally {
			host.close();
		}
	}

	@Test
	public void theLiteLimitLeavesAWavRecordingRunning() throws Exception {
		Host.prefs().edit().putInt("pref_frequency", 8000).putBoolean("pref_force_hardware_frequency_compat", false).commit();
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			// 181 s at 8 kHz with the default encoding, which the header check below shows is WAV;
			// the recording must never pause.
			host.feed.sine(181.0, 8000, 1);
			press(host, R.id.button_play);
			host.waitFor("181 s recorded", () -> host.service.getPositionMs() >= 181000);
			host.pass(300);
			File wav = stop(host, 181000);
			// 181 s * 8000 samples * 2 bytes = 2896000 bytes of mono 16-bit data.
			assertEquals(181 * 16000, wavData(wav, wavHeader(wav, 1, 8000)).length);
		} finally {
			host.close();
		}
	}

	/// Presses the panel's play/record button, feeds ms of a 44.1 kHz mono sine once it records, waits until it is
	/// read, then stops.
	private static File record(Host host, long ms) {
		press(host, R.id.button_play);
		host.waitFor("recording", () -> host.service.isRecording());
		// The sine lasts ms / 1000 seconds; stop then requires the position to equal ms, so all of
		// it must have been read.
		host.feed.sine(ms / 1000.0, 44100, 1);
		host.waitFor(ms + " ms recorded", () -> host.service.getPositionMs() >= ms);
		return stop(host, ms);
	}

	/// Presses the panel's stop button and waits until the recording is finished and loaded; returns its file.
	private static File stop(Host host, long ms) {
		// stop expects a running, unpaused recording whose position is exactly ms, meaning every
		// fed sample was read and nothing more.
		assertFalse(host.service.isPaused());
		assertEquals(ms, host.service.getPositionMs());
		press(host, R.id.button_stop);
		host.waitFor("the recording finished and loaded", host::serviceIdle);
		// After the stop, the app's current file is the recording just written and loaded.
		File file = new File(host.app.getCurrentFile());
		assertTrue(file.isFile());
		return file;
	}

	/// Picks an item of the panel's context toolbar (MiniControlFragment).
	private static void menu(Host host, int item) {
		Toolbar toolbar = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_context")
				.getView().findViewById(R.id.toolbar);
		// performIdentifierAction returns false when no item with that id handles the action, so a
		// missing item fails the test here.
		assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
		host.idle();
	}

	private static void press(Host host, int id) {
		assertTrue(view(host, id).performClick());
		// Idling the main looper lets the work the click posts run before the caller waits on the
		// service.
		host.idle();
	}

	private static String text(Host host, int id) {
		return ((TextView) view(host, id)).getText().toString();
	}

	/// A view of the panel's transport bar (FragmentMiniControlWav).
	private static View view(Host host, int id) {
		return host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_wav").getView().findViewById(id);
	}

	/**
	 * Collects the text of every TextView under view, depth first, into texts and returns that
	 * same list.
	 */
	private static List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				texts(((android.view.ViewGroup) view).getChildAt(i), texts);
		return texts;
	}

	/// Checks the RIFF/WAVE header (PCM, 16-bit, its sizes) and returns the file positioned at its data chunk.
	private static ByteBuffer wavHeader(File wav, int channels, int rate) throws Exception {
		// RIFF fields are little-endian.
		ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", tag(file, 0));
		// The RIFF size counts every byte after its own 8-byte tag and size.
		assertEquals(file.limit() - 8, file.getInt(4));
		assertEquals("WAVE", tag(file, 8));
		int at = 12;
		// Walks the chunks from byte 12 until the data chunk, checking the fmt chunk along the
		// way.
		while (!tag(file, at).equals("data")) {
			if (tag(file, at).equals("fmt ")) {
				// fmt fields: format 1 (PCM) at +8, channels at +10, rate at +12, byte rate at +16
				// (e.g. 44100 * 1 * 2 = 88200), block align at +20, bits at +22.
				assertEquals(1, file.getShort(at + 8));
				assertEquals(channels, file.getShort(at + 10));
				assertEquals(rate, file.getInt(at + 12));
				assertEquals(rate * channels * 2, file.getInt(at + 16));
				assertEquals(channels * 2, file.getShort(at + 20));
				assertEquals(16, file.getShort(at + 22));
			}
			// Each chunk takes 8 header bytes plus its size, plus one pad byte when the size is
			// odd; a 17-byte chunk therefore spans 26 bytes.
			at += 8 + file.getInt(at + 4) + (file.getInt(at + 4) & 1);
		}
		file.position(at);
		return file;
	}

	/// The data chunk's bytes; its size must reach the end of the file or the next chunk.
	private static byte[] wavData(File wav, ByteBuffer file) {
		int at = file.position();
		int size = file.getInt(at + 4);
		// copyOfRange would pad a range past the end with zeros, so the size is bounded here
		// first.
		assertTrue(at + 8 + size <= file.limit());
		return Arrays.copyOfRange(file.array(), at + 8, at + 8 + size);
	}

	private static String tag(ByteBuffer file, int at) {
		return new String(file.array(), at, 4, java.nio.charset.StandardCharsets.US_ASCII);
	}

	/// Length in seconds of an MPEG-1 Layer III stream (after an ID3v2 tag, if any) by counting its frames at rate/channels.
	private static double mp3Seconds(byte[] mp3, int rate, int channels) {
		// Kilobits per second, indexed by the header's 4-bit bitrate field for MPEG-1 Layer III.
		int[] bitrates = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
		int at = 0;
		if (mp3.length > 10 && mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3')
			at = 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f));
		int frames = 0;
		// A frame header starts with the sync bits and the MPEG-1 Layer III bits; counting stops
		// at the first position that lacks them.
		while (at + 4 <= mp3.length && (mp3[at] & 0xff) == 0xff && (mp3[at + 1] & 0xfe) == 0xfa) {
			// Bits 2-3 of the third byte index the MPEG-1 sample rates; channel mode 3, in bits
			// 6-7 of the fourth byte, is mono.
			assertEquals(rate, new int[] { 44100, 48000, 32000 }[(mp3[at + 2] >> 2) & 3]);
			assertEquals(channels == 1, ((mp3[at + 3] >> 6) & 3) == 3);
			// Frame length in bytes is 144000 * kbps / rate plus the padding bit; 128 kbps at
			// 44100 Hz gives 417, or 418 when padded.
			at += 144000 * bitrates[(mp3[at + 2] >> 4) & 15] / rate + ((mp3[at + 2] >> 1) & 1);
			frames++;
		}
		// Fewer than 200 bytes may trail the last counted frame, so nearly the whole file must be
		// frames.
		assertTrue("frames up to the end: " + at + " of " + mp3.length, mp3.length - at < 200);
		// Each frame holds 1152 samples; for example, 115 frames at 44100 Hz give about 3.0 s.
		return frames * 1152.0 / rate;
	}
}
