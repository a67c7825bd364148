/*
 * Feedback screen where the user types a message, attaches up to four gallery images and submits
 * them with device and app-version details. Picked images are kept in mphotolist, which
 * PhotoAdapter shares by reference; a trailing placeholder entry opens the gallery until the grid
 * is full, and then ischoose turns false. Each pick is compressed and uploaded on a background
 * thread, and the returned file URLs collect in imgUrllist. The commit button joins those URLs
 * into the report, and a failed upload rolls its photo back out of the list. A text watcher caps
 * the message at 200 characters, and touch handling lets the message box scroll and hides the
 * keyboard on outside taps.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.Matisse.Youtu.FileUtils;
import sina.com.cn.courseplugin.ui.view.CenterTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import com.sina.licaishi.model.UserFeedBackModel;
import cn.bravelix.perofficial.model.UserFeedbackUrlModel;
import com.sina.licaishi.util.ImageUtil;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;
import com.sina.licaishi.util.kotlin.RequestPermissionsUtil;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishilibrary.util.PictureCompressUtil;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.AppVersion;
import com.pelrezo.framework.util.MultipartUploadRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class UserFeedBackActivity extends BaseActionBarActivity implements View.OnTouchListener {
    /**
     * Request code that ties the gallery result in onActivityResult back to choosePhoto.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    /**
     * Static, so every instance of this screen shares one debounce window in isFastClick; it
     * starts at 0, so the first click always passes.
     */
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 1000;
    public NBSTraceUnit _nbs_trace;
    /**
     * Picked photos in display order, followed by a placeholder while ischoose is true; it never
     * holds more than four entries. The adapter holds this same list object, so changes here show
     * after a notify.
     */
    private List<UserFeedBackModel> mphotolist = new ArrayList<>();
    /**
     * android.resource URI of the add-picture drawable; every placeholder entry in mphotolist is
     * built from it.
     */
    private Uri uri;
    private Toolbar mtoolbar;
    private EditText et_content;
    private EditText et_phonenum;
    private TextView tv_numcast;
    private TextView lcs_uploadtxt;
    private TextView btn_commit;
    private PhotoAdapter adapter;
    /**
     * Entry for the photo most recently returned by the gallery.
     */
    private UserFeedBackModel model1;
    private RecyclerView recyclephotoview;
    /**
     * True while the list ends with a placeholder that still opens the gallery; false once four
     * photos fill the grid.
     */
    private boolean ischoose = true;
    private String content_txt;
    private String inputtxt;
    private String str_inputtxt;
    private String device;
    private String version;
    /**
     * Fixed cache path, so each compressed upload overwrites the same photo.jpg before it is sent.
     */
    private String compressedPicPath;
    /**
     * Server URLs of uploaded photos; a delete removes the entry at the photo's index.
     */
    private List<String> imgUrllist = new ArrayList<>();
    private String phonenum_txt = "";
    /**
     * Comma-joined upload URLs sent with the report; it is only reassigned when imgUrllist is
     * non-empty.
     */
    private String imgurl = "";
    private UserFeedbackUrlModel urlmodel;
    /**
     * Icons for the image view in showToast; the successful commit passes default_success_img.
     */
    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_success_img = R.drawable.box_icon_success;
    private TextView tv_phone_number;
    private LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs after layout and
        // view setup, so the trace spans the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        initview();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initview() {
        mtoolbar = (Toolbar) findViewById(R.id.lcs_feedbacktoobar);
        status_layout = findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
        // toolbar is the base class's bar; it is hidden, and this layout's own toolbar is set as
        // the action bar instead.
        toolbar.setVisibility(View.GONE);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setSupportActionBar(mtoolbar);
        // getSupportActionBar returns the bar installed by setSupportActionBar just above, so
        // these two calls must stay in this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        StatusBarUtil.setStatusBarColor(UserFeedBackActivity.this, 0xffffffff);
        StatusBarUtil.setCommonUI(this, true);
        et_content = (EditText) findViewById(R.id.lcs_et_content);
        et_phonenum = (EditText) findViewById(R.id.lcs_et_phonenum);
        tv_numcast = (TextView) findViewById(R.id.lcs_tv_numcast);
        btn_commit = (TextView) findViewById(R.id.lcs_btn_commit);
        lcs_uploadtxt = (TextView) findViewById(R.id.lcs_uploadtxt);
        recyclephotoview = (RecyclerView) findViewById(R.id.lcs_recyclephotolist);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        // A span count of one in horizontal orientation gives a single row of thumbnails that
        // scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 1);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclephotoview.setLayoutManager(manager);
        //将图片转为Uri类型
        Resources r = getResources();
        uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(R.drawable.lcs_feedback_icon_picture)
                + "/" + r.getResourceTypeName(R.drawable.lcs_feedback_icon_picture) + "/" + r.getResourceEntryName(R.drawable.lcs_feedback_icon_picture));
        UserFeedBackModel model = new UserFeedBackModel();
        model.setUri(uri);
        model.setIsshowdelete(false);
        // The list starts with only the placeholder, so the first tap on it opens the gallery.
        mphotolist.add(model);
        adapter = new PhotoAdapter(UserFeedBackActivity.this.getContext(), mphotolist);
        recyclephotoview.setAdapter(adapter);
        // Lets onTouch keep vertical drags inside the message box when its text overflows.
        et_content.setOnTouchListener(this);
        onclick();
        // Added last, after btn_commit and tv_numcast are bound, because afterTextChanged writes
        // to both.
        et_content.addTextChangedListener(textWatcher);

    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5^`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * Wires the commit button, then appends the clickable service number after the "客服联系方式:"
     * label.
     */
    private void onclick() {
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isFastClick returns true only when at least 1000 ms have passed since the
                // previous call, so taps within a second of each other send a single report.
                if (isFastClick()) {
                    //提交UserFeedBackModel相关信息
                    content_txt = et_content.getText().toString();
                    // An empty box returns silently; whitespace-only text reaches the else branch
                    // below and shows a toast instead.
                    if ("".equals(content_txt)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!TextUtils.isEmpty(content_txt.trim())) {
                        // The server receives the filtered, trimmed text, not the raw input.
                        String str_filter = stringFilter(content_txt.trim());
                        phonenum_txt = et_phonenum.getText().toString().trim();
                        device = getHandSetInfo();
                        version = AppVersion.getVersionName(getContext());
                        StringBuilder builder = new StringBuilder();
                        // Each URL is followed by a comma, so the list ["a","b"] becomes "a,b,"
                        // with a trailing comma.
                        if (0 < imgUrllist.size()) {
                            for (int i = 0; i < imgUrllist.size(); i++) {
                                builder.append(imgUrllist.get(i)).append(",");
                            }
                            imgurl = builder.toString();
                        }
                        // The progress bar shown here is dismissed in both callbacks; success also
                        // closes the screen after the toast.
                        UserFeedBackActivity.this.showProgressBar();
                        CommenApi.UserReport(UserFeedBackActivity.class.getSimpleName(), device, version, str_filter, imgurl, phonenum_txt,
                                new VolleyCallback<StockDeleteCallBackModel>() {
                                    @Override
                                    public void onSuccess(StockDeleteCallBackModel stockDeleteCallBackModel) {
                                        UserFeedBackActivity.this.dismissProgressBar();
                                        showToast(UserFeedBackActivity.this.getContext(), "提交成功,感谢您的反馈", default_success_img);
                                        UserFeedBackActivity.this.finish();
                                    }

                                    @Override
                                    public void onFailure(int errorType, String message) {
                                        UserFeedBackActivity.this.dismissProgressBar();
                                        // The failure message from the request layer is shown as
                                        // it is, and the screen stays open so the user can retry.
                                        Toast.makeText(UserFeedBackActivity.this.getContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        Toast.makeText(UserFeedBackActivity.this.getContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_phone_number.setText("客服联系方式:");
        // The number text gets its own span so that only it, not the label, reacts to taps.
        SpannableString spannableString = new SpannableString("021-00000000");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DialogUtil.showAlertDailog(UserFeedBackActivity.this, "", "021-00000000", "确认", "取消", new DialogUtil.DialogCallBack() {
                    @Override
                    public void onConfirm(View v) {
                        // When lacksPermission returns true the number is dialed at once;
                        // otherwise CALL_PHONE is requested and dialing waits for onSuccess.
                        if (RequestPermissionsUtil.lacksPermission(UserFeedBackActivity.this.getContext(), Manifest.permission.CALL_PHONE)) {
                            callPhone("021-00000000");
                        } else {
                            requestRunTimePermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
                                @Override
                                public void onSuccess() {
                                    callPhone("021-00000000");
                                }

                                @Override
                                public void onGranted(@NotNull List<String> grantedPermission) {

                                }

                                @Override
                                public void onDenied(@NotNull List<String> deniedPermission) {
                                    Toast.makeText(getContext(), "App申请的权限已被拒绝", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onDeniedNoRemind(@NotNull List<String> deniedPermission) {
                                    // A denial that suppresses further prompts gets the same toast
                                    // as a plain denial.
                                    onDenied(deniedPermission);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the number in the link colour with no underline; super runs first so the
                // other paint defaults still apply.
                ds.setColor(UserFeedBackActivity.this.getResources().getColor(R.color.blue_586c95));
                ds.setUnderlineText(false);
            }
        };

        // The span covers the whole number, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside it.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_phone_number.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass clicks to the ClickableSpan.
        tv_phone_number.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void callPhone(String number) {
        // ACTION_CALL places the call directly instead of opening the dialer, which needs
        // CALL_PHONE granted at runtime.
        Intent phoneIntent = new Intent("android.intent.action.CALL");
        phoneIntent.setData(Uri.parse("tel:" + number));
        startActivity(phoneIntent);
    }

    /**
     * Custom toast inflated from dialogimage_layout, with an icon and text and centred on screen;
     * c supplies both the inflater and the Toast.
     */
    public void showToast(Context c, String msg, int imageid) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialogimage_layout, null);
        CenterTextView text = (CenterTextView) layout.findViewById(R.id.dialog_text);
        ImageView image = (ImageView) layout.findViewById(R.id.dialog_image);
        Toast toast = new Toast(c);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        text.setText(msg);
        image.setImageResource(imageid);
        toast.show();
    }


    private String getHandSetInfo() {
        // Produces "manufacturer:model,Android:release", which the commit sends as the device
        // field.
        String handSetInfo =
                Build.MANUFACTURER + ":"
                        + Build.MODEL + "," + "Android:"
                        + Build.VERSION.RELEASE;

        return handSetInfo;
    }


    /**
     * 进入相册
     */
    private void choosePhoto() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for this request code changes the list; any other result goes to
        // the else branch.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            try {
                Uri dataUri = data.getData();
                model1 = new UserFeedBackModel();
                model1.setUri(dataUri);
                model1.setIsshowdelete(true);
                // The gallery opens only from the last item while ischoose is true, so the last
                // entry here is the placeholder and is swapped for the new photo.
                mphotolist.remove(mphotolist.size() - 1);
                mphotolist.add(model1);
                // Trace from [P]: three picks give [A,P], [A,B,P] and [A,B,C,P]; a fourth leaves
                // [A,B,C,D] with no placeholder and ischoose false.
                if (4 > mphotolist.size()) {
                    UserFeedBackModel model = new UserFeedBackModel();
                    model.setUri(uri);
                    model.setIsshowdelete(false);
                    mphotolist.add(model);
                    adapter.refreshdata(mphotolist);
                    ischoose = true;
                } else {
                    adapter.refreshdata(mphotolist);
                    ischoose = false;

                }
                // The photo is shown before its upload finishes; a failed upload removes it again
                // through removeFailedPhoto.
                UploadImage(dataUri);

            } catch (Exception e) {
                // A null Intent makes data.getData() throw before the list is touched, so it is
                // logged here and the list stays unchanged.
                e.printStackTrace();
            }

        } else {
            // After a cancel, the hint hidden by the item tap comes back when only the placeholder
            // remains.
            if ((mphotolist.size() - 1) == 0) {
                lcs_uploadtxt.setVisibility(View.VISIBLE);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void UploadImage(final Uri data) {
        //上传图片
        UserFeedBackActivity.this.showProgressBar();
        // The path is resolved on the calling thread before the worker starts; a null path is
        // handled below like an image that cannot be decoded.
        final String path = FileUtils.getPath(getContext(), data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                compressedPicPath = PictureCompressUtil.getCachePath(getContext()) + "/"
                        + "photo.jpg";

                //压缩图片
                Bitmap mbitmap = path == null ? null : ImageUtil.getBitmap(path, 1000, 1000);
                if (mbitmap != null) {
                    Bitmap mbitmaps = ImageUtil.compressImage(mbitmap);
                    File file = saveBitmapFile(mbitmaps, compressedPicPath);
                    // Admin users upload to a different base URL, but both use the same
                    // uploadImage path.
                    String baseUrl = CircleUtils.isAdminUser(UserFeedBackActivity.this.getContext()) ? Constants.BASE_ADMIN3_URL : Constants.BASE_URL_APIC1;

                    // The module's common headers are sent with the multipart request.
                    HashMap<String, String> header = ModuleProtocolUtils.getCommonModuleProtocol(UserFeedBackActivity.this.getContext()).getCommenHeader().getHeaderMap();

                    MultipartUploadRequest uploadRequest = new MultipartUploadRequest(getApplicationContext(), baseUrl + "uploadImage", header, null);
                    //添加上传的文件
                    uploadRequest.addFile("filename", file);
                    //添加其它参数
                    uploadRequest.addParam("filename", "live_graphic" + getPhotoFileName());
                    uploadRequest.addParam("resize", "view");
                    uploadRequest.upload(new MultipartUploadRequest.OnUploadFinishListener() {
                        @Override
                        public void uploadFinish(Map<String, Object> map) {
                            Log.e("result===>", "" + map);
                            // result is unboxed directly, so the map must hold a Boolean under
                            // that key.
                            boolean object = (Boolean) map.get("result");
                            if (map.get("data") != null) {
                                String objectJson = (String) map.get("data");
                                // urlmodel is a field, and it is only replaced here when data is
                                // present.
                                urlmodel = parseJsonToBean(objectJson, UserFeedbackUrlModel.class);
                            }
                            if (null != urlmodel && map.get("data") != null) {
                                int Responsecode = urlmodel.getCode();
                                // Success needs both a true transport result and a server code of
                                // 0.
                                if (object == true && Responsecode == 0) {
                                    Log.e("==>上传成功","<==");
                                    UserFeedBackActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //隐藏上传Dialog
                                            UserFeedBackActivity.this.dismissProgressBar();
                                        }
                                    });
                                    if (null != urlmodel) {
                                        //图片上传成功,保存图片URL
                                        String imgUrl = urlmodel.getData().getFile();
                                        imgUrllist.add(imgUrl);
                                    }

                                } else {
                                    // On a server-side failure, UI work is posted to the main
                                    // thread: the dialog closes, the photo is rolled back, and the
                                    // server's msg is shown.
                                    UserFeedBackActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //隐藏上传Dialog
                                            UserFeedBackActivity.this.dismissProgressBar();
                                            // Removes the photo for this upload, restoring the
                                            // placeholder if the grid was full, then shows the
                                            // hint again if only the placeholder is left.
                                            removeFailedPhoto();
                                            adapter.notifyDataSetChanged();
                                            if ((mphotolist.size() - 1) == 0) {
                                                lcs_uploadtxt.setVisibility(View.VISIBLE);
                                            }
                                            String errormsg = urlmodel.getMsg();
                                            Toast.makeText(UserFeedBackActivity.this.getContext(), errormsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            }
                            // Checked separately from the branch above: with no network, the photo
                            // is rolled back and a network-error toast is shown.
                            if (!NetworkChecker.isNetworkAvailable(getContext())) {
                                UserFeedBackActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //隐藏上传Dialog
                                        UserFeedBackActivity.this.dismissProgressBar();
                                        removeFailedPhoto();
                                        adapter.notifyDataSetChanged();
                                        if ((mphotolist.size() - 1) == 0) {
                                            lcs_uploadtxt.setVisibility(View.VISIBLE);
                                        }

                                        Toast.makeText(UserFeedBackActivity.this.getContext(), "网络异常,图片上传失败!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // No bitmap could be produced, so the photo is rolled back without a toast.
                    UserFeedBackActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserFeedBackActivity.this.dismissProgressBar();
                            removeFailedPhoto();
                            adapter.notifyDataSetChanged();
                            if ((mphotolist.size() - 1) == 0) {
                                lcs_uploadtxt.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Rolls back the photo just added by onActivityResult. With a full grid, [A,B,C,D] has its
     * last photo turned back into a placeholder, giving [A,B,C,P] and ischoose true. Otherwise the
     * entry just before the placeholder goes, so [A,B,P] becomes [A,P].
     */
    private void removeFailedPhoto() {
        if (!ischoose && mphotolist.size() == 4) {
            mphotolist.remove(mphotolist.size() - 1);
            UserFeedBackModel model = new UserFeedBackModel();
            model.setUri(uri);
            model.setIsshowdelete(false);
            mphotolist.add(model);
            ischoose = true;
        } else {
            mphotolist.remove(mphotolist.size() - 2);
        }
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call.
     * Every call records its own time, even a rejected one. Calls made 1500 ms and then 500 ms
     * after their predecessors return true and then false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }


    //将图片写入本地路径
    public File saveBitmapFile(Bitmap bitmap, String filepath) {
        // Writes the bitmap as JPEG at quality 100, replacing any file at filepath. On IOException
        // the error is logged and the File object is still returned.
        File file = new File(filepath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Parses only the text from the first '{' to the last '}' inclusive, so 'x{"code":0}y' is read
     * as {"code":0}. Any failure is swallowed and null is returned. That includes input with no
     * brace, where indexOf gives -1 and substring throws, and null input.
     */
    public static <T> T parseJsonToBean(String jsonData, Class<T> clazz) {
        Gson gson = new Gson();
        T res = null;
        try {
            res = gson.fromJson(jsonData.substring(jsonData.indexOf("{"), jsonData.lastIndexOf("}") + 1), clazz);
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * 使用当前系统时间作为上传图片的名称
     */
    private String getPhotoFileName() {
        // Formats the current time as yyyyMMddHHmmss: 14 digits at one-second resolution, used as
        // the upload name suffix.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = "";
        return time + format.format(date);
    }


    /**
     * Adapter over the same list object as mphotolist, so the activity changes the list directly
     * and then calls refreshdata or notifyDataSetChanged.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Viewholder> {
        private Context mcontext;
        private List<UserFeedBackModel> mlist;

        public PhotoAdapter(Context mcontext, List<UserFeedBackModel> mlist) {
            this.mcontext = mcontext;
            this.mlist = mlist;
        }

        public void refreshdata(List<UserFeedBackModel> mlist) {
            if (null != mlist) {
                int size = mlist.size();
                // Drops a fifth entry so that no more than four thumbnails are shown.
                if (size == 5) {
                    mlist.remove(mlist.size() - 1);
                }
                this.mlist = mlist;
                notifyDataSetChanged();
            }
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.lcs_userfeedbacklist_item, parent, false);
            PhotoAdapter.Viewholder viewholder = new PhotoAdapter.Viewholder(view);
            return viewholder;
        }

        @Override
        public void onBindViewHolder(PhotoAdapter.Viewholder holder, int position) {
            // The bound position is also stored as the row's tag.
            holder.itemView.setTag(position);
            Uri remoteAddress = mlist.get(position).getUri();
            boolean getisshowdelete = mlist.get(position).getisshowdelete();

            // The listeners capture the bound position; every list change here ends in
            // notifyDataSetChanged, so all rows rebind and these positions stay current.
            holder.little_photo.setOnClickListener(new OnItemClickListener(position));
            holder.lcs_delete_btn.setOnClickListener(new OnItemClickDeleteListener(position));

            if (remoteAddress != null) {
                // Glide loads gallery content URIs and the android.resource placeholder the same
                // way.
                Glide.with(mcontext).load(remoteAddress).into(holder.little_photo);
            }
            // Only picked photos carry the delete flag; placeholder entries hide the button.
            if (getisshowdelete) {
                holder.lcs_delete_btn.setVisibility(View.VISIBLE);
            } else {
                holder.lcs_delete_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list shows no rows.
            return null != mlist && mlist.size() > 0 ? mlist.size() : 0;
        }

        class Viewholder extends RecyclerView.ViewHolder {
            ImageView little_photo;
            ImageView lcs_delete_btn;

            public Viewholder(View itemView) {
                super(itemView);
                little_photo = (ImageView) itemView.findViewById(R.id.little_photo);
                lcs_delete_btn = (ImageView) itemView.findViewById(R.id.lcs_delete_btn);
            }
        }
    }


    /**
     * Any tap on a thumbnail hides the upload hint, but only a tap on the last item opens the
     * gallery, and only while ischoose is true, that is, when that item is the placeholder.
     */
    @NBSInstrumented
    public class OnItemClickListener implements View.OnClickListener {
        private int mpostion;

        OnItemClickListener(int position) {
            mpostion = position;
        }

        @Override
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            //启动相册
            lcs_uploadtxt.setVisibility(View.GONE);
            //点击最后一项且仍可选择图片时跳转相册
            if (mpostion == mphotolist.size() - 1 && ischoose) {
                choosePhoto();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    /**
     * Deletes the photo at the bound position, along with the imgUrllist entry at the same index
     * if there is one.
     */
    @NBSInstrumented
    public class OnItemClickDeleteListener implements View.OnClickListener {
        private int mpostion;

        OnItemClickDeleteListener(int position) {
            mpostion = position;
        }

        @Override
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            //删除图片
            try {
                // Full grid: deleting index 1 from [A,B,C,D] gives [A,C,D] plus a new placeholder,
                // [A,C,D,P], which reopens picking.
                if (!ischoose && mphotolist.size() == 4) {
                    mphotolist.remove(mpostion);
                    UserFeedBackModel model = new UserFeedBackModel();
                    model.setUri(uri);
                    model.setIsshowdelete(false);
                    mphotolist.add(model);
                    ischoose = true;
                    if (imgUrllist.size() > mpostion) {
                        imgUrllist.remove(mpostion);
                    }

                } else {
                    if (imgUrllist.size() > mpostion) {
                        imgUrllist.remove(mpostion);
                    }
                    // The placeholder is already last here, so removing index 0 from [B,C,P] gives
                    // [C,P].
                    mphotolist.remove(mpostion);
                }
                adapter.refreshdata(mphotolist);
                // Once only the placeholder remains, the upload hint is shown again.
                if ((mphotolist.size() - 1) == 0) {
                    lcs_uploadtxt.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // An index that no longer exists makes remove throw; the error is logged and the
                // list stays as it was.
                e.printStackTrace();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    /**
     * Empty override of the base class hook.
     */
    @Override
    public void reloadData() {

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.lcs_et_content) {
            if (canVerticalScroll(et_content)) {
                // The parent stops intercepting, so vertical drags scroll the text and not the
                // enclosing view; ACTION_UP hands interception back.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event to the EditText's own handling, such as cursor
        // placement and selection.
        return false;
    }


    private TextWatcher textWatcher = new TextWatcher() {
        private int maxlin = 200;//输入内容限制200字符

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Overlong text, such as a 250-character paste, is cut to its first 200 characters and
            // trimmed. setText fires this watcher again, but the new length is at most 200, so the
            // cut does not repeat.
            if (editable.length() > maxlin) {
                String truncated = editable.subSequence(0, 200).toString().trim();
                et_content.setText(truncated);
                // Puts the cursor after the kept text; otherwise setText would leave it at the
                // start.
                et_content.setSelection(truncated.length());
            }
            inputtxt = et_content.getText().toString().trim();
            // The button style follows the raw text, so whitespace-only input styles it as active
            // while the counter shows 0/200.
            if (!TextUtils.isEmpty(editable)) {
                btn_commit.setBackground(getResources().getDrawable(R.drawable.feedback_btnbg));

            } else {
                btn_commit.setBackgroundColor(getResources().getColor(R.color.grey_d8d8d8));

            }

            if (!TextUtils.isEmpty(inputtxt)) {
                // Counts the trimmed length, so "  abc " shows 3/200.
                int number = inputtxt.length();
                if (number <= maxlin) {
                    String mnumbercontext = number + "/" + maxlin;
                    tv_numcast.setText(mnumbercontext);
                }
            } else {
                tv_numcast.setText("0/200");
            }
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture and not on every
        // move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is read again and its window token checked, because
                // hideSoftInputFromWindow needs the token of an attached view.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the tap.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否落在获得焦点的EditText之外
     *
     * @param v     EditText
     * @param event MotionEvent
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. Bounds come from getLocationInWindow, and
        // the tests are strict, so a touch exactly on the edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Raw coordinates of the touch, compared with the view's window position.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            return !(x > left && x < right
                    && y > top && y < bottom);
        }
        return false;
    }

    /**
     * 判断EditText的内容是否可以垂直滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // When the content exactly fills the visible height, nothing can scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 600 px, visible 400 px, difference 200. scrollY 0 gives 0 < 199, true,
        // and scrollY 199 is true through scrollY > 0. Content shorter than the box makes the
        // difference negative, so at scrollY 0 both tests fail.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());

        return super.onKeyDown(keyCode, event);


    }


    @Override
    protected void onRestart() {
        // The restart and resume overrides bracket the super call with begin and end trace calls,
        // so the recorded time covers the base class work.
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
        // Start and stop report to the application state monitor before the super call runs.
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
