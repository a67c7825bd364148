/*
 * Shows a one-page tabbed screen. onCreate inflates the layout and reads the requested tab from
 * the launching intent. It then binds views, wires the back button and the page listener, and
 * builds a pager holding one UserViewFragment. Last, it pads a placeholder view to the status-bar
 * height. The order matters because later steps use the views bound in initView and the tab index
 * read in getIntentData. The lifecycle overrides only wrap the superclass calls in tracing hooks.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.ui.fragment.UserViewFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyViewPointActivity extends AppCompatActivity {

    /**
     * Public handle for the tracing agent; nothing in this class assigns it.
     */
    public NBSTraceUnit _nbs_trace;
    Toolbar viewpointToolbar;
    ViewPager viewPager;
    TabIndicator indicator;
    ImageView mainBack;
    /**
     * Index of the selected page. It comes from the "cur_selection" extra (default 0) and is
     * updated whenever the pager reports a newly selected page.
     */
    private int parent_tab;
    private int child_tab;
    private UserViewFragment userViewFragment;
    private List<Fragment> listFragment;
    private List<String> listIndicator;
    private CommonPagerAdapter adapter;
    private LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before any other work; activityCreateEndIns at the end of onCreate marks
        // the matching end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_view_point);
        hideActionBar();
        getIntentData();
        initView();
        setListener();
        doLogic();
        // Runs after initView because it resizes status_layout, which is only bound there.
        initStatusBar();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void hideActionBar() {
        // getSupportActionBar returns null when the theme provides no action bar, so the call is
        // guarded and not chained.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initStatusBar() {
        // The translucent status bar and placeholder sizing apply only from KitKat up; on older
        // devices the placeholder keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            //设置状态栏占位高度
            int statusBarHeight = DimensionUtils.getStatusBarHeight(this);
            // The cast requires status_layout to sit inside a LinearLayout, or it throws
            // ClassCastException; its height becomes the status-bar height so content starts below
            // the translucent bar.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            status_layout.setLayoutParams(layoutParams);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // When there is no intent or no extras, both indices stay 0, which selects the first page.
        if (intent != null) {
            parent_tab = intent.getIntExtra("cur_selection", 0);
            child_tab = intent.getIntExtra("sub_selection", 0);
        }
    }

    private void initView() {
        // Ids are resolved from several resource classes; each must exist in my_view_point or
        // findViewById returns null and setListener or doLogic fails.
        mainBack = (ImageView) findViewById(com.android.uilib.R.id.main_back);
        indicator = (TabIndicator) findViewById(com.android.uilib.R.id.tabIndicator);
        viewpointToolbar = (Toolbar) findViewById(R.id.viewpoint_toolbar);
        viewPager = (ViewPager) findViewById(com.nortevio.chart.R.id.viewPager);
        status_layout = findViewById(R.id.status_layout);
    }

    private void setListener() {
        mainBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the screen, the same effect as the system back key.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Keeps parent_tab in step with the page the user swiped to.
                parent_tab = position;
                MyViewPointActivity.this.viewPager.setCurrentItem(parent_tab);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void doLogic() {
        userViewFragment = new UserViewFragment();
        Bundle bundle = new Bundle();
        // UIType 3 is handed to the fragment through its arguments; the fragment decides what it
        // means.
        bundle.putInt("UIType", 3);
        userViewFragment.setArguments(bundle);
        listFragment = new ArrayList<>();
        listFragment.add(userViewFragment);
        listIndicator = new ArrayList<>();
        listIndicator.add("观点");
        // Fragments and tab titles are passed as parallel lists, one page and one title here.
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), listFragment, listIndicator);
        viewPager.setAdapter(adapter);
        // The indicator is linked only after the adapter is set, so it can read the page titles.
        indicator.setupWithViewPager(viewPager);
        // ViewPager clamps out-of-range indices, so a requested tab of 2 still lands on page 0,
        // the only page.
        viewPager.setCurrentItem(parent_tab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the tracer before the default handling decides the return
        // value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told the activity started before super.onStart, and
        // activityStartEndIns closes the span afterward.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
