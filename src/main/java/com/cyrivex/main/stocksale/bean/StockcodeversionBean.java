/*
 * Nests a Configbean holding a version string and a stockListUrl under stockListInfo.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class StockcodeversionBean extends BaseBean {

	public Configbean stockListInfo;

	public class Configbean extends BaseBean {
		public String version;

		public String stockListUrl;
	}
}
