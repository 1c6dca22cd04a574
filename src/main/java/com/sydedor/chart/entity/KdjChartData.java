package com.sydedor.chart.entity;

import android.text.TextUtils;

import com.sydedor.chart.entity.quote.IndicatorLegend;
import com.sydedor.chart.entity.quote.KdjEntity;
import com.sydedor.chart.utils.KlineIndexController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * KDJ 指标数据容器。
 * 维护完整数据和可见片段，并在 appendEntities 后立即重算各线。
 */
public class KdjChartData {
    /** KDJ 计算结果的完整列表，索引 0 表示最早的数据点 */
    public ArrayList<KdjEntity> allEntities = new ArrayList<>();

    /** 图表当前可见范围内的 KDJ 数据子集*/
    public List<KdjEntity> visibleEntities = new ArrayList<>();

    /** 可见范围内所有 K/D/J 值的最小值 */
    public float minValue = Float.MAX_VALUE;

    /** 可见范围内所有 K/D/J 值的最大值 */
    public float maxValue = Float.MIN_VALUE;

    /** KDJ 线描述列表 */
    public ArrayList<IndicatorLegend> kdjEntities;
    /**
     * 构造函数：保存全量数据。
     * @param ZbMacdEntities 预先计算好的 KDJ 数据列表
     */
    public KdjChartData(ArrayList<KdjEntity> ZbMacdEntities) {
        // The constructor only stores the data; kdjEntities stays null and values stays unfilled
        // until computeKdj runs.
        allEntities.addAll(0, ZbMacdEntities);
    }
    /**
     * 向头部插入新的 KDJ 数据并重新计算各线。
     */
    public void appendEntities(ArrayList<KdjEntity> ZbMacdTradeEntities) {
        // Inserts before the existing entries, so every index shifts by the number added and the
        // visible range must be set again.
        allEntities.addAll(0, ZbMacdTradeEntities);
        computeKdj();
    }
    /**
     * 根据 KDJ 线描述列表填充 allEntities 的 values map。
     */
    public void computeKdj() {

        kdjEntities = IndicatorLegend.createKdjLegends();

        for (IndicatorLegend zb : kdjEntities) {
            fillKdjLines(zb.type);
        }
    }

    /**
     * 更新可见范围并重新计算绘制所需的最大最小值。
     * @param indexController 提供可见范围的起始与结束索引
     */
    public synchronized void setVisibleRange(KlineIndexController indexController) {
        // lastIndex is inclusive. The sublist is a view of allEntities and must be rebuilt after
        // any insertion.
        visibleEntities = allEntities.subList(indexController.firstIndex, indexController.lastIndex + 1);
        updateRange();
    }

    /**
     * 在可见范围内统计 K/D/J 的最值。
     */
    public void updateRange() {

        // 将所有 KDJ 三条线作为候选数据点计算包络范围
        List<Float> newValues = new ArrayList<>();
        for (KdjEntity kdjEntity : visibleEntities) {
            newValues.add(kdjEntity.k);
            newValues.add(kdjEntity.d);
            newValues.add(kdjEntity.j);
        }

        // An empty visible range (a chart narrower than one bar) keeps the last range.
        if (newValues.isEmpty()) {
            return;
        }
        maxValue = Collections.max(newValues);
        minValue = Collections.min(newValues);

    }

    /**
     * 根据 key 将对应的值填充到 allEntities 的 values map。
     * @param key "k"、"d" 或 "j"
     */
    protected void fillKdjLines(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        for (int i = 0; i < allEntities.size(); i++) {
            KdjEntity entity = allEntities.get(i);

            // Any key other than k, d or j leaves values unchanged.
            if (key.equals("k")) {
                entity.values.put(key, entity.k);
            } else if (key.equals("d")) {
                entity.values.put(key, entity.d);
            } else if (key.equals("j")) {
                entity.values.put(key, entity.j);
            }
        }
    }
}
