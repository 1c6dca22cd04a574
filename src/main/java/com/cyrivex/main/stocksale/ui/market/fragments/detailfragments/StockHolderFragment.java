/*
 * Shows a stock's shareholder data, read from a cached JSON file found by the stock code.
 * onCreateView inflates the layout and binds the views through init, then calls readFile, which
 * replaces any bean given through setStcokHolderBean whenever the file yields non-empty JSON. If
 * the bean and its data are present, setData fills three sections: share-capital label/value rows,
 * a holder list from gudong and a second list from jjcg. Each section hides its title and divider
 * when it has nothing to show. The shared flag records whether any section added rows, and setData
 * shows the no-data view when none did.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.detailfragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.FileUtils;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.StcokHolderBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;

import java.io.File;

public class StockHolderFragment extends MainBaseFragment {
	/**
	 * Either set from outside or parsed in readFile; onCreateView only renders it when both it and
	 * its data are non-null.
	 */
	private StcokHolderBean stcokHolderBean;
	private LinearLayout layout1, layout2,layout3; 
	private TextView timeText1;
	private TextView timeText2;
	private TextView timeText3;
	/**
	 * Set true by initTitle, initItem or initItemJJ as soon as any of them adds rows, and checked
	 * at the end of setData; nothing resets it to false.
	 */
	private boolean flag = false;
	private View gdjg_title;
	private View ltgd_title ;
	private View jjcg_title ;
	private View gdjg_line;
	private View ltgd_line ;
	private View jjcg_line;
	private View dataView;
	private View noDataView;
	
	private String path;
	private String fileName;
	private String code;
	
	public StockHolderFragment(UiServer uiServer, String code){
		super(uiServer);
		this.code = code;
	}
	public void setStcokHolderBean(StcokHolderBean stcokHolderBean) {
		this.stcokHolderBean = stcokHolderBean;
	}

	/**
	 * Builds a relative cache path from the code, e.g. code "X" gives "/cache/zixuangu/X/" on
	 * Android, and reads stcokHolderBean.json from it; a null or empty result leaves the current
	 * bean untouched.
	 */
	public void readFile() {
		path = File.separator + "cache" + File.separator + "zixuangu"
				+ File.separator + code + File.separator;
		fileName = "stcokHolderBean.json";
		String json = FileUtils.readJsonFile(getTheActivity(),
				path, fileName);
		if(json != null && !json.equals(""))
			stcokHolderBean = JSON.parseObject(json, StcokHolderBean.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.fragment_stockholder, container, false);
		// init must run first, because setData and the section builders write into the views it
		// looks up.
		init(ret);
		readFile();
		if(stcokHolderBean != null && stcokHolderBean.data != null){
			// The values are listed in the same order as strTitle, so index i pairs each label
			// with its value in initTitle.
			String[] strContent={stcokHolderBean.data.guben.zgb,stcokHolderBean.data.guben.ltgb,
					stcokHolderBean.data.guben.gdrs,stcokHolderBean.data.guben.sqgdrs,stcokHolderBean.data.guben.rjcg};
			if(strContent!=null&&strContent.length!=0){
				// Shows the data view up front; setData switches back to the no-data view if no
				// section added a row.
				dataView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				setData(stcokHolderBean,strContent);
			}
		}
		return ret;
	}
	public void init(View ret) {
		layout1 = (LinearLayout) ret.findViewById(R.id.stock1);
		layout2 = (LinearLayout) ret.findViewById(R.id.stock2);
		layout3 = (LinearLayout) ret.findViewById(R.id.stock3);
		timeText1 = (TextView) ret.findViewById(R.id.stockholder1_righttile);
		timeText2 = (TextView) ret.findViewById(R.id.stockholder2_righttile);
		timeText3 = (TextView) ret.findViewById(R.id.stockholder3_righttile);
		gdjg_title = (View) ret.findViewById(R.id.stockholder_gdjg_title);
		gdjg_line  = (View) ret.findViewById(R.id.stockholder_gdjg_line);
		ltgd_title = (View) ret.findViewById(R.id.stockholder_ltgd_title);
		ltgd_line  = (View) ret.findViewById(R.id.stockholder_ltgd_line);
		jjcg_title = (View) ret.findViewById(R.id.stockholder_jjcg_title);
		jjcg_line  = (View) ret.findViewById(R.id.stockholder_jjcg_line);
		dataView =  (View) ret.findViewById(R.id.stockholder_data);
		noDataView  = (View) ret.findViewById(R.id.stockholder_nodata);
	}

	/**
	 * Left-column labels for the share-capital section; initTitle loops over these five, so the
	 * value array passed to it needs at least five entries.
	 */
	private String[] strTitle={"总股本","流通股本","股东人数","上期股东人数","人均持股"};
	
	public void setData(StcokHolderBean stcokHolderBean,String[] strContent) {
		// 第二层数据显示
		timeText1.setText(stcokHolderBean.data.updateDate);
		timeText2.setText(stcokHolderBean.data.updateDate);
		timeText3.setText(stcokHolderBean.data.updateDate);

		LayoutInflater inflater = LayoutInflater.from(getTheActivity());
		initTitle(inflater, layout1,strContent);
		
		initItem(inflater, layout2,stcokHolderBean, R.layout.stockholder_item, R.id.stock_tv,R.id.percent_tv,R.id.change_tv);
		
		initItemJJ(inflater, layout3,stcokHolderBean, R.layout.stockholder_item, R.id.stock_tv,R.id.percent_tv,R.id.change_tv);
		
		// Reached with flag still false only when all three builders added nothing, so the
		// empty-state view replaces the data view.
		if (!flag){
			dataView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		

	}

	/**
	 * Adds one label/value row for each index whose value is non-empty, e.g. if only the first two
	 * values are set, two rows are added and flag becomes true.
	 */
	public void initTitle(LayoutInflater inflater, LinearLayout linearLayout,String[] strs) {
		// A null or empty array hides this section's title and divider and adds no rows.
		if(strs==null||strs.length==0){
			gdjg_title.setVisibility(View.GONE);
			gdjg_line.setVisibility(View.GONE);
		}else{
			for(int i=0;i<strTitle.length;i++){
				if(!TextUtils.isEmpty(strs[i])){
					View view = inflater.inflate(R.layout.stock_title_item, null);
					TextView stock_left = (TextView) view.findViewById(R.id.stock_left);
					TextView stock_right = (TextView) view.findViewById(R.id.stock_right);
					stock_left.setText(strTitle[i]);
					stock_right.setText(String.valueOf(strs[i]));
					linearLayout.addView(view);
					flag =true;
				}
			}
			// Because initTitle is the first builder setData calls, flag here reflects only this
			// section on the first render.
			if(!flag){
				gdjg_title.setVisibility(View.GONE);
				gdjg_line.setVisibility(View.GONE);
			}
	}
		

	}

	/**
	 * Appends one row built from the item layout with no text set, as a column header, then one
	 * row per gudong entry filled with name, holderPercent and changeType; left, middle and right
	 * are the view ids inside itemLayout.
	 */
	public void initItem(LayoutInflater inflater, LinearLayout linearLayout,
			StcokHolderBean stcokHolder, int itemLayout, int left, int middle, int right) {
		if(stcokHolder.data.gudong==null || stcokHolder.data.gudong.isEmpty()){
			ltgd_title.setVisibility(View.GONE);
			ltgd_line.setVisibility(View.GONE);
		}else{
			// The header row keeps whatever text the item layout itself defines.
			View viewTitle1 = inflater.inflate(itemLayout,null);
			linearLayout.addView(viewTitle1);
			for (int i = 0; i < stcokHolder.data.gudong.size(); i++) {
				View view = inflater.inflate(itemLayout, null);
				TextView stock_tv = (TextView) view.findViewById(left);
				TextView percent_tv = (TextView) view.findViewById(middle);
				TextView change_tv = (TextView) view.findViewById(right);
				stock_tv.setText(stcokHolder.data.gudong.get(i).name);
				percent_tv.setText(stcokHolder.data.gudong.get(i).holderPercent);
				change_tv.setText(stcokHolder.data.gudong.get(i).changeType);
				// Data rows are recoloured white, which sets them apart from the header row that
				// keeps the layout's colours.
				percent_tv.setTextColor(getResources().getColor(R.color.cfwb_white));
				stock_tv.setTextColor(getResources().getColor(R.color.cfwb_white));
				change_tv.setTextColor(getResources().getColor(R.color.cfwb_white));
				linearLayout.addView(view);
			}
			// Set once after the loop, since the non-empty check guarantees at least one row was
			// added.
			flag =true;
		}
		

	}
	
	/**
	 * Same row-building steps as initItem, but over the jjcg list, hiding its own title and
	 * divider when the list is null or empty.
	 */
	public void initItemJJ(LayoutInflater inflater, LinearLayout linearLayout,
			StcokHolderBean stcokHolder, int itemLayout, int left, int middle, int right) {
		if(stcokHolder.data.jjcg==null || stcokHolder.data.jjcg.isEmpty()){
			jjcg_title.setVisibility(View.GONE);
			jjcg_line.setVisibility(View.GONE);
		}else{
			View viewTitle1 = inflater.inflate(itemLayout,null);
			linearLayout.addView(viewTitle1);
			for (int i = 0; i < stcokHolder.data.jjcg.size(); i++) {
				View view = inflater.inflate(itemLayout, null);
				TextView stock_tv = (TextView) view.findViewById(left);
				TextView percent_tv = (TextView) view.findViewById(middle);
				TextView change_tv = (TextView) view.findViewById(right);
				stock_tv.setText(stcokHolder.data.jjcg.get(i).name);
				percent_tv.setText(stcokHolder.data.jjcg.get(i).holderPercent);
				change_tv.setText(stcokHolder.data.jjcg.get(i).changeType);
				percent_tv.setTextColor(getResources().getColor(R.color.cfwb_white));
				stock_tv.setTextColor(getResources().getColor(R.color.cfwb_white));
				change_tv.setTextColor(getResources().getColor(R.color.cfwb_white));
				linearLayout.addView(view);
			}
			flag =true;
		}
	}
	
}
