/*
 * Pairs a list of SingleBean rows with one ZsEntity. The data list is public and also has
 * accessors, while info is reachable only through setInfo and getInfo.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.List;

public class BkBdBean extends BaseBean {

    public List<SingleBean> data;
    private ZsEntity info;

    public void setInfo(ZsEntity info) {
        this.info = info;
    }

    public void setData(List<SingleBean> data) {
        this.data = data;
    }

    public ZsEntity getInfo() {
        return info;
    }

    public List<SingleBean> getData() {
        return data;
    }

}
