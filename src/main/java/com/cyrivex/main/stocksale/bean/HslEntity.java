/*
 * Holds one row of DataEntity.hsl: code, name, zxj and hsl as strings, plus an int status, each
 * behind a plain getter and setter. Status defaults to 0 and the strings to null until their
 * setters run; no value is checked or converted.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class HslEntity extends BaseBean {

	private String code;
	private String name;
	private int status;
	private String zxj;

	public void setHsl(String hsl) {
		this.hsl = hsl;
	}

	private String hsl;


	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setZxj(String zxj) {
		this.zxj = zxj;
	}

	public String getHsl() {
		return hsl;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getZxj() {
		return zxj;
	}

	public int getStatus() {
		return status;
	}
}
