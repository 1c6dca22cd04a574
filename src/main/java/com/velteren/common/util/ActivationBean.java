/*
 * Data holder for three string fields, plus a static builder for the signed request URL used to
 * activate an app version. For example, getActivationURL("2.1", "1") joins AppConfig.serverUrl,
 * the fixed path, "&version=2.1" and "&type=1", and passes the result to UrlBuilder.buildSignedUrl
 * with 0.
 */
package com.velteren.common.util;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.url.UrlBuilder;

/**
 * 版本激活 实体
 */
class ActivationBean extends BaseBean {
	/* 更新信息url */
	public static final String G_activationConfigUrl = "/support/upgrated.do";
	private String isClientBr;
	private String clientBrTime;
	private String time;

	public String getIsClientBr() {
		return isClientBr;
	}

	public void setIsClientBr(String isClientBr) {
		this.isClientBr = isClientBr;
	}

	public String getClientBrTime() {
		return clientBrTime;
	}

	public void setClientBrTime(String clientBrTime) {
		this.clientBrTime = clientBrTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * app版本更新信息激活的请求地址
	 */
	public static String getActivationURL(String iVersion, String iType) {
		// The parts are joined as written; no separator or encoding is added between the path and
		// the first parameter.
		StringBuffer bugTgInfoURL = new StringBuffer();
		bugTgInfoURL.append(AppConfig.serverUrl);
		bugTgInfoURL.append(G_activationConfigUrl);
		bugTgInfoURL.append("&version=");
		bugTgInfoURL.append(iVersion);
		bugTgInfoURL.append("&type=");
		bugTgInfoURL.append(iType);
		return UrlBuilder.buildSignedUrl(bugTgInfoURL.toString(), 0);
	}
}
