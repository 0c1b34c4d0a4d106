/*
 * Stand-in for the AdMob interstitial (the ad service is not rebuilt here). A load request is
 * logged under the tag "InterstitialAd"; the ad never becomes loaded, so it never shows.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String m_adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		m_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "load requested for " + m_adUnitId);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
