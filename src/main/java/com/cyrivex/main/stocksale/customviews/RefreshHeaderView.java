/*
 * Implements the refresh header by inflating a header layout and forwarding each visibility, text
 * and animation call to the matching child view. The header height is a fixed 50 dp converted to
 * pixels.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.DisplayUtil;

public class RefreshHeaderView implements RefreshHeader {
	private ImageView arrowView;
	private TextView hintView;
	private ProgressBar progressBar;
	private TextView timeView;
	private View headerView;
	private Context context;
	private int headerHeight;
	
	public RefreshHeaderView(Context context) {
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		// The view is inflated with no parent, so the caller attaches it and gives it layout
		// params.
		headerView = LayoutInflater.from(context).inflate(R.layout.scrollview_header, null);
		arrowView = (ImageView)headerView.findViewById(R.id.scroll_header_arrow);
		progressBar = (ProgressBar)headerView.findViewById(R.id.scroll_header_progressbar);
		hintView = (TextView)headerView.findViewById(R.id.scroll_header_hint_textview);
		timeView = (TextView)headerView.findViewById(R.id.scroll_header_time);
		// The height comes from this constant, not from measuring the inflated layout.
		headerHeight = DisplayUtil.dpToPx(context, 50.0F);
	}

	@Override
	public void setState(int visibleHeight, boolean sendSuccess) {
		
	}

	@Override
	public View getHeaderView() {
		return this.headerView;
	}
	
	@Override
	public int getHeaderHeight() {
		return this.headerHeight;
	}
	
	@Override
	public void setArrowVisibility(int visibility) {
		// The visibility value is passed straight to View.setVisibility (VISIBLE, INVISIBLE or
		// GONE).
		arrowView.setVisibility(visibility);
	}
	
	@Override
	public void startArrowAnimation(Animation animation) {
		arrowView.startAnimation(animation);
	}
	
	@Override
	public void clearArrowAnimation() {
		arrowView.clearAnimation();
	}
	
	@Override
	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
	
	@Override
	public void setTipsText(String tips) {
		hintView.setText(tips);
	}
	
	@Override
	public void setTimeVisibility(int visibility) {
		timeView.setVisibility(visibility);
	}
	
	@Override
	public void setTimeText(String time) {
		timeView.setText(time);
	}
}
