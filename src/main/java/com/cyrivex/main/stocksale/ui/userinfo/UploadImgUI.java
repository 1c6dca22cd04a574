/*
 * Collects three identity photos (front, back and one held in hand), previews them and uploads
 * them together. Each photo button opens showPickDialog, which starts the camera or the gallery
 * with a request code that names both the slot and the source. onActivityResult decodes the
 * returned image into a downscaled Bitmap and stores it in the matching field. Submitting needs
 * all three Bitmaps: an AsyncTask writes each one to a JPEG in UPLOAD_DIR, sends them as one
 * multipart upload and reports the outcome to the main thread through handler. On creation the
 * screen also requests the verification status when certPicStatus is 3, and shows any reason text
 * returned.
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
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velteren.common.domain.BaseBean;
import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.UiUtil;
import com.velteren.common.util.net.NetParam;
import com.velteren.common.util.parser.NetResultHandler;
import com.alibaba.fastjson.JSONObject;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.MultipartUploader;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 上传身份证照片
 */
public class UploadImgUI extends BaseUI {
	private final static String TAG = UploadImgUI.class.getSimpleName();

	/**
	 * Each slot has a picker button, a preview whose background shows the chosen Bitmap, and a
	 * hint that is hidden once a Bitmap is set.
	 */
	private Button  frontBtn;
	private TextView frontPreview; // 预览
	private TextView frontHint;

	/**
	 * Set by onActivityResult, which recycles the previous Bitmap first; the submit listener
	 * checks these three fields for null.
	 */
	private Bitmap  frontBitmap;

	private Button backBtn;
	private TextView backPreview; // 预览
	private TextView backHint;

	private Bitmap backBitmap;

	private Button handBtn;
	private TextView handPreview; // 预览
	private TextView handHint;

	private Bitmap handBitmap;

	/**
	 * Made visible only when the status request returns a non-empty reason.
	 */
	private TextView resultText;

	private Button submitBtn;

	// 选择图片临时文件
	private static File TEMP_FILE;
	static {
		// Runs once per class load. The folder holds the camera's temp.jpg; the front, back and
		// hand JPEGs are written to UPLOAD_DIR by saveBitmapToFile.
		String saveDir = Environment.getExternalStorageDirectory() + "/woqu";
		File saveFile = new File(saveDir);
		if (!saveFile.exists()) {
			saveFile.mkdir();
		}
		TEMP_FILE = new File(saveFile, "temp.jpg");
	}

	// 上传前临时保存照片的私有目录
	private static File UPLOAD_DIR;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UPLOAD_DIR is static but assigned here, so saveBitmapToFile and the cleanup in
		// doInBackground depend on onCreate having run. It points at the app's private cache
		// folder, not the external folder that holds TEMP_FILE.
		UPLOAD_DIR = getCacheDir();

		bindViews(); //绑定View
		setListeners(); //绑定事件监听
		loadCertStatus();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the references lets the three decoded images be collected along with the
		// activity.
		frontBitmap = null;
		backBitmap = null;
		handBitmap = null;
	}

	private void loadCertStatus() {
		// Only a certPicStatus equal to the string 3 triggers the status request; for any other
		// value nothing is requested.
		if("3".equals(AppState.user.member.certPicStatus)){
			String urlString=ApiUrls.getVerifyStatusUrl();
			NetParam netParam=new NetParam(asContext(), urlString, null,
					certHandler, 0);
			getNetConnect().startRequest(netParam);
		}
	}
	/**
	 * Acts only on opCode 0, the value passed with the status request; onStart and onNetworkError
	 * do nothing here.
	 */
	private Handler certHandler=new NetResultHandler(asContext()){
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(int opCode,BaseBean baseBean) {
			switch (opCode) {
				case 0:
					System.out.println("baseBean.getRespMesg()"+baseBean.getRespMesg());
					// The response must hold an ro object. The top-level reason field is read only
					// when ro's respCode is 0000.
					JSONObject jsonObject = JSONObject.parseObject(baseBean.getRespMesg());
					//匹配返回状态
					if ("0000".equals(jsonObject.getJSONObject("ro").getString("respCode"))) {
						String errorDesc = jsonObject.getString("reason");
						//有错误信息，显示
						if (	errorDesc != null
								&& !errorDesc.equals("")) {
							resultText.setText(errorDesc);//显示状态
							resultText.setVisibility(View.VISIBLE);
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


	private void bindViews() {
		setContentView(R.layout.activity_uploadimg_ui);
		frontBtn = (Button) findViewById(R.id.front_btn);
		frontPreview = (TextView) findViewById(R.id.front_preview);
		frontHint = (TextView) findViewById(R.id.front_hint);
		backBtn = (Button) findViewById(R.id.back_btn);
		backPreview = (TextView) findViewById(R.id.back_preview);
		backHint = (TextView) findViewById(R.id.back_hint);
		handBtn = (Button) findViewById(R.id.hand_btn);
		handPreview = (TextView) findViewById(R.id.hand_preview);
		handHint = (TextView) findViewById(R.id.hand_hint);
		resultText = (TextView) findViewById(R.id.result_tv);
		submitBtn = (Button) findViewById(R.id.commitbtn);
	}

	private void setListeners() {

		// 点击正面图片框
		frontBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1, 2 or 3 names the slot; showPickDialog keeps it as is for the
				// camera and multiplies it by 10 for the gallery.
				UploadImgUI.showPickDialog(getActivity(), 1);
			}
		});
		// 点击背面图片框
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadImgUI.showPickDialog(getActivity(), 2);
			}
		});
		// 点击手持
		handBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadImgUI.showPickDialog(getActivity(), 3);
			}
		});
		// 提交认证
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in the order front, back, hand, so only the first missing photo
				// is reported.
				if (frontBitmap == null) {
					Toast.makeText(asContext(), "请选择正面照", Toast.LENGTH_LONG).show();
				} else if (backBitmap == null) {
					Toast.makeText(asContext(), "请选择反面照", Toast.LENGTH_LONG).show();
				} else if (handBitmap == null) {
					Toast.makeText(asContext(), "请选择手持身份证照", Toast.LENGTH_LONG).show();
				} else {
					//提交认证
					final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "连接中...",
							true, true);
					// Saving and uploading run off the main thread. execute passes the Bitmaps in
					// the order front, back, hand, which the bitmaps indexes in doInBackground
					// rely on.
					new AsyncTask<Bitmap, Void, JSONObject>() {
						// 保存并上传三张照片
						@Override
						protected JSONObject doInBackground(Bitmap... bitmaps) {
							try {
								// Each Bitmap is written to front.jpg, back.jpg or hand.jpg in
								// UPLOAD_DIR and attached under form field img1, img2 or img3.
								MultipartUploader.FilePart p1 = MultipartUploader.createFilePart(new File(
										saveBitmapToFile(bitmaps[0], "front")), "img1",
										"image/jpeg");
								MultipartUploader.FilePart p2 = MultipartUploader.createFilePart(new File(
										saveBitmapToFile(bitmaps[1], "back")), "img2",
										"image/jpeg");
								MultipartUploader.FilePart p3 = MultipartUploader.createFilePart(new File(
										saveBitmapToFile(bitmaps[2], "hand")), "img3",
										"image/jpeg");
								System.out.println("UrlConUtil.getuploadcerturl()" + ApiUrls.getAvatarUploadUrl());
								Bundle bundle = MultipartUploader.upload(
										ApiUrls.getAvatarUploadUrl(), null,
										new MultipartUploader.FilePart[]{p1, p2, p3});
                                System.out.println("bundle=="+bundle.toString());
								// The outcome is posted to handler as what 1 for success or 2 for
								// failure, because the toast and finish must run on the main
								// thread.
								if (bundle.getBoolean("success")) {
									System.out.println("成功");
									Message message=new Message();
									message.what=1;
									handler.sendMessage(message);
								}else{
                                    Message message=new Message();
									message.what=2;
									handler.sendMessage(message);
								}
							} catch (Exception ex) {
								// An exception while saving or uploading is only logged and no
								// message is sent, so the dialog closes without a toast.
								Log.d(TAG, "保存图片异常" + ex.getMessage());
							} finally {
								// The temporary JPEGs are deleted whether or not the upload
								// succeeded.
								new File(UPLOAD_DIR, "front.jpg").delete();
								new File(UPLOAD_DIR, "back.jpg").delete();
								new File(UPLOAD_DIR, "hand.jpg").delete();
							}
							return null;
						}

						// 关闭进度框
						@Override
						protected void onPostExecute(JSONObject result) {
							// doInBackground returns null on every path, so this step only closes
							// the progress dialog.
							dialog.dismiss();
							System.out.println("null!=result=="+(null!=result));
						}
					}.execute(frontBitmap, backBitmap, handBitmap);

				}
			}
		});
	}
    /**
     * Created as a field while the activity is constructed on the main thread, so it uses that
     * thread's looper and handleMessage can touch views and finish the activity.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
			if(msg.what==1){
				UiUtil.showToast(getActivity(), "身份证信息上传成功");
				((Activity)asContext()).finish();
			}else if(msg.what==2){
				UiUtil.showToast(getActivity(), "图片上传失败，请稍后重试");
			}

        }
    };


	//上传相关-START
	/**
	 * 拍照或是本地选择图片
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick is ignored, and the current Bitmap and preview stay
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				Bitmap finalBitmap;
				// Codes 1, 2 and 3 come from the camera, and 10, 20 and 30 from the gallery. For
				// example, a back photo picked from the gallery arrives as 20 and is decoded with
				// isActionCapture false, so no TEMP_FILE fallback applies.
				switch (requestCode) {
					case 1:
					case 10: // 获取正面照
						finalBitmap = getBitmapFromResult(data, cr, requestCode == 1);
						if (finalBitmap == null) {
							Toast.makeText(asContext(), "没有获取数据", Toast.LENGTH_LONG).show();
						} else {
							// The previous Bitmap is recycled before the field is replaced, so its
							// pixel memory is released at once.
							if (frontBitmap != null) {
								frontBitmap.recycle();
							}
							frontBitmap = finalBitmap;
							frontPreview.setBackground(new BitmapDrawable(frontBitmap));
						}
						// If decoding failed and no earlier photo exists, the hint stays visible;
						// an earlier photo keeps it hidden.
						if (frontBitmap == null) {
							frontHint.setVisibility(View.VISIBLE);
						} else {
							frontHint.setVisibility(View.GONE);
						}
						break;

					case 2:
					case 20: // 获取反面照
						finalBitmap = getBitmapFromResult(data, cr, requestCode == 2);
						if (finalBitmap == null) {
							Toast.makeText(asContext(), "没有获取数据", Toast.LENGTH_LONG).show();
						} else {
							if (backBitmap != null) {
								backBitmap.recycle();
							}
							backBitmap = finalBitmap;
							backPreview.setBackground(new BitmapDrawable(backBitmap));
						}
						if (backBitmap == null) {
							backHint.setVisibility(View.VISIBLE);
						} else {
							backHint.setVisibility(View.GONE);
						}
						break;

					case 3:
					case 30: // 获取手持照
						finalBitmap = getBitmapFromResult(data, cr, requestCode == 3);
						if (finalBitmap == null) {
							Toast.makeText(asContext(), "没有获取数据", Toast.LENGTH_LONG).show();
						} else {
							if (handBitmap != null) {
								handBitmap.recycle();
							}
							handBitmap = finalBitmap;
							handPreview.setBackground(new BitmapDrawable(handBitmap));
						}
						if (handBitmap == null) {
							handHint.setVisibility(View.VISIBLE);
						} else {
							handHint.setVisibility(View.GONE);
						}
						break;

					default:
						break;
				}

			} catch (FileNotFoundException e) {
				// getBitmapFromResult declares FileNotFoundException; here it is reported to the
				// user as a failed selection.
				Log.d(TAG, e.getMessage());
				Toast.makeText(asContext(), "选择图片失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 选择相机或是本地图片
	 */
	private static void showPickDialog(final Activity activity, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(new String[] { "拍照", "从手机相册里选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The camera writes its full image to TEMP_FILE through EXTRA_OUTPUT, and
				// onActivityResult reads it back from there.
				if (which == 0) { // 拍照，保存到TEMP_FILE, 1/2/3代表选择哪张照片
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(TEMP_FILE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					activity.startActivityForResult(intent, requestCode);
				} else if (which == 1) { // 从相册选择, 10/20/30代表选择哪张照片
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(intent, requestCode * 10);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/* 获得图片的路径 */
	private static String getImagePath(ContentResolver cr, Uri uri) {
		// Resolves a content URI to a file path through the DATA column. Returns null when the
		// cursor is null or empty, or lacks that column.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(uri, projection, null, null, null);
		String img_path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index > -1) {
					img_path = cursor.getString(column_index);
				}
			}
			cursor.close();
		}
		return img_path;
	}

	/**
	 * 加载图片，并按照比例缩放
	 * 
	 * @param imgFilePath
	 *            图片路径
	 * @param maxWidth
	 *            所要求的最大宽度
	 * @param maxHeight
	 *            所要求的最大高度
	 */
	private static Bitmap decodeSampledBitmap(String imgFilePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the first pass only fills outWidth and outHeight without
		// allocating pixels, so the scale can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFilePath, options); // 仅仅解码边缘区域

		// 计算出实际宽高和目标宽高的比率
		double widthRatio = Math.ceil((double) options.outWidth / maxWidth);
		double heightRatio = Math.ceil((double) options.outHeight / maxHeight);
		// The larger ratio is used so that both dimensions end up within the limits.
		double ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
		// 设置缩放比例
		if (ratio > 1) {
			options.inSampleSize = (int) ratio;
		} else {
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(imgFilePath, options);
	}

	/**
	 * 从 ACTION_PICK / ACTION_IMAGE_CAPTURE 的结果中获取 Bitmap对象
	 */
	private static Bitmap getBitmapFromResult(Intent imageIntent, ContentResolver cr, boolean isActionCapture)
			throws FileNotFoundException {
		Uri uri;
		String img_path;

		Bitmap resultBitmap = null;

		// A gallery result carries its URI in data. A camera given EXTRA_OUTPUT may return no
		// data URI, and then the image is read from TEMP_FILE, but only for camera codes.
		if (imageIntent != null) {
			uri = imageIntent.getData(); // 获取URI
			if (uri != null) {
				img_path = getImagePath(cr, uri);
				if (img_path != null) {
					resultBitmap = decodeSampledBitmap(img_path, 1920, 1080);
				}
			}
		}
		if (resultBitmap == null && isActionCapture) { // 拍照时未传递图片
			resultBitmap = decodeSampledBitmap(TEMP_FILE.getPath(), 1920, 1080);
		}

		return resultBitmap;
	}

	/**
	 * 保存bitmap到文件，返回文件路径
	 */
	private static String saveBitmapToFile(Bitmap bitmap, String fileName) throws Exception {
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			baos = new ByteArrayOutputStream();
			// The image is encoded as a quality-90 JPEG into memory first, then written to the
			// file in one call.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			byte[] buffer = baos.toByteArray();

			String path = UPLOAD_DIR.getPath();
			File file = new File(path, fileName + ".jpg");
			// Any existing file with this name is removed before writing.
			if (file.exists()) {
				file.delete();
			}

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
			// The path is returned before the finally block closes the streams; the bytes reach
			// the file when bos is closed there.
			return file.toString();

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// bos is closed before fos because closing the buffered stream flushes its bytes into
			// the file. Each close has its own catch, so one failure does not skip the others.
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

	//上传相关-END
}
