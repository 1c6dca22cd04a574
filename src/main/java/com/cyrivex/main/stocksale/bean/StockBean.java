/*
 * Holds one stock's status, name, code, increase and last price as public fields, with only status
 * an int. It is a separate type from StockInfoBean.StockBean.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class StockBean extends BaseBean {

	/***
	 * 交易状态
	 */
	public int status;
	/***
	 * 股票名称
	 */
	public String stockName;
	/***
	 * 股票代码
	 */
	public String stockCode;
	/***
	 * 涨跌幅
	 */
	public String increase;
	/***
	 * 最新价
	 */
	public String lastPrice;
}
