/*
 * Draws the intraday trend chart for MinuteChartData. Each day gets its own slot with a price
 * fill, price line and volume bars, and a row of date labels sits under the chart. Landscape then
 * adds axis and volume labels, while portrait adds corner labels. The fill, line, volume and label
 * helpers come from TrendChartPainter; this class lays out the per-day slots and the date row.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velteren.common.util.StringUtil;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.PaintFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 分时走势图
 */
public class ChartDrawer extends TrendChartPainter {

    public ChartDrawer(TouchStockPainter touchEvent, boolean land) {
        super(touchEvent, land);
    }

    @Override
    public void drawChart() {
        if (entity==null){
            return;
        }
        // An entity of any other type draws nothing.
        if (entity instanceof MinuteChartData) {

            drawLists(canvas, borderRect, topRect,  bottomRect, ((MinuteChartData) entity).dayLists);

            drawTimeAxis(canvas, borderRect);

            if (land) {
                drawVolumeLabels(canvas, bottomRect);
                drawAxisLabels(canvas, borderRect, entity);
            } else {
                drawCornerLabels(canvas, borderRect, entity);
            }
        }
    }

    public void drawLists(Canvas canvas, RectF borderRect, RectF areaRect,
                          RectF volumeRect, ArrayList<ArrayList<TrendEntity>> dayLists) {
        // The area is split evenly by the number of days, so 300 px and 3 days give 100 px slots.
        // The price and volume rects start in the first slot and move together.
        float unitWidth = areaRect.width() / dayLists.size();

        float startleft = areaRect.left;
        int pointsPerDay =  (((MinuteChartData) entity).pointsPerDay);

        RectF borderRect2 = new RectF(startleft, areaRect.top, startleft
                + unitWidth, areaRect.bottom);
        RectF btm = new RectF(startleft, volumeRect.top, startleft
                + unitWidth, volumeRect.bottom);
        if(dayLists!=null && !dayLists.isEmpty())
        for (ArrayList<TrendEntity> mList : dayLists) {
            // Only non-empty days advance the slots, so a null or empty day takes no slot and the
            // later days move left into it.
            if (mList != null && !mList.isEmpty()) {
                drawAreaFill(canvas, borderRect, borderRect2, mList, pointsPerDay);
                drawPriceLines(canvas, borderRect2, mList, pointsPerDay);
                // 打印线
                drawVolumeBars(canvas, btm, (List) mList, pointsPerDay);

                // 偏移至下一块区域
                borderRect2.offset(unitWidth, 0);
                btm.offset(unitWidth, 0);
            }
        }
    }

    /**
     * 画时间轴
     *
     * @param canvas
     * @param r
     */
    @Override
    public void drawTimeAxis(Canvas canvas, RectF r) {

        // 时间数组
        if(((MinuteChartData) entity).dateStrings==null)
            return;
        //正文内显示时间的画笔
        Paint mPaint = PaintFactory.createPaint(ChartColors.colorMaOne);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(ChartDimens.textSizeSmall);
        mPaint.setStyle(Paint.Style.FILL);

        //默认画5个
        float dvdLeg = r.width() / 5;
        float y = r.bottom + ChartDimens.textSizeSmall + (ChartDimens.paddingSmall/2);
        float x = r.left + dvdLeg / 2;

        for (String m_str : ((MinuteChartData) entity).dateStrings) {
            String drawDate="";
            // The first four characters are dropped, a dash is added after each remaining pair and
            // the last character is cut, so "abcdwxyz" becomes "wxyz", then "wx-yz-", then
            // "wx-yz". An empty string draws an empty label but still uses a column.
            if (StringUtil.isNotEmpty(m_str)) {
                drawDate = formatDate(m_str.substring(4));//去掉前4位
                drawDate=drawDate.substring(0,drawDate.length()-1);
            }
            canvas.drawText(drawDate, x, y, mPaint);
            x+=dvdLeg;
        }

    }

    public String formatDate(String m_str){
        // Appends a dash after each complete two-character pair; an odd last character gets none.
        String regex ="(.{2})";
        return m_str.replaceAll(regex,"$1-");

    }
}
