/*
 * Shows a quote page for one stock code: the price, change and percent, two grids of quote fields,
 * a chart fragment and a ranking fragment, plus a watchlist toggle and a trade button. onCreate
 * reads the code and name from the intent into AppState, builds the views and grid adapters,
 * attaches the fragments, then sets the watchlist label and colours. The chart fragment's
 * ChartListener drives the page afterwards: a payload with fresh data goes through bindFreshData
 * into updateQuotes, which colours each value against the previous close and swaps in new grid
 * adapters. Errors switch to a retry list or a no-data view depending on loadCount and the
 * refreshing flag. Pull-down refresh and retry taps both go through reloadData, which sets
 * refreshing and broadcasts a chart refresh whose answer returns through the same listener.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.BroadcastHelper;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.basebean.FreshDataBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.server.ChartListener;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataLayoutClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.customviews.DropLayout;
import com.cyrivex.main.stocksale.customviews.HeaderView;
import com.cyrivex.main.stocksale.customviews.MyGridView;
import com.cyrivex.main.stocksale.customviews.MyScrollView;
import com.cyrivex.main.stocksale.customviews.RefreshHeaderView;
import com.cyrivex.main.stocksale.ui.market.fragments.RankFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.klinefragments.KFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.DropFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.HuanshouFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.rankfragments.RiseRankFragment;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stock detail page.
 * 
 * Shows K-line chart, price data, ranking fragments, and add-to-watchlist.
 */
public class IndexUI extends BaseUI implements OnClickListener, DropLayout.RefreshListener {
    // K-line chart fragment
    private KFragment kFragment;
    // Ranking container fragment
    private RankFragment rankFragment;
    // Rise ranking fragment
    private RiseRankFragment riseFragment;
    // Drop ranking fragment
    private DropFragment dropFragment;
    // Turnover ranking fragment
    private HuanshouFragment turnoverFragment;
    // Header view
    private HeaderView header;
    // Price view
    private TextView latestPriceView, changeView, changePercentView;
    // Overview grid view
    private MyGridView overviewGrid;
    // Overview grid adapter
    private IndexGridAdapter overviewAdapter;
    // Detail grid view
    private MyGridView detailGrid;
    // Detail grid adapter
    private IndexGridAdapter detailAdapter;
    // Loading progress dialog
    private ProgressDialog loadingDialog = null;

    /**
     * Hidden together with scrollView whenever an error or no-data view is shown, and made visible
     * again on success.
     */
    private View footer;
    // Root layout
    private View globalLayout;

    /**
     * Holds the quote content; success shows it, while showLoadError and showNoDataView hide it.
     */
    private MyScrollView scrollView;
    // No stock data list
    private ListView noDataList;
    // Empty data view
    private View noDataView;

    /**
     * Recreated on every showLoadError call; its click callback leads to reloadData.
     */
    private NoDataAdapter noDataAdapter;

    /**
     * Its text doubles as the watchlist state: setItemClick compares it with the "+ 加自选" label to
     * choose between adding and removing.
     */
    private TextView addStockText;
    /**
     * Taken from the "code" extra; the trade button sends only the part before the last '.', e.g.
     * "600000.SH" becomes "600000".
     */
    private String stockCode;
    /**
     * May be absent from the intent, in which case bindFreshData fills it from the first bean's
     * name.
     */
    private String stockName;
    /**
     * Copied from the latest FreshDataBean; preClose is the reference that every red, green or
     * gray decision compares against.
     */
    private String latestPrice;
    private String change;
    private String changePercent;
    private String preClose;

    /**
     * Last bean bound; its status is read by updateQuotes and by both grid bind methods, and
     * status 1 paints values gray.
     */
    private FreshDataBean freshData;

    /**
     * Message from the last onItemChanged call, also reused by reloadData's toast when the last
     * load failed.
     */
    private String errorMsg;
    private DropLayout refreshLayout;
    /**
     * Filled by initColors, which runs at the end of onCreate via initWatchState. Red means above
     * the previous close, green below, gray equal or status 1.
     */
    private int greenColor;
    private int redColor;
    private int grayColor;
    /**
     * Raw preference string of "code:name" entries separated by commas.
     */
    private String watchlist;

    /**
     * Order must match detailValues in bindFreshData: open, previous close, turnover, volume.
     * These go to overviewAdapter with viewType 1, so they are displayed in overviewGrid.
     */
    private String[] detailTitles = new String[] {"今开", "昨收", "成交额", "成交量"};
    /**
     * Order must match overviewValues in bindFreshData; bindValueItem matches these exact strings,
     * inner spaces included, to pick each row's colouring.
     */
    private String[] overviewTitles = new String[] {"最    高", "最    低", "振    幅", "涨家数", "平家数", "跌家数"};
    /**
     * Placeholders bound before any data arrives; the bind methods print "--" unchanged and return
     * before reading freshData.
     */
    private String[] detailDefaults = new String[] {"--", "--", "--", "--"};
    private String[] overviewDefaults = new String[] {"--", "--", "--", "--", "--", "--"};
    /**
     * Passed to KFragment as the "type" argument.
     */
    private int chartType = 2;
    /**
     * Reused for each watchlist write and cleared first, so earlier content never leaks into the
     * next write.
     */
    private StringBuilder watchlistBuilder = new StringBuilder();
    /**
     * Set by reloadData and cleared once a callback handles the result; after the first success,
     * error callbacks react only while it is true.
     */
    private boolean refreshing = false;
    /**
     * Goes from 0 to 1 on the first payload with fresh data and then stays at 1, separating
     * first-load errors from later ones.
     */
    private int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_ui);
        // readIntent must run first so stockCode is set before setupFragments builds the chart
        // bundle; initViews must precede setupFragments because the listener uses loadingDialog
        // and the views, and initWatchState needs addStockText.
        readIntent();
        initialize();
        initViews();
        setupFragments();
        initWatchState();
    }

    /**
     * Read parameters from intent passed to this Activity.
     */
    public void readIntent() {
        Intent intent = getIntent();
        stockCode = intent.getStringExtra("code");
        // Published to the static AppState, where code outside this activity can read it.
        AppState.currentCode = stockCode;
        stockName = intent.getStringExtra("stockName");
        // The name is only overwritten when provided; otherwise bindFreshData sets it once data
        // arrives.
        if (!TextUtils.isEmpty(stockName)) {
            AppState.currentName = stockName;
        }
    }

    /**
     * Initialize common colors.
     */
    public void initColors() {
        redColor = getResources().getColor(R.color.stocksale_red);
        greenColor = getResources().getColor(R.color.stock_green);
        grayColor = getResources().getColor(R.color.cfwb_tab_gray);
    }

    /**
     * Set up K-line fragment and ranking fragment.
     */
    private void setupFragments() {
        // Arguments for KFragment: the stock code and the chart type.
        Bundle bundle = new Bundle();

        bundle.putString("code", stockCode);
        bundle.putInt("type", chartType);
        createRankFragments();
        kFragment = KFragment.newInstance(this, new ChartListener() {
            // Per-listener counter; only the first-load netError branch increments it, so that
            // toast appears at most once.
            int errorToastCount = 0;

            @Override
            public void onItemSelected(String minData) {
                // Set on each payload before parsing; reloadData reads it to decide whether to
                // show the content or toast errorMsg.
                AppState.loggedIn = true;
                MinsDataBean bean = JSON.parseObject(minData, MinsDataBean.class);
                // When freshData is null nothing changes, and the loading dialog stays on screen.
                FreshDataBean freshBean = bean.data.freshData;

                if (freshBean != null) {
                    loadingDialog.dismiss();
                    scrollView.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);
                    noDataList.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    bindFreshData(freshBean);
                    requestGridFocus();
                    // Marks the first successful load; later payloads leave it at 1.
                    if (loadCount == 0)
                        ++ loadCount;
                    refreshing = false;
                }
            }

            @Override
            public void onItemChanged(String errorCode, String errorMsg) {
                // A netError shows the retry list, while any other error code shows the no-data
                // view. On the first load the error is always shown; afterwards only while
                // refreshing, so later background errors leave the last quote visible.
                AppState.loggedIn = false;
                loadingDialog.dismiss();
                IndexUI.this.errorMsg = errorMsg;
                if (errorCode.equals("netError")) {
                    if (loadCount == 0) {
                        showLoadError(true);
                        if (errorToastCount == 0) {
                            resetContent();
                            UiUtil.showToast(getActivity(), errorMsg);
                            ++ errorToastCount;
                        }
                    } else {
                        if (refreshing) {
                            resetContent();
                            showLoadError(true);
                            UiUtil.showToast(getActivity(), errorMsg);
                            refreshing = false;
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    if (loadCount ==0) {
                        resetContent();
                        showNoDataView();
                        // Toasts errorMsg only if the listener's counter is still 0.
                        toastOnFirstError(errorToastCount);
                    } else {
                        if (refreshing) {
                            resetContent();
                            showNoDataView();
                            UiUtil.showToast(getActivity(), errorMsg);
                            refreshing = false;
                        }
                    }
                }
            }
        });
        replaceChildFragment(R.id.index_tablayoutK, kFragment, null, false);
        kFragment.setArguments(bundle);
        // RankFragment receives the three ranking fragments, so createRankFragments must already
        // have run; riseFragment is also refreshed by reloadData.
        rankFragment = new RankFragment(this, riseFragment, dropFragment, turnoverFragment);
        replaceChildFragment(R.id.index_tablayout_detail, rankFragment, null, false);
    }

    /**
     * Has no body, so the calls before each error display change nothing.
     */
    public void resetContent() {
    }

    /**
     * Shows errorMsg only when the count passed in is 0.
     */
    public void toastOnFirstError(int errorToastCount2) {
        if (errorToastCount2 == 0) {
            UiUtil.showToast(getActivity(), errorMsg);
            ++ errorToastCount2;
        }
    }

    /**
     * Uses a dark background and the static no-data view; unlike showLoadError it leaves
     * noDataList as it is.
     */
    public void showNoDataView() {
        scrollView.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        globalLayout.setBackgroundColor(getResources().getColor(R.color.cfwb_txtblack));
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Each ranking fragment gets this activity as its constructor argument.
     */
    public void createRankFragments() {
        riseFragment = new RiseRankFragment(this);
        dropFragment = new DropFragment(this);
        turnoverFragment = new HuanshouFragment(this);
    }

    /**
     * Initialize UI components.
     */
    private void initViews() {
        header = (HeaderView) findViewById(R.id.index_header);
        // Shown at once and cancelable; the listener callbacks dismiss it, and reloadData shows it
        // again.
        loadingDialog = ProgressDialog.show(getActivity(), "", "连接中...", true, true);
        latestPriceView = (TextView) findViewById(R.id.index_zxj);
        changeView = (TextView) findViewById(R.id.index_zd);
        changePercentView = (TextView) findViewById(R.id.index_zf);
        overviewGrid = (MyGridView)findViewById(R.id.index_gridview);
        detailGrid = (MyGridView)findViewById(R.id.index_gridviewcp);
        // Remove item click highlight
        overviewGrid.setSelector(new ColorDrawable(0));
        detailGrid.setSelector(new ColorDrawable(0));
        refreshLayout = (DropLayout) findViewById(R.id.refresh_root);
        refreshLayout.setRefreshListener(this);
        refreshLayout.setPullDownElastic(new RefreshHeaderView(this));
        // Format date
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String date = formatter.format(new Date());
        refreshLayout.setFirstTime(date);
        addStockText = (TextView)findViewById(R.id.index_addstock_tv);
        // Delegates to setItemClick, which reads and writes the watchlist preference.
        findViewById(R.id.index_addstock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemClick();
            }
        });

        findViewById(R.id.index_spjy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the whole config chain exists and tradeStock is non-empty;
                // otherwise it opens WebviewUI with the "url" extra built by
                // ApiUrls.appendAuthCode from tradeStock and the code before its last '.'.
                if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.hx != null && StringUtil.isNotEmpty(AppState.appConfig.config.hx.tradeStock)) {
                    ActivityUtils.startActivityWithExtra(getActivity(), WebviewUI.class, "url",
                            ApiUrls.appendAuthCode(
                                    AppState.appConfig.config.hx.tradeStock, stockCode.substring(0,stockCode.lastIndexOf("."))
                            ));
                }
            }
        });
        scrollView = (MyScrollView) findViewById(R.id.index_scrollView);
        noDataList = (ListView) findViewById(R.id.index_nodata_list);
        footer = (View)findViewById(R.id.index_footer);
        noDataView = (View)findViewById(R.id.index_stock_nodata);
        globalLayout = (View)findViewById(R.id.index_globleLayout);
        // Set up adapters
        setupAdapters();
    }

    /**
     * Set up adapters for overview and detail grids.
     */
    public void setupAdapters() {
        // The names cross: detail titles feed overviewAdapter (viewType 1, view_common_item
        // layout) and overview titles feed detailAdapter (viewType 2, gridview_item layout);
        // updateQuotes keeps the same pairing.
        overviewAdapter = new IndexGridAdapter(detailTitles, detailDefaults, 1);
        detailAdapter = new IndexGridAdapter(overviewTitles, overviewDefaults, 2);
        overviewGrid.setAdapter(overviewAdapter);
        detailGrid.setAdapter(detailAdapter);
        overviewAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
        requestGridFocus();
    }

    /**
     * Handle add/remove watchlist button click.
     */
    public void setItemClick() {
        // The mode comes from the button text, not from the preference, so the label and the
        // stored list must stay in step.
        watchlist = PreferenceStore.getCode(asContext());
        // Check if currently in watchlist
        if ("+ 加自选".equals(addStockText.getText().toString())) {
            // Read code values from preferences, split by comma
            boolean isMarked = false;
            if (StringUtil.isNotEmpty(watchlist)) {
                // Each entry has the form "code:name".
                String[] codeList = watchlist.split(",");
                if (codeList != null) {
                    for (int i = 0; i < codeList.length; i++) {
                        // A substring match: a stored "600000.SH:Name" counts as a match for
                        // "600000.SH". If a match is found, nothing is written and the label is
                        // left unchanged.
                        if (codeList[i].contains(stockCode)) {
                            isMarked = true;
                        }
                    }
                }
                if (!isMarked) {
                    watchlistBuilder.delete(0, watchlistBuilder.length());
                    // Appends ",code:name", e.g. "A:x" becomes "A:x,B:y".
                    watchlistBuilder.append(watchlist).append("," + stockCode + ":" + stockName);
                    PreferenceStore.putCode(asContext(), watchlistBuilder.toString());
                    addStockText.setText("- 删自选");
                }
            } else {
                // An empty list gets the first entry without a leading comma.
                watchlistBuilder.delete(0, watchlistBuilder.length());
                watchlistBuilder.append(stockCode + ":" + stockName);
                PreferenceStore.putCode(asContext(), watchlistBuilder.toString());
                addStockText.setText("- 删自选");
            }
        } else {
            // Removal is handled by PreferenceStore.putCodeApply, given only the code.
            PreferenceStore.putCodeApply(asContext(), stockCode);
            addStockText.setText("+ 加自选");
        }
    }

    /**
     * Initialize watchlist button state.
     */
    public void initWatchState() {
        // PreferenceStore.isSameCode decides the starting label; the colours are loaded at the
        // end.
        watchlist = PreferenceStore.getCode(asContext());
        if (PreferenceStore.isSameCode(asContext(), stockCode)) {
            addStockText.setText("- 删自选");
        } else {
            addStockText.setText("+ 加自选");
        }
        initColors();
    }

    /**
     * Show load error view.
     *
     * @param isNetConnectFail whether network connection failed
     */
    protected void showLoadError(boolean isNetConnectFail) {
        // Uses a light list background and passes the network flag with getEmptyText to the
        // adapter, whose tap callback retries.
        noDataAdapter = new NoDataAdapter(getActivity(),
                createEmptyCallback());
        scrollView.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        globalLayout.setBackgroundColor(getResources().getColor(R.color.cfwb_list_bg));
        noDataList.setVisibility(View.VISIBLE);
        noDataList.setAdapter(noDataAdapter);
        noDataAdapter.showNoData(isNetConnectFail, getEmptyText());
    }

    /**
     * Create empty data view click callback.
     *
     * @return click callback
     */
    protected NoDataLayoutClickCallback createEmptyCallback() {
        // A tap on the empty view reloads everything through reloadData.
        return new NoDataLayoutClickCallback() {
            @Override
            public void onNoDataClick() {
                reloadData();
            }
        };
    }

    /**
     * Text shown when there is no data.
     *
     * @return empty data text
     */
    protected String getEmptyText() {
        // Subclasses can override this to change the empty-state text.
        return "暂时没有数据";
    }

    /**
     * Bind fresh data with view components.
     *
     * @param bean real-time data bean
     */
    public void bindFreshData(FreshDataBean bean) {
        // Keeps the bean so the adapters and updateQuotes can read its status.
        freshData = bean;
        if (TextUtils.isEmpty(stockName)) {
            stockName = bean.name;
            AppState.currentName = stockName;
        }
        // An empty price becomes "0.00", so the float comparisons in updateQuotes still get a
        // number.
        if (!TextUtils.isEmpty(bean.zxj))
            latestPrice = bean.zxj;
        else
            latestPrice = "0.00";
        change = bean.zd;
        changePercent = bean.zdf;
        preClose = bean.zsj;

        // Detail data
        String[] detailValues = new String[] {bean.jkj, bean.zsj, bean.cje, bean.cjl};
        // Overview data
        String[] overviewValues = new String[] {bean.zgj, bean.zdj, bean.zf, bean.zjs, bean.pjs, bean.djs};
        // Without a previous close the fields are stored but no view changes, because every colour
        // decision compares against preClose.
        if (!TextUtils.isEmpty(preClose)) {
            updateQuotes(detailValues, overviewValues);
        }
    }

    /**
     * Refresh real-time data.
     *
     * @param detailValues   detail data array
     * @param overviewValues overview data array
     */
    public void updateQuotes(String[] detailValues, String[] overviewValues) {

        // Gray when status is 1 or price equals preClose; green if the text contains '-';
        // otherwise red with a '+' added, e.g. change "0.12" at price 10.12 against 10.00 shows
        // "+0.12" in red.
        if (!TextUtils.isEmpty(change)) {
            if (freshData.status == 1 ||
                    StringUtil.toFloat(latestPrice) == StringUtil.toFloat(preClose)) {
                changeView.setText(change);
                changeView.setTextColor(grayColor);
            } else if (change.contains("-")) {
                changeView.setText(change);
                changeView.setTextColor(greenColor);
            } else {
                changeView.setText("+" + change);
                changeView.setTextColor(redColor);
            }
        }

        // Display change percent
        if (!TextUtils.isEmpty(changePercent)) {
            // Same colour rule as the change, but the text is formatted by StringUtil; only the
            // gray case appends '%' here.
            if (freshData.status == 1 ||
                    StringUtil.toFloat(latestPrice) == StringUtil.toFloat(preClose)) {
                changePercentView.setText(StringUtil.formatPercentValue(changePercent) + "%");
                changePercentView.setTextColor(grayColor);
            } else if (changePercent.contains("-")) {
                changePercentView.setText(StringUtil.formatSignedPercent(changePercent));
                changePercentView.setTextColor(greenColor);
            } else {
                changePercentView.setText(StringUtil.formatSignedPercent(changePercent));
                changePercentView.setTextColor(redColor);
            }
        }

        // Display latest price
        latestPriceView.setText(latestPrice);
        // Compared as floats, so a price of 9.98 against 10.00 is green, and an equal price is
        // gray.
        if (freshData.status == 1) {
            latestPriceView.setTextColor(grayColor);
        } else {
            if (StringUtil.toFloat(latestPrice) > StringUtil.toFloat(preClose)) {
                latestPriceView.setTextColor(redColor);
            } else if (StringUtil.toFloat(latestPrice) < StringUtil.toFloat(preClose)) {
                latestPriceView.setTextColor(greenColor);
            } else {
                latestPriceView.setTextColor(grayColor);
            }
        }

        // New adapters are set on each update instead of changing values in place.
        overviewAdapter = new IndexGridAdapter(detailTitles, detailValues, 1);
        // Each value array must follow the order of its titles array, since getView indexes both
        // by position.
        detailAdapter = new IndexGridAdapter(overviewTitles, overviewValues, 2);
        overviewGrid.setAdapter(overviewAdapter);
        detailGrid.setAdapter(detailAdapter);
        overviewAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
        requestGridFocus();
    }

    /**
     * Pull-down refresh triggers reload.
     */
    @Override
    public void onRefresh(DropLayout view) {
        // Posts the reload 100 ms later on a Handler for the current looper; finishRefresh closes
        // the header right away instead of waiting for data.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                reloadData();
                refreshLayout.finishRefresh("");
            }
        }, 100);
    }

    /**
     * Full data reload when pull-down refresh.
     */
    public void reloadData() {
        // Show loading dialog
        loadingDialog.show();
        // loggedIn reflects the last callback; after a failure the previous errorMsg is toasted
        // while the reload still goes ahead.
        if (AppState.loggedIn) {
            scrollView.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            noDataList.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            if (freshData != null) {
            }
        } else {
            UiUtil.showToast(getActivity(), errorMsg);
        }
        // Refreshes the rise ranking, then sets refreshing before broadcasting the refreshKData
        // action, so the resulting callback is handled as a refresh.
        riseFragment.getData();
        refreshing = true;
        BroadcastHelper.sendBroadcast(asContext(), "com.cyrivex.main.stocksale.refreshKData");
    }

    /**
     * Request focus on overview grid on resume.
     */
    @Override
    protected void onResume() {
        // Focus goes to the overview grid before super.onResume runs.
        requestGridFocus();
        super.onResume();
    }

    /**
     * Called after each adapter swap and on resume, so the overview grid holds focus.
     */
    public void requestGridFocus() {
        overviewGrid.setFocusable(true);
        overviewGrid.setFocusableInTouchMode(true);
        overviewGrid.requestFocus();
    }

    /**
     * Click closes the page.
     */
    @Override
    public void onClick(View v) {
        // Any view that calls this listener closes the activity.
        this.finish();
    }

    /**
     * Grid adapter for overview and detail.
     *
     */
    private class IndexGridAdapter extends BaseAdapter {
        // Title list
        private String[] titles;
        // Value list
        private String[] values;
        /**
         * 1 selects the view_common_item layout and bindTitleItem; 2 selects the gridview_item
         * layout and bindValueItem.
         */
        private int viewType;

        /**
         * The arrays are stored as given; titles must be at least as long as values.
         */
        private IndexGridAdapter(String[] titles, String[] values, int _viewType) {
            this.titles = titles;
            this.values = values;
            this.viewType = _viewType;
        }

        @Override
        public int getCount() {
            // The item count follows values.length, e.g. 4 cells for the detail fields and 6 for
            // the overview fields.
            return values.length == 0 || values.equals(null) ? 0 : values.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw string value at that position.
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only viewTypes 1 and 2 inflate a layout.
            View view = null;
            // A recycled view is bound again like a new one.
            if (convertView != null) {
                view = convertView;
            } else {
                if (viewType == 1) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.view_common_item, parent, false);
                } else if (viewType == 2) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.gridview_item, parent, false);
                }
            }
            if (viewType == 1) {
                bindTitleItem(view, position);
            } else if (viewType == 2) {
                bindValueItem(view, position);
            }

            return view;
        }

        /**
         * The ViewHolder is cached in the view's tag, so a recycled view finds its TextViews
         * without another lookup. Only the open price is coloured against preClose; other rows get
         * a colour only when status is 1.
         */
        public void bindTitleItem(View view, int position) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) view.findViewById(R.id.gridview_title_tv);
                viewHolder.valueView = (TextView) view.findViewById(R.id.gridview_data_tv);
                view.setTag(viewHolder);
            }

            viewHolder.titleView.setText(titles[position]);
            // Placeholder values are shown as is
            if ("--".equals(values[position])) {
                viewHolder.valueView.setText(values[position]);
                return;
            }
            if (TextUtils.isEmpty(values[position])) {
                viewHolder.valueView.setText("--");
                return;
            }
            if ("今开".equals(titles[position])) {
                viewHolder.valueView.setText(values[position]);
                // Check trading status, paused -> gray
                if (freshData.status == 1)
                    viewHolder.valueView.setTextColor(grayColor);
                // Open price equals previous close -> gray
                else if (StringUtil.toFloat(values[position]) == StringUtil.toFloat(preClose)) {
                    viewHolder.valueView.setTextColor(grayColor);
                }
                // Open price above previous close -> red; below -> green
                else if (StringUtil.toFloat(values[position]) > StringUtil.toFloat(preClose)) {
                    viewHolder.valueView.setTextColor(redColor);
                } else {
                    viewHolder.valueView.setTextColor(greenColor);
                }
            } else {
                // Check trading status, paused -> gray
                if (freshData.status == 1)
                    viewHolder.valueView.setTextColor(grayColor);
                viewHolder.valueView.setText(values[position]);
            }
        }

        /**
         * Amplitude, high, low and the rise and fall counts each get their own rule; any other row
         * only turns gray when status is 1.
         */
        public void bindValueItem(View view, int position) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) view.findViewById(R.id.gridview_name_tv);
                viewHolder.valueView = (TextView)view.findViewById(R.id.gridview_value_tv);
                view.setTag(viewHolder);
            }

            viewHolder.titleView.setText(titles[position]);
            if ("--".equals(values[position])) {
                viewHolder.valueView.setText(values[position]);
                return;
            }
            if (TextUtils.isEmpty(values[position])) {
                viewHolder.valueView.setText("--");
                return;
            }
            if ("振    幅".equals(titles[position])) {
                // Check trading status, paused -> gray
                if (freshData.status == 1)
                    viewHolder.valueView.setTextColor(grayColor);
                // The raw value is a fraction scaled by 100, e.g. "0.0345" becomes about 3.45 and
                // is passed to formatTwoDecimals before '%' is added.
                String change = String.valueOf(Float.valueOf(values[position]) * 100);
                viewHolder.valueView.setText(StringUtil.formatTwoDecimals(change) + "%");
            } else if ("最    高".equals(titles[position])) {
                viewHolder.valueView.setText(values[position]);
                // Check trading status, paused -> gray
                if (freshData.status == 1)
                    viewHolder.valueView.setTextColor(grayColor);
                // High equals previous close -> gray
                else if (StringUtil.toFloat(values[position]) == StringUtil.toFloat(preClose)) {
                    viewHolder.valueView.setTextColor(grayColor);
                }
                // High above previous close -> red; below -> green
                else if (StringUtil.toFloat(values[position]) > StringUtil.toFloat(preClose)) {
                    viewHolder.valueView.setTextColor(redColor);
                } else {
                    viewHolder.valueView.setTextColor(greenColor);
                }
            } else if ("最    低".equals(titles[position])) {
                viewHolder.valueView.setText(values[position]);
                // Check trading status, paused -> gray
                if (freshData.status == 1)
                    viewHolder.valueView.setTextColor(grayColor);
                // Low equals previous close -> gray
                else if (StringUtil.toFloat(values[position]) == StringUtil.toFloat(preClose)) {
                    viewHolder.valueView.setTextColor(grayColor);
                }
                // Low above previous close -> red; below -> green
                else if (StringUtil.toFloat(values[position]) > StringUtil.toFloat(preClose)) {
                    viewHolder.valueView.setTextColor(redColor);
                } else {
                    viewHolder.valueView.setTextColor(greenColor);
                }
            } else if ("涨家数".equals(titles[position])) {
                // Rise counts are red and fall counts green, unless status is 1, in which case
                // both are gray.
                viewHolder.valueView.setText(values[position]);
                // Check trading status, paused -> gray
                if (freshData.status == 1) {
                    viewHolder.valueView.setTextColor(grayColor);
                } else
                    viewHolder.valueView.setTextColor(redColor);
            } else if ("跌家数".equals(titles[position])) {
                viewHolder.valueView.setText(values[position]);
                // Check trading status, paused -> gray
                if (freshData.status == 1) {
                    viewHolder.valueView.setTextColor(grayColor);
                } else
                    viewHolder.valueView.setTextColor(greenColor);
            } else {
                // Check trading status, paused -> gray
                if (freshData.status == 1)
                    viewHolder.valueView.setTextColor(grayColor);
                viewHolder.valueView.setText(values[position]);
            }
        }

        /**
         * Holds views in each grid item.
         *
         */
        private class ViewHolder {
            /**
             * The title and value TextViews, found once per inflated item.
             */
            private TextView titleView, valueView;
        }
    }
}
