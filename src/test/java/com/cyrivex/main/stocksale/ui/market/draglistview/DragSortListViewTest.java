/*
 * Exercises DragSortListView on its own in a bare Activity: four 50-pixel rows, each a name
 * followed by a 60-pixel drag handle on the right, wired to a DragSortController. The drop
 * listener moves the item inside the ArrayAdapter, and order() joins the items so a whole
 * reordering fits in one assertion. The list is measured and laid out at 400 by 400 with no
 * dividers, so all four rows are children and row i spans y from 50i to 50i + 50.
 */
package com.cyrivex.main.stocksale.ui.market.draglistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {
	private static final int ROW = 50;
	private static final int WIDTH = 400;
	/**
	 * generateViewId gives an id no other view in the test uses, so only the handle matches it.
	 */
	private final int handleId = View.generateViewId();
	private DragSortListView list;
	private ArrayAdapter<String> adapter;
	private int slop;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
		list = new DragSortListView(activity, null);
		adapter = new ArrayAdapter<String>(activity, 0,
				new ArrayList<String>(Arrays.asList("A", "B", "C", "D"))) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(parent.getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
				TextView name = new TextView(parent.getContext());
				name.setText(getItem(position));
				row.addView(name, new LinearLayout.LayoutParams(0, ROW, 1));
				View handle = new View(parent.getContext());
				handle.setId(handleId);
				row.addView(handle, new LinearLayout.LayoutParams(60, ROW));
				return row;
			}
		};
		// Wired as OptionallistFragment does it.
		DragSortController controller = new DragSortController(list);
		controller.setDragHandleId(handleId);
		controller.setDragInitMode(1);
		list.setFloatViewManager(controller);
		list.setOnTouchListener(controller);
		// With no divider the row bounds follow ROW exactly, which the y values in the tests
		// depend on.
		list.setDividerHeight(0);
		list.setAdapter(adapter);
		list.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void onDrop(int from, int to) {
				// Removing the item and inserting it at the drop index moves one row and shifts
				// the rows between.
				String item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, WIDTH, 400);
	}

	private void drag(int x, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		send(t, MotionEvent.ACTION_DOWN, x, fromY);
		// The first move goes one pixel past the touch slop so the gesture becomes a drag; all
		// events share time t.
		send(t, MotionEvent.ACTION_MOVE, x, fromY + slop + 1);
		send(t, MotionEvent.ACTION_MOVE, x, toY);
		send(t, MotionEvent.ACTION_UP, x, toY);
	}

	private void send(long t, int action, int x, int y) {
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		list.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private String order() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(adapter.getItem(i));
		}
		return sb.toString();
	}

	@Test
	public void handleDragDropsRowWhereItIsReleased() {
		// x 380 lies in the handle (340 to 400); y 25 is the first row and y 125 the third, so the
		// first item lands at index 2.
		drag(WIDTH - 20, ROW / 2, 2 * ROW + ROW / 2);
		assertEquals("BCAD", order());
		// Dragged upwards beyond the first row, D goes to the top.
		drag(WIDTH - 20, 3 * ROW + ROW / 2, -100);
		assertEquals("DBCA", order());
	}

	@Test
	public void dragOutsideTheHandleMovesNothing() {
		// x 20 is on the name text, not the handle, so no drag starts and the order stays.
		drag(20, ROW / 2, 2 * ROW + ROW / 2);
		assertEquals("ABCD", order());
	}
}
