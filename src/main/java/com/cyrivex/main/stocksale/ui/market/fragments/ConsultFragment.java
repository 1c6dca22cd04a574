/*
 * Two-tab consult page built on TabFragment. The caller passes in the news and notice fragments,
 * which are wrapped as FooterItem entries under keys 0 and 1. Both items share one color scheme,
 * so only the label and the fragment differ.
 */
package com.cyrivex.main.stocksale.ui.market.fragments;

import android.util.SparseArray;

import com.velteren.common.ui.UiServer;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.customviews.TabFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.ui.market.fragments.consultfragments.NewsFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.consultfragments.NoticeFragment;

public class ConsultFragment extends TabFragment {
	private NewsFragment newsFragment;	//新闻
	private NoticeFragment noticeFragment;	//公告

	public ConsultFragment(UiServer frm,NewsFragment newsFragment,NoticeFragment noticeFragment) {
		// The 1 passed here equals the notice item's key in getItemBeans. The matching comment in
		// RankFragment describes this argument as the key of the tab shown by default.
		super(frm,1);
		this.newsFragment = newsFragment;
		this.noticeFragment = noticeFragment;
	}

	@Override
	protected SparseArray<FooterItem> getItemBeans() {
		// Capacity 3 is only an initial size hint; just two entries are appended.
		SparseArray<FooterItem> fragmentSparseArray = new SparseArray<FooterItem>(3);
		int textColor = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_gray);
		int textColorCheck = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_blue);
		int imgbg = R.color.cfwb_touming;
		int imgbgCheck = R.color.cfwb_tab_blue;

		//这里的实例化直接在构造器中传入
		FooterItem footerItemBean0 = new FooterItem(newsFragment,"新闻", imgbg, imgbgCheck,
		                                             textColor,textColorCheck);
		FooterItem footerItemBean1 = new FooterItem(noticeFragment,"公告", imgbg, imgbgCheck,
		                                            textColor,textColorCheck);

		// Keys are appended in ascending order, which is the case SparseArray.append handles by
		// simply adding at the end.
		fragmentSparseArray.append(0, footerItemBean0);
		fragmentSparseArray.append(1, footerItemBean1);
		return fragmentSparseArray;
	}
}
