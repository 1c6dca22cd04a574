/*
 * Shows a scrollable list of HyBean entries fetched from a URL built by MarketApi, sorted by the
 * change string each bean returns from getHyZdf. onCreate builds the views and sends the first
 * request. Pull-to-refresh, load-more, a tap on the no-data view and a timer started in onResume
 * all rebuild the URL and fetch the list again, and each successful response replaces hyList whole
 * and re-sorts it by the shared sortOrder. On failure the list's adapter is swapped for a
 * NoDataAdapter, and the showingNoData flag tells the next success to put HyAdapter back. Two sort
 * toggles, a pinned header and the list's own first row, flip the same sortOrder, and tapping a
 * data row opens BkBdUI.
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
import com.cyrivex.main.stocksale.bean.HyBean;
import com.cyrivex.main.stocksale.bean.RmhyBean;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 热门行业
 */
public class RmhyUI extends BaseRefreshActivity implements XListView.IXListViewListener {

    private XListView listView;
    /**
     * Only read in the shown code, so every request asks from offset 0; more rows are got by
     * enlarging pageSize instead.
     */
    private int pageStart = 0;
    /**
     * Also the load-more threshold: a response with fewer rows than this turns pull-load off.
     * onLoadMore adds 10 each time (20, 30, 40), and a later refresh or retry keeps the enlarged
     * size.
     */
    private int pageSize = 20;// 分页大小（默认：20）
    private String requestUrl;
    private HyAdapter adapter;
    /**
     * Read by sortList, both toggle listeners and HyAdapter's header row; a value other than 0 or
     * 1 makes sortList skip sorting.
     */
    private int sortOrder = 0;// 排序标识（0：涨跌幅降序；1：涨跌幅升序）
    /**
     * Replaced in full by each successful response, never appended to; adapter row p shows element
     * p - 1.
     */
    private ArrayList<HyBean> hyList = new ArrayList<HyBean>();
    /**
     * True while the NoDataAdapter is attached in place of adapter, so that restoreListAdapter
     * knows to put the data adapter back after a success.
     */
    private boolean showingNoData = false;
    /**
     * Pinned copy of the column header, shown by the scroll listener once the list's first row has
     * scrolled past.
     */
    private RelativeLayout headerLayout;
    private TextView sortText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData: finishRefresh and the response callbacks use listView
        // and adapter, which are only assigned there.
        init();
        initView();
        loadData();
    }
    
    /**
     * 首次进入加载
     */
    private void loadData() {
        requestUrl = MarketApi.buildRmhyListUrl(AppConfig.baseUrl, pageStart, pageSize);
        requestData();
        // Runs as soon as requestData returns, stopping the animations and stamping the time
        // without waiting for a response callback.
        finishRefresh();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences refreshPreferences = this.getActivity().getSharedPreferences(PreferenceStore.refreshKey, Context.MODE_PRIVATE);
        ConnectivityManager connectMgr = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络连接对象          
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // No network, or a type other than Wi-Fi or mobile, leaves the timer off.
        if (info != null) { // 失去网络连接时，info为null
            // Wi-Fi reads key "WIFI" with default index 1, mobile reads its own key with default
            // index 0; the index picks an entry of refreshIntervals, and that value, not the
            // index, is stored in refreshIntervalIndex.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                int innerIndex = refreshPreferences.getInt("WIFI", 1);
                refreshIntervalIndex = refreshIntervals[innerIndex];
                // A zero interval means no timer; the timer == null check keeps a second resume
                // from starting another one.
                if (refreshIntervalIndex != 0 && timer == null) {
                    startTimer();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int innerIndex = refreshPreferences.getInt("流量", 0);
                refreshIntervalIndex = refreshIntervals[innerIndex];
                if (refreshIntervalIndex != 0 && timer == null) {
                    startTimer();
                }
            }
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer that onResume may have started, so timed requests do not go on after the
        // screen stops.
        stopTimer();
    }
    
    @Override
    protected void onTimerRefresh() {
        // Timer ticks use the quieter request path, which leaves pull-load state and the no-data
        // view on failure untouched.
        requestRefreshData();
    }
    
    /** 停止刷新、加载动画并更新刷新时间 */
    private void finishRefresh(){
        listView.stopRefresh();
        listView.stopLoadMore(); // 停止刷新动画
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String nowTime = sdf.format(new Date());
        listView.setRefreshTime(nowTime);
    }
    
    /**
     * Re-fetches with the current pageStart and pageSize, passing false where requestData passes
     * true as the first execute argument. Success replaces and re-sorts the list without changing
     * pull-load; fail and error are ignored, so a failed tick keeps the previous rows on screen.
     */
    private void requestRefreshData() {
        requestUrl = MarketApi.buildRmhyListUrl(AppConfig.baseUrl, pageStart, pageSize);
        new NetRequest().execute(false, getActivity(), requestUrl, getNetConnect(),
                new JsonResultHandler<RmhyBean>(RmhyBean.class, getActivity()) {
                    @Override
                    public void onData(RmhyBean bean) {
                        // A successful tick also clears a no-data view left by an earlier failure.
                        restoreListAdapter();
                        hyList.clear();
                        hyList.addAll(bean.data);
                        sortList(sortOrder);
                        adapter.notifyDataSetChanged();
                    }
                    
                    @Override
                    public void onFail(String msg) {
                        
                    }
                    
                    @Override
                    public void onError(String errorCode, String msg) {
                        
                    }
                });
    }
    
    /**
     * Main fetch for first load, pull-to-refresh, load-more and retry; callers must set requestUrl
     * first, since this reads the field rather than building it.
     */
    private void requestData() {
        new NetRequest().execute(true, getActivity(), requestUrl, getNetConnect(), new JsonResultHandler<RmhyBean>(
                RmhyBean.class, getActivity()) {
            @Override
            public void onData(RmhyBean bean) {
                restoreListAdapter();
                // Clearing first means load-more, which re-requests from offset 0 with a larger
                // size, does not duplicate rows.
                hyList.clear();
                hyList.addAll(bean.data);
                sortList(sortOrder);
                // Example: with pageSize 30 and 25 rows back, pull-load is turned off because the
                // server had no more; 30 rows back keeps it on.
                if (hyList.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public void onFail(String msg) {
                // true marks a network failure for the NoDataAdapter; an error response passes
                // false and also shows the returned message.
                showNoDataView(true);
            }

            @Override
            public void onError(String errorCode, String msg) {
                showNoDataView(false);
                showMessage(msg);
            }
        });
    }
    
    /**
     * Swaps adapters only while the no-data view is up, so an ordinary success does not call
     * setAdapter, which resets the list's scroll position.
     */
    private void restoreListAdapter() {
        if (showingNoData) {
            showingNoData = false;
            listView.setAdapter(adapter);
        }
    }
    
    /**
     * 显示暂时没有数据或网络异常界面
     * @param isNetConnectFail 是否网络连接失败
     */
    protected void showNoDataView(boolean isNetConnectFail) {
        NoDataAdapter noDateAdapter = new NoDataAdapter(getApplicationContext(), createNoDataCallback());
        // This swaps out the data adapter; the next successful load puts it back.
        listView.setAdapter(noDateAdapter);
        // Pull-load is disabled so load-more cannot be triggered from the placeholder.
        showingNoData = true;
        listView.setPullLoadEnable(false);
        listView.setDividerHeight(0);

        noDateAdapter.showNoData(isNetConnectFail, getNoDataText());
    }

    /** 暂时没有数据信息 */
    protected String getNoDataText() {
        // Protected so a subclass can supply its own placeholder text.
        return "暂时没有数据";
    }
    
    /**
     * 创建一个暂时没有数据信息视图被点击后(刷新)的回调对象.
     */
    private NoDataClickCallback createNoDataCallback() {
        NoDataClickCallback noDateLayoutClickCallback = new NoDataClickCallback() {
            @Override
            public void onNoDataClick() {
                // Reattaches adapter before requesting, so a success finds showingNoData false and
                // skips a second setAdapter, while another failure swaps the placeholder back in.
                listView.setAdapter(adapter);
                showingNoData = false;
                // Keeps the current pageSize, including any growth from earlier load-more calls.
                requestUrl = MarketApi.buildRmhyListUrl(AppConfig.baseUrl,
                        pageStart, pageSize);
                requestData();
            }
        };
        return noDateLayoutClickCallback;
    }
    
    /**
     * 初始化view
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        setContentView(R.layout.activity_market_rmhy);
        // --- 标题 ---
        HeaderWidget tittle = (HeaderWidget) findViewById(R.id.tittle);
        tittle.setTitle("热门行业");
        tittle.setBackgroundColor(this.getResources().getColor(R.color.cfwb_item_bg));
        
        // --- 板块分类title ---
        headerLayout = (RelativeLayout) findViewById(R.id.head);
        sortText = (TextView) findViewById(R.id.zdf);
        // Pinned toggle: flips sortOrder, re-sorts and sets its own arrow; the in-list header row
        // gets the new arrow when sortList's notify rebinds it.
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOrder == 0) {
                    sortOrder = 1;
                    sortList(sortOrder);
                    sortText.setText("涨跌幅↑");
                } else {
                    sortOrder = 0;
                    sortList(sortOrder);
                    sortText.setText("涨跌幅↓");
                }
            }
        });
        // --- 板块分类详细列表 ---
        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new HyItemClickListener());
        listView.setOnScrollListener(new XExpandListView.ExpandScrollListener() {
            @Override
            public void onAttach(View parent) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Shows the pinned header once position 0 is no longer the first visible row, and
                // hides it again at the top so the header does not appear twice.
                if (firstVisibleItem >= 1) {
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
        });
        
        adapter = new HyAdapter();
        listView.setAdapter(adapter);
    }
    
    @Override
    public void onRefresh() {
        // Same sequence as loadData, with finishRefresh again running right after the request is
        // sent.
        requestUrl = MarketApi.buildRmhyListUrl(AppConfig.baseUrl, pageStart, pageSize);
        requestData();
        finishRefresh();
    }

    @Override
    public void onLoadMore() {
        // Load-more re-requests the whole list with 10 more rows instead of the next page: 20
        // becomes 30, and the response replaces hyList.
        pageSize = pageSize + 10;
        requestUrl = MarketApi.buildRmhyListUrl(AppConfig.baseUrl, pageStart, pageSize);
        requestData();
        finishRefresh();
    }
    
    private class HyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The extra position 0 is the column header row, so an empty list still shows one row.
            return hyList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads hyList directly, so these return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The header row is inflated fresh on each call and never reuses convertView; it sets
            // both its own label and sortText from sortOrder, keeping the two toggles showing the
            // same arrow after any rebind.
            if(position == 0){
                convertView = View.inflate(getApplicationContext(), R.layout.listitem_markeths_hy, null);
                TextView zdf = (TextView) convertView.findViewById(R.id.zdf);
                zdf.setText("最新价");
                if (sortOrder == 0) {
                    zdf.setText("涨跌幅↓");
                    sortText.setText("涨跌幅↓");
                } else {
                    zdf.setText("涨跌幅↑");
                    sortText.setText("涨跌幅↑");
                }
                zdf.setOnClickListener(new SortToggleClickListener());
            }else{
                ViewHolder holder;
                // Checking the tag's type keeps a recycled header row, which carries no
                // ViewHolder, from being reused as a data row.
                if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                    // 使其从具体的Item View重用,而不是整个列表ListView
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = View.inflate(getApplicationContext(), R.layout.listitem_markeths_detail, null);
                    holder.hyName = (TextView) convertView.findViewById(R.id.hyname);
                    holder.increase = (TextView) convertView.findViewById(R.id.zdf);
                    holder.nzg = (TextView) convertView.findViewById(R.id.nzg);
                    convertView.setTag(holder);
                }
                // Data rows are offset by the header: adapter position 1 shows hyList[0].
                HyBean bean = hyList.get(position - 1);
                holder.hyName.setText(bean.getHyName());
                // The color comes from the same change string that drives sorting.
                holder.increase.setText(StringUtil.formatSignedPercent(bean.getHyZdf()));
                holder.increase.setTextColor(StockStyles.getTextColorByChange(
                        getActivity(), bean.getHyZdf()));
                holder.nzg.setText(bean.getNzgName());
                // Each data row is forced to 60dp high.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(60)));
            }
            return convertView;
        }
    }
    
    /** 重用类 */
    static class ViewHolder {
        /**
         * Set as the row's tag so a recycled data row skips findViewById.
         */
        public TextView hyName;
        public TextView increase;
        public TextView nzg;
    }    
    
    private class HyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List position 1 is treated as the header row and position p as hyList[p - 2], one
            // view further than the adapter's own offset.
            if (position != 1) {
                HyBean info = hyList.get(position - 2);
                String hyCode = info.getHyCode();
                String hyName = info.getHyName();
                // Passes the entry's code and name, each paired with the strings "code" and
                // "hyName", to start BkBdUI.
                ActivityUtils.startActivityWithTwoExtras(getActivity(), hyCode, "code", hyName, "hyName", BkBdUI.class);
            }
        }
    }
    
    /**
     * Used by the in-list header row; unlike the pinned toggle it sets no text and relies on
     * sortList's notify to redraw the arrow.
     */
    private class SortToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (sortOrder == 0) {
                sortOrder = 1;
                sortList(sortOrder);
            } else {
                sortOrder = 0;
                sortList(sortOrder);
            }
        }
    }
    
    /**
     * Stores the value, sorts hyList in place with Collections.sort, which keeps equal values in
     * their received order, and notifies the adapter even when an unknown order skipped sorting.
     */
    public void sortList(int sortOrder){
        this.sortOrder = sortOrder;
        Comparator<HyBean> comparator = null;
        switch (sortOrder) {
            case 0:// 从大到小
                // A raw Comparator is assigned to the typed variable, so compare casts each
                // argument to HyBean itself.
                comparator = new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareHy((HyBean) object1, (HyBean) object2);
                    }
                    public int compareHy(HyBean info1, HyBean info2) {
                        // Starting at 0 means a null or unparsable change string sorts as 0.
                        float i1 = 0;
                        float i2 = 0;
                        try {
                            i1 = Float.valueOf(info1.getHyZdf());
                        } catch (Exception e) {
                        }
                        try {
                            i2 = Float.valueOf(info2.getHyZdf());
                        } catch (Exception e) {
                        }
                        // Descending by change: a positive i2 - i1 puts info2 first. If parsing
                        // throws, that value stays 0, so a bad string sorts as 0.
                        return i2 - i1 > 0 ? 1 : i2 - i1 == 0 ? 0 : -1;
                    }
                };
                break;
            case 1:// 从小到大
                comparator = new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareHy((HyBean) object1, (HyBean) object2);
                    }
                    public int compareHy(HyBean info1, HyBean info2) {
                        float i1 = 0;
                        float i2 = 0;
                        try {
                            i1 = Float.valueOf(info1.getHyZdf());
                        } catch (Exception e) {
                        }
                        try {
                            i2 = Float.valueOf(info2.getHyZdf());
                        } catch (Exception e) {
                        }
                        // Mirrors case 0 with the signs swapped: for "1.5" against "-0.3", i2 - i1
                        // is -1.8, so it returns 1 and "-0.3" sorts first.
                        return i2 - i1 > 0 ? -1 : i2 - i1 == 0 ? 0 : 1;
                    }
                };
                break;
            default:
                break;
        }
        if (comparator != null) {
            Collections.sort(hyList, comparator);
        }
        // This notify is what lets both toggles rely on getView to redraw the header arrows.
        adapter.notifyDataSetChanged();
    }
    
}
