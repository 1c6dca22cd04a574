/*
 * Builds the request URLs for a set of market-data endpoints on the configured server. Each static
 * builder follows the same steps: it appends one of the path constants to AppConfig.serverUrl,
 * puts its arguments into a parameter map under the same names as the parameters, and hands both
 * to UrlBuilder.buildBuzzUrl, whose result it returns unchanged. The builders differ only in which
 * path they use and which keys they send. The only shared state is the path fields and the server
 * base, both read fresh on every call, so the builders can be called in any order.
 */
package com.cyrivex.main.stocksale.ui.market.api;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.url.UrlBuilder;
import java.util.HashMap;

public class MarketApi {

    /**
     * The paths are public, non-final static fields read on each builder call, so reassigning one
     * changes every URL built after that. Each path is appended directly after the server base, so
     * a base that ends in a slash would produce a double slash.
     */
    public static String queryInfoPath = "/hq/queryInfo";
    public static String queryJkPath = "/hq/queryJk";
    public static String queryCwPath = "/hq/queryCw";
    public static String queryGdPath = "/hq/queryGd";
    public static String queryZsBdListPath = "/hq/queryZsBdList";
    public static String querySchqPath = "/hq/querySchq";
    public static String queryStockListPath = "/hq/queryStockList";
    public static String queryRmhyListPath = "/hq/queryRmhyList";
    public static String queryQjBdListPath = "/hq/queryQjBdList";
    public static String queryHyBdListPath = "/hq/queryHyBdList";
    public static String queryRdListPath = "/hq/queryRdList";
    public static String queryBkListPath = "/hq/queryBkList";
    public static String queryBkBdListPath = "/hq/queryBkBdList";

    /**
     * @Description: 获取新闻最新数据
     */
    public static String buildInfoUrl(int type, String code, int offset,int limit) {
        // AppConfig.serverUrl is read at call time, so the URL follows the current configuration;
        // for a base B this gives B/hq/queryInfo before any parameters are added.
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryInfoPath);
        // The int arguments are boxed to Integer in the map. A HashMap keeps no insertion order,
        // so any fixed order of the query parameters has to come from UrlBuilder.
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("type", type);
        buzzHMap.put("code", code);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
        
        // buildBuzzUrl combines the base string and the parameter map into the final URL, and
        // every builder here returns its result as is.
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取交易股数据
     */
    public static String buildJkUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryJkPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // Only the code is sent. A null code is stored in the map as it is, and how it then
        // appears in the URL is left to UrlBuilder.
        buzzHMap.put("code", code); 
        
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取财务数据
     */
    public static String buildCwUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryCwPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code); 
        
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取股东数据
     */
    public static String buildGdUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryGdPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取指数成分股涨跌列表数据
     */
    public static String buildZsBdListUrl(String code,int rankType,int offset,int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryZsBdListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("code", code);
        // rankType, offset and limit are passed through without range checks, so zero or negative
        // values reach the URL unchanged.
        buzzHMap.put("rankType", rankType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    
    /**
     * @Description: 获取板块列表数据
     */
    public static String buildBkListUrl(String sid,int bkType,int offset,int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryBkListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // The board and panorama list builders key on sid rather than code, while buildBkBdListUrl
        // sends both sid and code.
        buzzHMap.put("sid", sid);
        buzzHMap.put("bkType", bkType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取板块成分股涨跌列表数据
     */
    public static String buildBkBdListUrl(String sid,String code,int rankType,int offset,int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryBkBdListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("sid", sid);
        buzzHMap.put("code", code);
        buzzHMap.put("rankType", rankType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取全景涨跌列表数据
     */
    public static String buildQjBdListUrl(String sid,int rankType,int offset,int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryQjBdListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("sid", sid);
        buzzHMap.put("rankType", rankType);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取最新题材数据
     */
    public static String buildSchqUrl(String sid) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(querySchqPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // sid is the only parameter, so a null or empty sid still yields a URL with just that key.
        buzzHMap.put("sid", sid);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 获取热门行业数据
     */
    public static String buildRmhyListUrl(String sid,int offset,int limit) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryRmhyListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("sid", sid);
        buzzHMap.put("offset", offset);
        buzzHMap.put("limit", limit);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 根据代码获取即时行情数据
     */
    public static String buildStockListUrl(String sid,String codeStr,String dataTypeStr) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryStockListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        buzzHMap.put("sid", sid);
        // codeStr and dataTypeStr are each sent as a single value; this method does no splitting
        // or joining, so any combining of several codes is the caller's job.
        buzzHMap.put("codeStr", codeStr);
        buzzHMap.put("dataTypeStr", dataTypeStr);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
    
    /**
     * @Description: 根据代码获取个股上的题材数据
     */
    public static String buildRdListUrl(String code) {
        StringBuffer URL = new StringBuffer();
        URL.append(AppConfig.serverUrl).append(queryRdListPath);
        HashMap<String, Object> buzzHMap = new HashMap<String, Object>();
        // This has the same shape as buildJkUrl, buildCwUrl and buildGdUrl: only the path differs.
        buzzHMap.put("code", code);
       
        return UrlBuilder.buildBuzzUrl(URL.toString(), buzzHMap);
    }
}
