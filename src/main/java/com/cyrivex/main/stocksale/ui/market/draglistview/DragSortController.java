package com.cyrivex.main.stocksale.ui.market.draglistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * The touch listener that starts DragSortListView drags: a touch on a row's drag handle lifts
 * that row, at once (ON_DOWN) or once the finger moves (ON_DRAG). It also makes the floating
 * row, as ListDragFloatViewManager.
 */
public class DragSortController extends ListDragFloatViewManager implements View.OnTouchListener {
	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView dslv;
	private final int touchSlop;
	private int dragHandleId;
	private boolean sortEnabled = true;
	private int dragInitMode = ON_DOWN;
	// The list offers no removal (remove_enabled is never set), so the mode is only kept.
	private int removeMode = FLING_REMOVE;

	private int hitPos = AdapterView.INVALID_POSITION;
	private int hitOffsetY;
	private float downY;
	private final Rect rect = new Rect();

	public DragSortController(DragSortListView dslv) {
		super(dslv);
		this.dslv = dslv;
		touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	/** The id of the view inside each row that a drag starts from; 0 means the whole row. */
	public void setDragHandleId(int id) {
		this.dragHandleId = id;
	}

	/** Whether dragging a row to a new place (sorting) is allowed. */
	public void setSortEnabled(boolean enabled) {
		this.sortEnabled = enabled;
	}

	/** ON_DOWN: the row lifts when the handle is touched; otherwise when the finger moves. */
	public void setDragInitMode(int mode) {
		this.dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		this.removeMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			hitPos = handleHit((int) ev.getX(), (int) ev.getY());
			if (hitPos != AdapterView.INVALID_POSITION && dragInitMode == ON_DOWN) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (hitPos != AdapterView.INVALID_POSITION && Math.abs(ev.getY() - downY) > touchSlop) {
				startDrag();
			}
			break;
		default:
			hitPos = AdapterView.INVALID_POSITION;
			break;
		}
		return false;
	}

	private void startDrag() {
		if (sortEnabled && !dslv.isDragging()) {
			dslv.startDrag(hitPos, hitOffsetY);
		}
		hitPos = AdapterView.INVALID_POSITION;
	}

	/** The data position of the row whose drag handle is under (x, y), or INVALID_POSITION. */
	private int handleHit(int x, int y) {
		int pos = dslv.pointToPosition(x, y);
		int dataPos = pos - dslv.getHeaderViewsCount();
		if (pos == AdapterView.INVALID_POSITION || dataPos < 0
				|| pos >= dslv.getCount() - dslv.getFooterViewsCount()) {
			return AdapterView.INVALID_POSITION;
		}
		View row = dslv.getChildAt(pos - dslv.getFirstVisiblePosition());
		View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return AdapterView.INVALID_POSITION;
		}
		handle.getDrawingRect(rect);
		dslv.offsetDescendantRectToMyCoords(handle, rect);
		if (!rect.contains(x, y)) {
			return AdapterView.INVALID_POSITION;
		}
		hitOffsetY = y - row.getTop();
		return dataPos;
	}
}
