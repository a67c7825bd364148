/*
 * A loading screen for fortune courses that takes a course id from the intent and requests its
 * detail via CourseRepository.loadFortuneCourseDetail. It then forwards to the fortune marketing
 * screen or the fortune player screen and finishes itself. An empty id or a failed request just
 * closes it. As in the other loader, the lifecycle overrides only wrap the framework calls with
 * NBS instrumentation hooks.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelrezo.framework.network.volley.HttpCallback;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.CourseDetailModel;

@NBSInstrumented
public class CourseFortuneDetailLoadingActivity extends AppCompatActivity {

    /**
     * Callers must supply the id under EXTRA_COURSE_ID, the key onCreate reads back.
     */
    public static void start(Context context, String courseId) {
        Intent i = new Intent(context, CourseFortuneDetailLoadingActivity.class);
        i.putExtra("EXTRA_COURSE_ID", courseId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starting the trace before super.onCreate lets the instrumentation cover the full
        // creation. Both the early return and the normal end call activityCreateEndIns.
        NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_fortune_detail_loading);

        final String courseId = getIntent().getStringExtra("EXTRA_COURSE_ID");
        // A null or empty id ends the screen at once, before any request is made.
        if (TextUtils.isEmpty(courseId)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Unlike the non-fortune loader, this passes the activity directly, without a
        // ViewModelStoreOwner cast.
        CourseRepository.loadFortuneCourseDetail(this, courseId, new HttpCallback<CourseDetailModel>() {
            @Override
            public void onSuccess(CourseDetailModel model) {
                Intent i;
                // The marketing target also receives the course id, while the player target relies
                // only on the detail model.
                if (model.isMarketingType()) {
                    i = new Intent(CourseFortuneDetailLoadingActivity.this, CourseFortuneMarketingActivity.class);
                    i.putExtra("EXTRA_COURSE_ID", courseId);
                } else {
                    i = new Intent(CourseFortuneDetailLoadingActivity.this, CourseFortunePlayerActivity.class);
                }
                // The model travels as an intent extra, so CourseDetailModel must be Serializable
                // or Parcelable.
                i.putExtra("EXTRA_COURSE_DETAIL", model);
                startActivity(i);
                finish();
                // Overriding the transition with 0, 0 after finish removes the animation between
                // loader and target.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is logged, its message is shown when present, and the loader closes.
                Log.i("CourseLoadingActivity", code + "：" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(CourseFortuneDetailLoadingActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Each override below forwards the event to NBS instrumentation and then calls the framework
     * implementation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, e);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();

    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
