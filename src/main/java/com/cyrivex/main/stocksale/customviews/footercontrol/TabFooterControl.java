/*
 * Tab strip footer with no top view and a 1-pixel bottom line colored from cfwb_tab_line. With up
 * to four items, the cells share the width in one grid row. With more, the grid gets a fixed width
 * per item and is wrapped in a horizontal scroll view, and setSelected scrolls so that the chosen
 * cell lands at the left edge. Cells inflate view_main_tab_item and bind the same way as the main
 * footer's.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.StockStyles;

public class TabFooterControl extends AbsFooterView {

    /**
     * Set only on the scrolling path; stays null for four items or fewer.
     */
    private HorizontalScrollView scrollView;
    /**
     * Width in pixels of one cell on the scrolling path; zero otherwise.
     */
    private int itemWidth = 0;

    public TabFooterControl(Context context) {
        super(context);
    }

    public TabFooterControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getTopView() {
        return null;
    }

    @Override
    public View getBottomView() {
        View v = new View(context);
        v.setBackgroundColor(StockStyles.getColorById(context, R.color.cfwb_tab_line));
        v.setMinimumHeight(1);
        return v;
    }

    @Override
    public View getGridview() {
        // 超过 4 项时放进可横向滚动的容器
        if (columns > 4) {
            // Cell width is the display width divided by 3.5 and truncated: at 1080 pixels it is
            // 308, so about three and a half cells show at once.
            itemWidth = (int) (getScreenHeight() / 3.5);
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout linearLayout = new LinearLayout(context);
            GridView gridViewTemp = new GridView(context);
            gridViewTemp.setNumColumns(columns);
            gridViewTemp.setHorizontalSpacing(0);
            gridViewTemp.setVerticalSpacing(0);
            gridViewTemp.setAdapter(adapter);
            gridViewTemp.setSelector(android.R.color.transparent);
            gridViewTemp.setOnItemClickListener(this);
            // The grid's width is fixed at itemWidth times the count, e.g. 6 × 308 = 1848 pixels,
            // wider than the screen, which is what lets the scroll view move.
            linearLayout.addView(gridViewTemp, new LinearLayout.LayoutParams(itemWidth * columns, LinearLayout.LayoutParams.WRAP_CONTENT));
            scrollView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return scrollView;
        } else {
            GridView gridViewTemp = new GridView(context);
            gridViewTemp.setNumColumns(columns);
            gridViewTemp.setHorizontalSpacing(0);
            gridViewTemp.setVerticalSpacing(0);
            gridViewTemp.setAdapter(adapter);
            gridViewTemp.setSelector(android.R.color.transparent);
            gridViewTemp.setOnItemClickListener(this);
            return gridViewTemp;
        }
    }

    /**
     * Returns widthPixels of the default display; the context must be an Activity, or the cast
     * throws ClassCastException.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void setSelected(int selectPosition) {
        super.setSelected(selectPosition);
        // Scrolls to itemWidth × position, so position 2 at 308 pixels per cell goes to x = 616
        // and puts that cell at the left edge; the scroll view clamps targets past the end.
        if (columns > 4 && scrollView != null) {
            scrollView.smoothScrollTo(itemWidth * selectPosition, 0);
        }
    }

    @Override
    public FooterItemView getItemView() {
        return new TabItemView(context);
    }

    class TabItemView extends FooterItemView {

        private ImageView icon;

        private TextView label;

        public TabItemView(Context context) {
            super(context);
        }

        @Override
        protected void initView() {
            LayoutInflater.from(context).inflate(R.layout.view_main_tab_item, this);
            icon = (ImageView) findViewById(R.id.itemIV);
            label = (TextView) findViewById(R.id.itemTV);
        }

        @Override
        public void bind(boolean isSelect, FooterItem bean) {
            if (bean != null) {
                label.setText(bean.name);
                label.setTextColor(isSelect ? bean.textColorChecked : bean.textColor);
                icon.setImageResource(isSelect ? bean.imageResChecked : bean.imageRes);
                // Both states are set every time because the adapter recycles cells.
                setBackgroundColor(isSelect ? bean.bgColorChecked : bean.bgColor);
            }
        }
    }
}
