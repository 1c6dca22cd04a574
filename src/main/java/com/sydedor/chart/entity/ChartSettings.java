/*
 * Groups tunable chart values as public fields with defaults, where barWidth is converted from 5dp
 * through UiUtil.dpToPx when each instance is created.
 */
package com.sydedor.chart.entity;

import com.velteren.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * K 线图相关的可调参数集合。
 */
public class ChartSettings {
    public int barCount = 10;

    /** 单根柱子或 K 线蜡烛的宽度（5dp 换算成像素） */
    public int barWidth = UiUtil.dpToPx(5);

    public int gridRows = 10;

    public int gridCols = 10;

    public int labelCount = 10;

    public int labelSpacing = 10;

    public int labelStep = 5;

    public int offsetIndex = 0;

    public int lineWidth = 3;

    public int barSpacing = 3;

    public int selectedIndex = 0;

    /**
     * Each instance starts with its own empty list.
     */
    public List<Integer> highlightedIndices = new ArrayList<>();
}
