/*
 * Shows themes as an expandable list, with each theme as a group header and its stocks as the
 * child rows. Pages of themes from ContentApi.fetchThemeTraces go into the inherited dataList.
 * After each page, a second request fetches stocks for every loaded theme, drops themes without
 * stocks from dataList and strategyBeanHashMap, and rebuilds dataListtemp, which is what
 * ThemeAdapter displays. Each successful stock response installs a new adapter and expands every
 * group. Tapping a theme opens its content path in WebviewUI; tapping a stock opens ScrollStockUI
 * for that stock.
 */
package com.cyrivex.main.stocksale.ui.selection;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.sydedor.widget.xlistview.callback.NoDataLayoutClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.bean.StockBean;
import com.cyrivex.main.stocksale.bean.ThemeStockListBean;
import com.cyrivex.main.stocksale.bean.ThemeStockListBean.ThemeStockBean;
import com.cyrivex.main.stocksale.bean.ThemeTraceListBean;
import com.cyrivex.main.stocksale.bean.ThemeTraceListBean.ThemeTraceBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.MyBaseListFragment;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.market.XExpandListView;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主题列表fragment
 */
public class ThemeListFragment extends MyBaseListFragment<ThemeTraceListBean, ThemeTraceBean> {
    /** 偏移量,默认为0 */
    private int offset = 0;
    /** 个数,默认为20 */
    private int count = 20;
    /** view 适配器 */
    private ThemeAdapter listAdapter;
    /**
     * Maps a theme id to its bean; getIDs fills it from dataList and setStockHashMap reads it to
     * attach stocks. Themes dropped for lacking stocks are removed from it as well.
     */
    private HashMap<String, ThemeTraceBean> strategyBeanHashMap = new HashMap<>();
    /**
     * Themes that have stocks, in dataList order; the adapter and the listeners set in initEvent
     * index this list rather than dataList.
     */
    ArrayList<ThemeTraceBean> dataListtemp = new ArrayList<>();

    public ThemeListFragment(UiServer uiServer, Class<ThemeTraceListBean> themeTraceListBeanClass) {
        super(uiServer, themeTraceListBeanClass);
    }

    /**
     * Both listeners read dataListtemp, so the positions they receive match the groups and rows
     * that ThemeAdapter built.
     */
    @Override
    protected void initEvent() {
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//点击股票进入个股详情
            @Override
            public boolean onChildClick(ExpandableListView expandableListView,
                                        View view,
                                        int groupPosition,
                                        int stockListPosition,
                                        long id) {
                // groupPosition and stockListPosition are adapter positions, so they index
                // dataListtemp and that theme's stockList.
                StockBean stock = dataListtemp.get(groupPosition).stockList.get(stockListPosition);
                String stockCode = stock.stockCode;
                String stockName = stock.stockName;

                // Opens ScrollStockUI for the tapped stock, passing 0, AppState.noScrollGgKey, the
                // stock code and the stock name together with the extra names "position",
                // "bdType", "code" and "stockName".
                ActivityUtils.startActivityWithFourExtras(getTheActivity(),
                        0,
                        "position",
                        AppState.noScrollGgKey,
                        "bdType",
                        stockCode,
                        "code",
                        stockName,
                        "stockName",
                        ScrollStockUI.class);
                // Returning true marks the tap as handled.
                return true;
            }
        });

        // ExpandableListView holds a single group click listener, so this one and the one set in
        // initViewsForOnCreateView replace each other, and whichever is set last handles header
        // taps.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                String contentPath = dataListtemp.get(groupPosition).contentPath;
                // A theme without a content path does nothing when tapped.
                if (StringUtil.isNotEmpty(contentPath)) {
                    Intent intent;
                    intent = new Intent(getTheActivity(), WebviewUI.class);
                    intent.putExtra("url", contentPath);
                    intent.putExtra("uiName", "主题详情");
                    startActivity(intent);
                }
                // Consuming the tap stops the list from collapsing the group, so groups stay
                // expanded as getStockList left them.
                return true;
            }
        });
    }

    /**
     * 创建fragment的主布局，root为null
     */
    @Override
    protected View getMainViewForOnCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.strategyfragment_xlistview_layout, null);
    }

    @Override
    protected XExpandListView getListViewForOnCreateView(View mainView) {
        return (XExpandListView) mainView.findViewById(R.id.listView);
    }

    /** 获取重新加载的按钮的响应事件 */
    @Override
    protected NoDataLayoutClickCallback getCallbackOnCreateView() {
        NoDataLayoutClickCallback noDateLayoutClickCallback = new NoDataLayoutClickCallback() {

            @Override
            public void onNoDataClick() {
                // Tapping the empty-state layout reloads through the base class.
                getData();
            }
        };

        return noDateLayoutClickCallback;
    }

    /** 点击主题标题打开主题详情 */
    @Override
    protected void initViewsForOnCreateView() {
        // Unlike the listener in initEvent, this one reads dataList and opens the page even when
        // contentPath is empty.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                Intent intent;
                intent = new Intent(getTheActivity(), WebviewUI.class);
                intent.putExtra("url", dataList.get(groupPosition).contentPath);
                intent.putExtra("uiName", "主题详情");
                getTheActivity().startActivity(intent);
                // Returning true keeps the tap from toggling the group.
                return true;
            }
        });
    }

    @Override
    protected String getUrlForGetData() {
        // The URL is logged under "debugtag" and then built again for the return value.
        Log.d("debugtag", ContentApi.fetchThemeTraces(offset, count));
        // offset counts the server items already fetched, so after two full pages of 20 the next
        // request starts at 40.
        return ContentApi.fetchThemeTraces(offset, count);
    }

    @Override
    protected void initVarOnRefresh() {
        // A pull-to-refresh restarts paging at zero; succedResult also resets the offset on a
        // pull.
        offset = 0;
    }

    @Override
    protected void succedResult(ThemeTraceListBean tBean, boolean isPull) {
        // A missing or empty page goes to failResult instead of showing an empty list.
        if (tBean.contentList != null && !tBean.contentList.isEmpty()) {
            if (isPull) {
                // A pull replaces the loaded themes.
                dataList.clear();
            }
            dataList.addAll(tBean.contentList);
            // Offset counts the server items fetched, not the themes kept after the asynchronous
            // stock response removes themes without stocks from dataList.
            offset = (isPull ? 0 : offset) + tBean.contentList.size();
            // The stock request covers all of dataList, so earlier pages are filtered and redrawn
            // along with the new one; until it answers, the adapter keeps showing the previous
            // dataListtemp.
            getStockList();

            // Example: 20 themes give lastIndex 19, which is not below 19, so paging continues; 12
            // give 11 and end it. This uses the server's count from before any filtering.
            int lastIndex = tBean.contentList.size() - 1;
            if (lastIndex < count - 1) {
                setListNoMoreData();
            }
        } else {
            failResult(false);
        }

    }

    @Override
    protected String getFailInfo() {
        return "暂时没有数据";
    }

    /**
     * @return ID的串
     */
    private String getIDs() {
        // Example: ids 3 and 8 give "3,8", because each id is followed by a comma and the last
        // comma is deleted. A null or empty dataList gives an empty string. Each bean is also
        // registered in strategyBeanHashMap under its id, and a repeated id keeps the later bean.
        String sb = "";
        if (dataList != null && !dataList.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (ThemeTraceBean himBean : dataList) {
                strategyBeanHashMap.put(himBean.id, himBean);
                stringBuffer.append(himBean.id);
                stringBuffer.append(",");
            }
            sb = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
        }
        return sb;
    }

    /**
     * 获取主题所有的股票
     */
    private void getStockList() {
        // A single request fetches the stocks of every loaded theme.
        String urlString = ContentApi.fetchThemeStocks(getIDs());
        Log.d("debugtag", urlString);
        new NetRequest().execute(false, getTheActivity(), urlString, getNetConnet(), new JsonResultHandler<ThemeStockListBean>(ThemeStockListBean.class, getTheActivity()) {
            @Override
            public void onData(ThemeStockListBean respBean) {
                ArrayList<ThemeStockListBean.ThemeStockBean> headStockList = respBean.stockInfo;
                // An empty stock answer leaves dataList, dataListtemp and the adapter as they
                // were.
                if (headStockList == null || headStockList.isEmpty()) {
                    showMessage("股票获取失败");
                } else {
                    // Rebuilt from scratch on each response so that it follows dataList after
                    // filtering.
                    dataListtemp.clear();
                    for (int j = 0; j < dataList.size(); j++) {
                        ThemeTraceBean themeTraceListBean = dataList.get(j);
                        ThemeStockListBean bean = new ThemeStockListBean();
                        // ThemeStockBean is an inner class, so a throwaway ThemeStockListBean
                        // serves as its enclosing instance; the probe carries only this theme's
                        // id.
                        ThemeStockListBean.ThemeStockBean themeStockBean = bean.new ThemeStockBean();
                        themeStockBean.setContentId(themeTraceListBean.id);
                        // indexOf compares the probe with each response entry through
                        // ThemeStockBean's equals; -1 means no entry equals it.
                        int m = headStockList.indexOf(themeStockBean);

                        // An unmatched theme is removed. For example, with themes A, B and C and B
                        // unmatched at j = 1, C moves to index 1, j goes back to 0, and the loop's
                        // increment checks index 1 again, so C is not skipped.
                        if (m == -1) {
                            dataList.remove(j);
                            strategyBeanHashMap.remove(themeTraceListBean.id);
                            // 删除后下一项移到了当前位置
                            j--;
                        } else {
                            // A matched theme with an empty stock list is removed the same way,
                            // since it would be a header with no rows.
                            if (headStockList.get(m).stockList.size() == 0) {
                                dataList.remove(j);
                                strategyBeanHashMap.remove(themeTraceListBean.id);
                                j--;
                            } else {
                                // Kept themes are appended to dataListtemp in dataList order.
                                setStockHashMap(headStockList.get(m), themeTraceListBean);
                            }

                        }

                    }
                    // A new adapter is set on every successful response instead of notifying the
                    // old one; listAdapter is assigned only here.
                    listAdapter = new ThemeAdapter();
                    listview.setAdapter(listAdapter);
                    // Every kept group opens expanded; header taps are consumed, so the groups
                    // cannot be collapsed by tapping.
                    for (int i = 0; i < dataList.size(); i++) {
                        listview.expandGroup(i);
                    }

                }
            }

            @Override
            public void onError(String respCode, String failMsg) {
                // On failure the list keeps showing what it had before.
                showMessage("股票获取失败:" + failMsg);
            }
        });
    }

    /**
     * 将主题的股票填入主题并加入显示列表
     */
    private void setStockHashMap(ThemeStockBean themeStockBean, ThemeTraceBean themeTraceListBean) {
        if (themeStockBean != null) {
            // Gets the bean that getIDs registered under this id; with distinct ids this is the
            // dataList entry being kept, so the changes also show through dataList.
            ThemeTraceBean traceBean = strategyBeanHashMap.get(themeStockBean.contentId);
            traceBean.id = themeStockBean.contentId;
            // The stock list comes from the response, while the title and content path come from
            // the dataList entry.
            traceBean.stockList = themeStockBean.stockList;
            traceBean.title = themeTraceListBean.title;
            traceBean.contentPath = themeTraceListBean.contentPath;
            // This is the only place where dataListtemp grows.
            dataListtemp.add(traceBean);
        }
    }

    private class ThemeAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // Groups are the themes that survived filtering, not all of dataList.
            return dataListtemp.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dataListtemp.get(groupPosition).stockList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // getGroup and getChild return null, and every id is 0 with hasStableIds false; the
            // views and click listeners read dataListtemp directly instead.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition,
                                 boolean isExpanded,
                                 View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                // A passed-in header view is reused, and only its title is rebound.
                convertView = View.inflate(getActivity(), R.layout.activity_themelist_tittle, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tittle);
            tv.setText(dataListtemp.get(groupPosition).title);
            //设置父view的宽高
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(36)));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition,
                                 int childPosition,
                                 boolean isLastChild,
                                 View convertView,
                                 ViewGroup parent) {
            // Holder reuse: the view lookups run only for newly inflated rows, and recycled rows
            // get their holder back from the tag.
            ThemeViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getTheActivity(), R.layout.listitem_strategycontent_cell, null);
                viewHolder = new ThemeViewHolder();
                viewHolder.stockName = (TextView) convertView.findViewById(R.id.stockNameTV);
                viewHolder.stockCode = (TextView) convertView.findViewById(R.id.stockCodeTV);
                viewHolder.lastPrice = (TextView) convertView.findViewById(R.id.lastPriceTV);
                viewHolder.increase = (TextView) convertView.findViewById(R.id.increaseTV);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ThemeViewHolder) convertView.getTag();
            }
            StockBean stock = dataListtemp.get(groupPosition).stockList.get(childPosition);
            viewHolder.stockName.setText(stock.stockName);
            viewHolder.stockCode.setText(stock.stockCode);
            if (stock.status == 1) {//该股票为停牌股票
                viewHolder.increase.setText("停牌");
                // A suspended stock shows a placeholder price, and its background is chosen as if
                // the change text were empty.
                viewHolder.lastPrice.setText("-.-");
                Drawable background = StockStyles.getIncreaseDrawableByChange(getTheActivity(), "");
                viewHolder.increase.setBackground(background);
            } else {
                viewHolder.increase.setText(stock.increase);
                viewHolder.lastPrice.setText(stock.lastPrice);
                // StockStyles picks the background from the change text.
                Drawable background = StockStyles.getIncreaseDrawableByChange(getTheActivity(), stock.increase);
                viewHolder.increase.setBackground(background);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // This value also decides whether child rows are enabled; disabled rows get no clicks,
            // so stock taps depend on it returning true.
            return true;
        }
    }

    static class ThemeViewHolder {
        /**
         * Cached views of one stock row, stored as the row's tag.
         */
        public TextView stockName;
        public TextView stockCode;
        public TextView lastPrice;
        public TextView increase;

    }
}
