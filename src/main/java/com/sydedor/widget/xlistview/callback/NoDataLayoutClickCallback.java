package com.sydedor.widget.xlistview.callback;

/**
 * 点击无数据布局的回调（NoDataCallback 的又一名称）
 */
public interface NoDataLayoutClickCallback extends NoDataCallback {
}
