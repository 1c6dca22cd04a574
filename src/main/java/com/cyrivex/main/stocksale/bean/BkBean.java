/*
 * Wraps a list of GnBean rows in data, which is reachable directly or through its getter and
 * setter.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.List;

public class BkBean extends BaseBean {

    public List<GnBean> data;

    public void setData(List<GnBean> data) {
        this.data = data;
    }

    public List<GnBean> getData() {
        return data;
    }

}
