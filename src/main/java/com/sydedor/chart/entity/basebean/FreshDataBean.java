/*
 * Holds one quote snapshot parsed from JSON, nested as freshData in Mins5DayBean, MinsDataBean and
 * ZsKlineBean. Every value except status is kept as a String, so callers must parse numbers
 * themselves.
 */
package com.sydedor.chart.entity.basebean;

import com.velteren.common.domain.BaseBean;

/**
 * 新数据报价信息的JsonBean
 */
public class FreshDataBean extends BaseBean {

    public String name;
    public String code;
    public String codeType;
    public String zxj;
    public String zd;
    public String zdf;
    public String jj;
    public String djs;
    public String cje;
    public String zgj;
    public String zdj;
    public String jkj;
    public String zf;
    public String hsl;
    public String sjl;
    public String zgb;
    public String ltgb;
    public String zsz;
    public String ltsz;
    public String zt;
    public String wp;
    public String dt;
    public String lb;
    public String time;
    public String np;
    public String syl;
    public String zdf20;
    public String zdf5;
    public String zjs;
    public String zsj;
    public String pjs;
    public String statusDesc;
    public String jsyl;
    public String jzc;
    public String cjl;
    /**
     * The only field not typed as String; it stays 0 when nothing assigns it.
     */
    public int status;

}
