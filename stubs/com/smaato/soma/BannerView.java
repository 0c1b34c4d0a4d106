/*
 * Stand-in for the Smaato banner view (the ad service is not rebuilt here): a plain labelled view
 * that the home screen can inflate and load. Nothing goes to a network.
 */
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BannerView extends TextView {

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Smaato banner");
	}

	public void asyncLoadNewBanner() {
	}
}
