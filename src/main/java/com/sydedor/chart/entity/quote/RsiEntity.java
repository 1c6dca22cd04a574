/*
 * Holds one RSI point parsed from strings. The base gets null price and volume, which fall back to
 * 0.
 */
package com.sydedor.chart.entity.quote;

import java.util.HashMap;

/**
 * RSI数据实体
 */
public class RsiEntity extends QuoteEntity {
    public float rsi1 = 0;
    public float rsi2 = 0;
    public float rsi3 = 0;

    public HashMap<String, Float> values = new HashMap<String, Float>();

    public RsiEntity(String _time, String _rsi1, String _rsi2, String _rsi3) {
        super(_time, null, null);

        // A failed parse stops at that field. For example, a bad rsi2 leaves rsi1 set and both
        // rsi2 and rsi3 at 0.
        try {
            rsi1 = Float.parseFloat(_rsi1);
            rsi2 = Float.parseFloat(_rsi2);
            rsi3 = Float.parseFloat(_rsi3);
        } catch (Exception e) {

        }
    }
}
