/*
 * Holds five strings, gdrs, ltgb, zgb, rjcg and sqgdrs, used as StcokHolderBean.Data.guben.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class GubenBean extends BaseBean {

	public String gdrs;
	public String ltgb;
	public String zgb;
	public String rjcg;
	public String sqgdrs;
}
