/*
 * Four String values, shlr, zllr, shlc and zllc, that MinsDataBean carries as zj.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

/**
 * 一部分共有的参数的JsonBean
 */
public class ZsZjDataBean extends BaseBean {

    public String shlr;
    public String zllr;
    public String shlc;
    public String zllc;

}
