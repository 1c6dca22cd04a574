/*
 * Lets the user change the login password. The commit button's listener first checks the old
 * password, then checks the new password against its confirmation, and calls submitChange only
 * when both pass. submitChange shows a progress dialog and starts a request whose result reaches
 * resultHandler under op code 0. On response code 0000 the session id in AppConfig is cleared and
 * the screen closes; otherwise the server message or a generic failure toast is shown.
 */
package com.cyrivex.main.stocksale.ui.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.core.ApiUrls;

/**
 * 修改登录密码
 */
public class ChangeLoginPwdUI extends BaseUI {
	/**
	 * The three inputs are read only through the trimming getters below, so leading and trailing
	 * spaces never reach validation or the request.
	 */
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText reNewPwdInput;
	private Button commitButton;// 提交按钮

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		setContentView(R.layout.activity_changeloginpwd_ui);

		bindViews();
		setListeners();
	}

	private void bindViews() {
		oldPwdInput = (EditText) findViewById(R.id.oldpwd);
		newPwdInput = (EditText) findViewById(R.id.newpwd);
		reNewPwdInput = (EditText) findViewById(R.id.renewpwd);
		commitButton = (Button) findViewById(R.id.commitbtn);
	}

	private void setListeners() {
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证数据合法性
				if (!InputValidator.validatePassword(asContext(),
						getOldPassword(), oldPwdInput)) {
					// InputValidator.errorMessage is read right after the failed check, so the
					// toast shows the message that check left there.
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
					return;
				} else if (!InputValidator.validatePasswordConfirm(asContext(),
						getNewPassword(), getReNewPassword(), newPwdInput,
						reNewPwdInput)) {
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
					return;
				}

				submitChange();
			}
		});
	}

	private void submitChange() {
		progressDialog = ProgressDialog.show(getActivity(), "", "连接中...",
				true, true);
		String urlString = ApiUrls.updatePassword(getOldPassword(),
				getNewPassword(), true);
		// Op code 0 is passed with the request, and 0 is the only case onResult acts on.
		NetParam netParam = new NetParam(asContext(), urlString, null,
				resultHandler, 0);
		getNetConnect().startRequest(netParam);
	}

	private Handler resultHandler = new NetResultHandler(this.asContext()) {
		@Override
		public void onStart() {
			// Closes the dialog opened by submitChange when the handler's onStart callback runs,
			// before any result is handled.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onResult(int opCode, BaseBean baseBean) {
			switch (opCode) {
			case 0:
				UserBean user = JSON.parseObject(baseBean.getRespMesg(),
						UserBean.class);
				if (user != null) {
					// On 0000 the stored session id is emptied and the activity finishes, so the
					// user must sign in again with the new password.
					if (user.ro.respCode.equals("0000")) {

						UiUtil.showToast(context, "修改密码完成，请重新登录");
						AppConfig.sid = "";
						((Activity) asContext()).finish();

					} else {
						UiUtil.showToast(asContext(), user.ro.respMsg);
					}
				} else {
					UiUtil.showToast(asContext(), "修改失败，请稍后再试..");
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

		}
	};

	/**
	 * Trimmed text, so an input made only of spaces becomes an empty string before validation.
	 */
	private String getOldPassword() {
		return oldPwdInput.getText().toString().trim();
	}

	private String getNewPassword() {
		return newPwdInput.getText().toString().trim();
	}

	private String getReNewPassword() {
		return reNewPwdInput.getText().toString().trim();
	}
}
