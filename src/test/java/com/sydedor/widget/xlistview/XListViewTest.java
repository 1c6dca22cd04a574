/*
 * Drives XListView with synthetic touch drags over a 40-row list in a 400-pixel-high activity. It
 * checks the pull-to-refresh header and the pull-up load-more footer. setUp enables pull loading
 * and counts IXListViewListener callbacks in fields. drag sends a down, two moves and an up, then
 * idles the main looper so that work the list posted runs before the asserts.
 */
package com.sydedor.widget.xlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydedor.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Forty rows overflow the 400-pixel list, so the last row can only be reached by moving
        // the selection.
        String[] rows = new String[40];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Idling the main looper lets the list lay out before any test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // The halfway move gives the list one step between the down and the final position.
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String headerHint() {
        return ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
    }

    @Test
    public void pullPastHeaderHeightRefreshesOnceAndShortPullDoesNot() {
        // A 30-pixel pull stays short of the header's height, so no refresh happens.
        drag(100, 130);
        assertEquals(0, refreshes);

        // A 300-pixel pull gets past it and calls onRefresh once.
        drag(100, 400);
        assertEquals(1, refreshes);
        assertEquals("正在加载...", headerHint());
    }

    @Test
    public void onlyAPullAtLastRowLoadsMoreAndOnlyOnceAtATime() {
        // Load more is only tried with the last row selected.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // A drag that doesn't move triggers nothing.
        drag(300, 300);
        assertEquals(0, loads);

        drag(300, 200);
        // The second 100-pixel upward pull comes before the first load is stopped, so the count
        // stays at 1.
        drag(300, 200);
        assertEquals(1, loads);
    }

    @Test
    public void pullUpAtLastRowLoadsMoreUntilDisabled() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The footer view is the grandparent of its content view.
        XListViewFooter footer = (XListViewFooter) list.findViewById(R.id.xlistview_footer_content).getParent().getParent();

        drag(300, 200);
        assertEquals(1, loads);
        // While loading, the hint is invisible.
        assertEquals(View.INVISIBLE, footer.hintView.getVisibility());

        // stopLoadMore brings the hint text back, and showNoMore then replaces it.
        list.stopLoadMore();
        assertEquals("查看更多", footer.hintView.getText().toString());

        list.showNoMore();
        assertEquals("没有更多了", footer.hintView.getText().toString());

        // With pull loading turned off, the same pull no longer calls onLoadMore.
        list.setPullLoadEnable(false);
        drag(300, 200);
        assertEquals(1, loads);
    }
}
