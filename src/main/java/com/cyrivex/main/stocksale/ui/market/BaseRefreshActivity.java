/*
 * Base FragmentActivity that supplies a lazily built NetManager, a title-less window and an
 * activity reference to subclasses. It registers itself in GlobalState.activityStack on create and
 * cancels requests and unregisters on finish or destroy. startTimer and stopTimer drive a periodic
 * refresh: a Timer thread posts message 1 to timerHandler, which calls the onTimerRefresh hook
 * that subclasses override. Pause and resume are also reported to StatService.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;

import com.velteren.common.context.AcpApplication;
import com.velteren.common.domain.GlobalState;
import com.velteren.common.ui.UiServer;
import com.velteren.common.util.net.NetManager;
import com.baidu.mobstat.StatService;

import java.util.Timer;
import java.util.TimerTask;

public class BaseRefreshActivity extends FragmentActivity implements UiServer {
    // 定时的Timer
    public Timer timer;
    protected TimerTask timerTask;
    public AcpApplication app;
    private Activity activity;
    private NetManager netRequester;
    protected FragmentManager fragmentManager;
    // 刷新的间隔时间
    public int[] refreshIntervals = {0, 3, 10, 15, 30, 60};
    /**
     * Used directly as seconds by startTimer. With 6, the first refresh comes after 600 ms and
     * later ones every 6000 ms.
     */
    protected int refreshIntervalIndex = 6;// 刷新周期，单位s

    /**
     * Empty hook, called on the activity's thread each time the timer fires.
     */
    protected void onTimerRefresh() {
    }

    /**
     * The no-argument Handler binds to the thread that builds the activity, so onTimerRefresh runs
     * there, not on the Timer thread.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                onTimerRefresh();
            }
                break;
            default:
                break;
            }
        };
    };

    protected void startTimer() {
        // Both objects are created only when null. A Timer refuses a task already scheduled, so
        // stopTimer must run before a second startTimer.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    timerHandler.sendMessage(message);
                }
            };
        }

        if (timer != null) {
            timer.schedule(timerTask, refreshIntervalIndex * 100, refreshIntervalIndex * 1000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so both fields are nulled to let the next
            // startTimer build fresh ones.
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public Activity getActivity() {
        if (activity == null) {
            activity = (Activity) getContext();
        }
        return activity;
    }

    @Override
    public NetManager getNetConnect() {
        initNetRequester();
        return netRequester;
    }

    /**
     * 初始化网络请求器
     */
    public void initNetRequester() {
        if (netRequester == null) {
            netRequester = new NetManager();
        }

    }

    public void init() {
        activity = this;
        // A new NetManager replaces any one already made, so init belongs at the start of the
        // lifecycle, before requests are made.
        netRequester = new NetManager();
        app = (AcpApplication) getApplication();
        fragmentManager = getSupportFragmentManager();
        GlobalState.activityStack.add(this);
    }

    public void destroy() {
        // finish and onDestroy both call destroy. The null check keeps the second call from
        // touching a discarded manager.
        if (netRequester != null) {
            netRequester.cancelAll();
            netRequester = null;
        }
        GlobalState.activityStack.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 移除标题类
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    @Override
    public void finish() {
        destroy();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Recreates the manager if none exists, which lets getNetConnect keep working on an
        // instance whose manager was released.
        initNetRequester();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public Context getContext() {
        return this;
    }
}
