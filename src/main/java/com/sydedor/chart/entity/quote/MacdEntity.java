/*
 * Holds one MACD point parsed from strings. The base gets null price and volume, which fall back
 * to 0.
 */
package com.sydedor.chart.entity.quote;

import java.util.HashMap;

/**
 * MACD数据实体
 */
public class MacdEntity extends QuoteEntity {
    public float dif = 0;
    public float dea = 0;
    public float macd = 0;

    public HashMap<String, Float> values = new HashMap<String, Float>();

    public MacdEntity(String _time, String _dif, String _dea, String _macd) {
        super(_time, null, null);

        // A failed parse stops at that field. For example, a bad dea leaves dif set and both dea
        // and macd at 0.
        try {
            dif = Float.parseFloat(_dif);
            dea = Float.parseFloat(_dea);
            macd = Float.parseFloat(_macd);
        } catch (Exception e) {

        }
    }
}
