/*
 * Lets the user change the account's phone number. Tapping the resend text validates the number
 * and requests an SMS code. Tapping commit validates the number and the code, then submits them
 * together with the smsId returned earlier. Both requests go through the network helper with
 * netHandler as the callback, told apart by request code 0 (submit) and 1 (SMS). A successful SMS
 * reply stores the smsId and starts a background thread that posts message 1005 once a second to
 * countdownHandler, which counts down on the UI thread and enables the resend text again at zero.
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
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.bean.SmsIdBean;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.core.ApiUrls;

public class UpdatePhoneNumUI extends BaseUI {

	private Button commitButton;
	private TextView resendText;
	private EditText phoneEdit;
	private EditText authCodeEdit;
	
	/**
	 * Read by CountdownThread on each tick; while it is false the thread keeps looping but posts
	 * nothing, which is how the countdown pauses between rounds without stopping the thread.
	 */
	private boolean counting = true;
	private int countdown = 60; // 注意：下面handleMessage的地方会让显示的数字始终比数值小1

	/**
	 * Loop condition of CountdownThread; it is volatile so that the false written by onDestroy on
	 * the UI thread is seen by the background thread, which then exits within about one second.
	 */
	private volatile boolean running = true;
	/**
	 * Set from the SMS reply and sent with the change request; it stays empty if commit is pressed
	 * before any code has been requested successfully.
	 */
	private String smsId = "";
	/**
	 * Blocks overlapping SMS requests: requestSmsCode sets it, and it is cleared in
	 * netHandler.onStart and again when the countdown reaches zero.
	 */
	private boolean sending = false;
	
	private SmsIdBean smsIdBean;
	
	/**
	 * Created on the first successful SMS reply and kept for the activity's lifetime.
	 */
	private CountdownThread countdownThread;
	/**
	 * Only submitChange creates the dialog, so it stays null until the first submit;
	 * netHandler.onStart dismisses it.
	 */
	private ProgressDialog progressDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must follow setContentView because the views come from that layout, and
		// bindListeners needs the fields that initViews assigns.
		initialize();

		setContentView(R.layout.activity_updatephonenum_ui);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown loop and drops any tick already queued, so handleMessage does not
		// touch resendText after the activity is gone.
		running = false;
		countdownHandler.removeMessages(1005);
		super.onDestroy();
	}

	private  void initViews(){
		phoneEdit = (EditText) findViewById(R.id.username);
		authCodeEdit = (EditText) findViewById(R.id.et_input_authcode);
		resendText = (TextView) findViewById(R.id.tv_resend_authcode);
		commitButton = (Button)findViewById(R.id.commitbtn);
	}

	private void bindListeners() {
		resendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//发送短信验证码
                // validateMobile also receives the edit text; on failure the message is read from
                // the static InputValidator.errorMessage.
                if (InputValidator.validateMobile(asContext(), getPhone(), phoneEdit)) {
                    // The type string is passed unchanged to ApiUrls.sendSmsAuthCode.
                    requestSmsCode("5");
                } else {
                    phoneEdit.requestFocus();
                    UiUtil.showToast(asContext(), InputValidator.errorMessage);
                }
            }
        });
        
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	 // The phone is checked first, then a non-empty code after trimming; the request
            	 // goes out only when both pass.
            	 if (InputValidator.validateMobile(asContext(), getPhone(), phoneEdit)) {
                     if (StringUtil.isNotEmpty(getAuthCode())) {
                    	 submitChange();
                     } else {
                         authCodeEdit.requestFocus();
                          UiUtil.showToast(asContext(), "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                     }
                 } else {
                     UiUtil.showToast(asContext(), InputValidator.errorMessage);
                 }
            }
        });
	}
	
	
	/*提交修改*/
	private void submitChange() {
		// The dialog is indeterminate and cancelable; the reference is kept so that
		// netHandler.onStart can dismiss it.
		progressDialog=ProgressDialog.show(getActivity(),"","\u8fde\u63a5\u4e2d...",true,true);

		// The smsId from the last successful SMS reply goes out with the phone and the code.
		String urlString = ApiUrls.updateMobile(getPhone(), getAuthCode(),smsId);
		// Request code 0 sends the reply to the first case in netHandler.onResult.
		NetParam np = new NetParam(asContext(), urlString, null, netHandler, 0);
        getNetConnect().startRequest(np);
	}

	/**
     * 发送短信验证码
     * @param type 短信验证码类型
     */
	private void requestSmsCode(String type) {

		// A second tap while a request is in flight or the countdown is running returns here
		// without sending.
		if(sending){
			return;
		}else{
			sending = true;
		}
		
		String urlString = ApiUrls.sendSmsAuthCode(getPhone(), type);
		// Request code 1 sends the reply to the SMS case in onResult.
		NetParam np = new NetParam(asContext(), urlString, null, netHandler, 1);
        getNetConnect().startRequest(np);
	}

	private String getPhone() {
		// Trimmed, so validation and the URL see the number without surrounding spaces.
		return phoneEdit.getText().toString().trim();
	}

	
	private String getAuthCode() {
		return authCodeEdit.getText().toString().trim();
	}
	
	
	/**
	 * Callback for both requests; requestCode decides which bean the reply body is parsed into.
	 */
	private Handler netHandler = new NetResultHandler(asContext()) {

        @Override
        public void onStart() {
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
            // Cleared on every response, so after a failed SMS request the user can tap resend
            // again at once.
            sending = false;
        }

        @Override
        public void onResult(int requestCode, BaseBean baseBean) {
            switch (requestCode) {
                case 0: {
                    // The reply body is parsed as JSON into a UserBean; a null result skips all
                    // handling.
                    UserBean modifyNumBean = JSON.parseObject(baseBean.getRespMesg(),  UserBean.class);
                    if (modifyNumBean != null) {
                        // When respCode equals "0000", the new phone is saved as the user name and
                        // the activity closes; otherwise the server's message is shown.
                        if (modifyNumBean.ro.respCode.equals("0000")) {
                            UiUtil.showToast(asContext(), "\u4fee\u6539\u6210\u529f\uff01");
                            PreferenceStore.setUserName(context,getPhone());
                           ((Activity) asContext()).finish();
                        } else {
                            UiUtil.showToast(asContext(), modifyNumBean.ro.respMsg);
                        }
                    }
                    break;
                }
                case 1: {
                    smsIdBean = JSON.parseObject(baseBean.getRespMesg(), SmsIdBean.class);
                    // On "0000", the returned smsId is kept for submitChange and the countdown
                    // starts; otherwise the server's message is shown.
                    if (smsIdBean.ro.respCode.equals("0000")) {
                        smsId = smsIdBean.smsId;
                        startCountdown();
                    } else {
                        UiUtil.showToast(asContext(), smsIdBean.ro.respMsg);
                    }
                    break;
                }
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
     * *************************倒计时部分*******************************************************
     */
    private void startCountdown() {
    	UiUtil.showToast(getActivity(),"\u9a8c\u8bc1\u7801\u5df2\u53d1\u51fa\uff0c\u8bf7\u7b49\u5f85\u83b7\u53d6\u3002");
        if (countdownThread == null) {
            countdownThread = new CountdownThread();
        }
        // Every round resets the flags and the counter, so a round started after the previous one
        // ended begins again from 60.
        counting = true;
        running = true;
        countdown = 60; // 注意：countdown handleMessage的地方会让显示的数字始终比数值小1
        // 线程只能启动一次，之后靠counting标志恢复计时
        if (countdownThread.getState() == Thread.State.NEW) {
            countdownThread.start();
        }
    }

    /**
     * 倒计时专用线程，不能用UI线程
     */
    class CountdownThread extends Thread {

        @Override
        public void run() {
            // Posts one tick per second while counting is true; between rounds the loop idles, and
            // it ends only when running is cleared.
            while (running) {
                if (true == counting) {
                    // Ticks go through countdownHandler because resendText may only be changed on
                    // the UI thread.
                    Message message = new Message();
                    message.what = 1005;
                    countdownHandler.sendMessage(message);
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
     * Created on the UI thread, so handleMessage runs there. Example: starting at 60, the 60th
     * tick brings countdown to 0; the 61st tick clears counting, makes the text clickable again
     * and clears sending.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005:
                    if (countdown > 0) {
                        countdown -= 1;
                        resendText.setText(countdown + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6");
                        // Set on every tick, so the user cannot request another code during the
                        // countdown.
                        resendText.setClickable(false);
                    } else {
                        // 倒计时完成
                        counting = false;
                        resendText.setClickable(true);
                        resendText.setText("\u91cd\u53d1\u9a8c\u8bc1\u7801");
                        sending = false;
                    }
                    break;
            }
        }
    };

}
