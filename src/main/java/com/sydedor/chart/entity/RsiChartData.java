package com.sydedor.chart.entity;

import android.text.TextUtils;

import com.sydedor.chart.entity.quote.IndicatorLegend;
import com.sydedor.chart.entity.quote.RsiEntity;
import com.sydedor.chart.utils.KlineIndexController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RSI 指标数据容器。
 * 维护全量数据、可见片段和显示范围。
 */
public class RsiChartData {
    /** RSI 计算结果的完整列表，索引 0 表示最早的数据点 */
    public ArrayList<RsiEntity> allEntities = new ArrayList<>();

    /** 图表当前可见范围内的 RSI 数据子集 */
    public List<RsiEntity> visibleEntities = new ArrayList<>();

    /** 可见范围内所有 RSI 值的最小值 */
    public float minValue = Float.MAX_VALUE;

    /** 可见范围内所有 RSI 值的最大值 */
    public float maxValue = Float.MIN_VALUE;

    /**
     * Stays null until computeRsi runs; the constructor does not set it.
     */
    public ArrayList<IndicatorLegend> rsiEntities;
    /**
     * 构造函数：保存已计算好的 RSI 列表。
     * @param ZbMacdEntities 预先计算的 RSI 数据列表
     */
    public RsiChartData(ArrayList<RsiEntity> ZbMacdEntities) {
        allEntities.addAll(0, ZbMacdEntities);
    }
    /**
     * 向头部插入新的 RSI 数据并重算。
     */
    public void appendEntities(ArrayList<RsiEntity> ZbMacdTradeEntities) {
        // Inserts before the existing entries, so every index shifts by the number added and the
        // visible range must be set again.
        allEntities.addAll(0, ZbMacdTradeEntities);
        computeRsi();
    }
    /**
     * 根据 RSI 线描述列表填充 values map，供绘制直接读取。
     */
    public void computeRsi() {

        rsiEntities = IndicatorLegend.createRsiLegends();

        for (IndicatorLegend zb : rsiEntities) {
            fillRsiLines(zb.type);
        }
    }

    /**
     * 更新可见窗口并调用 updateRange 计算 RSI 上下界。
     * @param indexController 提供可见范围
     */
    public synchronized void setVisibleRange(KlineIndexController indexController) {
        // lastIndex is inclusive. The sublist is a view of allEntities and must be rebuilt after
        // any insertion.
        visibleEntities = allEntities.subList(indexController.firstIndex, indexController.lastIndex + 1);
        updateRange();
    }

    /**
     * 汇总 RSI 三条曲线的最大/最小值，用于 RSI 子视图的 Y 轴缩放。
     */
    public void updateRange() {

        List<Float> newValues = new ArrayList<>();
        for (RsiEntity rsiEntity : visibleEntities) {
            newValues.add(rsiEntity.rsi1);
            newValues.add(rsiEntity.rsi2);
            newValues.add(rsiEntity.rsi3);
        }

        // An empty visible range (a chart narrower than one bar) keeps the last range.
        if (newValues.isEmpty()) {
            return;
        }
        maxValue = Collections.max(newValues);
        minValue = Collections.min(newValues);

    }

    /**
     * 根据 RSI 周期填充一条 RSI 到 values map。
     * @param key rsi6、rsi12、rsi24
     */
    protected void fillRsiLines(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        for (int i = 0; i < allEntities.size(); i++) {
            RsiEntity entity = allEntities.get(i);

            // rsi6, rsi12 and rsi24 map to rsi1, rsi2 and rsi3 in that order; any other key leaves
            // values unchanged.
            if (key.equals("rsi6")) {
                entity.values.put(key, entity.rsi1);
            } else if (key.equals("rsi12")) {
                entity.values.put(key, entity.rsi2);
            } else if (key.equals("rsi24")) {
                entity.values.put(key, entity.rsi3);
            }
        }
    }
}
