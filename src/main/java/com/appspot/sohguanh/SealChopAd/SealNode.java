/*
 * Holds one seal record: an id, a description, a chop count, a chop color and a date stored as a
 * long, all as public fields.
 */
package com.appspot.sohguanh.SealChopAd;

class SealNode
{
	public long   m_sealID;
	public String m_sealDesc;
	public int    m_sealChopCnt;
	public int    m_sealChopColor;
	public long   m_sealDate;
	public SealNode (long sealID, String sealDesc, int sealChopCnt, int sealChopColor, long sealDate)
	{
		m_sealID         = sealID;
    	m_sealDesc       = sealDesc;
		m_sealChopCnt    = sealChopCnt;
		m_sealChopColor  = sealChopColor;
		m_sealDate       = sealDate;
	}
}
