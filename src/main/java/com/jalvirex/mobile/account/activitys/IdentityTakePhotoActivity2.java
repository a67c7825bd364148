/*
 * Runs a capture screen for one side of an identity card: it takes a shot from the rear camera
 * preview or a gallery image, crops and saves it, and shows it for review with an optional
 * quarter-turn rotation. It then runs the OCR engine on the bitmap and checks that the detected
 * side matches the requested side code, "4" or "5". After that it uploads the saved file and
 * merges the recognised fields and the upload reply into IDJsonObj, which is sent as an app
 * message before the screen closes. The main steps run in this order: onMyJpegCallback,
 * displayPhoto, postStoragePhoto, a handler message, onPhotoFinish, recognizePhoto, uploadImg and
 * postSendH5Message. Along the way they share the photo, photoFilePath, base64Str,
 * currentImageType and IDJsonObj fields.
 */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.common.Constant;
import com.jalvirex.android.widget.AlphaImageView;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.IdentityCard1;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证信息读取
 */
@NBSInstrumented
public class IdentityTakePhotoActivity2 extends OpenAcBaseActivity implements
        OpenJpegCallback {

    /**
     * These tag values on the takePhoto button decide what its click does. onPhotoFinish sets the
     * recognize tag and onReload sets the take-photo tag back.
     */
    private static final String ACTION_RECOGNIZE_PHOTO = "1";       //识别
    private static final String ACTION_TAKE_PHOTO = "0";            //拍照

    /**
     * Holds the last bitmap as base64 with a "data:image/jpg;base64," prefix. It is static, so
     * every instance shares it, and onDestroy sets it to null so a later screen does not see stale
     * data.
     */
    protected static String base64Str;
    /**
     * This is the raw comma-separated list of side codes from the transformer, also static.
     * dispatchImageType takes its first entry as the current side.
     */
    protected static String img_type;
    public NBSTraceUnit _nbs_trace;
    private FileUploadHelper mHelper;
    /**
     * Collects the recognised card fields and later the upload's file path and secret.
     * postSendH5Message sends the whole object as the message payload.
     */
    private JSONObject IDJsonObj = new JSONObject();
    private OpenPhotoView photoView;
    private Button back, takePhoto;
    private TextView tv1, tv2, selectPhoto, reload;
    private ImageView touxiang, guohui;
    private AlphaImageView rotationPhoto;
    private PhotoView idCard;
    private PhotoViewAttacher mAttacher;
    /**
     * PATH is the directory that saved photos go into, and filename is built as userId_side.jpg.
     * photoFilePath is set only when handler message 0 delivers a saved file, and uploadImg
     * refuses to run while it is empty.
     */
    private String PATH, filename, photoFilePath;
    private Bitmap idCardBM;
    /**
     * This is the downscaled but uncropped bitmap from the camera or the gallery. recognizePhoto
     * passes it to the OCR engine only when it is not null.
     */
    Bitmap photo;
    /**
     * Starts as "4" and is replaced by the first entry of img_type in dispatchImageType. Later
     * code compares it with "4" and "5" to choose which JSON keys and upload image_type to use.
     */
    private String currentImageType = "4";
    /**
     * Counts the degrees turned in the current rotation step. rotaLoop resets it to 0 once it
     * reaches a non-zero multiple of 90.
     */
    private float rotateCount = 0;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity.
     * Message 0 carries the saved file's path to onPhotoFinish. Message 1 shows a tip and turns
     * the take-photo button back on, so the user can try again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    photoFilePath = (String) msg.obj;
                    onPhotoFinish(photoFilePath);
                    break;
                case 1:
                    Common.tips(IdentityTakePhotoActivity2.this, "获取图片失败,请重新从相册选择");
                    takePhoto.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * Built in initData. rotaLoop passes it to removeCallbacks when a quarter turn ends.
     */
    private Runnable rotateRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // The camera permission is checked for this package through PackageManager. Without it the
        // screen shows a tip and finishes before the OCR engine is initialised.
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.CAMERA", this.getPackageName()));
        if (permission) {
            //初始化OCR识别引擎
            EngineManager.getInstance().initEngine(this);
        } else {
            Common.tips(this,"暂未打开相机权限，请设置允许访问相机");
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_identity_photo2;
    }

    @Override
    protected void findViews() {
        photoView = (OpenPhotoView) findViewById(R.id.fxc_kh_takephoto_surface);
        takePhoto = (Button) findViewById(R.id.fxc_kh_takephoto_btn_takephoto);
        selectPhoto = (TextView) findViewById(R.id.fxc_kh_takephoto_btn_selectphoto);
        back = (Button) findViewById(R.id.fxc_kh_takephoto_btn_back);
        tv1 = (TextView) findViewById(R.id.fxc_kh_takephoto_tv_notice1);
        tv2 = (TextView) findViewById(R.id.fxc_kh_takephoto_tv_notice2);
        idCard = (PhotoView) findViewById(R.id.fxc_kh_iv_takePhoto_idCard);
        reload = (TextView) findViewById(R.id.fxc_kh_takephoto_btn_reload);
        touxiang = (ImageView) findViewById(R.id.fxc_kh_takephoto_img_touxiang);
        guohui = (ImageView) findViewById(R.id.fxc_kh_takephoto_img_guohui);
        rotationPhoto = (AlphaImageView) findViewById(R.id.fxc_kh_takephoto_btn_rotation);
    }

    @Override
    protected void initViews() {
        // Selects the rear camera and registers this activity as the JPEG callback, so each shot
        // arrives in onMyJpegCallback.
        photoView.setCamera_Orientation(OpenPhotoView.BEHIND_CAMERA);
        photoView.setMyJpegCallback(this);
        takePhoto.setTag(ACTION_TAKE_PHOTO);
        if (transformer != null && transformer.getIsAlbum().equals("true")) {
            selectPhoto.setVisibility(View.INVISIBLE);
        } else selectPhoto.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        MyLogger.e("IdentityPhotoActivity initData()");
        super.initData();
        // Without a transformer there is no URL, user ID or side list, so the screen ends here.
        // The return keeps the lines below from dereferencing null.
        if (transformer == null) {
            Common.tips(this, "数据异常");
            this.finish();
            return;
        }
        mHelper = FileUploadHelper.getInstance(this);
        // Passes the WebView cookie string for the upload URL to the upload helper, so the later
        // upload is sent with those cookies.
        mHelper.syncCookies(Common.getWebViewCookieStrings(this, transformer.getUrl()), transformer.getUrl());
        // Uses the first path from the external storage list with the configured save folder added
        // on the end. The saved photos go in this folder.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        img_type = transformer.getImgType();
        // dispatchImageType writes to tv1, tv2 and the two guide images, so the views from
        // findViews must already exist at this point.
        dispatchImageType(img_type);

        // Each run turns the card image by one degree and then calls rotaLoop.
        rotateRunnable = new Runnable() {
            @Override
            public void run() {
                idCard.setRotationBy(1.0f);
                rotaLoop();
            }
        };

    }

    private void dispatchImageType(String imageType) {
        // split always returns at least one element, so temp[0] exists. Example: "4,5" gives
        // ["4","5"], which makes the current side "4" and, for user ID u1, the filename
        // "u1_4.jpg".
        String temp[] = imageType.split(",");

        currentImageType = temp[0];
        MyLogger.e("IdentityPhotoActivity  dispatchImageType currentImageType = " + currentImageType);
        // filename is set before the code is validated, so it is built even when the screen is
        // about to close with the data error tip.
        filename = transformer.getUserId() + "_" + currentImageType + ".jpg";

        // Only one or two side codes are accepted. With three or more, for example "4,5,6", the
        // screen shows the data error tip and finishes.
        if (temp.length > 0 && temp.length <= 2) {
            // A first entry that is not numeric makes Integer.parseInt throw
            // NumberFormatException. Code 4 shows the touxiang guide and hides guohui, code 5 does
            // the reverse, and any other number ends the screen.
            switch (Integer.parseInt(currentImageType)) {
                case 4:
                    tv1.setText("拍摄身份证正面照片");
                    tv2.setText("请将身份证正面置于框内,尽可能对齐边缘");
                    touxiang.setVisibility(View.VISIBLE);
                    guohui.setVisibility(View.GONE);
                    break;
                case 5:
                    tv1.setText("拍摄身份证反面照片");
                    tv2.setText("请将身份证反面置于框内,尽可能对齐边缘");
                    touxiang.setVisibility(View.GONE);
                    guohui.setVisibility(View.VISIBLE);
                    break;
                default:
                    Common.tips(this, "数据异常");
                    this.finish();
                    break;
            }
        } else {
            Common.tips(this, "数据异常");
            this.finish();
        }
    }

    @Override
    protected void setListeners() {
        // 拍摄
        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button's tag, not its text, decides whether a click takes a picture or
                // starts recognition.
                if (ACTION_TAKE_PHOTO.equals(takePhoto.getTag())) {
                    // The button is enabled again in onPhotoFinish after a frame is saved, or when
                    // the frame cannot be decoded or saved.
                    takePhoto.setEnabled(false);        //拍照操作禁用按钮,避免第二次操作
                    photoView.takePicture();
                    if(currentImageType.equals("4")){
                    }
                } else {
                    if(currentImageType.equals("4")){
                    }
                    // Recognition works on the photo field set by the last camera shot or gallery
                    // pick.
                    recognizePhoto();           //识别
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 从相册选择
        selectPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Asks for an image from the gallery first. If no activity handles ACTION_PICK,
                // ActivityNotFoundException triggers a generic GET_CONTENT picker instead. Both
                // use request code 2, which onActivityResult handles.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    IdentityTakePhotoActivity2.this.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException ex) {
                    Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                    it.setType("image/*");
                    IdentityTakePhotoActivity2.this.startActivityForResult(it, 2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 旋转图片
        rotationPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Starts a quarter turn and blocks further clicks until rotaLoop reaches 90
                // degrees and makes the button clickable again. This keeps a second turn from
                // starting halfway through one.
                rotaLoop();
                rotationPhoto.setClickable(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //返回
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // -1 is the value of Activity.RESULT_OK, so this exit reports the same result code
                // as the back key and onBackPressed.
                IdentityTakePhotoActivity2.this.setResult(-1);
                IdentityTakePhotoActivity2.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //重新拍摄
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the full side list again, so the reload starts over from its first entry.
                onReload(img_type);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 识别身份证照片
     */
    private void recognizePhoto() {
        // The progress dialog is shown before the null check. Each branch of both callbacks
        // dismisses it, and a null photo skips the callbacks.
        setLockTips("识别中...");
        showProgress();

        if (photo != null) {
            IDCardManager.getInstance().recPhoto(photo, new IDCardManager.PhotoCallBack() {
                @Override
                public void onPhotoRecSuccess(final EXIDCardResult result) {
                    dismissProgress();
                    if (result != null) {
                        // stdCardIm is the card image returned by the engine. When it is present
                        // it replaces base64Str, and when it is null base64Str keeps whatever
                        // value it held before, such as the gallery image.
                        Bitmap newBitmap = result.stdCardIm;
                        try {
                            if (newBitmap!=null) {
                                MyLogger.e("asos", "newBitmap != null");
                                base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(newBitmap);
                            } else {
                                MyLogger.e("asos", "newBitmap == null");
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            finish();
                        }catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                        // result.type 1 is accepted only when the current side code is "4", and
                        // type 2 only when it is "5". A card side that does not match the
                        // requested one shows a tip naming the side to upload and ends the screen.
                        if (result.type == 1) {
                            if ("4".equals(currentImageType)) {
                                try {
                                    IDJsonObj.put("errorNo", "0");
                                    IDJsonObj.put("img_type", "4");
                                    IDJsonObj.put("idNo", result.cardnum);
                                    IDJsonObj.put("custName", result.name);
                                    IDJsonObj.put("native", result.address);
                                    IDJsonObj.put("birthday", result.birth);
                                    IDJsonObj.put("ethnicName", result.nation);
                                    IDJsonObj.put("userSex", result.sex);
                                    IDJsonObj.put("frontBase64", base64Str);
                                    // The recognised fields are stored before the upload, and the
                                    // upload's success callback then adds frontFilePath and
                                    // frontSecret.
                                    uploadImg();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Common.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                                    finish();
                                }
                            } else {
                                Common.tips(IdentityTakePhotoActivity2.this, "请上传身份证国徽面");
                                finish();
                            }
                        } else if (result.type == 2) {
                            if ("5".equals(currentImageType)) {
                                String valideDate = result.validdate;        //有效期限
                                try {
                                    // validdate is expected as two yyyyMMdd parts joined by "-".
                                    // For example, "20150101-20350101" gives begin "2015-01-01"
                                    // and end "2035-01-01".
                                    String date[] = valideDate.split("-");
                                    IDJsonObj.put("img_type", "5");
                                    IDJsonObj.put("policeOrg", result.office);
                                    String beginData = formatDate(date[0]);
                                    // With no "-" in validdate, date[1] is out of range. The
                                    // ArrayIndexOutOfBoundsException is caught below and shows the
                                    // retry tip.
                                    String endDate = formatDate(date[1]);
                                    IDJsonObj.put("idbeginDate", beginData);
                                    IDJsonObj.put("idendDate", endDate);
                                    IDJsonObj.put("backBase64", base64Str);
                                    uploadImg();
                                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    Common.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                                    finish();
                                }
                            } else {
                                Common.tips(IdentityTakePhotoActivity2.this, "请上传身份证头像面");
                                finish();
                            }
                        } else {
                            // Any type other than 1 or 2 counts as a failed recognition.
                            Common.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                            finish();
                        }
                    }
                    // Runs after every successful callback, including one with a null result. A
                    // null result only closes the progress dialog and stops recognition.
                    IDCardManager.getInstance().stopRecognize(); //识别完成，停止识别
                }

                @Override
                public void onPhotoRecFailed(Bitmap bitmap) {
                    // If recognition fails, the screen closes with no result set here. The user
                    // has to start the capture screen again.
                    dismissProgress();
                    Common.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                    finish();
                }
            });
        }
    }

    /**
     * 格式化证件有效期的日期（yyyyMMdd 转为 yyyy-MM-dd，解析失败返回空串）
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String sDate = "";
        try {
            // Both formatters are made fresh for each call and are lenient by default, so
            // "20151301" rolls over to 2016-01-01 and does not throw ParseException.
            Date d = sdf1.parse(date);
            sDate = sdf2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sDate;
    }

    private void rotaLoop() {
        // Each tick, 10 ms apart, adds 1.5 degrees. The loop stops at 90 after 60 ticks, about 600
        // ms. The sums of 1.5 are exact in float, so rotateCount % 90 reaches 0 exactly. The
        // rotateCount == 0 check makes the first call start a turn and not stop at once.
        if (rotateCount == 0 || rotateCount % 90 != 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotateCount += 1.5;
                    idCard.setRotationBy(1.5f);
                    rotaLoop();
                }
            }, 10);

        } else {
            // The reset lets the next click start a new quarter turn. Making the button clickable
            // again undoes the block set in the click listener.
            rotateCount = 0;
            rotationPhoto.setClickable(true);
            mHandler.removeCallbacks(rotateRunnable);
        }
    }

    // 照片上传
    private void uploadImg() {
        // The path comes only from a saved camera frame. An empty path shows a tip and finishes
        // the screen without uploading.
        if (TextUtils.isEmpty(photoFilePath)) {
            Common.tips(this, "图片路径异常,请重试!");
            finish();
        } else {
            HashMap<String, String> params = transformer.createParameterMap();
            // Chooses the server's image_type from the current side: "4" sends idfrontimg and
            // every other code sends idbackimg.
            if (currentImageType.equals("4")) {
                params.put("image_type", "idfrontimg");
            } else {
                params.put("image_type", "idbackimg");
            }
            params.put("fileUploadUrl", transformer.getUrl());
            params.put("filePath", photoFilePath);
            params.put("fileUploadKey", transformer.getFileUploadKey());
            params.put("fileName", filename);
            mHelper.doFileUploadWithOkHttp(params, new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    setLockTips("正在上传身份证照片,请稍后...");
                    showProgress();
                }

                @Override
                public void onError(Call call, Exception exception, int id) {
                    // A network error still reports RESULT_OK and closes the screen, without
                    // sending the app message.
                    dismissProgress();
                    Common.tips(IdentityTakePhotoActivity2.this,"网络异常了，请重试！");
                    IdentityTakePhotoActivity2.this.setResult(Activity.RESULT_OK);
                    IdentityTakePhotoActivity2.this.finish();
                }

                @Override
                public void onResponse(String s, int i) {
                    dismissProgress();
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                        // The first element of the results array is turned back into a JSON string
                        // and mapped onto IdentityCard with Gson to read filepath and secret.
                        JSONObject jsonObject0 = jsonObject.getJSONArray("results").getJSONObject(0);
                        IdentityCard identityCard = (IdentityCard) NBSGsonInstrumentation.fromJson(new Gson(),
                                NBSJSONObjectInstrumentation.toString(jsonObject0), IdentityCard.class);
                        String filepath = identityCard.getFilepath();
                        String secret = identityCard.getSecret();
                        // A missing error_no defaults to "-1", so a reply without it counts as a
                        // failed upload. A reply without a "results" array throws JSONException,
                        // and its error_info is then shown as a tip.
                        String error_no = jsonObject.optString("error_no", "-1");
                        String error_info = jsonObject.optString("error_info", "上传照片失败");
                        // Only error_no "0" merges the file path and secret under keys for the
                        // current side. It then sends the message and closes with RESULT_OK.
                        if (error_no.equals("0")) {
                            if ("4".equals(currentImageType)) {
                                IDJsonObj.put("frontFilePath", filepath);
                                IDJsonObj.put("frontSecret", secret);
                            } else if ("5".equals(currentImageType)) {
                                IDJsonObj.put("backFilePath", identityCard.getFilepath());
                                IDJsonObj.put("backSecret", identityCard.getSecret());
                            }

                            postSendH5Message();
                            IdentityTakePhotoActivity2.this.setResult(Activity.RESULT_OK);
                            IdentityTakePhotoActivity2.this.finish();
                        } else {
                            // Any other error code keeps the screen open with error_info shown, so
                            // the user can reload and try again.
                            dismissProgress();
                            Common.tips(IdentityTakePhotoActivity2.this, error_info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String info = "上传照片失败";
                        try {
                            // Parses the reply again just to read error_info. If that parse also
                            // fails, the default failure text is shown.
                            info = new JSONObject(s).optString("error_info", info);
                        } catch (JSONException ignored) {
                        }
                        Common.tips(IdentityTakePhotoActivity2.this, info);
                    }
                }
            });
        }
    }

    private void onPhotoFinish(String file) {
        // 隐藏预览
        photoView.setVisibility(View.GONE);
        // Decodes the cropped file that was saved, not the photo field. So the review shows the
        // cropped image, while recognition still uses the uncropped photo.
        idCardBM = NBSBitmapFactoryInstrumentation.decodeFile(file);
        // Shows the review image at 75% size, and PhotoViewAttacher then handles zoom and gestures
        // on it.
        idCard.setScaleX(0.75f);
        idCard.setScaleY(0.75f);
        idCard.setImageBitmap(idCardBM);
        // A new attacher is made for each photo. onReload and onDestroy call cleanup on it.
        mAttacher = new PhotoViewAttacher(idCard);
        mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
        mAttacher.setOnPhotoTapListener(new PhotoTapListener());
        mAttacher.setOnSingleFlingListener(new SingleFlingListener());
        idCard.setVisibility(View.VISIBLE);
        reload.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        touxiang.setVisibility(View.GONE);
        guohui.setVisibility(View.GONE);
        // Switches the button to recognize mode and turns it back on, ending the block set before
        // takePicture.
        takePhoto.setText("识别");
        takePhoto.setTag(ACTION_RECOGNIZE_PHOTO);
        rotationPhoto.setVisibility(View.VISIBLE);
        rotationPhoto.startAlphaAnim();
        selectPhoto.setVisibility(View.INVISIBLE);
        back.setVisibility(View.INVISIBLE);
        takePhoto.setEnabled(true);
    }

    private void onReload(String imageType) {

        // When the transformer action is "phone", reload simply closes the screen and does not
        // return to capture mode.
        if(!TextUtils.isEmpty(transformer.getAction())&&transformer.getAction().equals("phone")){
            finish();
        }else {
            // The preview restarts first, and dispatchImageType resets the guide texts and
            // filename for the side passed in.
            photoView.startPreView();
            dispatchImageType(imageType);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            idCardBM = null;
            reload.setVisibility(View.INVISIBLE);
            takePhoto.setText("拍照");
            takePhoto.setTag(ACTION_TAKE_PHOTO);
            if (transformer.getIsAlbum().equals("true")) {
                selectPhoto.setVisibility(View.INVISIBLE);
            }
            rotationPhoto.setVisibility(View.INVISIBLE);
            back.setVisibility(View.VISIBLE);
            // After 500 ms the review image is hidden and the preview surface shown again. Until
            // then the review image stays on screen while the preview starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    idCard.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                }
            }, 500);
            // mAttacher is set only in onPhotoFinish, and the reload button only becomes visible
            // there, so it is not null when this branch runs.
            mAttacher.cleanup();
            rotationPhoto.cancelAlphaAnim();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled. A cancelled pick or any result other than OK closes the
        // whole screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 从相册选择的回调
                case 2:
                    if (data != null && data.getData() != null) {
                        String path = BitmapUtils.uri2FilePath(this,data.getData());
                        if (TextUtils.isEmpty(path)) {
                            // Message 1 shows a failure tip and turns the take-photo button back
                            // on.
                            mHandler.sendEmptyMessage(1);
                            return;
                        } else {
                            try {
                                System.gc();
                                // The gallery image is downscaled with the same 800 and 480 limits
                                // as the camera path. It is not cropped or saved, so photoFilePath
                                // keeps its previous value.
                                photo = PictureUtils.getSmallBitmap(path, 800, 480);
                                base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(photo);
                                // A gallery image goes straight to recognition and skips the
                                // review step. Any exception is only printed, so the screen stays
                                // open.
                                recognizePhoto();   //识别
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            IdentityTakePhotoActivity2.this.finish();
        } else {
            IdentityTakePhotoActivity2.this.finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从预览照片中获取需要的部分
     *
     * @param bitmap
     */
    private void displayPhoto(Bitmap bitmap) {
        // Crops a fixed fraction of the frame. For 800x480: left 107, top 65, width 559, height
        // 366. The fractions add up to 0.833 across and 0.9 down, so the rectangle always stays
        // inside the bitmap.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = (int) (w * 0.134);
        int top = (int) (h * 0.136);

        int width = (int) (w * 0.699);
        int heigth = (int) (h * 0.764);

        bitmap = Bitmap.createBitmap(bitmap, left, top, width, heigth);
        postStoragePhoto(bitmap);
    }

    private void postStoragePhoto(final Bitmap photo) {
        // Saving runs on mHandler's thread, and the result comes back as message 0 with the file
        // path or as message 1 on failure. So onPhotoFinish only runs after the file exists.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String file = PictureUtils.saveBitmap(IdentityTakePhotoActivity2.this, photo, PATH, filename);
                if (!TextUtils.isEmpty(file)) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = file;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        switch (keyCode) {
            // The back key reports RESULT_OK and finishes the screen. super.onKeyDown still runs
            // afterwards.
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_OK);
                this.finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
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
        // The camera is closed only while the card image is hidden, that is, while the live
        // preview is the active view.
        if (idCard.getVisibility() != View.VISIBLE) {
            photoView.close();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        MyLogger.e("camera activity onResume");
        if (idCard.getVisibility() != View.VISIBLE) {
            // Reopens the rear camera 88 ms later on mHandler's thread, and only when the screen
            // is in capture mode, not review.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoView.open(OpenPhotoView.BEHIND_CAMERA);
                }
            }, 88);
        }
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
        // Releases the camera and the review bitmap, cleans up the attacher if one was made, and
        // stops the rotate button's animation.
        photoView.close();
        dismissProgress();
        if (idCardBM != null)
            idCardBM.recycle();
        if (mAttacher != null)
            mAttacher.cleanup();
        rotationPhoto.cancelAlphaAnim();
        // Clearing the static field keeps a later instance from sending this screen's image.
        base64Str = null;
    }

    @Override
    public void finish() {
        super.finish();
        // photoView can still be null if finish runs before the views are found. Turning off the
        // transition animation makes the screen close without an exit animation.
        if (photoView != null) {
            photoView.close();
        }
        overridePendingTransition(0, 0);
    }

    private void onOCRResult(String result) {

        IdentityCard1 identityCard1 = (IdentityCard1) NBSGsonInstrumentation.fromJson(new Gson(), result, IdentityCard1.class);
        String error_no = identityCard1.getError_no();
        String error_info = identityCard1.getError_info();
        if (currentImageType.equals("4")) {//正面照片
            if ("0".equals(error_no)) {
                IdentityCard identityCard = (IdentityCard) identityCard1.getResults().get(0);
                try {
                    IDJsonObj.put("errorNo", "0");
                    IDJsonObj.put("idNo", identityCard.getIdno());
                    IDJsonObj.put("custName", identityCard.getCustname());
                    IDJsonObj.put("native", identityCard.getNativeAdress());
                    IDJsonObj.put("birthday", identityCard.getBirthday());
                    IDJsonObj.put("ethnicName", identityCard.getEthnicname());
                    IDJsonObj.put("frontBase64", base64Str);
                    IDJsonObj.put("frontFilePath", identityCard.getFilepath());
                    IDJsonObj.put("frontSecret", identityCard.getSecret());
                    IDJsonObj.put("userSex", identityCard.getSex());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (img_type.length() == 1) {
                    postSendH5Message();
                } else {
                    Common.tips(this, "识别成功");
                    if (img_type.length() > 2) {
                        img_type = img_type.substring(2);
                        onReload(img_type);
                    }
                }
            } else {
                Common.tips(this, error_info);
                onReload(img_type);
            }
        } else if (currentImageType.equals("5")) {//反面照片
            if ("0".equals(error_no)) {
                IdentityCard identityCard = (IdentityCard) identityCard1.getResults().get(0);
                try {
                    IDJsonObj.put("errorNo", "0");
                    IDJsonObj.put("policeOrg", identityCard.getPoliceorg());
                    IDJsonObj.put("idbeginDate", identityCard.getIdbegindate());
                    IDJsonObj.put("idendDate", identityCard.getIdenddate());
                    IDJsonObj.put("backBase64", base64Str);
                    IDJsonObj.put("backFilePath", identityCard.getFilepath());
                    IDJsonObj.put("backSecret", identityCard.getSecret());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postSendH5Message();
            } else {
                Common.tips(this, error_info);
                onReload(img_type);
            }
        }
    }

    /**
     * The lock text and progress are shown first. IDJsonObj is then sent as the payload of an
     * AppMessage with the module name and FUNCTION_60050.
     */
    private void postSendH5Message() {
        setLockTips("证件信息识别完成,数据提交中...");
        showProgress();
      AppMessage appMessage = new AppMessage(transformer.getModuleName(),
                Constant.FUNCTION_60050, IDJsonObj);
        MessageManager.getInstance(this).sendMessage(appMessage);
        // Closes the progress dialog and finishes the screen 1888 ms later on the framework's
        // handler.
        ThinkiveInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        },1888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMyJpegCallback(byte[] data, Camera camera) {
        // Integer division gives whole kilobytes. For example, 350000 bytes is logged as 341KB.
        MyLogger.e(String.format("拍照原始图片大小为:%sKB", data.length / 1024));
        // If decoding fails, only the button is turned back on, so the user can shoot again
        // without leaving capture mode.
        photo = PictureUtils.getSmallBitmap(data, 800, 480);
        if (photo != null) {
            // The review view is turned 180 degrees before the cropped frame is saved and shown.
            idCard.setRotation(180);
            displayPhoto(photo);
        } else {
            takePhoto.setEnabled(true);
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed, so the result is in place when the screen
        // finishes.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        finish();
    }

    private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

        @Override
        public void onOutsidePhotoTap() {

        }
    }

    @Override
    protected void onStart() {
        // The tracing instrumentation calls wrap super.onStart, in the same way as the other
        // lifecycle methods.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
