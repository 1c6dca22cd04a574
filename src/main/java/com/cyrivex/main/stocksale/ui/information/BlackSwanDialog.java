/*
 * Shows a full-screen dialog with one entry's HTML text and a list of related stocks, both fetched
 * over the network for a given id. The caller runs loadDetails, which starts two independent
 * requests, and then shows the dialog. The response handlers fill the views that onCreate creates,
 * and they skip the update while those views are still null. The close button, or any touch the
 * content views don't consume, plays an exit animation, and the real dismiss runs only when that
 * animation ends. Tapping a stock row opens its detail screen.
 */
package com.cyrivex.main.stocksale.ui.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetManager;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.InfoContentTxtBean;
import com.cyrivex.main.stocksale.bean.StockBean;
import com.cyrivex.main.stocksale.bean.StrategyListStockBean;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.selection.ContentApi;

import java.util.ArrayList;

/**
 * 
 * 黑天鹅详情对话框
 */
public class BlackSwanDialog extends Dialog {
	/**
	 * Root of the inflated layout. Both the entry and exit animations run on it, and initViews
	 * finds every child view inside it.
	 */
	private View    layoutView;

	private TextView contentTextView;
	private ListView  stockListView;
	private Button    closeButton;

	/**
	 * Kept because it is cast to Activity for the JSON handlers and for opening stock details, so
	 * the dialog must be built from an Activity.
	 */
	private Context  context;

	protected BlackSwanDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the layout's own drawing show around the
		// content.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		layoutView = (LayoutInflater.from(context)).inflate(R.layout.dialog_info_blackswan_itemclick, null);
		// Setting the animation before the view is attached makes it play the first time the view
		// is drawn.
		layoutView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_in));
		setContentView(layoutView);
		// The window is stretched in both directions, so touches outside the visible content still
		// reach this dialog.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		initViews();
	}

	/**
	 * Any touch event the child views leave unhandled starts the animated dismiss, and the default
	 * handling still runs afterwards.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return super.onTouchEvent(event);
	}

	/**
	 * Runs the exit animation first and hides the window only in onAnimationEnd, so the dialog
	 * stays visible until the animation finishes.
	 */
	@Override
	public void dismiss() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The qualified super calls Dialog's own dismiss. Calling dismiss() here would
				// start the animation again instead of closing the window.
				BlackSwanDialog.super.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		layoutView.startAnimation(anim);
	}

	private void initViews() {

		contentTextView = (TextView) layoutView.findViewById(R.id.contentTV);

		stockListView = (ListView) layoutView.findViewById(R.id.stockListView);

		closeButton = (Button) layoutView.findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The two requests use the same id and run independently, so their responses can arrive in
	 * either order and each one updates only its own view.
	 */
	public void loadDetails(NetManager netConnect, String id) {
		loadContent(netConnect, id);
		loadStockList(netConnect, id);
	}

	public void loadContent(NetManager netConnect, String id) {
		String getContentTxtUrl = InfoUrls.getContentTxtUrl(id);
		NetRequest getDataUtil = new NetRequest();
		// The response is parsed into InfoContentTxtBean and passed to onData on success or to
		// onError on failure.
		getDataUtil.execute(true, context, getContentTxtUrl, netConnect, new JsonResultHandler<InfoContentTxtBean>(
				InfoContentTxtBean.class, (Activity) context) {

			@Override
			public void onData(InfoContentTxtBean infoContentTxtBean) {
				if (contentTextView != null) {
					// The body is HTML, so it is turned into styled text and the tags render
					// instead of showing as literal text.
					Spanned text = Html.fromHtml(infoContentTxtBean.contentTxt);
					contentTextView.setText(text);
				}
			}

			@Override
			public void onError(String respCode, String failMsg) {
				// A failed content request is reported with a toast, while a failed stock-list
				// request goes through showMessage.
				UiUtil.showToast(context, "详情内容获取失败:" + failMsg);
			}
		});
	}

	protected void loadStockList(NetManager netConnect, String id) {
		// The stock-list URL comes from ContentApi rather than InfoUrls, but it uses the same id.
		String getDialogStockListURL = ContentApi.fetchStockList(id);
		NetRequest getDataUtil = new NetRequest();
		getDataUtil.execute(true, context, getDialogStockListURL, netConnect,
				new JsonResultHandler<StrategyListStockBean>(StrategyListStockBean.class, (Activity) context) {
					@Override
					public void onData(StrategyListStockBean strategyListStockBean) {
						// The list view exists only after onCreate, so the adapter is set only once it exists.
						if (stockListView != null) {
							stockListView.setAdapter(new StockListAdapter(strategyListStockBean.stockList));
						}
					}

					@Override
					public void onError(String respCode, String failMsg) {
						showMessage(failMsg);
					}
				});
	}

	/**
	 * Caches the four text views of a row, so recycled rows skip the findViewById lookups.
	 */
	static class StockItemViewHolder {
		public TextView stockNameView;
		public TextView stockCodeView;
		public TextView lastPriceView;
		public TextView increaseView;
	}

	protected class StockListAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this empty list with the response's list by reference.
		 */
		ArrayList<StockBean> stockList = new ArrayList<StockBean>();

		public StockListAdapter(ArrayList<StockBean> list) {
			stockList = list;
		}

		@Override
		public int getCount() {
			return stockList.size();
		}

		@Override
		public Object getItem(int pos) {
			// getItem and getItemId both return the position; getView reads stockList directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			StockItemViewHolder stockViewHolder = null;
			// A new row is inflated and gets its holder as a tag only when no recycled view is
			// offered; otherwise the holder stored earlier is reused.
			if (convertView == null) {
				convertView = (LayoutInflater.from(context)).inflate(R.layout.dialog_info_blackswan_item, null);
				stockViewHolder = new StockItemViewHolder();

				stockViewHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameTV);
				stockViewHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockodeTV);
				stockViewHolder.lastPriceView = (TextView) convertView.findViewById(R.id.lastPriceTV);
				stockViewHolder.increaseView = (TextView) convertView.findViewById(R.id.increaseTV);

				convertView.setTag(stockViewHolder);
			} else {
				stockViewHolder = (StockItemViewHolder) convertView.getTag();
			}

			final StockBean stockBean = stockList.get(pos);
			stockViewHolder.stockNameView.setText(stockBean.stockName);
			// The code is wrapped in parentheses, so code 600000 shows as "(600000)".
			stockViewHolder.stockCodeView.setText("(" + stockBean.stockCode + ")");

			// For status 1, the price shows a placeholder and the change column shows a fixed
			// label, but its color still comes from increase. Any other status shows lastPrice and
			// increase as text.
			if (stockBean.status == 1) {// 停牌处理
				stockViewHolder.lastPriceView.setText("-.- ");
				stockViewHolder.increaseView.setText("停牌 ");
				int color = StockStyles.getColorByChange(context, stockBean.increase);
				stockViewHolder.increaseView.setTextColor(color);
			} else {// 正常状态处理
				stockViewHolder.lastPriceView.setText(stockBean.lastPrice);
				stockViewHolder.increaseView.setText(stockBean.increase);
				int color = StockStyles.getColorByChange(context, stockBean.increase);
				stockViewHolder.increaseView.setTextColor(color);
			}
			// 点击跳转股票详情界面
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is set again on each bind, so a recycled row opens the stock it
					// currently shows. The code, the name and AppState.noScrollGgKey go as string
					// extras under the keys code, stockName and bdType.
					ActivityUtils.startActivityWithParams((Activity) context, ScrollStockUI.class, new String[] {
							"code", stockBean.stockCode }, new String[] { "stockName", stockBean.stockName },
							new String[] { "bdType", AppState.noScrollGgKey });
				}
			});
			return convertView;
		}

	}
}
