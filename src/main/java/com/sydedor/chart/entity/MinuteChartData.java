/*
 * Holds intraday price points for one day or five days and derives a price range centred on the
 * previous close, along with the peak volume and the axis labels. The one-day constructor uses the
 * given list as points directly. The five-day constructor first pads or trims each day in dayLists
 * to pointsPerDay entries in place, then flattens them into points. Both constructors then run
 * computeRange, which scans dayLists, skips null days and null points, and ends with roundRange.
 * buildLabels reads the resulting bounds and may overwrite maxValue.
 */
package com.sydedor.chart.entity;

import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.utils.NumberFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分时图数据容器。
 * 单日时直接使用传入数据；五日时把每天的数据补齐或裁剪到 pointsPerDay 个点后展平，
 * 并提供最大值、最小值、最大成交量和五天日期等辅助信息。
 */
public class MinuteChartData {

    /** 图表 Y 轴范围的最小值（价格） */
    public float minValue = Float.MAX_VALUE;

    /** 图表 Y 轴范围的最大值（价格） */
    public float maxValue = 0;

    /** 最大成交量 */
    public float maxVolume = 0;

    /** 参与绘制的总数据点数量（单日 240，五日为 pointsPerDay × 5） */
    public int totalPoints = 240;

    /** 五日图中每天的点数 */
    public int pointsPerDay = 61;

    /** 昨日收盘价 */
    public float yClose = 0;

    /** 图表状态标识 */
    public int status = 0;
    public String statusDesc;
    /**
     * 按天分组的原始数据列表，元素为每天的 TrendEntity 列表。
     * padToFiveDays 中会补齐缺失点并裁剪到 pointsPerDay
     */

    public ArrayList<ArrayList<TrendEntity>> dayLists;

    /** 最终可绘制的展平点集合，缺失点为 null */
    public ArrayList<TrendEntity> points;

    /** 五天的日期字符串标签 */
    public ArrayList<String> dateStrings;

    /**
     * 当只有单天分时数据时使用的构造函数。
     * @param minsTradeEntitys 当日分时数据列表
     * @param yclose 昨收价格
     */
    public MinuteChartData(ArrayList<TrendEntity> minsTradeEntitys, float yclose, int status, String statusDesc) {

        // With no points and a previous close of 10, the bounds stay 0, so roundRange keeps its
        // default proportion 0.1 and yields 9.0 to 11.0.
        if(minsTradeEntitys.isEmpty()) {
            minValue = 0;
            maxValue = 0;
            maxVolume = 0;
        }

        this.status = status;
        this.statusDesc = statusDesc;
        dayLists = new ArrayList<>(1);
        dayLists.add(minsTradeEntitys);

        // points shares the caller's list, so this path has no padding and no null fill.
        points = minsTradeEntitys;

        yClose = yclose;

        totalPoints = 240;
        computeRange();
    }

    /**
     * 当存在五天分时数据时使用的构造函数。
     * @param minsTradeEntitysList 五天分时原始数据（每天一个 List）
     * @param Day5DateStrings 五天日期标签
     * @param yclose 昨收价格
     */
    public MinuteChartData(ArrayList<ArrayList<TrendEntity>> minsTradeEntitysList, ArrayList<String> Day5DateStrings, float yclose) {
        dayLists = minsTradeEntitysList;
        dateStrings = Day5DateStrings;
        yClose = yclose;
        // With 61 points per day this gives 305.
        totalPoints = pointsPerDay * 5;
        // Trims and pads the day lists in place before computeRange scans them.
        padToFiveDays();

        computeRange();
    }


    /**
     * 将按天分组的 dayLists 展平成每天 pointsPerDay 个点的集合。
     * <ul>
     *     <li>为 null 的天以 pointsPerDay 个 null 代替，不足 pointsPerDay 的天补 null</li>
     *     <li>超长时裁剪尾部点</li>
     * </ul>
     */
    public void padToFiveDays() {
        // Reusing points on a repeated call clears it first, so the previous points are not kept.
        if (points == null)
            points = new ArrayList<>(totalPoints);
        else
            points.clear();

        // Exactly five entries are read, so dayLists needs at least five elements (null allowed),
        // otherwise get throws IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            ArrayList<TrendEntity> dayList = dayLists.get(i);
            if (dayList != null) {
                int count = dayList.size();

                // Trimming and padding change the caller's day list itself.
                if (count > pointsPerDay) {
                    // 日内点数超过固定点数时裁剪尾部
                    for (int k = count - 1; k >= pointsPerDay; k--) {
                        dayList.remove(k);
                    }
                } else if (count < pointsPerDay) {
                    for (int k = count; k < pointsPerDay; k++) {
                        dayList.add(k, null);
                    }
                }
            } else {
                // A null day becomes a local list of nulls; dayLists keeps the null, which
                // computeRange skips.
                dayList = new ArrayList<>();
                for (int k = 0; k < pointsPerDay; k++) {
                    dayList.add(k, null);
                }
            }

            // Day i starts at pointsPerDay × i, for example 122 for day 2 with 61 points. This
            // works because every earlier day added exactly pointsPerDay items.
            points.addAll(pointsPerDay * i, dayList);
        }
    }

    /**
     * 遍历全部分钟点，根据价格与均价更新最小/最大值和最大成交量。
     * 最终调用 roundRange 让上下边界相对昨收对称。
     */
    public void computeRange() {
        // With no previous close the bounds start at -1 and 1 and are only widened by the scan,
        // because roundRange then changes nothing.
        if (yClose == 0) {
            // 无昨收时给出默认范围
            minValue = -1;
            maxValue = 1;
        }

        for (ArrayList<TrendEntity> minsTradeEntities : dayLists) {

            if (minsTradeEntities == null) {
                continue;
            }

            for (TrendEntity entity : minsTradeEntities) {
                if (entity == null) {
                    continue;
                }

                if (minValue > entity.price) {
                    minValue = entity.price;
                }

                if (maxValue < entity.price) {
                    maxValue = entity.price;
                }

                if (entity.averagePrice != 0) { // 均价为 0 时不参与计算
                    if (minValue > entity.averagePrice) {
                        minValue = entity.averagePrice;
                    }

                    if (maxValue < entity.averagePrice) {
                        maxValue = entity.averagePrice;
                    }
                }

                if (maxVolume < entity.volume) {
                    maxVolume = entity.volume;
                }
            }

        }

        roundRange();
    }

    /**
     * 让上下边界围绕昨收对称。
     * 当昨收为 0 时不处理。
     */
    protected void roundRange() {
        // Any comma decimal separator from the formatter is turned into a dot so that parseDouble
        // accepts the text.
        double yCloseValue = Double.parseDouble(NumberFormatter.formatWithPattern("0.00", yClose).replace(',', '.')); // 四舍五入只有两位小数，确保yClose与max和min上下对称
        if (yCloseValue != 0) {

            double proportion = 0.1;

            // Example: close 10, scanned max 10.5 and min 9.8 give the larger distance 0.5, so the
            // proportion is 0.05 and the bounds become 10.5 and 9.5.
            if (maxValue != 0 || minValue != 0) {
                double max = Math.max(Math.abs(maxValue - yCloseValue), Math.abs(minValue - yCloseValue)); // 基于昨日收盘的最大差值

                if (yCloseValue == 0) {
                    proportion = 0;
                } else {
                    proportion = max / yCloseValue;
                }
            }

            // Rounding to four decimals keeps both bounds the same distance from the close.
            proportion = Float.parseFloat(NumberFormatter.formatWithPattern("0.0000", proportion).replace(',', '.'));

            maxValue = Float.parseFloat(NumberFormatter.formatWithPattern("0.0000", yCloseValue * (1 + proportion)).replace(',', '.'));
            minValue = Float.parseFloat(NumberFormatter.formatWithPattern("0.0000", yCloseValue * (1 - proportion)).replace(',', '.'));
        }
    }

    /**
     * 构建左右两侧坐标轴标签的键值对。
     * 包含最大/最小以及中间值的绝对价格和百分比表示。
     * @return 标签集合
     */
    public HashMap<String, String> buildLabels() {
        HashMap<String, String> maxminHashMap = new HashMap<>();

        // This writes to the field, so calling buildLabels changes the stored upper bound.
        if (maxValue == 0) {
            // 最大值为 0 时以昨收的 0.5% 作为默认值
            maxValue = yClose * 0.005f;
        }
        // Only the upper distance is used for both sides, which matches the lower one after
        // roundRange. For example, max 10.5 and close 10 give +5.00% and -5.00%, with half labels
        // 10.25 and 9.75.
        float maxPrecentBase = maxValue - yClose;
        // 数字
        maxminHashMap.put("max_num", formatValue(maxValue));
        // When yClose is 0 the ternary yields the integer 0, so the text is "+0%" without
        // decimals.
        maxminHashMap.put("max_percent", "+" + (yClose != 0 ? formatValue(maxPrecentBase / yClose * 100) : 0) + "%");
        maxminHashMap.put("min_num", formatValue(minValue));
        maxminHashMap.put("min_percent", "-" + (yClose != 0 ? formatValue(maxPrecentBase / yClose * 100) : 0) + "%");

        // 中间值
        maxminHashMap.put("max_num_half", formatValue(yClose + maxPrecentBase * 0.5f));
        maxminHashMap.put("max_percent_half", "+" + (yClose != 0 ? formatValue(maxPrecentBase * 0.5f / yClose * 100) : 0) + "%");
        maxminHashMap.put("min_num_half", formatValue(yClose - maxPrecentBase * 0.5f));
        maxminHashMap.put("min_percent_half", "-" + (yClose != 0 ? formatValue(maxPrecentBase * 0.5f / yClose * 100) : 0) + "%");

        //零轴
        maxminHashMap.put("0", formatValue(yClose));
        maxminHashMap.put("0%", "+" + formatValue(0 * 100) + "%");

        return maxminHashMap;
    }

    /**
     * 将浮点数按两位小数格式化。
     * @param value 原始数值
     * @return 格式化后的文本
     */
    public String formatValue(float value) {
        // DecimalFormat follows the default locale, so the separator may be a comma.
        return new DecimalFormat("#0.00").format(value);
    }
}
