/*
 * Runs an ID card capture flow for one or two card sides, read from the transformer's image type
 * list, such as "4,5". startScanner builds the scan view and starts recognition through
 * openDetecte. onCardDetected then saves the card image and uploads it through uploadImg. On
 * success, onUploadSuccess either restarts the scanner for the next side or sends the collected
 * idJsonObj to H5 through postMessageToH5. currentImageIndex, isAutoMode, filePath and base64Str
 * are shared state between these steps, so they must be updated in this order for each side.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.common.PictureUtils;
import com.jalvirex.android.widget.IDCardCustomView;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.activitys.IdentityTakePhotoActivity2;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.ImageState;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.engine.EngineManager;
import exocr.engine.ViewEvent;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证扫描内容展示页面
 *
 */
@NBSInstrumented
public class TKIDScannerMainActivity2 extends OpenAcBaseActivity implements ViewEvent {
    private IDCardCustomView viewFrame;
    private Button back;
    private CheckBox cb_flash_id;
    private ImageView image;
    private PhotoViewAttacher mAttacher;
    private Button btn_photo_id;
    private String[] image_types;
    private String img_type;
    private Button btn_take_photo_id;
    /**
     * Counts captured sides. Before a detection it is the index of the side being scanned. After
     * onCardDetected increments it, index - 1 names the side just captured. For example, with
     * "4,5" it goes 0 → 1 (front) → 2 (back, done).
     */
    private int currentImageIndex = 0;
    private String PATH;
    /**
     * True when the OCR engine returned a result, and false when only raw image bytes were
     * captured. It decides the is_ocr flag and how the upload response is read.
     */
    private boolean isAutoMode = true;
    String base64Str = null;
    /**
     * Collects fields from every side across the whole flow and is sent to H5 once all sides are
     * uploaded.
     */
    private JSONObject idJsonObj = new JSONObject();
    private Handler mHandler = new Handler();
    /**
     * True when scanning the front ("4") side. It is passed to recognizeWithSide.
     */
    private boolean font = true;
    /**
     * Static path of the last saved image. displayPhoto sets it, and uploadImg rejects an empty
     * value.
     */
    private static String filePath;
    private String photo_image_path;
    private View customView;
    private EXIDCardResult result;
    private static final int REQ_CODE_CAPTURE = 100;
    private static String ocrAppKey = "YOUR_OCR_APP_KEY";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_id_card_view;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {
        setLockTips("正在上传身份证照片,请稍后...");
    }

    @Override
    protected void initData() {
        super.initData();
        // Image save directory: the first external storage path followed by the configured
        // VIDEO_SAVE_PATH value.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        try {
            if (null != transformer) {
                img_type = transformer.getImgType();
                MyLogger.e("asos", "img_type == " + img_type);
            } else {
                Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
        }
        // Fills image_types, which startScanner and every upload step index into, so it must run
        // before the scanner opens.
        dispatchImageType(img_type);
        // 拿到cookie同步
        String cookieValue = WebViewCompat.getWebViewCookie(transformer.getUrl(), this);
        // 同步cookie
        FileUploadHelper.getInstance(this).syncCookies(cookieValue, transformer.getUrl());
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        //初始化
        EngineManager.getInstance().initEngine(this);
        // A recreated activity restarts the scanner in onRestoreInstanceState instead, so the
        // scanner is not started twice.
        if (savedInstanceState == null) {
            startScanner();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks that the camera must be reopened when the activity is restored.
        outState.putBoolean("reOpenCamera", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("reOpenCamera")) {
            startScanner();
        }
    }

    /**
     * 开启扫描！！！
     */
    private void startScanner() {
        // Inflates a fresh scan view on each call. It is called again for every side and after
        // each failed OCR upload, so the listeners below are rebound each time.
        customView = getLayoutInflater().inflate(R.layout.fxc_kh_id_card_view, null);
        back = (Button) customView.findViewById(R.id.btn_back_id);
        cb_flash_id = (CheckBox) customView.findViewById(R.id.cb_flash_id);
        viewFrame = (IDCardCustomView) customView.findViewById(R.id.customFrame);
        btn_photo_id = (Button) customView.findViewById(R.id.btn_photo_id);
        btn_take_photo_id = (Button) customView.findViewById(R.id.btn_take_photo_id);
        openDetecte(customView);
        btn_photo_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Lets the user pick a photo instead of live scanning. The result comes back
                // through onCardDetected.
                IDCardManager.getInstance().openPhoto();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Stops recognition before leaving so the engine does not keep the camera stream
                // running.
                IDCardManager.getInstance().stopRecognize();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cb_flash_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IDCardManager.getInstance().setFlash(isChecked);
            }
        });
        btn_take_photo_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(TKIDScannerMainActivity2.this, IdentityTakePhotoActivity2.class);
                intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                // Request code 666 is checked in onActivityResult, which closes this page once
                // manual capture succeeds.
                startActivityForResult(intent, 666);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //解析需要采集的证件面类型
    private void dispatchImageType(String str) {

        // Splits the comma list into sides. For example, "4,5" gives two entries and "4" gives
        // one. More than two entries ends the page.
        image_types = str.split(",");
        if (image_types.length <= 0 || image_types.length > 2) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //手动拍照页返回成功后关闭当前页
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the manual photo page, which was started with code 666,
        // closes this scanner.
        if (resultCode == RESULT_OK && requestCode == 666) {
            finish();
        }
    }

    //上传图片
    private void uploadImg() {
        // filePath stays empty when no card image was saved for this side, and the page then ends
        // instead of uploading.
        if (TextUtils.isEmpty(filePath)) {
            Common.tips(this, "图片路径异常,请重试!");
            finish();
        } else {
            HashMap<String, String> map = transformer.createParameterMap();
            // Uses the side just captured. Any value other than "4" is uploaded as the back image.
            if (image_types[currentImageIndex - 1].equals("4")) {
                map.put("image_type", "idfrontimg");
            } else {
                map.put("image_type", "idbackimg");
            }
            // Auto mode sends is_ocr "0" because fields were already read locally. Manual mode
            // sends "1", so the upload response carries the OCR fields.
            if (isAutoMode) {
                map.put("is_ocr", "0");
            } else {
                map.put("is_ocr", "1");
            }
            MyLogger.e("asos", image_types[currentImageIndex - 1]);
            map.put("filePath", filePath);
            map.put("fileUploadUrl", transformer.getUrl());
            map.put("filePath", filePath);
            map.put("fileUploadKey", transformer.getFileUploadKey());
            map.put("fileName", filePath);
            // The callbacks run the rest of the flow. Success leads to onUploadSuccess or
            // onOCRResult, and any error dismisses progress and finishes the page.
            FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(map, new StringCallback() {

                @Override
                public void onBefore(Request request, int id) {
                    setLockTips("正在上传身份证照片,请稍后...");
                    showProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgress();
                    Common.tips(TKIDScannerMainActivity2.this, "网络异常了，请重试！");
                    finish();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The page stays open while the response is handled. It is finished on failure,
                    // or after the message to H5 once all sides are done.
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(response);
                        MyLogger.e("asos", !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
                        // A missing error_no defaults to "-1", so a response without it is treated
                        // as a failure.
                        String errorNo = json.optString("error_no", "-1");
                        String errorInfo = json.optString("error_info", "上传照片失败");
                        if (errorNo.equals("0")) {
                            // Only the first entry of the results array is read for the file path
                            // and secret.
                            JSONObject jobj = json.getJSONArray("results").getJSONObject(0);
                            Gson gson = new Gson();
                            IdentityCard card = NBSGsonInstrumentation.fromJson(gson, !(jobj instanceof JSONObject) ? jobj.toString() : NBSJSONObjectInstrumentation.toString(jobj), IdentityCard.class);
                            String filepath = card.getFilepath();
                            String secret = card.getSecret();

                            // 根据card获取下载路径和加密串
                            if (isAutoMode) {
                                // In auto mode only the file path and secret are taken from the
                                // server, because the text fields were already filled in
                                // onCardDetected.
                                if (image_types[currentImageIndex - 1].equals("4")) {
                                    idJsonObj.put("frontFilePath", filepath);
                                    idJsonObj.put("frontSecret", secret);
                                } else if (image_types[currentImageIndex - 1].equals("5")) {
                                    idJsonObj.put("backFilePath", card.getFilepath());
                                    idJsonObj.put("backSecret", card.getSecret());
                                }
                                onUploadSuccess();
                            } else {
                                // Manual mode passes the whole response on, and onOCRResult parses
                                // it again for the recognized fields.
                                onOCRResult(!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
                            }

                        } else {
                            dismissProgress();
                            Common.tips(TKIDScannerMainActivity2.this, errorInfo);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        Common.tips(TKIDScannerMainActivity2.this, "上传照片失败");
                        finish();
                    }
                }
            });
        }

    }

    /**
     * Reads the server OCR response for the side just captured and stores its fields in idJsonObj.
     * Side "4" stores identity fields and side "5" stores issuing office and validity dates; other
     * values change nothing. On failure it decrements currentImageIndex and restarts the scanner,
     * so the same side is captured again.
     */
    private void onOCRResult(String result) {
        Gson gson = new Gson();
        if (image_types[currentImageIndex - 1].equals("4")) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(result);
                // getString throws when error_no is missing. That lands in the catch below and
                // leads to a retry.
                String errorNo = object.getString("error_no");
                String errorInfo = object.optString("error_info", "上传照片失败");
                if ("0".equals(errorNo)) {
                    JSONObject jobj = object.getJSONArray("results").getJSONObject(0);
                    IdentityCard card = NBSGsonInstrumentation.fromJson(gson, !(jobj instanceof JSONObject) ? jobj.toString() : NBSJSONObjectInstrumentation.toString(jobj), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("idNo", card.getIdno());
                    idJsonObj.put("custName", card.getCustname());
                    idJsonObj.put("native", card.getNativeAdress());
                    idJsonObj.put("birthday", card.getBirthday());
                    idJsonObj.put("ethnicName", card.getEthnicname());
                    // base64Str is the data URI built by displayPhoto for this side.
                    idJsonObj.put("frontBase64", base64Str);
                    idJsonObj.put("frontFilePath", card.getFilepath());
                    idJsonObj.put("frontSecret", card.getSecret());

                    onUploadSuccess();
                } else {
                    Common.tips(this, errorInfo);
                    // Steps back so the rescan captures the same front side again.
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Common.tips(this, "上传照片失败");
                currentImageIndex--;
                startScanner();
            }
        } else if (image_types[currentImageIndex - 1].equals("5")) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(result);
                String errorNo = object.getString("error_no");
                String errorInfo = object.optString("error_info", "上传照片失败");
                if ("0".equals(errorNo)) {
                    JSONObject jobj = object.getJSONArray("results").getJSONObject(0);
                    IdentityCard card = NBSGsonInstrumentation.fromJson(gson, !(jobj instanceof JSONObject) ? jobj.toString() : NBSJSONObjectInstrumentation.toString(jobj), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("policeOrg", card.getPoliceorg());
                    idJsonObj.put("idbeginDate", card.getIdbegindate());
                    idJsonObj.put("idendDate", card.getIdenddate());
                    idJsonObj.put("backBase64", base64Str);
                    idJsonObj.put("backFilePath", card.getFilepath());
                    idJsonObj.put("backSecret", card.getSecret());
                    onUploadSuccess();
                } else {
                    Common.tips(this, errorInfo);
                    // Steps back so the rescan captures the same back side again.
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Common.tips(this, "上传照片失败");
                currentImageIndex--;
                startScanner();
            }
        }
    }

    //上传成功，处理逻辑
    private void onUploadSuccess() {
        setLockTips("身份证上传成功");
        // All sides are done once the count reaches the number of requested types. For example,
        // with "4,5" an index of 2 sends the data to H5, while 1 rescans for the back side.
        if (currentImageIndex >= image_types.length) {
            postMessageToH5();
        } else {
            // Waits 666 ms, which leaves the success tip visible, before dismissing progress and
            // opening the scanner for the next side.
            ThinkiveInitializer.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    startScanner();
                }
            }, 666);

        }
    }

    /**
     * 上传成功后把数据传给H5
     */
    private void postMessageToH5() {
        // Sends idJsonObj under code 60050 to the module named by transformer, then waits 1666 ms
        // before closing the page.
        AppMessage msg = new AppMessage(transformer.getModuleName(), 60050, idJsonObj);
        MessageManager.getInstance(this).sendMessage(msg);
        ThinkiveInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1666);

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 显示本地图片
     *
     * @param bitmap
     * @param isImageCard 根据 识别框 对应内容对拍照内容进行裁剪
     */

    private String displayPhoto(Bitmap bitmap, boolean isImageCard) {
        // Crops to fixed fractions of the image when isImageCard is set. For a 1000x600 image that
        // is x 145, y 73, width 728 and height 458, so the region ends at 873 and 531, inside the
        // bitmap. It then saves the result and returns it as a base64 jpg data URI.
        Bitmap newBitmap = bitmap;
        if (isImageCard) {
            int bitmapWidth = newBitmap.getWidth();
            int bitmapHeight = newBitmap.getHeight();

            int cornerX = (int) (bitmapWidth * 0.145);
            int cornerY = (int) (bitmapHeight * 0.123);
            int cropWidth = (int) (bitmapWidth * 0.728);
            int cropHeight = (int) (bitmapHeight * 0.764);
            newBitmap = Bitmap.createBitmap(newBitmap, cornerX, cornerY, cropWidth, cropHeight);
            MyLogger.e("asos", "corners  [ " + cornerX + ", " + cornerY + ", " + cropWidth + ", " + cropHeight + "]");
        }
        // The file name is userId_side.jpg, so for example side "4" ends in "_4.jpg" and a rescan
        // of the same side reuses that name.
        filePath = PictureUtils.saveBitmap(this, newBitmap, this.PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
        // Reloads the saved file, so the base64 string matches what is uploaded.
        Bitmap bitmap1 = PictureUtils.loadBitmapWithFile(filePath);
        String mBitmapCode = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap1);
        return mBitmapCode;
    }

    // 以下为身份证识别功能

    @Override
    protected void onDestroy() {
        // Releases the engine started in onCreate.
        super.onDestroy();
        //释放引擎
        EngineManager.getInstance().finishEngine();
    }


    /**
     * Configures the shared IDCardManager and starts recognition for the current side. Without
     * camera permission it ends the page. It reads image_types at currentImageIndex before that
     * index is incremented, so for "4,5" the first call scans the front and the second scans the
     * back.
     */
    public void openDetecte(View v) {

        // Checks the camera permission for this package through PackageManager without asking the
        // user for it.
        boolean hasCameraPermission = PackageManager.PERMISSION_GRANTED ==
                getPackageManager().checkPermission(Manifest.permission.CAMERA,
                        getPackageName());

        if (hasCameraPermission) {
            // 需要set的参数

            if ("4".equals(image_types[currentImageIndex])) {
                font = true;
            } else {
                font = false;
            }
            //设置自定义扫描内容view
            IDCardManager.getInstance().setView(customView);
            //是否输出调试用的log统一设置，isLog为true输出，为false不输出
            IDCardManager.getInstance().setUseLog(false);
            //设置扫描模式
            IDCardManager.getInstance().setScanMode(2, 30);
            //是否检测头像后截取，isShowPhoto为true切割身份证的头像信息，为false不切割。
            IDCardManager.getInstance().setShowPhoto(false);
            //设置包名
            IDCardManager.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            //识别函数入口
            IDCardManager.getInstance().recognizeWithSide(this, this, font);

        } else {
            Common.tips(this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    /**
     * Finishes the page when the view's back action is triggered.
     */
    public void back(View view) {
        finish();
    }

    //------以下方法为框架ViewEvent接口中开放的自定义扫描框事件-------

    @Override
    public void onCardDetected(Parcelable result) {
        // Pauses the stream first, so no further frames raise detections while this one is saved
        // and uploaded.
        IDCardManager.getInstance().pauseRecognizeWithStopStream(true);
        this.result = (EXIDCardResult) result;
        // A null result is treated as a photo taken without OCR. The page then switches to manual
        // mode, and the server performs recognition.
        if (this.result == null) {
            isAutoMode = false;
            currentImageIndex++;
            // Decodes the captured bytes with 500 by 500 bounds, and displayPhoto then crops them
            // to the card frame.
            Bitmap bitmap = PictureUtils.getSmallBitmap(ImageState.getImageState().getImageBytes(), 500, 500);
            base64Str = displayPhoto(bitmap, true);
        } else {
            isAutoMode = true;
            //识别结果中的身份证图像
            Bitmap bitmap = this.result.stdCardIm;
            // The index advances for every result. Without a card image no file is saved for
            // this side.
            currentImageIndex++;
            filePath = null;
            try {
                if (bitmap != null) {
                    MyLogger.e("asos", "newBitmap != null");
                    base64Str = displayPhoto(bitmap, false);
                } else {
                    MyLogger.e("asos", "newBitmap == null");
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Engine type 1 is stored as the front side ("4"). Any other type is read as the back
            // side ("5").
            if (this.result.type == 1) {
                try {
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("img_type", "4");
                    idJsonObj.put("idNo", this.result.cardnum);
                    idJsonObj.put("custName", this.result.name);
                    idJsonObj.put("native", this.result.address);
                    idJsonObj.put("birthday", this.result.birth);
                    idJsonObj.put("ethnicName", this.result.nation);
                    idJsonObj.put("userSex", this.result.sex);
                    idJsonObj.put("frontBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // validdate must hold two yyyyMMdd dates joined by '-'. For example,
                // "20200101-20300101" gives idbeginDate "2020-01-01" and idendDate "2030-01-01".
                // Without a '-', the end date is stored as an empty string.
                String validity = this.result.validdate;
                // Throws if validdate is null. strings[0] always exists because split returns at
                // least one element for a non-null string.
                String[] strings = validity.split("-");

                try {
                    idJsonObj.put("img_type", "5");
                    idJsonObj.put("policeOrg", this.result.office);
                    String idbegindate = formatDate(strings[0]);
                    String idenddate = strings.length > 1 ? formatDate(strings[1]) : "";
                    idJsonObj.put("idbeginDate", idbegindate);
                    idJsonObj.put("idendDate", idenddate);
                    idJsonObj.put("backBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stops recognition before uploading. The next side reopens it through startScanner after
        // onUploadSuccess.
        IDCardManager.getInstance().stopRecognize();
        uploadImg();

    }

    // 把 yyyyMMdd 格式的日期转换为 yyyy-MM-dd，解析失败时返回空字符串
    private String formatDate(String validate) {

        // For example, "20300101" becomes "2030-01-01". If parsing fails, strDate keeps its empty
        // default.
        SimpleDateFormat originalSDF = new SimpleDateFormat("yyyyMMdd");

        SimpleDateFormat targetSDF = new SimpleDateFormat("yyyy-MM-dd");

        String strDate = "";

        try {
            strDate = targetSDF.format(originalSDF.parse(validate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    @Override
    public void onRecoErrorWithWrongSide() {

    }


    @Override
    public void onLightChanged(float lightness) {
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onPauseRecognize() {

    }

    @Override
    public void invalideView(int time) {
    }

    @Override
    public void onCameraDenied() {
    }

    @Override
    public void refreshScanViewByRecoContnueWithSide(boolean paramBoolean) {

    }

    //不指定识别区域
    @Override
    public Rect getRectByOrientation(int orientation) {
        return null;
    }

    @Override
    public void onBack() {
        // Back from the engine's scan view closes the page in the same way as the back button.
        finish();
    }

    private class PhotoTapListener implements
            PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

        @Override
        public void onOutsidePhotoTap() {

        }

    }

    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }

    }

    private class SingleFlingListener implements
            PhotoViewAttacher.OnSingleFlingListener {
        /**
         * Returning true reports every fling as handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override below calls its tracing hook around the superclass call
        // and otherwise keeps the default behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The started and stopped notices keep the tracing library's view of whether the app is in
        // the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
