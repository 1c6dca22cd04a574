/*
 * Contract that gives fragments their host Activity and its shared NetManager.
 */
package com.velteren.common.ui;

import android.app.Activity;

import com.velteren.common.util.net.NetManager;

public interface UiServer {

    public abstract Activity getActivity();

    public abstract NetManager getNetConnect();

}
