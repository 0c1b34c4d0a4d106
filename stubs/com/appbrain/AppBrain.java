/*
 * Stand-in for the AppBrain SDK entry point (the ad service is not rebuilt here): init does
 * nothing, and getAds hands out the interstitial service.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
	private static final AdService s_ads = new AdService();

	public static void init(Context context) {
	}

	public static AdService getAds() {
		return s_ads;
	}
}
