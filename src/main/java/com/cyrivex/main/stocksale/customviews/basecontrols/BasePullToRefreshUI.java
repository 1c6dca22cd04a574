/*
 * Activity base that sets the layout from getLayoutId, wraps the subclass's outer LinearLayout and
 * ScrollView in a PullRefreshHelper that reports back to this class, then calls initViews.
 */
package com.cyrivex.main.stocksale.customviews.basecontrols;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velteren.common.ui.BaseUI;
import com.sydedor.widget.PullRefreshHelper;

/**
 * 可下拉刷新的ui的基类
 */
public abstract class BasePullToRefreshUI extends BaseUI implements PullRefreshHelper.RefreshListener {

	private PullRefreshHelper refreshHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set before the layout and scroll view are requested, and initViews
		// runs last.
		setContentView(getLayoutId());
		setupRefreshLayout(getGlobalLayout(),getScrollView());
		initViews();
	}
	public void setupRefreshLayout(LinearLayout wholeLayout,ScrollView scrollView){
		refreshHelper = new PullRefreshHelper(wholeLayout, scrollView,this);
	}
	
	protected abstract void initViews();
	public abstract int getLayoutId();
	public abstract LinearLayout getGlobalLayout();
	public abstract ScrollView getScrollView();
	
}
