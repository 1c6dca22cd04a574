/*
 * Shown after a password reset. Both the left and the right button simply finish this screen,
 * returning to whatever screen lies beneath it.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velteren.common.ui.BaseUI;
import com.cyrivex.main.stocksale.R;

public class FindpwdSuccUI extends BaseUI {

	private TextView leftBtnTv, rightBtnTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_findpwd_succ_ui);
		
		initViews();
		
		initListeners();
	}
	
	private void initViews() {
		
		leftBtnTv = (TextView) findViewById(R.id.leftbtn_tv);
		rightBtnTv = (TextView) findViewById(R.id.rightbtn_tv);
	}

	private void initListeners() {
		
		leftBtnTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				((Activity)asContext()).finish();
				
			}
		});
		
		rightBtnTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((Activity)asContext()).finish();
			}
		});
		
		
	}
}
