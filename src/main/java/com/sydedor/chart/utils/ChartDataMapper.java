/*
 * Converts API response beans for intraday, five-day intraday, candlestick, MACD, KDJ and RSI data
 * into chart entity lists and chart-data objects. Intraday strings pass through parseMinsTrade and
 * candlestick rows through parseKlineTrade. Both intraday builders then turn cumulative volumes
 * into per-slot volumes and a running average price. Every public builder returns null when the
 * bean or its list is null, but an empty list still yields a chart object with no entries. The
 * class keeps no state.
 */
package com.sydedor.chart.utils;

import android.util.Log;

import com.velteren.common.util.StringUtil;
import com.sydedor.chart.entity.KdjChartData;
import com.sydedor.chart.entity.KlineChartData;
import com.sydedor.chart.entity.MacdChartData;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.RsiChartData;
import com.sydedor.chart.entity.basebean.Mins5DayBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZbKdjBean;
import com.sydedor.chart.entity.basebean.ZbMacdBean;
import com.sydedor.chart.entity.basebean.ZbRsiBean;
import com.sydedor.chart.entity.basebean.ZsDayTradeDataBean;
import com.sydedor.chart.entity.basebean.ZsKlineBean;
import com.sydedor.chart.entity.quote.KdjEntity;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.MacdEntity;
import com.sydedor.chart.entity.quote.RsiEntity;
import com.sydedor.chart.entity.quote.TrendEntity;

import java.util.ArrayList;

public class ChartDataMapper {
    /**
     * 将api返回格式的分时数据转化为内部分时图表表格格式的一条数据
     * @param minsTradeString-----api返回的一条数据
     * @return 返回内部一条数据
     */
    private static TrendEntity parseMinsTrade(String minsTradeString) {
        TrendEntity minstradeEntity;

        if (StringUtil.isNotEmpty(minsTradeString)) {
            // A record is split on single spaces and needs at least three fields; the first three
            // go to TrendEntity in order, and any further fields are ignored.
            String[] minsTrade = minsTradeString.split(" ");
            if (minsTrade != null && minsTrade.length > 2) {
                minstradeEntity = new TrendEntity(minsTrade[0], minsTrade[1], minsTrade[2]);
            } else {
                // Blank or short records still become an entity with empty fields, so each input
                // string produces exactly one entry and slot positions stay aligned.
                minstradeEntity = new TrendEntity("", "", "");
            }
        } else {
            minstradeEntity = new TrendEntity("", "", "");//当前时间点没有成交
        }
        return minstradeEntity;
    }

    /**
     * 解析当前日期的或某日的分时数据
     * @param fetchDataType------数据来源类型
     * @param minsDataBean--------接口返回数据
     * @return 分时图表数据，数据为空时返回null
     */
    public static MinuteChartData toMinsChartData(int fetchDataType,MinsDataBean minsDataBean) {
        MinuteChartData minuteChartData = null;
        //------------分时数据------------------
        if(minsDataBean!=null && minsDataBean.data != null && minsDataBean.data.tradeData != null) {//为了防止空指针,返回路径上的字段不会有的情况
            float preclose = 0;
            int status = 0;
            String statusDesc = null;
            try {
                // If freshData is null, the dereference throws and is caught here just like a bad
                // number, leaving preclose at 0 for every percent computed below.
                preclose = Float.parseFloat(minsDataBean.data.freshData.zsj);
            } catch (Exception e) {
                Log.e("chart", "昨收价解析有误");
            }

            final int TRADE_COUNT = minsDataBean.data.tradeData.size();
            //-----------------取状态------------------------
            if (minsDataBean.data.freshData != null) {
                status = minsDataBean.data.freshData.status;
                statusDesc = minsDataBean.data.freshData.statusDesc;
            }
            //-------------------1.分时数据-------------------------------

            double amountSum = 0;
            float avgPrice = 0;
            float lastVolume = 0;
            ArrayList<TrendEntity> minsTradeEntities;
            TrendEntity minsTradeEntity;

            minsTradeEntities = new ArrayList<>();
            String MinsTradeString;
                for (int i = 0; i < TRADE_COUNT; i++) {
                    MinsTradeString = minsDataBean.data.tradeData.get(i);

                    //--------先跟昨收比较-------
                    minsTradeEntity = parseMinsTrade(MinsTradeString);//---------最先取得涨跌幅
                    minsTradeEntity.updatePercent(preclose);

                    // Feed volumes are cumulative, so a slot's volume is its total minus the last
                    // non-zero total, and a zero total marks an empty slot with volume 0. Example:
                    // totals 100, 0, 250 give slot volumes 100, 0, 150.
                    float present_volume = minsTradeEntity.volume == 0 ? 0 : minsTradeEntity.volume - lastVolume;//相邻弟补的两个成交量分时数据都是累积值，相减得到当前分时的真实成交量

                    // Turnover accumulates price times slot volume, which makes the average below
                    // volume-weighted.
                    amountSum += minsTradeEntity.price * present_volume;

                    // 累积成交量为0时沿用上一个均价
                    if (minsTradeEntity.volume != 0) {
                        if (minsTradeEntity.volume == 0) {
                            avgPrice = minsTradeEntity.price;
                        } else {
                            // Example: prices 10 and 12 with totals 100 and 250 give amountSum
                            // 1000 then 2800, so the averages are 1000/100 = 10 and 2800/250 =
                            // 11.2.
                            avgPrice = (float) amountSum / minsTradeEntity.volume;//均价----- 成交金额/累积的总成交量就是均价
                        }
                    }
                    minsTradeEntity.setAveragePrice(avgPrice);//设置均价
                    // The cumulative total must be saved before the next line overwrites the
                    // entity's volume with the slot volume; swapping the two would make the next
                    // difference subtract a slot value.
                    lastVolume = minsTradeEntity.volume != 0 ? minsTradeEntity.volume : lastVolume;//保存当前的累积成交量
                    minsTradeEntity.setVolume(present_volume);//设置当前分时的真实成交量，化为实际成交量再给到内部
                    minsTradeEntities.add(minsTradeEntity);

                }

            // The chart receives the same preclose the percents were computed from, plus the
            // status fields, which stay 0 and null when freshData is missing.
            minuteChartData = new MinuteChartData(minsTradeEntities, preclose, status, statusDesc);
        }
        return minuteChartData;
    }

    /**
     * 解析五日分时
     * @param mins5DayBean--------接口返回数据
     * @return 五日分时图表数据，数据为空时返回null
     */
    public static MinuteChartData toMins5DayChartData(Mins5DayBean mins5DayBean) {
        MinuteChartData minuteChartData = null;

        if(mins5DayBean!=null && mins5DayBean.data != null && mins5DayBean.data.tradeData != null) {
            float preclose = 0;

            try {
                // All five days compute percents from the first day's zsj. An empty tradeData list
                // throws IndexOutOfBoundsException here, which is caught and leaves preclose at 0.
                preclose = Float.parseFloat(mins5DayBean.data.tradeData.get(0).zsj);//--取第一天的昨收价-----
            } catch (Exception e) {
                Log.e("chart", "昨收价解析有误");
            }

            ArrayList<ArrayList<TrendEntity>> mins5DaysTradeEntities = new ArrayList<>(5);
            ArrayList<String> dates5 = new ArrayList<>(5);
            ArrayList<TrendEntity> minsTradeEntityTrades;
            TrendEntity minsTradeEntity;

            int days = mins5DayBean.data.tradeData.size();

            ZsDayTradeDataBean zsDayTradeDataBean;
            final int SIZE_5day = 5;

            // Exactly five slots are always produced, so j matches a day position. Days beyond the
            // data add a null list and an empty date, and entries past the fifth are ignored.
            for (int j = 0; j < SIZE_5day; j++) {
                zsDayTradeDataBean = null;
                if (j<days) {
                    zsDayTradeDataBean = mins5DayBean.data.tradeData.get(j);
                }

                if (zsDayTradeDataBean != null) {
                    dates5.add(zsDayTradeDataBean.date);
                    minsTradeEntityTrades = new ArrayList<>();

                    // Turnover, average and last cumulative volume restart at zero for each day,
                    // so volume differences never cross a day boundary.
                    float amountSum = 0;
                    float avgPrice = 0;
                    float lastVolume = 0;
                    // A day that has a date but no records adds an empty list, unlike a missing
                    // day, which adds null.
                    if (zsDayTradeDataBean.data == null || zsDayTradeDataBean.data.isEmpty()) {
                        mins5DaysTradeEntities.add(minsTradeEntityTrades);
                        continue;//如果某天交易日数据为空------------
                    }

                    for (String tradeString : zsDayTradeDataBean.data) {
                        minsTradeEntity = parseMinsTrade(tradeString);
                        minsTradeEntity.updatePercent(preclose);//先得到涨跌幅

                        float present_volume = minsTradeEntity.volume == 0 ? 0 : minsTradeEntity.volume - lastVolume;//相邻弟补的两个成交量分时数据都是累积值，相减得到当前分时的真实成交量

                        amountSum += minsTradeEntity.price * present_volume;

                        // 累积成交量为0时沿用上一个均价
                        if (minsTradeEntity.volume != 0) {
                            avgPrice = amountSum / minsTradeEntity.volume;
                        }
                        // As in the one-day builder, the cumulative total is saved before
                        // setVolume replaces it with the slot volume.
                        lastVolume = minsTradeEntity.volume != 0 ? minsTradeEntity.volume : lastVolume;//保存当前的累积成交量

                        minsTradeEntity.setVolume(present_volume);//设置当前分时的真实成交量，化为实际成交量再给到内部
                        minsTradeEntity.setAveragePrice(avgPrice);
                        minsTradeEntityTrades.add(minsTradeEntity);
                    }
                    mins5DaysTradeEntities.add(minsTradeEntityTrades);
                } else {//某天没有交易日期
                    // 5日集合和日期集合都添加一个空值
                    mins5DaysTradeEntities.add(null);
                    dates5.add("");
                }
            }
            minuteChartData = new MinuteChartData(mins5DaysTradeEntities, dates5, preclose);
        }
        return minuteChartData;
    }

    private static KlineEntity parseKlineTrade(String[] ZsACPKlineTradeArrays) {
        KlineEntity klinetradeEntity;

        // A row needs at least seven fields. They are passed to KlineEntity in the order 0, 2, 5,
        // 1, 3, 4, 6, and extra fields are ignored.
        if (ZsACPKlineTradeArrays != null && ZsACPKlineTradeArrays.length > 6) {

            klinetradeEntity = new KlineEntity(
                    ZsACPKlineTradeArrays[0], ZsACPKlineTradeArrays[2], ZsACPKlineTradeArrays[5],
                    ZsACPKlineTradeArrays[1], ZsACPKlineTradeArrays[3], ZsACPKlineTradeArrays[4], ZsACPKlineTradeArrays[6]);
        } else {
            // A null or short row still yields an entity with empty fields, so the candle count
            // equals the row count.
            klinetradeEntity = new KlineEntity("", "", "", "", "", "", "");//当日停盘
        }
        return klinetradeEntity;
    }

    /**
     * k线图表记录转化为内部k线entity对象
     *
     * @param klineBean----外部过来的k_line数据
     * @return k线图表数据，数据为空时返回null
     */
    public static KlineChartData toKlineChartData(ZsKlineBean klineBean) {
        KlineChartData kline_chartData = null;

        if (klineBean != null&&klineBean.data != null&&klineBean.data.tradeData != null) {
            ArrayList<KlineEntity> klineTradeEntityArrayList = new ArrayList<>();
            KlineEntity klinetradeEntity;

            // Rows are mapped in order, one entity each; null rows are handled by parseKlineTrade
            // rather than skipped.
            for (String[] KJLineTradeArrays : klineBean.data.tradeData) {
                klinetradeEntity = parseKlineTrade(KJLineTradeArrays);
                klineTradeEntityArrayList.add(klinetradeEntity);
            }
            kline_chartData = new KlineChartData(klineTradeEntityArrayList);
        }
        return kline_chartData;
    }

    /**
     * macd涨跌图表记录转化为内部macd entity对象
     *
     * @param zbMacdBean----外部过来的macd数据
     * @return macd图表数据，数据为空时返回null
     */
    public static MacdChartData toMacdChartData(ZbMacdBean zbMacdBean) {
        MacdChartData macdChartData = null;

        if (zbMacdBean != null&&zbMacdBean.data != null&&zbMacdBean.data != null) {
            ArrayList<MacdEntity> ZbMacdEntityArrayList = new ArrayList<>();
            MacdEntity zbMacdTradeEntity;

            // Each MACD record maps field for field, in order, to one MacdEntity; an empty list
            // still yields a chart object.
            for (ZbMacdBean.ZdMacdData zdMacdData : zbMacdBean.data) {
                zbMacdTradeEntity = new MacdEntity(zdMacdData.date, zdMacdData.dif,
                        zdMacdData.dea, zdMacdData.macd);
                ZbMacdEntityArrayList.add(zbMacdTradeEntity);
            }
            macdChartData = new MacdChartData(ZbMacdEntityArrayList);
        }
        return macdChartData;
    }

    /**
     * KDJ涨跌图表记录转化为内部KDJ entity对象
     *
     * @param zbKdjBean----外部过来的kdj数据
     * @return kdj图表数据，数据为空时返回null
     */
    public static KdjChartData toKdjChartData(ZbKdjBean zbKdjBean) {
        KdjChartData kdjChartData = null;

        if (zbKdjBean != null&&zbKdjBean.data != null&&zbKdjBean.data != null) {
            ArrayList<KdjEntity> ZbKdjEntityArrayList = new ArrayList<>();
            KdjEntity zbKdjTradeEntity;

            // Uses the same one-to-one mapping as MACD, with date, k, d and j.
            for (ZbKdjBean.ZbKdjData zbKdjData : zbKdjBean.data) {
                zbKdjTradeEntity = new KdjEntity(zbKdjData.date, zbKdjData.k,
                        zbKdjData.d, zbKdjData.j);
                ZbKdjEntityArrayList.add(zbKdjTradeEntity);
            }
            kdjChartData = new KdjChartData(ZbKdjEntityArrayList);
        }
        return kdjChartData;
    }

    /**
     * RSI涨跌图表记录转化为内部RSI entity对象
     *
     * @param zbRsiBean----外部过来的rsi数据
     * @return rsi图表数据，数据为空时返回null
     */
    public static RsiChartData toRsiChartData(ZbRsiBean zbRsiBean) {
        RsiChartData rsiChartData = null;

        if (zbRsiBean != null&&zbRsiBean.data != null&&zbRsiBean.data != null) {
            ArrayList<RsiEntity> ZbRsiEntityArrayList = new ArrayList<>();
            RsiEntity zbRsiTradeEntity;

            // Uses the same mapping again: date, rsi1, rsi2 and rsi3 become one RsiEntity each.
            for (ZbRsiBean.ZbRsiData zbRsiData : zbRsiBean.data) {
                zbRsiTradeEntity = new RsiEntity(zbRsiData.date, zbRsiData.rsi1,
                        zbRsiData.rsi2, zbRsiData.rsi3);
                ZbRsiEntityArrayList.add(zbRsiTradeEntity);
            }
            rsiChartData = new RsiChartData(ZbRsiEntityArrayList);
        }
        return rsiChartData;
    }
}
