/*
 * Shows and edits the signed-in user's profile: the avatar and its review status, nickname,
 * gender, masked bound phone, WeChat name, identity-verification and risk-assessment state,
 * password state, plus logout and an account-closure call dialog. onCreate binds the views and
 * reads a cached header-review JSON from preferences to set isProgressing, mProgressingImage and
 * the tip text, and onResume repaints everything from UserUtil unless an image pick is under way.
 * Tapping the avatar checks permissions, then opens a photo pop-up; TakePhoto crops and compresses
 * the picture, takeSuccess uploads it, marks the avatar as under review and calls mergeHead to
 * submit the new URL. TakePhoto is fed the saved state, activity results and permission results
 * from the matching lifecycle methods.
 */
package cn.bravelix.perofficial.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.api.UserInterfaceApi;
import cn.bravelix.perofficial.common.login.BindHandler;
import cn.bravelix.perofficial.dialog.LcsChoosePhotoPopWindow;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;
import cn.bravelix.perofficial.util.kotlin.RequestPermissionsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi;
import com.sina.lcs.lcs_integral_store.model.MallModel;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_discover.model.UserAdvertisingModel;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.FileUploader;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.PermissionManager;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
@NBSInstrumented
public class MyProfileActivity extends BaseActionBarActivity implements View.OnClickListener, TakePhoto.TakeResultListener,
        org.devio.takephoto.permission.InvokeListener {

    public NBSTraceUnit _nbs_trace;

    private LinearLayout ll_account_password_setting;
    private TextView tv_setting_password;
    private LinearLayout status_layout;
    private ImageView iv_back;

    /**
     * 是否正在审核头像
     */
    private boolean isProgressing = false;

    /**
     * 上传审核中的头像图片URL
     */
    private String mProgressingImage;
    private LinearLayout nHeadLinearLayout;
    private ImageView mAvatarImageView;
    private LinearLayout mNickNameLinearLayout;
    private TextView mNickNameTextView;
    private LinearLayout mGenderLinearLayout;
    private TextView mGenderTextView;
    private TextView mBoundPhoneTextView;
    private TextView mBoundWeChatTextView;
    private LinearLayout mAuthLinearLayout;
    private LinearLayout mAssessLinearLayout;

    private TextView mAuthTextView;
    private TextView mAssessTextView;

    private VMLUserModel vmlUserModel;

    private TextView mHeaderTipsTv;
    /**
     * Identity-verification flag copied from the user model in updateUserInfo; it stays 1 until
     * then. Zero selects the "go to verify" text, and any other value the "finished" text.
     */
    int cert_id = 1;
    /**
     * Mirrors the local password preference read in updateUserInfo and picks the set-or-reset mode
     * passed to the password screen.
     */
    boolean hasSetPassword = false;
    RiskAssessResultModel riskAssessResultModel = null;

    private cn.bravelix.perofficial.dialog.LcsChoosePhotoPopWindow mLcsChoosePhotoPopWindow;

    /**
     * 选择图片相关参数
     */
    private TakePhoto mTakePhoto = null;
    /**
     * Crop output size handed to CropOptions in onCreate.
     */
    private int size = 0;
    /**
     * Coin balance parsed in getMallData and passed to the nickname editor as the "score" extra.
     */
    private int mUserScore = 0;

    /**
     * True from the moment a gallery or camera pick starts until the pick fails, is cancelled, or
     * mergeHead succeeds. While it is true, onResume skips updateUserInfo, so coming back from the
     * picker does not repaint the avatar with the server image over the one under review.
     */
    private boolean isFromUpLoadImage = false;
    private Uri mUri = null;
    /**
     * Avatar-state label produced by setHeadImage and attached to the avatar click event; it stays
     * empty when setHeadImage returns early, and then no event is sent.
     */
    private String headStatu = "";
    /**
     * Built once in onCreate and reused for both the gallery and the camera pick.
     */
    private CropOptions cropOptions = null;
    /**
     * Inputs to setHeadImage: the default-head flag comes from setUserInfo, and the other two are
     * string forms of the cached header-review fields read in onCreate.
     */
    private String isDefaultHead, tempHeadCheck, tempHeadStatu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TakePhoto instance is built lazily by getTakePhotoInstance and is given the saved
        // state before the superclass setup runs.
        NBSTraceEngine.startTracing(getClass().getName());
        getTakePhotoInstance().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        // The shared toolbar is hidden because this layout supplies its own back arrow (iv_back)
        // and a status-bar spacer (status_layout).
        toolbar.setVisibility(View.GONE);

        //init Views
        nHeadLinearLayout = (LinearLayout) findViewById(com.android.uilib.R.id.ll_head);
        mAvatarImageView = (ImageView) findViewById(com.android.uilib.R.id.iv_avatar);
        mNickNameLinearLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        mNickNameTextView = (TextView) findViewById(R.id.tv_nickname);
        mGenderLinearLayout = (LinearLayout) findViewById(R.id.ll_gender);
        mGenderTextView = (TextView) findViewById(R.id.tv_gender);
        mBoundPhoneTextView = (TextView) findViewById(R.id.tv_phone);
        mBoundWeChatTextView = (TextView) findViewById(R.id.tv_wechat);

        mHeaderTipsTv = (TextView) findViewById(R.id.tv_lcs_my_profile_statu_tv);
        mAuthLinearLayout = (LinearLayout) findViewById(R.id.ll_identification_verify);
        mAssessLinearLayout = (LinearLayout) findViewById(R.id.ll_risk_assess);

        mAuthTextView = (TextView) findViewById(R.id.tv_identification_verify);
        mAssessTextView = (TextView) findViewById(R.id.tv_risk_assess);

        ll_account_password_setting = findViewById(R.id.ll_account_password_setting);
        tv_setting_password = findViewById(R.id.tv_setting_password);
        status_layout = (LinearLayout) findViewById(R.id.status_layout);
        iv_back = (ImageView) findViewById(com.nortevio.chart.R.id.iv_back);
        iv_back.setOnClickListener(this);

        mBoundPhoneTextView.setOnClickListener(this);

        // An empty default means nothing is cached, so the whole review block is skipped and the
        // tip text keeps its layout value.
        String headPicJson = (String) PreferenceUtil.get(this, "my_profile_json", "");
        // Must run before setHeadImage below, because setHeadImage returns early while
        // isDefaultHead is empty.
        setUserInfo();
        if (!TextUtils.isEmpty(headPicJson)) {
            Gson gson = new Gson();
            UserAdvertisingModel userAdvertisingModel = NBSGsonInstrumentation.fromJson(gson, headPicJson, UserAdvertisingModel.class);

            tempHeadStatu = String.valueOf(userAdvertisingModel.getUser_modify_header().getIs_audit_status());
            tempHeadCheck = String.valueOf(userAdvertisingModel.getUser_modify_header().getCheck_user_centre());
            boolean isWrongPicCheck = false;
            // A status of "-1" together with a check of "0" marks a rejected avatar; for example,
            // "-1" with a check of "1" is not treated as rejected.
            if ("-1".equals(tempHeadStatu) && "0".equals(tempHeadCheck)) {
                isWrongPicCheck = true;
            }
            // Status "1" means under review; updateUserInfo then shows mProgressingImage instead
            // of the server image.
            isProgressing = "1".equals(tempHeadStatu);
            mProgressingImage = String.valueOf(userAdvertisingModel.getUser_modify_header().getImage());

            // Computes only the headStatu label used for click reporting; the visible tip text is
            // set just below.
            setHeadImage();
            if (isWrongPicCheck) {
                mHeaderTipsTv.setText("（审核未通过，请重新上传）");
                //审核未通过次数上报
                UserApi.reportWrongIsRead("MyProfileActivity", this, "2");
            } else {
                if (isProgressing) {
                    mHeaderTipsTv.setText("（审核中）");
                } else {
                    mHeaderTipsTv.setText("");
                }
            }
        }

        findViewById(R.id.ll_logout).setOnClickListener(this);
        findViewById(R.id.ll_logoff).setOnClickListener(this);

        initStatusBar();
        // The crop is handed to a cropper other than TakePhoto's built-in one (setWithOwnCrop
        // false).
        cropOptions = new CropOptions.Builder()
                .setOutputX(size)
                .setOutputX(size)
                .setWithOwnCrop(false)
                .create();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Maps the review fields to a label, checked in order: both isDefaultHead and tempHeadCheck
     * must be non-empty, or headStatu keeps its previous value; rejection ("-1" with "0") wins
     * first; status "1" means under review; status "2" or any other value gives "pending upload"
     * when isDefaultHead is "1", and "normal display" otherwise. For example, status "-1" with
     * check "1" falls through to the last branch.
     */
    private void setHeadImage() {
        if (TextUtils.isEmpty(isDefaultHead) || TextUtils.isEmpty(tempHeadCheck)) {
            return;
        } else if ("-1".equals(tempHeadStatu) && "0".equals(tempHeadCheck)) {
            headStatu = "未通过";
        } else if ("1".equals(tempHeadStatu)) {
            headStatu = "审核中";
        } else if ("2".equals(tempHeadStatu)) {
            if ("1".equals(isDefaultHead)) {
                headStatu = "待上传";
            } else {
                headStatu = "正常显示";
            }
        } else {
            headStatu = "待上传";
            if ("1".equals(isDefaultHead)) {
                headStatu = "待上传";
            } else {
                headStatu = "正常显示";
            }
        }
    }

    /**
     * A null user model clears isDefaultHead; a visitor or a missing user object leaves the
     * previous value in place, which is null on first use.
     */
    private void setUserInfo() {
        VMLUserModel vmlUserModel = UserUtil.getUserInfo(this);
        if (vmlUserModel == null) {
            isDefaultHead = null;
        } else {
            WbUserModel user = vmlUserModel.getUser();
            if (!UserUtil.isVisitor() && user != null) {
                isDefaultHead = user.getDefault_head();
            }
        }
    }

    /**
     * On KitKat and later, the status bar is made translucent so content draws beneath it, and the
     * spacer view is resized to the status-bar height to push the page below it. On older versions
     * the spacer keeps its layout height.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getContext() == null) {
                return;
            }
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            int statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            status_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Repaints the profile each time the screen returns to the front, for example after the
        // nickname or gender editor closes, unless an avatar pick is in progress.
        if (!isFromUpLoadImage) {
            updateUserInfo();
        }
        //个人中心页面曝光
        EventSender.sendAppVisit(new ReportEvent().setElementContent("个人中心页面访问"));
        // Re-fetched on every resume so the score passed to the nickname editor stays current.
        getMallData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 更新用户信息显示
     */
    private void updateUserInfo() {
        // Stored in the field as well, because onClick checks it before opening the nickname
        // editor.
        vmlUserModel = UserUtil.getUserInfo(MyProfileActivity.this);
        String avatar = null;
        String name = null;
        String gender = null;
        String phone = null;
        String wxName = null;

        if (vmlUserModel != null && vmlUserModel.getUser() != null) {
            WbUserModel user = vmlUserModel.getUser();
            // While a new avatar is under review, the uploaded image is shown, falling back to the
            // server image when no uploaded URL is known.
            if (isProgressing) {
                avatar = mProgressingImage;
                if (avatar == null) {
                    avatar = user.getImage();
                }
            } else {
                avatar = user.getImage();
            }
            name = user.getName();
            gender = user.getGender();
            phone = user.getPhone();
            //保存手机号到本地
            if (!TextUtils.isEmpty(phone)) {
                LcsSharedPreferenceUtil.writephonenum(phone, MyProfileActivity.this);
            }
            wxName = user.getWx_name();
            cert_id = user.getCert_id();
            riskAssessResultModel = user.getRisk_test_info();
            // Edit rows respond only when a user model with a user object is present; otherwise
            // their listeners are removed below.
            mNickNameLinearLayout.setOnClickListener(this);
            mGenderLinearLayout.setOnClickListener(this);
            mAssessLinearLayout.setOnClickListener(this);
            mAuthLinearLayout.setOnClickListener(this);
            ll_account_password_setting.setOnClickListener(this);
            nHeadLinearLayout.setOnClickListener(this);

        } else {
            mNickNameLinearLayout.setOnClickListener(null);
            mGenderLinearLayout.setOnClickListener(null);
            mAssessLinearLayout.setOnClickListener(null);
            mAuthLinearLayout.setOnClickListener(null);
            ll_account_password_setting.setOnClickListener(null);
        }

        // A stored value of 1 means a password has been set; any other value shows the red "not
        // set" text.
        if (LcsSharedPreferenceUtil.readUserSettingAccountPassword(this) == 1) {
            hasSetPassword = true;
            tv_setting_password.setText("已设置");
            tv_setting_password.setTextColor(Color.parseColor("#333333"));
        } else {
            hasSetPassword = false;
            tv_setting_password.setText("未设置");
            tv_setting_password.setTextColor(Color.parseColor("#F22323"));
        }
        if (!TextUtils.isEmpty(avatar)) {
            // Rewrites the path segment "/30/" to "/180/"; for example, ".../30/a.jpg" becomes
            // ".../180/a.jpg".
            avatar = avatar.replaceAll("/30/", "/180/");
            // The image loader field is created lazily here and in takeSuccess before use.
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(avatar, mAvatarImageView);
        } else {
            mAvatarImageView.setImageDrawable(getResources().getDrawable(com.nortevio.chart.R.drawable.avatar_default));
        }

        mNickNameTextView.setText(UserUtil.getWeNeedName(name));

        // The gender codes are "m" and "f"; any other value, including null, clears the text.
        if ("m".equals(gender)) {
            mGenderTextView.setText(getString(R.string.tv_gender_man));
        } else if ("f".equals(gender)) {
            mGenderTextView.setText(getString(R.string.tv_gender_women));
        } else {
            mGenderTextView.setText(null);
        }

        // With no bound phone, the row invites binding and the password row is hidden, because the
        // password setting is offered only once a phone is bound.
        if (TextUtils.isEmpty(phone)) {
            mBoundPhoneTextView.setText(getString(R.string.tv_go_bound_phone));
            mBoundPhoneTextView.setTextColor(Color.parseColor("#7888AA"));
            ll_account_password_setting.setVisibility(View.GONE);
            findViewById(R.id.ig_go_bond).setVisibility(View.VISIBLE);

        } else {
            // Keeps the first three and last four characters; for example, "12345678901" becomes
            // "123 **** 8901". The number must have at least four characters, or substring throws.
            mBoundPhoneTextView.setText(phone.substring(0, 3) + " **** " + phone.substring(phone.length() - 4));
            mBoundPhoneTextView.setTextColor(getResources().getColor(com.nortevio.chart.R.color.light_grey));
            ll_account_password_setting.setVisibility(View.VISIBLE);
            findViewById(R.id.ig_go_bond).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(wxName)) {
            mBoundWeChatTextView.setText("--");
        } else {
            mBoundWeChatTextView.setText(wxName);
        }

        mAuthTextView.setText(cert_id == 0 ? R.string.tv_go_to_verify : R.string.tv_already_finish_verify);
        // Shows the assessed classification when a result exists, and otherwise the "go to assess"
        // prompt.
        mAssessTextView.setText(riskAssessResultModel != null ? riskAssessResultModel.getClassification() : getString(R.string.tv_go_to_assess));
    }

    /**
     * Dispatches on the clicked view's id. Each path must reach the two tracking exit calls at the
     * end, so the avatar branch that returns early makes those calls itself.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == com.nortevio.chart.R.id.iv_back) {
            finish();

        } else if (i == R.id.ll_account_password_setting) {
            turn2AccountPasswordSettingActivity(this);

        } else if (i == R.id.ll_nickname) {
            // Opens the nickname editor only once a user model has loaded, and passes the latest
            // coin balance along.
            if (vmlUserModel != null && vmlUserModel.getUser() != null) {
                Intent intent = new Intent(this, MyProfileEditUserNameActivity.class);
                intent.putExtra("score", mUserScore);
                startActivity(intent);
            }
        } else if (i == R.id.ll_gender) {
            Intent intent = new Intent(this, MyProfileEditGenderActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_risk_assess) {
            if (cert_id != 0) {
                if (riskAssessResultModel != null) {
                }
            }
        } else if (i == R.id.tv_phone) {
            // The phone row starts binding only when no phone is bound yet.
            if (!UserUtil.isBoundPhone(this)) {
                BindHandler.startBindActivity(this);
            }
        } else if (i == R.id.ll_logout) {
            logout();
        } else if (i == R.id.ll_logoff) {
            logoffAccount();
        } else if (i == com.android.uilib.R.id.ll_head) { //选择头像
            //头像上传点击事件上报
            if (!TextUtils.isEmpty(headStatu)) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("个人中心_头像点击").setCustomParams(headStatu));
            }
            // While an avatar is under review, tapping it does nothing more, so a second upload
            // cannot start.
            if (isProgressing) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            //需要处理各版本的权限请求
            requestCameraPermission();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Requests mall data with fixed arguments; on success, the coin string becomes mUserScore. A
     * coin value that is not an integer string makes parseInt throw, and a failed request leaves
     * the previous score in place.
     */
    private void getMallData() {
        IntegralStoreApi.getMallData(this, "1", "", "2"
                , new HttpCallback<MallModel>() {
                    @Override
                    public void onSuccess(MallModel response) {
                        if (response != null && response.myFortuneInfo != null) {
                            mUserScore = Integer.parseInt(response.myFortuneInfo.coin);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    /**
     * The confirm button dials the support line straight away when CALL_PHONE is already held;
     * otherwise it requests the permission and dials from onSuccess, showing a toast if the
     * permission is denied. Cancel does nothing.
     */
    private void logoffAccount() {
        DialogUtil.showDialDailog(this, "请联系客服：13000000000",
                "注销后，你的所有记录和权限将被清除\n *工作日9:00-18:00，法定假日除外", new DialogUtil.DialogCallBack() {
                    @Override
                    public void onConfirm(View view) {
                        //检测接打电话权限
                        if (RequestPermissionsUtil.isHavePermission(getContext(), Manifest.permission.CALL_PHONE)) {
                            callPhone("13000000000");
                        } else {
                            requestRunTimePermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
                                @Override
                                public void onGranted(@NotNull List<String> grantedPermissions) {

                                }

                                @Override
                                public void onDenied(@NotNull List<String> deniedPermissions) {
                                    ToastUtil.showToast("App申请的权限已被拒绝");
                                }

                                @Override
                                public void onDeniedNoRemind(@NotNull List<String> deniedPermissionsNoRemind) {

                                }

                                @Override
                                public void onSuccess() {
                                    callPhone("13000000000");
                                }
                            });

                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
    }

    /**
     * Clears the login through UserUtil, then posts a NetworkEvent with code 9000 on the default
     * EventBus so subscribers elsewhere can react before this screen closes.
     */
    private void logout() {
        UserUtil.logout(this);
        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(9000, null));
        MyProfileActivity.this.finish();
    }

    /**
     * 打电话功能
     *
     * @param numType 电话号码
     */
    public void callPhone(String numType) {
        // ACTION_CALL places the call directly, without the dialer's confirmation step, and
        // Android requires the CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + numType);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Opens RegisterActivity with type 17; type_set_reset is 2 when a password is already set and
     * 1 when it is not, so the same screen serves both the reset and the first-time setup.
     */
    private void turn2AccountPasswordSettingActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", 17);
        intent.putExtra("type_set_reset", (hasSetPassword ? 2 : 1));
        startActivity(intent);
    }

    /**
     * 跳转到个人中心页面
     */
    public static void startMyPorfileActivity(Context context, boolean isWrongPicCheck, boolean isProgressing, String progressImage, String headStatu, int score) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        intent.putExtra("isWrongPicCheck", isWrongPicCheck);
        intent.putExtra("isProgressing", isProgressing);
        intent.putExtra("progressImage", progressImage);
        intent.putExtra("headStatu", headStatu);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first so it can finish its pick, crop and compress flow, which
        // ends in takeSuccess, takeFail or takeCancel.
        getTakePhotoInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2304 with result code 257 triggers a profile repaint here, independent of
        // the onResume refresh.
        if (requestCode == 2304) {
            if (resultCode == 257) {
                //更新用户信息
                updateUserInfo();
            }
        }
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhotoInstance() {
        // Built once, and wrapped by TakePhotoInvocationHandler so that permission-guarded
        // TakePhoto calls pass through invoke below. The compression config is reapplied on every
        // call, capping output at 500 * 1024 = 512000 bytes.
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) org.devio.takephoto.permission.TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        CompressConfig tCompressConfig = new CompressConfig.Builder()
                .setMaxSize(500 * 1024)          //压缩大小
                .create();
        mTakePhoto.onEnableCompress(tCompressConfig, true);
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed file; an empty path means no output was produced, so a toast is
        // shown and nothing is uploaded.
        String outPath = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(outPath)) {
            ToastUtil.showToast("图片不存在");
            return;
        }
        File file = new File(outPath);
        // The upload carries the app's common request headers.
        HashMap<String, String> headerMap = ModuleProtocolUtils.getCommonModuleProtocol(MyProfileActivity.this).getCommenHeader().getHeaderMap();

        FileUploader newUploader = new FileUploader(this, "https://upload.host.example/" + "upload", headerMap);
        newUploader.addFile("filename", file);
        newUploader.upload(new FileUploader.UploadListener() {
            @Override
            public void uploadFinish(Map<String, Object> map) {
                String data = map.get("data").toString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // A reply whose Code is "0" and whose Data is non-empty counts as success,
                        // and Data is used as the uploaded image's URL; any other reply, or
                        // unparsable JSON, leaves the screen unchanged.
                        JSONObject jsonObject = new JSONObject(data);
                        String Code = jsonObject.optString("Code");
                        final String finalResult = jsonObject.optString("Data");
                        if ("0".equals(Code) && !TextUtils.isEmpty(finalResult)) {
                            // Posting to the view runs the avatar change on the main thread,
                            // whatever thread the upload callback arrives on.
                            mAvatarImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Marks the avatar as under review, so later repaints show
                                    // this URL and further avatar taps are ignored.
                                    isProgressing = true;
                                    mProgressingImage = finalResult;
                                    mAvatarImageView.setVisibility(View.GONE);
                                    if (imageLoader == null) {
                                        imageLoader = ImageLoader.getInstance();
                                    }
                                    imageLoader.displayImage(mProgressingImage, mAvatarImageView, Constants2.radiu_90_options);
                                    mAvatarImageView.setVisibility(View.VISIBLE);
                                    mHeaderTipsTv.setText("（审核中）");
                                }
                            });
                            //请求接口，传头像地址
                            mergeHead(finalResult);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更改用户信息头像
     */
    public void mergeHead(String header) {
        // Sends the new header URL with a "0" argument and the app's common parameters through the
        // APP-domain Retrofit service. Success clears isFromUpLoadImage so onResume refreshes
        // again; on error the flag stays true and onResume keeps skipping the refresh.
        DataViewModel viewModel = DataViewModel.build(this);
        HashMap<String, String> infoMap = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(MyProfileActivity.this).getCommenParams();
        UserInterfaceApi plainServer = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP);
        viewModel.loadAutoSwitchThread(plainServer.getModifyUserInfo(header, "0", infoMap), new LoadCallback<JsonObject, DataWrapper<JsonObject>>() {
            @Override
            public void onSuccess(DataWrapper<JsonObject> wrapper) {
                isFromUpLoadImage = false;
            }

            @Override
            public void onError(int code, String msg) {

            }
        });


    }


    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick re-enables the onResume refresh.
        isFromUpLoadImage = false;
    }

    @Override
    public void takeCancel() {
        // A cancelled pick re-enables the onResume refresh.
        isFromUpLoadImage = false;
    }


    /**
     * Called by the TakePhoto proxy before a permission-guarded operation. A WAIT result means a
     * runtime request is pending, so the call is stored for onRequestPermissionsResult to resume.
     */
    @Override
    public PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(org.devio.takephoto.model.TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored call back to TakePhoto so it can continue or drop the operation
        // according to the grant results.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    private org.devio.takephoto.model.InvokeParam invokeParam;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its own state into the same bundle the superclass saves.
        getTakePhotoInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistentState) {
        getTakePhotoInstance().onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle, persistentState);
    }

    /**
     * 适配高版本相机权限
     */
    public void requestCameraPermission() {
        // Storage read and write plus the camera are all required. If all are held, the photo
        // pop-up opens directly; if not, they are requested, with onSuccess opening the pop-up and
        // onDenied showing the settings hint. The never-ask-again case does nothing.
        if (RequestPermissionsUtil.isHavePermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            requestPermissonResult(true);
        } else {
            requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
                @Override
                public void onGranted(@NotNull List<String> grantedPermissions) {

                }

                @Override
                public void onDenied(@NotNull List<String> deniedPermissions) {
                    requestPermissonResult(false);
                }

                @Override
                public void onDeniedNoRemind(@NotNull List<String> deniedPermissionsNoRemind) {

                }

                @Override
                public void onSuccess() {
                    //已经获取到了对应的权限
                    requestPermissonResult(true);
                }
            });
        }
    }

    /**
     * The pop-up is created once and reused. Both choices set isFromUpLoadImage before launching,
     * so returning to onResume does not repaint over the pick. The target file is public
     * Pictures/temp/<current millis>.jpg, and its directory is created if it is missing.
     * mTakePhoto is non-null here because onCreate already called getTakePhotoInstance.
     */
    public void requestPermissonResult(boolean have) {
        if (have) {
            if (mLcsChoosePhotoPopWindow == null) {
                mLcsChoosePhotoPopWindow = new LcsChoosePhotoPopWindow(this, new LcsChoosePhotoPopWindow.LcsChoosePhotoPopWindowCallBack() {
                    @Override
                    public void choosePhotoFromAlbum() {
                        isFromUpLoadImage = true;
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        mUri = Uri.fromFile(file);
                        mTakePhoto.onPickFromGalleryWithCrop(mUri, cropOptions);
                    }

                    @Override
                    public void TakePhoto() {
                        isFromUpLoadImage = true;
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        mUri = Uri.fromFile(file);
                        mTakePhoto.onPickFromCaptureWithCrop(mUri, cropOptions);
                    }
                });
            }

            mLcsChoosePhotoPopWindow.show();
        } else {
            ToastUtil.showToast(this, "App申请的权限已被拒绝,为了更好的APP体验，请进入设置--权限管理打开相关的权限");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following lifecycle overrides only wrap the superclass calls with tracing
     * hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Reload hook required by the base activity; this screen refreshes in onResume instead.
     */
    @Override
    public void reloadData() {
    }

}
