/*
 * Stand-in for the Smaato ad settings (the ad service is not rebuilt here): holds the publisher
 * and ad space ids an interstitial is given.
 */
package com.smaato.soma;

public class AdSettings {
	private long m_publisherId;
	private long m_adspaceId;

	public void setPublisherId(long publisherId) {
		m_publisherId = publisherId;
	}

	public void setAdspaceId(long adspaceId) {
		m_adspaceId = adspaceId;
	}
}
