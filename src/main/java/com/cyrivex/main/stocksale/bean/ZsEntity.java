/*
 * Holds five private string fields, code, name, zd, zdf and zxj, each reached only through a plain
 * getter and setter that do no checks.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class ZsEntity extends BaseBean{

	private String code;
	private String name;
	private String zd;
	private String zdf;
	private String zxj;

	public void setCode(String code){
		this.code = code;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setZd(String zd){
		this.zd = zd;
	}

	public void setZxj(String zxj){
		this.zxj = zxj;
	}

	public void setZdf(String zdf){
		this.zdf = zdf;
	}

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public String getZd(){
		return zd;
	}

	public String getZxj(){
		return zxj;
	}

	public String getZdf(){
		return zdf;
	}
}
