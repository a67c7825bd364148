/*
 * Hosts a StockSearchFragment with the action bar and divider hidden. Its arguments come from the
 * intent extras: GROUP_ID and GROUP_NAME when a group id is present, and TYPE always. startAction
 * is the shortcut for launching it with only a type. getStatusBarHeight reads the system
 * status-bar height by reflection and falls back to 24dp. Resume and pause are reported to Umeng's
 * MobclickAgent, and the other lifecycle calls are reported to the NBS agent.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi.ui.fragment.StockSearchFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

@NBSInstrumented
public class StockSearchActivity extends BaseActionBarActivity2 {

    /**
     * These public keys name both the intent extras and the fragment argument keys, so caller and
     * fragment must use the same strings.
     */
    public static String GROUP_ID = "GROUP_ID";
    public static String GROUP_NAME = "GROUP_NAME";
    public static String TYPE = "type";
    public NBSTraceUnit _nbs_trace;

    /**
     * Puts only TYPE in the intent, so a search started this way gets no group arguments.
     */
    public static void startAction(Context c, int type) {
        Intent intent = new Intent(c, StockSearchActivity.class);
        intent.putExtra(TYPE, type);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addstock);
        // Assumes the base activity provides an action bar; a null one would throw here.
        getSupportActionBar().hide();
        hideDivider();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        StockSearchFragment fragment = new StockSearchFragment();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The group name is copied only when the group id is non-empty, and it may still be null
        // if the caller omitted it.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(GROUP_ID))) {
            bundle.putString(GROUP_ID, intent.getStringExtra(GROUP_ID));
            bundle.putString(GROUP_NAME, intent.getStringExtra(GROUP_NAME));
        }
        // TYPE becomes 0 when the extra is missing.
        bundle.putInt(TYPE, intent.getIntExtra(TYPE, 0));
        fragment.setArguments(bundle);
        transaction.add(R.id.add_myatock_root, fragment).commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Returns 0 for a null context. Otherwise it loads the internal R$dimen class, reads its
     * status_bar_height field as a resource id and resolves it to pixels. Any exception on that
     * path gives dp2px(24) instead.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource id; it is turned into a string and parsed back to an
                // int before being passed to getDimensionPixelSize.
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
                statusBarHeight = DimensionUtils.dp2px(context, 24.0F);
            }
        }
        return statusBarHeight;
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can measure time on this page.
        MobclickAgent.onResume(this);
        // Closes the NBS resume measurement that activityResumeBeginIns opened, naming this
        // activity by its fully qualified class name.
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.StockSearchActivity");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
