/*
 * Lists news or announcements for a code and opens a tapped item's link in WebviewUI.
 * readIntentArgs must run before setupViews, because the header title, the adapter's list type and
 * the first URL all come from the intent extras. Every load goes through requestList, which reads
 * requestUrl as last built. consultList is shared with the adapter by reference, so clearing or
 * filling it here changes what the adapter shows. A failure or empty result swaps in the no-data
 * adapter only when no rows are held; otherwise the rows stay and pull-to-load is turned off.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteren.common.ui.BaseUI;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.ConsultListBean;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.customviews.NewsHeaderView;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 大盘和个股公告，新闻列表
 * 
 * 
 */
public class FindMoreUI extends BaseUI implements XListView.IXListViewListener {

    /**
     * 列表
     */
    private XListView listView;

    protected ConsultAdapter adapter;

    /**
     * 咨询请求参数
     */
    private String stockCode;
    /**
     * Read from the "name" extra; it becomes the header title with a news or announcement suffix.
     */
    private String title;
    /**
     * 列表类型（1为新闻，其他为公告）
     */
    private int type;
    /**
     * 请求地址
     */
    private String requestUrl;
    /**
     * 默认请求数据的数量
     */
    private int offset = 0;
    /**
     * Grows by pageStep on each load-more and is never reset, so a refresh after two load-mores
     * still requests 40 items.
     */
    private int pageSize = 20;
    private int pageStep = 10;
    /**
     * 咨询列表数据
     */
    protected ArrayList<ConsultListBean.ConsultBean> consultList = new ArrayList<ConsultListBean.ConsultBean>();

    /**
     * Built once in readIntentArgs and reused for every no-data display. Its click callback
     * retries with the current requestUrl.
     */
    private com.sydedor.widget.xlistview.NoDataAdapter noDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before setupViews, which looks up the header and list views in it.
        setContentView(R.layout.activity_find_more);

        readIntentArgs();
        setupViews();
        loadInitialData();
    }

    public void setupViews() {
        NewsHeaderView headerView = (NewsHeaderView) findViewById(R.id.findmore_header);

        headerView.hideTitleCode();

        headerView.setOnRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before the request means that, if the reload fails, the empty list
                // leads showNoDataView to the no-data view instead of stale rows.
                if (consultList != null) {
                    consultList.clear();
                    adapter.notifyDataSetChanged();
                }
                requestUrl = MarketApi.buildInfoUrl(type, stockCode, offset, pageSize);
                requestList();
            }
        });
        if (type == 1) {
            headerView.setTitleName(title + "-新闻");
        }
        else {
            headerView.setTitleName(title + "-公告");
        }

        headerView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The adapter is given this same list object, so later clear and addAll calls on
        // consultList appear after notifyDataSetChanged.
        adapter = new ConsultAdapter(this, consultList, type);

        listView = (XListView) findViewById(R.id.xListView);
        // 设置可以上拉加载。
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(this);

        listView.setAdapter(adapter);
    }

    public void readIntentArgs() {
        Intent intent = this.getIntent();
        stockCode = intent.getStringExtra("code");
        title = intent.getStringExtra("name");
        type = intent.getIntExtra("type", 0);

        // The first URL uses offset 0 and pageSize 20.
        requestUrl = MarketApi.buildInfoUrl(type, stockCode, offset, pageSize);
        noDataAdapter = new com.sydedor.widget.xlistview.NoDataAdapter(getApplicationContext(), createNoDataCallback());
    }

    private void loadInitialData() {
        requestList();
        // Runs right after the request is sent rather than on its response, so the pull indicators
        // stop whatever the outcome.
        finishLoadingAndUpdateTime();
    }

    public void requestList() {
        NetRequest request = new NetRequest();
        request.send(true, getActivity(), requestUrl, getNetConnect(), new JsonResultHandler<ConsultListBean>(ConsultListBean.class, getActivity()) {

            @Override
            public void onData(ConsultListBean result) {
                showList(result);
            }

            @Override
            public void onFail(String failMsg) {
                showNoDataView(true);
            }

            @Override
            public void onError(String respCode, String failMsg) {
                // Both failure paths pass true; this one also shows the server's failure message.
                showNoDataView(true);
                showMessage("数据获取失败:" + failMsg);
            }
        });
    }

    public void showList(ConsultListBean cList) {
        if (cList.data != null && !cList.data.isEmpty()) {
            if (consultList != null && !consultList.isEmpty()) {
                // Rows are replaced rather than appended, because each request returns everything
                // from offset 0.
                consultList.clear();
            }
            consultList.addAll(cList.data);

            // Setting the adapter again undoes any earlier swap to the no-data adapter before the
            // rows redraw.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(true);
            // Pull-to-load is enabled first, then turned off when fewer rows came back than
            // requested. With pageSize 30, 25 items disables it.
            if (cList.data.size() < pageSize) {
                listView.setPullLoadEnable(false);
            }

            // 根据默认请求的请求公告或新闻条数作判断，如20，判断条数小于10条就不使其上拉加载
            if (cList.data.size() < pageStep) {
                listView.setPullLoadEnable(false);
            }
        }
        else {
            showNoDataView(true);
        }
    }

    /**
     * 当请求网络失败，请求的数据为空，需要显示自定义VIEW
     * 
     * @param isNetConnectFail
     */
    protected void showNoDataView(boolean isNetConnectFail) {
        // An empty list, on the first load or after a refresh cleared it, shows the no-data view.
        // A non-empty list, as after a failed load-more, keeps its rows and only stops further
        // loads.
        if (consultList.isEmpty()) {
            listView.setAdapter(noDataAdapter);
            listView.setPullLoadEnable(false);
            listView.hideFooter();
            noDataAdapter.showNoData(isNetConnectFail, getNoDataText());
        }
        else {
            disablePullLoad();
        }
    }

    protected void disablePullLoad() {
        listView.setPullLoadEnable(false);
    }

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
                // Retries with the unchanged requestUrl. On success, showList reattaches the list
                // adapter.
                requestList();
            }
        };
        return noDateLayoutClickCallback;
    }

    @Override
    public void onRefresh() {
        requestUrl = MarketApi.buildInfoUrl(type, stockCode, offset, pageSize);
        if (consultList != null) {
            consultList.clear();
            adapter.notifyDataSetChanged();
        }
        requestList();
        finishLoadingAndUpdateTime();
    }

    @Override
    public void onLoadMore() {
        // 不分页，每次在原来基础上多请求pageStep条
        pageSize += pageStep;

        // The list is not cleared here, so a failed load-more keeps the current rows.
        requestUrl = MarketApi.buildInfoUrl(type, stockCode, offset, pageSize);
        requestList();
        finishLoadingAndUpdateTime();
    }

    /**
     * 停止刷新动作并更新时间
     */
    private void finishLoadingAndUpdateTime() {
        listView.stopRefresh();
        listView.stopLoadMore();

        // 设置系统当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String refreshTimeStr = df.format(new Date());
        listView.setRefreshTime(refreshTimeStr);
    }

    private class ConsultAdapter extends BaseAdapter {

        private Context context;
        private int listType;
        private ArrayList<ConsultListBean.ConsultBean> consultList;

        /**
         * Stores the caller's list reference as given, with no copy, so it tracks the activity's
         * consultList.
         */
        public ConsultAdapter(Context context, ArrayList consultList, int type) {
            this.context = context;
            this.consultList = consultList;
            this.listType = type;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            int ret = 0;
            if (consultList != null) {
                ret = consultList.size();
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            return consultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View ret;
            ConsultViewHolder holder = null;

            if (convertView != null) {
                ret = convertView;
            }
            else {
                ret = LayoutInflater.from(context).inflate(R.layout.view_findmore_item, parent, false);
            }
            // A newly inflated view has no tag yet, so its holder is built once and then reused
            // when the view is recycled.
            holder = (ConsultViewHolder) ret.getTag();

            if (holder == null) {
                holder = new ConsultViewHolder();
                holder.titleView = (TextView) ret.findViewById(R.id.findmore_title_tv);
                holder.timeView = (TextView) ret.findViewById(R.id.findmore_time_tv);
                ret.setTag(holder);
            }

            holder.titleView.setText(consultList.get(position).title);

            holder.timeView.setText(consultList.get(position).time);

            // The URL is captured per bind, and the click listener is replaced each time, so a
            // recycled row opens the link of the item it now shows.
            final String url = consultList.get(position).contentUrl;
            ret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty treats null and empty strings alike, so tapping a row
                    // without a link does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, WebviewUI.class);
                        // List type 1 opens the link as news and any other value as a notice,
                        // matching the title suffix chosen in setupViews.
                        if (listType == 1) {
                            intent.putExtra("uiName", "新闻");
                            intent.putExtra("webviewtype", "news");
                        }
                        else {
                            intent.putExtra("uiName", "公告");
                            intent.putExtra("webviewtype", "notice");
                        }
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
            });

            return ret;
        }

        private class ConsultViewHolder {
            TextView titleView;
            TextView timeView;
        }
    }

}
