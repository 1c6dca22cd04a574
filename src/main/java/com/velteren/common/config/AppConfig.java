/*
 * Holds process-wide settings as mutable static fields: server root URLs, fixed request
 * parameters, device and screen data, and the session id. Other code reads and writes them
 * directly; for example, LoginUI stores the sid after a successful login.
 */
package com.velteren.common.config;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 应用全局配置：接口地址、请求固定参数、设备与会话信息
 */
public class AppConfig {
	/** 接口根地址：/app、/member、/sms、/feedback（AppInitializer从随应用发布的设置读取） */
	public static String baseUrl = "";
	/** 行情接口根地址：/hq */
	public static String serverUrl = "";
	/** 资讯接口根地址：/content */
	public static String URL_PRE_Buzz = "";

	/** UrlBuilder.buildFixedParams的键，按拼接顺序 */
	public static String[] paramKeys = { "agentId=", "&version=", "&appType=", "&sid=",
			"&clientType=", "&imei=", "&token=", "&macAdrs=", "&iv=", "&timeTag=" };
	/** type为1、4时跳过的固定参数 */
	public static Set<String> type1ExcludedKeys = new HashSet<String>();
	public static Set<String> type4ExcludedKeys = new HashSet<String>();

	public static String agentId = "1";
	public static String version = "1.0";
	public static String VERSION = "1.0";
	public static String appType = "1";
	public static String clientType = "5";
	public static String sourceType = "1";
	/** 登录后服务端返回的会话ID */
	public static String sid = "";
	public static String token = "";
	public static String imei = "";
	public static String macAddress = "";
	public static String keyWordId = "";
	/** 请求签名密钥 */
	public static String signKey = "stocksale";

	public static boolean debugEnabled = false;
	public static Context appContext;
	public static Application application;
	public static String packageName;
	/**
	 * Defaults used until real screen metrics are stored.
	 */
	public static int densityDpi = 160;
	public static int screenWidth = 480;

	/** 默认市场代码 */
	public static String defaultCode = "000001.SH";
	public static String channelId = "1";
	public static String channel = "official";
}
