/*
 * An Android screen that fetches a ranked list of stocks from a market API and shows it with a
 * sortable hsl column. Intent extras choose one of two URL builders. Every fetch replaces
 * stockList and also keeps an unsorted copy in originalList. orderType selects descending,
 * ascending or server order, and the adapter puts a header row ahead of the stock rows. A failed
 * load swaps in a placeholder adapter. A periodic refresh inherited from BaseRefreshActivity is
 * started in onResume according to the network-type preference and stopped in onStop.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.Activity;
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
import com.sydedor.widget.xlistview.callback.NoDataLayoutClickCallback;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.BDbean;
import com.cyrivex.main.stocksale.bean.InfoBean;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 换手率
 */
public class HslListUI extends BaseRefreshActivity implements XListView.IXListViewListener {
	/**
	 * listOrderIcon belongs to the header row that the adapter inflates, and headOrderIcon to the
	 * fixed header in the layout; updateOrderIcons keeps the two in step.
	 */
	private ImageView listOrderIcon, headOrderIcon;
	private RelativeLayout orderToggle,headLayout;
	/**
	 * startIndex is never changed, so every request starts at 0. pageSize grows by 10 on each
	 * load-more. orderType is -1 for server order, 0 for descending and 1 for ascending; it starts
	 * at 0, so the first load is sorted descending.
	 */
	private int startIndex = 0, pageSize = 20, orderType = 0;
	private int rankType;
	private int dataType;
	private String marketCode;
	/**
	 * stockList is what the adapter draws. originalList keeps the last response in server order so
	 * that orderType -1 can restore it.
	 */
	private ArrayList<InfoBean> stockList = new ArrayList<InfoBean>();
	private ArrayList<InfoBean> originalList = new ArrayList<InfoBean>();
	/**
	 * This is true while the placeholder adapter from showLoadFailed is attached, and it tells
	 * restoreListAdapter to put the stock adapter back.
	 */
	private boolean showingNoData = false;
	private MarketListAdapter adapter;
	private XListView listView;
	/**
	 * Each caller rebuilds this before a fetch, so the current pageSize and the chosen builder are
	 * used.
	 */
	private String requestUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initViews();
		loadInitialData();
	}
	private void loadInitialData(){
		// updateRefreshTime runs as soon as the request is issued, not when its response arrives.
		loadDataWithIndicator();
		updateRefreshTime();
	}
	private void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String sysDateTimeStr = sdf.format(new Date());
		listView.setRefreshTime(sysDateTimeStr);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The stored values are indexes into refreshIntervals, defaulting to 1 on Wi-Fi and 0 on
		// mobile data. No network or another network type starts nothing. The check on timer stops
		// a second timer from being started on a repeated resume.
		SharedPreferences sp = getActivity().getSharedPreferences(PreferenceStore.refreshKey, Activity.MODE_PRIVATE);
		ConnectivityManager connectionManager = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectionManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				int wifiIndex = sp.getInt("WIFI", 1);
				refreshIntervalIndex = refreshIntervals[wifiIndex];
				if (refreshIntervalIndex != 0 && timer == null) {
					startTimer();
				}
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int wifiIndex = sp.getInt("流量", 0);
				refreshIntervalIndex = refreshIntervals[wifiIndex];
				if (refreshIntervalIndex != 0 && timer == null) {
					startTimer();
				}
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		stopTimer();
	}
	@Override
	protected void onTimerRefresh() {
		// dataType 1 builds the URL from the marketCode extra; any other value uses
		// AppConfig.defaultCode.
		if (dataType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType, startIndex, pageSize);// 换手率
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, startIndex, pageSize);//换手率
		}
		loadDataQuietly();
	}
	private void loadDataQuietly() {
		// It runs the same onData as loadDataWithIndicator but passes false and ignores both
		// failure callbacks, so a failed periodic refresh leaves the current list on screen.
		new NetRequest().request(false, getActivity(), requestUrl, getNetConnect(), new JsonResultHandler<BDbean>(BDbean.class, getActivity()) {
			@Override
			public void onData(BDbean bDbean) {
				restoreListAdapter();
				stockList.clear();
				stockList.addAll(bDbean.data);
				// The sort runs before originalList is refreshed; modes 0 and 1 only read
				// stockList, so the order of these steps does not matter to them.
				if (orderType != -1) {
					sortByOrder(orderType);
				}
				// A short page means the server has nothing more. For example, pageSize 30 with 26
				// rows returned turns pull-to-load off.
				if (stockList.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				adapter.notifyDataSetChanged();
				// The copy comes from bDbean.data and not from the sorted stockList, so
				// originalList stays in server order.
				originalList.clear();
				originalList.addAll(bDbean.data);
			}
			@Override
			public void onFail(String msg) {
				
			}
			@Override
			public void onError(String errorCode, String msg) {
				
			}
		});
	}
	private void loadDataWithIndicator() {
		new NetRequest().request(true, getActivity(), requestUrl, getNetConnect(), new JsonResultHandler<BDbean>(BDbean.class, getActivity()) {
			@Override
			public void onData(BDbean bDbean) {
				restoreListAdapter();
				stockList.clear();
				stockList.addAll(bDbean.data);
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
				originalList.addAll(bDbean.data);
			}
			@Override
			public void onFail(String msg) {
				// onFail passes true to show the connection variant of the placeholder. onError
				// passes false and also shows the server's message.
				showLoadFailed(true);
			}
			@Override
			public void onError(String errorCode, String msg) {
				showLoadFailed(false);
				showMessage(msg);
			}
		});
	}
	private void restoreListAdapter() {
		// The adapter is re-set only after a failure, so a normal reload leaves the attached
		// adapter and its scroll position alone.
		if (showingNoData) {
			showingNoData = false;
			listView.setAdapter(adapter);
		}
	}
	/**
	 * Swaps in a placeholder adapter. Tapping it, or the next successful load, restores the stock
	 * adapter.
	 */
	protected void showLoadFailed(boolean isNetConnectFail) {
		NoDataAdapter noDataCallback = new NoDataAdapter(getApplicationContext(), createEmptyClickListener());
		listView.setAdapter(noDataCallback);
		showingNoData = true;
		// Pull-to-load is turned off so the placeholder cannot start onLoadMore; the next
		// successful load turns it on again from the page-size check.
		listView.setPullLoadEnable(false);
		listView.setDividerHeight(0);
		noDataCallback.showNoData(isNetConnectFail, getEmptyText());
	}
	protected String getEmptyText() {
		return "暂时没有数据";
	}
	private NoDataLayoutClickCallback createEmptyClickListener() {
		NoDataLayoutClickCallback listener = new NoDataLayoutClickCallback() {
			@Override
			public void onNoDataClick() {
				// The stock adapter goes back at once, but showingNoData stays true until the next
				// successful load passes through restoreListAdapter. The URL is rebuilt with the
				// current pageSize.
				listView.setAdapter(adapter);
				if (dataType == 1) {
					requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType, startIndex, pageSize);// 换手率
				} else {
					requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, startIndex, pageSize);//换手率
				}
				loadDataWithIndicator();
			}
		};
		return listener;
	}
	private void initViews() {
		setContentView(R.layout.activity_market_bd);
		HeaderWidget titleHeader = (HeaderWidget) findViewById(R.id.tittle);
		TextView stockNameTitle = (TextView) findViewById(R.id.tittle1);
		stockNameTitle.setText("换手率");
		headLayout=(RelativeLayout) findViewById(R.id.head);
		headOrderIcon = (ImageView) findViewById(R.id.editOrder);
		orderToggle = (RelativeLayout) findViewById(R.id.editChange);
		orderToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap moves through -1 → 0 → 1 → -1. This listener sets headOrderIcon itself,
				// and sortByOrder then redraws the header row inside the list.
				if (orderType == -1) {
					orderType = 0;
					headOrderIcon.setImageResource(R.drawable.selection_strategycontent_down);
				} else if (orderType == 0) {
					orderType = 1;
					headOrderIcon.setImageResource(R.drawable.selection_strategycontent_up);
				} else {
					orderType = -1;
					headOrderIcon.setImageResource(R.drawable.selection_strategycontent_connor);
				}
				sortByOrder(orderType);
			}
		});
		Intent i = getIntent();
		// Integer.parseInt throws if the rankType extra is missing or not numeric, which ends
		// onCreate.
		rankType = Integer.parseInt(i.getStringExtra("rankType"));
		dataType = i.getIntExtra("type", 0);
		marketCode = i.getStringExtra("code");
		if (dataType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType, startIndex, pageSize);// 换手率
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, startIndex, pageSize);//换手率
		}
		titleHeader.setTitle("换手率榜");
		titleHeader.setBackgroundColor(getResources().getColor(R.color.cfwb_list_bg));
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(new XExpandListView.ExpandScrollListener() {
			@Override
			public void onAttach(View pHeadView) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The fixed header shows once the list has scrolled past its first position,
				// standing in for the header row that scrolls away.
				if(firstVisibleItem>=1){
					headLayout.setVisibility(View.VISIBLE);
				}else{
					headLayout.setVisibility(View.GONE);	
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				
			}
		});
		adapter = new MarketListAdapter();
		listView.setAdapter(adapter);
	}
	@Override
	public void onRefresh() {
		if (dataType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType, startIndex, pageSize);// 换手率
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, startIndex, pageSize);//换手率
		}
		loadDataWithIndicator();
		updateRefreshTime();
	}
	@Override
	public void onLoadMore() {
		// The next page is fetched as one larger request from index 0 that replaces the whole
		// list, for example 20 → 30 → 40 rows.
		pageSize = pageSize + 10;
		if (dataType == 1) {
			requestUrl = MarketApi.buildZsBdListUrl(marketCode, rankType, startIndex, pageSize);// 换手率
		} else {
			requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, startIndex, pageSize);//换手率
		}
		loadDataWithIndicator();
		updateRefreshTime();
	}
	private void updateOrderIcons() {
		// listOrderIcon is only set inside getView for position 0, and this method is only called
		// right after that assignment, so the icon is not null here.
		if (this.orderType == -1) {
			listOrderIcon.setImageResource(R.drawable.selection_strategycontent_connor);
			headOrderIcon.setImageResource(R.drawable.selection_strategycontent_connor);
		} else if (this.orderType == 0) {
			listOrderIcon.setImageResource(R.drawable.selection_strategycontent_down);
			headOrderIcon.setImageResource(R.drawable.selection_strategycontent_down);
		} else {
			listOrderIcon.setImageResource(R.drawable.selection_strategycontent_up);
			headOrderIcon.setImageResource(R.drawable.selection_strategycontent_up);
		}
	}
	/**
	 * Rows with status 1 are taken out first, the rest are sorted by parsed hsl, and then the
	 * status-1 rows are added back at the end in their original order. Mode -1 instead restores
	 * originalList. Every mode ends with a redraw.
	 */
	public void sortByOrder(int orderType) {
		this.orderType = orderType;
		Comparator<InfoBean> comparator = null;
		switch (orderType) {
		case 0:
			comparator = new Comparator<InfoBean>() {
				public int compare(InfoBean lhs, InfoBean rhs) {
					return compareByHsl(lhs, rhs);
				}
				public int compareByHsl(InfoBean lhs, InfoBean rhs) {
					float lhsIncrease = 0;
					float rhsIncrease = 0;
					try {
						lhsIncrease = Float.valueOf(lhs.getHsl());
					} catch (Exception e) {
					}
					try {
						rhsIncrease = Float.valueOf(rhs.getHsl());
					} catch (Exception e) {
					}
					// Descending order. Each hsl is parsed on its own, and one that fails to
					// parse counts as 0.
					return (rhsIncrease - lhsIncrease > 0 ? 1 : (rhsIncrease - lhsIncrease == 0 ? 0 : -1));
				}
			};
			break;
		case 1:
			comparator = new Comparator<InfoBean>() {
				public int compare(InfoBean lhs, InfoBean rhs) {
					return compareByHsl(lhs, rhs);
				}
				public int compareByHsl(InfoBean lhs, InfoBean rhs) {
					float lhsIncrease = 0;
					float rhsIncrease = 0;
					try {
						lhsIncrease = Float.valueOf(lhs.getHsl());
					} catch (Exception e) {
					}
					try {
						rhsIncrease = Float.valueOf(rhs.getHsl());
					} catch (Exception e) {
					}
					// Ascending order. For example, lhs "3.2" and rhs "5.1" give 1.9 > 0, which
					// returns -1, so 3.2 comes first; a value that fails to parse counts as 0.
					return (rhsIncrease - lhsIncrease > 0 ? -1 : (rhsIncrease - lhsIncrease == 0 ? 0 : 1));
				}
			};
			break;
		}
		
		// suspended stocks are moved to the end after sorting
		ArrayList<InfoBean> pauseList = new ArrayList<InfoBean>();
		// After a removal, i-- makes the next pass check the element that slid into slot i, so two
		// status-1 rows in a row are both moved.
		for (int i = 0; i < stockList.size(); i++) {
			InfoBean entity = stockList.get(i);
			if (entity.getStatus() == 1) {
				stockList.remove(entity);
				pauseList.add(entity);
				i--;
			}
		}
		// The status-1 rows are only added back when a comparator exists. In mode -1 they are not
		// needed, because the list is rebuilt from originalList just below.
		if (comparator != null) {
			Collections.sort(stockList, comparator);
			stockList.addAll(pauseList);
		}
		if (orderType == -1) {
			stockList.clear();
			stockList.addAll(originalList);
		}
		adapter.notifyDataSetChanged();
	}
	private class ItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions run two ahead of stockList indexes: the adapter's header row is
			// adapter position 0, and the row mapping shows one more view before the adapter.
			// Positions 0 and 1 are therefore ignored.
			if (position > 1) {
				InfoBean dataEntity = stockList.get(position-2);
				// The row's code and name are passed on, together with AppState.noScrollGgKey, to
				// ScrollStockUI.
				String bdType = dataEntity.getCode();
				String stockName = dataEntity.getName();
				ActivityUtils.startActivityWithFourExtras(getActivity(),
						0, "position", AppState.noScrollGgKey, "bdType", bdType, "code", stockName,
						"stockName", ScrollStockUI.class);// 去走势K线页
			}
		}
	}
	private class OrderToggleListener implements
			View.OnClickListener {
		@Override
		public void onClick(View view) {
			// This is the same cycle as the fixed header's toggle. It sets no icon itself; the
			// redraw in sortByOrder rebuilds the header row, whose getView calls updateOrderIcons
			// for both icons.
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
	 * A stock row's TextViews are cached in its tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		public TextView nameText;// 名字
		public TextView priceText;// 现价
		public TextView increaseText;// 涨幅
		public TextView codeText;// 代码
	}
	private class MarketListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The extra 1 is the header row at position 0, so stock i sits at adapter position i +
			// 1.
			return stockList.size() + 1;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View listItemView = null;
			if (position == 0) {// 第一行显示头部
				// The header row is inflated fresh on every call and gets no ViewHolder tag. If it
				// is later passed in as convertView for a stock row, the instanceof check below
				// fails and a new row is inflated.
				listItemView = View.inflate(getApplicationContext(), R.layout.listitem_markeths_bd, null);
				// 给控件添加各种各样事件
				RelativeLayout orderToggle = (RelativeLayout) listItemView.findViewById(R.id.change);
				TextView stockNameTitle = (TextView) listItemView.findViewById(R.id.tittle2);
				stockNameTitle.setText("换手率");
				listOrderIcon = (ImageView) listItemView.findViewById(R.id.order);
				updateOrderIcons();
				orderToggle.setOnClickListener(new OrderToggleListener());
			} else {
				ViewHolder holder = null;
				if (convertView != null && convertView.getTag() instanceof ViewHolder) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = View.inflate(getApplicationContext(), R.layout.listitem_markeths_item,null);
					holder.nameText = (TextView) convertView.findViewById(R.id.stockNameTV);
					holder.increaseText = (TextView) convertView.findViewById(R.id.increaseTV);
					holder.priceText = (TextView) convertView.findViewById(R.id.lastPriceTV);
					holder.codeText = (TextView) convertView.findViewById(R.id.stockCodeTV);
					convertView.setTag(holder);
				}
				InfoBean BDEntity = stockList.get(position-1);
				holder.nameText.setText(BDEntity.getName());
				// Status 1 and 3 rows show a label and a dashed price in place of data. All other
				// statuses show the latest price and hsl formatted as a percent.
				if (BDEntity.getStatus() == 1) {
					// 已停牌
					holder.increaseText.setText("停牌");
					holder.priceText.setText("-.-");
					holder.increaseText.setTextColor(getResources().getColor(R.color.stock_black));
				} else if (BDEntity.getStatus() == 3) {//已退市
					holder.increaseText.setText("退市");
					holder.priceText.setText("-.-");
					holder.increaseText.setTextColor(getResources().getColor(R.color.stock_black));
				} else {
					// 正常
					holder.priceText.setText(BDEntity.getZxj());
					holder.increaseText.setText(StringUtil.formatPercent(BDEntity.getHsl()));
					holder.increaseText.setTextColor(getResources().getColor(R.color.stock_black));
				}
				holder.codeText.setText(BDEntity.getCode());
				listItemView = convertView;
			}
			return listItemView;
		}
	}
}
