/*
 * Stand-in for the Smaato interstitial (the ad service is not rebuilt here). A load request is
 * logged under the tag "Interstitial"; the ad never becomes ready, so show does nothing.
 */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.util.Log;

import com.smaato.soma.AdSettings;

public class Interstitial {
	private final AdSettings m_adSettings = new AdSettings();

	public Interstitial(Context context) {
	}

	public AdSettings getAdSettings() {
		return m_adSettings;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
	}

	public void asyncLoadNewBanner() {
		Log.i("Interstitial", "load requested");
	}

	public boolean isInterstitialReady() {
		return false;
	}

	public void show() {
	}
}
