package com.appspot.sohguanh.SealChopAd;

import android.graphics.drawable.Drawable;

/*
 * SealDrawableItem represents one item or row that is to be display in any one of the listadapter
 */
public class SealDrawableItem {
    /**
     * Used as the picker row image and as the image in every chop cell of the grid.
     */
    public Drawable m_drawable;
    public String   m_sealDesc;
    public int      m_pos;

    public SealDrawableItem (Drawable drawable, String sealDesc, int pos) {
        this.m_drawable = drawable;
        this.m_sealDesc = sealDesc;
        this.m_pos = pos;
    }        
}
