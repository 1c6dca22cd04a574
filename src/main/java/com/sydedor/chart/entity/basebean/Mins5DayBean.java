/*
 * Wraps a five-day response. data.tradeData holds one ZsDayTradeDataBean per day, and
 * data.freshData holds the latest quote snapshot.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 请求5天分时线后返回的数据JsonBean
 */
public class Mins5DayBean extends BaseBean {
    public Mins5DayData data;

    //data
    public class Mins5DayData extends BaseBean {
        public ArrayList<ZsDayTradeDataBean> tradeData;
        public FreshDataBean freshData;
    }
}
