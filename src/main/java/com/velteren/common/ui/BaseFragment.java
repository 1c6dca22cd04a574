/*
 * Base for fragments that reach their host screen through a UiServer. getTheActivity and
 * getNetConnet prefer that UiServer and otherwise fall back to the fragment's own activity or to a
 * new NetManager. When replaceChildFragment places a child, it passes the same UiServer down, so
 * nested fragments share the host's network manager. onAttach fills fragmentManager with the child
 * manager, so replaceChildFragment works only after attach. onDetach empties Fragment's private
 * mChildFragmentManager field through reflection.
 */
package com.velteren.common.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velteren.common.util.StringUtil;
import com.velteren.common.util.net.NetManager;

import java.lang.reflect.Field;

/**
 * 基 fragment类
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;
    /* 接口 */
    protected UiServer uiServer;

    public BaseFragment(UiServer uiServer) {
        this.uiServer = uiServer;
    }
	public BaseFragment() {
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragmentManager = getChildFragmentManager();
	}
	public void setUiServer(UiServer uiServer) {
        this.uiServer = uiServer;
    }

    public Activity getTheActivity() {
        return this.uiServer == null ? getActivity() : this.uiServer.getActivity();
    }

    public NetManager getNetConnet() {
        // With no UiServer, each call builds a separate NetManager, so requests made through
        // different calls share no state.
        return this.uiServer == null ? new NetManager() : this.uiServer.getNetConnect();
    }
    //子页面跳转
    protected void replaceChildFragment(int id, BaseFragment fragment, String tag, boolean isAddBackStack) {
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        // The child gets this fragment's UiServer rather than this fragment, so every level
        // resolves to the same host.
        fragment.setUiServer(this.uiServer);
        if (StringUtil.isNotEmpty(tag)) {
            this.fragmentTransaction.replace(id, fragment, tag);
        } else {
            this.fragmentTransaction.replace(id, fragment);
        }
        if (isAddBackStack) {
            // The back stack entry has no name, so it can only be popped in order, not by name.
            this.fragmentTransaction.addToBackStack(null);
        }
        this.fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // A missing field or denied access is rethrown unchecked, so onDetach fails loudly
            // rather than silently.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
}
