package com.cyrivex.main.stocksale.ui.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.url.UrlBuilder;
import com.sydedor.widget.HeaderWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.ui.market.ScrollStockUI;
import com.cyrivex.main.stocksale.ui.users.LoginUI;
import com.cyrivex.main.stocksale.ui.users.PhoneRigitUI;

public class BaseWebviewUI extends BaseUI {

	protected WebView webView;

	protected ProgressBar progressBar;

	protected HeaderWidget header;

	/**
	 * currentUrl holds the last URL loaded or clicked; targetUrl is what loadPage actually loads,
	 * which may be a signed form of it.
	 */
	protected String currentUrl;
	protected String targetUrl;
	protected String pageTitle;

	/**
	 * Latest value from onProgressChanged, 0 to 100; refreshHandler compares it with 100 to stop
	 * the spinner.
	 */
	protected int progress = 0;

	/**
	 * Applied to the refresh layout inside loadPage, so a subclass must set it before calling
	 * loadPage.
	 */
	protected boolean refreshEnabled = true;

	private SwipeRefreshLayout refreshLayout;

	/**
	 * Message 0 stops the spinner, for a pull-to-refresh that has no network URL to reload;
	 * message 1 arrives with each progress update.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (refreshLayout != null)
					refreshLayout.setRefreshing(false);
				break;
			}
			case 1: {
				// Example: an update of 40 starts the spinner if it is not already spinning, and
				// the update of 100 stops it.
				if (progress == 100) {
					refreshLayout.setRefreshing(false);
					break;
				}
				if(!refreshLayout.isRefreshing())
					refreshLayout.setRefreshing(true);
				break;
			}

			}

		}
	};

	public Handler handler;
	/**
	 * onActivityResult delivers the picked Uri, or null, to this callback once and then clears it.
	 */
	public ValueCallback<Uri> filePathCallback;

	/**
	 * Both request codes are matched in onActivityResult: the first for the file chooser, the
	 * second to reload the current page with a freshly signed URL.
	 */
	public int fileChooserRequestCode = 10;
	public int refreshRequestCode = 99;

	public void initWebSettings() {
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		websettings.setDatabaseEnabled(true);
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		websettings.setAllowFileAccess(true);
		websettings.setBuiltInZoomControls(true);
	}

	/**
	 * Override this to allow page exit on back key
	 */
	public boolean shouldExitOnBack() {
		return false;
	}

	/**
	 * The subclass must call setContentView first, with a layout that holds the header, progress
	 * bar, WebView and swipe container ids, because they are looked up here by id.
	 */
	protected void loadPage(String uiName, String url,String webviewType) {
		initialize();
		header = (HeaderWidget) findViewById(R.id.header);
		header.setTitle(uiName);

		progressBar = (ProgressBar) findViewById(R.id.uservipprogressBar);
		webView = (WebView) findViewById(R.id.uservipwebView);
		refreshLayout =  ( SwipeRefreshLayout)findViewById(R.id.swip_container);

		initWebSettings();

		handler = new Handler();
		webView.requestFocus();
		currentUrl = url;
		// With no type, the URL is signed by UrlBuilder; the types tohx, news and notice load it
		// unchanged. Any other type leaves targetUrl as it was (null on a first call), and then
		// nothing loads because isNetworkUrl fails.
		if(StringUtil.isEmpty(webviewType)){
			targetUrl=UrlBuilder.buildSignedUrl(url, 0);
		}else if(webviewType.equals("tohx")
				||webviewType.equals("news")
				||webviewType.equals("notice")){
			targetUrl=currentUrl;
		}
		
		// Captured once, so pull-to-refresh decides from the initial URL even after navigation has
		// changed currentUrl.
		final String tempUrl=targetUrl;
		refreshLayout.setOnRefreshListener(new  SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A non-network URL cannot be reloaded, so message 0 just stops the spinner.
				if( URLUtil.isNetworkUrl(tempUrl)){
					webView.reload();
				}else
					refreshHandler.sendEmptyMessage(0);
			}
		});
		refreshLayout.setColorSchemeColors(  0xff33b5e5, 0xff99cc00, 0xffff4444, 0xffffbb33);

		refreshLayout.setEnabled(refreshEnabled);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// showErrorView does nothing in this class; WebviewUI overrides it to show its
				// error view.
				showErrorView();
				Log.e("net", "onReceivedError");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url--"+url);
				if (url.startsWith("gpjyjump://stock/")) {  //跳转股票页面
					 //bdType 0--指数 1--个股   
					String code  = url.substring( url.lastIndexOf("/")+1,  url.lastIndexOf("?"));
					String bdType = url.substring(url.lastIndexOf("=") + 1, url.length());
					Intent intent = new Intent();
					intent.putExtra("code", code);
					if(Integer.valueOf(bdType)==0){
						intent.putExtra("bdType", "NOSCROLLZS");
					}else{
						intent.putExtra("bdType", "NOSCROLLGG");
					}
					ActivityUtils.startActivityWithIntent(getActivity(), ScrollStockUI.class, intent);
				} else if (url.startsWith("gpjyjump://")&&url.contains("webview/register")) {  //webview 界面注册
					// Everything after the last equals sign is passed as webviewurl to the
					// register screen, and this page closes; the login branch below does the same
					// with the login screen.
					String redirectUrl = url.substring(url.lastIndexOf("=") + 1,
							url.length());
					ActivityUtils.startActivityWithParams(BaseWebviewUI.this.getActivity(),
							PhoneRigitUI.class, 
							new String[][] { { "webviewurl", redirectUrl } });
					finish();
				}else if (url.startsWith("gpjyjump://")&&url.contains("webview/login")) {//webview 界面登陆
					String redirectUrl = url.substring(url.lastIndexOf("=") + 1,
							url.length());
					ActivityUtils.startActivityWithParams(BaseWebviewUI.this.getActivity(),
							LoginUI.class, 
							new String[][] { { "webviewurl", redirectUrl } });
					finish();  
				}
				else {
					// Other links load in this WebView; returning true for every URL keeps the
					// WebView from handling navigation on its own.
					webView.loadUrl(url);
					currentUrl = url;
				}
				return true;
			}
		});
		webView.setWebChromeClient(new ProgressChromeClient());
		// Targets that are not network URLs, such as an empty or null one, are not loaded at all.
		if (URLUtil.isNetworkUrl(targetUrl)) {
			LogUtils.printLog("loadUrl:" + targetUrl);
			webView.loadUrl(targetUrl);
		}
	}

	protected void showErrorView() {

	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Each change stores the value and starts a short thread that posts message 1, so
			// refreshHandler applies the spinner change on the UI thread; the sleep after posting
			// only delays the thread's end.
			progress = newProgress;

			new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					refreshHandler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();


		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Stored for subclasses; in this class the header keeps the uiName given to loadPage.
			pageTitle = title;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// 构建一个Builder来显示网页中的alert对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			// The page's alert is shown as a native dialog that can only be closed with its
			// button, which calls result.confirm so the page's alert call returns; returning true
			// tells the WebView the alert was handled.
			builder.setTitle("");
			builder.setMessage(message);
			builder.setPositiveButton("ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});

			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// result stays null when the chooser was cancelled or returned no intent, and null is
		// still delivered so the page gets an answer.
		if (requestCode == fileChooserRequestCode) {
			if (null == filePathCallback)
				return;
			Uri result = null;
			try {
				if (intent != null && resultCode == RESULT_OK)
					result = intent.getData();
				filePathCallback.onReceiveValue(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			filePathCallback = null;
		}

		if (requestCode == refreshRequestCode) {
			// currentUrl is signed again rather than reusing the old targetUrl.
			targetUrl = UrlBuilder.buildSignedUrl(currentUrl, 0);
			webView.loadUrl(targetUrl);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first honours shouldExitOnBack, then steps back in the web history, and falls
		// through to the default handling only when there is no history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && shouldExitOnBack()) {
			finish();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
