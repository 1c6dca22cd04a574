/*
 * Holds shared ARGB colour constants for the chart views, plus three helpers that pick a rise,
 * fall or flat colour by comparing a price with a reference close. The fields are public static
 * and non-final, so reassigning one changes that colour for every later caller.
 */
package com.sydedor.chart.utils;

public class ChartColors {
    public static int colorBackground = 0xFF1F1F1F;
    public static int colorPanel = 0xFFFFFFFF; // 分时价格线: white, to show on the colorGridDark plot
    // 涨的颜色----------------------------------
    public static int colorRise = 0xFFFF3D00;
    // 股票跌的颜色
    public static int colorFall = 0xFF30C65F;

    // 股票价格持平时的颜色
    public static int colorFlat = 0xFF888888; // 平盘的灰色
    public static int colorHighlight = 0xFF21B8EC;
    public static int colorBlue = 0xFF21B8EC;
    public static int colorGridDark = 0xFF303030;
    public static int colorAxisText = 0xFF929292;
    public static int colorWhite = 0xffffffff;
    public static int colorGrid = 0xFF929292;
    public static int colorPink = 0xFFFE4C93;
    public static int colorMaOne = 0xFFE4B248;
    public static int colorMaTwo = 0xFF1EACDD;
    public static int colorMaThree = 0xFF67ACAC;
    public static int colorMaFour = 0xFFDDD674;
    public static int colorVolume = 0xFFB16EB1;
    public static int colorDashed = 0xFF666666;
    public static int colorGold = 0xFFE4B248;
    public static int colorBlueDark = 0xFF1E6FD9; // MA20
    public static int colorGridLight = 0xFFE0E0E0; // DEA / D / RSI12
    public static int colorPanelAlt = 0xFFB0B0B0; // 分时区块填充

    /**
     * Equal prices give colorFlat. If either value is NaN, both comparisons fail, so the result is
     * also colorFlat.
     */
    public static int pickColorStrict(final float yClose, final float price) {
        return price > yClose ? colorRise : price < yClose ? colorFall : colorFlat;
    }

    /**
     * There is no flat case: an unchanged price is painted as a rise, and NaN falls through to
     * colorFall.
     */
    public static int pickColorInclusive(final float yClose, final float price) {
        return price >= yClose ? colorRise : colorFall;
    }

    /**
     * Uses the same comparisons as pickColorStrict with the operands swapped, so a price below
     * yClose returns colorRise.
     */
    public static int pickColorReversed(final float yClose, final float price){
        return yClose > price ? colorRise : yClose < price ? colorFall : colorFlat;
    }

}
