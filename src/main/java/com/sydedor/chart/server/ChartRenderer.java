/*
 * Draws a stock candlestick chart on an Android Canvas: candles and moving-average lines in
 * topRect, and volume bars or one indicator pane (MACD, KDJ or RSI) in bottomRect, with date,
 * price and range labels around them. Data comes in through setEntity, setKlineEntity and the
 * add*Entity methods, which also compute the derived values. drawChart first sizes the visible
 * window from the pane width, stick width and scroll distance through KlineIndexController. Each
 * draw method then walks its visible list left to right, stepping by the shared stickWidth. The
 * static ChartFlags decide which lower pane is drawn. isRedrawing, set by drawOverlay and cleared
 * by notifyTouchEnd, hides titles and the legend while the crosshair is shown.
 */
package com.sydedor.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.velteren.common.util.UiUtil;
import com.sydedor.chart.entity.ChartFlags;
import com.sydedor.chart.entity.KdjChartData;
import com.sydedor.chart.entity.KlineChartData;
import com.sydedor.chart.entity.MacdChartData;
import com.sydedor.chart.entity.RsiChartData;
import com.sydedor.chart.entity.quote.IndicatorLegend;
import com.sydedor.chart.entity.quote.KdjEntity;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.MaEntity;
import com.sydedor.chart.entity.quote.MacdEntity;
import com.sydedor.chart.entity.quote.QuoteEntity;
import com.sydedor.chart.entity.quote.RsiEntity;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.KlineIndexController;
import com.sydedor.chart.utils.KlineIndexController.IndexFirstZeroCallback;
import com.sydedor.chart.utils.NumberFormatter;
import com.sydedor.chart.utils.PaintFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartRenderer extends BaseChartDrawer<KlineChartData> {

    /**
     * Indicator data for the lower pane; each stays null until its set or add method runs, and the
     * landscape branches of drawChart read them without a null check.
     */
    private MacdChartData macdEntity;
    private KdjChartData kdjEntity;
    private RsiChartData rsiEntity;
    private IndexFirstZeroCallback indexCallback;


    /**
     * Replaced in the constructor by defaultGap * 5, so the 80 here is never used for clamping.
     */
    private float maxStickWidth = 80;
    /**
     * Counts drawChart passes through the first volume branch; in landscape it lets that branch
     * run only on the very first pass.
     */
    private int drawCount;


    /**
     * 主图索引控制
     */
    private KlineIndexController kRangeHelper;
    /**
     * Created fresh by each add*Entity call, not in the constructor, so updateSubRange needs one
     * of those calls to have run first.
     */
    private KlineIndexController subRangeHelper;
    /**
     * 默认 K 线宽度
     */
    private float defaultGap = UiUtil.dpToPx(5);
    private float minStickWidth = 15;
    /**
     * 当前距离第一的距离
     */
    private int stepIndex = 0;
    /**
     * 手指作用的索引
     */
    private int scaledStepIndex = 0;
    private int lastCount;
    /**
     * Current column width in pixels, shared by every draw method; calcKCount and calcSubCount
     * rewrite it so the columns fill the pane width exactly.
     */
    private float stickWidth = defaultGap;
    private boolean isRedrawing;




    /**
     * Clamp limits scale with defaultGap: if dpToPx(5) returns 10 px, sticks may range from 7 px
     * to 50 px wide.
     */
    public ChartRenderer(TouchStockPainter touchEvent, boolean isLand, KlineIndexController.IndexFirstZeroCallback callback) {
        super(touchEvent, isLand);

        maxStickWidth = defaultGap * 5;
        minStickWidth = defaultGap * 0.7f;

        kRangeHelper = new KlineIndexController();
        kRangeHelper.setCallback(callback);
        indexCallback = callback;
        resetStateFlags();
    }

    /**
     * ChartFlags fields are read through the class, so they are shared state; clearing them here
     * means a new renderer starts with the volume pane and no indicator selected.
     */
    public void resetStateFlags() {
        ChartFlags.showGrid = false;
        ChartFlags.isLandscape = false;
        ChartFlags.showIndicators = false;
        ChartFlags.showVolume = false;
    }

    /**
     * The MA values are refreshed after the base class stores the entity, because drawMaLines
     * reads them from each bar's valuesMap.
     */
    @Override
    public void setEntity(KlineChartData klineEntity) {
        super.setEntity(klineEntity);
        entity.refreshMa();
    }

    /**
     * With isAddMore, the new bars go through prependEntities on the existing entity, and the
     * index controller is shifted by the added count so the same bars stay in view; e.g. 50 bars
     * added shifts by 50. The existing entity must already be set, and the return value is the new
     * total bar count.
     */
    public int setKlineEntity(KlineChartData klineEntity, boolean isAddMore) {
        if (isAddMore) {
            entity.prependEntities(klineEntity.klineEntities);
            kRangeHelper.shiftIndexes(klineEntity.klineEntities.size());
            entity.refreshMa();
        } else {
            setEntity(klineEntity);
        }
        return entity.klineEntities.size();
    }

    /**
     * MACD values are computed once here; the add-more path in addMacdEntity appends entries
     * without calling computeMacd again.
     */
    public void setMacdEntity(MacdChartData macdData) {
        this.macdEntity = macdData;
        macdEntity.computeMacd();
    }

    /**
     * 设置 MACD K 线数据
     */
    public int addMacdEntity(MacdChartData macdData, boolean isAddMore) {
        // The previous sub-pane controller is discarded on every call, so shiftIndexes below acts
        // on a fresh one.
        subRangeHelper = new KlineIndexController();
        if (isAddMore) {
            // The add-more branch needs macdEntity from an earlier call; with none yet it throws
            // NullPointerException.
            macdEntity.appendEntities(macdData.allEntities);
            subRangeHelper.shiftIndexes(macdData.allEntities.size());
        } else {
            setMacdEntity(macdData);
        }
        return macdEntity.allEntities.size();
    }

    /**
     * Stores the KDJ data and computes its values; like MACD, the add-more path does not
     * recompute.
     */
    public void setKdjEntity(KdjChartData kdjData) {
        this.kdjEntity = kdjData;
        kdjEntity.computeKdj();
    }

    /**
     * 设置 Kdj K 线数据
     */
    public int addKdjEntity(KdjChartData kdjData, boolean isAddMore) {
        // Same flow as addMacdEntity: new controller, then append and shift, or a full replace
        // through setKdjEntity; returns the total KDJ entry count.
        subRangeHelper = new KlineIndexController();
        if (isAddMore) {
            kdjEntity.appendEntities(kdjData.allEntities);
            subRangeHelper.shiftIndexes(kdjData.allEntities.size());
        } else {
            setKdjEntity(kdjData);
        }
        return kdjEntity.allEntities.size();
    }

    /**
     * Stores the RSI data and computes its values once.
     */
    public void setRsiEntity(RsiChartData rsiData) {
        this.rsiEntity = rsiData;
        rsiEntity.computeRsi();
    }

    /**
     * 设置 RSI K 线数据
     */
    public int addRsiEntity(RsiChartData rsiData, boolean isAddMore) {
        // Same flow as addMacdEntity for RSI data; returns the total RSI entry count.
        subRangeHelper = new KlineIndexController();
        if (isAddMore) {
            rsiEntity.appendEntities(rsiData.allEntities);
            subRangeHelper.shiftIndexes(rsiData.allEntities.size());
        } else {
            setRsiEntity(rsiData);
        }
        return rsiEntity.allEntities.size();
    }

    /**
     * 绘制图表
     */
    @Override
    public void drawChart() {
        if (entity != null && entity instanceof KlineChartData) {
            if (((KlineChartData) entity).klineEntities == null || ((KlineChartData) entity).klineEntities.isEmpty())
                return;
            // The total count and the range must be updated before any drawing, because
            // setVisibleRange fills the visibleEntities lists the draw methods iterate.
            kRangeHelper.setTotalCount(((KlineChartData) entity).klineEntities.size());
            updateKlineRange(borderRect);

            drawCandles(canvas, topRect);
            drawMaLines(canvas, topRect);

            /**
             * 绘制副图（单图，在底部）
             */
            if (!land || drawCount == 0) {
                drawSticks(canvas, bottomRect, (((KlineChartData) entity).visibleEntities), 0);
                drawCount++;
                ChartFlags.isLandscape = true;
            }
            drawDateAxis(canvas, borderRect);
            if (land) {
                drawPriceAxis(canvas, topRect);
                // Only one lower pane is drawn, checked in this order: volume when isLandscape is
                // set, then MACD for showGrid, KDJ for showVolume and RSI for showIndicators.
                if (ChartFlags.isLandscape) {
                    drawSticks(canvas, bottomRect, (((KlineChartData) entity).visibleEntities), 0);
                    drawVolumeLabels(canvas, bottomRect);

                } else if (ChartFlags.showGrid) {
                    // Each indicator pane sizes its own controller from its entry count before
                    // updateSubRange copies the main window onto it.
                    subRangeHelper.setTotalCount(macdEntity.allEntities.size());
                    updateSubRange(borderRect);
                    drawMacdSticks(canvas, bottomRect, (macdEntity.visibleEntities));
                } else if (ChartFlags.showVolume) {
                    subRangeHelper.setTotalCount(kdjEntity.allEntities.size());
                    updateSubRange(borderRect);
                    drawKdj(canvas);
                } else if (ChartFlags.showIndicators) {
                    subRangeHelper.setTotalCount(rsiEntity.allEntities.size());
                    updateSubRange(borderRect);
                    drawRsi(canvas);
                }
                // The MA legend for the last visible bar is skipped during the overlay redraw,
                // where the crosshair info takes its place.
                if (!isRedrawing) {
                    touchListener.drawMaLegend(canvas, (entity.visibleEntities.get(entity.visibleEntities.size() - 1)), true);
                }
            } else {
                // Portrait shows only the raw max and min values instead of the full price axis.
                drawRangeLabels(canvas, topRect);
            }
        }
    }

    /**
     * isRedrawing stays true after this call until notifyTouchEnd clears it, so later drawChart
     * calls also skip titles and the legend.
     */
    @Override
    public void drawOverlay() {
        isRedrawing = true;
        drawChart();
        drawCrosshair(canvas, touchListener, touchX, touchY);
    }

    @Override
    public void notifyTouchEnd() {
        super.notifyTouchEnd();
        isRedrawing = false;
    }

    /**
     * 更新视野索引
     */
    public void updateKlineRange(RectF borderRect) {
        // lastCount is read inside calcKCount as the old value before it is overwritten here, so a
        // change in visible count triggers shiftByAreaChange only once.
        lastCount = calcKCount(borderRect);
        kRangeHelper.setMaxShowCount(lastCount);
        // Scroll pixels become whole bars, truncated toward zero: 65 px gives 3 bars and -19 px
        // gives 0.
        int offset = (int) (scrollDistance / 20f);
        kRangeHelper.scrollBy(offset);
        if (entity != null) {
            entity.setVisibleRange(kRangeHelper);
        }
    }

    /**
     * 更新视野索引
     */
    public void updateSubRange(RectF borderRect) {
        // Since updateKlineRange has just set lastCount in the same drawChart pass,
        // shiftByAreaChange runs here only when the sub count differs from the candle count.
        lastCount = calcSubCount(borderRect);
        subRangeHelper.setMaxShowCount(lastCount);
        int offset = (int) (scrollDistance / 20f);
        subRangeHelper.scrollBy(offset);
        // The sub controller's own scroll result is overwritten with the candle indexes, so
        // indicator columns line up with the candles above them.
        subRangeHelper.firstIndex = kRangeHelper.firstIndex;
        subRangeHelper.lastIndex = kRangeHelper.lastIndex;
        Log.d("firstjohndoe", "" + kRangeHelper.firstIndex);
        Log.d("lastjohndoe", "" + kRangeHelper.lastIndex);
        if (macdEntity != null) {
            // The visible range is applied only when both indexes fit in the list; e.g. with 80
            // MACD entries and lastIndex 85 the previous visible list is kept.
            if (subRangeHelper.firstIndex <= macdEntity.allEntities.size() - 1 && subRangeHelper.lastIndex <= macdEntity.allEntities.size() - 1) {
                macdEntity.setVisibleRange(subRangeHelper);
            }
        }
        if (kdjEntity != null) {
            if (subRangeHelper.firstIndex <= kdjEntity.allEntities.size() - 1 && subRangeHelper.lastIndex <= kdjEntity.allEntities.size() - 1) {
                kdjEntity.setVisibleRange(subRangeHelper);
            }
        }
        if (rsiEntity != null) {
            if (subRangeHelper.firstIndex <= rsiEntity.allEntities.size() - 1 && subRangeHelper.lastIndex <= rsiEntity.allEntities.size() - 1) {
                rsiEntity.setVisibleRange(subRangeHelper);
            }
        }
    }

    /**
     * 根据区域宽度算出能显示的 K 个数
     */
    protected int calcKCount(RectF rectF) {
        float countTemp = rectF.width() / calcStickWidth();
        int count = (int) countTemp;
        // 不是整倍数
        if (countTemp % 10 != 0) {
            stickWidth = rectF.width() / count;
        }

        // When zoom changes the count, the controller re-centres using the column under the pinch
        // point at the old and new widths.
        if (count != lastCount) {
            kRangeHelper.shiftByAreaChange(stepIndex, scaledStepIndex, count);
        }

        return count;
    }

    /**
     * 根据区域宽度算出能显示的 K 个数
     */
    protected int calcSubCount(RectF rectF) {
        // Same width fitting as calcKCount, but the count-change shift is applied to the sub-pane
        // controller.
        float countTemp = rectF.width() / calcStickWidth();
        int count = (int) countTemp;
        // 不是整倍数
        if (countTemp % 10 != 0) {
            stickWidth = rectF.width() / count;
        }
        if (count != lastCount) {
            subRangeHelper.shiftByAreaChange(stepIndex, scaledStepIndex, count);
        }
        return count;
    }

    /**
     * 计算 K 线宽度
     */
    protected float calcStickWidth() {
        float widthTemp = stickWidth * scaleFactor;
        if (widthTemp > maxStickWidth) {
            widthTemp = maxStickWidth;
        }
        if (widthTemp < minStickWidth) {
            widthTemp = minStickWidth;
        }
        // 宽度有了变化
        if (widthTemp != stickWidth) {
            // Records the column under the pinch centre before and after zooming; touchMiddleX 300
            // with widths 10 and 15 gives stepIndex 30 and scaledStepIndex 20.
            stepIndex = (int) (touchMiddleX / stickWidth);
            scaledStepIndex = (int) (touchMiddleX / widthTemp);
        }
        return widthTemp;
    }

    /**
     * 绘制了一些信息
     */
    public void drawCrosshair(Canvas canvas, TouchStockPainter touchEvent, float x, float y) {
        if (entity != null) {
            if (!ChartFlags.showGrid && !ChartFlags.showVolume && !ChartFlags.showIndicators) {
                touchEvent.drawTouchInfo(canvas, entity.visibleEntities, null, null, null, stickWidth, x, y, entity);
            } else if (ChartFlags.showGrid) {
                if (macdEntity != null) {
                    touchEvent.drawTouchInfo(canvas, entity.visibleEntities, macdEntity.visibleEntities, null, null, stickWidth, x, y, entity);
                }
            } else if (ChartFlags.showVolume) {
                if (kdjEntity != null) {
                    touchEvent.drawTouchInfo(canvas, entity.visibleEntities, null, kdjEntity.visibleEntities, null, stickWidth, x, y, entity);
                }
            } else if (ChartFlags.showIndicators) {
                if (rsiEntity != null) {
                    touchEvent.drawTouchInfo(canvas, entity.visibleEntities, null, null, rsiEntity.visibleEntities, stickWidth, x, y, entity);
                }
            }
        }
    }


    /**
     * 画交易量
     */
    public void drawSticks(Canvas canvas, RectF volRect, List<? extends QuoteEntity> stickDataEntities, int maxShow) {
        if (stickDataEntities == null || stickDataEntities.isEmpty()) {
            return;
        }
        // 开始位置
        float stickX = volRect.left;

        // 画图
        int size = stickDataEntities.size();
        for (int i = 0; i < size; i++) {
            KlineEntity stick = (KlineEntity) stickDataEntities.get(i);
            // Bars sit side by side from the pane's left edge, each stickWidth wide, so column i
            // starts at left + i * stickWidth.
            final StickReckF stickReckF = new StickReckF(volRect, stick, entity.maxVolume, stickX, stickWidth);
            stickReckF.drawStick(canvas);
            stickX += stickWidth;
        }
    }


    /**
     * Labels are placed left of the pane, right-aligned by measuring the text plus a trailing
     * space: max volume at the top and the unit text at the bottom.
     */
    public void drawVolumeLabels(Canvas canvas, RectF volRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        String value = NumberFormatter.formatWithUnit(new BigDecimal(entity.maxVolume), 2);
        canvas.drawText(value, volRect.left - mPaint.measureText(value + " "), volRect.top + ChartDimens.textSizeLarge, mPaint);
        canvas.drawText("手", volRect.left - mPaint.measureText("手 "), volRect.bottom - ChartDimens.textSizeLarge, mPaint);
    }

    /**
     * 画 K 线
     */
    public void drawCandles(Canvas canvas, RectF KRect) {
        // 从左侧开始
        float stickX = KRect.left;
        for (KlineEntity klineTradeEntity : entity.visibleEntities) {
            // Each candle is scaled vertically against the visible max and min prices and placed
            // in the column matching its index.
            final CandleReckF candleReckF = new CandleReckF(klineTradeEntity, KRect, stickX, stickWidth, entity.maxValue, entity.minValue);
            candleReckF.draw(canvas);
            stickX += stickWidth;
        }
    }


    /**
     * 画 k 线价格
     */
    public void drawPriceAxis(Canvas canvas, RectF KRect) {
        // The labels are spread evenly with size - 1 gaps and the first label at the bottom; e.g.
        // 5 labels on a 400 px pane are 100 px apart.
        ArrayList<String> maxAndminList = entity.buildAxisLabels();
        int size = maxAndminList.size();
        // 表格高度
        float hd = KRect.height() / (size - 1);
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        for (int i = 0; i < maxAndminList.size(); i++) {
            float y = KRect.bottom - i * hd;
            String value = maxAndminList.get(i);
            // The baseline is lowered by half the text size so each label sits roughly centred on
            // its grid line.
            canvas.drawText(value, KRect.left - mPaint.measureText(value + " "), ChartDimens.textSizeLarge / 2 + y, mPaint);

        }
    }


    /**
     * 绘制极值
     */
    public void drawRangeLabels(Canvas canvas, RectF topRect) {
        Paint mPaint = PaintFactory.createPaint(ChartColors.colorMaOne);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ChartColors.colorMaOne);
        canvas.drawText("" + entity.maxValue, topRect.left + ChartDimens.paddingSmall, topRect.top + ChartDimens.textSizeLarge, mPaint);
        canvas.drawText("" + entity.minValue, topRect.left + ChartDimens.paddingSmall, topRect.bottom, mPaint);
    }


    /**
     * 绘制日期
     */
    public void drawDateAxis(Canvas canvas, RectF topBorder) {
        Paint mPaint = PaintFactory.createPaint(ChartColors.colorMaOne);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(ChartDimens.textSizeSmall);
        mPaint.setStyle(Paint.Style.FILL);
        // Dates go just below the border, one small text height plus half the small padding under
        // its bottom edge.
        float cellBottom = topBorder.bottom + ChartDimens.textSizeSmall + ChartDimens.paddingSmall / 2;
        List<KlineEntity> list = entity.visibleEntities;
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size();

        String firstDay = list.get(0).time;
        String lastDay = list.get(size - 1).time;

        canvas.drawText(firstDay, topBorder.left, cellBottom, mPaint);
        // The last date is right-aligned by subtracting its measured width from the right edge.
        canvas.drawText(lastDay, topBorder.right - mPaint.measureText(lastDay), cellBottom, mPaint);

    }

    /**
     * 画 MA 均线
     */
    public void drawMaLines(Canvas canvas, RectF KRect) {
        // 所有数据的数量
        int allListSize = entity.klineEntities.size();
        // 显示的数据集合
        List<KlineEntity> klineTradeEntities = entity.visibleEntities;
        // 遇历画MA
        for (MaEntity maType : entity.maEntities) {
            final Paint mPaint = new Paint();
            mPaint.setColor(maType.color);
            mPaint.setStrokeWidth(2);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 开始位置
            float startX = KRect.left + stickWidth / 2;
            PointF ptFirst = null;
            // 显示的 MA 的条数
            int jIndexMax = klineTradeEntities.size();
            // 数据已经不够算 MA
            if (allListSize < maType.maType) {
                // break ends the loop over all MA types, not only this one, so once a period
                // exceeds the bar count no later type in maEntities is drawn either.
                break;
            }
            // 框里显示的第一条开始画 MA
            for (int j = 0; j < jIndexMax; j++) {
                HashMap<Integer, Float> maMap = klineTradeEntities.get(j).valuesMap;
                // Every visible bar must hold an entry for this period; a missing key unboxes null
                // and throws NullPointerException.
                final float value = maMap.get(maType.maType);
                float valueY = (1 - (value - entity.minValue) / (entity.maxValue - entity.minValue)) * KRect.height() + KRect.top;
                //线段
                if (j > 0) {
                    // The first point has no predecessor, so it is only stored; each later point
                    // draws a segment from the previous one.
                    canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                }
                ptFirst = new PointF(startX, valueY);
                startX += stickWidth;
            }
        }
    }

    /**
     * 画 MACD 柱状图
     */
    public void drawMacdSticks(Canvas canvas, RectF macdRect, List<MacdEntity> stickDataEntities) {
        if (stickDataEntities == null || stickDataEntities.isEmpty()) {
            return;
        }
        // 开始位置
        float stickX = macdRect.left;
        // 画图
        int size = stickDataEntities.size();
        for (int i = 0; i < size; i++) {
            MacdEntity stick = stickDataEntities.get(i);
            new StickReckF(macdRect, stick, macdEntity.maxValue, stickX, stickWidth, canvas);
            stickX += stickWidth;
        }
        drawMacdAxisLabels(canvas, bottomRect);
        drawMacdLines(canvas, bottomRect);
        // The title is left out during the overlay redraw while the crosshair info is shown.
        if (!isRedrawing) {
            drawMacdTitle(canvas, bottomRect);
        }
    }

    /**
     * 画 Kdj 副图
     */
    public void drawKdj(Canvas canvas) {
        // Unlike MACD, the KDJ pane has no bars, only axis labels, lines and the title outside the
        // overlay redraw.
        drawKdjAxisLabels(canvas, bottomRect);
        drawKdjLines(canvas, bottomRect);
        if (!isRedrawing) {
            drawKdjTitle(canvas, bottomRect);
        }
    }

    /**
     * 画 RSI 副图
     */
    public void drawRsi(Canvas canvas) {
        // Same layout as drawKdj for the RSI data.
        drawRsiAxisLabels(canvas, bottomRect);
        drawRsiLines(canvas, bottomRect);
        if (!isRedrawing) {
            drawRsiTitle(canvas, bottomRect);
        }
    }

    /**
     * 绘制极值
     */
    private void drawMacdAxisLabels(Canvas canvas, RectF MacdRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        String maxvalue = NumberFormatter.formatWithUnit(new BigDecimal(macdEntity.maxValue), 2);
        // Only the max gets an explicit plus sign; the min keeps whatever sign formatWithUnit
        // gives it.
        maxvalue = "+" + maxvalue;
        String minvalue = NumberFormatter.formatWithUnit(new BigDecimal(macdEntity.minValue), 2);
        // Labels sit left of the pane, right-aligned by measuring the text plus a space: max near
        // the top and min half a text height above the bottom.
        canvas.drawText(maxvalue, MacdRect.left - mPaint.measureText(maxvalue + " "), MacdRect.top + ChartDimens.textSizeLarge, mPaint);
        canvas.drawText(minvalue, MacdRect.left - mPaint.measureText(minvalue + " "), MacdRect.bottom - ChartDimens.textSizeLarge / 2, mPaint);

    }

    /**
     * 绘制 MACD
     */
    private void drawMacdTitle(Canvas canvas, RectF MacdRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        // The title text is a fixed string and is not derived from the loaded data.
        String param = "MACD(12,6,9)";
        canvas.drawText(param, MacdRect.left + ChartDimens.paddingSmall, MacdRect.top + ChartDimens.textSizeLarge, mPaint);
    }

    /**
     * 绘制极值
     */
    private void drawKdjAxisLabels(Canvas canvas, RectF KdjRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);

        // KDJ extremes are formatted to two places and placed the same way as the MACD labels, but
        // without a plus sign.
        String maxvalue = NumberFormatter.formatWithUnit(new BigDecimal(kdjEntity.maxValue), 2);
        String minvalue = NumberFormatter.formatWithUnit(new BigDecimal(kdjEntity.minValue), 2);

        canvas.drawText(maxvalue, KdjRect.left - mPaint.measureText(maxvalue + " "), KdjRect.top + ChartDimens.textSizeLarge, mPaint);
        canvas.drawText(minvalue, KdjRect.left - mPaint.measureText(minvalue + " "), KdjRect.bottom - ChartDimens.textSizeLarge / 2, mPaint);
    }

    /**
     * 绘制 KDJ
     */
    private void drawKdjTitle(Canvas canvas, RectF MacdRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        // Fixed title text, drawn at the pane's top-left inside the small padding.
        String param = "KDJ(9,3,3)";
        canvas.drawText(param, MacdRect.left + ChartDimens.paddingSmall, MacdRect.top + ChartDimens.textSizeLarge, mPaint);
    }

    /**
     * 绘制极值
     */
    private void drawRsiAxisLabels(Canvas canvas, RectF RsiRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);

        // RSI extremes use the same formatting and placement as the KDJ labels.
        String maxvalue = NumberFormatter.formatWithUnit(new BigDecimal(rsiEntity.maxValue), 2);
        String minvalue = NumberFormatter.formatWithUnit(new BigDecimal(rsiEntity.minValue), 2);

        canvas.drawText(maxvalue, RsiRect.left - mPaint.measureText(maxvalue + " "), RsiRect.top + ChartDimens.textSizeLarge, mPaint);
        canvas.drawText(minvalue, RsiRect.left - mPaint.measureText(minvalue + " "), RsiRect.bottom - ChartDimens.textSizeLarge / 2, mPaint);
    }

    /**
     * 绘制 RSI
     */
    private void drawRsiTitle(Canvas canvas, RectF MacdRect) {
        Paint mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(ChartColors.colorMaOne);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ChartDimens.textSizeLarge);
        // Fixed title text, drawn at the same position as the other pane titles.
        String param = "RSI(6,12,24)";
        canvas.drawText(param, MacdRect.left + ChartDimens.paddingSmall, MacdRect.top + ChartDimens.textSizeLarge, mPaint);
    }


    /**
     * 画 Macds 均线
     */
    public void drawMacdLines(Canvas canvas, RectF ZbRect) {
        // 显示的数据集合
        List<MacdEntity> zbMacdTradeEntities = macdEntity.visibleEntities;
        // 遇历画MACD
        for (IndicatorLegend macdType : macdEntity.macdEntities) {
            final Paint mPaint = new Paint();
            mPaint.setColor(macdType.color);
            mPaint.setStrokeWidth(2);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 开始位置
            float startX = ZbRect.left + stickWidth / 2;
            PointF ptFirst = null;
            // 显示的 MACD 的条数
            int jIndexMax = zbMacdTradeEntities.size();
            // 框里显示的第一条开始画 MACD
            for (int j = 0; j < jIndexMax; j++) {
                // Each entry's values map must hold this legend's type key; a missing key unboxes
                // null and throws NullPointerException.
                HashMap<String, Float> macdMap = zbMacdTradeEntities.get(j).values;

                final float value = macdMap.get(macdType.type);
                float valueY;
                if (value >= 0) {
                    valueY = ZbRect.centerY() - value / macdEntity.maxValue * (ZbRect.height() / 2);

                } else {
                    valueY = value / macdEntity.minValue * (ZbRect.height() / 2) + ZbRect.centerY();
                }
                //线段
                if (j > 0) {
                    canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                }
                ptFirst = new PointF(startX, valueY);
                startX += stickWidth;
            }
        }
    }


    /**
     * 画 Kdjs 均线
     */
    public void drawKdjLines(Canvas canvas, RectF ZbRect) {
        // 显示的数据集合
        List<KdjEntity> zbKdjTradeEntities = kdjEntity.visibleEntities;
        // 遇历画kdj
        for (IndicatorLegend kdjType : kdjEntity.kdjEntities) {
            final Paint mPaint = new Paint();
            mPaint.setColor(kdjType.color);
            mPaint.setStrokeWidth(2);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 开始位置
            float startX = ZbRect.left + stickWidth / 2;
            PointF ptFirst = null;
            // 显示的 kdj 的条数
            int jIndexMax = zbKdjTradeEntities.size();
            // 框里显示的第一条开始画kdj
            for (int j = 0; j < jIndexMax; j++) {
                HashMap<String, Float> kdjMap = zbKdjTradeEntities.get(j).values;

                // Each KDJ entry must hold a value for this legend's type, otherwise unboxing
                // throws NullPointerException.
                final float value = kdjMap.get(kdjType.type);
                float valueY = (1 - (value - kdjEntity.minValue) / (kdjEntity.maxValue - kdjEntity.minValue)) * ZbRect.height() + ZbRect.top;

                //线段
                if (j > 0) {
                    canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                }
                ptFirst = new PointF(startX, valueY);
                startX += stickWidth;
            }
        }
    }

    /**
     * 画 Rsis 均线
     */
    public void drawRsiLines(Canvas canvas, RectF ZbRect) {
        // 显示的数据集合
        List<RsiEntity> zbRsiTradeEntities = rsiEntity.visibleEntities;
        // 遇历画rsi
        for (IndicatorLegend rsiType : rsiEntity.rsiEntities) {
            final Paint mPaint = new Paint();
            mPaint.setColor(rsiType.color);
            mPaint.setStrokeWidth(2);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 开始位置
            float startX = ZbRect.left + stickWidth / 2;
            PointF ptFirst = null;
            // 显示的 rsi 的条数
            int jIndexMax = zbRsiTradeEntities.size();
            // 框里显示的第一条开始画rsi
            for (int j = 0; j < jIndexMax; j++) {
                HashMap<String, Float> rsiMap = zbRsiTradeEntities.get(j).values;

                // Each RSI entry must hold a value for this legend's type, otherwise unboxing
                // throws NullPointerException.
                final float value = rsiMap.get(rsiType.type);
                float valueY = (1 - (value - rsiEntity.minValue) / (rsiEntity.maxValue - rsiEntity.minValue)) * ZbRect.height() + ZbRect.top;

                //线段
                if (j > 0) {
                    canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                }
                ptFirst = new PointF(startX, valueY);
                startX += stickWidth;
            }
        }
    }
}
