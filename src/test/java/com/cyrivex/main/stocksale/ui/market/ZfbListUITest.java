/*
 * Checks the three ranking screens, ZfbListUI, DfbListUI and HslListUI, selected by rankType 0 to
 * 2, against a StubServer started for each test. Each screen wraps its list adapter in a
 * HeaderViewListAdapter, so the tests unwrap it and count rows on the inner adapter, whose row 0
 * is the column header. Loading is awaited by sleeping and idling the main looper until more than
 * that header is shown. One test shows that a screen whose first load failed recovers on its next
 * timed refresh.
 */
package com.cyrivex.main.stocksale.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.velteren.common.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.cyrivex.main.stocksale.LooperWait;
import backendstub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZfbListUITest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
	}

	@After
	public void tearDown() throws Exception {
		LooperWait.settle();
		server.stop();
	}

	/**
	 * The rise ranking (rankType 0) of the stand-in's 12 stocks, one of them suspended: row 0 is
	 * the column header, then every stock, largest change first; sorting by change puts the
	 * suspended one last.
	 */
	@Test
	public void riseRankingShowsEveryStockSorted() throws Exception {
		// Without "type" and "code" the ranking covers the whole stock list, 12 stocks.
		Intent intent = new Intent().putExtra("rankType", "0");
		ActivityController<ZfbListUI> controller = Robolectric.buildActivity(ZfbListUI.class, intent).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.xListView);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		long end = System.currentTimeMillis() + 10000;
		// Stops as soon as a data row appears or after 10 seconds; the sleep gives the request
		// time to finish and the idle delivers its result.
		while (adapter.getCount() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1 + 12, adapter.getCount());
		assertDescending(list, adapter);

		// Sorting by change keeps all 12 rows, and the suspended stock moves to the last row, 12.
		controller.get().findViewById(R.id.editChange).performClick();
		assertEquals(1 + 12, adapter.getCount());
		assertDescending(list, adapter);
		assertEquals("停牌", increase(list, adapter, 12));
		controller.pause().stop().destroy();
	}

	/**
	 * From an index page's rank "more" (type 1 and the index code): each list holds only the
	 * index's 7 members, and a tap on a row opens that stock.
	 */
	@Test
	public void indexRanksShowItsMembersAndOpenTheTappedStock() throws Exception {
		Class<? extends Activity>[] screens = new Class[] { ZfbListUI.class, DfbListUI.class, HslListUI.class };
		for (int i = 0; i < screens.length; i++) {
			// "type" 1 with an index code limits each ranking to that index's members.
			Intent intent = new Intent().putExtra("rankType", "" + i).putExtra("type", 1).putExtra("code", "399001.SZ");
			Activity ui = Robolectric.buildActivity(screens[i], intent).setup().get();
			ListView list = (ListView) ui.findViewById(R.id.xListView);
			ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			long end = System.currentTimeMillis() + 10000;
			while (adapter.getCount() < 2 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1 + 7, adapter.getCount());
			String code = ((TextView) adapter.getView(1, null, list).findViewById(R.id.stockCodeTV)).getText().toString();
			// ListView position 2 is inner adapter row 1, because the list's own header view takes
			// position 0.
			list.performItemClick(null, 2, 0);
			Intent stock = shadowOf(ui).getNextStartedActivity();
			assertEquals(ScrollStockUI.class.getName(), stock.getComponent().getClassName());
			assertEquals(code, stock.getStringExtra("code"));
		}
	}

	/** A first load that fails shows the retry view; the next timed refresh shows its rows in the list. */
	@Test
	public void ranksShowTheRowsOfARefreshAfterAFailedLoad() throws Exception {
		Class<? extends BaseRefreshActivity>[] screens = new Class[] { ZfbListUI.class, DfbListUI.class, HslListUI.class };
		for (int i = 0; i < screens.length; i++) {
			// Port 1 on the loopback address gets no answer, so the first load fails and the
			// screen swaps in a NoDataAdapter.
			AppConfig.serverUrl = "http://127.0.0.1:1";
			Intent intent = new Intent().putExtra("rankType", "" + i).putExtra("type", 1).putExtra("code", "399001.SZ");
			BaseRefreshActivity ui = Robolectric.buildActivity(screens[i], intent).setup().get();
			ListView list = (ListView) ui.findViewById(R.id.xListView);
			assertTrue(LooperWait.waitFor(() -> shown(list) instanceof NoDataAdapter));
			// The server URL is restored before the refresh, so only the first load fails.
			server.pointAppConfig();
			ui.onTimerRefresh();
			// The wait's result is not checked; the count assertion below fails if the rows never
			// came.
			LooperWait.waitFor(() -> shown(list).getCount() > 1);
			assertEquals(1 + 7, shown(list).getCount());
		}
	}

	private static ListAdapter shown(ListView list) {
		// The wrapped adapter is read again on each call because the screen replaces it after a
		// failure and after a reload.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String increase(ListView list, ListAdapter adapter, int row) {
		return ((TextView) adapter.getView(row, null, list).findViewById(R.id.increaseTV)).getText().toString();
	}

	private static void assertDescending(ListView list, ListAdapter adapter) {
		// Starting at Float.MAX_VALUE lets any first value pass; row 0, the header, is skipped.
		float previous = Float.MAX_VALUE;
		for (int i = 1; i < adapter.getCount(); i++) {
			String text = increase(list, adapter, i);
			// Suspended rows show text, not a number, so they are left out of the ordering check.
			if (!text.equals("停牌")) {
				float change = Float.parseFloat(text.replace("%", ""));
				assertTrue(change <= previous);
				previous = change;
			}
		}
	}
}
