/*
 * An ExpandableListView that adds a pull-down refresh header and a pull-up load-more footer.
 * onTouchEvent follows the finger's raw Y, growing the header's visible height at the top or the
 * footer's bottom margin at the end, and on release either calls the RefreshLoadListener or just
 * springs back. The spring-back runs on a shared Scroller that computeScroll applies to the header
 * or the footer according to scrollMode. The view listens to its own scroll events to record
 * totalItems and forwards them to the listener given to setOnScrollListener; callers end a started
 * refresh or load with stopRefresh or stopLoadMore.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sydedor.widget.xlistview.XListViewFooter;
import com.sydedor.widget.xlistview.XListViewHeader;
import com.cyrivex.main.stocksale.R;

public class XExpandListView extends ExpandableListView implements AbsListView.OnScrollListener
{
  private TextView headerTime;
  private XListViewHeader headerView;
  /**
   * Header content height, measured after the first layout; dragging past it arms a refresh, and a
   * running refresh settles at this height.
   */
  private int headerHeight;
  private Scroller scroller;
  private com.sydedor.widget.xlistview.XListViewFooter footerView;
  private boolean pullLoadEnable;
  private boolean pullRefreshEnable = true;
  /**
   * Item count from the last onScroll, used to tell when the last position, the footer, is on
   * screen.
   */
  private int totalItems;
  // 0：回弹头部，1：回弹底部
  private int scrollMode;
  /**
   * -1 marks no drag in progress; the next event then seeds it, so the first delta is 0.
   */
  private float lastY = -1.0F;
  private AbsListView.OnScrollListener scrollListener;
  private RelativeLayout headerContent;
  private boolean loadingMore;
  private boolean refreshing = false;
  private boolean footerAdded = false;
  private RefreshLoadListener loadListener;

  public XExpandListView(Context context)
  {
    super(context);
    init(context);
  }

  public XExpandListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public XExpandListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.scroller = new Scroller(context, new DecelerateInterpolator());

    // Registers on the superclass because setOnScrollListener below is overridden to store a
    // delegate instead.
    super.setOnScrollListener(this);

    this.headerView = new XListViewHeader(context);
    this.headerContent = ((RelativeLayout)this.headerView.findViewById(R.id.xlistview_header_content));
    this.headerTime = ((TextView)this.headerView.findViewById(R.id.xlistview_header_time));

    addHeaderView(this.headerView);

    this.footerView = new com.sydedor.widget.xlistview.XListViewFooter(context);

    // The header's height is known only after layout, so it is read on the first global layout and
    // the listener then removed.
    this.headerView.getViewTreeObserver()
      .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      public void onGlobalLayout()
      {
        XExpandListView.this.headerHeight = XExpandListView.this.headerContent.getHeight();

        XExpandListView.this.getViewTreeObserver()
          .removeGlobalOnLayoutListener(this);
      }
    });
  }

  public void setAdapter(ExpandableListAdapter adapter) {
    // The footer is added on the first call only, so later adapter swaps don't stack footers.
    if (!this.footerAdded) {
      this.footerAdded = true;
      addFooterView(this.footerView);
    }
    super.setAdapter(adapter);
  }

  public void setPullRefreshEnable(boolean enable) {
    this.pullRefreshEnable = enable;
    if (!this.pullRefreshEnable)
      this.headerContent.setVisibility(View.INVISIBLE);
    else
      this.headerContent.setVisibility(View.VISIBLE);
  }

  public void setPullLoadEnable(boolean enable) {
    this.pullLoadEnable = enable;
    if (!this.pullLoadEnable) {
      this.footerView.hide();
      this.footerView.setOnClickListener(null);
    } else {
      // Re-enabling clears any pending load-more state so a new pull can arm.
      this.loadingMore = false;
      this.footerView.show();
      this.footerView.setState(XListViewFooter.STATE_NORMAL);

      this.footerView.setOnClickListener(null);
    }
  }

  public void stopRefresh()
  {
    if (this.refreshing) {
      this.refreshing = false;
      // With refreshing now false, resetHeaderHeight animates the header all the way to 0.
      resetHeaderHeight();
    }
  }

  public void stopLoadMore() {
    if (this.loadingMore) {
      this.loadingMore = false;
      this.footerView.setState(XListViewFooter.STATE_NORMAL);
    }
  }

  public void setRefreshTime(String time) {
    this.headerTime.setText(time);
  }

  private void notifyHeaderAttach() {
    if ((this.scrollListener instanceof XExpandListView.ExpandScrollListener))
    {
      XExpandListView.ExpandScrollListener listener = (XExpandListView.ExpandScrollListener)this.scrollListener;
      listener.onAttach(this);
    }
  }

  private void updateHeader(float delta) {
    this.headerView.setVisiableHeight((int)delta + this.headerView
      .getVisiableHeight());

    if ((this.pullRefreshEnable) && (!this.refreshing)) {
      if (this.headerView.getVisiableHeight() > this.headerHeight)
        this.headerView.setState(XListViewHeader.STATE_READY);
      else {
        this.headerView.setState(XListViewHeader.STATE_NORMAL);
      }
    }
    // Keeps the list at its first position while the header grows.
    setSelection(0);
  }

  private void resetHeaderHeight() {
    int height = this.headerView.getVisiableHeight();
    if (height == 0) {
      return;
    }

    // A refresh whose header is at or below headerHeight is left as it is; otherwise the target is
    // headerHeight while refreshing, else 0. Example: visible 150, headerHeight 100, refreshing
    // animates from 150 by -50 over 400 ms.
    if ((!this.refreshing) || (height > this.headerHeight)) {
      int finalHeight = 0;

      if ((this.refreshing) && (height > this.headerHeight)) {
        finalHeight = this.headerHeight;
      }
      this.scrollMode = 0;
      this.scroller.startScroll(0, height, 0, finalHeight - height, 400);

      invalidate();
    }
  }

  private void updateFooter(float delta) {
    // Example: a margin of 40 plus a 15 px pull gives 55, which is above 50, so the footer turns
    // ready.
    int bottomMargin = this.footerView.getBottomMargin() + (int)delta;

    if ((this.pullLoadEnable) && (!this.loadingMore)) {
      // A margin above 50 arms the load on release.
      if (bottomMargin > 50)
        this.footerView.setState(XListViewFooter.STATE_READY);
      else {
        this.footerView.setState(XListViewFooter.STATE_NORMAL);
      }
    }
    this.footerView.setBottomMargin(bottomMargin);
  }

  private void resetFooter() {
    int bottomMargin = this.footerView.getBottomMargin();
    // A margin of 0 or less needs no spring-back.
    if (bottomMargin > 0) {
      this.scrollMode = 1;
      this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
      invalidate();
    }
  }

  private void startLoadMore() {
    this.loadingMore = true;
    this.footerView.setState(XListViewFooter.STATE_LOADING);
    if (this.loadListener != null)
      this.loadListener.onLoadMore();
  }

  public void showNoMore()
  {
    this.footerView.setState(XListViewFooter.STATE_NOMORE);
    
  }
  
  public void setFootNomal(String string){
	  this.footerView.setState(XListViewFooter.STATE_NOMORE);
	  // Same no-more state as showNoMore, with the footer's hint replaced by the given text.
	  this.footerView.hintView.setText(string);
  }  
  public boolean onTouchEvent(MotionEvent ev) {
    if (this.lastY == -1.0F) {
      this.lastY = ev.getRawY();
    }

    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      this.lastY = ev.getRawY();
      break;
    case MotionEvent.ACTION_MOVE:
      // The header check comes first; the footer is dragged only when the header branch does not
      // apply and the last position is showing.
      float deltaY = ev.getRawY() - this.lastY;
      this.lastY = ev.getRawY();
      if ((getFirstVisiblePosition() == 0) && (
        (this.headerView.getVisiableHeight() > 0) || (deltaY > 0.0F))) {
        // The drag is divided by 1.8 for resistance: a 90 px finger move grows the header by 50
        // px.
        updateHeader(deltaY / 1.8F);
        notifyHeaderAttach();
      } else if ((getLastVisiblePosition() == this.totalItems - 1) && (
        (this.footerView.getBottomMargin() > 0) || (deltaY < 0.0F)))
      {
        updateFooter(-deltaY / 1.8F);
      }

      break;
    // Up, cancel and any other action end the drag: the sentinel is reset, a refresh or load is
    // started if armed, and the header or footer springs back.
    default:
      this.lastY = -1.0F;

      if (getFirstVisiblePosition() == 0)
      {
        if ((this.pullRefreshEnable) && 
          (this.headerView.getVisiableHeight() > this.headerHeight)) {
          this.refreshing = true;
          this.headerView.setState(XListViewHeader.STATE_REFRESHING);
          if (this.loadListener != null) {
            this.loadListener.onRefresh();
          }
        }

        resetHeaderHeight();
      } else if (getLastVisiblePosition() == this.totalItems - 1)
      {
        // loadingMore stays true until stopLoadMore or setPullLoadEnable(true), so one armed
        // release starts only one load.
        if ((this.pullLoadEnable) && (!this.loadingMore) && 
          (this.footerView.getBottomMargin() > 50)) {
          startLoadMore();
        }

        resetFooter();
      }

    }

    return super.onTouchEvent(ev);
  }

  public void computeScroll()
  {
    // scrollMode, set by the last startScroll, picks the target; postInvalidate asks for another
    // frame until the Scroller finishes, and each frame notifies the ExpandScrollListener.
    if (this.scroller.computeScrollOffset()) {
      if (this.scrollMode == 0)
        this.headerView.setVisiableHeight(this.scroller.getCurrY());
      else {
        this.footerView.setBottomMargin(this.scroller.getCurrY());
      }
      postInvalidate();
      notifyHeaderAttach();
    }
    super.computeScroll();
  }

  public void setOnScrollListener(AbsListView.OnScrollListener listener)
  {
    // Stores the delegate only; the superclass keeps this view as its scroll listener.
    this.scrollListener = listener;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (this.scrollListener != null) {
      this.scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.totalItems = totalItemCount;
    if (this.scrollListener != null)
      this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  public void setXListViewListener(RefreshLoadListener listener)
  {
    this.loadListener = listener;
  }

  /**
   * Scroll listener that is also told onAttach while the header is dragged and on every animation
   * frame.
   */
  public static abstract interface ExpandScrollListener extends AbsListView.OnScrollListener
  {
    public abstract void onAttach(View listView);
  }

  /**
   * onRefresh fires on a release past the header height; onLoadMore fires from startLoadMore.
   */
  public static abstract interface RefreshLoadListener
  {
    public abstract void onRefresh();

    public abstract void onLoadMore();
  }
}
