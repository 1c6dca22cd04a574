package com.velteren.common.util.net;

import android.content.Context;
import android.os.Handler;

import com.velteren.common.util.parser.BeanXmlHandler;

public class NetParam {
	private boolean enabled = false;

	private int requestType = 0;
	private int netType = 0;
	private Context context;
	private String url;
	public String baseUrl;
	private String postContent;
	private BeanXmlHandler beanHandler;
	private Handler resultHandler;
	private int resultCode;

	/**
	 * 本系统生成url避免参数顺序不一致
	 * 1：不处理直接使用 0:？之前
	 */
	public int urlMode = 1;

	public NetParam() {}

	/**
	 * get param create
	 *
	 * @param context
	 * 			compute network type
	 * @param url
	 * 			interface url
	 * @param beanHandler
	 * 			xml parse handler
	 * @param resultHandler
	 * 			back process handler
	 * @param resultCode
	 * 			operation code
	 */
	public NetParam(Context context, String url, BeanXmlHandler beanHandler,
			Handler resultHandler, int resultCode) {
		this.context = context;
		this.url = url;
		this.beanHandler = beanHandler;
		this.resultHandler = resultHandler;
		this.resultCode = resultCode;
		requestType = 1;
		resolveBaseUrl();
	}

	/**
	 * post param create
	 * 
	 * @param context
	 * 			compute network type
	 * @param url
	 * 			interface url
	 * @param postContent
	 * 			post body
	 * @param beanHandler
	 * 			xml parse handler
	 * @param resultHandler
	 * 			back process handler
	 * @param resultCode
	 * 			operation code
	 */
	public NetParam(Context context, String url, String postContent,
			BeanXmlHandler beanHandler, Handler resultHandler, int resultCode) {
		this.context = context;
		this.url = url;
		this.postContent = postContent;
		this.beanHandler = beanHandler;
		this.resultHandler = resultHandler;
		this.resultCode = resultCode;
		requestType = 2;
		resolveBaseUrl();
	}


	/**
	 * 获取baseurl,认为参数顺序不变。不对url排序<br/>
	 * 例如：http://192.168.1.3:8080/device?type=0&param=1&param2=2 该方法得到的baseurl为：
	 * http://192.168.1.3:8080/device
	 */
	public void resolveBaseUrl() {
		if (urlMode == 0) {
			int pos = url.indexOf("?");
			if (pos < 1) {
				pos = url.length();
			}
			baseUrl = url.substring(0, pos);
		} else {
			baseUrl = url;
		}
	}

	public int getRequestType() {
		return requestType;
	}

	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	public String getPostContent() {
		return postContent;
	}

	public BeanXmlHandler getBeanHandler() {
		return beanHandler;
	}

	public Handler getResultHandler() {
		return resultHandler;
	}

	public int getResultCode() {
		return resultCode;
	}

}
