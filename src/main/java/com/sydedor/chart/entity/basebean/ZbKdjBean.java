/*
 * Maps a KDJ response to a list of rows, each a date with k, d and j kept as strings for later
 * parsing.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 请求KDJ指标数据后返回的JsonBean
 */
public class ZbKdjBean extends BaseBean {

    public ArrayList<ZbKdjData> data;

    //data
    public class ZbKdjData extends BaseBean {
        public String date;
        public String k;
        public String d;
        public String j;
    }

}
