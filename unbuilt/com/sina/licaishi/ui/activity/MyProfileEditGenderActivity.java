/*
 * Lets the user pick a gender from two rows and saves the choice to the server. onCreate loads the
 * stored gender into both oldUserGender and newUserGender. Tapping a row changes only
 * newUserGender and redraws the check marks through showUserInfo. The toolbar save action calls
 * updateUserInfo, which either closes at once or posts the new value; after a successful save,
 * getUserInfo refetches the user and closes the screen. Every request carries the tag
 * "MyProfileEditGenderActivity", which onDestroy uses to cancel any still pending.
 */
package com.sina.licaishi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import cn.bravelix.perofficial.model.MSaveUserInfoModel;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

/**
 * 设置性别Activity
 */
public class MyProfileEditGenderActivity extends BaseActionBarActivity2 implements View.OnClickListener {

    private LinearLayout mGenderManLinearLayout;            // 男性
    private ImageView mGenderManImageView;              // 男性状态
    private LinearLayout mGenderWomanLinearLayout;          // 女性
    private ImageView mGenderWomanImageView;            // 女性状态

    private String oldUserGender; // 之前的性别
    private String newUserGender; // 新的性别

    /**
     * Holds this activity so the anonymous callbacks can pass it as the context for dialogs and
     * toasts.
     */
    private MyProfileEditGenderActivity editGenderActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editGenderActivity = this;

        setContentView(R.layout.activity_myprofile_edit_gender);

        setTitle(getString(R.string.title_myprofile_edit_gender));
        setRightDesc("保存",Color.parseColor("#666666"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });
        mGenderManLinearLayout = (LinearLayout) findViewById(R.id.ll_gender_man);
        mGenderManImageView = (ImageView) findViewById(R.id.iv_gender_man);
        mGenderWomanLinearLayout = (LinearLayout) findViewById(R.id.ll_gender_woman);
        mGenderWomanImageView = (ImageView) findViewById(R.id.iv_gender_woman);

        mGenderManLinearLayout.setOnClickListener(this);
        mGenderManLinearLayout.setEnabled(true);
        mGenderWomanLinearLayout.setOnClickListener(this);
        mGenderWomanLinearLayout.setEnabled(true);

        // Both fields start equal, so pressing save without tapping a row just closes the screen.
        oldUserGender = UserUtil.getUserGender(this);
        newUserGender = oldUserGender;

        showUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager dialogUtils = RequestManager.getInstance();
        if (null != dialogUtils) {
            // The tag must match the one passed to the UserApi calls below, or their pending
            // requests are not cancelled.
            dialogUtils.cancelAll("MyProfileEditGenderActivity");
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gender_man:
                // "m" and "f" are the only values showUserInfo recognises; a stored value that is
                // neither, including null, shows both rows unchecked.
                newUserGender = "m";
                showUserInfo();
                break;

            case R.id.ll_gender_woman:
                newUserGender = "f";
                showUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Shows pay_check on the row that matches newUserGender and pay_check_default on the other.
     * For example, "f" checks the woman row and clears the man row.
     */
    private void showUserInfo() {
        if ("m".equals(newUserGender)) {
            mGenderManImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check));
            mGenderWomanImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
        } else if ("f".equals(newUserGender)) {
            mGenderManImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
            mGenderWomanImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check));
        } else {
            mGenderManImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
            mGenderWomanImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
        }
    }

    private void updateUserInfo() {
        // Nothing to send when no gender is chosen or it equals the stored one. For example, a
        // stored "m" with the man row tapped again closes without a request.
        if (TextUtils.isEmpty(newUserGender) || newUserGender.equals(oldUserGender)) {
            finish();
            return;
        }
        ProgressDialogUtil.showLoading(editGenderActivity);
        // Rows stay disabled while the request runs, so newUserGender cannot change before
        // onSuccess copies it into oldUserGender.
        mGenderManLinearLayout.setEnabled(false);
        mGenderWomanLinearLayout.setEnabled(false);
        UserApi.saveUserInfo("MyProfileEditGenderActivity", "gender", UserUtil.getUserName(editGenderActivity),
                newUserGender, new VolleyCallback<MSaveUserInfoModel>() {
            @Override
            public void onSuccess(MSaveUserInfoModel mSaveUserInfoModel) {
                // Keeps the saved value as the new baseline, so saving the same gender again is
                // skipped.
                oldUserGender = newUserGender;
                getUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mGenderManLinearLayout.setEnabled(true);
                mGenderWomanLinearLayout.setEnabled(true);

                ProgressDialogUtil.dismiss(editGenderActivity);
                // Connection errors show the local net_error text; any other failure shows the
                // server's message. The screen stays open with the rows re-enabled, so the user
                // can retry.
                if (errorCode == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                    ToastUtil.showToast(editGenderActivity, getResources().getString(R.string.net_error));
                } else {
                    ToastUtil.showToast(editGenderActivity, errorMsg);
                }
            }
        });
    }

    /**
     * Called only after a successful save. Both outcomes re-enable the rows, dismiss the loading
     * dialog and close the screen, and the returned model is not read here.
     */
    private void getUserInfo() {
        UserApi.getUserInfo("MyProfileEditGenderActivity", new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel vmlUserModel) {
                mGenderManLinearLayout.setEnabled(true);
                mGenderWomanLinearLayout.setEnabled(true);
                ProgressDialogUtil.dismiss(editGenderActivity);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed refresh still closes the screen, because the gender itself was already
                // saved.
                mGenderManLinearLayout.setEnabled(true);
                mGenderWomanLinearLayout.setEnabled(true);
                ProgressDialogUtil.dismiss(editGenderActivity);
                finish();
            }
        });
    }
}
