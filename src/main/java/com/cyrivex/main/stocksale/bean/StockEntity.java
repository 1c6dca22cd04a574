/*
 * Holds one stock row: code, name, zxj, zdf and statusDesc as private strings, an int status, and
 * public dataType and isChecked fields that also have setters. equals treats two StockEntity
 * objects as equal when their codes match, ignoring every other field.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class StockEntity extends BaseBean {

    private String code;
    private String zxj;
    private int status;
    public int dataType;

    public boolean isChecked;
    /**
     * Compares only code, so list lookups such as contains or indexOf find an entry by code alone.
     * This object's code must be non-null because equals is called on it. A non-StockEntity
     * argument, null included, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof StockEntity) {
            return code.equals(((StockEntity)obj).getCode());
        }
        return false;
    }



    private String statusDesc; //状态描述

    private String name;
    private String zdf;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZxj(String zxj) {
        this.zxj = zxj;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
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

    public int getDataType() {
        return dataType;
    }

    public String getStatusDesc() {
        return statusDesc;
    }


    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
