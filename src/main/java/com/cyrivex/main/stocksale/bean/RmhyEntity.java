/*
 * Holds one row of DataEntity.rmhy as eight private strings: the hy group (code, name, zxj, zdf)
 * and the matching nzg group. Every field has a plain getter and setter that pass values through
 * with no validation or conversion. Each field reads null until it is set, and the two groups can
 * be filled independently.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class RmhyEntity extends BaseBean {

	private String hyZdf;
	private String nzgCode;
	private String nzgZdf;
	private String hyCode;
	private String nzgZxj;
	private String hyZxj;
	private String hyName;
	private String nzgName;

	public void setNzgCode(String nzgCode) {
		this.nzgCode = nzgCode;
	}

	public void setHyName(String hyName) {
		this.hyName = hyName;
	}

	public void setHyZxj(String hyZxj) {
		this.hyZxj = hyZxj;
	}

	public void setHyZdf(String hyZdf) {
		this.hyZdf = hyZdf;
	}


	public void setNzgName(String nzgName) {
		this.nzgName = nzgName;
	}

	public void setNzgZxj(String nzgZxj) {
		this.nzgZxj = nzgZxj;
	}

	public void setNzgZdf(String nzgZdf) {
		this.nzgZdf = nzgZdf;
	}

	public void setHyCode(String hyCode) {
		this.hyCode = hyCode;
	}

	public String getNzgCode() {
		return nzgCode;
	}

	public String getHyName() {
		return hyName;
	}


	public String getHyZxj() {
		return hyZxj;
	}

	public String getHyZdf() {
		return hyZdf;
	}

	public String getNzgName() {
		return nzgName;
	}

	public String getNzgZxj() {
		return nzgZxj;
	}

	public String getNzgZdf() {
		return nzgZdf;
	}

	public String getHyCode() {
		return hyCode;
	}
}
