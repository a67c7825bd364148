/*
 * Uploads an image the user picked and reports the outcome through CallBack. The Uri is turned
 * into a file path on the calling thread. A new worker thread then decodes the image scaled to
 * 1000x1000, compresses it, writes it as a JPEG into the cache directory and posts it as a
 * multipart form with the common module headers. The reply's "data" value is read as JSON, where
 * Code "0" with a non-empty Data counts as success. Each branch shown ends by posting to the UI
 * thread, which dismisses the loading dialog that uploadImage showed and calls one CallBack
 * method.
 */
package cn.bravelix.perofficial.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.bravelix.perofficial.model.UserFeedbackUrlModel;

import com.android.uilib.Matisse.Youtu.FileUtils;
import com.google.gson.Gson;
import com.sina.lcs.playerlibrary.utils.ThreadUtils;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.PictureCompressUtil;
import com.sina.licaishi.util.ImageUtil;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.MultipartUploadRequest;
import com.pelrezo.framework.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageUtil {
    /**
     * Written by the worker thread of each uploadImage call, so it holds the path of the most
     * recent upload's cache file.
     */
    private String compressedPicPath;
    /**
     * Used only to show and dismiss the loading dialog; mContext is used for path resolution, the
     * cache directory, headers and the network check.
     */
    private Activity mActivity;
    private Context mContext;
    private boolean needLoadingDialog = true;
    private CallBack callBack;
    private UserFeedbackUrlModel urlmodel;

    /**
     * callBack may be null, because every place that calls it checks for null first.
     */
    public UploadImageUtil(Context mContext, Activity mActivity, boolean needLoadingDialog, CallBack callBack) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.needLoadingDialog = needLoadingDialog;
        this.callBack = callBack;
    }

    /**
     * Returns at once, and the result arrives later on the UI thread. seleuri and fileName are
     * handed back unchanged to the callback so the caller can tell uploads apart. The cache file
     * is named localSaveName + ".jpg", so reusing a name overwrites the earlier file.
     */
    public void uploadImage(final Uri seleuri, final String fileName, String orientationValue, final String localSaveName) {
        showProgressBar();
        // Resolved before the thread starts, so the worker only deals with a plain path.
        final String path = FileUtils.getPath(mContext, seleuri);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 被压缩后的文件路径
                compressedPicPath = PictureCompressUtil.getCachePath(mContext) + "/" + localSaveName + ".jpg";

                // 按1000x1000缩放读取所选图片
                Bitmap rotateBitmap = ImageUtil.getBitmap(path, 1000, 1000);

                // When ImageUtil.getBitmap yields no bitmap, nothing is written or sent, and the
                // caller gets uploadError.
                if (rotateBitmap != null) {
                    rotateBitmap = ImageUtil.compressImage(rotateBitmap);

                    //保存图片文件
                    File file = saveBitmapFile(rotateBitmap, compressedPicPath);
                    if (file == null) {
                        notifyUploadError(seleuri, fileName);
                        return;
                    }

                    // The shared module headers go with the upload request.
                    HashMap<String, String> commenHeader = ModuleProtocolUtils.getCommonModuleProtocol(mContext).getCommenHeader().getHeaderMap();

                    MultipartUploadRequest multipartUtils = new MultipartUploadRequest(mContext, "https://upload.example/" + "upload", commenHeader, null);
                    // The server reads the image from the form field named "filename".
                    multipartUtils.addFile("filename", file);
                    multipartUtils.upload(new MultipartUploadRequest.OnUploadFinishListener() {
                        @Override
                        public void uploadFinish(final Map<String, Object> responseObj) {
                            // A missing or empty "data" value is treated as a failed upload and
                            // ends in uploadError without a toast.
                            Object data = responseObj.get("data");
                            String oriString = data == null ? null : data.toString();
                            if (!TextUtils.isEmpty(oriString)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(oriString);
                                    // optString gives "" for a missing key, so a reply without
                                    // Code or Data is simply not a success.
                                    String Code = jsonObject.optString("Code");
                                    final String finalResult = jsonObject.optString("Data");
                                    // For example, Code "0" with Data "abc" is a success that
                                    // passes "abc" on, but Code "0" with an empty Data is not.
                                    boolean success = "0".equals(Code) && !TextUtils.isEmpty(finalResult);
                                    // Checked only after a reply arrives, and used only to choose
                                    // between uploadError and netWorkError when the reply is not a
                                    // success.
                                    boolean networkAvailable = NetworkChecker.isNetworkAvailable(mContext);

                                    // Exactly one of the three posted branches runs: success,
                                    // failure with the network up, or failure with the network
                                    // down.
                                    if (success) {
                                        Log.e("==>上传成功", "<==");
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressBar();
                                                if (callBack != null) {
                                                    callBack.uploadSuccess(finalResult, seleuri, fileName);
                                                }
                                            }
                                        });
                                    } else if (networkAvailable) {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressBar();
                                                if (callBack != null) {
                                                    callBack.uploadError(seleuri, fileName);
                                                }
                                                ToastUtil.showToast("网络异常,图片上传失败!");
                                            }
                                        });
                                    }

                                    //网络不可用时提示
                                    if (!success && !networkAvailable) {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressBar();
                                                if (callBack != null) {
                                                    callBack.netWorkError(seleuri, fileName);
                                                }
                                                ToastUtil.showToast("网络异常,图片上传失败!");
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON ends in uploadError without a
                                    // toast.
                                    e.printStackTrace();
                                    notifyUploadError(seleuri, fileName);
                                }
                            } else {
                                notifyUploadError(seleuri, fileName);
                            }
                        }
                    });

                } else {
                    notifyUploadError(seleuri, fileName);
                }
            }
        }).start();

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns the file, or null on an IOException.
     * This includes the parent directory not existing, since FileOutputStream then throws
     * FileNotFoundException.
     */
    public File saveBitmapFile(Bitmap bitmap, String filedir) {
        File file = new File(filedir);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Posts to the UI thread because it is called from the worker and upload threads, and dialog
     * and callback work must run on the UI thread.
     */
    private void notifyUploadError(final Uri seleuri, final String fileName) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                if (callBack != null) {
                    callBack.uploadError(seleuri, fileName);
                }
            }
        });
    }

    //显示
    public void showProgressBar() {
        // When needLoadingDialog is false, both show and dismiss do nothing, so the caller gets no
        // dialog at all.
        if (needLoadingDialog) {
            ProgressDialogUtil.showLoading(mActivity);
        }
    }

    //dismiss
    public void dismissProgressBar() {
        if (needLoadingDialog) {
            ProgressDialogUtil.dismiss(mActivity);
        }
    }

    //json解析成对象
    public static <T> T parseJsonToBean(String jsonData, Class<T> beanType) {
        Gson gson = new Gson();
        T result = null;
        try {
            // Strips anything before the first "{" and after the last "}"; for example
            // "cb({\"a\":1})" is parsed as {"a":1}. Any failure, such as a null input, no braces
            // (the substring then throws) or a Gson parse error, returns null.
            result = gson.fromJson(jsonData.substring(jsonData.indexOf("{"), jsonData.lastIndexOf("}") + 1), beanType);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 使用当前系统时间作为上传图片的名称
     */
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Gives 14 digits at one-second resolution in the local time zone, so two calls in the
        // same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String aString = dateFormat.format(date);
        return aString + "";
    }

    /**
     * Each method runs on the UI thread after the loading dialog is dismissed.
     */
    public interface CallBack {
        //上传成功
        void uploadSuccess(String result, Uri seleuri, String fileName);

        //上传失败
        void uploadError(Uri seleuri, String fileName);

        //网络异常
        void netWorkError(Uri seleuri, String fileName);
    }

}
