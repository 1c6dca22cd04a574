/*
 * Shows and edits the signed-in user's profile: nickname, masked mobile, avatar and the bind state
 * of three third-party accounts. On create the views are filled from the cached AppState.user, and
 * each resume fetches fresh info through netHandler, whose case 0 replaces AppState.user and
 * redraws. Taps open editor screens, start a third-party login through LoginHelper, or confirm an
 * unbind that flips the local flag before the server call. A new avatar comes back through
 * onActivityResult and is decoded at reduced size. It is shown at once, then saved as a JPEG and
 * uploaded on a background task that reports through uploadHandler.
 */
package com.cyrivex.main.stocksale.ui.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velteren.common.config.AppConfig;
import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.image.AsyncImageLoader;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.MultipartUploader;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.bean.UserBean;
import com.cyrivex.main.stocksale.ui.login.LoginHelper;
import com.cyrivex.main.stocksale.ui.users.LoginUI;
import com.cyrivex.main.stocksale.ui.users.UpdateNikeNameUI;
import com.cyrivex.main.stocksale.ui.users.UpdatePhoneNumTopUI;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class UserinfocenterUI extends BaseUI {

	private TextView logoutBtn, nicknameTv, mobileTv, weixinBindCheckTv, qqBindCheckTv, weiboBindCheckTv, weixinBindTv, qqBindTv, weiboBindTv, weixinBindNameTv, qqBindNameTv, weiboBindNameTv, userImgTv;
	private LinearLayout weixinBindLayout, qqBindLayout, weiboBindLayout, changePwdLayout, userIconLayout, phoneNumLayout, nickNameLayout;
	private AsyncImageLoader imageLoader;
	private LoginHelper thirdPartyBinder;
	private ProgressDialog progressDialog = null;
	/**
	 * Local copy of the bind state. refreshUserInfo sets it from AppState.user.bindInfo, and a
	 * confirmed unbind flips it at once, so the icons change before the server answers.
	 */
	private boolean weixinBound, qqBound, weiboBound;
	/**
	 * The bitmap last picked or captured for the avatar and the source for the upload task. It is
	 * recycled when replaced, so only one decoded pick is held here.
	 */
	private Bitmap avatarBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userinfo_center_ui);

		initViews();
		setListeners();

		// Draws whatever AppState.user already holds, so the screen is filled before the request
		// from onResume returns.
		refreshUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so changes made in the nickname, phone or password
		// screens appear once the server answers.
		loadUserInfo();
	}

	/**
	 * One handler serves both requests. returnCode matches the tag passed as the last NetParam
	 * argument: 0 from loadUserInfo, 1 from requestUnbind.
	 */
	private Handler netHandler = new NetResultHandler(this.asContext()) {

		@Override
		public void onStart() {
			// Dismisses progressDialog, when one is set, as a request starts.
			if (progressDialog != null)
				progressDialog.dismiss();
		}

		@Override
		public void onResult(int returnCode, BaseBean baseBean) {
			switch (returnCode) {
			case 0:
				// The parsed reply overwrites the shared AppState.user even when its respCode is
				// not 0000.
				AppState.user = JSON.parseObject(baseBean.getRespMesg(), UserBean.class);
				if (AppState.user != null) {
					if (AppState.user.ro.respCode.equals("0000")) {
						refreshUserInfo();
					} else if (AppState.user.ro.respCode.equals("10007") || AppState.user.ro.respCode.equals("10006")) {
						ActivityUtils.startActivity((Activity) context, LoginUI.class);
					} else {
						UiUtil.showToast(asContext(), AppState.user.ro.respMsg);
					}
				} else {
					UiUtil.showToast(asContext(), "刷新失败，请稍后再试");
				}
				break;
			case 1:
				BaseBean bean = JSON.parseObject(baseBean.getRespMesg(), BaseBean.class);
				if (bean != null) {
					if (bean.ro.respCode.equals("0000")) {
						UiUtil.showToast(asContext(), "解绑成功！");
					} else {
						// On a failed unbind the local flag was already flipped, so reloading user
						// info puts the icons back to the server's bind state.
						loadUserInfo();
						UiUtil.showToast(asContext(), bean.ro.respMsg);
					}
				}

				break;
			}

		}

		@Override
		public void onEmptyResponse() {
			super.onEmptyResponse();
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
		}

	};

	private void initViews() {
		logoutBtn = (TextView) this.findViewById(R.id.loginoutbtn);
		mobileTv = (TextView) this.findViewById(R.id.user_moblie_tv);
		nicknameTv = (TextView) this.findViewById(R.id.user_nickname_tv);
		weixinBindCheckTv = (TextView) this.findViewById(R.id.weixin_bind_check_tv);
		qqBindCheckTv = (TextView) this.findViewById(R.id.qq_bind_check_tv);
		weiboBindCheckTv = (TextView) this.findViewById(R.id.weibo_bind_check_tv);

		weixinBindTv = (TextView) this.findViewById(R.id.weixin_bind_tv);
		qqBindTv = (TextView) this.findViewById(R.id.qq_bind_tv);
		weiboBindTv = (TextView) this.findViewById(R.id.weibo_bind_tv);
		weixinBindNameTv = (TextView) this.findViewById(R.id.weixin_bind_name_tv);
		qqBindNameTv = (TextView) this.findViewById(R.id.qq_bind_name_tv);
		weiboBindNameTv = (TextView) this.findViewById(R.id.weibo_bind_name_tv);

		userImgTv = (TextView) this.findViewById(R.id.user_img_tv);

		weixinBindLayout = (LinearLayout) this.findViewById(R.id.bindweixinlayout);
		qqBindLayout = (LinearLayout) this.findViewById(R.id.bindqqlayout);
		weiboBindLayout = (LinearLayout) this.findViewById(R.id.bindweibolayout);
		changePwdLayout = (LinearLayout) this.findViewById(R.id.changeloginpwdlayout);
		userIconLayout = (LinearLayout) this.findViewById(R.id.user_icon_layout);
		phoneNumLayout = (LinearLayout) this.findViewById(R.id.phonenumlayout);
		nickNameLayout = (LinearLayout) this.findViewById(R.id.nikenamelayout);

		// LoginHelper shares this screen's network connection; its weibo and QQ callbacks are fed
		// from onActivityResult.
		thirdPartyBinder = new LoginHelper(getActivity(), getNetConnect());
		imageLoader = new AsyncImageLoader(getActivity());
	}

	private void refreshUserInfo() {
		if (AppState.user != null && AppState.user.member != null) {
			nicknameTv.setText(AppState.user.member.nickname);
			// Keeps the first three and last four characters of the mobile, e.g. 13812345678
			// becomes 138****5678. An empty value shows a single space.
			mobileTv.setText(StringUtil.isNotEmpty(AppState.user.member.mobile) ? AppState.user.member.mobile.substring(0, 3) + "****" + AppState.user.member.mobile.substring(AppState.user.member.mobile.length() - 4) : " ");
			if (AppState.user.member.avatarPath != null)
				loadAvatar(AppState.user.member.avatarPath);
		}

		// When bindInfo is absent, the three flags keep their earlier values and the icons are not
		// redrawn.
		if (AppState.user != null && AppState.user.bindInfo != null) {
			weixinBound = AppState.user.bindInfo.weixin;
			qqBound = AppState.user.bindInfo.qq;
			weiboBound = AppState.user.bindInfo.weibo;
			updateBindViews();
		}

	}

	/**
	 * Each platform is drawn the same way. Bound uses the bundling drawables and blue name text;
	 * unbound uses the unbundling drawables and gray text.
	 */
	private void updateBindViews() {
		if (weixinBound) {
			weixinBindCheckTv.setBackgroundResource(R.drawable.btn_bundling);
			weixinBindTv.setBackgroundResource(R.drawable.ico_wechat_bundling);
			weixinBindNameTv.setTextColor(getResources().getColor(R.color.cfwb_tab_blue));
		} else {
			weixinBindCheckTv.setBackgroundResource(R.drawable.btn_unbundling);
			weixinBindTv.setBackgroundResource(R.drawable.ico_wechat_unbundling);
			weixinBindNameTv.setTextColor(getResources().getColor(R.color.cfwb_tab_gray));
		}
		if (weiboBound) {
			weiboBindCheckTv.setBackgroundResource(R.drawable.btn_bundling);
			weiboBindTv.setBackgroundResource(R.drawable.ico_weibo_bundling);
			weiboBindNameTv.setTextColor(getResources().getColor(R.color.cfwb_tab_blue));
		} else {
			weiboBindCheckTv.setBackgroundResource(R.drawable.btn_unbundling);
			weiboBindTv.setBackgroundResource(R.drawable.ico_weibo_unbundling);
			weiboBindNameTv.setTextColor(getResources().getColor(R.color.cfwb_tab_gray));
		}
		if (qqBound) {
			qqBindCheckTv.setBackgroundResource(R.drawable.btn_bundling);
			qqBindTv.setBackgroundResource(R.drawable.ico_qq_bundling);
			qqBindNameTv.setTextColor(getResources().getColor(R.color.cfwb_tab_blue));
		} else {
			qqBindCheckTv.setBackgroundResource(R.drawable.btn_unbundling);
			qqBindTv.setBackgroundResource(R.drawable.ico_qq_unbundling);
			qqBindNameTv.setTextColor(getResources().getColor(R.color.cfwb_tab_gray));
		}
	}

	private void setListeners() {

		logoutBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtil.showToast(getActivity(), "退出登录");
				// Clears the session id and marks the stored login as timed out before closing
				// this screen.
				AppConfig.sid = "";
				PreferenceStore.markTimeOut(getActivity());
				((Activity) UserinfocenterUI.this.asContext()).finish();
			}

		});

		userIconLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 makes camera results return as 1 and gallery results as 10, the
				// two cases onActivityResult handles.
				showPhotoDialog(getActivity(), 1);
			}

		});

		changePwdLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(), ChangeLoginPwdUI.class);
			}
		});

		phoneNumLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(), UpdatePhoneNumTopUI.class);
			}
		});
		nickNameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(getActivity(), UpdateNikeNameUI.class);
			}
		});

		weixinBindLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A bound account asks for confirmation, then unbinds. An unbound one starts the
				// login flow with the same type string that requestUnbind would send, 1 for
				// weixin.
				if (weixinBound) {
					final DialogWidget dialogWidget = new DialogWidget(asContext());
					dialogWidget.setTitleMessage("提示:", "确认取消绑定?");
					dialogWidget.setLeftButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogWidget.dismiss();

						}
					});
					dialogWidget.setRightButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The flag flips before the request, so the icons change at once. A
							// failed reply is undone by the reload in netHandler case 1.
							weixinBound = !weixinBound;
							updateBindViews();
							requestUnbind("1");
							dialogWidget.dismiss();
						}
					});
					dialogWidget.show();

				} else {
					thirdPartyBinder.startLogin("1");
				}

			}
		});
		qqBindLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as weixin, with type 2.
				if (qqBound) {
					final DialogWidget dialogWidget = new DialogWidget(asContext());
					dialogWidget.setTitleMessage("提示:", "确认取消绑定?");
					dialogWidget.setLeftButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogWidget.dismiss();

						}
					});
					dialogWidget.setRightButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							qqBound = !qqBound;
							updateBindViews();
							requestUnbind("2");
							dialogWidget.dismiss();
						}
					});
					dialogWidget.show();

				} else {
					thirdPartyBinder.startLogin("2");
				}

			}
		});
		weiboBindLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as weixin, with type 3.
				if (weiboBound) {
					final DialogWidget dialogWidget = new DialogWidget(asContext());
					dialogWidget.setTitleMessage("提示:", "确认取消绑定?");
					dialogWidget.setLeftButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogWidget.dismiss();

						}
					});
					dialogWidget.setRightButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							weiboBound = !weiboBound;
							updateBindViews();
							requestUnbind("3");
							dialogWidget.dismiss();
						}
					});
					dialogWidget.show();

				} else {
					thirdPartyBinder.startLogin("3");
				}
			}
		});
	}

	/**
	 * Shared capture target. The camera writes here and saveBitmapToFile writes beside it, so both
	 * use the same directory.
	 */
	private static File tempPhotoFile;
	static {
		// Runs once, when the class loads, and creates the directory under external storage if it
		// is absent.
		String saveDir = Environment.getExternalStorageDirectory() + "/gpjy";
		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		tempPhotoFile = new File(dir, "temp.jpg");
	}

	// Camera results come back with requestCode, gallery results with requestCode * 10
	private static void showPhotoDialog(final Activity activity, final int requestCode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(new String[] { "拍照", "从手机相册里选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(tempPhotoFile); // 创建文件路径
					camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					activity.startActivityForResult(camera, requestCode);

				} else if (which == 1) {
					Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(picture, requestCode * 10);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

	}

	private void loadUserInfo() {
		String urlString = ApiUrls.getFullInfoUrl();
		// Tag 0 routes the reply to netHandler case 0.
		NetParam netParam = new NetParam(asContext(), urlString, null, netHandler, 0);
		getNetConnect().startRequest(netParam);
	}

	private void requestUnbind(String type) {
		String urlString = ApiUrls.unbindThird(type);
		// Tag 1 routes the reply to case 1. type is 1, 2 or 3, as sent by the bind listeners.
		NetParam netParam = new NetParam(asContext(), urlString, null, netHandler, 1);
		getNetConnect().startRequest(netParam);
	}

	/**
	 * An intent with a data URI is resolved only through that URI. The temp capture file is read
	 * when the intent is null or has no data and this is a camera result. A URI with no file path
	 * yields null.
	 */
	private static Bitmap getPickedBitmap(Intent intent, ContentResolver cr, boolean isCapture) throws FileNotFoundException {
		Bitmap bitmap = null;
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String img_path = getImagePathFromUri(cr, uri);
				if (img_path != null) {
					// Gallery and camera picks are both decoded scaled down toward 320 by 240
					// pixels.
					bitmap = decodeSampledBitmap(img_path, 320, 240);
				}
			}
		} else if (isCapture) {

			bitmap = decodeSampledBitmap(tempPhotoFile.getPath(), 320, 240);
		}
		return bitmap;
	}

	/**
	 * A first pass reads only the size. The larger of the rounded-up width and height ratios
	 * becomes inSampleSize. Example: a 1000 by 500 image gives ceil(3.125)=4 and ceil(2.08)=3, so
	 * 4; a 200 by 100 image gives 1 and is decoded unscaled.
	 */
	private static Bitmap decodeSampledBitmap(String imgFilePath, int maxWidth, int maxHeight) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFilePath, options);

		double _widthRatio = Math.ceil((double) options.outWidth / maxWidth);
		double _heightRatio = Math.ceil((double) options.outHeight / maxHeight);

		double ratio = _widthRatio > _heightRatio ? _widthRatio : _heightRatio; // 选择较大的作为比例
		if (ratio > 1) {
			options.inSampleSize = (int) ratio;
		} else {
			options.inSampleSize = 1;
		}
		// Must be reset, or the second decode would again return only the bounds.
		options.inJustDecodeBounds = false;

		// RGB_565 uses two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath, options);

		return bitmap;
	}

	private static String getImagePathFromUri(ContentResolver cr, Uri uri) {
		String img_path = null;
		// Asks the content provider for the file path column. A null cursor, an empty result or a
		// missing column all give null.
		Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (index > -1) {
					img_path = cursor.getString(index);
				}
			}
			// Closed for every non-null cursor, whether or not a row was found.
			cursor.close();
		}

		return img_path;
	}

	/**
	 * Compresses to JPEG at quality 90 in memory, replaces fileName.jpg in the temp photo
	 * directory, and returns that file's path.
	 */
	private static String saveBitmapToFile(Bitmap bitmap, String fileName) throws Exception {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

			byte[] byteArray = baos.toByteArray();

			String saveDir = tempPhotoFile.getParent();
			File file = new File(saveDir, fileName + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(byteArray);
			// The return value is computed here, but the buffered bytes reach the file only when
			// bos is closed in finally. That still runs before the caller receives the path.
			return file.toString();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (thirdPartyBinder.weiboSsoHandler != null)
			thirdPartyBinder.weiboSsoHandler.a(requestCode, resultCode, data);

		Log.d("sss", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);

		// Forward QQ SDK results to the QQ listener
		if (requestCode == 11101 || requestCode == 10102) {
			com.tencent.tauth.c.a(requestCode, resultCode, data, thirdPartyBinder.qqListener);
		}

		// Only successful results are decoded; a cancelled camera or gallery leaves the avatar
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver cr = this.getContentResolver();
			switch (requestCode) {
			case 1:
			case 10:

				try {
					// requestCode 1 is the camera, so it may fall back to the temp capture file
					// when data carries no URI; 10 is the gallery.
					Bitmap bitmap = getPickedBitmap(data, cr, requestCode == 1 ? true : false);

					if (bitmap == null) {
						Toast.makeText(asContext(), "没有获取数据", Toast.LENGTH_LONG).show();
					} else {
						// Recycles the previous pick before keeping the new one, then shows the
						// new one immediately.
						if (avatarBitmap != null)
							avatarBitmap.recycle();
						avatarBitmap = bitmap;
						userImgTv.setBackground(new BitmapDrawable(avatarBitmap));
					}
					if (avatarBitmap != null) {
						// Cancelable, indeterminate dialog, dismissed in onPostExecute.
						final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "头像上传中...", true, true);
						new AsyncTask<Bitmap, Long, JSONObject>() {

							@Override
							protected JSONObject doInBackground(Bitmap... params) {
								try {
									// Writes the bitmap to front.jpg beside the temp capture file
									// and sends it as the avatar part with type image/jpeg.
									MultipartUploader.FilePart img1 = MultipartUploader.createFilePart(new File(saveBitmapToFile(params[0], "front")), "avatar", "image/jpeg");
									System.out.println("UrlConUtil.getuploadcerturl()" + ApiUrls.getAvatarUploadUrl());
									Bundle bundle = MultipartUploader.upload(ApiUrls.getAvatarUploadUrl(), null, new MultipartUploader.FilePart[] { img1 });
									System.out.println("bundle==" + bundle.toString());
									// Only the bundle's success flag chooses between message 1 and
									// 2. An exception is logged and sends neither, so no toast
									// appears.
									if (bundle.getBoolean("success")) {
										System.out.println("成功");
										Message message = new Message();
										message.what = 1;
										uploadHandler.sendMessage(message);
									} else {
										Message message = new Message();
										message.what = 2;
										uploadHandler.sendMessage(message);
									}

								} catch (Exception e) {
									Log.d("ss", "保存图片异常" + e.getMessage());
								}

								// Every path returns null, so onPostExecute only closes the
								// dialog.
								return null;
							}

							@Override
							protected void onPostExecute(JSONObject result) {
								dialog.dismiss();
								System.out.println("null!=result==" + String.valueOf(null != result));
							}

						}.execute(avatarBitmap);
					}

				} catch (FileNotFoundException e) {
					Toast.makeText(asContext(), "选择图片失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	private void loadAvatar(String url) {
		// Requests the avatar at 100 by 100; a null bitmap leaves the current background in place.
		imageLoader.loadImage(100, 100, url, new AsyncImageLoader.ImageLoadListener() {

			@Override
			public void onImageLoaded(Bitmap bitmap) {
				if (bitmap != null) {
					userImgTv.setBackground(new BitmapDrawable(bitmap));
				}
			}
		});
	}

	/**
	 * Created along with the activity on the main thread, so messages from the upload task are
	 * handled on the UI thread.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				UiUtil.showToast(getActivity(), "上传成功");
				// A successful upload reloads the profile, and netHandler case 0 then redraws the
				// avatar from the returned path.
				loadUserInfo();
			} else if (msg.what == 2) {
				UiUtil.showToast(getActivity(), "图片上传失败，请稍后重试");
			}
		}
	};
}
