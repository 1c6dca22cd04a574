/*
 * Serves as the application object. On startup it publishes itself and its package name through
 * AppConfig, installs the CrashHandler as the default uncaught-exception handler, registers a
 * HomeKeyReceiver for the close-system-dialogs broadcast, and then calls the onAppStart hook for
 * subclasses. exitApp deletes expired image files and calls releaseResources, which clears caches,
 * finishes all activities and unregisters the receiver, before it ends the process.
 */
package com.velteren.common.context;

import android.content.IntentFilter;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.CrashHandler;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.image.ImageFileStore;
import com.baidu.frontia.FrontiaApplication;

import java.util.HashMap;

/**
 * <p>基础应用程序类</p>
 * */
public class AcpApplication extends FrontiaApplication {
	
    private HashMap<String, Object> attributes = new HashMap<String, Object>();
    private HashMap<String, Class<?>> classRegistry = new HashMap<String, Class<?>>();
    
    /** UI配置文件名 */
    public final String uiConfigFileName = "acp_uiconfig.properties";
	/** Home键广播接收器 */
	public HomeKeyReceiver homeKeyReceiver;
	/**App launch Activity Class*/
	public Class<?> launchClass;
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate() {
        super.onCreate();
        
        // 包名含":"时不执行应用初始化
        String pkName = this.getPackageName();
        LogUtils.printLog("pkName: " + pkName);
        // A package name containing a colon skips all setup below, including the onAppStart hook.
        if(pkName.contains(":")){
        	return;
        }
        
        AppConfig.application = this;
        AppConfig.packageName = pkName;
        
        // Any exception from crash-handler or receiver setup is only printed, so startup still
        // reaches onAppStart.
        try {
			CrashHandler mCustomCrashHandler = CrashHandler.getInstance();
			mCustomCrashHandler.init(this);
			this.homeKeyReceiver = new HomeKeyReceiver(this);   // 初始化Home键广播接收器
			this.registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));   // 注册广播
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        onAppStart(); // 其它需被首先初始化的参数，则实现此接口写入
    }
    
    
    /**
     * <p>实现些方法，以定义其它需在应用启动时首先加载的必要参数</p>
     * */
    public void onAppStart() {
    }

    
	/**
	 * <p>应用退出处理</p>
	 * */
	public void exitApp(){
		//清除无用图片文件
		ImageFileStore.deleteExpiredFiles();
		
		releaseResources();
		// Runs after releaseResources, so caches are cleared and activities finished before the
		// process stops with status 0.
		System.exit(0);
	}
	
	
	/**
	 * <p>释放资源</p>
	 * */
	public void releaseResources(){
		//清理应用程序缓存空间
		ActivityUtils.clearCacheDir(this);
		//清除内嵌浏览器缓存空间
		ActivityUtils.clearWebViewCache(this);
		
		//清除当前任务栈内的所有Activity
		ActivityUtils.finishAllActivities();
		
		//注销Home键广播接收器
        if(this.homeKeyReceiver != null && this.homeKeyReceiver.isInitialStickyBroadcast()){
        	this.unregisterReceiver(homeKeyReceiver);
        	this.homeKeyReceiver = null;
        }
	}
}
