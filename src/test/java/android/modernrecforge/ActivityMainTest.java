/*
 * Checks that the application object and the package's launcher entry lead to ActivityMain, then
 * sets that activity up from the launch intent and checks the four fragments it places under fixed
 * tags. assertShown bundles three checks for each fragment: its class, that it is resumed, and
 * that it has a view. It uses the class's simple name as the failure message, so a failing
 * assertion names the panel that broke.
 */
package android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void launcherStartsTheMainScreenWithItsFourPanelFragments() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof ApplicationAudio);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// getLaunchIntentForPackage gives null when the package declares no launcher activity, so
		// then this line fails with a NullPointerException rather than an assertion message.
		assertEquals(ActivityMain.class.getName(), launch.getComponent().getClassName());

		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
		assertNotNull(activity.slidingLayout);
		FragmentManager fragments = activity.getSupportFragmentManager();
		assertShown(fragments.findFragmentByTag("fragment_mini_control_context"), MiniControlFragment.class);
		assertShown(fragments.findFragmentByTag("fragment_mini_control_wav"), FragmentMiniControlWav.class);
		assertShown(fragments.findFragmentByTag("fragment_mini_control_files"), FileControlFragment.class);
		// The "fragment_control" tag is expected to hold a FragmentMiniControlWav as well, the
		// same class as the wav mini control.
		assertShown(fragments.findFragmentByTag("fragment_control"), FragmentMiniControlWav.class);
	}

	private static void assertShown(Fragment fragment, Class<?> type) {
		assertTrue(type.getSimpleName(), type.isInstance(fragment));
		assertTrue(type.getSimpleName(), fragment.isResumed());
		assertNotNull(type.getSimpleName(), fragment.getView());
	}
}
