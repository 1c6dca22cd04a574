/*
 * Connects touch gestures to a BaseChartDrawer that does the chart drawing. Each draw first paints
 * the background grid, then hands the drawer the layout rectangles and the current scale, scroll
 * and pinch centre, and draws the chart. While a long press lasts, the drawer also gets the
 * crosshair point and draws an overlay. When the finger lifts, the drawer is notified.
 */
package com.sydedor.chart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sydedor.chart.server.BaseChartDrawer;

public class StockView extends BaseTouchStockView {

  protected BaseChartDrawer drawServer;


  public StockView(Context context) {
    super(context);
  }

  public StockView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StockView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected boolean getCanTouch() {
    // Touches are refused until drawServer is set. Gestures work only while isLand() is true.
    return drawServer != null && drawServer.isLand();
  }


  /**
   * Replacing the drawer triggers a redraw, and a non-null drawer is what enables touch input.
   */
  public void setBaseDrawServer(BaseChartDrawer baseDrawServer) {
    drawServer = baseDrawServer;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (drawServer != null) {
      // Gesture state goes to the drawer on every frame, and the viewport must be updated before
      // drawChart uses it.
      drawServer.updateViewport(canvas, getBorderRect(), getTopRect(), getBottomRect(), scaleFactor, scrollDelta, pinchCenterX);
      drawServer.drawChart();
      if (longPressed) {
        drawServer.setTouchPoint(crossX, crossY);
        drawServer.drawOverlay();
      }
    }
  }

  /**
   * Runs only after getCanTouch has passed, so drawServer is non-null here.
   */
  @Override
  protected void onTouchReleased() {
    super.onTouchReleased();
    drawServer.notifyTouchEnd();
  }
}
