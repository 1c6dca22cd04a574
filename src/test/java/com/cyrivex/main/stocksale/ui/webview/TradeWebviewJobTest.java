/*
 * Tests of the trade tab's broker links and of WebviewUI, against a StubServer whose config
 * supplies page addresses under /page/. Tab tests build MainUI, wait until AppState.appConfig has
 * been fetched, select footer item 3 and inspect the fragment in mainLayout. WebviewUI tests build
 * the screen with url and webviewtype extras and call its WebViewClient directly. tearDown nulls
 * AppState.appConfig so the next test fetches its own config.
 */
package com.cyrivex.main.stocksale.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.velteren.common.util.PrefsHelper;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.users.LoginUI;
import com.cyrivex.main.stocksale.ui.users.PhoneRigitUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.cyrivex.main.stocksale.LooperWait;
import backendstub.StubServer;

/** The trade tab's links and the web page they open. */
@RunWith(RobolectricTestRunner.class)
public class TradeWebviewJobTest {
	private StubServer server;
	/**
	 * Prefix shared by every page address the config points to, e.g. pages + "hx-trade".
	 */
	private String pages;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
		pages = server.url() + "/page/";
	}

	@After
	public void tearDown() throws Exception {
		LooperWait.settle();
		server.stop();
		AppState.appConfig = null;
	}

	/**
	 * A null type is allowed; the first check in webPageLoadsByTypeAndFollowsAppLinks relies on
	 * it.
	 */
	private WebviewUI open(String url, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewUI.class).putExtra("url", url).putExtra("webviewtype", type);
		return Robolectric.buildActivity(WebviewUI.class, intent).setup().get();
	}

	@Test
	public void tradeTabLinksOpenTheConfiguredPages() throws Exception {
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		// The config arrives later: sleeping lets the request go on, and idle() runs what it
		// posted to the main looper. The loop gives up after 10 s.
		for (long end = System.currentTimeMillis() + 10000; AppState.appConfig == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The footer's second child is the tab grid, and position 3 selects the trade tab.
		GridView tabs = (GridView) ((ViewGroup) main.findViewById(R.id.footerControl)).getChildAt(1);
		tabs.performItemClick(tabs.getAdapter().getView(3, null, tabs), 3, 3);
		// Idling lets the fragment switch finish before the page is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View page = main.getSupportFragmentManager().findFragmentById(R.id.mainLayout).getView();

		assertEquals(View.VISIBLE, page.findViewById(R.id.hx_transaction_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.gtja_transaction_layout).getVisibility());
		assertEquals("安全开户(佣金万2.5)", ((TextView) page.findViewById(R.id.open_account_gtja)).getText().toString());
		int[] links = { R.id.login_transaction, R.id.login_transaction_gtja, R.id.open_account_gtja };
		String[] urls = { "hx-trade", "gtja-trade", "gtja-open" };
		// Each broker link opens WebviewUI with its configured page and the "tohx" type.
		for (int i = 0; i < links.length; i++) {
			page.findViewById(links[i]).performClick();
			Intent web = shadowOf(main).getNextStartedActivity();
			assertEquals(WebviewUI.class.getName(), web.getComponent().getClassName());
			assertEquals(pages + urls[i], web.getStringExtra("url"));
			assertEquals("tohx", web.getStringExtra("webviewtype"));
		}
		page.findViewById(R.id.open_account).performClick();
		// This link alone goes to an outside browser through ACTION_VIEW, not to WebviewUI.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(pages + "hx-open", browser.getDataString());
	}

	/** A config without the hx and gtja blocks leaves their buttons as the layout has them, and a tap on one opens nothing. */
	@Test
	public void tradeTabIgnoresTapsOnBrokersTheConfigLacks() throws Exception {
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		AppState.appConfig = null;
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		LooperWait.waitFor(() -> AppState.appConfig != null);
		// Removed after the fetch but before the tab is built, so the fragment reads a config
		// without these blocks.
		AppState.appConfig.config.hx = null;
		AppState.appConfig.config.gtja = null;
		GridView tabs = (GridView) ((ViewGroup) main.findViewById(R.id.footerControl)).getChildAt(1);
		tabs.performItemClick(tabs.getAdapter().getView(3, null, tabs), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		View page = main.getSupportFragmentManager().findFragmentById(R.id.mainLayout).getView();

		for (int link : new int[] { R.id.login_transaction, R.id.open_account, R.id.login_transaction_gtja, R.id.open_account_gtja }) {
			page.findViewById(link).performClick();
			// Nothing is started, so getNextStartedActivity returns null after each tap.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void webPageLoadsByTypeAndFollowsAppLinks() {
		WebviewUI signed = open(pages + "faq", null);
		String loaded = shadowOf((WebView) signed.findViewById(R.id.uservipwebView)).getLastLoadedUrl();
		// With no type, the page loads with a query string that carries a sign parameter.
		assertTrue(loaded, loaded.startsWith(pages + "faq?") && loaded.contains("sign="));

		WebviewUI ui = open(pages + "hx-trade", "tohx");
		WebView webView = (WebView) ui.findViewById(R.id.uservipwebView);
		// With "tohx", the address is loaded unchanged.
		assertEquals(pages + "hx-trade", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// A stock link starts ScrollStockUI with the path's code, and bdType=1 comes through as
		// "NOSCROLLGG".
		client.shouldOverrideUrlLoading(webView, "gpjyjump://stock/600000?bdType=1");
		Intent stock = shadowOf(ui).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), stock.getComponent().getClassName());
		assertEquals("600000", stock.getStringExtra("code"));
		assertEquals("NOSCROLLGG", stock.getStringExtra("bdType"));

		// Register and login links pass their redirectUrl on as the webviewurl extra.
		client.shouldOverrideUrlLoading(webView, "gpjyjump://webview/register?redirectUrl=" + pages + "hx-open");
		Intent register = shadowOf(ui).getNextStartedActivity();
		assertEquals(PhoneRigitUI.class.getName(), register.getComponent().getClassName());
		assertEquals(pages + "hx-open", register.getStringExtra("webviewurl"));
		client.shouldOverrideUrlLoading(webView, "gpjyjump://webview/login?redirectUrl=" + pages + "hx-trade");
		Intent login = shadowOf(ui).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		assertEquals(pages + "hx-trade", login.getStringExtra("webviewurl"));
		// After the login link, the web screen is finishing.
		assertTrue(ui.isFinishing());
	}

	@Test
	public void loadErrorOffersReload() {
		WebviewUI ui = open(pages + "hx-trade", "tohx");
		WebView webView = (WebView) ui.findViewById(R.id.uservipwebView);
		ShadowWebView shadow = shadowOf(webView);
		// Reports a connection error as the web view would.
		shadow.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", pages + "hx-trade");
		TextView text = (TextView) ui.findViewById(R.id.netErrorTV);
		assertEquals("页面加载有误，点击重新加载", text.getText().toString());
		// The tappable error view is the parent of netErrorLayout; a tap on it reloads once and
		// hides it.
		View errorView = (View) ui.findViewById(R.id.netErrorLayout).getParent();
		errorView.performClick();
		assertEquals(1, shadow.getReloadInvocations());
		assertEquals(View.GONE, errorView.getVisibility());
	}
}
