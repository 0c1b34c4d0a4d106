/*
 * Stand-in for the Adcash banner view (the ad service is not rebuilt here): a plain labelled view
 * that the home screen inflates, gives an ad unit id and loads. Nothing goes to a network.
 */
package com.adcash.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdcashBannerView extends TextView {
	public AdcashBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Adcash banner");
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
	}
}
