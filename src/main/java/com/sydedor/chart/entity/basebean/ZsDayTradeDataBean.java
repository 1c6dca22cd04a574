/*
 * One day of index intraday data: its date, zsj, and the day's points as raw strings.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 一天的指数分时数据JsonBean
 */
public class ZsDayTradeDataBean extends BaseBean {
    public String date;
    public String zsj;
    public ArrayList<String> data;
}
