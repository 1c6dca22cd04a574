/*
 * Maps an RSI response to a list of rows, each a date with rsi1, rsi2 and rsi3 kept as strings, as
 * RsiEntity takes them.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 请求RSI指标数据后返回的JsonBean
 */
public class ZbRsiBean extends BaseBean {

    public ArrayList<ZbRsiData> data;

    //data 
    public class ZbRsiData extends BaseBean {
        public String date;

        public String rsi1;
        public String rsi2;
        public String rsi3;
    }
}
