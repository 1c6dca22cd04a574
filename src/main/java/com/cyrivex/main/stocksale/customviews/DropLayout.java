/*
 * Drives a pull-to-refresh header by changing its top margin. The layout takes over a touch only
 * after a downward move passes the touch slop while the content child cannot scroll further up.
 * From then on, onTouchEvent moves the header, and setState switches between pull, release and
 * refreshing, updating the arrow, spinner and tip text. Touches are ignored during a refresh until
 * a caller ends it with finishRefresh.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.cyrivex.main.stocksale.R;

/**
 * Pull-down container: its first child is the RefreshHeader's view, hidden above the top. When
 * the content is scrolled to its top, pulling down shows the header; released after the whole
 * header is shown, it refreshes (RefreshListener.onRefresh) until finishRefresh is called.
 */
public class DropLayout extends LinearLayout {

	public interface RefreshListener {
		public void onRefresh(DropLayout view);
	}

	public static final int STATE_PULL = 0;
	public static final int STATE_RELEASE = 1;
	public static final int STATE_REFRESHING = 2;

	private RefreshHeader header;
	private int headerHeight;
	private RefreshListener refreshListener;
	/**
	 * Starts at -1 so the first setState(STATE_PULL) is not skipped as a repeat.
	 */
	private int state = -1;
	/**
	 * Set on ACTION_DOWN by whichever touch method sees it; every move is measured from here.
	 */
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public DropLayout(Context context) {
		this(context, null);
	}

	public DropLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/** Puts the header's view above the content, hidden. */
	public void setPullDownElastic(RefreshHeader header) {
		this.header = header;
		headerHeight = header.getHeaderHeight();
		// A negative top margin equal to the header height places the header just above the
		// visible area; inserting at index 0 keeps the content as child 1.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header.getHeaderView(), 0, params);
		setState(STATE_PULL);
	}

	/** The time shown in the header before the first refresh. */
	public void setFirstTime(String time) {
		if (header != null) {
			header.setTimeText(time);
		}
	}

	/** Ends a refresh and hides the header; a non-empty time replaces the one shown. */
	public void finishRefresh(String time) {
		if (header == null) {
			return;
		}
		if (!TextUtils.isEmpty(time)) {
			header.setTimeText(time);
		}
		setState(STATE_PULL);
		// Hides the header again; the listener is not called.
		setHeaderTop(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no header, or with a refresh in progress, the children keep every touch.
		if (header == null || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward moves count, and only when the content is at its top, so the content
			// scrolls normally otherwise.
			if (ev.getY() - downY > touchSlop && contentAtTop()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header == null || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Returning true keeps receiving the rest of a gesture that no child consumed.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header follows half the finger's way down.
			int top = Math.max(0, (int) (ev.getY() - downY) / 2) - headerHeight;
			setHeaderTop(top);
			setState(top >= 0 ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// If released with the header fully shown, the header stays at the top and refreshing
			// starts; otherwise it slides back up without refreshing.
			if (state == STATE_RELEASE) {
				setHeaderTop(0);
				setState(STATE_REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderTop(-headerHeight);
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private boolean contentAtTop() {
		View content = getChildAt(1);
		// A missing content child counts as being at the top; canScrollVertically(-1) false means
		// it cannot scroll further up.
		return content == null || !content.canScrollVertically(-1);
	}

	private void setHeaderTop(int top) {
		View headerView = header.getHeaderView();
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = top;
		headerView.setLayoutParams(params);
	}

	private void setState(int newState) {
		// Moves within one state would otherwise restart the arrow animation each time.
		if (newState == state) {
			return;
		}
		int oldState = state;
		state = newState;
		switch (newState) {
		case STATE_PULL:
			header.setProgressVisibility(View.GONE);
			header.setArrowVisibility(View.VISIBLE);
			// The arrow turns back only when coming from release; from refreshing or the initial
			// state it is reset without animation.
			if (oldState == STATE_RELEASE) {
				header.startArrowAnimation(rotation(-180, 0));
			} else {
				header.clearArrowAnimation();
			}
			header.setTipsText(getContext().getString(R.string.xlistview_header_hint_normal));
			break;
		case STATE_RELEASE:
			header.startArrowAnimation(rotation(0, -180));
			header.setTipsText(getContext().getString(R.string.xlistview_header_hint_ready));
			break;
		default:
			header.clearArrowAnimation();
			header.setArrowVisibility(View.GONE);
			header.setProgressVisibility(View.VISIBLE);
			header.setTipsText(getContext().getString(R.string.xlistview_header_hint_loading));
			break;
		}
	}

	private Animation rotation(float from, float to) {
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		// Keeps the arrow at its end angle after the 200ms turn.
		animation.setFillAfter(true);
		return animation;
	}
}
