/*
 * Shows the app version name from AppInitializer.appVersionName in the version_info text view when
 * the screen is created. The screen has no click handlers; initListeners is empty.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.os.Bundle;
import android.widget.TextView;

import com.velteren.common.ui.BaseUI;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.AppInitializer;

public class AboutUI extends BaseUI {

	private TextView versionInfoTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about_ui);
		
		initViews();
		
		initListeners();
	}


	private void initViews() {
		
		versionInfoTv = (TextView) findViewById(R.id.version_info);
		versionInfoTv.setText(AppInitializer.appVersionName);
	}

	private void initListeners() {
		
		
	}
}
