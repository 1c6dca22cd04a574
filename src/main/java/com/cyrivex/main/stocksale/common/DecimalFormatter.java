/*
 * Formats floats for display with exactly two decimal places, using StringUtil's pattern
 * formatting.
 */
package com.cyrivex.main.stocksale.common;

import com.velteren.common.util.StringUtil;

/**
 * 小数格式化
 */
public class DecimalFormatter {

	/** 保留两位小数，如12.3456f为"12.35" */
	public static String getDecimalEndWith(float value) {
		return StringUtil.formatNumber("0.00", value);
	}
}
