/*
 * Receives NetHttp result messages on the handler's thread and dispatches them: code 999 to
 * onNetworkError, a non-null BaseBean to onResult, a null one to onEmptyResponse, wrapped by
 * onStart and onFinish.
 */
package com.velteren.common.util.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.UiUtil;

public abstract class  NetResultHandler extends Handler{
	public Context context;
	
	public NetResultHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			onStart();
			switch (msg.what) {
				// A request created with result code 999 is handled here as a network error too.
				case 999:
					onNetworkError();
				break;
				default:
					BaseBean baseBean = (BaseBean) msg.obj;
					if(baseBean != null){
						// Response code "1111" is only logged; onResult still runs.
						if("1111".equals(baseBean.getRespCode())){
							LogUtils.printLog("登录状态失效");
						}
						onResult(msg.what, baseBean);
					}else{
						onEmptyResponse();
					}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onFinish runs even when a callback threw, since the exception is caught above.
		onFinish();
	}
	
	/**
	 * 处理网络结果前调用
	 */
	public void onStart() {
	}
	
	/**
	 * 网络返回数据事件，返回模型数据
	 * @param resultState 结果状态
	 * @param bean 模型数据
	 */
	public abstract void onResult(int resultState, BaseBean bean);
	
	/**
	 * 处理网络结果后调用
	 */
	public void onFinish() {
	}

	/**
	 * 联网发生错误时触发
	 */
	public void onNetworkError(){
		if(context != null){
			UiUtil.showToast(context, "网络连接错误,请稍候再试");
		}
	}
	
	/**
	 * 联网返回空数据时触发
	 */
	public void onEmptyResponse(){
		if(context != null){
			UiUtil.showToast(context, "网络连接返回为空,请稍候再试");
		}
	}
}
