/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, hides the base toolbar
 * in favour of its own back icon, and sizes a spacer to the status bar. On every resume,
 * updateUserInfo reads the stored user through UserUtil and fills in the avatar, nickname, gender,
 * masked phone, WeChat name, identity and risk-assessment labels and the password state. It
 * enables the editable rows only when a user is present. onClick sends each row to its editing
 * screen, using cert_id, riskAssessResultModel, hasSetPassword and vmlUserModel as last set by
 * updateUserInfo. Phone binding is started for result with request code 2304, and a result code of
 * 257 refreshes the page.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class MyProfileActivity extends BaseActionBarActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Starts at 1 and changes only when a user is loaded. A value of 0 means "not verified" to
     * both the label and the click routing; any other value counts as verified.
     */
    int cert_id = 1;
    /**
     * Set from the stored preference in updateUserInfo; decides whether the password screen opens
     * in reset or set mode.
     */
    boolean hasSetPassword = false;
    RiskAssessResultModel riskAssessResultModel = null;
    private ImageView mAvatarImageView;
    private LinearLayout mNickNameLinearLayout;
    private TextView mNickNameTextView;
    private LinearLayout ll_account_password_setting;
    private TextView tv_setting_password;
    private LinearLayout mGenderLinearLayout;
    private TextView mGenderTextView;
    private TextView mBoundPhoneTextView;
    private TextView mBoundWeChatTextView;
    private LinearLayout mAuthLinearLayout;
    private LinearLayout mAssessLinearLayout;
    private TextView mAuthTextView;
    private TextView mAssessTextView;
    private LinearLayout status_layout;
    private ImageView iv_back;
    /**
     * Latest user snapshot from updateUserInfo; the nickname click reads it to check whether
     * renaming is allowed.
     */
    private VMLUserModel vmlUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        // The base toolbar is hidden; navigation back goes through iv_back instead.
        this.toolbar.setVisibility(View.GONE);
        mAvatarImageView = (ImageView) findViewById(com.android.uilib.R.id.iv_avatar);
        mNickNameLinearLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        mNickNameTextView = (TextView) findViewById(R.id.tv_nickname);
        mGenderLinearLayout = (LinearLayout) findViewById(R.id.ll_gender);
        mGenderTextView = (TextView) findViewById(R.id.tv_gender);
        mBoundPhoneTextView = (TextView) findViewById(R.id.tv_phone);
        mBoundWeChatTextView = (TextView) findViewById(R.id.tv_wechat);
        mAuthLinearLayout = (LinearLayout) findViewById(R.id.ll_identification_verify);
        mAssessLinearLayout = (LinearLayout) findViewById(R.id.ll_risk_assess);
        mAuthTextView = (TextView) findViewById(R.id.tv_identification_verify);
        mAssessTextView = (TextView) findViewById(R.id.tv_risk_assess);
        ll_account_password_setting = (LinearLayout) findViewById(R.id.ll_account_password_setting);
        tv_setting_password = (TextView) findViewById(R.id.tv_setting_password);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
        iv_back = (ImageView) findViewById(com.android.uilib.R.id.iv_back);
        // Only the back icon and the phone text get listeners here; the other rows get or lose
        // theirs in updateUserInfo depending on whether a user exists.
        iv_back.setOnClickListener(this);
        mBoundPhoneTextView.setOnClickListener(this);
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initStatusBar() {
        // The spacer is resized only on KitKat and later, and only when a context is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            int height =DimensionUtils.getStatusBarHeight(getContext());
            // The cast needs status_layout's parent to be a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            // Sets the spacer to the status bar height so content below starts beneath the now
            // translucent status bar.
            layoutParams.height = height;
            status_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Refreshing on every resume makes edits made in the child screens visible on return.
        updateUserInfo();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    private void updateUserInfo() {
        // These start as null, so with no user every field falls into its empty branch below, such
        // as the default avatar, the "go bind" phone prompt and "--" for WeChat.
        String avatarUrl = null;
        String nickName = null;
        String gender = null;
        String phone = null;
        String wechat = null;
        vmlUserModel = UserUtil.getUserInfo(MyProfileActivity.this);
        if (vmlUserModel != null && vmlUserModel.getUser() != null) {
            WbUserModel wbUserModel = vmlUserModel.getUser();
            avatarUrl = wbUserModel.getImage();
            nickName = wbUserModel.getName();
            gender = wbUserModel.getGender();
            phone = wbUserModel.getPhone();
            // The phone is written to preferences only when it is non-empty, so an empty phone
            // never overwrites a stored one.
            if (!TextUtils.isEmpty(phone)) {
                LcsSharedPreferenceUtil.writephonenum(phone, this);
            }
            wechat = wbUserModel.getWx_name();
            cert_id = wbUserModel.getCert_id();
            riskAssessResultModel = wbUserModel.getRisk_test_info();
            // With a user present the editable rows become clickable; this runs on every refresh,
            // re-registering the same listener.
            mNickNameLinearLayout.setOnClickListener(this);
            mGenderLinearLayout.setOnClickListener(this);
            mAssessLinearLayout.setOnClickListener(this);
            mAuthLinearLayout.setOnClickListener(this);
            ll_account_password_setting.setOnClickListener(this);

        } else {
            // Without a user the rows are detached so taps do nothing, while the phone text and
            // the back icon keep their listeners.
            mNickNameLinearLayout.setOnClickListener(null);
            mGenderLinearLayout.setOnClickListener(null);
            mAssessLinearLayout.setOnClickListener(null);
            mAuthLinearLayout.setOnClickListener(null);
            ll_account_password_setting.setOnClickListener(null);
        }

        // Only a stored value of exactly 1 counts as set; any other value shows "未设置" in red.
        if (LcsSharedPreferenceUtil.readUserSettingAccountPassword(this) == 1) {
            hasSetPassword = true;
            tv_setting_password.setText("已设置");
            tv_setting_password.setTextColor(Color.parseColor("#333333"));
        } else {
            hasSetPassword = false;
            tv_setting_password.setText("未设置");
            tv_setting_password.setTextColor(Color.parseColor("#F22323"));
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            // replaceAll treats "/30/" as a regex and replaces every match, e.g. ".../30/a.jpg"
            // becomes ".../180/a.jpg".
            String imageUrl = avatarUrl.replaceAll("/30/", "/180/");
            // imageLoader is not declared in this class; it is fetched lazily here if still null.
            if (null == imageLoader) {
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(imageUrl, mAvatarImageView, Constants2.radiu_90_options);
        } else {
            mAvatarImageView.setImageDrawable(getResources().getDrawable(R.drawable.avatar_default));
        }

        mNickNameTextView.setText(UserUtil.getWeNeedName(nickName));
        // The constant comes first in equals, so a null gender safely falls through to clearing
        // the text.
        if ("m".equals(gender)) {
            mGenderTextView.setText(getString(R.string.tv_gender_man));
        } else if ("f".equals(gender)) {
            mGenderTextView.setText(getString(R.string.tv_gender_women));
        } else {
            mGenderTextView.setText(null);
        }

        // With no phone bound, the page shows a bind prompt and arrow and hides the password row,
        // since that row is shown only for users with a phone.
        if (TextUtils.isEmpty(phone)) {
            mBoundPhoneTextView.setText(getString(R.string.tv_go_bound_phone));
            mBoundPhoneTextView.setTextColor(Color.parseColor("#7888AA"));
            ll_account_password_setting.setVisibility(View.GONE);
            findViewById(R.id.ig_go_bond).setVisibility(View.VISIBLE);
        } else {
            // Keeps the first 3 and last 4 characters and needs at least four characters, e.g.
            // "13812345678" becomes "138 **** 5678".
            mBoundPhoneTextView.setText(phone.substring(0, 3) + " **** " + phone.substring(phone.length() - 4));
            mBoundPhoneTextView.setTextColor(getResources().getColor(R.color.light_grey));
            ll_account_password_setting.setVisibility(View.VISIBLE);
            findViewById(R.id.ig_go_bond).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(wechat)) {
            mBoundWeChatTextView.setText("--");
        } else {
            mBoundWeChatTextView.setText(wechat);
        }

        // cert_id 0 shows the "go verify" prompt; any other value shows "verified".
        mAuthTextView.setText(cert_id == 0 ? R.string.tv_go_to_verify : R.string.tv_already_finish_verify);
        // Shows the stored assessment classification, or a prompt to take the assessment when
        // there is no result.
        mAssessTextView.setText(riskAssessResultModel != null ? riskAssessResultModel.getClassification() : getString(R.string.tv_go_to_assess));
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Even with a phone already bound, tapping opens RegisterActivity in mode 19 and waits
            // for a result under request 2304, which onActivityResult matches.
            case R.id.tv_phone:
                Intent toBindPhone = new Intent(getContext(), RegisterActivity.class);
                toBindPhone.putExtra("type", 19);
                startActivityForResult(toBindPhone, 2304);
                break;
            case com.android.uilib.R.id.iv_back:
                finish();
                break;

            case R.id.ll_nickname:
                if (vmlUserModel != null && vmlUserModel.getUser() != null) {
                    // Renaming opens only when is_name_modify() returns 1; any other value shows a
                    // toast instead. With no user loaded nothing happens.
                    if (1 == vmlUserModel.getUser().is_name_modify()) {
                        startActivity(new Intent(this, MyProfileEditUserNameActivity.class));
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.tv_change_username_have_modified));
                    }
                }
                break;
            case R.id.ll_gender:
                startActivity(new Intent(this, MyProfileEditGenderActivity.class));
                break;
            case R.id.ll_account_password_setting:
                turn2AccountPasswordSettingActivity(this);
                break;
            case R.id.ll_identification_verify:
                // Only unverified users (cert_id 0) are sent to the account process; for verified
                // users the tap does nothing.
                if (cert_id == 0) {
                    startActivity(new Intent(this, OpenAccountProcessActivity.class));
                }
                break;
            case R.id.ll_risk_assess:
                // Unverified users go to the account process first. Verified users go to the quiz
                // when they have no result, or to the result screen with the model under
                // "assessresult" when they do.
                if (cert_id != 0) {
                    if (riskAssessResultModel == null) {
                        startActivity(new Intent(this, RiskAssessActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, RiskAssessResultActivity.class);
                        intent.putExtra("assessresult", riskAssessResultModel);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(this, OpenAccountProcessActivity.class));
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void turn2AccountPasswordSettingActivity(Context context) {
        // A null context ends the method quietly without starting anything.
        if (null == context) {
            return;
        }
        Intent mIntent = new Intent(context, RegisterActivity.class);
        // Mode 17 of RegisterActivity is used for password setting; the extra below picks set or
        // reset.
        mIntent.putExtra("type", 17);
        // 2 when a password already exists (reset), 1 otherwise (set)
        mIntent.putExtra("type_set_reset", hasSetPassword ? 2 : 1);
        startActivity(mIntent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone-binding request (2304) with result code 257 triggers an immediate
        // refresh; any other result is ignored here.
        if (requestCode == 2304 && resultCode == 257) {
            updateUserInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the agent, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The agent is told of the start before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the agent before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
