/*
 * Wraps an intraday response. Its data bundles raw tradeData strings, the five-level book wdData,
 * the ZsZjDataBean block zj and the freshData snapshot.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 请求分时k线数据后返回的JsonBean
 */
public class MinsDataBean extends BaseBean {
    public MinsData data;

    //data
    public class MinsData extends BaseBean {
        public ArrayList<String> tradeData;
        public GG5DataBean wdData;
        public ZsZjDataBean zj;
        public FreshDataBean freshData;

    }
}
