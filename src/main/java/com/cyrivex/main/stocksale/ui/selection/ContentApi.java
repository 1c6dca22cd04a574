/*
 * Builds request URL strings for the content endpoints; no request is sent here. Each static
 * method appends one of the path fields to NetConfig.serverUrl and puts its arguments into a
 * HashMap. It then hands both to UrlBuilder.buildBuzzUrl and returns that result for the caller to
 * request. The path fields are public, static and not final, so code that reassigns one changes
 * every URL built after that.
 */
package com.cyrivex.main.stocksale.ui.selection;

import com.velteren.common.config.NetConfig;
import com.velteren.common.util.url.UrlBuilder;

import java.util.HashMap;

public class ContentApi {

	public static String imageHost = "http://img.host.example";

	/**
	 * Each path is appended straight after serverUrl with no separator added, so each value shown
	 * starts with its own slash.
	 */
	public static String strategyListPath = "/content/queryStrategyList";
	
	public static String headStockPath = "/content/queryHeadStock";
	
	public static String updateLikesPath = "/content/updateLikes";
	
	public static String stockListPath = "/content/queryStockList";
	
	public static String contentPath = "/content/queryContent";
	
	public static String themeStockListPath = "/content/queryThemeStockList";
	
	public static String themeTraceListPath = "/content/queryThemeTraceList";
	
	/**
	 * The id list is passed through unchanged under the key "contentIdsStr", and its format is not
	 * checked here; fetchHeadStocks sends the same key to a different path.
	 */
	public static String fetchThemeStocks(String contentIdsStr) {
		StringBuffer URL = new StringBuffer();
		// serverUrl is read on every call, so a change to NetConfig.serverUrl applies to the next
		// URL built.
		URL.append(NetConfig.serverUrl).append(themeStockListPath);

		// HashMap keeps no key order, so any parameter order in the URL comes from how
		// buildBuzzUrl walks the map.
		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();

		buzzHMap.put("contentIdsStr", contentIdsStr);

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}
	
	public static String fetchThemeTraces(int offset, int limit) {
		StringBuffer URL = new StringBuffer();
		URL.append(NetConfig.serverUrl).append(themeTraceListPath);

		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		// The ints are autoboxed to Integer; this endpoint takes its page size as "limit", while
		// fetchStrategyList sends "count".
		buzzHMap.put("offset", offset);
		buzzHMap.put("limit", limit);

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}

	/**
	 * 获取策略列表
	 */
	public static String fetchStrategyList(int offset, int count) {
		StringBuffer URL = new StringBuffer();
		URL.append(NetConfig.serverUrl).append(strategyListPath);

		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("offset", offset);
		buzzHMap.put("count", count); // 每页条数

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}

	/**
	 * 获取队头
	 */
	public static String fetchHeadStocks(String contentIdsStr) {
		StringBuffer URL = new StringBuffer();
		URL.append(NetConfig.serverUrl).append(headStockPath);

		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("contentIdsStr", contentIdsStr);

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}
	
	/**
	 * 更新点赞
	 */
	public static String updateLikes(String contentId,String type) {
		StringBuffer URL = new StringBuffer();
		URL.append(NetConfig.serverUrl).append(updateLikesPath);

		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("contentId", contentId);
		buzzHMap.put("type", type);

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}
	
	/**
	 * 获取股票列表
	 */
	public static String fetchStockList(String contentId) {
		StringBuffer URL = new StringBuffer();
		URL.append(NetConfig.serverUrl).append(stockListPath);

		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		buzzHMap.put("contentId", contentId); // 目标ID

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}
	
	/**
	 * 获取内容
	 */
	public static String fetchContent(String id) {
		StringBuffer URL = new StringBuffer();
		URL.append(NetConfig.serverUrl).append(contentPath);

		HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
		// This endpoint takes the key "id", while fetchStockList sends the same kind of value as
		// "contentId".
		buzzHMap.put("id", id); // 目标ID

		String url = UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
		return url;
	}

}
