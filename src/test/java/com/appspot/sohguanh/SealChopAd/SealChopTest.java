/*
 * Tests the home screen: its buttons and menu items start the other screens, two banner slots each
 * swap between a pair of views every 15 seconds of looper time, and interstitials shown on
 * pressing New or View are spaced by INTERSTITIAL_AD_SPAN minutes and capped by
 * INTERSTITIAL_AD_MAX. Each interstitial request is counted as a log entry under the tag
 * "Interstitial" or "InterstitialAd".
 */
package com.appspot.sohguanh.SealChopAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SealChopTest {

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	private static String nextStarted(SealChop activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	@Test
	public void startShowsButtonsAndSwapsBannerPairsEvery15Seconds() {
		SealChop activity = Robolectric.buildActivity(SealChop.class).setup().get();
		assertTrue(shown(activity.findViewById(R.id.btnNew)));
		assertTrue(shown(activity.findViewById(R.id.btnView)));
		assertTrue(shown(activity.findViewById(R.id.btnExit)));

		View admob = activity.findViewById(R.id.adView);
		View smaato = activity.findViewById(R.id.adView2);
		// Child 1 of each bar layout is the second view of its banner pair; only one of each pair
		// is visible at a time.
		View adcash = ((ViewGroup) activity.findViewById(R.id.rlTop)).getChildAt(1);
		View appbrain = ((ViewGroup) activity.findViewById(R.id.rlBottom)).getChildAt(1);
		assertTrue(shown(admob) && !shown(adcash));
		assertTrue(shown(smaato) && !shown(appbrain));

		// Fifteen seconds of looper time swap both pairs; another fifteen swap them back.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertTrue(!shown(admob) && shown(adcash));
		assertTrue(!shown(smaato) && shown(appbrain));

		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertTrue(shown(admob) && !shown(adcash));

		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buttonsAndMenuOpenTheOtherScreens() {
		SealChop activity = Robolectric.buildActivity(SealChop.class).setup().get();
		activity.findViewById(R.id.btnNew).performClick();
		assertEquals(SealChopNewSeal.class.getName(), nextStarted(activity));
		activity.findViewById(R.id.btnView).performClick();
		assertEquals(SealChopDisplay.class.getName(), nextStarted(activity));

		// True means the activity handled the menu item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.export));
		assertEquals(SealChopExport.class.getName(), nextStarted(activity));
		assertTrue(shadowOf(activity).clickMenuItem(R.id.import2));
		assertEquals(SealChopImport.class.getName(), nextStarted(activity));
	}

	private static int interstitials(String tag) {
		return ShadowLog.getLogsForTag(tag).size();
	}

	/** The home screen reads the wall clock against loadAdTime: moving that stamp back moves the clock. */
	private static void minutesPass(int minutes) {
		// For example, minutesPass(2) subtracts 120000 ms, making the last interstitial look two
		// minutes older.
		SealChop.loadAdTime -= minutes * 60 * 1000L;
	}

	@Test
	public void interstitialsArePacedBySpanAndCappedAtMax() {
		SealChop activity = Robolectric.buildActivity(SealChop.class).setup().get();
		View btnNew = activity.findViewById(R.id.btnNew);
		View btnView = activity.findViewById(R.id.btnView);

		// The first trip shows one at once: the count is then odd, so Smaato.
		btnNew.performClick();
		assertEquals(1, interstitials("Interstitial"));
		assertEquals(0, interstitials("InterstitialAd"));

		// Inside the span, none.
		minutesPass(SealChop.INTERSTITIAL_AD_SPAN - 1);
		btnView.performClick();
		assertEquals(1, interstitials("Interstitial") + interstitials("InterstitialAd"));

		// After the span, the next: the count is now even, so AdMob.
		minutesPass(1);
		btnView.performClick();
		assertEquals(1, interstitials("InterstitialAd"));

		// The count has reached the max: no more, however long the wait.
		for (int i = 0; i < 3; i++) {
			// Each pass waits a full span, yet the count stays at two because loadAdCnt has
			// reached the max.
			minutesPass(SealChop.INTERSTITIAL_AD_SPAN);
			btnNew.performClick();
		}
		assertEquals(2, interstitials("Interstitial") + interstitials("InterstitialAd"));
		assertTrue(SealChop.loadAdCnt >= SealChop.INTERSTITIAL_AD_MAX);
	}
}
