/*
 * Data holder for a list of ThemeTraceBean entries, each with id, title and content path strings
 * and its own StockBean list.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class ThemeTraceListBean extends BaseBean {
	public ArrayList<ThemeTraceBean> contentList;

	public class ThemeTraceBean extends BaseBean {
		public String contentPath;
		public String id;
		public ArrayList<StockBean> stockList;
		public String title;
	}

}
