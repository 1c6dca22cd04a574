/*
 * Renders a stock's financial tables from a cached JSON file. onCreateView inflates the layout,
 * readFile parses financeBean.json for this code into financeBean, and the fragment then either
 * shows the no-data view or calls setData. setData builds one vertical block per outer group of
 * bean.data, and initItem fills each block row by row: the first row becomes the header, the rest
 * become label/value rows.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.detailfragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.FileUtils;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.FinanceBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;

import java.io.File;

/**讲述：闯入json字符串 传入bean以及需要填入的具体信息 在这里动态实现**/
@SuppressLint("ValidFragment")
public class FinanceFragment extends MainBaseFragment
{
	private int textColor = com.cyrivex.main.stocksale.common.StockStyles.getColorById(getTheActivity(), R.color.stock_black);
	private FinanceBean financeBean;
	private LinearLayout ret,dataView;
	private View noDataView;
	private String path,fileName,code;
	
	public FinanceFragment(UiServer server,String code)
	{
		super(server);
		this.code = code;
	}
	
	/**
	 * A bean set here is replaced whenever readFile finds a non-empty cached file, because
	 * onCreateView calls readFile before checking financeBean.
	 */
	public void setFinanceBean(FinanceBean bean)
	{
		this.financeBean = bean;
	}

	public void readFile() {
		path = File.separator + "cache" + File.separator + "zixuangu"
				+ File.separator + code + File.separator;
		fileName = "financeBean.json";
		String json = FileUtils.readJsonFile(getTheActivity(), path, fileName);
		if (json != null && !json.equals("")) {
			financeBean = JSON.parseObject(json, FinanceBean.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ret = (LinearLayout)inflater.inflate(R.layout.fragment_finance, container, false);
		dataView = (LinearLayout) ret.findViewById(R.id.finace_data);
		noDataView = ret.findViewById(R.id.finance_nodata);
		readFile();
		// Falls back to the no-data view when nothing was parsed or the bean holds no groups;
		// otherwise the data view keeps the visibility given in the layout.
		if(financeBean==null||financeBean.data==null||financeBean.data.isEmpty()){
			dataView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			setData(financeBean);
		}
		return ret;
	}

	public void setData(FinanceBean bean){
		for (int i = 0; i < bean.data.size(); i++) {
			LinearLayout mLayout = new LinearLayout(getTheActivity());
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mLayout.setLayoutParams(lp);
			mLayout.setOrientation(LinearLayout.VERTICAL);
			initItem(mLayout, R.layout.finance_item, R.id.finance_lefttitle, R.id.finance_righttile, R.id.finance_left, R.id.finance_right,i,bean);
			dataView.addView(mLayout);
		}
	}
	
	/**
	 * bean.data.get(i) is a list of rows, each row a list whose items 0 and 1 are shown via
	 * toString; a row with fewer than two items throws IndexOutOfBoundsException. Example: a group
	 * of three rows yields one header view plus two detail views.
	 */
	public void initItem(LinearLayout linearLayout, int layout,int lefttitle,int righttitle,int left,int right, int i,FinanceBean bean){
		LayoutInflater inflater = LayoutInflater.from(getTheActivity());
		int size1 = bean.data.get(i).size();
		for (int j = 0; j < size1; j++) {
			if (j == 0) {
				// The header row hides the detail part and fills the title text views. Inflating
				// with a null parent means the item root's XML layout params are not applied.
				View view = inflater.inflate(layout,null);
				view.findViewById(R.id.finance_layout2).setVisibility(View.GONE);
				TextView left_tv = (TextView)view.findViewById(lefttitle);
				TextView right_tv = (TextView)view.findViewById(righttitle);
				left_tv.setText(bean.data.get(i).get(j).get(0).toString());
				right_tv.setText(bean.data.get(i).get(j).get(1).toString());
				linearLayout.addView(view);
			}else {
				View view = inflater.inflate(layout, null);
				// Detail rows hide the header part and its divider line and fill the left and
				// right value text views instead.
				view.findViewById(R.id.finance_layout1).setVisibility(View.GONE);
				view.findViewById(R.id.finance_line).setVisibility(View.GONE);
				TextView left_tv = (TextView) view.findViewById(left);
				TextView right_tv = (TextView) view.findViewById(right);
				left_tv.setText(bean.data.get(i).get(j).get(0).toString());
				right_tv.setText(bean.data.get(i).get(j).get(1).toString());
				linearLayout.addView(view);
			}
		}
	}
}
