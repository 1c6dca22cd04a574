/*
 * Builds a paged screen of five list tabs and hides its header. Each tab pairs a list fragment
 * with a label and the same gray/blue text colors and backgrounds. The black-swan and event tabs
 * both parse responses as BlackSwanListBean and differ only in their request URL and title.
 */
package com.cyrivex.main.stocksale.ui.information;

import android.util.SparseArray;
import android.view.View;

import com.velteren.common.ui.UiServer;
import com.sydedor.widget.HeaderWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.BlackSwanListBean;
import com.cyrivex.main.stocksale.bean.RealTimeInfoListBean;
import com.cyrivex.main.stocksale.bean.SubjectTraceListBean;
import com.cyrivex.main.stocksale.bean.ViewpointListBean;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseViewPageFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;

public class InformationFragment extends BaseViewPageFragment{

	
	public InformationFragment(UiServer uiServer) {
		super(uiServer);
	}
	
	/**
	 * Title: getItemBeans   返回多个Fragment item对象的集合
	 * Description:  通过重写可以返回多个不同的Fragment
	 * @return 
	 * @see com.cyrivex.main.stocksale.customviews.basecontrols.BaseViewPageFragment#getItemBeans()
	 */
	@Override
	protected SparseArray<FooterItem> getItemBeans() {
		SparseArray<FooterItem> fragmentSparseArray = new SparseArray<FooterItem>();
		// Text colors are resolved here to color ints, while imgbg and imgbgCheck stay as resource
		// ids.
		int textColor = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_gray);
		int textColorCheck = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_blue);
		int imgbg      = R.color.cfwb_touming;
		int imgbgCheck = R.color.cfwb_tab_blue ;
		// Each fragment is created once here, and they all share this screen's uiServer.
		FooterItem footerItemBean0 = new FooterItem(new RealTimeInfoListFragment(uiServer,RealTimeInfoListBean.class), "实时信息", imgbg, imgbgCheck, textColor,textColorCheck);
		FooterItem footerItemBean1 = new FooterItem(new ViewpointListFragment(uiServer,ViewpointListBean.class),       "观点言论", imgbg, imgbgCheck, textColor,textColorCheck);
		FooterItem footerItemBean2 = new FooterItem(new SubjectTraceListFragment(uiServer, SubjectTraceListBean.class),"主题追踪", imgbg, imgbgCheck, textColor,textColorCheck);
		FooterItem footerItemBean3 = new FooterItem(new BlackSwanListFragment(uiServer,BlackSwanListBean.class), "黑天鹅", imgbg, imgbgCheck, textColor,textColorCheck);
		FooterItem footerItemBean4 = new FooterItem(new EventListFragment(uiServer,BlackSwanListBean.class), "事件驱动", imgbg, imgbgCheck, textColor,textColorCheck);

		// Keys 0 to 4 are appended in ascending order, which is the case SparseArray.append
		// handles without searching, and they match the tab order.
		fragmentSparseArray.append(0, footerItemBean0);
		fragmentSparseArray.append(1, footerItemBean1);
		fragmentSparseArray.append(2, footerItemBean2);
		fragmentSparseArray.append(3, footerItemBean3);
		fragmentSparseArray.append(4, footerItemBean4);
		return fragmentSparseArray;
	}
	
	@Override
	protected void setHeaderWidget(HeaderWidget lHeaderWidget) {
		// The base setup runs first, then the header is set to GONE, which also frees the space it
		// took.
		super.setHeaderWidget(lHeaderWidget); 
		lHeaderWidget.setVisibility(View.GONE); // 这里隐藏标题栏
	}

}
