/*
 * Base activity that acts as the UiServer for its fragments. onCreate removes the title bar and
 * then calls initialize, which sets the activity, a NetManager, the AcpApplication and the support
 * fragment manager. The NetManager has a lifecycle: onDestroy cancels its requests and drops it,
 * and getNetConnect and onResume build a new one when it is missing. Page statistics are reported
 * to StatService on pause and resume. replaceChildFragment hands this activity to each fragment it
 * places as the fragment's UiServer.
 */
package com.velteren.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.velteren.common.context.AcpApplication;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.net.NetManager;
import com.baidu.mobstat.StatService;

/**
 * 所有Activity界面的基类
 */
public abstract class BaseUI extends FragmentActivity implements UiServer{
	/* 应用程序类 */
	public AcpApplication application;
	/* activity */
	private Activity activity;
	/* 网络连接 */
	private NetManager netConnection;
	/* fragment管理 */
	protected FragmentManager fragmentManager;
	/* fragment对象 */
	protected FragmentTransaction fragmentTransaction;
	
	@Override
	public Activity getActivity() {
		// Lazily cached from asContext, because releaseNetConnection sets activity back to null.
		if (activity == null) {
			activity = (Activity) asContext();
		}
		return activity;
	}

	@Override
	public NetManager getNetConnect() {
		ensureNetConnection();
		return netConnection;
	}

	/**
	 * Public, and called from both getNetConnect and onResume, so any access after a release gets
	 * a new manager rather than null.
	 */
	public void ensureNetConnection() {
		if (netConnection == null) {
			netConnection = new NetManager();
		}
	}

	public void initialize() {
		this.activity = this;
		// 网络连接
		netConnection = new NetManager();
	    /* Fragment管理 */
	    application = (AcpApplication) getApplication();
		this.fragmentManager = getSupportFragmentManager();
	}
	
	/**
	 * 
	 * 方法的说明：释放网络连接 <br>
	 */
	public void releaseNetConnection() {
		if (netConnection != null) {
			// Pending requests are cancelled before the reference is dropped, so no callback
			// arrives for a destroyed screen.
			netConnection.cancelAll();
			netConnection = null;
		}
		activity = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before content is added, so this runs before
		// initialize and before any subclass sets its layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// 初始化
		initialize();
	}
	
	   
	/* Fragment管理 */
    protected void replaceChildFragment(int id, BaseFragment fragment, String tag, boolean isAddBackStack) {
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        // Fragments get the activity itself as their UiServer, which links them to this
        // NetManager.
        fragment.setUiServer(this);
        if (StringUtil.isNotEmpty(tag)) {
            this.fragmentTransaction.replace(id, fragment, tag);
        } else {
            this.fragmentTransaction.replace(id, fragment);
        }
        if (isAddBackStack) {
            this.fragmentTransaction.addToBackStack(null);
        }
        this.fragmentTransaction.commit();
    }

	@Override
	protected void onPause() {
		super.onPause();
		//统计
		StatService.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计
		StatService.onResume(this);
		ensureNetConnection();
	}

	@Override
	protected void onDestroy() {
		// 关闭网络连接
		releaseNetConnection();
		// Release comes before super.onDestroy, while the activity is still whole.
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 得到上下文对象 <br>
	 */
	public Context asContext() {
		return this;
	}

}
