/*
 * Paints an intraday minute chart on the inherited canvas, using only the first day list of a
 * MinuteChartData entity. drawChart paints a faint area fill under the price line, then the price
 * and average-price lines, then the volume bars and a fixed time axis. It then adds labels: five
 * per side plus a volume scale in landscape, or four corner labels in portrait. Every vertical
 * position maps a value linearly between entity.minValue and entity.maxValue inside the given
 * rect, and every horizontal step is the rect width divided by (totalPoints - 1), so a full day
 * spans the rect exactly. drawOverlay is separate and hands the touch position to the touch
 * painter for crosshair drawing.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.quote.QuoteEntity;
import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.NumberFormatter;
import com.sydedor.chart.utils.PaintFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 实时分时图
 */
public class TrendChartPainter extends BaseChartDrawer<MinuteChartData> {

    /**
     * The touch painter and the landscape flag go straight to the base drawer; the flag later
     * chooses the label layout in drawChart.
     */
    public TrendChartPainter(TouchStockPainter touchEvent, boolean isLand) {
        super(touchEvent, isLand);
    }

    @Override
    public void drawChart() {
        // Nothing is drawn until an entity is set, and dayLists must hold at least one day because
        // only index 0 is read. The fill is painted before the lines, so the lines sit on top of
        // it.
        if (entity != null && entity instanceof MinuteChartData) {
            // When status is 1, the status description is drawn first and the chart is still
            // painted over it.
            if (entity.status == 1) {
                drawStatusText(canvas, entity.statusDesc);
            }
            drawAreaFill(canvas, borderRect, topRect, entity.dayLists.get(0), entity.totalPoints);
            drawPriceLines(canvas, topRect, entity.dayLists.get(0), entity.totalPoints);
            drawVolumeBars(canvas, bottomRect, entity.dayLists.get(0), entity.totalPoints);
            drawTimeAxis(canvas, borderRect);
            if (land) {
                drawAxisLabels(canvas, topRect, entity);
                drawVolumeLabels(canvas, bottomRect);
            } else {
                drawCornerLabels(canvas, borderRect, entity);
            }
        }

    }

    @Override
    public void drawOverlay() {
        // With no touch painter set, no overlay is drawn at all.
        if (touchListener != null) {
            touchListener.drawMinsTouch(canvas, entity, touchX);
        }
    }

    /*
     * 绘制区块填充
     */
    public void drawAreaFill(Canvas canvas, RectF boderRect, RectF areaRect, ArrayList<? extends QuoteEntity> stockEntities, int maxShow) {

        if (stockEntities == null || stockEntities.isEmpty()) {
            return;
        }
        // This is the x step between points, so point 0 sits at the left edge and point maxShow -
        // 1 at the right edge. For example, a width of 240 with 241 total points gives 1 px per
        // point; maxShow must be greater than 1.
        float r = areaRect.width() / (maxShow - 1);
        float startX = areaRect.left;

        Paint mPaint = new Paint();
        mPaint.setColor(ChartColors.colorPanelAlt);
        // Setting alpha after the color makes the fill about 10/255 opaque, so the grid and lines
        // stay visible through it.
        mPaint.setAlpha(10);
        mPaint.setAntiAlias(true);

        //画分时线价格，依次连接
        Path linePath = new Path();
        // The path starts at borderRect's bottom below the first point, runs up to the first
        // price, follows each price, and drops back to the bottom at the last x. With the Paint's
        // default fill style this closes into a filled area.
        for (int j = 0, jIndexMax = stockEntities.size();
             j < jIndexMax; j++) {
            QuoteEntity stockEntity = stockEntities.get(j);
            if (stockEntity != null) {
                //画分时线，只画实时分时线，均均价儿线不画
                float value = stockEntity.price;
                // The price maps linearly into the rect, with maxValue at the top and minValue at
                // the bottom. For example, min 10, max 12, price 11, height 200 and top 0 give (1
                // - 0.5) * 200 = 100, the middle. maxValue must differ from minValue.
                float valueY = (1 - (value - (entity).minValue) / ((entity).maxValue - (entity).minValue)) * areaRect.height() + areaRect.top;
                if (j == 0) {
                    linePath.moveTo(startX, boderRect.bottom);
                    linePath.lineTo(startX, valueY);
                } else if (j == jIndexMax - 1) {
                    linePath.lineTo(startX, valueY);
                    linePath.lineTo(startX, boderRect.bottom);
                } else {
                    linePath.lineTo(startX, valueY);
                }
            }
            // At the last entry, or at the first null entry, the outline drops to the bottom edge
            // at the current x and the loop stops. Entries after a null gap are therefore never
            // filled.
            if (j == jIndexMax - 1 || stockEntity == null) {
                linePath.lineTo(startX, boderRect.height() + boderRect.top);
                break;
            }
            startX += r;
        }
        // A single drawPath call fills the whole closed outline at once.
        canvas.drawPath(linePath, mPaint);

    }

    /*
     * 绘制分时线、均线
     */
    public void drawPriceLines(Canvas canvas, RectF areaRect, ArrayList<? extends QuoteEntity> stockEntities, int maxShow) {
        if (stockEntities == null || stockEntities.isEmpty()) {
            return;
        }
        float r = areaRect.width() / (maxShow - 1);
        float startX = areaRect.left;
        //实时分时线
        Paint mPaint = new Paint();
        mPaint.setColor(ChartColors.colorPanel);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(PaintFactory.lineWidth);
        mPaint.setTextAlign(Paint.Align.LEFT);

        //均价线
        Paint mPaint_averagePrice = new Paint();
        mPaint_averagePrice.setColor(ChartColors.colorMaFour);
        mPaint_averagePrice.setAntiAlias(true);
        mPaint_averagePrice.setStyle(Paint.Style.STROKE);
        mPaint_averagePrice.setStrokeWidth(PaintFactory.lineWidth);
        mPaint_averagePrice.setTextAlign(Paint.Align.LEFT);

        // These hold the previous drawn point for each line and stay null until the first non-null
        // entry. Consecutive segments therefore join end to end.
        PointF ptFirst = null;
        PointF ptFirst_averagePrice = null;


        //画分时线价格，依次连接
        for (int j = 0, jIndexMax = stockEntities.size();
             j < jIndexMax; j++) {
            // Entries must be TrendEntity instances or the cast fails. A null entry only advances
            // x, so the next real point is joined to the last real one straight across the gap.
            TrendEntity minsTradeEntity = (TrendEntity) stockEntities.get(j);
            if (minsTradeEntity == null) {
                startX += r;
            } else {
                //画分时线，只画实时分时线
                float value = minsTradeEntity.price;
                float valueY = (1 - (value - (entity).minValue) / ((entity).maxValue - (entity).minValue)) * areaRect.height() + areaRect.top;

                //均均价儿线绘制
                float value_averagePrice = minsTradeEntity.averagePrice;
                // The average price uses the same min/max scale as the price, so both lines share
                // one vertical axis.
                float valueY_averagePrice = (1 - (value_averagePrice - (entity).minValue) / ((entity).maxValue - (entity).minValue)) * areaRect.height() + areaRect.top;
                //除了第一个点不画，其它都画（前面的点都为空时也不画）
                if (j > 0 && ptFirst != null) {
                    //上一点和当前点
                    //进行绘制
                    canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);

                    canvas.drawLine(ptFirst_averagePrice.x, ptFirst_averagePrice.y, startX, valueY_averagePrice, mPaint_averagePrice);

                }

                //最后一点
                if (j == jIndexMax - 1 && jIndexMax < maxShow) {
                    mPaint.setColor(ChartColors.colorPanel);
                    canvas.drawCircle(startX, valueY, 5, mPaint);
                    return;
                }
                ptFirst = new PointF(startX, valueY);
                ptFirst_averagePrice = new PointF(startX, valueY_averagePrice);
                startX += r;
            }
        }
    }

    /*
     * 绘制成交量
     */
    public void drawVolumeBars(Canvas canvas, RectF volRect, List<? extends QuoteEntity> stockEntities, int maxShow) {
        // Volume bars use the same x step as the price lines so each bar lines up under its
        // minute.
        float r = volRect.width() / (maxShow - 1);
        if (stockEntities == null || stockEntities.isEmpty()) {
            return;
        }
        // Starting half a step left gives entry i the x value left + (i - 0.5) * r; with left 0
        // and r 2, entry 0 gets -1 and entry 1 gets 1. Null entries still advance x, keeping later
        // bars aligned.
        float stickX = volRect.left - r / 2f;
        int size = stockEntities.size();
        for (int i = 0; i < size; i++) {
            QuoteEntity stick1 = stockEntities.get(i);
            float price_pre;
            if (stick1 == null) {
                stickX += r;
            } else {
                // The bar color compares each price with the one before it. The first entry
                // compares against the previous close, and an entry right after a null compares
                // against 0.
                if (i == 0) {
                    price_pre = stick1.prevClose; //是第一条数据，要用昨日收盘价
                } else {
                    QuoteEntity stickPre = stockEntities.get(i - 1);  //上一条数据有可能为空
                    if (stickPre == null) {
                        price_pre = 0;
                    } else {
                        price_pre = stickPre.price;
                    }
                }
                int color = ChartColors.pickColorInclusive(price_pre, stick1.price);
                // The entity's maxVolume is passed to every bar so that all bars share one height
                // scale.
                StickReckF stickReckF1 = new StickReckF(volRect, stick1, color, (entity).maxVolume, stickX, r);
                stickReckF1.drawStick(canvas);
                stickX += r;
            }
        }
    }

    /* 绘制成交量刻度及手标识
     * */
    public void drawVolumeLabels(Canvas canvas, RectF volRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);

        // The largest volume is formatted with a unit to two decimals and right-aligned one
        // space-width left of volRect. Its baseline sits one text height below the top, so the
        // text stays inside the rect's height; the unit text goes near the bottom. This method is
        // only called in landscape.
        String value = NumberFormatter.formatWithUnit(new BigDecimal((entity).maxVolume), 2);
        canvas.drawText(value, volRect.left - mPaint.measureText(value + " "), volRect.top + ChartDimens.textSizeLarge, mPaint);
        canvas.drawText("手", volRect.left - mPaint.measureText("手 "), volRect.bottom - ChartDimens.textSizeLarge, mPaint);
    }

    /*
     * 时间轴9：30  10：30  /11：30 13：00 14：00 15：00
     */
    public void drawTimeAxis(Canvas canvas, RectF topBorder) {
        Paint mPaint = PaintFactory.createPaint(ChartColors.colorMaOne);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(ChartDimens.textSizeSmall);
        mPaint.setStyle(Paint.Style.FILL);

        // The width is cut into four equal spans of one trading hour each. With a width of 400,
        // the middle labels center on x 100, 200 and 300, while the first label starts at the left
        // edge and the last ends at the right edge.
        float cellWidth = topBorder.width() / 4;
        // The baseline lies below the rect by one text size plus half the small padding, using
        // integer division for the half, so labels hang under the chart.
        float cellBottom = topBorder.bottom + ChartDimens.textSizeSmall + ChartDimens.paddingSmall / 2;
        canvas.drawText("9:30", topBorder.left, cellBottom, mPaint);
        canvas.drawText("10:30", topBorder.left + cellWidth - mPaint.measureText("10:30") / 2, cellBottom, mPaint);
        canvas.drawText("11:30/13:00", topBorder.left + 2 * cellWidth - mPaint.measureText("11:30/13:00") / 2, cellBottom, mPaint);
        canvas.drawText("14:00", topBorder.left + 3 * cellWidth - mPaint.measureText("14:00") / 2, cellBottom, mPaint);
        canvas.drawText("15:00", topBorder.right - mPaint.measureText("15:00"), cellBottom, mPaint);
    }

    /*
     * 竖屏绘制四角标识
     */
    public void drawCornerLabels(Canvas canvas, RectF topBorder, MinuteChartData tEntity) {
        Paint mPaint = PaintFactory.createPaint(ChartColors.colorMaOne);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        mPaint.setStyle(Paint.Style.FILL);
        // buildLabels must supply all four keys, because a missing value reaches drawText as null.
        // Prices go on the left and percentages on the right.
        HashMap<String, String> stringHashMap = tEntity.buildLabels();
        String leftTop = stringHashMap.get("max_num");
        String leftBottom = stringHashMap.get("min_num");

        String rightTop = stringHashMap.get("max_percent");
        String rightBottom = stringHashMap.get("min_percent");


        // Top labels sit one text size plus padding below the top edge, and bottom labels sit half
        // a text size above the bottom edge. Right labels are measured so they end one padding
        // inside the right edge.
        canvas.drawText(leftTop, topBorder.left + ChartDimens.paddingSmall, topBorder.top + ChartDimens.textSizeLarge + ChartDimens.paddingSmall, mPaint);
        canvas.drawText(leftBottom, topBorder.left + ChartDimens.paddingSmall, topBorder.bottom - ChartDimens.textSizeLarge / 2, mPaint);
        canvas.drawText(rightTop, topBorder.right - mPaint.measureText(rightTop) - ChartDimens.paddingSmall, topBorder.top + ChartDimens.textSizeLarge + ChartDimens.paddingSmall, mPaint);
        canvas.drawText(rightBottom, topBorder.right - mPaint.measureText(rightBottom) - ChartDimens.paddingSmall, topBorder.bottom - ChartDimens.textSizeLarge / 2, mPaint);
    }

    /*
     * 横屏绘制四周标识
     */
    public void drawAxisLabels(Canvas canvas, RectF topBorder, MinuteChartData tEntity) {
        Paint mPaint = PaintFactory.createPaint(ChartColors.colorMaOne);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        mPaint.setStyle(Paint.Style.FILL);
        HashMap<String, String> stringHashMap = tEntity.buildLabels();
        String leftTop = stringHashMap.get("max_num");
        String leftTop2 = stringHashMap.get("max_num_half");
        String leftMiddle = stringHashMap.get("0");
        String leftBottom2 = stringHashMap.get("min_num_half");

        String leftBottom = stringHashMap.get("min_num");

        String rightTop = stringHashMap.get("max_percent");
        String rightTop2 = stringHashMap.get("max_percent_half");
        String rightMiddle = stringHashMap.get("0%");
        String rightBottom2 = stringHashMap.get("min_percent_half");

        String rightBottom = stringHashMap.get("min_percent");


        // Each array lists values from the maximum down to the minimum, matching five evenly
        // spaced rows. The middle rows use the literal keys "0" and "0%".
        String[] lefts = new String[]{leftTop, leftTop2, leftMiddle, leftBottom2, leftBottom};
        String[] rights = new String[]{rightTop, rightTop2, rightMiddle, rightBottom2, rightBottom};
        // The rows fall at quarter heights from top to bottom. With a height of 200 they fall at
        // top, 50, 100, 150 and 200, each pushed down by half a text size so the text roughly
        // centers on its row.
        float height = topBorder.height() / 4;
        float start = topBorder.top;
        for (int i = 0; i < 5; i++) {
            // Left labels end one padding left of the rect, and right labels start one padding
            // right of it, so both sit outside the chart.
            canvas.drawText(lefts[i], topBorder.left - ChartDimens.paddingSmall - mPaint.measureText(lefts[i]), ChartDimens.textSizeLarge / 2 + start, mPaint);
            canvas.drawText(rights[i], topBorder.right + ChartDimens.paddingSmall, ChartDimens.textSizeLarge / 2 + start, mPaint);
            start += height;
        }
    }
}
