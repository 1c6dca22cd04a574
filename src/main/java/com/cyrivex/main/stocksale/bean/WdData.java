/*
 * Holds ten public string fields, sell5 down to sell1 and then buy1 up to buy5, with no logic.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class WdData extends BaseBean {

	public String sell5;
	public String sell4;
	public String sell3;
	public String sell2;
	public String sell1;
	public String buy1;
	public String buy2;
	public String buy3;
	public String buy4;
	public String buy5;

}
