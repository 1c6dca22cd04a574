/*
 * Binds ranking entries to list rows, each with a name, a code without its suffix, a price and a
 * type-specific figure. List type 1 shows change percent in red and type 2 shows it in another
 * color. Any other type shows turnover rate in black. Rows with status 1 or 3 show a placeholder
 * price and a status label. Tapping a row opens ScrollStockUI for that stock.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteren.common.util.StringUtil;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.IndexRankListBean;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;

import java.util.ArrayList;

/**
 * 排名适配器
 *
 */
public class RankListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IndexRankListBean.RankBean> rankList;
	private int listType;
	
	public RankListAdapter(Context c, ArrayList<IndexRankListBean.RankBean> data, int type){
		this.context = c;
		this.rankList = data;
		this.listType = type;
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return rankList != null ? rankList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return rankList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_index_commonrank, arg2, false);
		}
		// The holder is created and tagged only on a row's first bind.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new ViewHolder();
			holder.setNameView((TextView) convertView.findViewById(R.id.index_rank_name));
			holder.setCodeView((TextView) convertView.findViewById(R.id.index_rank_code));
			holder.setPriceView((TextView)convertView.findViewById(R.id.index_rank_price));
			holder.setRateView((TextView)convertView.findViewById(R.id.index_rank_rate));
			convertView.setTag(holder);
		}
		String code = rankList.get(position).code;
		// The code must contain a dot. Without one, lastIndexOf returns -1 and substring(0, -1)
		// throws. For example, "123.X" is shown as "123".
		int local = code.lastIndexOf(".");
		code = code.substring(0, local);
		holder.getNameView().setText(rankList.get(position).name);
		holder.getCodeView().setText(code);
		//停牌或退市
		if(rankList.get(position).status == 1 || rankList.get(position).status == 3) {
			holder.getPriceView().setText("-.-");
		} else {
			holder.getPriceView().setText(rankList.get(position).zxj);
		}
		TextPaint price_tv = holder.getPriceView().getPaint();
		// The price paint is set to fake bold on every bind, recycled or not.
		price_tv.setFakeBoldText(true);
		if (listType == 1) {
			if(rankList.get(position).status == 1) {
				holder.getRateView().setText("停牌");
			} else if(rankList.get(position).status == 3) {
				holder.getRateView().setText("退市");
			} else {
			// Text color is set only in this branch and its two siblings. A recycled row that
			// shows 停牌 or 退市 keeps the color from its previous bind.
			holder.getRateView().setTextColor(StockStyles.getColorById(context,
					R.color.stocksale_red));
			holder.getRateView().setText(StringUtil.formatSignedPercent(
					rankList.get(position).zdf));
			}
		} else if (listType == 2) {
			if(rankList.get(position).status == 1) {
				holder.getRateView().setText("停牌");
			} else if(rankList.get(position).status == 3) {
				holder.getRateView().setText("退市");
			} else {
			holder.getRateView().setTextColor(StockStyles.getColorById(context,
					R.color.stocksale_pieview3));
			holder.getRateView().setText(StringUtil.formatSignedPercent(
					rankList.get(position).zdf));
			}
		} else {
			if(rankList.get(position).status == 1) {
				holder.getRateView().setText("停牌");
			} else if(rankList.get(position).status == 3) {
				holder.getRateView().setText("退市");
			} else {
			holder.getRateView().setTextColor(StockStyles.getColorById(context,
					R.color.stock_black));
			// The formatted turnover value gets a "%" appended here.
			holder.getRateView().setText(
					StringUtil.formatPercentValue(rankList.get(position).hsl)
							+ "%");
			}
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap reads rankList at click time, using the position captured when the row
				// was bound.
				Intent i = new Intent(context, ScrollStockUI.class);
				i.putExtra("position", 0);
				i.putExtra("bdType", AppState.noScrollGgKey);
				// The full code with its dot suffix is passed on, unlike the shortened code shown
				// in the row.
				i.putExtra("code", rankList.get(position).code);
				i.putExtra("stockName", rankList.get(position).name);
				context.startActivity(i);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		private TextView nameView;
		private TextView codeView;
		private TextView priceView;
		private TextView rateView;
		
		public TextView getNameView() {
			return nameView;
		}
		public void setNameView(TextView n) {
			this.nameView = n;
		}
		
		public TextView getCodeView() {
			return codeView;
		}
		public void setCodeView(TextView c) {
			this.codeView = c;
		}
		
		public TextView getPriceView() {
			return priceView;
		}
		public void setPriceView(TextView p) {
			this.priceView = p;
		}
		
		public TextView getRateView() {
			return rateView;
		}
		public void setRateView(TextView r) {
			this.rateView = r;
		}
	}

}
