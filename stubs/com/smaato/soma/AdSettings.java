/*
 * Stand-in for the Smaato ad settings (the ad service is not rebuilt here): takes the publisher
 * and ad space ids an interstitial is given, and keeps none.
 */
package com.smaato.soma;

public class AdSettings {
	public void setPublisherId(long publisherId) {
	}

	public void setAdspaceId(long adspaceId) {
	}
}
