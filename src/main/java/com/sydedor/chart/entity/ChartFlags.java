/*
 * Holds static flags and a sample count that any chart code can read and change directly.
 */
package com.sydedor.chart.entity;

/**
 * 组件内部共享的全局状态标记。
 */
public class ChartFlags {
    public static boolean isLandscape = false;

    public static boolean showGrid = false;

    public static boolean showVolume = false;

    public static boolean showIndicators = false;

    public static int sampleCount;
}
