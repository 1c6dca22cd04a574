/*
 * Builds request URLs and POST bodies that carry fixed client parameters from AppConfig and a sign
 * from Signer with AppConfig.signKey. buildSignedUrl splices a string of fixed parameters from
 * buildParamString into a URL. signUrl then percent-encodes the whole URL, restores the structural
 * characters and appends "&sign=". The buzz and JSON builders instead send a "base" JSON object
 * from buildBaseParams plus an optional "buzz" JSON object, sign that string through
 * buildSignSuffix, and encode it in the same way. The static fields are shared state: timeOffset
 * shifts base timestamps, and buildFixedParams may write AppConfig.token.
 */
package com.velteren.common.util.url;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.net.NetManager;
import com.velteren.common.util.sign.Signer;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:构建URL工具类
  */
public class UrlBuilder {
	/**
	 * Added only to the "timestamp" in buildBaseParams. The fixed params' timeTag uses raw local
	 * time.
	 */
	public static long timeOffset = 0; // 本地时间与服务器时间的时间差
	private static NetManager cachedSession = null;
	public static int maxRetries = 5;

	/**
	 * 构建固定参数
	 * 
	 * @return
	 */
	public static Map<String, String> buildFixedParams() {
		// The keys carry their own separators: "agentId=" has none and the others start with "&".
		// This lets buildParamString write key then value, e.g. "&iv=" + "2" gives "&iv=2".
		HashMap<String, String> fixedParams = new HashMap<String, String>();
		fixedParams.put("agentId=", AppConfig.agentId);
		fixedParams.put("&version=", AppConfig.version); // 版本号
		fixedParams.put("&appType=", AppConfig.appType); // 应用型号
		fixedParams.put("&sid=", AppConfig.sid); // session ID
		fixedParams.put("&clientType=", AppConfig.clientType); // 客户端类型	
		fixedParams.put("&imei=", AppConfig.imei != null ? AppConfig.imei : ""); // 手机串号
		// An empty token is replaced in AppConfig by the current millis plus 3600000 as a string,
		// and later calls keep that value.
		if (!StringUtil.isNotEmpty(AppConfig.token)) {
			AppConfig.token = "" + (System.currentTimeMillis() + 3600000);
		}
		fixedParams.put("&token=", AppConfig.token);
		fixedParams.put("&macAdrs=", AppConfig.macAddress); // 网卡MAC地址
		fixedParams.put("&iv=", "2");
		fixedParams.put("&timeTag=",
				String.valueOf(System.currentTimeMillis()));
		return fixedParams;
	}

	/**
	 * 构建链接需要的固定参数串
	 * 
	 * @param url
	 * @param isTure
	 *            url中是否已含有"?"
	 * @param type 1时跳过type1ExcludedKeys中的参数，4时跳过type4ExcludedKeys中的参数
	 * 
	 * @return
	 */
	public static String buildParamString(String[] params, String url,
			boolean isTure, int type) {
		// Walks AppConfig.paramKeys in order and looks each one up in a fresh buildFixedParams
		// map, so timeTag is taken at call time.
		StringBuffer URLparams = new StringBuffer();
		Map<String, String> paramsMap = buildFixedParams();
		for (int i = 0; i < AppConfig.paramKeys.length; i++) {

			// A key is skipped when it is excluded for type 1 or type 4, or when a regex search
			// for it finds a match in url, so parameters already in the URL are not repeated.
			if (!(type == 1 && AppConfig.type1ExcludedKeys.contains(AppConfig.paramKeys[i])))
				if (!(type == 4 && AppConfig.type4ExcludedKeys.contains(AppConfig.paramKeys[i])))
					if(!(StringUtil.regexFind(AppConfig.paramKeys[i], url))){
						// Only index 0 gets separator handling. Later keys are appended exactly as
						// written, so each must carry its own "&".
						if (i == 0) {
							// isTure means url has "?". When url ends with "?" or has "&" right
							// after "?", buildSignedUrl puts this string right after "?", so the
							// first key must not start with "&". The endsWith check comes first,
							// which keeps substring from running past the end.
							if (isTure) {
								if (!StringUtil.regexFind("&", AppConfig.paramKeys[i])) {
									if (url.endsWith("?")
											|| url.substring(
													url.indexOf("?") + 1,
													url.indexOf("?") + 2)
													.equalsIgnoreCase("&")) {
										URLparams.append(AppConfig.paramKeys[i])
												.append(paramsMap
                                                        .get(AppConfig.paramKeys[i]));
									} else {
										// Example: url "a?x=1" gets this string appended, so
										// "agentId=" becomes "&agentId=v".
										URLparams.append(
												"&" + AppConfig.paramKeys[i]).append(
                                                paramsMap.get(AppConfig.paramKeys[i]));
									}
								} else {
									if (url.endsWith("?")
											|| url.substring(
													url.indexOf("?") + 1,
													url.indexOf("?") + 2)
													.equalsIgnoreCase("&")) {
										// Example: "&version=" inserted into "a?&x=1" becomes
										// "a?version=v&x=1".
										URLparams.append(
												AppConfig.paramKeys[i].replace(
														"&", "")).append(
                                                paramsMap.get(AppConfig.paramKeys[i]));
									} else {
										URLparams.append(AppConfig.paramKeys[i])
												.append(paramsMap
                                                        .get(AppConfig.paramKeys[i]));
									}
								}
							} else {
								// With no "?", the first key opens the query string, so any "&" in
								// it is dropped and "?" is prefixed, e.g. "&version=" becomes
								// "?version=".
								if (!StringUtil.regexFind("&", AppConfig.paramKeys[i])) {
									URLparams.append("?" + AppConfig.paramKeys[i])
											.append(paramsMap
                                                    .get(AppConfig.paramKeys[i]));
								} else {
									URLparams.append("?"
											+ AppConfig.paramKeys[i]
													.replace("&", "")).append(
                                            paramsMap.get(AppConfig.paramKeys[i]));
								}
							}
						} else {
							URLparams.append(AppConfig.paramKeys[i]).append(
                                    paramsMap.get(AppConfig.paramKeys[i]));
						}
					}
		}
		return URLparams.toString();
	}

	/**
	 * 签名
	 * @param url
	 * @return
	 */
	public static String signUrl(String url) {

		// The sign is computed over the unencoded URL, before the restore steps below.
		String sign = Signer.sign(url, AppConfig.signKey);
		
		// After encoding, ?, +, &, =, :, !, / and # are put back, so only other characters stay
		// percent-encoded.
		String utf8URL = StringUtil.urlEncode(url);

		utf8URL = utf8URL.replaceAll("%3F", "?").replace("%2B", "+");
		utf8URL = utf8URL.replaceAll("%26", "&");
		utf8URL = utf8URL.replaceAll("%3D", "=");
		utf8URL = utf8URL.replaceAll("%3A", ":");
		utf8URL = utf8URL.replaceAll("%21", "!");
		utf8URL = utf8URL.replaceAll("%2F", "/");
		utf8URL = utf8URL.replaceAll("%2F%2F", "//");
		utf8URL = utf8URL.replaceAll("", "");
		utf8URL = utf8URL.replaceAll("%23", "#");

		StringBuffer result = new StringBuffer(utf8URL);

		// The sign is always appended with "&", so the URL must already have a query string.
		result.append("&sign=");
		result.append(sign);
		return result.toString();

	}

	/**
	 * 统一组合URL地址
	 * 
	 * @param url
	 * @param param 2时追加datatype=json，3时追加format=json
	 * @return
	 */
	public static String buildSignedUrl(String url, int param) {
		// param also goes to buildParamString as its type, so 1 and 4 select exclusions there
		// while 2 and 3 choose datatype.
		StringBuffer subURL = new StringBuffer(url);
		String keywordId = "";
		String datatype  = "";
		if (StringUtil.isNotEmpty(AppConfig.keyWordId)) {
			keywordId = "&keyWordId=" + AppConfig.keyWordId;
		}
		if(param == 2){
			datatype = "&datatype=json";
		}else if(param == 3){
			datatype = "&format=json";
		}
		if (!StringUtil.regexFind("\\?", url)) {

			if (subURL.indexOf("&") > 0) {
				subURL.insert(subURL.indexOf("&"),
						buildParamString(AppConfig.paramKeys, url, false, param));
			} else {
				subURL.append(buildParamString(AppConfig.paramKeys, url, false, param));
			}
			// datatype is added before signing, so the sign covers it.
			return signUrl(subURL.toString() + datatype);
		} else {
			if (url.endsWith("?")) {
				// isTure=true here, so the first key is written without "&" straight after the
				// "?".
				subURL.append(buildParamString(AppConfig.paramKeys, url, true, param));
			} else if (url.endsWith("?")
					|| url.substring(url.indexOf("?") + 1,
							url.indexOf("?") + 2).equalsIgnoreCase("&")) {
				// Insertion just after "?" puts the fixed params ahead of the URL's own "&..."
				// parameters.
				subURL.insert(subURL.indexOf("?") + 1,
						buildParamString(AppConfig.paramKeys, url, true, param));
			} else {
				// A URL like "a?x=1" gets "&agentId=..." appended at the end.
				subURL.append(buildParamString(AppConfig.paramKeys, url, true, param));
			}
			return signUrl(subURL.toString() + datatype);

		}

	}
	/**
	 * 组合带有buzz参数的url
	 * 
	 * @param url
	 * @param buzzParamMap
	 * @return String urlencode 后
	 * 
	 */
	public static String buildBuzzUrl(String url,
			HashMap<String, Object> buzzParamMap) {
		// The sign covers only strjson (base, buzz and format), not the path, and is appended
		// before encoding, so the sign is percent-encoded too.
		StringBuffer subURL = new StringBuffer(url);
		String strjson = buildBuzzParams(buzzParamMap);
		if (url.endsWith("?")) {
			subURL.append(strjson);
		} else {
			subURL.append("?").append(strjson);
		}
		subURL.append(buildSignSuffix(strjson));
		// Besides the URL separators, the JSON characters {, }, " and , are restored so the JSON
		// reads plainly. "#" stays encoded here.
		String ret = StringUtil.urlEncode(subURL.toString());
		ret = ret.replaceAll("%3F", "?");
		ret = ret.replaceAll("%26", "&");
		ret = ret.replaceAll("%3D", "=");
		ret = ret.replaceAll("%3A", ":");
		ret = ret.replaceAll("%21", "!");
		ret = ret.replaceAll("%2F", "/");
		ret = ret.replaceAll("%2F%2F", "//");
		ret = ret.replaceAll("%7B", "{");
		ret = ret.replaceAll("%7D", "}");
		ret = ret.replaceAll("%22", "\"");
		ret = ret.replaceAll("%2C", ",");
		return ret;
	}
	/**
	 * 组合带有buzz参数的urlpost请求参数
	 * @param buzzParamMap
	 * @return
	 */
	public static String buildBuzzQuery(
			HashMap<String, Object> buzzParamMap) {
		// This is the same body as buildBuzzUrl with no URL prefix, for POST. It also restores
		// "#".
		StringBuffer subURL = new StringBuffer("");
		String strjson = buildBuzzParams(buzzParamMap);
		subURL.append(strjson);
		subURL.append(buildSignSuffix(strjson));
		String ret = StringUtil.urlEncode(subURL.toString());
		ret = ret.replaceAll("%3F", "?");
		ret = ret.replaceAll("%26", "&");
		ret = ret.replaceAll("%3D", "=");
		ret = ret.replaceAll("%3A", ":");
		ret = ret.replaceAll("%21", "!");
		ret = ret.replaceAll("%2F", "/");
		ret = ret.replaceAll("%2F%2F", "//");
		ret = ret.replaceAll("%7B", "{");
		ret = ret.replaceAll("%7D", "}");
		ret = ret.replaceAll("%22", "\"");
		ret = ret.replaceAll("%2C", ",");
		ret = ret.replace("%23", "#");
		return ret;
	}
	
	/**
	 * 组合带有base和buzz的json串接口
	 * 
	 * @param url
	 * @param buzzParamMap
	 * @param isjson 
	 * @return String urlencode 后
	 */
	public static String buildJsonUrl(String url,
			HashMap<String, Object> buzzParamMap,boolean isjson) {
		// This differs from buildBuzzUrl only in its body: buildJsonQuery adds format=json only
		// when isjson is true.
		StringBuffer subURL = new StringBuffer(url);
		String json = buildJsonQuery(buzzParamMap,isjson);
		if (url.endsWith("?")) {
			subURL.append(json);
		} else {
			subURL.append("?").append(json);
		}
		subURL.append(buildSignSuffix(json));
		String ret = StringUtil.urlEncode(subURL.toString());
		ret = ret.replaceAll("%3F", "?");
		ret = ret.replaceAll("%26", "&");
		ret = ret.replaceAll("%3D", "=");
		ret = ret.replaceAll("%3A", ":");
		ret = ret.replaceAll("%21", "!");
		ret = ret.replaceAll("%2F", "/");
		ret = ret.replaceAll("%2F%2F", "//");
		ret = ret.replaceAll("%7B", "{");
		ret = ret.replaceAll("%7D", "}");
		ret = ret.replaceAll("%22", "\"");
		ret = ret.replaceAll("%2C", ",");
		return ret;
	}

	/**
	 * 组合带有base和buzz的json串,用于POST请求
	 * 
	 * @param buzzParamMap buzz包含用户的操作提交信息
	 * @param isjson
	 * @return
	 */
	public static String buildJsonQuery(
			HashMap<String, Object> buzzParamMap,boolean isjson) {
		StringBuffer sb = new StringBuffer("");
		// "base" is always present. "buzz" is added only for a non-null, non-empty map.
		sb.append("base=" + JSON.toJSONString(buildBaseParams()));

		if (buzzParamMap != null && !buzzParamMap.isEmpty()) {
			// The same escaping as in buildBuzzParams keeps these characters from being read as
			// separators after the restore step.
			sb.append("&buzz=" + JSON.toJSONString(buzzParamMap).replace("&", "\\u0026").replace("=", "\\u003d"));
		}
		if(isjson){
			sb.append("&format=json");
		}

		return sb.toString();
	}

	/**
	 * 组合带有buzz参数的urlpost请求参数
	 * 
	 * @param buzzParamMap
	 *            buzz 包含用户的操作提交信息
	 * @return
	 */
	public static String buildBuzzParams(
			HashMap<String, Object> buzzParamMap) {
		StringBuffer sb = new StringBuffer("");
		sb.append("base=" + JSON.toJSONString(buildBaseParams()));
		if (buzzParamMap != null && !buzzParamMap.isEmpty()) {
			// "&" and "=" in values go as JSON escapes, so those the callers restore after encoding are only separators.
			sb.append("&buzz=" + JSON.toJSONString(buzzParamMap).replace("&", "\\u0026").replace("=", "\\u003d"));
		}
		// buildBuzzParams always adds format=json, unlike buildJsonQuery.
		sb.append("&format=json");
		return sb.toString();
	}

	/**
	 * Keys have no separators because they go into JSON. Unlike buildFixedParams, this includes
	 * sourceType and a timeOffset-shifted timestamp, and has no token or timeTag.
	 */
	public static HashMap<String, String> buildBaseParams() {
		HashMap<String, String> baseParamMap = new HashMap<String, String>();
		baseParamMap.put("agentId", AppConfig.agentId);
		baseParamMap.put("sourceType", AppConfig.sourceType);
		baseParamMap.put("sid", AppConfig.sid); // sessionId
		baseParamMap.put("version", AppConfig.version); // 版本号
		baseParamMap.put("clientType", AppConfig.clientType); // 机型代码
		baseParamMap.put("imei", AppConfig.imei != null ? AppConfig.imei : ""); // 手机串号
		baseParamMap.put("appType", AppConfig.appType); // 应用型号
		baseParamMap.put("macAdrs", AppConfig.macAddress); // 网卡MAC地址
		baseParamMap.put("iv", "2");
		// 时间戳：当前毫秒数加上时间差
		baseParamMap.put("timestamp", ""
				+ (System.currentTimeMillis() + timeOffset));
		return baseParamMap;
	}

	/**
	 * buzz构建签名
	 * 
	 * @param tstr
	 * @return
	 */
	public static String buildSignSuffix(String tstr) {
		// Returns "&sign=" plus the sign of tstr, which callers append after the signed string.
		String sign = Signer.sign(tstr, AppConfig.signKey);
		StringBuffer result = new StringBuffer("");
		result.append("&sign=");
		result.append(sign);
		return result.toString();
	}

}
