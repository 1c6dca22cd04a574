/*
 * Implements drag-to-reorder without moving real rows. startDrag builds a floating copy through
 * the FloatViewManager, hides the source row and takes over the gesture. While floatView is set,
 * every touch goes to this list's onTouchEvent, which moves the float, tracks the row under its
 * center and, on release, reports the move to the DropListener. dispatchDraw paints the float
 * above the rows. The adapter data is never changed here.
 */
package com.cyrivex.main.stocksale.ui.market.draglistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyrivex.main.stocksale.Styleables;

/**
 * A ListView whose rows can be dragged to a new place. A drag is started by startDrag (usually
 * from a DragSortController); the FloatViewManager makes the floating row that follows the
 * finger, and on release the DropListener gets the row's old and new data positions.
 */
public class DragSortListView extends ListView {

	public interface FloatViewManager {
		public View onCreateFloatView(int position);

		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);

		public void onDestroyFloatView(View floatView);
	}

	public interface DropListener {
		public void onDrop(int from, int to);
	}

	private FloatViewManager floatViewManager;
	private DropListener dropListener;
	private boolean dragEnabled = true;
	private float floatAlpha = 1.0f;

	private View floatView;
	private View hiddenRow;
	private int srcPos;
	private int floatPos;
	private int touchOffsetY;
	private final Point floatPoint = new Point();
	private final Point touchPoint = new Point();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Styleable.DragSortListView);
		dragEnabled = a.getBoolean(Styleables.Styleable.DragSortListView_drag_enabled, true);
		floatAlpha = a.getFloat(Styleables.Styleable.DragSortListView_float_alpha, 1.0f);
		// By default a DragSortController is built from the XML attributes; it serves both as the
		// float-view maker and as the touch listener that starts drags.
		if (a.getBoolean(Styleables.Styleable.DragSortListView_use_default_controller, true)) {
			DragSortController controller = new DragSortController(this);
			controller.setDragHandleId(a.getResourceId(Styleables.Styleable.DragSortListView_drag_handle_id, 0));
			controller.setDragInitMode(a.getInt(Styleables.Styleable.DragSortListView_drag_start_mode,
					DragSortController.ON_DOWN));
			controller.setSortEnabled(a.getBoolean(Styleables.Styleable.DragSortListView_sort_enabled, true));
			controller.setRemoveMode(a.getInt(Styleables.Styleable.DragSortListView_remove_mode,
					DragSortController.FLING_REMOVE));
			controller.setBackgroundColor(a.getColor(Styleables.Styleable.DragSortListView_float_background_color,
					0xFF000000));
			floatViewManager = controller;
			setOnTouchListener(controller);
		}
		a.recycle();
	}

	public void setFloatViewManager(FloatViewManager manager) {
		this.floatViewManager = manager;
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	public boolean isDragging() {
		return floatView != null;
	}

	/**
	 * Lifts the row at data position (headers not counted); deltaY is the touch's distance below
	 * the row's top. Returns false when no drag could start.
	 */
	public boolean startDrag(int position, int deltaY) {
		if (!dragEnabled || floatView != null || floatViewManager == null) {
			return false;
		}
		View v = floatViewManager.onCreateFloatView(position);
		if (v == null) {
			return false;
		}
		// A positive fixed layout height is kept exactly; otherwise the view measures its own
		// height. The width always matches the list.
		int height = v.getLayoutParams() != null && v.getLayoutParams().height > 0
				? v.getLayoutParams().height : 0;
		v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		floatView = v;
		srcPos = floatPos = position;
		touchOffsetY = deltaY;
		// Converts a data position to a child index: with 1 header and first visible position 3,
		// data position 4 is child 2. An offscreen row gives null, so nothing is hidden and
		// floatPoint keeps its old value until the first move.
		hiddenRow = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (hiddenRow != null) {
			hiddenRow.setVisibility(View.INVISIBLE);
			floatPoint.set(0, hiddenRow.getTop());
		}
		// The list stops its own scroll or tap tracking of this gesture.
		long now = SystemClock.uptimeMillis();
		// The cancel goes straight to ListView's handler, bypassing this class's override, which
		// now routes events to the drag code.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		invalidate();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, children never see the rest of the gesture.
		return floatView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchPoint.set((int) ev.getX(), (int) ev.getY());
			// Keeps the finger at the same height within the row: a touch at y 300 with offset 20
			// puts the float's top at 280.
			floatPoint.set(0, (int) ev.getY() - touchOffsetY);
			// The manager gets the points before they are used, so any change it makes to
			// floatPoint moves both the drawing and the drop target.
			floatViewManager.onDragFloatView(floatView, floatPoint, touchPoint);
			// The target is the row under the float's middle: a top of 280 and a height of 80 test
			// y 320.
			floatPos = positionAt(floatPoint.y + floatView.getHeight() / 2);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends the drag without a drop.
			stopDrag(false);
			break;
		default:
			break;
		}
		return true;
	}

	/** The data position of the row under y, the first or last row when y is beyond them. */
	private int positionAt(int y) {
		int headers = getHeaderViewsCount();
		// Largest data position: 12 items with 1 header and 1 footer give 12 - 1 - 1 - 1 = 9.
		int last = getCount() - getFooterViewsCount() - headers - 1;
		int pos = pointToPosition(getWidth() / 2, y);
		if (pos == INVALID_POSITION) {
			View first = getChildAt(0);
			// When y falls in a gap or beyond the rows, a point above the first child snaps to the
			// first visible row, and anything else to the last.
			pos = first != null && y < first.getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		// Header or footer positions are clamped into 0..last.
		return Math.max(0, Math.min(last, pos - headers));
	}

	private void stopDrag(boolean drop) {
		View v = floatView;
		// Cleared first so isDragging is already false while the listener runs.
		floatView = null;
		if (hiddenRow != null) {
			hiddenRow.setVisibility(View.VISIBLE);
			hiddenRow = null;
		}
		floatViewManager.onDestroyFloatView(v);
		// Only a completed release onto another row notifies the listener; both positions exclude
		// headers.
		if (drop && dropListener != null && floatPos != srcPos) {
			dropListener.onDrop(srcPos, floatPos);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			int count = canvas.save();
			canvas.translate(floatPoint.x, floatPoint.y);
			if (floatAlpha < 1.0f) {
				// Adds a translucent layer for the float only, and restoreToCount also removes it;
				// for example, alpha 0.5 gives 127.
				canvas.saveLayerAlpha(0, 0, floatView.getWidth(), floatView.getHeight(),
						(int) (255 * floatAlpha));
			}
			floatView.draw(canvas);
			canvas.restoreToCount(count);
		}
	}
}
