/*
 * Static helpers that start activities, open links and clean up app state. Each start method
 * builds an explicit Intent, adds extras and calls applyMainFlags. applyMainFlags checks whether
 * the target equals the application's launchClass, and only then adds the single-top and clear-top
 * flags, so going back to the main screen reuses it. The other helpers open a URL in an external
 * viewer, finish every activity kept in GlobalState.activityStack, delete cache files and remove
 * WebView cookies.
 */
package com.velteren.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.velteren.common.context.AcpApplication;
import com.velteren.common.domain.GlobalState;

import java.io.File;
import java.io.Serializable;

public class ActivityUtils {
    /**
     * Casts without checking, so it works only when the application class is AcpApplication.
     */
    public static AcpApplication getApp(Activity act) {
        AcpApplication app = (AcpApplication) act.getApplication();
        return app;
    }
    /**
     * start an Activity  with extra
     */
    public static void startActivityWithExtra(Activity act, Class<?> desc,
    		String extra_name, Serializable extra_value) {
        AcpApplication app = (AcpApplication) act.getApplication();
        
        // Without an application object, nothing is started and the call returns quietly.
        if (app == null)
            return;
        Intent intent;
        intent = new Intent(act, desc);
        intent.putExtra(extra_name, extra_value);
        applyMainFlags(desc, intent, desc == app.launchClass);
        act.startActivity(intent);
    }
    //start an Activity
    public static void startActivity(Activity act, Class<?> desc) {
        // The empty String array becomes one varargs entry of length 0. It fails the pair check in
        // startActivityWithParams, so the intent carries no extras.
        startActivityWithParams(act, desc, new String[0]);
    }
    /**
     * start an Activity  with two extra
     * @param ev1 extra value  1
     * @param ev2 extra value  2
     * @param ekey1 extra value key 1
     * @param ekey2 extra value key  2
     */
    public static void startActivityWithTwoExtras(Activity act, String ev1,String ekey1,
    		String ev2,String ekey2,Class<?> desc) {
    	AcpApplication app = (AcpApplication) act.getApplication();
        Intent intent;
        intent = new Intent(act, desc);
        intent.putExtra(ekey1, ev1);
        intent.putExtra(ekey2, ev2);
        applyMainFlags(desc, intent, desc == app.launchClass);
        act.startActivity(intent);
    }
    /**
     * start an Activity with a extra
     * @param ev1  extra value 1
     * @param ekey  extra value key
     */
    public static void startActivityWithValue(Activity act,String ev1, String ekey,
    		Class<?> desc) {
    	AcpApplication app = (AcpApplication) act.getApplication();
        Intent intent;
        intent = new Intent(act, desc);
        intent.putExtra(ekey, ev1);
        applyMainFlags(desc, intent, desc == app.launchClass);
        act.startActivity(intent);
    }
    /**
     * start an Activity with four extra values and four extra keys
     */
    public static void startActivityWithFourExtras(Activity act,int pin,String key,
    		String packageid,String key1,String goodsId,String key2,
    		String type,String key3,Class<?> desc) {
    	AcpApplication app = (AcpApplication) act.getApplication();
        Intent intent;
        intent = new Intent(act, desc);
        // The pin goes in as an int extra, so the receiver must read it with getIntExtra; the
        // other three values are strings.
        intent.putExtra(key, pin);
        intent.putExtra(key1, packageid);
        intent.putExtra(key2, goodsId);
        intent.putExtra(key3, type);
        applyMainFlags(desc, intent, desc == app.launchClass);
        act.startActivity(intent);
    }
    /**
     *  start an  Activity  with extras
     * @param nameValues  extra values and keys  name 0,and value is 1
     */
    public static void startActivityWithParams(Activity act, Class<?> desc,
            String[]... nameValues) {
        AcpApplication app = (AcpApplication) act.getApplication();
        if (app == null)
            return;
        Intent intent;
        intent = new Intent(act, desc);
        // Each entry must be exactly {key, value} with a non-empty key. Any other entry is skipped
        // without notice. For example, {"id","7"} adds id=7, while {"id"} and {"", "7"} add
        // nothing.
        if (nameValues != null && nameValues.length > 0)
            for (int i = 0; i < nameValues.length; i++)
                if (nameValues[i].length == 2)
                    if (StringUtil.isNotEmpty(nameValues[i][0])) {
                        intent.putExtra(nameValues[i][0], nameValues[i][1]);
                        // Logged only when AppConfig.debugEnabled is set, because it goes through
                        // LogUtils.printLog.
                        LogUtils.printLog((new StringBuilder()).append("param-value: ").append(nameValues[i][0])
                                .append(",").append(nameValues[i][1]).toString());
                    }

        applyMainFlags(desc, intent, desc == app.launchClass);
        act.startActivity(intent);
    }
    
    public static void startActivityWithIntent(Activity act, Class<?> desc, Intent intent) {
        AcpApplication app = (AcpApplication) act.getApplication();
        if (app == null)
            return;
        else {
            // setClass replaces any component already set on the caller's intent, but keeps its
            // extras and flags.
            intent.setClass(act, desc);
            applyMainFlags(desc, intent, (desc == app.launchClass));
            act.startActivity(intent);
            return;
        }
    }

    // 启动主页面时加上 SINGLE_TOP 与 CLEAR_TOP 标志
    public static void applyMainFlags(Class<?> desc, Intent intent, boolean appStart) {
        if (appStart) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }


    /**
     * 封装打开URL链接（比如使用外部浏览器）
     * @param url 链接
     */
    public static void openUrl(Context context,String url){
        // A null or empty URL does nothing. Any exception, for example when no app can handle the
        // link, is swallowed, so the caller gets no error.
        if (StringUtil.isNotEmpty(url)) {
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } catch (Exception e) {
            }
        }
    }
    
    /** 关闭所有记录的Activity
     */
    public static void finishAllActivities(){
    	// Null entries in the stack are skipped. The stack is cleared afterwards, so a second call
    	// finds nothing to finish.
    	for (int i = 0; i < GlobalState.activityStack.size(); i++) {
			if (GlobalState.activityStack.get(i) != null) {
				GlobalState.activityStack.get(i).finish();
	        }
		}
		GlobalState.activityStack.clear();
    }
    /**
     * 清除缓存目录
     */
    public static void clearCacheDir(Context context){
    	//清空缓存文件
    	File[] cache_files = context.getCacheDir().listFiles(); 
        // Only the direct entries of the cache directory are deleted. File.delete does nothing on
        // a non-empty subdirectory.
        for (File f : cache_files) { 
            f.delete(); 
        } 
    }
    //清楚WebView缓存
    public static void clearWebViewCache(Context context){

	   //清理Webview缓存数据库
	   try {
	       CookieSyncManager.createInstance(context);
	       // Only cookies are removed. Any failure is printed and does not reach the caller.
	       CookieManager.getInstance().removeAllCookie();
	       LogUtils.printLog("delete Webview Cache");
	   } catch (Exception e) {
	       e.printStackTrace();
	   }
	}
}
