/*
 * Shared base for market consult lists. getInnetData asks getUrlForGetData for an address and
 * sends it through DialogNetTask, which parses the reply as ConsultListBean. A failed request
 * shows the failure text as a message. setData appends parsed items to dataList and rebinds the
 * list to the adapter.
 */
package com.cyrivex.main.stocksale.ui.market.fragments;

import com.velteren.common.ui.UiServer;
import com.sydedor.widget.NoScrollListview;
import com.cyrivex.main.stocksale.common.DialogNetTask;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.bean.ConsultListBean;
import com.cyrivex.main.stocksale.customviews.ConsultListAdapter;

import java.util.ArrayList;

/**
 * 
 * <type>ConsultComFragment</type> 市场资讯通用库
 */

public class ConsultComFragment extends CommonFragment {

	/**
	 * Accumulates across setData calls and is never cleared here; ResearchFragment clears it
	 * whenever it builds its address.
	 */
	protected ArrayList<ConsultListBean.ConsultBean> dataList = new ArrayList<ConsultListBean.ConsultBean>();

	protected NoScrollListview listview;
	protected ConsultListAdapter adapter;

	public ConsultComFragment(UiServer frm) {
		super(frm);
	}

	protected String getUrlForGetData() {
		return null;
	}

public void getInnetData() {
		
		String url = getUrlForGetData();

		new DialogNetTask().execute(false, getTheActivity(), url,
				getNetConnet(),
                new JsonResultHandler<ConsultListBean>(ConsultListBean.class,getTheActivity()){
					@Override
					public void onData(ConsultListBean data) {

					}
					@Override
					public void onError(String respCode, String failMsg) {
						showMessage("数据获取失败:"+failMsg);
					}
				});
	}

	public void setData(ConsultListBean dataBean) {

		// A null data field leaves the list and adapter untouched. Items are appended, not
		// replaced, so calling this twice with three items each leaves six rows.
		if (dataBean.data != null) {

			dataList.addAll(dataBean.data);

			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

}
