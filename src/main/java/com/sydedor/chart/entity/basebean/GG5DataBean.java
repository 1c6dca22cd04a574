/*
 * Holds five price levels on each side as String pairs, a price then its amount, numbered 1 to 5;
 * MinsDataBean carries it as wdData.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

/**
 * 5条买卖最新报价的JsonBean
 */
public class GG5DataBean extends BaseBean {

    public String buy1, buyAmount1;
    public String buy2, buyAmount2;
    public String buy3, buyAmount3;
    public String buy4, buyAmount4;
    public String buy5, buyAmount5;
    public String sell1, sellAmount1;
    public String sell2, sellAmount2;
    public String sell3, sellAmount3;
    public String sell4, sellAmount4;
    public String sell5, sellAmount5;
}
