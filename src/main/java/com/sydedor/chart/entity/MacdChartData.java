package com.sydedor.chart.entity;

import android.text.TextUtils;
import android.util.Log;

import com.sydedor.chart.entity.quote.IndicatorLegend;
import com.sydedor.chart.entity.quote.MacdEntity;
import com.sydedor.chart.utils.KlineIndexController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MACD 指标数据容器。
 * 维护 MACD 计算结果的完整数据和可见片段，并在新增数据后更新线条和 Y 轴范围。
 */
public class MacdChartData {
    /** MACD 计算结果的完整列表，索引 0 对应最早的柱子 */
    public ArrayList<MacdEntity> allEntities = new ArrayList<>();

    /** 当前可见范围内的 MACD 数据子集*/
    public List<MacdEntity> visibleEntities = new ArrayList<>();

    /** MACD 线描述列表，定义绘制 DIF/DEA 的 key */
    public ArrayList<IndicatorLegend> macdEntities;

    /** 可见范围内 DEA/DIF/MACD 的最小值，用于 MACD 子视图 Y 轴下界映射 */
    public float minValue = Float.MAX_VALUE;

    /** 可见范围内 DEA/DIF/MACD 的最大值，用于 MACD 子视图 Y 轴上界映射 */
    public float maxValue = Float.MIN_VALUE;

    /**
     * 构造函数：保存已计算的 MACD 数据列表。
     * @param ZbMacdEntities 预先算好的 MACD 数据列表
     */
    public MacdChartData(ArrayList<MacdEntity> ZbMacdEntities) {
        // The constructor only stores the data; macdEntities stays null and values stays unfilled
        // until computeMacd runs.
        allEntities.addAll(0, ZbMacdEntities);
    }
    /**
     * 向头部插入新的 MACD 数据并重新计算。
     */
    public void appendEntities(ArrayList<MacdEntity> ZbMacdTradeEntities) {
        // Inserts before the existing entries, so every index shifts by the number added and the
        // visible range must be set again.
        allEntities.addAll(0, ZbMacdTradeEntities);
        computeMacd();
    }
    /**
     * 根据 MACD 线描述列表，填充每根柱子的 values map。
     */
    public void computeMacd() {

        macdEntities = IndicatorLegend.createMacdLegends();

        for (IndicatorLegend zb : macdEntities) {
            fillMacdLines(zb.type);
        }
    }

    /**
     * 更新可见范围并立即更新 MACD Y 轴最大/最小值。
     * @param indexController 提供可见范围的起始与结束索引
     */
    public synchronized void setVisibleRange(KlineIndexController indexController) {
        // lastIndex is inclusive. The sublist is a view of allEntities and must be rebuilt after
        // any insertion.
        visibleEntities = allEntities.subList(indexController.firstIndex, indexController.lastIndex + 1);
        updateRange();
        Log.d("initAxisXYDEV","22");
    }
    /**
     * 在可见范围内统计三条 MACD 相关线的最值，并处理成上下对称范围。
     */
    public void updateRange() {

        //收集三条线的数值后取极值，保证绘图区域覆盖所有数据
        List<Float> newValues = new ArrayList<>();
        for (MacdEntity macdEntity : visibleEntities) {
            newValues.add(macdEntity.dea);
            newValues.add(macdEntity.dif);
            newValues.add(macdEntity.macd);
        }

        // An empty visible range (a chart narrower than one bar) keeps the last range.
        if (newValues.isEmpty()) {
            return;
        }
        maxValue = Collections.max(newValues);
        minValue = Collections.min(newValues);

        // Centres the range on zero using the larger magnitude. For example, max 0.8 and min -0.3
        // give -0.8 to 0.8, and max 0.2 and min 0.1 give -0.2 to 0.2.
        if(maxValue > Math.abs(minValue)) {
            minValue = -maxValue;
        } else {
            maxValue = -minValue;
        }

        Log.d("minvalueDEV",minValue+"");
        Log.d("maxvalueDEV",maxValue+"");
    }

    /**
     * 将 dif/dea 值填充到 MacdEntity 的 values map。
     * @param key "diff" 或 "dea"
     */
    protected void fillMacdLines(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        for (int i = 0; i < allEntities.size(); i++) {
            MacdEntity entity = allEntities.get(i);

            // The key "diff" stores dif. The macd value is never put into values; it only affects
            // the range.
            if (key.equals("diff")) {
                entity.values.put(key, entity.dif);
            } else if (key.equals("dea")) {
                entity.values.put(key, entity.dea);
            }
        }
    }
}
