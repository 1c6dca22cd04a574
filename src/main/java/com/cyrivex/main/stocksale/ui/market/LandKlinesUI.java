/*
 * Shows the landscape K-line chart full screen and closes the app's pages when the user leaves it
 * through the Home key for too long. onCreate hosts a KlinesLandscapeFragment fed with the
 * launching intent's extras. onResume records whether this screen is the top activity and
 * registers a receiver for system-dialog close broadcasts, which onPause unregisters. A short Home
 * press starts a daemon thread that counts seconds and calls MyApplication.finishAll once the idle
 * limit passes, unless onTop turns true first, so the thread and the lifecycle methods share the
 * onTop flag.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.LogUtils;
import com.sydedor.chart.fragment.KlinesLandscapeFragment;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.customviews.MyApplication;

import java.util.List;

/**
 * 横屏K线UI类
 */
public class LandKlinesUI extends BaseUI {
    /**
     * Must match this class's fully qualified name, since isTopActivity compares it with the class
     * name of the top task's activity.
     */
    public static String landKlinesClassName="com.cyrivex.main.stocksale.ui.market.LandKlinesUI";
    protected KlinesLandscapeFragment klinesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  

        setContentView(R.layout.activity_matket_landklines);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        klinesFragment = KlinesLandscapeFragment.newInstance(this);
        // The chart fragment receives the same extras the activity was started with, so whatever
        // the caller put in the intent reaches it unchanged.
        klinesFragment.setArguments(extras);
        replaceChildFragment(R.id.container, klinesFragment, "", false);
    }

    /**
     * Equals 300000 ms; the counter grows by 1000 per tick and must exceed this value, so shutdown
     * happens on the 301st completed tick, about five minutes after the Home press.
     */
    private final int idleTimeoutMillis = 1000 * 60 * 5;
    private Thread idleThread;
    private boolean onTop;

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String  reasonExtraKey  = "reason"   ;
        String  homeKeyReason   = "homekey"; /* 短按 Home 键 */ 
        String  recentAppsReason= "recentapps"; /* 长按 Home 键 或者 activity manager */ 
        @Override

        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  

                String reason = intent.getStringExtra(reasonExtraKey);
                // 短按Home键   
                if (TextUtils.equals(reason, homeKeyReason)) {

                    // A new countdown starts only when no earlier countdown thread is still
                    // running.
                    if(idleThread == null || !idleThread.isAlive()) {
                        idleThread = new Thread(new Runnable() {
                            boolean running = true;
                            int elapsedMillis = 0;
                            @Override
                            public void run() {
                                while(running) {
                                    try {
                                        Thread.sleep(1000);
                                        // If the sleep is interrupted, the counter is not advanced
                                        // for that round, so the loop simply runs one round longer
                                        // before reaching the limit.
                                        elapsedMillis += 1000;
                                    } catch(InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtils.printLog("LandKlinesUI i: " + (elapsedMillis / 1000));
                                    // 在后台停留超过5分钟则关闭所有页面
                                    if (elapsedMillis > idleTimeoutMillis) {
                                        running = false;
                                        MyApplication.finishAll();
                                    }

                                    // 如果本页面又回到顶显示的话，就结束线程
                                    if(onTop) {
                                        running = false;
                                    }
                                } // while end
                            }});
                        // A daemon thread, so the countdown never keeps the process alive on its
                        // own.
                        idleThread.setDaemon(true);
                        idleThread.start();
                    }                            
                } // 长按Home键   
                else if(TextUtils.equals(reason, recentAppsReason)) {
                }

            }
        }
    };

    @Override
    protected void onResume() {
        // 判断是否顶页显示
        onTop = isTopActivity(getActivity(), landKlinesClassName);
        MyApplication.addActivity(this);
        // 登记接收Home键事件的BroadcastReceiver
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing the flag here means a countdown started around this pause keeps running until
        // onResume finds this class at the top again.
        onTop = false;
        // 注销接收Home键事件的BroadcastReceiver
        unregisterReceiver(homeKeyReceiver); 
        super.onPause();
    }

    private boolean isTopActivity(Context context, String className) {

        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        boolean isTop = false;
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; the check passes when its top activity's class
        // name equals className, and a null or empty list gives false.
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0 && className.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
            isTop = true;
        }

        return isTop;
    }

}
