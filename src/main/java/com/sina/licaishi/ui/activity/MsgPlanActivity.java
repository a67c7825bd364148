/*
 * Shows one plan's comment feed under a toolbar that summarizes the plan, lets the user post
 * top-level comments or replies, and sends trade taps to broker and account screens. onCreate
 * reads the intent, builds the views, wires the listeners and calls loadData. loadData fetches
 * page 1 through PlanerApi.getPlanComms and loadMoreData fetches later pages; both hand results to
 * renderTalkList, which replaces or appends depending on talk_list and switch_refresh. Reply state
 * (parent_talk, child_talk, focusIndex, ifReplyAt, click_area, parent_position) is set by
 * talkDetailItemClick and replyItem, read by submit and refreshCommentView, and cleared when a
 * keyboard-closed resize posts GONE_CONDITION to mHander. Keyboard visibility is inferred from
 * ResizeLayout height changes, and the delayed handler messages toggle the input bar and the trade
 * button.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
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
import android.view.WindowManager;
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
import com.sina.lcs.quotation.util.LcsToast;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.api.PlanerApi;
import cn.bravelix.perofficial.api.TalkApi;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.VMMsgModel;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.adapter.MsgPlanAdapter;
import cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment;
import cn.bravelix.perofficial.ui.view.InputLinearLayout;
import com.sina.licaishi.ui.view.MsgPlanHeader;
import cn.bravelix.perofficial.util.GuideUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.stock.model.StockModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.VMTalkModel;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.StockType;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen is its own listener for view clicks, layout resizes (used to detect the soft
 * keyboard), adapter comment and trade taps, and input bar submits; onClick dispatches on view id.
 */
@NBSInstrumented
public class MsgPlanActivity extends BaseActionBarActivity2 implements View.OnClickListener, ResizeLayout.OnResizeListener, MsgPlanAdapter.CommentClickListener, InputLinearLayout.InputSubmitListener {
    /**
     * Upper bound for calculateLength, which counts ASCII as half a character, so the limit is
     * reached at 240 ASCII characters or 120 other characters.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    public static final int REQUEST_TALK_DETAIL = 1;
    /**
     * When a started screen returns this result code, onActivityResult removes the adapter item at
     * parent_position.
     */
    public static final int RESULT_TALK_DETAIL = 2;
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the first non-empty page loaded. Once it is non-null, renderTalkList appends unless
     * switch_refresh asks for a replace.
     */
    private List<MTalkModel> talk_list;
    private LoadMoreListView talkListView;
    private MsgPlanAdapter mAdapter;
    private LinearLayout mLl_plan_info;
    private ResizeLayout mResizeLayout;
    private TextView mTv_plan_name, mTv_plan_status, mTv_plan_position_one, mTv_plan_position_two;
    private View ll_pln_statistic, bg_view;
    private InputLinearLayout mInputView;
    /**
     * Selects the hint text in showAlertDialog; only DIALOG_TYPE_REPLY is passed from submit.
     */
    private static final int DIALOG_TYPE_UPVOTE = 1;
    private static final int DIALOG_TYPE_REPLY = 2;
    private PopupWindow popupWindow;
    private ImageView iv_arrow, iv_setting, close_evaluate, img_exp;
    private LinearLayout ll_to_evaluate, ll_exp_root;
    private TextView tv_go_evaluate;
    private FloatingActionButton mTradeFab;
    private EditText et_msg;
    /**
     * parent_talk is the top-level comment being replied to and becomes the parent id in submit;
     * child_talk supplies the name for the "@" prefix. Both null means the next submit posts a new
     * top-level comment.
     */
    private MTalkModel parent_talk, child_talk;
    private String pln_id;
    /**
     * Set by the text watcher and reset by replyItem; while true, submit refuses to send.
     */
    private boolean isOverCounts = false;
    /**
     * 0 when replying to a top-level item (or not replying), 1 when replying to one of its nested
     * replies; only 1 makes submit prepend ifReplyAt to the sent text.
     */
    private int focusIndex = 0;
    /**
     * Reply prefix built by replyItem; cleared after a send and when the keyboard closes.
     */
    private String ifReplyAt = "";
    private MPlanerModel plan_info;
    /**
     * Subscription flag from the server. When it is 0 and a reply is pending, submit shows the
     * "cannot reply" dialog instead of sending.
     */
    private int is_sub_plan;
    /**
     * local_pos is an index into the message list stored in shared preferences, or -1 when the
     * intent lacks it. parent_position is the adapter position of the last tapped comment.
     */
    private int local_pos, parent_position;
    private SmartRefreshLayout smartRefreshLayouts;
    /**
     * Message codes for mHander, posted from OnResize 100 ms after the keyboard is judged open (4)
     * or closed (5).
     */
    private final int VISIBILE_CONDITION = 4;
    private final int GONE_CONDITION = 5;
    private View ll_empty;
    private TextView tv_empty;
    /**
     * talk_type is 1 while the switch is checked and 2 otherwise; curPage is the last page
     * requested.
     */
    private int talk_type = 1, curPage = 1;
    /**
     * When true, the next renderTalkList replaces the adapter contents and resets this flag.
     */
    private boolean switch_refresh = false;
    private SwitchButton switch_talk;
    private String sys_time;
    /**
     * -1 means the next successful submit is a new top-level comment inserted at the top; other
     * values record the tapped area of a reply.
     */
    private int click_area = -1;
    private CenterTitleDialog Rechargedialog;
    /**
     * The recharge dialog is shown only when comment_pay is 1 and ispay is 0. ispay starts at 3,
     * so without user info the dialog does not appear.
     */
    private int comment_pay, ispay = 3;

    /**
     * Popup content rebuilt on each successful loadData that returns plan info;
     * createPopupMenuDialog uses it.
     */
    MsgPlanHeader planHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_plan);
        EventBus.getDefault().register(this);
        setToolBar();
        getIntentData();
        initView();
        setViewListener();
        loadData(true);
        // Reports status "1" for this plan's messages; the result is not used.
        updateMsgStatus(pln_id);
        showGuide();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void updateMsgStatus(String pln_id) {
        // Both callbacks are empty, so neither success nor failure changes the screen.
        MsgApi.updateMsgStatus(MsgPlanActivity.class.getSimpleName(), this, this, pln_id, "1", new HttpCallback() {
            @Override
            public void onSuccess(Object model) {

            }

            @Override
            public void onFailure(int code, String reason) {

            }
        });
    }

    /**
     * Hides both the action bar and the inherited toolbar; the layout's own back view is wired to
     * finish the screen.
     */
    private void setToolBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        toolbar.setVisibility(View.GONE);
        hideDivider();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * pln_id comes from the "relation_id" extra; local_pos defaults to -1 when the extra is
     * absent.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            pln_id = bundle.getString("relation_id");
            local_pos = bundle.getInt("local_pos", -1);
        }
    }

    /**
     * Binds the views and sets their initial state. The list page size of 15 matches the "15"
     * passed to getPlanComms, and the switch starts checked so it agrees with talk_type 1.
     */
    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        talkListView = (LoadMoreListView) findViewById(R.id.listview_loadmore);
        talkListView.setSize(15);
        switch_talk = (SwitchButton) findViewById(R.id.switch_talk);
        switch_talk.setChecked(true);
        mTradeFab = (FloatingActionButton) findViewById(R.id.fab_trade);
        close_evaluate = (ImageView) findViewById(R.id.close_evaluate);
        ll_empty = findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mResizeLayout = (ResizeLayout) findViewById(R.id.rl_talk_detail_root);
        bg_view = findViewById(R.id.bg_view);
        bg_view.setVisibility(View.GONE);
        mLl_plan_info = (LinearLayout) findViewById(R.id.ll_plan_info);
        mLl_plan_info.setVisibility(View.INVISIBLE);
        mTv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        mTv_plan_status = (TextView) findViewById(R.id.tv_plan_status);
        mTv_plan_position_one = (TextView) findViewById(R.id.tv_plan_position_one);
        mTv_plan_position_two = (TextView) findViewById(R.id.tv_plan_position_two);
        ll_pln_statistic = findViewById(R.id.ll_pln_statistic);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        if (local_pos == -1) {
            // Opened without a message list position, the settings icon is hidden, though it stays
            // clickable.
            iv_setting.setVisibility(View.INVISIBLE);
        }
        ll_to_evaluate = (LinearLayout) findViewById(R.id.ll_to_evaluate);
        tv_go_evaluate = (TextView) findViewById(R.id.tv_go_evaluate);
        mInputView = (InputLinearLayout) findViewById(R.id.input);
        // 8 is View.GONE, so the conditional parts of the input bar start hidden until the
        // keyboard opens.
        mInputView.setConditionVisibile(8);
        ll_exp_root = (LinearLayout) mInputView.findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) mInputView.findViewById(R.id.img_plan_input_exps);
        // The tag string is the state flag read by the emoji toggle and by OnResize;
        // showSoftInputMethod resets it.
        img_exp.setTag("exps_unfocused");
        et_msg = (EditText) mInputView.findViewById(R.id.et_talk_content);
        et_msg.setHint(R.string.tv_plan_pkg_talk_hint);
        mAdapter = new MsgPlanAdapter(this);
        talkListView.setAdapter(mAdapter);
        // Paging is done by LoadMoreListView, so the refresh layout only handles pull-to-refresh.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    /**
     * Needs planHeaderView to be non-null. onClick only calls this when plan_info is set, and both
     * are assigned in the same loadData success callback.
     */
    private void createPopupMenuDialog() {
        popupWindow = new PopupWindow(planHeaderView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true) {
            // Every dismissal, from a button or an outside touch, goes through this override, so
            // the dim overlay fades out and the toolbar stats come back.
            @Override
            public void dismiss() {
                bg_view.setVisibility(View.GONE);
                YoYo.with(Techniques.FadeOut).duration(400).playOn(bg_view);
                setPlanToolbarVisibility(View.VISIBLE);
                super.dismiss();
            }
        };
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is what lets PopupWindow handle outside touches and
        // dismiss itself on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        View anchor = findViewById(R.id.toolbar_plan);
        bg_view.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(bg_view);
        // The stats row is hidden while the popup covers it, and the arrow flips to point down.
        setPlanToolbarVisibility(View.GONE);
        popupWindow.showAsDropDown(anchor);

        // All four header regions open the plan detail and then close the popup.
        planHeaderView.mTv_enter_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PlanDetailActivity();
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        planHeaderView.ll_profit_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PlanDetailActivity();
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        planHeaderView.ll_progresswheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PlanDetailActivity();
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        planHeaderView.ll_plan_wait_running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PlanDetailActivity();
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The null check is on the field, while the values come from the argument; the only caller
     * passes that same field.
     */
    private void turn2PlanDynamicActivity(MPlanBaseModel planInfo) {
        if (plan_info != null) {
            Intent intent = new Intent(MsgPlanActivity.this, TradeDynamicActivity.class);
            intent.putExtra("pln_id", planInfo.getPln_id());
            intent.putExtra("pln_name", planInfo.getName());
            intent.putExtra("pln_pic", planInfo.getImage());
            startActivity(intent);
        }
    }

    /**
     * Passes the whole loaded plan model with FromWhere 5 and logs a statistics event.
     */
    private void turn2PlanDetailActivity() {
        Intent intent = new Intent(MsgPlanActivity.this, PlannerDetailActivity.class);
        intent.putExtra("planerModel", plan_info);
        intent.putExtra("FromWhere", 5);
        startActivity(intent);
        StatisticUtil.setStatictic(MsgPlanActivity.this, UMengStatisticEvent.LCS_4106.getCode());
    }


    /**
     * The arrow points down while the stats row is hidden (popup open) and up otherwise.
     */
    private void setPlanToolbarVisibility(int visibility) {
        ll_pln_statistic.setVisibility(visibility);
        if (visibility == View.GONE) {
            iv_arrow.setImageResource(R.drawable.msg_arrow_down);
        } else {
            iv_arrow.setImageResource(R.drawable.msg_arrow_up);
        }
    }

    /**
     * Wires all listeners. It must run after initView has created the views and adapter.
     */
    private void setViewListener() {
        mLl_plan_info.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        mAdapter.setCommentClickListener(this);
        tv_go_evaluate.setOnClickListener(this);
        talkListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                // loadMoreData advances curPage itself before requesting.
                loadMoreData();
            }
        });
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh reloads page 1 without the blocking progress bar.
                loadData(false);
            }
        });
        mResizeLayout.setOnResizeListener(this);
        mInputView.setInputSubmitListener(this);
        close_evaluate.setOnClickListener(this);
        et_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forces focus on touch so the keyboard can open; returning false lets the
                // EditText handle the touch as usual.
                et_msg.requestFocus();
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Any drag over the list hides the keyboard, whichever way it moves relative to the
        // ACTION_DOWN position.
        talkListView.setOnTouchListener(new View.OnTouchListener() {
            float y_value = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() > y_value) {
                            hideSoftInput();
                        } else {
                            hideSoftInput();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        y_value = event.getY();
                        break;
                }
                return false;
            }
        });
        // Rechargedialog must exist before submit or showRechargedialog can show it.
        initdialog();
        img_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opening the panel sets the "exps_focused" tag before the keyboard hides. As a
                // result, the height increase that follows makes OnResize cancel GONE_CONDITION,
                // and the input bar stays up with the emoji panel shown by message 17.
                if (ll_exp_root.getVisibility() != View.VISIBLE) {
                    img_exp.setImageResource(R.drawable.input_icon_red);
                    img_exp.setTag("exps_focused");
                    Message handMessage = new Message();
                    handMessage.what = 17;
                    mHander.sendMessage(handMessage);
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
                // The watcher detaches itself while it changes the background, then restores the
                // saved cursor position and reattaches.
                editStart = et_msg.getSelectionStart();
                et_msg.removeTextChangedListener(this);
                // Example: 100 Chinese characters plus 41 ASCII letters give 100 + 20.5, which
                // rounds to 121, more than 120, so the field turns yellow and submit is blocked.
                if (calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                    isOverCounts = true;
                    et_msg.setBackgroundColor(0xffffff00);
                } else {
                    isOverCounts = false;
                    et_msg.setBackgroundResource(R.drawable.edit_recarge_normal);
                }
                et_msg.setSelection(editStart);
                et_msg.addTextChangedListener(this);
            }
        });
        switch_talk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // switch_refresh makes the reloaded page replace the current list instead of being
                // appended to it.
                switch_refresh = true;
                talk_type = isChecked ? 1 : 2;
                loadData(true);
            }
        });

        mTradeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PlanDynamicActivity(plan_info);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Built once with its button labels and colors; the listeners are attached each time it is
     * shown.
     */
    private void initdialog() {
        int blue = getContext().getResources().getColor(R.color.color_bule_037aff);
        int red = getContext().getResources().getColor(R.color.color_red_ff5757);
        Rechargedialog = new CenterTitleDialog(getContext(), "继续逛逛", blue, "去充值", red, "提升等级后才能发言", "充值快速提升等级");
    }

    /**
     * Reads the comment pay flag from shared preferences and the user's pay state. It shows the
     * recharge dialog when the user is not allowed to comment, and otherwise opens the keyboard.
     */
    private void showRechargedialog() {
        comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());
        if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
            ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
        }
        if (comment_pay == 1 && ispay == 0) {
            Rechargedialog.show();
            // The window is dimmed while the dialog shows and restored in the dismiss listener.
            Rechargedialog.setWindowAlpa(true);
            Rechargedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Rechargedialog.setWindowAlpa(false);
                }
            });
            Rechargedialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                @Override
                public void sure(CenterTitleDialog alertDialog, View parent) {
                    Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancel(CenterTitleDialog alertDialog, View parent) {
                }
            });
        } else {
            showSoftInputMethod(et_msg);
        }
    }


    /**
     * hideSoftInputFromWindow returns true only if it actually hid a visible keyboard, so a true
     * result means the keyboard was showing. It is then shown again to undo the probe.
     */
    public boolean isSoftInputVisible() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isVisible = false;
        if (imm.hideSoftInputFromWindow(et_msg.getWindowToken(), 0)) {
            imm.showSoftInput(et_msg, 0);
            isVisible = true;
        }
        return isVisible;
    }

    // ASCII characters count as half a character
    private long calculateLength(CharSequence c) {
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
     * Always restarts at page 1, clears the empty state and re-enables pull-to-refresh before
     * requesting, so a previous empty result does not leave refresh disabled.
     */
    private void loadData(boolean isProgress) {
        ll_empty.setVisibility(View.GONE);
        smartRefreshLayouts.setEnabled(true);
        curPage = 1;
        if (isProgress) {
            showProgressBar();
        }
        PlanerApi.getPlanComms(MsgPlanActivity.class.getSimpleName(), pln_id, talk_type, 1, 0, 1, 1, "15", new VolleyCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                VMTalkModel model = (VMTalkModel) result.get("data");
                String can_grade = model.getCan_grade();
                // The evaluation banner appears only when the server sends can_grade "1"; null or
                // any other value hides it.
                if (can_grade != null && can_grade.equals("1")) {
                    ll_to_evaluate.setVisibility(View.VISIBLE);
                } else {
                    ll_to_evaluate.setVisibility(View.GONE);
                }
                plan_info = (MPlanerModel) result.get("plan_info");

                sys_time = (String) result.get("sys_time");
                is_sub_plan = (Integer) result.get("is_sub_plan");
                if (plan_info != null) {
                    mLl_plan_info.setVisibility(View.VISIBLE);
                    renderToolbarView(plan_info);
                    // The adapter receives the plan and subscription flag so it can render items
                    // for this plan.
                    mAdapter.setPlannerInfo(plan_info, is_sub_plan);
                } else {
                    mLl_plan_info.setVisibility(View.INVISIBLE);
                }
                List<MTalkModel> talk_list = model.getData();
                if (talk_list != null && talk_list.size() > 0) {
                    // True whenever a list was already loaded, so a reload replaces instead of
                    // appending. The very first load is handled by the talk_list null branch.
                    switch_refresh = MsgPlanActivity.this.talk_list != null;
                    renderTalkList(talk_list);
                } else {
                    // An empty page clears the adapter, shows the empty view and disables
                    // pull-to-refresh until the next loadData.
                    mAdapter.removeAllData();
                    ll_empty.setVisibility(View.VISIBLE);
                    smartRefreshLayouts.setEnabled(false);
                }

                if (plan_info != null) {
                    // sys_time is stored on the plan before the header is built from it.
                    plan_info.setSys_time(sys_time);
                    planHeaderView = new MsgPlanHeader(MsgPlanActivity.this, plan_info);
                }

                smartRefreshLayouts.finishRefresh(true);
                dismissProgressBar();
            }

            @Override
            public void onFailure(int code, String reason) {
                // A NET_CONNECTION_EMPTY code is shown as "no comments"; any other error shows a
                // reload view whose button retries with the progress bar.
                if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout("没有计划说说");
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            showContentLayout();
                            loadData(true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                smartRefreshLayouts.finishRefresh(false);
                dismissProgressBar();
            }
        });
    }


    /**
     * curPage is incremented before the request and decremented on failure, so a retry asks for
     * the same page. Example: after page 1, load-more asks for page 2; if it fails, curPage
     * returns to 1 and the next attempt asks for 2 again.
     */
    private void loadMoreData() {
        curPage++;
        PlanerApi.getPlanComms(MsgPlanActivity.class.getSimpleName(), pln_id, talk_type, 1, 0, 0, curPage, "15", new VolleyCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                VMTalkModel model = (VMTalkModel) result.get("data");
                List<MTalkModel> talks = model.getData();
                // After the first load, talk_list is set and switch_refresh is normally false, so
                // these items are appended.
                renderTalkList(talks);
            }

            @Override
            public void onFailure(int code, String reason) {
                curPage--;
                // A failure with code 0 is silent; any other code shows the server's reason.
                if (code != 0) {
                    ToastUtil.show(MsgPlanActivity.this, reason);
                }
            }
        });
    }

    /**
     * Three cases: first ever load stores the list and fills the adapter; a pending switch_refresh
     * replaces the contents and clears the flag; otherwise the page is appended.
     */
    private void renderTalkList(List<MTalkModel> talks) {
        if (talk_list == null) {
            talk_list = talks;
            mAdapter.refreshData(talks);
        } else if (switch_refresh) {
            switch_refresh = false;
            mAdapter.refreshData(talks);
        } else {
            mAdapter.addData(talks);
        }
    }

    /**
     * Rates are multiplied by 100 and shown with two decimals, so 0.1234 becomes "12.34%". Status
     * 2 shows a countdown in days, 3 shows both rates, 4 shows finished with the real profit, and
     * 5 to 7 show stopped. Any other status leaves the status and rate views unchanged except the
     * name.
     */
    private void renderToolbarView(MPlanerModel planInfo) {
        DecimalFormat df = new DecimalFormat("#0.00");
        int status = planInfo.getStatus();
        String name = planInfo.getName();
        String startDate = planInfo.getStart_date();
        String curr_ror1 = df.format(planInfo.getCurr_ror() * 100) + "%";
        String curr_ror2 = df.format(planInfo.getDay_profit() * 100) + "%";
        mTv_plan_name.setText(name);
        switch (status) {
            case 2:
                mTv_plan_status.setText(R.string.tv_plan_wait_to_run);
                mTv_plan_position_one.setText(getString(R.string.lcs_tv_plan_countdown, getDateDiffofDay(sys_time, startDate)));
                mTv_plan_position_two.setVisibility(View.GONE);
                break;
            case 3:
                mTv_plan_status.setText(R.string.tv_plan_running);
                mTv_plan_position_one.setText(curr_ror1);
                mTv_plan_position_two.setText(curr_ror2);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (status == 4) {
                    mTv_plan_status.setText(R.string.tv_plan_finished);
                } else {
                    mTv_plan_status.setText(R.string.tv_plan_stop);
                }
                mTv_plan_position_one.setText(getString(R.string.tv_plan_real_profit, curr_ror1));
                mTv_plan_position_two.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Both strings are parsed with the date-only pattern, and DateFormat.parse ignores trailing
     * text such as a time part. The millisecond difference is divided by 86,400,000 with integer
     * division; a start date three days after sys_time gives "3". If either value is null or
     * unparsable, the exception is logged and "0" is returned.
     */
    private String getDateDiffofDay(String sys_time, String startDate) {
        String result = "0";
        DateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formater1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date beginDate = formater.parse(sys_time);
            Date endDate = formater.parse(startDate);
            result = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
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
                // Opens the evaluation submit screen for this plan with type 1 and the loaded plan
                // name.
                ViewEvaluateSubmitActivity.turn2ViewEvaluateSubmitActivity(MsgPlanActivity.this, pln_id, 1, plan_info.getName());
                break;
            case R.id.ll_plan_info:
                // The popup is only offered after plan info has loaded.
                if (plan_info != null) {
                    createPopupMenuDialog();
                }
                break;
            case R.id.iv_setting:
                turn2MsgSettingActivity();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Forwards the extras this screen was opened with, plus the loaded plan model, so the settings
     * screen gets relation_id and local_pos too.
     */
    private void turn2MsgSettingActivity() {
        if (plan_info != null) {
            Intent intent = new Intent(MsgPlanActivity.this, MsgSettingActivity.class);
            Bundle bd = getIntent().getExtras();
            bd.putSerializable("plan_info", plan_info);
            intent.putExtras(bd);
            startActivity(intent);
        }
    }

    /**
     * A growth of more than 100 px from a known height is taken as the keyboard closing; example:
     * oldh 1200 and h 1800. Then GONE_CONDITION is posted after 100 ms, unless the emoji panel is
     * focused, in which case any pending one is removed. Any other resize is taken as the keyboard
     * opening, except the first call, which is the initial layout.
     */
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        if (oldh > 0 && (h - oldh) > 100) {
            if (img_exp.getTag().equals("exps_focused")) {
                mHander.removeMessages(GONE_CONDITION);
            } else {
                mHander.sendMessageDelayed(mHander.obtainMessage(GONE_CONDITION), 100);
            }
        } else {
            if (first) {
                first = false;
            } else {
                mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);
            }
        }
    }

    /**
     * Runs only when UserUtil.isToLogin returns false. The checks are applied in order: pay gate,
     * non-subscriber reply block, 5-second throttle, empty text, all-whitespace text, then the
     * length limit.
     */
    @Override
    public void submit(final boolean isSync) {
        if (!UserUtil.isToLogin(MsgPlanActivity.this)) {
            comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());
            if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
                ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
            }
            if (comment_pay == 1 && ispay == 0) {
                Rechargedialog.show();
                Rechargedialog.setWindowAlpa(true);
                Rechargedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Rechargedialog.setWindowAlpa(false);
                    }
                });
                Rechargedialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                    @Override
                    public void sure(CenterTitleDialog alertDialog, View parent) {
                        Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel(CenterTitleDialog alertDialog, View parent) {
                    }
                });
            } else {
                // Non-subscribers may not reply; the dialog's "see" button opens the plan
                // identified by the replied comment's relation id.
                if (is_sub_plan == 0 && parent_talk != null) {
                    showAlertDialog(DIALOG_TYPE_REPLY, parent_talk.getRelation_id());
                    et_msg.setText("");
                    hideSoftInput();
                } else if (!isAbleReply()) {
                    LcsToast.getInstance(MsgPlanActivity.this).show(MsgPlanActivity.this, "评论过于频繁，请稍后再试！", 200, 1000);
                } else {
                    String talk_content = et_msg.getText().toString();
                    if (!TextUtils.isEmpty(talk_content)) {
                        if (TextUtils.isEmpty(talk_content.trim())) {
                            LcsToast.getInstance(MsgPlanActivity.this).show(MsgPlanActivity.this, "说说不能全部为空格!", 200, 1000);
                        } else {
                            // focusIndex 1 means the reply targets a nested reply, so the "@name"
                            // prefix is added to the content. The stored prefix is cleared once
                            // the content is sent.
                            if (focusIndex == 1) {
                                talk_content = ifReplyAt + talk_content;
                            } else {
                                ifReplyAt = "";
                            }
                            // A null parent id posts a top-level comment, and resetting click_area
                            // makes refreshCommentView insert the result at the top.
                            String parent_id = parent_talk != null ? parent_talk.getCmn_id() : null;
                            if (parent_talk == null) {
                                click_area = -1;
                            }
                            if (!isOverCounts) {
                                // isSync is sent as 1 or 0. The input is cleared right after the
                                // request is queued, without waiting for the result.
                                TalkApi.submitTalkComment(MsgPlanActivity.class.getSimpleName(), 1, pln_id, null, null, talk_content, parent_id, isSync ? 1 : 0, 1, 0, null, true, new VolleyCallback<MTalkModel>() {
                                    @Override
                                    public void onSuccess(MTalkModel model) {
                                        refreshCommentView(model);
                                        ToastUtil.show(MsgPlanActivity.this, "说说成功！");
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // The last comment time is saved only on success;
                                        // isAbleReply measures the 5-second throttle from it.
                                        LcsUtil.setLastCommentTime(MsgPlanActivity.this, currentTimeMillis);
                                    }

                                    @Override
                                    public void onFailure(int code, String reason) {
                                        switch (code) {
                                            // Error -2004 is swallowed without a toast; every
                                            // other code shows the server's reason.
                                            case -2004:
                                                break;
                                            default:
                                                ToastUtil.show(MsgPlanActivity.this, reason);
                                                break;
                                        }
                                    }
                                });
                                et_msg.setText("");
                                ifReplyAt = "";
                                hideSoftInput();
                            } else {
                                ToastUtil.show(MsgPlanActivity.this, "超过120字数限制！");
                            }
                        }
                    } else {
                        ToastUtil.show(MsgPlanActivity.this, "说说内容不能为空！");
                    }
                }
            }
        }
    }

    /**
     * The pln_id parameter shadows the field; submit passes the replied comment's relation id
     * here.
     */
    public void showAlertDialog(int dialog_type, final String pln_id) {
        View v = LayoutInflater.from(MsgPlanActivity.this).inflate(R.layout.dialog_unable_to_comment, null);
        TextView tv_cry_hint = (TextView) v.findViewById(R.id.tv_cry_hint);
        switch (dialog_type) {
            case DIALOG_TYPE_UPVOTE:
                tv_cry_hint.setText(R.string.plan_talk_unable_upvote);
                break;
            case DIALOG_TYPE_REPLY:
                tv_cry_hint.setText(R.string.plan_talk_unable_reply);
                break;
        }
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        // The dialog can be dismissed by touching outside; its two buttons either close it or open
        // the plan detail.
        mMaterialDialog.setView(v).setCanceledOnTouchOutside(true).show();
        v.findViewById(R.id.tv_think_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mMaterialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        v.findViewById(R.id.tv_to_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PlanerDetailActivity(pln_id);
                mMaterialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds a model that carries only the id. pln_id must be a decimal integer string, or
     * Integer.parseInt throws NumberFormatException.
     */
    private void turn2PlanerDetailActivity(String pln_id) {
        Intent intent = new Intent(MsgPlanActivity.this, PlannerDetailActivity.class);
        MPlanerModel planer = new MPlanerModel();
        planer.setPln_id(Integer.parseInt(pln_id));
        intent.putExtra("planerModel", planer);
        intent.putExtra("FromWhere", 5);
        startActivity(intent);
    }

    private boolean isAbleReply() {
        long lastCommentTime = LcsUtil.getLastCommentTime(this);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a comment saved at time t blocks another until t + 5001 ms; at t + 5000 this
        // still returns false.
        return (currentTimeMillis - lastCommentTime > 5000);
    }

    /**
     * A null result does nothing. A new top-level comment is inserted at index 0, and the empty
     * view is hidden if it was showing. A reply updates the children of the item at
     * parent_position, then sets delete_status 0 on the stored message at local_pos and writes the
     * message list back to shared preferences.
     */
    private void refreshCommentView(MTalkModel talk) {
        if (talk != null) {
            if (click_area == -1) {
                if (ll_empty.getVisibility() == View.VISIBLE) {
                    ll_empty.setVisibility(View.GONE);
                    smartRefreshLayouts.setEnabled(true);
                }
                mAdapter.addData(talk, 0);
            } else {
                click_area = -1;
                mAdapter.refreshChildData(talk, parent_position);
                String msgInfo = LcsSharedPreferenceUtil.getMsgInfo(MsgPlanActivity.this);
                List<VMMsgModel> msg_list = (List<VMMsgModel>) JsonUtil.fromJson(msgInfo, new TypeToken<List<VMMsgModel>>() {
                }.getType());
                // The index is checked against the decoded list, so local_pos -1 or a shorter list
                // skips the update.
                if (msg_list != null && local_pos >= 0 && local_pos < msg_list.size()) {
                    msg_list.get(local_pos).setDelete_status(0);
                }
                LcsSharedPreferenceUtil.setMsgInfo(MsgPlanActivity.this, JsonUtil.toJson(msg_list));
            }
        }
    }

    /**
     * When the keyboard is showing, a tap only hides it. Otherwise area 1 replies to the item
     * itself, and areas 3 and 4 reply to its first and second last replies. Other areas only
     * record the area and position.
     */
    @Override
    public void talkDetailItemClick(MTalkModel talkModel, int area, int parentPos) {
        if (isSoftInputVisible()) {
            hideSoftInput();
        } else {
            parent_position = parentPos;
            this.click_area = area;
            switch (area) {
                case 1:
                    parent_talk = talkModel;
                    child_talk = talkModel;
                    replyItem(0);
                    break;
                case 3:
                    parent_talk = talkModel;
                    // Area 3 needs at least one last reply and area 4 at least two, or get throws
                    // IndexOutOfBoundsException.
                    child_talk = (MTalkModel) talkModel.getLast_replays().get(0);
                    replyItem(1);
                    break;
                case 4:
                    parent_talk = talkModel;
                    child_talk = (MTalkModel) talkModel.getLast_replays().get(1);
                    replyItem(1);
                    break;
            }
        }
    }

    @Override
    public void tradeItemClick(MPlanerDynamicModel tradeModel, int market) {
        toEncrypt(tradeModel, market);
    }

    /**
     * Asks the server for a trade URL for the symbol. A non-empty URL opens the broker login
     * screen with it, and an empty one shows a network error toast. On failure, an empty
     * connection shows the same toast, and any other error falls back to getMyBrokers.
     */
    private void toEncrypt(final MPlanerDynamicModel tradeModel, int market) {
        showProgressBar();
        BrokerApi.brokerTrade(MsgPlanActivity.class.getSimpleName(), market, tradeModel.getSymbol(), UserUtil.getUserPlatformId(this), new VolleyCallback() {
            @Override
            public void onSuccess(Object model) {
                dismissProgressBar();
                String tradeURL = (String) model;
                if (!TextUtils.isEmpty(tradeURL)) {
                    Intent intent = new Intent(MsgPlanActivity.this, MyAccountBrokerLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("trade_url", tradeURL);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.show(LCSApp.getInstance(), "网络错误，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                dismissProgressBar();
                if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    ToastUtil.show(LCSApp.getInstance(), "网络错误，请稍后再试！");
                } else {
                    getMyBrokers(tradeModel);
                }
            }
        });
    }

    /**
     * Routes account navigation by message code: 3 opens the broker list, 5 the account screen, 2
     * shows a toast then calls toMyaccount, and 4 opens the stock account and transaction screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    ToastUtil.show(LCSApp.getInstance(), "跟<计划>交易请先完成券商的开户");
                    Intent intent = new Intent(MsgPlanActivity.this, MyAccountMyBrokerListActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    Intent intent1 = new Intent(MsgPlanActivity.this, MyAccountActivity.class);
                    startActivity(intent1);
                    break;
                case 2:
                    ToastUtil.show(LCSApp.getInstance(), "跟<计划>交易请先完成券商的开户");
                    toMyaccount();
                    break;
                case 4:
                    Intent intent2 = new Intent(MsgPlanActivity.this, StocksAccountAndTransactionActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    };

    /**
     * A missing or invalid phone sends code 5 to the account screen without any request. Otherwise
     * it fetches the user's completed brokers.
     */
    private void getMyBrokers(final MPlanerDynamicModel mdm) {
        VMLUserModel userInfo = UserUtil.getUserInfo(MsgPlanActivity.this);
        String phone = "";
        if (userInfo != null) {
            phone = userInfo.getUser().getPhone();
        }
        if (TextUtils.isEmpty(phone) || !HtmlColorUtil.isPhoneNumber(phone)) {
            Message message_3 = new Message();
            message_3.what = 5;
            handler.sendMessage(message_3);
            return;
        }
        showProgressBar();
        BrokerApi.getMyBrokerList(MsgPlanActivity.class.getSimpleName(), this, this, new HttpCallback<VMMyBrokerModel>() {
            @Override
            public void onSuccess(VMMyBrokerModel model) {
                dismissProgressBar();
                List<BrokerModel> broker_list = model.getComplete();
                if (broker_list != null && broker_list.size() > 0) {
                    StockModel mStockModel = new StockModel();
                    mStockModel.setSymbol(mdm.getSymbol());
                    // Only the symbol is set; the stock type is left empty for
                    // LcsUtil.getStockType to resolve.
                    mStockModel.setType("");
                    StockType stockType = LcsUtil.getStockType(mStockModel);
                    int market = 0;
                    // US and HK stocks use market 1 and need a type 2 broker; all others use
                    // market 0 and need a type 1 broker. The first match opens its login screen.
                    if (StockType.us == stockType || StockType.hk == stockType) {
                        market = 1;
                    }
                    for (BrokerModel mBrokerModel : broker_list) {
                        if (market == 0) {
                            if (mBrokerModel.getType() == 1) {
                                ActivityTurn2Control.turn2MyAccountLoginActivity(mBrokerModel, MsgPlanActivity.this);
                                return;
                            }
                        } else {
                            if (mBrokerModel.getType() == 2) {
                                ActivityTurn2Control.turn2MyAccountLoginActivity(mBrokerModel, MsgPlanActivity.this);
                                return;
                            }
                        }
                    }
                    // Brokers exist but none fits the market, so the open-account flow is shown.
                    ActivityTurn2Control.turn2AccountOpenTranscationActivity(MsgPlanActivity.this);
                    return;
                }
                // With no completed brokers, users without a phone get code 5 and the rest get
                // code 4.
                if (UserUtil.getUserInfo(MsgPlanActivity.this).getUser().getHas_phone() == 0) {
                    Message message_5 = new Message();
                    message_5.what = 5;
                    handler.sendMessage(message_5);
                } else {
                    Message message_4 = new Message();
                    message_4.what = 4;
                    handler.sendMessage(message_4);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                dismissProgressBar();
                ToastUtil.show(LCSApp.getInstance(), "获取数据失败, errcode=" + code + ", reason=" + reason);
            }
        });
    }

    /**
     * An invalid or missing phone leads to the account screen. Otherwise a null account status
     * leads to the broker list, and any status to the open-account broker list.
     */
    private void toMyaccount() {
        Intent intent = new Intent();
        String userPhone = UserUtil.getUserInfo(MsgPlanActivity.this).getUser().getPhone();
        if (TextUtils.isEmpty(userPhone) || !HtmlColorUtil.isPhoneNumber(userPhone)) {
            intent.setClass(MsgPlanActivity.this, MyAccountActivity.class);
        } else {
            if (UserUtil.getMyAccountStatus(this) == null) {
                intent.setClass(MsgPlanActivity.this, MyAccountMyBrokerListActivity.class);
            } else {
                try {
                    intent.setClass(MsgPlanActivity.this, OpenAccountBrokerListActivity.class);
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This checks only the result code, not the request code. 1001 hides the evaluation
        // banner.
        if (resultCode == RESULT_TALK_DETAIL) {
            mAdapter.removeData(parent_position);
        } else if (resultCode == 1001) {
            ll_to_evaluate.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void replyItem(int index) {
        focusIndex = index;
        et_msg.setText("");
        SpannableString ss = new SpannableString("回复 @" + child_talk.getName() + " ");
        ss.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.color_input_hint_grey)), 0,
                ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ifReplyAt = ss.toString();
        et_msg.setHint(ifReplyAt);
        isOverCounts = false;
        showSoftInputMethod(et_msg);
    }

    /**
     * Plays the exit animation and hides the input bar at once.
     */
    private void hideTalkInputView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_exit);
        mInputView.startAnimation(animation);
        mInputView.setVisibility(View.GONE);
    }

    /**
     * Plays the enter animation while making the input bar visible.
     */
    private void showTalkInputView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_enter);
        mInputView.startAnimation(animation);
        mInputView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the emoji panel and resets its tag first, so the next keyboard-closed resize is
     * handled as a normal close.
     */
    public void showSoftInputMethod(EditText editText) {
        ll_exp_root.setVisibility(View.GONE);
        img_exp.setImageResource(R.drawable.input_icon);
        img_exp.setTag("exps_unfocused");
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * If no view has focus, getCurrentFocus returns null, and the resulting exception is caught
     * and logged.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing animates the trade button in; hiding is immediate.
     */
    private void changeFABVisibility(boolean isVisible) {
        if (isVisible) {
            Animation animation = AnimationUtils.loadAnimation(LCSApp.getInstance().getApplicationContext(), R.anim.menu_enter);
            mTradeFab.startAnimation(animation);
            mTradeFab.setVisibility(View.VISIBLE);
        } else {
            mTradeFab.setVisibility(View.GONE);
        }
    }

    private void showGuide() {
        // Shows the one-time guide overlay when GuideUtils says it is still needed.
        if (GuideUtils.isMsgPlanNeedGuide(this)) {
            GuideMsgPlanFragment guideMsgPlanFragment = new GuideMsgPlanFragment();
            guideMsgPlanFragment.show(getSupportFragmentManager(), "");

        }
    }

    /**
     * Code 4 (keyboard open) hides the trade button, shows the input conditions and closes the
     * emoji panel. Code 5 (keyboard closed) does the reverse and clears all reply state, so the
     * next submit is a top-level comment. Code 17 shows the emoji panel.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VISIBILE_CONDITION:
                    changeFABVisibility(false);
                    mInputView.setConditionVisibile(View.VISIBLE);
                    if (ll_exp_root.getVisibility() == View.VISIBLE) {
                        ll_exp_root.setVisibility(View.GONE);
                    }
                    break;
                case GONE_CONDITION:
                    changeFABVisibility(true);
                    mInputView.setConditionVisibile(View.GONE);
                    parent_talk = null;
                    child_talk = null;
                    focusIndex = 0;
                    ifReplyAt = "";
                    et_msg.setHint(R.string.tv_plan_pkg_talk_hint);
                    break;
                case 17:
                    ll_exp_root.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets OnResize ignore its first non-closing call, which comes from the initial layout.
     */
    private boolean first = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
