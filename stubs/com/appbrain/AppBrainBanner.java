/*
 * Stand-in for the AppBrain banner (the ad service is not rebuilt here): a plain labelled view.
 * Nothing goes to a network.
 */
package com.appbrain;

import android.content.Context;
import android.widget.TextView;

public class AppBrainBanner extends TextView {

	public AppBrainBanner(Context context) {
		super(context);
		setText("AppBrain banner");
	}
}
