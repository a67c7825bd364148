/*
 * Lets the user pick an ID card image from the gallery, recognizes it with the exocr engine,
 * checks that the recognized side matches the requested image type, uploads the saved image, and
 * hands the recognized fields to an H5 module. onCreate starts the picker, initData prepares the
 * upload helper, save directory and file name, and onActivityResult decodes the chosen image and
 * calls recognizePhoto. A successful recognition fills IDJsonObj and calls uploadImg, whose
 * response adds the stored file path and secret before postSendH5Message sends the object. photo,
 * photoFilePath, filename, currentImageType, IDJsonObj and the static base64Str are the state
 * shared along this path.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从相册选择身份证照片并识别
 */
@NBSInstrumented
public class IdentityPhotoActivity2 extends OpenAcBaseActivity {

    /**
     * Static, so it outlives one instance; onDestroy resets it to null. After recognition it holds
     * a full data URI, not bare base64.
     */
    protected static String base64Str;  //图片转换后的字符串
    /**
     * Collects fields across two steps: recognition puts the card data, and the upload response
     * adds the file path and secret. The whole object is then sent in postSendH5Message.
     */
    private JSONObject IDJsonObj = new JSONObject();

    public NBSTraceUnit _nbs_trace;
    /**
     * Save directory: the first external storage path followed by the configured VIDEO_SAVE_PATH,
     * set in initData.
     */
    private String PATH;
    /**
     * First set to the gallery file's path in onActivityResult, then replaced by the saved
     * bitmap's path in recognizePhoto when the engine returns a card image. uploadImg sends
     * whichever path it holds at that moment, so without a card image the original gallery file is
     * uploaded.
     */
    private String photoFilePath;
    private FileUploadHelper mHelper;
    private String filename;
    /**
     * Raw type string from the transformer, which may hold several comma-separated types. Only its
     * first part is used.
     */
    protected static String img_type;
    /**
     * Stays "4" until initData runs dispatchImageType.
     */
    private String currentImageType = "4";

    // 身份证正反面照片解析后的bitmap
    private Bitmap photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        MyLogger.e("IdentityPhotoActivity onCreate");

        // The engine is started here, before the picker opens, so it is ready when
        // onActivityResult calls recognizePhoto.
        EngineManager.getInstance().initEngine(this);
        //从相册选择
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Both this intent and the ACTION_GET_CONTENT fallback use request code 2, the only code
        // onActivityResult handles. The fallback runs only when no app answers ACTION_PICK.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException ex) {
            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
            intent2.setType("image/*");
            startActivityForResult(intent2, 2);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        // Used by the base activity. findViews, initViews and setListeners below are empty because
        // this screen only shows progress and tips.
        return R.layout.fxc_kh_activity_identity_photo3;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initViews() {
    }

    private void dispatchImageType(String imgType) {
        // Only the part before the first comma sets the file name and the upload type. For
        // example, "4,5" gives "4", and user id 123 then gives "123_4.jpg". The recognition
        // branches compare this first part as well.
        currentImageType = imgType.split(",")[0];
        filename = transformer.getUserId() + "_" + currentImageType + ".jpg";
    }

    /**
     * 初始化上传参数和图片类型
     */
    @Override
    protected void initData() {
        super.initData();
        // Every later step reads the URL, user id, module name and parameters from transformer, so
        // a missing one ends the screen at once.
        if (transformer == null) {
            Common.tips(this, "数据异常");
            finish();
            return;
        }
        mHelper = FileUploadHelper.getInstance(IdentityPhotoActivity2.this);
        // Copies the WebView cookies for the upload URL into the upload helper, so the upload goes
        // out with the same cookies as the page.
        mHelper.syncCookies(Common.getWebViewCookieStrings(this,transformer.getUrl()), transformer.getUrl());

        // Takes element 0, so the list of storage paths must not be empty.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) +
                ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");

        img_type = transformer.getImgType();
        dispatchImageType(img_type);
    }

    @Override
    protected void setListeners() {
    }

    /**
     * 身份证识别
     */
    private void recognizePhoto() {
        // photo is set in onActivityResult. When it is null, the user gets a tip and the screen
        // closes without calling the engine.
        if (photo != null) {
            IDCardManager.getInstance().recPhoto(photo, new IDCardManager.PhotoCallBack() {
                @Override
                public void onPhotoRecSuccess(EXIDCardResult result) {
                    dismissProgress();
                    if (result != null) {
                        // The engine's card image is only encoded into base64Str. The file saved
                        // and uploaded below is the downscaled photo passed to the engine.
                        Bitmap newBitmap = result.stdCardIm;
                        try {
                            if (newBitmap != null) {
                                MyLogger.e("asos", "newBitmap != null");
                                base64Str = BitmapUtils.bitmapToBase64(newBitmap);
                                base64Str = "data:image/jpg;base64," + base64Str;
                                // Saves the image as PATH plus filename, for example "123_4.jpg",
                                // and replaces the gallery path that uploadImg would otherwise
                                // send.
                                photoFilePath = PictureUtils.saveBitmap(IdentityPhotoActivity2.this, photo, PATH, filename);
                            } else {
                                MyLogger.e("asos", "newBitmap == null");
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }

                        // Type 1 is the portrait side and is accepted only when currentImageType is "4".
                        // Type 2 is the emblem side and is accepted only for "5". Any other type
                        // fails.
                        if (result.type == 1) {
                            // 正面照片
                            if ("4".equals(currentImageType)) {
                                // 识别成功
                                try {
                                    // Only the front-side branch writes errorNo. The back side
                                    // adds to the same object without it.
                                    IDJsonObj.put("errorNo", "0");
                                    IDJsonObj.put("img_type", "4");
                                    IDJsonObj.put("idNo", result.cardnum);
                                    IDJsonObj.put("custName", result.name);
                                    IDJsonObj.put("native", result.address);
                                    IDJsonObj.put("birthday", result.birth);
                                    IDJsonObj.put("ethnicName", result.nation);
                                    IDJsonObj.put("userSex", result.sex);
                                    IDJsonObj.put("frontBase64", base64Str);

                                    uploadImg();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                    finish();
                                }
                            } else {
                                // 请上传反面照片
                                Common.tips(IdentityPhotoActivity2.this, "请上传身份证国徽面");
                                finish();
                            }
                        } else if (result.type == 2) {
                            // 反面照片
                            if ("5".equals(currentImageType)) {
                                // Expects two yyyyMMdd dates joined by "-". For example,
                                // "20200101-20300101" gives begin "2020-01-01" and end
                                // "2030-01-01". A value without "-" makes splits[1] throw, and a
                                // null value throws when split. Both are RuntimeExceptions, caught
                                // below with a tip and finish.
                                String validity = result.validdate;
                                try {
                                    String[] splits = validity.split("-");

                                    IDJsonObj.put("img_type", "5");
                                    IDJsonObj.put("policeOrg", result.office);

                                    String beginDate = splits[0];
                                    String endDate = splits[1];
                                    // formatDate returns "" for any part that does not parse, and
                                    // that empty string is still put into the JSON.
                                    beginDate = formatDate(beginDate);
                                    endDate = formatDate(endDate);

                                    IDJsonObj.put("idbeginDate", beginDate);
                                    IDJsonObj.put("idendDate", endDate);
                                    IDJsonObj.put("backBase64", base64Str);

                                    uploadImg();

                                } catch (JSONException | RuntimeException e) {
                                    e.printStackTrace();
                                    Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                    finish();
                                }
                            } else {
                                // 请上传正面照片
                                Common.tips(IdentityPhotoActivity2.this, "请上传身份证头像面");
                                finish();
                            }

                        } else {
                            //识别失败
                            Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                            finish();
                        }
                    }
                    // Runs on both the null and the non-null path. When result is null, no tip is
                    // shown and finish is not called.
                    IDCardManager.getInstance().stopRecognize();
                }

                @Override
                public void onPhotoRecFailed(Bitmap bitmap) {
                    // The failed bitmap is ignored. Every engine failure ends in the same tip and
                    // closes the screen.
                    dismissProgress();
                    Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                    finish();
                }
            });
        } else {
            dismissProgress();
            Common.tips(IdentityPhotoActivity2.this, "获取图片失败,请重新从相册选择");
            finish();
        }
    }

    //返回的是"yyyy-MM-dd"格式
    private String formatDate(String cardDate) {
        // The input must be yyyyMMdd: "20300101" becomes "2030-01-01". On ParseException the
        // initial "" is returned, so callers never get null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String finalDate = "";
        try {
            Date date = simpleDateFormat.parse(cardDate);
            finalDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * 文件上传
     */
    private void uploadImg() {
        // Empty when no path was set or saving failed. The upload is skipped and the screen
        // closes.
        if (TextUtils.isEmpty(photoFilePath)) {
            Common.tips(IdentityPhotoActivity2.this, "图片路径异常,请重试!");
            finish();
        } else {
            HashMap<String, String> params = transformer.createParameterMap();
            // Only "4" maps to idfrontimg. Every other type, "5" included, is sent as idbackimg.
            if (currentImageType.equals("4")) {
                params.put("image_type", "idfrontimg");
            } else {
                params.put("image_type", "idbackimg");
            }
            params.put("fileUploadUrl", transformer.getUrl());
            params.put("filePath", photoFilePath);
            params.put("fileUploadKey", transformer.getFileUploadKey());
            params.put("fileName", filename);
            // The callbacks below dismiss the progress shown in onBefore and end the screen in
            // each outcome.
            mHelper.doFileUploadWithOkHttp(params, new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    setLockTips("正在上传身份证照片,请稍后...");
                    showProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network error still returns RESULT_OK to the caller, and nothing is sent
                    // to the H5 module.
                    dismissProgress();
                    Common.tips(IdentityPhotoActivity2.this, "网络异常了，请重试！");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onResponse(String responseString, int id) {
                    dismissProgress();
                    try {
                        // 对返回的JSON数据进行解析
                        JSONObject responseObj = new JSONObject(responseString);
                        // error_no is checked before results[0] is read, so an error reply shows
                        // its error_info.
                        //获取返回码和信息
                        String errorNo = responseObj.optString("error_no", "-1");
                        String errorInfo = responseObj.optString("error_info", "上传照片失败");
                        if (!errorNo.equals("0")) {
                            Common.tips(IdentityPhotoActivity2.this, errorInfo);
                            finish();
                            return;
                        }
                        // A missing or empty "results" array throws JSONException, which the catch
                        // below handles by closing with no tip.
                        JSONObject resultsJsonObj = responseObj.getJSONArray("results").getJSONObject(0);
                        Gson gson = new Gson();
                        IdentityCard idCard = gson.fromJson(resultsJsonObj.toString(), IdentityCard.class);
                        String filepath = idCard.getFilepath();
                        String secret = idCard.getSecret();
                        // 响应中含有文件密钥，不输出完整内容
                        MyLogger.e("asos", "upload response received");
                        //返回码等于0代表正常
                        if (errorNo.equals("0")) {
                            if ("4".equals(currentImageType)) {
                                IDJsonObj.put("frontFilePath", filepath);
                                IDJsonObj.put("frontSecret", secret);
                            } else if ("5".equals(currentImageType)) {
                                IDJsonObj.put("backFilePath", idCard.getFilepath());
                                IDJsonObj.put("backSecret", idCard.getSecret());
                            }
                            // The message goes out before the screen closes. The delayed finish
                            // that postSendH5Message schedules then runs on a screen already
                            // closing.
                            postSendH5Message();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            dismissProgress();
                            Common.tips(IdentityPhotoActivity2.this, errorInfo);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is required. A cancel or any other code closes the screen without recognition.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data == null || data.getData() == null) {
                        // A missing Uri shows the tip through mHandler, but the screen stays open
                        // with nothing in progress.
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                    setLockTips("正在识别中...");
                    showProgress();
                    Uri mImageUri = data.getData();
                    // Overwrites any earlier path. If the Uri cannot be resolved to a file path,
                    // the else branch below shows a tip.
                    photoFilePath = BitmapUtils.uri2FilePath(this, mImageUri);
                    if(!TextUtils.isEmpty(photoFilePath)){
                        try {
                            // A garbage-collection hint before decoding, which keeps the memory
                            // needed for the bitmap low. The decoder returns a reduced bitmap
                            // rather than the full-size image.
                            System.gc();
                            photo = PictureUtils.getSmallBitmap(photoFilePath, 800, 480);
                            // Recognition keeps the progress that was shown above. Its callbacks
                            // dismiss it.
                            recognizePhoto();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dismissProgress();
                            Common.tips(this, "获取图片失败,请重新从相册选择");
                            finish();
                        }
                    }else {
                        // The return skips super.onActivityResult, unlike the other paths through
                        // this method.
                        mHandler.sendEmptyMessage(1);
                        dismissProgress();
                        return;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * handleMessage runs there. Message 0 stores a saved path, and message 1 shows the
     * pick-failure tip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    photoFilePath = (String) msg.obj;
                    break;
                case 1:
                    Common.tips(IdentityPhotoActivity2.this, "获取图片失败,请重新从相册选择");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Writes the bitmap as JPEG at quality 100 and returns the same path. Any exception returns
     * null instead, so callers must check for null.
     */
    public String saveBitmapToSDCard(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * 按比例裁剪照片
     */
    private Bitmap displayPhoto(Bitmap photo) {
        // Crops a fixed proportion of the bitmap. For a 1000x600 image, the start is (134, 81) and
        // the size is 699x458, ending at x 833 and y 539, inside the source. Smaller ratios keep
        // the crop in bounds for any size.
        int width = photo.getWidth();
        int height = photo.getHeight();

        int startX = (int) (width * 0.134);
        int startY = (int) (height * 0.136);
        int newWidth = (int) (width * 0.699);
        int newHeight = (int) (height * 0.764);

        photo = Bitmap.createBitmap(photo, startX, startY, newWidth, newHeight);
        return photo;
    }

    /**
     * Saving runs inside a Runnable posted to mHandler, so it runs on the handler's thread. The
     * outcome comes back as message 0 with the path or as message 1.
     */
    private void postStoragePhoto(final Bitmap photo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String path = PictureUtils.saveBitmap(IdentityPhotoActivity2.this, photo, PATH, filename);
                if (!TextUtils.isEmpty(path)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with RESULT_OK, the same result onBackPressed sets.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                setResult(RESULT_OK);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        // The NBS calls around each lifecycle super call record the screen's timing. Their begin
        // and end placement brackets the super call.
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        MyLogger.e("camera activity onRestart");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        MyLogger.e("camera activity onResume");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        MyLogger.e("camera activity onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MyLogger.e("IdentityPhotoActivity activity onDestroy");
        super.onDestroy();
        // Progress is dismissed after super, so a dialog still up from an upload or recognition
        // does not outlive the screen.
        dismissProgress();
        // Clears the static image string, so a later instance never sees the previous card image.
        base64Str = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after every finish, so this screen always closes without a transition animation.
        overridePendingTransition(0, 0);
    }

    /*-------------------------------------发送信息的方法--------------------------------------*/
    private void postSendH5Message() {
        setLockTips("证件信息识别完成,数据提交中...");
        showProgress();
        // The message carries IDJsonObj under Constant.FUNCTION_60050 to the module named by
        // transformer. The object must already hold the recognized fields and upload results.
        final AppMessage appMessage = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050,
                IDJsonObj);
        MessageManager.getInstance(this).sendMessage(appMessage);
        // The progress stays up for 1888 ms after sending, then the screen closes. The callback in
        // uploadImg also calls finish right away.
        ThinkiveInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to super. Configuration changes are handled entirely by the base class.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before super handles back, so the caller receives it. The extra finish
        // only repeats the close.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
