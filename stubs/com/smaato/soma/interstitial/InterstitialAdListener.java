/*
 * Stand-in for the Smaato interstitial listener (the ad service is not rebuilt here): the
 * callbacks the app implements.
 */
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
	void onReadyToShow();

	void onFailedToLoadAd();

	void onWillShow();

	void onWillOpenLandingPage();

	void onWillClose();
}
