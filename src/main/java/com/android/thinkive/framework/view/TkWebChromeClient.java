/*
 * Bridges H5 pages in an X5 WebView to native code and handles web file uploads. Prompt calls
 * reach onJsPrompt, which passes the prompt text and default value to handleMessage. A
 * "callMessage" prompt builds an AppMessage, sends it through MessageManager and can wire a
 * callback that later runs callMessageByFlowNo in the page. A "callback" prompt hands its payload
 * to the WebView's registered H5 callback for that flowNo. File chooser requests from either
 * openFileChooser or onShowFileChooser go through openFileInput, which stores the pending upload
 * callback and launches a chooser; the host must forward its activity result to onActivityResult,
 * which delivers the picked or captured URI and clears that callback.
 */
package com.android.thinkive.framework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.ICallBack;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:chromeClient
 */
@NBSInstrumented
public class TkWebChromeClient extends WebChromeClient {
    /**
     * Receives the callMessageByFlowNo scripts and supplies the H5 callback manager for "callback"
     * prompts.
     */
    private MyWebView mWebView;
    /**
     * Pending single-URI upload callback from the openFileChooser path; answered and cleared in
     * onActivityResult, or answered with null when a newer request replaces it.
     */
    private ValueCallback<Uri> mFileUploadCallbackFirst;     //文件回掉
    private ValueCallback<Uri[]> mFileUploadCallbackSecond;  //文件回掉（Uri数组）
    /**
     * file: URI of the last temp photo file; used when the chooser result has no data URI, since
     * the camera writes to EXTRA_OUTPUT instead of returning data.
     */
    private String mCameraPhotoPath;  //拍照路径

    private Context mContext;
    /**
     * When set, the chooser is launched from this fragment, so the fragment receives the activity
     * result.
     */
    private Fragment mFragment;
    /**
     * Request code for the chooser launch; onActivityResult does not compare against it.
     */
    private final static int INPUT_FILE_REQUEST_CODE = 4097;
    /**
     * When set, onActivityResult delegates to this wrapper instead of using this instance's own
     * pending callbacks.
     */
    private WrapperTkWebChromeClient mMasterTKWebChromeClient;

    /**
     * Fragment-hosted form; the second argument supplies the package manager used to resolve the
     * camera intent.
     */
    public TkWebChromeClient(Fragment context, Context activity, MyWebView myWebView) {
        this.mWebView = myWebView;
        mFragment = context;
        mContext = activity;
    }

    /**
     * Context-only form; mFragment stays null, so the chooser starts only if this context is an
     * Activity.
     */
    public TkWebChromeClient(Context context, MyWebView myWebView) {
        this.mWebView = myWebView;
        mContext = context;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /*处理H5通过prompt发送的消息，无结果时返回错误信息*/
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // When handleMessage yields null, the base class result is returned but the prompt is
        // still confirmed with the -1 error from buildMessageReturn, so the page gets a reply in
        // both branches.
        boolean res = true;
        String value = handleMessage(message, defaultValue);
        if (value != null) {
            result.confirm(value);
        } else {
            res = super.onJsPrompt(view, url, message, defaultValue, result);
            result.confirm(MessageManager.getInstance().buildMessageReturn(-1, null, null));
        }


        return res;
    }

    /*处理JS消息*/
    private synchronized String handleMessage(String message, String data) {
        String result = null;
        Log.d(this.getClass().getSimpleName() + " Js Prompt action = " + message + " message : " + data);
        if (message.equals("callMessage")) {
            // An empty payload returns null, which makes onJsPrompt reply with the -1 error.
            if (TextUtils.isEmpty(data)) {
                return result;
            }
            AppMessage appMessage;
            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(data);
                String sourceModule = jsonObj.optString("sourceModule");
                String targetModule = jsonObj.optString("targetModule");
                String funcNo = jsonObj.optString("funcNo");
                // parseInt throws on a missing or non-numeric funcNo (optString gives ""), which
                // the catch turns into a null result. For funcNo 50500 both module names are sent
                // as null.
                if (Integer.parseInt(funcNo) == 50500) {
                    sourceModule = targetModule = null;
                }
                appMessage = new AppMessage(sourceModule, targetModule, Integer.parseInt(funcNo), jsonObj);
                appMessage.setWebView(mWebView);
                final String isJsCallBack = jsonObj.optString("isJsCallBack");
                final String flowNo = jsonObj.optString("flowNo");
                // A reply callback is attached only when flowNo is non-empty and isJsCallBack is
                // exactly "1".
                if (!TextUtils.isEmpty(flowNo) && !TextUtils.isEmpty(isJsCallBack) && isJsCallBack.equals("1")) {
                    appMessage.setCallBack(new ICallBack() {
                        @Override
                        public void callback(final Object result) {
                            // Posting through the initializer's handler runs loadUrl on that
                            // handler's thread rather than on whichever thread invoked the
                            // callback.
                            ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    String obj = String.valueOf(result);
                                    // flowNo is quoted as a JS string, but the result is inserted
                                    // raw via String.valueOf, so it must already be valid JS such
                                    // as JSON. For flowNo 12 and result {"a":1} the script is
                                    // callMessageByFlowNo("12",{"a":1}); a null result becomes the
                                    // literal null.
                                    mWebView.loadUrl("javascript:" + "callMessageByFlowNo(" + JSONObject.quote(flowNo) + "," + obj + ")");
                                }
                            });
                        }
                    });
                }
                // The synchronous return value of sendMessage is what the prompt receives; the
                // callback above delivers any later answer.
                result = MessageManager.getInstance().sendMessage(appMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(this.getClass().getSimpleName() + " return h5 result : " + result);
        } else if (message.equals("callback")) {
            Log.d("h5 callback = " + data);
            try {
                JSONObject jSONObject = NBSJSONObjectInstrumentation.init(data);
                // getString throws when flowNo is absent; the catch then skips both the call and
                // the removal below.
                String flowNo = jSONObject.getString("flowNo");
                com.android.thinkive.framework.js.ICallBack h5CallBack = mWebView.getH5CallBackManager().getH5CallBackByFlowNo(flowNo);
                if (h5CallBack != null) {
                    h5CallBack.callBack(data);
                } else {
                    Log.d("there is't register flowNo = " + flowNo + " callback!!!");
                }
                // Removed even when nothing was registered, so each flowNo is served at most once
                // through this path.
                mWebView.getH5CallBackManager().removeCallback(flowNo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Empty: full-screen custom views are ignored by this client.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
    }


    // 文件上传问题
    public final void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Every openFileChooser overload ends in openFileInput with a single-URI callback;
        // acceptType and capture are ignored, and the chooser always asks for images.
        openFileChooser(valueCallback, "");
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, null);
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                      String capture) {
        openFileInput(valueCallback, null);
    }

    /**
     * Returns true to take over the request; the multi-URI callback is answered later from
     * onActivityResult.
     */
    @Deprecated
    @Override
    public final boolean onShowFileChooser(WebView webView,
                                           ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileInput(null, filePathCallback);
        return true;
    }


    /**
     * Subclasses return true to handle uploads themselves; nothing is then stored or launched, and
     * answering the callback becomes their job.
     */
    public boolean interceptOpenFileInput(ValueCallback<Uri> fileUploadCallbackFirst,
                                          ValueCallback<Uri[]> fileUploadCallbackSecond) {
        return false;
    }

    private void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst,
                               ValueCallback<Uri[]> fileUploadCallbackSecond) {
        if (interceptOpenFileInput(fileUploadCallbackFirst, fileUploadCallbackSecond)) {
            return;
        }

        // An earlier pending callback is answered with null before being replaced, so each request
        // gets exactly one answer.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only when some app handles image capture is a temp file created for it.
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The "file:" prefix lets Uri.parse in onActivityResult rebuild a file URI for the
                // same path given to EXTRA_OUTPUT.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                // If the temp file could not be made, the camera option is dropped from the
                // chooser.
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // The camera intent, when present, is offered alongside the picker as an extra choice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

    }

    /**
     * The fragment takes priority over the context; if neither applies, nothing is launched and
     * the stored callback stays pending.
     */
    private void startActivityForResult(Intent chooserIntent, int inputFileRequestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(chooserIntent, inputFileRequestCode);
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(chooserIntent, inputFileRequestCode);
        }
    }

    /**
     * Creates an empty file in the public Pictures directory named JPEG_<yyyyMMdd_HHmmss>_<random
     * digits>.jpg; throws IOException if it cannot be created there.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * Must be called by the host with the chooser's result. On RESULT_OK a data URI is delivered
     * first; without one the camera path is used; any other result code answers null. The
     * single-URI callback is served before the array one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The wrapper answers from its own pending callbacks, which hold the request when the
        // wrapper itself launched the chooser.
        if (mMasterTKWebChromeClient != null) {
            mMasterTKWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    if (null != mFileUploadCallbackFirst) {
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (null != mFileUploadCallbackSecond) {
                        // The array callback gets a one-element array rebuilt from the data
                        // string.
                        Uri[] results = new Uri[]{Uri.parse(intent.getDataString())};
                        mFileUploadCallbackSecond.onReceiveValue(results);
                        mFileUploadCallbackSecond = null;
                    }
                } else {
                    // With no data URI and no camera path, nothing is delivered and both callbacks
                    // stay set.
                    if (null != mCameraPhotoPath) {
                        Uri[] results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        if (null != mFileUploadCallbackFirst) {
                            mFileUploadCallbackFirst.onReceiveValue(Uri.parse(mCameraPhotoPath));
                            mFileUploadCallbackFirst = null;
                        } else if (null != mFileUploadCallbackSecond) {
                            mFileUploadCallbackSecond.onReceiveValue(results);
                            mFileUploadCallbackSecond = null;
                        }
                    }
                }
            } else {
                // Cancellation still answers null so the pending request is released.
                if (null != mFileUploadCallbackFirst) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (null != mFileUploadCallbackSecond) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        }
    }

    /**
     * Called by WrapperTkWebChromeClient.addWrapperWebChromeClient when this client is added to
     * it.
     */
    public void setMasterTKWebChromeClient(WrapperTkWebChromeClient webChromeClient) {
        mMasterTKWebChromeClient = webChromeClient;
    }

    /**
     * Hook consulted by the wrapper's onJsPrompt: a non-null value answers the prompt, and the
     * default null passes it to the next client.
     */
    public String onJsPromptSub(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return null;
    }
}
