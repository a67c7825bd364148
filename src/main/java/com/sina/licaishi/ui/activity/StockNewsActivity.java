/*
 * Hosts a StockNewsFragment in R.id.layout_main and passes it the INIT_INDEX int from the
 * launching intent as its argument. On a configuration change, getScreenOrientation decides
 * between two modes. In the 0 branch the window goes fullscreen, the toolbar is hidden and
 * fram_player_fullscreens is shown. The other branch undoes all of that. While
 * LcsStockDynamicFragment.isLandScape is set, back forces portrait instead of leaving. Each
 * lifecycle override wraps its super call in NBS instrumentation calls.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.ui.fragment.StockNewsFragment;
import com.sina.licaishi_discover.sections.ui.fragment.LcsStockDynamicFragment;
import cn.bravelix.perofficial.ui.activity.live.UtilsKt;

/**
 * 资讯中间页面
 */
@NBSInstrumented
public class StockNewsActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Full-screen container, kept GONE except in the 0-orientation branch of
     * onConfigurationChanged and handed out by getFram_player_fullscreens.
     */
    private FrameLayout fram_player_fullscreens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Sets the content view, so it must run before the findViewById below or the lookup would
        // return null.
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_stock_news);

        fram_player_fullscreens = findViewById(R.id.fram_player_fullscreens);
        // Stays 0 when there is no intent or the extra is absent, since getIntExtra falls back to
        // the same default.
        int initIndex = 0;
        if (getIntent() != null) {
            initIndex = getIntent().getIntExtra(StockNewsFragment.INIT_INDEX, 0);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("自选");
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new StockNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(StockNewsFragment.INIT_INDEX, initIndex);
        // The fragment reads the index from its arguments, under the same INIT_INDEX key the
        // intent used.
        fragment.setArguments(bundle);
        transaction.add(R.id.layout_main, fragment);
        transaction.commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public FrameLayout getFram_player_fullscreens() {
        return fram_player_fullscreens;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a result of 0 enters fullscreen; any other value takes the restoring branch.
        if (UtilsKt.getScreenOrientation(getContext()) == 0) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // ORs the flag into the current flags so other window flags are kept; the else branch
            // clears it with an AND of the complement.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // toolbar is inherited from BaseActionBarActivity; hiding it together with showing the
            // container swaps the normal chrome for the full-screen area.
            toolbar.setVisibility(View.GONE);
            fram_player_fullscreens.setVisibility(View.VISIBLE);
            fram_player_fullscreens.setSystemUiVisibility(View.INVISIBLE);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            toolbar.setVisibility(View.VISIBLE);
            fram_player_fullscreens.setVisibility(View.GONE);
            fram_player_fullscreens.setSystemUiVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // A static flag owned by another fragment; when set, back only requests portrait, so the
        // activity stays open and the later configuration change restores the normal layout.
        if (LcsStockDynamicFragment.isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for NBS, then lets the default handling run unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end markers bracket super.onRestart so the agent can time it; onResume below
        // follows the same pattern.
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
        // Start and stop are reported to the NBS state monitor before the super call.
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
