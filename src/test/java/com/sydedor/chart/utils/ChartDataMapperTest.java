/*
 * Checks ChartDataMapper's conversion of quote answers into chart data: one-day and five-day
 * minute series, K-line bars with moving averages, and indicator windows. Each answer is parsed
 * from literal JSON with fastjson. Minute rows are strings of three space-separated fields, and
 * the third field is a cumulative volume. The tests trace the per-minute volume as the difference
 * of cumulative volumes, the running average as turnover over cumulative volume, and the percent
 * text against a previous close.
 */
package com.sydedor.chart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.KdjChartData;
import com.sydedor.chart.entity.KlineChartData;
import com.sydedor.chart.entity.MacdChartData;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.RsiChartData;
import com.sydedor.chart.entity.basebean.Mins5DayBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZsKlineBean;
import com.sydedor.chart.entity.quote.KdjEntity;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.MacdEntity;
import com.sydedor.chart.entity.quote.RsiEntity;
import com.sydedor.chart.entity.quote.TrendEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChartDataMapperTest {

    @Test
    public void minuteAnswerGivesPerMinuteVolumeRunningAverageAndRangeAroundPreviousClose() {
        // zsj is the previous close, 10.00, and the cumulative volumes are 100 and then 150.
        MinsDataBean bean = JSON.parseObject("{\"data\":{\"freshData\":{\"zsj\":\"10.00\",\"status\":0},"
                + "\"tradeData\":[\"0930 10.00 100\",\"0931 10.40 150\"]}}", MinsDataBean.class);

        MinuteChartData data = ChartDataMapper.toMinsChartData(0, bean);

        TrendEntity second = data.dayLists.get(0).get(1);
        assertEquals(10f, data.yClose, 0f);
        // The per-minute volume is the cumulative difference: 150 - 100 = 50.
        assertEquals(50f, second.volume, 0f);
        // The running average is total turnover over cumulative volume: (10.00*100 + 10.40*50) /
        // 150 = 1520 / 150 ≈ 10.1333.
        assertEquals((1000f + 10.4f * 50) / 150, second.averagePrice, 1e-4f);
        // (10.40 - 10.00) / 10.00 = 4%, written with two decimals.
        assertEquals("4.00%", second.percentText);
        // 10.40 is 0.40 above the close, so the range is 9.60 .. 10.40
        assertEquals(10.4f, data.maxValue, 1e-4f);
        assertEquals(9.6f, data.minValue, 1e-4f);
        // Without freshData and tradeData there is nothing to map, and the result is null.
        assertNull(ChartDataMapper.toMinsChartData(0, JSON.parseObject("{\"data\":{}}", MinsDataBean.class)));
    }

    @Test
    public void minuteWithoutTradesHasNoVolumeAndKeepsTheAverage() {
        // The empty middle row stands for a minute with no trade.
        MinsDataBean bean = JSON.parseObject("{\"data\":{\"freshData\":{\"zsj\":\"10.00\",\"status\":0},"
                + "\"tradeData\":[\"0930 10.00 100\",\"\",\"0932 10.40 150\"]}}", MinsDataBean.class);

        MinuteChartData data = ChartDataMapper.toMinsChartData(0, bean);

        // The empty minute gets volume 0, and its average stays at the first minute's 10.00.
        assertEquals(0f, data.dayLists.get(0).get(1).volume, 0f);
        assertEquals(10f, data.dayLists.get(0).get(1).averagePrice, 1e-4f);
        // The difference is taken from the last non-empty row (150 - 100), not from the empty one.
        assertEquals(50f, data.dayLists.get(0).get(2).volume, 0f);
        assertEquals((1000f + 10.4f * 50) / 150, data.dayLists.get(0).get(2).averagePrice, 1e-4f);

        // The five-day mapping is fed the same three rows and must treat the empty one the same
        // way.
        Mins5DayBean days = JSON.parseObject("{\"data\":{\"tradeData\":[{\"date\":\"20240102\",\"zsj\":\"10.00\","
                + "\"data\":[\"0930 10.00 100\",\"\",\"0932 10.40 150\"]}]}}", Mins5DayBean.class);

        MinuteChartData five = ChartDataMapper.toMins5DayChartData(days);

        assertEquals(0f, five.dayLists.get(0).get(1).volume, 0f);
        assertEquals(50f, five.dayLists.get(0).get(2).volume, 0f);
        assertEquals((1000f + 10.4f * 50) / 150, five.dayLists.get(0).get(2).averagePrice, 1e-4f);
    }

    @Test
    public void fiveDayAnswerPadsToFiveDaysAndRestartsVolumeEachDay() {
        // Two days are given, and the second day's cumulative volume starts again at 50.
        Mins5DayBean bean = JSON.parseObject("{\"data\":{\"tradeData\":["
                + "{\"date\":\"20240102\",\"zsj\":\"10.00\",\"data\":[\"0930 10.00 100\",\"0931 10.20 300\"]},"
                + "{\"date\":\"20240103\",\"zsj\":\"10.20\",\"data\":[\"0930 10.10 50\"]}]}}", Mins5DayBean.class);

        MinuteChartData data = ChartDataMapper.toMins5DayChartData(bean);

        // The two days are padded to five day lists and five dates, with empty text for the padded
        // dates; points holds pointsPerDay slots for each of the five days.
        assertEquals(5, data.dayLists.size());
        assertEquals(5, data.dateStrings.size());
        assertEquals("", data.dateStrings.get(4));
        assertEquals(5 * data.pointsPerDay, data.points.size());
        // Within the first day, 300 - 100 = 200.
        assertEquals(200f, data.dayLists.get(0).get(1).volume, 0f);
        // The second day's first minute is 50, not 50 - 300, because the cumulative count restarts
        // each day.
        assertEquals(50f, data.dayLists.get(1).get(0).volume, 0f);
        // A minute that a day has no row for is a null slot.
        assertNull(data.dayLists.get(1).get(1));
        // every day is measured against the first day's previous close
        assertEquals("1.00%", data.dayLists.get(1).get(0).percentText);
    }

    @Test
    public void klineAnswerMapsColumnsAndMovingAveragesSetTheVisibleRange() {
        // columns: date, open, close, high, low, volume, previous close
        StringBuilder rows = new StringBuilder();
        // Bar i has open and close i, high i + 0.5, low i - 0.5, volume i*100, and previous close
        // i - 1 (1 for the first bar).
        for (int i = 1; i <= 6; i++) {
            rows.append(i > 1 ? "," : "").append("[\"2024010").append(i).append("\",\"").append(i).append("\",\"")
                    .append(i).append("\",\"").append(i + 0.5f).append("\",\"").append(i - 0.5f).append("\",\"")
                    .append(i * 100).append("\",\"").append(i - 1 == 0 ? 1 : i - 1).append("\"]");
        }
        ZsKlineBean bean = JSON.parseObject("{\"data\":{\"tradeData\":[" + rows + "]}}", ZsKlineBean.class);

        KlineChartData data = ChartDataMapper.toKlineChartData(bean);
        // refreshMa fills the moving averages, and the window then covers bars 0 through 5, which
        // is all six bars.
        data.refreshMa();
        KlineIndexController controller = new KlineIndexController();
        controller.firstIndex = 0;
        controller.lastIndex = 5;
        data.setVisibleRange(controller);

        KlineEntity last = data.klineEntities.get(5);
        assertEquals(6f, last.price, 0f);
        assertEquals(6.5f, last.high, 0f);
        assertEquals(5.5f, last.low, 0f);
        assertEquals(600f, last.volume, 0f);
        // (6 - 5) / 5 = 20.00%.
        assertEquals("20.00%", last.percentText);
        // fewer bars than the period average what there is; then the window slides
        assertEquals(1.5f, data.klineEntities.get(1).valuesMap.get(5), 1e-5f);
        // (2 + 3 + 4 + 5 + 6) / 5 = 4.
        assertEquals(4f, last.valuesMap.get(5), 1e-5f);
        // With only six bars for period 20, the average is (1 + … + 6) / 6 = 21 / 6 = 3.5.
        assertEquals(3.5f, last.valuesMap.get(20), 1e-5f);
        // The range runs from the first bar's low of 0.5 to the last bar's high of 6.5, and the
        // top volume is the last bar's 600.
        assertEquals(0.5f, data.minValue, 0f);
        assertEquals(6.5f, data.maxValue, 0f);
        assertEquals(600f, data.maxVolume, 0f);
    }

    /** A chart narrower than one bar gives a window over no bars: the indicators keep their range instead of crashing. */
    @Test
    public void indicatorWindowOverNoBarsKeepsItsRange() {
        // A total count of 1 with at most 0 shown bars gives an empty window.
        KlineIndexController noBars = new KlineIndexController();
        noBars.setTotalCount(1);
        noBars.setMaxShowCount(0);
        MacdChartData macd = new MacdChartData(new ArrayList<>(Collections.singletonList(new MacdEntity("20240102", "0.1", "0.2", "0.3"))));
        KdjChartData kdj = new KdjChartData(new ArrayList<>(Collections.singletonList(new KdjEntity("20240102", "50", "40", "70"))));
        RsiChartData rsi = new RsiChartData(new ArrayList<>(Collections.singletonList(new RsiEntity("20240102", "50", "40", "60"))));

        macd.setVisibleRange(noBars);
        kdj.setVisibleRange(noBars);
        rsi.setVisibleRange(noBars);

        // Sizes can't be negative, so a zero sum means each of the three windows is empty.
        assertEquals(0, macd.visibleEntities.size() + kdj.visibleEntities.size() + rsi.visibleEntities.size());
        // No bar lowered minValue, so it is still Float.MAX_VALUE.
        assertEquals(Float.MAX_VALUE, macd.minValue, 0f);
    }
}
