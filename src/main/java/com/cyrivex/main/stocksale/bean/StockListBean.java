/*
 * Holds a url and a version string, nested in StockCodeBean.Configbean.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class StockListBean extends BaseBean {

	public String url;
	public String version;

}
