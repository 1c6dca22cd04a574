/*
 * Holds a single public string, contentTxt, with no logic.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class InfoContentTxtBean extends BaseBean {

	public String contentTxt;
}
