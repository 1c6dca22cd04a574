/*
 * Runs third-party sign-in for an Activity and turns the result into an account login on the app's
 * server. startLogin picks a path from the type string; the loginQq and loginWeibo paths end by
 * storing openId and nickname and calling bindAccount, which shows a progress dialog and requests
 * ApiUrls.thirdLogin through netConnector. netHandler handles that reply. When
 * InputValidator.isTokenSet() is true, a "0000" reply opens BindPhoneNumUI; otherwise the reply
 * becomes AppState.user, and the code either sets AppConfig.sid and finishes the activity or opens
 * BindPhoneNumUI for an unbound account. The fields openId, nickname and loginType carry state
 * between these asynchronous callbacks.
 */
package com.cyrivex.main.stocksale.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetManager;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.tencent.tauth.b;
import com.tencent.tauth.d;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.ui.users.BindPhoneNumUI;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    private Activity activity;
    private NetManager netConnector;

    /**
     * Holds "1", "2" or "3" after startLogin runs and is sent to the server as the bind type.
     */
    private String loginType = "";
    public String openId = "";
    public String nickname = "";
    public ProgressDialog progressDialog = null;

    private com.tencent.connect.a_2 qqUserInfo;//登录获取userinfo
    /**
     * Static, so all instances share it, and each constructor call replaces it with one built for
     * its own activity.
     */
    public static com.tencent.tauth.c qqTencent;
    private com.tencent.b.b.h.a wxApi;

    //新浪登录
    private com.sina.weibo.sdk.a.a_2 weiboAuthInfo;
    private com.sina.weibo.sdk.a.b weiboToken;
    public com.sina.weibo.sdk.a.a.a weiboSsoHandler;

    public LoginHelper(Activity activity, NetManager netConnect) {
        this.activity = activity;
        this.netConnector = netConnect;
        ((NetResultHandler) netHandler).context = activity; // its initialiser ran before activity was set
        // initSdk runs in the constructor, so the login methods can count on the SDK objects
        // existing.
        initSdk();
    }

    public void initSdk() {
        weiboAuthInfo = new com.sina.weibo.sdk.a.a_2(activity, "YOUR_WEIBO_APP_KEY", "http://www.app.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        weiboSsoHandler = new com.sina.weibo.sdk.a.a.a(activity, weiboAuthInfo);

        qqTencent = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", activity);
        wxApi = com.tencent.b.b.h.d.a(activity, "YOUR_WECHAT_APP_ID", false);
        wxApi.a("YOUR_WECHAT_APP_ID");
    }

    /**
     * Any other type string does nothing beyond being stored; a null type throws
     * NullPointerException at equals.
     */
    public void startLogin(String type) {
        loginType = type;
        if (loginType.equals("1")) {//微信
            loginWechat();
        } else if (loginType.equals("2")) {//qq
            loginQq();
        } else if (loginType.equals("3")) {//weibo
            loginWeibo();
        }
    }

    public void loginWeibo() {
        System.out.println("loginWeibo()");
        weiboSsoHandler.a(new WeiboAuthListener());
    }

    public void loginWechat() {
        if (activity != null && wxApi != null) {
            com.tencent.b.b.f.c.a req = new com.tencent.b.b.f.c.a();
            req.c = "snsapi_userinfo";
            req.d = "demo_wx_login";
            wxApi.a(req);
            // The activity is finished right after the request is sent unless
            // InputValidator.isTokenSet() is true.
            if (!InputValidator.isTokenSet()) {
                activity.finish();
            }
        }
    }

    public void loginQq() {
        qqTencent.a(activity, "all", qqListener);
    }

    /**
     * On success, the JSON reply goes to handleAuthResult and then user info is requested; the
     * other two callbacks only show a toast.
     */
    public b qqListener = new b() {
        @Override
        public void a(Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            handleAuthResult(jsonResponse);
            fetchQqUserInfo();
        }

        @Override
        public void a(d e) {
            UiUtil.showToast(activity, "onError: "
                    + e.c);
        }

        @Override
        public void b() {
            UiUtil.showToast(activity, "onCancel: ");
        }
    };

    /**
     * A missing key makes getString throw, which is caught and leaves openId as it was; an empty
     * value skips the assignment in the same way.
     */
    public void handleAuthResult(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                this.openId = openId;
                qqTencent.a(token, expires);
                qqTencent.a(openId);
            }
            System.out.println("授权通过" + openId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchQqUserInfo() {
        // The error and cancel callbacks below do nothing, so those outcomes never lead to a bind
        // request.
        if (qqTencent != null && qqTencent.a()) {
            b listener = new b() {
                @Override
                public void a(Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    responseHandler.sendMessage(msg);
                }

                @Override
                public void a(d e) {
                    e.toString();
                }

                @Override
                public void b() {
                }
            };
            qqUserInfo = new com.tencent.connect.a_2(activity, qqTencent.c());
            qqUserInfo.a(listener);
        }
    }

    // 自定义一个handler
    Handler responseHandler = new Handler() {
        // Runs on the Looper of the thread that built LoginHelper, since the Handler was created
        // without one. Only message 0 that has a "nickname" key leads to bindAccount, and only
        // when openId is non-empty.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.has("nickname")) {
                        try {
                            String nickname = response.getString("nickname");
                            System.out.println("昵称" + nickname);
                            LoginHelper.this.nickname = nickname;
                            if (StringUtil.isNotEmpty(openId)) {
                                bindAccount(openId, loginType, nickname);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stores its arguments in fields because netHandler reads openId, loginType and nickname when
     * the reply arrives.
     */
    public void bindAccount(String openid, String bindtype, String nickname) {
        this.openId = openid;
        this.loginType = bindtype;
        this.nickname = nickname;
        // Indeterminate and cancelable; onStart below dismisses it.
        progressDialog = ProgressDialog.show(activity, "", "连接中...", true,
                true);
        String urlString = ApiUrls.thirdLogin(loginType, openId);
        NetParam netParam = new NetParam(activity, urlString, null, netHandler, 0);
        netConnector.startRequest(netParam);
    }

    private Handler netHandler = new NetResultHandler(activity) {

        @Override
        public void onStart() {
            if (LoginHelper.this.progressDialog != null) {
                LoginHelper.this.progressDialog.dismiss();
            }
        }

        @Override
        public void onNetworkError() {
        }

        @Override
        public void onEmptyResponse() {
            super.onEmptyResponse();
        }

        @Override
        public void onResult(int returnCode, BaseBean baseBean) {
            // Only return code 0 is handled; other codes are ignored.
            switch (returnCode) {
                case 0:
                    // Any exception in either branch is caught and printed, so a malformed reply
                    // leaves the screen unchanged and shows no message.
                    try {
                        // When InputValidator.isTokenSet() is true, only the response code is
                        // checked before the user moves on to BindPhoneNumUI.
                        if (InputValidator.isTokenSet()) {
                            BaseBean baseBeantemp = JSON.parseObject(baseBean.getRespMesg(), BaseBean.class);
                            if (baseBeantemp.ro.respCode.equals("0000")) {
                                // Uses the member nickname held in AppState.user, when it is
                                // non-null, in place of the one from the third-party reply.
                                if (AppState.user.member.nickname != null) {
                                    LoginHelper.this.nickname = AppState.user.member.nickname;
                                }
                                ActivityUtils.startActivityWithParams(activity, BindPhoneNumUI.class, new String[]{"openid", openId}, new String[]{"nickname", LoginHelper.this.nickname}, new String[]{"bindtype", loginType});
                            } else {
                                UiUtil.showToast(context, baseBeantemp.ro.respMsg);
                            }
                        } else {
                            // AppState.user is replaced before the code check, so a failed reply
                            // also lands there, and its ro.respMsg becomes the toast.
                            AppState.user = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);
                            if (AppState.user != null && AppState.user.ro != null) {
                                if (AppState.user.ro.respCode.equals("0000")) {
                                    // A bound account has its sid copied to AppConfig.sid and the
                                    // screen closes; an unbound one goes to BindPhoneNumUI with
                                    // openid, nickname and bindtype.
                                    if (AppState.user.bound) {
                                        AppConfig.sid = AppState.user.sid;
                                        System.out.println("server.AcpConfig.S_Sid set");
                                        activity.finish();
                                    } else {
                                        ActivityUtils.startActivityWithParams(activity, BindPhoneNumUI.class, new String[]{"openid", openId}, new String[]{"nickname", LoginHelper.this.nickname}, new String[]{"bindtype", loginType});
                                        if (!InputValidator.isTokenSet()) {
                                            activity.finish();
                                        }
                                    }

                                } else {
                                    UiUtil.showToast(context, AppState.user.ro.respMsg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 微博授权回调：取得 uid 与昵称后绑定账号。
     */
    class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

        @Override
        public void a(Bundle values) {
            System.out.println("Bundle==" + values.keySet());
            // The token built from the bundle supplies openId, while the nickname comes from the
            // "userName" key, or "" if that key is absent.
            weiboToken = com.sina.weibo.sdk.a.b.a(values);
            String nikename = getBundleString(values, "userName", "");
            String userid = weiboToken.b() ;
            openId = userid;
            nickname = nikename;
            // An empty openId stops here with no message and no bind.
            if (StringUtil.isNotEmpty(openId)) {
                bindAccount(openId, loginType, nickname);
            }
        }

        @Override
        public void a() {
            Toast.makeText(activity, "操作取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void a(com.sina.weibo.sdk.c.c e) {
            Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns defaultString when the bundle is null or has no string under key; for example, a
     * bundle without "userName" yields "".
     */
    private String getBundleString(Bundle bundle, String key, String defaultString) {
        String re = defaultString;
        if (bundle != null) {
            re = bundle.getString(key);
            if (re == null) re = defaultString;
        }
        return re;
    }
}
