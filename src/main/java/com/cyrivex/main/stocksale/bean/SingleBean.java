/*
 * Holds one row of BkBdBean.data: code, name, zxj, zdf and statusDesc as strings, plus an int
 * status. statusDesc is stored separately from status, and nothing here derives one from the
 * other, so both must be set for them to agree. Getters return exactly what the setters stored;
 * strings start null and status starts at 0.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class SingleBean extends BaseBean {
    private String code;
    private String name;
    private String zxj;
    private String zdf;
    private int status;
    private String statusDesc; //状态描述

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZxj(String zxj) {
        this.zxj = zxj;
    }

    public void setZdf(String zdf) {
        this.zdf = zdf;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getName() {
        return name;
    }

    public String getZxj() {
        return zxj;
    }

    public String getZdf() {
        return zdf;
    }

    public int getStatus() {
        return status;
    }
}
