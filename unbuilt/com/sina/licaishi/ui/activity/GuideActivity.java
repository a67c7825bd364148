/*
 * Runs a full-screen guide with no title bar, showing three images in a ViewPager. The pages are
 * built once in initViewPager and handed to an inline PagerAdapter that returns each ImageView as
 * its own page key. Only the last image has a click handler. If the activity was started with the
 * isSetting extra set, the click just closes it; otherwise it calls LcsUtil.storeGuideTip, opens
 * MainTabActivity and closes. The other lifecycle and key overrides only wrap the superclass calls
 * with tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.util.LcsUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GuideActivity extends FragmentActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * The three page views, created once and reused; their index order is the paging order.
     */
    private List<ImageView> pages;

    private boolean isSetting; //是否设置页面进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setCommonUI(this, true);
        setContentView(R.layout.activity_guide);
        initViewPager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressWarnings("deprecation")
    private void initViewPager() {
        // Defaults to false when the extra is missing, which selects the first-run path when the
        // last page is clicked.
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        ViewPager vp = (ViewPager) findViewById(R.id.vp_guide);
        vp.setPageMargin(0);

        pages = new ArrayList<>();
        // One layout params object is shared by all three images, so each fills the pager.
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView image_0 = new ImageView(this);
        image_0.setLayoutParams(mParams);
        image_0.setImageResource(R.drawable.guide_1);

        ImageView image_1 = new ImageView(this);
        image_1.setLayoutParams(mParams);
        image_1.setImageResource(R.drawable.guide_2);

        ImageView image_2 = new ImageView(this);
        image_2.setLayoutParams(mParams);
        image_2.setImageResource(R.drawable.guide_3);

        // A limit of three with three pages keeps every page attached once it is created. As a
        // result, instantiateItem never has to add an ImageView that still has a parent, and
        // destroyItem is not needed during normal paging.
        vp.setOffscreenPageLimit(3);
        pages.add(image_0);
        pages.add(image_1);
        pages.add(image_2);

        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(@NonNull View arg0,
                                            @NonNull Object arg1) {
                // instantiateItem returns the view itself as the key, so identity is the match.
                return arg0 == arg1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container,
                                          int position) {
                // Example: position 2 adds image_2, the only page with a click handler, to the
                // pager.
                View v = pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup paramViewGroup,
                                    int paramInt, @NonNull Object paramObject) {
                super.destroyItem(paramViewGroup, paramInt, paramObject);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
        // The last page ends the guide; the earlier pages can only be swiped.
        image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With isSetting set, the activity only closes, without calling storeGuideTip or
                // starting MainTabActivity.
                if (isSetting) {
                    finish();
                } else {
                    LcsUtil.storeGuideTip(GuideActivity.this);
                    startActivity(new Intent(GuideActivity.this, MainTabActivity.class));
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter is set after the pages list is filled, since getCount and instantiateItem
        // read it.
        vp.setAdapter(adapter);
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
