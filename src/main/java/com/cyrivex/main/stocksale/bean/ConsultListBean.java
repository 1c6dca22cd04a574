/*
 * Holds data, a list of ConsultBean entries, each carrying an id, a title, a time string and a
 * content URL.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class ConsultListBean extends BaseBean {
	public ArrayList<ConsultBean> data;

	public class ConsultBean extends BaseBean {
		public String id;
		public String title;
		public String time;
		public String contentUrl;
	}
}
