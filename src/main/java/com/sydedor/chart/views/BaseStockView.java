/*
 * Draws the chart's background grid and works out the rectangles the chart is laid out in. Each
 * rectangle is built lazily from the measured view size and the margins in a ChartSettings, then
 * cached until clearCache nulls them all. onDraw takes the whole-view rectangle first and then
 * passes the border, top and bottom rectangles to a GridDrawer. A missing ChartSettings is
 * replaced by a default one on first use.
 */
package com.sydedor.chart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sydedor.chart.entity.ChartSettings;
import com.sydedor.chart.server.GridDrawer;
import com.sydedor.chart.utils.ChartColors;

/**
 * 基础View，只绘制背景界面
 */
public class BaseStockView extends View {
  /**
   * Cached layout rectangles: each getter builds its own once and reuses it, so a size change
   * shows only after clearCache.
   */
  private RectF contentRect;
  private RectF borderRect;
  private RectF topRect;
  private RectF bottomRect;

  private ChartSettings stockChartEntity;
  private GridDrawer chartRenderer;

  public BaseStockView(Context context) {
    super(context);

    initView();
  }

  public BaseStockView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  public BaseStockView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initView();
  }

  /**
   * Nulls every cached rectangle so the next draw rebuilds them from the current measured size and
   * settings.
   */
  public void clearCache() {
    contentRect = null;
    borderRect = null;
    topRect = null;
    bottomRect = null;
    invalidate();
  }

  protected void initView() {
    chartRenderer = new GridDrawer();
    setBackgroundColor(ChartColors.colorBackground);
  }

  /**
   * A null argument is ignored, keeping the previous or default settings.
   */
  public void setStockChartEntity(ChartSettings stockChartEntity) {
    if (stockChartEntity != null) {
      this.stockChartEntity = stockChartEntity;
      setBackgroundColor(ChartColors.colorBackground);
      invalidate();
    }
  }

  /**
   * Creates a default ChartSettings on first access so the layout getters never see null.
   */
  protected ChartSettings getStockChartEntity() {

    if (stockChartEntity == null) {
      stockChartEntity = new ChartSettings();
    }

    return stockChartEntity;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    super.onDraw(canvas);

    // Refreshes contentRect only when it is null, because getRect returns the cached instance
    // otherwise.
    contentRect = getRect();

    // 绘背景区域横线，竖线
    chartRenderer.drawGrid(canvas, getBorderRect(), getTopRect(), getBottomRect(), getStockChartEntity());
  }

  protected RectF getRect() {
    if (contentRect == null) {
      contentRect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
    }

    return contentRect;
  }

  /**
   * The bottom edge keeps 8/10 of the height that remains after subtracting barCount, gridRows and
   * gridCols. For example, height 1000 with barCount 20, gridRows 10 and gridCols 30 gives
   * (1000-20-10-30)/10*8 = 752.
   */
  protected RectF getBorderRect() {
    if (borderRect == null) {
      float top = getRect().top + getStockChartEntity().gridRows;
      float bottom = getRect().top
              + (getRect().height() - getStockChartEntity().barCount - stockChartEntity.gridRows - stockChartEntity.gridCols) / 10
              * 8;
      float left = getRect().left + getStockChartEntity().labelCount;
      float right = getRect().right - getStockChartEntity().labelSpacing;
      borderRect = new RectF(left, top, right, bottom);
    }
    return borderRect;
  }

  /**
   * Same width as the border rectangle, inset by barWidth at both top and bottom.
   */
  protected RectF getTopRect() {
    if (topRect == null) {
      topRect = new RectF(getBorderRect().left, getBorderRect().top + getStockChartEntity().barWidth, getBorderRect().right, getBorderRect().bottom
              - getStockChartEntity().barWidth);
    }

    return topRect;
  }

  /**
   * Starts barCount below the border rectangle and ends gridCols above the view bottom, with the
   * same left and right insets as the border.
   */
  protected RectF getBottomRect() {
    if (bottomRect == null) {
      float top = getBorderRect().bottom + getStockChartEntity().barCount;
      float bottom = getRect().bottom - getStockChartEntity().gridCols;
      float left = getRect().left + getStockChartEntity().labelCount;
      float right = getRect().right - getStockChartEntity().labelSpacing;
      bottomRect = new RectF(left, top, right, bottom);
    }

    return bottomRect;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measureWidth = measureWidth(widthMeasureSpec);
    int measureHeight = measureHeight(heightMeasureSpec);
    setMeasuredDimension(measureWidth, measureHeight);
  }

  private int measureWidth(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    // EXACTLY takes the size the parent gives.
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else if (specMode == MeasureSpec.AT_MOST) {
      result = Math.min(result, specSize);
    }
    return result;
  }

  private int measureHeight(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else if (specMode == MeasureSpec.AT_MOST) {
      result = Math.min(result, specSize);
    }
    return result;
  }

}
