/*
 * Changes the signed-in user's nickname. The commit button sends the trimmed text to
 * ApiUrls.updateNickname with request code 0, showing a progress dialog meanwhile. netHandler
 * dismisses the dialog, then finishes the screen on "0000" or shows the server's respMsg.
 */
package com.cyrivex.main.stocksale.ui.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.bean.UserBean;

/**
 * 修改昵称
 */
public class UpdateNikeNameUI extends BaseUI{

	private Button commitButton;
	private EditText nickNameInput;
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initialize();
		this.setContentView(R.layout.activity_updatenikename_ui);
		//找回控件
		this.bindViews();
		//设置点击事件
		this.setListeners();
	}

    private void bindViews() {
    	
    	// The nickname field uses the layout id username.
    	nickNameInput = (EditText) this.findViewById(R.id.username);
    	commitButton =(Button) this.findViewById(R.id.commitbtn);
        
    }
    
    private void setListeners() {
        
        commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The text is trimmed first, so input made only of spaces counts as empty and is
				// rejected.
				if (StringUtil.isNotEmpty(getNickName())) {
					submitNickName();
				} else {
					nickNameInput.requestFocus();
					UiUtil.showToast(asContext(), "昵称不能为空");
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
				// Only the ro result of the reply is read; "0000" means the nickname was accepted.
				BaseBean bean = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);

				if (bean != null) {
					if (bean.ro.respCode.equals("0000")) {
						UiUtil.showToast(asContext(), "修改成功！");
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
	 * 提交昵称
	 * 
	 */
	private void submitNickName() {
		progressDialog = ProgressDialog.show( getActivity(), "","连接中...",true, true);
		// The nickname is the only value passed to the URL builder.
		String urlString = ApiUrls.updateNickname(getNickName());
		NetParam netParam = new NetParam(asContext(), urlString, null,
				netHandler, 0);
		getNetConnect().startRequest(netParam);
	}
	
	private String getNickName() {
		return nickNameInput.getText().toString().trim();
	}
	

    
}
