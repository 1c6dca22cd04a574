/*
 * Runs the phone-and-password login screen and hands WeChat, QQ and Weibo logins to LoginHelper
 * with the codes "1", "2" and "3". The login button checks the trimmed inputs and calls
 * submitLogin, which shows a progress dialog and posts the request through the shared net
 * connection. The response goes to requestHandler, which parses it into AppState.user. On code
 * "0000" it stores the session id in AppConfig, saves the credentials and login time, opens an
 * optional redirect page and closes the screen. onActivityResult passes third-party authorization
 * results to the SDK handlers that loginHelper holds.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.ui.login.LoginHelper;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

/**
 * 登录UI：手机号密码登录，或微信("1")、QQ("2")、微博("3")登录；注册与找回密码的入口
 */
public class LoginUI extends BaseUI {

	private EditText usernameInput, passwordInput;
	private Button loginButton;
	private TextView registerText, findPwdText, weixinLoginText, qqLoginText, weiboLoginText;
	private LoginHelper loginHelper;
	/**
	 * bindViews overwrites this with the "webviewurl" intent extra; when non-empty, a successful
	 * login opens WebviewUI with it before this screen finishes.
	 */
	private String redirectUrl = "";

	/**
	 * Created in submitLogin and dismissed by requestHandler.onStart; stays null until the first
	 * submit, hence the null check there.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_ui);
		this.bindViews();
		this.setListeners();
	}

	private void bindViews() {
		redirectUrl = this.getIntent().getStringExtra("webviewurl");

		usernameInput = (EditText) this.findViewById(R.id.username);
		passwordInput = (EditText) this.findViewById(R.id.userpwd);
		loginButton = (Button) this.findViewById(R.id.loginbtn);
		registerText = (TextView) this.findViewById(R.id.regit_tv);
		findPwdText = (TextView) this.findViewById(R.id.findpwd_tv);
		weixinLoginText = (TextView) this.findViewById(R.id.weixin_login_tv);
		qqLoginText = (TextView) this.findViewById(R.id.qq_login_tv);
		weiboLoginText = (TextView) this.findViewById(R.id.weibo_login_tv);

		// Kept in a field so onActivityResult can reach the SDK handlers that the helper sets up
		// during a third-party login.
		loginHelper = new LoginHelper(getActivity(), getNetConnect());
	}

	private void setListeners() {
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks short-circuit, so the password is not validated when the mobile
				// number fails; the toast shows whichever message the failing check left in
				// InputValidator.errorMessage.
				if (!InputValidator.validateMobile(asContext(), getUsername(), usernameInput)
						|| !InputValidator.validatePassword(asContext(), getPassword(), passwordInput)) {
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
					return;
				}
				submitLogin();
			}
		});

		registerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(), PhoneRigitUI.class);
			}
		});

		findPwdText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(), FindpwdUI.class);
			}
		});

		weixinLoginText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginHelper.startLogin("1");
			}
		});

		qqLoginText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginHelper.startLogin("2");
			}
		});

		weiboLoginText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginHelper.startLogin("3");
			}
		});
	}

	/**
	 * Result callback for submitLogin; the same instance is passed into every NetParam the screen
	 * builds.
	 */
	private Handler requestHandler = new NetResultHandler(asContext()) {
		@Override
		public void onStart() {
			if (progressDialog != null)
				progressDialog.dismiss();
		}

		@Override
		public void onResult(int returnCode, BaseBean baseBean) {
			// AppState.user is replaced by the parsed response on every result, including failure
			// codes.
			AppState.user = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);
			if (AppState.user != null) {
				// "0000" is the only code treated as success; any other code shows the server's
				// respMsg as a toast and leaves the screen open.
				if (AppState.user.ro.respCode.equals("0000")) {
					AppConfig.sid = AppState.user.sid;
					// Username and password are read from the fields again at response time, not
					// taken from the values that were submitted.
					PreferenceStore.setUserName(context, getUsername());
					PreferenceStore.setSavedPwd(context, getPassword());
					PreferenceStore.saveLoginTime(context);

					if (StringUtil.isNotEmpty(redirectUrl)) {
						ActivityUtils.startActivityWithExtra(getActivity(), WebviewUI.class, "url", redirectUrl);
					}
					((Activity) asContext()).finish();
				} else {
					UiUtil.showToast(asContext(), AppState.user.ro.respMsg);
				}
			}
		}
	};

	/**
	 * 提交登录：POST，密码经RSA加密
	 */
	private void submitLogin() {
		// The last argument makes the dialog cancelable; cancelling it does not stop the request,
		// and the handler still runs.
		progressDialog = ProgressDialog.show(getActivity(), "", "登录中...", true, true);
		String body = ApiUrls.login(getUsername(), getPassword(), "", AppConfig.channel, true);
		NetParam netParam = new NetParam(asContext(), ApiUrls.getLoginUrl(), body, null, requestHandler, 0);
		getNetConnect().startRequest(netParam);
	}

	private String getUsername() {
		// Both getters trim, so the validation and the request both see input without leading or
		// trailing spaces.
		return this.usernameInput.getText().toString().trim();
	}

	private String getPassword() {
		return this.passwordInput.getText().toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first; then the result is passed to the Weibo handler if one exists, and to
		// the QQ SDK only for the two listed request codes.
		super.onActivityResult(requestCode, resultCode, data);
		// 微博、QQ的授权结果交给各自SDK
		if (loginHelper.weiboSsoHandler != null)
			loginHelper.weiboSsoHandler.a(requestCode, resultCode, data);
		if (requestCode == 11101 || requestCode == 10102) {
			com.tencent.tauth.c.a(requestCode, resultCode, data, loginHelper.qqListener);
		}
	}
}
