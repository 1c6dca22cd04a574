/*
 * Builds the request URLs for minute, day, K-line and indicator data. Each builder appends a fixed
 * /hq path to AppConfig.serverUrl, collects its arguments under fixed parameter names in a HashMap
 * and hands both to UrlBuilder.buildBuzzUrl. getTrendUrl and getKlineUrl pick the Gg or Zs builder
 * from a numeric type. The MACD, KDJ and RSI builders are called directly and make no such choice.
 */
package com.sydedor.chart.utils.netutils;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.url.UrlBuilder;

import java.util.HashMap;

public class QueryUrls {

    /**
     * -----------------分时图------------
     */

    public static String getTrendUrl(int dayNum, int type, String code) {
        // Stays empty for any type other than 1 or 2, so the caller gets "" rather than an
        // exception.
        String url = "";
        switch (type) {
            case 1:
                // Only dayNum 5 selects the day endpoint; every other value, including the 1 that
                // StockDataLoader passes, selects the minute endpoint. For example getTrendUrl(5,
                // 2, code) returns the queryZsDay URL with code as its only parameter.
                if (dayNum == 5) {
                    url = getGgDayUrl(code);
                } else {
                    url = getGgMinuteUrl(code);
                }
                break;
            case 2:
                if (dayNum == 5) {
                    url = getZsDayUrl(code);
                } else {
                    url = getZsMinuteUrl(code);
                }
                break;

        }
        return url;
    }

    /**
     * codeType 1 selects the Gg K-line endpoint and 2 the Zs one, while any other value returns
     * "". fqType is sent only for codeType 1, because the Zs request carries just code, type,
     * offset and limit.
     */
    public static String getKlineUrl(int codeType, String code, int type, int fqType, int offset, int limit) {
        String url = "";
        switch (codeType) {
            case 1:
                url = getGgKlineUrl(code, type, fqType, offset, limit);
                break;
            case 2:
                url = getZsKlineUrl(code, type, offset, limit);
                break;

        }
        return url;
    }


    /**
     * The four minute and day builders send only code and differ only in their endpoint path.
     */
    private static String getZsMinuteUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryZsMinute");


        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);


    }

    private static String getZsDayUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryZsDay");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    private static String getZsKlineUrl(String code, int type, int offset, int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryZsKline");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        buzzHMap.put("type", type);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    private static String getGgMinuteUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryGgMinute");


        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);


    }

    private static String getGgDayUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryGgDay");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }


    /**
     * This is the only K-line builder that sends fqType, so its map has one more parameter than
     * getZsKlineUrl's.
     */
    private static String getGgKlineUrl(String code, int type, int fqType, int offset, int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryGgKline");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        buzzHMap.put("type", type);
        buzzHMap.put("fqType", fqType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    /**
     * The MACD, KDJ and RSI builders share one parameter set (code, fqType, offset, limit, type)
     * and differ only in path. Unlike getKlineUrl they have no Gg/Zs choice, so one path serves
     * every code.
     */
    public static String getMacdUrl(String code, int fqType, int offset, int limit, int type) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryMACD");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        buzzHMap.put("fqType", fqType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
        buzzHMap.put("type", type);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    public static String getKdjUrl(String code, int fqType, int offset, int limit, int type) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryKDJ");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        buzzHMap.put("fqType", fqType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
        buzzHMap.put("type", type);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }

    public static String getRsiUrl(String code, int fqType, int offset, int limit, int type) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl)
                .append("/hq/queryRSI");

        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        buzzHMap.put("fqType", fqType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
        buzzHMap.put("type", type);

        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }


}
