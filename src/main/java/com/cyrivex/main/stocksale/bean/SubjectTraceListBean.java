/*
 * Data holder for a list of SubjectTraceBean entries, each carrying only public string fields and
 * no behaviour of its own.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class SubjectTraceListBean extends BaseBean {
	public ArrayList<SubjectTraceBean> contentList;

	public class SubjectTraceBean extends BaseBean {
		public String contentPath;
		public String contentTxt;
		public String id;
		public String imgUrl;
		public String releasedDate;
		public String stockNum;
		public String title;
	}

}
