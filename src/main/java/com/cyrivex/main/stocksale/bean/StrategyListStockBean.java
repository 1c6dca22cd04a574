/*
 * Holds a list of StockBean entries in one public field.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class StrategyListStockBean extends BaseBean {
	public ArrayList<StockBean> stockList;

}
