/*
 * Shows a ranked list of stocks with price and change, fetched from a URL built from intent
 * extras, with a sortable change column and a no-data view on failure. setupViews reads the extras
 * and builds requestUrl. Refresh, load-more, the no-data click and the timer rebuild the URL and
 * pass it to one of two fetch methods. On success these replace stockList, reapply the current
 * sort and copy the server order into originalList. orderType is shared by the two sort toggles,
 * the sorter and the header row, and the header row redraws both arrows from it.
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
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.BDbean;
import com.cyrivex.main.stocksale.bean.InfoBean;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 个股的跌幅榜
 * 
 */
public class DfbListUI extends BaseRefreshActivity implements XListView.IXListViewListener {

    private XListView listView;
    private StockRankAdapter adapter;
    /**
     * Never changed in this class, so every request starts at 0; paging works by growing pageSize
     * instead.
     */
    private int offset = 0;
    /**
     * Row count requested from offset 0. onLoadMore adds 10 to it, and it is also the threshold
     * below which pull-to-load is turned off.
     */
    private int pageSize = 20;
    /**
     * Every fetch reads this field, so it must be rebuilt before a fetch whenever pageSize
     * changes.
     */
    private String requestUrl;
    private int rankType;
    /**
     * Value 1 uses stockCode with buildZsBdListUrl; any other value uses AppConfig.defaultCode
     * with buildQjBdListUrl and ignores stockCode.
     */
    private int type;
    private String stockCode;
    /**
     * Pinned header in the activity layout, shown or hidden by the scroll listener.
     */
    private RelativeLayout headLayout;
    /**
     * editChange and editOrderArrow sit in the activity layout; headOrderArrow sits in the list's
     * header row and is reassigned each time getView builds row 0.
     */
    private RelativeLayout editChange;
    private ImageView headOrderArrow;
    private ImageView editOrderArrow;

    /**
     * 0 is ascending and 1 is descending; both toggles cycle -1, 0, 1 and back to -1.
     */
    private int orderType = -1;// 表示没有升降序
    /**
     * Rows the adapter shows, in sorted order when orderType is 0 or 1.
     */
    private ArrayList<InfoBean> stockList = new ArrayList<InfoBean>();

    /**
     * Latest server rows in the order received. This list is never sorted, and it is copied back
     * into stockList when orderType returns to -1.
     */
    private ArrayList<InfoBean> originalList = new ArrayList<InfoBean>();

    /**
     * True while showNoDataView has swapped the rank adapter out of the list.
     */
    private boolean showingNoData = false;

    /**
     * Sets the adapter only when the no-data adapter is showing, so an ordinary successful load
     * does not reattach the rank adapter.
     */
    private void restoreListAdapter() {
        if (showingNoData) {
            showingNoData = false;
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must precede loadInitialData because it builds requestUrl, listView and
        // adapter, which the fetch and its handlers use.
        init();
        setupViews();
        loadInitialData();
    }

    /**
     * 初始化
     */
    private void loadInitialData() {
        fetchListWithDialog();
        // Runs right after the request is sent, not from its handlers, so the pull indicators stop
        // and the time label updates whether or not the request succeeds.
        finishLoadingAndUpdateTime();
    }

    /**
     * 停止刷新动作并更新时间
     */
    private void finishLoadingAndUpdateTime() {
        listView.stopRefresh();
        listView.stopLoadMore();

        // A new formatter is built on each call; the label shows the local time as year, month,
        // day, hour and minute.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String refreshTimeStr = df.format(new Date());
        listView.setRefreshTime(refreshTimeStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interval choice is stored per network type, with default index 1 for Wi-Fi and 0 for
        // mobile. Each index selects a value from refreshIntervals, and a value of 0 starts no
        // timer. Any other network type, or no active network, also starts no timer.
        SharedPreferences setting = getActivity().getSharedPreferences(PreferenceStore.refreshKey, Context.MODE_PRIVATE);
        ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (null != info) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {// WIFI
                int which = setting.getInt("WIFI", 1);
                refreshIntervalIndex = refreshIntervals[which];
                // The timer == null check keeps a second timer from being started while one is
                // still held.
                if (refreshIntervalIndex != 0 && timer == null) {
                    startTimer();
                }
            }
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 流量
                int which = setting.getInt("流量", 0);
                refreshIntervalIndex = refreshIntervals[which];
                if (refreshIntervalIndex != 0 && timer == null) {
                    startTimer();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer started in onResume; the next onResume may start it again.
        stopTimer();
    }

    @Override
    protected void onTimerRefresh() {
        // Rebuilds the URL with the current pageSize, so a timed refresh returns as many rows as
        // are loaded now, for example 30 after one load-more.
        if (type == 1) {
            requestUrl = MarketApi.buildZsBdListUrl(stockCode, rankType, offset, pageSize);
        }
        else {
            requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, offset, pageSize);
        }
        fetchListSilently();

    }

    private void fetchListSilently() {
        NetRequest request = new NetRequest();
        // Same success path as fetchListWithDialog, but passes false as send's first argument and
        // ignores both failure callbacks. A failed timed refresh therefore leaves the current
        // rows, or the no-data view, as they are.
        request.send(false, getActivity(), requestUrl, getNetConnect(), new JsonResultHandler<BDbean>(BDbean.class, getActivity()) {
            @Override
            public void onData(BDbean result) {
                // Must run before notifyDataSetChanged so the rank adapter, not the no-data
                // adapter, is attached when the rows redraw.
                restoreListAdapter();
                stockList.clear();
                stockList.addAll(result.data);
                // Reapplies the chosen sort to the fresh rows; with -1 the rows stay in server
                // order.
                if (orderType != -1) {
                    sortByOrder(orderType);
                }
                // Fewer rows than requested means no more are available. With pageSize 20, 14 rows
                // disables pull-to-load and 20 rows keeps it enabled.
                if (stockList.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                }
                else {
                    listView.setPullLoadEnable(true);
                }
                adapter.notifyDataSetChanged();
                // Refilled from result.data after sorting, so it keeps server order even when
                // stockList has just been sorted.
                originalList.clear();
                originalList.addAll(result.data);
            }

            @Override
            public void onFail(String failMsg) {
            }

            @Override
            public void onError(String respCode, String failMsg) {
            }
        });
    }

    private void fetchListWithDialog() {
        NetRequest request = new NetRequest();
        request.send(true, getActivity(), requestUrl, getNetConnect(), new JsonResultHandler<BDbean>(BDbean.class, getActivity()) {

            @Override
            public void onData(BDbean result) {
                restoreListAdapter();
                stockList.clear();
                stockList.addAll(result.data);
                if (orderType != -1) {
                    sortByOrder(orderType);
                }
                if (stockList.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                }
                else {
                    listView.setPullLoadEnable(true);
                }
                adapter.notifyDataSetChanged();
                originalList.clear();
                originalList.addAll(result.data);
            }

            @Override
            public void onFail(String failMsg) {
                // onFail passes true as the network-failure flag, while onError passes false and
                // also shows the server's message.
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
     * 当请求网络失败，请求的数据为空，需要显示自定义VIEW
     * 
     * @param isNetConnectFail
     */
    protected void showNoDataView(boolean isNetConnectFail) {
        // Swaps out the rank adapter. The no-data click callback, or the next successful load,
        // puts it back.
        com.sydedor.widget.xlistview.NoDataAdapter noDateAdapter = new com.sydedor.widget.xlistview.NoDataAdapter(getApplicationContext(), createNoDataCallback());
        listView.setAdapter(noDateAdapter);
        showingNoData = true;
        // While the no-data adapter is attached, pull-to-load is off and dividers are hidden.
        listView.setPullLoadEnable(false);
        listView.setDividerHeight(0);
        noDateAdapter.showNoData(isNetConnectFail, getNoDataText());
    }

    /**
     * Protected so a subclass can change the text that showNoDataView passes to the no-data
     * adapter.
     */
    protected String getNoDataText() {
        return "暂时没有数据";
    }

    /**
     * 构造列表无数据点击回调事件
     * 
     * @return
     */
    private com.sydedor.widget.xlistview.callback.NoDataClickCallback createNoDataCallback() {
        com.sydedor.widget.xlistview.callback.NoDataClickCallback noDateLayoutClickCallback = new com.sydedor.widget.xlistview.callback.NoDataClickCallback() {
            @Override
            public void onNoDataClick() {
                // Reattaches the rank adapter and rebuilds the URL with the current pageSize
                // before retrying. The dialog fetch then refills the list or shows the no-data
                // view again.
                listView.setAdapter(adapter);
                if (type == 1) {
                    requestUrl = MarketApi.buildZsBdListUrl(stockCode, rankType, offset, pageSize);
                }
                else {
                    requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, offset, pageSize);
                }
                fetchListWithDialog();
            }
        };
        return noDateLayoutClickCallback;
    }

    /**
     * 初始化视图并读取参数
     */
    private void setupViews() {
        // Must come first, because every findViewById call below looks in this layout.
        setContentView(R.layout.activity_market_bd);
        HeaderWidget header = (HeaderWidget) findViewById(R.id.tittle);
        ((TextView) findViewById(R.id.tittle1)).setText("跌幅");
        headLayout = (RelativeLayout) findViewById(R.id.head);
        editOrderArrow = (ImageView) findViewById(R.id.editOrder);
        editChange = (RelativeLayout) findViewById(R.id.editChange);
        // Pinned-header toggle. It advances orderType and sets its own arrow, and sortByOrder's
        // notifyDataSetChanged then rebuilds the list header row so both arrows match.
        editChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType == -1) {
                    orderType = 0;
                    editOrderArrow.setImageResource(R.drawable.selection_strategycontent_down);
                }
                else if (orderType == 0) {
                    orderType = 1;
                    editOrderArrow.setImageResource(R.drawable.selection_strategycontent_up);
                }
                else {
                    orderType = -1;
                    editOrderArrow.setImageResource(R.drawable.selection_strategycontent_connor);
                }
                sortByOrder(orderType);
            }
        });
        Intent intent = getIntent();
        // rankType arrives as a string extra. Integer.parseInt throws NumberFormatException if it
        // is missing or not numeric, so callers must pass digits.
        rankType = Integer.parseInt(intent.getStringExtra("rankType"));
        // Defaults to 0 when the extra is absent, which selects the buildQjBdListUrl branch below.
        type = intent.getIntExtra("type", 0);
        stockCode = intent.getStringExtra("code");
        if (type == 1) {
            requestUrl = MarketApi.buildZsBdListUrl(stockCode, rankType, offset, pageSize);
        }
        else {
            requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, offset, pageSize);
        }
        header.setTitle("跌幅榜");
        header.setBackgroundColor(getResources().getColor(R.color.cfwb_list_bg));
        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(new XExpandListView.ExpandScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The pinned header appears once the first visible position is 1 or more and hides
                // when position 0 is at the top.
                if (firstVisibleItem >= 1) {
                    headLayout.setVisibility(View.VISIBLE);
                }
                else {
                    headLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAttach(View attachedView) {
            }

        });
        // Created last; both fetch handlers and sortByOrder redraw through this adapter.
        adapter = new StockRankAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Rebuilds the URL with the current pageSize, so after a load-more a refresh reloads every
        // row loaded so far rather than only the first 20.
        if (type == 1) {
            requestUrl = MarketApi.buildZsBdListUrl(stockCode, rankType, offset, pageSize);
        }
        else {
            requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, offset, pageSize);
        }
        fetchListWithDialog();
        finishLoadingAndUpdateTime();
    }

    @Override
    public void onLoadMore() {
        // Requests the whole list again from offset 0 with 10 more rows, for example 20 to 30, and
        // replaces stockList instead of appending to it.
        pageSize += 10;
        if (type == 1) {
            requestUrl = MarketApi.buildZsBdListUrl(stockCode, rankType, offset, pageSize);
        }
        else {
            requestUrl = MarketApi.buildQjBdListUrl(AppConfig.defaultCode, rankType, offset, pageSize);
        }
        fetchListWithDialog();
        finishLoadingAndUpdateTime();
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 跳过列表头部，之后为数据
            if (position > 1) {
                // Data starts at list position 2, so position 2 opens stockList index 0, which is
                // one more than the adapter's own offset in getView. The index follows stockList's
                // current, possibly sorted, order.
                InfoBean dataEntity = stockList.get(position - 2);
                String code = dataEntity.getCode();
                String stockName = dataEntity.getName();
                // Opens ScrollStockUI with the tapped row's code and name and
                // AppState.noScrollGgKey as extras.
                ActivityUtils.startActivityWithFourExtras(getActivity(), 0, "position", AppState.noScrollGgKey, "bdType",
                        code, "code", stockName, "stockName", ScrollStockUI.class);
            }
        }
    }

    /**
     * Attached to the list header row. It cycles orderType the same way as the pinned toggle but
     * sets no icon itself; the icons update when sortByOrder's redraw rebuilds row 0 and calls
     * updateOrderIcons.
     */
    private class OrderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (orderType == -1) {
                orderType = 0;
            }
            else if (orderType == 0) {
                orderType = 1;
            }
            else {
                orderType = -1;
            }
            sortByOrder(orderType);
        }
    }

    /**
     * Sets both arrows to the same image for the current orderType. It relies on headOrderArrow
     * having been assigned by getView for row 0, and getView is its only caller.
     */
    private void updateOrderIcons() {
        if (orderType == -1) {
            headOrderArrow.setImageResource(R.drawable.selection_strategycontent_connor);
            editOrderArrow.setImageResource(R.drawable.selection_strategycontent_connor);
        }
        else if (orderType == 0) {
            headOrderArrow.setImageResource(R.drawable.selection_strategycontent_down);
            editOrderArrow.setImageResource(R.drawable.selection_strategycontent_down);
        }
        else {
            headOrderArrow.setImageResource(R.drawable.selection_strategycontent_up);
            editOrderArrow.setImageResource(R.drawable.selection_strategycontent_up);
        }
    }

    /**
     * 排序
     * 
     * @param orderType
     *            升序 降序
     */
    public void sortByOrder(int orderType) {
        // Stores the order so later loads reapply it. Values 0 and 1 choose a comparator; any
        // other value leaves it null.
        this.orderType = orderType;
        Comparator<InfoBean> comparator = null;
        switch (orderType) {
            case 0:
                comparator = new Comparator<InfoBean>() {
                    @Override
                    public int compare(InfoBean lhs, InfoBean rhs) {
                        return compareAscending(lhs, rhs);
                    }

                    // Ascending by zdf: it returns -1 when rhs is larger, so -5.2 sorts before
                    // -1.0. A value that fails to parse counts as 0.
                    public int compareAscending(InfoBean lhs, InfoBean rhs) {
                        float lhsIncrease = 0;
                        float rhsIncrease = 0;
                        try {
                            lhsIncrease = Float.valueOf(lhs.getZdf());
                        }
                        catch (Exception e) {
                        }
                        try {
                            rhsIncrease = Float.valueOf(rhs.getZdf());
                        }
                        catch (Exception e) {
                        }

                        if ((rhsIncrease - lhsIncrease) > 0) {
                            return -1;
                        }
                        else if ((rhsIncrease - lhsIncrease) == 0) {
                            return 0;
                        }
                        else {
                            return 1;
                        }
                    }
                };
                break;
            case 1:
                comparator = new Comparator<InfoBean>() {
                    @Override
                    public int compare(InfoBean lhs, InfoBean rhs) {
                        return compareDescending(lhs, rhs);
                    }

                    // Descending by zdf: it returns 1 when rhs is larger, so -1.0 sorts before
                    // -5.2. A value that fails to parse counts as 0.
                    public int compareDescending(InfoBean lhs, InfoBean rhs) {
                        float lhsIncrease = 0;
                        float rhsIncrease = 0;
                        try {
                            lhsIncrease = Float.valueOf(lhs.getZdf());
                        }
                        catch (Exception e) {
                        }
                        try {
                            rhsIncrease = Float.valueOf(rhs.getZdf());
                        }
                        catch (Exception e) {
                        }
                        if ((rhsIncrease - lhsIncrease) > 0) {
                            return 1;
                        }
                        else if ((rhsIncrease - lhsIncrease) == 0) {
                            return 0;
                        }
                        else {
                            return -1;
                        }
                    }
                };
                break;
        }
        ArrayList<InfoBean> list = new ArrayList<InfoBean>();// 保存停牌的个股集合,防集合混乱
        // Suspended rows (status 1) are pulled out before sorting and appended afterwards, so they
        // end up last in their original relative order whichever direction is chosen.
        for (int i = 0; i < stockList.size(); i++) {
            InfoBean stockEntity = stockList.get(i);
            if (stockEntity.getStatus() == 1) {
                // Decrementing i offsets the removal, so the element that shifts into slot i is
                // checked next instead of being skipped. For statuses [0, 1, 1, 2], slots 1 and 2
                // are both caught.
                --i;
                list.add(stockEntity);
                stockList.remove(stockEntity);
            }
        }

        // Runs only for 0 and 1; the pulled-out suspended rows are appended after the sorted rows
        // here.
        if (comparator != null) {
            Collections.sort(stockList, comparator);
            stockList.addAll(list);
        }
        // For -1 there is no comparator, so the pulled-out rows are discarded and stockList is
        // rebuilt from originalList in server order.
        if (orderType == -1) {
            stockList.clear();
            stockList.addAll(originalList);
        }
        // Redraws both the data rows and the header row, which also refreshes both arrows.
        adapter.notifyDataSetChanged();
    }

    /************************************ inner class ************************************/
    private class StockRankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the column header at position 0, so data row p shows stockList
            // index p-1. An empty list still shows the header.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {// - 0为表头。
                // The header row is inflated fresh on every call instead of recycled, and
                // headOrderArrow is pointed at the new view before updateOrderIcons uses it.
                View view = View.inflate(getApplicationContext(), R.layout.listitem_markeths_bd, null);
                RelativeLayout change = (RelativeLayout) view.findViewById(R.id.change);
                ((TextView) view.findViewById(R.id.tittle2)).setText("跌幅");
                headOrderArrow = (ImageView) view.findViewById(R.id.order);
                updateOrderIcons();
                change.setOnClickListener(new OrderClickListener());
                return view;
            }
            else {// - 1以后为数据。
                StockViewHolder holder;
                // Only one view type is declared, so the recycled view may be the untagged header
                // row. In that case the instanceof check inflates a new item view instead of
                // casting the wrong tag.
                if (convertView == null || !(convertView.getTag() instanceof StockViewHolder)) {
                    holder = new StockViewHolder();
                    convertView = View.inflate(getApplicationContext(), R.layout.listitem_markeths_item, null);
                    holder.nameView = (TextView) convertView.findViewById(R.id.stockNameTV);
                    holder.increaseView = (TextView) convertView.findViewById(R.id.increaseTV);
                    holder.lastPriceView = (TextView) convertView.findViewById(R.id.lastPriceTV);
                    holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeTV);
                    convertView.setTag(holder);
                }
                else {
                    holder = (StockViewHolder) convertView.getTag();
                }

                InfoBean BDEntity = stockList.get(position - 1);
                holder.nameView.setText(BDEntity.getName());
                // Status 1 is suspended and 3 is delisted; both show placeholders instead
                // of price and change. Any other status shows zxj and the signed zdf coloured by
                // its sign.
                if (BDEntity.getStatus() == 1) {
                    holder.increaseView.setText("停牌");
                    holder.lastPriceView.setText("-.-");
                    holder.increaseView.setTextColor(getResources().getColor(R.color.stock_black));
                }
                else if (BDEntity.getStatus() == 3) {
                    holder.increaseView.setText("退市");
                    holder.lastPriceView.setText("-.-");
                    holder.increaseView.setTextColor(getResources().getColor(R.color.stock_black));
                }
                else {
                    holder.lastPriceView.setText(BDEntity.getZxj());
                    holder.increaseView.setText(StringUtil.formatSignedPercent(BDEntity.getZdf()));
                    holder.increaseView.setTextColor(StockStyles.getTextColorByChange(getActivity(), BDEntity.getZdf()));
                }
                holder.stockCodeView.setText(BDEntity.getCode());
                return convertView;
            }
        }
    }

    /**
     * Holds an item row's four text views as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class StockViewHolder {
        public TextView nameView;
        public TextView increaseView;
        public TextView lastPriceView;
        public TextView stockCodeView;
    }
}
