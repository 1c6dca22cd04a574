/*
 * Nests a Data object holding freshData, a raw tradeData list whose elements come out as Object, a
 * CapitalBean and a WdData.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class Gegubean extends BaseBean {

	public Data data;

	public class Data extends BaseBean {

		public GgDatabean freshData;
		public ArrayList tradeData;
		public CapitalBean zj;
		public WdData wdData;
	}

}
