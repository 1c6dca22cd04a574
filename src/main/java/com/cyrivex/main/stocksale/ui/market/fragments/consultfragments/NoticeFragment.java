/*
 * Shows a stock's notice list in the same way as the news page. setCode fixes the code, name and
 * Notice.json cache path, and needs to run before onCreateView. The view first loads cached rows,
 * then requests fresh ones. Unlike the news page, each successfully parsed reply is written to the
 * cache immediately rather than in onPause. The find-more button opens FindMoreUI with type 2.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.consultfragments;

import android.content.Intent;
import android.os.Bundle;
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
 * <type>NoticeFragment</type> 行情-公告Fragment 2
 */
public class NoticeFragment extends MainBaseFragment{
	
	protected ArrayList<ConsultListBean.ConsultBean> noticedataList = new ArrayList<ConsultListBean.ConsultBean>();
	
	protected NoScrollListview listview;
	protected ConsultListAdapter adapter;
	private String code;
	private String name;
	/** 写缓存需要的变量 **/
	String path;
	/**
	 * Unlike the private cache fields in NewsFragment, this field and path are package-private;
	 * both stay null until setCode runs.
	 */
	String fileName;
	
	protected View dataView;
	protected View noDataView;

	public NoticeFragment(UiServer frm) {
		super(frm);
	}

	public void setCode(String code,String name) {
		this.code = code;
		this.name = name;
		// Uses the same per-stock folder as the news cache, so for code 600000 the file is
		// /cache/zixuangu/600000/Notice.json.
		path = File.separator + "cache" + File.separator + "zixuangu" + File.separator
                + code + File.separator;
		fileName = "Notice.json";
	}
	
	/***读取本地缓存***/
	public void readFile(){
		String json = FileUtils.readJsonFile(getTheActivity(), path, fileName);
		// Missing or empty cached content leaves the no-data view in place until the request
		// returns.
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
		View ret = inflater.inflate(R.layout.fragment_notice, container, false);
		listview = (NoScrollListview) ret.findViewById(R.id.notice_list);

		noDataView = ret.findViewById(R.id.notice_nodata);
		dataView = ret.findViewById(R.id.notice_data);

		ret.findViewById(R.id.single_notice_findmore).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //跳转到FindMoreUI
                    skipToFindMoreUI(2);
                }
            });

		listview.setFocusable(false);

		// Reading the cache first means stored notices appear before the request completes;
		// getData then overwrites them.
		readFile();

		//网络获取数据
		getData();
		
		return ret;
	}

	public void getData() {

		//这里的code控制是哪个股票代码下的数据
		String noticeUrl = MarketApi.buildInfoUrl(2, code,0,5);
		// The request uses type 2, the same value skipToFindMoreUI passes for notices, together
		// with the code from setCode.
		new DialogNetTask().execute(false, getActivity(), noticeUrl, getNetConnet(),
                                    new StringResultHandler(getActivity()) {
                                        @Override
                                        public void onJson(String json) {
	                                        ConsultListBean data = JSON.parseObject(json,ConsultListBean.class);
	                                        // The cache is written only after a non-null parse, so
	                                        // a failed request leaves the previous file untouched.
	                                        // A reply with no rows still rewrites the file, even
	                                        // though setData then shows nothing new.
	                                        if (data != null) {
				                                        AppState.stockInfoListLoaded = true;
				                                        setData(data);
				                                        //保存json数据到本地
				                                        FileUtils.writeJsonFile(getTheActivity(), path,
				                                                                fileName,
				                                                                json);
			                                        }
		                                        }

                                        @Override
                                        public void onError(String respCode, String failMsg) {
                                            showMessage("数据获取失败:"+failMsg);
                                        }
		                                    });
	}
	
	public void setData(ConsultListBean dataBean) {

        // Rows are replaced only when the reply carries at least one; otherwise the current rows
        // and panel visibility stay as they are.
        if (dataBean.data != null && !dataBean.data.isEmpty()) {
	        if(noticedataList!=null && !noticedataList.isEmpty()){
		        noticedataList.clear();
	        }

	        noticedataList.addAll(dataBean.data);

	        adapter = new ConsultListAdapter(getTheActivity(), noticedataList,2);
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
		// The extras carry the stock code, the name and the list type to FindMoreUI; here the type
		// is 2, for notices.
		Intent intent = new Intent();
		intent.putExtra("code",code);
		intent.putExtra("name",name);
		intent.putExtra("type",type);
		ActivityUtils.startActivityWithIntent(getActivity(), FindMoreUI.class,intent);
	}

}
