/*
 * Adds touch gestures on top of the grid view and stores their state in protected fields for
 * subclasses to draw from. Each touch event goes to a ScaleGestureDetector. Two pointers mean a
 * pinch, which records the pinch midpoint and a scale factor. With one pointer, a move that comes
 * more than 300 ms after the press and before any drag switches to long-press crosshair mode;
 * otherwise the pointer drags. ACTION_UP resets all gesture state and then calls onTouchReleased.
 */
package com.sydedor.chart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放、滑动、长按显示十字线的基础View
 */
public abstract class BaseTouchStockView extends BaseStockView {

  protected long touchDownTime;
  private boolean scaling = false;
  protected boolean moved = false;
  private float lastX = 0f;
  protected boolean longPressed = false;

  protected int crossX = 0;
  protected int crossY = 0;

  protected int pinchCenterX = 0;
  protected float scaleFactor = 1f;
  /**
   * Horizontal shift from the last accepted move only, not a running total.
   */
  protected float scrollDelta = 0f;

  private ScaleGestureDetector scaleDetector;
  private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      if (!scaling) {
        return true;
      }

      // The detector's per-event factor is clamped to the range 0.5 to 2.
      float scalFactor = Math.max(0.5f, Math.min(detector.getScaleFactor(), 2f));
      scaleFactor = scalFactor;

      invalidate();
      return true;
    }
  };

  public BaseTouchStockView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    scaleDetector = new ScaleGestureDetector(context, scaleListener);
  }

  public BaseTouchStockView(Context context, AttributeSet attrs) {
    super(context, attrs);

    scaleDetector = new ScaleGestureDetector(context, scaleListener);
  }

  public BaseTouchStockView(Context context) {
    super(context);

    scaleDetector = new ScaleGestureDetector(context, scaleListener);
  }

  protected abstract boolean getCanTouch();

  protected void onTouchReleased() {

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Subclasses decide whether gestures are handled at all; when they are not, the platform
    // default handling applies.
    if (!getCanTouch()) {
      return super.onTouchEvent(event);
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      crossX = 0;
      crossY = 0;
      lastX = 0f;

      pinchCenterX = 0;
      scrollDelta = 0f;
      longPressed = false;
      scaleFactor = 1f;
      scaling = false;
      moved = false;

      onTouchReleased();
      invalidate();
    } else {
      scaleDetector.onTouchEvent(event);

      if (event.getPointerCount() == 2) {
        scaling = true;
        // Midpoint of the two pointers: x values 100 and 300 give 100 + 200/2 = 200.
        pinchCenterX = (int) (Math.min(event.getX(0), event.getX(1)) + Math.abs(event.getX(0) - event.getX(1)) / 2);
      } else if (event.getPointerCount() == 1) {
        scaling = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          touchDownTime = System.currentTimeMillis();
        }

        //300ms之内点击屏幕,则不进入长按观察点行情，长按300ms后进入行情监听模式
        if (event.getAction() == MotionEvent.ACTION_MOVE && moved == false && (System.currentTimeMillis() - touchDownTime) > 300) {
          longPressed = true;
          // Zeroing the press time makes the 300 ms test hold on later moves, but longPressed is
          // already set.
          touchDownTime = 0;
        }

        if (longPressed) {
          updateCrosshair(event);
        } else {
          onDrag(event);
        }
      }
    }

    return true;
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  /**
   * 滑动图表
   */
  public void onDrag(MotionEvent event2) {
    final float x = event2.getX();
    // lastX 0 means no previous point, so the first event only records x. After that, moves under
    // 11 px are ignored.
    if (Math.abs(x - lastX) >= 11f && lastX != 0f) {
      moved = true;
      scrollDelta = x - lastX;
      invalidate();
    }
    lastX = x;
  }

  /**
   * 设置十字架触点
   */
  public void updateCrosshair(MotionEvent event) {
    crossX = (int) event.getX();
    crossY = (int) event.getY();
    invalidate();
  }
}
