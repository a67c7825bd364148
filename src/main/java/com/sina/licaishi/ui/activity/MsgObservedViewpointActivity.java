/*
 * Shows one screen with two tabs, trend and talk, each backed by a fragment in the same container,
 * plus a drop-down filter listing packages fetched through MsgApi.getMyPkg. onCreate reads the
 * unread count and message type from the intent, sets the title, binds views and starts the
 * package request. On non-empty data, renderFilterData fills moreList and viewpoint, builds the
 * popup and then picks the first tab. On empty data or failure, a message to mHandler picks the
 * tab and the empty layout replaces the container. Choosing a filter row stores its package id in
 * package_id and reloads every fragment that has been created.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.util.LcsToast;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.model.VMPkgModel;
import com.sina.licaishi.ui.adapter.FilterAdapter;
import cn.bravelix.perofficial.ui.fragment.MsgMyViewpointFragment;
import com.sina.licaishi.ui.fragment.MsgViewpointTalkFragment;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MsgObservedViewpointActivity extends BaseActionBarActivity2 implements View.OnClickListener {
    /**
     * These values serve both as the index given to setTabSelection and as the value kept in
     * selected.
     */
    public static final int TAB_VIEWPOINT_TREND = 0;
    public static final int TAB_VIEWPOINT_TALK = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Only onClick updates this, when a tab is tapped; initTab shows a tab without touching it,
     * and the filter handler treats both values alike.
     */
    public int selected = 0;

    private PopupWindow filterPopupWindow;
    private ImageView mViewpointTalkImageView, mViewpointTrendImageView;
    private LinearLayout mViewpointFilterLinearLayout, mViewpointTalkLinearLayout, mViewpointTrendLinearLayout;
    private TextView mViewpointTalkTextView, mViewpointTrendTextView;
    /**
     * Horizontal offset, 8dp converted to pixels in onCreate, passed to showAsDropDown;
     * initPopupWindow declares a local of the same name that shadows it.
     */
    private int distance; // PopupWindow与view的距离
    private ListView mFilterListView;
    /**
     * Starts at 3, is replaced by moreList.size() in renderFilterData, then capped at 6 in
     * initPopupWindow before sizing the popup height.
     */
    private int NUM_OF_VISIBLE_LIST_ROWS = 3;
    private FilterAdapter mAdapter;
    private FrameLayout rootview;
    private LinearLayout msg_empty_layout;
    private FragmentManager fragmentManager;
    /**
     * Rows hold "share_key" (title) and "pkg_id"; row 0 is the "全部" row with no "pkg_id", so
     * picking it yields a null id. Row positions match list positions in the popup.
     */
    List<Map<String, String>> moreList;
    private MsgMyViewpointFragment myViewpointFragment; // 我关注的观点
    private MsgViewpointTalkFragment talkFragment; // 观点说

    private int msg_unread_num;
    private String msg_type;
    private int latest_msg_type;
    /**
     * 观点热点
     */
    private int viewpointTrend;
    /**
     * 观点说
     */
    private int viewpointTalk;

    /**
     * Title to package id; its size above 1 is what enables the filter popup in onClick.
     */
    private Map<String, String> viewpoint;
    private String type = "-1,9";
    /**
     * Sent as the second argument of getMyPkg in initData.
     */
    private String observed_type = "2";
    /**
     * True when at least one real package was loaded; handed to each fragment only in the
     * arguments bundle made at its creation.
     */
    private boolean has_my_viewpoint = false;
    /**
     * Null stands for no package filter; set by the popup's item click and copied into a
     * fragment's arguments only when that fragment is first created.
     */
    private String package_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(
                this, R.layout.activity_msg_attention_viewpoint, R.drawable.bg_white, true);

        // Static shared row index reset to the "全部" row each time this screen is created; the
        // popup click later sets it to the picked row.
        Constants.CUR_SELECT = 0;
        distance = (int) LcsUtil.convertDpToPixel(8, this);
        fragmentManager = getSupportFragmentManager();
        // Must run before the title is chosen, since msg_unread_num decides which title string is
        // used.
        getIntentData();
        // Zero gives the plain title; otherwise the count is formatted into the second string,
        // e.g. 3 becomes "3" in the title.
        if (msg_unread_num == 0) {
            setTitle(R.string.msg_observed_viewpoint);
        } else {

            setTitle(getString(R.string.msg_observed_viewpoint_unread_num, String.valueOf(msg_unread_num)));
        }
        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2MsgSettingActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // initView has to come before initData, because the request callbacks toggle rootview and
        // msg_empty_layout, and before setViewListener, which attaches to the bound layouts.
        initView();
        initData();
        setViewListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without extras msg_unread_num stays 0 and msg_type stays null, which leads to the plain
        // title and the trend tab.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            msg_unread_num = bundle.getInt("msg_unread_num", 0);
            msg_type = bundle.getString("msg_type");
        }
    }

    private void initView() {
        mViewpointTalkImageView = (ImageView) findViewById(R.id.iv_viewpoint_talk);
        mViewpointTrendImageView =  (ImageView) findViewById(R.id.iv_viewpoint_trend);
        mViewpointFilterLinearLayout = (LinearLayout) findViewById(R.id.ll_viewpoint_filter);
        mViewpointTalkLinearLayout = (LinearLayout) findViewById(R.id.ll_viewpoint_talk);
        mViewpointTrendLinearLayout = (LinearLayout) findViewById(R.id.ll_viewpoint_trend);
        mViewpointTalkTextView = (TextView) findViewById(R.id.tv_viewpoint_talk);
        mViewpointTrendTextView = (TextView) findViewById(R.id.tv_viewpoint_trend);
        msg_empty_layout = (LinearLayout) findViewById(R.id.msg_empty_layout);
        rootview = (FrameLayout) findViewById(R.id.fl_purchased_viewpoint);
    }

    private void initTab() {
        // Only a msg_type of exactly "9" opens the talk tab; null, empty or any other value opens
        // the trend tab.
        if (!HtmlColorUtil.isEmpty(msg_type)) {
            // 观点说
            if ("9".equals(msg_type)) {
                setTabSelection(TAB_VIEWPOINT_TALK);
            } else {
                setTabSelection(TAB_VIEWPOINT_TREND);
            }
        } else {
            setTabSelection(TAB_VIEWPOINT_TREND);
        }
    }

    private void initData() {
        // Both collections are created before the request because renderFilterData appends to them
        // from the callback.
        moreList = new ArrayList<Map<String, String>>();
        viewpoint = new HashMap<>();
        loadFilterData(observed_type);

    }

    private void loadFilterData(String s) {

        MsgApi.getMyPkg(MsgObservedViewpointActivity.class.getSimpleName(), s, null, 1, 40,
                true, new VolleyCallback<VMPkgModel>() {
                    @Override
                    public void onSuccess(VMPkgModel vmPkgModel) {
                        // Null or empty data is handled the same as a failure: the tab is chosen
                        // through mHandler and the empty layout is shown, and the popup is never
                        // built on that path.
                        if (vmPkgModel.getData() != null && !vmPkgModel.getData().isEmpty()) {
                            // The cast relies on getData returning an ArrayList instance.
                            ArrayList<MPkgModel> pkgList = (ArrayList<MPkgModel>) vmPkgModel.getData();
                            rootview.setVisibility(View.VISIBLE);
                            msg_empty_layout.setVisibility(View.GONE);
                            renderFilterData(pkgList);
                        } else {
                            // initTab runs when the handler's looper processes the message, after
                            // this callback returns, instead of directly here.
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                            rootview.setVisibility(View.GONE);
                            msg_empty_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        rootview.setVisibility(View.GONE);
                        msg_empty_layout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void renderFilterData(ArrayList<MPkgModel> pkgList) {
        // With packages A (id 5) and B (id 7), moreList becomes [全部, A/5, B/7], viewpoint becomes
        // {A:5, B:7, 全部:null}, and the row count becomes 3.
        for (MPkgModel m : pkgList) {
            Map<String, String> map = new HashMap<>();
            map.put("share_key", m.getTitle());
            map.put("pkg_id", String.valueOf(m.getPkg_id()));
            moreList.add(map);
            // This map is keyed by title, so packages that share a title share one entry here.
            // Each row of moreList keeps its own id, which the filter uses.
            viewpoint.put(m.getTitle(), String.valueOf(m.getPkg_id()));
        }
        Map<String, String> map = new HashMap<>();
        map.put("share_key", "全部");
        // Inserted at index 0 after the loop so "全部" is always the first popup row and CUR_SELECT
        // 0 points at it.
        moreList.add(0, map);
        viewpoint.put("全部", null);
        NUM_OF_VISIBLE_LIST_ROWS = moreList.size();
        // moreList always holds "全部", so a size above 1 means at least one package came back.
        if (moreList.size() > 1) {
            has_my_viewpoint = true;
        } else {
            has_my_viewpoint = false;
        }
        // has_my_viewpoint is set before initTab, because the first fragment copies it into its
        // arguments when created.
        initPopupWindow();
        initTab();
    }

    /**
     * Only what == 1 is handled, by choosing the initial tab; returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    initTab();
                    break;
            }
            return false;
        }
    });

    private void initPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate
                (R.layout.filter_detail_popupwindow, null);
        mFilterListView = (ListView) popupWindow
                .findViewById(R.id.lv_popup_list);
        // The popup content is inflated with no parent, so its size is set explicitly further
        // down.
        filterPopupWindow = new PopupWindow(popupWindow);
        filterPopupWindow.setFocusable(true);
        mAdapter = new FilterAdapter(this, moreList);
        mFilterListView.setAdapter(mAdapter);
        mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Keeps the shared row index in step with the choice; moreList positions equal
                // list positions.
                Constants.CUR_SELECT = position;
                Toast.makeText(MsgObservedViewpointActivity.this, moreList
                        .get(position).get("share_key"), Toast.LENGTH_SHORT).show();
                String key = moreList.get(position).get("share_key");
                String pkg_id = moreList.get(position).get("pkg_id");
                // Stored so a fragment created after this choice starts with the same package; the
                // "全部" row stores null.
                package_id = pkg_id;
                // Both tab values fall through to one body, so the pick reloads every fragment
                // that exists, visible or hidden, with the same fixed time string.
                switch (selected) {
                    case TAB_VIEWPOINT_TREND:
                    case TAB_VIEWPOINT_TALK:
                        if (myViewpointFragment != null) {
                            myViewpointFragment.loadData(false, pkg_id, "2500-12-12 00:00:00", true);
                        }
                        if (talkFragment != null) {
                            talkFragment.loadViewpointTalkData(false, pkg_id, "2500-12-12 00:00:00", 0, true);
                        }
                        break;
                }
                filterPopupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Caps the popup at 6 rows; longer lists scroll inside it.
        int maximumListHeight = 6;
        if (NUM_OF_VISIBLE_LIST_ROWS > maximumListHeight) {
            NUM_OF_VISIBLE_LIST_ROWS = maximumListHeight;
        }
        // Measured with unspecified constraints, the list reports one row's height, which is then
        // multiplied by the row count; e.g. 40px rows, 4 rows, plus the 11dp padding.
        mFilterListView.measure(0, 0);
        // This local 11dp value only pads the popup height; the 8dp field is what offsets the
        // drop-down.
        int distance = (int) LcsUtil.convertDpToPixel(11, LCSApp.getInstance().getApplicationContext());
        filterPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopupWindow.setHeight(distance + mFilterListView.getMeasuredHeight()
                * NUM_OF_VISIBLE_LIST_ROWS);

        // A background together with outside-touchable lets a tap outside the popup dismiss it.
        filterPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_white_bg));
        filterPopupWindow.setOutsideTouchable(true);
    }

    private void setViewListener() {
        mViewpointFilterLinearLayout.setOnClickListener(this);
        mViewpointTalkLinearLayout.setOnClickListener(this);
        mViewpointTrendLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_viewpoint_filter:
                // viewpoint grows past one entry only in renderFilterData, which also builds
                // filterPopupWindow, so the popup exists whenever this branch runs; otherwise a
                // toast reports there is nothing to filter.
                if (viewpoint != null && viewpoint.size() > 1) {
                    if (filterPopupWindow.isShowing()) {
                        filterPopupWindow.dismiss();
                    } else {
                        // Tapping the filter bar toggles the popup: open closes it, closed shows
                        // it below the bar shifted by distance.
                        filterPopupWindow.showAsDropDown(mViewpointFilterLinearLayout, distance, 0);
                    }
                } else {
                    LcsToast.getInstance(this).show(this, "您还没有关注的观点", 200, 1000);
                }
                break;
            case R.id.ll_viewpoint_trend:
                selected = TAB_VIEWPOINT_TREND;
                setTabSelection(TAB_VIEWPOINT_TREND);
                break;
            case R.id.ll_viewpoint_talk:
                selected = TAB_VIEWPOINT_TALK;
                setTabSelection(TAB_VIEWPOINT_TALK);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Resets both tab styles and hides both fragments, then highlights the chosen tab and either
     * adds its fragment on first use or shows the existing one, so exactly one created fragment is
     * visible after commit.
     */
    private void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case TAB_VIEWPOINT_TREND:
                mViewpointTrendTextView.setTextColor(getResources().getColor(R.color.color_lcs_red));
                mViewpointTrendImageView.setImageResource(R.drawable.msg_viewpoint_trend_pressed);
                // Fragments are created lazily; later changes to has_my_viewpoint or package_id
                // reach them only through loadData calls, not through these arguments.
                if (myViewpointFragment == null) {
                    myViewpointFragment = new MsgMyViewpointFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("has_my_viewpoint", has_my_viewpoint);
                    bundle.putString("package_id", package_id);
                    myViewpointFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_purchased_viewpoint, myViewpointFragment);
                } else {
                    fragmentTransaction.show(myViewpointFragment);
                }
                break;
            case TAB_VIEWPOINT_TALK:
                mViewpointTalkTextView.setTextColor(getResources().getColor(R.color.color_lcs_red));
                mViewpointTalkImageView.setImageResource(R.drawable.msg_plan_talk_pressed);
                if (talkFragment == null) {
                    talkFragment = new MsgViewpointTalkFragment();
                    final Bundle bundle = new Bundle();
                    // "9" is the same type code that selects the talk tab from msg_type in
                    // initTab.
                    bundle.putString("view_type", "9");
                    bundle.putBoolean("has_my_viewpoint", has_my_viewpoint);
                    bundle.putString("package_id", package_id);
                    talkFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_purchased_viewpoint, talkFragment);
                } else {
                    fragmentTransaction.show(talkFragment);
                }
                break;
        }
        // This can run from a network callback, so the commit is skipped after destruction and
        // allowed to lose state if the activity has already saved it.
        if (!isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void clearSelection() {
        mViewpointTrendTextView.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        mViewpointTrendImageView.setImageResource(R.drawable.msg_viewpoint_trend_normal);
        mViewpointTalkTextView.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        mViewpointTalkImageView.setImageResource(R.drawable.msg_plan_talk_normal);
    }

    /**
     * Hides only fragments that already exist, so the first call, before any fragment is made,
     * does nothing.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (myViewpointFragment != null) {
            transaction.hide(myViewpointFragment);
        }
        if (talkFragment != null) {
            transaction.hide(talkFragment);
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * 跳转到消息设置页面
     */
    private void turn2MsgSettingActivity() {
        // Records the settings event before the settings screen opens.
        LCSApp.getInstance().sensorStatisticEvent.set_up();
        Intent intent = new Intent(this, MsgSettingActivity.class);
        // Forwards every extra this activity was started with to the settings screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override below wraps the superclass call in NBS begin/end or
        // state-monitor calls; keep the super call between them when editing.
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
