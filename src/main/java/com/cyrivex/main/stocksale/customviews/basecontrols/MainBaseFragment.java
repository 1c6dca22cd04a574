/*
 * Fragment base whose default view is a green TextView naming the concrete class, also logged
 * under the tag pagetrace; subclasses replace it by overriding onCreateView.
 */
package com.cyrivex.main.stocksale.customviews.basecontrols;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteren.common.ui.BaseFragment;
import com.velteren.common.ui.UiServer;

/**
 * 客户端使用的fragment基类
 */
public class MainBaseFragment extends BaseFragment {
	
	public MainBaseFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("pagetrace", this.getClass().getSimpleName());
		TextView view = new TextView(getTheActivity());
		view.setText(this.getClass().getSimpleName());
		// Fully opaque green, in ARGB.
		view.setTextColor(0xFF00FF00);
		return view;
	}
	
}
