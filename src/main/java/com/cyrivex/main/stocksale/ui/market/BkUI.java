/*
 * Shows a sortable list of board entries (GnBean rows) fetched from the market API, with a
 * pull-to-refresh XListView and a periodic silent refresh. Each fetch rebuilds the request URL
 * into the shared url field, replaces dataList with the response, re-sorts it by the current
 * orderType and notifies GnListAdapter, whose row 0 is a table header carrying the sort toggle. A
 * failed visible fetch swaps in a NoDataAdapter and sets showingNoData. The next successful
 * response, or a tap on the empty view, puts GnListAdapter back. Load-more grows pageSize instead
 * of paging, and the timer runs between onResume and onStop.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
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
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.bean.BkBean;
import com.cyrivex.main.stocksale.bean.GnBean;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BkUI extends BaseRefreshActivity implements XListView.IXListViewListener {

    /**
     * pageStart is never advanced here, so every request starts at the first record.
     */
    private int pageStart = 0;
    /**
     * Rows requested per fetch; onLoadMore grows it by 10 (20, 30, 40...), so each request
     * re-fetches the whole list.
     */
    private int pageSize = 20;
    private XListView listView;
    private GnListAdapter adapter;
    /**
     * 0 sorts by parsed change descending, 1 ascending; read by the header row and both toggle
     * listeners.
     */
    private int orderType = 0;
    private TextView zdfText;
    /**
     * Backing rows for GnListAdapter, offset by one because adapter position 0 is the header.
     */
    private ArrayList<GnBean> dataList = new ArrayList<GnBean>();
    private RelativeLayout headLayout;
    private StringBuilder textBuilder = new StringBuilder();
    private float lastValue = -1f;
    private String url;
    private boolean isLoading = false;
    /**
     * True while NoDataAdapter is installed on listView; restoreListAdapter uses it to put
     * GnListAdapter back.
     */
    private boolean showingNoData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// initViews must run before initData, since the fetch path and updateRefreshTime use listView.
	init();
	initViews();
	initData();
	initExtras();
    }

    private void initData() {
	// fetchWithLoading reads the url field, so it must be set before that call.
	url = MarketApi.buildBkListUrl(AppConfig.serverUrl, 3, pageStart, pageSize);
	fetchWithLoading();
	updateRefreshTime();
    }

    private void initExtras() {
    }

    @Override
    protected void onResume() {
	super.onResume();
	// 还原定时器
	SharedPreferences refresh = getActivity()
		.getSharedPreferences(PreferenceStore.refreshKey, 0);
	ConnectivityManager connectMgr = (ConnectivityManager) getActivity()
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo info = connectMgr.getActiveNetworkInfo();
	// The stored choice is an index into refreshIntervals, defaulting to 1 on Wi-Fi and 0 on
	// mobile. A looked-up value of 0 leaves the timer off, and an existing timer is not restarted.
	// With no active network, or another network type, nothing is started.
	if (info != null) {
	    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
		int position = refresh.getInt("WIFI", 1);
		refreshIntervalIndex = refreshIntervals[position];
		if (refreshIntervalIndex != 0 && timer == null) {
		    startTimer();
		}
	    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
		int position = refresh.getInt("流量", 0);
		refreshIntervalIndex = refreshIntervals[position];
		if (refreshIntervalIndex != 0 && timer == null) {
		    startTimer();
		}
	    }
	}
    }

    @Override
    protected void onStop() {
	super.onStop();
	// Paired with onResume, which restarts the timer only when timer is null.
	stopTimer();
    }

    @Override
    protected void onTimerRefresh() {
	// Timer ticks pass false to NetRequest.execute and ignore failures, unlike fetchWithLoading.
	fetchSilently();
    }

    /**
     * Stops the pull indicators and stamps the current time. Callers invoke it right after
     * starting a request, so the indicators stop without waiting for the response.
     */
    private void updateRefreshTime() {
	/* stop if still refreshing */
	listView.stopRefresh();
	listView.stopLoadMore();

	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
	String date = format.format(new Date());
	listView.setRefreshTime(date);
    }

    private void fetchSilently() {
	url = MarketApi.buildBkListUrl(AppConfig.serverUrl, 3, pageStart, pageSize);
	NetRequest request = new NetRequest();
	request.execute(false, getActivity(), url, getNetConnect(),
		new JsonResultHandler<BkBean>(BkBean.class, getActivity()) {
		    @Override
		    public void onData(BkBean bkBean) {
			// Unlike fetchWithLoading, pull-to-load enablement is left unchanged here.
			restoreListAdapter();
			dataList.clear();
			dataList.addAll(bkBean.data);
			sortList(orderType);
			adapter.notifyDataSetChanged();
		    }

		    @Override
		    public void onFail(String failMsg) {
		    }

		    @Override
		    public void onError(String respCode, String failMsg) {
		    }
		});
    }

    private void fetchWithLoading() {
	NetRequest request = new NetRequest();
	request.execute(true, getActivity(), url, getNetConnect(),
		new JsonResultHandler<BkBean>(BkBean.class, getActivity()) {
		    @Override
		    public void onData(BkBean bkBean) {
			restoreListAdapter();
			dataList.clear();
			dataList.addAll(bkBean.data);
			sortList(orderType);
			// A short page means nothing more to load: with pageSize 20, a 15-row response
			// disables pull-to-load, and a 20-row response keeps it on.
			if (dataList.size() < pageSize) {
			    listView.setPullLoadEnable(false);
			} else {
			    listView.setPullLoadEnable(true);
			}
			adapter.notifyDataSetChanged();
		    }

		    @Override
		    public void onFail(String failMsg) {
			// This replaces the list adapter; the next successful load restores it.
			showEmptyView(true);
		    }

		    @Override
		    public void onError(String respCode, String failMsg) {
			// onFail passes true and onError passes false as isNetConnectFail; only onError also
			// shows the server message.
			showEmptyView(false);
			showMessage(failMsg);
		    }

		});
    }

    private void restoreListAdapter() {
	// Guarded so that a normal refresh does not call setAdapter again.
	if (showingNoData) {
	    showingNoData = false;
	    listView.setAdapter(adapter);
	}
    }

    protected void showEmptyView(boolean isNetConnectFail) {
	NoDataAdapter noDateAdapter = new NoDataAdapter(
		getApplicationContext(), createNoDataCallback());
	// Pull-to-load and dividers are turned off while the empty view is shown.
	listView.setAdapter(noDateAdapter);
	showingNoData = true;
	listView.setPullLoadEnable(false);
	listView.setDividerHeight(0);
	noDateAdapter.showNoData(isNetConnectFail, getNoDataText());
    }

    protected String getNoDataText() {
	return "暂时没有数据";
    }

    private NoDataClickCallback createNoDataCallback() {
	final NoDataClickCallback noDateLayoutClickCallback = new NoDataClickCallback() {
	    @Override
	    public void onNoDataClick() {
		// Reinstalls GnListAdapter before fetching, so a successful response fills the list; a
		// failure swaps the empty view in again.
		listView.setAdapter(adapter);
		showingNoData = false;
		url = MarketApi.buildBkListUrl(AppConfig.serverUrl, 3, pageStart, pageSize);
		fetchWithLoading();
	    }
	};
	return noDateLayoutClickCallback;
    }

    private void initViews() {
	setContentView(R.layout.activity_market_gn);
	HeaderWidget header = (HeaderWidget) this.findViewById(R.id.tittle);
	header.setTitle("热门概念");
	header.setBackgroundColor(getResources().getColor(R.color.cfwb_item_bg));
	headLayout = (RelativeLayout) findViewById(R.id.head);
	zdfText = (TextView) findViewById(R.id.zdf);

	// Floating copy of the sort toggle: it flips orderType and its own label, and the notify in
	// sortList redraws the in-list header label too.
	zdfText.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (orderType == 0) {// 改为倒序
		    orderType = 1;
		    sortList(orderType);
		    zdfText.setText("涨跌幅↑");
		} else {
		    orderType = 0;
		    sortList(orderType);
		    zdfText.setText("涨跌幅↓");
		}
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
	    public void onScrollStateChanged(AbsListView arg0, int arg1) {
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,
		    int visibleItemCount, int totalItemCount) {
		// Shows the floating headLayout once the first visible item index is 1 or more and hides
		// it at 0. It thus stands in for the in-list header row once that row scrolls off.
		if (firstVisibleItem >= 1) {
		    headLayout.setVisibility(View.VISIBLE);
		} else {
		    headLayout.setVisibility(View.GONE);
		}
	    }

	});
	adapter = new GnListAdapter();
	listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
	url = MarketApi.buildBkListUrl(AppConfig.serverUrl, 3, pageStart, pageSize);
	fetchWithLoading();
	updateRefreshTime();
    }

    @Override
    public void onLoadMore() {
	// The next request keeps pageStart at 0 and asks for 10 more rows, replacing dataList
	// entirely.
	pageSize += 10;
	url = MarketApi.buildBkListUrl(AppConfig.serverUrl, 3, pageStart, pageSize);
	fetchWithLoading();
	updateRefreshTime();
    }

    public void sortList(int orderType) {
	// Storing orderType means later fetches re-sort the same way.
	this.orderType = orderType;
	Comparator comparator = null;
	switch (orderType) {
	case 0:// 按涨跌幅降序
	    comparator = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
		    return comparebkZdf((GnBean) lhs, (GnBean) rhs);
		}

		int comparebkZdf(GnBean lhs, GnBean rhs) {
		    float a = 0;
		    float b = 0;
		    try {
			// A value that fails to parse is treated as 0.
			a = Float.valueOf(lhs.getBkZdf());
		    } catch (Exception e) {
		    }
		    try {
			b = Float.valueOf(rhs.getBkZdf());
		    } catch (Exception e) {
		    }
		    // Returns positive when rhs is larger, so larger values come first: 3.2 sorts before
		    // -1.5.
		    return b - a > 0 ? 1 : (b - a == 0 ? 0 : -1);
		}
	    };
	    break;
	case 1:// 涨跌幅升序
	    comparator = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
		    return comparebkZdf((GnBean) lhs, (GnBean) rhs);
		}

		int comparebkZdf(GnBean lhs, GnBean rhs) {
		    float a = 0;
		    float b = 0;
		    try {
			a = Float.valueOf(lhs.getBkZdf());
		    } catch (Exception e) {
		    }
		    try {
			b = Float.valueOf(rhs.getBkZdf());
		    } catch (Exception e) {
		    }
		    // Signs are reversed from case 0, so -1.5 sorts before 3.2; equal values keep their
		    // order because Collections.sort is stable.
		    return b - a > 0 ? -1 : (b - a == 0 ? 0 : 1);
		}
	    };
	    break;
	}
	// Any orderType other than 0 or 1 leaves the order unchanged but still refreshes the list.
	if (null != comparator) {
	    Collections.sort(dataList, comparator);
	}
	adapter.notifyDataSetChanged();
    }

    // ////////////////////////////////////////////////////////////
    // ///////////////////////Adapter//////////////////////////////
    // ////////////////////////////////////////////////////////////

    private class GnListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
	    // One extra row for the table header at position 0.
	    return dataList.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = null;
	    // The header row is inflated fresh on each call and never tagged.
	    if (position == 0) {// 表头
		view = View.inflate(getApplicationContext(),
			R.layout.listitem_markeths_hy, null);
		TextView zdf = (TextView) view.findViewById(R.id.zdf);
		zdf.setText("最新价");
		// Keeps both header labels in step with orderType each time the header is drawn.
		if (orderType == 0) {
		    zdf.setText("涨跌幅↓");
		    zdfText.setText("涨跌幅↓");
		} else {
		    zdf.setText("涨跌幅↑");
		    zdfText.setText("涨跌幅↑");
		}
		zdf.setOnClickListener(new SortToggleListener());
	    } else {
		ViewHolder holder = null;
		// The tag check rejects a recycled header view, which carries no ViewHolder tag.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
		    holder = new ViewHolder();
		    convertView = View.inflate(getApplicationContext(),
			    R.layout.listitem_markeths_detail, null);
		    holder.nameText = (TextView) convertView
			    .findViewById(R.id.hyname);
		    holder.changeText = (TextView) convertView
			    .findViewById(R.id.zdf);
		    holder.nzgText = (TextView) convertView.findViewById(R.id.nzg);
		    convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}
		// Data rows are offset by one: position 1 shows dataList.get(0).
		GnBean dataEntity = dataList.get(position - 1);
		holder.nameText.setText(dataEntity.getBkName());
		holder.changeText.setText(StringUtil.formatSignedPercent(dataEntity
			.getBkZdf()));
		holder.changeText.setTextColor(StockStyles
			.getTextColorByChange(getActivity(),
				dataEntity.getBkZdf()));
		holder.nzgText.setText(dataEntity.getNzgName());
		view = convertView;
		// Each data row's height is fixed at 60dp.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
			UiUtil.dpToPx(60)));
	    }
	    return view;
	}

    }

    static class ViewHolder {
	public TextView nameText;
	public TextView changeText;
	public TextView nzgText;
    }

    // ////////////////////////////////////////////////////////////
    // ///////////////////////监听器//////////////////////////////
    // ////////////////////////////////////////////////////////////

    private class ItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    // Position 1 is ignored. Other positions are reduced by two to index dataList, so position
	    // 3 opens dataList.get(1), passing its code and name as extras.
	    if (position != 1) {
		position--;
		GnBean dataEntity = (GnBean) dataList.get(position-1);
		String code = dataEntity.getBkCode();
		String hyName = dataEntity.getBkName();
		ActivityUtils.startActivityWithTwoExtras(getActivity(),
			code, "code", hyName, "hyName", BkBdUI.class);
	    }
	}
    }

    private class SortToggleListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	    // Same toggle as the floating header, but label updates are left to the header row that
	    // the notify in sortList redraws.
	    if (orderType == 0) {// 改为倒序
		orderType = 1;
		sortList(orderType);
	    } else {
		orderType = 0;
		sortList(orderType);
	    }
	}
    }

}
