/*
 * Builds bars for the volume and MACD sub-charts. The two volume constructors only compute the
 * rectangle and paint, so drawStick or drawStickFill must be called afterwards. The MACD
 * constructor draws onto the given canvas while it is being built. drawStick and drawStickFill
 * behave the same way.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velteren.common.util.UiUtil;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.MacdEntity;
import com.sydedor.chart.entity.quote.QuoteEntity;
import com.sydedor.chart.utils.ChartColors;

/***
 * 柱状图
 *
 */
public class StickReckF extends RectF {

    private float gap = 0;
    private Paint paint;

    // 竖着的柱形
    public StickReckF(RectF r, QuoteEntity items, int preColor, float maxValue, float x, float w) {
        super();

        this.gap = 1;
        // The side gap here is 1 px, not the 1 dp used by the other constructors.
        this.left = x + gap;
        this.right = x + w - gap;

        // Bar height is volume as a share of maxValue. Volume 50 with maxValue 200 in an area 100
        // px tall at top 0 gives top 75, a bar 25 px high standing on the bottom.
        this.top = (1 - items.volume * 1.0f / maxValue) * r.height()
                + r.top;
        this.bottom = r.bottom;

        paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setColor(preColor);
    }

    //柱状图填充
    public StickReckF(RectF r, KlineEntity items, float maxValue, float x, float w) {
        super();

        this.gap = UiUtil.dpToPx(1);
        this.left = x + gap ;
        this.right = x + w - gap ;

        this.top = (1 - items.volume * 1.0f / maxValue) * r.height()
                + r.top;
        this.bottom = r.bottom;

        paint = new Paint();
        int color_k;
        // Colour and fill follow the same rule as CandleReckF, so a bar built from the same
        // KlineEntity gets the candle's colour and style.
        if(items.open==items.price){
            color_k=ChartColors.pickColorStrict(items.prevClose, items.price);
        }else {
            color_k=ChartColors.pickColorStrict(items.open, items.price);
        }

        paint.setStyle(items.price < items.open ? Paint.Style.FILL
                : Paint.Style.STROKE);
        paint.setColor(color_k);
    }

    public  StickReckF(RectF mRect, MacdEntity items,  float maxValue, float x, float w,
                       Canvas canvas){
        super();

        this.gap = UiUtil.dpToPx(1);
        this.left = x + gap;
        this.right = x + w - gap;
        paint = new Paint();
        //画中间的线
        paint.setColor(ChartColors.colorBackground);
        // A background-coloured line marks the zero level at the vertical centre.
        canvas.drawLine(mRect.left, mRect.centerY(), mRect.right, mRect.centerY(), paint);
        int m_color = ChartColors.pickColorReversed(items.macd, 0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(m_color);
        // Positive values rise from the centre by macd * (height / 2) / maxValue.
        if (items.macd >= 0) {
            float topY =  ( items.macd * (mRect.height() / 2) / maxValue);
            this.bottom = mRect.height() / 2 + mRect.top;
            this.top = bottom-topY;
            drawStickFill(canvas);
        } else {
            // Negative values first fill the whole lower half, then repaint from the scaled depth
            // to the bottom in the background colour, leaving a bar that hangs down from the
            // centre. With macd -0.5, maxValue 1, height 100 and top 0, the code fills 50 to 100
            // and repaints 75 to 100, leaving a bar from 50 to 75.
            this.top = mRect.bottom - mRect.height() / 2;
            this.bottom = mRect.bottom;
            drawStickFill(canvas);
            float topY = (Math.abs(items.macd) * (mRect.height() / 2) / maxValue);
            this.top = mRect.centerY() + topY;
            this.bottom = mRect.bottom;
            paint.setColor(ChartColors.colorBackground);
            drawStickFill(canvas);
        }
    }


    public void drawStick(Canvas canvas) {

        // Bars narrower than 2 px are drawn as a single line at the left edge.
        if (this.width() >= 2) {
            canvas.drawRect(left, top, right, bottom, paint);
        } else {
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

    public void drawStickFill(Canvas canvas){
        if (this.width() >= 2) {
            canvas.drawRect(left, top, right, bottom, paint);
        } else {
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

}
