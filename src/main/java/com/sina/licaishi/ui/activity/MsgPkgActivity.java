/*
 * Shows the comment list for one package or one viewpoint and lets the user post comments or
 * replies to it; the "type" extra picks which, and only that id is kept for requests. onCreate
 * runs setup in a fixed order: read the intent, bind views, attach listeners, load page one, mark
 * messages, show the guide. loadData fetches page one and loadMoreData fetches later pages, and
 * both pass results to renderTalkList, which decides between replacing and appending. Tapping an
 * item stores the reply target in parent_talk, child_talk and click_area, and submit posts the
 * text. refreshCommentView then puts the result in the list, while mHander and OnResize keep the
 * emoji panel, keyboard and reply state in step.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.widget.MaterialDialog;
import com.android.uilib.widget.ResizeLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.api.TalkApi;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import cn.bravelix.perofficial.model.VMMsgModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.adapter.MsgPlanAdapter;
import cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment;
import cn.bravelix.perofficial.ui.view.InputLinearLayout;
import com.sina.licaishi.ui.view.MsgPackageHeader;
import cn.bravelix.perofficial.util.GuideUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.EvaluateDataModel;
import com.sina.licaishilibrary.model.EvaluateDetailModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表下某个组合消息Activity
 */
@NBSInstrumented
public class MsgPkgActivity extends BaseActionBarActivity2 implements View.OnClickListener, ResizeLayout.OnResizeListener, MsgPlanAdapter.CommentClickListener, InputLinearLayout.InputSubmitListener {

    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout smartRefreshLayouts;
    private LoadMoreListView talkListView;
    private EditText et_msg;
    private ImageView img_exp;
    private ImageView iv_setting;
    private ResizeLayout mResizeLayout;
    private TextView mTv_pkg_name;
    private ImageView iv_arrow;
    private LinearLayout ll_exp_root;
    /**
     * 0 when replying to a top-level talk (click area 1) and 1 when replying to one of its shown
     * replies (areas 3 and 4); submit only prepends ifReplyAt when this is 1.
     */
    private int focusIndex = 0;
    private String ifReplyAt = "";
    /**
     * Set only by the first renderTalkList call; once non-null, later renders choose between
     * replacing and appending adapter data.
     */
    private List<MTalkModel> talk_list;
    ImageView close_evaluate;
    private LinearLayout ll_to_evaluate;
    private MsgPackageHeader pkgHeaderView;
    private PopupWindow popupWindow;
    private int is_sub_pkg;

    public static final int ARROW_UP = 1;
    public static final int ARROW_DOWN = 2;
    private MPkgModel pkg_info;
    private View bg_view;
    private TextView tv_go_evaluate;
    /**
     * Set by the text watcher whenever calculateLength exceeds MAX_TEXT_COUNT; while true, submit
     * refuses to send.
     */
    private boolean isOverCounts = false;
    /**
     * What codes for mHander; a third code, 17, is sent by the emoji button to show the panel.
     */
    private final int VISIBILE_CONDITION = 4;
    private final int GONE_CONDITION = 5;
    private Handler mHander;
    private LinearLayout mLl_pkg_info;
    /**
     * True until the first resize that is not a keyboard-closing growth; that resize is the
     * initial layout and is ignored.
     */
    private boolean first;
    /**
     * "1" while switch_talk is checked (its start state) and "2" otherwise; sent with every list
     * request.
     */
    private String talk_type = "1";
    private View ll_empty;
    private TextView tv_empty;
    private SwitchButton switch_talk;
    /**
     * One-based page index; loadData resets it to 1 and loadMoreData advances it.
     */
    private int curPage = 1;
    /**
     * Set when the switch flips so the next renderTalkList replaces the list instead of appending;
     * renderTalkList clears it.
     */
    private boolean switch_refresh = false;
    private InputLinearLayout mInputView;
    /**
     * -1 means the next send is a new top-level comment; otherwise it holds the area tapped in
     * talkDetailItemClick, and refreshCommentView adds the result as a reply under
     * parent_position.
     */
    private int click_area = -1;
    private int parent_position;
    private MTalkModel parent_talk;
    private MTalkModel child_talk;
    private MsgPlanAdapter mAdapter;
    private boolean isref = false;
    public static final int REQUEST_TALK_DETAIL = 1;
    public static final int RESULT_TALK_DETAIL = 2;
    /**
     * Index into the message list stored in shared preferences; -1 when the extra is absent, which
     * hides the settings icon and skips the preference update after a reply.
     */
    private int local_pos;
    private String pkg_id;
    private String viewpoint_id;
    private String viewpoint_title;
    private int ispay = 3;
    private static final int DIALOG_TYPE_UPVOTE = 1;
    private static final int DIALOG_TYPE_REPLY = 2;

    private int comment_pay;

    private String sys_time;
    private CenterTitleDialog Rechargedialog;
    /**
     * Measured in calculateLength units, so 120 allows up to 240 ASCII characters.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    private int type;
    public static final int TYPE_VIEWPOINT = 1;
    public static final int TYPE_PACKAGE = 2;

    public MsgPkgActivity() {
        // Built in the constructor, which runs on the main thread, so each message below is
        // handled on the UI thread and may touch views.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted by OnResize when the layout does not grow by more than 100 px
                    // (typically the keyboard opening); it closes the emoji panel.
                    case VISIBILE_CONDITION:
                        if (pkg_info != null) {
                            String subscription_price = pkg_info.getSubscription_price();
                            if (!HtmlColorUtil.isEmpty(subscription_price) && !subscription_price.startsWith("0") && !subscription_price.startsWith("0.0")) {
                            }
                        }
                        if (ll_exp_root.getVisibility() == View.VISIBLE) {
                            ll_exp_root.setVisibility(View.GONE);
                        }
                        break;
                    // Posted 100 ms after the keyboard closes; clears the reply target so that the
                    // next send becomes a top-level comment again.
                    case GONE_CONDITION:
                        mInputView.setConditionVisibile(View.GONE);
                        parent_talk = null;
                        child_talk = null;
                        click_area = -1;
                        ifReplyAt = "";
                        et_msg.setHint(R.string.tv_plan_pkg_talk_hint);
                        break;
                    // Posted by the emoji button rather than applied at once, so the panel appears
                    // on a later loop pass, after that click has already asked to hide the
                    // keyboard.
                    case 17:
                        ll_exp_root.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        first = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and ends at activityCreateEndIns, bracketing all of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_pkg);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setToolBar();
        // Must run before initView, which reads local_pos, and before loadData, which sends the
        // ids set here.
        getIntentData();
        initView();
        setViewListener();
        loadData(true);
        // For viewpoint type pkg_id is null at this point, so the status update is sent with a
        // null id.
        updateMsgStatus(pkg_id);
        showGuide();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    private void updateMsgStatus(String pkg_id) {
        // The update is fire-and-forget: both callbacks ignore their result.
        MsgApi.updateMsgStatus(MsgPkgActivity.class.getSimpleName(), this, this, pkg_id, "2", new HttpCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Only the first back press event is handled here: if the emoji panel is open it is closed
        // and the event consumed; otherwise the press goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ll_exp_root.isShown()) {
                img_exp.setImageResource(R.drawable.input_icon);
                img_exp.setTag("exps_unfocused");
                ll_exp_root.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The "relation_id" extra becomes pkg_id. Type defaults to TYPE_PACKAGE when the extra
            // is missing.
            pkg_id = extras.getString("relation_id");
            viewpoint_id = extras.getString("viewpoint_id");
            viewpoint_title = extras.getString("viewpoint_title");
            local_pos = extras.getInt("local_pos", -1);
            type = extras.getInt("type", TYPE_PACKAGE);
        }
        // Exactly one id survives: for example, type 1 with both extras present leaves pkg_id null
        // and keeps viewpoint_id.
        if (type == TYPE_PACKAGE) {
            viewpoint_id = null;
        } else {
            pkg_id = null;
        }
    }

    // tells the caller whether its list needs refreshing
    private void setResultIntent(boolean isref) {
        Intent intent = new Intent();
        intent.putExtra("isref", isref);
        // Result code 102 carries the flag; it is set again after each successful send.
        this.setResult(102, intent);
    }

    private void setToolBar() {
        if (getSupportActionBar() != null) {
            // The action bar and the base toolbar are hidden; the layout's own back button hides
            // the keyboard before finishing.
            getSupportActionBar().hide();
        }
        toolbar.setVisibility(View.GONE);
        hideDivider();
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideSoftInput();
                MsgPkgActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        talkListView = (LoadMoreListView) findViewById(R.id.listview_loadmore);
        // Same page size as the "15" passed with every list request.
        talkListView.setSize(15);
        close_evaluate = (ImageView) findViewById(R.id.close_evaluate);
        switch_talk = (SwitchButton) findViewById(R.id.switch_talk);
        // Checked before setViewListener attaches the change listener, so this does not trigger a
        // load and matches the default talk_type "1".
        switch_talk.setChecked(true);
        ll_empty = findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mResizeLayout = (ResizeLayout) findViewById(R.id.rl_talk_detail_root);
        bg_view = findViewById(R.id.bg_view);
        bg_view.setVisibility(View.GONE);
        mTv_pkg_name = (TextView) findViewById(R.id.tv_pkg_name);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        ll_to_evaluate = (LinearLayout) findViewById(R.id.ll_to_evaluate);
        tv_go_evaluate = (TextView) findViewById(R.id.tv_go_evaluate);
        if (local_pos == -1) {
            iv_setting.setVisibility(View.INVISIBLE);
        }
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.INVISIBLE);
        mInputView = (InputLinearLayout) findViewById(R.id.input);
        mInputView.setConditionVisibile(View.GONE);
        ll_exp_root = (LinearLayout) mInputView.findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) mInputView.findViewById(R.id.img_plan_input_exps);
        // The tag records whether the emoji panel was opened by the button; OnResize reads it to
        // decide whether to keep the reply target when the keyboard closes.
        img_exp.setTag("exps_unfocused");
        et_msg = (EditText) mInputView.findViewById(R.id.et_talk_content);
        et_msg.setHint(R.string.tv_plan_pkg_talk_hint);
        mAdapter = new MsgPlanAdapter(this);
        talkListView.setAdapter(mAdapter);

        // Load-more is driven by the list's own LoadListener, not by the refresh layout.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void createPopupMenuDialog() {
        // A new popup is built on each tap, using the header created by the last successful load.
        // The dismiss override fades out bg_view and flips the arrow, so every way of closing it
        // (outside touch, back, the detail button) restores that state.
        popupWindow = new PopupWindow(pkgHeaderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
            @Override
            public void dismiss() {
                bg_view.setVisibility(View.GONE);
                YoYo.with(Techniques.FadeOut).duration(400).playOn(bg_view);
                setArrowStatus(ARROW_DOWN);
                super.dismiss();
            }
        };
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, is set so touches outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        View anchor = findViewById(R.id.toolbar_pkg);
        bg_view.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(bg_view);
        popupWindow.showAsDropDown(anchor);
        setArrowStatus(ARROW_UP);
        // Opens the package detail, then closes the popup, which resets the dim view and arrow.
        pkgHeaderView.tv_enter_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PkgDetailActivity(pkg_id);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void turn2PkgDetailActivity(String pkg_id) {
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The id is sent as the serializable "point_data" extra, and a statistic event is recorded
        // after the start.
        bundle.putSerializable("point_data", pkg_id);
        intent.putExtras(bundle);
        startActivity(intent);
        StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4205.getCode());
    }

    // ARROW_UP while the popup is shown, otherwise the other arrow image
    private void setArrowStatus(int status) {
        if (status == ARROW_UP) {
            iv_arrow.setImageResource(R.drawable.msg_arrow_down);
        } else {
            iv_arrow.setImageResource(R.drawable.msg_arrow_up);
        }
    }

    private void setViewListener() {
        mTv_pkg_name.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        mAdapter.setCommentClickListener(this);
        tv_go_evaluate.setOnClickListener(this);
        close_evaluate.setOnClickListener(this);
        talkListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        // Any drag over the list hides the keyboard; returning false lets the list still scroll
        // and handle clicks.
        talkListView.setOnTouchListener(new View.OnTouchListener() {
            float y_value = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y_value = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() > y_value) {
                            hideSoftInput();
                        } else {
                            hideSoftInput();
                        }
                        break;
                }
                return false;
            }
        });

        // Pull-to-refresh reloads page one with no progress bar; loadData ends the refresh state.
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        mResizeLayout.setOnResizeListener(this);
        mInputView.setInputSubmitListener(this);
        // Returning false lets the EditText still handle the touch itself, such as placing the
        // cursor.
        et_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_msg.requestFocus();
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                return false;
            }
        });

        // The recharge dialog must exist before submit or showRechargedialog can show it.
        initdialog();

        img_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opening sets the tag to "exps_focused" before the keyboard hides, so the
                // resulting OnResize cancels GONE_CONDITION and the reply target survives.
                if (ll_exp_root.getVisibility() != View.VISIBLE) {
                    img_exp.setImageResource(R.drawable.input_icon_red);
                    img_exp.setTag("exps_focused");
                    Message message = new Message();
                    message.what = 17;
                    mHander.sendMessage(message);
                    hideSoftInput();
                } else {
                    img_exp.setImageResource(R.drawable.input_icon);
                    img_exp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    showSoftInputMethod(et_msg);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        et_msg.addTextChangedListener(new TextWatcher() {
            private int editStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position is saved before the background changes and restored after,
                // with the watcher removed during these steps and added back at the end.
                editStart = et_msg.getSelectionStart();
                et_msg.removeTextChangedListener(this);
                // Example: 241 ASCII characters count as 120.5, which rounds to 121, so the field
                // turns yellow and isOverCounts becomes true.
                if (calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                    isOverCounts = true;
                    et_msg.setBackgroundColor(0xFFFFFF00);
                } else {
                    isOverCounts = false;
                    et_msg.setBackgroundResource(R.drawable.edit_recarge_normal);
                }
                et_msg.setSelection(editStart);//设置光标焦点
                et_msg.addTextChangedListener(this);
            }
        });
        switch_talk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting switch_refresh first makes renderTalkList replace rather than append the
                // reloaded list.
                switch_refresh = true;
                talk_type = isChecked ? "1" : "2";
                loadData(true);
            }
        });
    }

    private void initdialog() {
        int color = getContext().getResources().getColor(R.color.color_bule_037aff);
        int color1 = getContext().getResources().getColor(R.color.color_red_ff5757);
        // Built once and reused; submit and showRechargedialog attach their listeners each time
        // they show it.
        Rechargedialog = new CenterTitleDialog(getContext(), "继续逛逛", color, "去充值", color1, "提升等级后才能发言", "充值快速提升等级");
    }

    /**
     * Probes the keyboard by hiding it: hideSoftInputFromWindow returns true only if it was shown,
     * and in that case it is shown again, so the keyboard ends up as it started.
     */
    public boolean isSoftInputVisible() {
        boolean isit = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(et_msg.getWindowToken(), 0)) {
            imm.showSoftInput(et_msg, 0);
            isit = true;
        } else {
            isit = false;
        }
        return isit;
    }

    // ASCII characters count as half a character
    private long calculateLength(CharSequence c) {
        // Example: two CJK characters plus "ab" give 1 + 1 + 0.5 + 0.5 = 3; an odd ASCII count
        // such as 2.5 rounds up to 3. Character codes 0 and 127 count as full.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Always asks for page one: it resets curPage, hides the empty view and re-enables
     * pull-to-refresh before the request.
     */
    private void loadData(boolean isShowProgress) {
        ll_empty.setVisibility(View.GONE);
        smartRefreshLayouts.setEnabled(true);
        curPage = 1;
        if (isShowProgress) showProgressBar();
        // The last argument is the page number; loadMoreData sends curPage in its place.
        CommenApi.getViewCommentList(MsgPkgActivity.class.getSimpleName(), talk_type, viewpoint_id, pkg_id, "1", "0", "1", "15", "1", new VolleyCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                mTv_pkg_name.setVisibility(View.VISIBLE);
                iv_arrow.setVisibility(View.VISIBLE);
                // The response map carries the talks under "data" plus the "is_sub_pkg" flag and
                // "pkg_info" model; the header for the popup is rebuilt only for package type.
                List<MTalkModel> talkList = (List<MTalkModel>) result.get("data");
                is_sub_pkg = (Integer) result.get("is_sub_pkg");
                pkg_info = (MPkgModel) result.get("pkg_info");
                if (type == TYPE_PACKAGE) {
                    pkgHeaderView = new MsgPackageHeader(MsgPkgActivity.this, pkg_info);
                }
                mAdapter.setpkgInfo(is_sub_pkg);
                renderToolbarView(pkg_info);
                // An empty or missing list clears the adapter, shows the empty view and disables
                // pull-to-refresh until a comment is added or the next load starts.
                if (talkList != null && talkList.size() > 0) {
                    renderTalkList(talkList);
                } else {
                    mAdapter.removeAllData();
                    ll_empty.setVisibility(View.VISIBLE);
                    smartRefreshLayouts.setEnabled(false);
                }
                dismissProgressBar();
                // The refresh is only finished when one is in progress, as for an initial or
                // switch-triggered load there is none.
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissProgressBar();
                if (!TextUtils.isEmpty(strMsg)) ToastUtil.showToast(strMsg);
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(false);
                }
            }
        });
    }

    private void loadMoreData() {
        // curPage is advanced before the request and is rolled back on failure, so the next
        // load-more asks for the same page again.
        curPage++;
        CommenApi.getViewCommentList(MsgPkgActivity.class.getSimpleName(), talk_type, viewpoint_id, pkg_id, "1", "0", "1", "15", curPage + "", new VolleyCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                List<MTalkModel> talkList = (List<MTalkModel>) result.get("data");
                // The page goes through renderTalkList, which appends it unless a refresh or
                // switch reload is pending.
                renderTalkList(talkList);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                curPage--;
                // A zero error number shows no toast; the page is still rolled back.
                if (errorNo != 0) {
                    ToastUtil.showToast(MsgPkgActivity.this, strMsg);
                }
            }
        });
    }

    private void setToGrade(EvaluateDataModel evalDataModel) {
        if (evalDataModel != null) {
            EvaluateDetailModel evaluateDetailModel = evalDataModel.getTotal_data();
            if (evaluateDetailModel != null) {
                // Hides the evaluate bar when the user has already commented or the package's
                // is_paid is "0", and shows it otherwise.
                if (evaluateDetailModel.getIs_comment() == 1 || pkg_info.getIs_paid().equals("0")) {
                    ll_to_evaluate.setVisibility(View.GONE);
                } else {
                    ll_to_evaluate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void renderToolbarView(MPkgModel pkg_info) {
        // The evaluate bar shows only when can_grade is "1"; null or any other value hides it.
        String can_grade = pkg_info.getCan_grade();
        if (can_grade != null && can_grade.equals("1")) {
            ll_to_evaluate.setVisibility(View.VISIBLE);
        } else {
            ll_to_evaluate.setVisibility(View.GONE);
        }
        if (type == TYPE_PACKAGE) {
            String title = pkg_info.getTitle();
            mTv_pkg_name.setText(title);
        } else {
            mTv_pkg_name.setText(viewpoint_title);
            iv_arrow.setVisibility(View.GONE);
        }
    }

    private void renderTalkList(List<MTalkModel> talk_list) {
        // The first call stores the list and replaces adapter data. Later calls replace while the
        // layout is refreshing or after a switch toggle, and otherwise append. For example, a
        // load-more page is appended and a pull-to-refresh result replaces.
        if (this.talk_list == null) {
            this.talk_list = talk_list;
            mAdapter.refreshData(talk_list);
        } else {
            if (smartRefreshLayouts.getState() == RefreshState.Refreshing || switch_refresh) {
                switch_refresh = false;
                mAdapter.refreshData(talk_list);
            } else {
                mAdapter.addData(talk_list);
            }
        }
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.close_evaluate:
                ll_to_evaluate.setVisibility(View.GONE);
                ll_to_evaluate.invalidate();
                break;
            case R.id.tv_go_evaluate:
                // 去点评页面和评分页面
                if (!UserUtil.isToLogin(this)) {
                    String title;
                    if (type == TYPE_PACKAGE) {
                        title = pkg_info.getTitle();
                    } else {
                        title = viewpoint_title;
                    }
                    ViewEvaluateSubmitActivity.turn2ViewEvaluateSubmitActivity(this, pkg_info.getPkg_id(), 2
                            , title);
                }
                break;
            case R.id.tv_pkg_name:
                // The header only exists for package type after a successful load, so the popup is
                // limited to that case.
                if (type == TYPE_PACKAGE && pkg_info != null) {
                    createPopupMenuDialog();
                }
                break;
            case R.id.iv_setting:
                turn2MsgSettingActivity();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void turn2MsgSettingActivity() {
        // Nothing happens until the first load has set pkg_info; the new screen gets this
        // activity's own extras plus pkg_info.
        if (pkg_info != null) {
            Intent intent = new Intent(this, MsgSettingActivity.class);
            Bundle bundle = this.getIntent().getExtras();
            bundle.putSerializable("pkg_info", pkg_info);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // With a known old height, growth over 100 px is taken as the keyboard closing, for
        // example 1200 to 1800. If the emoji panel was opened by its button the pending reset is
        // cancelled; otherwise GONE_CONDITION clears the reply target after 100 ms.
        if (oldh > 0 && h - oldh > 100) {
            if (img_exp.getTag().equals("exps_focused")) {
                mHander.removeMessages(GONE_CONDITION);
            } else {
                mHander.sendMessageDelayed(mHander.obtainMessage(GONE_CONDITION), 100);
            }
        } else if (first) {
            first = false;
        } else {
            mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);
        }
    }

    // ispay stays 3 unless the user info supplies a value; 0 with comment_pay == 1 requires a recharge
    @Override
    public void submit(boolean isChecked) {
        // Runs only when UserUtil.isToLogin returns false; otherwise nothing is sent.
        if (!UserUtil.isToLogin(this)) {
            comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());

            if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
                ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
            }
            // Example: comment_pay 1 and is_pay 0 show the recharge dialog and return without
            // sending; with no user info ispay keeps its last value, initially 3, and sending goes
            // on.
            if (comment_pay == 1 && ispay == 0) {
                Rechargedialog.show();
                Rechargedialog.setWindowAlpa(true);//背景渐变
                // The dismiss listener undoes the background dimming turned on by
                // setWindowAlpa(true).
                Rechargedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Rechargedialog.setWindowAlpa(false);//背景透明
                    }
                });
                Rechargedialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                    @Override
                    public void sure(CenterTitleDialog dialog, View view) {
                        //充值
                        Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                        startActivity(intent);
                    }


                    @Override
                    public void cancel(CenterTitleDialog dialog, View view) {

                    }
                });
                return;
            }

            // When blocked by the five-second limit only click_area is reset; parent_talk stays
            // set.
            if (!isAbleReply()) {
                LcsToast.getInstance(this).show(this, "评论过于频繁，请稍后再试！", 200, 1000);
                click_area = -1;
            } else {
                String content = et_msg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Text made only of spaces is refused separately from empty text.
                    if (TextUtils.isEmpty(content.trim())) {
                        LcsToast.getInstance(this).show(this, "说说不能全部为空格!", 200, 1000);
                        return;
                    }
                    // ifReplyAt is cleared once the content is sent, so a reply prefix is used at
                    // most once.
                    if (focusIndex == 1) {
                        content = ifReplyAt + content;
                    } else {
                        ifReplyAt = "";
                    }
                    // A null parent id sends a top-level comment; a stored parent_talk makes it a
                    // reply.
                    String parent_id = null;
                    if (parent_talk != null) {
                        parent_id = parent_talk.getCmn_id();
                    }
                    if (!isOverCounts) {
                        TalkApi.submitTalkComment(MsgPkgActivity.class.getSimpleName(), 2, null, viewpoint_id, pkg_id
                                , content, parent_id, isChecked ? 1 : 0, 1, 0, null, true, new VolleyCallback<MTalkModel>() {
                                    @Override
                                    public void onSuccess(MTalkModel mTalkModile) {
                                        // Must run before click_area is reset below, because
                                        // refreshCommentView reads click_area to choose between
                                        // inserting a new comment and adding a reply.
                                        refreshCommentView(mTalkModile);
                                        isref = true;
                                        setResultIntent(isref);
                                        ToastUtil.showToast(MsgPkgActivity.this, "说说成功！");
                                        long time = System.currentTimeMillis();
                                        // Stores the send time that isAbleReply reads for the next
                                        // attempt.
                                        LcsUtil.setLastCommentTime(MsgPkgActivity.this, time);
                                        click_area = -1;
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        click_area = -1;
                                        if (TextUtils.isEmpty(strMsg)) {
                                            ToastUtil.showToast(MsgPkgActivity.this, "说说失败，请重试！");
                                        } else {
                                            ToastUtil.showToast(MsgPkgActivity.this, strMsg);
                                        }
                                    }
                                });
                        // The field is cleared and the keyboard hidden as soon as the request is
                        // queued, before either callback runs.
                        et_msg.setText("");
                        ifReplyAt = "";
                        hideSoftInput();
                    } else {
                        ToastUtil.showToast(this, "超过" + MAX_TEXT_COUNT + "字数限制！");
                    }
                } else {
                    ToastUtil.showToast(this, "说说内容不能为空！");
                }
            }
        }
    }

    /**
     * Applies the same recharge check as submit; when the user may comment it opens the keyboard
     * instead.
     */
    private void showRechargedialog() {
        comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());

        if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
            ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
        }
        if (comment_pay == 1 && ispay == 0) {
            Rechargedialog.show();
            Rechargedialog.setWindowAlpa(true);//背景渐变
            //dialog消失
            Rechargedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Rechargedialog.setWindowAlpa(false);//背景透明
                }
            });
            Rechargedialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                @Override
                public void sure(CenterTitleDialog dialog, View view) {
                    //充值
                    Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                    startActivity(intent);

                }

                @Override
                public void cancel(CenterTitleDialog dialog, View view) {

                }
            });
        } else {
            showSoftInputMethod(et_msg);
        }
    }

    /**
     * Picks the hint by dialog type and by the ids: relation_id "0" with a non-"0" parent id
     * selects the pkg_ texts, anything else the viewpoint texts. The "to see" button follows the
     * same test to open either the package detail or the viewpoint detail.
     */
    public void showAlertDialog(int type, final String relation_id, final String parent_relation_id, final String parentTitle) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_unable_to_comment, null);
        TextView tv_cry_hint = (TextView) view.findViewById(R.id.tv_cry_hint);
        switch (type) {
            case DIALOG_TYPE_UPVOTE:
                if (relation_id != null && relation_id.equals("0") && !parent_relation_id.equals("0")) {
                    tv_cry_hint.setText(R.string.pkg_talk_unable_upvote);
                } else {
                    tv_cry_hint.setText(R.string.viewpoint_talk_unable_upvote);
                }
                break;
            case DIALOG_TYPE_REPLY:
                if (relation_id != null && relation_id.equals("0") && !parent_relation_id.equals("0")) {
                    tv_cry_hint.setText(R.string.pkg_talk_unable_reply);
                } else {
                    tv_cry_hint.setText(R.string.viewpoint_talk_unable_reply);
                }
                break;

        }
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setView(view)
                .setCanceledOnTouchOutside(true)
                .show();
        view.findViewById(R.id.tv_think_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mMaterialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.tv_to_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (relation_id != null && relation_id.equals("0") && !parent_relation_id.equals("0")) {
                    turn2PkgDetailActivity(parent_relation_id);
                } else {
                    turn2ViewDetailActivity(relation_id, parentTitle);
                }
                mMaterialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void turn2ViewDetailActivity(String v_id, String title) {
        try {
            // Any exception from starting the screen is caught and printed, so the tap simply does
            // nothing.
            Intent intent = new Intent(this, ViewDetailNewActivity.class);
            intent.putExtra("v_id", v_id);
            intent.putExtra("title", title);
            intent.putExtra("type", 1);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // at most one comment every five seconds
    private boolean isAbleReply() {
        // Example: last comment at time t; at t + 4000 ms last_time is t - 1000, not greater, so
        // false; at t + 5001 ms it is true. Exactly 5000 ms still returns false.
        long time = LcsUtil.getLastCommentTime(this);
        long last_time = System.currentTimeMillis() - 5000;
        if (last_time > time) {
            return true;
        }
        return false;
    }

    private void refreshCommentView(MTalkModel talk) {
        if (talk != null) {
            // A new top-level comment goes to the head of the list, and the empty view is hidden
            // and refresh re-enabled if the list was empty.
            if (click_area == -1) {
                if (ll_empty.getVisibility() == View.VISIBLE) {
                    ll_empty.setVisibility(View.GONE);
                    smartRefreshLayouts.setEnabled(true);
                }
                mAdapter.addData(talk, 0);
            } else {
                click_area = -1;
                // A reply is added under the talk at parent_position, the position stored when the
                // item was tapped.
                mAdapter.refreshChildData(talk, parent_position);
                if (type == TYPE_PACKAGE) {
                    if (local_pos != -1) {
                        // The stored message list is read as JSON, the entry at local_pos gets
                        // delete_status 0, and the list is written back.
                        String pkg_msg = LcsSharedPreferenceUtil.getMsgInfo(this);
                        List<VMMsgModel> list = (List<VMMsgModel>) JsonUtil.fromJson(pkg_msg, new TypeToken<List<VMMsgModel>>() {
                        }.getType());
                        list.get(local_pos).setDelete_status(0);
                        LcsSharedPreferenceUtil.setMsgInfo(this, JsonUtil.toJson(list));
                    }
                }
            }
        }
    }


    /**
     * The view is set gone right after the exit animation starts.
     */
    private void hideTalkInputView() {
        Animation exitAnimation = AnimationUtils.loadAnimation(this,
                R.anim.menu_exit);
        mInputView.startAnimation(exitAnimation);
        mInputView.setVisibility(View.GONE);
    }

    /**
     * The view is set visible right after the enter animation starts.
     */
    private void showTalkInputView() {
        Animation inAnimation = AnimationUtils.loadAnimation(this,
                R.anim.menu_enter);
        mInputView.startAnimation(inAnimation);
        mInputView.setVisibility(View.VISIBLE);
    }

    public void showSoftInputMethod(EditText editText) {
        // Closes the emoji panel and resets its tag before focusing, so the panel and keyboard are
        // not shown together.
        ll_exp_root.setVisibility(View.GONE);
        img_exp.setImageResource(R.drawable.input_icon);
        img_exp.setTag("exps_unfocused");
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideSoftInput() {
        try {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus gives null; the exception is caught and
            // printed and the keyboard is left as is.
            inputManger.hideSoftInputFromWindow(MsgPkgActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void talkDetailItemClick(MTalkModel talk, int clickArea, final int position) {
        // If the keyboard is up, the tap only hides it and no reply target is set.
        if (isSoftInputVisible()) {
            hideSoftInput();
        } else {
            // Areas: 1 replies to the talk itself, 2 opens its detail, 3 and 4 reply to the first
            // or second of its last replies with the talk kept as parent.
            parent_position = position;
            click_area = clickArea;
            switch (clickArea) {
                case 1:
                    parent_talk = talk;
                    child_talk = talk;
                    replyItem(0);
                    break;
                case 2:
                    turn2TalkDetailActivity(talk.getCmn_id(), talk.getParent_relation_id());
                    break;
                case 3:
                    parent_talk = talk;
                    child_talk = (MTalkModel) talk.getLast_replays().get(0);
                    replyItem(1);
                    break;
                case 4:
                    parent_talk = talk;
                    child_talk = (MTalkModel) talk.getLast_replays().get(1);
                    replyItem(1);
                    break;
            }
        }
    }

    @Override
    public void tradeItemClick(MPlanerDynamicModel tradeModel, int position) {

    }

    private void turn2TalkDetailActivity(String cmn_id, String relation_id) {
        Intent intent = new Intent(this, TalkDetailActivity.class);
        intent.putExtra("cmn_id", cmn_id);
        intent.putExtra("cmn_type", 2);
        intent.putExtra("click_type", 1);
        intent.putExtra("relation_id", relation_id);
        // The result is handled in onActivityResult, which relies on parent_position set by the
        // tap that opened this screen.
        startActivityForResult(intent, REQUEST_TALK_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_TALK_DETAIL removes the talk at parent_position; result 1001 hides the evaluate
        // bar.
        if (resultCode == RESULT_TALK_DETAIL) {
            mAdapter.removeData(parent_position);
        } else if (resultCode == 1001) {
            ll_to_evaluate.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void replyItem(int position) {
        focusIndex = position;
        et_msg.setText("");
        SpannableString str = null;
        // Example: replying to a reply by "name" with text "ok" and focusIndex 1 later sends "回复
        // @name ok"; here the prefix is only shown as the hint.
        str = new SpannableString("回复 @" + child_talk.getName() + " ");
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_input_hint_grey)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ifReplyAt = str.toString();
        et_msg.setHint(ifReplyAt);
        // The field was just cleared, so the over-limit flag is reset to match.
        isOverCounts = false;
        showSoftInputMethod(et_msg);
    }


    private void showGuide() {
        // The guide dialog is shown only when GuideUtils reports it is still needed.
        boolean isNeedGuide = GuideUtils.isMsgPkgNeedGuide(this);
        if (isNeedGuide) {
            GuideMsgPkgFragment dialogFragment = new GuideMsgPkgFragment();
            dialogFragment.show(getSupportFragmentManager(), "");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with tracing instrumentation calls and
        // adds nothing else.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
