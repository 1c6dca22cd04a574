/*
 * Research-report list that reuses ConsultComFragment's loading. It supplies a type-3 address for
 * the current code and clears dataList first, so each load starts from an empty list.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.consultfragments;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.fragments.ConsultComFragment;

/**
 * 
 * <type>ResearchFragment</type> 行情-研报Fragment 3
 */
public class ResearchFragment extends ConsultComFragment {

	public ResearchFragment(UiServer frm) {
		super(frm);
	}

	@Override
	protected String getUrlForGetData() {

		if (dataList != null) {
			dataList.clear();
		}
		String url = MarketApi.buildInfoUrl(3,code, 0,5);
		return url;
	}

}
