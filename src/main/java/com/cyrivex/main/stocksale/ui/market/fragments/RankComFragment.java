/*
 * Base fragment for ranking lists. onCreateView inflates the rank layout, binds the list and the
 * data and no-data panels, routes the find-more button to onClick, and immediately calls getData.
 * getData fetches the address from getQueryUrl and hands any non-null IndexRankListBean to
 * setData. setData replaces the held rows, builds a fresh RankListAdapter with the current type,
 * and reveals the data panel. A request failure is shown as a message.
 */
package com.cyrivex.main.stocksale.ui.market.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.ui.UiServer;
import com.sydedor.widget.NoScrollListview;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.DialogNetTask;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.bean.IndexRankListBean;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.customviews.RankListAdapter;

import java.util.ArrayList;

/**
 * 
 * <type>RankComFragment</type> 行情-排行榜通用父类
 */

public class RankComFragment extends MainBaseFragment implements View.OnClickListener {

	/***数据***/
	private ArrayList dataList = new ArrayList();

	/***listview和适配器***/
	protected NoScrollListview listview;
	protected RankListAdapter adapter;

	private View dataView;//有数据
	private View noDataView;//无数据
	/**
	 * Given to each new RankListAdapter. Set it with setType before data arrives, because a later
	 * change only takes effect on the next setData.
	 */
	protected int type;

	public RankComFragment(UiServer frm) {
		super(frm);
	}
	
	/** 获取对应fragment地址 **/
	public String getQueryUrl(){
		return null;
	}
	
	/** 获取数据  **/
	public void getData(){
		
		String url = getQueryUrl();
		
		new DialogNetTask().execute(false, getActivity(), url, getNetConnet(),
                new JsonResultHandler<IndexRankListBean>(IndexRankListBean.class,getActivity()) {
					@Override
					public void onData(IndexRankListBean data) {
						if (data != null) {
							setData(data);

						}
					}

					@Override
					public void onError(String respCode, String failMsg) {
						showMessage("数据获取失败:"+failMsg);
					}
				});
	
	}

	/***设置type标识***/
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Swaps in the list object that setData fills; the next setData clears and refills this same
	 * object.
	 */
	public void setDataList(ArrayList datalist) {
		this.dataList = datalist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.fragment_index_rank, container, false);
		listview = (NoScrollListview) ret.findViewById(R.id.index_rank_list);

		dataView = (View) ret.findViewById(R.id.index_data);
		noDataView = (View) ret.findViewById(R.id.index_nodata);

		listview.setFocusable(false);
		//点击事件由子类处理
		ret.findViewById(R.id.index_rank_findmore).setOnClickListener(this);
		//网络获取数据
		getData();

		return ret;
	}

	@Override
	public void onClick(View view) {

	}

	/***解析数据***/
	public void setData(IndexRankListBean dataBean) {
		// A null or empty reply changes nothing, so the previous rows and panel visibility stay as
		// they were. Otherwise the old rows are cleared first, so a reply of ten rows always
		// leaves exactly ten.
		if(dataBean.data != null && !dataBean.data.isEmpty()){
			if(dataList!=null && !dataList.isEmpty()){
				dataList.clear();
			}
			dataList.addAll(dataBean.data);

			adapter = new RankListAdapter(getTheActivity(), dataList, type);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			dataView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

		}

	}

}
