/*
 * Static string helpers: blank checks used across the package, decimal and percent formatting from
 * numeric strings, regex tests, URL encoding and suffix stripping. The formatting methods share
 * one path. A blank input yields a single space; otherwise the string is parsed as a float,
 * multiplied by 100 for percents, and rendered with two fixed decimals by DecimalFormat.
 */
package com.velteren.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * URL编码
     * 
     * @param value：要编码的字符串
     * @return 编码后的字符串
     */
    public static String urlEncode(String value) {
        String result = null;
        try {
            // UTF-8 is always supported by the Java platform, so the null result after the catch
            // is not reached in practice.
            result = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将字符串转换成float
     * 
     * @param rest
     *            ：字符串
     * @return float型返回值
     */
    public static float toFloat(String rest) {
        // Throws NumberFormatException for text that is not a number and NullPointerException for
        // null.
        float sourceF = Float.parseFloat(rest);
        return sourceF;
    }

    /**
     * 将String值格式化为两位小数点
     * 
     * @param rslt
     * @return 格式化后的值
     */
    public static String formatTwoDecimals(String rslt) {
        String result = null;
        if (isEmpty(rslt)) {
            result = " ";
        } else {
            // Non-numeric text throws NumberFormatException here. For example, "3.14159" formats
            // as "3.14" and "2" as "2.00".
            Float trueValue = Float.valueOf(rslt);
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(trueValue);
        }
        return result;
    }

    public static String formatPercentValue(String rslt) {
        String result = null;
        if (isEmpty(rslt)) {
            result = " ";
        } else {
            // Returns the scaled number without a percent sign; for example, "0.1253" gives
            // "12.53".
            Float trueValue = Float.valueOf(rslt) * 100;
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(trueValue);
        }
        return result;
    }

    /**
     * 带正负的百分比格式化，如-12.53%
     * 
     * @param rslt
     * @return 格式化后的值
     */
    public static String formatSignedPercent(String rslt) {
        String result = null;
        if (isEmpty(rslt)) {
            result = " ";
        } else {
            Float trueValue = Float.valueOf(rslt) * 100;
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(trueValue);
            // Only non-negative results gain a plus sign, and isZero keeps zero unsigned. So
            // "0.1253" gives "+12.53%", "-0.05" gives "-5.00%" and "0" gives "0.00%".
            int positiveNegative = result.startsWith("-") ? -1 : 1;
            result = positiveNegative == 1 ? (isZero(result) ? result
                    : "+" + result)
                    : result;
            result += "%";
        }

        return result;
    }

    /**
     * 百分比格式化，如12.53%
     * 
     * @param rslt
     * @return 格式化后的值
     */
    public static String formatPercent(String rslt) {
        String result = null;
        if (isEmpty(rslt)) {
            result = " ";
        } else {
            Float trueValue = Float.valueOf(rslt) * 100;
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(trueValue);
            result += "%";
        }

        return result;
    }

    /**
     * 判断字符串是否为空
     * 
     * @param str
     * @return true:空;	false:非空
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty because of trim.
        return str == null || "".equals(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str.trim());
    }

    private static boolean isZero(String text) {
        for (char c : text.toCharArray()) {
            // Character.digit returns -1 for the point and the minus sign, so only the digits 1 to
            // 9 make the text nonzero; "0.00" counts as zero.
            if (Character.digit(c, 10) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证字符串是否匹配正则表达式
     */
    public static boolean regexFind(String regex, String targetStr) {
        // Pattern只识别字符串形式的正则表达式
        Pattern p = Pattern.compile(regex);
        // Matcher正则表达式的解释器
        Matcher m = p.matcher(targetStr);
        // Matcher.find() 方法来检查字符串是否与正则表达式匹配
        return m.find();
    }

    /**
     * 验证字符串是否完全匹配正则表达式
     */
    public static boolean regexMatches(String expression, String input) {
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(input);

        // Unlike regexFind, the whole input must match. For example, "\d+" matches "123" but not
        // "a123".
        return matcher.matches();
    }

    /**
     * 按指定格式格式化数字，最多保留两位小数
     * 
     * @return 格式化的结果
     */
    public static String formatNumber(String format, double num) {
        DecimalFormat df = new DecimalFormat(format);
        // Caps decimals at two whatever the pattern says. For example, "#,##0.####" with 1234.5678
        // gives "1,234.57".
        df.setMaximumFractionDigits(2);
        return df.format(num);
    }

    public static String stripLastSuffix(String url) {

        // A string with no "." makes the index -1, and substring then throws
        // StringIndexOutOfBoundsException; "a/b.png" gives "a/b".
        int i = url.lastIndexOf(".");//找到最后一个"."的下标
        String sub = url.substring(0, i);

        return sub;
    }
}
