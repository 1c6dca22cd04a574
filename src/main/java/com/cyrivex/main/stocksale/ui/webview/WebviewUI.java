/*
 * Generic web page activity: it reads the title, URL and page type from the launching intent, sets
 * the shared web layout, and passes them to loadPage. When a page fails to load, it shows an error
 * view that reloads the page on tap.
 */
package com.cyrivex.main.stocksale.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.TextView;

import com.velteren.common.util.StringUtil;
import com.cyrivex.main.stocksale.R;

/**
 * @apiNote 通用Webview
 */
public class WebviewUI extends BaseWebviewUI {

	private String titleText;
	private String uiName;
	private String webviewType="";
	
	private View errorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and the layout has to be set
		// before loadPage looks up its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.control_basewebview);
		readIntent();
		initViews();
		loadPage(uiName, titleText,webviewType);
	}

	private void readIntent() {
		// A missing uiName falls back to the app name and a missing url to an empty string;
		// webviewtype is passed on exactly as read.
		webviewType=getIntent().getStringExtra("webviewtype");
		uiName = getIntent().getStringExtra("uiName");
		titleText = getIntent().getStringExtra("url");
		if (StringUtil.isEmpty(uiName)) {
			uiName = getString(R.string.app_name);
		}
		if (StringUtil.isEmpty(titleText)) {
			titleText = "";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {

	}
	
	@Override
	protected void showErrorView() {
		super.showErrorView();

		// The ViewStub is inflated only on the first error; inflating replaces the stub, so later
		// errors just make the kept view visible again.
		if (errorView == null) {
			ViewStub vStub = (ViewStub) this.findViewById(R.id.nodataStub);
			errorView = vStub.inflate();
		} else
			errorView.setVisibility(View.VISIBLE);
		
		final String netErrStr = "\u9875\u9762\u52a0\u8f7d\u6709\u8bef\uff0c\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d";
		errorView.findViewById(R.id.netErrorLayout).setVisibility(View.VISIBLE);
		TextView textTV = (TextView) errorView.findViewById(R.id.netErrorTV);
		textTV.setVisibility(View.VISIBLE);
		textTV.setText(netErrStr);
		
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping reloads the page and hides the view; if the reload fails as well,
				// onReceivedError shows it again.
				webView.reload();
				hideErrorView();
			}
		});
	}

	protected void hideErrorView() {
		if (errorView != null)
			errorView.setVisibility(View.GONE);
	}
}
