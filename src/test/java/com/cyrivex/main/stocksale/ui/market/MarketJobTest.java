/*
 * Robolectric tests drive the market screens through their own views: they tap MainUI's footer and
 * the market pager, fill lists from a StubServer, and check rows, sorting and which activity each
 * tap starts with which code extra. Loads finish asynchronously, so helpers wait on
 * LooperWait.waitFor until an adapter appears or reaches a row count before asserting. A new
 * server is started and AppConfig pointed at it for every test, and it is stopped after pending
 * looper work settles. Failure cases first set AppConfig.serverUrl to a loopback port where the
 * request fails, then point it back at the server and trigger another load.
 */
package com.cyrivex.main.stocksale.ui.market;

import static com.cyrivex.main.stocksale.LooperWait.settle;
import static com.cyrivex.main.stocksale.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.PrefsHelper;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backendstub.StubServer;

/** The 沪深 overview, hot industries and concepts, and a sector's members, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, so no answers or state carry over between tests;
		// pointAppConfig directs the app's requests at it.
		server = StubServer.start(0);
		server.pointAppConfig();
	}

	@After
	public void tearDown() throws Exception {
		// Pending main-looper work runs while the server still answers, so callbacks queued by the
		// test do not meet a closed socket.
		settle();
		server.stop();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView and NullPointerException if the row
	 * has no such view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps MainUI's 行情 tab, then the market pager's 沪深 tab; returns the market fragment. */
	private static MarketFragment showOverviewPage(MainUI main) {
		// The footer's second child is the tab grid; item 1 is 行情. The view comes from the adapter
		// because performItemClick needs one and the grid may not be laid out.
		GridView tabs = (GridView) ((ViewGroup) main.findViewById(R.id.footerControl)).getChildAt(1);
		tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
		// Idling commits the fragment transaction, without which findFragmentById below would not
		// find the market fragment.
		shadowOf(Looper.getMainLooper()).idle();
		MarketFragment market = (MarketFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		// Same pattern one level down: the pager's tab grid, where item 1 is 沪深.
		GridView pages = (GridView) ((ViewGroup) market.getView().findViewById(R.id.tabControl)).getChildAt(0);
		pages.performItemClick(pages.getAdapter().getView(1, null, pages), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return market;
	}

	/** Shows the 沪深 page; returns the overview's list once loaded. */
	private static XExpandListView openOverview(MainUI main) throws Exception {
		MarketFragment market = showOverviewPage(main);
		final XExpandListView list = (XExpandListView) market.mCsiIndexFragment.getView().findViewById(R.id.listView);
		// The adapter stays null until the overview's data arrives, so a non-null adapter means
		// the load has finished.
		waitFor(() -> list.getExpandableListAdapter() != null);
		return list;
	}

	/** Opened while the server cannot be reached, the overview fills in once its page is shown again. */
	@Test
	public void overviewFillsInWhenShownAgainAfterAFailedFirstLoad() throws Exception {
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		// Requests to this address fail, so the first load gets no data.
		AppConfig.serverUrl = "http://127.0.0.1:1";
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		MarketFragment market = showOverviewPage(main);
		GridView pages = (GridView) ((ViewGroup) market.getView().findViewById(R.id.tabControl)).getChildAt(0);
		XExpandListView list = (XExpandListView) market.mCsiIndexFragment.getView().findViewById(R.id.listView);
		// After the failed load no adapter has been set at all.
		assertEquals(null, list.getExpandableListAdapter());

		server.pointAppConfig();
		// Switching to page 0 and back to page 1 makes the overview load again, now against the
		// server restored just above.
		pages.performItemClick(pages.getAdapter().getView(0, null, pages), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		pages.performItemClick(pages.getAdapter().getView(1, null, pages), 1, 1);
		waitFor(() -> list.getExpandableListAdapter() != null);
		// Five groups, the same five sections the next test names one by one.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
	}

	/**
	 * Each call consumes one intent from the shadow's started-activity queue, so calls must follow
	 * the taps in order.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void overviewShowsIndicesSectorsAndRanksAndOpensThem() throws Exception {
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		XExpandListView list = openOverview(main);

		// Flat row 1 of the list is the index grid, which sits outside the expandable groups.
		GridView indices = (GridView) list.getAdapter().getView(1, null, list);
		assertEquals("上证指数", text(indices.getAdapter().getView(0, null, indices), R.id.zsname));
		// A null view is enough for the grid's item listener; position 2 is the third index, whose
		// code is expected below.
		indices.performItemClick(null, 2, 2);
		Intent index = shadowOf(main).getNextStartedActivity();
		assertEquals("399006.SZ", index.getStringExtra("code"));

		ExpandableListAdapter groups = list.getExpandableListAdapter();
		String[] titles = { "热门行业", "热门概念", "涨幅榜", "跌幅榜", "换手率榜" };
		Class<?>[] more = { RmhyUI.class, BkUI.class, ZfbListUI.class, DfbListUI.class, HslListUI.class };
		// titles and more are parallel arrays: group g's header must carry titles[g] and its
		// "more" button must start more[g].
		for (int g = 0; g < titles.length; g++) {
			View header = groups.getGroupView(g, true, null, list);
			assertEquals(titles[g], text(header, R.id.listviewtab));
			header.findViewById(R.id.btn_next).performClick();
			assertEquals(more[g].getName(), started(main));
		}
		// The first child of group 0 is itself a grid of industries, not a single row.
		GridView industries = (GridView) groups.getChildView(0, 0, false, null, list);
		assertEquals("家用电器", text(industries.getAdapter().getView(0, null, industries), R.id.grid_hyname));
		industries.performItemClick(null, 0, 0);
		assertEquals("CI005456.WI", shadowOf(main).getNextStartedActivity().getStringExtra("code"));

		assertEquals(5, groups.getChildrenCount(2));
		assertEquals("平安银行", text(groups.getChildView(2, 0, false, null, list), R.id.stockNameTV));
		// performItemClick takes a flat position, so group 2's first child is converted: the grid
		// row and the earlier groups' headers and children come before it.
		int row = list.getFlatListPosition(XExpandListView.getPackedPositionForChild(2, 0));
		list.performItemClick(null, row, 0);
		Intent stock = shadowOf(main).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), stock.getComponent().getClassName());
		assertEquals("000001.SZ", stock.getStringExtra("code"));
	}

	/** Where the decimal separator is a comma, the index grid still draws its figures. */
	@Test
	public void indexGridDrawsWhereTheDecimalSeparatorIsAComma() throws Exception {
		// The default locale is JVM-wide, so it is restored in finally or later tests would format
		// numbers with a comma too.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
			MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
			XExpandListView list = openOverview(main);
			GridView indices = (GridView) list.getAdapter().getView(1, null, list);
			// Matches an optional sign, digits, a comma and two decimals, e.g. "+1,23%"; a
			// dot-formatted "+1.23%" would fail.
			assertTrue(text(indices.getAdapter().getView(0, null, indices), R.id.zdf).matches("[+-]?\\d+,\\d\\d%"));
		} finally {
			Locale.setDefault(before);
		}
	}

	/** Leaving 行情 on the 沪深 page and coming back restores the pager before its pages are attached. */
	@Test
	public void returningToTheMarketTabShowsTheOverviewAgain() throws Exception {
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		openOverview(main);
		GridView tabs = (GridView) ((ViewGroup) main.findViewById(R.id.footerControl)).getChildAt(1);
		// Item 0 of the footer leaves 行情 while the 沪深 page is still selected; openOverview then
		// taps back into it.
		tabs.performItemClick(tabs.getAdapter().getView(0, null, tabs), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, openOverview(main).getExpandableListAdapter().getGroupCount());
	}

	/**
	 * Waits for at least rows and then asserts exactly rows, so extra rows fail the test instead
	 * of ending the wait. The ListView wraps the adapter in a HeaderViewListAdapter, which is
	 * unwrapped here.
	 */
	private static ListAdapter loaded(Activity activity, final int rows) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.xListView);
		final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() >= rows);
		assertEquals(rows, adapter.getCount());
		return adapter;
	}

	/** Row 0 is the column header; a tap on a data row (list position + 1 for the pull header) opens the sector. */
	@Test
	public void hotIndustriesAndConceptsSortAndOpenTheSector() throws Exception {
		Activity[] screens = { Robolectric.buildActivity(RmhyUI.class).setup().get(),
				Robolectric.buildActivity(BkUI.class, new Intent().putExtra("rankType", "0")).setup().get() };
		// Per screen: the first data row as loaded, the first row after one tap on the zdf header,
		// and the code of the row opened at the end.
		String[][] ends = { { "家用电器", "食品饮料", "CI005456.WI" }, { "深股通", "白酒", "884804.WI" } };
		for (int i = 0; i < screens.length; i++) {
			ListView list = (ListView) screens[i].findViewById(R.id.xListView);
			// 1 + 7 means the column-header row plus seven data rows, and 1 + 6 the header plus
			// six.
			ListAdapter adapter = loaded(screens[i], i == 0 ? 1 + 7 : 1 + 6);
			int last = adapter.getCount() - 1;
			assertEquals(ends[i][0], text(adapter.getView(1, null, list), R.id.hyname));
			screens[i].findViewById(R.id.zdf).performClick();
			assertEquals(ends[i][1], text(adapter.getView(1, null, list), R.id.hyname));
			// A second tap reverses the order, so the row that was first after one tap is now
			// last.
			screens[i].findViewById(R.id.zdf).performClick();
			assertEquals(ends[i][1], text(adapter.getView(last, null, list), R.id.hyname));
			// List position 2 is adapter row 1 (the pull header takes list position 0), the first
			// data row after both sorts.
			list.performItemClick(null, 2, 0);
			Intent sector = shadowOf(screens[i]).getNextStartedActivity();
			assertEquals(BkBdUI.class.getName(), sector.getComponent().getClassName());
			assertEquals(ends[i][2], sector.getStringExtra("code"));
		}
	}

	/**
	 * Read afresh on every call because the wrapped adapter is replaced, for example by a
	 * NoDataAdapter after a failed load.
	 */
	private static ListAdapter shown(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A first load that fails shows the retry view; the next timed refresh shows its rows in the list. */
	@Test
	public void hotIndustriesAndConceptsShowTheRowsOfARefreshAfterAFailedLoad() throws Exception {
		Class<? extends BaseRefreshActivity>[] screens = new Class[] { RmhyUI.class, BkUI.class };
		int[] rows = { 1 + 7, 1 + 6 };
		for (int i = 0; i < screens.length; i++) {
			AppConfig.serverUrl = "http://127.0.0.1:1";
			// Both screens get the rankType extra; the loop reuses one build line for both
			// classes.
			BaseRefreshActivity screen = Robolectric.buildActivity(screens[i], new Intent().putExtra("rankType", "0")).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.xListView);
			// LooperWait.waitFor returns whether the condition came true, so a timeout fails here.
			assertTrue(waitFor(() -> shown(list) instanceof NoDataAdapter));
			server.pointAppConfig();
			// Calling the timer callback directly starts the refresh without waiting for its
			// timer.
			screen.onTimerRefresh();
			final int count = rows[i];
			// The result of this wait is not checked; the assertEquals below reports the actual
			// count if it timed out.
			waitFor(() -> shown(list).getCount() == count);
			assertEquals(count, shown(list).getCount());
		}
	}

	@Test
	public void sectorShowsItsMembersAndGoesInAndOutOfTheWatchlist() throws Exception {
		Intent intent = new Intent().putExtra("code", "CI005475.WI").putExtra("hyName", "银行");
		BkBdUI sector = Robolectric.buildActivity(BkBdUI.class, intent).setup().get();
		// 1 + 3: the column-header row and three member stocks.
		ListAdapter adapter = loaded(sector, 1 + 3);
		assertEquals("银行", ((TextView) sector.findViewById(R.id.gnName)).getText().toString());
		// The header's change figure fills in separately from the member list, so it is awaited
		// until it ends with "%".
		waitFor(() -> ((TextView) sector.findViewById(R.id.zdf1)).getText().toString().endsWith("%"));
		assertEquals("+0.15%", ((TextView) sector.findViewById(R.id.zdf1)).getText().toString());

		// addbtn toggles: the first tap stores "code:name", the second removes the code again.
		sector.findViewById(R.id.addbtn).performClick();
		assertEquals("CI005475.WI:银行", PreferenceStore.getCode(sector));
		sector.findViewById(R.id.addbtn).performClick();
		assertEquals(false, PreferenceStore.isSameCode(sector, "CI005475.WI"));

		ListView list = (ListView) sector.findViewById(R.id.xListView);
		String first = text(adapter.getView(1, null, list), R.id.hycode);
		// Position 2 maps to adapter row 1 because of the pull header, so the opened stock must be
		// the first member read above.
		list.performItemClick(null, 2, 0);
		Intent stock = shadowOf(sector).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), stock.getComponent().getClassName());
		assertEquals(first, stock.getStringExtra("code"));
	}
}
