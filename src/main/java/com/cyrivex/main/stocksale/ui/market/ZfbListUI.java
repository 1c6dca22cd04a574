/*
 * Shows a sortable stock ranking in an XListView and keeps it current through pull-to-refresh,
 * load-more and a timer started in onResume. Each entry point rebuilds requestUrl from queryType,
 * rankType, offset and pageSize, then fetches BDbean data through NetRequest. A successful result
 * replaces stockList, reapplies the current sort and keeps an unsorted copy in originalList. The
 * sort state orderType cycles through -1, 0 and 1 from either the in-list sort row or the pinned
 * header, and sortByOrder rebuilds stockList from it. Failed loads swap in a no-data adapter, and
 * the next success or a tap on it swaps the stock adapter back.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.sydedor.widget.HeaderWidget;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.bean.BDbean;
import com.cyrivex.main.stocksale.bean.InfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ZfbListUI extends BaseRefreshActivity implements
		XListView.IXListViewListener {
	private XListView listView;
	private StockListAdapter adapter;
	private String requestUrl;
	/**
	 * Passed as the start of every request and never changed here, so each fetch asks again from
	 * the first row.
	 */
	private int offset = 0;
	/**
	 * Row count asked of the server; it starts at 20 and grows by 10 on each load-more, so the
	 * list is fetched whole rather than appended page by page.
	 */
	private int pageSize = 20;
	private int rankType;
	private int orderType = -1; // 0涨排序，1跌排序,-1还原
	/**
	 * Rows as displayed, possibly sorted; adapter row n shows stockList[n - 1] because row 0 is
	 * the sort row.
	 */
	private ArrayList<InfoBean> stockList = new ArrayList<InfoBean>();
	private ArrayList<InfoBean> originalList = new ArrayList<InfoBean>(); // 从后台拿下来的原始数据
	private boolean showingNoData = false;
	/**
	 * 1 selects buildZsBdListUrl with marketCode; any other value selects buildQjBdListUrl with
	 * AppConfig.defaultCode.
	 */
	private int queryType;
	/**
	 * Icon inside the in-list sort row, reassigned each time getView builds row 0, and null until
	 * that row is first drawn.
	 */
	private ImageView footerOrderIcon;
	private RelativeLayout changeLayout;
	private ImageView headerOrderIcon;
	private RelativeLayout headLayout;
	private String marketCode;

	/**
	 * initViews must run before loadData because it sets requestUrl and creates listView and
	 * adapter, which the request callbacks use.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initViews();
		loadData();
	};

	/**
	 * finishLoading runs right after execute returns, not from the request callbacks, and stops
	 * both indicators and stamps the time.
	 */
	private void loadData() {
		requestStocksWithLoading();
		finishLoading();
	}

	/**
	 * 结束刷新并显示刷新时间
	 */
	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = sdf.format(new Date());
		listView.setRefreshTime(date);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the auto-refresh choice for the current connection type and starts the inherited
		// timer only when the looked-up interval is nonzero; with no active network nothing
		// starts.
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences(PreferenceStore.refreshKey,
						Context.MODE_PRIVATE);
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				// On Wi-Fi the stored index defaults to 1 when unset and selects the
				// refreshIntervals entry kept in refreshIntervalIndex.
				int flag = sharedPreferences.getInt("WIFI", 1);
				refreshIntervalIndex = refreshIntervals[flag];
				if (refreshIntervalIndex != 0) {
					// The null check keeps a repeated resume from starting a second timer.
					if (timer == null) {
						startTimer();
					}
				}
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile data reads the key 流量, with default index 0.
				int flag = sharedPreferences.getInt("流量", 0);
				refreshIntervalIndex = refreshIntervals[flag];
				if (refreshIntervalIndex != 0) {
					if (timer == null) {
						startTimer();
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The timer is stopped here and restarted by the next onResume.
		stopTimer();
	}

	@Override
	protected void onTimerRefresh() {
		// Timer ticks use the quiet request, whose failure callbacks do nothing, so a failed
		// background refresh leaves the current list on screen.
		if (queryType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType,
					offset, pageSize);
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType,
					offset, pageSize);
		}
		requestStocks();
	}

	private void requestStocks() {
		new NetRequest().execute(false, getActivity(), requestUrl, getNetConnect(),
				new JsonResultHandler<BDbean>(BDbean.class, getActivity()) {

					@Override
					public void onData(BDbean net) {
						// Runs first so the data lands in the stock adapter when a no-data view
						// was showing.
						restoreListAdapter();
						stockList.clear();
						stockList.addAll(net.data);
						// Reapplying the sort keeps the chosen order across refreshes; with
						// orderType -1 the server order is used as it comes.
						if (orderType != -1) {
							sortByOrder(orderType);
						}
						// Fewer rows than requested means the server has no more, so pull-to-load
						// is turned off; with pageSize 30, 27 rows disable it and 30 rows keep it
						// on.
						if (stockList.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.notifyDataSetChanged();

						// Refreshed after the sort, so it holds the server order that cycling back
						// to -1 restores.
						originalList.clear();
						originalList.addAll(net.data);
					}

					@Override
					public void onFail(String failMsg) {
					}

					@Override
					public void onError(String respCode, String failMsg) {

					}
				});
	}

	/**
	 * Same success handling as requestStocks, but passes true as the first argument of execute and
	 * reports failures: onFail shows the no-data view with isNetConnectFail true, while onError
	 * passes false and also shows the server message.
	 */
	private void requestStocksWithLoading() {
		new NetRequest().execute(true, getActivity(), requestUrl, getNetConnect(),
				new JsonResultHandler<BDbean>(BDbean.class, getActivity()) {
					@Override
					public void onData(BDbean net) {
						restoreListAdapter();
						stockList.clear();
						stockList.addAll(net.data);
						if (orderType != -1) {
							sortByOrder(orderType);
						}
						if (stockList.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.notifyDataSetChanged();

						originalList.clear();
						originalList.addAll(net.data);
					}

					@Override
					public void onFail(String failMsg) {
						showNoDataView(true);
					}

					@Override
					public void onError(String respCode, String failMsg) {
						showNoDataView(false);
						showMessage(failMsg);
					}
				});

	}

	/**
	 * Resets the adapter only when the flag is set, so ordinary refreshes don't reattach it.
	 */
	private void restoreListAdapter() {
		if (showingNoData) {
			showingNoData = false;
			listView.setAdapter(adapter);
		}
	}

	protected void showNoDataView(boolean isNetConnectFail) {
		NoDataAdapter noDateAdapter = new NoDataAdapter(getApplicationContext(),
				createNoDataClickListener());

		// The no-data adapter replaces the stock adapter. Its click handler or the next successful
		// load puts the stock adapter back.
		listView.setAdapter(noDateAdapter);
		showingNoData = true;
		listView.setDividerHeight(0);
		noDateAdapter.showNoData(isNetConnectFail, getNoDataText());
	}

	protected String getNoDataText() {
		return "暂时没有数据";
	}

	/**
	 * A tap reattaches the stock adapter, rebuilds requestUrl and retries with the loading
	 * request, which shows the no-data view again if it fails.
	 */
	private NoDataClickCallback createNoDataClickListener() {
		NoDataClickCallback noDateLayoutClickCallback = new NoDataClickCallback() {

			@Override
			public void onNoDataClick() {
				listView.setAdapter(adapter);
				if (queryType == 1) {
					requestUrl = MarketApi.buildZsBdListUrl(marketCode,
							rankType, offset, pageSize);
				} else {
					requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode,
							rankType, offset, pageSize);
				}
				requestStocksWithLoading();
			}
		};

		return noDateLayoutClickCallback;
	}

	private void initViews() {
		setContentView(R.layout.activity_market_bd);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.tittle);
		headLayout = (RelativeLayout) findViewById(R.id.head);
		headerOrderIcon = (ImageView) findViewById(R.id.editOrder);
		changeLayout = (RelativeLayout) findViewById(R.id.editChange);
		// The pinned header's toggle cycles orderType -1 → 0 → 1 → -1 and sets its own icon (down
		// for 0, up for 1, neutral for -1); sortByOrder then redraws the list, and row 0 syncs
		// both icons.
		changeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderType == -1) {
					orderType = 0;
					headerOrderIcon
							.setImageResource(R.drawable.selection_strategycontent_down);
				} else if (orderType == 0) {
					orderType = 1;
					headerOrderIcon
							.setImageResource(R.drawable.selection_strategycontent_up);
				} else {
					orderType = -1;
					headerOrderIcon
							.setImageResource(R.drawable.selection_strategycontent_connor);
				}
				sortByOrder(orderType);
			}
		});
		Intent intent = getIntent();
		// rankType must arrive as a numeric string extra; a missing or non-numeric value makes
		// parseInt throw NumberFormatException.
		rankType = Integer.parseInt(intent.getStringExtra("rankType"));
		// type defaults to 0, which takes the defaultCode branch; the code extra is only used when
		// type is 1.
		queryType = intent.getIntExtra("type", 0);
		marketCode = intent.getStringExtra("code");
		if (queryType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType,
					offset, pageSize);
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType,
					offset, pageSize);
		}

		headerWidget.setTitle("涨幅榜");
		headerWidget
				.setBackgroundColor(getResources().getColor(R.color.cfwb_list_bg));

		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true); // 默认可以加载下一页
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(new XExpandListView.ExpandScrollListener() {

			@Override
			public void onAttach(View float_view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// headLayout appears once the first list row has scrolled off (firstVisibleItem 1
				// or more) and hides when the top returns, standing in for the in-list sort row.
				if (firstVisibleItem >= 1) {
					headLayout.setVisibility(View.VISIBLE);
				} else {
					headLayout.setVisibility(View.GONE);
				}
			}
		});
		adapter = new StockListAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Refetches with the current pageSize, so after two load-mores a refresh still asks for 40
	 * rows.
	 */
	public void onRefresh() {
		if (queryType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType,
					offset, pageSize);
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType,
					offset, pageSize);
		}
		requestStocksWithLoading();
		finishLoading();
	}

	public void onLoadMore() {
		// Widens the single request instead of moving offset: 20 becomes 30, then 40, and the
		// whole list is replaced by the result.
		pageSize = pageSize + 10;
		if (queryType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType,
					offset, pageSize);
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType,
					offset, pageSize);
		}
		requestStocksWithLoading();
		finishLoading();
	}

	// 更新排序图标
	private void updateOrderIcons() {
		if (orderType == -1) {
			footerOrderIcon
					.setImageResource(R.drawable.selection_strategycontent_connor);
			headerOrderIcon
					.setImageResource(R.drawable.selection_strategycontent_connor);
		} else if (orderType == 0) {
			footerOrderIcon
					.setImageResource(R.drawable.selection_strategycontent_down);
			headerOrderIcon
					.setImageResource(R.drawable.selection_strategycontent_down);
		} else {
			footerOrderIcon
					.setImageResource(R.drawable.selection_strategycontent_up);
			headerOrderIcon
					.setImageResource(R.drawable.selection_strategycontent_up);
		}
	}

	/**
	 * Row 0 is the sort row and rows 1 and up show stockList[position - 1], so getCount adds one
	 * even when the list is empty.
	 */
	private class StockListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return stockList.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// The sort row is inflated fresh every time and gets no ViewHolder tag, which is why
			// the branch below checks the tag type before reusing a convertView.
			if (position == 0) {
				v = View.inflate(getApplicationContext(),
						R.layout.listitem_markeths_bd, null);
				RelativeLayout changeLayout = (RelativeLayout) v
						.findViewById(R.id.change);
				footerOrderIcon = (ImageView) v.findViewById(R.id.order);
				updateOrderIcons();
				// Recreated with each build of row 0; it shares orderType with the pinned header's
				// toggle.
				changeLayout.setOnClickListener(new OrderToggleListener());

			} else {
				ViewHolder holder = null;
				if (convertView != null && convertView.getTag() instanceof ViewHolder) {
					v = convertView;
					holder = (ViewHolder) v.getTag();
				} else {
					holder = new ViewHolder();
					v = View.inflate(getApplicationContext(),
							R.layout.listitem_markeths_item, null);
					holder.stockNameTV = (TextView) v
							.findViewById(R.id.stockNameTV);
					holder.increaseTV = (TextView) v
							.findViewById(R.id.increaseTV);
					holder.lastPriceTV = (TextView) v
							.findViewById(R.id.lastPriceTV);
					holder.stockCodeTV = (TextView) v
							.findViewById(R.id.stockCodeTV);
					v.setTag(holder);
				}
				InfoBean BDEntity = stockList.get(position - 1);
				// Status 1 and 3 rows show fixed text with a placeholder price in black; any other
				// status shows the latest price and the signed percent change, colored by
				// StockStyles from zdf.
				if (BDEntity.getStatus() == 1) {
					holder.increaseTV.setText("停牌");
					holder.lastPriceTV.setText("-.-");
					holder.increaseTV.setTextColor(getResources().getColor(R.color.stock_black));
				} else if (BDEntity.getStatus() == 3) {
					holder.increaseTV.setText("退市");
					holder.lastPriceTV.setText("-.-");
					holder.increaseTV.setTextColor(getResources().getColor(R.color.stock_black));
				} else {
					holder.lastPriceTV.setText(BDEntity.getZxj());
					holder.increaseTV.setText(StringUtil
							.formatSignedPercent(BDEntity.getZdf()));
					holder.increaseTV
							.setTextColor(StockStyles.getTextColorByChange(
									getActivity(), BDEntity.getZdf()));
				}
				holder.stockNameTV.setText(BDEntity.getName());
				holder.stockCodeTV.setText(BDEntity.getCode());
			}
			return v;
		}

	}

	/**
	 * Caches a stock row's text views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView stockNameTV;
		public TextView increaseTV;
		public TextView lastPriceTV;
		public TextView stockCodeTV;
	}

	/**
	 * Order 0 sorts by zdf from highest to lowest, 1 from lowest to highest, and -1 restores
	 * originalList; when sorting, status 1 entries are taken out first and appended after the
	 * sorted rest in their previous relative order.
	 */
	public void sortByOrder(final int order) {
		orderType = order;
		Comparator<InfoBean> comparator = null;
		switch (order) {
		case 0:
			comparator = new Comparator<InfoBean>() {
				@Override
				public int compare(InfoBean lhs, InfoBean rhs) {
					// A zdf that Float.valueOf rejects counts as 0 and sorts among the zero-change
					// rows. With lhs 1.5 and rhs 3.2, v2 - v1 is 1.7, so 1 is returned, lhs goes
					// after rhs and the order is descending.
					float v1 = 0, v2 = 0;
					try {
						v1 = Float.valueOf(lhs.getZdf());
					} catch (Exception e) {

					}
					try {
						v2 = Float.valueOf(rhs.getZdf());
					} catch (Exception e) {

					}
					return v2 - v1 > 0 ? 1 : (v2 - v1 == 0 ? 0 : -1);
				}
			};
			break;
		case 1:
			comparator = new Comparator<InfoBean>() {
				@Override
				public int compare(InfoBean lhs, InfoBean rhs) {
					float v1 = 0, v2 = 0;
					try {
						v1 = Float.valueOf(lhs.getZdf());
					} catch (Exception e) {

					}
					try {
						v2 = Float.valueOf(rhs.getZdf());
					} catch (Exception e) {

					}
					// The signs are flipped from case 0, so the same pair returns -1 and lhs 1.5
					// comes first.
					return v2 - v1 > 0 ? -1 : (v2 - v1 == 0 ? 0 : 1);
				}
			};
			break;
		}

		// 停盘数据排到最后显示
		ArrayList<InfoBean> removeList = new ArrayList<InfoBean>();
		for (int i = 0; i < stockList.size(); i++) {
			InfoBean entity = stockList.get(i);
			if (entity.getStatus() == 1) {
				// Stepping i back makes the loop recheck index i, which now holds the next
				// element; for [A, B(status 1), C], B is removed at i = 1 and C is checked next at
				// i = 1.
				i--;
				removeList.add(entity);
				stockList.remove(entity);
			}
		}

		if (comparator != null) {
			Collections.sort(stockList, comparator);
			stockList.addAll(removeList);
		}

		// Rebuilding from originalList also brings back the status 1 rows removed above, at their
		// server positions.
		if (order == -1) {
			stockList.clear();
			stockList.addAll(originalList);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Same cycle as the pinned header's listener, but leaves the icons to updateOrderIcons when
	 * row 0 redraws.
	 */
	private class OrderToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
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

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// List positions 0 and 1 come before the first stock, so position 2 maps to stockList
			// index 0 and lower positions are ignored; the tapped stock's code and name go to
			// ScrollStockUI.
			if (position > 1) {
				InfoBean entity = stockList.get(position - 2);
				String stockCode = entity.getCode();
				String stockName = entity.getName();
				ActivityUtils.startActivityWithFourExtras(getActivity(), 0, "position",
						AppState.noScrollGgKey, "bdType", stockCode, "code",
						stockName, "stockName", ScrollStockUI.class);
			}
		}
	}
}
