/*
 * Carries one server response: a code, a success flag and a message.
 */
package com.velteren.common.domain;

/**
 * <p>服务端响应结果</p>
 * */
public class Ro {
	public String respCode;
	/** 
	 * 是否成功
	 */
	public boolean ok;
	/**
	 * 返回消息
	 * */
	public String respMsg;
}
