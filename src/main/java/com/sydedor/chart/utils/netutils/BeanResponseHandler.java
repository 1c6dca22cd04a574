/*
 * Turns a raw NetRequester response into a typed bean and, for each onResponse call, routes it to
 * exactly one of onSuccess, the subclass's onFailure or a toast. onResponse parses the response
 * text with fastjson into the class given to the constructor and inspects the bean's ro status
 * block. handleFailure decides whether a failure is toasted through the held Activity or passed on
 * to the subclass.
 */
package com.sydedor.chart.utils.netutils;

import android.app.Activity;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.alibaba.fastjson.JSON;

public abstract class BeanResponseHandler<T extends BaseBean> implements NetRequester.NetCallback {
    private Class<T> beanClass;
    private Activity activity;

    public BeanResponseHandler(Class<T> clazz, Activity activity) {
        this.beanClass = clazz;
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


    public abstract void onSuccess(T bean);

    @Override
    public void onResponse(int returnCode, BaseBean baseBean) {
        T bean = JSON.parseObject(baseBean.getRespMesg(), beanClass);
        // A null parse result and a bean with no ro block both end in the generic toast, because
        // handleFailure always toasts an empty code.
        if (bean == null || bean.ro == null) {
            handleFailure("", "网络连接错误,请稍后再试.");
            return;
        }
        if (bean.ro.ok) {
            onSuccess(bean);
        } else {
            handleFailure(bean.ro.respCode, bean.ro.respMsg);
        }
    }

    // 无返回码或返回码为10002时直接提示，否则交给onFailure处理
    public void handleFailure(String respCode, String failMsg) {
        if (StringUtil.isEmpty(respCode)) {
            showToast(failMsg);
        } else {
            // For example respCode "10002" with respMsg "x" toasts "x" and the subclass is not
            // called, while any other non-empty code such as "500" reaches onFailure.
            if (respCode.equals("10002")) {
                showToast(failMsg);
            } else {
                onFailure(respCode, failMsg);
            }
        }

    }

    @Override
    public void onError(String failMsg) {
        // The handlers in StockDataLoader override this to log only, which suppresses the toast.
        showToast(failMsg);
    }

}
