/*
 * Binds a third-party account to a phone number using an SMS code. The account's openid, bindtype
 * and nickname come from the launching intent. InputValidator.isTokenSet() picks one of two modes.
 * With a token, the account's own mobile is shown and locked, SMS type "7" is used, and the bind
 * goes to thirdBindDirectly without a phone. Without a token, the typed phone is validated, SMS
 * type "6" is used, and thirdBind is sent with the phone. Both requests reply to netHandler, with
 * request code 1 for the SMS code and 0 for the bind. A successful SMS reply starts ResendTimer, a
 * background thread that posts a tick each second to tickHandler, which runs the 60-second resend
 * countdown on the main thread.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.image.AsyncImageLoader;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.HeaderWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.bean.SmsIdBean;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;

public class BindPhoneNumUI extends BaseUI {

	private HeaderWidget headerWidget;
	private TextView avatarView;
	private AsyncImageLoader avatarLoader;
	private EditText phoneEt;
	private EditText authCodeEt;
	private Button commitBtn;
	private TextView nicknameTv, resendTv;
	private String nickname = "";
	private String openId = "";
	private String bindType = "";
	/**
	 * Gates the timer thread: ticks are posted only while this is true. tickHandler sets it false
	 * when the count reaches zero.
	 */
	private boolean countdownActive = true;
	/**
	 * Decremented only in tickHandler on the main thread. startCountdown resets it to 60.
	 */
	private int countdownSeconds = 60;
	/**
	 * Read by the ResendTimer thread on every loop pass, hence volatile. Setting it false in
	 * onDestroy ends that loop after the current one-second sleep.
	 */
	private volatile boolean timerRunning = true;
	private SmsIdBean smsIdBean;
	private ResendTimer resendTimer;
	private String smsId = "";
	/**
	 * Blocks a second SMS request while one is pending. netHandler.onStart clears it, and so does
	 * tickHandler when the countdown ends.
	 */
	private boolean requesting = false;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		setContentView(R.layout.activity_bindphonenum_ui);
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		timerRunning = false;
		super.onDestroy();
	}

	// 普通初始化UI上的所有控件
	private void initViews() {
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		nickname = getIntent().getStringExtra("nickname");
		openId = getIntent().getStringExtra("openid");
		bindType = getIntent().getStringExtra("bindtype");
		phoneEt = (EditText) findViewById(R.id.username);
		avatarView = (TextView) findViewById(R.id.bind_user_img_tv);
		nicknameTv = (TextView) findViewById(R.id.bind_nikename_tv);
		authCodeEt = (EditText) findViewById(R.id.et_input_authcode);
		resendTv = (TextView) findViewById(R.id.tv_resend_authcode);
		commitBtn = (Button) findViewById(R.id.commitbtn);

		// The nickname from the intent is shown only when it is non-empty; otherwise the layout's
		// own text stays.
		if (StringUtil.isNotEmpty(nickname)) {
			nicknameTv.setText(nickname);
		}
		
		// In token mode, an existing mobile is locked: focusability and the key listener are
		// removed, so binding uses the account's number. An avatar loader is created only when
		// there is an avatar path, and loadAvatar relies on it.
		if (InputValidator.isTokenSet()) {
			headerWidget.setTitle("手机号验证");
			if (AppState.user.member.mobile != null) {
				phoneEt.setText(AppState.user.member.mobile);
				phoneEt.setFocusable(false);
				phoneEt.setKeyListener(null);
			}
			if(AppState.user.member.avatarPath!=null){
				avatarLoader = new AsyncImageLoader(getActivity());
				loadAvatar(AppState.user.member.avatarPath);
			}
		}else{
			// Without a token, the phone field starts empty and editable.
			phoneEt.setText("");
			phoneEt.setFocusable(true);
		}
	}

	private void initListeners() {

		resendTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Token mode skips phone validation because the number is the account's own; only
				// the SMS type differs, "7" versus "6".
				if(InputValidator.isTokenSet()){
					requestSmsCode("7");
				}else if (InputValidator.validateMobile(asContext(),
						getPhone(), phoneEt)) {
					requestSmsCode("6");
				} else {
					phoneEt.requestFocus();
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
				}
			}
		});

		commitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both branches also require a non-empty trimmed auth code before submitBind.
				if(InputValidator.isTokenSet()){
					if (StringUtil.isNotEmpty(getAuthCode())) {
						submitBind();
					} else {
						authCodeEt.requestFocus();
						UiUtil.showToast(asContext(), "验证码不能为空");
					}
				}else if (InputValidator.validateMobile(asContext(),
						getPhone(), phoneEt)) {
					if (StringUtil.isNotEmpty(getAuthCode())) {
						submitBind();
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
			// Whenever onStart fires, the bind progress dialog is dismissed and requesting is
			// cleared, which allows another SMS request.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			requesting = false;
		}

		@Override
		public void onResult(int returnCode, BaseBean baseBean) {
			switch (returnCode) {
			// Code 0 is the bind request from submitBind. AppState.user is replaced by the parsed
			// reply only when respCode is "0000".
			case 0:
				try {
					UserBean result = JSON.parseObject(baseBean.getRespMesg(),
							UserBean.class);

					if (result != null && result.ro != null) {
						if ("0000".equals(result.ro.respCode)) {
							AppState.user = result;
							// With a token, the user is told of success and the screen closes.
							// Without one, the session id from the reply is copied into
							// AppConfig.sid first.
							if(InputValidator.isTokenSet()){
								UiUtil.showToast(context, "绑定成功！");
								((Activity) asContext()).finish();
							}else{
								AppConfig.sid = AppState.user.sid;
								System.out.println("AcpConfig.S_Sid=="+AppConfig.sid);
								((Activity) asContext()).finish();
							}
						} else {
							UiUtil.showToast(context, result.ro.respMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1:
				smsIdBean = JSON.parseObject(baseBean.getRespMesg(),
						SmsIdBean.class);
				// On "0000", the returned smsId is kept and the countdown starts. Any other code
				// shows the server's message, and the countdown does not start.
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

	private void submitBind() {
		
		// The indeterminate dialog can be cancelled by the user. netHandler.onStart dismisses it.
		progressDialog = ProgressDialog.show(getActivity(), "", "连接中...",
				true, true);
		
		String urlString;
		if (InputValidator.isTokenSet()) {
			// Token mode leaves the phone out of the bind; the account's number is used.
			urlString = ApiUrls.thirdBindDirectly(bindType, openId, getAuthCode(),nickname);
		} else {
			urlString = ApiUrls.thirdBind(getPhone(), bindType, openId, getAuthCode(), nickname);
		}
		NetParam netParam = new NetParam(asContext(), urlString, null,
				netHandler, 0);
		getNetConnect().startRequest(netParam);
	}

	/**
	 * 获取短信验证码
	 */
	private void requestSmsCode(String type) {

		// A tap while a request is pending is ignored. The reply handler or the end of the
		// countdown reopens the gate.
		if (!requesting) {
			requesting = true;

			String urlString = ApiUrls.sendThirdAuthCode(type,getPhone(), bindType, openId);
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
		// Only one timer thread is ever created. Later successful SMS replies just reset the
		// shared counters.
		if (resendTimer == null) {
			resendTimer = new ResendTimer();
		}
		// Resetting to 60 restarts the visible count: the first tick after this shows 59.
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

			// Posts tick 1005 about every 1000 ms while countdownActive is true. After the count
			// ends, it keeps sleeping without posting until startCountdown sets the flag again.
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
	}

	/**
	 * Created with the no-argument Handler during construction on the main thread, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	Handler tickHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) { // 获取消息
			case 1005:
				// Starting from 60, ticks 1 to 60 show 59 down to 0 with resend disabled. Tick 61
				// takes the else branch, which restores "重发验证码", makes it clickable and clears
				// requesting.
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
	
	private void loadAvatar(String url) {
		// The avatar is requested at 100×100 pixels. It is applied as the view background only
		// when a bitmap comes back, so a failed load leaves the default background.
		avatarLoader.loadImage(100, 100, url,
				new AsyncImageLoader.ImageLoadListener() {
					@Override
					public void onImageLoaded(Bitmap bitmap) {

						if (bitmap != null) {
							avatarView.setBackground(new BitmapDrawable(bitmap));
						}
					}
				});
	}
}
