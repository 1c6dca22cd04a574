/*
 * Turns the scroll view's position changes into up, down and idle callbacks for a registered
 * listener. A scroll change or a finger lift queues a message to a Handler, which reads
 * getScrollY(), compares it with the value from the previous poll, and queues itself again 5 ms
 * later until the position stops changing. During a drag, onInterceptTouchEvent adds up horizontal
 * and vertical travel, and declines the gesture when the horizontal travel is larger.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义滑动VIew<br>
 */
public class MyScrollView extends ScrollView {
	/**
	 * 移动距离的记录
	 */
	private float lastX, lastY, lastRawY = -1, totalDeltaX, totalDeltaY, rawYDelta;

	/**
	 * 记录是否已松开 并记录上一次的scrollY
	 */
	private boolean touchReleased;
	private int lastScrollY;

	/**
	 * 是否向上滑
	 */
	private boolean movingUp;

	/**
	 * 滚动监听器
	 */
	private OnScrollListener scrollListener;

	/**
	 * Each message compares the current offset with lastScrollY. For example, going from 150 to
	 * 120 fires onScrollUp, because the offset is falling and is at most 160, and going from 90 to
	 * 120 fires onScrollDown, because it is rising and is at least 100.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (scrollListener == null) {
				return;
			}
			int scrollY = getScrollY();
			Log.d("scrolldevuser", scrollY + "");
			// 向上滑动
			if(lastScrollY> scrollY && scrollY <=160){
				scrollListener.onScrollUp();
			}
			// 向下滑动
			if (scrollY >= 100 && lastScrollY < scrollY) {
				scrollListener.onScrollDown();
			}
			// An unchanged offset ends the polling chain, and it counts as idle only after the
			// finger has lifted, so a pause while holding the screen sends no idle event.
			if (lastScrollY == scrollY) {
				if (touchReleased) {
					// Halt detection
					scrollListener.onScrollIdle();
				}
				return;
			}

			// Stored before the next poll is queued, so the next message compares against this
			// reading.
			lastScrollY = scrollY;
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
		}
	};
	
	public MyScrollView(Context context) {
		super(context);
	}

	/**
	 * 带参数的构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean interceptTouchEvent = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch resets the accumulated travel and the release flag.
			touchReleased = false;
			totalDeltaY = 0;
			totalDeltaX = 0;
			lastX = ev.getX();
			lastY = ev.getY();

			lastRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();

			totalDeltaX += Math.abs(curX - lastX);
			totalDeltaY += Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;

			rawYDelta = ev.getRawY() - lastRawY;

			lastRawY = ev.getRawY();

			if (rawYDelta < 0) {
				movingUp = true;
			} else {
				movingUp = false;
			}

			// When horizontal travel exceeds vertical travel, the gesture is not intercepted and
			// stays with the child views. Otherwise control falls through to the ScrollView's own
			// logic.
			if (totalDeltaX > totalDeltaY) {
				return false;
			}
		default:
			break;
		}

		interceptTouchEvent = super.onInterceptTouchEvent(ev);

		return interceptTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			touchReleased = true;
			// Starts polling once the finger lifts, so the end of a fling is caught when the
			// offset stops changing.
			scrollHandler.sendMessageDelayed(
					scrollHandler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			scrollHandler.sendMessageDelayed(
					scrollHandler.obtainMessage(), 0);
		}
		// onScrolled fires only when the vertical offset really changed.
		if (t != oldt && scrollListener != null) {
			scrollListener.onScrolled();

		}

	}

	/**
	 * 滚动监听器
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		/**
		 * 滚动空闲时
		 */
		public void onScrollIdle();

		/**
		 * 向上滚动的时候
		 */
		public void onScrollUp();

		/**
		 * 向下滚动的时候
		 */
		public void onScrollDown();

		/**
		 * 滚动时，不管向上还是向下，都会执行的回调函数。
		 */
		public void onScrolled();
	};

}
