/*
 * Wraps a list of InfoBean rows in data, which is reachable directly or through its getter and
 * setter.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.List;

public class BDbean extends BaseBean {

    public List<InfoBean> data;

    public void setData(List<InfoBean> data) {
        this.data = data;
    }

    public List<InfoBean> getData() {
        return data;
    }

}
