/*
 * Holds four strings per holder entry; StcokHolderBean.Data keeps lists of these.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class GuDongBean extends BaseBean {

	public String holderPercent;
	public String name;
	public String updateDate;
	public String changeType;
}
