/*
 * Drives the settings screen as a user would and checks the effects elsewhere. The first test
 * opens settings from a placed 1x1 widget and picks a format and a folder in its dialogs. It then
 * starts recordings from the main screen and from the notification through Host, checking each
 * file's folder and extension. The second test changes the theme spinner, then checks the stored
 * preference and the panel colour resolved by a recreated activity and a new one. The helpers idle
 * the main looper before each lookup, because dialogs and preference writes arrive through posted
 * work.
 */
package android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dje073.android.modernrecforge.widget.WidgetAudio1x1;
import dje073.android.modernrecforgepro.R;
import recorder.FileItem;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void theWidgetOpensSettingsWhoseFormatAndFolderTheNextRecordingUses() throws Exception {
		// The target folder sits inside the temporary root that Host.start stores as the recording
		// folder, so it differs from the starting preference and its use proves the choice took
		// effect.
		File chosen = new File(temp.getRoot(), "chosen");
		assertTrue(chosen.mkdir());
		Host host = Host.start(temp.getRoot().getPath());
		try {
			// The home-screen widget's settings button, as the widget wires it when placed, opens the settings screen.
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
			// createWidget inflates the layout and runs the provider's update, so the settings
			// view found below carries whatever click handler the provider attached.
			int widget = widgets.createWidget(WidgetAudio1x1.class, R.layout.widgetlayout1x1);
			widgets.getViewFor(widget).findViewById(R.id.settings).performClick();
			// The click only records a started activity; the test builds ActivitySettings itself
			// from that intent, so any extras reach the screen as a real launch would deliver
			// them.
			Intent open = shadowOf(host.app).getNextStartedActivity();
			assertEquals(ActivitySettings.class.getName(), open.getComponent().getClassName());
			ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, open).setup().get();

			// Format: FLAC (the fifth of the format list) in the recording settings dialog, confirmed.
			settings.findViewById(R.id.settings_recording).performClick();
			AlertDialog dialog = shownDialog(settings, "settings_recording");
			((Spinner) dialog.findViewById(R.id.format_spinner)).setSelection(4);
			// The spinner's selection callback is posted, so idling lets it run before the
			// positive button reads the choice.
			idle();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			// Folder: the sub-folder "chosen" in the folder browser, confirmed.
			settings.findViewById(R.id.settings_folder).performClick();
			dialog = shownDialog(settings, "settings_folder");
			ListView list = FileBrowserDialog.getListView(
					(FileBrowserDialog) settings.getSupportFragmentManager().findFragmentByTag("settings_folder"));
			// Linear search for the row whose FileItem path equals the chosen folder; the loop has
			// no bound, so a missing row ends in an exception from the list rather than an
			// assertion.
			int item = 0;
			while (!((FileItem) list.getItemAtPosition(item)).getPath().equals(chosen.getPath()))
				item++;
			// With a null view, the index is passed as both the position and the id.
			list.performItemClick(null, item, item);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling after confirming lets the dialog's result be handled before the recording
			// starts.
			idle();

			// The next recording from the main screen's record control.
			host.activity.findViewById(R.id.button_play).performClick();
			host.waitFor("recording", host.service::isRecording);
			// The expected path is built from the service's own record name, so the folder is
			// checked without knowing the generated file name.
			assertEquals(new File(chosen, host.service.getRecordName()).getPath(), host.service.getRecordPath());
			assertTrue(host.service.getRecordPath(), host.service.getRecordPath().endsWith(".flac"));

			// The notification's Record, with the main screen bound since before the change, uses them too.
			host.tapNotificationAction(R.string.stop);
			host.waitFor("the recording to end", host::serviceIdle);
			host.tapNotificationAction(R.string.record);
			host.waitFor("recording from the notification", host.service::isRecording);
			assertEquals(new File(chosen, host.service.getRecordName()).getPath(), host.service.getRecordPath());
			assertTrue(host.service.getRecordPath(), host.service.getRecordPath().endsWith(".flac"));
		} finally {
			host.close();
		}
	}

	@Test
	public void theThemeChoiceChangesTheThemeTheActivitiesApply() {
		ActivityController<ActivitySettings> screen = Robolectric.buildActivity(ActivitySettings.class).setup();
		// Default theme resolves the dark panel colour; choosing spinner position 1 must store 2
		// under "pref_theme".
		assertEquals(color(R.color.dark_panel_expanded), panelBackground(screen.get()));
		((Spinner) screen.get().findViewById(R.id.settings_theme)).setSelection(1);
		idle();
		assertEquals(2, Host.prefs().getInt("pref_theme", 1));
		// recreate rebuilds the same activity, showing that the theme is applied at creation; the
		// freshly built ActivityMain shows that another activity reads the same preference.
		ActivitySettings recreated = screen.recreate().get();
		assertEquals(color(R.color.light_panel_expanded), panelBackground(recreated));
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(color(R.color.light_panel_expanded), panelBackground(main));
	}

	private static AlertDialog shownDialog(ActivitySettings settings, String tag) {
		idle();
		DialogFragment fragment = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag, fragment.getDialog().isShowing());
		return (AlertDialog) fragment.getDialog();
	}

	private static int color(int color) {
		return RuntimeEnvironment.getApplication().getColor(color);
	}

	private static int panelBackground(android.app.Activity activity) {
		TypedValue value = new TypedValue();
		// With resolveRefs true, references are followed, so value.data ends as the final colour
		// int, comparable with getColor.
		activity.getTheme().resolveAttribute(R.attr.panelExpandedBackground, value, true);
		return value.data;
	}

	private static void idle() {
		// Runs every task already due on the main looper without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
