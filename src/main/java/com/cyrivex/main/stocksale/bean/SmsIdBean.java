/*
 * Holds a single public string, smsId, with no logic.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class SmsIdBean extends BaseBean {
	public String smsId;// 验证码标示
}
