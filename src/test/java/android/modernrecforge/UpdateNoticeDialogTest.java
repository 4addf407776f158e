/*
 * Checks the update notice that ActivityMain shows under the tag "update_notice" across several
 * starts. It must show on the first start and not after confirmation, then show again once the
 * package's versionName changes. After the user ticks discard, its warning section must stay
 * hidden. Each start builds a fresh ActivityMain in the same test, so only the stored preferences
 * carry state between starts.
 */
package android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dje073.android.modernrecforgepro.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeDialogTest {

	@Test
	public void theNoticeShowsOnceAfterAVersionChangeAndKeepsTheDiscardChoice() {
		// First start of this version: the notice, with the new-version text and the warning the user discards.
		AlertDialog notice = notice(start());
		assertEquals(View.VISIBLE, notice.findViewById(R.id.newVersionLayout).getVisibility());
		assertEquals(View.VISIBLE, notice.findViewById(R.id.warningLayout).getVisibility());
		((CheckBox) notice.findViewById(R.id.checkDiscard)).setChecked(true);
		confirm(notice);

		// Confirmed: the next start shows nothing.
		assertNull(start().getSupportFragmentManager().findFragmentByTag("update_notice"));

		// A new version: the notice again, without the discarded warning, and the choice stays kept.
		String app = RuntimeEnvironment.getApplication().getPackageName();
		// Editing versionName on the shadowed package info makes the next start see a different
		// app version.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "2.0";
		notice = notice(start());
		assertEquals(View.VISIBLE, notice.findViewById(R.id.newVersionLayout).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.warningLayout).getVisibility());
		confirm(notice);
		// The discard choice ticked under the earlier version is still stored after the second
		// confirmation.
		assertTrue(Host.prefs().getBoolean("pref_discard_update_warning", false));
		assertNull(start().getSupportFragmentManager().findFragmentByTag("update_notice"));
	}

	private static ActivityMain start() {
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	private static AlertDialog notice(ActivityMain main) {
		// The notice appears through posted fragment work, so the looper is idled before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_notice");
		assertTrue(fragment.getDialog().isShowing());
		return (AlertDialog) fragment.getDialog();
	}

	private static void confirm(AlertDialog notice) {
		// Idling after the click lets the dialog's dismissal and stored choices settle before the
		// next start.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
