/*
 * Wraps a list of HyBean rows in data, which is reachable directly or through its getter and
 * setter.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.List;

public class RmhyBean extends BaseBean {

	public List<HyBean> data;

	public void setData(List<HyBean> data) {
		this.data = data;
	}

	public List<HyBean> getData() {
		return data;
	}
}
