/*
 * Wraps a list of StockEntity in a data field that is public and also has a plain getter and
 * setter.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.List;

public class ZiXuanBean extends BaseBean{

	public List<StockEntity> data;

	public void setData(List<StockEntity> data){
		this.data = data;
	}

	public List<StockEntity> getData(){
		return data;
	}
}
