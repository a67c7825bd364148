/*
 * Shows a screen after subscribing that counts down six seconds and then opens
 * CourseDetailLoadingActivity with the same course id, unless the user taps the finish view first.
 * When the intent carries a "miniProgramParam" contact number, the group image comes from the
 * intent's "groupUrl". Otherwise the banner URL and the contact number are fetched through
 * CourseRepository. Tapping the image opens a mini program page that carries the contact number.
 * The timer's finish and the finish tap both go through goToLoadingActivity, which cancels the
 * timer before leaving so the screen is launched once; the key and lifecycle overrides at the end
 * only wrap the super calls with tracing hooks.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.CourseDetailModel;

@NBSInstrumented
public class SubscribedCourseActivity extends AppCompatActivity {

    private ImageView groupImage;
    private TextView  countdownView;
    /**
     * Contact number appended to the mini program page path; it is set from the intent or, when
     * that is empty, from the banner reply.
     */
    private String contactNumber;
    private String courseId;
    /**
     * Six-second timer; cancelled when leaving the screen and in onPause, and never restarted, so
     * coming back to the screen does not resume the auto-jump.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName()); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribed_course);
        StatusBarUtil.setCommonUI(this,true);
        TextView finishView = findViewById(R.id.tv_finish);
        countdownView =  findViewById(R.id.tv_auto_turn);
        groupImage = findViewById(R.id.iv_group);
        courseId = getIntent().getStringExtra("EXTRA_COURSE_ID");
        // 6000 ms in total with 1000 ms ticks; the label shows whole seconds by integer division,
        // e.g. a tick with 4980 ms left shows "4s".
        countDownTimer = new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick with exactly 1 ms left jumps at once instead of updating the label; every
                // other tick only refreshes the text.
                if(millisUntilFinished==1){
                    onFinish();
                }else{
                    countdownView.setText((millisUntilFinished/1000)+"s后自动跳转课程学习页面");
                }
            }

            @Override
            public void onFinish() {
                goToLoadingActivity();
            }
        };
        countDownTimer.start();

        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goToLoadingActivity();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String imageUrl = getIntent().getStringExtra("groupUrl");
        contactNumber = getIntent().getStringExtra("miniProgramParam");
        // A null or empty contact number means the intent carried no group info, so both the image
        // URL and the contact number come from the server, and the intent's image URL is ignored
        // in that case.
        if (TextUtils.isEmpty(contactNumber) ) {
            loadGroupBanner();
        }else{
            showGroupImage(imageUrl);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * A null or empty URL hides the image with GONE and attaches no click listener.
     */
    private void showGroupImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            LcsImageLoader.loadImage(groupImage, imageUrl);
            groupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //处理点击方法  有了contactNumber后
                    BaseShareUtil.AwakeMiniProgram(v.getContext(), "YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID","pages/goContact/main?ContactNumber="+contactNumber);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            groupImage.setVisibility(View.GONE);
        }
    }

    private void loadGroupBanner() {
        // The callback fires after onCreate has returned. On success with a banner it overwrites
        // contactNumber before showGroupImage attaches the click handler that reads it. A null
        // model or a null banner returns without touching the view, and a failure does nothing, so
        // the image keeps its layout default.
        CourseRepository.loadGroupBanner(this, courseId, new HttpCallback<CourseDetailModel>() {
            @Override
            public void onSuccess(CourseDetailModel data) {
                if(data==null){
                    return;
                }
                if(data.getGroup_banner()==null){
                    return;
                }
                contactNumber = data.getGroup_banner().getReply();
                showGroupImage(data.getGroup_banner().getUrl());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    private void goToLoadingActivity(){
        // Cancelling first stops a pending tick or onFinish from launching the loading screen a
        // second time after a tap.
        countDownTimer.cancel();
        Intent intent = new Intent(SubscribedCourseActivity.this,CourseDetailLoadingActivity.class);
        intent.putExtra("EXTRA_COURSE_ID",courseId);
        startActivity(intent);
        // finish removes this screen, so back navigation from the loading screen does not return
        // here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled here so the jump cannot fire while the screen is in the background.
        countDownTimer.cancel();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName()); 

        return super.onKeyDown(keyCode, event);}

        public void onRestart() {
            NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
            super.onRestart();
            NBSAppInstrumentation.activityRestartEndIns();}

        public void onResume() {
            NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
            super.onResume();
            NBSAppInstrumentation.activityResumeEndIns();}

        public void onStart() {
            NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
            super.onStart();
            NBSAppInstrumentation.activityStartEndIns();}

        public void onStop() {
            NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
            super.onStop();}
}
