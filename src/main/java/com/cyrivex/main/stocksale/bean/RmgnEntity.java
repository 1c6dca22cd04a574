/*
 * Holds one row of DataEntity.rmgn as seven private strings: gnCode, gnName and gnZdf, plus
 * nzgCode, nzgName, nzgZxj and nzgZdf. Each field has a plain getter and setter that store and
 * return the value unchanged, with no checks, so a field reads null until its setter runs. The
 * setters are independent, so one field can be updated without touching the others.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class RmgnEntity extends BaseBean{
    private String gnCode;
    private String gnName;
    private String gnZdf;
    private String nzgCode;
    private String nzgName;
    private String nzgZxj;
    private String nzgZdf;

    public void setNzgCode(String nzgCode) {
        this.nzgCode = nzgCode;
    }

    public void setGnName(String gnName) {
        this.gnName = gnName;
    }

    public void setGnZdf(String gnZdf) {
        this.gnZdf = gnZdf;
    }

    public void setNzgName(String nzgName) {
        this.nzgName = nzgName;
    }

    public void setNzgZxj(String nzgZxj) {
        this.nzgZxj = nzgZxj;
    }

    public void setNzgZdf(String nzgZdf) {
        this.nzgZdf = nzgZdf;
    }

    public void setGnCode(String gnCode) {
        this.gnCode = gnCode;
    }

    public String getNzgCode() {
        return nzgCode;
    }

    public String getGnName() {
        return gnName;
    }

    public String getGnZdf() {
        return gnZdf;
    }

    public String getNzgName() {
        return nzgName;
    }

    public String getNzgZxj() {
        return nzgZxj;
    }

    public String getNzgZdf() {
        return nzgZdf;
    }

    public String getGnCode() {
        return gnCode;
    }
}
