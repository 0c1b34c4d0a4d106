/*
 * Checks, for each secondary screen, that menu item 0 is About and shows about_msg, and that item
 * 1 carries that screen's closing title and finishes the screen when clicked.
 */
package com.appspot.sohguanh.SealChopAd;

import static com.appspot.sohguanh.SealChopAd.Seals.latestMessage;
import static com.appspot.sohguanh.SealChopAd.Seals.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	/** Opens the screen's options menu: About shows about_msg, the second item finishes. */
	private static void check(Class<? extends Activity> screen, int closeTitle) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		// Items are looked up by ids 0 and 1, not by resource ids.
		Menu menu = shadowOf(a).getOptionsMenu();
		assertEquals(string(R.string.about), menu.findItem(0).getTitle().toString());
		assertEquals(string(closeTitle), menu.findItem(1).getTitle().toString());
		shadowOf(a).clickMenuItem(0);
		assertEquals(string(R.string.about_msg), latestMessage());
		shadowOf(a).clickMenuItem(1);
		assertTrue(a.isFinishing());
	}

	@Test
	public void secondaryScreensShowAboutAndClose() {
		check(SealChopNewSeal.class, R.string.exit);
		check(SealChopDisplay.class, R.string.exit);
		// Only the export screen titles its closing item with close; the others use exit.
		check(SealChopExport.class, R.string.close);
		check(SealChopImport.class, R.string.exit);
	}
}
