package com.cyrivex.main.stocksale.bean;

/**
 * 跌幅榜一行，字段同InfoBean
 */
public class DfbEntity extends InfoBean {
}
