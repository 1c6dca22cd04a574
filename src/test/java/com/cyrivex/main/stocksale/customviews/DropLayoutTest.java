/*
 * Drives DropLayout's pull-to-refresh with synthetic touch events over a tall scrolling child,
 * then checks the listener count, the header's top margin and its hint text. setUp measures and
 * lays out the layout at 480x800 so the header has a height. pull sends a down, a move just past
 * touch slop, a move to the full distance and an up, all with the same event time.
 */
package com.cyrivex.main.stocksale.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrivex.main.stocksale.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropLayoutTest {
	private DropLayout dropLayout;
	private RefreshHeaderView header;
	private ScrollView content;
	/**
	 * Counts the onRefresh calls the listener receives.
	 */
	private int refreshes;
	private int slop;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Moves no larger than slop do not count as drags, so pull's first move goes one pixel
		// beyond it.
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
		dropLayout = new DropLayout(activity);
		content = new ScrollView(activity);
		TextView tall = new TextView(activity);
		// 3000 px tall inside an 800 px box, so the ScrollView can be scrolled away from its top.
		tall.setHeight(3000);
		content.addView(tall);
		dropLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
		header = new RefreshHeaderView(activity);
		dropLayout.setPullDownElastic(header);
		dropLayout.setRefreshListener(new DropLayout.RefreshListener() {
			@Override
			public void onRefresh(DropLayout view) {
				refreshes++;
			}
		});
		dropLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		dropLayout.layout(0, 0, 480, 800);
	}

	private void pull(int distance) {
		long t = SystemClock.uptimeMillis();
		int y = 100;
		send(t, MotionEvent.ACTION_DOWN, y);
		send(t, MotionEvent.ACTION_MOVE, y + slop + 1);
		send(t, MotionEvent.ACTION_MOVE, y + distance);
		send(t, MotionEvent.ACTION_UP, y + distance);
	}

	private void send(long t, int action, int y) {
		MotionEvent ev = MotionEvent.obtain(t, t, action, 200, y, 0);
		dropLayout.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private int headerTop() {
		// A topMargin of -h keeps the header hidden above; 0 shows it in full.
		return ((LinearLayout.LayoutParams) header.getHeaderView().getLayoutParams()).topMargin;
	}

	private String tips() {
		return ((TextView) header.getHeaderView().findViewById(R.id.scroll_header_hint_textview)).getText().toString();
	}

	@Test
	public void fullPullRefreshesOnceUntilFinished() {
		int h = header.getHeaderHeight();
		assertEquals(-h, headerTop());
		// With h as the header height, a pull of 2h+10 px from y 100 starts a refresh, while a
		// pull of h does not.
		pull(2 * h + 10);
		assertEquals(1, refreshes);
		assertEquals(0, headerTop());
		assertEquals("正在加载...", tips());
		// While refreshing, another pull starts nothing.
		pull(2 * h + 10);
		assertEquals(1, refreshes);
		// finishRefresh hides the header again and restores the idle hint.
		dropLayout.finishRefresh("");
		assertEquals(-h, headerTop());
		assertEquals("下拉刷新", tips());
	}

	@Test
	public void shortPullOrScrolledContentDoesNotRefresh() {
		int h = header.getHeaderHeight();
		pull(h);
		assertEquals(0, refreshes);
		assertEquals(-h, headerTop());
		// Scrolled by 500 px, the content takes the downward drag itself, so the layout does not
		// refresh.
		content.scrollTo(0, 500);
		pull(2 * h + 10);
		assertEquals(0, refreshes);
		assertEquals(-h, headerTop());
	}
}
