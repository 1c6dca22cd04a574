/*
 * Nests a Configbean whose only field is a StockListBean holding a url and a version.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class StockCodeBean extends BaseBean {

	public Configbean config;

	public class Configbean extends BaseBean {
		public StockListBean stockList;
	}
}
