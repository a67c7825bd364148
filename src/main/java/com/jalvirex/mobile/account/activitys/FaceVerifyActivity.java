/*
 * Takes a front-camera face photo, uploads it, optionally runs a server face check, then shows a
 * pass or fail panel. The capture button asks OpenPhotoView for a picture. Its JPEG callback saves
 * a compressed file, then mHandler switches the bottom bar to reshoot and submit. Submitting
 * uploads that file through FileUploadHelper. On success, the returned secret and path go to
 * FaceVerifyRequest when the transformer's face flag is "1"; otherwise the pass panel appears at
 * once. The reload view's tag decides between leaving and reshooting, and most failure paths
 * return to live preview through onReload.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.data.FileUploadResponse;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.account.requests.FaceVerifyRequest;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 人脸识别验证
 */
public class FaceVerifyActivity extends OpenAcBaseActivity implements
        OpenJpegCallback {

    /**
     * Set in initData to the first external storage path with the VIDEO_SAVE_PATH config value
     * appended; the compressed photo is written here.
     */
    private String PATH; // 视频存储路径
    private OpenPhotoView photoView;
    private Button takePhoto;
    private TextView reload, submitPhoto, notice, noticeResult;
    private ImageView mQrLineView;
    protected static final int MSG_FACE_VERIFY_FAILED = 8;
    protected static final int MSG_FACE_VERIFY_SUCCESS = 9;
    /**
     * photoFilePath is replaced after each capture and checked by uploadImg; filename is fixed for
     * the screen's lifetime, so every retake writes to the same name.
     */
    private String photoFilePath, filename;
    private boolean hasPhoto;
    private RelativeLayout bottomLay;
    /**
     * Null until showMyFaceResult first inflates it; onRestart reads its visibility to decide
     * whether to reset the capture controls.
     */
    private View faceResultView;
    private Button resultBtn1, resultBtn2;
    /**
     * Static, so the last capture's data URI is shared across all instances of this activity.
     */
    private static String base64Str;

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_face_verify;
    }

    @Override
    protected void findViews() {
        mQrLineView = findViewById(R.id.fxc_kh_picture_scan_line);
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
        // Everything below and the upload and verify requests read transformer, so without it the
        // screen closes before any camera or network work.
        if (transformer == null) {
            Common.tips(this, "数据异常");
            finish();
            return;
        }
        // 同步cookie
        String cookie = WebViewCompat.getWebViewCookie(transformer.getUrl(), this);
        // Copies the WebView's cookie for the upload URL into the upload helper, so uploads go out
        // with the same cookie as the web page.
        FileUploadHelper.getInstance(this).syncCookies(cookie, transformer.getUrl());
        // get(0) needs at least one storage path; the config value is appended with no separator
        // added.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0)
                + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        // For example, user id 1001 and image type 3 give 1001_3.jpg.
        filename = transformer.getUserId() + "_" + transformer.getImgType()
                + ".jpg";
    }

    @Override
    protected void initViews() {
        // Registering this activity as the JPEG callback routes captured bytes to
        // onMyJpegCallback.
        photoView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
        photoView.setMyJpegCallback(this);
        // The tag, not the text, drives the reload click: "cancel" closes the screen and "reload"
        // reshoots.
        reload.setTag("cancel");
    }

    @Override
    protected void setListeners() {
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhoto();

            }
        });

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reload.getTag().equals("cancel")) {
                    finish();

                } else {
                    onReload();
                }
            }
        });

        submitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides every capture control before uploading, so no second submit or reshoot can
                // start while the request is running.
                takePhoto.setVisibility(View.GONE);
                reload.setVisibility(View.GONE);
                notice.setVisibility(View.VISIBLE);
                submitPhoto.setVisibility(View.GONE);
                uploadImg();
            }
        });

    }

    /***
     * 拍照
     */
    private void onTakePhoto() {
        // 拍照的时候设置为不可点击
        takePhoto.setEnabled(false);
        // The result arrives in onMyJpegCallback; the button stays disabled until
        // onRefreshViewState re-enables it.
        photoView.takePicture();
    }

    /**
     * Returns the bottom bar to its pre-capture state: capture and cancel shown, submit and notice
     * hidden, scan line hidden.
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

    /***
     * 重拍
     */
    private void onReload() {
        // Restarts the camera preview before resetting the controls, so the capture button is only
        // re-enabled once preview is running again.
        photoView.startPreView();
        onRefreshViewState();
        hasPhoto = false;
    }

    private void uploadImg() {
        // With no saved file, no request is sent and the user is sent back to preview.
        if (TextUtils.isEmpty(photoFilePath)) {
            Common.tips(this, "图片路径异常!");
            onReload();
        } else {
            // Starts from the transformer's parameters and adds the upload fields; the file is
            // sent under filename rather than its on-disk name.
            HashMap<String, String> map = transformer.createParameterMap();
            map.put("image_type", "otherimg");
            map.put("filePath", photoFilePath);
            map.put("fileUploadUrl", transformer.getUrl());
            map.put("filePath", photoFilePath);
            map.put("fileUploadKey", transformer.getFileUploadKey());
            map.put("fileName", filename);
            FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(map, new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    // The scan animation starts just before the request goes out and is cleared on
                    // error, on a rejected upload or when a result is shown.
                    startScanAnimation();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failure drops back to live preview so the user can retake.
                    dismissProgress();
                    mQrLineView.clearAnimation();
                    Common.tips(FaceVerifyActivity.this, "网络异常了，请重试！");
                    onReload();
                }

                @Override
                public void onResponse(String response, int i) {
                    Gson gson = new Gson();
                    FileUploadResponse fileUploadResponse = gson.fromJson(
                            response, FileUploadResponse.class);
                    String error_no = fileUploadResponse.getError_no();
                    String error_info = fileUploadResponse.getError_info();
                    // error_no is compared as the string "0"; the first result entry carries the
                    // stored file's secret and path.
                    if ("0".equals(error_no)) {
                        FileUploadResponse fur = (FileUploadResponse) fileUploadResponse.getResults().get(0);
                        String secret = fur.getSecret();
                        String filepath = fur.getFilepath();
                        // A face flag of "1" sends the upload to the server face check; any other
                        // value shows the pass panel directly.
                        if (transformer.getIsFace().equals("1")) {
                            faceVerify(secret, filepath);
                        } else {
                            showMyFaceResult("1");
                        }
                    } else {
                        // A rejected upload shows the server's error_info and returns to preview.
                        mQrLineView.clearAnimation();
                        Common.tips(FaceVerifyActivity.this, error_info);
                        onReload();
                    }
                }
            });
        }
    }

    /**
     * 开始扫描动画
     */
    private void startScanAnimation() {
        mQrLineView.setVisibility(View.VISIBLE);
        // X stays at full width while Y grows from 0 to full height from the top edge, the default
        // pivot. Each cycle lasts 2000 ms at a linear rate, then restarts at 0, repeating until
        // clearAnimation is called.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.RESTART);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(2000);
        mQrLineView.startAnimation(scaleAnimation);
    }

    /**
     * 人脸识别验证
     *
     * @param file_path [0] 文件秘钥, [1] 文件路径
     */
    private void faceVerify(String... file_path) {
        // Needs the secret and the path in that order; fewer than two values shows the failure
        // dialog without a request.
        if (file_path == null || file_path.length < 2) {
            showFaceFairNotice("图片参数异常!");
            return;
        }
        String strUrl = transformer.getUrl();
        HashMap<String, String> map = transformer
                .createParameterMapFace();
        map.put("url", strUrl);
        map.put("img_secret_key", file_path[0]);
        map.put("img_path", file_path[1]);
        FaceVerifyRequest faceVerifyReq = new FaceVerifyRequest(map, new ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLogger.e(response.toString());
                    // A missing error_no defaults to -1, so it falls into the generic failure
                    // branch.
                    int error_no = response.optInt("error_no", -1);
                    String msg = response.optString("error_info", "人脸识别验证失败!");
                    // On success only pass_flag from the first result is read. If results is
                    // absent or empty, the exception is only printed and the scan state stays on
                    // screen.
                    if (error_no == 0) {
                        try {
                            String passFlag = response.getJSONArray("results")
                                    .getJSONObject(0).optString("pass_flag");
                            // 0_动刀次数过多 1_验证成功
                            showMyFaceResult(passFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (-999 == error_no) {
                        showLogoutNoticeDialog(error_no, msg);
                    } else {
                        showFaceFairNotice(msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    mQrLineView.clearAnimation();
                    Common.tips(FaceVerifyActivity.this, "网络异常了，请重试！");
                    onReload();
                }
            });
        // startTask sends the request; the listener above handles either outcome.
        startTask(faceVerifyReq);
    }


    public void showFaceFairNotice(String info) {
        // An empty or null message is replaced by a default prompt.
        String system_abnormal = TextUtils.isEmpty(info) ? "亲，您拍摄的大头照没有有效的人脸哦！" : info;
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {

            @Override
            public boolean onClick(DialogInterface dialog, int witch) {
                // Button code 24 closes the screen; any other code leaves it open. Returning true
                // is passed back to CommonAlertDialog for either code.
                switch (witch) {
                    case 24:
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(this, system_abnormal, "确定", null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish runs first so the camera is closed, and the key event is still passed to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Closing the camera here covers every exit path, since the back key and the result
        // buttons all call finish.
        photoView.close();
        hasPhoto = false;
        super.finish();
    }

    @Override
    protected void onRestart() {
        // The camera is reopened in both cases. Only when the result panel is not showing are the
        // capture controls reset, which drops any photo taken before the stop.
        if (faceResultView != null
                && faceResultView.getVisibility() == View.VISIBLE) {
            photoView.open(OpenPhotoView.FRONT_CAMERA);
        } else {
            photoView.open(OpenPhotoView.FRONT_CAMERA);
            onRefreshViewState();
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Pairs with onRestart: the camera is released whenever the activity stops and reacquired
        // when it restarts.
        photoView.close();
        super.onStop();
    }

    @Override
    public void onMyJpegCallback(final byte[] data, Camera camera) {
        // Null data is reported as message 1, the capture-failed path.
        if (data == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // IMG_SIZE must be set as an integer string; it is read on every capture and
                    // passed as the compression size limit.
                    int size = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
                    Bitmap bitmap = PictureUtils.getSmallBitmap(data, 666, 666);
                    base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap);
                    // Saves the compressed bitmap under PATH and filename, and keeps the returned
                    // path for uploadImg.
                    photoFilePath = PictureUtils.qualityCompressAndSaveBitmap(bitmap, size, PATH, filename);
                    // Message 0 is sent only after the file is saved, so submit never appears
                    // before photoFilePath is set.
                    mHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * Created without a Looper argument while the activity is constructed, this Handler runs both
     * messages and the posted compression on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A capture exists: reload turns into reshoot, and submit replaces the capture
                    // button.
                    hasPhoto = true;
                    reload.setTag("reload");
                    reload.setText("重拍");
                    submitPhoto.setVisibility(View.VISIBLE);
                    takePhoto.setVisibility(View.GONE);
                    break;
                case 1:
                    Common.tips(FaceVerifyActivity.this, "拍取大头照失败,请重试!");
                    // onReload restarts preview and re-enables capture after a failed shot.
                    onReload();
                    hasPhoto = false;
                    break;
            }
        }
    };

    /**
     * 展示人脸识别结果
     */
    private void showMyFaceResult(final String passFlag) {
        // Runs on the main thread whichever thread the network callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomLay.setVisibility(View.GONE);
                mQrLineView.clearAnimation();
                mQrLineView.setVisibility(View.GONE);
                // The panel is inflated and added over the content once; later results only make
                // it visible again.
                if (faceResultView == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    faceResultView = layoutInflater.inflate(R.layout.fxc_kh_layout_face_result, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    addContentView(faceResultView, layoutParams);
                    noticeResult = faceResultView.findViewById(R.id.fxc_kh_face_result_notice);
                    resultBtn1 = faceResultView.findViewById(R.id.fxc_kh_face_result_record);
                    resultBtn2 = faceResultView.findViewById(R.id.fxc_kh_face_result_try_again);
                    faceResultView.setVisibility(View.VISIBLE);
                } else {
                    faceResultView.setVisibility(View.VISIBLE);
                }

                // Any flag other than "1" or "0", including the empty string optString returns
                // when pass_flag is missing, leaves the text and buttons as the layout or an
                // earlier call left them.
                if (passFlag.equals("1")) {
                    noticeResult.setText("这些年过去,您还是一如既往的美\n接下来请您自助完成一段录制");
                    Drawable drawable = getResources().getDrawable(R.drawable.fxc_kh_single_verify_success);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noticeResult.setCompoundDrawables(null, drawable, null, null);
                    resultBtn1.setText("录制视频");
                    resultBtn1.setVisibility(View.VISIBLE);
                    resultBtn2.setVisibility(View.INVISIBLE);
                    resultBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoView.close();
                            Intent intent = new Intent(FaceVerifyActivity.this, OneWayVideoActivity.class);
                            intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else if (passFlag.equals("0")) {
                    noticeResult.setText("这些您动刀次数过多,系统已无法识别");
                    Drawable drawable = getResources().getDrawable(R.drawable.fxc_kh_single_verify_fair);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noticeResult.setCompoundDrawables(null, drawable, null, null);
                    resultBtn1.setText("联系客服");
                    resultBtn2.setText("再试一次");
                    resultBtn1.setVisibility(View.INVISIBLE);
                    resultBtn2.setVisibility(View.VISIBLE);
                    resultBtn1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            photoView.close();
                            Intent intentWitness = new Intent();
                            intentWitness.setClassName(FaceVerifyActivity.this, "com.jalvirex.anychat.activities.AnyChatApplyWitnessActivity");
                            intentWitness.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                            startActivity(intentWitness);
                            finish();
                        }
                    });
                }

                // Set for every flag: retry hides the panel and goes back to live preview.
                resultBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        faceResultView.setVisibility(View.GONE);
                        onReload();
                    }
                });

            }
        });
    }

}
