/*
 * Runs an expandable list fragment fed from the server, with pull-to-refresh, load-more and a
 * no-data view when loading fails. onCreateView gathers views and callbacks from subclasses,
 * builds one JSON callback, posts the first refresh and then calls initEvent. Every request goes
 * through getData. Its callback passes parsed data to succedResult and failures to failResult, and
 * on finish it stops the list's refresh and load-more indicators and clears isOnRefresh.
 * isOnRefresh and isPull are shared by the posted tasks and that callback.
 */
package com.cyrivex.main.stocksale.customviews.basecontrols;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.UiServer;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataCallback;
import com.cyrivex.main.stocksale.common.JsonResultHandler;
import com.cyrivex.main.stocksale.common.NetRequest;
import com.cyrivex.main.stocksale.ui.market.XExpandListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 带有上下拉刷新功能、失败处理功能的fragment基类
 * @param <T> 从服务端返回的最外层json数据的参数类
 * @param <SubT> list数据类型
 */
public abstract class MyBaseListFragment<T extends BaseBean, SubT extends BaseBean>
        extends MainBaseFragment implements XExpandListView.RefreshLoadListener{

    protected XExpandListView listview;
    protected View mainView;
    /**
     * Read only by failResult here; its emptiness decides between the no-data view and just
     * stopping load-more.
     */
    protected ArrayList<SubT> dataList = new ArrayList<SubT>();

    protected Handler mHandler;
    /**是否在刷新中*/
    protected boolean isOnRefresh = false;
    private Class<T> tClass;
    private NoDataAdapter noDateAdapter;

    private JsonResultHandler<T> getDataCallbackImp;

    public MyBaseListFragment(UiServer uiServer, Class<T> tClass) {
        super(uiServer);
        this.tClass = tClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = getMainViewForOnCreateView(inflater);//初始化主view
        listview = getListViewForOnCreateView(mainView);

        //初始化失败控制适配器
        noDateAdapter = new NoDataAdapter(getTheActivity(),
                getCallbackOnCreateView());

        // Tied to the thread that runs onCreateView; it has to exist before onRefresh below posts
        // to it.
        mHandler = new Handler();
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        //初始化及赋值控件
        initViewsForOnCreateView();
        //初始化从服务端获取数据的回调接口实现
        getDataCallbackImp = getDataCallbackImp();
        onRefresh();
        // Runs before the posted first refresh, which starts only after onCreateView returns.
        initEvent();
        return mainView;
    }

    protected abstract void initEvent();

    /**
     * 获取失败控制适配器使用的回调
     */
    protected abstract NoDataCallback getCallbackOnCreateView();

    /**
     * 从服务端获取数据
     */
    public void getData() {
        String urlString = getUrlForGetData();
        NetRequest getDataUtil = new NetRequest();

        // One callback instance handles every request, whether it came from a refresh or from
        // load-more.
        getDataUtil.request(
                false, getTheActivity(),
                urlString, getNetConnet(),
                getDataCallbackImp);
    }

    /**
     * 初始化从服务端获取数据的回调接口实现
     */
    protected JsonResultHandler<T> getDataCallbackImp() {
        JsonResultHandler<T> callback = new JsonResultHandler<T>(
                tClass, getTheActivity()) {

            @Override
            public void onFinish() {
                onLoad();
                super.onFinish();
                // Cleared only here, so the next onRefresh is accepted after this request ends.
                isOnRefresh = false;
            }

            @Override
            public void onData(T t) {
                // isPull is true only for the first data after onRefresh; load-more leaves it
                // false, so later pages are reported with false.
                succedResult(t, isPull);
                isPull = false;
            }

            @Override
            public void onError(String respCode, String failMsg) {
                failResult(false);
                // A business error shows the server's message as well; a connection failure in
                // onFail does not.
                showMessage(failMsg);
            }

            @Override
            public void onFail(String failMsg) {
                failResult(true);
            }
        };
        return callback;
    }

    /**
     * 成功获取到数据
     */
    protected abstract void succedResult(T t, boolean isPull);

    /**
     * 获取失败时,控件显示的提示语
     */
    protected abstract String getFailInfo();

    /**
     * 获取list列表显示控件
     */
    protected abstract XExpandListView getListViewForOnCreateView(View mainView);

    /**
     * 获取主要的view
     */
    protected abstract View getMainViewForOnCreateView(LayoutInflater inflater);

    /**
     * 获取用来获取数据的url
     */
    protected abstract String getUrlForGetData();

    /**
     * 初始化view
     */
    protected abstract void initViewsForOnCreateView();

    /**
     * 获取数据失败时调用
     * @param isNetConnectFail {@code true}:网络连接失败<br>{@code false}:业务错误
     */
    protected void failResult(boolean isNetConnectFail) {
        // Example: if the first load fails with nothing listed, the no-data view shows
        // getFailInfo's text and load-more is disabled; once items are listed, a failure only
        // disables load-more.
        if (dataList.isEmpty()) {
            listview.setAdapter(noDateAdapter);
            noDateAdapter.showNoData(isNetConnectFail, getFailInfo());
            listview.showNoMore();
            listview.setPullLoadEnable(false);
        } else {
            setListNoMoreData();
        }
    }

    protected boolean isPull = false;

    /**
     * 列表没有更多数据
     */
    protected void setListNoMoreData() {
        listview.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Ignores a refresh requested while another is in flight.
                if (!isOnRefresh) {
                    isOnRefresh = true;
                    isPull = true;
                    listview.setPullLoadEnable(true);
                    //初始化下拉刷新变量
                    initVarOnRefresh();
                    getData();
                }
            }
        });
    }

    /**
     * 初始化下拉刷新变量
     */
    protected abstract void initVarOnRefresh();

    @Override
    public void onLoadMore() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Not guarded by isOnRefresh, and isPull keeps its value.
                getData();
            }
        });
    }

    public void onLoad() {
        listview.setPullLoadEnable(true);
        listview.stopRefresh();
        listview.stopLoadMore();
        // Formats year, month and day with Chinese unit characters, then 24-hour hours and
        // minutes.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String sysDate = df.format(new Date());
        listview.setRefreshTime(sysDate);
    }

}
