/*
 * Abstract base for market tab pages: callers store a stock code through setParam, and each
 * subclass supplies a data address and a loading routine that can build on that code.
 */
package com.cyrivex.main.stocksale.ui.market.fragments;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;

/**
 * 
 * <type>CommonFragment</type> 市场tab页通用库
 */

public abstract class CommonFragment extends MainBaseFragment {
	public String code;

	public CommonFragment(UiServer frm) {
		super(frm);
	}

	/** 设置股票代码 **/
	public void setParam(String code) {
		this.code = code;
	}

	protected abstract String getUrlForGetData();

	/** 数据获取 **/
	public abstract void getInnetData();
}
