/*
 * Market home response: BaseBean status plus a single DataEntity holding the whole payload.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

/**
 * 沪深行情首页（querySchq）
 */
public class MarketBean extends BaseBean {
	public DataEntity data;
}
