/*
 * A blank loading screen that reads a course id from its intent and fetches that course's detail
 * through CourseRepository. On success it opens either the marketing screen or the player screen
 * and closes itself. A missing id or a failed request simply closes it. The lifecycle overrides
 * only bracket the framework calls with NetworkBench (NBS) instrumentation begin/end hooks; every
 * exit path of onCreate must reach activityCreateEndIns so the creation span is closed.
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
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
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
@Route(path = "/course/detail/loading")
public class CourseDetailLoadingActivity extends AppCompatActivity {

    /**
     * The extra key must match the one onCreate reads, or the screen closes immediately.
     */
    public static void start(Context context, String courseId) {
        Intent i = new Intent(context, CourseDetailLoadingActivity.class);
        i.putExtra("EXTRA_COURSE_ID", courseId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is measured.
        NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_loading);

        final String courseId = getIntent().getStringExtra("EXTRA_COURSE_ID");
        // TextUtils.isEmpty catches both an absent extra (null) and an empty string. The early
        // return still closes the instrumentation span before leaving.
        if (TextUtils.isEmpty(courseId)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // The activity is passed as a ViewModelStoreOwner. The anonymous callback captures the
        // final courseId for use in onSuccess.
        CourseRepository.loadCourseDetail((ViewModelStoreOwner) this, courseId, new HttpCallback<CourseDetailModel>() {
            @Override
            public void onSuccess(CourseDetailModel model) {
                Intent i;
                // Marketing courses get both the id and the model. Every other course goes to the
                // player with the model alone.
                if (model.isMarketingType()) {
                    i = new Intent(CourseDetailLoadingActivity.this, CourseMarketingActivity.class);
                    i.putExtra("EXTRA_COURSE_ID", courseId);
                } else {
                    i = new Intent(CourseDetailLoadingActivity.this, CoursePlayerActivity.class);
                }
                // Passing the model as an extra requires CourseDetailModel to be Serializable or
                // Parcelable.
                i.putExtra("EXTRA_COURSE_DETAIL", model);
                startActivity(i);
                finish();
                // Zero enter and exit animations make the swap from loader to target screen appear
                // instant.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is logged, its message is shown when present, and the loader closes.
                Log.i("CourseLoadingActivity", code + "：" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(CourseDetailLoadingActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * These overrides report each lifecycle or key event to NBS and otherwise defer entirely to
     * AppCompatActivity.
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
