/*
 * Rank-list fragment for decliners: it gives the shared RankComFragment type 2 and its own list,
 * builds the query URL with rank type 1, and opens DfbListUI with matching extras on click.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.rankfragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.cyrivex.main.stocksale.ui.market.DfbListUI;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.fragments.RankComFragment;

import java.util.ArrayList;

public class DropFragment extends RankComFragment{
	/**
	 * Owned by this fragment and given to the base class as its backing list in onCreate.
	 */
	private ArrayList dropDataList=new ArrayList<>();
	private String code;
	
	public DropFragment(UiServer uiServer){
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
		setType(2);
		setDataList(dropDataList);
		super.onCreate(savedInstanceState);
	}
	

	
	@Override
	public String getQueryUrl() {
		// The rank-type argument 1 matches the rankType "1" extra sent in onClick.
		return MarketApi.buildZsBdListUrl(code, 1, 0, 10);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The extra key is spelled "tittle", and the receiving screen must read that same key.
		intent.putExtra("tittle","跌幅榜");
		intent.putExtra("rankType","1");
		intent.putExtra("type", 1);
		intent.putExtra("code", code);
		ActivityUtils.startActivityWithIntent(getActivity(), DfbListUI.class, intent);
	}
}
