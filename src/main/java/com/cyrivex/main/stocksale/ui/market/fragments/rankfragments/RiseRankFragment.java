/*
 * Rank-list fragment for gainers: it gives the shared RankComFragment type 1 and its own list,
 * builds the query URL with rank type 0, and opens ZfbListUI with matching extras on click.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.rankfragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.cyrivex.main.stocksale.ui.market.ZfbListUI;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.fragments.RankComFragment;

import java.util.ArrayList;

public class RiseRankFragment extends RankComFragment{
	/**
	 * Owned by this fragment and given to the base class as its backing list in onCreate.
	 */
	private ArrayList riseDataList=new ArrayList<>();
	private String code;
	
	public RiseRankFragment(UiServer uiServer){
		super(uiServer);
	}

	/**
	 * The code feeds both getQueryUrl and the click intent, so set it before either runs.
	 */
	public void setCode(String code){
		this.code = code;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Type and list are set before super.onCreate so they are in place when the base class's
		// onCreate runs.
		setType(1);
		setDataList(riseDataList);
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public String getQueryUrl() {
		// Logs the same URL that is returned below; the URL is built twice with identical
		// arguments.
		Log.d("asmithurl", MarketApi.buildZsBdListUrl(code, 0, 0, 10));
		// The rank-type argument 0 matches the rankType "0" extra sent in onClick.
		return MarketApi.buildZsBdListUrl(code, 0, 0, 10);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The extra key is spelled "tittle", and the receiving screen must read that same key.
		intent.putExtra("tittle","涨幅榜");
		intent.putExtra("rankType","0");
		intent.putExtra("type", 1);
		intent.putExtra("code", code);
		ActivityUtils.startActivityWithIntent(getActivity(), ZfbListUI.class, intent);
	}
}
