/*
 * Hosts a single search result fragment whose class name and search key arrive as intent extras,
 * in the form SResultActivity's "more" rows send them. On first creation it sets the key as the
 * title and places the fragment into the frame layout; on recreation it leaves the restored
 * fragment in place. reloadData does nothing, and the remaining overrides only add NBS monitoring
 * around the base calls.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.com.galvevio.caidao.licaishi_search_lib.R;
import cn.com.galvevio.caidao.licaishi_search_lib.common.BaseActionBarActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 *搜索结果详情
 */
@NBSInstrumented
public class SearchResultDetailActivity extends BaseActionBarActivity {

    /**
     * Extra names shared with callers: TAB_RESULT carries a fragment class name, KEY_WORD the
     * search key.
     */
    public static final String TAB_RESULT="tab_result";
    public static final String KEY_WORD="key_word";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_search_activity_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped after recreation, when the fragment manager has already restored the fragment
        // placed earlier, so no second instance replaces it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                String type = intent.getStringExtra(TAB_RESULT);
                String key_word = intent.getStringExtra(KEY_WORD);
                getSupportActionBar().setTitle(key_word);
                // Without a class name only the title is set and the frame stays empty.
                if (!TextUtils.isEmpty(type)) {
                    Bundle bundle = new Bundle();
                    // The key is handed on under "search_key", and "search_reslut" is put as null.
                    bundle.putString("search_key", key_word);
                    bundle.putSerializable("search_reslut", null);
                    // Fragment.instantiate loads the class by name and needs a public no-argument
                    // constructor; a wrong name throws at runtime.
                    Fragment fragment = Fragment.instantiate(this, type, bundle);
                    // commitAllowingStateLoss lets the transaction run even after state has been
                    // saved, in which case it may not survive a restore.
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_home_search_result, fragment)
                            .commitAllowingStateLoss();
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
