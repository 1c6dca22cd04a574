/*
 * Data holder for a list of ViewpointBean entries, each carrying only public string fields and no
 * behaviour of its own.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class ViewpointListBean extends BaseBean {
	public ArrayList<ViewpointBean> contentList;

	public class ViewpointBean extends BaseBean {
		public String author;
		public String contentPath;
		public String contentTxt;
		public String id;
		public String imgUrl;
		public String releasedDate;
		public String title;
		public String viewpoint;
	}

}
