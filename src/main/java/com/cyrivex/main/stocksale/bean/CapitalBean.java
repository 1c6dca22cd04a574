/*
 * Holds four string values, shlr, zllr, shlc and zllc, with no logic.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class CapitalBean extends BaseBean {

	public String shlr;
	public String zllr;
	public String shlc;
	public String zllc;
}
