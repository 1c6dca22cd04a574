/*
 * Watches the close-system-dialogs broadcast and, when its reason extra is the home key, starts
 * one daemon BackgroundTimer thread that counts seconds while the app is in the background. The
 * timerArmed flag stops another home press from starting a second timer. The timer thread re-arms
 * that flag once it sees this package's process at foreground importance. When the count passes
 * timeoutMillis, the thread calls onTimeout, which asks the application to exit.
 */
package com.velteren.common.context;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velteren.common.util.LogUtils;

import java.util.List;

public class HomeKeyReceiver extends BroadcastReceiver {

	private final String reasonKey = "reason";
	private final String homeKeyReason = "homekey";
	private final String recentAppsReason = "recentapps";  // 最近任务键事件
	
	private AcpApplication app;
	
	/**
	 * Five minutes in milliseconds, 300000; each tick adds 1000, so i > 300000 first holds at
	 * 301000, on the 301st tick.
	 */
	private final int timeoutMillis = 1000*60*5;  // 后台停留5分钟退出应用
	private boolean timerArmed = true; // 后台计时启动标识
	
	public HomeKeyReceiver(AcpApplication wholeApplication) {
		this.app = wholeApplication;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 系统关闭事件
		if(intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){
			// 获取Action范围值
			String reason = intent.getStringExtra(this.reasonKey);
			if(reason != null){
				if(reason.equals(this.homeKeyReason)){ // HOME事件处理(启动后台计时器, 计时满时退出应用)
					// 捕获进入后台并启动计时器
					if(timerArmed){
						BackgroundTimer backgroundTimer = new BackgroundTimer();
				        // As a daemon, the timer thread does not keep the JVM alive on its own.
				        backgroundTimer.setDaemon(true);
				        backgroundTimer.start();
						timerArmed = false;  // 开启计时器，关闭标识
					}
				}else if(reason.equals(this.recentAppsReason)){ // 最近任务键事件暂不处理
				}
			}
		}
	}
    
    /* 模拟一个后台计时 */  
    class BackgroundTimer extends Thread {  
        boolean running = true;  
        int i = 0;  
        @Override  
        public void run() {  
            super.run();
            while (running) {
                try {  
                    // 每隔1秒钟计一次数  
                    Thread.sleep(1000);  
                    // Counting adds 1000 per loop rather than reading the clock, and an
                    // interrupted sleep still adds a tick.
                    i = i + 1000;  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
                LogUtils.printLog("后台计时 i: "+i/1000);  
                
                if (i > timeoutMillis) {  
                    onTimeout();  
                } else {  
                	// 应用回到前台时停止计时
                    ActivityManager activityManager = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);      
                    String packageName = app.getApplicationContext().getPackageName();      
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();      
                    // A null process list skips this tick's foreground check, and counting goes
                    // on.
                    if (appProcesses == null)      
                        continue;      
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {      
                        // Only a process named exactly as the package matches, and only at
                        // foreground importance does it stop the loop.
                        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
                        	running = false;  
                        	timerArmed = true;  // 重新开启计时器标识
                        }
                    }
                }  
            }  
        }  
    }
    

	/**
	 * 后台计时任务到期退出应用
	 * */
	public void onTimeout(){
		if(app != null){
			app.exitApp();
		}
	}
}
