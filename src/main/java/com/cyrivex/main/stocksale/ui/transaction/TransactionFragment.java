/*
 * Shows the trading entry screen with two broker sections, hx and gtja. The visibility and
 * open-account labels of both sections are read from AppState.appConfig.config when the view is
 * created. onCreateView inflates the layout, then initview binds the views and applies the config,
 * then onclick attaches the listeners. Each listener checks the config chain again when it is
 * clicked. Three of them open WebviewUI with a config URL passed through ApiUrls.buildAuthUrl, and
 * the hx open-account button hands its URL to ActivityUtils.openUrl instead.
 */
package com.cyrivex.main.stocksale.ui.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

public class TransactionFragment extends MainBaseFragment {

	private View mainView;
	private TextView login_transaction, login_transaction_gtja;
	private LinearLayout hx_transaction_layout, gtja_transaction_layout;
	private TextView open_account, open_account_gtja;// 安全开户
	
	private boolean hxshow, gtjashow;
	
	public TransactionFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// With a null parent the layout root is inflated unattached, so its layout_* attributes
		// are not applied against the container.
		mainView = inflater.inflate(R.layout.fragment_transactionpage_layout, null);
		// initview must run before onclick, because onclick calls methods on the views it assigns;
		// swapping them would throw NullPointerException.
		initview();
		onclick();
		return mainView;
	}

	private void initview() {
		login_transaction = (TextView) mainView.findViewById(R.id.login_transaction);// hx 交易登录按钮
		login_transaction_gtja = (TextView) mainView.findViewById(R.id.login_transaction_gtja);// gtja 交易登录按钮
		hx_transaction_layout = (LinearLayout) mainView.findViewById(R.id.hx_transaction_layout);// hx 交易模块
		gtja_transaction_layout = (LinearLayout) mainView.findViewById(R.id.gtja_transaction_layout);// gtja 交易登录模块
		open_account = (TextView) mainView.findViewById(R.id.open_account);// 安全开户
		open_account_gtja = (TextView) mainView.findViewById(R.id.open_account_gtja);// 安全开户
		// If appConfig, config or hx is null, neither branch runs and the section keeps the
		// visibility and text set in the XML layout.
		if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.hx != null) {
			// When show is true, the open-account label is replaced by the fixed prefix with the
			// configured slogan in parentheses; when it is false, the whole section is removed
			// from layout with GONE.
			if (AppState.appConfig.config.hx.show) {
				hx_transaction_layout.setVisibility(View.VISIBLE);
				open_account.setText("安全开户(" + AppState.appConfig.config.hx.openAccountSlogan + ")");
			} else {
				hx_transaction_layout.setVisibility(View.GONE);
			}
		}
		if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.gtja != null) {
			if (AppState.appConfig.config.gtja.show) {
				gtja_transaction_layout.setVisibility(View.VISIBLE);
				open_account_gtja.setText("安全开户(" + AppState.appConfig.config.gtja.openAccountSlogan + ")");
			} else {
				gtja_transaction_layout.setVisibility(View.GONE);
			}
		}
	}

	private void onclick() {
		// gtja 交易登录
		login_transaction_gtja.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check is repeated at click time because AppState.appConfig is shared state
				// and can change after the view was built.
				if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.gtja != null) {
					// A null or empty tradeIndex makes the click do nothing, with no message
					// shown.
					if (StringUtil.isNotEmpty(AppState.appConfig.config.gtja.tradeIndex)) {
						// Two parameter pairs go to WebviewUI: the auth-wrapped URL and
						// webviewtype "tohx", and the gtja buttons send that same type value too.
						ActivityUtils.startActivityWithParams(getTheActivity(), WebviewUI.class, new String[] { "url", ApiUrls.buildAuthUrl(AppState.appConfig.config.gtja.tradeIndex) },
								new String[] { "webviewtype", "tohx" });
					}
				}
			}
		});
		// gtja 安全开户
		open_account_gtja.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.gtja != null) {
					if (StringUtil.isNotEmpty(AppState.appConfig.config.gtja.openAccount)) {
						ActivityUtils.startActivityWithParams(getTheActivity(), WebviewUI.class, new String[] { "url", ApiUrls.buildAuthUrl(AppState.appConfig.config.gtja.openAccount) },
								new String[] { "webviewtype", "tohx" });
					}
				}
			}
		});
		// hx 交易登录
		login_transaction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The early return does the same null guard as the nested checks in the other
				// three listeners.
				if (AppState.appConfig == null || AppState.appConfig.config == null || AppState.appConfig.config.hx == null) {
					return;
				}
				if (StringUtil.isNotEmpty(AppState.appConfig.config.hx.tradeIndex)) {
					ActivityUtils.startActivityWithParams(getTheActivity(), WebviewUI.class, new String[] { "url", ApiUrls.buildAuthUrl(AppState.appConfig.config.hx.tradeIndex) },
							new String[] { "webviewtype", "tohx" });
				}
			}
		});
		// 安全开户
		open_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.hx != null) {
					if (StringUtil.isNotEmpty(AppState.appConfig.config.hx.openAccount)) {
						// Unlike the other buttons, this opens the URL through
						// ActivityUtils.openUrl, built with buildAuthUrlCopy, and sends no
						// webviewtype.
						ActivityUtils.openUrl(getTheActivity(), ApiUrls.buildAuthUrlCopy(AppState.appConfig.config.hx.openAccount));
					}
				}
			}
		});
	}

}
