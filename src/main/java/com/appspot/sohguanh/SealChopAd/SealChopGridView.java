/*
 * Grid view that forces its own height to a percentage of the display height, using metrics
 * captured in setDisplayMetrics. setDisplayMetrics must be called before the first measure, since
 * onMeasure reads m_metrics.
 */
package com.appspot.sohguanh.SealChopAd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.GridView;

/*
 * Grid view whose height is set to a percentage of the display height
 */
class SealChopGridView extends GridView {

	private int m_heightInPct;
	private DisplayMetrics m_metrics;
	private Display m_display;

	public SealChopGridView(Context context) {
		super(context);
	}

	public SealChopGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SealChopGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDisplayMetrics(Display display, int heightInPct) {
		m_heightInPct = heightInPct;
		m_display = display;
		m_metrics = new DisplayMetrics();
		m_display.getMetrics(m_metrics);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rheightMeasureSpec = heightMeasureSpec;
		// For example, 40 percent of a 1920-pixel display gives floor(0.4 * 1920) = 768 pixels.
		int newHeight = (int) Math.floor(((double) m_heightInPct / 100) * m_metrics.heightPixels);
		if (newHeight < this.getSuggestedMinimumHeight()) {
			newHeight = this.getSuggestedMinimumHeight(); // to make sure one row is visible;
		}
		// EXACTLY makes the parent's height spec be ignored in favour of the computed height.
		rheightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, rheightMeasureSpec);
	}
}
