/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the earlier
 * one. On a crash it writes the stack trace to the console and to an error log file, shows a toast
 * from a new looper thread and waits two seconds. It then schedules the boot activity to relaunch
 * a second later through AlarmManager. Depending on the SDK level, it either passes the exception
 * to the earlier handler or exits the application and kills the process. init must run first,
 * because app is set only there.
 */
package com.velteren.common.domain;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.velteren.common.context.AcpApplication;
import com.velteren.common.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * <p>自定义全局异常捕获类</p>
 * */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private AcpApplication app;
	private Thread.UncaughtExceptionHandler defaultHandler;//默认异常处理
	
	private static CrashHandler instance;//单例模式
	public static String bootActivityName = "Loading";
	
	private CrashHandler(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns the same one on later calls.
	 */
	public static CrashHandler getInstance(){
		if(instance == null){
			instance = new CrashHandler();
		}
		
		return instance;
	}
	
	public void init(AcpApplication ctx){
		app = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		logException(ex);
		// showErrorToast returns true for every input, so control always goes to the restart
		// branch.
		if(!showErrorToast(ex) && defaultHandler != null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			try{Thread.sleep(2000);} catch (InterruptedException e) {}
			//按系统版本区分重启方式
			if (Build.VERSION.SDK_INT > 16) {
				restartApp();
				defaultHandler.uncaughtException(thread, ex);
			} else {
				restartApp();
				if (app != null) {
					app.exitApp();
				}
				android.os.Process.killProcess(android.os.Process.myPid());      
				System.exit(9);
			}
		}
	}
	
	/** 重启启动画面 */
	public void restartApp(){
		Class<?> bootActivity;
		// The boot activity is looked up as the package name plus "." plus bootActivityName; if no
		// such class exists, no restart is scheduled.
		try {bootActivity = Class.forName(app.getPackageName() + "." + bootActivityName);}
		catch (ClassNotFoundException e) {return;}
		
		Intent intent = new Intent(app, bootActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		PendingIntent restartIntent = PendingIntent.getActivity(
				app,
				0,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		//使用AlarmManager延时重启应用
		AlarmManager mgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);// 设置重启时长
	}
	
	private boolean showErrorToast(final Throwable ex){
		if(ex != null){
			new Thread(){
				@Override
				public void run() {
				    // Looper.prepare and loop give this new thread a message queue, so a Toast can
				    // be shown from it.
				    Looper.prepare(); 
			        Toast.makeText(app, "程序出了一点错, 不要着急, 马上给您重启!", Toast.LENGTH_SHORT).show();
			        Looper.loop();
				}
			}.start();
		}
		
		return true;
	}
	
	/**
	 * <h3>收集程序异常信息</h3>
	 * @param ex : 异常对象数据
	 * */
	private void logException(Throwable ex){
		StringWriter sw = new StringWriter();	//创建字符数组写入流
		PrintWriter pw = new PrintWriter(sw); 	//创建字符流打印输出对象
		ex.printStackTrace(pw);					//异常信息写入字符流
		ex.printStackTrace();					//异常信息输出到控制台
		writeLog(sw.toString()); 				//写入本地文件
		pw.close(); 							//流关闭
	}
	
	
	/**
	 * <p>写入文件</p>
	 * @param logTxt : 日志内容
	 * */
	public void writeLog(String logTxt){
		final int MAX_LOGSIZE = 1024 * 1024 * 5; // 日志文件大小(5M)
		PrintWriter err_file = null;
		try{
			// 创建异常日志存放路径
			String baseFilePath = LogUtils.getStorageRootPath(null) + "/error";
			File failFile = new File(baseFilePath);
			if(!failFile.exists()) {
				failFile.mkdirs();
			}
			
			// 创建exception异常日志文件
			failFile = new File(baseFilePath + "/acp_exp.log");
			if(!failFile.exists()) {
				failFile.createNewFile();
			}
			
			// 日志文件大于设置值则删除重新创建(5M)
			if(failFile.length() > MAX_LOGSIZE){
				failFile.delete();// 先删除日志文件
				failFile.createNewFile();//创建新的日志文件
			}
			
			//利用打印字符流将收集的日志内容写入本地文件中
			err_file = new PrintWriter(new FileOutputStream(failFile, true), true);
			err_file.println(new Date().toLocaleString() + ": " + logTxt);
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(err_file != null) {
				try{err_file.close();} catch (Exception e) {}
			}
		}
			
	}
}
