/*
 * Captures a head-shot photo from the front camera preview or from the gallery, shrinks it, saves
 * it as a JPEG under an external-storage directory and uploads it with the user's request
 * parameters. With the camera, the shutter button triggers OpenPhotoView, whose JPEG bytes arrive
 * in onMyJpegCallback; handler message 0 then shows the submit button, and submit calls uploadImg.
 * With the gallery, onActivityResult processes the picked file and uploads it right away. A
 * successful upload is forwarded as an app message by postSendH5Message, which closes the screen
 * after a delay. Handler message 1 and every upload failure show a tip and restart the preview
 * through onReload.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.data.FileUploadResponse;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HeadShotActivity extends OpenAcBaseActivity implements
		OpenJpegCallback {

	private Button takePhoto;
	private TextView reload;
	private TextView notice;
	private TextView submitPhoto;
	private OpenPhotoView photoView;
	private RelativeLayout bottomLay;
	/**
	 * Directory built in initData from the first external storage path plus a configured suffix;
	 * both the camera and gallery paths save into it.
	 */
	private String PATH;
	/**
	 * Set by qualityCompressAndSaveBitmap after each capture; uploadImg refuses to send while it
	 * is empty.
	 */
	private String photoFilePath;
	/**
	 * Built once from user id and image type, so every capture in this activity reuses the same
	 * name.
	 */
	private String filename;
	/**
	 * Data-URI form of the last processed bitmap, sent with the upload result; being static, it is
	 * shared by all instances of this activity.
	 */
	private static String base64Str;
	private ImageView mQrLineView;

	public NBSTraceUnit _nbs_trace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		// "phone" action means picking the photo from the gallery
		if (transformer != null && !TextUtils.isEmpty(transformer.getAction())
				&& transformer.getAction().equals("phone")) {
			albumSelect();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fxc_kh_activity_face_verify;
	}

	@Override
	protected void findViews() {
		mQrLineView = (ImageView) findViewById(R.id.fxc_kh_picture_scan_line);
		photoView = (OpenPhotoView) findViewById(R.id.fxc_kh_face_verify_sv);
		takePhoto = (Button) findViewById(R.id.fxc_kh_face_verify_take_photo);
		reload = (TextView) findViewById(R.id.fxc_kh_face_verify_reload);
		submitPhoto = (TextView) findViewById(R.id.fxc_kh_face_verify_submit_photo);
		notice = (TextView) findViewById(R.id.fxc_kh_face_verify_notice);
		bottomLay = (RelativeLayout) findViewById(R.id.fxc_kh_face_verify_take_lay);
	}

	@Override
	protected void initData() {
		super.initData();
		// Checked first because the path, file name and cookie sync below all dereference
		// transformer.
		if (null == transformer) {
			Common.tips(this, "数据异常");
			finish();
			return;
		}
		// Only the first entry of the returned list is used.
		PATH = (String) DirectoryLoader.getExtSDCardPaths(this).get(0)
				+ ConfigManager.getInstance().getSystemConfigValue(
						"VIDEO_SAVE_PATH");
		filename = transformer.getUserId() + "_" + transformer.getImgType()
				+ ".jpg";
		// Copies the WebView cookies for the upload URL into the upload helper so the upload
		// request carries them.
		FileUploadHelper.getInstance(this).syncCookies(
				WebViewCompat.getWebViewCookie(transformer.getUrl(), this),
				transformer.getUrl());
	}

	@Override
	protected void initViews() {
		photoView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
		// Registers this activity so captured JPEG bytes are delivered to onMyJpegCallback.
		photoView.setMyJpegCallback(this);
		// The "cancel" tag makes the reload button close the activity; handler message 0 switches
		// it to "reload" so it retakes instead.
		reload.setTag("cancel");
	}

	@Override
	protected void setListeners() {
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				onTakePhoto();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (reload.getTag().equals("cancel")) {
					finish();
				} else {
					onReload();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		submitPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Hides every control while uploading; onReload brings them back if the upload
				// fails.
				takePhoto.setVisibility(View.GONE);
				reload.setVisibility(View.GONE);
				notice.setText(" ");
				notice.setVisibility(View.VISIBLE);
				submitPhoto.setVisibility(View.GONE);
				uploadImg();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	private void albumSelect() {
		Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
		imgIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			// Request code 2 is matched in onActivityResult; if no app handles ACTION_PICK,
			// ACTION_GET_CONTENT is tried with the same code.
			startActivityForResult(imgIntent, 2);
		} catch (ActivityNotFoundException anfe) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, 2);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (data != null && data.getData() != null) {
					final String strImgPath = BitmapUtils.uri2FilePath(this, data.getData());
					// An unresolved URI goes through handler message 1, which shows a tip and
					// restarts the preview.
					if(TextUtils.isEmpty(strImgPath)){
						mHandler.sendEmptyMessage(1);
						return;
					}
					// Resets preview and controls before processing, so any later failure leaves
					// the camera screen ready.
					onReload();
					// Posted rather than run inline, so the decoding happens on the main thread
					// after onActivityResult has returned.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// IMG_SIZE must parse as an integer, otherwise parseInt throws
							// NumberFormatException.
							int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
							Bitmap solvedBitmap = PictureUtils.getSmallBitmap(strImgPath, 800, 480);
							// The base64 string comes from the scaled bitmap, while the uploaded
							// file is the quality-compressed copy.
							base64Str = "data:image/jpg;base64,"
									+ BitmapUtils.bitmapToBase64(solvedBitmap);
							photoFilePath =PictureUtils.qualityCompressAndSaveBitmap(solvedBitmap, imgSize, PATH, filename);
							// The gallery path uploads immediately, without the submit step the
							// camera path needs.
							uploadImg();
						}
					});
				}else {
					mHandler.sendEmptyMessage(1);
				}
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			Common.tips(this, "请选择照片或者拍照");
			finish();
		} else {
			Common.tips(this, "请选择照片或者拍照");
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void onTakePhoto() {
		// Disabled so a second capture cannot start before onRefreshViewState re-enables it.
		takePhoto.setEnabled(false);
		photoView.takePicture();
	}

	/**
	 * Returns the controls to capture mode, including the reload button's "cancel" tag.
	 */
	private void onRefreshViewState() {
		bottomLay.setVisibility(View.VISIBLE);
		mQrLineView.setVisibility(View.GONE);
		takePhoto.setVisibility(View.VISIBLE);
		reload.setVisibility(View.VISIBLE);
		reload.setText("取消");
		reload.setTag("cancel");
		notice.setVisibility(View.GONE);
		submitPhoto.setVisibility(View.GONE);
		takePhoto.setEnabled(true);
	}

	private void onReload() {
		photoView.startPreView();
		onRefreshViewState();
	}
	
	/**
	 * Message 0 follows a processed capture and switches the controls to review mode; message 1
	 * signals a failed capture or pick.
	 */
	private	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				reload.setTag("reload");
				reload.setText("重拍");
				submitPhoto.setVisibility(View.VISIBLE);
				takePhoto.setVisibility(View.GONE);
				break;

			case 1:
				Common.tips(HeadShotActivity.this, "获取大头照失败,请重试!");
				onReload();
				break;
			default:
				break;
			}
		};
	};

	// 上传图片
	private void uploadImg() {
		if (TextUtils.isEmpty(photoFilePath)) {
			Common.tips(this, "图片路径异常!");
			onReload();
			return;
		}

		// The parameter map starts from the transformer's own values, and upload URL, key and file
		// name are then added.
		HashMap<String, String> params = transformer.createParameterMap();
		params.put("image_type", "otherimg");
		params.put("filePath", photoFilePath);
		params.put("fileUploadUrl", transformer.getUrl());
		params.put("filePath", photoFilePath);
		params.put("fileUploadKey", transformer.getFileUploadKey());
		params.put("fileName", filename);

		FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(params, new StringCallback() {

			@Override
			public void onBefore(Request request, int id) {
				// onBefore shows a locked progress dialog; onError and a nonzero error_no dismiss
				// it and restart the preview.
				setLockTips("影像上传中，请稍后...");
				showProgress();
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				dismissProgress();
				Common.tips(HeadShotActivity.this, "网络异常了，请重试！");
				onReload();
			}

			@Override
			public void onResponse(String strResponse, int id) {
				Gson gson = new Gson();
				FileUploadResponse response = (FileUploadResponse) NBSGsonInstrumentation
						.fromJson(gson, strResponse, FileUploadResponse.class);
				String error_no = response.getError_no();
				String error_info = response.getError_info();
				// Only "0" counts as success; the first results entry then carries the secret and
				// the stored file path.
				if (error_no.equals("0")) {
					FileUploadResponse res = (FileUploadResponse) response.getResults().get(0);
					String stige = res.getSecret();
					String filePath = res.getFilepath();

					// The payload sent onward holds secret, filepath and the base64 data URI of
					// the photo.
					JSONObject videoJson = new JSONObject();
					try {
						videoJson.put("secret", stige);
						videoJson.put("filepath", filePath);
						videoJson.put("base64", base64Str);
						// The progress dialog stays up here, because postSendH5Message shows its
						// own text and dismisses it before finishing.
						postSendH5Message(videoJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					dismissProgress();
					mQrLineView.clearAnimation();
					Common.tips(HeadShotActivity.this, error_info);
					onReload();
				}
			}
		});
	}
	/**
	 * Sends an AppMessage with FUNCTION_60050 to the transformer's module, then after 1888 ms on
	 * the framework handler dismisses progress and finishes.
	 */
	private void postSendH5Message(JSONObject results) {
		setLockTips("影像资料上传完成,数据提交中...");
		showProgress();
		AppMessage appMessage = new AppMessage(transformer.getModuleName(),
				Constant.FUNCTION_60050, results);
		MessageManager.getInstance(HeadShotActivity.this).sendMessage(
				appMessage);

		ThinkiveInitializer.getInstance().getHandler()
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						finish();
					}
				}, 1888);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Closes the camera before the activity finishes; both back key and cancel go through
		// here.
		photoView.close();
		super.finish();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		// onStop closed the camera, so it is reopened and the controls reset when the user
		// returns.
		photoView.open(OpenPhotoView.FRONT_CAMERA);
		onRefreshViewState();
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();

	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		photoView.close();
		super.onStop();
	}

	@Override
	public void onMyJpegCallback(final byte[] data, Camera camera) {
		// Null bytes take the failure path; otherwise decoding is posted to the main thread and
		// message 0 follows once the file is saved.
		if (data == null) {
			mHandler.sendEmptyMessage(1);
		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Bitmap solvedBitmap = solvePhotoRotation(data);
					int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
					base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(solvedBitmap);
					photoFilePath =PictureUtils.qualityCompressAndSaveBitmap(solvedBitmap, imgSize, PATH, filename);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}

	/**
	 * The rotation angle comes from the orientation reported for CAMERA_FACING_BACK.
	 */
	private Bitmap solvePhotoRotation(byte[] data) {
		Bitmap bitmap = PictureUtils.getSmallBitmap(data, 800, 480);
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK,
				cameraInfo);

		return rotateBitmapByDegree(bitmap, cameraInfo.orientation);
	}

	public Bitmap rotateBitmapByDegree(Bitmap bm, int degree)
	{
		Bitmap returnBm = null;
		// Portrait bitmaps are copied unchanged; landscape ones are mirrored horizontally and then
		// rotated, so a 640x480 image with degree 90 comes out as 480x640.
		if (bm.getWidth()<bm.getHeight()){
			returnBm=Bitmap.createBitmap(bm,0, 0, bm.getWidth(), bm.getHeight());
		}else {
			// 根据旋转角度，生成旋转矩阵
			Matrix matrix = new Matrix();
			matrix.setScale(-1,1);
			matrix.postRotate(degree);
			try {
				// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
				returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		// An OutOfMemoryError leaves returnBm null, and the original bitmap is then returned.
		if (returnBm == null)
		{
			returnBm = bm;
		}
		// createBitmap can hand back the same object, so bm is recycled only when a new bitmap was
		// made, and the caller never gets a recycled one.
		if (bm != returnBm)
		{
			bm.recycle();
		}

		return returnBm;
	}


	/**
	 * Only adds tracing hooks around the default resume.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Only reports the start to the monitor and adds tracing hooks around the default start.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
}
