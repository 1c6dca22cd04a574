/*
 * Shows one industry's items, taken from the intent's "code" extra, as a list sorted by change
 * percent, with the intent's "hyName" as the title. onCreate builds the views and then loads.
 * First load, pull-refresh, load-more and the no-data retry all rebuild requestUrl from hyCode,
 * marketType, pageIndex and pageSize and go through fetchList, which replaces beans, re-sorts them
 * and switches pull-to-load on or off. A timer started in onResume calls fetchPage instead. A
 * failed fetchList installs a placeholder adapter, tracked by showingNoData so the next success
 * can restore the row adapter, while sortOrder is shared by both sort toggles, the comparators and
 * the header row's labels.
 */
package com.cyrivex.main.stocksale.ui.market;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.sydedor.widget.HeaderWidget;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.RmhySingleBean;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SinglehyUI extends BaseRefreshActivity implements
		XListView.IXListViewListener {

	private XListView listView;
	private int marketType;
	private String hyCode;
	private String requestUrl;
	private SinglehyAdapter adapter;
	private RelativeLayout sortHeader;
	private TextView sortButton;
	/**
	 * pageIndex is never changed here, so every request asks for page 0; load-more widens pageSize
	 * instead.
	 */
	private int pageIndex = 0;
	/**
	 * Starts at 20 and each onLoadMore adds 10; fetchList compares the returned row count against
	 * it to decide whether pulling for more stays enabled.
	 */
	private int pageSize = 20;
	private int sortOrder = 0;// 0为降序，1为升序
	/**
	 * Backing list for the adapter, replaced wholesale on every successful fetch and sorted in
	 * place.
	 */
	private ArrayList<RmhySingleBean.Item> beans = new ArrayList<RmhySingleBean.Item>();
	/**
	 * True while the placeholder adapter is installed, so restoreListAdapter puts the row adapter
	 * back only when it was actually swapped out.
	 */
	private boolean showingNoData = false;

	/**
	 * Toggle for the sort label inside the list's header row; it only flips sortOrder, and the
	 * labels follow because sortItems calls notifyDataSetChanged, which redraws row 0 with the
	 * arrow for the new order.
	 */
	private class SortToggleClickListener implements View.OnClickListener {
		public SortToggleClickListener() {
		}

		public void onClick(View v) {
			if (sortOrder == 0) {
				sortOrder = 1;
				sortItems(sortOrder);
			} else {
				sortOrder = 0;
				sortItems(sortOrder);
			}

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		reloadData();

	}

	private void reloadData() {
		requestUrl = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, hyCode,
				marketType, pageIndex, pageSize);
		fetchList();
		// Stops both the refresh and load-more indicators and stamps the header with the current
		// time, right after the request has been issued.
		finishRefresh();
	}

	private void finishRefresh() {

		this.listView.stopRefresh();
		this.listView.stopLoadMore();

		// 刷新时间
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		String time = df.format(new java.util.Date());
		this.listView.setRefreshTime(time);
	}

	/**
	 * The refresh setting is read from preferences keyed by connection type, defaulting to 1 on
	 * Wi-Fi and 0 on mobile data; a nonzero interval starts the timer unless one already exists,
	 * and any other connection type or no connection leaves the timer alone.
	 */
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = this.getActivity().getSharedPreferences(
				PreferenceStore.refreshKey, this.getActivity().MODE_PRIVATE);
		ConnectivityManager connectMgr = (ConnectivityManager) this
				.getActivity().getSystemService(
						this.getActivity().CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				int frequencyIndex = 1;
				frequencyIndex = sp.getInt("WIFI", 1);
				// The stored preference is an index into refreshIntervals, not the interval
				// itself.
				this.refreshIntervalIndex = this.refreshIntervals[frequencyIndex];
				if (this.refreshIntervalIndex != 0)
				{
					if (this.timer != null)
						return;
					this.startTimer();
				}

			} else {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					int frequencyIndex = 0;
					frequencyIndex = sp.getInt("流量", 0);
					this.refreshIntervalIndex = this.refreshIntervals[frequencyIndex];
					if (this.refreshIntervalIndex == 0) {
					} else {
						if (this.timer != null)
							return;
						this.startTimer();
					}
				}
			}
		}

	}

	protected void onStop() {
		super.onStop();
		// Timer refreshes run only between onResume and onStop.
		this.stopTimer();
	}

	@Override
	protected void onTimerRefresh() {
		fetchPage();
	}

	/**
	 * Timer path: builds the same URL as a normal load but passes false as the request's first
	 * flag, and its empty failure handlers keep the current rows when a background refresh fails.
	 */
	private void fetchPage() {
		requestUrl = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, hyCode,
				marketType, pageIndex, pageSize);
		NetRequest request = new NetRequest();
		request.execute(false, this.getActivity(), requestUrl,
				this.getNetConnect(), new JsonResultHandler<RmhySingleBean>(
						RmhySingleBean.class, this.getActivity()) {

					@Override
					public void onData(RmhySingleBean data) {
						beans.clear();
						beans.addAll(data.data);
						sortItems(sortOrder);
						restoreListAdapter();
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onFail(String respCode) {

					}

					@Override
					public void onError(String respCode, String msg) {

					}
				});
	}

	private void fetchList() {

		NetRequest request = new NetRequest();
		request.execute(true, this.getActivity(), requestUrl,
				this.getNetConnect(), new JsonResultHandler<RmhySingleBean>(
						RmhySingleBean.class, this.getActivity()) {

					@Override
					public void onData(RmhySingleBean data) {
						beans.clear();
						beans.addAll(data.data);
						sortItems(sortOrder);
						restoreListAdapter();
						// Fewer rows than requested means no more to load; e.g. pageSize 30
						// returning 24 rows turns pull-to-load off, while 30 rows keeps it on.
						if (beans.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onFail(String respCode) {
						// onFail shows the placeholder with isNetConnectFail true; onError passes
						// false and also shows the server's message.
						showNoData(true);
					}

					@Override
					public void onError(String respCode, String msg) {
						showNoData(false);
						this.showMessage(msg);
					}
				});
	}

	private void restoreListAdapter() {
		if (showingNoData) {
			showingNoData = false;
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Swaps in a placeholder adapter. The retry callback, or the next successful load, puts the row
	 * adapter back.
	 */
	protected void showNoData(boolean isNetConnectFail) {
		com.sydedor.widget.xlistview.NoDataAdapter xListViewNoDataAdapter = new com.sydedor.widget.xlistview.NoDataAdapter(
				this.getApplicationContext(), this.createNoDataCallback());
		this.listView.setAdapter(xListViewNoDataAdapter);
		showingNoData = true;
		this.listView.setPullLoadEnable(false);
		this.listView.setDividerHeight(0);
		xListViewNoDataAdapter.showNoData(isNetConnectFail,
				this.getEmptyText());
	}

	protected String getEmptyText() {
		return "暂时没有数据";
	}

	/**
	 * The retry puts the row adapter back and reissues the page-0 request with the current
	 * pageSize.
	 */
	private com.sydedor.widget.xlistview.callback.NoDataClickCallback createNoDataCallback() {
		com.sydedor.widget.xlistview.callback.NoDataClickCallback callBack = new com.sydedor.widget.xlistview.callback.NoDataClickCallback() {
			@Override
			public void onNoDataClick() {
				listView.setAdapter(adapter);
				requestUrl = MarketApi.buildBkBdListUrl(AppConfig.baseUrl,
						hyCode, marketType, pageIndex, pageSize);
				fetchList();
			}
		};
		return callBack;
	}

	private void initViews() {
		this.setContentView(R.layout.activity_market_bd);
		HeaderWidget tittle = (HeaderWidget) this.findViewById(R.id.tittle);
		sortHeader = (RelativeLayout) this.findViewById(R.id.head);
		sortButton = (TextView) this.findViewById(R.id.zdf);
		// Toggle on the pinned sort header; unlike SortToggleClickListener it sets its own label
		// directly.
		sortButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (sortOrder == 0) {
					sortOrder = 1;
					sortItems(sortOrder);
					sortButton.setText("涨跌幅↑");
				} else {
					sortOrder = 0;
					sortItems(sortOrder);
					sortButton.setText("涨跌幅↓");
				}
			}
		});
		Intent intent = this.getIntent();
		String name = intent.getStringExtra("hyName");
		tittle.setTitle(name);
		hyCode = intent.getStringExtra("code");
		// marketType is fixed at 0 for every request built in this class.
		marketType = 0;
		listView = (XListView) findViewById(R.id.xListView);
		adapter = new SinglehyAdapter();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
		// Shows the pinned sort header once the first visible position is 1 or more, and hides it
		// when position 0 is at the top.
		listView.setOnScrollListener(new XExpandListView.ExpandScrollListener() {
			public void onAttach(View contentView) {
			}

			public void onScroll(AbsListView view,
					int visibleItem, int visibleItemCount, int totalItemCount) {
				if (visibleItem >= 1) {
					sortHeader.setVisibility(View.VISIBLE);
				} else {
					sortHeader.setVisibility(View.GONE);
				}
			}

			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}
		});

	}

	public void onRefresh() {

		requestUrl = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, hyCode,
				marketType, pageIndex, pageSize);

		fetchList();

		finishRefresh();

	}

	public void onLoadMore() {
		// Widening rather than paging: 20 becomes 30, and fetchList replaces beans with the larger
		// first page.
		pageSize += 10;
		requestUrl = MarketApi.buildBkBdListUrl(AppConfig.baseUrl, hyCode,
				marketType, pageIndex, pageSize);
		fetchList();
		finishRefresh();
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * ddPosition：listview的第1个数据的position为2。
		 */
		public void onItemClick(AdapterView<?> parent, View view,
				int ddPosition, long longPosition) {
			// Position 1 is the adapter's row 0, the sort header row, so tapping it opens nothing.
			if (ddPosition == 1)
				return;
			RmhySingleBean.Item entity;
			// The row at list position 2 maps to beans index 0.
			int position = ddPosition - 2;
			entity = beans.get(position);
			String code = entity.getCode();
			String name = entity.getName();
			ActivityUtils.startActivityWithFourExtras(getActivity(), 0,
					"position", AppState.noScrollGgKey,
					"bdType", code,
					"code", name,
					"stockName", ScrollStockUI.class);

		}
	}

	/**
	 * Sorts beans in place by parsed change percent: type 0 puts the largest first, type 1 the
	 * smallest first, and any other value keeps the order but is still stored in sortOrder and
	 * triggers a redraw.
	 */
	public void sortItems(int type) {
		sortOrder = type;
		Comparator<RmhySingleBean.Item> cmp = null;

		switch (type) {

		case 0: // 涨跌幅降序
			cmp = new Comparator<RmhySingleBean.Item>() {

				public int compare(RmhySingleBean.Item ggPE_1, RmhySingleBean.Item ggPE_2) {
					float pe1 = 0.0f;
					float pe2 = 0.0f;
					// A value that does not parse counts as 0.
					try {
						pe1 = Float.valueOf(ggPE_1.getChangePercent());
					} catch (Exception e) {
					}
					try {
						pe2 = Float.valueOf(ggPE_2.getChangePercent());
					} catch (Exception e) {
					}
					// Example: "2.5" against "-1.0" gives diff -3.5 and returns -1, so 2.5 sorts
					// first; returning only the sign keeps gaps smaller than 1 from collapsing to
					// 0.
					float diff = pe2 - pe1;
					return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
				}

			};
			break;
		case 1: // 涨跌幅升序
			cmp = new Comparator<RmhySingleBean.Item>() {

				public int compare(RmhySingleBean.Item ggPE_1, RmhySingleBean.Item ggPE_2) {
					float pe1 = 0.0f;
					float pe2 = 0.0f;
					try {
						pe1 = Float.valueOf(ggPE_1.getChangePercent());
					} catch (Exception e) {
					}
					try {
						pe2 = Float.valueOf(ggPE_2.getChangePercent());
					} catch (Exception e) {
					}
					float diff = pe2 - pe1;
					// Same difference with the result's sign flipped, so "-1.0" sorts before
					// "2.5".
					return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
				}

			};
			break;

		}
		if (cmp != null)
			Collections.sort(beans, cmp);
		// Notifies even when nothing was sorted, so the header row redraws its arrow for the
		// stored sortOrder.
		adapter.notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView priceView, changeView, codeView;
	}

	/**
	 * Adapter row 0 is a header row with column labels and a sort toggle; rows 1 to n show
	 * beans[position - 1].
	 */
	private class SinglehyAdapter extends BaseAdapter {

		/**
		 * An empty list yields 0 rows, header included; 5 items give 6 rows.
		 */
		@Override
		public int getCount() {
			// 第 0 行是表头，数据从第 1 行开始
			return beans.isEmpty() ? 0 : beans.size() + 1;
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
		public View getView(int position, View contentView, ViewGroup parent) {
			View itemView = null;
			// The header row is inflated fresh on every call and never recycled; it also rewrites
			// the pinned header's label so both arrows match sortOrder.
			if(position == 0){
				itemView=  View.inflate(getApplicationContext(),
						R.layout.listitem_markeths_singlehy, null);
				TextView hyButton = (TextView)itemView.findViewById(R.id.zdf);
				hyButton.setText("最新价");
				TextView sortButton =(TextView)itemView.findViewById(R.id.nzg);;
				if (sortOrder == 0) {
					sortButton.setText("涨跌幅↓");
					SinglehyUI.this.sortButton.setText("涨跌幅↓");
				} else {
					sortButton.setText("涨跌幅↑");
					SinglehyUI.this.sortButton.setText("涨跌幅↑");
				}
				sortButton.setOnClickListener(new SortToggleClickListener());
			}else{
			ViewHolder holder;
			// Checking the tag's type keeps a recycled header view, which carries no ViewHolder,
			// from being reused as a data row.
			if ((contentView != null)
					&& (contentView.getTag() instanceof ViewHolder)) {
				holder = (ViewHolder) contentView.getTag();
			} else {
				holder = new ViewHolder();
				contentView=View.inflate(getApplicationContext(),
						R.layout.listitem_markeths_single, null);
				holder.nameView = (TextView) contentView.findViewById(R.id.hyname);
				holder.changeView = (TextView) contentView.findViewById(R.id.zdf);
				holder.codeView = (TextView) contentView.findViewById(R.id.hycode);
				holder.priceView = (TextView) contentView.findViewById(R.id.zxj);
				contentView.setTag(holder);
			}
			RmhySingleBean.Item entity = beans.get(position-1);
			holder.nameView.setText(entity.getName());
			holder.changeView.setText(StringUtil.formatSignedPercent(entity.getChangePercent()));
			holder.changeView.setTextColor(StockStyles.getTextColorByChange(getActivity(), entity.getChangePercent()));
			holder.priceView.setText(entity.getPrice());
			holder.codeView.setText(StringUtil.stripLastSuffix(entity.getCode()));
			// Every data row is forced to a fixed 60 dp height.
			contentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(60)));
			itemView = contentView;
		}
			return itemView;
		}

	}
}
