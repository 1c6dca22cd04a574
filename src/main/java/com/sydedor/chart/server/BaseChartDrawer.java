/*
 * Holds the state shared by every chart drawer: the entity of type T, the canvas and three areas,
 * zoom and scroll values, and the current touch point. Subclasses read these fields when drawing,
 * so setEntity and updateViewport must run before drawChart or drawOverlay. updateViewport also
 * passes the areas on to the touch listener.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velteren.common.util.UiUtil;
import com.sydedor.chart.utils.ChartColors;

/**
 * 画图表的基类
 */
public abstract class BaseChartDrawer<T> {

    /**
     * 画布-->图表类型区域-->副图区域
     */
    protected RectF borderRect, topRect, bottomRect;
    //数据实体类
    protected T entity;
    //画布
    protected Canvas canvas;
    // 是否横屏
    protected boolean land = false;//false为默认值

    // 缩放比例
    protected float scaleFactor = 1.0f;
    // 滚动轴偏移横坐标
    protected float scrollDistance = 0.0f;

    // 滑动到当前页对应的X坐标
    protected float touchMiddleX;

    // 画图监听器 当是存在滑动事件时候
    protected TouchStockPainter touchListener;
    // 当前触摸屏幕时的X坐标Y坐标
    protected float touchX, touchY;

    public BaseChartDrawer(TouchStockPainter touchEvent, boolean land) {
        this.touchListener = touchEvent;
        this.land = land;
    }

    /**
     * 设置商品实体类
     *
     * @param entity
     */
    public void setEntity(T entity) {
        this.entity = entity;
    }

    public boolean isLand() {
        return land;
    }

    /**
     * Stores the given rect objects themselves, so later changes the caller makes to them are seen
     * by the drawer and the touch listener.
     */
    public void updateViewport(Canvas canvas, RectF borderRect, RectF topRect,
                               RectF bottomRect, float scaleFactor, float scrollDistance,
                               float touchMiddleX) {
        this.canvas = canvas;
        this.borderRect = borderRect;
        this.topRect = topRect;
        this.bottomRect = bottomRect;
        this.scaleFactor = scaleFactor;
        this.scrollDistance = scrollDistance;
        this.touchMiddleX = touchMiddleX;

        // 通知触摸监听器
        if (touchListener != null) {
            touchListener.setRects(borderRect, topRect, bottomRect);
        }
    }

    /**
     * 在主图区域居中绘制状态文字
     */
    protected void drawStatusText(Canvas canvas, String statusDesc) {
        // Text is 30 dp and centred horizontally. The baseline is raised by a quarter of the text
        // size to roughly centre it vertically, so 60 px text has its baseline 15 px above the
        // centre. Nothing is drawn until updateViewport has set topRect.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ChartColors.colorDashed);
        paint.setTextSize(UiUtil.dpToPx(30));
        paint.setTextAlign(Paint.Align.CENTER);

        if (topRect != null) {
            canvas.drawText(statusDesc, topRect.centerX(), topRect.centerY() - paint.getTextSize() / 4, paint);
        }
    }

    // 绘制全图表
    public abstract void drawChart();

    // 绘制覆盖层
    public abstract void drawOverlay();

    // 设置当前触摸点
    public void setTouchPoint(float x, float y) {
        this.touchX = x;
        this.touchY = y;
    }

    // 通知触摸结束
    public void notifyTouchEnd() {
        // Forwards to the listener's onTouchReset; touchX and touchY keep their last values.
        touchListener.onTouchReset();
    }
}
