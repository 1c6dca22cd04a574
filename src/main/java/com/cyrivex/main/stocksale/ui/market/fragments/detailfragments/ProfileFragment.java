/*
 * Displays company profile details from a cached JSON file. onCreateView inflates the layout, init
 * looks up its containers and section headers, and on the first view creation readFile parses
 * profileBean.json for this code. When a bean is present, setData fills three sections: basic
 * company fields, main revenue breakdown and dividends. Each section's title and divider are
 * hidden when it has no rows. The times counter makes later onCreateView calls reuse the bean
 * already in memory instead of reading the file again.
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
import com.cyrivex.main.stocksale.bean.ProfileBean;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;

import java.io.File;

/**显示公司资料**/
public class ProfileFragment extends MainBaseFragment
{
	private ProfileBean profileBean;
	private LinearLayout layout1, layout2, layout3;
	private View dataView,nodataView;
	private TextView profile_title;
	private View company_title, company_line, income_title, income_line,fh_title,fh_line;
	/**
	 * Counts cache reads; onCreateView reads the file only while this is 0.
	 */
	private int times = 0;
	/**
	 * Labels pair by index with the eight values built in onCreateView, in the same order. setData
	 * loops over this array's length, so both arrays need at least that many entries.
	 */
	private String [] strTitle = {"公司名称", "上市日期", "注册地址", "注册资本", "发行价格", "发行数量", "所属行业", "主营业务"};
	private boolean flag = true;
	private String code;
	public ProfileFragment(UiServer server,String code)
	{
		super(server);
		this.code = code;
	}
	
	public void setProfileBean(ProfileBean bean)
	{
		this.profileBean = bean;
	}
	
	/**
	 * Gray text color, applied only to the dividend header row.
	 */
	private int textColor = StockStyles.getColorById(getTheActivity(), R.color.cfwb_tab_gray);  
	
	public void setProfile_title(ProfileBean bean) {
		// Only the first revenue entry's unit is shown, prefixed by the unit label.
		if (bean!=null&&bean.data.zysrgc!=null&&!bean.data.zysrgc.isEmpty()) {
			profile_title.setText("单位："+bean.data.zysrgc.get(0).unit);
		}
	}

	public void readFile() {
		String path = File.separator + "cache" + File.separator + "zixuangu"
				+ File.separator + code + File.separator;
		String fileName = "profileBean.json";
		String json = FileUtils.readJsonFile(getTheActivity(), path, fileName);
		if (json != null && !json.equals("")) {
			profileBean = JSON.parseObject(json, ProfileBean.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View ret = inflater.inflate(R.layout.fragment_profile, container, false);
		init(ret);
		if (times==0) {
			readFile();
			times++;
		}
		// A bean passed to setProfileBean before the first view is overwritten if the cache file
		// is non-empty; otherwise it is shown as passed.
		if (profileBean!=null) {
			String[] strContent = {profileBean.data.gsmz,profileBean.data.ssrq,
					profileBean.data.zcdz,profileBean.data.zczb,profileBean.data.fxjg,
					profileBean.data.fxs,profileBean.data.sshy,profileBean.data.zyyw};
			if (strContent!=null&&strContent.length!=0) {
				dataView.setVisibility(View.VISIBLE);
				nodataView.setVisibility(View.GONE);
				setData(profileBean, strContent);
			}
		}
		return ret;
	}
	
	public void init(View ret) {
		layout1 = (LinearLayout) ret.findViewById(R.id.profile1);
		layout2 = (LinearLayout) ret.findViewById(R.id.profile2);
		layout3 = (LinearLayout) ret.findViewById(R.id.profile3);
		profile_title = (TextView) ret.findViewById(R.id.profile_title);
		
		company_title = ret.findViewById(R.id.profile_company_title);
		company_line = ret.findViewById(R.id.profile_company_line);
		income_title = ret.findViewById(R.id.profile_income_title);
		income_line = ret.findViewById(R.id.profile_income_line);
		fh_title = ret.findViewById(R.id.profile_fh_title);
		fh_line = ret.findViewById(R.id.profile_fh_line);
		dataView = ret.findViewById(R.id.profile_data);
		nodataView = ret.findViewById(R.id.profile_nodata);
	}

	// 先判断传入的是否没有数据 有则显示没有 
	public void setData(ProfileBean bean,String [] strContent ){
		setProfile_title(bean);
		LayoutInflater inflater = LayoutInflater.from(getTheActivity());
		// The local flag records whether any basic field was non-empty. For example, a bean whose
		// eight fields are all null or empty adds no rows, so the company title and line are
		// hidden.
		boolean flag = false;
		// 公司资料
		if (strContent !=null&&strContent .length != 0) {
			for (int i = 0; i < strTitle.length; i++) {
				// Null or empty values are skipped, so only filled fields get a row.
				if (!TextUtils.isEmpty(strContent[i])) {
					View view = inflater.inflate(R.layout.company_item,null);
					TextView title_tv = (TextView)view.findViewById(R.id.company_title);
					TextView comtent_tv = (TextView)view.findViewById(R.id.company_comtent);
					title_tv.setText(strTitle[i]);
					comtent_tv.setText(strContent[i]);
					layout1.addView(view);
					flag = true;
				}
			}
			if (!flag) {
				company_title.setVisibility(View.GONE);
				company_line.setVisibility(View.GONE);
			}
		}else{
			company_title.setVisibility(View.GONE);
			company_line.setVisibility(View.GONE);
		}
		// 主营收入构成
		if(bean.data.zysrgc ==null||bean.data.zysrgc .size() ==0){
			income_title.setVisibility(View.GONE);
			income_line.setVisibility(View.GONE);			
		}else{
			for (int i = 0; i < bean.data.zysrgc .size(); i++) {
				View view = inflater.inflate(R.layout.earn_item,null);
				TextView title_tv = (TextView)view.findViewById(R.id.earn_title);
				TextView comtent_tv = (TextView)view.findViewById(R.id.earn_comtent);
				title_tv.setText(bean.data.zysrgc .get(i).sector);
				comtent_tv.setText(bean.data.zysrgc.get(i).income);
				layout2.addView(view);
			}
		}
		
		// 分红
		if(bean.data.fenhong ==null||bean.data.fenhong.size() ==0){
			fh_title.setVisibility(View.GONE);
			fh_line.setVisibility(View.GONE);			
		}else{
			// The first fenhong_item added is a header row: it keeps the layout's own texts and
			// only gets textColor. One row per dividend entry follows, showing its nd, fa and cqr
			// values.
			View view  = inflater.inflate(R.layout.fenhong_item,null);
			((TextView)view.findViewById(R.id.fh_title)).setTextColor(textColor);
			((TextView)view.findViewById(R.id.fh_comtent1)).setTextColor(textColor);
			((TextView)view.findViewById(R.id.fh_comtent2)).setTextColor(textColor);
			layout3.addView(view);
			for (int i = 0; i < bean.data.fenhong.size(); i++) {
				View view1 = inflater.inflate(R.layout.fenhong_item,null);
				TextView title_tv = (TextView)view1.findViewById(R.id.fh_title);
				TextView comtent_tv1 = (TextView)view1.findViewById(R.id.fh_comtent1);
				TextView comtent_tv2 = (TextView)view1.findViewById(R.id.fh_comtent2);
				title_tv.setText(bean.data.fenhong.get(i).nd);
				comtent_tv1.setText(bean.data.fenhong.get(i).fa);
				comtent_tv2.setText(bean.data.fenhong.get(i).cqr);
				layout3.addView(view1);
			}
		}	
	}
	
}
