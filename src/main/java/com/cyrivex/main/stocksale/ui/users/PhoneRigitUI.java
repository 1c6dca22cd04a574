/*
 * Registers a new account from a mobile number, password and SMS code, and only submits once all
 * three pass validation and the agreement box is ticked. Both network calls go through
 * getNetConnect with requestHandler and a request code: 0 for registration, 1 for sending the SMS
 * code. requestHandler.onResult switches on that code. A successful SMS send starts a background
 * thread that posts message 1005 once a second to tickHandler, which counts secondsLeft down on
 * the main thread and re-enables the resend link at zero. That thread and tickHandler share the
 * fields resendActive, timerRunning and secondsLeft. A successful registration stores the user,
 * session id and credentials, opens redirectUrl if one was passed, and then finishes the screen.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

/**
 * 注册UI
 * 
 */

public class PhoneRigitUI extends BaseUI {

	private EditText usernameInput,passwordInput,authCodeInput;
	private Button registerButton;
	private CheckBox agreeCheckBox;
	private TextView agreementText,togglePwdText,resendCodeText;
    /**
     * Created on the first successful code send and reused for every later send, because a Thread
     * can be started only once.
     */
    private ResendCountdownThread countdownThread;
	/**
	 * While true the countdown thread posts a tick each second; tickHandler sets it false at zero,
	 * so the thread keeps looping but posts nothing until the next send.
	 */
	private boolean resendActive = true;
    /**
     * startCountdown sets this to 60 before the thread is started, so ticks always count down from
     * 60.
     */
    private int secondsLeft = 120;
    /**
     * Volatile because the countdown thread reads it in its loop while the main thread writes it;
     * setting it false ends the loop.
     */
    private volatile boolean timerRunning = true;
    /**
     * Read from the "webviewurl" intent extra and may be null, which is why it is checked with
     * StringUtil.isNotEmpty before use.
     */
    private String redirectUrl = "";
    /**
     * Blocks a second SMS request while one is pending; it is cleared in requestHandler.onStart
     * and again when the countdown reaches zero.
     */
    private boolean sendingCode = false;
    protected boolean passwordVisible = false;
    
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initialize();
		// The layout must be set before bindViews, because findViewById searches this layout, and
		// the listeners attach to the views that bindViews finds.
		this.setContentView(R.layout.activity_regit_ui);
		//找回控件
		this.bindViews();
		//设置点击事件
		this.setListeners();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag and interrupting the one-second sleep lets the thread exit. Removing
		// queued 1005 messages stops tickHandler from updating views after the screen is
		// destroyed.
		timerRunning = false;
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		tickHandler.removeMessages(1005);
		super.onDestroy();
	}
	
    private void bindViews() {
    	redirectUrl = this.getIntent().getStringExtra("webviewurl");
    	
    	agreementText =(TextView) this.findViewById(R.id.xieyiTV);
    	togglePwdText =(TextView) this.findViewById(R.id.pwd_isshow_tv);
    	
    	usernameInput = (EditText) this.findViewById(R.id.username);
    	
    	passwordInput = (EditText) this.findViewById(R.id.userpwd);
    	// The field starts masked, which matches passwordVisible starting false.
    	passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        
    	authCodeInput = (EditText) this.findViewById(R.id.et_input_authcode);
    	resendCodeText = (TextView) this.findViewById(R.id.tv_resend_authcode);
    	registerButton = (Button) this.findViewById(R.id.regisbtn);
    	agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
    }
    
	private void setListeners() {
		
		togglePwdText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag flips first and then picks the transformation, so each tap alternates
				// between plain text (HideReturnsTransformationMethod) and masked text.
				passwordVisible = !passwordVisible;
				
				if (passwordVisible) {
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					togglePwdText.setBackgroundResource(R.drawable.pwd_display);
				}else{
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					togglePwdText.setBackgroundResource(R.drawable.pwd_hide);
				}
				
			}
		});
		
		// 重发验证码
		resendCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the number fails validation, the field gets focus and
				// InputValidator.errorMessage is shown as the reason. Code type "0" is passed to
				// ApiUrls.sendSmsAuthCode.
				if (InputValidator.validateMobile(asContext(), getUsername(), usernameInput)) {
					requestSmsCode("0");
				} else {
					usernameInput.requestFocus();
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
				}
			}
		});
		
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The checks run in order: mobile, password, non-empty code, agreement box. The
				// first one that fails shows its message and stops, so submitRegister only runs
				// when all four pass.
				if (InputValidator.validateMobile(asContext(), getUsername(), usernameInput)) {
					
					if (InputValidator.validatePassword(asContext(), getPassword(), passwordInput)) {
						
						if (StringUtil.isNotEmpty(getAuthCode())) {
							if(!agreeCheckBox.isChecked()){
	                            // 弹出对话框提示同意
								DialogWidget.showSpannable(asContext(), new SpannableString("请先阅读并同意《用户注册协议》"));
								return ; 
	                        } 
							submitRegister();
						} else {
							authCodeInput.requestFocus();
							UiUtil.showToast(asContext(), "验证码不能为空");
							return;
						}
						
					} else {
						UiUtil.showToast(asContext(), InputValidator.errorMessage);
						return;
					}
					
					
				} else {
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
					return;
				}
			}
		});
		
		agreementText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The agreement page opens only when the whole config chain and the URL are
				// present; otherwise the tap does nothing.
				if (AppState.appConfig != null
						&& AppState.appConfig.config != null && StringUtil.isNotEmpty(AppState.appConfig.config.urls.agreementOfRegistration)) {
					ActivityUtils.startActivityWithExtra( (Activity)PhoneRigitUI.this.asContext(), WebviewUI.class, "url",
							AppState.appConfig.config.urls.agreementOfRegistration);
				} 
			}
		});
	}
	
	/**
	 * One handler serves both requests; the request code given to NetParam (0 register, 1 SMS)
	 * comes back as returnCode.
	 */
	private Handler requestHandler = new NetResultHandler(asContext()) {
		@Override
		public void onStart() {
			if (progressDialog != null)
				progressDialog.dismiss();
			
			// Clearing this here lets the user ask for another code once a response is being
			// handled.
			sendingCode = false;
		}

		@Override
		public void onResult(int returnCode,BaseBean baseBean) {
			switch (returnCode) {
			case 0:
				// The reply is stored in AppState.user even when respCode is not "0000"; only
				// "0000" counts as success.
				AppState.user = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);

				if (AppState.user != null) {
					if (AppState.user.ro.respCode.equals("0000")) {
						// The session id from the reply is copied into AppConfig.sid, and the
						// username and password are saved for later logins.
						AppConfig.sid = AppState.user.sid;
						
						PreferenceStore.saveLoginTime(asContext());

						PreferenceStore.setUserName(context,getUsername());
		                PreferenceStore.setSavedPwd(context,getPassword());
		                
		        		UiUtil.showToast(context,"注册成功");
		        		
		        		if(StringUtil.isNotEmpty(PhoneRigitUI.this.redirectUrl)){
		        			// The redirect activity is started before this screen finishes, so the
		        			// web page follows straight after registration.
		        			ActivityUtils.startActivityWithExtra(PhoneRigitUI.this.getActivity(), WebviewUI.class, "url", PhoneRigitUI.this.redirectUrl);
		        		}
		            
		                ((Activity) asContext()).finish();
					} else {
						UiUtil.showToast(asContext(), AppState.user.ro.respMsg);
					}
				}
				break;

			case 1:
				// The SMS reply is also parsed as a UserBean into AppState.user. A "0000" starts
				// the countdown; any other code toasts the server message. Execution then falls
				// into default, which only breaks.
				AppState.user= JSON.parseObject(baseBean.getRespMesg(), UserBean.class);
				if (AppState.user.ro.respCode.equals("0000")) {
					startCountdown();
				} else {
					UiUtil.showToast(asContext(), AppState.user.ro.respMsg);
				}

			default:
				break;
			}
		}
		
		@Override
		public void onNetworkError() {
			
		}
		
		@Override
		public void onEmptyResponse() {
			super.onEmptyResponse();
		}
	};

    /**
     * Created while the activity is being constructed, so it is bound to the main looper and may
     * update the resend text view.
     */
    Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1005:
                // Worked example: starting from 60, the first tick shows "59秒后重新获取" and the
                // sixtieth shows 0. The sixty-first tick, about a minute after sending, restores
                // "重发验证码", makes the link clickable and stops further ticks.
                if( secondsLeft > 0 ) {
                	secondsLeft --;
                	resendCodeText.setText(secondsLeft+"秒后重新获取");
                	resendCodeText.setClickable(false);
                } else {
                    resendActive = false;
                	resendCodeText.setClickable(true);
                	resendCodeText.setText("重发验证码");
                	sendingCode = false;
                }
                break;
            }
        }
    };
    
    /**
	 * 提交注册信息
	 * 
	 */
	private void submitRegister() {
		// The dialog can be cancelled by the user; requestHandler.onStart dismisses it.
		progressDialog = ProgressDialog.show( getActivity(), "","连接中...",true, true);
		String urlString = ApiUrls.register(getUsername(),
				getPassword(), getAuthCode(), true);
		NetParam netParam = new NetParam(asContext(), urlString, null,
				requestHandler, 0);
		getNetConnect().startRequest(netParam);
	}
	
	/**
	 * 请求验证码
	 * 
	 */
	private void requestSmsCode(String codeType) {
		// If a code request is still pending, taps on resend are ignored.
		if (!sendingCode) {
			sendingCode = true;
			String urlString = ApiUrls.sendSmsAuthCode(getUsername(), codeType);
			NetParam netParam = new NetParam(asContext(), urlString, null,
					requestHandler, 1);
			getNetConnect().startRequest(netParam);
		}
	}
	
	// 获取用户名
    private String getUsername() {
        // The value is trimmed, so surrounding spaces never reach validation or the server.
        return this.usernameInput.getText().toString().trim();
    }
    // 获取验证码
    private String getAuthCode() {
        return this.authCodeInput.getText().toString().trim();
    }
    // 获取密码
    private String getPassword() {
        return this.passwordInput.getText().toString().trim();
    }
    
    
    // 每秒发送一次倒计时消息
    class ResendCountdownThread extends Thread {
        /**
         * The loop sleeps one second on every pass even while resendActive is false, so a later
         * send resumes ticking within a second. An interrupt only prints the stack trace; the loop
         * ends when timerRunning is checked next.
         */
        public void run() {
            while(timerRunning) {
                if(true==resendActive) {
                    Message m = new Message();
                    m.what = 1005;
                    tickHandler.sendMessage(m);
                }
                try {
                    this.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void startCountdown() {
    	
    	
        UiUtil.showToast(getActivity(), "验证码已发出，请等待获取。");
        
    	if( this.countdownThread == null ) {
    		this.countdownThread = new ResendCountdownThread();
    	}
    	
        this.resendActive = true;
        this.timerRunning = true;
        this.secondsLeft = 60;
        
        // 倒计时线程只启动一次，之后复用
        if (this.countdownThread.getState() == Thread.State.NEW) {
            this.countdownThread.start();
        }
    }
    
}
