/*
 * Provides a screen with two footer tabs, strategies and theme tracking. When it resumes and the
 * shared AppState.stockBeanList is empty, it reads a locally stored stock file on a background
 * thread and parses it into that list. onResume starts the read, readStockFile wraps and parses
 * the text, and onStop clears the thread reference once a bean has been parsed.
 */
package com.cyrivex.main.stocksale.ui.selection;

import android.util.SparseArray;
import android.view.View;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.HeaderWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.StockInfoBean;
import com.cyrivex.main.stocksale.bean.StrategyListBean;
import com.cyrivex.main.stocksale.bean.ThemeTraceListBean;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseViewPageFragment;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;

public class SelectionFragment extends BaseViewPageFragment {

	public SelectionFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	protected SparseArray<FooterItem> getItemBeans() {
		// Keys 0 and 1 are added in ascending order, which is the order SparseArray.append
		// expects. Text colours are resolved to colour values, while the image backgrounds are
		// passed as raw colour resource ids: transparent when unchecked, blue when checked.
		SparseArray<FooterItem> fragmentSparseArray = new SparseArray<FooterItem>(
				2);
		int textColor = StockStyles.getColorById(getTheActivity(),
				R.color.cfwb_tab_gray);
		int textColorCheck = StockStyles.getColorById(getTheActivity(),
				R.color.cfwb_tab_blue);
		int imgbg = R.color.cfwb_touming;
		int imgbgCheck = R.color.cfwb_tab_blue;
		FooterItem footerItemBean0 = new FooterItem(new StrategyListFragment(uiServer,
				StrategyListBean.class),
				"策略", imgbg, imgbgCheck, textColor, textColorCheck);
		FooterItem footerItemBean1 = new FooterItem(new ThemeListFragment(uiServer,
				ThemeTraceListBean.class),
				"主题追踪", imgbg, imgbgCheck, textColor, textColorCheck);

		fragmentSparseArray.append(0, footerItemBean0);
		fragmentSparseArray.append(1, footerItemBean1);

		return fragmentSparseArray;

	}

	@Override
	protected void setHeaderWidget(HeaderWidget lHeaderWidget) {
		super.setHeaderWidget(lHeaderWidget);
		// The base class sets the header up first, and then it is hidden.
		lHeaderWidget.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A read starts only when the shared list is empty and no thread reference is held, so
		// repeated resumes do not start a second reader.
		if (AppState.stockBeanList.size() == 0 && mThread == null) {
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					readStockFile();
				}
			});
			mThread.start();
		}
	}

	private Thread mThread;
	private StockInfoBean stockInfoBean;

	private void readStockFile() {
		// The file text is wrapped as an object with a data field so it parses into StockInfoBean;
		// for example, content [...] becomes {"data":[...]}.
		String strtop = "{\"data\":";
		String content = new String(FileUtils.readStockFile(getActivity()));
		String strlast = "}";
		if (StringUtil.isNotEmpty(content)) {
			StringBuffer strbuf = new StringBuffer();
			strbuf.append(strtop);
			strbuf.append(content);
			strbuf.append(strlast);
			stockInfoBean = JSON.parseObject(strbuf.toString(),
					StockInfoBean.class);
			// Clearing and then adding replaces the shared list, and this runs on the background
			// thread.
			AppState.stockBeanList.clear();
			AppState.stockBeanList.addAll(stockInfoBean.data);
		}
	}

	@Override
	public void onStop() {
		// The reference is dropped only when a bean was parsed. If the file was empty, the
		// reference stays set and onResume does not start another read.
		if (mThread != null && stockInfoBean != null) {
			mThread = null;
		}
		super.onStop();
	}

}
