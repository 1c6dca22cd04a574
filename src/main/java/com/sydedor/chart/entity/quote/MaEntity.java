/*
 * Configures one moving-average line: maType is the number of days averaged, title its label and
 * color its line color. createDefaults returns a new list of MA5, MA10 and MA20.
 */
package com.sydedor.chart.entity.quote;

import com.sydedor.chart.utils.ChartColors;

import java.util.ArrayList;

/**
 * MA均线配置信息实体
 */
public class MaEntity {
    // 计算均值使用的天数范围
    public int maType;
    // 均线文本显示
    public String title;
    // 均线颜色
    public int color = 0;

    // 创建均线配置实例
    public MaEntity(int maType, String title, int color) {
        super();
        this.maType = maType;
        this.title = title;
        this.color = color;
    }

    public static ArrayList<MaEntity> createDefaults() {
        final ArrayList<MaEntity> maEntities = new ArrayList<>(3);
        // Each title is written by hand to match its maType; nothing derives one from the other,
        // so both must change together.
        maEntities.add(new MaEntity(5, "MA5", ChartColors.colorHighlight));
        maEntities.add(new MaEntity(10, "MA10", ChartColors.colorMaThree));
        maEntities.add(new MaEntity(20, "MA20", ChartColors.colorBlueDark));
        return maEntities;
    }
}
