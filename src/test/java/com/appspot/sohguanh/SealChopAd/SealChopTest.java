package com.appspot.sohguanh.SealChopAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SealChopTest {

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	@Test
	public void startShowsButtonsAndSwapsBannerPairsEvery15Seconds() {
		ActivityController<SealChop> controller = Robolectric.buildActivity(SealChop.class).setup();
		SealChop activity = controller.get();
		assertTrue(shown(activity.findViewById(R.id.btnNew)));
		assertTrue(shown(activity.findViewById(R.id.btnView)));
		assertTrue(shown(activity.findViewById(R.id.btnExit)));

		View admob = activity.findViewById(R.id.adView);
		View smaato = activity.findViewById(R.id.adView2);
		ViewGroup top = (ViewGroup) activity.findViewById(R.id.rlTop);
		ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.rlBottom);
		View adcash = top.getChildAt(1);
		View appbrain = bottom.getChildAt(1);
		assertTrue(shown(admob) && !shown(adcash));
		assertTrue(shown(smaato) && !shown(appbrain));

		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertTrue(!shown(admob) && shown(adcash));
		assertTrue(!shown(smaato) && shown(appbrain));

		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertTrue(shown(admob) && !shown(adcash));

		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
	}
}
