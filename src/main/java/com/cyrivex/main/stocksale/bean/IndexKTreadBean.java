/*
 * Carries the freshData of IndexKBean.Data as fifteen public String fields, code and name among
 * them, with no conversion.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class IndexKTreadBean extends BaseBean {
	public String zsj;
	public String jkj;
	public String zxj;
	public String zd;
	public String zdf;
	public String zgj;
	public String zdj;
	public String cjl;
	public String cje;
	public String code;
	public String name;
	public String zf;
	public String zjs;
	public String pjs;
	public String djs;
}
