/*
 * Shows the stocks of one board, whose code and name arrive as Intent extras, and lets the user
 * sort them and add or remove the board from a comma-separated saved list. requestBkBdList (first
 * load, pull-to-refresh, load-more, no-data retry) and fetchData (timer ticks) both fill the quote
 * header views and replace dataList, then re-apply the current sort. dataList is what the adapter
 * shows, and originalList keeps the server order so the "no sort" state can restore it. When a
 * request fails, showNoData swaps in a placeholder adapter, and the next successful load swaps the
 * stock list back.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.sydedor.widget.xlistview.XListView;
import com.sydedor.widget.xlistview.XListView.IXListViewListener;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.bean.BkBdBean;
import com.cyrivex.main.stocksale.bean.SingleBean;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BkBdUI extends BaseRefreshActivity implements IXListViewListener {
	
	private String code;
	private String industryName;
	private RelativeLayout container;
	private ImageView orderIcon;
	private ListAdapter adapter;
	private XListView listView;
	/**
	 * Rows in display order; ListAdapter reads it with an offset of one because of its title row.
	 */
	private ArrayList<SingleBean> dataList = new ArrayList<SingleBean>();
	/**
	 * Unsorted copy of the last response, copied back into dataList when orderType returns to -1.
	 */
	private ArrayList<SingleBean> originalList = new ArrayList<SingleBean>();
	private ImageView returnButton;
	private ImageView addButton;
	private String savedCodes;
	/**
	 * Sort state: -1 server order, 0 largest getZdf() first, 1 smallest first.
	 */
	private int orderType = -1;
	private TextView gnNameView;
	private TextView gnCodeView;
	private TextView zxj1View;
	private TextView zxj2View;
	private TextView zd1View;
	private TextView zd2View;
	private TextView zdf1View;
	private TextView zdf2View;
	private LinearLayout bigLayout;
	private LinearLayout smallLayout;
	private RelativeLayout headLayout;
	private RelativeLayout editChangeLayout;
	private ImageView editOrderIcon;
	/**
	 * Reused buffer for the saved-code string; it is cleared before each build.
	 */
	private StringBuilder stockBuilder = new StringBuilder();
	private int pageStart = 0;
	/**
	 * Grows by 10 on each load-more, so the whole list is re-requested rather than fetched page by
	 * page.
	 */
	private int pageSize = 20;
	private String url;
	private float lastTouchY = -1f;
	/**
	 * Set by the touch listener from the last move's direction and read by the scroll listener.
	 */
	private boolean scrolledUp = false;
	/**
	 * True while the NoDataAdapter is attached, so restoreListAdapter knows it must reattach the
	 * stock adapter.
	 */
	private boolean showingNoData = false;
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		// initViews must run before updateAddButton, loadData and bindListeners, because it reads
		// code from the Intent and finds every view they use.
		init();
		initViews();
		updateAddButton();
		loadData();
		bindListeners();
	};
	
	private void updateAddButton() {
		// The saved list holds "code:name" entries joined by commas. This is a substring test, so
		// a code that appears inside a longer one also shows the delete icon.
		SharedPreferences dictionarySP = getSharedPreferences("addstock", 0);
		savedCodes = dictionarySP.getString(PreferenceStore.codeKey, "");
		if (savedCodes != null) {
			if (savedCodes.contains(code)) {
				addButton.setImageResource(R.drawable.delete_btn);
			} else {
				addButton.setImageResource(R.drawable.add_btn);
			}
		}
	}
	
	private void loadData() {
		url = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, code, 0, pageStart, pageSize);
		requestBkBdList();
		// Runs right after the request is issued, not from its callbacks, so the refresh
		// indicators stop and the time label updates whether or not data has arrived.
		finishRefreshing();
	}
	
	private void bindListeners() {
		returnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set after an add so the removal branch below cannot undo the same click.
				boolean isComplete = false;
				if (!PreferenceStore.isSameCode(getActivity(),code)) {
					// The first entry gets no leading comma; later ones are appended to savedCodes
					// as ",code:name".
					if (StringUtil.isNotEmpty(savedCodes)) {
						stockBuilder.delete(0, stockBuilder.length());
						stockBuilder.append(savedCodes)
							.append("," + code + ":" + industryName);
						PreferenceStore.putCode(getActivity(),stockBuilder.toString());
						addButton.setImageResource(R.drawable.delete_btn);
					} else {
						stockBuilder.delete(0, stockBuilder.length());
						stockBuilder.append(code + ":" + industryName);
						PreferenceStore.putCode(getActivity(),stockBuilder.toString());
						addButton.setImageResource(R.drawable.delete_btn);
					}
					isComplete = true;
				}
				if (!isComplete && PreferenceStore.isSameCode(getActivity(),code)) {
					PreferenceStore.putCodeApply(getActivity(), code);
					addButton.setImageResource(R.drawable.add_btn);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Type 1 is Wi-Fi and type 0 is mobile in ConnectivityManager. Each reads its own stored
		// index (defaults 1 and 0) into refreshIntervals. A value of 0 starts no timer, and the
		// timer == null check keeps repeated resumes from starting a second one.
		SharedPreferences sp = getActivity().getSharedPreferences(PreferenceStore.refreshKey, 0);
		ConnectivityManager cmgr = (ConnectivityManager) getActivity().getSystemService("connectivity");
		NetworkInfo info = cmgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == 1) {
				int pos = sp.getInt("WIFI", 1);
				refreshIntervalIndex = refreshIntervals[pos];
				if (refreshIntervalIndex != 0 && timer == null) {
					startTimer();
				}
			} else if (info.getType() == 0) {
				int pos = sp.getInt("流量", 0);
				refreshIntervalIndex = refreshIntervals[pos];
				if (refreshIntervalIndex != 0 && timer == null) {
					startTimer();
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping here pairs with the start in onResume, so timed refreshes only happen while the
		// screen is visible.
		stopTimer();
	}

	@Override
	protected void onTimerRefresh() {
		fetchData();
	}
	
	private void finishRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = formatter.format(new Date());
		listView.setRefreshTime(time);
	}

	private void fetchData() {
		url = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, code, 0, pageStart, pageSize);
		// Silent refresh for timer ticks. Failures are ignored so the visible list is kept, and
		// unlike requestBkBdList it does not recolour the zd and zdf views.
		new NetRequest().execute(false, getActivity(), url, getNetConnect(), new JsonResultHandler<BkBdBean>(BkBdBean.class,getActivity()) {
			@Override
			public void onData(BkBdBean bkbdBean) {
				restoreListAdapter();
				zxj1View.setText(bkbdBean.getInfo().getZxj());
				zxj2View.setText(bkbdBean.getInfo().getZxj());
				zxj1View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZdf()));
				zxj2View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZdf()));
				zd1View.setText(StringUtil.formatTwoDecimals(bkbdBean.getInfo().getZd()));
				zd2View.setText(StringUtil.formatTwoDecimals(bkbdBean.getInfo().getZd()));
				zdf1View.setText(StringUtil.formatSignedPercent(bkbdBean.getInfo().getZdf()));
				zdf2View.setText(StringUtil.formatSignedPercent(bkbdBean.getInfo().getZdf()));
				dataList.clear();
				dataList.addAll(bkbdBean.data);
	
				// A sort the user chose survives the refresh because it is re-applied to the new
				// rows.
				if (orderType != -1) {
					sortByOrder(orderType);
				}
				// A short response means there is nothing more to load. For example, with pageSize
				// 20, 15 rows disables pull-to-load and 20 enables it.
				if (dataList.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				
				adapter.notifyDataSetChanged();
				// Filled after sorting so originalList keeps the server order.
				originalList.clear();
				originalList.addAll(bkbdBean.data);
			}

			@Override
			public void onFail(String failMsg) {

			}

			@Override
			public void onError(String respCode, String failMsg) {
			}
		});
	}
	
	private void requestBkBdList() {
		// Main load path. Success first reattaches the stock adapter if the placeholder was
		// showing. onFail shows the placeholder in its network-failure form; onError shows it in
		// its other form and a message.
		new NetRequest().execute(true, getActivity(), url, getNetConnect(), new JsonResultHandler<BkBdBean>(BkBdBean.class,getActivity()) {
			@Override
			public void onData(BkBdBean bkbdBean) {
				restoreListAdapter();
				zxj1View.setText(bkbdBean.getInfo().getZxj());
				zxj2View.setText(bkbdBean.getInfo().getZxj());
				zxj1View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZdf()));
				zxj2View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZdf()));
				zd1View.setText(StringUtil.formatTwoDecimals(bkbdBean.getInfo().getZd()));
				zd2View.setText(StringUtil.formatTwoDecimals(bkbdBean.getInfo().getZd()));
				zd1View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZd()));
				zd2View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZd()));
				zdf1View.setText(StringUtil.formatSignedPercent(bkbdBean.getInfo().getZdf()));
				zdf2View.setText(StringUtil.formatSignedPercent(bkbdBean.getInfo().getZdf()));
				zdf1View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZdf()));
				zdf2View.setTextColor(StockStyles.getTextColorByChange(getActivity(),bkbdBean.getInfo().getZdf()));
				dataList.clear();
				dataList.addAll(bkbdBean.data);
				
				if (orderType != -1) {
					sortByOrder(orderType);
				}
				if (dataList.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				adapter.notifyDataSetChanged();
				originalList.clear();
				originalList.addAll(bkbdBean.data);
			}

			@Override
			public void onFail(String failMsg) {
				showNoData(true);
			}

			@Override
			public void onError(String respCode, String failMsg) {
				showNoData(false);
				showMessage(failMsg);
			}
		});
	}
	
	private void restoreListAdapter() {
		// Only swaps adapters when the placeholder is attached, so a normal refresh keeps the
		// current adapter and its scroll position.
		if (showingNoData) {
			showingNoData = false;
			listView.setAdapter(adapter);
		}
	}

	protected void showNoData(boolean isNetConnectFail) {
		// This replaces the stock list adapter; the no-data click callback or the next successful
		// load puts it back.
		NoDataAdapter adapter = new NoDataAdapter(getApplicationContext(), createNoDataCallback());
		listView.setAdapter(adapter);
		showingNoData = true;
		listView.setPullLoadEnable(false);
		listView.setDividerHeight(0);
		adapter.showNoData(isNetConnectFail, getNoDataText());
	}
	
	protected String getNoDataText() {
		return "暂时没有数据";
	}
	
	private NoDataClickCallback createNoDataCallback(){
		NoDataClickCallback iNoDateLayoutClickCallback = new NoDataClickCallback() {
			
			@Override
			public void onNoDataClick() {
				// Reattaches the stock list before retrying with the current pageStart and
				// pageSize, so a failed retry calls showNoData again.
				listView.setAdapter(adapter);
				url = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, code, 0, pageStart, pageSize);
				requestBkBdList();
			}
		};
		return iNoDateLayoutClickCallback;
	};
	
	private void initViews() {
		setContentView(R.layout.activity_market_singlegn);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		industryName = intent.getStringExtra("hyName");
		gnNameView = (TextView)findViewById(R.id.gnName);
		gnCodeView = (TextView)findViewById(R.id.gnCode);
		gnNameView.setText(industryName);
		gnCodeView.setText(code);
		zxj1View = (TextView)findViewById(R.id.zxj1);
		zxj2View = (TextView)findViewById(R.id.zxj2);
		zd1View = (TextView)findViewById(R.id.zd1);
		zd2View = (TextView)findViewById(R.id.zd2);
		zdf1View = (TextView)findViewById(R.id.zdf1);
		zdf2View = (TextView)findViewById(R.id.zdf2);
		returnButton = (ImageView) findViewById(R.id.returnbtn);
		addButton = (ImageView) findViewById(R.id.addbtn);
		container = (RelativeLayout) findViewById(R.id.container);
		bigLayout = (LinearLayout)findViewById(R.id.big);
		smallLayout = (LinearLayout)findViewById(R.id.small);
		headLayout = (RelativeLayout) findViewById(R.id.head);
		editOrderIcon = (ImageView) findViewById(R.id.editOrder);
		editChangeLayout = (RelativeLayout)findViewById(R.id.editChange);
		// Cycles the same three sort states as the title row's ChangeClickListener but sets
		// editOrderIcon itself; the title-row icon catches up when row 0 is redrawn.
		editChangeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (orderType == -1) {
					orderType = 0;
					editOrderIcon.setImageResource(R.drawable.selection_strategycontent_down);
				} else if (orderType == 0) {
					orderType = 1;
					editOrderIcon.setImageResource(R.drawable.selection_strategycontent_up);
				} else {
					orderType = -1;
					editOrderIcon.setImageResource(R.drawable.selection_strategycontent_connor);
				}
				sortByOrder(orderType);
			}
		});
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(new XExpandListView.ExpandScrollListener() {
			
			@Override
			public void onAttach(View view) {

			}
			

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}			
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Near the top of the list, an upward drag removes bigLayout. Otherwise bigLayout
				// is re-added and the list scrolls to the top. The child-count check avoids adding
				// bigLayout twice, which would throw because a view can only have one parent.
				if (firstVisibleItem <= 1) {
					if (scrolledUp) {
						container.removeView(bigLayout);
					} else {
						if (container.getChildCount() == 1) {
							container.addView(bigLayout);
						}
						listView.smoothScrollToPosition(0);
					}
				}
				// The compact headLayout is shown only once the list has scrolled past its first
				// item.
				if (firstVisibleItem >= 1) {
					headLayout.setVisibility(View.VISIBLE);
				} else {
					headLayout.setVisibility(View.GONE);
				}
			}
		});
		listView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
				case MotionEvent.ACTION_MOVE:
						// A negative delta means the finger moved up the screen. ACTION_DOWN sets
						// the baseline, so each move is measured from the previous event.
						float temp = event.getRawY() - lastTouchY;
					lastTouchY = event.getRawY();	
					if (temp < 0) {
						scrolledUp = true;
						Log.d("yean", "上滑");
					} else {
						scrolledUp = false;
						Log.d("yean", "下滑");
					}
					break;
				case MotionEvent.ACTION_DOWN:
					lastTouchY = event.getRawY();
					break;
				}
				// Returning false lets the list still handle the touch and scroll normally.
				return false;	
			}
		});
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Same request as the first load, with the current, possibly grown, pageSize.
		url = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, code, 0, pageStart, pageSize);
		requestBkBdList();
		finishRefreshing();
	}

	@Override
	public void onLoadMore() {
		// Example: 20 becomes 30, and the request asks for 30 rows from pageStart.
		pageSize += 10;
		url = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, code, 0, pageStart, pageSize);
		requestBkBdList();
		finishRefreshing();
	}
	
	private void updateOrderIcons() {
		// Only called from getView right after orderIcon is looked up in the title row, so
		// orderIcon is set by then.
		if (orderType == -1) {
			orderIcon.setImageResource(R.drawable.selection_strategycontent_connor);
			editOrderIcon.setImageResource(R.drawable.selection_strategycontent_connor);
		} else if (orderType == 0) {
			orderIcon.setImageResource(R.drawable.selection_strategycontent_down);
			editOrderIcon.setImageResource(R.drawable.selection_strategycontent_down);
		} else {
			orderIcon.setImageResource(R.drawable.selection_strategycontent_up);
			editOrderIcon.setImageResource(R.drawable.selection_strategycontent_up);
		}
	}
	
	/**
	 * Sorts dataList in place by getZdf() parsed as a float; text that does not parse counts as 0.
	 * In case 0 the comparator returns 1 when rhs is larger, so larger values come first. For
	 * example, "2.1", "abc", "-0.5" sort to 2.1, abc, -0.5; case 1 reverses that.
	 */
	public void sortByOrder(int newOrderType) {
		orderType = newOrderType;
		Comparator<SingleBean> comparator = null;
		switch (newOrderType) {
		case 0:
			comparator = new Comparator<SingleBean>() {
				@Override
				public int compare(SingleBean lhs, SingleBean rhs) {
					float firstFloat = 0;
					float secondFloat = 0;
					try {
						firstFloat = Float.valueOf(lhs.getZdf());
					} catch (Exception e) {
					}
					try {
						secondFloat = Float.valueOf(rhs.getZdf());
					} catch (Exception e) {
					}
					return secondFloat - firstFloat > 0 ? 1 : (secondFloat - firstFloat == 0 ? 0 : -1);
				}
			};
			break;
		case 1:
			comparator = new Comparator<SingleBean>() {
				@Override
				public int compare(SingleBean lhs, SingleBean rhs) {
					float firstFloat = 0;
					float secondFloat = 0;
					try {
						firstFloat = Float.valueOf(lhs.getZdf());
					} catch (Exception e) {
					}
					try {
						secondFloat = Float.valueOf(rhs.getZdf());
					} catch (Exception e) {
					}
					return secondFloat - firstFloat > 0 ? -1 : (secondFloat - firstFloat == 0 ? 0 : 1);
				}
			};
			break;
		}
		// suspended stocks are kept out of the sort and appended at the end
		ArrayList<SingleBean> stopList = new ArrayList<SingleBean>();
		// Removing shifts later rows left, so i-- makes the loop re-check the index it just
		// emptied.
		for (int i = 0; i < dataList.size(); i++) {
			SingleBean stockEntity = dataList.get(i);
			if (stockEntity.getStatus() == 1) {
				dataList.remove(stockEntity);
				stopList.add(stockEntity);
				i--;
			}
		}
		if (comparator != null) {
			Collections.sort(dataList, comparator);
			dataList.addAll(stopList);
		}
		// With no comparator the stripped rows are not re-added, but the list is then replaced by
		// originalList anyway.
		if (newOrderType == -1) {
			dataList.clear();
			dataList.addAll(originalList);
		}
		adapter.notifyDataSetChanged();
	}
	
	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Click positions run one ahead of adapter positions here, so position 1 is the title
			// row and position p maps to dataList[p - 2]; for example, p = 3 opens dataList[1].
			if (position != 1) {
				SingleBean dataEntity = dataList.get(position - 2);
				String code = dataEntity.getCode();
				String stockName = dataEntity.getName();
				ActivityUtils.startActivityWithFourExtras(getActivity(), 0, "position",AppState.noScrollGgKey,
						"bdType", code, "code",stockName,"stockName", ScrollStockUI.class);
			}
		}

	}
	
	private class ChangeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Changes only the state; the notifyDataSetChanged in sortByOrder redraws row 0, where
			// updateOrderIcons refreshes both icons.
			if (orderType == -1) {
				orderType = 0;
			} else if (orderType == 0) {
				orderType = 1;
			} else {
				orderType = -1;
			}
			sortByOrder(orderType);
		}
		
	}
	
	/**
	 * Holds one stock row's text views, stored as the row's tag so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		public TextView nameView;
		public TextView changeView;
		public TextView codeView;
		public TextView priceView;
	}
	
	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// one extra row for the title header at position 0
			return dataList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from dataList by position, so getItem and getItemId are not
			// used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The title row is inflated fresh on every call and never recycled, which also
			// re-fetches orderIcon and rebinds its click listener.
			if (position == 0) { // 固定的标题头
				convertView = View.inflate(getApplicationContext(),R.layout.listitem_markeths_bkbd, null);
				RelativeLayout changeLayout = (RelativeLayout) convertView.findViewById(R.id.change);
				orderIcon = (ImageView) convertView.findViewById(R.id.order);
				updateOrderIcons();
				changeLayout.setOnClickListener(new ChangeClickListener());
			} else {
				ViewHolder holder = null;
				// The tag check keeps a recycled title-row view, which has no ViewHolder tag, from
				// being reused as a stock row.
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
					holder = new ViewHolder();
					convertView = View.inflate(getApplicationContext(),R.layout.listitem_markeths_bkbditem, null);
					holder.nameView = (TextView) convertView.findViewById(R.id.hyname);
					holder.changeView = (TextView) convertView.findViewById(R.id.zdf);
					holder.codeView = (TextView) convertView.findViewById(R.id.hycode);
					holder.priceView = (TextView) convertView.findViewById(R.id.zxj);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				SingleBean dataEntity = dataList.get(position - 1);
				// Status 1 and 3 rows show a fixed label and a placeholder price in black. Every
				// other status shows the price and a signed percent coloured by getZdf().
				if (dataEntity.getStatus()==1) {
					holder.changeView.setText("停牌");
					holder.priceView.setText("-.-");
					holder.changeView.setTextColor(getResources().getColor(R.color.stock_black));
				} else if (dataEntity.getStatus()==3) {
					holder.changeView.setText("退市");
					holder.priceView.setText("-.-");
					holder.changeView.setTextColor(getResources().getColor(R.color.stock_black));
				} else {
					holder.priceView.setText(dataEntity.getZxj());
					holder.changeView.setText(StringUtil.formatSignedPercent(dataEntity.getZdf()));
					holder.changeView.setTextColor(StockStyles.getTextColorByChange(getActivity(),dataEntity.getZdf()));
				}
				holder.nameView.setText(dataEntity.getName());
				holder.codeView.setText(dataEntity.getCode());
				// Every stock row is forced to 60dp tall and full width.
				convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(60)));
			}
			return convertView;
		}

	}
}
