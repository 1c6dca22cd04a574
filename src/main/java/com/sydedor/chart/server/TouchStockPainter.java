/*
 * Draws the touch overlay for two chart kinds. For a K-line chart, drawTouchInfo draws a vertical
 * cursor, a date label below the main area, an MA legend over the price area and at most one
 * indicator legend over the lower area. For a minute chart, drawMinsTouch draws a crosshair with
 * price and percent labels. Both turn the touch x into a data index by dividing by a cell width
 * and clamping it, then hand the chosen entity to the callback; onTouchReset forwards the release.
 * The drawing methods read the stored rects, so setRects must run before any of them, and each
 * call builds fresh Paint objects.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velteren.common.util.UiUtil;
import com.sydedor.chart.entity.KlineChartData;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.quote.KdjEntity;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.MacdEntity;
import com.sydedor.chart.entity.quote.QuoteEntity;
import com.sydedor.chart.entity.quote.RsiEntity;
import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * K线十字星绘制
 */
public class TouchStockPainter {
    /**
     * Receives the entity under the touch point through onSelect and the release through onClear.
     */
    private TouchStockCallback callback;
    /**
     * Vertical span of the whole K-line area: the cursor starts at its top, the date label is
     * clamped between its left and right, and its bottom is where the date strip begins.
     */
    RectF klineRect; //k线rect
    RectF priceRect; //主图rect
    /**
     * Lower indicator area: its top is where the MACD/KDJ/RSI legends sit and where the date strip
     * ends, and its bottom is where vertical lines end.
     */
    RectF bottomRect;//副图rect

    /**
     * drawTouchInfo and drawMinsTouch skip onSelect when this callback is null.
     */
    public TouchStockPainter(TouchStockCallback callback){
        this.callback = callback;
    }

    /**
     *  设置范围
     * @param klineRect
     * @param priceRect
     * @param volRect
     */
    public void setRects(RectF klineRect, RectF priceRect, RectF volRect){
        // Only the references are stored, so later changes the caller makes to these RectF objects
        // show up in the next draw.
        this.klineRect = klineRect;
        this.priceRect = priceRect;
        this.bottomRect = volRect;
    }


    /**
     * 手指放开触发事件
     */
    public void onTouchReset() {
        // Only forwards to onClear; this painter keeps no touch state of its own to reset.
        callback.onClear();
    }

    /**
     * 绘制头部价格
     * @param canvas
     * @param maTradeEntity
     * @param reverse 是否反转
     */
    public void drawMaLegend(Canvas canvas, KlineEntity maTradeEntity, boolean reverse) {
        // A null entity draws nothing. Otherwise it draws three entries in a row, each a colored
        // dot followed by its "MAn value" text, over one background strip.
        if (maTradeEntity!=null){
            float left ,right;  //卷轴的范围
            float txtWidthBig =  ChartDimens.textSizeLarge;
            Paint mPaint =new Paint();
            mPaint.setStrokeWidth(2f);
            mPaint.setTextSize(ChartDimens.textSizeLarge);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.LEFT);

            float circleW = UiUtil.dpToPx(2);//小圆点的半径

            // Values come from valuesMap under the period keys 5, 10 and 20.
            String str5 = "MA5  " + NumberFormatter.formatPrice(maTradeEntity.valuesMap.get(5));
            String str10 = "MA10  " +NumberFormatter.formatPrice(maTradeEntity.valuesMap.get(10));
            String str20 = "MA20  " +NumberFormatter.formatPrice(maTradeEntity.valuesMap.get(20));
            float str20W = mPaint.measureText(str20);
            float str10W = mPaint.measureText(str10);
            float str5W = mPaint.measureText(str5);

            // The baseline sits half a large text size below priceRect.top, and the background
            // spans one text size above that baseline.
            float txtH =  priceRect.top + txtWidthBig/2;
            // This works out to priceRect.top + circleW, so each dot's center lies one radius
            // below the top of the price area.
            float iconY = txtH - txtWidthBig/2 + circleW;

            // Width is the three texts, three dot diameters (6 radii) and seven small paddings.
            // With texts of 100, 110 and 110, a radius of 4 and padding 6, that is 320 + 24 + 42 =
            // 386.
            float valueW  = str5W + str10W + str20W + circleW*6 + ChartDimens.paddingSmall *7;//3点MA值的总长度

            float str5X;
            // drawTouchInfo passes true when the cursor is right of the price area's center, so
            // the legend then starts at the left edge; otherwise it ends at the right edge.
            if (reverse) {// 卷轴是否要翻转
                left = priceRect.left + ChartDimens.paddingSmall;
                right = left + valueW;
                str5X = left + circleW + 2*ChartDimens.paddingSmall;
            }else {
                right = priceRect.right - ChartDimens.paddingSmall;
                left = right - valueW;
                str5X = left + circleW + 2*ChartDimens.paddingSmall;
            }

            RectF rect = new RectF();
            rect.set(left,txtH - txtWidthBig,right,txtH);
            float iconX = rect.left + ChartDimens.paddingSmall;

            // Each following dot is placed one padding after the previous text, and each following
            // text one radius plus one padding after that dot's left point.
            float iconX1 = str5X + str5W + ChartDimens.paddingSmall;
            float str10X = str5X + circleW + str5W + ChartDimens.paddingSmall + ChartDimens.paddingSmall;
            float iconX2 = str10X + str10W + ChartDimens.paddingSmall;
            float str20X = iconX2 + circleW + ChartDimens.paddingSmall;

            //背景
            mPaint.setColor(ChartColors.colorBackground);
            // The background is painted first so the dots and text land on an opaque strip instead
            // of over the candles.
            canvas.drawRect(rect, mPaint);
            //icon
            mPaint.setColor(ChartColors.colorHighlight);
            canvas.drawCircle(iconX + circleW, iconY , circleW, mPaint);
            mPaint.setColor(ChartColors.colorMaOne);
            canvas.drawText( str5 , str5X,  txtH , mPaint);

            mPaint.setColor(ChartColors.colorMaThree);
            canvas.drawCircle(iconX1+ circleW ,iconY, circleW, mPaint);
            mPaint.setColor(ChartColors.colorMaOne);
            canvas.drawText( str10 , str10X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorBlueDark);
            canvas.drawCircle(iconX2 + circleW, iconY, circleW, mPaint);
            mPaint.setColor(ChartColors.colorMaOne);
            canvas.drawText( str20,  str20X, txtH , mPaint);

        }
    }



    /**
     * 绘制头部zbMacdTradeEntity价格
     * @param canvas
     * @param zbTradeEntity
     * @param reverse 是否反转
     */
    public void drawMacdLegend(Canvas canvas, MacdEntity zbTradeEntity, boolean reverse) {
        // Same single-strip layout as the MA legend but without dots: labelGap is the text size
        // and tickLength is the gap. A null entity draws nothing.
        if (zbTradeEntity!=null){
            float left ,right;  //卷轴的范围
            float txtWidthBig =  ChartDimens.labelGap;
            Paint mPaint =new Paint();
            mPaint.setStrokeWidth(2f);
            mPaint.setTextSize(ChartDimens.labelGap);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.LEFT);


            // The values are appended by plain string concatenation, not through NumberFormatter.
            String str5 = "DIFF:  " + (zbTradeEntity.dif);
            String str10 = "DEA:  " + (zbTradeEntity.dea);
            String str20 = "MACD:  " + (zbTradeEntity.macd);
            float str20W = mPaint.measureText(str20);
            float str10W = mPaint.measureText(str10);
            float str5W = mPaint.measureText(str5);

            // The baseline is one text size below bottomRect.top, so the background strip runs
            // from bottomRect.top down to the baseline.
            float txtH =  bottomRect.top + txtWidthBig;

            // The first text starts one gap in and each next text follows one gap later. The third
            // text therefore ends at left + 3 gaps + all widths, which is exactly right.
            float valueW  = str5W + str10W + str20W + ChartDimens.tickLength *3;//3个值的总长度

            float str5X;
            // True when the cursor is right of the lower area's center; the legend then moves to
            // the left edge.
            if (reverse) {// 卷轴是否要翻转
                left = bottomRect.left + ChartDimens.tickLength;

                right = left + valueW;
                str5X = left + ChartDimens.tickLength;
            }else {
                right = bottomRect.right - ChartDimens.tickLength;
                left = right - valueW;
                str5X = left + ChartDimens.tickLength;
            }

            RectF rect = new RectF();
            rect.set(left,txtH - txtWidthBig,right,txtH);

            float str10X = str5X + str5W +  ChartDimens.tickLength;
            float str20X = str10X + str10W +  ChartDimens.tickLength;

            //背景
            mPaint.setColor(ChartColors.colorBackground);
            // The three values are drawn in three different colors so each reads as its own
            // series.
            canvas.drawRect(rect, mPaint);
            //文字
            mPaint.setColor( ChartColors.colorAxisText);
            canvas.drawText( str5 , str5X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorGridLight);
            canvas.drawText( str10, str10X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorVolume);
            canvas.drawText( str20,  str20X, txtH , mPaint);


        }

    }

    /**
     * 绘制头部zbKdjTradeEntity价格
     * @param canvas
     * @param zbTradeEntity
     * @param reverse 是否反转
     */
    public void drawKdjLegend(Canvas canvas, KdjEntity zbTradeEntity, boolean reverse) {
        // Same layout and colors as the MACD legend, filled with the K, D and J fields. A null
        // entity draws nothing.
        if (zbTradeEntity!=null){
            float left ,right;  //卷轴的范围
            float txtWidthBig =  ChartDimens.labelGap;
            Paint mPaint =new Paint();
            mPaint.setStrokeWidth(2f);
            mPaint.setTextSize(ChartDimens.labelGap);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.LEFT);


            String str5 = "K:  " + (zbTradeEntity.k);
            String str10 = "D:  " + (zbTradeEntity.d);
            String str20 = "J:  " + (zbTradeEntity.j);
            float str20W = mPaint.measureText(str20);
            float str10W = mPaint.measureText(str10);
            float str5W = mPaint.measureText(str5);

            float txtH =  bottomRect.top + txtWidthBig;

            float valueW  = str5W + str10W + str20W + ChartDimens.tickLength *3;//3个值的总长度

            float str5X;
            if (reverse) {// 卷轴是否要翻转
                left = bottomRect.left + ChartDimens.tickLength;

                right = left + valueW;
                str5X = left + ChartDimens.tickLength;
            }else {
                right = bottomRect.right - ChartDimens.tickLength;
                left = right - valueW;
                str5X = left + ChartDimens.tickLength;
            }

            RectF rect = new RectF();
            rect.set(left, txtH - txtWidthBig, right, txtH);

            float str10X = str5X + str5W +  ChartDimens.tickLength;
            float str20X = str10X + str10W +  ChartDimens.tickLength;

            //背景
            mPaint.setColor(ChartColors.colorBackground);
            canvas.drawRect(rect, mPaint);
            //文字
            mPaint.setColor( ChartColors.colorAxisText);
            canvas.drawText( str5 , str5X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorGridLight);
            canvas.drawText( str10, str10X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorVolume);
            canvas.drawText( str20,  str20X, txtH , mPaint);


        }

    }


    /**
     * 绘制头部zbRsiTradeEntity价格
     * @param canvas
     * @param zbTradeEntity
     * @param reverse 是否反转
     */
    public void drawRsiLegend(Canvas canvas, RsiEntity zbTradeEntity, boolean reverse) {
        // Same layout and colors as the MACD legend. The labels RSI6, RSI12 and RSI24 are fixed
        // strings, filled in order from rsi1, rsi2 and rsi3.
        if (zbTradeEntity!=null){
            float left ,right;  //卷轴的范围
            float txtWidthBig =  ChartDimens.labelGap;
            Paint mPaint =new Paint();
            mPaint.setStrokeWidth(2f);
            mPaint.setTextSize(ChartDimens.labelGap);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.LEFT);


            String str5 = "RSI6:  " + (zbTradeEntity.rsi1);
            String str10 = "RSI12:  " + (zbTradeEntity.rsi2);
            String str20 = "RSI24:  " + (zbTradeEntity.rsi3);
            float str20W = mPaint.measureText(str20);
            float str10W = mPaint.measureText(str10);
            float str5W = mPaint.measureText(str5);

            float txtH =  bottomRect.top + txtWidthBig;

            float valueW  = str5W + str10W + str20W + ChartDimens.tickLength *3;//3个值的总长度

            float str5X;
            if (reverse) {// 卷轴是否要翻转
                left = bottomRect.left + ChartDimens.tickLength;

                right = left + valueW;
                str5X = left + ChartDimens.tickLength;
            }else {
                right = bottomRect.right - ChartDimens.tickLength;
                left = right - valueW;
                str5X = left + ChartDimens.tickLength;
            }

            RectF rect = new RectF();
            rect.set(left,txtH - txtWidthBig,right,txtH);

            float str10X = str5X + str5W +  ChartDimens.tickLength;
            float str20X = str10X + str10W +  ChartDimens.tickLength;

            //背景
            mPaint.setColor(ChartColors.colorBackground);
            canvas.drawRect(rect, mPaint);
            //文字
            mPaint.setColor( ChartColors.colorAxisText);
            canvas.drawText( str5 , str5X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorGridLight);
            canvas.drawText( str10, str10X,  txtH , mPaint);

            mPaint.setColor( ChartColors.colorVolume);
            canvas.drawText( str20,  str20X, txtH , mPaint);


        }

    }

    /** klineTradeEntitys 显示触摸点信息
     * @param canvas
     * @param klineTradeEntitys K线实体类集合
     * @param zbMacdTradeEntities zbMacdTrade实体类集合
     * @param zbKdjTradeEntities zbKdjTrade实体类集合
     * @param zbRsiTradeEntities zbRsiTrade实体类集合
     * @param cellWidth
     * @param x
     * @param y
     * @param klineEntity
     */
    public void drawTouchInfo(Canvas canvas, List<KlineEntity> klineTradeEntitys, List<MacdEntity> zbMacdTradeEntities, List<KdjEntity> zbKdjTradeEntities, List<RsiEntity> zbRsiTradeEntities, float cellWidth, float x, float y, KlineChartData klineEntity) {

        // The offset from priceRect.left is divided by cellWidth and truncated toward zero. With
        // left 40, cellWidth 10 and x 95, num is 5; with x 35 the result is -0.5, which casts to
        // 0.
        int num = (int) ((Math.abs(x) - priceRect.left) / cellWidth);

        // An empty K-line list draws nothing and reports no selection.
        if (!klineTradeEntitys.isEmpty()) {
            int count = klineTradeEntitys.size();

            // A touch left of the price area snaps to the first candle, and one past the end snaps
            // to the last.
            if (x < priceRect.left || num<0) {
                num = 0;
            }else  if ( num >= count){
                num = count -1;

            }
            // Center of cell num, measured from priceRect.left: num 5 with width 10 gives 55, and
            // the cursor then adds left 40 to land at 95.
            float valueX = cellWidth/2 + cellWidth * num ; // 竖轴x坐标

            // The indicator lists are read with the same index, so a non-empty one must be at
            // least as long as the K-line list, or List.get throws.
            KlineEntity k = klineTradeEntitys.get(num);

            drawVerticalCursor(canvas, valueX );

            drawDateLabel(canvas, valueX,  k);
            // Legends flip to the opposite side of the cursor by comparing it with each area's
            // center.
            drawMaLegend(canvas,  k,  valueX > priceRect.centerX());
            // Only the first non-empty indicator list is drawn, in the order MACD, KDJ, RSI.
            if (zbMacdTradeEntities!=null && !zbMacdTradeEntities.isEmpty()){
                drawMacdLegend(canvas, zbMacdTradeEntities.get(num), valueX   > bottomRect.centerX());
            }else if (zbKdjTradeEntities!=null && !zbKdjTradeEntities.isEmpty()){
                drawKdjLegend(canvas, zbKdjTradeEntities.get(num), valueX   > bottomRect.centerX());
            }else if (zbRsiTradeEntities!=null && !zbRsiTradeEntities.isEmpty()){
                drawRsiLegend(canvas,zbRsiTradeEntities.get(num), valueX   > bottomRect.centerX());
            }

            if (callback != null) {
                callback.onSelect(k);
            }
        }
    }

    /**
     * 绘制分时 十字星
     * @param canvas
     * @param minsEntity
     * @param touchX
     */
    public void drawMinsTouch(Canvas canvas, MinuteChartData minsEntity, float touchX) {
        if (minsEntity!=null) {
            // The width is split into totalPoints - 1 intervals so that the first point lies on
            // the left edge and the last on the right. A width of 240 with 241 points gives 1 px
            // per point.
            float cellWidth = priceRect.width() / (minsEntity.totalPoints - 1);

            //拖动后移动多少个单位，cellWidth为单位长度
            int formatnum = (int) ((Math.abs(touchX) - priceRect.left) / cellWidth);

            int mReqSize = minsEntity.points.size();

            // This caps the index at the size, not size - 1; findMinsTradeEntity then lowers it to
            // the last valid index. With 100 points and index 150, it becomes 100, then 99.
            if (formatnum > mReqSize) formatnum = mReqSize;  //手指原点超出单位长度默认在终点

            //获取当前经过单位  与数据源的位置
            TrendEntity mpe = findMinsTradeEntity(minsEntity, formatnum,  touchX);

            //获取手指的y轴  手指在范围Y轴上的位置 priceRect范围
            if (mpe!=null){

                // The price is mapped linearly so that maxValue lands on priceRect.top and
                // minValue on the bottom. With min 10, max 12, price 11, height 200 and top 50, y
                // is 0.5 * 200 + 50 = 150.
                float price = mpe.price;
                // 坐标y
                float valueY = (1f - (price - minsEntity.minValue) / (minsEntity.maxValue - minsEntity.minValue)) * priceRect.height() + priceRect.top;

                // The x is snapped to the chosen point and kept relative to priceRect.left;
                // drawCrossHair adds the left edge and clamps the result to the price area.
                float touchX1 = cellWidth * formatnum;
                String rate = mpe.percentText;

                //绘制十字线
                drawCrossHair(canvas, touchX1, valueY, price + "", rate);
                // The minute chart reports a TrendEntity through the same callback that the K-line
                // chart uses for KlineEntity.
                if (callback != null) {
                    callback.onSelect(mpe);
                }
            }
        }

    }

    /**
     * k线竖轴
     * @param canvas
     * @param touchX
     */
    private void drawVerticalCursor(Canvas canvas, float touchX) {
        // The line runs from the top of the K-line area to the bottom of the indicator area at
        // priceRect.left + touchX, so it crosses every sub-area.
        Paint mPaint =new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorWhite);//竖轴颜色
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        canvas.drawLine(priceRect.left + touchX,klineRect.top,priceRect.left + touchX,bottomRect.bottom,mPaint);
    }

    /**
     * 底部参考线文字
     * @param canvas
     * @param touchX
     * @param k
     */
    private void drawDateLabel(Canvas canvas, float touchX,  KlineEntity k) {
        // The date text is centered on the cursor and then shifted to stay inside klineRect. With
        // width 80 and bounds 0..400, touchX 20 gives left 0 and right 80, while touchX 390 gives
        // right 400 and left 320.
        Paint mPaint =new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeSmall);
        String datetext = k.time;
        float left;    //卷轴的位置 左边位置
        float width = mPaint.measureText(datetext);//卷轴的长度
        left = klineRect.left + touchX - width/2;   // 左边位置
        if (left < klineRect.left) {
            left = klineRect.left;              //X轴左边
        }
        float right = left + width;
        if (right > klineRect.right) {          //X轴右边
            right = klineRect.right;
            left = right - width;
        }

        // The label fills the strip between the bottom of the main chart and the top of the
        // indicator area.
        float top = klineRect.bottom;           //卷轴头部位置 y轴
        float bottom = bottomRect.top;         //卷轴底部位置 y轴

        //背景
        mPaint.setColor(ChartColors.colorBackground);
        canvas.drawRect(left - ChartDimens.paddingSmall, top, right + ChartDimens.paddingSmall, bottom, mPaint);
        //文字
        mPaint.setColor(ChartColors.colorWhite);
        canvas.drawText(datetext, left , top + ChartDimens.paddingSmall + ChartDimens.textSizeLarge,mPaint);
    }



    /**
     * 交叉 十字
     * @param canvas
     * @param x
     * @param y
     */
    private void drawCrossHair(Canvas canvas, float x, float y, String price,
                               String rate) {
        // Three paints are used: white for lines and text, the background color for label boxes,
        // and a filled white one for the intersection dot.
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorWhite);//竖轴颜色
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);

        Paint mPaintbg = new Paint();
        mPaintbg.setTextAlign(Paint.Align.LEFT);
        mPaintbg.setColor(ChartColors.colorBackground);
        mPaintbg.setAntiAlias(true);
        mPaintbg.setStyle(Paint.Style.FILL);

        Paint mPaintCircle = new Paint();
        mPaintCircle.setTextAlign(Paint.Align.CENTER);
        mPaintCircle.setColor(ChartColors.colorWhite);
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(Paint.Style.FILL);

        // The horizontal line spans only the price area at the price's y.
        canvas.drawLine(priceRect.left, y, priceRect.right, y, mPaint);   //画横轴

        // The clamp keeps the vertical line and the dot inside the price area even when the
        // snapped x falls outside it.
        float tx = priceRect.left + x;
        if (tx < priceRect.left) {
            tx = priceRect.left;
        }
        if (tx > priceRect.right) {
            tx = priceRect.right;
        }
        canvas.drawLine(tx, klineRect.top, tx, bottomRect.bottom, mPaint);//画竖轴
        // The dot at the intersection has a fixed radius of 10 px, with no dp scaling.
        canvas.drawCircle(tx, y,  10, mPaintCircle);	//横竖交点的圆点


        //阴影,可自定义背景
        canvas.drawRect(priceRect.left - mPaint.measureText(price + "     "), y - ChartDimens.textSizeLarge,
                priceRect.left - 2,y + ChartDimens.textSizeLarge,mPaintbg);
        // The box on the right starts one space past priceRect.right and is as wide as the rate
        // text plus five spaces. It is two text sizes tall and centered on y.
        canvas.drawRect(priceRect.right + mPaint.measureText(" "), y - ChartDimens.textSizeLarge,
                priceRect.right + mPaint.measureText(rate + "     "),y + ChartDimens.textSizeLarge,mPaintbg);
        //文字
        canvas.drawText(price + "", klineRect.left - mPaint.measureText(price + " "),y + ChartDimens.textSizeLarge/2,mPaint);
        // The rate text starts one space past klineRect.right, and its baseline is half a text
        // size below the horizontal line.
        canvas.drawText(rate, klineRect.right + mPaint.measureText(" "),y + ChartDimens.textSizeLarge/2,mPaint);
    }
    // minsEntity 实体查找
    private TrendEntity findMinsTradeEntity(MinuteChartData minsEntity, int num, float x) {
        // Returns null only when the list is empty. Otherwise it clamps the index the same way
        // drawTouchInfo does and looks up that point.
        TrendEntity mpe = null;
        //分时数据列表
        ArrayList<TrendEntity> thisMinsTradeEntities = minsEntity.points;
        if (thisMinsTradeEntities.isEmpty()) return null;
        int count = thisMinsTradeEntities.size();

        if (x < priceRect.left || num<0) {
            num = 0;
        }else  if ( num >= count){
            num = count -1;
        }
        mpe = thisMinsTradeEntities.get(num);
        // A null slot makes it step back one index at a time until it finds a point or reaches
        // index 0. If slot 5 is null and slot 4 is not, it returns slot 4.
        if (mpe == null && num > 0) mpe = findMinsTradeEntity(minsEntity, --num, x);
        return mpe;
    }

    // 监听器
    public interface TouchStockCallback<T extends QuoteEntity> {
        /**
         * The field holds this interface without a type argument, so one listener receives both
         * KlineEntity and TrendEntity.
         */
        void onSelect(T entity);
        /**
         * Called from onTouchReset when the touch ends.
         */
        void onClear();
    }
}
