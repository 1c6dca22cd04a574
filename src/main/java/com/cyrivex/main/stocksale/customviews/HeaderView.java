/*
 * Compound LinearLayout that inflates a header layout holding three text views and exposes setters
 * that write into them. Both constructors call initView, which assigns the TextView fields, so
 * each setter relies on construction having finished. setStockType can also hide its view
 * entirely, while the name and code setters only change text.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;

public class HeaderView extends LinearLayout {

	private TextView typeView;
	private TextView nameView;
	private TextView codeView;
	private LinearLayout headerLayout;

	public HeaderView(Context context) {
		super(context);
		initView(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the XML root's layout params are not applied; the params
		// built below give it full width and wrapped height instead.
		headerLayout = (LinearLayout) inflater.inflate(R.layout.view_header,
				null);
		typeView = (TextView) headerLayout.findViewById(R.id.stock_type);
		nameView = (TextView) headerLayout.findViewById(R.id.stock_name);
		codeView = (TextView) headerLayout.findViewById(R.id.stock_code);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(headerLayout, params);
	}

	/**
	 * Empty body, so super.onFinishInflate is not called and nothing runs after XML inflation; the
	 * children come from initView in the constructor instead.
	 */
	@Override
	protected void onFinishInflate() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * flag true shows typeView with titleName; flag false sets it to GONE, which also drops the
	 * space it takes, and leaves its previous text in place.
	 */
	public void setStockType(String titleName, boolean flag) {
		if (flag) {
			typeView.setVisibility(View.VISIBLE);
			typeView.setText(titleName);
		} else {
			typeView.setVisibility(View.GONE);
		}
	}

	public void setStockName(String titleName) {
		nameView.setText(titleName);
	}

	public void setStockCode(String titleCode) {
		codeView.setText(titleCode);
	}

}
