/*
 * Landscape K-line chart fragment that reloads its data when a local broadcast with G_REFRESHKDATA
 * arrives and opens LandKlinesUI when its main view is tapped. The receiver is registered in
 * onResume and unregistered in onPause, so refreshes only arrive while the fragment is resumed.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.klinefragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.BroadcastHelper;
import com.sydedor.chart.fragment.KlinesLandscapeFragment;
import com.sydedor.chart.server.ChartListener;
import com.cyrivex.main.stocksale.customviews.ViewPageFragment;
import com.cyrivex.main.stocksale.ui.market.LandKlinesUI;

public class KFragment extends KlinesLandscapeFragment {
	
	/**
	 * Action string the receiver filters on; a broadcast with this action makes the chart call
	 * onRefresh.
	 */
	public static final String G_REFRESHKDATA = "com.cyrivex.main.stocksale.refreshKData";
    /**
     * Created on the first onResume and then reused for each later register/unregister pair.
     */
    protected BroadcastHelper localReceiverTool ;
    /**
     * When non-null, it is notified after each radio-group check change.
     */
    protected ViewPageFragment.ClickListener clickListener;
    
	public KFragment(UiServer uiServer,ChartListener ToActivityJsonCallback) {
		super(uiServer);
		setToActivityJsonCallback(ToActivityJsonCallback);
	}
	
	public static KFragment newInstance(UiServer iuiServer,
                                        ChartListener ToActivityJsonCallback) {
		KFragment kFragment = new KFragment(iuiServer,ToActivityJsonCallback);
		return kFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(localReceiverTool == null){
			localReceiverTool = new BroadcastHelper();
		}
		// Registered on every resume; this pairs with the unregister in onPause.
		localReceiverTool.register(getTheActivity(), broadcastReceiver, G_REFRESHKDATA);
		mainView.setOnClickListener(onClickListener);
	}
	
	@Override
	public void onPause() {
		// Unregisters before super.onPause so no refresh broadcast is handled after the fragment
		// pauses.
		localReceiverTool.unregister();
		super.onPause();
	}
	
	/**
	 * 广播事件接收器
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(G_REFRESHKDATA)) {
				Log.d("jdoe", "getBroadcastReceiver===com.cyrivex.main.stocksale.refreshKData");
				onRefresh();
			}
		}
	};
	
	/**
	 * Lets the base chart apply the check first, then notifies the optional listener.
	 */
	@Override
	public void setRadioGroupCheck(boolean isLineCheck,int index) {
		super.setRadioGroupCheck(isLineCheck,index);
		if(clickListener!=null)
			clickListener.onClick();
	}
	
	/**
	 * 横屏点击事件监听器
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Writes into the inherited bundle, so repeated taps overwrite currentPosition and
			// isLand with the latest values before the bundle goes into the intent.
			bundle.putInt("currentPosition", currentPosition);
			bundle.putBoolean("isLand", true);
			intent.putExtras(bundle);
			ActivityUtils.startActivityWithIntent(getTheActivity(),LandKlinesUI.class, intent);
		}
	};
}
