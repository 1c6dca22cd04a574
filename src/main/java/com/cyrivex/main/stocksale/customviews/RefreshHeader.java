/*
 * Defines the calls a pull-to-refresh header must answer: supplying its view and height, and
 * showing or hiding its arrow, progress bar, hint text and time text.
 */
package com.cyrivex.main.stocksale.customviews;

import android.view.View;
import android.view.animation.Animation;

public interface RefreshHeader {
	public View getHeaderView();
	public int getHeaderHeight();
	public void setArrowVisibility(int visibility);
	public void startArrowAnimation(Animation animation);
	public void clearArrowAnimation();
	public void setProgressVisibility(int visibility);
	public void setTipsText(String tips);
	public void setTimeVisibility(int visibility);
	public void setTimeText(String time);
	public void setState(int state, boolean success);
}
