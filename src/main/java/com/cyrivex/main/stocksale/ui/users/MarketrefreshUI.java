/*
 * Stores the market refresh interval choice, one for WIFI and one for mobile data, as the index of
 * the checked RadioButton in a SharedPreferences file named by PreferenceStore.refreshKey. On
 * create each RadioGroup is set from the stored index or its default, and later checks write the
 * new index straight back.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velteren.common.ui.BaseUI;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.PreferenceStore;

/**
 * 行情刷新时间：WIFI与流量下各选一个刷新间隔 {0,3,10,15,30,60} 秒，以序号存于PreferenceStore.refreshKey的
 * "WIFI"（默认1）与"流量"（默认0）下；行情页面与NetworkRefresh读同样的序号。
 */
public class MarketrefreshUI extends BaseUI {

	private SharedPreferences refreshPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketrefresh_ui);
		refreshPrefs = getSharedPreferences(PreferenceStore.refreshKey, Context.MODE_PRIVATE);
		bindGroup((RadioGroup) findViewById(R.id.wifi_group), "WIFI", 1);
		bindGroup((RadioGroup) findViewById(R.id.mobile_group), "流量", 0);
	}

	/** 第i个选项即间隔序号i */
	private void bindGroup(RadioGroup group, final String key, int defaultIndex) {
		((RadioButton) group.getChildAt(refreshPrefs.getInt(key, defaultIndex))).setChecked(true);
		// The listener is attached after the saved choice is restored, so restoring it does not
		// write it back.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int index = group.indexOfChild(group.findViewById(checkedId));
				// commit writes synchronously, so the new index is on disk before the next read.
				refreshPrefs.edit().putInt(key, index).commit();
			}
		});
	}
}
