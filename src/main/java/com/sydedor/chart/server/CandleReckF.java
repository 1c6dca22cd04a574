/*
 * Builds one candlestick from a KlineEntity and draws it inside a price area. The constructor
 * fixes only the horizontal extent and the paint. draw maps open, high, low and close to y
 * positions between maxPrice and minPrice at draw time.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velteren.common.util.UiUtil;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.utils.ChartColors;

/**
 * Candlestick 制作
 */
public class CandleReckF extends RectF {

    // 左右间隙
    private float gap = UiUtil.dpToPx(1);
    private KlineEntity entity;
    private RectF area;
    private float maxPrice;
    private float minPrice;
    private Paint paint;

    public CandleReckF(KlineEntity entity, RectF r, float x, float w,
                       float maxPrice, float minPrice) {
        this.entity = entity;
        // 重新计算位置
        this.left = x + gap;
        // The slot from x to x + w is shrunk by 1 dp on each side so neighbouring candles keep a
        // gap.
        this.right = x + w - gap;
        this.area = r;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        paint = new Paint();
        int color_k;
        // A flat bar, where open equals close, is coloured by close against the previous close;
        // any other bar is coloured by close against open. Falling bars are filled, while rising
        // and flat bars are outlined.
        if(entity.open==entity.price){
            color_k=ChartColors.pickColorStrict(entity.prevClose, entity.price);
        }else {
            color_k=ChartColors.pickColorStrict(entity.open, entity.price);
        }
        paint.setStyle(entity.price < entity.open ? Paint.Style.FILL
                : Paint.Style.STROKE);
        paint.setColor(color_k);
    }

    public void draw(Canvas canvas) {
        if (entity == null) {
            return;
        }

        // Each price maps to y = (1 - (p - min) / (max - min)) * height + top, so maxPrice lands
        // on the area top. With min 10, max 20, height 100 and top 0, a price of 15 gives y 50.
        // maxPrice must differ from minPrice.
        float top = (1 - (entity.open - minPrice) / (maxPrice - minPrice))
                * area.height() + area.top;
        float high = (1 - (entity.high - minPrice) / (maxPrice - minPrice))
                * area.height() + area.top;
        float low = (1 - (entity.low - minPrice) / (maxPrice - minPrice))
                * area.height() + area.top;
        float bottom = (1 - (entity.price - minPrice) / (maxPrice - minPrice))
                * area.height() + area.top;

        //收盘价高于开盘价
        if (entity.open < entity.price) {
            // For a rising bar the close y (bottom) is above the open y (top) on screen, so the
            // body spans bottom to top. The wicks run from high to the body top and from the body
            // bottom to low.
            if (this.width() >= 0) {
                canvas.drawRect(left, bottom, right, top, paint);
            }
            canvas.drawLine(this.centerX(), high, this.centerX(), bottom, paint);
            canvas.drawLine(this.centerX(), top, this.centerX(), low, paint);
        } else if (entity.open > entity.price) {
            if (this.width() >= 0) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
            canvas.drawLine(this.centerX(), high, this.centerX(), top, paint);
            canvas.drawLine(this.centerX(), bottom, this.centerX(), low, paint);
        } else {//一字线
            if (this.width() >= 0) {
                // With open equal to close, top and bottom are the same y, so this draws a
                // horizontal line across the slot.
                canvas.drawLine(left, bottom, right, top, paint);
            }
            canvas.drawLine(this.centerX(), high, this.centerX(), low, paint);
        }
    }

}
