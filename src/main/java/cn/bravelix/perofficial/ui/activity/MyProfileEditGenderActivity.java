/*
 * Lets the user choose male or female, held as "m" or "f" in newUserGender, which starts from the
 * stored gender; showUserInfo redraws the two check icons to match it. The toolbar save action
 * calls updateUserInfo, which closes at once when nothing changed and otherwise saves through
 * UserApi. After a successful save, getUserInfo fetches the user data again and closes the screen
 * whether or not that fetch succeeds. Requests are tagged with the class's simple name, and
 * onDestroy cancels any still pending under that tag.
 */
package cn.bravelix.perofficial.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.MSaveUserInfoModel;
import cn.bravelix.perofficial.util.UserUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class MyProfileEditGenderActivity extends BaseActionBarActivity2 implements View.OnClickListener {

    private LinearLayout mGenderManLinearLayout;
    private ImageView mGenderManImageView;
    private LinearLayout mGenderWomanLinearLayout;
    private ImageView mGenderWomanImageView;
    /**
     * Self-reference used as the context for the progress dialog and the user-name lookup inside
     * the callbacks.
     */
    private MyProfileEditGenderActivity editGenderActivity;

    /**
     * Last saved value; a save is needed only when newUserGender differs from it.
     */
    private String oldUserGender;
    private String newUserGender;

    @Override
    public void reloadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	NBSTraceEngine.startTracing(this.getClass().getName());
    	super.onCreate(savedInstanceState);
        // Assigned before anything else in this class uses it.
        editGenderActivity = this;
        setContentView(R.layout.activity_myprofile_edit_gender);

        setTitle(getString(R.string.title_myprofile_edit_gender));
        setRightDesc("保存",Color.parseColor("#666666"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                updateUserInfo();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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

        oldUserGender = UserUtil.getUserGender(MyProfileEditGenderActivity.this);
        // Starting equal to the stored value means pressing save without a change just closes the
        // screen.
        newUserGender = oldUserGender;
        showUserInfo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag matches the one passed to both UserApi calls, so leaving the screen drops the
        // save and the refetch if they are still in flight.
        RequestManager requestManager = RequestManager.getInstance();
        if (requestManager != null) {
            requestManager.cancelRequests(MyProfileEditGenderActivity.class.getSimpleName());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each tap only changes the pending choice and redraws the icons; nothing is sent until
        // save is pressed.
        switch (v.getId()) {
            case R.id.ll_gender_man:
                newUserGender = "m";
                showUserInfo();
                break;
            case R.id.ll_gender_woman:
                newUserGender = "f";
                showUserInfo();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showUserInfo() {
        // Any value other than "m" or "f", including null, leaves both options unchecked.
        if ("m".equals(this.newUserGender)) {
            mGenderManImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check));
            mGenderWomanImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
        } else if ("f".equals(this.newUserGender)) {
            mGenderManImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
            mGenderWomanImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check));
        } else {
            mGenderManImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
            mGenderWomanImageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_check_default));
        }

    }

    private void updateUserInfo() {
        // For example, a stored "m" with the man row tapped compares equal, so the screen closes
        // without a request; an empty choice closes the same way.
        if(TextUtils.isEmpty(newUserGender) || newUserGender.equals(oldUserGender)){
            finish();
            return ;
        }
        ProgressDialogUtil.showLoading(editGenderActivity);
        // The rows are disabled during the request, so the choice cannot change while it is being
        // saved.
        mGenderManLinearLayout.setEnabled(false);
        mGenderWomanLinearLayout.setEnabled(false);
        UserApi.saveUserInfo(MyProfileEditGenderActivity.class.getSimpleName(), MyProfileEditGenderActivity.this, "gender",
                UserUtil.getUserName(editGenderActivity), newUserGender, new HttpCallback<MSaveUserInfoModel>() {

                    @Override
                    public void onSuccess(MSaveUserInfoModel groupList) {
                        // Recorded before the refetch, so the saved value becomes the new
                        // baseline.
                        oldUserGender = newUserGender;
                        getUserInfo();


                    }


                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // On a failed save the rows are re-enabled and the screen stays open; a
                        // connection error shows the network-error string, and any other error
                        // shows the server message.
                        mGenderManLinearLayout.setEnabled(true);
                        mGenderWomanLinearLayout.setEnabled(true);
                        ProgressDialogUtil.dismiss(editGenderActivity);
                        if (errCode == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                            ToastUtil.showToast(getResources().getString(R.string.net_error));
                        } else {
                            ToastUtil.showToast(errMsg);
                        }
                    }
                });
    }

    private void getUserInfo() {
        UserApi.getUserInfo(MyProfileEditGenderActivity.class.getSimpleName(), MyProfileEditGenderActivity.this, new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel data) {
                // The save has already succeeded here, so both callbacks restore the rows, dismiss
                // the dialog and close the screen.
                mGenderManLinearLayout.setEnabled(true);
                mGenderWomanLinearLayout.setEnabled(true);
                ProgressDialogUtil.dismiss(editGenderActivity);
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mGenderManLinearLayout.setEnabled(true);
                mGenderWomanLinearLayout.setEnabled(true);
                ProgressDialogUtil.dismiss(editGenderActivity);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the monitoring agent, then falls through to the default
		// handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
		// Each lifecycle override wraps the superclass call with begin and end reports to the
		// monitoring agent.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
    }

    /**
     * Trace handle kept for the monitoring agent.
     */
    public NBSTraceUnit _nbs_trace;
}
