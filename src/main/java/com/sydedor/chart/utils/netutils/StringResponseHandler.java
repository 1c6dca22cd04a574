package com.sydedor.chart.utils.netutils;

import android.app.Activity;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;

/**
 * Passes a successful response on as its raw text instead of a parsed bean, leaving parsing to the
 * subclass. Failure routing and toasts follow the same rules as BeanResponseHandler.
 */
public abstract class StringResponseHandler<T extends BaseBean> implements NetRequester.NetCallback {
    private Activity activity;

    public StringResponseHandler(Activity activity) {
        this.activity = activity;
    }

    public void showToast(String failMsg) {
        UiUtil.showToast(activity, failMsg);

    }

    public abstract void onFailure(String respCode, String failMsg);

    /**
     * 连接网络结束
     */
    @Override
    public void onFinish() {

    }


    public abstract void onSuccess(String json);

    @Override
    public void onResponse(int returnCode, BaseBean baseBean) {
        // NetRequester only calls onResponse with a non-null bean, so only the text is checked.
        // There is no status check here, so any non-null text counts as success.
        String json = baseBean.getRespMesg();
        if (json == null) {
            handleFailure("", "网络连接错误,请稍后再试.");
            return;
        }
        onSuccess(json);
    }

    // 无返回码或返回码为10002时直接提示，否则交给onFailure处理
    public void handleFailure(String respCode, String failMsg) {
        if (StringUtil.isEmpty(respCode)) {
            showToast(failMsg);
        } else {
            if (respCode.equals("10002")) {
                showToast(failMsg);
            } else {
                onFailure(respCode, failMsg);
            }
        }

    }

    @Override
    public void onError(String failMsg) {
        // Toasted through the Activity passed to the constructor; the handlers in StockDataLoader
        // override this.
        showToast(failMsg);
    }

}
