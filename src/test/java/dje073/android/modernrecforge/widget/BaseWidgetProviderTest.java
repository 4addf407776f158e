package dje073.android.modernrecforge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.modernrecforge.ActivityMain;
import android.modernrecforge.ActivitySettings;
import android.modernrecforge.Host;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class BaseWidgetProviderTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void widgetsShowIdleThenRecordFromPlayAndStopFromStop() throws Exception {
		Host host = Host.start(temp.getRoot().getAbsolutePath());
		try {
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
			View[] views = {
					widgets.getViewFor(widgets.createWidget(WidgetAudio1x1.class, R.layout.widgetlayout1x1)),
					widgets.getViewFor(widgets.createWidget(WidgetAudio2x1.class, R.layout.widgetlayout2x1)),
					widgets.getViewFor(widgets.createWidget(WidgetAudio3x1.class, R.layout.widgetlayout3x1)),
					widgets.getViewFor(widgets.createWidget(WidgetAudio4x1.class, R.layout.widgetlayout4x1)) };
			host.idle();
			host.idle();
			for (View view : views)
				assertState(view, R.string.value_status_stop, Color.GRAY, "");
			int idle = size(WidgetHostShadow.last);
			assertTrue(views[3].findViewById(R.id.logo).performClick());
			assertEquals(ActivityMain.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
			for (View view : views) {
				assertTrue(view.findViewById(R.id.settings).performClick());
				assertEquals(ActivitySettings.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
			}

			host.feed.sine(2, 44100, 1);
			assertTrue(views[0].findViewById(R.id.play).performClick());
			host.waitFor("recording from the widget", () -> host.service.isRecording());
			host.waitFor("the widgets to show it", () -> shows(views[0], R.string.value_status_record));
			String name = host.service.getRecordName();
			assertTrue(host.service.getRecordPath().startsWith(temp.getRoot().getAbsolutePath()));
			for (View view : views)
				assertState(view, R.string.value_status_record, Color.CYAN, name);
			assertEquals(View.VISIBLE, views[0].findViewById(R.id.stop).getVisibility());

			assertTrue(views[0].findViewById(R.id.stop).performClick());
			host.waitFor("the recording to end", host::serviceIdle);
			assertTrue(new File(host.service.getRecordPath()).length() > 44);
			host.waitFor("the widgets to show it", () -> shows(views[0], R.string.value_status_stop));
			for (View view : views)
				assertState(view, R.string.value_status_stop, Color.GRAY, "");
			// Back to idle, the update the home screen receives is no larger than the first idle one.
			assertEquals(idle, size(WidgetHostShadow.last));
		} finally {
			host.close();
		}
	}

	/// The size of the views as sent to the home screen.
	private static int size(android.widget.RemoteViews views) {
		Parcel parcel = Parcel.obtain();
		views.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	private static boolean shows(View widget, int status) {
		return widget.getContext().getString(status).contentEquals(((TextView) widget.findViewById(R.id.playbackrecordstatus)).getText());
	}

	private static void assertState(View widget, int status, int color, String fileName) {
		TextView statusView = widget.findViewById(R.id.playbackrecordstatus);
		assertEquals(widget.getContext().getString(status), statusView.getText().toString());
		assertEquals(color, statusView.getCurrentTextColor());
		assertEquals(fileName, ((TextView) widget.findViewById(R.id.filename)).getText().toString());
	}
}
