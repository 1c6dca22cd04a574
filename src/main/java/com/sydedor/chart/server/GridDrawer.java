/*
 * Paints the chart background grid. Both areas are filled, evenly spaced horizontal lines cross
 * the price area with chosen rows dashed, and vertical lines divide the upper and lower areas.
 * drawGrid takes every count from ChartSettings: labelStep sets the number of rows,
 * highlightedIndices lists the dashed rows, and lineWidth and barSpacing set the column counts.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.sydedor.chart.entity.ChartSettings;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.PaintFactory;

import java.util.List;

/**
 * Description: 图表辅格画刷
 */
public class GridDrawer {


    /**
     * The fills are drawn first so the lines land on top of them.
     */
    public void drawGrid(Canvas canvas, RectF topAndMiddleRect, RectF areaRect, RectF bottomRect, ChartSettings mEntiy) {
        //画背景填充
        drawFillRect(canvas, topAndMiddleRect, ChartColors.colorGridDark);
        //画模块的背景填充
        drawFillRect(canvas, bottomRect, ChartColors.colorGridDark);

        drawHorizontalLines(canvas, areaRect, mEntiy.labelStep, ChartColors.colorMaTwo, mEntiy.highlightedIndices);

        drawVerticalLines(canvas, topAndMiddleRect, mEntiy.lineWidth, ChartColors.colorGrid);
        drawVerticalLines(canvas, bottomRect, mEntiy.barSpacing, ChartColors.colorGrid);

    }


    /**
     * 填充背景
     *
     * @param canvas
     * @param rect   需要填充的区域（长方形）
     * @param color
     */
    public void drawFillRect(Canvas canvas, RectF rect, int color) {
        canvas.drawRect(rect, PaintFactory.createPaint(color));
    }


    /**
     * 画水平辅助线，指定的行画虚线
     *
     */
    public void drawHorizontalLines(Canvas canvas, RectF rectNeeded,
                                           int lines, int color, List<Integer> effectNums) {
        //间隔高度
        float height = rectNeeded.height() / (lines - 1);
        // Spacing is height / (lines - 1), so the first line is on the top edge and the last on
        // the bottom; 5 lines over 200 px sit at 0, 50, 100, 150 and 200. lines must be at least
        // 2.
        for (int i = 0; i < lines; i++) {
            float y = rectNeeded.top + i * height;
            // Rows whose index is in effectNums are drawn as a 1 px dashed path in the given
            // colour, 20 px on and 5 px off. All other rows are solid colorGrid lines whatever
            // color is passed.
            if( effectNums.contains(i)){//画虚线
                Paint p = new Paint();
                p.setColor(color);
// 画笔颜色
                p.setAntiAlias(true);
// 锯齿不显示
                p.setStrokeWidth(1);
// 线宽
                p.setStyle(Paint.Style.STROKE);
//虚线的宽度和间隔
                PathEffect effects = new DashPathEffect(new float[]{20, 5}, 0);
                p.setPathEffect(effects);
                Path path = new Path();
// 声明路径
                path.moveTo(rectNeeded.left, y);
// 起点为区域左侧
                path.lineTo(rectNeeded.right, y);
// 终点为区域右侧
                canvas.drawPath(path, p);
            }else{
                Paint paint = PaintFactory.createPaint(ChartColors.colorGrid);
                canvas.drawLine(rectNeeded.left, y, rectNeeded.right, y, paint);
            }

        }
    }

    /**
     * 画垂直线
     *
     * @param canvas
     * @param rectNeeded
     * @param color
     */
    public void drawVerticalLines(Canvas canvas, RectF rectNeeded,
                                         int columns, int color) {

        // Spacing is width / (columns + 1), and columns + 1 lines are drawn from the left edge, so
        // none reaches the right edge. 4 columns over 500 px give lines at 0, 100, 200, 300 and
        // 400.
        float width = rectNeeded.width() / (columns + 1);
        for (int i = 0; i <= columns; i++) {
            float x = rectNeeded.left + i * width;
            canvas.drawLine(x, rectNeeded.top, x, rectNeeded.bottom, PaintFactory.createPaint(color));
        }
    }
}
