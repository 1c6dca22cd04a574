/*
 * Carries the freshData of Gegubean.Data as nineteen public String fields, code and name among
 * them. Nothing parses or checks them, so every value stays text until a caller converts it.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class GgDatabean extends BaseBean {
	public String zsj;
	public String jkj;
	public String zxj;
	public String zd;
	public String zdf;
	public String np;
	public String wp;
	public String cjl;
	public String sjl;
	public String hsl;
	public String syl;
	public String zf;
	public String ltsz;
	public String zsz;
	public String zgj;
	public String zdj;
	public String cje;
	public String code;
	public String name;
}
