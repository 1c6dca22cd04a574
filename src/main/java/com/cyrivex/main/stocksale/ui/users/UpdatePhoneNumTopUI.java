/*
 * First step of changing the phone number: it proves the user owns the current number, read from
 * AppState.user.member.mobile, by sending and checking an SMS code of type "4". Tapping resend
 * requests a code with request code 1. Success stores the returned smsId and starts the same
 * countdown used at registration: a reused thread posts 1005 each second to tickHandler, sharing
 * resendActive, timerRunning and secondsLeft. The next button sends the mobile, the typed code and
 * smsId with request code 0. "0000" opens UpdatePhoneNumUI and finishes this screen.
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
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.SmsIdBean;
import com.cyrivex.main.stocksale.bean.UserBean;

/**
 * 修改手机号==验证原手机号
 * 
 */

public class UpdatePhoneNumTopUI extends BaseUI {
    private EditText authCodeInput;
    private Button nextButton;
    private TextView mobileText,resendCodeText;
    /**
     * Created on the first successful send and reused after that, since a thread can be started
     * only once.
     */
    private UpdatePhoneNumTopUI.ResendCountdownThread countdownThread;
	private SmsIdBean smsIdBean;
	private boolean resendActive = true;
    private int secondsLeft = 60;
    private volatile boolean timerRunning = true;
    /**
     * Stays empty until a code send succeeds; submitVerify sends whatever it holds at that moment.
     */
    private String smsId = "";
    private boolean sendingCode = false;
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initialize();
		this.setContentView(R.layout.activity_updatephonenum_top_ui);
		//找回控件
		this.bindViews();
		//设置点击事件
		this.setListeners();
	}

	@Override
	protected void onDestroy() {
		this.timerRunning = false;
		if (this.countdownThread != null) {
			this.countdownThread.interrupt();
		}
		tickHandler.removeMessages(1005);
		super.onDestroy();
	}
	
    private void bindViews() {
    	authCodeInput = (EditText) this.findViewById(R.id.et_input_authcode);
    	mobileText = (TextView) this.findViewById(R.id.user_number_tv);
    	// The display shows the first three and last four digits: 13812345678 appears as
    	// 138****5678, and an empty number shows a single space.
    	if(AppState.user.member.mobile != null){
    		mobileText.setText(StringUtil.isNotEmpty(AppState.user.member.mobile)?AppState.user.member.mobile.substring(0,3)+"****"+AppState.user.member.mobile.substring(AppState.user.member.mobile.length() - 4):" ");
    	}
    	resendCodeText = (TextView) this.findViewById(R.id.tv_resend_authcode); 
    	nextButton = (Button) this.findViewById(R.id.commitbtn);
    }
    
	private void setListeners() {

		// 重发验证码
		resendCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getMobile reads AppState directly, so this fails only when the stored user has
				// no mobile number.
				if (StringUtil.isNotEmpty(getMobile())) {
					requestSmsCode("4");
				} else {
					mobileText.requestFocus();
					UiUtil.showToast(asContext(), "手机号码获取失败");
				}
			}
		});
		
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(StringUtil.isNotEmpty(getMobile())){
					
			       		if (StringUtil.isNotEmpty(getAuthCode())) {
			       			submitVerify();
						} else {
							authCodeInput.requestFocus();
							UiUtil.showToast(asContext(), "验证码不能为空");
							return;
						}
					
				}else{
					UiUtil.showToast(asContext(), "手机号码获取失败");
				}
			}
		});
		
	}
	
	private Handler netHandler = new NetResultHandler(asContext()) {
		@Override
		public void onStart() {
			if (progressDialog != null)
				progressDialog.dismiss();
			
			// Clearing this allows the next resend once a response is being handled.
			sendingCode = false;
		}

		@Override
		public void onResult(int returnCode,BaseBean baseBean) {
			switch (returnCode) {
			case 0:
				BaseBean bean = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);
				if (bean != null) {
					if (bean.ro.respCode.equals("0000")) {
						ActivityUtils.startActivity((Activity)context, UpdatePhoneNumUI.class);
						((Activity)asContext()).finish();
					} else {
						UiUtil.showToast(asContext(), bean.ro.respMsg);
					}
				}
				break;

			case 1:
				// On success the smsId the server returns is kept for submitVerify. Execution then
				// falls into default, which only breaks.
				smsIdBean= JSON.parseObject(baseBean.getRespMesg(), SmsIdBean.class);
				if (smsIdBean.ro.respCode.equals("0000")) {
					smsId = smsIdBean.smsId;
					startCountdown();
				} else {
					UiUtil.showToast(asContext(), smsIdBean.ro.respMsg);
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

    Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1005:
                // As at registration: from 60 the text counts down to 0, and the next tick makes
                // the link clickable again and stops posting.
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
   	 * 提交验证信息
   	 * 
   	 */
   	private void submitVerify() {
   		progressDialog = ProgressDialog.show( getActivity(), "","连接中...", true,  true);
   		// The code type "4" matches the one used when the code was requested, and smsId links this
   		// check to that send.
   		String urlString = ApiUrls.validateSmsAuthCode(getMobile(), "4", getAuthCode(), smsId);
   		NetParam netParam = new NetParam(asContext(), urlString, null, netHandler, 0);
   		getNetConnect().startRequest(netParam);
   	}
	
	/**
	 * 请求验证码
	 * 
	 */
	private void requestSmsCode(String codeType) {
		// If a request is still pending, repeated taps on resend send nothing.
		if (!sendingCode) {
			sendingCode = true;
			String urlString = ApiUrls.sendSmsAuthCode(getMobile(), codeType);
			NetParam netParam = new NetParam(asContext(), urlString, null,
					netHandler, 1);
			getNetConnect().startRequest(netParam);
		}
	}
	
    private String getMobile() {
        return AppState.user.member.mobile;
    }
    
    private String getAuthCode() {
        return this.authCodeInput.getText().toString().trim();
    }
    

    
    // 每秒发送一次倒计时消息
    class ResendCountdownThread extends Thread {
        /**
         * The loop sleeps a second on every pass even when idle, so a new send resumes ticking
         * within a second. It stops after onDestroy clears timerRunning.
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
