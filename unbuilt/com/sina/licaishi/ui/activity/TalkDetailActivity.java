/*
 * Shows one talk post (说说) as a list header, with its comments in a paged ListView below it and a
 * bottom input bar for replying. It also handles upvoting, deleting or blocking a comment, and
 * opening linked plan, viewpoint, package, ask and planner pages. onCreate reads the intent
 * extras, builds the views, attaches the listeners and then calls loadData. The is_from_trade_time
 * flag picks one of two API families for loading, paging, submitting, deleting and upvoting, and
 * both families feed renderHeaderData and renderTalkData. The reply flow relies on shared fields
 * (talkParent, talkChild, focusIndex, ifReplyAt, able_reply, isOverCounts), which must be filled
 * by the first successful load before submit, replyItem or showAlertDialog run. Changes other
 * screens should know about are reported through setIntentResult.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.MaterialDialog;
import com.android.uilib.widget.ResizeLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.TalkApi;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.model.VMTalkDetailModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.adapter.TalkDetailAdapter;
import com.sina.licaishi.ui.view.InputLinearLayout;
import com.sina.licaishi.ui.view.TalkDetailHeaderView;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MLcsModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MReplyModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 说说详情
 */
@NBSInstrumented
public class TalkDetailActivity extends BaseActionBarActivity2 implements AdapterView.OnItemClickListener, ResizeLayout.OnResizeListener, InputLinearLayout.InputSubmitListener, TalkDetailHeaderView.TalkDetailHeaderClickListener {
    /**
     * deleteEvent values passed to deleteComment. The normal path forwards the number unchanged to
     * TalkApi.deleteTalk. The trade-time path maps DELETE_COMMENT to "3" and BLOCK_COMMENT to "2",
     * and any other value to "".
     */
    public static final int DELETE_COMMENT = 1;
    public static final int BLOCK_COMMENT = 2;
    public static final int REPORT_COMMENT = 3;

    /**
     * Passed to showAlertDialog to choose between the "cannot upvote" and "cannot reply" hint
     * texts.
     */
    private static final int DIALOG_TYPE_UPVOTE = 1;
    private static final int DIALOG_TYPE_REPLY = 2;
    public NBSTraceUnit _nbs_trace;
    /**
     * 评论UI
     */
    private TalkDetailHeaderView headerView;
    private ListView mCommentListView;
    private TalkDetailAdapter mTalkDetailAdapter;
    /**
     * The same list instance is shared with mTalkDetailAdapter, so renderTalkData and
     * refreshCommentView change it in place and then call notifyDataSetChanged. It stays null
     * until the first page arrives, and renderTalkData uses that null to detect the first load.
     */
    private List<MTalkModel> talkDetailList;
    /**
     * 评论内容
     */
    private EditText et_msg;
    /**
     * Holds the action dialog from showDeleteDialog; each of its buttons dismisses it and sets it
     * back to null.
     */
    private MaterialDialog materialDialog;
    private CheckBox input_checkbox;
    private TextView tv_reply_condition;
    /**
     * 底部评论框
     */
    private ResizeLayout mResizeLayout;
    private View mInputView;
    /**
     * Set by the text watcher whenever calculateLength exceeds MAX_TEXT_COUNT; submit refuses to
     * send while it is true, and replyItem resets it.
     */
    private boolean isOverCounts = false;
    /**
     * ListView position chosen in replyItem; 0 means the reply targets the post itself, and submit
     * prepends the "回复 @…：" prefix only when this is non-zero.
     */
    private int focusIndex = 0;
    /**
     * 底部评论框表情View
     */
    private LinearLayout ll_exp_root;
    private ImageView img_exp;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 说说id
     */
    private String cmn_id;
    /**
     * 说说类型
     */
    private int cmn_type;
    /**
     * Intent extra with a default of 1. When it is 1, the first replyItem call leaves the keyboard
     * closed and makes the field non-focusable, then sets it to -1 so later calls open the
     * keyboard.
     */
    private int click_type;
    /**
     * Plain-text reply prefix built by replyItem and used as the input hint. submit clears it on
     * every non-empty send, so a second send to the same target goes out without a prefix unless
     * replyItem runs again.
     */
    private String ifReplyAt = "";
    /**
     * Copied from the parent post's getAble_replay in renderHeaderData. A value of 0 blocks
     * replying for every cmn_type except 3, 4 and 51; the initial 1 allows replies until data
     * arrives.
     */
    private int able_reply = 1;
    /**
     * Page of the last loaded comment batch. loadMoreData increments it before the request, a
     * failed load-more decrements it, and a pull-to-refresh or reload resets it to 1.
     */
    private int curPage = 1;
    /**
     * 标识说说是否已经点赞
     */
    private boolean IS_PRAISE = false;
    /**
     * Limit in calculateLength units: 240 ASCII characters or 120 other characters both reach
     * exactly 120 and are still accepted.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    /**
     * 最后一个可见item位置
     */
    private int lastVisibleItem;
    /**
     * 总共items数
     */
    private int totalItemIndex;
    /**
     * 刷新标识
     */
    private boolean isref = false;

    /**
     * 是不是从盘中列表页进入说说详情页判断
     */
    private boolean is_from_trade_time;
    /**
     * Its loading flag also acts as the "no more pages" guard: renderTalkData sets it to true
     * after a short page, so the scroll listener stops requesting more.
     */
    private FooterUtil footerUtil;
    /**
     * Intent extra sent with every list fetch and with trade-time comment submission.
     */
    private String relation_id;
    /**
     * 没有评论时界面
     */
    private View emptyFooterView;
    /**
     * 底部加载更多
     */
    private View footerView;
    /**
     * Parent post from the latest header response. replyItem, showAlertDialog and both submit
     * paths read it without a null check, so they depend on a successful first load.
     */
    private MTalkModel talkParent;
    /**
     * Reply target chosen by replyItem: either talkParent or the tapped comment. Its relation ids
     * are what submitNormalComment sends.
     */
    private MTalkModel talkChild;


    /**
     * Order matters here. getIntentData must run before initView, because initView reads cmn_type.
     * setViewListener needs the views that initView looked up. loadData(true) runs last and shows
     * the progress bar. The EventBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_detail);
        setTitle(R.string.talk_detail_new);
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
        setViewListener();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Defaults when extras are absent: cmn_type 1, click_type 1, and both booleans false.
     * is_from_trade_time decides which API family every later request uses.
     */
    private void getIntentData() {
        cmn_id = getIntent().getStringExtra("cmn_id");
        cmn_type = getIntent().getIntExtra("cmn_type", 1);
        click_type = getIntent().getIntExtra("click_type", 1);
        relation_id = getIntent().getStringExtra("relation_id");
        is_from_trade_time = getIntent().getBooleanExtra("is_from_trade_time", false);
        isfrom_viewdetail = getIntent().getBooleanExtra("isfrom_viewdetail", false);
    }

    /**
     * Reports result code 102 with an "isref" extra. It is called after a successful comment or
     * upvote, and after a delete when the screen was opened from view detail.
     */
    private void setIntentResult() {
        Intent intent = new Intent();
        intent.putExtra("isref", isref);
        TalkDetailActivity.this.setResult(102, intent);
    }

    /**
     * The load-more footer is added before any adapter is set. emptyFooterView is inflated without
     * a parent because renderHeaderData later attaches it as a list header, not a footer.
     */
    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        mCommentListView = (ListView) findViewById(R.id.lv_talk_detail);
        mResizeLayout = (ResizeLayout) findViewById(R.id.rl_talk_detail_root);
        mInputView = findViewById(R.id.input);
        ll_exp_root = (LinearLayout) mInputView.findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) mInputView.findViewById(R.id.img_plan_input_exps);
        img_exp.setTag("exps_unfocused");
        et_msg = (EditText) mInputView.findViewById(R.id.et_talk_content);
        ll_visible_condition = (LinearLayout) mInputView.findViewById(R.id.ll_visiable_condition);
        input_checkbox = (CheckBox) mInputView.findViewById(R.id.plan_input_check_box);
        tv_reply_condition = (TextView) mInputView.findViewById(R.id.tv_reply_condition);
        if (cmn_type == 3 || cmn_type == 4 || cmn_type == 51) {
            ll_visible_condition.setVisibility(View.GONE);
        } else {
            ll_visible_condition.setVisibility(View.GONE);
        }
        emptyFooterView = LayoutInflater.from(this).inflate(R.layout.talk_empty_layout, null);
        footerUtil = new FooterUtil(this);
        footerView = footerUtil.getFooterView();
        mCommentListView.addFooterView(footerView);
    }

    /**
     * The first, non-repeated back press closes the emoji panel if it is showing and consumes the
     * event. Otherwise, and for every other key, the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ll_exp_root.isShown()) {
                img_exp.setImageResource(R.drawable.input_icon);
                img_exp.setTag("exps_unfocused");
                ll_exp_root.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setViewListener() {
        // Pull-to-refresh reloads without the progress bar. While the spinner is active,
        // renderTalkData replaces the list instead of appending to it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        mResizeLayout.setOnResizeListener(TalkDetailActivity.this);
        ((InputLinearLayout) mInputView).setInputSubmitListener(TalkDetailActivity.this);
        // When replying is blocked, a tap shows the alert, clears the text, hides the keyboard and
        // returns true, so the field never takes focus. Otherwise focusability is restored,
        // because replyItem may have turned it off through click_type, and returning false lets
        // the EditText handle the touch as usual.
        et_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && able_reply == 0 && cmn_type != 3 && cmn_type != 4 && cmn_type != 51) {
                    showAlertDialog(DIALOG_TYPE_REPLY);
                    et_msg.setText("");
                    hideSoftInput();
                    return true;
                } else {
                    et_msg.requestFocus();
                    et_msg.setFocusable(true);
                    et_msg.setFocusableInTouchMode(true);
                    return false;
                }
            }
        });
        // Compares each move against the y of the last ACTION_DOWN. A finger moving down shows the
        // input bar; a finger moving up hides the keyboard and the bar. Returning false leaves
        // scrolling and item clicks to the ListView.
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            float y_value = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y_value = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() > y_value) {
                            if (mInputView.getVisibility() == View.GONE) {
                                showTalkInputView();
                            }
                        } else {
                            hideSoftInput();
                            if (mInputView.getVisibility() != View.GONE) {
                                hideTalkInputView();
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Rechargedialog must exist before submit can show it.
        initdialog();
        // The image's tag string records whether the emoji panel is active, and OnResize reads it.
        // Opening sends message 17 to mHander, which shows the panel only after this handler
        // returns and the keyboard hide request has been made. Closing resets the tag and reopens
        // the keyboard.
        img_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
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


        // Watches the comment text only to flag overlength input; the text itself is never
        // truncated.
        et_msg.addTextChangedListener(new TextWatcher() {
                                          private int editStart;

                                          @Override
                                          public void onTextChanged(CharSequence s, int start, int before, int count) {

                                          }


                                          @Override
                                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                          }

                                          @Override
                                          public void afterTextChanged(Editable s) {


                                              // Saves the cursor position and removes this watcher
                                              // while the background changes, so the restyling
                                              // cannot re-enter afterTextChanged. The watcher is
                                              // re-added at the end.
                                              editStart = et_msg.getSelectionStart();
                                              et_msg.removeTextChangedListener(this);
                                              // For example, 121 Chinese characters give a length
                                              // of 121, which is over 120, so the background turns
                                              // yellow and isOverCounts becomes true. Deleting one
                                              // character restores the normal drawable.
                                              if (calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                                                  isOverCounts = true;
                                                  et_msg.setBackgroundColor(Color.YELLOW);
                                              } else {
                                                  isOverCounts = false;
                                                  et_msg.setBackgroundResource(R.drawable.edit_recarge_normal);
                                              }
                                              et_msg.setSelection(editStart);
                                              et_msg.addTextChangedListener(this);
                                          }
                                      }
        );


        // onScroll stores first + visible as lastVisibleItem, which is one past the last visible
        // index, plus the total item count (including headers and footers). When scrolling stops
        // near the end, the next page is requested.
        mCommentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // 滑动状态
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: first 10 and visible 8 gives 18; with a total of 18, 18 >= 17 triggers
                // a load. Setting loading to true first blocks duplicate requests until
                // renderTalkData or the failure handler clears it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemIndex - 1 && !footerUtil.isLoading()) {
                    footerUtil.setLoading(true);
                    loadMoreData();
                }
            }

            // 进行滑动
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemIndex = totalItemCount;
            }
        });
        mCommentListView.setOnItemClickListener(this);
    }

    /**
     * Built once by initdialog; shown when comment_pay is 1 and ispay is 0.
     */
    private CenterTitleDialog Rechargedialog;
    /**
     * Re-read from shared preferences each time it is checked.
     */
    private int comment_pay;
    /**
     * Starts at 3 and is overwritten only when user info is available. Only 0, combined with
     * comment_pay 1, triggers the recharge dialog, so a missing user record does not block
     * commenting.
     */
    private int ispay = 3;
    private LinearLayout ll_visible_condition;

    /**
     * Two-button dialog: the left button keeps browsing, and the right button (sure) opens
     * VirtualRechargeActivity.
     */
    private void initdialog() {
        int color_one = getContext().getResources().getColor(R.color.color_bule_037aff);
        int color_two = getContext().getResources().getColor(R.color.color_red_ff5757);
        Rechargedialog = new CenterTitleDialog(getContext(), "继续逛逛", color_one, "去充值", color_two, "提升等级后才能发言", "充值快速提升等级");
    }

    /**
     * Applies the same recharge gate as submit. When the gate does not apply, it opens the
     * keyboard instead. Listeners are reattached on every show.
     */
    private void showRechargedialog() {//从缓存中拿
        comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());
        if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
            ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
        }
        if (comment_pay == 1 && ispay == 0) {
            Rechargedialog.show();
            // The window dimming is switched on here and switched off again in the dismiss
            // listener, so the two calls stay paired.
            Rechargedialog.setWindowAlpa(true);
            Rechargedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Rechargedialog.setWindowAlpa(false);
                }
            });
            Rechargedialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                @Override
                public void sure(CenterTitleDialog alertDialog, View v) {
                    Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                    startActivity(intent);

                }

                @Override
                public void cancel(CenterTitleDialog alertDialog, View v) {
                }
            });
        } else {
            showSoftInputMethod(et_msg);
        }
    }

    //计算长度 ASCII字符算半个，其他字符算一个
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
     * isInit is true on first load and on reload clicks, and shows the progress bar that the
     * callbacks dismiss. Pull-to-refresh passes false.
     */
    private void loadData(boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        if (is_from_trade_time) {
            loadTradeTimeData(isInit);
        } else {
            loadNormalData(isInit);
        }
    }

    /**
     * Requests the first page of 15 comments. On success the header is rendered before the list,
     * so renderTalkData runs with talkParent already set. A null data list becomes an empty list,
     * so the short-page check removes the footer.
     */
    private void loadTradeTimeData(final boolean isInit) {
        TalkApi.getBalaCommentList("TalkDetailActivity", cmn_type + "", relation_id, cmn_id, 1, 1, 15, new VolleyCallback<VMTalkDetailModel>() {
            @Override
            public void onSuccess(VMTalkDetailModel vmTalkDetailModel) {
                renderHeaderData(vmTalkDetailModel.getParent_cmn());
                if (vmTalkDetailModel.getData() != null) {
                    renderTalkData(vmTalkDetailModel.getData());
                } else {
                    renderTalkData(new ArrayList<MTalkModel>());
                }
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure handling: a visitor code sends the user to login; a missing post shows
                // an empty layout with a message; any other error shows a reload layout whose
                // click reloads with the progress bar. The refresh spinner is stopped here because
                // renderTalkData never runs on failure.
                if (UserUtil.isVisitor(code)) {
                    turn2LoginActivity();
                } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyTalk();
                } else if (code == NetworkErrorCode.TALK_NOT_EXIST.getCode()) {
                    showEmptyLayout("说说不存在");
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
                if (isInit) {
                    dismissProgressBar();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    //如果是下拉刷新 停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Normal-path counterpart of loadTradeTimeData, with the same success and failure handling but
     * using getTalkDetail for page 1, size 15.
     */
    private void loadNormalData(final boolean isInit) {
        TalkApi.getTalkDetail("TalkDetailActivity", relation_id, cmn_id, cmn_type, 1, 15, 1, true, new VolleyCallback<VMTalkDetailModel>() {
            @Override
            public void onSuccess(VMTalkDetailModel vmTalkDetailModel) {
                renderHeaderData(vmTalkDetailModel.getParent_cmn());
                if (vmTalkDetailModel.getData() != null) {
                    renderTalkData(vmTalkDetailModel.getData());
                } else {
                    renderTalkData(new ArrayList<MTalkModel>());
                }
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (UserUtil.isVisitor(code)) {
                    turn2LoginActivity();
                } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyTalk();
                } else if (code == NetworkErrorCode.TALK_NOT_EXIST.getCode()) {
                    showEmptyLayout("说说不存在");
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
                if (isInit) {
                    dismissProgressBar();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    //如果是下拉刷新 停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The first call creates the header, adds it as non-selectable and calls replyItem(0), so the
     * input targets the post. Later calls replace the header view, because TalkDetailHeaderView is
     * built from the model. emptyFooterView is always removed first and re-added as a second
     * header only when the reply count is 0, so it is never attached twice. IS_PRAISE is only ever
     * raised to true here.
     */
    private void renderHeaderData(MTalkModel talkParent) {///整个数据的头
        able_reply = talkParent.getAble_replay();
        if (this.talkParent == null) {
            this.talkParent = talkParent;
            headerView = new TalkDetailHeaderView(TalkDetailActivity.this, this.talkParent);
            String relation_title = this.talkParent.getRelation_title();
            mCommentListView.addHeaderView(headerView, null, false);
            replyItem(0);
        } else {
            this.talkParent = talkParent;
            mCommentListView.removeHeaderView(headerView);
            headerView = new TalkDetailHeaderView(TalkDetailActivity.this, talkParent);
            mCommentListView.addHeaderView(headerView, null, false);
        }
        headerView.setTalkDetailHeaderClickListener(this);//重新赋值
        if (talkParent.getReplay_num() > 0) {
            mCommentListView.removeHeaderView(emptyFooterView);
        } else {
            mCommentListView.removeHeaderView(emptyFooterView);
            mCommentListView.addHeaderView(emptyFooterView);
        }
        if (talkParent.getIs_parise() == 1) {
            IS_PRAISE = true;
        }

    }

    /**
     * Three cases. On the first load the given list is adopted and the adapter created. With no
     * refresh in progress (load-more) the page is appended. During pull-to-refresh the list is
     * cleared and replaced, and curPage goes back to 1. A page shorter than 15 sets loading to
     * true and removes the footer, so no further loads happen. For example, 15, 15 and then 7
     * items means the third page ends paging.
     */
    private void renderTalkData(List<MTalkModel> talkDetailList) {////主要数据
        if (this.talkDetailList == null) {
            this.talkDetailList = talkDetailList;
            mTalkDetailAdapter = new TalkDetailAdapter(TalkDetailActivity.this, this.talkDetailList);
            mCommentListView.setAdapter(mTalkDetailAdapter);
            if (talkDetailList.size() < 15) {
                footerUtil.setLoading(true);
                mCommentListView.removeFooterView(footerView);
            }
        } else {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                this.talkDetailList.addAll(talkDetailList);
                mTalkDetailAdapter.notifyDataSetChanged();
                if (talkDetailList.size() < 15) {
                    footerUtil.setLoading(true);
                    mCommentListView.removeFooterView(footerView);
                } else {
                    footerUtil.setLoading(false);
                    if (mCommentListView.getFooterViewsCount() == 0) {
                        mCommentListView.addFooterView(footerView);
                    }
                }
            } else if (mSwipeRefreshLayout.isRefreshing()) {
                this.talkDetailList.clear();
                this.talkDetailList.addAll(talkDetailList);
                mTalkDetailAdapter.notifyDataSetChanged();
                if (talkDetailList.size() == 15) {
                    footerUtil.setLoading(false);
                } else {
                    footerUtil.setLoading(true);
                    mCommentListView.removeFooterView(footerView);
                }
                curPage = 1;
            }
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            //如果是下拉刷新 停止刷新
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showEmptyTalk() {
    }

    /**
     * Base-class reload hook; performs a full reload with the progress bar.
     */
    @Override
    public void reloadData() {
        loadData(true);
    }

    /**
     * Acts only outside the case where the layout grew by more than 100 px while the input bar is
     * visible. Whenever the emoji button is marked focused, message 17 re-shows the panel after
     * the resize.
     */
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        if (oldh > 0 && h - oldh > 100 && mInputView.getVisibility() != View.GONE) {
            if (InputLinearLayout.isVoiceLive == false && !img_exp.getTag().equals("exps_focused")) {
            }
        } else {
            if (img_exp.getTag().equals("exps_focused")) {
                Message message = new Message();
                message.what = 17;
                mHander.sendMessage(message);
            }
        }
    }

    /**
     * Intent extra. On a successful normal delete, it makes the screen report through
     * setIntentResult instead of setResult(2).
     */
    boolean isfrom_viewdetail = false;

    /**
     * Runs only when UserUtil.isToLogin returns false. The gates apply in this order: recharge
     * dialog, reply permission (except types 3, 4 and 51), the 5-second interval, empty text,
     * whitespace-only text, and length. The input bar and keyboard are hidden as soon as the
     * request is sent, without waiting for the response.
     */
    @Override
    public void submit(boolean isSend) {
        if (!UserUtil.isToLogin(this)) {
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
                    public void sure(CenterTitleDialog alertDialog, View v) {
                        Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                        startActivity(intent);

                    }

                    @Override
                    public void cancel(CenterTitleDialog alertDialog, View v) {
                    }
                });
                return;
            }
            if (able_reply == 0 && cmn_type != 3 && cmn_type != 4 && cmn_type != 51) {
                showAlertDialog(DIALOG_TYPE_REPLY);
                et_msg.setText("");
                hideSoftInput();
                return;
            }
            if (!isAbleReply()) {
                LcsToast.getInstance(this).show(TalkDetailActivity.this, "评论过于频繁，请稍后再试！", 200, 1000);
                return;
            }
            String content = et_msg.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(content.trim())) {
                    LcsToast.getInstance(this).show(TalkDetailActivity.this, "说说不能全部为空格!", 200, 1000);
                    return;
                }
                // For example, with focusIndex 3, ifReplyAt "回复 @A：" and the text "hi", the
                // request sends "回复 @A：hi".
                if (focusIndex != 0) {
                    content = ifReplyAt + content;
                    ifReplyAt = "";
                } else {
                    ifReplyAt = "";
                }
                // Uses the flag kept by the text watcher; the length is not recomputed here.
                if (!isOverCounts) {//判断字数是否超过限制
                    if (!is_from_trade_time) {
                        submitNormalComment(content, isSend);
                    } else {
                        submitBalaComment(content);
                    }
                    if (mInputView.getVisibility() != View.GONE) {
                        hideTalkInputView();
                    }
                    hideSoftInput();
                } else {
                    ToastUtil.showToast(TalkDetailActivity.this, "超过" + 120 + "字数限制！");
                }
            } else {
                ToastUtil.showToast(TalkDetailActivity.this, "说说内容不能为空！");
            }
        }
    }

    /**
     * Trade-time comment on the parent post's cmn_id. On success the returned cmn_info is put at
     * the top of the list, the result is flagged, and the last-comment time used by isAbleReply is
     * recorded. Both outcomes clear the input.
     */
    private void submitBalaComment(String content) {
        TalkApi.balabalaComment(TalkDetailActivity.class.getName(), cmn_type + "", relation_id, content, "0", talkParent.getCmn_id(), null, null, new VolleyCallback<MReplyModel>() {
            @Override
            public void onSuccess(MReplyModel lC_Model) {
                MTalkModel model = lC_Model.getCmn_info();
                refreshCommentView(model);
                ToastUtil.showToast(TalkDetailActivity.this, "评论成功！");
                isref = true;
                setIntentResult();
                et_msg.setText("");
                long time = System.currentTimeMillis();
                LcsUtil.setLastCommentTime(TalkDetailActivity.this, time);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(TalkDetailActivity.this, "说说失败，请重试！");
                } else {
                    ToastUtil.showToast(TalkDetailActivity.this, msg);
                }
                et_msg.setText("");
            }
        });
    }

    /**
     * Needs talkChild, which replyItem sets. It sends talkChild's relation id twice along with its
     * parent relation id, talkParent's cmn_id, and isSend and isLcs as 1 or 0. On success the
     * returned comment is placed at the top of the list.
     */
    private void submitNormalComment(String comment, boolean isSend) {
        TalkApi.submitTalkComment("TalkDetailActivity", cmn_type, talkChild.getRelation_id(), talkChild.getRelation_id(), talkChild.getParent_relation_id(), comment, talkParent.getCmn_id(), isSend ? 1 : 0, UserUtil.isLcs(TalkDetailActivity.this) ? 1 : 0, 0, null, true, new VolleyCallback<MTalkModel>() {
            @Override
            public void onSuccess(MTalkModel talkDetailModel) {
                refreshCommentView(talkDetailModel);
                isref = true;
                setIntentResult();
                ToastUtil.showToast(TalkDetailActivity.this, "说说成功！");
                et_msg.setText("");
                long time = System.currentTimeMillis();
                LcsUtil.setLastCommentTime(TalkDetailActivity.this, time);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(TalkDetailActivity.this, "说说失败，请重试！");
                } else {
                    ToastUtil.showToast(TalkDetailActivity.this, msg);
                }
                et_msg.setText("");
            }
        });
    }

    /**
     * Allows a comment only when more than 5000 ms have passed since the last successful one. For
     * example, 3000 ms is rejected, exactly 5000 ms is rejected, and 6000 ms is accepted.
     */
    private boolean isAbleReply() {
        long time = LcsUtil.getLastCommentTime(TalkDetailActivity.this);
        long cur_time = System.currentTimeMillis();
        if ((cur_time - time) > (5 * 1000)) {//有效评论间隔为大于5秒
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the empty-state header and bumps the header's comment count locally instead of
     * refetching: the text "评论" (no comments yet) becomes 1, and "7" becomes "8". The new comment
     * is inserted at index 0, so it appears first.
     */
    private void refreshCommentView(MTalkModel cmn_info) {
        try {
            mCommentListView.removeHeaderView(emptyFooterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cmn_info != null) {
            //刷新总评论计数
            String text = headerView.mCommentTextView.getText().toString();
            int count = 0;
            if (text.equals("评论")) {
                count = 1;
            } else {
                count = Integer.valueOf(text) + 1;
            }
            headerView.mCommentTextView.setText(String.valueOf(count));
            talkDetailList.add(0, cmn_info);
            mTalkDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback from the header view. viewId 1 opens the author's page, 2 opens the delete menu, 3
     * replies to the post, 4 opens the related object, 5 upvotes, and 6 opens the attached
     * discussion card.
     */
    @Override
    public void talkDetailItemClick(MTalkModel talkDetailModel, int viewId) {
        switch (viewId) {
            case 1://点击了头像
                turn2PlannerActivity(talkDetailModel.getUid());
                break;
            case 2://删除说说
                showDeleteDialog(talkDetailModel, isCommentOwner(talkDetailModel));
                break;
            case 3:
                if (!UserUtil.isToLogin(this))
                    replyItem(0);
                break;
            case 4:
                // Maps the type strings "1", "2" and "3" to 0, 1 and 2 for the switch below; any
                // other type opens nothing.
                String cmn_type = talkDetailModel.getCmn_type();
                int value = -1;
                switch (cmn_type) {
                    case "1":
                        value = 0;
                        break;
                    case "2":
                        value = 1;
                        break;
                    case "3":
                        value = 2;
                        break;
                    default:
                        break;
                }
                switch (value) {
                    case 0://跳转到投顾详情
                        turn2PlanerDetailActivity(talkDetailModel.getRelation_id());
                        break;
                    case 1://跳转到观点详情
                        // A relation_id of "0" with a non-"0" parent_relation_id opens the package
                        // page using the parent id; any other combination opens the viewpoint
                        // page.
                        if (talkDetailModel.getRelation_id() != null && talkDetailModel.getRelation_id().equals("0") && !talkDetailModel.getParent_relation_id().equals("0")) {//跳转到组合详情
                            turn2PkgDetailActivity(talkDetailModel.getParent_relation_id());
                        } else {
                            turn2ViewDetailActivity(talkDetailModel.getRelation_id(), talkDetailModel.getRelation_title());
                        }
                        break;
                    case 2://跳转到话题详情
                        turn2TalkTopicDetailActivity(talkDetailModel.getRelation_id(), talkDetailModel.getRelation_title());
                        break;
                }
                break;
            case 5:
                // The local cmn_id holds the model's relation id and goes in toUpvote's cmn_uid
                // slot. The post id this.cmn_id goes in the cmn_id slot.
                if (talkDetailModel.getAble_replay() != 1 && this.cmn_type != 3 && this.cmn_type != 4 && this.cmn_type != 51) {
                    //不能点赞
                    showAlertDialog(DIALOG_TYPE_UPVOTE);
                } else {
                    String cmn_id = talkDetailModel.getRelation_id();
                    String parent_cmn_id = talkDetailModel.getParent_relation_id();
                    toUpvote(this.cmn_id, this.cmn_type, cmn_id, parent_cmn_id, headerView.mUpvoteTextView);
                }
                break;
            case 6:
                // Each discussion_type opens a different detail page, and each case checks its own
                // payload before navigating. Types outside 1 to 5 do nothing.
                switch (talkDetailModel.getDiscussion_type()) {
                    case 1://投顾计划卡
                        if (talkDetailModel != null && !HtmlColorUtil.isEmpty(talkDetailModel.getDiscussion_id())) {
                            turn2PlanerDetailActivity(talkDetailModel.getDiscussion_id());
                        }
                        break;
                    case 2://投顾观点卡
                        if (talkDetailModel != null && talkDetailModel.getDiscussion_view() != null) {
                            MViewModel discussion_view = talkDetailModel.getDiscussion_view();
                            turn2ViewDetailActivity(discussion_view.getId(), discussion_view.getTitle());
                        }
                        break;
                    case 3://跳转到组合详情
                        if (talkDetailModel != null && !HtmlColorUtil.isEmpty(talkDetailModel.getDiscussion_id())) {
                            turn2PkgDetailActivity(talkDetailModel.getDiscussion_id());
                        }
                        break;
                    case 4://跳转到问吧详情
                        if (talkDetailModel != null && talkDetailModel.getDiscussion_ask() != null) {
                            MAskModel discussion_ask = talkDetailModel.getDiscussion_ask();
                            turn2AskDetailActivity(discussion_ask);
                        }
                        break;
                    case 5:
                        if (talkDetailModel != null && talkDetailModel.getDiscussion_planner() != null) {
                            MLcsModel discussion_planner = talkDetailModel.getDiscussion_planner();
                            String s_uid = discussion_planner.getS_uid();
                            turn2LcsWebViewActivity(discussion_planner);
                        }
                        break;
                }

                break;
        }
    }

    /**
     * Returns 2 for an admin user (delete and block), 1 when the current user's id equals the
     * comment's uid (delete only), and 0 otherwise. Which id is compared depends on the type: for
     * "1" and "2" it is getUserId for an Lcs user and getUId for anyone else; for "3", "4" and
     * "51" it is getUId; any other type keeps the WbId. For example, type "3" with uid "100" and
     * getUId "100" gives 1.
     */
    private int isCommentOwner(MTalkModel talkDetailModel) {
        String wb_id = UserUtil.getWbId(this);
        String uid = talkDetailModel.getUid();
        boolean isOwner = false;
        int returnValue = 2;
        String cmn_type = talkDetailModel.getCmn_type();
        if (!UserUtil.isAdminUser(this)) {//判断当前用户非AdminUser
            int value = -1;
            switch (cmn_type) {
                case "1":
                    value = 0;
                    break;
                case "2":
                    value = 1;
                    break;
                case "3":
                    value = 2;
                    break;
                case "4":
                    value = 3;
                    break;
                case "51":
                    value = 4;
                    break;
                default:
                    break;
            }
            switch (value) {
                case 0:
                case 1:
                    wb_id = UserUtil.isLcs(this) ? UserUtil.getUserId(this) : UserUtil.getUId(this);
                    break;
                case 2:
                case 3:
                case 4:
                    wb_id = UserUtil.getUId(this);
                    break;
            }
            if (uid != null && uid.equals(wb_id)) {
                isOwner = true;
            }
            if (isOwner) {
                //表示只有删除的权限
                returnValue = 1;
            } else {
                //表示什么权限都没有
                returnValue = 0;
            }
        }
        return returnValue;
    }

    /**
     * commentFlag 1 shows delete and the tip-off divider; 2 shows every row; any other value hides
     * delete, block and both dividers. Block is hidden again for non-admins whatever the flag. The
     * tip-off row only dismisses the dialog.
     */
    private void showDeleteDialog(final MTalkModel talkModel, int commentFlag) {
        View itemView = mInflater.inflate(R.layout.stock_operation_lay, null);
        TextView tvDelete = (TextView) itemView.findViewById(R.id.tv_pay_operation_one);
        TextView tvBlock = (TextView) itemView.findViewById(R.id.tv_operation_one);
        TextView tvTipOff = (TextView) itemView.findViewById(R.id.tv_operation_two);
        View viewBlock = itemView.findViewById(R.id.view_operation_one);
        View viewTipOff = itemView.findViewById(R.id.view_operation_two);
        tvDelete.setText(R.string.tv_delete);
        tvBlock.setText(R.string.tv_block);
        tvTipOff.setText(R.string.tv_tip_off);
        switch (commentFlag) {
            case 1://删除评论
                tvDelete.setVisibility(View.VISIBLE);
                tvBlock.setVisibility(View.GONE);
                viewBlock.setVisibility(View.GONE);
                viewTipOff.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvDelete.setVisibility(View.VISIBLE);
                tvBlock.setVisibility(View.VISIBLE);
                viewBlock.setVisibility(View.VISIBLE);
                viewTipOff.setVisibility(View.VISIBLE);
                break;
            default:
                tvDelete.setVisibility(View.GONE);
                tvBlock.setVisibility(View.GONE);
                viewBlock.setVisibility(View.GONE);
                viewTipOff.setVisibility(View.GONE);
                break;
        }
        if (!UserUtil.isAdminUser(this)) {
            tvBlock.setVisibility(View.GONE);
            viewBlock.setVisibility(View.GONE);
        }
        materialDialog = new MaterialDialog(this).setContentView(itemView);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed and released right after the request starts; the request
                // callback finishes or toasts on its own.
                deleteComment(talkModel, DELETE_COMMENT);
                materialDialog.dismiss();
                materialDialog = null;
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                deleteComment(talkModel, BLOCK_COMMENT);
                materialDialog.dismiss();
                materialDialog = null;
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvTipOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                materialDialog.dismiss();
                materialDialog = null;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Picks the delete API family by is_from_trade_time, as the load paths do.
     */
    private void deleteComment(MTalkModel talkModel, int deleteEvent) {
        if (is_from_trade_time) {
            deleteBalabalaComment(talkModel, deleteEvent);
        } else {
            deleteNormalComment(talkModel, deleteEvent);
        }
    }

    /**
     * Sends the mapped action code in the uid argument. On success the screen finishes without
     * setting a result.
     */
    private void deleteBalabalaComment(MTalkModel talkModel, int deleteEvent) {
        String cmn_id = talkModel.getCmn_id();
        String cmn_type = talkModel.getCmn_type();
        String relation_id = talkModel.getRelation_id();
        String uid = "";
        if (deleteEvent == DELETE_COMMENT) {
            uid = "3";
        } else if (deleteEvent == BLOCK_COMMENT) {
            uid = "2";
        }
        TalkApi.deleteComment(TalkDetailActivity.class.getSimpleName(), cmn_type, relation_id, cmn_id, uid, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {
                finish();
                ToastUtil.showToast(TalkDetailActivity.this, "删除操作成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(TalkDetailActivity.this, "删除操作失败，请稍后重试！");
            }
        });
    }

    /**
     * Parses the comment's type string as an int for the request. On success, a screen opened from
     * view detail reports isref through result code 102; otherwise types "1" and "2" report result
     * code 2. The screen then finishes in every case.
     */
    private void deleteNormalComment(MTalkModel talkModel, final int deleteEvent) {
        final String cmn_id = talkModel.getCmn_id();
        final String cmn_type = talkModel.getCmn_type();
        String relation_id = talkModel.getRelation_id();
        String parent_relation_id = talkModel.getParent_relation_id();
        TalkApi.deleteTalk(TalkDetailActivity.class.getSimpleName(), Integer.valueOf(cmn_type), cmn_id, UserUtil.isLcs(this) ? 1 : 0, deleteEvent, relation_id, parent_relation_id, false, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (isfrom_viewdetail == true) {
                    isref = true;
                    setIntentResult();
                } else if ("1".equals(cmn_type)) {
                    //如果是计划页面的说说删除，回调界面刷新
                    setResult(2);
                } else if ("2".equals(cmn_type)) {
                    setResult(2);
                }
                TalkDetailActivity.this.finish();
                ToastUtil.showToast(TalkDetailActivity.this, "删除操作成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(TalkDetailActivity.this, "删除操作失败，请稍后重试！");
            }
        });
    }

    /**
     * Picks the hint from dialogType and the parent's type: plan for "1", package when the
     * relation_id is "0" and the parent relation is not, and viewpoint otherwise. The "go see"
     * button navigates only for types "1" and "2"; for other types it just dismisses.
     */
    public void showAlertDialog(int dialogType) {
        final String cmn_type = talkParent.getCmn_type();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_unable_to_comment, null);
        TextView tvHint = (TextView) inflate.findViewById(R.id.tv_cry_hint);
        switch (dialogType) {
            case DIALOG_TYPE_UPVOTE:
                if (cmn_type.equals("1")) {
                    tvHint.setText(R.string.plan_talk_unable_upvote);
                } else {
                    if (talkParent.getRelation_id() != null && talkParent.getRelation_id().equals("0") && !talkParent.getParent_relation_id().equals("0")) {
                        tvHint.setText(R.string.pkg_talk_unable_upvote);
                    } else {
                        tvHint.setText(R.string.viewpoint_talk_unable_upvote);
                    }
                }
                break;
            case DIALOG_TYPE_REPLY:
                if (cmn_type.equals("1")) {
                    tvHint.setText(R.string.plan_talk_unable_reply);
                } else {
                    if (talkParent.getRelation_id() != null && talkParent.getRelation_id().equals("0") && !talkParent.getParent_relation_id().equals("0")) {
                        tvHint.setText(R.string.pkg_talk_unable_reply);
                    } else {
                        tvHint.setText(R.string.viewpoint_talk_unable_reply);
                    }
                }
                break;
        }
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setView(inflate).setCanceledOnTouchOutside(true).show();
        inflate.findViewById(R.id.tv_think_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mMaterialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        inflate.findViewById(R.id.tv_to_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (cmn_type) {
                    case "1"://投顾计划卡
                        turn2PlanerDetailActivity(talkParent.getRelation_id());
                        break;
                    case "2"://投顾观点卡
                        if (talkParent.getRelation_id() != null && talkParent.getRelation_id().equals("0") && !talkParent.getParent_relation_id().equals("0")) {
                            turn2PkgDetailActivity(talkParent.getParent_relation_id());//跳转到组合详情
                        } else {
                            turn2ViewDetailActivity(talkParent.getRelation_id(), talkParent.getRelation_title());
                        }
                        break;
                }
                mMaterialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Opens the planner's personal home page by uid.
     */
    private void turn2PlannerActivity(String uid) {
        ActivityTurn2Control.turn2LcsPersonHomePage(TalkDetailActivity.this, uid);
    }

    /**
     * Passes the whole planner model as a Serializable extra.
     */
    private void turn2LcsWebViewActivity(MLcsModel model) {
        Intent intent = new Intent(TalkDetailActivity.this, LcsWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MLcsModel", model);
        intent.putExtras(bundle);
        TalkDetailActivity.this.startActivity(intent);
    }

    /**
     * The model carries only pln_id; FromWhere 5 is sent to the plan detail screen.
     */
    private void turn2PlanerDetailActivity(String plannerId) {
        Intent intent = new Intent(TalkDetailActivity.this, PlannerDetailActivity.class);
        MPlanerModel planerModel = new MPlanerModel();
        planerModel.setPln_id(plannerId);
        intent.putExtra("planerModel", planerModel);
        intent.putExtra("FromWhere", 5);
        TalkDetailActivity.this.startActivity(intent);
    }

    /**
     * Any exception while building or starting the intent is caught and printed.
     */
    private void turn2ViewDetailActivity(String viewId, String viewName) {
        try {
            Intent intent = new Intent(TalkDetailActivity.this, ViewDetailNewActivity.class);
            intent.putExtra("v_id", viewId);
            intent.putExtra("title", viewName);
            intent.putExtra("type", 1);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the package id as the "point_data" serializable extra.
     */
    private void turn2PkgDetailActivity(String pkgId) {
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", pkgId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the ask detail screen with isOwner true and the fixed type and UIType values.
     */
    private void turn2AskDetailActivity(MAskModel mAskModel) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("isOwner", true);
        intent.putExtra("askModel", mAskModel);
        intent.putExtra("type", 2);
        intent.putExtra("UIType", 1);
        this.startActivity(intent);
    }

    private void turn2TalkTopicDetailActivity(String relation_id, String relation_title) {
    }

    /**
     * Picks the upvote API family by is_from_trade_time.
     */
    private void toUpvote(String cmn_id, int cmn_type, String cmn_uid, String parent_cmn_id, TextView textView) {
        if (is_from_trade_time) {
            upvoteBalabalaComment(cmn_id, cmn_type, cmn_uid, parent_cmn_id, textView);
        } else {
            upvoteNormalComment(cmn_id, cmn_type, cmn_uid, parent_cmn_id, textView);
        }
    }

    /**
     * Disables the button until the response arrives, so double taps cannot send two requests. It
     * sends "1" to praise when not yet praised and "0" to cancel. The count text is captured
     * before the request, and "赞" stands for zero. For example, cancelling at "5" gives "4",
     * cancelling at "1" gives "赞", and praising at "赞" gives "1". Failure code -2004 gets no
     * toast, but the button is always re-enabled.
     */
    private void upvoteBalabalaComment(String content_id, int type, String cmn_uid, String parent_cmn_id, final TextView upvote_but) {
        upvote_but.setClickable(false);
        final String praise_num = upvote_but.getText().toString();
        final int old_is_parise = IS_PRAISE ? 1 : 0;
        final Animation praise_rotate = AnimationUtils.loadAnimation(TalkDetailActivity.this, R.anim.praise_rotate);
        // fillAfter keeps the rotated end state after the animation finishes.
        praise_rotate.setFillAfter(true);
        TalkApi.praiseComment(TalkDetailActivity.class.getSimpleName(), type + "", cmn_uid, content_id, old_is_parise == 0 ? "1" : "0", new VolleyCallback<String>() {

            @Override
            public void onSuccess(String s) {
                isref = true;//点赞数刷新
                setIntentResult();
                if (IS_PRAISE) {
                    IS_PRAISE = false;
                    upvote_but.startAnimation(praise_rotate);
                    upvote_but.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talk_upvote_normal, 0);
                    if (praise_num.equals("1")) {
                        upvote_but.setText("赞");
                    } else {
                        upvote_but.setText(String.valueOf(Integer.valueOf(praise_num) - 1));
                    }
                    LcsToast.getInstance(upvote_but.getContext()).show(upvote_but.getContext(), "取消点赞成功！", 200, 1000);
                } else {
                    IS_PRAISE = true;
                    upvote_but.startAnimation(praise_rotate);
                    upvote_but.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talk_upvote_pressed, 0);
                    if (praise_num.equals("赞")) {
                        upvote_but.setText("1");
                    } else {
                        upvote_but.setText(String.valueOf(Integer.valueOf(praise_num) + 1));
                    }
                    LcsToast.getInstance(upvote_but.getContext()).show(upvote_but.getContext(), "点赞成功！", 200, 1000);
                }
                upvote_but.setClickable(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code != -2004) {
                    LcsToast.getInstance(upvote_but.getContext()).show(upvote_but.getContext(), "点赞失败，请稍后重试！", 200, 1000);
                }
                upvote_but.setClickable(true);
            }
        });
    }

    /**
     * Same flow as upvoteBalabalaComment, except upvoteTalk takes an int flag (1 to praise, 0 to
     * cancel) and the parent id.
     */
    private void upvoteNormalComment(String content_id, int type, String cmn_uid, String parent_cmn_id, final TextView upvote_but) {
        upvote_but.setClickable(false);
        final String praise_num = upvote_but.getText().toString();
        final int old_is_parise = IS_PRAISE ? 1 : 0;
        final Animation praise_rotate = AnimationUtils.loadAnimation(TalkDetailActivity.this, R.anim.praise_rotate);
        praise_rotate.setFillAfter(true);
        TalkApi.upvoteTalk(TalkDetailActivity.class.getSimpleName(), content_id, type, old_is_parise == 0 ? 1 : 0, cmn_uid, parent_cmn_id, true, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {
                isref = true;
                setIntentResult();
                if (IS_PRAISE) {
                    IS_PRAISE = false;
                    upvote_but.startAnimation(praise_rotate);
                    upvote_but.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talk_upvote_normal, 0);
                    if (praise_num.equals("1")) {
                        upvote_but.setText("赞");
                    } else {
                        upvote_but.setText(String.valueOf(Integer.valueOf(praise_num) - 1));
                    }
                    LcsToast.getInstance(upvote_but.getContext()).show(upvote_but.getContext(), "取消点赞成功！", 200, 1000);
                } else {
                    IS_PRAISE = true;
                    upvote_but.startAnimation(praise_rotate);
                    upvote_but.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talk_upvote_pressed, 0);
                    if (praise_num.equals("赞")) {
                        upvote_but.setText("1");
                    } else {
                        upvote_but.setText(String.valueOf(Integer.valueOf(praise_num) + 1));
                    }
                    LcsToast.getInstance(upvote_but.getContext()).show(upvote_but.getContext(), "点赞成功！", 200, 1000);
                }
                upvote_but.setClickable(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code != -2004) {
                    LcsToast.getInstance(upvote_but.getContext()).show(upvote_but.getContext(), "点赞失败，请稍后重试！", 200, 1000);
                }
                upvote_but.setClickable(true);
            }
        });
    }

    /**
     * Increments the page before the request, so the request asks for the next page. The failure
     * handlers step it back.
     */
    private void loadMoreData() {
        curPage++;
        if (is_from_trade_time) {
            loadMoreTradeTimeData();
        } else {
            loadMoreNormalData();
        }


    }

    /**
     * Success goes through renderTalkData, which appends. On failure, restoring curPage and
     * clearing loading lets the next scroll retry. The reload click clears the list rather than
     * nulling it, so the fresh page 1 is appended to the same adapter.
     */
    private void loadMoreTradeTimeData() {
        TalkApi.getBalaCommentList("TalkDetailActivity", cmn_type + "", relation_id, cmn_id, 1, curPage, 15, new VolleyCallback<VMTalkDetailModel>() {
            @Override
            public void onSuccess(VMTalkDetailModel vmTalkDetailModel) {

                renderTalkData(vmTalkDetailModel.getData() != null ? vmTalkDetailModel.getData() : new ArrayList<MTalkModel>());
            }

            @Override
            public void onFailure(int code, String msg) {
                curPage--;
                footerUtil.setLoading(false);
                if (UserUtil.isVisitor(code)) {
                    turn2LoginActivity();
                } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyTalk();
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            showContentLayout();
                            talkDetailList.clear();
                            mTalkDetailAdapter.notifyDataSetChanged();
                            curPage = 1;
                            loadData(true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        });
    }

    /**
     * Normal-path counterpart of loadMoreTradeTimeData, with the same page restore and reload
     * handling.
     */
    private void loadMoreNormalData() {
        TalkApi.getTalkDetail("TalkDetailActivity", relation_id, cmn_id, cmn_type, curPage, 15, 0, true, new VolleyCallback<VMTalkDetailModel>() {
            @Override
            public void onSuccess(VMTalkDetailModel vmTalkDetailModel) {
                renderTalkData(vmTalkDetailModel.getData() != null ? vmTalkDetailModel.getData() : new ArrayList<MTalkModel>());
            }

            @Override
            public void onFailure(int code, String msg) {
                curPage--;
                footerUtil.setLoading(false);
                if (UserUtil.isVisitor(code)) {
                    turn2LoginActivity();
                } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyTalk();
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            showContentLayout();
                            talkDetailList.clear();
                            mTalkDetailAdapter.notifyDataSetChanged();
                            curPage = 1;
                            loadData(true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        });
    }

    /**
     * Logged-in users only. position is a ListView position that includes the header offset, and
     * replyItem resolves it. When replies are blocked for the type, the alert is shown instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (!UserUtil.isToLogin(this)) {
            if (able_reply == 1 || cmn_type == 3 || cmn_type == 4 || cmn_type == 51) {
                replyItem(position);
            } else {
                showAlertDialog(DIALOG_TYPE_REPLY);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * True when the comment's content equals, ignoring case, the fixed "visible to buyers only"
     * notice for its type; types other than "1" and "2" are compared with "normal".
     */
    private boolean isSecret(int position) {
        MTalkModel talkDetailModel = (MTalkModel) mTalkDetailAdapter.getItem(position);
        String cmn_type = talkDetailModel.getCmn_type();
        String content = talkDetailModel.getContent();
        String msg = "";
        switch (cmn_type) {
            case "1":
                msg = "<span style=\"color:#9a7815\">本条说说仅限购买该计划的用户可见~</span>";
                break;
            case "2":
                msg = "<span style=\"color:#9a7815\">本条说说仅限购买该观点包的用户可见~</span>";
                break;
            default:
                msg = "normal";
                break;
        }
        return msg.equalsIgnoreCase(content);
    }

    /**
     * Position 0 is the post header, so the adapter item is position - 1; for example, position 3
     * means item 2. When the empty-state header is attached (2 or more headers), the target is
     * always the post. The reply-condition text appears only when the parent cannot be replied to.
     * ifReplyAt is the span's plain text, so the hint color does not carry into the sent content.
     */
    private void replyItem(int position) {
        int able_replay = talkParent.getAble_replay();
        String cmn_type = talkParent.getCmn_type();
        focusIndex = position;
        mInputView.setVisibility(View.VISIBLE);
        et_msg.setText("");
        if (focusIndex == 0 || mCommentListView.getHeaderViewsCount() >= 2) {
            talkChild = talkParent;
        } else {
            talkChild = (MTalkModel) mTalkDetailAdapter.getItem(focusIndex - 1);
        }
        switch (cmn_type) {
            case "1":
                tv_reply_condition.setText(R.string.plan_talk_comment_condition);
                break;
            case "2":
                tv_reply_condition.setText(R.string.viewpoint_talk_comment_condition);
                break;
        }
        if (able_replay == 1) {
            input_checkbox.setVisibility(View.GONE);
            tv_reply_condition.setVisibility(View.GONE);
        } else {
            input_checkbox.setVisibility(View.GONE);
            tv_reply_condition.setVisibility(View.VISIBLE);
        }
        SpannableString span = new SpannableString("回复 @" + talkChild.getName() + "：");
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_input_hint_grey)), 0, span.length(), 17);
        ifReplyAt = span.toString();
        et_msg.setHint(ifReplyAt);
        isOverCounts = false;
        if (click_type == 1) {
            click_type = -1;
            et_msg.setFocusable(false);
        } else {
            showSoftInputMethod(et_msg);
        }
    }

    /**
     * Starts the exit animation and hides the bar in the same step.
     */
    private void hideTalkInputView() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_exit);
        mInputView.startAnimation(anim);
        mInputView.setVisibility(View.GONE);
    }

    /**
     * Starts the enter animation and shows the bar in the same step.
     */
    private void showTalkInputView() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_enter);
        mInputView.startAnimation(anim);
        mInputView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the emoji panel and resets its tag before focusing the field. toggleSoftInput flips
     * the keyboard state, so it opens the keyboard only when the keyboard is currently closed.
     */
    public void showSoftInputMethod(EditText editText) {
        ll_exp_root.setVisibility(View.GONE);
        img_exp.setImageResource(R.drawable.input_icon);
        img_exp.setTag("exps_unfocused");
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The catch covers the case where no view has focus, so getCurrentFocus() returns null.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only what 17, which makes the emoji panel visible. The emoji click handler and
     * OnResize send it so the panel appears after the current callback finishes.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    ll_exp_root.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Unregisters the EventBus subscriber registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The restart, resume, start and stop overrides only wrap the base calls in
     * performance-tracing hooks.
     */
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
