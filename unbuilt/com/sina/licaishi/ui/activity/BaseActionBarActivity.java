/*
 * Base for screens with an action bar. It tints the bar when the screen is created, logs the user
 * out before opening the login screen, and hands network events to UserUtil.dealLoginState
 * together with the screen's visibility. It also manages a shared empty state: showEmptyLayout
 * swaps the inherited progress, content and reload layouts for an empty layout. The same type code
 * that picks the empty texts also picks which navigation helper the jump link calls.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarActivity;
import com.pelrezo.framework.network.volley.NetworkEvent;

/**
 * 需要有ActionBar的Activity的基类
 */
public abstract class BaseActionBarActivity extends SinaBaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so the background is
        // set only when a bar exists.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mine));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Logout runs first so the login screen opens with no stored session; this activity is not
     * finished and stays on the back stack.
     */
    public void turn2LoginActivity() {
        UserUtil.logout(BaseActionBarActivity.this);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent sinaMessageEvent) {
        // All status handling is delegated to UserUtil, which receives this activity and whether
        // it is currently visible.
        UserUtil.dealLoginState(sinaMessageEvent, isBaseActionBarActivityVisible(), this);
    }

    /**
     * The empty layout comes from a ViewStub, which can be inflated only once, so the first call
     * inflates it and later calls just make the existing view visible. The progress, content and
     * reload layouts are hidden when they exist. Example: showEmptyLayout(3) shows the
     * viewpoint-empty text, and the link opens LookPointActivity. Types other than 1, 2, 3 and 5
     * keep whatever texts the views already had, and their link does nothing.
     */
    public void showEmptyLayout(final int type) {
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        // The two text views are looked up once and cached in the fields, so repeated calls skip
        // findViewById.
        if (tv_empty == null) {
            tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        }
        if (tv_empty_jump == null) {
            tv_empty_jump = (TextView) base_empty_layout.findViewById(R.id.tv_empty_jump);
        }
        tv_empty_jump.setVisibility(View.VISIBLE);
        // 1:计划 2:观察的计划 3:观点 5:问答
        switch (type) {
            case 1:
                tv_empty.setText(R.string.tv_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 2:
                tv_empty.setText(R.string.tv_observed_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 3:
                tv_empty.setText(R.string.tv_viewpoint_empty);
                tv_empty_jump.setText(R.string.tv_follow_viewpoint);
                break;
            case 5:
                tv_empty.setText(R.string.tv_question_empty);
                tv_empty_jump.setText(R.string.tv_question);
                break;
            default:
                break;
        }
        // Each call replaces the previous listener with one that captures this call's type, so the
        // link follows the most recently shown type.
        tv_empty_jump.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // onClickEventEnter and onClickEventExit wrap the handler body and run for every
                // type, including types that have no action.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                switch (type) {
                    case 1:
                    // Plans and observed plans share one destination.
                    case 2:
                        turn2BuyWithTheExpertActivity();
                        break;
                    case 3:
                        turn2LookPointActivity();
                        break;
                    case 5:
                        LCSApp.getInstance().sensorStatisticEvent.I();
                        turn2ExpertAnswersActivity();
                        break;
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void turn2BuyWithTheExpertActivity() {
        Intent intent = new Intent(this, PlanCollectActivity.class);
        // Every plan-type empty state ends here, always with the "UIType" extra fixed at 7.
        intent.putExtra("UIType", 7);
        startActivity(intent);
    }

    public void turn2LookPointActivity() {
        Intent intent = new Intent(this, LookPointActivity.class);
        startActivity(intent);
    }

    public void turn2ExpertAnswersActivity() {
        Intent intent = new Intent(this, ExpertAnswersActivity.class);
        startActivity(intent);
    }



}
