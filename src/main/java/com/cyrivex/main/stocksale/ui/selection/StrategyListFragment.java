/*
 * Shows a paged list of strategies. Each page comes from ContentApi.fetchStrategyList using the
 * current offset and page size, is appended to the inherited dataList and is drawn by
 * StrategyAdapter. After each page, a second request fetches lead stocks for every loaded id and
 * copies their name, change and suspension status into the matching beans, found through
 * strategyBeanHashMap, which getIDs fills. A local broadcast receiver is registered when the main
 * view is created and unregistered in onDestroyView; it updates a row's like state and like count
 * by list position. Tapping a row opens StrategyContentUI with that row's position and id.
 */
package com.cyrivex.main.stocksale.ui.selection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.BroadcastHelper;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.image.AsyncImageLoader;
import com.sydedor.widget.xlistview.XListView;
import com.sydedor.widget.xlistview.callback.NoDataLayoutClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.StockStyles;
import com.cyrivex.main.stocksale.bean.HeadStockListBean;
import com.cyrivex.main.stocksale.bean.HeadStockListBean.HeadStockBean;
import com.cyrivex.main.stocksale.bean.StrategyListBean;
import com.cyrivex.main.stocksale.bean.StrategyListBean.StrategyBean;
import com.cyrivex.main.stocksale.customviews.basecontrols.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 智能策略列表fragment
 */
public class StrategyListFragment extends BaseListFragment<StrategyListBean, StrategyBean> {
    /** 偏移量,默认为0 */
    private int offset = 0;
    /** 个数,默认为20 */
    private int count = 20;
    /** view 适配器 */
    private StrategyAdapter listAdapter;
    /**
     * Owns the registration of receiver for G_intentIsLike; it is created with the main view and
     * released in onDestroyView.
     */
    private BroadcastHelper localReceiverTool;
    /**
     * Maps a strategy id to its bean in dataList; getIDs refills it before each lead-stock
     * request, and the response uses it to find the bean to update.
     */
    private HashMap<String, StrategyBean> strategyBeanHashMap = new HashMap<String, StrategyBean>();

    public StrategyListFragment(UiServer uiServer, Class<StrategyListBean> baseBeanClass) {
        super(uiServer, baseBeanClass);
    }

    /** 喜欢状态变化的广播 */
    public final static String G_intentIsLike = "INTENT_ISLIKE";

    /**
     * 创建fragment的主布局，root为null
     */
    @Override
    protected View getMainViewForOnCreateView(LayoutInflater inflater) {
        //注册广播
        localReceiverTool = new BroadcastHelper();
        // Registered while the view is built, so that it pairs with the unregister in
        // onDestroyView; each view creation makes a new helper.
        localReceiverTool.register(getTheActivity(), receiver, G_intentIsLike);
        return inflater.inflate(R.layout.fragment_xlistview_layout, null);
    }

    @Override
    protected XListView getListViewForOnCreateView(View mainView) {
        return (XListView) mainView.findViewById(R.id.listview);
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

    /** 设置适配器和分割线高度 */
    @Override
    protected void initViewsForOnCreateView() {
        listAdapter = new StrategyAdapter();
        listview.setAdapter(listAdapter);
        // Gap between cards: 12 dp converted to pixels for the current display.
        listview.setDividerHeight(UiUtil.dpToPx(getTheActivity(), 12));
    }

    @Override
    protected String getUrlForGetData() {
        // offset is the number of items already loaded, so after one full page of 20 the next
        // request asks for items from 20 onward.
        return ContentApi.fetchStrategyList(offset, count);
    }

    @Override
    protected void initVarOnRefresh() {
        // A pull-to-refresh restarts paging from the first item.
        offset = 0;
    }

    @Override
    protected void succedResult(StrategyListBean tBean, boolean isPull) {
        // A missing or empty page is handled as a failure rather than shown as an empty list.
        if (tBean.contentList != null && !tBean.contentList.isEmpty()) {
            if (isPull) {
                // A pull replaces the list instead of extending it.
                dataList.clear();
            }
            if (dataList.isEmpty()) { // 如果dataList为空就设置适配器
                listview.setAdapter(listAdapter);
            }
            dataList.addAll(tBean.contentList);
            listAdapter.notifyDataSetChanged();

            //获取领头股
            getHeadStockList();

            // Example: a page of 20 gives lastIndex 19, which is not below count - 1, so more
            // pages may follow; a page of 7 gives 6 and marks the list as finished.
            int lastIndex = tBean.contentList.size() - 1;
            // The next request starts after everything now shown, e.g. 40 after two full pages;
            // after a pull it is just the size of the new page.
            offset = dataList.size();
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

    @Override
    public void onDestroyView() {
        // Undoes the registration made in getMainViewForOnCreateView before the view goes away, so
        // like broadcasts stop updating this list.
        localReceiverTool.unregister();
        super.onDestroyView();
    }

    /**
     * @return ID的串
     */
    private String getIDs() {
        // Walks all of dataList, not just the last page. Example: ids 7, 9 and 12 give "7,9,12",
        // because each id is followed by a comma and deleteCharAt removes the last one. A null or
        // empty list yields an empty string.
        String sb = "";
        if (dataList != null && !dataList.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (StrategyBean himBean : dataList) {
                // Side effect: registers each bean under its id so that the lead-stock response
                // can find it; a repeated id keeps the later bean.
                strategyBeanHashMap.put(himBean.id, himBean);
                stringBuffer.append(himBean.id);
                stringBuffer.append(",");
            }
            sb = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
        }
        return sb;
    }

    /**
     * 获取领头股
     */
    private void getHeadStockList() {
        // Lead stocks are requested for every loaded strategy, so rows from earlier pages are
        // refreshed as well.
        String headIds = getIDs();
        String urlString = ContentApi.fetchHeadStocks(headIds);
        new NetRequest().execute(false, getTheActivity(), urlString, getNetConnet(), new JsonResultHandler<HeadStockListBean>(HeadStockListBean.class, getTheActivity()) {
            @Override
            public void onData(HeadStockListBean respBean) {
                ArrayList<HeadStockBean> headStockList = respBean.headStockList;
                // An empty answer is reported to the user and leaves the beans unchanged.
                if (headStockList == null || headStockList.isEmpty()) {
                    showMessage("领头股获取失败");
                } else {
                    for (HeadStockBean himBean : headStockList) {
                        setStrategyBeanHashMap(himBean);
                    }
                    // One refresh after all beans are updated, rather than one refresh per stock.
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String respCode, String failMsg) {
                showMessage("领头股获取失败:" + failMsg);
            }
        });
    }

    /*
    *数据整理，填入领投股
    */
    private void setStrategyBeanHashMap(HeadStockBean headStockBean) {
        if (headStockBean != null) {
            // The bean is found by the lead stock's content id, so changes made to it appear in
            // the list once the adapter is notified.
            StrategyBean strategyBean = strategyBeanHashMap.get(headStockBean.contentId);
            strategyBean.stockName = headStockBean.stockName;
            strategyBean.increase = headStockBean.increase;
            strategyBean.status = headStockBean.status;
        }
    }

    /**
     * 接收喜欢和取消喜欢的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // pos is read as a dataList index, the same kind of value a row click puts into the
            // "pos" extra for StrategyContentUI; a missing extra gives -1 and the broadcast is
            // ignored.
            int selectPos = intent.getIntExtra("pos", -1);
            if (selectPos >= 0) {
                StrategyBean bean = dataList.get(selectPos);
                // A missing isLike extra keeps the current value.
                bean.isLike = intent.getIntExtra("isLike", bean.isLike);
                int likes = intent.getIntExtra("likes", -1);
                // A negative or missing count keeps the old text; otherwise, for example, 15 is
                // stored as "15".
                bean.likes = likes < 0 ? bean.likes : "" + likes;
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    private class StrategyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Item and id are both the position; rows read their data directly from dataList.
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused, so the
            // holder serves only as the new view's tag.
            View cellView = LayoutInflater.from(getTheActivity()).inflate(R.layout.listitem_info_strategy_cell, null);
            StrategyViewHolder holder = new StrategyViewHolder();
            holder.mainImage = (ImageView) cellView.findViewById(R.id.mainIV);
            holder.superscript = (ImageView) cellView.findViewById(R.id.superscriptIV);
            holder.title = (TextView) cellView.findViewById(R.id.titleTV);
            holder.stockName = (TextView) cellView.findViewById(R.id.stockNameTV);
            holder.increase = (TextView) cellView.findViewById(R.id.increaseTV);
            holder.stockNum = (TextView) cellView.findViewById(R.id.stockNumTV);
            holder.likes = (TextView) cellView.findViewById(R.id.likesTV);
            holder.likeIcon = (ImageView) cellView.findViewById(R.id.likesIV);
            cellView.setTag(holder);
            final StrategyBean bean = dataList.get(i);
            final int pos = i;
            if (bean != null) {
                setImg(holder.mainImage, bean.contentImg, i);
                setImg(holder.superscript, bean.titleImg, i);
                holder.title.setText(bean.title);
                holder.stockName.setText(bean.stockName);
                // Status 1 shows the suspended label in the style-0 colour instead of the change;
                // otherwise the change text is coloured by its own value.
                if (bean.status == 1) {
                    holder.increase.setText("停牌");
                    holder.increase.setTextColor(StockStyles.getColorByStyle(getTheActivity(), 0));
                } else {
                    holder.increase.setText(bean.increase);
                    holder.increase.setTextColor(StockStyles.getColorByChange(getTheActivity(), bean.increase));
                }

                // Adding "" turns the values into text, so setText gets a string rather than an
                // int, which it would read as a resource id.
                holder.stockNum.setText(bean.stockNum + "");
                holder.likes.setText(bean.likes + "");
                // isLike 1 picks the liked icon; any other value shows the unliked one.
                holder.likeIcon.setImageResource(bean.isLike == 1 ? R.drawable.selection_strategylist_islike_yes : R.drawable.selection_strategylist_islike_no);

                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The position lets a later like broadcast find this row; the id tells
                        // StrategyContentUI which strategy to open.
                        intent.putExtra("pos", pos);
                        intent.putExtra("id", bean.id);
                        ActivityUtils.startActivityWithIntent(
                                getTheActivity(), StrategyContentUI.class, intent);
                    }
                });
            }

            return cellView;
        }
    }

    protected void setImg(final ImageView mBgView, String picUrl,
                          final int pos) {
        // Blank URLs and the literal text "null" are skipped, which leaves the layout's default
        // image in place.
        if (StringUtil.isNotEmpty(picUrl) && !picUrl.equalsIgnoreCase("null")) {
            // The view's current width and height are passed as the target size, and the bitmap is
            // set on the view when loading completes.
            imageLoader.loadImage(mBgView.getWidth(), mBgView.getHeight(), picUrl,
                    new AsyncImageLoader.ImageLoadListener() {

                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            mBgView.setImageBitmap(bitmap);
                        }
                    });
        }

    }

    /**
     * 图片读取
     */
    private AsyncImageLoader imageLoader = new AsyncImageLoader(getTheActivity());

    /**
     * 列表项的控件缓存
     */
    final static class StrategyViewHolder {
        /**
         * Views of one strategy card, looked up once in getView and stored as the row's tag.
         */
        public ImageView mainImage;
        public ImageView superscript;
        public TextView title;
        public TextView stockName;
        public TextView increase;
        public TextView stockNum;
        public TextView likes;
        public ImageView likeIcon;
    }
}
