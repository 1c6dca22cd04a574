/*
 * Holds a Data object with company string fields and two lists, one of Bonus entries and one of
 * Income entries.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class ProfileBean extends BaseBean {
	public Data data;


	/**
	 * Returns the first entry of data.zysrgc, so data must be non-null and the list must be
	 * non-empty, or the call throws.
	 */
	public Data.Income getIncome() {
		return data.zysrgc.get(0);
	}

	public class Data extends BaseBean {
		public String gsmz;
		public String ssrq;
		public String fxjg;
		public String fxs;
		public ArrayList<Bonus> fenhong;
		public String sshy;
		public ArrayList<Income> zysrgc;
		public String zyyw;
		public String zczb;
		public String zcdz;

		public class Bonus extends  BaseBean{
			public String nd;
			public String cqr;
			public String fa;
		}

		public class Income extends BaseBean {
			public String sector;
			public String income;
			public String unit;

		}
	}
}
