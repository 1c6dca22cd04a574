/*
 * Same adapter as JsonResultHandler, but for StringResponseHandler: subclasses get the raw JSON
 * text in onJson. Server failures show a toast by default.
 */
package com.cyrivex.main.stocksale.common;

import android.app.Activity;

import com.velteren.common.domain.BaseBean;
import com.sydedor.chart.utils.netutils.StringResponseHandler;

/**
 * 返回原始JSON的结果回调，即StringResponseHandler：onJson = onSuccess，onError(返回码, 消息) =
 * onFailure，onFail(消息) = 网络错误时的onError，showMessage = showToast
 */
public abstract class StringResultHandler<T extends BaseBean> extends StringResponseHandler<T> {

	public StringResultHandler(Activity activity) {
		super(activity);
	}

	public abstract void onJson(String json);

	/** 服务端返回失败 */
	public void onError(String respCode, String failMsg) {
		showMessage(failMsg);
	}

	/** 网络连接失败 */
	public void onFail(String failMsg) {
		// Must call super.onError: this class's own onError(String) calls onFail, so calling it
		// here would recurse without end.
		super.onError(failMsg);
	}

	public void showMessage(String msg) {
		showToast(msg);
	}

	@Override
	public void onSuccess(String json) {
		onJson(json);
	}

	@Override
	public void onFailure(String respCode, String failMsg) {
		onError(respCode, failMsg);
	}

	@Override
	public void onError(String failMsg) {
		onFail(failMsg);
	}
}
