/*
 * Stand-in for the AppBrain interstitial service (the ad service is not rebuilt here): a show
 * request is logged under the tag "AppBrain" and nothing is shown.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {
	public void showInterstitial(Context context) {
		Log.i("AppBrain", "interstitial requested");
	}
}
