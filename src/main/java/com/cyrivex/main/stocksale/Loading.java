/*
 * Runs the splash screen. It sets up screen metrics and app config, asks the server for the client
 * configuration, starts analytics, and opens MainUI after a fixed countdown. The config response
 * arrives in configHandler, which stores the parsed StockCodeBean in AppState.stockCode. When the
 * stock-list version in that response differs from the saved one, the handler downloads the list
 * on a background thread. The countdown waits for neither the response nor the download, so MainUI
 * can open before either has ended.
 */
package com.cyrivex.main.stocksale;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.cyrivex.main.stocksale.common.AppInitializer;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.ScreenMetricsInit;
import com.cyrivex.main.stocksale.bean.StockCodeBean;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.mainui.MainUI;

import java.io.File;

public class Loading extends BaseUI {
    /**
     * Countdown length in seconds; startTimer multiplies it by 1000, so 3 gives a 3000 ms splash.
     */
    private int timeoutSeconds = 3;
    private SplashTimer timer;
    /**
     * Sent as clientType through ApiUrls.getAppConfigByClient.
     */
    private int configType = 5;//客户端类型

    private String from = "";
    private String launchType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        // Both initialisers run before requestConfig and startTimer, so those later steps find
        // them in place.
        ScreenMetricsInit.initScreenMetrics(getActivity());

        AppInitializer.initConfig(getActivity());

        from = getIntent().getStringExtra("from");
        launchType = getIntent().getStringExtra("type");

        requestConfig();

        // 启动定时器
        startTimer();
        // 统计
        initStats();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Ticks every 1000 ms, but onTick is empty; only onFinish has an effect.
        timer = new SplashTimer(timeoutSeconds * 1000, 1000);
        timer.start();
    }

    /**
     * 配置回调
     */
    private Handler configHandler = new NetResultHandler(asContext()) {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(int resultCode, BaseBean result) {
            // Only result code 1 is handled; any other code falls to default and leaves
            // AppState.stockCode unchanged.
            switch (resultCode) {
                case 1: {
                    AppState.stockCode = JSON.parseObject(result.getRespMesg(), StockCodeBean.class);
                    // A respCode other than "0000" skips the version check and the download.
                    if("0000".equals(AppState.stockCode.ro.respCode)){
                        // The server version is compared with the one PreferenceStore saved. For
                        // example, server "3" against saved "2" starts a download, while equal
                        // strings do not.
                        if(!AppState.stockCode.config.stockList.version.equals(PreferenceStore.getStockCodeVersion(asContext()))){
                            //下载最新版本
                            downloadStockList();
                            System.out.println("下载最新版本");
                        }else{
                            System.out.println("最新版本");
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }

        @Override
        public void onEmptyResponse() {
            super.onEmptyResponse();
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
        }
    };

    /**
     * 请求业务配置信息
     */
    private void requestConfig() {
        String urlString = ApiUrls.getAppConfigByClient(configType);

        // configHandler receives the outcome of this request on its callbacks.
        NetParam netParam = new NetParam(asContext(), urlString, null, configHandler, 1);
        getNetConnect().startRequest(netParam);
    }

    /**
     * 倒计时
     */
    class SplashTimer extends CountDownTimer {

        public SplashTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Runs when the countdown ends, whether or not the config request has answered.
            ActivityUtils.startActivity(Loading.this.getActivity(), MainUI.class);
            Loading.this.finish();
        }
    }

    /**
     * 统计初始化
     */
    private void initStats() {
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setAppChannel(AppConfig.channel);
    }

    //下载股票名称版本
    private void downloadStockList(){
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                System.out.println("路径"+AppState.stockCode.config.stockList.url);
                // Runs off the main thread because the download blocks on the network; a null file
                // means the download failed.
                File file = FileUtils.downloadFile(Loading.this.asContext(), AppState.stockCode.config.stockList.url);
                Log.d("down", AppState.stockCode.config.stockList.url);
                // The version is saved only after a successful download. A failed download is
                // therefore tried again on the next launch, as long as the versions still differ.
                if(file != null){
                    System.out.println("下载成功");
                    //保存配置的版本
                    PreferenceStore.setStockCodeVersion(Loading.this.asContext(), AppState.stockCode.config.stockList.version);
                }else{
                    System.out.println("下载失败");
                }
            }
        };
        Thread downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }
}
