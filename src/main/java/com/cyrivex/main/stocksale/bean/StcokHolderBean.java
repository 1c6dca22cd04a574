package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class StcokHolderBean extends BaseBean {
	public Data data;

	public class Data extends BaseBean {
		public ArrayList<GuDongBean> gudong;
		public GubenBean guben;
		/**
		 * Each entry has GuDongBean's fields. The list is null until set.
		 */
		public ArrayList<GuDongBean> jjcg;
		public String updateDate;
	}
}
