/*
 * Holds one candle. The base parses time, price and volume, then this class parses open, high and
 * low and sets prevClose so that percentText is derived.
 */
package com.sydedor.chart.entity.quote;

import java.util.HashMap;

/**
 * K线数据实体
 */
public class KlineEntity extends QuoteEntity {
    // open价格、high最高价、low最低价
    public float open = 0;
    public float high = 0;
    public float low = 0;
    //存一些额外的信息
    public HashMap<Integer, Float> valuesMap = new HashMap<Integer, Float>();

    public KlineEntity(String _time, String _price, String _vol, String _open,
                       String _high, String _low, String _yclose) {
        super(_time, _price, _vol);

        try {
            open = Float.parseFloat(_open);
            high = Float.parseFloat(_high);
            low = Float.parseFloat(_low);

            // A failure earlier in the block skips this, leaving prevClose at 0 and percentText
            // empty. A zero prevClose makes the division give Infinity or NaN before formatting.
            float prevClose = Float.parseFloat(_yclose);
            updatePercent(prevClose);
        } catch (Exception e) {

        }
    }
}
