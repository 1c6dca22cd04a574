/*
 * Reuses the black-swan list's paging, rows and detail dialog, but fetches pages from the
 * event-list URL with the same offset and count, and sets a different xiangqingyeTitle.
 */
package com.cyrivex.main.stocksale.ui.information;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.bean.BlackSwanListBean;

/**
 * 
 * ClassName:EventListFragment <br/>
 *   事件驱动列表
 */
public class EventListFragment extends BlackSwanListFragment{

	public EventListFragment(UiServer uiServer, Class<BlackSwanListBean> blackSwanListBeanClass) {
		super(uiServer, blackSwanListBeanClass);
		xiangqingyeTitle = "时间驱动详情";
	}
	
	@Override
	protected String getUrlForGetData() {
		return InfoUrls.getEventListUrl(offset, count);
	}

}
