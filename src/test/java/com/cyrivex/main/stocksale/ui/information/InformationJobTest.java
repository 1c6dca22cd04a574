package com.cyrivex.main.stocksale.ui.information;

import static com.cyrivex.main.stocksale.LooperWait.settle;
import static com.cyrivex.main.stocksale.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.RealTimeInfoListBean;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;
import com.velteren.common.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backendstub.StubServer;

/** MainUI's 资讯 tab against the stand-in server: its five lists and what their rows open. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobTest {
	private StubServer server;
	private MainUI main;
	private InformationFragment info;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.pointAppConfig();
		PrefsHelper.putTrackString(RuntimeEnvironment.getApplication(), "GPJYfirstuser", "1");
		main = Robolectric.buildActivity(MainUI.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		server.stop();
	}

	/** Taps item i of the first GridView under a footer control. */
	private static void tap(View control, int i) {
		GridView grid = grid(control);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GridView grid(View v) {
		if (v instanceof GridView)
			return (GridView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (grid(((ViewGroup) v).getChildAt(i)) != null)
				return grid(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** Taps 资讯, then page i's tab; waits until its list shows more than header and footer. */
	private ListView page(int i) throws Exception {
		if (info == null) {
			tap(main.findViewById(R.id.footerControl), 2);
			info = (InformationFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		}
		tap(info.getView().findViewById(R.id.tabControl), i);
		Fragment f = info.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
		ListView list = (ListView) f.getView().findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	/** Data row i (after the pull header). */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + 1, null, list);
	}

	/** Waits until the list's first data row shows the picture its imgUrl names. */
	private static boolean pictureShown(ListView list) throws Exception {
		return waitFor(() -> {
			View r0 = list.getChildAt(1 - list.getFirstVisiblePosition());
			Drawable d = r0 == null ? null : ((ImageView) r0.findViewById(R.id.imgIV)).getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
		});
	}

	private static TextView tv(View v, int id) {
		return (TextView) v.findViewById(id);
	}

	/**
	 * Six news of three days in one short page: a day header on each day's first row, colour by
	 * importance, a tap expands and collapses, the floating day label follows the top row, and the
	 * next page (offset 6) adds nothing.
	 */
	@Test
	@Config(qualifiers = "h300dp")
	public void realTimeNews() throws Exception {
		ListView list = page(0);
		assertEquals(1 + 6 + 1, list.getAdapter().getCount());
		View r0 = row(list, 0);
		assertEquals("沪指午后震荡回升，银行板块走强，两市成交额放大。", tv(r0, R.id.signTv).getText().toString());
		assertEquals("14:30", tv(r0, R.id.realeaseDateTV).getText().toString());
		assertEquals("06-28", tv(r0, R.id.dayTV).getText().toString());
		assertEquals(Color.rgb(0xff, 0x3d, 0x00), tv(r0, R.id.signTv).getCurrentTextColor());
		View r1 = row(list, 1);
		assertEquals("", tv(r1, R.id.dayTV).getText().toString());
		assertEquals(Color.rgb(0xf0, 0xf0, 0xf0), tv(r1, R.id.signTv).getCurrentTextColor());
		assertEquals("06-27", tv(row(list, 3), R.id.dayTV).getText().toString());

		assertEquals(4, tv(r0, R.id.signTv).getMaxLines());
		r0.performClick();
		assertEquals(Integer.MAX_VALUE, tv(r0, R.id.signTv).getMaxLines());
		r0.performClick();
		assertEquals(4, tv(r0, R.id.signTv).getMaxLines());

		// with the first 06-27 row at the top, the label above the list shows 06-28 pushed up by it, then 06-27
		TextView dayLabel = (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
		ViewGroup.MarginLayoutParams labelAt = (ViewGroup.MarginLayoutParams) dayLabel.getLayoutParams();
		list.setSelection(1 + 3);
		waitFor(() -> labelAt.topMargin < 0);
		assertEquals("06-28", dayLabel.getText().toString());
		assertTrue(labelAt.topMargin < 0);
		list.setSelection(1 + 4);
		waitFor(() -> "06-27".equals(dayLabel.getText().toString()));
		assertEquals("06-27", dayLabel.getText().toString());

		RealTimeInfoListFragment news = (RealTimeInfoListFragment) info.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		// the answer to the next page (offset 6) is handled when the header's refresh time is set again
		TextView refreshTime = (TextView) list.findViewById(R.id.xlistview_header_time);
		refreshTime.setText("");
		news.onLoadMore();
		waitFor(() -> refreshTime.length() > 0);
		assertTrue(refreshTime.length() > 0);
		assertEquals(1 + 6 + 1, list.getAdapter().getCount());
	}

	/** A page whose top news has no release date: scrolling down and back to it leaves the floating day label empty. */
	@Test
	@Config(qualifiers = "h300dp")
	public void undatedTopNewsScrollsBackWithoutADayLabel() throws Exception {
		ListView list = page(0);
		RealTimeInfoListFragment news = (RealTimeInfoListFragment) info.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		RealTimeInfoListBean answer = new RealTimeInfoListBean();
		answer.contentList = new ArrayList<RealTimeInfoListBean.RealTimeInfoBean>(ReflectionHelpers.<List<RealTimeInfoListBean.RealTimeInfoBean>>getField(news, "dataList"));
		RealTimeInfoListBean.RealTimeInfoBean undated = answer.new RealTimeInfoBean();
		undated.releasedDate = "";
		undated.contentTxt = "盘前提示：今日无重要数据发布。";
		answer.contentList.add(0, undated);
		news.succedResult(answer, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1 + 7 + 1, list.getAdapter().getCount());

		TextView dayLabel = (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
		list.setSelection(1 + 5);
		waitFor(() -> dayLabel.length() > 0);
		assertEquals("06-27", dayLabel.getText().toString());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals("", dayLabel.getText().toString());
	}

	@Test
	public void viewpointAndSubjectRowsShowTheirPicturesAndOpenTheirPages() throws Exception {
		ListView viewpoints = page(1);
		View v0 = row(viewpoints, 0);
		assertEquals("李明", tv(v0, R.id.authorTV).getText().toString());
		assertEquals("看多", tv(v0, R.id.viewpointTV).getText().toString());
		assertEquals("看空", tv(row(viewpoints, 2), R.id.viewpointTV).getText().toString());
		assertTrue(pictureShown(viewpoints));
		v0.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewUI.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/page/v1", web.getStringExtra("url"));

		ListView subjects = page(2);
		assertTrue(pictureShown(subjects));
		View s0 = row(subjects, 0);
		assertEquals("高股息资产受追捧", tv(s0, R.id.titleTV).getText().toString());
		assertEquals("相关股票: 3只", tv(s0, R.id.stockNumTV).getText().toString());
		s0.performClick();
		web = shadowOf(main).getNextStartedActivity();
		assertEquals(server.url() + "/page/s1", web.getStringExtra("url"));
		assertEquals("主题追踪详情", web.getStringExtra("uiName"));
	}

	/** A black swan's dialog: its full text and its suspended stock, which opens the stock's page; an event's its own. */
	@Test
	public void blackSwanAndEventDialogs() throws Exception {
		row(page(3), 0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView stocks = (ListView) d.findViewById(R.id.stockListView);
		waitFor(() -> stocks.getAdapter() != null && tv(d.getWindow().getDecorView(), R.id.contentTV).length() > 0);
		assertEquals("万科A因筹划重大事项停牌，复牌时间待定。", tv(d.getWindow().getDecorView(), R.id.contentTV).getText().toString());
		assertEquals(1, stocks.getAdapter().getCount());
		View stock = stocks.getAdapter().getView(0, null, stocks);
		assertEquals("万科A", tv(stock, R.id.stockNameTV).getText().toString());
		assertEquals("停牌 ", tv(stock, R.id.increaseTV).getText().toString());
		stock.performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ScrollStockUI.class.getName(), page.getComponent().getClassName());
		assertEquals("000002.SZ", page.getStringExtra("code"));

		row(page(4), 0).performClick();
		Dialog e = ShadowDialog.getLatestDialog();
		ListView eventStocks = (ListView) e.findViewById(R.id.stockListView);
		waitFor(() -> eventStocks.getAdapter() != null);
		assertEquals("新能源汽车下乡活动启动，多家车企参与。", tv(e.getWindow().getDecorView(), R.id.contentTV).getText().toString());
		assertEquals(2, eventStocks.getAdapter().getCount());
	}

	/** Without a server the list shows its one no-data row in its network-error form. */
	@Test
	public void unreachableServerShowsTheNetworkErrorRow() throws Exception {
		server.stop();
		ListView list = page(0);
		assertEquals(1 + 1 + 1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.netErrorLayout).getVisibility());
	}
}

