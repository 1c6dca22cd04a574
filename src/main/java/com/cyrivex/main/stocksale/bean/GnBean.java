/*
 * Holds five private strings, nzgCode, nzgName, bkCode, bkName and bkZdf, each behind a plain
 * getter and setter with no validation. BkBean carries lists of these rows. Values are stored
 * exactly as given, so null or any text passes through unchanged, and every field reads null until
 * its setter runs.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class GnBean extends BaseBean {
    private String nzgCode;
    private String bkZdf;
    private String bkName;
    private String bkCode;
    private String nzgName;

    public void setNzgCode(String nzgCode) {
        this.nzgCode = nzgCode;
    }

    public void setBkZdf(String bkZdf) {
        this.bkZdf = bkZdf;
    }

    public void setBkName(String bkName) {
        this.bkName = bkName;
    }

    public void setBkCode(String bkCode) {
        this.bkCode = bkCode;
    }

    public void setNzgName(String nzgName) {
        this.nzgName = nzgName;
    }

    public String getNzgCode() {
        return nzgCode;
    }

    public String getBkZdf() {
        return bkZdf;
    }

    public String getBkName() {
        return bkName;
    }

    public String getBkCode() {
        return bkCode;
    }

    public String getNzgName() {
        return nzgName;
    }

}
