/*
 * Adapts BeanResponseHandler's callbacks to the onData, onError and onFail names, so subclasses
 * implement only onData and may override the rest. By default, a server failure shows its message
 * as a toast.
 */
package com.cyrivex.main.stocksale.common;

import android.app.Activity;

import com.velteren.common.domain.BaseBean;
import com.sydedor.chart.utils.netutils.BeanResponseHandler;

/**
 * 解析为T的结果回调，即BeanResponseHandler：onData = onSuccess，onError(返回码, 消息) = onFailure，
 * onFail(消息) = 网络错误时的onError，showMessage = showToast
 */
public abstract class JsonResultHandler<T extends BaseBean> extends BeanResponseHandler<T> {

	public JsonResultHandler(Class<T> clazz, Activity activity) {
		super(clazz, activity);
	}

	public abstract void onData(T bean);

	/** 服务端返回失败 */
	public void onError(String respCode, String failMsg) {
		showMessage(failMsg);
	}

	/** 网络连接失败 */
	public void onFail(String failMsg) {
		// Calls super.onError directly because this class's onError(String) forwards to onFail, so
		// calling it here would loop forever.
		super.onError(failMsg);
	}

	public void showMessage(String msg) {
		showToast(msg);
	}

	@Override
	public void onSuccess(T bean) {
		onData(bean);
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
