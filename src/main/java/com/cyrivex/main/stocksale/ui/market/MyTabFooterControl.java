/*
 * Tab bar for the paged screens, giving its AbsFooterView base a grid of tab items, a one-pixel
 * bottom divider and no top view. Up to four tabs share the width in a plain grid; more than four
 * get fixed-width columns inside a horizontal scroll view, which setSelected scrolls to bring the
 * chosen tab into view. ItemView draws each tab from its FooterItem, switching text color, icon
 * and background by selection state.
 */
package com.cyrivex.main.stocksale.ui.market;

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
import com.cyrivex.main.stocksale.customviews.footercontrol.AbsFooterView;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItemView;

/**
 * 页间底部导航自定义View
 */
public class MyTabFooterControl extends AbsFooterView {

	private HorizontalScrollView scrollView;
	
	/** 每个item的宽度 **/
	private int columnWidth=0;

	public MyTabFooterControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTabFooterControl(Context context) {
		super(context);
	}

	@Override
	public View getTopView() {
		return null;
	}

	@Override
	public View getBottomView() {
		// A plain view with a one-pixel minimum height serves as the divider line.
		View view = new View(context);
		view.setBackgroundColor(StockStyles.getColorById(context,R.color.cfwb_tab_line));
		view.setMinimumHeight(1);
		return view;
	}

	@Override
	public View getGridview() {
		View view = null;

		// 当显示列大于4时，使用HorizontalScrollView进行可滑动
		if (columns > 4) {
			// Screen width divided by 3.5, so about three and a half tabs fit on screen: on a
			// 1080-px-wide screen each column is 308 px and six columns make a 1848-px grid.
			columnWidth = (int) (getScreenHeight()/ 3.5);
			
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

			// The grid gets the full width of all its columns, so it is wider than the screen and
			// the scroll view can move it.
			linearLayout.addView(gridViewTemp, new LinearLayout.LayoutParams( columnWidth* columns, LinearLayout.LayoutParams.WRAP_CONTENT));
			scrollView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			view = scrollView;
		} else {
			GridView gridViewTemp = new GridView(context);
			gridViewTemp.setNumColumns(columns);
			gridViewTemp.setHorizontalSpacing(0);
			gridViewTemp.setVerticalSpacing(0);
			gridViewTemp.setAdapter(adapter);
			gridViewTemp.setSelector(android.R.color.transparent);
			gridViewTemp.setOnItemClickListener(this);
			view = gridViewTemp;
		}

		return view;
	}
	
	/**
     * 获取屏幕宽度
     */
    private int getScreenHeight()
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Returns the display width in pixels; context must be an Activity, since it is cast to
        // one.
        return dm.widthPixels;
    }

	@Override
    public void setSelected(int selectPosition) {
        super.setSelected(selectPosition);
        // scrollView is null until getGridview has built the scrolling layout, hence the check.
        if (columns > 4  && scrollView != null)
        {
            // Scrolls so the selected tab's left edge sits at the screen's left edge, e.g. tab 2
            // with 308-px columns scrolls to x = 616.
            scrollView.smoothScrollTo(columnWidth * selectPosition, 0);
        }
    }

	@Override
	public FooterItemView getItemView() {
		return new ItemView(context);
	}

	class ItemView extends FooterItemView{

		private ImageView icon;
		private TextView label;
		
		public ItemView(Context context) {
			super(context);
		}
		
		@Override
		protected void initView() {
			LayoutInflater.from(context).inflate(R.layout.view_market_mytab_item, this);
			icon = (ImageView) findViewById(R.id.itemIV);
			label = (TextView) findViewById(R.id.itemTV);
		}
		
		@Override
		public void bind(boolean isSelect, FooterItem bean) {
			// A null bean leaves the item showing whatever it displayed before.
			if(bean != null){
				label.setText(bean.name);
				label.setTextColor(isSelect?bean.textColorChecked:bean.textColor);	
				icon.setImageResource(isSelect?bean.imageResChecked:bean.imageRes);
				setBackgroundColor(isSelect?bean.bgColorChecked:bean.bgColor);
			}
		}
	}
}
