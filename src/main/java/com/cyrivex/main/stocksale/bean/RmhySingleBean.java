/*
 * Parses one industry's stock list into Items, each a SingleBean whose getPrice and
 * getChangePercent just return getZxj and getZdf unchanged.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 单个行业的成分股列表（queryBkBdList）
 */
public class RmhySingleBean extends BaseBean {
	public ArrayList<Item> data;

	public static class Item extends SingleBean {
		public String getPrice() {
			return getZxj();
		}

		public String getChangePercent() {
			return getZdf();
		}
	}
}
