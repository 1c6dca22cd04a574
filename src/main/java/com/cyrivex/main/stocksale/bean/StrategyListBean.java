/*
 * Data holder for a list of StrategyBean entries, each made of public string fields plus two int
 * fields.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class StrategyListBean extends BaseBean {
	public ArrayList<StrategyBean> contentList;

	public class StrategyBean extends BaseBean {
		public String contentImg;
		public String id;
		public String increase;
		public String likes;
		/**
		 * Starts at 0 until it is assigned.
		 */
		public int isLike = 0;
		public int status;
		public String stockName;
		public String stockNum;
		public String title;
		public String titleImg;
	}

}
