/*
 * Holds one row of BDbean.data: code, name, zxj, zdf and hsl as private strings, plus an int
 * status, each with a plain getter and setter. Nothing is validated or converted, so values come
 * back exactly as set. The strings are null and status is 0 until a setter runs.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class InfoBean extends BaseBean {
    private String code;
    private String name;
    private String zxj;
    private String zdf;
    private int status;
    private String hsl;
    public void setHsl(String hsl) {
        this.hsl = hsl;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getHsl() {
        return hsl;
    }

    public String getCode() {
        return code;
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
