/*
 * Stand-in for the AdMob banner view (the ad service is not rebuilt here): a plain labelled
 * view that the home screen can inflate, load, pause, resume and destroy. Nothing goes to a
 * network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("AdMob banner");
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
