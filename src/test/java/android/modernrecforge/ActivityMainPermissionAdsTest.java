/*
 * Robolectric tests of how the main screen guards recording behind the microphone permission, and
 * of when it shows its ad placeholder. The record button launches the system permission request
 * through the activity-result machinery. answer() plays the system's reply: it reads the launch
 * the shadow activity recorded and returns a result intent carrying permission names and grant
 * codes. The permission tests build their screen through Host and close it in finally. The ad test
 * builds ActivityMain directly and flips the static ConsentService flag.
 */
package android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads.service.ConsentService;
import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainPermissionAdsTest {

	private static final String[] MICROPHONE = { Manifest.permission.RECORD_AUDIO };

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void withTheMicrophoneDeniedRecordAsksForItFirstAndRecordsOnceGranted() {
		Host host = Host.start(temp.getRoot().getPath(), false);
		try {
			// Denied: pressing record asks for the microphone; the user refuses, nothing records.
			View record = host.activity.findViewById(R.id.button_play);
			record.performClick();
			answer(host, PackageManager.PERMISSION_DENIED);
			assertFalse(host.service.isRecording());

			// Pressed again it asks again; once granted, it records.
			record.performClick();
			// Still not recording: the second press only launches a new request, and nothing
			// records until that request is answered.
			assertFalse(host.service.isRecording());
			// Granting on the shadow application first makes the app's permission state agree with
			// the granted result the screen is about to receive.
			shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
			answer(host, PackageManager.PERMISSION_GRANTED);
			host.waitFor("recording", host.service::isRecording);
		} finally {
			host.close();
		}
	}

	@Test
	public void theAnswerToAnAskMadeBeforeTheScreenWasRecreatedReachesTheNewScreenWithoutACrash() {
		Host host = Host.start(temp.getRoot().getPath(), false);
		try {
			host.activity.findViewById(R.id.button_play).performClick();
			host.idle();
			// The launch's request code is kept so the reply can be dispatched by hand to the
			// recreated activity's registry, as the system would after a rotation.
			int asked = shadowOf(host.activity).getNextStartedActivityForResult().requestCode;
			// Rotated while the system asks; the answer goes to the recreated screen, whose requester never launched.
			ActivityMain screen = host.screen.recreate().get();
			screen.getActivityResultRegistry().dispatchResult(asked, Activity.RESULT_OK, new Intent()
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, MICROPHONE)
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { PackageManager.PERMISSION_GRANTED }));
			host.idle();
			// Passes only if the new screen neither finishes nor starts recording on a reply to a
			// request its own launcher never made.
			assertFalse(screen.isFinishing());
			assertFalse(host.service.isRecording());
		} finally {
			host.close();
		}
	}

	/// The system's answer to the permission request the screen started.
	private static void answer(Host host, int grant) {
		// Idling first lets the click's posted work reach the launch, so
		// getNextStartedActivityForResult finds it; idling afterwards lets the screen act on the
		// reply before the caller checks.
		host.idle();
		Intent asked = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertArrayEquals(MICROPHONE, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		shadowOf(host.activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, MICROPHONE)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { grant }));
		host.idle();
	}

	@Test
	public void theAdPlaceholderShowsWhileAdsAreOnAndHidesWhenTheAdsStateTurnsOff() {
		ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class).setup();
		View ad = screen.get().findViewById(R.id.ad_placeholder);
		assertEquals(View.VISIBLE, ad.getVisibility());
		try {
			// The flag is static state that later tests also see, hence the restore to true in
			// finally.
			ConsentService.setAdsEnabled(false);
			// Back on the screen, the ads state is asked again.
			screen.pause().resume();
			// Idling the main looper runs whatever the resume posted before visibility is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, ad.getVisibility());
		} finally {
			ConsentService.setAdsEnabled(true);
		}
	}
}
