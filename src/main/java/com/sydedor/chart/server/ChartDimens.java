/*
 * Pixel sizes for chart text, padding, label gaps and tick marks, each set once from a dp value
 * through UiUtil.dpToPx.
 */
package com.sydedor.chart.server;

import com.velteren.common.util.UiUtil;

/**
 * 标签尺寸常量
 */
public interface ChartDimens {

    int textSizeLarge = UiUtil.dpToPx(10);

    int paddingSmall = UiUtil.dpToPx(6);

    int textSizeSmall = UiUtil.dpToPx(12);

    int labelGap = UiUtil.dpToPx(9);

    int tickLength = UiUtil.dpToPx(5);
}
