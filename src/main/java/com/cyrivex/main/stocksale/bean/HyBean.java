/*
 * Holds one row of RmhyBean.data as five private strings plus an int exchangeType. Each field is
 * read and written only through plain getters and setters with no checks, so values come back
 * exactly as stored. The strings start null and exchangeType starts at 0.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class HyBean extends BaseBean {

    private String nzgCode;
    private String hyName;
    private String hyZdf;
    /**
     * Kept as a plain int with no range check, so whatever number the setter receives is stored.
     */
    private int exchangeType;
    private String nzgName;
    private String hyCode;

    public void setNzgCode(String nzgCode) {
        this.nzgCode = nzgCode;
    }

    public void setHyName(String hyName) {
        this.hyName = hyName;
    }

    public void setHyZdf(String hyZdf) {
        this.hyZdf = hyZdf;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setNzgName(String nzgName) {
        this.nzgName = nzgName;
    }

    public void setHyCode(String hyCode) {
        this.hyCode = hyCode;
    }

    public String getNzgCode() {
        return nzgCode;
    }

    public String getHyName() {
        return hyName;
    }

    public String getHyZdf() {
        return hyZdf;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public String getNzgName() {
        return nzgName;
    }

    public String getHyCode() {
        return hyCode;
    }
}
