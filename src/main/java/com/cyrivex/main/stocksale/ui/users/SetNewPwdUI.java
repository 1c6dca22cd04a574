/*
 * Last step of password recovery: it sets a new password for the mobile number and SMS id passed
 * in by the previous screen. The commit button checks that the two entries match, then sends the
 * mobile, the new password and smsId to the retrieve-password API with request code 0. netHandler
 * dismisses the progress dialog. On "0000" it opens FindpwdSuccUI and finishes; otherwise it shows
 * the server's respMsg.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.bean.UserBean;

/**
 * 找回密码==设置新密码
 */
public class SetNewPwdUI extends BaseUI{

	private Button commitButton;
	private EditText newPasswordInput,confirmPasswordInput;
	private CheckBox showPwdCheckBox;
	/**
	 * Both are read once from the "mobile" and "smsid" intent extras in bindViews and sent
	 * unchanged with the new password.
	 */
	private String mobile,smsId;
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initialize();
		this.setContentView(R.layout.activity_setnewpwd_ui);
		//找回控件
		this.bindViews();
		//设置点击事件
		this.setListeners();
	}

    private void bindViews() {
    	mobile = this.getIntent().getStringExtra("mobile");
    	smsId = this.getIntent().getStringExtra("smsid"); 
		newPasswordInput = (EditText) this.findViewById(R.id.newpwd);
        confirmPasswordInput = (EditText) this.findViewById(R.id.renewpwd);
        newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
        commitButton =(Button) this.findViewById(R.id.commitbtn);
        showPwdCheckBox= (CheckBox) this.findViewById(R.id.checkboxshow);
        
    }
    
    private void setListeners() {
    	
        // One checkbox controls both fields, so the new and confirm entries are always shown or
        // masked together.
        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
				@Override
				public void onCheckedChanged(android.widget.CompoundButton arg0, boolean isChecked) {
					if(isChecked)  
		            {  
		            	newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		            	confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		            }  
		            else  
		            {  
		            	newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		            	confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		            }  
				}
			});
		
        
        
        commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The validator gets both strings and both fields; when they fail,
				// InputValidator.errorMessage holds the reason shown in the toast.
				if (InputValidator.validatePasswordConfirm(asContext(), getNewPassword(), getConfirmPassword(), newPasswordInput, confirmPasswordInput)) {
					submitNewPassword();
				} else {
					UiUtil.showToast(asContext(), InputValidator.errorMessage);
					return;
				}
				
			}
		});
        
	}
    
	private Handler netHandler= new NetResultHandler(asContext()) {
		@Override
		public void onStart() {
			if (progressDialog != null) progressDialog.dismiss();
		}

		@Override
		public void onResult(int returnCode,BaseBean baseBean) {
			switch (returnCode) {
			case 0:
				// The reply is parsed as a UserBean, but only its ro result fields are used here.
				BaseBean bean = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);

				if (bean != null) {
					if (bean.ro.respCode.equals("0000")) {
							ActivityUtils.startActivity((Activity)context, FindpwdSuccUI.class);
							((Activity)asContext()).finish();
					} else {
						UiUtil.showToast(asContext(), bean.ro.respMsg);
					}
				}
				break;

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
	 * 提交新密码
	 * 
	 */
	private void submitNewPassword() {
		progressDialog = ProgressDialog.show( getActivity(), "","连接中...",true, true);
		// Only the new password is sent; the confirm entry is used just for the match check.
		String urlString = ApiUrls.retrievePassword(mobile,
				getNewPassword(), smsId, true);
		NetParam netParam = new NetParam(asContext(), urlString, null,
				netHandler, 0);
		getNetConnect().startRequest(netParam);
	}
	
	private String getNewPassword() {
		return newPasswordInput.getText().toString().trim();
	}
	
	private String getConfirmPassword() {
	return confirmPasswordInput.getText().toString().trim();
}
    
    
    
}
