/*
 * Loads one silk item by the id in the launching intent and lets the response decide what fills
 * the screen. In the callback of getDataInfo, an is_buy of 0 shows a purchase fragment. A bought
 * item with no article id shows an info fragment, and a bought item with an article id opens
 * another activity and finishes this one. Both fragments go into the same container with replace,
 * so a repeat load swaps the content instead of stacking it. reloadData and network events with
 * code 9001 re-run the same request.
 */
package com.sina.licaishi_tips_lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.api.LcsTipsApi;
import com.sina.licaishi_tips_lib.model.SilkInfoModle;
import com.sina.licaishi_tips_lib.ui.fragment.SilkBuyFragment;
import com.sina.licaishi_tips_lib.ui.fragment.SilkInfoFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

@NBSInstrumented
public class SilkDetailActivity extends BaseActivity {

    private String silk_id;
    private String silkArticle_id;
    /**
     * Holds the most recently created instance; onDestroy clears it only while it still points at
     * the instance being destroyed, so an older instance that dies late leaves a newer one's
     * reference in place.
     */
    public static SilkDetailActivity silkDetailActivity=null;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName() );
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tip_fragment_lcs_silbag);

        silkDetailActivity=this;
        // Either extra may be missing, and the field then stays null; silkArticle_id is later
        // tested with TextUtils.isEmpty, which treats null and empty the same.
        silk_id = getIntent().getStringExtra("silk_id");
        silkArticle_id=getIntent().getStringExtra("silkArticle_id");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        getDataInfo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getDataInfo() {
        LcsTipsApi.getSilkInfo(SilkDetailActivity.class.getSimpleName(), silk_id, this, new VolleyCallback<SilkInfoModle>() {
            @Override
            public void onSuccess(SilkInfoModle model) {
                if (model == null) {
                    showEmptyLayout("暂无数据，点击刷新");
                    return;
                }
                // Any value other than 0, e.g. 1, counts as bought and goes on to the article-id
                // check.
                if (model.is_buy==0) {//未购买
                    // The purchase path hides the action bar and the info path shows it with an up
                    // button, so a reload that switches paths also switches the bar.
                    hideActionBar();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = new SilkBuyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("silk_id", silk_id);
                    // The fragment receives the whole model, so it can render without a second
                    // request; putSerializable needs SilkInfoModle to be Serializable.
                    bundle.putSerializable("silkinfo", model);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.ll_container, fragment);
                    // This callback can arrive after the activity has saved its state, and a plain
                    // commit throws IllegalStateException then; allowing state loss avoids that,
                    // at the cost of the change possibly not surviving a restore.
                    fragmentTransaction.commitAllowingStateLoss();

                } else {
                    if (TextUtils.isEmpty(silkArticle_id)) {
                        showActionBar();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Fragment fragment = new SilkInfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("silk_id", silk_id);
                        bundle.putSerializable("silkinfo", model);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.ll_container, fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        Intent intent=new Intent();
                        intent.putExtra("isShowShare",false);
                        intent.putExtra("isClose",false);
                        // The target is named by package and class strings, so startActivity
                        // throws ActivityNotFoundException if no such component is installed.
                        intent.setClassName("cn.com.galvevio.licaishi.client", "cn.bravelix.perofficial.ui.activity.LinkDetailActivity");
                        // The article id is appended unchanged as the id parameter of the page
                        // address handed to the target.
                        intent.putExtra("base_url", "http://finance.example/wap/silkArticle?id="+silkArticle_id);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showEmptyLayout("网络错误，点击刷新");
            }
        });
    }

    /**
     * 显示ActionBar
     */
    private void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }
    }

    /**
     * 隐藏ActionBar
     */
    private void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void reloadData() {
        getDataInfo();
    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(NetworkEvent event) {
        super.onMessageEvent(event);
        // Only code 9001 triggers a fresh load; other events are left to the base handling above.
        if (event.getCode() == 9001) {
            getDataInfo();
        }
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

    @Override
    protected void onDestroy() {
        if (silkDetailActivity == this) {
            silkDetailActivity = null;
        }
        super.onDestroy();
    }

}
