package com.cyrivex.main.stocksale.ui.market;

import android.content.Context;

import com.cyrivex.main.stocksale.customviews.MyGridView;

/**
 * The name CSiIndexFragment uses for the full-height grid; it is MyGridView.
 */
public class NestedGridView extends MyGridView {

	public NestedGridView(Context context) {
		super(context);
	}
}
