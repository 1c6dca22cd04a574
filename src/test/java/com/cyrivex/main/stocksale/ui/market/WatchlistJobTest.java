/*
 * Drives MainUI's watchlist, its edit mode and SearchStockUI under Robolectric against a
 * StubServer started fresh for each test. setUp points the app config at that server, downloads
 * the stock list file and writes the first-user flag before any activity is built; tearDown
 * settles the looper, stops the server and empties the static AppState lists. Each test seeds the
 * watchlist through PreferenceStore's comma-separated "code:name" string and reads the same string
 * back to check every edit. Helpers send raw MotionEvents for pulls and handle drags, and read row
 * text from freshly built adapter views.
 */
package com.cyrivex.main.stocksale.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.util.FileUtils;
import com.velteren.common.util.PrefsHelper;
import com.cyrivex.main.stocksale.LooperWait;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.StockEntity;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;
import com.cyrivex.main.stocksale.ui.market.draglistview.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backendstub.StubServer;

/** The watchlist on MainUI's 行情 tab, editing it, and the stock search. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {
	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port; pointAppConfig runs here, before any screen
		// is built in a test, so those screens send their requests to this server.
		server = StubServer.start(0);
		server.pointAppConfig();
		context = RuntimeEnvironment.getApplication();
		// What Loading does on a start: download the stock list file that the app config names.
		assertNotNull(FileUtils.downloadFile(context, server.url() + "/app/stockList.json"));
		PrefsHelper.putTrackString(context, "GPJYfirstuser", "1");
	}

	@After
	public void tearDown() throws Exception {
		// Pending looper work is finished while the server still answers, so late replies don't
		// hit a stopped server.
		LooperWait.settle();
		server.stop();
		// These lists are static and survive between tests; without clearing them, openWatchlist's
		// wait for a non-empty stock list could pass on data from an earlier test.
		AppState.stockBeanList.clear();
		AppState.stockInfoList.clear();
		AppState.stockEntityList.clear();
	}

	/**
	 * Fails the test if the condition is still false after 5000 ms instead of letting it go on
	 * with unloaded data.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		assertTrue(LooperWait.waitFor(done, 5000));
	}

	/** MainUI opened on the 选股 tab once its stock list is read, then the 行情 tab (自选 page). */
	private OptionallistFragment openWatchlist(MainUI main) throws Exception {
		// The tab is switched only after the stock list is read; the grid is the footer's second
		// child, and item 1 is the second tab.
		waitFor(() -> AppState.stockBeanList.size() > 0);
		GridView tabs = (GridView) ((ViewGroup) main.findViewById(R.id.footerControl)).getChildAt(1);
		tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
		// Idling runs the pending fragment transaction, so findFragmentById then returns the
		// MarketFragment.
		shadowOf(Looper.getMainLooper()).idle();
		return ((MarketFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainLayout)).mOptionallistFragment;
	}

	private static String text(ListView list, int position, int id) {
		// A new row view is built with no convertView, so the text can be read whether or not the
		// list has laid out that row.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The names the list shows, top to bottom, after its pull header. */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Position 0 is the pull header and the last position is also skipped, so four stocks give
		// a count of 6 and positions 1 to 4 are read.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			names.append(i > 1 ? "," : "").append(text(list, i, R.id.stockNameTV));
		return names.toString();
	}

	private static void pull(ListView list) {
		// A press at y 100 dragged down to y 400, a 300-pixel pull, then released.
		touch(list, MotionEvent.ACTION_DOWN, 10, 100);
		touch(list, MotionEvent.ACTION_MOVE, 10, 250);
		touch(list, MotionEvent.ACTION_MOVE, 10, 400);
		touch(list, MotionEvent.ACTION_UP, 10, 400);
	}

	private static String opened(android.app.Activity from) {
		// Reading the next started activity consumes it, so successive calls see successive
		// launches; null means nothing was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void touch(View v, int action, int x, int y) {
		// Down time and event time are the same instant, and metaState 0 means no modifier keys.
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Drags the first edit row by its handle onto the third row. */
	private static void dragFirstRowOntoThird(DragSortListView drag) {
		View row = drag.getChildAt(0);
		View handle = row.findViewById(R.id.find);
		// x is the middle of the handle; h is one row's height, used to aim at row centres.
		int x = handle.getLeft() + handle.getWidth() / 2, h = row.getHeight();
		touch(drag, MotionEvent.ACTION_DOWN, x, h / 2);
		// The first move goes one pixel past the touch slop so the controller treats the gesture
		// as a drag rather than a tap.
		touch(drag, MotionEvent.ACTION_MOVE, x, h / 2 + ViewConfiguration.get(drag.getContext()).getScaledTouchSlop() + 1);
		// 2 * h + h / 2 is the centre of the third row; with h = 50 that is y 125.
		touch(drag, MotionEvent.ACTION_MOVE, x, 2 * h + h / 2);
		touch(drag, MotionEvent.ACTION_UP, x, 2 * h + h / 2);
	}

	@Test
	public void watchlistShowsQuotesSortsRefreshesAndOpensRows() throws Exception {
		// Three saved entries; the last has a .WI code, which opens BkBdUI below rather than a
		// stock page.
		PreferenceStore.putCode(context, "600000.SH:浦发银行,000002.SZ:万科A,CI005475.WI:银行");
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		final OptionallistFragment watch = openWatchlist(main);
		ListView list = (ListView) watch.getView().findViewById(R.id.mListView);
		// A price other than "0.00" on the third bean shows that quotes have arrived, not only the
		// saved names.
		waitFor(() -> watch.stockBeans.size() == 3 && !"0.00".equals(watch.stockBeans.get(2).getZxj()));
		// Row 0 is the pull header; the newest entry comes first.
		assertEquals("银行", text(list, 1, R.id.stockNameTV));
		// The list shows the saved string reversed, so row 2 is the middle saved entry, the one
		// whose quote reports it suspended.
		assertEquals("停牌", text(list, 2, R.id.increaseTV));
		assertEquals("浦发银行", text(list, 3, R.id.stockNameTV));

		// By price, falling, the suspended 万科A last; then by change.
		watch.getView().findViewById(R.id.price).performClick();
		assertEquals("银行", text(list, 1, R.id.stockNameTV));
		assertEquals("万科A", text(list, 3, R.id.stockNameTV));
		watch.getView().findViewById(R.id.change).performClick();
		// After sorting by change, beans 0 and 1 are compared by their change values.
		float first = Float.parseFloat(watch.stockBeans.get(0).getZdf());
		assertTrue(first >= Float.parseFloat(watch.stockBeans.get(1).getZdf()));
		assertEquals("万科A", text(list, 3, R.id.stockNameTV));

		// A stock added elsewhere shows up on a pull.
		PreferenceStore.putCode(context, PreferenceStore.getCode(context) + ",600519.SH:贵州茅台");
		touch(list, MotionEvent.ACTION_DOWN, 10, 100);
		touch(list, MotionEvent.ACTION_MOVE, 10, 250);
		touch(list, MotionEvent.ACTION_MOVE, 10, 400);
		touch(list, MotionEvent.ACTION_UP, 10, 400);
		waitFor(() -> watch.stockBeans.size() == 4);

		// The bean is found through a StockEntity carrying only its code, and 1 is added to skip
		// the pull header.
		list.performItemClick(null, 1 + watch.stockBeans.indexOf(stock("600519.SH")), 0);
		// ScrollStockUI pages through the watchlist's stocks from the tapped one.
		Intent page = shadowOf(main).getNextStartedActivity();
		// ScrollStockUI gets the watchlist's key and the stock's index in
		// AppState.stockEntityList, the list it pages through.
		assertEquals(AppState.zxCode, page.getStringExtra("bdType"));
		assertEquals("600519.SH", AppState.stockEntityList.get(page.getIntExtra("position", -1)).getCode());
		list.performItemClick(null, 1 + watch.stockBeans.indexOf(stock("CI005475.WI")), 0);
		assertEquals(BkBdUI.class.getName(), opened(main));
	}

	private static StockEntity stock(String code) {
		StockEntity e = new StockEntity();
		e.setCode(code);
		return e;
	}

	/**
	 * MainUI opened straight on 行情 (its "index" extra): the 选股 tab never read the stock list, so
	 * the row types come from the list that the search screen read.
	 */
	@Test
	public void emptyWatchlistOffersSearchAndAStockAddedThereOpens() throws Exception {
		// Extra "index" 1 starts MainUI on the 行情 tab, so the stock list is never read by the 选股
		// tab.
		ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class,
				new Intent(context, MainUI.class).putExtra("index", 1)).setup();
		MainUI main = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		final OptionallistFragment watch = ((MarketFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.mainLayout)).mOptionallistFragment;
		// With nothing saved, the add-stock view is shown.
		assertEquals(View.VISIBLE, watch.getView().findViewById(R.id.addstock).getVisibility());
		watch.getView().findViewById(R.id.addstocktv).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// MainUI is paused while the search screen runs and resumed after it is destroyed, as when
		// one activity covers another, so the watchlist reloads the saved codes on resume.
		controller.pause();
		ActivityController<SearchStockUI> search = Robolectric.buildActivity(SearchStockUI.class, next).setup();
		((EditText) search.get().findViewById(R.id.edit_search)).setText("600036");
		ListView results = (ListView) search.get().findViewById(R.id.search_list);
		results.getAdapter().getView(0, null, results).findViewById(R.id.search).performClick();
		search.get().findViewById(R.id.search_submit).performClick();
		search.pause().stop().destroy();
		controller.resume();

		ListView list = (ListView) watch.getView().findViewById(R.id.mListView);
		// Exactly one bean whose price is no longer "0.00" means the stock added in search was
		// loaded with its quote.
		waitFor(() -> watch.stockBeans.size() == 1 && !"0.00".equals(watch.stockBeans.get(0).getZxj()));
		list.performItemClick(null, 1, 0);
		assertEquals(ScrollStockUI.class.getName(), opened(main));
	}

	@Test
	public void editingReordersMovesToTopAndDeletesSelected() throws Exception {
		// Four saved entries, shown in reverse order.
		PreferenceStore.putCode(context, "600000.SH:浦发银行,600036.SH:招商银行,600519.SH:贵州茅台,601318.SH:中国平安");
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		final OptionallistFragment watch = openWatchlist(main);
		waitFor(() -> watch.stockBeans.size() == 4 && !"0.00".equals(watch.stockBeans.get(0).getZxj()));
		watch.getView().findViewById(R.id.edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MarketFragment market = (MarketFragment) watch.getParentFragment();
		DragSortListView drag = watch.mDragListView;

		// Shown 平安 茅台 招商 浦发: 平安 dragged by its handle onto the third row.
		dragFirstRowOntoThird(drag);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("600000.SH:浦发银行,601318.SH:中国平安,600036.SH:招商银行,600519.SH:贵州茅台", PreferenceStore.getCode(context));

		// 置顶 on the last row, 浦发.
		drag.getChildAt(3).findViewById(R.id.down).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("601318.SH:中国平安,600036.SH:招商银行,600519.SH:贵州茅台,600000.SH:浦发银行", PreferenceStore.getCode(context));

		// Two selected and deleted after the confirmation.
		drag.getChildAt(0).findViewById(R.id.cb).performClick();
		drag.getChildAt(1).findViewById(R.id.cb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除(2)", market.mDelete.getText().toString());
		market.mDelete.performClick();
		// diaBtnRight confirms the delete dialog; the deletion happens only after that click.
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("601318.SH:中国平安,600036.SH:招商银行", PreferenceStore.getCode(context));
		assertEquals(2, drag.getAdapter().getCount());

		// All selected and deleted: the page offers adding stocks.
		market.mAllselect.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		market.mDelete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", PreferenceStore.getCode(context));
		assertEquals(View.VISIBLE, watch.getView().findViewById(R.id.addstock).getVisibility());
	}

	@Test
	public void headerCyclesBackToTheSavedOrderAfterARefreshAndAfterEditing() throws Exception {
		// Four saved entries, shown newest first.
		PreferenceStore.putCode(context, "600000.SH:浦发银行,600036.SH:招商银行,600519.SH:贵州茅台,601318.SH:中国平安");
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		final OptionallistFragment watch = openWatchlist(main);
		ListView list = (ListView) watch.getView().findViewById(R.id.mListView);
		waitFor(() -> watch.stockBeans.size() == 4 && !"0.00".equals(watch.stockBeans.get(0).getZxj()));
		assertEquals("中国平安,贵州茅台,招商银行,浦发银行", names(list));

		// Sorted by change when a pull is answered; two more taps on the header give the saved order.
		View change = watch.getView().findViewById(R.id.change);
		// One tap on the change header sorts the rows away from the saved order.
		change.performClick();
		assertNotEquals("中国平安,贵州茅台,招商银行,浦发银行", names(list));
		// A pull replaces the beans, so a new object at index 0 means the refresh was answered.
		final StockEntity shown = watch.stockBeans.get(0);
		pull(list);
		waitFor(() -> watch.stockBeans.get(0) != shown);
		// The sort chosen before the refresh is kept through it, so two more taps complete the
		// cycle back to the saved order.
		change.performClick();
		change.performClick();
		assertEquals("中国平安,贵州茅台,招商银行,浦发银行", names(list));

		// 平安 dragged onto the third row, 茅台 deleted; after editing the price header cycles back
		// to the order saved.
		watch.getView().findViewById(R.id.edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MarketFragment market = (MarketFragment) watch.getParentFragment();
		DragSortListView drag = watch.mDragListView;
		// After the drag the shown order is the second, third, first and fourth saved entries, so
		// child 0 is the second saved entry, the one deleted.
		dragFirstRowOntoThird(drag);
		shadowOf(Looper.getMainLooper()).idle();
		drag.getChildAt(0).findViewById(R.id.cb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		market.mDelete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight).performClick();
		// The popup's finish button leaves edit mode so the normal list and its headers are used
		// again.
		market.mPopupWindow.getContentView().findViewById(R.id.finish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("600000.SH:浦发银行,601318.SH:中国平安,600036.SH:招商银行", PreferenceStore.getCode(context));
		View price = watch.getView().findViewById(R.id.price);
		// Three taps on the price header cycle back to the unsorted order, which is the new saved
		// string reversed.
		price.performClick();
		price.performClick();
		price.performClick();
		assertEquals("招商银行,中国平安,浦发银行", names(list));
	}

	@Test
	public void searchMatchesCodeNamePinyinTogglesWatchlistAndKeepsHistory() throws Exception {
		// Built with no extras and no search history yet, so the footer reports that the history
		// is empty.
		SearchStockUI search = Robolectric.buildActivity(SearchStockUI.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.edit_search);
		ListView list = (ListView) search.findViewById(R.id.search_list);
		TextView footer = (TextView) search.findViewById(R.id.search_tv);
		assertEquals("暂无历史搜索记录", footer.getText().toString());
		box.setText("600036");
		assertEquals("招商银行", text(list, 0, R.id.search_stock_name));
		// A match by code and by name must appear only once.
		box.setText("300"); // 沪深300 matches by code and by name, and is listed once
		int hs300 = 0;
		// The last adapter row is not a result, so it is left out; counts below are written as
		// matches + 1 for the same reason.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
			hs300 += "沪深300".equals(text(list, i, R.id.search_stock_name)) ? 1 : 0;
		assertEquals(1, hs300);
		// Letters are matched against the stock names' pinyin initials.
		box.setText("pfyh");
		assertEquals("浦发银行", text(list, 0, R.id.search_stock_name));
		box.setText("万科");
		assertEquals(1 + 1, list.getAdapter().getCount());
		View found = list.getAdapter().getView(0, null, list);
		// The search row's add button toggles membership: the first click saves the stock, the
		// second removes it again.
		found.findViewById(R.id.search).performClick();
		assertEquals("000002.SZ:万科A", PreferenceStore.getCode(context));
		found.findViewById(R.id.search).performClick();
		assertEquals("", PreferenceStore.getCode(context));
		found.findViewById(R.id.item_layout).performClick();
		Intent stock = shadowOf(search).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), stock.getComponent().getClassName());
		// Opening from search uses the no-scroll stock key, so ScrollStockUI shows only that
		// stock.
		assertEquals(AppState.noScrollGgKey, stock.getStringExtra("bdType"));

		// Sorted by code: 平安银行 000001, the sector, 浦发, 招商.
		box.setText("银行");
		// Four matches sorted by code; position 1 is the sector, which opens BkBdUI.
		assertEquals(4 + 1, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
		assertEquals(BkBdUI.class.getName(), opened(search));
		box.setText("szzs");
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
		Intent index = shadowOf(search).getNextStartedActivity();
		// An index opens with the no-scroll index key.
		assertEquals(AppState.noScrollZsKey, index.getStringExtra("bdType"));

		box.setText("");
		// An empty box lists the search history: the three items opened above.
		assertEquals(3 + 1, list.getAdapter().getCount());
		assertEquals("清除历史搜索记录", footer.getText().toString());
		footer.performClick();
		// Clearing the history asks for confirmation and also empties the saved search codes.
		ShadowDialog.getLatestDialog().findViewById(R.id.diaBtnRight).performClick();
		assertEquals(0 + 1, list.getAdapter().getCount());
		assertEquals("", PreferenceStore.getSearchCode(context));
	}
}
