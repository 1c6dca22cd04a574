/*
 * Callback run when the single row of NoDataAdapter is clicked.
 */
package com.sydedor.widget.xlistview.callback;

/**
 * NoDataAdapter 的无数据或加载失败那一行被点击时的回调
 */
public interface NoDataCallback {

    void onNoDataClick();
}
