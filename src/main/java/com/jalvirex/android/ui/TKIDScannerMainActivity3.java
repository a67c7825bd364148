/*
 * Drives an identity-card capture that scans one or two sides with the local recognition engine,
 * saves each picture, uploads it, and sends the gathered card data to the calling web module.
 * Control runs in a loop: openDetecte starts a scan for the side at currentImageIndex,
 * onRecSuccess advances the index, saves the image and fills idJsonObj, uploadImg posts the file,
 * and onUploadSuccess either scans the next side or calls postMessageToH5. When the engine returns
 * no result, the raw frame is uploaded with is_ocr "1" and onOCRResult fills idJsonObj from the
 * server's answer instead. image_types must be set by dispatchImageType before openDetecte reads
 * it. currentImageIndex, filePath, base64Str, isAutoMode and idJsonObj are shared by every step of
 * the loop.
 */
package com.jalvirex.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.PictureUtils;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.ImageState;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TKIDScannerMainActivity3 extends OpenAcBaseActivity implements
        IDCardManager.IDCallBack {
    private static final int REQ_CODE_CAPTURE = 100;
    private ImageView image;
    private String photo_image_path;
    private PhotoViewAttacher mAttacher;
    private String img_type;
    private String PATH;
    /**
     * Side codes split from img_type, one or two entries. The code "4" is sent as the front image
     * and any other code as the back.
     */
    private String[] image_types;
    /**
     * Number of sides captured so far. Before a capture it indexes the side to scan. After the
     * increment in onRecSuccess, index minus one names the side just captured.
     */
    private int currentImageIndex = 0;
    private EXIDCardResult result;
    /**
     * True when the engine returned a recognised result. False means the raw frame is uploaded and
     * the server reads the card.
     */
    private boolean isAutoMode = true;
    private View customView;
    /**
     * Path of the most recently saved picture, written by displayPhoto and read by uploadImg.
     */
    private static String filePath;
    private static String ocrAppKey = "YOUR_OCR_APP_KEY";
    /**
     * Data URI of the most recently saved picture, copied into idJsonObj as frontBase64 or
     * backBase64.
     */
    String base64Str = null;
    /**
     * Gathers fields from every side, keeps them across scans, and is sent whole in
     * postMessageToH5.
     */
    private JSONObject idJsonObj = new JSONObject();
    private Handler mHandler = new Handler();
    /**
     * Side flag passed to recognizeWithSide, recomputed before each scan.
     */
    private boolean font = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The engine is started here before any recognition call and shut down in onDestroy.
        EngineManager.getInstance().initEngine(this);
        IDCardManager.getInstance().setView(null);
        IDCardManager.getInstance().setUseLog(false);


        // Starts scanning only on a fresh start, so a recreated activity with saved state does not
        // open a second scan.
        if (savedInstanceState == null) {
            startScanner();
        }
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_id_card_view2;
    }


    private void startScanner() {
        openDetecte(customView);

    }


    /**
     * Accepts one or two codes and closes the screen otherwise. For example "4,5" gives two sides,
     * "4" gives one, and "4,5,6" gives three and finishes.
     */
    private void dispatchImageType(String img_type) {
        image_types = img_type.split(",");
        if (image_types.length > 0 && image_types.length <= 2) {

        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    protected void findViews() {
    }

    @Override
    protected void initViews() {
        setLockTips("正在上传身份证照片,请稍后...");
    }

    protected void initData() {

        super.initData();
        // Saved pictures go to the first external storage path joined with the configured
        // VIDEO_SAVE_PATH folder.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0)
                + ConfigManager.getInstance().getSystemConfigValue(
                "VIDEO_SAVE_PATH");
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
        // Runs even after a failed read of the type, with whatever img_type then holds.
        dispatchImageType(img_type);

        // Hands the WebView cookies for the upload URL to the upload helper before any upload is
        // made.
        FileUploadHelper.getInstance(this).syncCookies(WebViewCompat.getWebViewCookie(transformer.getUrl(), this), transformer.getUrl());
    }

    protected void setListeners() {

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 666 with RESULT_OK closes this screen. Other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 666) {
            finish();
        }
    }

    /**
     * Uploads the picture at filePath for the side just captured, at index currentImageIndex minus
     * one. is_ocr is "0" when the engine already read the card and "1" when the server must read
     * it.
     */
    private void uploadImg() {
        // A null or empty path, for example after a result without a card image, ends the flow
        // here.
        if (TextUtils.isEmpty(filePath)) {
            Common.tips(this, "图片路径异常,请重试!");
            finish();
            return;
        }
        HashMap<String, String> params = transformer.createParameterMap();
        if (image_types[currentImageIndex - 1].equals("4")) {
            params.put("image_type", "idfrontimg");
        } else {
            params.put("image_type", "idbackimg");
        }

        if (isAutoMode) {
            params.put("is_ocr", "0");
        } else {
            params.put("is_ocr", "1");
        }

        MyLogger.e("asos",image_types[currentImageIndex - 1]);

        params.put("filePath", filePath);
        params.put("fileUploadUrl", transformer.getUrl());

        params.put("filePath", filePath);
        params.put("fileUploadKey", transformer.getFileUploadKey());
        params.put("fileName", filePath);
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                Common.tips(TKIDScannerMainActivity3.this, "网络异常了，请重试！");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing error_no defaults to "-1", so a response without it counts as a
                    // failure.
                    String error_no = jsonObject.optString("error_no", "-1");
                    String error_info = jsonObject.optString("error_info", "上传照片失败");

                    if (error_no.equals("0")) {
                        // Only the first entry of results is used.
                        JSONObject eJson = jsonObject.getJSONArray("results").getJSONObject(0);
                        Gson gson = new Gson();
                        IdentityCard identityCard = gson.fromJson(eJson.toString(), IdentityCard.class);
                        String filepath = identityCard.getFilepath();
                        String secret = identityCard.getSecret();
                        // In engine mode the text fields are already in idJsonObj from
                        // onRecSuccess, so only the stored file path and secret are added. A code
                        // other than "4" or "5" adds nothing.
                        if (isAutoMode) {
                            if (image_types[currentImageIndex - 1].equals("4")) {
                                idJsonObj.put("frontFilePath", filepath);
                                idJsonObj.put("frontSecret", secret);
                            } else if (image_types[currentImageIndex - 1].equals("5")) {
                                idJsonObj.put("backFilePath", identityCard.getFilepath());
                                idJsonObj.put("backSecret", identityCard.getSecret());
                            }

                            onUploadSuccess();
                        } else {
                            // ocr 模式
                            onOCRResult(jsonObject.toString());
                        }
                    } else {
                        dismissProgress();
                        Common.tips(TKIDScannerMainActivity3.this, error_info);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }


        });


    }


    /**
     * Reads the server's recognition reply for the side just uploaded and adds the text fields,
     * base64 image, file path and secret to idJsonObj. On an error reply or bad JSON it lowers
     * currentImageIndex and rescans, so openDetecte picks the same side again. Example: the front
     * is captured, the index goes from 0 to 1, the server fails, the index returns to 0 and "4" is
     * scanned again.
     */
    private void onOCRResult(String responseStr) {
        Gson gson = new Gson();
        if (image_types[currentImageIndex - 1].equals("4")) {
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                String error_no = jsonObject.getString("error_no");
                String error_info = jsonObject.getString("error_info");

                if ("0".equals(error_no)) {
                    JSONObject obj = jsonObject.getJSONArray(
                            "results").getJSONObject(0);
                    IdentityCard identityCard = gson.fromJson(obj.toString(),
                            IdentityCard.class);

                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("idNo", identityCard.getIdno());
                    idJsonObj.put("custName", identityCard.getCustname());
                    idJsonObj.put("native", identityCard.getNativeAdress());
                    idJsonObj.put("birthday", identityCard.getBirthday());
                    idJsonObj.put("ethnicName", identityCard.getEthnicname());

                    idJsonObj.put("frontBase64", base64Str);
                    idJsonObj.put("frontFilePath", identityCard.getFilepath());
                    idJsonObj.put("frontSecret", identityCard.getSecret());

                    onUploadSuccess();
                } else {
                    Common.tips(this, error_info);
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgress();
                Common.tips(this, "识别失败");
                currentImageIndex--;
                startScanner();
            }
        } else if (image_types[currentImageIndex - 1].equals("5")) {
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                String error_no = jsonObject.getString("error_no");
                String error_info = jsonObject.getString("error_info");

                if ("0".equals(error_no)) {
                    JSONObject obj = jsonObject.getJSONArray(
                            "results").getJSONObject(0);
                    IdentityCard identityCard = gson.fromJson(obj.toString(),
                            IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("policeOrg", identityCard.getPoliceorg());
                    idJsonObj.put("idbeginDate", identityCard.getIdbegindate());
                    idJsonObj.put("idendDate", identityCard.getIdenddate());
                    idJsonObj.put("backBase64", base64Str);
                    idJsonObj.put("backFilePath", identityCard.getFilepath());
                    idJsonObj.put("backSecret", identityCard.getSecret());
                    onUploadSuccess();
                } else {
                    Common.tips(this, error_info);
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgress();
                Common.tips(this, "识别失败");
                currentImageIndex--;
                startScanner();
            }
        }

    }


    /**
     * Finishes once every listed side is captured, otherwise scans the next one after 666 ms.
     * Example with "4,5": after the front the index is 1, which is less than 2, so scanning
     * continues. After the back the index is 2, so the data is posted.
     */
    private void onUploadSuccess() {
        setLockTips("身份证上传成功");
        if (currentImageIndex >= image_types.length) {
            postMessageToH5();
        } else {
            ThinkiveInitializer.getInstance().getHandler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            startScanner();

                        }
                    }, 666);
        }
    }


    /**
     * Sends idJsonObj under message code 60050 to the module named by transformer. The progress
     * view is closed and the screen finished 1666 ms later.
     */
    private void postMessageToH5() {
        AppMessage appMessage = new AppMessage(transformer.getModuleName(),
                60050, idJsonObj);
        MessageManager.getInstance(this).sendMessage(appMessage);
        ThinkiveInitializer.getInstance().getHandler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        finish();
                    }
                }, 1666);
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }


    /**
     * Saves the bitmap as userId_sideCode.jpg, reloads it from that file, and returns it as a jpg
     * data URI. With needInterception it first crops by fixed fractions. Example for 1000x600:
     * x=145, y=73, width 728, height 458, which ends at 873 by 531 and stays inside the frame.
     */
    private String displayPhoto(Bitmap photo, boolean needInterception) {
        String theBitmapString = null;
        if (needInterception) {
            // crop the card area out of the raw camera frame
            int width = photo.getWidth();
            int height = photo.getHeight();
            int x = (int) (0.145d * width);
            int y = (int) (0.123d * height);
            int paddingWidth = (int) (0.728d * width);
            int paddingHeight = (int) (0.764d * height);
            photo = Bitmap.createBitmap(photo, x, y, paddingWidth, paddingHeight);
            MyLogger.e("asos", "corners  [ " + x + ", " + y + ", " + paddingWidth + ", " + paddingHeight + "]");
        }

        // The name uses the side just captured, so the front and back are saved to separate files.
        filePath = PictureUtils.saveBitmap(this, photo, PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
        Bitmap thePhotoBitmap = PictureUtils.loadBitmapWithFile(filePath);
        theBitmapString = "data:image/jpg;base64,"
                + BitmapUtils.bitmapToBase64(thePhotoBitmap);
        return theBitmapString;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with initEngine in onCreate.
        EngineManager.getInstance().finishEngine();
    }

    private class PhotoTapListener implements
            PhotoViewAttacher.OnPhotoTapListener {

        public PhotoTapListener() {
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
        }

        @Override
        public void onOutsidePhotoTap() {
        }
    }

    private class SingleFlingListener implements
            PhotoViewAttacher.OnSingleFlingListener {
        public SingleFlingListener() {
        }

        /**
         * Returns true for every fling without acting on it.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return true;
        }
    }

    private class MatrixChangeListener implements
            PhotoViewAttacher.OnMatrixChangedListener {
        public MatrixChangeListener() {
        }

        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }

    /**
     * Checks the camera permission without prompting and closes the screen when it is not granted.
     * Otherwise it configures the recognition manager and starts a scan for the side at
     * currentImageIndex, with this activity receiving the callbacks.
     */
    public void openDetecte(View view) {
        String PKName = getPackageName();
        int per = getPackageManager().checkPermission("android.permission.CAMERA", PKName);
        boolean hasPermission = (per == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {

            // The side flag comes from the image_types entry of the side about to be scanned. It is
            // true only when that entry is exactly "4".
            if ("4".equals(image_types[currentImageIndex])) {
                font = true;
            } else {
                font = false;
            }
            IDCardManager.getInstance().setView(null);
            IDCardManager.getInstance().setScanMode(2, 30);
            IDCardManager.getInstance().setShowLogo(false);
            IDCardManager.getInstance().setShowPhoto(false);
            IDCardManager.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            IDCardManager.getInstance().setAutoFlash(true);
            IDCardManager.getInstance().recognizeWithSide(this, this, font);

        } else {
            Common.tips(this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Turns yyyyMMdd into yyyy-MM-dd, for example "20150101" into "2015-01-01". Text that cannot
     * be parsed gives an empty string.
     */
    private String formatDate(String oldDate) {
        String date = "";
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdfOutput.format(sdfInput.parse(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Handles both outcomes of a scan, raises currentImageIndex, saves the picture, and then
     * always stops recognition and uploads. A non-null result holds engine-read fields, with type
     * 1 treated as the front. A null result falls back to the raw frame, and the server reads the
     * card from it.
     */
    @Override
    public void onRecSuccess(int i, EXIDCardResult exidCardResult) {
        this.result = exidCardResult;

        if (null != result) {
            isAutoMode = true;
            Bitmap newBitmap = result.stdCardIm;
            // Raised for every capture. The upload below then indexes image_types with the new
            // value.
            currentImageIndex++;
            try {
                if (newBitmap != null) {
                    MyLogger.e("asos", "newBitmap != null");

                    // No cropping here, because stdCardIm is already the card image from the
                    // engine.
                    base64Str = displayPhoto(newBitmap, false);
                } else {
                    MyLogger.e("asos", "newBitmap == null");
                    filePath = null;
                    base64Str = null;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result.type == 1) {
                try {
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("img_type", "4");
                    idJsonObj.put("idNo", result.cardnum);
                    idJsonObj.put("custName", result.name);
                    idJsonObj.put("native", result.address);
                    idJsonObj.put("birthday", result.birth);
                    idJsonObj.put("ethnicName", result.nation);
                    idJsonObj.put("userSex", result.sex);
                    idJsonObj.put("frontBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The validity text is split on "-". "20150101-20350101" gives two formatted
                // dates. "20150101-长期" keeps the literal second part. A single part leaves the end
                // date empty.
                String validDate = result.validdate;
                String[] dates = validDate.split("-");
                try {
                    idJsonObj.put("img_type", "5");
                    idJsonObj.put("policeOrg", result.office);
                    String beginDate = formatDate(dates[0]);
                    String endDate = "";
                    if (dates.length < 2) {
                        endDate = "";
                    } else if ("长期".equals(dates[1])) {
                        endDate = dates[1];
                    } else {
                        endDate = formatDate(dates[1]);
                    }
                    idJsonObj.put("idbeginDate", beginDate);
                    idJsonObj.put("idendDate", endDate);
                    idJsonObj.put("backBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 获取原bitmap
            isAutoMode = false;
            currentImageIndex++;
            // The raw frame bytes are decoded at reduced size with the 500 by 500 bounds and then
            // cropped by displayPhoto before upload.
            Bitmap bmp = PictureUtils.getSmallBitmap(ImageState.getImageState().getImageBytes(), 500, 500);
            base64Str = displayPhoto(bmp, true);

        }

        // Recognition is stopped before the upload starts. The next side is scanned only after the
        // upload response.
        IDCardManager.getInstance().stopRecognize();
        uploadImg();
    }


    @Override
    public void onRecCanceled(int i) {
        // A cancelled scan closes the screen without sending anything.
        finish();
    }

    @Override
    public void onRecFailed(int i, Bitmap bitmap) {
        // A failed recognition shows a message, stops the engine scan and closes. It does not
        // rescan.
        Common.tips(this, "识别失败");
        IDCardManager.getInstance().stopRecognize();
        finish();
    }

    @Override
    public void onCameraDenied() {

    }


}
