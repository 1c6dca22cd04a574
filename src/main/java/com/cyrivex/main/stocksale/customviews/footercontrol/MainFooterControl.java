/*
 * Footer bar with a 1-pixel top line in backgroundColor and no bottom view. Its cells inflate
 * view_main_footeritem and show a FooterItem's name, icon, text color and background, using the
 * checked set when the cell is selected.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;

public class MainFooterControl extends AbsFooterView {

    /**
     * Color of the top line only, not of the bar.
     */
    private int backgroundColor = 0xff1e1e1e;

    public MainFooterControl(Context context) {
        super(context);
    }

    public MainFooterControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getTopView() {
        View v = new View(context);
        v.setBackgroundColor(backgroundColor);
        // buildLayout uses this minimum height as the line's fixed height.
        v.setMinimumHeight(1);
        return v;
    }

    @Override
    public View getBottomView() {
        // Returning null makes buildLayout skip the bottom slot.
        return null;
    }

    @Override
    public FooterItemView getItemView() {
        return new MainItemView(context);
    }

    class MainItemView extends FooterItemView {

        private ImageView icon;

        private TextView label;

        public MainItemView(Context context) {
            super(context);
        }

        @Override
        protected void initView() {
            LayoutInflater.from(context).inflate(R.layout.view_main_footeritem, this);
            icon = (ImageView) findViewById(R.id.itemIV);
            label = (TextView) findViewById(R.id.itemTV);
        }

        @Override
        public void bind(boolean isSelect,FooterItem bean) {
            if (bean != null) {
                label.setText(bean.name);
                label.setTextColor(isSelect ? bean.textColorChecked : bean.textColor);
                icon.setImageResource(isSelect ? bean.imageResChecked : bean.imageRes);
                // All four properties are set for both states, so a recycled cell never keeps an
                // earlier item's look.
                setBackgroundColor(isSelect ? bean.bgColorChecked : bean.bgColor);
            }
        }
    }
}
