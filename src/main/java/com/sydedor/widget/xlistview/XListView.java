/*
 * Extends ListView with a pull-down refresh header at row 0 and a pull-up load-more footer that is
 * added once. onTouchEvent turns finger movement, damped by OFFSET_RADIO, into header height or
 * footer bottom margin. On release it calls IXListViewListener.onRefresh or onLoadMore when the
 * pull passed its threshold, then springs back with a Scroller that computeScroll applies frame by
 * frame. The list is registered as its own scroll listener so it can track the row count, and it
 * forwards events to the caller's listener. Callers must end each operation with stopRefresh or
 * stopLoadMore, which clear the flags that block a second trigger.
 */
package com.sydedor.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sydedor.widget.WidgetResources;

/**
 * 带下拉刷新头部（第 0 行）和上拉加载更多底部的 ListView；ui.market.XExpandListView 是它的
 * ExpandableListView 版本，两者共用 XListViewHeader 和 XListViewFooter。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    // 拉动的阻力
    private final static float OFFSET_RADIO = 1.8f;
    // 底部的 bottomMargin 不小于此值时松手即加载更多
    private final static int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Snap-back animation length in milliseconds.
     */
    private final static int SCROLL_DURATION = 400;
    // 0：回弹头部，1：回弹底部
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    /**
     * -1 means there is no reference position; it is set on the first event and reset on every
     * release.
     */
    private float lastY = -1;
    private Scroller scroller;
    /**
     * Tells computeScroll whether the running animation drives the header height or the footer
     * margin.
     */
    private int scrollMode;
    private AbsListView.OnScrollListener scrollListener;
    private IXListViewListener listViewListener;

    private XListViewHeader headerView;
    private RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Full content height of the header, taken after the first layout and 0 until then; it is both
     * the ready threshold and the height the header rests at while refreshing.
     */
    private int headerHeight;
    private boolean pullRefreshEnable = true;
    /**
     * While true, pull moves no longer change the header state, so the REFRESHING display stays
     * until stopRefresh.
     */
    private boolean refreshing = false;

    private XListViewFooter footerView;
    private boolean pullLoadEnable;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or by enabling load-more, so one release
     * triggers one load.
     */
    private boolean loadingMore;
    /**
     * addFooterView has no duplicate check, so this flag stops setupFooter adding a second footer.
     */
    private boolean footerAdded = false;

    // 列表总行数（含头部和底部），用来判断是否到了最后一行
    private int totalItems;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The decelerating interpolator makes the spring-back slow down as it ends.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // 自己的 setOnScrollListener 只保存调用方的监听
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(WidgetResources.IdRes.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(WidgetResources.IdRes.xlistview_header_time);
        // The header is row 0, so getFirstVisiblePosition() == 0 is how the touch code tells it is
        // at the top.
        addHeaderView(headerView);

        footerView = new XListViewFooter(context);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The content keeps its laid-out height even when the container's visible height
                // is 0, so this is the header's full height.
                headerHeight = headerContent.getHeight();
                // Removed after the first pass, so headerHeight is measured only once.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter, so it is in place when the adapter is
        // attached.
        setupFooter();
        super.setAdapter(adapter);
    }

    /**
     * 加入底部（只加一次）；setAdapter 也会调用
     */
    public void setupFooter() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE hides the header content, and the pullRefreshEnable checks stop pulls from
        // starting a refresh.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setOnClickListener(null);
        if (!enable) {
            footerView.hide();
        } else {
            // Enabling resets loadingMore, so a load left unfinished does not block the next pull.
            loadingMore = false;
            footerView.show();
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // With refreshing now false, resetHeaderHeight animates the header down to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void showNoMore() {
        footerView.setState(XListViewFooter.STATE_NOMORE);
    }

    public void setFootNomal(String text) {
        footerView.setState(XListViewFooter.STATE_NOMORE);
        // The NOMORE state is set first, then the caller's text replaces its hint; hintView is
        // public for this.
        footerView.hintView.setText(text);
    }

    public void hideFooter() {
        footerView.hide();
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped delta to the current height; a negative total is clamped to 0 by the
        // header.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (pullRefreshEnable && !refreshing) {
            // Example: with headerHeight 120, a visible height of 121 shows "release to refresh",
            // and 120 or less shows the normal hint.
            headerView.setState(headerView.getVisiableHeight() > headerHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at row 0 while the header grows, so the pull stretches the header instead
        // of scrolling the rows.
        setSelection(0);
    }

    /**
     * 刷新中回弹到头部完整高度，否则收起
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header at or below its full height is left where it is; only an over-pulled
        // one springs back.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = refreshing ? headerHeight : 0;
        scrollMode = SCROLLBACK_HEADER;
        // Example: refreshing with height 200 and headerHeight 120 animates from 200 by -80 over
        // 400 ms; not refreshing, it animates from 200 by -200 to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Moving up makes delta positive and the margin larger: a 90 px upward move adds 50 px,
        // exactly PULL_LOAD_MORE_DELTA.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loadingMore) {
            footerView.setState(height >= PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        // A negative result is ignored by the footer, so the margin never goes below 0.
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // There is nothing to animate when the margin is already 0.
        if (bottomMargin > 0) {
            scrollMode = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // The flag is set before the listener call, so a release during the callback cannot start
        // a second load.
        loadingMore = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN this method never saw; without it the first MOVE
        // would measure from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move when the top row is showing and either the header is
                // already open or the finger moves down; a 36 px pull grows it by 20 px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == totalItems - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // UP, CANCEL and every other action end the drag here.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the visible height passed the measured full
                    // height; releasing an open header during a refresh starts nothing new.
                    if (pullRefreshEnable && headerView.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    // Called after refreshing may have been set, so the header springs to
                    // headerHeight rather than to 0.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItems - 1) {
                    // The margin must reach 50 px, which means the finger moved about 90 px up.
                    if (pullLoadEnable && !loadingMore && footerView.getBottomMargin() >= PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches ListView, so ordinary scrolling and item clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the animation ends; postInvalidate asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Only stored here; onScrollStateChanged and onScroll forward to it.
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer rows, so totalItems - 1 is the footer's
        // position.
        totalItems = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /**
     * 下拉刷新与上拉加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
