/*
 * Wraps an index K-line response. data.freshData is the latest snapshot, and data.tradeData holds
 * each bar as a String array.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 请求指数k线数据后返回的JsonBean
 */
public class ZsKlineBean extends BaseBean {

    public ZsKlineData data;

    //data
    public class ZsKlineData extends BaseBean {
        public FreshDataBean freshData;
        public ArrayList<String[]> tradeData;
    }
}
