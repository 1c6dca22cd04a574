/*
 * Tests the 选股 tab's two pages, strategies and themes, inside MainUI against a StubServer; MainUI
 * starts on that tab, so its fragment is found directly in the main layout. setUp clears the login
 * state, replaces the process-wide LocalBroadcastManager and writes the first-user flag before
 * building MainUI; tearDown settles the looper, stops the server and clears the login state again.
 * page() switches the ViewPager and returns a view from the matching child fragment, and text()
 * reads a row's TextView.
 */
package com.cyrivex.main.stocksale.ui.selection;

import static com.cyrivex.main.stocksale.LooperWait.settle;
import static com.cyrivex.main.stocksale.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.PrefsHelper;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.users.LoginUI;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backendstub.StubServer;

/** The 选股 tab of MainUI (SelectionFragment): strategies and themes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SelectionJobTest {
	private StubServer server;
	private MainUI main;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
		// Starting logged out makes the like button lead to LoginUI.
		AppConfig.sid = "";
		AppState.user = null;
		// LocalBroadcastManager is a process-wide singleton that outlives each test's application;
		// a fresh one keeps receivers of earlier tests' fragments (never destroyed) from hearing ours.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		main = Robolectric.buildActivity(MainUI.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		server.stop();
		AppConfig.sid = "";
		AppState.user = null;
	}

	/** The list of the 选股 tab's page i (0 策略, 1 主题追踪), as its tab shows it. */
	private <V extends View> V page(int i, int listId) {
		SelectionFragment selection = (SelectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		// Idling after the page switch lets the child fragment create its view before it is looked
		// up.
		selection.viewPager.setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = selection.getChildFragmentManager().getFragments().get(i);
		// The cast to V is unchecked; a wrong listId type fails only where the result is used.
		return (V) f.getView().findViewById(listId);
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// An absent view gives "" rather than a crash, so waits can poll rows that are not filled
		// in yet.
		return view == null ? "" : view.getText().toString();
	}

	/**
	 * A strategy row shows its lead stock, stock count and likes and opens StrategyContentUI: its
	 * text, its stocks (best first, re-sorted by price), a stock's page; liking asks a logged-out user
	 * to log in, then counts (and unliking uncounts) in the list row too.
	 */
	@Test
	public void strategyOpensContentWhoseLikeUpdatesTheList() throws Exception {
		ListView list = page(0, R.id.listview);
		// Waiting on row 1's stock name, not just on a count, makes sure the strategy's stock data
		// has arrived.
		waitFor(() -> list.getAdapter().getCount() > 1 && text(list.getAdapter().getView(1, null, list), R.id.stockNameTV).length() > 0);
		assertEquals(4, list.getAdapter().getCount() - 2); // pull header and footer around 4 strategies
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("低估值银行组合", text(row, R.id.titleTV));
		assertEquals("平安银行", text(row, R.id.stockNameTV));
		assertEquals("2.10%", text(row, R.id.increaseTV));
		assertEquals("3", text(row, R.id.stockNumTV));
		assertEquals("128", text(row, R.id.likesTV));

		row.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The activity is built from the intent the row click started, so it gets the same extras.
		ActivityController<StrategyContentUI> controller = Robolectric.buildActivity(StrategyContentUI.class, open).setup();
		StrategyContentUI content = controller.get();
		waitFor(() -> text(content.getWindow().getDecorView(), R.id.titleTV).length() > 0);
		View header = content.getWindow().getDecorView();
		assertEquals("低估值银行组合", text(header, R.id.titleTV));
		assertEquals("精选资产质量优良、股息率高的银行股。", text(header, R.id.introduceTV));
		assertEquals("(3)", text(header, R.id.countTV));

		// The screen holds two views with the id listview; climbing from the title to the outer
		// list's direct child finds the header, and the inner stock list is looked up within it.
		View outer = content.findViewById(R.id.listview), v = content.findViewById(R.id.titleTV);
		while (v.getParent() != outer)
			v = (View) v.getParent();
		ListView stocks = (ListView) v.findViewById(R.id.listview);
		waitFor(() -> stocks.getAdapter().getCount() == 3);
		assertEquals(3, stocks.getAdapter().getCount());
		// The price header sorts prices rising, so each price must be at least the one before,
		// starting from 0.
		content.findViewById(R.id.newPriceLayout).performClick();
		float previous = 0;
		for (int i = 0; i < 3; i++) {
			float price = Float.parseFloat(text(stocks.getAdapter().getView(i, null, stocks), R.id.lastPriceTV));
			assertTrue(price >= previous);
			previous = price;
		}
		View stock = stocks.getAdapter().getView(0, null, stocks);
		stock.performClick();
		Intent stockPage = shadowOf(content).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), stockPage.getComponent().getClassName());
		assertEquals(text(stock, R.id.stockCodeTV), stockPage.getStringExtra("code"));

		content.findViewById(R.id.isLikeIV).performClick();
		Intent login = shadowOf(content).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		// Logging in through the real LoginUI with these values finishes it, which the wait below
		// detects.
		LoginUI ui = Robolectric.buildActivity(LoginUI.class, login).setup().get();
		((EditText) ui.findViewById(R.id.username)).setText("13800000000");
		((EditText) ui.findViewById(R.id.userpwd)).setText("abc123");
		ui.findViewById(R.id.loginbtn).performClick();
		waitFor(ui::isFinishing);
		// Pausing and resuming the content screen makes it pick up the new login before liking
		// again.
		controller.pause().resume();

		content.findViewById(R.id.isLikeIV).performClick();
		// A like raises the count from 128 to 129 in the header and also in the strategy list row,
		// read again through its adapter.
		waitFor(() -> text(header, R.id.likesTV).equals("129"));
		assertEquals("129", text(header, R.id.likesTV));
		assertEquals("129", text(list.getAdapter().getView(1, null, list), R.id.likesTV));
		content.findViewById(R.id.isLikeIV).performClick();
		// A second tap removes the like and both counts go back to 128.
		waitFor(() -> text(header, R.id.likesTV).equals("128"));
		assertEquals("128", text(list.getAdapter().getView(1, null, list), R.id.likesTV));
	}

	/** Themes with their stocks, the one without stocks left out; a theme opens WebviewUI, a stock its page. */
	@Test
	public void themesShowTheirStocksAndOpenTheirPages() throws Exception {
		ExpandableListView list = page(1, R.id.listView);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		// Three themes are shown; the theme without stocks is left out.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals("新能源主题", text(list.getExpandableListAdapter().getGroupView(1, true, null, list), R.id.tittle));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

		// The group is converted to a flat list position; theme + 1 is then its first child, the
		// first of its two stocks.
		int theme = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		list.performItemClick(null, theme, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewUI.class.getName(), web.getComponent().getClassName());
		// The theme opens WebviewUI on a URL ending with its page path.
		assertTrue(web.getStringExtra("url").endsWith("/page/t2"));

		list.performItemClick(null, theme + 1, 0);
		Intent stock = shadowOf(main).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), stock.getComponent().getClassName());
		assertEquals(text(list.getExpandableListAdapter().getChildView(1, 0, false, null, list), R.id.stockCodeTV),
				stock.getStringExtra("code"));
	}

	/** Themes two a page: the theme left out for having no stocks does not pull the next page back, so no theme shows twice. */
	@Test
	public void themePagesFollowOnWithoutRepeats() throws Exception {
		ExpandableListView list = page(1, R.id.listView);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		SelectionFragment selection = (SelectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		ThemeListFragment themes = (ThemeListFragment) selection.getChildFragmentManager().getFragments().get(1);
		// Setting count to 2 makes each request ask for two themes.
		ReflectionHelpers.setField(themes, "count", 2);
		Object[] shown = { list.getExpandableListAdapter() };
		themes.onRefresh(); // 高股息主题 and 元宇宙主题, which has no stocks
		// The adapter is replaced on each load, so a new object means the reply was shown.
		waitFor(() -> list.getExpandableListAdapter() != shown[0]);
		// Only one of the first two themes has stocks, so one group shows.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		shown[0] = list.getExpandableListAdapter();
		themes.onLoadMore(); // 新能源主题 and 消费主题
		waitFor(() -> list.getExpandableListAdapter() != shown[0]);
		// The next page starts after both first themes, so two more groups follow without repeats.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		shown[0] = list.getExpandableListAdapter();
		themes.onLoadMore(); // past the last theme
		// The wait's result is not checked; the 2000 ms only give a reply time to arrive before
		// the list is checked for unchanged titles.
		waitFor(() -> list.getExpandableListAdapter() != shown[0], 2000);
		String[] titles = { "高股息主题", "新能源主题", "消费主题" };
		assertEquals(titles.length, list.getExpandableListAdapter().getGroupCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], text(list.getExpandableListAdapter().getGroupView(i, true, null, list), R.id.tittle));
	}
}
