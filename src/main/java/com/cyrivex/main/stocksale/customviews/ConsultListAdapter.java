/*
 * Binds consult (news or notice) items to list rows, showing each item's title and time. Tapping a
 * row opens WebviewUI with the item's content URL. The page name and webview type passed to
 * WebviewUI come from the list type given to the constructor.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.ConsultListBean;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.util.ArrayList;

/** 
 * 咨询列表适配器
 */
public class ConsultListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ConsultListBean.ConsultBean> consults;
	private int listType;
	
	/**
	 * The raw ArrayList is stored unchecked as the consult list. A type of 1 marks a news list;
	 * any other value is treated as a notice list.
	 */
	public ConsultListAdapter(Context c, ArrayList data, int type){
		this.context = c;
		this.consults = data;
		this.listType = type;
	}
	
	
	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return consults != null ? consults.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return consults.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_consult_item, parent, false);
		}
		// Recycled rows already carry their ViewHolder in the tag, so the findViewById lookups run
		// once per inflated row.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder == null) {
			holder = new ViewHolder();
			holder.setTitleTv((TextView) convertView.findViewById(R.id.consult_title_tv));
			holder.setTimeTv((TextView)convertView.findViewById(R.id.consult_time_tv));
			convertView.setTag(holder);
		}
		holder.getTitleTv().setText(consults.get(position).title);
		holder.getTimeTv().setText(consults.get(position).time);

		// The URL is read at bind time and captured by the listener. Each bind replaces the
		// listener, so a recycled row always opens its current item.
		final String url = consults.get(position).contentUrl;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty URL makes the tap do nothing.
				if(!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(context, WebviewUI.class);
					if(listType == 1){
						intent.putExtra("uiName", "新闻");
						intent.putExtra("webviewtype", "news");
					}else{
						intent.putExtra("uiName", "公告");
						intent.putExtra("webviewtype", "notice");
					}
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		private TextView timeView;
		private TextView titleView;
		
		public TextView getTimeTv() {
			return timeView;
		}
		public void setTimeTv(TextView t) {
			this.timeView = t;
		}
		
		public TextView getTitleTv() {
			return titleView;
		}
		public void setTitleTv(TextView n) {
			this.titleView = n;
		}
	}

}
