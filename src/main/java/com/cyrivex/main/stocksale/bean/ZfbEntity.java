package com.cyrivex.main.stocksale.bean;

/**
 * 涨幅榜一行，字段同InfoBean
 */
public class ZfbEntity extends InfoBean {
}
