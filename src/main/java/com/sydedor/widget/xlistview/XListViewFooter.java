/*
 * Footer view for the pull-up load-more list: a hint text and a progress view inside a content
 * view whose bottom margin grows as the user pulls. setState switches between the hint texts and
 * the progress view, and the margin methods let the list stretch and spring the footer back.
 */
package com.sydedor.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedor.widget.WidgetResources;

/**
 * 上拉加载更多的底部；XListView 与 XExpandListView 共用
 */
public class XListViewFooter extends LinearLayout {

    /**
     * State codes passed to setState; XListView uses all four.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NOMORE = 3;

    private View contentView;
    private View progressBar;
    /**
     * Public so the list can put its own text over a state's hint.
     */
    public TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent and added with explicit parameters, so the row fills the width
        // and wraps its height.
        View moreView = LayoutInflater.from(context).inflate(WidgetResources.LayoutRes.xlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(WidgetResources.IdRes.xlistview_footer_content);
        progressBar = moreView.findViewById(WidgetResources.IdRes.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(WidgetResources.IdRes.xlistview_footer_hint_textview);
    }

    /**
     * @param state STATE_NORMAL 查看更多，STATE_READY 松开载入，STATE_LOADING 加载中，STATE_NOMORE 没有更多
     */
    public void setState(int state) {
        // The progress view appears only in STATE_LOADING, and the hint only in the other states.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        hintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        if (state == STATE_READY) {
            hintView.setText(WidgetResources.StringRes.xlistview_footer_hint_ready);
        } else if (state == STATE_NOMORE) {
            hintView.setText(WidgetResources.StringRes.xlistview_footer_hint_nomore);
        } else {
            // STATE_LOADING also lands here, so it sets the normal hint text even though the hint
            // is hidden.
            hintView.setText(WidgetResources.StringRes.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative margins are dropped rather than clamped, so the margin stays at its last value,
        // which is 0 during a spring-back.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        // XListView reads this to decide between READY and NORMAL and to start the spring-back.
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    /**
     * 收起底部（高度为 0）
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the content view while the footer row stays in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
