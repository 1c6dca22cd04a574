/*
 * Maps a MACD response to a list of rows, each a date with dif, dea and macd kept as strings, the
 * same values MacdEntity takes.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 请求MACD指标数据后返回的JsonBean
 */
public class ZbMacdBean extends BaseBean {

    public ArrayList<ZdMacdData> data;

    //data
    public class ZdMacdData extends BaseBean {
        public String date;
        public String dif;
        public String dea;
        public String macd;
    }
}
