/*
 * Starts one network call through a NetManager and adapts the result handler's events to the small
 * NetCallback interface. request can show a cancelable progress dialog, keeps it in the shared
 * dialog field and wraps the caller's callback in a DialogRequestHandler. That handler closes the
 * dialog and calls onFinish from onStart. It forwards non-null results to onResponse and turns
 * null results, network errors and empty responses into onError.
 */
package com.sydedor.chart.utils.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.net.NetManager;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;

public class NetRequester {

    /**
     * Shared by request and every DialogRequestHandler of this instance; onStart sets it back to
     * null after dismissing, so the null check stops a second dismiss.
     */
    ProgressDialog dialog = null;

    public void request(boolean isNeedDialog, Context context, String url, NetManager netConnect, NetCallback callback) {
        Log.i("net", url);
        if (isNeedDialog) {
            dialog = ProgressDialog.show(context, "", "连接中...", true, true);
        }
        DialogRequestHandler netHandler = new DialogRequestHandler(context, callback);
        NetParam netParam = new NetParam(context, url, null, netHandler, 0);
        netConnect.startRequest(netParam);

    }

    public class DialogRequestHandler extends NetResultHandler {
        private NetCallback callback;

        public DialogRequestHandler(Context context, NetCallback callback) {
            super(context);
            this.callback = callback;
        }

        @Override
        public void onStart() {
            // The dialog is closed and onFinish is fired when the base handler reports onStart,
            // not after onResult.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onResult(int returnCode, BaseBean baseBean) {
            if (baseBean != null) {
                Log.d("net", baseBean.getRespMesg());
                if (callback != null) {
                    callback.onResponse(returnCode, baseBean);
                }
            } else {
                // The three error texts differ only in their trailing dots: three for a null bean
                // here, one from onNetworkError and two from onEmptyResponse, so the message shows
                // which path produced it.
                if (callback != null) {
                    callback.onError("网络连接错误,请稍后再试...");
                }
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                callback.onError("网络连接错误,请稍后再试.");
            }
        }

        @Override
        public void onEmptyResponse() {
            super.onEmptyResponse();
            if (callback != null) {
                callback.onError("网络连接错误,请稍后再试..");
            }
        }
    }

    public interface NetCallback {

        void onFinish();

        void onResponse(int returnCode, BaseBean baseBean);

        void onError(String failMsg);

    }
}
