/*
 * Holds headStockList, a list of HeadStockBean entries with content id, stock code, stock name and
 * increase text, plus an int status.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class HeadStockListBean extends BaseBean {
	public ArrayList<HeadStockBean> headStockList;

	public class HeadStockBean extends BaseBean {
		public String contentId;
		public String stockCode;
		public int status;
		public String stockName;
		public String increase;

	}
}
