/*
 * Base for chart screens that load data either once or on a repeating timer. Subclasses supply
 * getDate, getDrawServer, setViewPersonality and isNeedAutoRefresh. onResume registers a
 * connectivity receiver and then either starts the timer or loads once; onPause unregisters the
 * receiver and stops the timer. getBundle reads code, type and isLand from the arguments and
 * applies the refresh interval. At most one RefreshTimer is held in refreshTimer at a time.
 */
package com.sydedor.chart.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.velteren.common.ui.BaseFragment;
import com.velteren.common.ui.UiServer;
import com.velteren.common.util.BroadcastHelper;
import com.sydedor.chart.server.BaseChartDrawer;
import com.sydedor.chart.utils.netutils.NetReceiver;
import com.sydedor.chart.utils.netutils.NetRequester;
import com.sydedor.chart.utils.netutils.NetworkRefresh;

/**
 * 图表数据界面的基类，负责定时刷新和网络状态监听
 */
abstract public class BaseChartDataFragment extends BaseFragment {
    protected BaseChartDrawer drawServer;
    // 广播接收器广播这接受网络状况变化的情况
    private NetReceiver netReceiver = new NetReceiver();
    /**
     * Created on the first onResume and reused after that.
     */
    private BroadcastHelper localReceiverTool;
    // 倒计时总时长相对刷新间隔的倍数
    private static int degree = 100;
    //定时刷新计时器
    protected RefreshTimer refreshTimer;

    protected String code = "";
    protected int type = 1;
    //视图类型
    protected int viewType = 0;
    //当前的指标类型
    protected int zbType = 3;
    //是否横屏
    protected boolean isLand = false;
    protected Bundle bundle;

    private NetRequester getDataUtil;

    /**
     * Non-null only while the landscape loading dialog is showing.
     */
    protected ProgressDialog netDialog = null;

    public BaseChartDataFragment(){

    }

    public BaseChartDataFragment(UiServer uis){
        super(uis);
    }

    /**
     * Fails if no arguments were set, because getArguments then returns null.
     */
    protected void getBundle() {
        bundle = this.getArguments();
        code = bundle.getString("code");
        type = bundle.getInt("type");
        isLand = bundle.getBoolean("isLand", false);
        NetworkRefresh.applyRefreshInterval(getTheActivity());
    }


    // 切换视图类型并重新获取数据
    public void setViewType(int vtp) {
        viewType = vtp;
        // drawServer is cleared before setViewPersonality and getDrawServer run, so neither sees
        // the previous view's drawer.
        this.drawServer = null;
        //横竖屏个性化
        setViewPersonality();

        getDrawServer();

        // Without auto refresh, any running timer is stopped and data is loaded once. With it, a
        // running timer is kept and a new one is created only if none exists.
        if (isNeedAutoRefresh()) {
            startRefresh();
        } else {
            releaseTimer();
            getDate();
        }
        // Has an effect only in landscape. Closing the dialog needs a later call of
        // controlDialong(false).
        controlDialong(true);
    }

    // 横屏时控制加载对话框的显示与关闭
    protected void controlDialong(boolean isOpen) {
        if (this.isLand) {
            if (isOpen) {
                // Checking for null keeps a second dialog from stacking over one already showing.
                if (netDialog == null)
                    netDialog = ProgressDialog.show(getTheActivity(), "", "连接中...", true,
                            true);
            } else {
                if (netDialog != null) {
                    netDialog.dismiss();
                    netDialog = null;
                }
            }
        }
    }

    public NetRequester getGetDataUtil() {
        // Created lazily, then the same instance is reused.
        if(getDataUtil==null){
            getDataUtil = new NetRequester();
        }
        return getDataUtil;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered in onPause, so registrations
        // stay paired.
        if(localReceiverTool ==null){
            localReceiverTool = new BroadcastHelper();
        }
        // 监听网络状态变化
        localReceiverTool.register(getTheActivity(), netReceiver, "android.net.conn.CONNECTIVITY_CHANGE");

        if (isNeedAutoRefresh()) {
            startRefresh();
        } else {
            getDate();
        }
    }

    @Override
    public void onPause() {
        if (localReceiverTool != null) {
            localReceiverTool.unregister();
        }
        // Stopping the timer keeps getDate from running while paused; onResume starts a new one.
        releaseTimer();
        super.onPause();
    }


    //开启倒计时
    protected void startRefresh() {

        // An interval of 0 turns refresh into a single load with no timer.
        if (NetworkRefresh.refreshInterval == 0) {
            getDate();
        } else {
            // A running timer is left alone, so repeated calls do not stack timers.
            if (refreshTimer == null) {
                refreshTimer = new RefreshTimer(degree
                        * NetworkRefresh.refreshInterval,
                        NetworkRefresh.refreshInterval);
                refreshTimer.start();
            }
        }
    }

    //释放Timer
    protected void releaseTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Loads data for the screen. It is called on resume, on each tick and on view switches.
     */
    abstract protected void getDate();

    protected class RefreshTimer extends CountDownTimer {

        public RefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick loads data. CountDownTimer sends its first tick right after start, so the
            // first load happens at once.
            getDate();

            // If the subclass no longer wants refresh, the timer cancels itself after this load.
            if (!isNeedAutoRefresh()) {
                releaseTimer();
            }
        }

        @Override
        public void onFinish() {
            // The field is cleared only if it still points to this timer, so a newer timer is not
            // dropped.
            if (refreshTimer == this) {
                refreshTimer = null;
            }
            // Starting a new countdown here chains timers, so refresh goes on for as long as auto
            // refresh is wanted.
            if (isNeedAutoRefresh()) {
                startRefresh();
            }
        }
    }

    //返回该界面的绘制服务
    public abstract BaseChartDrawer getDrawServer();

    //设置个性化，要在子类方法里使用的参数放在这
    public abstract void setViewPersonality();

    //当前界面是否需要定时刷新
    public abstract boolean isNeedAutoRefresh();
}
