/*
 * Builds the request URLs for the information module's list and article endpoints. Each getter
 * joins the shared prefix AppConfig.URL_PRE_Buzz with one of the path fields below. It then
 * collects its query values in a HashMap and returns whatever UrlBuilder.buildBuzzUrl makes of the
 * two. The five list getters send an offset and a limit for paging, while getContentTxtUrl sends a
 * single contentId.
 */
package com.cyrivex.main.stocksale.ui.information;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.url.UrlBuilder;

import java.util.HashMap;

/**
 * 信息模块
 */
public class InfoUrls {

	/**
	 * The paths are public, static and not final, so reassigning one changes every URL built
	 * afterwards by the matching getter.
	 */
	public static String realTimeInfoListPath = "/content/queryRealTimeInfoList"; // 实时信息列表
	public static String viewpointListPath = "/content/queryViewpointList"; // 观点言论列表
	public static String subjectTraceListPath = "/content/querySubjectTraceList"; // 主题追踪列表
	public static String blackSwanListPath = "/content/queryBlackSwanList"; // 个股黑天鹅列表
	public static String eventListPath = "/content/queryEventList"; // 热点事件列表
	public static String contentTxtPath = "/content/queryContentTxt"; // 查询文章全文

	/**
	 * 实时信息列表
	 */
	public static String getRealTimeInfoListUrl(int offset, int limit) {
		StringBuffer URL = new StringBuffer();
		URL.append(AppConfig.URL_PRE_Buzz).append(realTimeInfoListPath);
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		// offset is the number of items the caller already holds and limit is the page size. The
		// list fragments in this package pass their current list size and 20, so the second page
		// is offset 20, limit 20.
		buzzHMap.put("offset", offset);
		buzzHMap.put("limit", limit);
		return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
	}
	
	/**
	 * 观点言论列表
	 */
	public static String getViewpointListUrl(int offset, int limit) {
		StringBuffer URL = new StringBuffer();
		URL.append(AppConfig.URL_PRE_Buzz).append(viewpointListPath);
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("offset", offset);
		buzzHMap.put("limit", limit);
		return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
	}
	
	/**
	 * 主题追踪列表
	 */
	public static String getSubjectTraceListUrl(int offset, int limit) {
		StringBuffer URL = new StringBuffer();
		URL.append(AppConfig.URL_PRE_Buzz).append(subjectTraceListPath);
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("offset", offset);
		buzzHMap.put("limit", limit);
		return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
	}

	/**
	 * 个股黑天鹅列表
	 */
	public static String getBlackSwanListUrl(int offset, int limit) {
		StringBuffer URL = new StringBuffer();
		URL.append(AppConfig.URL_PRE_Buzz).append(blackSwanListPath);
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("offset", offset);
		buzzHMap.put("limit", limit);
		return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
	}

	/**
	 * 热点事件列表
	 */
	public static String getEventListUrl(int offset, int limit) {
		StringBuffer URL = new StringBuffer();
		URL.append(AppConfig.URL_PRE_Buzz).append(eventListPath);
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("offset", offset);
		buzzHMap.put("limit", limit);
		return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
	}
	
	/**
	 * 查询文章全文 
	 */
	public static String getContentTxtUrl(String contentId) {
		StringBuffer URL = new StringBuffer();
		URL.append(AppConfig.URL_PRE_Buzz).append(contentTxtPath);
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		// Only the content id is sent, with no paging values, since this asks for one article's
		// text.
		buzzHMap.put("contentId", contentId);
		return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
	}
	
}
