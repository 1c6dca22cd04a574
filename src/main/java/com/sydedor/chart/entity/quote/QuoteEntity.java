/*
 * Base for every chart point. It parses price and volume from strings and derives percentText from
 * a previous close given later through updatePercent.
 */
package com.sydedor.chart.entity.quote;

import com.sydedor.chart.utils.NumberFormatter;

/**
 * 报价信息基类实体
 */
public class QuoteEntity {
    // 时间数据
    public String time;
    // 成交量
    public float volume;
    // 成交价格
    public float price;
    // 上个交易日收盘价
    public float prevClose;

    // 当前涨跌幅
    public String percentText = "";

    public QuoteEntity(String _time, String _price, String _vol) {
        super();
        time = _time;

        // If either parse fails, both fields are reset to 0, even a price that had parsed.
        try {
            price = Float.parseFloat(_price);
            volume = Float.parseFloat(_vol);
        } catch (Exception e) {
            price = 0;
            volume = 0;
        }
    }

    // 设置昨收价并更新涨跌幅
    public void updatePercent(float _close) {
        this.prevClose = _close;

        percentText = calculatePercent(prevClose, price);
    }

    // 计算当前涨跌幅，给prevClose设值时自动执行
    // 所以如果prevClose数据不对是计算不对的
    public String calculatePercent(float baseValue, float current) {
        // Example: a base of 10 and a current value of 10.5 give 100 * 0.5 / 10 = 5, which is then
        // formatted and suffixed with %.
        float temp = 100f * (current - baseValue) / baseValue;
        String result = NumberFormatter.formatPrice(temp) + "%";
        return result;
    }
}
