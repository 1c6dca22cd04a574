/*
 * Holds data, a list of HotspotData entries that each carry only a code and a name.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class HotspotBean extends BaseBean {

	public ArrayList<HotspotData> data;

	public class HotspotData extends BaseBean {
		public String code;
		public String name;
	}

}
