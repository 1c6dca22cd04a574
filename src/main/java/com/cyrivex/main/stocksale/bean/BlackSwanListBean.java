/*
 * Holds contentList, a list of BlackSwanBean items, each with an id, a release date string, text
 * and a content path.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class BlackSwanListBean extends BaseBean {
	public ArrayList<BlackSwanBean> contentList;

	public class BlackSwanBean extends BaseBean {
		public String id;
		public String releasedDate;
		public String contentTxt;
		public String contentPath;
	}
}
