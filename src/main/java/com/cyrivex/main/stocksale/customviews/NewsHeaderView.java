/*
 * Builds a title bar by inflating view_news_header into this LinearLayout at the header_height
 * size. It keeps references to the left area, the title and code texts and the refresh button, so
 * callers can set text and click handlers. Both constructors run initViews, so the setters can be
 * used right after construction.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.DisplayUtil;

public class NewsHeaderView extends LinearLayout {

	
	private View headerView;
	private View leftView;
	private TextView titleNameView;
	private TextView titleCodeView;
	private ImageButton refreshButton;

	public NewsHeaderView(Context context) {
		super(context);
		initViews(context, null);
	}

	public NewsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public void initViews(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so its size comes only from the layout params passed to
		// addView below.
		headerView = inflater.inflate(R.layout.view_news_header, null);
		leftView = headerView.findViewById(R.id.viewLeft);
		titleNameView = (TextView) headerView.findViewById(R.id.hTitle_name);
		titleCodeView = (TextView) headerView.findViewById(R.id.hTitle_code);
		refreshButton=(ImageButton)headerView.findViewById(R.id.refresh_button);
		// getDimension returns pixels, which gives the bar a fixed height across its full width.
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.header_height));
		addView(headerView, lps);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onFinishInflate() {
	}

	public void setTitleName(String title) {
		titleNameView.setText(title);
	}

	public void setTitleCode(String code) {
		titleCodeView.setText(code);
	}

	public void setOnLeftClickListener(OnClickListener listener) {
		leftView.setOnClickListener(listener);
	}
	
	public void setOnRefreshBtnClickListener(OnClickListener listener) {
		refreshButton.setOnClickListener(listener);
	}

	public void hideTitleCode() {
		// GONE also gives up the view's space in the layout, so the remaining title can take it.
		titleCodeView.setVisibility(View.GONE);
	}
	
	
	/**
	 * The size is taken as dp, turned into pixels by DisplayUtil and applied in pixel units, so
	 * the text keeps the same physical size on screens of any density.
	 */
	public void setTextSize(float size){
		titleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(getContext(), size));
	}
	
	

}
