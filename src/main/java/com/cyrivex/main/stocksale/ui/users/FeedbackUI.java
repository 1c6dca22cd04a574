/*
 * Collects feedback text and an optional contact. A counter shows how many of 300 characters
 * remain, and both values are sent through ApiUrls.saveFeedback with request code 0.
 * submitFeedback shows a progress dialog that netHandler dismisses. On response code "0000", the
 * handler thanks the user and finishes the screen; any other code shows the server message.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.core.ApiUrls;

public class FeedbackUI extends BaseUI {

	private EditText contentEt;
	private EditText contactEt;
	private Button submitBtn;
	private TextView contentCountTv;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initialize();

		setContentView(R.layout.activity_feedback_ui);

		initViews();

		initListeners();
	}

	private void initViews() {
		
		contentEt = (EditText) findViewById(R.id.feedinfo);
		contentCountTv = (TextView) findViewById(R.id.content_num_tv);
		contactEt = (EditText) findViewById(R.id.contactwayinfo);
		
		submitBtn = (Button) findViewById(R.id.commitbtn);
	}

	private void initListeners() {

		contentEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The counter updates only for lengths 1 to 300. For example, 120 characters shows
				// 180, while clearing the field leaves the last shown count.
				if(StringUtil.isNotEmpty(s.toString()) && s.length() > 0 && s.length() <= 300){
					contentCountTv.setText("" + (300 - s.length()));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only the trimmed feedback must be non-empty. The contact field is sent as typed,
				// trimmed, and is never checked.
				if(StringUtil.isNotEmpty(contentEt.getText().toString().trim())){
					
					submitFeedback();
					
				}else{
					UiUtil.showToast(asContext(), "反馈内容不能为空");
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
			// Closes the dialog opened by submitFeedback. Nothing else is reset here.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onResult(int returnCode, BaseBean baseBean) {

			switch (returnCode) {
			case 0:
				
				// The reply is parsed as UserBean, but only its ro response code and message are
				// read.
				BaseBean user = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);
				if(user != null){
					if(user.ro.respCode.equals("0000")){
						UiUtil.showToast(asContext(), "提交成功，感谢你的宝贵建议");
						((Activity)asContext()).finish();
						
					}else{
						// On failure the screen stays open with the server's message, so the user
						// can resubmit.
						UiUtil.showToast(asContext(), user.ro.respMsg);
					}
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
	 * 提交反馈信息
	 */
	private void submitFeedback(){
		
		// The dialog can be cancelled, but the request is still sent.
		progressDialog = ProgressDialog.show(getActivity(), "", "连接中...", true, true);
		
		String urlString = ApiUrls.saveFeedback(contentEt.getText().toString().trim(), contactEt.getText().toString().trim());
		NetParam netParam = new NetParam(asContext(), urlString, null, netHandler, 0);
		getNetConnect().startRequest(netParam);
		
	}

}
