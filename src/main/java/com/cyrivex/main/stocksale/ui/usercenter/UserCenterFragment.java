/*
 * User center tab: it shows the login state, the account name and the avatar, with rows that open
 * other screens. onCreateView inflates the layout, initview binds the views and sets whether the
 * simulation row shows, and setonclicked attaches the listeners. onResume calls decideIsLogin on
 * every resume. With a token set, that method shows the cached AppState.user name and calls
 * getuserinfo. The response reaches baseHandler as mode 0 and replaces AppState.user; on code
 * "0000" it loads the avatar into uservipbtn. netDialog is shown by getuserinfo and dismissed by
 * the handler's onStart.
 */
package com.cyrivex.main.stocksale.ui.usercenter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.UiServer;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.LogUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.image.AsyncImageLoader;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.AppInitializer;
import com.cyrivex.main.stocksale.common.InputValidator;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.ui.market.OptionallistFragment;
import com.cyrivex.main.stocksale.ui.userinfo.UserinfocenterUI;
import com.cyrivex.main.stocksale.ui.users.AboutUI;
import com.cyrivex.main.stocksale.ui.users.FeedbackUI;
import com.cyrivex.main.stocksale.ui.users.LoginUI;
import com.cyrivex.main.stocksale.ui.users.MarketrefreshUI;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.io.File;

public class UserCenterFragment extends MainBaseFragment {

	private View mainView;
	private TextView user_account;
	private TextView about_version;// 版本
	private TextView user_charge;// 充值
	private TextView user_Draw;// 提现
	private TextView uservipbtn;
	private LinearLayout openaccountlayout, marketrefreshlayout, clearcache_layout, simulation_contest_layout, aboutlayout;
	/**
	 * Created in initview and used only by loadimage to fetch the avatar.
	 */
	private AsyncImageLoader loader;
	private LinearLayout feedbacklayout;// 意见反馈

	public UserCenterFragment(UiServer uiServer) {
		super(uiServer);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.activity_user_center_ui, null);
		initview();// 初始化
		setonclicked();// 设置监听
		return mainView;
	}
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume()======");
		// This runs on every resume, so coming back from LoginUI or UserinfocenterUI updates the
		// display; with a token, each resume starts a new request and shows a new dialog.
		decideIsLogin();
		
	}

	private void initview() {
		loader = new AsyncImageLoader(getTheActivity());
		uservipbtn = (TextView) mainView.findViewById(R.id.uservipbtn);
		simulation_contest_layout = (LinearLayout) mainView.findViewById(R.id.simulation_contest_layout);//模拟炒股

		clearcache_layout = (LinearLayout) mainView.findViewById(R.id.clearcache_layout);// 清除缓存
		openaccountlayout = (LinearLayout) mainView.findViewById(R.id.openaccountlayout);
		marketrefreshlayout = (LinearLayout) mainView.findViewById(R.id.marketrefreshlayout);
		feedbacklayout = (LinearLayout) mainView.findViewById(R.id.feedbacklayout);// 反馈
		aboutlayout = (LinearLayout) mainView.findViewById(R.id.aboutlayout);// 关于我们
		user_account = (TextView) mainView.findViewById(R.id.user_account);// 登录状态账户

		about_version = (TextView) mainView.findViewById(R.id.about_version);// 版本
		about_version.setText(AppInitializer.appVersionName);
		// When appConfig, config or simulation is missing, the method returns and the simulation
		// row keeps its layout visibility; this check is the last step, so nothing else is
		// skipped.
		if (AppState.appConfig == null || AppState.appConfig.config == null || AppState.appConfig.config.simulation == null) {
			return;
		} else {
			boolean userCenter=AppState.appConfig.config.simulation.userCenter;
			if (userCenter) {
				simulation_contest_layout.setVisibility(View.VISIBLE);
			}else{
				simulation_contest_layout.setVisibility(View.GONE);	
			}
		}
	}

	/**
	 * Shared between getuserinfo, which shows it, and baseHandler.onStart, which dismisses it; it
	 * stays null until the first request.
	 */
	private ProgressDialog netDialog = null;

	/**
	 * 判断登录状态
	 */
	private void decideIsLogin() {
		// The token alone picks the branch. If a token is set but AppState.user or member is null,
		// the name is left as it was, yet the fetch still runs.
		if (InputValidator.isTokenSet()) {
			System.out.println("islogined()");
			if (AppState.user != null) {
				if (AppState.user.member != null) {
					if (StringUtil.isNotEmpty(AppState.user.member.nickname)) {
						user_account.setText(AppState.user.member.nickname);
						// This replaces the button-style background that the logged-out branch
						// sets for its prompt.
						user_account.setBackgroundResource(R.color.cfwb_touming);
					} else {
						// Fallback order is nickname, then mobile, then a single space. For
						// example, an empty nickname with an empty mobile shows " ".
						user_account.setText(StringUtil.isNotEmpty(AppState.user.member.mobile) ? AppState.user.member.mobile : " ");
						user_account.setBackgroundResource(R.color.cfwb_touming);
					}
				}
			}
			getuserinfo();
		} else {
			System.out.println("nologined()");
			// Logged out: the default icon and the login prompt are restored, which undoes any
			// avatar or name from an earlier logged-in resume.
			uservipbtn.setBackgroundResource(R.drawable.user_icondef);
			user_account.setBackgroundResource(R.drawable.select_increace_shape_blue);
			user_account.setText("立即登录");
		}
	}

	/**
	 * 设置监听
	 */
	private void setonclicked() {

		simulation_contest_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppState.appConfig == null || AppState.appConfig.config == null|| AppState.appConfig.config.simulation == null){
				return;}
				if(StringUtil.isNotEmpty(AppState.appConfig.config.simulation.url)){
					// This uses the String[][] overload and passes only the url, with no
					// webviewtype.
					ActivityUtils.startActivityWithParams(getTheActivity(), WebviewUI.class, new String[][] { { "url", AppState.appConfig.config.simulation.url } });
				}
			}
		});
		// 清除缓存
		clearcache_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final DialogWidget dialogWidget = new DialogWidget(getActivity());
				dialogWidget.setTitleMessage("提示:", "确认清除缓存?");
				dialogWidget.setLeftButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogWidget.dismiss();
					}
				});
				dialogWidget.setRightButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							// The path is plain string concatenation of the storage root and
							// OptionallistFragment.path, so the separator between them must come
							// from those values.
							String cachePath = LogUtils.getStorageRootPath(getTheActivity()) + OptionallistFragment.path;
							File cacheFolder = new File(cachePath);
							FileUtils.deleteFile(cacheFolder);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog closes whether or not the delete succeeded.
						dialogWidget.dismiss();
					}
				});
				dialogWidget.show();
			}
		});
		// 关于我们
		aboutlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ActivityUtils.startActivity(getTheActivity(), AboutUI.class);

			}
		});
		// 点击用户信息
		uservipbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This uses the same token-based routing as the user_account listener below.
				if (InputValidator.isTokenSet()) {
					ActivityUtils.startActivity(getTheActivity(), UserinfocenterUI.class);
					return;
				} else {
					ActivityUtils.startActivity(getTheActivity(), LoginUI.class);
					return;
				}
			}
		});
		// 意见反馈
		feedbacklayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ActivityUtils.startActivity(getTheActivity(), FeedbackUI.class);

			}
		});
		// 行情刷新时间
		marketrefreshlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ActivityUtils.startActivity(getTheActivity(), MarketrefreshUI.class);

			}
		});
		// 开通账户
		openaccountlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same config chain and openUrl call as the hx open-account button on the trading
				// screen.
				if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.hx != null) {
					if (StringUtil.isNotEmpty(AppState.appConfig.config.hx.openAccount)) {
						ActivityUtils.openUrl(getTheActivity(), ApiUrls.buildAuthUrlCopy(AppState.appConfig.config.hx.openAccount));
					}
				}
			}
		});
		user_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (InputValidator.isTokenSet()) {
					ActivityUtils.startActivity(getTheActivity(), UserinfocenterUI.class);
				} else {
					ActivityUtils.startActivity(getTheActivity(), LoginUI.class);
				}
			}
		});
	}

	private void getuserinfo() {
		System.out.println("getuserinfo()");
		// The dialog is indeterminate and cancelable, so the user can dismiss it before the
		// response arrives.
		netDialog = ProgressDialog.show(getTheActivity(), "", "连接中...", true, true);
		String urlString = ApiUrls.getFullInfoUrl();
		// The 0 given here is the mode that onResult switches on; other modes are ignored.
		NetParam netParam = new NetParam(getTheActivity(), urlString, null, baseHandler, 0);
		getNetConnet().startRequest(netParam);
	}

	/**
	 * This field initializer runs when the fragment object is constructed, so getTheActivity() is
	 * evaluated then and not when a response arrives.
	 */
	private Handler baseHandler = new NetResultHandler(getTheActivity()) {

		@Override
		public void onStart() {
			// The null check covers onStart being called before getuserinfo has ever assigned the
			// dialog.
			if (netDialog != null) {
				netDialog.dismiss();
			}
		}

		@Override
		public void onEmptyResponse() {
			// Both overrides only delegate, so empty-response and network-error handling is the
			// superclass's.
			super.onEmptyResponse();
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
		}

		@Override
		public void onResult(int mode, BaseBean data) {
			switch (mode) {
			case 0:
				// The parsed bean replaces the shared AppState.user in every case, including error
				// codes, and other screens read that field.
				AppState.user = JSON.parseObject(data.getRespMesg(), UserBean.class);
				if (AppState.user != null) {
					// Code "0000" loads the avatar, "10007" opens LoginUI, and any other code
					// shows the server's respMsg as a toast.
					if (AppState.user.ro.respCode.equals("0000")) {
						result();
					} else if (AppState.user.ro.respCode.equals("10007")) {
						ActivityUtils.startActivity(getTheActivity(), LoginUI.class);
					} else {
						UiUtil.showToast(getActivity(), AppState.user.ro.respMsg);
					}
				} else {
					// This branch is reached when the parse returns null.
					UiUtil.showToast(getActivity(), "处理失败，请稍后再试..");
				}
				break;
			default:
				break;
			}
		}
	};

	private void result() {
		// This is reached only after respCode "0000"; an empty avatarPath keeps the current icon.
		if (StringUtil.isNotEmpty(AppState.user.member.avatarPath)) {
			loadimage(AppState.user.member.avatarPath);
		}
	}

	private void loadimage(String url) {
		loader.loadImage(100, 100, url, new AsyncImageLoader.ImageLoadListener() {

			@Override
			public void onImageLoaded(Bitmap bitmap) {
				// A null bitmap leaves the previous background in place, either the default icon
				// or an earlier avatar.
				if (bitmap != null) {
					uservipbtn.setBackground(new BitmapDrawable(bitmap));
				}
			}
		});
	}
}
