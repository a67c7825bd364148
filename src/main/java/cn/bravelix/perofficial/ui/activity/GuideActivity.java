/*
 * Shows a full-screen onboarding pager with one Lottie animation page and two buttons: one
 * continues as a visitor and one starts login. onCreate records guide version "3" as displayed
 * before building the pager, and each button records it again. isSetting, read from the intent,
 * decides whether the visitor button only closes the screen or opens MainTabActivity. isGoLogin,
 * set once login starts, makes the next onResume open MainTabActivity and finish. The adapter
 * serves pre-inflated views from the pages list, so its page count and the buttons' last-page
 * check both come from that list.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GuideActivity extends FragmentActivity {
    public NBSTraceUnit _nbs_trace;
    private List<View> pages;
    /**
     * True when opened with the isSetting extra; the visitor button then only closes the guide
     * instead of opening the main tab.
     */
    private boolean isSetting;
    /**
     * Set once the login flow has been started; onResume then leaves for the main tab when the
     * user comes back here.
     */
    private boolean isGoLogin = false;

    /**
     * 引导动画控件
     */
    private LottieAnimationView lav_guide;
    private TextView mLoginTv,mVisitorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before content is added, which is why the window
        // is set up before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StatusBarUtil.setCommonUI(this , true);
        setContentView(R.layout.activity_guide);

        // Marks this guide version as shown as soon as the screen opens, so the record exists even
        // if the user leaves without pressing a button.
        LcsSharedPreferenceUtil.updateDisplayedGuideVersion(this, "3");
        initViewPager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViewPager() {
        mVisitorTv = findViewById(R.id.visitor);
        mLoginTv = findViewById(R.id.login);

        isSetting = getIntent().getBooleanExtra("isSetting", false);
        ViewPager mViewPager = findViewById(R.id.vp_guide);
        mViewPager.setPageMargin(0);
        pages = new ArrayList<>();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with no parent; the adapter attaches it to the pager in instantiateItem.
        View page4 = LayoutInflater.from(this).inflate(R.layout.lcs_guide_fourth_layout, null);

        lav_guide = page4.findViewById(R.id.lav_guide);
        // FIT_XY stretches the animation to fill the page whatever its aspect ratio.
        lav_guide.setScaleType(ImageView.ScaleType.FIT_XY);


        // A limit of 4 with only one page means the pager keeps every page attached.
        mViewPager.setOffscreenPageLimit(4);
        pages.add(page4);

        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view itself is returned as the page key, which isViewFromObject compares by
                // identity.
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }
        };
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                NBSActionInstrumentation.onPageSelectedEnter(pos, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        findViewById(R.id.visitor).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button acts only on the last page; with the single page here, the current
                // item 0 equals pages.size() - 1 = 0, so it always acts.
                if (mViewPager.getCurrentItem() == pages.size() - 1) {
                    LcsSharedPreferenceUtil.updateDisplayedGuideVersion(GuideActivity.this, "3");

                    // Opened from settings, the guide only closes; otherwise the choice is
                    // reported, the guide tip is stored, and the main tab is opened before this
                    // screen finishes.
                    if (isSetting) {
                        finish();
                    } else {

                        EventSender.sendEvent(new AppClickEvent()
                                .setElementContent("开机引导页_按钮")
                                .setCustomParams("随便看看"));

                        LcsUtil.storeGuideTip(GuideActivity.this);
                        Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The same last-page check as the visitor button, which always passes with one
                // page.
                if (mViewPager.getCurrentItem() == pages.size() - 1) {

                    LcsSharedPreferenceUtil.updateDisplayedGuideVersion(GuideActivity.this, "3");

                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("开机引导页_按钮")
                            .setCustomParams("去登陆"));

                    LcsUtil.storeGuideTip(GuideActivity.this);
                    // The completion listener opens the main tab when the login flow finishes;
                    // isGoLogin is also set, so returning to this activity leads there through
                    // onResume as well.
                    LoginHandler.startLoginActivity(GuideActivity.this, new LoginHandler.OnLoginFlowCompleteListener() {
                        @Override
                        public void onLoginFlowCompleted() {
                            Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                    isGoLogin = true;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs on every resume after the login button was used, including the first return from
        // the login screen.
        if (isGoLogin) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told before super.onStart, and likewise before super.onStop, so
        // both calls bracket the lifecycle change.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
