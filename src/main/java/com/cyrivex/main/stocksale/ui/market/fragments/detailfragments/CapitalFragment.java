/*
 * Shows a stock's capital-flow pie chart from cached data. When onCreateView finds no network,
 * readFile loads the cached minute-data JSON for this code and takes its capital section. If any
 * of the four flow values differs from "0.00", it passes them to setItems and switches the data
 * view on and the no-data view off. The view fields are only set in onCreateView, so readFile and
 * the setters need it to have run first.
 */
package com.cyrivex.main.stocksale.ui.market.fragments.detailfragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.FileUtils;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZsZjDataBean;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.customviews.PieView;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.ui.market.api.NetworkChecker;

import java.io.File;

/**生成pieview**/
@SuppressLint("ValidFragment")
public class CapitalFragment extends MainBaseFragment
{
	private PieView pieView;
	private PieView.PieItem[] items;
	private ZsZjDataBean zjDateBean;
	private View ret;
	private View dataView;
	private View noDataView;
	private String code;
	public CapitalFragment(UiServer server,String code)
	{
		super(server);
		this.code = code;
	}
	
	public void readFile(){
		// The path is relative: for example, code "600000" gives "/cache/zixuangu/600000/", the
		// same folder layout that the finance and profile fragments read from.
		String path = File.separator+"cache"+File.separator+"zixuangu"+File.separator+code+File.separator;
		String fileName = "minsDataBean.json";
		String json = FileUtils.readJsonFile(getTheActivity(), path, fileName);
		if (json!=null&&!json.equals("")) {
			MinsDataBean zsMinsDataBean = JSON.parseObject(json, MinsDataBean.class);
			if (zsMinsDataBean!=null) {
				ZsZjDataBean zjDateBean = zsMinsDataBean.data.zj;
				if (zjDateBean!=null) {
					// Values are compared as strings, so only the exact text "0.00" counts as
					// zero. For example, zllc "0.00" with zllr "1.25" still draws the chart; if
					// all four are "0.00", the layout stays as inflated.
					if (!zjDateBean.zllc.equals("0.00")||
							!zjDateBean.zllr.equals("0.00")||
							!zjDateBean.shlr.equals("0.00")||
							!zjDateBean.shlc.equals("0.00")
							) {
						// This order must match the label order in setItems: retail inflow, retail
						// outflow, main outflow, main inflow.
						String[] piedata = {zjDateBean.shlr,zjDateBean.shlc,zjDateBean.zllc,zjDateBean.zllr};
						setItems(piedata);
						setPieviewVisible();
						setNodataView();
					}
				}
			}
		}
	}
	
 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
 		ret = inflater.inflate(R.layout.fragment_capital, container, false);
 		pieView = (PieView)ret.findViewById(R.id.pieview);
 		dataView = ret.findViewById(R.id.captical_data);
 		noDataView = ret.findViewById(R.id.captical_nodata);
		// Cached data is read only when offline; when online, this method fills nothing itself.
		if (!NetworkChecker.isNetworkAvailable(getTheActivity())) {
			readFile();
		}
		return ret;
	}
	
	public void setItems(String[] piedata){
		// Only null or empty arrays are rejected. Fewer than four entries throw
		// ArrayIndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException
		// from Float.valueOf.
		if(piedata==null||piedata.length==0)return ;

		int i=0;
		items = new PieView.PieItem[]{
				new PieView.PieItem("散户流入",Float.valueOf(piedata[i++])),
		        new PieView.PieItem("散户流出",Float.valueOf(piedata[i++])),
		        new PieView.PieItem("主力流出",Float.valueOf(piedata[i++])),
		        new PieView.PieItem("主力流入",Float.valueOf(piedata[i++])),				               
		};	
		pieView.setPieItems(items);
	}
	
	public void setPieviewVisible(){
		dataView.setVisibility(View.VISIBLE);
	}
	public void setNodataView(){
		noDataView.setVisibility(View.GONE);
	}
	
}
