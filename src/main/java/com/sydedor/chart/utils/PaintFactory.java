/*
 * Supplies shared paint settings: a 0.75dp line width in pixels, a dash effect of 6 on and 3 off
 * with phase 2, and a factory for anti-aliased stroke paints.
 */
package com.sydedor.chart.utils;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.velteren.common.util.UiUtil;

public class PaintFactory {
    //线画笔的宽度
    public static  final float lineWidth = UiUtil.dpToPx(0.75f);

    //绘制点画线的单位长度，间隔（虚实线段的间隔长度）
    public static final PathEffect dashPathEffect = new DashPathEffect(
            new float[]{6, 3, 6, 3}, 2);

    public static Paint createPaint(int linecolor) {
        Paint mPaint=new Paint();
        mPaint.setColor(linecolor);
        mPaint.setAntiAlias(true);
        // Stroke width is a fixed 2 pixels rather than lineWidth, and each call builds a new
        // Paint.
        mPaint.setStrokeWidth(2f);
        mPaint. setStyle(Paint.Style.STROKE);
        return mPaint;
    }
}
