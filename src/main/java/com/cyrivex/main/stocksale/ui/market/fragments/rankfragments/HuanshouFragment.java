/*
 * Rank-list fragment for turnover rate: it gives the shared RankComFragment type 3 and its own
 * list, builds the query URL with rank type 2, and opens HslListUI with matching extras on click.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.rankfragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.cyrivex.main.stocksale.ui.market.HslListUI;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.fragments.RankComFragment;

import java.util.ArrayList;

public class HuanshouFragment extends RankComFragment {
	/**
	 * Owned by this fragment and given to the base class as its backing list in onCreate.
	 */
	private ArrayList hsDataList=new ArrayList<>();
	private String code;

	public HuanshouFragment(UiServer uiServer){
		super(uiServer);
	}

	/**
	 * The code feeds both getQueryUrl and the click intent, so set it before either runs.
	 */
	public void setCode(String code){
		this.code = code;
	}


	@Override
	public String getQueryUrl() {
		// The rank-type argument 2 matches the rankType "2" extra sent in onClick.
		return MarketApi.buildZsBdListUrl(code, 2, 0, 10);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Type and list are set before super.onCreate so they are in place when the base class's
		// onCreate runs.
		setType(3);
		setDataList(hsDataList);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The extra key is spelled "tittle", and the receiving screen must read that same key.
		intent.putExtra("tittle", "换手率榜");
		intent.putExtra("rankType","2");
		intent.putExtra("type", 1);
		intent.putExtra("code", code);
		ActivityUtils.startActivityWithIntent(getActivity(), HslListUI.class, intent);
	}


}
