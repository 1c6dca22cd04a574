/*
 * Footer tab control whose items are drawn in one of several styles chosen by an int type.
 * getGridview builds a GridView from the columns, adapter and context inherited from
 * TabFooterControl and sends item clicks back to this control. getItemView creates
 * LimitFooterItemView items, and each reads getType() in initView, so the type in force when an
 * item's view is built decides its layout. bind then fills that layout from a FooterItem according
 * to whether the item is selected.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItem;
import com.cyrivex.main.stocksale.customviews.footercontrol.FooterItemView;
import com.cyrivex.main.stocksale.customviews.footercontrol.TabFooterControl;

public class LimitTabFooterControl extends TabFooterControl {

	public LimitTabFooterControl(Context context) {
		super(context);
	}

	/**
	 * Style selector read by item views: 2 picks the small-item layout, 1 and 3 the normal layout,
	 * with 1 also resizing the icon; any other value, including the default 0, inflates no layout.
	 */
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public LimitTabFooterControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View getGridview() {
		// A new GridView is built on each call; zero spacing and a transparent selector keep cells
		// flush with no selector drawable shown on press.
		GridView gridViewTemp = new GridView(context);
		gridViewTemp.setNumColumns(columns);
		gridViewTemp.setHorizontalSpacing(0);
		gridViewTemp.setVerticalSpacing(0);
		gridViewTemp.setAdapter(adapter);
		gridViewTemp.setSelector(android.R.color.transparent);
		gridViewTemp.setOnItemClickListener(this);
		return gridViewTemp;
	}

	@Override
	public FooterItemView getItemView() {
		return new LimitFooterItemView(context);
	}

	/**
	 * Non-static inner class, so it can call the enclosing control's getType() and use its
	 * context.
	 */
	class LimitFooterItemView extends FooterItemView {

		private ImageView icon;
		private TextView title;

		public LimitFooterItemView(Context context) {
			super(context);
		}

		@Override
		protected void initView() {
			if (getType() == 2) {// 小图标样式
				View view = LayoutInflater.from(context).inflate(
						R.layout.view_small_footer_item, this);
				icon = (ImageView) view.findViewById(R.id.itemIV);
				title = (TextView) view.findViewById(R.id.itemTV);
			} else if (getType() == 1 || getType() == 3) {// 1表示大图标样式
				View view = LayoutInflater.from(context).inflate(
						R.layout.view_normal_footer_item, this);
				icon = (ImageView) view.findViewById(R.id.itemIV);
				title = (TextView) view.findViewById(R.id.itemTV);
				// Only type 1 sets the icon to the two dimension resources and centres it; type 3
				// keeps the size given by the layout.
				if (getType() == 1) {
					int iamgeWidth = (int) getResources().getDimension(
							R.dimen.consult_image_width);
					int imageHeight = (int) getResources().getDimension(
							R.dimen.consult_image_height);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							iamgeWidth, imageHeight);
					imageParams.gravity = Gravity.CENTER;
					icon.setLayoutParams(imageParams);
				}
			}
		}

		@Override
		public void bind(boolean isSelect, FooterItem bean) {
			if (bean != null) {
				title.setText(bean.name);
				title.setTextColor(isSelect ? bean.textColorChecked
						: bean.textColor);
				icon.setImageResource(isSelect ? bean.imageResChecked
						: bean.imageRes);
				setBackgroundColor(isSelect ? bean.bgColorChecked
						: bean.bgColor);
			}
		}

	}

}
