/*
 * Nests a Data object holding an IndexKTreadBean as freshData, a raw tradeData list and a
 * CapitalBean.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class IndexKBean extends BaseBean {

	public Data data;

	public class Data extends BaseBean {

		public IndexKTreadBean freshData;
		public ArrayList tradeData;
		public CapitalBean zj;
	}

}
