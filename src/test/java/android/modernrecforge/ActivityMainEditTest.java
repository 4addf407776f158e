/*
 * Drives the main screen under Robolectric against a real service and a temporary recording
 * folder. Each test writes 16-bit sine WAVs with wav(), starts a Host, loads or picks a file,
 * presses context-toolbar items or panel buttons, and fills in the dialog that opens. It then
 * waits through runTask for the service's onFinalized callback, which a dynamic proxy counts into
 * finalised. Results are checked from disk with wavInfo, giving rate, channels and duration, and
 * from the service's getters. Every test closes its Host in finally, so a failed assertion does
 * not leave the service running into the next test.
 */
package android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.modernrecforge.service.RemoteCallbackAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.recorder.RecorderUtils;

import com.github.belvatec.lrcparser.parser.Sentence;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import common.DualThumbSeekBar;
import dje073.android.modernrecforgepro.R;
import recorder.FileItem;

/// Convert and edit recordings from the main screen: the context toolbar's items, the expanded panel's range bar and
/// the file panel's buttons open or set up the dialogs, whose buttons start the service's convert and edit tasks, rename, or open and play a file.
@RunWith(RobolectricTestRunner.class)
public class ActivityMainEditTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/// Tasks the service has finalised (its message 11); the callback is held here, the service holds it weakly.
	private int finalised;
	private Object watcher;

	@Test
	public void convertsAWavToMp3AndToWavAtAnotherRateAndChannelCount() throws Exception {
		// 1000 ms at 44100 Hz in stereo: 44100 frames, 176400 data bytes.
		File source = wav("take.wav", 1000, 44100, 2);
		Host host = start();
		try {
			load(host, source);
			menu(host, R.id.menuConvert);
			AlertDialog dialog = dialog(host, "convert");
			select(host, dialog, R.id.format_spinner, RecorderUtils.findIndexOf(RecorderUtils.formatIds, 2));
			File mp3 = new File(temp.getRoot(), text(dialog, R.id.filename_edit));
			runTask(host, dialog);
			byte[] head = Arrays.copyOf(Files.readAllBytes(mp3.toPath()), 3);
			// Accepts either an ID3 tag at the start or an MPEG frame sync: the first byte is 0xFF
			// and the top three bits of the second are set.
			assertTrue(new String(head).equals("ID3") || (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0);
			assertEquals(mp3.getPath(), host.service.getRecordPath());

			load(host, source);
			menu(host, R.id.menuConvert);
			dialog = dialog(host, "convert");
			select(host, dialog, R.id.frequency_spinner, RecorderUtils.findIndexOf(RecorderUtils.sampleRateValues, 22050));
			select(host, dialog, R.id.configuration_spinner, 0);
			((CheckBox) dialog.findViewById(R.id.delete_checkbox)).setChecked(true);
			File mono = new File(temp.getRoot(), text(dialog, R.id.filename_edit));
			runTask(host, dialog);
			// Index 0 of the configuration spinner is expected to give one channel. The assertion
			// compares only rate and channels; the duration is checked with a tolerance on the
			// next line.
			assertArrayEquals(new long[] {22050, 1}, Arrays.copyOf(wavInfo(mono), 2));
			assertEquals(1000, wavInfo(mono)[2], 20);
			// The source is gone because of the delete checkbox, while the MP3 written earlier
			// from it is still there.
			assertFalse(source.exists());
			assertTrue(mp3.exists());
		} finally {
			host.close();
		}
	}

	@Test
	public void aConvertTheLibraryRefusesShowsTheErrorAndKeepsTheSource() throws Exception {
		// The library stand-in reads WAV, MP3 and FLAC only: this Ogg source is refused before anything is written.
		File source = new File(temp.getRoot(), "take.ogg");
		Files.write(source.toPath(), new byte[] {'O', 'g', 'g', 'S', 0, 2, 0, 0});
		Host host = start();
		try {
			load(host, source);
			menu(host, R.id.menuConvert);
			AlertDialog dialog = dialog(host, "convert");
			select(host, dialog, R.id.format_spinner, RecorderUtils.findIndexOf(RecorderUtils.formatIds, 1));
			((CheckBox) dialog.findViewById(R.id.delete_checkbox)).setChecked(true);
			File target = new File(temp.getRoot(), text(dialog, R.id.filename_edit));
			runTask(host, dialog);
			// The error dialog must be showing. The source survives even with the delete checkbox
			// ticked, and no target file exists.
			dialog(host, "error");
			assertTrue(source.exists());
			assertFalse(target.exists());
		} finally {
			host.close();
		}
	}

	@Test
	public void cutCropAndTimeStretchWriteTheAskedDuration() throws Exception {
		File source = wav("long.wav", 2000, 44100, 1);
		Host host = start();
		try {
			// A cut of the 500 to 1000 ms selection from 2000 ms leaves 1500 ms.
			File cut = edit(host, source, R.id.menuCut, null);
			assertEquals(1500, wavInfo(cut)[2], 20);
			File stretched = edit(host, source, R.id.menuTimeStretch, dialog -> {
				// Tempo +100 %: twice as fast, half as long.
				((SeekBar) dialog.findViewById(R.id.tempoSeekBar)).setProgress(191);
			});
			// The whole file is stretched: 2000 ms at double tempo is about 1000 ms, with a wider
			// 50 ms tolerance.
			assertEquals(1000, wavInfo(stretched)[2], 50);
			File crop = edit(host, source, R.id.menuCrop, dialog -> {
				((CheckBox) dialog.findViewById(R.id.deleteCheck)).setChecked(true);
			});
			// Crop keeps only the 500 ms selection. With deleteCheck ticked, long.wav is removed,
			// so only the three written files remain.
			assertEquals(500, wavInfo(crop)[2], 20);
			assertEquals(Arrays.asList(sorted(new String[] {cut.getName(), crop.getName(), stretched.getName()})), audioFiles());
		} finally {
			host.close();
		}
	}

	@Test
	public void theExpandedPanelsFullControlSetsTheSelectionACutRemovesAndTheRecordingGain() throws Exception {
		File source = wav("long.wav", 2000, 44100, 1);
		Host host = start();
		try {
			load(host, source);
			// A tap on the panel expands it; its slide runs as the screen is drawn.
			SlidingUpPanelLayout panel = host.activity.slidingLayout;
			assertTrue(host.activity.findViewById(R.id.ui_panel).performClick());
			// Drawing the decor view on this bitmap each poll advances the panel's slide until it
			// reports EXPANDED.
			Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
			host.waitFor("the panel expanded", () -> {
				host.activity.getWindow().getDecorView().draw(canvas);
				return panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
			});
			View control = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_control").getView();
			DualThumbSeekBar range = find(control, DualThumbSeekBar.class);
			assertEquals(1f, control.findViewById(R.id.control_container).getAlpha(), 0);
			assertTrue(range.isShown() && control.findViewById(R.id.position_text).isShown() && control.findViewById(R.id.button_play).isShown());

			// Each thumb dragged as a finger does: the start to a quarter, the end to three quarters.
			float thumb = 8 * range.getResources().getDisplayMetrics().density;
			// Maps a fraction onto the track between the thumb insets: x = thumb + fraction ×
			// (width − 2 × thumb). On 2000 ms, 0.25 should give about 500 and 0.75 about 1500.
			// Each drag is a down and an up at the same point.
			for (float at : new float[] {0.25f, 0.75f})
				for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
					range.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, thumb + at * (range.getWidth() - 2 * thumb), 1, 0));
			long start = host.service.getAbLoopStart(), end = host.service.getAbLoopEnd();
			assertEquals(500, start, 10);
			assertEquals(1500, end, 10);
			menu(host, R.id.menuCut);
			AlertDialog dialog = dialog(host, "edit");
			File cut = new File(temp.getRoot(), text(dialog, R.id.fileName));
			runTask(host, dialog);
			// The cut removes end − start from the 2000 ms file. With start 500 and end 1500, that
			// leaves about 1000 ms.
			assertEquals(2000 - (end - start), wavInfo(cut)[2], 5);

			// Starting a recording is what makes the gain slider show, so the test waits for it
			// before touching the slider.
			menu(host, R.id.menuRecordStart);
			SeekBar gain = control.findViewById(R.id.gain_seekbar);
			host.waitFor("the gain slider while recording", gain::isShown);
			// Calls the registered listener directly, around setProgress, so the change is applied
			// as a finished drag. Progress 50 is expected to give 5.0 dB.
			SeekBar.OnSeekBarChangeListener drag = shadowOf(gain).getOnSeekBarChangeListener();
			drag.onStartTrackingTouch(gain);
			gain.setProgress(50);
			drag.onStopTrackingTouch(gain);
			assertEquals(5.0f, host.service.getGainDb(), 0);
		} finally {
			host.close();
		}
	}

	@Test
	public void mergeAndConcatAddAFileAndWriteTheirSumOrLongest() throws Exception {
		File a = wav("a.wav", 1000, 44100, 1);
		File b = wav("b.wav", 600, 44100, 1);
		File other = wav("other.wav", 300, 44100, 1);
		Host host = start();
		try {
			load(host, a);
			menu(host, R.id.menuConcat);
			pick(host, "add", "b.wav");
			AlertDialog list = dialog(host, "edit_files");
			assertEquals(2, listOf(list).getCount());
			runTask(host, list);
			File concat = new File(temp.getRoot(), "a-0.wav");
			assertEquals(1600, wavInfo(concat)[2], 20);

			// Set before the merge, so the merge deletes both of its inputs. The concat before it
			// kept a and b.
			Host.prefs().edit().putBoolean("pref_concat_tool_delete", true).commit();
			load(host, a);
			menu(host, R.id.menuMerge);
			pick(host, "add", "b.wav");
			runTask(host, dialog(host, "edit_files"));
			File merge = new File(temp.getRoot(), "a-1.wav");
			assertEquals(1000, wavInfo(merge)[2], 20);
			assertFalse(a.exists());
			assertFalse(b.exists());
			// a-0 and a-1 are the numbered outputs derived from a.wav. other.wav was never part of
			// either task.
			assertEquals(Arrays.asList(concat.getName(), merge.getName(), other.getName()), audioFiles());
		} finally {
			host.close();
		}
	}

	@Test
	public void aFilePickedInTheFileBrowserOpensAndPlaysInTheSortedOrder() throws Exception {
		wav("a.wav", 800, 44100, 1);
		File b = wav("b.wav", 400, 44100, 1);
		Host host = start();
		try {
			// Sort by size, descending: kept in the preferences and used by the file browser.
			View files = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_files").getView();
			Spinner order = files.findViewById(R.id.spinnerOrder);
			// Position 2 selects size, stored as audioorderattr 2. The order button then switches
			// to descending, stored as audioorder 1.
			order.setSelection(2);
			host.idle();
			assertTrue(files.findViewById(R.id.buttonOrder).performClick());
			host.idle();
			assertEquals(2, Host.prefs().getInt("audioorderattr", 0));
			assertEquals(1, Host.prefs().getInt("audioorder", 0));

			assertTrue(files.findViewById(R.id.buttonOpen).performClick());
			host.idle();
			List<String> names = new ArrayList<>();
			ListView list = FileBrowserDialog.getListView((FileBrowserDialog) host.activity.getSupportFragmentManager()
					.findFragmentByTag("open"));
			for (int i = 0; i < list.getCount(); i++)
				names.add(((FileItem) list.getItemAtPosition(i)).getName());
			// ".." stays first. a.wav, 800 ms and so the larger file, comes before b.wav at 400
			// ms, as a descending size order requires.
			assertEquals(Arrays.asList("..", "a.wav", "b.wav"), names);

			int before = finalised;
			pick(host, "open", "b.wav");
			// Played to its end (the shadow AudioTrack takes the audio at once), the file stays loaded.
			host.waitFor("b.wav played", () -> finalised > before);
			assertEquals(b.getPath(), host.service.getRecordPath());
			// The position rests at the file's full length, 400 ± 20 ms, once the play has ended.
			assertEquals(400, host.service.getPositionMs(), 20);
		} finally {
			host.close();
		}
	}

	@Test
	public void theFileBarsSaveButtonPicksTheFolderTheNextRecordingLandsIn() throws Exception {
		File folder = temp.newFolder("takes");
		Host host = start();
		try {
			View files = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_files").getView();
			assertTrue(files.findViewById(R.id.buttonSave).performClick());
			host.idle();
			pick(host, "folder", "takes");
			View panel = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_wav").getView();
			assertTrue(panel.findViewById(R.id.button_play).performClick());
			host.waitFor("recording", () -> host.service.isRecording());
			host.feed.sine(0.5, 44100, 1);
			host.waitFor("500 ms recorded", () -> host.service.getPositionMs() >= 500);
			assertTrue(panel.findViewById(R.id.button_stop).performClick());
			host.waitFor("the recording finished", host::serviceIdle);
			// The recording was started from the panel's play button after choosing the folder, so
			// its parent must be the folder picked.
			assertEquals(folder.getPath(), new File(host.service.getRecordPath()).getParent());
		} finally {
			host.close();
		}
	}

	@Test
	public void renameGivesTheFileAndItsMarkersFileTheNewName() throws Exception {
		File source = wav("take.wav", 500, 44100, 1);
		Host host = start();
		try {
			load(host, source);
			menu(host, R.id.menuSetFileName);
			AlertDialog dialog = dialog(host, "rename");
			// OK stays disabled until a name is typed, so the empty name is never submitted.
			assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
			find(dialog.getWindow().getDecorView(), EditText.class).setText("interview");
			click(host, dialog, DialogInterface.BUTTON_POSITIVE);
			File renamed = new File(temp.getRoot(), "interview.wav");
			assertEquals(renamed.getPath(), host.service.getRecordPath());
			// Only the renamed audio file and its markers file remain, so nothing is left under
			// the old name.
			assertEquals(Arrays.asList("interview.wav", "interview.wav.recforge2"), Arrays.asList(sorted(temp.getRoot().list())));
		} finally {
			host.close();
		}
	}

	@Test
	public void whilePlayingTheMarkerTextIsEditedAndTheFileLocationShown() throws Exception {
		File source = wav("take.wav", 2000, 44100, 1);
		Host host = start();
		try {
			Sentence marker = new Sentence("verse", 500, 1.0, true);
			load(host, source);
			host.service.addMarker(marker);
			// The play holds at its first buffer (the shadow AudioTrack would take the whole file at once).
			ShadowAudioTrack.addAudioDataListener(hold);
			// Playing from 1000 ms puts the play past the marker added at 500 ms.
			host.service.startPlay(host.app.getPlayIntent(source.getPath(), 1000));
			host.waitFor("playing", () -> holding);
			host.activity.refresh();
			host.idle();

			menu(host, R.id.menuSetLyrics);
			AlertDialog dialog = dialog(host, "lyrics");
			find(dialog.getWindow().getDecorView(), EditText.class).setText("cancelled");
			// Cancel must discard the typed text. The reopened dialog still shows "verse".
			click(host, dialog, DialogInterface.BUTTON_NEGATIVE);
			menu(host, R.id.menuSetLyrics);
			dialog = dialog(host, "lyrics");
			EditText text = find(dialog.getWindow().getDecorView(), EditText.class);
			assertEquals("verse", text.getText().toString());
			text.setText("chorus");
			click(host, dialog, DialogInterface.BUTTON_POSITIVE);
			// The edited text is read back from the service at 1000 ms.
			assertEquals("chorus", host.service.getMarkerAt(1000).getText());

			menu(host, R.id.menuShowMessage);
			dialog = dialog(host, "message");
			// Finds the TextView whose text is exactly the source path, so the assertion fails if
			// the dialog shows anything else.
			assertEquals(source.getPath(), find(dialog.getWindow().getDecorView(), TextView.class, source.getPath()).getText());
			click(host, dialog, DialogInterface.BUTTON_POSITIVE);
		} finally {
			ShadowAudioTrack.removeAudioDataListener(hold);
			// Clearing the flag releases the parked play thread before the service is closed.
			holding = false;
			host.close();
		}
	}

	/// Holds the play thread in AudioTrack.write until the test ends.
	private volatile boolean holding;
	/**
	 * Runs on the play thread inside each write. The volatile flag makes the test thread's reset
	 * visible, and the loop then exits within about 5 ms.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener hold = (track, data, format) -> {
		holding = true;
		while (holding)
			LockSupport.parkNanos(5000000);
	};

	@Test
	public void cancellingAnyOfTheDialogsChangesNothing() throws Exception {
		File a = wav("a.wav", 500, 44100, 1);
		wav("b.wav", 500, 44100, 1);
		Host host = start();
		try {
			load(host, a);
			// A selection is set so that cut, crop and time stretch open their dialogs with a
			// range to act on.
			host.service.setAbLoopStart(100);
			host.service.setAbLoopEnd(200);
			String[] before = sorted(temp.getRoot().list());
			for (int item : new int[] {R.id.menuConvert, R.id.menuTimeStretch, R.id.menuCut,
					R.id.menuCrop, R.id.menuSetFileName, R.id.menuConcat, R.id.menuMerge}) {
				menu(host, item);
				// The dialog just opened is the last fragment added, whatever its tag.
				DialogFragment shown = (DialogFragment) host.activity.getSupportFragmentManager().getFragments()
						.get(host.activity.getSupportFragmentManager().getFragments().size() - 1);
				if (item == R.id.menuMerge) {
					// Merge: its file added, then its list cancelled.
					pick(host, shown.getTag(), "b.wav");
					shown = (DialogFragment) host.activity.getSupportFragmentManager().findFragmentByTag("edit_files");
				}
				click(host, (AlertDialog) shown.getDialog(), DialogInterface.BUTTON_NEGATIVE);
				// After every cancel, no task may have started.
				assertTrue(host.serviceIdle());
			}
			View files = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_files").getView();
			assertTrue(files.findViewById(R.id.buttonOpen).performClick());
			host.idle();
			click(host, dialog(host, "open"), DialogInterface.BUTTON_NEGATIVE);
			assertTrue(files.findViewById(R.id.buttonSave).performClick());
			host.idle();
			click(host, dialog(host, "folder"), DialogInterface.BUTTON_NEGATIVE);

			host.idle();
			assertEquals(temp.getRoot().getPath(), host.app.getRecordingDirectory());
			assertTrue(host.serviceIdle());
			assertEquals(a.getPath(), host.service.getRecordPath());
			assertEquals(100, host.service.getAbLoopStart());
			assertArrayEquals(before, sorted(temp.getRoot().list()));
			// The counter is still 0, so none of the cancelled dialogs reached a finalised task.
			assertEquals(0, finalised);
		} finally {
			host.close();
		}
	}

	// ----- helpers

	private interface DialogSetup {
		void apply(AlertDialog dialog);
	}

	/// Host.start with the recording folder in temp, and a watcher counting the tasks the service finalises.
	private Host start() {
		// Each call replaces the watcher field, so only the latest proxy stays reachable.
		Host host = Host.start(temp.getRoot().getPath());
		watcher = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {RemoteCallbackAdapter.AudioCallback.class},
				(proxy, method, args) -> {
					// Only onFinalized is counted. Every other callback method returns null.
					if (method.getName().equals("onFinalized"))
						finalised++;
					return null;
				});
		host.service.callbacks.register(new RemoteCallbackAdapter(watcher));
		return host;
	}

	/// Cut, crop or time stretch of the source (its item opens ConversionDialog) with the A-B selection 500-1000 ms,
	/// as the range bar sets it; returns the file written.
	private File edit(Host host, File source, int item, DialogSetup setup) {
		load(host, source);
		host.service.setAbLoopStart(500);
		host.service.setAbLoopEnd(1000);
		menu(host, item);
		AlertDialog dialog = dialog(host, "edit");
		if (setup != null)
			setup.apply(dialog);
		File written = new File(temp.getRoot(), text(dialog, R.id.fileName));
		runTask(host, dialog);
		// The written file must be the one the service has loaded after the task.
		assertEquals(written.getPath(), host.service.getRecordPath());
		return written;
	}

	/// A WAV of a 440 Hz sine: ms long, at rate Hz, with channels channels.
	private File wav(String name, int ms, int rate, int channels) throws IOException {
		// Integer arithmetic truncates: 44100 × 1000 / 1000 = 44100 frames. Each frame holds
		// channels 16-bit samples.
		int frames = rate * ms / 1000;
		ByteBuffer data = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
		// A 44-byte RIFF header. The RIFF size is 36 plus the data bytes, and the fmt chunk
		// declares PCM, channels, rate, byte rate rate × channels × 2, block align and 16 bits.
		data.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
				.putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(frames * channels * 2);
		// Every channel gets the same sample, with amplitude 8000.
		for (int i = 0; i < frames; i++)
			for (int c = 0; c < channels; c++)
				data.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
		File file = new File(temp.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data.array());
		}
		return file;
	}

	/// {sample rate, channels, duration in ms} of a 16-bit PCM WAV, from its fmt and data chunks.
	private static long[] wavInfo(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		long rate = 0, channels = 0, ms = -1;
		// Walks the chunks after the 12-byte RIFF header. Each step skips the 8-byte chunk header
		// plus the size rounded up to an even number, for example a size of 17 advances 8 + 18.
		for (int pos = 12; pos + 8 <= bytes.length; pos += 8 + ((wav.getInt(pos + 4) + 1) & ~1)) {
			String id = new String(bytes, pos, 4);
			// fmt must come before data, since the duration is computed from the rate and channels
			// read here.
			if (id.equals("fmt ")) {
				channels = wav.getShort(pos + 10);
				rate = wav.getInt(pos + 12);
			} else if (id.equals("data")) {
				// For example, 176400 data bytes × 1000 / (44100 × 2 × 2) gives 1000 ms. The 1000L
				// keeps the product in long.
				ms = wav.getInt(pos + 4) * 1000L / (rate * channels * 2);
			}
		}
		// The duration stays -1 when no data chunk is found.
		return new long[] {rate, channels, ms};
	}

	/// The audio files in the folder (not the markers files), sorted.
	private List<String> audioFiles() {
		List<String> names = new ArrayList<>();
		// Keeps only names ending in .wav, so markers files and other outputs are left out.
		for (String name : sorted(temp.getRoot().list()))
			if (name.endsWith(".wav"))
				names.add(name);
		return names;
	}

	private static String[] sorted(String[] names) {
		// Sorts the given array in place and returns that same array.
		Arrays.sort(names);
		return names;
	}

	/// The file loaded in the service, idle, as after its recording; the context toolbar shows the file's items.
	private static void load(Host host, File file) {
		// Opens at position 0 without playing, then refreshes the screen, so the toolbar shows the
		// file's items.
		host.service.openPlayFile(host.app.getPlayIntent(file.getPath(), 0));
		host.activity.refresh();
		host.idle();
	}

	/// Presses the context toolbar's menu item.
	private static void menu(Host host, int item) {
		Toolbar toolbar = host.activity.getSupportFragmentManager().findFragmentByTag("fragment_mini_control_context")
				.getView().findViewById(R.id.toolbar);
		// Fails the test when no item with this id handles the action.
		assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
		host.idle();
	}

	private static AlertDialog dialog(Host host, String tag) {
		DialogFragment fragment = (DialogFragment) host.activity.getSupportFragmentManager().findFragmentByTag(tag);
		// The tag is the assertion's message, so a missing dialog names itself. A tag with no
		// fragment fails with a NullPointerException instead.
		assertTrue(tag, fragment.getDialog().isShowing());
		return (AlertDialog) fragment.getDialog();
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void select(Host host, AlertDialog dialog, int spinner, int position) {
		((Spinner) dialog.findViewById(spinner)).setSelection(position);
		host.idle();
	}

	/// Clicks the file in the file browser shown under tag, then its OK.
	private static void pick(Host host, String tag, String name) {
		// The browser must already be showing under this tag.
		ListView list = FileBrowserDialog.getListView((FileBrowserDialog) host.activity.getSupportFragmentManager()
				.findFragmentByTag(tag));
		// Clicks every row with that name, passing no view.
		for (int i = 0; i < list.getCount(); i++)
			if (((FileItem) list.getItemAtPosition(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		host.idle();
		click(host, dialog(host, tag), DialogInterface.BUTTON_POSITIVE);
	}

	private static ListView listOf(AlertDialog dialog) {
		return find(dialog.getWindow().getDecorView(), ListView.class);
	}

	private static void click(Host host, AlertDialog dialog, int button) {
		// Requires the button to be enabled and the dialog to close once the looper idles, so a
		// click that keeps the dialog open fails here.
		assertTrue(dialog.getButton(button).isEnabled());
		assertTrue(dialog.getButton(button).performClick());
		host.idle();
		assertFalse(dialog.isShowing());
	}

	/// Presses OK and waits until the service has finalised the task it started and opened its result.
	private void runTask(Host host, AlertDialog dialog) {
		int before = finalised;
		click(host, dialog, DialogInterface.BUTTON_POSITIVE);
		// Waits up to 60000 ms, because conversion and editing run on the service's own threads.
		host.waitFor("the task to be finalised", 60000, () -> finalised > before);
		// Taking and releasing the service's lock blocks until any block holding it has finished.
		synchronized (host.service) {
			// FinalizeTask's last block (it opens the result) holds the service's lock.
		}
		host.idle();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		return find(view, type, null);
	}

	/// The first view of the type in the tree (with that text, when text is not null).
	private static <T extends View> T find(View view, Class<T> type, String text) {
		// A non-null text is compared through a cast to TextView, so it only works with TextView
		// types. The search checks the view itself before its children, depth-first, and returns
		// the first match.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
