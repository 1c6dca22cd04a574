/*
 * Groups six lists of row entities, hsl, dfb, zfb, zs, rmhy and rmgn, as public fields, each null
 * until assigned. The accessors only read or replace the list reference and never copy it.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.List;

public class DataEntity extends BaseBean {

	public List<HslEntity> hsl;
	public List<DfbEntity> dfb;
	public List<ZfbEntity> zfb;
	public List<ZsEntity> zs;
	public List<RmhyEntity> rmhy;
	public List<RmgnEntity> rmgn;

	public void setHsl(List<HslEntity> hsl) {
		this.hsl = hsl;
	}

	public void setDfb(List<DfbEntity> dfb) {
		this.dfb = dfb;
	}

	public void setZfb(List<ZfbEntity> zfb) {
		this.zfb = zfb;
	}

	public void setRmhy(List<RmhyEntity> rmhy) {
		this.rmhy = rmhy;
	}

	public List<HslEntity> getHsl() {
		return hsl;
	}

	public List<DfbEntity> getDfb() {
		return dfb;
	}

	public List<ZfbEntity> getZfb() {
		return zfb;
	}

	/**
	 * Returns zs as List<?>, so callers get its elements as Object and must cast them to ZsEntity
	 * to use them.
	 */
	public List<?> getZs() {
		return zs;
	}

	public List<RmhyEntity> getRmhy() {
		return rmhy;
	}
}
