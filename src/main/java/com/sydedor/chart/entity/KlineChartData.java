/*
 * Keeps the full candle list of the main K-line chart, a view of its visible window, and that
 * window's price and volume bounds. refreshMa writes the moving averages into each candle's
 * valuesMap, keyed by period; prependEntities calls it, but the constructor does not.
 * setVisibleRange slices the window and recomputes the bounds from lows, highs, volumes and the
 * non-negative averages, and buildAxisLabels reads those bounds.
 */
package com.sydedor.chart.entity;

import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.MaEntity;
import com.sydedor.chart.utils.KlineIndexController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * K 线主图数据容器。
 * 维护完整数据、当前可见片段、可见范围内的最高价最低价以及均线列表。
 */
public class KlineChartData {
    /** 全量 OHLCV 数组。更早的历史数据插入到头部，索引 0 表示最旧的数据点 */
    public ArrayList<KlineEntity> klineEntities = new ArrayList<>();

    /** 当前可见范围内的 K 线子列表 */
    public List<KlineEntity> visibleEntities = new ArrayList<>();

    /** 可见范围内的最低价，用于确定 Y 轴下界 */
    public float minValue = Float.MAX_VALUE;

    /** 可见范围内的最高价，用于确定 Y 轴上界 */
    public float maxValue = Float.MIN_VALUE;

    /** 可见范围内的最大成交量 */
    public float maxVolume = Float.MIN_VALUE;

    /** 均线描述列表，通过 MaEntity.createDefaults() 初始化并填充 valuesMap */
    public ArrayList<MaEntity> maEntities;

    /**
     * 构造函数：保存 K 线数据。
     * @param klineTradeEntities 完整的 K 线数据数组
     */
    public KlineChartData(ArrayList<KlineEntity> klineTradeEntities) {
        klineEntities.addAll(0, klineTradeEntities);
    }

    /**
     * 将更早的历史数据插入到数组头部并重新计算均线。
     * @param klineTradeEntities 需要插入的更早期数据
     */
    public void prependEntities(ArrayList<KlineEntity> klineTradeEntities) {
        // Prepending shifts every existing index, so refreshMa recomputes each period over the
        // whole list from index 0.
        klineEntities.addAll(0, klineTradeEntities);
        refreshMa();
    }

    /**
     * 根据默认均线列表中定义的周期计算平均值。
     */
    public void refreshMa() {

        maEntities = MaEntity.createDefaults();

        for (MaEntity m : maEntities) {
            computeMa(m.maType);
        }
    }

    /**
     * 根据索引控制器截取可见范围内的 K 线子列表并重新计算最高价最低价。
     * @param indexController 提供可见范围起始与结束索引
     */
    public synchronized void setVisibleRange(KlineIndexController indexController) {
        // lastIndex is inclusive, hence the +1. The subList is a view backed by klineEntities, so
        // after prependEntities it must be taken again before use.
        visibleEntities = klineEntities.subList(indexController.firstIndex, indexController.lastIndex + 1);
        computeRange();
    }

    /**
     * 遍历可见范围内的 K 线，更新最高价、最低价与最大成交量，
     * 并考虑均线数值（跳过负值）。
     */
    public void computeRange() {

        // Bounds are reset on every call so that a narrower window can shrink them; an empty
        // window leaves these start values in place.
        minValue = Float.MAX_VALUE;
        maxValue = Float.MIN_VALUE;
        maxVolume = Integer.MIN_VALUE * 1.0f;
        for (KlineEntity klineEntity : visibleEntities) {// klineEntity:单个小蜡烛的数据模型
            if (minValue > klineEntity.low) {
                minValue = klineEntity.low;
            }

            if (maxValue < klineEntity.high) {
                maxValue = klineEntity.high;
            }

            if (maxVolume < klineEntity.volume) {
                maxVolume = klineEntity.volume;//找到最大的成交量
            }

            HashMap<Integer, Float> values = klineEntity.valuesMap;
            Set<Integer> keys = values.keySet();
            for (int k : keys) {
                float v = values.get(k);
                // Negative averages do not widen the range.
                if (v < 0) {
                    continue;
                }

                if (minValue > v) {
                    minValue = v;
                }

                if (maxValue < v) {
                    maxValue = v;
                }
            }

        }
    }

    /**
     * 根据最小值与最大值生成 4 段等分的 5 个刻度文本。
     * @return 标签文本列表
     */
    public ArrayList<String> buildAxisLabels() {
        ArrayList<String> result = new ArrayList<>(5);
        // Example: min 10 and max 18 give a step of 2 and the labels 10.00, 12.00, 14.00, 16.00
        // and 18.00, lowest first.
        float space = (this.maxValue - this.minValue) / 4;
        for (int i = 0; i < 5; i++) {
            String temp = formatValue(this.minValue + i * space);
            result.add(temp);
        }

        return result;
    }

    /**
     * 将浮点数格式化为两位小数的字符串。
     *
     * @param value 原始数值
     * @return 格式化后的文本
     */
    public String formatValue(float value) {
        return new DecimalFormat("#0.00").format(value);
    }

    /**
     * 计算指定周期的移动平均并写入每根蜡烛的 valuesMap，
     * 历史数据不足周期时取已有数据的平均值。
     * @param maDate MA 周期
     */
    protected void computeMa(int maDate) {
        // Periods below 2 return early and write nothing into valuesMap.
        if (maDate < 2) {
            return;
        }
        // 保存中间计算结果，避免重复遍历
        float maSum = 0;
        float ma = 0;
        for (int i = 0; i < klineEntities.size(); i++) {
            KlineEntity entity = klineEntities.get(i);
            float closePrice = entity.price;
            //判断该点向前的数据是否满足maDate条
            if (i < maDate) {
                maSum += closePrice;
                ma = maSum / (i + 1);
            } else {
                maSum = maSum + closePrice - klineEntities.get(i - maDate).price;
                ma   = maSum / maDate;
            }
            entity.valuesMap.put(maDate,ma);
        }
    }
}
