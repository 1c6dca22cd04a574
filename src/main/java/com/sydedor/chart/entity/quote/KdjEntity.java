/*
 * Holds one KDJ point. The base constructor gets null price and volume, fails to parse them and
 * sets both to 0.
 */
package com.sydedor.chart.entity.quote;

import java.util.HashMap;

/**
 * KDJ数据实体
 */
public class KdjEntity extends QuoteEntity {
    public float k = 0;
    public float d = 0;
    public float j = 0;

    public HashMap<String, Float> values = new HashMap<String, Float>();

    public KdjEntity(String _time, String _k, String _d, String _j) {
        super(_time, null, null);

        // A failed parse stops at that field. Earlier values keep their parsed numbers and later
        // ones stay 0.
        try {
            k = Float.parseFloat(_k);
            d = Float.parseFloat(_d);
            j = Float.parseFloat(_j);
        } catch (Exception e) {

        }
    }
}
