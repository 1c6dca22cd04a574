/*
 * Robolectric tests open ScrollStockUI as the app does, with a bdType key from AppState that
 * selects the stock layout, the index layout or the list to page through, then compare its views
 * with the StubServer's own answers fetched over HTTP by answer, hq and bean. Expected values
 * therefore come from the server rather than from literals in the test. AppState's static
 * appConfig and lists are filled by some tests and cleared in tearDown, since they outlive each
 * activity. idle and waitFor pump the main looper in real time while background loads answer, and
 * chart tests feed LandKlinesUI synthetic touches to page back through older bars.
 */
package com.cyrivex.main.stocksale.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velteren.common.config.AppConfig;
import com.velteren.common.util.url.UrlBuilder;
import com.sydedor.chart.entity.ChartFlags;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.basebean.Mins5DayBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZsKlineBean;
import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.ChartDataMapper;
import com.sydedor.widget.xlistview.XListView;
import com.cyrivex.main.stocksale.LooperWait;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.AppConfigBean;
import com.cyrivex.main.stocksale.bean.IndexRankListBean;
import com.cyrivex.main.stocksale.bean.StockEntity;
import com.cyrivex.main.stocksale.bean.ZfbEntity;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import backendstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ScrollStockUITest {
	/**
	 * A new server for every test, started in setUp with AppConfig pointed at it.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
	}

	@After
	public void tearDown() throws Exception {
		// These statics are set by individual tests (appConfig by the trade-button check, the two
		// lists by the swipe tests) and would otherwise leak into the next test.
		AppState.appConfig = null;
		AppState.zfbList.clear();
		AppState.stockEntityList.clear();
		// Queued looper work runs before the server stops, so it does not hit a closed connection.
		LooperWait.settle();
		server.stop();
	}

	/** The stock page opened as SearchStockUI opens it shows the quote the server gives. */
	@Test
	public void stockPageShowsItsQuote() throws Exception {
		ScrollStockUI ui = open(AppState.noScrollGgKey, 0, "600000.SH", "浦发银行");
		TextView price = (TextView) ui.findViewById(R.id.fake_zxj);
		// hq returns the answer's data object; freshData holds the quote fields the page's header
		// shows.
		JSONObject fresh = hq("queryGgMinute", "600000.SH").getJSONObject("freshData");
		assertEquals(fresh.getString("zxj"), price.getText().toString());
		// The page prefixes a positive change with "+", which is stripped before comparing with
		// the server's figure.
		assertEquals(fresh.getString("zd"), ((TextView) ui.findViewById(R.id.fake_zd)).getText().toString().replace("+", ""));
		assertEquals("浦发银行", ((TextView) ui.findViewById(R.id.stock_name)).getText().toString());
		// the minute answer also fills the order book (sell 5 in the first row)
		assertEquals(hq("queryGgMinute", "600000.SH").getJSONObject("wdData").getString("sell5"),
				((TextView) ui.findViewById(R.id.rightLayout).findViewById(R.id.money)).getText().toString());

		ui.findViewById(R.id.single_popup).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// The popup's two grids hold 16 and 8 cells.
		assertEquals(16, ((GridView) popup.findViewById(R.id.gridview1)).getCount());
		assertEquals(8, ((GridView) popup.findViewById(R.id.gridview2)).getCount());
		popup.dismiss();

		ViewGroup sectors = (ViewGroup) ui.findViewById(R.id.redian_layout);
		((ViewGroup) sectors.getChildAt(0)).getChildAt(0).performClick();
		Intent bk = shadowOf(ui).getNextStartedActivity();
		assertEquals(BkBdUI.class.getName(), bk.getComponent().getClassName());
		assertEquals("银行", bk.getStringExtra("hyName"));

		ui.findViewById(R.id.stockbtn).performClick();
		assertEquals("600000.SH:浦发银行", PreferenceStore.getCode(ui));
		// A second tap on the watchlist button removes the stock, leaving the stored code empty.
		ui.findViewById(R.id.stockbtn).performClick();
		assertEquals("", PreferenceStore.getCode(ui));

		// The trade URL is read from the static appConfig, so a config naming the server's trade
		// page is set before the tap.
		AppState.appConfig = JSON.parseObject("{config:{hx:{tradeStock:'" + server.url() + "/page/trade'}}}", AppConfigBean.class);
		ui.findViewById(R.id.stock_hxjy).performClick();
		Intent trade = shadowOf(ui).getNextStartedActivity();
		assertEquals(WebviewUI.class.getName(), trade.getComponent().getClassName());
		// Only the prefix is checked, so anything the page appends after the configured URL is not
		// fixed by this test.
		assertTrue(trade.getStringExtra("url").startsWith(server.url() + "/page/trade"));
	}

	/** Opened from the rise list, the page swipes to the next stock of that list, and a pull refreshes it. */
	@Test
	public void stockPageSwipesThroughItsList() throws Exception {
		// zfbList is the list zfCode pages through; with two entries the pager has a second page
		// to swipe to.
		for (String c : new String[] { "600519.SH:贵州茅台", "000858.SZ:五粮液" }) {
			ZfbEntity z = new ZfbEntity();
			z.setCode(c.split(":")[0]);
			z.setName(c.split(":")[1]);
			AppState.zfbList.add(z);
		}
		ScrollStockUI ui = open(AppState.zfCode, 0, "600519.SH", "贵州茅台");
		ViewPager pager = (ViewPager) ui.findViewById(R.id.scroll_singlestock_viewpager);
		// false skips the smooth scroll so the page switches at once.
		pager.setCurrentItem(1, false);
		final View next = pager.getChildAt(1);
		// "--" is what the price shows before its quote arrives.
		waitFor(() -> !"--".equals(((TextView) next.findViewById(R.id.fake_zxj)).getText().toString()));
		assertEquals("五粮液", ((TextView) next.findViewById(R.id.stock_name)).getText().toString());
		assertEquals(hq("queryGgMinute", "000858.SZ").getJSONObject("freshData").getString("zxj"),
				((TextView) next.findViewById(R.id.fake_zxj)).getText().toString());

		// The fragment list is indexed by page, so get(1) is the page just swiped to.
		SingleStockFragment page = (SingleStockFragment) ui.getSupportFragmentManager().getFragments().get(1);
		page.onRefresh(null);
		// idleFor advances the looper clock so delayed posts from the refresh run; idle then gives
		// the load real time to answer.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		idle(500);
		assertEquals(View.VISIBLE, next.findViewById(R.id.single_scrollview).getVisibility());
	}

	/** Opened from the watchlist, a stock the stock list does not know yet pages as the tapped row's type and loads. */
	@Test
	public void watchlistPageOfUnknownTypeLoads() throws Exception {
		// The second row's dataType is -1, so its page has to use the type carried with the tapped
		// row to load.
		String[][] rows = { { "600519.SH", "贵州茅台", "1" }, { "000858.SZ", "五粮液", "-1" } };
		for (String[] r : rows) {
			StockEntity s = new StockEntity();
			s.setCode(r[0]);
			s.setName(r[1]);
			s.setDataType(Integer.parseInt(r[2]));
			AppState.stockEntityList.add(s);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollStockUI.class);
		intent.putExtra("position", 0);
		intent.putExtra("bdType", AppState.zxCode);
		intent.putExtra("code", "600519.SH");
		intent.putExtra("stockName", "贵州茅台");
		intent.putExtra("dataType", 1);
		final ScrollStockUI ui = Robolectric.buildActivity(ScrollStockUI.class, intent).setup().get();
		waitFor(() -> !"--".equals(((TextView) ui.findViewById(R.id.fake_zxj)).getText().toString()));
		ViewPager pager = (ViewPager) ui.findViewById(R.id.scroll_singlestock_viewpager);
		pager.setCurrentItem(1, false);
		final View next = pager.getChildAt(1);
		waitFor(() -> !"--".equals(((TextView) next.findViewById(R.id.fake_zxj)).getText().toString()));
		assertEquals(hq("queryGgMinute", "000858.SZ").getJSONObject("freshData").getString("zxj"),
				((TextView) next.findViewById(R.id.fake_zxj)).getText().toString());
	}

	/** The index page: grid, rise / fall / turnover constituents with their "more", watchlist. */
	@Test
	public void indexPageShowsGridAndRanks() throws Exception {
		ScrollStockUI ui = open(AppState.noScrollZsKey, 0, "000001.SH", "上证指数");
		assertEquals(hq("queryZsMinute", "000001.SH").getJSONObject("freshData").getString("zxj"),
				((TextView) ui.findViewById(R.id.fake_zxj)).getText().toString());
		// The index grid shows 12 cells.
		assertEquals(12, ((GridView) ui.findViewById(R.id.index_gridview)).getCount());

		GridView tabs = tabs(ui, R.id.index_tablayout_detail);
		Class<?>[] lists = { ZfbListUI.class, DfbListUI.class, HslListUI.class };
		// Tab t asks the server with rankType t, so the expected first row is fetched with the
		// same code, rankType, offset 0 and limit 10.
		for (int t = 0; t < 3; t++) {
			clickTab(tabs, t);
			final ViewGroup shown = shownTab(ui, R.id.index_tablayout_detail);
			waitFor(() -> ((ListView) shown.findViewById(R.id.index_rank_list)).getCount() > 0);
			IndexRankListBean.RankBean first = (IndexRankListBean.RankBean) ((ListView) shown.findViewById(R.id.index_rank_list)).getAdapter().getItem(0);
			JSONObject expected = answer("queryZsBdList", "code", "000001.SH", "rankType", t, "offset", 0, "limit", 10).getJSONArray("data").getJSONObject(0);
			assertEquals(expected.getString("code"), first.code);
			shown.findViewById(R.id.index_rank_findmore).performClick();
			Intent more = shadowOf(ui).getNextStartedActivity();
			assertEquals(lists[t].getName(), more.getComponent().getClassName());
			// The extra is a string, so 0, 1 and 2 are compared as "0", "1" and "2".
			assertEquals("" + t, more.getStringExtra("rankType"));
		}

		ui.findViewById(R.id.index_stockbtn).performClick();
		assertEquals("000001.SH:上证指数", PreferenceStore.getCode(ui));
	}

	/** Detail tabs: capital pie, profile, finance, shareholders with the fund rows. */
	@Test
	public void detailTabsShowTheirData() throws Exception {
		ScrollStockUI ui = open(AppState.noScrollGgKey, 0, "600000.SH", "浦发银行");
		// With capital-flow data, the pie container is shown; the suspended-stock test expects the
		// opposite pair.
		assertEquals(View.VISIBLE, ui.findViewById(R.id.captical_data).getVisibility());
		GridView tabs = tabs(ui, R.id.tablayout_detail);
		clickTab(tabs, 1);
		JSONObject jk = hq("queryJk", "600000.SH");
		assertEquals(jk.getString("gsmz"), text(shownTab(ui, R.id.tablayout_detail), R.id.company_comtent));
		clickTab(tabs, 2);
		// The finance block's first child is a group whose child 1 holds the first row of values.
		ViewGroup firstGroup = (ViewGroup) ((ViewGroup) shownTab(ui, R.id.tablayout_detail).findViewById(R.id.finace_data)).getChildAt(0);
		// data[0][1] is that row as an array: element 0 goes to the left cell and element 1 to the
		// right.
		JSONArray firstRow = answer("queryCw", "code", "600000.SH").getJSONArray("data").getJSONArray(0).getJSONArray(1);
		assertEquals(firstRow.getString(0), text(firstGroup.getChildAt(1), R.id.finance_left));
		assertEquals(firstRow.getString(1), text(firstGroup.getChildAt(1), R.id.finance_right));
		clickTab(tabs, 3);
		// Child 1 of the shareholder block is the row for the first fund in jjcg.
		ViewGroup funds = (ViewGroup) shownTab(ui, R.id.tablayout_detail).findViewById(R.id.stock3);
		JSONObject fund = hq("queryGd", "600000.SH").getJSONArray("jjcg").getJSONObject(0);
		assertEquals(fund.getString("name"), ((TextView) funds.getChildAt(1).findViewById(R.id.stock_tv)).getText().toString());
		assertEquals(fund.getString("holderPercent"), ((TextView) funds.getChildAt(1).findViewById(R.id.percent_tv)).getText().toString());
	}

	/** A suspended stock has no capital flow: its tab says so instead of drawing an empty pie. */
	@Test
	public void suspendedStockHasNoCapitalPie() throws Exception {
		ScrollStockUI ui = open(AppState.noScrollGgKey, 0, "000002.SZ", "万科A");
		assertEquals(View.GONE, ui.findViewById(R.id.captical_data).getVisibility());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.captical_nodata).getVisibility());
	}

	/** Five news on the page; a row opens WebviewUI; "更多" opens FindMoreUI, which pages by ten. */
	@Test
	public void newsRowsAndFindMore() throws Exception {
		ScrollStockUI ui = open(AppState.noScrollGgKey, 0, "600000.SH", "浦发银行");
		GridView tabs = tabs(ui, R.id.tablayout_consult);
		clickTab(tabs, 0);
		final ListView news = (ListView) shownTab(ui, R.id.tablayout_consult).findViewById(R.id.news_list);
		waitFor(() -> news.getCount() > 0);
		assertEquals(5, news.getCount());
		// Clicking the row view the adapter makes runs the row's own listener, which opens the
		// article.
		news.getAdapter().getView(0, null, news).performClick();
		Intent row = shadowOf(ui).getNextStartedActivity();
		assertEquals(WebviewUI.class.getName(), row.getComponent().getClassName());
		assertEquals("news", row.getStringExtra("webviewtype"));

		shownTab(ui, R.id.tablayout_consult).findViewById(R.id.single_news_findmore).performClick();
		Intent more = shadowOf(ui).getNextStartedActivity();
		// type 1 is the extra the page's "更多" passes to FindMoreUI.
		assertEquals(1, more.getIntExtra("type", 0));
		FindMoreUI list = Robolectric.buildActivity(FindMoreUI.class, more).setup().get();
		final XListView rows = (XListView) list.findViewById(R.id.xListView);
		waitFor(() -> rows.getAdapter().getCount() > 2);
		// The XListView adds a header and a footer row, hence the minus two.
		assertEquals(20, rows.getAdapter().getCount() - 2); // header and footer rows
		list.onLoadMore();
		waitFor(() -> rows.getAdapter().getCount() - 2 > 20);
		// onLoadMore appends the next page: 20 + 5 = 25 rows.
		assertEquals(25, rows.getAdapter().getCount() - 2);
	}

	/** A tap on the chart opens it full screen; K-line periods, sub-charts, adjustments and older bars. */
	@Test
	public void landscapeChart() throws Exception {
		ScrollStockUI page = open(AppState.noScrollGgKey, 0, "600000.SH", "浦发银行");
		// The month period is selected first, so the landscape screen opens on it: index 3 in the
		// order minute, five-day, day, month, year.
		page.findViewById(R.id.klineBtn_month).performClick();
		((View) page.findViewById(R.id.radioGroup).getParent()).performClick();
		Intent tap = shadowOf(page).getNextStartedActivity();
		assertEquals(3, tap.getIntExtra("currentPosition", 0));

		final LandKlinesUI ui = Robolectric.buildActivity(LandKlinesUI.class, tap).setup().get();
		// offset counts the bars loaded so far, so after the first load it equals the number of
		// months the server returns with limit 1000.
		waitFor(() -> ui.klinesFragment.offset > 0);
		int months = answer("queryGgKline", "code", "600000.SH", "type", 3, "fqType", 1, "offset", 0, "limit", 1000)
				.getJSONObject("data").getJSONArray("tradeData").size();
		assertEquals(months, ui.klinesFragment.offset);
		assertEquals("浦发银行", ((TextView) ui.findViewById(R.id.stockName)).getText().toString());

		ui.findViewById(R.id.macd).performClick();
		waitFor(() -> ChartFlags.showGrid);
		ui.findViewById(R.id.kdj).performClick();
		waitFor(() -> ChartFlags.showVolume);
		// Switching to fqType 2 reloads the history from the start, so offset returns to the full
		// month count.
		ui.findViewById(R.id.houfuquan).performClick();
		assertEquals(2, ui.klinesFragment.fqType);
		waitFor(() -> ui.klinesFragment.offset == months);

		// day bars a hundred at a time: dragging the chart to its first bar loads the hundred before
		ui.klinesFragment.limit = 100;
		ui.findViewById(R.id.klineBtn_day).performClick();
		waitFor(() -> ui.klinesFragment.offset == 100);
		View chart = ui.findViewById(R.id.minsView);
		// Robolectric does not draw views itself, so the chart is drawn into a bitmap of its own
		// size to run its draw path.
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		// At most 20 drags; the loop ends as soon as the older page raises offset, and 200 means
		// exactly one more page of 100.
		for (int i = 0; i < 20 && ui.klinesFragment.offset == 100; i++) {
			dragTowardOlderBars(chart, canvas);
		}
		assertEquals(200, ui.klinesFragment.offset);
	}

	/** With every bar loaded, a drag to the first bar and a return to the page still leave the periods switchable. */
	@Test
	public void landscapeChartSwitchesPeriodOnceItsHistoryIsAllLoaded() throws Exception {
		ScrollStockUI page = open(AppState.noScrollGgKey, 0, "600000.SH", "浦发银行");
		page.findViewById(R.id.klineBtn_month).performClick();
		((View) page.findViewById(R.id.radioGroup).getParent()).performClick();
		ActivityController<LandKlinesUI> screen = Robolectric.buildActivity(LandKlinesUI.class, shadowOf(page).getNextStartedActivity()).setup();
		final LandKlinesUI ui = screen.get();
		int months = answer("queryGgKline", "code", "600000.SH", "type", 3, "fqType", 1, "offset", 0, "limit", 1000)
				.getJSONObject("data").getJSONArray("tradeData").size();
		// The limit of 1000 holds every month, so the first load is already the whole history.
		waitFor(() -> ui.klinesFragment.offset == months);

		// the server has no month older than these, so the page asked for at the first bar is empty
		View chart = ui.findViewById(R.id.minsView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		// preOffset equal to months means the chart asked for the page after all loaded bars,
		// which comes back empty.
		for (int i = 0; i < 20 && ui.klinesFragment.preOffset != months; i++) {
			dragTowardOlderBars(chart, canvas);
		}
		assertEquals(months, ui.klinesFragment.preOffset);
		// Pausing and resuming after that empty page is the case checked: the day button below
		// must still load its first 100 bars.
		screen.pause().resume();
		idle(300);

		ui.klinesFragment.limit = 100;
		ui.findViewById(R.id.klineBtn_day).performClick();
		waitFor(() -> ui.klinesFragment.offset == 100);
	}

	/**
	 * Every period of the stock page's chart, and the index page's minute chart, draws in a view with
	 * a height; the charts read five whole days at the five-day density, and volumes in the 手 they
	 * label them with, as the quote's 成交量.
	 */
	@Test
	public void chartPeriodsShowAndAgreeWithTheQuote() throws Exception {
		ScrollStockUI ui = open(AppState.noScrollGgKey, 0, "600000.SH", "浦发银行");
		// Each period is checked after a short idle for its height, so a chart left with zero
		// height fails.
		for (int id : new int[] { R.id.minsBtn, R.id.mins5Btn, R.id.klineBtn_day, R.id.klineBtn_month, R.id.klineBtn_year }) {
			ui.findViewById(id).performClick();
			idle(200);
			assertTrue("chart height", ui.findViewById(R.id.minsView).getHeight() > 100);
		}
		assertNotEquals("the price line on the plot's fill", ChartColors.colorGridDark, ChartColors.colorPanel);

		// Each of the five days must be whole: pointsPerDay points and a last point at 1500.
		MinuteChartData five = ChartDataMapper.toMins5DayChartData(bean(Mins5DayBean.class, "queryGgDay", "code", "600000.SH"));
		for (ArrayList<TrendEntity> day : five.dayLists) {
			assertEquals(five.pointsPerDay, day.size());
			assertEquals("1500", day.get(five.pointsPerDay - 1).time);
		}

		// The quote's volume is in 万手, so it is scaled to 手: "12.5万手" gives 12.5 × 1e4 = 125000.
		float day = Float.parseFloat(hq("queryGgMinute", "600000.SH").getJSONObject("freshData").getString("cjl").replace("万手", "")) * 1e4f, minutes = 0;
		for (TrendEntity m : ChartDataMapper.toMinsChartData(1, bean(MinsDataBean.class, "queryGgMinute", "code", "600000.SH")).points)
			minutes += m.volume;
		// Summed minute volumes must match the day's volume to within a thousandth of it.
		assertEquals(day, minutes, day / 1000);
		// The single day bar (type 2, limit 1) must carry the same volume.
		assertEquals(day, ChartDataMapper.toKlineChartData(bean(ZsKlineBean.class, "queryGgKline", "code", "600000.SH", "type", 2, "fqType", 1, "offset", 0, "limit", 1)).klineEntities.get(0).volume, day / 1000);

		ScrollStockUI index = open(AppState.noScrollZsKey, 0, "000001.SH", "上证指数");
		assertTrue("index chart height", index.findViewById(R.id.minsView).getHeight() > 100);
	}

	/**
	 * Builds the intent with the extras the app passes, then waits until the price leaves "--" and
	 * idles 500 ms more for the slower sections.
	 */
	private static ScrollStockUI open(String bdType, int position, String code, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollStockUI.class);
		intent.putExtra("position", position);
		intent.putExtra("bdType", bdType);
		intent.putExtra("code", code);
		intent.putExtra("stockName", name);
		final ScrollStockUI ui = Robolectric.buildActivity(ScrollStockUI.class, intent).setup().get();
		waitFor(() -> !"--".equals(((TextView) ui.findViewById(R.id.fake_zxj)).getText().toString()));
		idle(500);
		return ui;
	}

	/** Drags the chart 200 px to the right, toward older bars, and lets the load it asks for answer. */
	private static void dragTowardOlderBars(View chart, Canvas canvas) throws Exception {
		// All events share one time; the drag moves from x 5 to x 206 at y 50 and draws the chart
		// before the release.
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 50, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 6, 50, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 206, 50, 0));
		chart.draw(canvas);
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 206, 50, 0));
		// 300 ms for the load a drag to the first bar starts.
		idle(300);
	}

	private static GridView tabs(ScrollStockUI ui, int container) {
		// The tab strip's first child is the GridView of tabs.
		return (GridView) ((ViewGroup) ui.findViewById(container).findViewById(R.id.tab_tabControl)).getChildAt(0);
	}

	private static void clickTab(GridView tabs, int position) throws Exception {
		// Uses the grid's attached child, so the grid must already be laid out with that many
		// children.
		tabs.performItemClick(tabs.getChildAt(position), position, position);
		idle(200);
	}

	/** The visible page of a tab container. */
	private static ViewGroup shownTab(ScrollStockUI ui, int container) {
		// Returns the first visible child; the AssertionError covers a container with none shown.
		ViewGroup frag = (ViewGroup) ui.findViewById(container).findViewById(R.id.tab_frag);
		for (int i = 0; i < frag.getChildCount(); i++)
			if (frag.getChildAt(i).getVisibility() == View.VISIBLE)
				return (ViewGroup) frag.getChildAt(i);
		throw new AssertionError("no tab shown");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Runs at least once even for 0 ms; each pass drains the main looper, then sleeps 20 ms so
	 * background requests can post their results.
	 */
	private static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Turns LooperWait's boolean into an assertion, so a timeout fails with "timed out".
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		assertTrue("timed out", LooperWait.waitFor(done));
	}

	/** The stand-in's answer to /hq/path with these buzz parameters (name, value, ...). */
	private static JSONObject answer(String path, Object... params) throws Exception {
		HashMap<String, Object> buzz = new HashMap<String, Object>();
		// Parameters come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the missing value.
		for (int i = 0; i < params.length; i += 2)
			buzz.put((String) params[i], params[i + 1]);
		return JSON.parseObject(get(buzz, path));
	}

	/** The answer parsed as the app parses it. */
	private static <T> T bean(Class<T> type, String path, Object... params) throws Exception {
		// Round-trips through a string so fastjson parses into the same bean class the app uses.
		return JSON.parseObject(answer(path, params).toJSONString(), type);
	}

	private static JSONObject hq(String path, String code) throws Exception {
		return answer(path, "code", code).getJSONObject("data");
	}

	private static String get(HashMap<String, Object> buzz, String path) throws Exception {
		// The URL is built with UrlBuilder.buildBuzzUrl, as the app builds it; the "\\A" delimiter
		// reads the whole body as one token, and an empty body makes next() throw
		// NoSuchElementException.
		try (InputStream in = new URL(UrlBuilder.buildBuzzUrl(AppConfig.serverUrl + "/hq/" + path, buzz)).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
