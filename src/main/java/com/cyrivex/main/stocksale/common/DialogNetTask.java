package com.cyrivex.main.stocksale.common;

/**
 * 带进度框的网络请求，即NetRequest
 */
public class DialogNetTask extends NetRequest {
}
