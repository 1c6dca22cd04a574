/*
 * One intraday point. After construction the caller can overwrite volume and set averagePrice.
 */
package com.sydedor.chart.entity.quote;

import java.math.BigDecimal;

/**
 * 分时线数据实体
 */
public class TrendEntity extends QuoteEntity {
    //均价
    public float averagePrice;

    public TrendEntity(String _time, String _price, String _vol) {
        super(_time, _price, _vol);
    }

    public void setVolume(float _vol) {
        volume = _vol;
    }

    public void setAveragePrice(float _avg) {
        try {
            // Converting float to BigDecimal and back returns the same value. A NaN or infinite
            // value throws NumberFormatException, which is printed and leaves averagePrice
            // unchanged.
            BigDecimal b1 = new BigDecimal(_avg);
            averagePrice = b1.floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
