/*
 * Shows a stock's news list backed by a local cache. setCode needs to run before the view is
 * created, since it fixes the code, name and cache path used by readFile, getData and
 * skipToFindMoreUI. onCreateView first fills the list from the cached News.json, then requests
 * fresh data. Each successful reply replaces the rows and is kept in jsonData, which onPause
 * writes back to the cache.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.consultfragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.FileUtils;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.NoScrollListview;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.DialogNetTask;
import com.cyrivex.main.stocksale.common.StringResultHandler;
import com.cyrivex.main.stocksale.bean.ConsultListBean;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.ConsultListAdapter;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.ui.market.FindMoreUI;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * <type>NewsFragment</type> 行情-新闻Fragment 1
 */
public class NewsFragment extends MainBaseFragment{

	protected ArrayList<ConsultListBean.ConsultBean> newsdataList = new ArrayList<ConsultListBean.ConsultBean>();

	protected NoScrollListview listview;
	protected ConsultListAdapter adapter;
	private String code;
	private String name;

	/**
	 * 本地存储
     */
	private String path;
	private String fileName;
	/** 写缓存需要的变量 **/
	private String jsonData;

	protected View dataView;
	protected View noDataView;

	public NewsFragment(UiServer frm) {
		super(frm);
	}

	public void setCode(String code,String name) {
		this.code = code;
		this.name = name;
		// Each stock gets its own folder; with '/' as the separator, code 600000 gives
		// /cache/zixuangu/600000/.
		path = File.separator + "cache" + File.separator + "zixuangu" + File.separator
                + code + File.separator;
		fileName = "News.json";
	}
	
	/***读取本地缓存***/
	public void readFile(){
		String json = FileUtils.readJsonFile(getTheActivity(), path, fileName);
		// Null or empty content means nothing is cached yet, so the no-data view stays until the
		// network reply arrives.
		if(json!=null && !json.equals("")){
			ConsultListBean infos = JSON.parseObject(json,ConsultListBean.class);
			if(infos!=null){
				setData(infos);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.fragment_news, container, false);
		listview = (NoScrollListview) ret.findViewById(R.id.news_list);

		dataView = ret.findViewById(R.id.news_data);
		noDataView = ret.findViewById(R.id.news_nodata);

		//跳转到更多页面
		ret.findViewById(R.id.single_news_findmore).setOnClickListener(
		    new View.OnClickListener() {
			    @Override
			    public void onClick(View arg0) {

				    //跳转到FindMoreUI
				    skipToFindMoreUI(1);

			    }
		    });

		listview.setFocusable(false);
		
		// The cache is read before the request so that stored rows appear at once; the network
		// result then replaces them.
		readFile();
		getData();
		
		return ret;
	}

	/**
	 * 网络获取数据，保存json供onPause写入本地缓存
     */
	public void  getData(){
		
		// Type 1 matches the value this fragment passes to FindMoreUI, and the code from setCode
		// selects the stock.
		String newsUrl = MarketApi.buildInfoUrl(1,code, 0,5);
		Log.d("newsurlzhangsan",newsUrl);
		new DialogNetTask().execute(false, getActivity(), newsUrl, getNetConnet(), new StringResultHandler(getActivity()) {
			@Override
			public void onJson(String json) {
				// The raw text is kept before parsing so that onPause caches exactly what the
				// server sent.
				jsonData = json;
				ConsultListBean data = JSON.parseObject(json,ConsultListBean.class);
				if (data != null) {
					// Set on any non-null parse, even when the reply holds no rows.
					AppState.stockInfoListLoaded=true;
					setData(data);
				}
			}
			@Override
			public void onError(String respCode, String failMsg) {
				showMessage("数据获取失败:"+failMsg);
			}
		});
	}

	/**
	 * 暂停时将缓存写入本地
     */
	@Override
	public void onPause(){
		super.onPause();
		// Nothing is written until a reply has arrived, so the existing cache survives a failed or
		// unfinished request.
		if (jsonData!=null){
			FileUtils.writeJsonFile(getTheActivity(), path, fileName, jsonData);
		}

	}
	
	public void setData(ConsultListBean dataBean) {
		// An empty row list is ignored rather than clearing the view, so cached rows survive an
		// empty reply.
		if(dataBean.data != null && !dataBean.data.isEmpty()){
			if(newsdataList!=null && !newsdataList.isEmpty()){
				newsdataList.clear();
			}

			newsdataList.addAll(dataBean.data);
			
			adapter = new ConsultListAdapter(getTheActivity(), newsdataList,1);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			dataView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}

	}

	/**
	 * 去更多界面
	 * @param type:1,2对应新闻，公告，传给下个页面做更多数据的接口
     */
	public void skipToFindMoreUI(int type){
		Intent intent = new Intent();
		intent.putExtra("code",code);
		intent.putExtra("name",name);
		intent.putExtra("type",type);
		ActivityUtils.startActivityWithIntent(getActivity(), FindMoreUI.class,intent);
	}

}
