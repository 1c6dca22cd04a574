/*
 * Checks a phone number by SMS code as the first step of password recovery. A tap on resend
 * validates the phone and requests an SMS of type "2" with request code 1. A successful reply
 * stores the smsId and starts a 60-second countdown that runs on a background ResendTimer thread,
 * which posts ticks to tickHandler. A tap on commit validates the phone and code, then sends
 * validateSmsAuthCode with that smsId as request 0. On "0000", SetNewPwdUI is opened with the
 * mobile and smsid, and this screen finishes.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.SmsIdBean;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.core.ApiUrls;

public class FindpwdUI extends BaseUI {

	private EditText phoneEt, authCodeEt;
	private Button commitBtn;
	private TextView resendTv;
	private boolean countdownActive = true;
	private int countdownSeconds = 60;
	private boolean timerRunning = true;
	private SmsIdBean smsIdBean;
	private ResendTimer resendTimer;
	private String smsId = "";
	private boolean requesting = false;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		setContentView(R.layout.activity_findpwd_ui);
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		// Three steps stop the countdown: clearing the flag ends the timer loop; interrupting
		// wakes its sleep so the loop re-checks the flag at once; and removing queued 1005 ticks
		// keeps tickHandler from updating views after destruction.
		timerRunning = false;
		if (resendTimer != null) {
			resendTimer.interrupt();
		}
		tickHandler.removeMessages(1005);
		super.onDestroy();
	}

	// 普通初始化UI上的所有控件
	private void initViews() {
		phoneEt = (EditText) findViewById(R.id.username);
		authCodeEt = (EditText) findViewById(R.id.et_input_authcode);
		resendTv = (TextView) findViewById(R.id.tv_resend_authcode);
		commitBtn = (Button) findViewById(R.id.commitbtn);
	}

	private void initListeners() {

		resendTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (InputValidator.validateMobile(asContext(),
						getPhone(), phoneEt)) {
					requestSmsCode("2");
				} else {
					phoneEt.requestFocus();
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
				}
			}
		});

		commitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (InputValidator.validateMobile(asContext(),
						getPhone(), phoneEt)) {
					if (StringUtil.isNotEmpty(getAuthCode())) {
						verifyAndProceed();
					} else {
						authCodeEt.requestFocus();
						UiUtil.showToast(asContext(), "验证码不能为空");
					}
				} else {
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
				}
			}
		});
	}

	/**
	 * 网络请求结果响应初始化
	 */
	private Handler netHandler = new NetResultHandler(asContext()) {

		@Override
		public void onStart() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Clearing requesting here lets the user ask for a new code once a reply has arrived,
			// even one that failed.
			requesting = false;
		}

		@Override
		public void onResult(int returnCode, BaseBean baseBean) {
			switch (returnCode) {
			case 0:
				BaseBean user = JSON.parseObject(baseBean.getRespMesg(),
						UserBean.class);
				if (user != null) {
					if (user.ro.respCode.equals("0000")) {
						// The phone and the smsId go to SetNewPwdUI as extras "mobile" and
						// "smsid". This screen then finishes, so it is not left in the back stack.
						ActivityUtils.startActivityWithParams((Activity) context,SetNewPwdUI.class,
								new String[] { "mobile", getPhone() },
								new String[]{"smsid", smsId});
						((Activity)asContext()).finish();
					} else {
						// A wrong code keeps the screen open with the server's message; the
						// countdown is not touched.
						UiUtil.showToast(asContext(), user.ro.respMsg);
					}
				}

				break;

			case 1:
				smsIdBean = JSON.parseObject(baseBean.getRespMesg(),
						SmsIdBean.class);
				if (smsIdBean.ro.respCode.equals("0000")) {
					smsId = smsIdBean.smsId;
					startCountdown();
				} else {
					UiUtil.showToast(asContext(), smsIdBean.ro.respMsg);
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
	 * 验证输入信息
	 */
	private void verifyAndProceed() {
		
		progressDialog = ProgressDialog.show(getActivity(), "", "连接中...",
				true, true);
		
		// Uses type "2", the type requested by the resend tap, and the smsId from the last
		// successful SMS reply, which is an empty string if none succeeded.
		String urlString = ApiUrls.validateSmsAuthCode(getPhone(),"2", getAuthCode(), smsId);
		NetParam netParam = new NetParam(asContext(), urlString, null,
				netHandler, 0);
		getNetConnect().startRequest(netParam);
	}

	/**
	 * 获取短信验证码
	 */
	private void requestSmsCode(String type) {

		// Repeated taps are ignored until onStart or the end of the countdown clears requesting.
		if (!requesting) {
			requesting = true;

			String urlString = ApiUrls.sendSmsAuthCode(getPhone(), type);
			NetParam netParam = new NetParam(asContext(), urlString, null,
					netHandler, 1);
			getNetConnect().startRequest(netParam);
		}
	}

	private String getPhone() {

		return phoneEt.getText().toString().trim();
	}

	private String getAuthCode() {

		return authCodeEt.getText().toString().trim();
	}

	/**
	 * 启动计时
	 */
	private void startCountdown() {

		UiUtil.showToast(getActivity(), "验证码已发出，请等待获取。");
		// The single timer thread is reused. Each successful SMS reply resets the counters, and
		// the first tick shows 59.
		if (resendTimer == null) {
			resendTimer = new ResendTimer();
		}
		countdownActive = true;
		timerRunning = true;
		countdownSeconds = 60;
		// 计时线程一直运行，再次获取时只需重新开启计数
		if (!resendTimer.isAlive()) {
			resendTimer.start();
		}
	}

	/**
	 * 重新发送验证码计时
	 */
	class ResendTimer extends Thread {

		@Override
		public void run() {

			// Posts tick 1005 about once a second while countdownActive is true, and otherwise
			// just sleeps. If onDestroy's interrupt arrives during the sleep, the exception is
			// caught, and the loop exits on the next flag check.
			while (timerRunning) {

				if (true == countdownActive) {
					Message message = new Message();
					message.what = 1005; // 命令值，用于唯一标识一个message。
					tickHandler.sendMessage(message);
				}

				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * Runs on the main thread because it is created there with the no-argument constructor; this
	 * is why it can update resendTv.
	 */
	Handler tickHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) { // 获取消息
			case 1005:
				// From 60, ticks 1 to 60 show 59 down to 0 with resend disabled. Tick 61
				// re-enables it, stops further ticks and clears requesting.
				if (countdownSeconds > 0) {
					countdownSeconds -= 1;
					resendTv.setText(countdownSeconds + "秒后重新获取");
					resendTv.setClickable(false);
				} else {
					countdownActive = false;
					resendTv.setClickable(true);
					resendTv.setText("重发验证码");
					requesting = false;
				}
				break;

			}
		}
	};
}
