/*
 * Pull-to-refresh header whose visible height is the layout height of an inner container, starting
 * at 0 and set by the list while the user pulls. setState shows the arrow or the progress bar and
 * switches the hint text; it skips repeated states, so calls during every move are cheap.
 */
package com.sydedor.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydedor.widget.WidgetResources;

/**
 * 下拉刷新的头部，可见高度随手指拉伸；XListView 与 XExpandListView 共用
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Starts as STATE_NORMAL, matching the views as inflated, so a first setState(STATE_NORMAL)
     * does nothing.
     */
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 初始可见高度为 0
        container = (LinearLayout) LayoutInflater.from(context).inflate(WidgetResources.LayoutRes.xlistview_header, null);
        // Height 0 keeps the header hidden until the list sets a visible height.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the content at the lower edge of the header.
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView) findViewById(WidgetResources.IdRes.xlistview_header_arrow);
        progressBar = (ProgressBar) findViewById(WidgetResources.IdRes.xlistview_header_progressbar);
        hintView = (TextView) findViewById(WidgetResources.IdRes.xlistview_header_hint_textview);
    }

    /**
     * @param state STATE_NORMAL 下拉刷新，STATE_READY 松开刷新，STATE_REFRESHING 正在加载
     */
    public void setState(int state) {
        // Unchanged states return early; the list calls this on every move.
        if (state == this.state) {
            return;
        }
        arrowView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns 180 degrees only in STATE_READY and returns to 0 otherwise.
        arrowView.setRotation(state == STATE_READY ? 180 : 0);
        if (state == STATE_READY) {
            hintView.setText(WidgetResources.StringRes.xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            hintView.setText(WidgetResources.StringRes.xlistview_header_hint_loading);
        } else {
            hintView.setText(WidgetResources.StringRes.xlistview_header_hint_normal);
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights from the drag arithmetic are clamped to 0, which keeps
        // getVisiableHeight from going negative.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // This reads the layout parameter, not the measured height, so the value is current even
        // before the next layout pass.
        return container.getLayoutParams().height;
    }
}
