/*
 * Describes how one indicator line is labeled and colored, and builds the default legend lists for
 * MACD, RSI and KDJ. Each factory call returns a new list, so a caller can change its copy without
 * affecting later calls. The type keys are lowercase ids, and title is the label text.
 */
package com.sydedor.chart.entity.quote;

import com.sydedor.chart.utils.ChartColors;

import java.util.ArrayList;

/**
 * 用于表示指标的实体，包括了指标配置
 */
public class IndicatorLegend {
    // 指标的类型
    public String type;
    // 指标显示的标题
    public String title;
    // 指标线条颜色
    public int color = 0;

    // 创建指标配置实例
    public IndicatorLegend(String type, String title, int color) {
        super();
        this.type = type;
        this.title = title;
        this.color = color;
    }

    /**
     * 默认的MACD指标配置信息
     */
    public static ArrayList<IndicatorLegend> createMacdLegends() {
        // Holds two entries, DIFF and DEA; the capacity of 3 is only an initial size.
        final ArrayList<IndicatorLegend> macdEntities = new ArrayList<IndicatorLegend>(3);
        macdEntities.add(new IndicatorLegend("diff", "DIFF", ChartColors.colorAxisText));
        macdEntities.add(new IndicatorLegend("dea", "DEA", ChartColors.colorGridLight));
        return macdEntities;
    }

    /**
     * 默认的RSI指标配置信息
     */
    public static ArrayList<IndicatorLegend> createRsiLegends() {
        final ArrayList<IndicatorLegend> rsiEntities = new ArrayList<IndicatorLegend>(3);
        rsiEntities.add(new IndicatorLegend("rsi6", "RSI6", ChartColors.colorAxisText));
        rsiEntities.add(new IndicatorLegend("rsi12", "RSI12", ChartColors.colorGridLight));
        // Colors follow position across the factories: the first entry uses colorAxisText, the
        // second colorGridLight and the third colorVolume. Lines in the same slot therefore share
        // a color between indicators.
        rsiEntities.add(new IndicatorLegend("rsi24", "RSI24", ChartColors.colorVolume));
        return rsiEntities;
    }

    /**
     * 默认的KDJ指标配置信息
     */
    public static ArrayList<IndicatorLegend> createKdjLegends() {
        final ArrayList<IndicatorLegend> kdjEntities = new ArrayList<IndicatorLegend>(3);
        kdjEntities.add(new IndicatorLegend("k", "K", ChartColors.colorAxisText));
        kdjEntities.add(new IndicatorLegend("d", "D", ChartColors.colorGridLight));
        kdjEntities.add(new IndicatorLegend("j", "J", ChartColors.colorVolume));
        return kdjEntities;
    }
}
