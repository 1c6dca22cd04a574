/*
 * Base for response models: a server result object, the request URL, and the raw response text.
 * LoginUI parses getRespMesg as JSON into its user bean.
 */
package com.velteren.common.domain;

import java.io.Serializable;

/**
 * <p>所有数据模型的基类：服务端结果ro、请求地址及原始响应</p>
 * */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** xml结果码、结果消息的节点名 */
	public static final String RESPCODE = "respCode";
	/**
	 * Element names, not values; the code code and message are read from the XML nodes with these
	 * names.
	 */
	public static final String RESPMESG = "respMesg";

	/** 服务端响应结果 */
	public Ro ro;
	/** 请求地址 */
	public String url;

	private String respCode;
	/** 原始响应内容 */
	private String respMesg;
	private Object obj;

	public BaseBean() {
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMesg() {
		return respMesg;
	}

	public void setRespMesg(String respMesg) {
		this.respMesg = respMesg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
