/*
 * Exchanges a code taken from a callback response for an access token and openid, then fetches a
 * profile and binds the account, using two chained HTTP requests that share one handler. onCreate
 * and onNewIntent pass the current intent and this activity to api, and the response callback
 * starts the token request with flag 0. The flag 0 reply starts the profile request with flag 1,
 * whose nickname and the stored openId go to LoginHelper.bindAccount. openId and loginRequester
 * are fields because they carry state from the first reply to the second. Any non-zero result
 * closes the activity.
 */
package com.cyrivex.main.stocksale.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.tencent.b.b.h.d;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.ui.login.LoginHelper;

import org.json.JSONObject;

public class WXEntryActivity extends BaseUI implements com.tencent.b.b.h.b{
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private com.tencent.b.b.h.a api;
    private LoginHelper loginRequester;
   
    /**
     * Starts empty, and the flag 1 step binds only if the first reply stored a non-empty openid
     * here.
     */
    private String openId="";
    private String nickname="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touming_ui);
		
		api = d.a(this, APP_ID, false);
        api.a(APP_ID);
        api.a(getIntent(), this);
        
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntent()");
		// Replaces the stored intent so later getIntent calls see the newest one, not the one that
		// started the activity.
		setIntent(intent);
		 api.a(intent, this);
		
	}
	
	@Override
	public void a(com.tencent.b.b.d.a req) {
		System.out.println("onReq()");
	}
	
	@Override
	public void a(com.tencent.b.b.d.b resp) {
		System.out.println("=======wx页面onResp" + resp.a);
        switch (resp.a) {
        case 0:
        	// Only this response subclass carries the code in field e; a 0 result of any other
        	// type does nothing and leaves the activity open.
        	if (resp instanceof com.tencent.b.b.f.c.b) {
        		// Created only here, so the flag 1 branch depends on this path having run first.
        		loginRequester = new LoginHelper(getActivity(), getNetConnect());
        		String code = ((com.tencent.b.b.f.c.b)resp).e;
    			// Uses the authorization_code grant: the code and app id are sent to get a token,
    			// and the reply reaches responseHandler with flag 0.
    			String urlStr=AppConfig.baseUrl+"/sns/oauth2/access_token?appid="+APP_ID+"&code="+code+"&grant_type=authorization_code";
    			NetParam params = new NetParam(asContext(), urlStr, null,responseHandler, 0);	
    			getNetConnect().startRequest(params);
    		}
        	break;
        case -2:
        	Toast.makeText(WXEntryActivity.this, "操作取消", Toast.LENGTH_LONG).show();
        	this.finish();
          break;
        default:
        	this.finish();
          break;
        
        }
	}
	
	private Handler responseHandler=new NetResultHandler(asContext()) {		
		@Override
		public void onStart(){			
			super.onStart();
		}
		@Override
		public void onResult(int flag, BaseBean data)  {	
			switch (flag) {
			case 0:
				try{
                    if(data!=null){
                    	JSONObject jsonObject = new JSONObject(data.getRespMesg());
                    	// getString throws if access_token is missing, and the catch below
                    	// swallows it, so the chain just stops with no message to the user.
                    	if (jsonObject.has("openid")) {
                    		openId=jsonObject.getString("openid");   
                    		String access_token=jsonObject.getString("access_token");
                    		if(StringUtil.isNotEmpty(openId)&&StringUtil.isNotEmpty(access_token)){
                    			String unicode=AppConfig.baseUrl+"/sns/userinfo?access_token="+access_token+"&openid="+openId;
        						// Reuses this handler with flag 1, so the profile reply lands in
        						// the case below.
        						NetParam thisparams = new NetParam(asContext(),unicode, null,responseHandler, 1);	
        						getNetConnect().startRequest(thisparams);
                    		}
						}
                    }
                }
		        catch (Exception e) {
		        	return;
				} 
				break;
			case 1:
				try{
                    if(data!=null){
                    	JSONObject jsonObject = new JSONObject(data.getRespMesg());
                    	if (jsonObject.has("nickname")) {
                    		nickname=jsonObject.getString("nickname");  
                    		System.out.println("=======nickname=="+nickname);
                    		
                    		// A failed or empty first reply leaves openId empty, so no bind is
                    		// attempted even if a nickname arrived.
                    		if(StringUtil.isNotEmpty(openId)){
                    			loginRequester.bindAccount(openId, "1", nickname);
                    		}
						}
                    }
                }
		        catch (Exception e) {
		        	return;
				} 
				break;
			}
		}
		@Override
		public void onFinish() {
		}
	};
}
