/*
 * Runs the chat screen for one discussion circle. It shows a message list, sends text, voice,
 * image and gift messages, and turns live socket pushes and notices into UI changes. `onAttach`
 * copies the arguments into fields. `onViewCreated` builds the views, the adapter and
 * `msgListIntermediary`, then starts `CircleDetailListPresenter`, which calls back into the
 * `CircleDetailListContract.View` methods here. `onResume` registers a socket listener whose
 * bodies, like the results of the fragment's own sends, are posted to `CircleHandler` and end up
 * in `showNewMsg` or `initCommentList`. Outgoing messages are first inserted as local placeholder
 * models. Server echoes then update them by their identifier, and `msgListIntermediary.mDatas` is
 * the list every path reads and changes.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.FlowLayout.FlowLayout;
import com.android.uilib.Matisse.Youtu.ImageUtil;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.loadingdialog.LoadingDialog;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.android.uilib.view.blurview.ScrollDisableLinearLayoutManager;
import com.android.uilib.widget.DividerItemDecoration;
import com.android.uilib.widget.MyItemAnimator;
import com.android.uilib.widget.ResizeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.commonuilib.dialog.LiveAdvanceNoticeDialogFragment;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi_library.stock.util.DataUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.api.PayApis;
import com.sina.licaishicircle.common.CircleConfig;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.constants.Constants;
import com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog;
import com.sina.licaishicircle.model.CircleSettingWrapperModel;
import com.sina.licaishicircle.model.CoinsModel;
import com.sina.licaishicircle.model.LiveModel;
import com.sina.licaishicircle.model.MBaseCircleListModel;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.model.MCircleSoketLive;
import com.sina.licaishicircle.model.rankModel;
import com.sina.licaishicircle.sections.circledetail.enums.LiveStatus;
import com.sina.licaishicircle.sections.circledetail.listener.OnCircleListener;
import com.sina.licaishicircle.sections.circledetail.presenter.CircleDetailListContract;
import com.sina.licaishicircle.sections.circledetail.presenter.CircleDetailListPresenter;
import com.sina.licaishicircle.sections.circledetail.utils.CircleDialogUtil;
import com.sina.licaishicircle.sections.circledetail.utils.MEIZU;
import com.sina.licaishicircle.sections.circledetail.utils.MIUI;
import com.sina.licaishicircle.sections.circledetail.utils.PermissionUtils;
import com.sina.licaishicircle.sections.circledetail.view.CirclePopupWindow;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailItemManager;
import com.sina.licaishicircle.sections.circledetail.widget.CommonInputLayout;
import com.sina.licaishicircle.sections.circledetail.widget.Lcs_gift_dialog;
import com.sina.licaishicircle.sections.circledetail.widget.MessageEnum;
import com.sina.licaishicircle.sections.circlesetting.CircleQrActivity;
import com.sina.licaishicircle.sections.notice.activity.CircleNoticeListActivity;
import com.sina.licaishicircle.sections.notice.dialog.CircleNoticeDialog;
import com.sina.licaishicircle.util.CircleMsgHelper;
import com.sina.licaishicircle.util.LiveDateFormat;
import com.sina.licaishicircle.util.SoftKeyboardListener;
import com.sina.licaishilibrary.DisableUserEvent;
import com.sina.licaishilibrary.bootstrap.CircleSocketManagerNew;
import com.sina.licaishilibrary.bootstrap.LcsWebSocketManager;
import com.sina.licaishilibrary.interf.SimpleWebSocketMessageListener;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.MediaModel;
import com.sina.licaishilibrary.model.OldGiftModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.WebSocketMessageBody;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.CircleProtocol;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.PictureCompressUtil;
import com.android.uilib.util.ViewUtil;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.finalteam.GalleryFinal;
import com.pelrezo.framework.finalteam.model.PhotoInfo;
import com.pelrezo.framework.model.MGiftModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.AudioUtils;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.MultipartUploadRequest;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.UploadTask;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:讨论圈详情页
 */
@NBSInstrumented
public class CircleDetailFragment extends CircleBaseFragment implements View.OnClickListener, CircleDetailListContract.View, CommonInputLayout.OnScrollToBottom, CommonInputLayout.OnSubmitListener {
    /**
     * `what` code for `myHandler` used by `player(OldGiftModel)`. A new message is sent only when
     * none with this code is already queued, so at most one is pending at a time.
     */
    private static final int GIFT_PLAYER_TYPE = 9;
    public static final String PARAM_CIRCLE_ID = "param_circle_id";
    public static final String KEY_VIDEO_NOTICE_LIST = "key_video_notice_list";
    public static final String TAG = "理财师个人主页聊天页";
    public static final String LCS_HOME_CHAT_SHORTCUT_INPUT = "LCS_HOME_CHAT_SHORTCUT_INPUT";

    /**
     * Request codes handed to `GalleryFinal`. `mOnHandlerResultCallback` ignores the code, so
     * gallery and camera results are handled the same way.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Fallback join flag. `isAttention()` reads it only when neither the listener's planner info
     * nor `mCircleModel` is available. Join events, `setIs_attention` and the join callbacks in
     * `submit` set it.
     */
    private int isAttention;
    private String getP_uid;
    private String service_id;
    private String vip_url;
    private String giftBoard;

    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private CircleDetailListPresenter mCircleDetailListPresenter;
    private ScrollDisableLinearLayoutManager mLayoutManager;
    private ImageView fbtn_manager;
    private CommonInputLayout mInputLayout;
    private TextView tv_live_forecast;
    private TextView tv_new_msg;
    private ImageView ivpop;
    private ImageView ivAvatar;
    private TextView tv_ranking;
    private FlowLayout flow_layout;
    private TextView tv_livehot_num;
    private TextView tv_add_hot;
    private RelativeLayout bottom_jinyan;
    private TextView noticeView;
    private Lcs_gift_dialog gift_dialog;
    private int comment_pay;
    private int is_pay;
    private TextView tv_hot_num;
    private TextView tv_load_history;
    private ProgressBar pb_load_history;

    /**
     * Read from the "has_permission" argument and copied into every dynamic message by
     * `screenList`, so rows can decide whether the viewer may open paid content.
     */
    public int has_permission;
    /**
     * Read from the "look_look" argument. The value 1 hides the manager toggle and the content
     * button, keeps the keyboard padding listener off, skips the join check in `selectStock`, and
     * sends visit and leave analytics. It is also sent as `is_biglive` with every comment.
     */
    private int isLook = 0;
    /**
     * Gift animation queue, filled by `player(OldGiftModel)`. `putLast` on this unbounded deque
     * does not block in practice, but its checked exception still has to be caught.
     */
    private LinkedBlockingDeque<OldGiftModel> giftLinkedBlockingDeque = new LinkedBlockingDeque<>();
    private PhotoInfo mPhotoInfo;
    private ImageView giftView;
    private ImageView fred;
    private ImageView fbtn_select_content;
    private ImageView hot_arrow;

    /**
     * Settings snapshot from `showFirstLoadData`. It stays null until the first load returns, so
     * the notice, share and sticky paths check it or depend on that load having finished.
     */
    private CircleSettingWrapperModel mCircleWrapperModel;
    private MBaseCircleListModel mCircleModel;

    private CirclePopupWindow circlepopupwindow;
    private CircleNoticeLiveView mCircleNoticeLiveView;

    private String circle_id;
    /**
     * Coin balance and point balance kept as strings from `getCoins`. `sendGift` skips its balance
     * check while either one is empty.
     */
    private String mCoinsModel;
    private String mallModel;
    private EnterCircleView mEnterCircleView;
    private String media_code;
    private String media_host;
    /**
     * Mirrors `circle_info.authority` being "1". `showlayout` uses it to bring back the disabled
     * bar, not the input, when leaving full screen.
     */
    private boolean isJinyan = false;
    private boolean isfull_screen = false;
    /**
     * Running heat total, seeded from `hot_sum` in `showFirstLoadData` and raised by each reward
     * push in `showNewMsg`.
     */
    private long hot_top_num;
    private String video_code;
    private String img_url;
    private ResizeLayout mResizeLayout;
    private boolean isLiveShow = false;
    private TalkTopModel talkTopModel;
    private SimpleWebSocketMessageListener messageListener;
    /**
     * True while the list shows only manager messages. Only `changeManagerStatus` flips it, and it
     * is passed to every presenter load so history and gap fills respect the filter.
     */
    private boolean isManagerFilter;
    /**
     * `isOnCreate` and `firstEnter` let `onResume` mark only the first resume of this instance.
     * `initCommentList` fully replaces the list on that first pass.
     */
    private boolean isOnCreate;
    private boolean firstEnter;
    private Handler disableUserHandler;
    private Runnable disableuserRunnable;
    private LiveAdvanceNoticeDialogFragment liveAdvanceNoticeDialogFragment;

    /**
     * Latest full socket snapshot after filtering, with single pushes appended. `filterComment`
     * restores it when the manager filter is turned off.
     */
    private List<MCircleMSGModel> stockPushList;

    /**
     * `what` codes for `CircleHandler`. The first marks a socket body, the second marks the result
     * of a comment this fragment sent.
     */
    private final int WEB_SOCKET_MSG = 10000;
    private final int WEB_SOCKET_CALLBACK_MSG = 1001;

    /**
     * Lets `onResume` try the notice popup only on the first visible resume.
     */
    private boolean mIsFistVisible = true;
    /**
     * Set before leaving for the recharge screen. `onResume` then refreshes balances once and
     * clears it.
     */
    private boolean isGoCharge = false;
    private QuickQuestionDialogFragment quickQuestionDialogFragment;
    private boolean showShortcutInputView;
    /**
     * Set by `reloadData` so the next socket snapshot replaces the list even when it is shorter.
     * `initCommentList` clears it after that refresh.
     */
    private boolean circleChanged;
    /**
     * True when the history load came from scrolling to the top. `showMoreHistory` then prepends
     * instead of replacing. Toggling the manager filter resets it to false.
     */
    private boolean isshowloadmore;
    private List<LcsNewPageModel.CircleBean.NoticeInfoBean> videoNoticeList;
    private CircleMsgListIntermediary msgListIntermediary;
    private OnCircleListener onCircleListener;
    /**
     * Set by a stock-picker result in `onActivityResult`. The next `onResume` consumes it to focus
     * the input and open the keyboard after a short delay.
     */
    private boolean mShowSoftInput;
    private CircleDetailFragmentListener circleDetailFragmentListener;
    private LiveStateChangedListener liveStateChangedListener;

    public void setLiveStateChangedListener(LiveStateChangedListener liveStateChangedListener) {
        this.liveStateChangedListener = liveStateChangedListener;
    }

    public MBaseCircleListModel getmCircleModel() {
        return mCircleModel;
    }

    /**
     * Socket callbacks and send callbacks never touch views directly. They post here, so all list
     * changes happen in `CircleHandler` on the handler's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler circleSocketMsgHandler = new CircleHandler();

    /**
     * Re-runs the socket setup, which re-registers the listener under the current `circle_id`.
     */
    public void reloadSocket() {
        initSocketEnterRoom();
    }

    public static CircleDetailFragment buildFragment() {
        return new CircleDetailFragment();
    }

    /*********************************
     * 生命周期start
     ************/

    @Override
    public void onAttach(Context context) {
        // The arguments are read here, before any view exists. Missing arguments leave every field
        // at its default, including a null `circle_id`.
        super.onAttach(context);
        if (getArguments() == null) return;
        try {
            // The bundle holds parcelables such as `Options`, `TalkTopModel` and the notice list.
            // Setting this class's class loader lets them unmarshal. Any failure is only printed,
            // so later fields may stay unset.
            getArguments().setClassLoader(getClass().getClassLoader());
            circle_id = getArguments().getString(PARAM_CIRCLE_ID);
            giftBoard = getArguments().getString("giftBoard");
            vip_url = getArguments().getString("vip_url");
            service_id = getArguments().getString("service_id");
            has_permission = getArguments().getInt("has_permission");
            getP_uid = getArguments().getString("p_uid");
            isLook = getArguments().getInt("look_look");
            videoNoticeList = getArguments().getParcelableArrayList(KEY_VIDEO_NOTICE_LIST);
            Options options = getArguments().getParcelable("options");
            talkTopModel = getArguments().getParcelable("red_packet");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.lcs_circle_activity_circle;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(getClass().getSimpleName(), "onPause()");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setViewListener();
        initdialog();
        setLiveHight(isfull_screen);
        mCircleDetailListPresenter = new CircleDetailListPresenter(this);
        msgListIntermediary.setC_id(circle_id);
        msgListIntermediary.setP_uid(getP_uid);
        msgListIntermediary.setIsLook(isLook);

        if (mCircleDetailListPresenter == null) {
            mCircleDetailListPresenter = new CircleDetailListPresenter(this);
        }
        mCircleDetailListPresenter.start(circle_id, getActivity());
    }

    private void initView(View rootView) {
        // True for every app source except 2. For those sources the shared gift list is loaded
        // once, if it is not loaded yet.
        if (ModuleProtocolUtils.getAppSource(getActivity()) == 1 ||
                ModuleProtocolUtils.getAppSource(getActivity()) != 2) {

            if (FrameworkApp.getInstance().mGiftModels == null) {
                CircleConfig.initGift(getActivity());
            }
        }

        CircleProtocol mCircleProtocol = CircleUtils.getCircleProtocol(getActivity());
        fbtn_manager = (ImageView) rootView.findViewById(R.id.fbtn_manager);
        // The tag holds the manager-filter state as a Boolean. `changeManagerStatus` casts it, so
        // it must be set before the first click.
        fbtn_manager.setTag(false);//未点击
        if (CircleUtils.isAdminUser(getActivity())) {
            fbtn_manager.setImageResource(R.drawable.lcs_circle_look_all);
        } else {
            fbtn_manager.setImageResource(R.drawable.lcs_circle_look_manager);
        }
        mInputLayout = (CommonInputLayout) rootView.findViewById(R.id.lay_common_input);
        mInputLayout.setOnScrollToBottom(this);
        if (CircleUtils.isAdminUser(getContext())) {
            mInputLayout.setHint(R.string.lcs_circle_input_hint_admin);
        } else {
            mInputLayout.setHint(R.string.lcs_circle_input_hint);
        }
        mInputLayout.setEditTextSize(14);
        // Only admin users get the add button on the input bar.
        mInputLayout.setAddIcon(CircleUtils.isAdminUser(getActivity()) ? View.VISIBLE : View.GONE);
        giftView = (ImageView) rootView.findViewById(R.id.gif_playerview);
        mResizeLayout = (ResizeLayout) rootView.findViewById(R.id.lay_root);
        mEnterCircleView = (EnterCircleView) rootView.findViewById(R.id.view_enter_circle);
        tv_live_forecast = (TextView) rootView.findViewById(R.id.tv_live_forecast);
        tv_new_msg = (TextView) rootView.findViewById(R.id.tv_new_msg);
        mCircleNoticeLiveView = (CircleNoticeLiveView) rootView.findViewById(R.id.view_notice_live);
        noticeView = (TextView) rootView.findViewById(R.id.tv_notice);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_circle);
        ivpop = (ImageView) rootView.findViewById(R.id.action_share);
        ivAvatar = (ImageView) rootView.findViewById(R.id.lcs_avatar);
        flow_layout = (FlowLayout) rootView.findViewById(R.id.flow_layout);
        tv_hot_num = (TextView) rootView.findViewById(R.id.hot_num);
        hot_arrow = (ImageView) rootView.findViewById(R.id.hot_arrow);
        tv_livehot_num = (TextView) rootView.findViewById(R.id.tv_livehot_num);
        tv_add_hot = (TextView) rootView.findViewById(R.id.tv_add_hot);
        tv_load_history = (TextView) rootView.findViewById(R.id.tv_load_history);
        pb_load_history = (ProgressBar) rootView.findViewById(R.id.pb_load_history);
        bottom_jinyan = (RelativeLayout) rootView.findViewById(R.id.bottom_jinyan);
        fred = (ImageView) rootView.findViewById(R.id.fbtn_red_paper);
        fbtn_select_content = (ImageView) rootView.findViewById(R.id.fbtn_select_content);
        tv_ranking = (TextView) rootView.findViewById(R.id.tv_ranking);
        ivpop.setOnClickListener(this);

        // `msgListIntermediary` is created before the adapter, which wraps it. It then receives
        // that same adapter so its data changes can notify the `RecyclerView`.
        mLayoutManager = new ScrollDisableLinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setItemAnimator(new MyItemAnimator());
        msgListIntermediary = new CircleMsgListIntermediary(getActivity(), this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, msgListIntermediary);
        mRecyclerView.setAdapter(mAdapter);
        msgListIntermediary.setAdapter(mAdapter);


        if (isLook == 1) {
            fbtn_manager.setVisibility(View.GONE);
            mInputLayout.setHintGift();
            fbtn_select_content.setVisibility(View.GONE);
        } else {
            // Outside the `isLook` mode, the input bar is padded by the keyboard height so it
            // stays visible above the keyboard. The padding is reset when the keyboard hides.
            new SoftKeyboardListener(getActivity()).setOnSoftKeyBoardChangeListener(new SoftKeyboardListener.OnSoftKeyBoardChangeListener() {

                @Override
                public void keyBoardShow(int height) {
                    mInputLayout.setPadding(0, 0, 0, height);
                }

                @Override
                public void keyBoardHide() {
                    mInputLayout.setPadding(0, 0, 0, 0);
                }
            });

        }
        // Opens the in-app web page for selected content of this circle, with the share and close
        // buttons turned off.
        fbtn_select_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isShowShare", false);
                intent.putExtra("isClose", false);
                intent.setClassName("cn.com.galvevio.licaishi.client", "cn.bravelix.perofficial.ui.activity.LinkDetailActivity");
                intent.putExtra("base_url", "http://content.example/wap/selectpush?show_seceltc_content_bottom=0&id=" + circle_id);
                startActivity(intent);
            }
        });
        // The quick-question dialog appears at most once per instance, because it is built only
        // while the field is null. It also needs the "showShortcutInputView" flag, a "questions"
        // array, and a listener with planner info, so the listener must be set before the view is
        // created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (quickQuestionDialogFragment == null) {
                showShortcutInputView = bundle.getBoolean("showShortcutInputView");
                String[] plannerQuestions = bundle.getStringArray("questions");
                if (plannerQuestions != null) {
                    String stockSymbol = bundle.getString("stockSymbol");
                    if (showShortcutInputView && circleDetailFragmentListener != null) {
                        LcsNewPageModel.PlannerBean.PlannerInfoBean plannerInfo = circleDetailFragmentListener.getPlannerInfo();
                        if (plannerInfo != null) {
                            ArrayList<String> questions = new ArrayList<>(Arrays.asList(plannerQuestions));
                            quickQuestionDialogFragment = QuickQuestionDialogFragment.newInstance(
                                    plannerInfo.getP_uid(), plannerInfo.getP_name(), plannerInfo.getP_image(), stockSymbol, questions);
                            quickQuestionDialogFragment.setQuickQuestionDialogFragmentListener(new QuickQuestionDialogFragment.QuickQuestionDialogFragmentListener() {
                                @Override
                                public boolean sendQuestion(String question, String notice) {
                                    // Returning false tells the dialog the question was not sent
                                    // because the user was sent to log in.
                                    if (CircleUtils.isToLogin(getContext())) return false;
                                    submit(MessageEnum.SHORTCUT_TXT, question, notice);
                                    return true;
                                }
                            });
                            if (getFragmentManager() != null) {
                                quickQuestionDialogFragment.show(getChildFragmentManager(), quickQuestionDialogFragment.getClass().getSimpleName());
                            }
                        }
                    }
                }
            }
        }
        // A red-packet model in the arguments turns on the activity entry button and loads its
        // image.
        if (talkTopModel != null) {
            fred.setVisibility(View.VISIBLE);
            GlideApp.with(fred.getContext()).load(talkTopModel.getImg()).into(fred);
        }
    }

    /**
     * Runs the input bar animation once, 10 seconds after a resume. It does nothing if the input
     * is gone or the fragment is not visible. `onDestroy` removes it and nulls it.
     */
    private Runnable weChatRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInputLayout == null || !isVisible()) {
                return;
            }
            mInputLayout.setWeChatAnim();
        }
    };

    private void setWeChatAnim() {
        // the runnable is posted on the input layout, so it has to be removed from there
        mInputLayout.removeCallbacks(weChatRunnable);
        mInputLayout.postDelayed(weChatRunnable, 10000);
    }

    private void setViewListener() {
        mInputLayout.setCommentSubmitListener(this);
        ViewUtil.setViewClickListener(this, ivAvatar, fbtn_manager, tv_live_forecast,
                tv_new_msg, fred, flow_layout, hot_arrow, tv_livehot_num
        );

        // Scrolling down hides the keyboard. Reaching the top starts a history load. Reaching the
        // bottom hides the new-message tip.
        mRecyclerView.addOnScrollListener(new RecyclerOnScrollListener() {

            @Override
            public void onScrollDown() {
                super.onScrollDown();
                hideSoftInput();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isAtBottom();
                // A load is not started while either header indicator is visible. The progress bar
                // stays visible until `setRefreshing` or `loadedAllHistoryData` hides it, which
                // stops duplicate requests. The "all loaded" text blocks loads the same way.
                if (tv_load_history.getVisibility() != View.VISIBLE &&
                        pb_load_history.getVisibility() != View.VISIBLE &&
                        isSlideToTop(recyclerView)) {
                    pb_load_history.setVisibility(View.VISIBLE);
                    isshowloadmore = true;
                    mCircleDetailListPresenter.loadMoreHistory(msgListIntermediary.mDatas, circle_id, isManagerFilter);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                tv_new_msg.setVisibility(View.GONE);
            }
        });
        // A smaller height, which is what happens when the keyboard opens, scrolls the list to the
        // bottom so the newest messages stay in view.
        mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < oldh) {
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * A scroll offset of zero or less means the first row is fully at the top.
     */
    protected boolean isSlideToTop(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollOffset() <= 0) return true;
        return false;
    }

    /**
     * Switches the screen to another circle. Calls with no activity, an empty id or the current id
     * are ignored.
     */
    public void reloadData(String circle_id) {
        if (getActivity() == null || TextUtils.isEmpty(circle_id)
                || circle_id.equals(this.circle_id)) return;
        circleChanged = true;
        // While a live stream is showing, the listener is first told that the live state is on,
        // under the old `circle_id`, before the id changes.
        if (isLiveShow) {
            LiveModel liveModel = new LiveModel();
            liveModel.setStatus("1");
            initLive(liveModel);
        }
        // The id must change before `initSocketEnterRoom`, which compares it with the listener's
        // registered id to unregister the old circle.
        this.circle_id = circle_id;
        if (mCircleNoticeLiveView != null) {
            mCircleNoticeLiveView.setVisibility(View.GONE);
        }
        initdialog();
        setLiveHight(isfull_screen);
        initSocketEnterRoom();

        // A fresh presenter is created for the new circle, and its `start` loads that circle's
        // data.
        mCircleDetailListPresenter = new CircleDetailListPresenter(this);
        mCircleDetailListPresenter.start(this.circle_id, getActivity());
        msgListIntermediary.setC_id(this.circle_id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(NetworkEvent event) {
        super.onMessageEvent(event);
        // Restarts loading and socket registration for the current `circle_id`.
        if (event.getCode() == 9001) {//切换讨论圈的消息
            mCircleDetailListPresenter.start(circle_id, getActivity());
            initSocketEnterRoom();

        } else if ((event.getCode() != 124076833 || !mInputLayout.isfree) && event.getCode() == 111) {
            reloadSocket();

        }
    }

    @Override
    protected void hideKeyboard(IBinder iBinder) {
        super.hideKeyboard(iBinder);
        mInputLayout.resetIconStatus();
    }


    /**
     * Handles events posted by this fragment's own upload listeners and by other parts of the
     * program.
     */
    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        // Posted by the multipart upload listeners here, with the keys "result", "data", "type",
        // "extras" and, for voice, "duration".
        if (event.getCode() == 9003) {
            Map<String, Object> hashMap = (Map<String, Object>) event.getData();
            boolean result = (boolean) hashMap.get("result");
            String data = (String) hashMap.get("data");
            int type = (int) hashMap.get("type");
            MCircleMSGModel extras = (MCircleMSGModel) hashMap.get("extras");

            Log.i("TAG", "上传结果 == " + result + " data=" + data);
            if (result) {
                try {
                    boolean isOrg = isOrg();
                    JSONObject jsonObject = new JSONObject(data);
                    String string = jsonObject.optString("data");
                    // The response's "data" field is itself a JSON string, so it is parsed a
                    // second time before the URL field is read.
                    jsonObject = new JSONObject(string);
                    if (type == 1) {
                        // Sources 3 and 4 return the file address in "url". Other sources use
                        // "file" for images and "location" for voice.
                        String url = isOrg ? jsonObject.optString("url") : jsonObject.optString("file");
                        sendCircleComment(extras, url, "0", "0", 1, "", url);
                    } else if (type == 2) {
                        String url = isOrg ? jsonObject.optString("url") : jsonObject.optString("location");
                        sendCircleComment(extras, "上传音频", "0", "0", 2, (String) hashMap.get("duration"), url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // On a failed upload, state 3 is stored on the placeholder and `updateComment`
                // redraws its row in place.
                dismissProgressBar();
                extras.uploadingState = 3;
                updateComment(extras);
                ToastUtil.showToast("上传失败，请重试！");
            }
        } else if (event.getCode() == 9014) {

            try {
                MCircleMSGModel model = (MCircleMSGModel) event.getData();
                // Stores the reply target on the presenter and puts the "@name" prefix into the
                // input.
                mCircleDetailListPresenter.mReply_cmn_id = model.getCmn_id();
                mCircleDetailListPresenter.mReply_cmn_tip = "@" + model.getName() + "  ";
                mInputLayout.setContent(mCircleDetailListPresenter.mReply_cmn_tip, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getCode() == 9008) {
            // Marks the circle as joined locally and hides the join view without a reload.
            mCircleModel.is_join = 1;
            mEnterCircleView.setVisibility(View.GONE);
            isAttention = 1;
        } else if (event.getCode() == -3000) {
            // -3000 stops any audio and locks list scrolling. -3001 unlocks scrolling.
            CircleDetailItemManager.getInstance().stopPlayAudio();
            mLayoutManager.setScrollEnabled(false);
        } else if (event.getCode() == -3001) {
            mLayoutManager.setScrollEnabled(true);
        }
    }

    /**
     * True for app sources 3 and 4. It picks the upload endpoint and which response field holds
     * the file address.
     */
    private boolean isOrg() {
        return ModuleProtocolUtils.getAppSource(getContext()) == 3 || ModuleProtocolUtils.getAppSource(getContext()) == 4;
    }

    /**
     * Wraps one outgoing message for the presenter. The local placeholder and its identifier are
     * attached so the server result can be matched back to the row.
     */
    public void sendCircleComment(MCircleMSGModel
                                          mCircleModel, String content, String discussion_type, String discussion_id, int
                                          media_type, String duration, String media) {

        CircleDetailListPresenter.SendCommentModel model = new CircleDetailListPresenter.SendCommentModel();
        model.circle_id = circle_id;
        model.content = content;
        model.discussion_type = discussion_type;
        model.discussion_id = discussion_id;
        model.media_type = media_type;
        model.duration = duration;
        model.media = media;
        model.is_biglive = isLook;
        model.identifier = mCircleModel.identifier;
        model.localCircleMSGModel = mCircleModel;
        CircleDetailListContract.OnResultCallback callback = new CircleDetailListContract.OnResultCallback<MCircleMSGModel>() {
            @Override
            public void onResult(MCircleMSGModel result) {
                // The presenter's result is posted to the handler as `WEB_SOCKET_CALLBACK_MSG`, so
                // `showNewMsg(result, false)` runs on the handler's looper.
                circleSocketMsgHandler.obtainMessage(WEB_SOCKET_CALLBACK_MSG, result).sendToTarget();
            }
        };
        mCircleDetailListPresenter.sendCircleComment(getContext(), model, callback);
    }

    /**
     * Puts a local placeholder on screen, or refreshes it if it is already there. The presenter's
     * copy is updated and the list scrolls down either way.
     */
    public void updateComment(MCircleMSGModel mCircleModel) {
        // `indexOf` matches by `equals`, so a model already in the list gets an in-place redraw,
        // not a second row.
        int position = msgListIntermediary.mDatas.indexOf(mCircleModel);
        if (position != -1) {
            msgListIntermediary.updateData(position, mCircleModel);
            // Checks the last two neighbouring pairs of rows. When two neighbours have different
            // non-zero timestamps, the presenter loads the messages between them. With 5 rows, the
            // first pass compares indexes 3 and 4 and the second compares 2 and 3. Both passes
            // need more than `i + 2` rows.
            for (int i = 0; i < 2; i++) {
                try {
                    if (msgListIntermediary.mDatas.size() > i + 2) {
                        String cmn_id_pre = msgListIntermediary.mDatas.get(msgListIntermediary.mDatas.size() - (i + 2)).getTimeStamp() + "";
                        String cmn_id_after = msgListIntermediary.mDatas.get(msgListIntermediary.mDatas.size() - (i + 1)).getTimeStamp() + "";
                        boolean isEmpty = (!TextUtils.isEmpty(cmn_id_after) && !TextUtils.isEmpty(cmn_id_pre));
                        boolean isEquValue = (!"0".equals(cmn_id_pre) && !"0".equals(cmn_id_after));
                        if (cmn_id_after.equals(cmn_id_pre) == false && isEmpty && isEquValue) {
                            mCircleDetailListPresenter.loadNewestMsg(false, null, circle_id, isManagerFilter, cmn_id_pre, cmn_id_after);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            // A new row needs at least one existing row, whose timestamp lets the presenter decide
            // which rows to show, possibly including a time separator.
            if (msgListIntermediary.mDatas.size() == 0) return;
            List<MCircleMSGModel> showList = mCircleDetailListPresenter.addComment(mCircleModel, msgListIntermediary.mDatas.get(msgListIntermediary.mDatas.size() - 1).getTimeStamp());
            if (showList == null || showList.isEmpty()) return;
            boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                    ModuleProtocolUtils.getAppSource(getContext()) == 3;
            // For app sources 1 and 3, the manager filter is switched off first so the user's own
            // new message is not hidden.
            if (isPsPsg && isManagerFilter) {
                changeManagerStatus();
                msgListIntermediary.addMoreData(showList);
            } else {
                msgListIntermediary.addMoreData(showList);
            }
        }
        mCircleDetailListPresenter.updateComment(mCircleModel);
        scrollToBottom();
    }

    /**
     * True when the millisecond timestamp falls on today's year and day-of-year in the default
     * time zone. Null gives false.
     */
    private boolean isToday(Long time) {
        if (time == null) {
            return false;
        }

        Calendar taskDay = Calendar.getInstance(Locale.CHINA);
        taskDay.setTimeInMillis(time);
        Calendar today = Calendar.getInstance(Locale.CHINA);
        return taskDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && taskDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    private void initSocketEnterRoom() {
        // While the socket host is not usable, the socket is initialised and this method returns.
        // The reconnect callback then runs this method again.
        if (!LcsWebSocketManager.getInstance().isHostValide()) {

            LcsWebSocketManager.getInstance().initCircleSocket(getActivity(), new LcsWebSocketManager.OnReConnectSuccessCallback() {
                @Override
                public void onReConnectSuccess() {
                    initSocketEnterRoom();
                }
            });
            return;
        }
        // One listener per fragment. Only bodies that carry a list (`datas`) or a single item
        // (`data`) are forwarded to the handler.
        if (messageListener == null) {
            messageListener = new SimpleWebSocketMessageListener() {
                @Override
                public void onMessageComming(WebSocketMessageBody body) {
                    if (body != null && (body.datas != null || body.data != null)) {
                        circleSocketMsgHandler.obtainMessage(WEB_SOCKET_MSG, body).sendToTarget();
                    }
                }

            };
        }
        // A listener still registered for another circle is unregistered before its id is switched
        // and it is registered again.
        if (!TextUtils.isEmpty(messageListener.circleId) && !TextUtils.equals(messageListener.circleId, circle_id)) {
            LcsWebSocketManager.getInstance().unRegisterCircle(messageListener);
        }
        messageListener.circleId = circle_id;
        LcsWebSocketManager.getInstance().registerCircle(messageListener);

    }

    private void initdialog() {
        // Payment flags from the shared protocol. `comment_pay == 1` with `is_pay == 0` sends the
        // input actions to the gift dialog.
        comment_pay = ModuleProtocolUtils.getCommonModuleProtocol(getContext()).IsComment_pay(getContext());
        is_pay = ModuleProtocolUtils.getCommonModuleProtocol(getContext()).Is_pay(getContext());


        // A new gift dialog is built on each call, so `reloadData` also replaces it.
        gift_dialog = new Lcs_gift_dialog(getActivity());
        // Tapping the text box hides the keyboard first, then lets `showGiftDialog` decide between
        // the gift dialog and the keyboard.
        mInputLayout.getEt_content().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputLayout.hideSoftInput();
                showGiftDialog();
            }
        });

    }

    /**
     * Shows the gift dialog only when commenting must be paid for and the user has not paid.
     * Otherwise it opens the keyboard. Users who are not logged in are sent to log in instead.
     */
    private void showGiftDialog() {
        if (CircleUtils.isToLogin(getContext())) return;
        try {
            if (comment_pay == 1) {
                if (is_pay == 0) {
                    gift_dialog.show();
                    gift_dialog.setWindowAlpa(true);
                    gift_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            gift_dialog.setWindowAlpa(false);
                        }
                    });
                    // A chosen gift is sent with count 1. On app sources 1 and 3 the manager
                    // filter is turned off first so the reward row will be visible.
                    gift_dialog.setOnGiftDialogClickListener(new Lcs_gift_dialog.OnGiftDialogClickListener() {
                        @Override
                        public void send(Lcs_gift_dialog dialog, MGiftModel model) {

                            if (model != null) {
                                boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                                        ModuleProtocolUtils.getAppSource(getContext()) == 3;
                                if (isPsPsg && isManagerFilter) {
                                    changeManagerStatus();
                                    scrollToBottom();
                                }
                                getOrderNum(false, model, 1);

                            }
                        }

                        @Override
                        public void cancel(Lcs_gift_dialog dialog) {

                        }
                    });
                } else {
                    mInputLayout.showSoftInput();
                }
            } else {
                mInputLayout.showSoftInput();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Times are in epoch seconds. The start is inclusive and the end exclusive: with start 100 and
     * end 200, now 150 is LIVING, 200 is LIVE_FINISHED, and 99 is LIVE_ADVANCE_NOTICE.
     */
    private LiveStatus getLiveStatus(long start_time_u, long end_time_u) {
        long current_time = System.currentTimeMillis() / 1000;
        if (current_time >= start_time_u && current_time < end_time_u) {
            return LiveStatus.LIVING;
        } else if (current_time >= end_time_u) {
            return LiveStatus.LIVE_FINISHED;
        } else {
            return LiveStatus.LIVE_ADVANCE_NOTICE;
        }
    }

    /**
     * Any parse error or null field is caught and printed, so nothing is shown for a notice with
     * bad times.
     */
    private void handleLivePopByLiveStatus(String start_time, String end_time,
                                           String title, String noticeType, Object object) {
        try {
            long start_time_u = DataUtil.sourceDataFromat.parse(start_time).getTime() / 1000;
            long end_time_u = DataUtil.sourceDataFromat.parse(end_time).getTime() / 1000;
            LiveStatus liveStatus = getLiveStatus(start_time_u, end_time_u);
            if (liveStatus == LiveStatus.LIVE_FINISHED) {
                mCircleNoticeLiveView.setVisibility(View.GONE);
            } else if (liveStatus == LiveStatus.LIVING) {
                mCircleNoticeLiveView.show(circle_id, title);
                // When less than 24 hours remain, the live view is hidden after the remaining
                // seconds. With 3600 seconds left, h is 1 and the hide runs after 3,600,000 ms.
                // Longer streams are not auto-hidden.
                long last_time = end_time_u - System.currentTimeMillis() / 1000;
                long h = last_time / 60 / 60;
                if (h < 24) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCircleNoticeLiveView != null) {
                                mCircleNoticeLiveView.setVisibility(View.GONE);
                            }
                        }
                    }, last_time * 1000);
                }
            } else {
                // Type "4" notices use the video-notice dialog. Every other type uses the plain
                // notice dialog.
                if (noticeType.equals("4")) {
                    popVideoLiveNotice((LcsNewPageModel.CircleBean.NoticeInfoBean) object, false);
                } else {
                    popNormalOrTextLiveNotice((MBaseNoticeModel) object, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses which notice, if any, pops up when the screen first shows.
     */
    private void showNoticePopupWindow() {
        if (mCircleWrapperModel == null) return;
        if (mCircleWrapperModel != null && mCircleWrapperModel.notice_live_info != null) {
            // A list passed in the arguments is kept. Otherwise it is built from live notices of
            // type "4" whose start is still in the future. Entries without content get times of 0
            // and count as finished.
            if (videoNoticeList == null || videoNoticeList.isEmpty()) {
                videoNoticeList = new ArrayList<>();
                for (MBaseNoticeModel noticeInfoBean : mCircleWrapperModel.notice_live_info) {
                    try {
                        long start_time_u = noticeInfoBean.getNoticeContent() == null ? 0 :
                                DateUtils2.DATE_TIME_FORMAT.parse(noticeInfoBean.getNoticeContent().start_time).getTime() / 1000;
                        long end_time_u = noticeInfoBean.getNoticeContent() == null ? 0 :
                                DateUtils2.DATE_TIME_FORMAT.parse(noticeInfoBean.getNoticeContent().end_time).getTime() / 1000;
                        if (noticeInfoBean.type.equals("4")) {
                            if (getLiveStatus(start_time_u, end_time_u) == LiveStatus.LIVE_ADVANCE_NOTICE) {
                                videoNoticeList.add(convertModel(noticeInfoBean));
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // If views are missing, `initView` is run again on the current root view before the
        // forecast button is touched.
        if (tv_live_forecast == null) {
            initView(getView());
        }
        tv_live_forecast.setVisibility(videoNoticeList != null && !videoNoticeList.isEmpty() ? View.VISIBLE : View.GONE);
        // An unsubscribed first video notice wins. Otherwise `notice_info` competes with the type
        // "2" live notices below.
        if (videoNoticeList != null && !videoNoticeList.isEmpty() && (!videoNoticeList.get(0).isSubscribed() || mCircleWrapperModel == null)) {
            LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfoBean = videoNoticeList.get(0);
            handleLivePopByLiveStatus(noticeInfoBean.getStart_time(), noticeInfoBean.getEnd_time(), noticeInfoBean.getTitle(), noticeInfoBean.getType(), noticeInfoBean);
        } else {
            MBaseNoticeModel noticeInfo = mCircleWrapperModel.notice_info;
            MBaseNoticeModel liveInfo = null;
            List<MBaseNoticeModel> noticeInfoList = mCircleWrapperModel.notice_live_info;
            // With no live notices, the plain `notice_info` is used directly.
            if (noticeInfoList == null || noticeInfoList.isEmpty()) {
                liveInfo = noticeInfo;
            }
            if (liveInfo == null) {
                if (noticeInfoList != null && !noticeInfoList.isEmpty()) {
                    try {
                        // The first type "2" item with content that is still upcoming decides. The
                        // item wins if it starts no later than `notice_info`, with ties going to
                        // the item. If `notice_info` has no content, the loop stops and nothing is
                        // chosen.
                        for (MBaseNoticeModel item : noticeInfoList) {
                            if (item == null || !item.type.equals("2")) {
                                continue;
                            }
                            if (item.getNoticeContent() != null) {
                                long start_time_u = item.getNoticeContent() == null ? 0 :
                                        DateUtils2.DATE_TIME_FORMAT.parse(item.getNoticeContent().start_time).getTime() / 1000;
                                long end_time_u = item.getNoticeContent() == null ? 0 :
                                        DateUtils2.DATE_TIME_FORMAT.parse(item.getNoticeContent().end_time).getTime() / 1000;
                                if (getLiveStatus(start_time_u, end_time_u) == LiveStatus.LIVE_ADVANCE_NOTICE) {
                                    if (noticeInfo == null || noticeInfo.getNoticeContent() == null) {
                                        break;
                                    } else {
                                        if (start_time_u <= DataUtil.sourceDataFromat.parse(noticeInfo.getNoticeContent().start_time).getTime() / 1000) {
                                            liveInfo = item;
                                        } else {
                                            liveInfo = noticeInfo;
                                        }
                                        break;
                                    }

                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
            if (liveInfo != null) {
                // Type "1" notices pop up at once. Others go through the live-status check so
                // finished ones are skipped.
                if (liveInfo.type.equals("1")) {
                    popNormalOrTextLiveNotice(liveInfo, false);
                } else {
                    MBaseNoticeModel.NoticeContentModel noticeContentModel = liveInfo.getNoticeContent();
                    if (noticeContentModel != null) {
                        handleLivePopByLiveStatus(noticeContentModel.start_time, noticeContentModel.end_time, liveInfo.title, liveInfo.type, liveInfo);
                    }
                }
            }
        }
    }

    /**
     * First-load callback from the presenter. It sets the muted state, the ranking, the avatar,
     * the rank avatars and the heat text, then may open the gift panel.
     */
    @Override
    public void showFirstLoadData(CircleSettingWrapperModel model) {
        Log.i(TAG, "showFirstLoadData");

        if (model != null && model.circle_info != null) {

            msgListIntermediary.setP_uid(model.circle_info.p_uid);
        }

        if (model != null && model.circle_info != null) {

            // Authority "1" swaps the input for the disabled bar, and `showlayout` restores this
            // later from `isJinyan`.
            if ("1".equals(model.circle_info.authority)) {
                bottom_jinyan.setVisibility(View.VISIBLE);
                mInputLayout.setVisibility(View.GONE);
                isJinyan = true;
            } else {
                bottom_jinyan.setVisibility(View.GONE);
                mInputLayout.setVisibility(View.VISIBLE);
                isJinyan = false;
            }
        }
        mCircleWrapperModel = model;
        mCircleModel = mCircleWrapperModel.circle_info;

        showOrHideFantasy(model);

        if (mCircleModel != null) {
            if (circleDetailFragmentListener != null && circleDetailFragmentListener.getPlannerInfo() != null) {
                mInputLayout.setLcsInfo(circleDetailFragmentListener.getPlannerInfo().getP_name(), circleDetailFragmentListener.getPlannerInfo().getP_uid());
            }

            // `circleTop` is parsed as an int. A positive rank is shown with the number
            // highlighted, otherwise a "not ranked" label is shown.
            if (Integer.parseInt(mCircleModel.circleTop) > 0) {
                tv_ranking.setText(Html.fromHtml("<font color=\"#333333\">第</font><font color=\"#ff484a\">" + mCircleModel.circleTop + "</font><font color=\"#333333\">名</font>"));
            } else {
                tv_ranking.setText(Html.fromHtml("<font color=\"#333333\">未上榜</font>"));
            }

            LcsImageLoader.loadUserCircleImage(ivAvatar, mCircleModel.image);
        }

        CircleSettingWrapperModel finalModel = model;
        // The live status is reported even when `circle_info` is missing.
        initLive(finalModel.video_circle);
        if (mCircleModel == null) {
            autoShowGiftDialog(mCircleWrapperModel);
            return;
        }
        List<rankModel> rankingList = mCircleModel.ranking;
        List<String> list = new ArrayList<>();

        if (rankingList != null) {
            // The ranking list is added in reverse order before being handed to the flow layout.
            for (int a = rankingList.size() - 1; a >= 0; a--) {
                list.add(rankingList.get(a).getImage());
            }
        }
        flow_layout.setFlag(true);
        flow_layout.setSpWidth(20);
        flow_layout.setUrls(list);

        hot_top_num = Long.valueOf(mCircleModel.hot_sum);
        // Values above 10000 are shown in units of ten thousand, rounded down to one decimal:
        // 123456 gives "12.3万" and 20000 gives "2万". Exactly 10000 falls through and shows
        // "10000", and 0 shows "--".
        if (hot_top_num > 10000) {
            if (hot_top_num % 10000 == 0) {
                tv_livehot_num.setText(hot_top_num / 10000 + "万");
                tv_hot_num.setText(hot_top_num / 10000 + "万");
            } else {
                BigDecimal hot_top_num1 = new BigDecimal(hot_top_num).movePointLeft(4);
                String hot_num = hot_top_num1.setScale(1, BigDecimal.ROUND_DOWN).toString();
                tv_livehot_num.setText(hot_num + "万");
                tv_hot_num.setText(hot_num + "万");

            }
        } else if (0 == hot_top_num) {
            tv_livehot_num.setText("--");
            tv_hot_num.setText("--");
        } else {
            tv_livehot_num.setText(hot_top_num + "");
            tv_hot_num.setText(hot_top_num + "");
        }
        autoShowGiftDialog(mCircleWrapperModel);
    }

    /**
     * The "giftBoard" argument opens the gift panel once, after planner info has loaded. Resetting
     * it to "0" stops later loads from reopening it.
     */
    private void autoShowGiftDialog(CircleSettingWrapperModel model) {
        if (model == null || model.planner_info == null) return;
        if (TextUtils.equals(giftBoard, "1")) {
            giftBoard = "0";
            clickGift();
        }
    }

    private void showOrHideFantasy(CircleSettingWrapperModel model) {
        if (model == null || model.circle_info == null) return;
        if (isLook == 1) {
            fbtn_select_content.setVisibility(View.GONE);
        } else {
            // The content button shows only when the server's `show_selected_content` flag is
            // non-zero and the screen is not in `isLook` mode.
            fbtn_select_content.setVisibility(model.circle_info.show_selected_content
                    != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The preferences keep the last auto-shown notice id under the circle id. The same id is not
     * auto-shown again, but a click always shows it. Video notices share this key.
     */
    private void showNoticeDialog(MBaseNoticeModel model, boolean isClick) {
        String id = (String) PreferenceUtil.get(getActivity(), circle_id, "-1");

        // A notice id that is null makes this `equals` throw. The outer callers catch only certain
        // exceptions.
        if (model.id.equals(id) && !isClick) return;

        PreferenceUtil.put(getActivity(), circle_id, model.id);

        model.p_uid = getP_uid;
        model.name = getLcsName();

        CircleNoticeDialog circleNoticeDialog = new CircleNoticeDialog(getActivity(), model, isAttention() ? 1 : 0);
        if (getContext() != null && !circleNoticeDialog.isShowing()) {
            circleNoticeDialog.show();
        }
    }

    /**
     * Plain notices hide the live-forecast button before the dialog opens.
     */
    private void popNormalOrTextLiveNotice(MBaseNoticeModel model, boolean isClick) {
        tv_live_forecast.setVisibility(View.GONE);
        showNoticeDialog(model, isClick);
    }

    /**
     * Shows the video-notice dialog unless this notice id was already remembered for the circle,
     * but a click always shows it. A dialog that is still visible is closed first so only one
     * stays open.
     */
    private void popVideoLiveNotice(final LcsNewPageModel.CircleBean.NoticeInfoBean liveNotice, boolean isClick) {
        tv_live_forecast.setVisibility(View.VISIBLE);
        String id = (String) PreferenceUtil.get(getActivity(), circle_id, "-1");
        if (!liveNotice.getNotice_id().equals(id) || isClick) {
            if (liveAdvanceNoticeDialogFragment != null &&
                    liveAdvanceNoticeDialogFragment.isVisible()) {
                liveAdvanceNoticeDialogFragment.dismissAllowingStateLoss();
                liveAdvanceNoticeDialogFragment = null;
            }
            liveAdvanceNoticeDialogFragment = new LiveAdvanceNoticeDialogFragment();
            Bundle bundle = new Bundle();
            SpannableString line1 = new SpannableString("主题：" + liveNotice.getTitle());
            // The first three characters, the label prefix, are coloured #333333. The title and
            // time that follow keep the dialog's default colour.
            line1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString line2 = new SpannableString("时间：" + LiveDateFormat.getFormatTime(liveNotice.getStart_time(), liveNotice.getEnd_time()));
            line2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bundle.putCharSequence("key_line1", line1);
            bundle.putCharSequence("key_line2", line2);
            liveAdvanceNoticeDialogFragment.setArguments(bundle);
            liveAdvanceNoticeDialogFragment.setDialogFragmentListener(new LiveAdvanceNoticeDialogFragment.DialogFragmentListener() {
                @Override
                public void onSubscribe() {
                    // The id is remembered only when the listener reports a successful
                    // subscription. With no listener the dialog closes without remembering, so it
                    // can appear again later.
                    if (circleDetailFragmentListener != null) {
                        if (circleDetailFragmentListener.subscribeVideoLive(liveNotice)) {
                            if (getActivity() == null) return;
                            PreferenceUtil.put(getActivity(), circle_id, liveNotice.getNotice_id());
                            liveAdvanceNoticeDialogFragment.dismissAllowingStateLoss();
                            liveAdvanceNoticeDialogFragment = null;
                        }
                    } else {
                        liveAdvanceNoticeDialogFragment.dismissAllowingStateLoss();
                        liveAdvanceNoticeDialogFragment = null;
                    }

                }

                @Override
                public void onClickCancel() {
                    // Cancelling remembers the notice id so it is not auto-shown again for this
                    // circle.
                    if (getActivity() == null) return;
                    PreferenceUtil.put(getActivity(), circle_id, liveNotice.getNotice_id());
                }
            });
            liveAdvanceNoticeDialogFragment.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Closes both fragment dialogs this screen may own and clears the fields so they can be
     * rebuilt.
     */
    public void dismissDialog() {
        if (liveAdvanceNoticeDialogFragment != null) {
            liveAdvanceNoticeDialogFragment.dismissAllowingStateLoss();
            liveAdvanceNoticeDialogFragment = null;
        }
        if (quickQuestionDialogFragment != null) {
            quickQuestionDialogFragment.dismissAllowingStateLoss();
            quickQuestionDialogFragment = null;
        }
    }

    /**
     * Does nothing when the shared protocol reports that the phone still has to be bound.
     * Otherwise the send button is disabled until `balancePay` calls back.
     */
    private void getOrderNum(boolean isRecharge, MGiftModel model, int num) {
        if (!ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isToBoundPhone(getContext())) {
            if (isRecharge) {
                showProgressBar();
            }
            String circleId = circle_id;
            mInputLayout.setSendGiftButnStates(false);
            balancePay(circleId, num + "", model.getId() + "", model.getTitle());

        }
    }

    public void showProgressBar() {
        ProgressDialogUtil.showLoading(getActivity());
    }

    /**
     * Sources 3 and 4 use a multipart upload whose extras come back unchanged in the 9003 event.
     * Other sources use `UploadTask` type 2 with the storage URL and the common parameters.
     */
    public void uploadVoice(String path, MCircleMSGModel model) {
        if (isOrg()) {
            String uploadUrl = ModuleProtocolUtils.getBaseUrl(getContext()) + "audioUpload";
            HashMap<String, String> headers = ModuleProtocolUtils.getCommonModuleProtocol(getContext()).getCommenHeader().getHeaderMap();
            Map<String, Object> extras = new HashMap<>();
            extras.put("extras", model);
            extras.put("type", 2);
            // The duration is read from the recorded file here, because the 9003 handler needs it
            // when building the voice comment.
            extras.put("duration", AudioUtils.getDuration(path));
            MultipartUploadRequest volleyMultipartRequest = new MultipartUploadRequest(getActivity(), uploadUrl, headers, extras);
            volleyMultipartRequest.addFile("filename", new File(path));
            volleyMultipartRequest.upload(new MultipartUploadRequest.OnUploadFinishListener() {
                @Override
                public void uploadFinish(Map<String, Object> extra) {
                    EventBus.getDefault().post(new NetworkEvent(9003, extra));
                }
            });
        } else {
            String url = CircleUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getBaseUrl(getContext()) + "storage").buildUpon(), getActivity()).toString();
            UploadTask task = new UploadTask(2, model);
            task.execute(new String[]{path, url});
        }
    }

    /**
     * Decoding and compressing run on a new thread so the UI is not blocked. The image is decoded
     * within 1000×1000 and saved under a UUID name so uploads do not overwrite each other.
     */
    public void uploadImage(PhotoInfo info, MCircleMSGModel model) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean org = isOrg();
                String path = PictureCompressUtil.getCachePath(getContext()) + "/compressPic_" + UUID.randomUUID() + ".jpg";
                Bitmap bitmap = ImageUtil.getBitmap(info.getPhotoPath(), 1000, 1000);
                // If decoding fails, nothing is uploaded and the placeholder keeps its uploading
                // state.
                if (bitmap != null) {
                    File file = ImageUtil.saveBitmapFile(ImageUtil.compressImage(bitmap), path);
                    HashMap<String, String> headers = ModuleProtocolUtils.getCommonModuleProtocol(getContext()).getCommenHeader().getHeaderMap();
                    if (org) {
                        String uploadUrl = ModuleProtocolUtils.getBaseUrl(getContext());
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("extras", model);
                        extras.put("type", 1);
                        MultipartUploadRequest volleyMultipartRequest = new MultipartUploadRequest(getActivity(), uploadUrl + "imageUpload", headers, extras);
                        volleyMultipartRequest.addFile("filename", file);
                        volleyMultipartRequest.addParam("filename", "live_graphic" + info.getPhotoId());
                        volleyMultipartRequest.addParam("resize", "bala");
                        volleyMultipartRequest.upload(new MultipartUploadRequest.OnUploadFinishListener() {
                            @Override
                            public void uploadFinish(Map<String, Object> extra) {
                                EventBus.getDefault().post(new NetworkEvent(9003, extra));
                            }
                        });
                    } else {
                        // Admin users upload through the admin base URL. The filename and resize
                        // parameters are sent as query parameters on this path, while the
                        // multipart path sends them as form fields.
                        Uri.Builder builder = CircleUtils.getCommonParams(Uri.parse((CircleUtils.isAdminUser(getContext()) ? com.sina.licaishilibrary.constants.Constants.BASE_ADMIN3_URL : com.sina.licaishilibrary.constants.Constants.BASE_URL_APIC1)
                                + "uploadImage").buildUpon(), (Activity) getContext());
                        builder.appendQueryParameter("filename", "live_graphic" + info.getPhotoId());
                        builder.appendQueryParameter("resize", "bala");
                        String url = builder.toString();
                        UploadTask task = new UploadTask(1, model);
                        task.execute(new String[]{path, url});
                    }
                }

            }
        }).start();

    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(getActivity());
    }


    /**
     * Flips the filter, updates the icon and tag, and refilters the list. It returns the label for
     * the new state, which `onClick` sends as the analytics parameter. The tip toast appears only
     * when the filter turns on.
     */
    private String changeManagerStatus() {
        boolean isManager = (boolean) fbtn_manager.getTag();
        String result;
        if (!isManager) {
            fbtn_manager.setImageResource(R.drawable.lcs_circle_look_all);
            result = "看全部";
        } else {
            fbtn_manager.setImageResource(R.drawable.lcs_circle_look_manager);
            result = "看老师";
        }
        fbtn_manager.setTag(!isManager);
        isManagerFilter = !isManager;
        filterComment();
        if (isManagerFilter) {
            ToastUtil.showToast(getString(R.string.lcs_circle_manager_filter_tip));
        }
        return result;
    }

    /**
     * The presenter filters its cached messages. Turning the filter on also asks for manager-only
     * history from scratch, which is why null is passed. Turning it off replaces the view again
     * with the last socket snapshot, when one exists.
     */
    private void filterComment() {
        List<MCircleMSGModel> result = mCircleDetailListPresenter.filterCommentList(isManagerFilter, mCircleWrapperModel);
        msgListIntermediary.refreshData(result);
        if (isManagerFilter) {
            mCircleDetailListPresenter.loadMoreHistory(null, circle_id, isManagerFilter);
            scrollToBottom();
        } else {
            if (stockPushList != null && stockPushList.size() > 0) {
                msgListIntermediary.refreshData(stockPushList);
                scrollToBottom();
            }
        }
    }

    @Override
    public void scrollToBottom() {
        // The 100 ms delay lets the adapter lay out newly added rows before the jump.
        // `onDestroyView` removes any pending run.
        uiHandler.postDelayed(mCvMessageScrollToBottomTask, 100);
    }

    public boolean isSlideToBottom() {
        if (mRecyclerView == null) return false;
        // True once the visible extent plus the offset reaches the total scroll range.
        if (mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset()
                >= mRecyclerView.computeVerticalScrollRange()) return true;
        return false;
    }

    private boolean isAtBottom() {
        // The list is at the bottom when it cannot scroll further down.
        return !mRecyclerView.canScrollVertically(1);
    }

    /**
     * Routes one incoming message, from the socket or from the fragment's own send callback, to an
     * in-place update, a new row, or nothing.
     */
    private void showNewMsg(MCircleMSGModel newMsg, boolean isSocket) {
        if (newMsg == null) return;

        // A socket echo of the user's own text only marks the placeholder with the same identify
        // as sent, without adding a row.
        if (isSocket && "LCSG:IM:TXT".equals(newMsg.msg_type)
                && newMsg.getUid().equals(ModuleProtocolUtils.getUID(getContext()))) {

            updateOwnSendMessageStatus(newMsg.identify);

        } else if ((!isSocket && "LCSG:IM:TXT".equals(newMsg.msg_type))) {

            // A send result updates the placeholder that has the same identifier. If no
            // placeholder matches, the message is added as a new row with a time separator.
            if (updateOwnSendMessageStatus(newMsg) != true) {
                List<MCircleMSGModel> mCircleMSGModels = new ArrayList<>(1);
                mCircleMSGModels.add(newMsg);
                mCircleMSGModels = mCircleDetailListPresenter.addTimeModel(mCircleMSGModels);
                mCircleDetailListPresenter.updateAllMessage(mCircleMSGModels, false);
                msgListIntermediary.syncLoading();
            }

        } else if (isManagerFilter) {
            if ("2".equals(newMsg.getU_type())) {
                List<MCircleMSGModel> mCircleMSGModels = new ArrayList<>(1);
                mCircleMSGModels.add(newMsg);
                player(mCircleMSGModels);
                mCircleMSGModels = mCircleDetailListPresenter.addTimeModel(mCircleMSGModels);
                mCircleDetailListPresenter.updateAllMessage(mCircleMSGModels, false);
                showNewestMSG(mCircleMSGModels);
            }
        } else {
            if ("LCSG:IM:REWARD".equals(newMsg.msg_type) && isSocket) {
                newMsg.setShowscaleView(true);
                tv_add_hot.setVisibility(View.VISIBLE);

                // The heat gain is price × 8 × up_down. Price "5" with up_down 3 gives "+120", and
                // price 500 with up_down 3 gives 12000, shown as "+1.2万". A price that is not a
                // number throws, and the handler's catch drops the push.
                int addMoney = Integer.valueOf(newMsg.getDiscussion_reward().getPrice()) * 8 * newMsg.getUp_down();
                if (addMoney > 10000) {
                    BigDecimal addMoneyBig = new BigDecimal(addMoney).movePointLeft(4);
                    String addMoneyStr = addMoneyBig.setScale(1, BigDecimal.ROUND_DOWN).toString();
                    tv_add_hot.setText("+" + addMoneyStr + "万");
                } else {
                    tv_add_hot.setText("+" + addMoney);
                }

                // The running total uses the same display rule as the first load, so the two
                // always match.
                hot_top_num += addMoney;
                if (hot_top_num > 10000) {
                    if (hot_top_num % 10000 == 0) {
                        tv_livehot_num.setText(hot_top_num / 10000 + "万");
                        tv_hot_num.setText(hot_top_num / 10000 + "万");
                    } else {
                        BigDecimal hot_top_num1 = new BigDecimal(hot_top_num).movePointLeft(4);
                        String hot_num = hot_top_num1.setScale(1, BigDecimal.ROUND_DOWN).toString();
                        tv_livehot_num.setText(hot_num + "万");
                        tv_hot_num.setText(hot_num + "万");
                    }

                } else if (0 == hot_top_num) {
                    tv_livehot_num.setText("--");
                    tv_hot_num.setText("--");
                } else {
                    tv_livehot_num.setText(hot_top_num + "");
                    tv_hot_num.setText(hot_top_num + "");
                }
                startAnimation(tv_add_hot);
            } else if (isSocket && !CircleMsgHelper.isCanShow(newMsg.msg_type)) {
                return;
            }
            List<MCircleMSGModel> mCircleMSGModels = new ArrayList<>(1);
            mCircleMSGModels.add(newMsg);
            if (isSocket) {
                player(mCircleMSGModels);
            }

            mCircleMSGModels = mCircleDetailListPresenter.addTimeModel(mCircleMSGModels);
            mCircleDetailListPresenter.updateAllMessage(mCircleMSGModels, false);
            this.showNewestMSG(mCircleMSGModels);
        }
    }


    /**
     * Marks the user's own sent message by the identify string carried on the socket echo.
     */
    private void updateOwnSendMessageStatus(String identify) {
        if (null != msgListIntermediary) {
            msgListIntermediary.updateOwnMsgStatus(identify);
        }
    }

    /**
     * Matches by the model's identifier and reports whether a row was updated. Without an
     * identifier, nothing can match.
     */
    private boolean updateOwnSendMessageStatus(MCircleMSGModel msgObj) {
        if (null != msgListIntermediary && null != msgObj && !TextUtils.isEmpty(msgObj.identifier)) {
            return msgListIntermediary.updateOwnMsgStatus(msgObj);
        } else {
            return false;
        }
    }

    public void player(List<MCircleMSGModel> result) {
        if (result != null) {
            for (MCircleMSGModel msgModel : result) {
                "LCSG:IM:REWARD".equals(msgModel.getMsg_type());
            }
        }
    }

    /**
     * Makes the gift layout visible, queues the gift, and starts the handler if no run is pending.
     */
    public void player(OldGiftModel model) {
        if (!contentView.findViewById(R.id.gift_view_layout).isShown()) {
            contentView.findViewById(R.id.gift_view_layout).setVisibility(View.VISIBLE);
        }
        try {
            giftLinkedBlockingDeque.putLast(model);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!myHandler.hasMessages(GIFT_PLAYER_TYPE)) {
            myHandler.sendEmptyMessage(GIFT_PLAYER_TYPE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    //设置操作--动画移动
    public void startAnimation(TextView iv) {
        // Moves the label from +30 to −30 px over 2 seconds at a constant speed. `tv_add_hot` is
        // hidden when the animation ends, whatever view was passed in.
        LinearInterpolator interpolator = new LinearInterpolator();
        ObjectAnimator move = ObjectAnimator.ofFloat(iv, "translationY", 30, -30);
        move.setDuration(2000);
        move.setInterpolator(interpolator);
        move.start();
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_add_hot.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Runs all socket and send-result handling on the handler's looper. The whole body is wrapped
     * so a bad push is printed instead of crashing.
     */
    class CircleHandler extends Handler {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == WEB_SOCKET_MSG) {
                    WebSocketMessageBody body = (WebSocketMessageBody) msg.obj;
                    if (body == null) {
                        return;
                    }
                    // `datas` carries a full message list. It is parsed with Gson, filtered to
                    // types that can be shown, and kept as `stockPushList`.
                    if (body.datas != null) {
                        String dataArray = body.datas.toString();
                        Gson gson = new Gson();
                        stockPushList = gson.fromJson(dataArray, new TypeToken<List<MCircleMSGModel>>() {
                        }.getType());
                        if (stockPushList != null && stockPushList.size() > 0) {
                            List<MCircleMSGModel> list = new ArrayList<>();
                            for (int i = 0; i < stockPushList.size(); i++) {
                                if (CircleMsgHelper.isCanShow(stockPushList.get(i).msg_type)) {
                                    list.add(stockPushList.get(i));
                                }
                            }
                            stockPushList.clear();
                            stockPushList.addAll(list);
                            // Outside a circle change, a snapshot with fewer displayable items
                            // than are already shown is dropped whole, so a partial push never
                            // shrinks the list. With 40 rows shown and 25 pushed, nothing changes.
                            if (!circleChanged && stockPushList.size() < msgListIntermediary.mDatas.size()) {
                                return;
                            }
                            // Time separators are added, a TIPS marker is put at the end, the
                            // presenter's cache is replaced, and `initCommentList` decides whether
                            // the view is replaced too.
                            stockPushList = mCircleDetailListPresenter.addTimeModel(stockPushList);
                            MCircleMSGModel tips_model = new MCircleMSGModel();
                            tips_model.msg_type = "LCSG:IM:TIPS";
                            stockPushList.add(tips_model);
                            mCircleDetailListPresenter.updateAllMessage(stockPushList, false);
                            initCommentList(stockPushList);
                        }
                    }
                    if (body.data != null) {
                        // The live-switch route is turned into a `LiveModel` and reported through
                        // `initLive`.
                        if (TextUtils.equals("circle/liveSwitch", body.route)) {
                            Gson gson1 = new Gson();
                            MCircleSoketLive soketLive = gson1.fromJson(body.data.toString(), new TypeToken<MCircleSoketLive>() {
                            }.getType());
                            LiveModel liveModel = new LiveModel();
                            liveModel.setIdentify(soketLive.identify);
                            liveModel.setImg_url(soketLive.img_url);
                            liveModel.setMedia_code(soketLive.media_code);
                            liveModel.setMedia_url(soketLive.media_url);
                            liveModel.setMedia_host(soketLive.media_host);
                            liveModel.setVideo_code(soketLive.video_code);
                            liveModel.setStatus(soketLive.status);
                            initLive(liveModel);
                        } else {
                            Gson gson1 = new Gson();
                            MCircleMSGModel push = gson1.fromJson(body.data.toString(), new TypeToken<MCircleMSGModel>() {
                            }.getType());
                            // Single pushes that cannot be shown are dropped. Others are also
                            // added to the snapshot so that turning the filter off later still
                            // shows them.
                            if (!CircleMsgHelper.isCanShow(push.msg_type)) return;
                            if (stockPushList != null) {
                                stockPushList.add(push);
                            }
                            showNewMsg(push, true);
                        }
                    }

                } else if (msg.what == WEB_SOCKET_CALLBACK_MSG) {
                    // The server result of a comment this fragment sent, posted by
                    // `sendCircleComment`.
                    MCircleMSGModel push = (MCircleMSGModel) msg.obj;
                    showNewMsg(push, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports 0 only for status "0". Any other status, including null, and a null model report 1.
     * Status "1" also asks the shared protocol to close this circle's floating window.
     */
    public void initLive(LiveModel liveModel) {
        if (liveStateChangedListener != null) {
            if (liveModel != null) {
                liveStateChangedListener.onChanged(!"0".equals(liveModel.getStatus()) ? 1 : 0
                        , circle_id);
                if ("1".equals(liveModel.getStatus())) {
                    ModuleProtocolUtils.getCommonModuleProtocol(getContext()).closeLcsWindowManger(circle_id);
                }
            } else {
                liveStateChangedListener.onChanged(1, circle_id);
            }
        }
    }

    /**
     * Jumps to the last data index with no offset. It runs after the delay set in
     * `scrollToBottom`.
     */
    private Runnable mCvMessageScrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(msgListIntermediary.mDatas.size() - 1, 0);
        }
    };

    /**
     * Carries the delayed scrolls and live-view hides. `onDestroyView` clears all of them.
     */
    private Handler uiHandler = new Handler();

    /**
     * Full screen makes the video area square by setting its height to the screen width. Otherwise
     * it is 210 dp. Nothing happens before the content view or root layout exists.
     */
    public void setLiveHight(boolean isfull) {
        if (contentView == null) return;
        RelativeLayout layout_video = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        if (layout_video == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_video.getLayoutParams();
        if (isfull) {

            params.height = mInputLayout.getScreenWidth();
            layout_video.setLayoutParams(params);
        } else {
            params.height = (int) ScreenUtil.dip2px(getContext(), 210);
            layout_video.setLayoutParams(params);
        }
    }

    public void onConfigurationChanged(boolean isfullscreen) {
        if (isfullscreen) {
            hidelayout();
        } else {
            showlayout();
        }
    }

    /**
     * The null checks allow this to run before the views exist. Only when the root view exists are
     * the list and buttons hidden.
     */
    private void hidelayout() {
        if (mResizeLayout != null)
            mResizeLayout.setSystemUiVisibility(View.INVISIBLE);

        if (mInputLayout != null)
            mInputLayout.setVisibility(View.GONE);

        if (getView() != null) {
            tv_load_history.setVisibility(View.GONE);
            pb_load_history.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            fbtn_manager.setVisibility(View.GONE);
            fred.setVisibility(View.GONE);
            bottom_jinyan.setVisibility(View.GONE);
        }
        isfull_screen = true;
        setLiveHight(isfull_screen);
    }

    /**
     * The history indicators become INVISIBLE, not VISIBLE, so scrolling to the top can still
     * start a load.
     */
    private void showlayout() {
        if (mResizeLayout == null) {
            return;
        }
        mResizeLayout.setSystemUiVisibility(View.VISIBLE);

        if (mInputLayout != null)
            mInputLayout.setVisibility(View.VISIBLE);

        tv_load_history.setVisibility(View.INVISIBLE);
        pb_load_history.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        fbtn_manager.setVisibility(View.VISIBLE);

        if (isJinyan) {
            bottom_jinyan.setVisibility(View.VISIBLE);
            mInputLayout.setVisibility(View.GONE);
        }
        isfull_screen = false;
        setLiveHight(isfull_screen);
    }

    private void turn2lcs() {
        // Opens the planner detail only when the circle model has a planner uid.
        if (mCircleModel.p_uid != null) {
            ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turntoLcsDetailActivity(getActivity(), mCircleModel.p_uid);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Fast repeated taps are ignored. Any exception in a branch is only printed.
            if (ViewUtil.isFastClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_title || id == R.id.lcs_avatar) {
                turn2lcs();
            } else if (id == R.id.fbtn_manager) {
                String label = changeManagerStatus();
                isshowloadmore = false;

                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("理财师主页_聊天tab_切换内容")
                        .setCustomParams(label)
                );
            } else if (id == R.id.tv_live_forecast) {
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("理财师主页_聊天tab_直播预告")
                );
                if (circleDetailFragmentListener != null) {
                    circleDetailFragmentListener.popLiveAdvanceListDialog();
                }
            } else if (id == R.id.tv_new_msg) {
                tv_new_msg.setVisibility(View.GONE);
                scrollToBottom();
            } else if (id == R.id.action_share) {
                if (mCircleWrapperModel != null) {
                    // The popup gets the current top flag so it can show pin or unpin.
                    circlepopupwindow = new CirclePopupWindow(getActivity(), ChosecClicklistener, mCircleWrapperModel.circle_info.is_top);
                    circlepopupwindow.showAsDropDown(contentView, 0, 0);
                }
            } else if (id == R.id.fbtn_red_paper) {
                // The analytics target is the route URL, or the relation id when the URL is empty.
                // The entry click itself is handed to the shared protocol.
                String turnLink = talkTopModel.getRoute().getUrl();
                if (TextUtils.isEmpty(turnLink)) {
                    turnLink = talkTopModel.getRoute().getRelation_id();
                }
                ReportEvent appClickEvent = new AppClickEvent()
                        .setElementContent("理财师主页_聊天tab_活动入口")
                        .setMessageId(circle_id)
                        .setLcsName(getLcsName())
                        .setLcsId(getP_uid)
                        .setCustomParams(talkTopModel.getRoute().getType())
                        .setCustomParams2(turnLink);
                appClickEvent.send();
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).entranceclickInvoke(getContext(), this.talkTopModel, 0);
            } else if (id == R.id.flow_layout || id == R.id.hot_arrow) {
                turn2LinkActivity("http://rank.example/wap/rank_fans_deal.html#/?id=" + circle_id);
            } else if (id == R.id.tv_livehot_num) {
                // In full screen the heat number is not a link.
                if (!isfull_screen) {
                    turn2LinkActivity("http://rank.example/wap/rank_fans_deal.html#/?id=" + circle_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only types that can be shown, and changes the kept models in place. With `mIsReload`
     * set, messages whose `cmn_id` matches a row already shown are skipped. An exception returns
     * whatever was gathered so far.
     */
    private List<MCircleMSGModel> screenList(List<MCircleMSGModel> screenlist, boolean mIsReload) {
        List<MCircleMSGModel> tempList = new ArrayList<>();
        try {
            for (int a = 0; a < screenlist.size(); a++) {
                boolean isAdd = true;
                MCircleMSGModel model = screenlist.get(a);
                if (CircleMsgHelper.isCanShow(model.msg_type)) {
                    if (mIsReload) {
                        for (MCircleMSGModel ll : msgListIntermediary.mDatas) {
                            if (!TextUtils.isEmpty(model.getCmn_id()) && !TextUtils.isEmpty(ll.getCmn_id())
                                    && model.getCmn_id().equals(ll.getCmn_id())) {
                                isAdd = false;
                            }
                        }
                        if (!isAdd) continue;
                    }
                    if (model.getDiscussion_dynamic() != null) {
                        // A dynamic with exactly one image and no text becomes an image message.
                        // Its single media entry carries the image, the VIP flag, this viewer's
                        // permission, the VIP URL and the service id.
                        if ("LCSG:IM:DYNAMIC".equals(model.msg_type)
                                && model.getDiscussion_dynamic().getImgurls() != null
                                && model.getDiscussion_dynamic().getImgurls().size() > 0
                                && !TextUtils.isEmpty(model.getDiscussion_dynamic().getImgurls().get(0).getUrl())
                                && TextUtils.isEmpty(model.getDiscussion_dynamic().getContent())
                                && model.getDiscussion_dynamic().getImgurls().size() == 1) {
                            model.msg_type = "LCSG:IM:IMG";
                            if (model.getMedia_list() == null)
                                model.setMedia_list(new ArrayList<MediaModel>());
                            model.getMedia_list().add(new MediaModel());
                            model.getMedia_list().get(0).dynamic_image = model.getDiscussion_dynamic().getImgurls().get(0).getUrl();
                            model.getMedia_list().get(0).is_dynamic_vip = model.getDiscussion_dynamic().getIs_vip() == 1;
                            model.getMedia_list().get(0).is_dynamic_has = has_permission == 1;
                            model.getMedia_list().get(0).from_dynamic = 1;
                            model.getMedia_list().get(0).vip_url = vip_url;
                            model.getMedia_list().get(0).service_id = service_id;
                        }
                        // Every dynamic gets the viewer's permission, VIP URL and service id,
                        // whether or not it was converted.
                        model.getDiscussion_dynamic().setHas_permission(has_permission);
                        model.getDiscussion_dynamic().setVip_url(vip_url);
                        model.getDiscussion_dynamic().setService_id(service_id);
                    }
                    tempList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempList;
    }

    @Override
    public void showMoreHistory(List<MCircleMSGModel> models) {
        if (models == null || models.isEmpty()) return;
        List<MCircleMSGModel> showList = screenList(models, false);
        // A history load that came from turning the filter on, not from scrolling, replaces the
        // list and scrolls down. A load from scrolling prepends and keeps the position.
        if (isManagerFilter && isshowloadmore != true) {
            msgListIntermediary.refreshData(showList);
        } else {
            msgListIntermediary.addNewData(showList);
        }

        if (isManagerFilter && isshowloadmore != true) {
            scrollToBottom();
        }
    }

    @Override
    public void showNewestMSG(List<MCircleMSGModel> showList) {
        if (showList == null || showList.isEmpty()) return;
        // Rows already on screen are skipped by `cmn_id`, so a send result that arrives again does
        // not duplicate its row.
        showList = screenList(showList, true);

        msgListIntermediary.addMoreData(showList);
        // The list follows new messages only if the user is already at the bottom. Otherwise the
        // new-message tip appears.
        if (isAtBottom()) {
            scrollToBottom();
        } else {
            tv_new_msg.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // Hides both history indicators and removes them as headers, whatever the argument says.
        tv_load_history.setVisibility(View.GONE);
        pb_load_history.setVisibility(View.GONE);
        mAdapter.removeHeader(tv_load_history);
        mAdapter.removeHeader(pb_load_history);
    }

    @Override
    public void firstLoadFailed(String errorMsg) {

    }

    @Override
    public void loadedAllHistoryData() {
        pb_load_history.setVisibility(View.GONE);
        mAdapter.removeHeader(pb_load_history);
        tv_load_history.setVisibility(View.GONE);
        mAdapter.removeHeader(tv_load_history);
        // After 500 ms, if the list has rows and is still at the top, the "all loaded" text is
        // added as a header. While it is visible, `onScrolled` stops asking for more.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getItemCount() > 0)
                    if (isSlideToTop(mRecyclerView)) {
                        tv_load_history.setVisibility(View.VISIBLE);
                        mAdapter.addHeader(tv_load_history);
                    }
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        // Pending delayed scrolls and live-view hides are dropped before the views go away.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * The field has the same name as its class. The share popup gets this one instance as its item
     * click listener.
     */
    private ChosecClicklistener ChosecClicklistener = new ChosecClicklistener();


    private class ChosecClicklistener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The popup is closed before any branch runs, including one that returns early.
            circlepopupwindow.dismiss();

            int id = view.getId();
            if (id == R.id.lin_licashi) {
                CircleProtocol mCircleProtocol = CircleUtils.getCircleProtocol(getContext());
                if (mCircleProtocol != null) {
                    HashMap m = new HashMap();
                    m.put("p_uid", mCircleModel.p_uid);
                    mCircleProtocol.turn2Activity(getActivity(), CircleEnum.PLANNER, m);
                }
            } else if (id == R.id.lin_top) {
                // Pinning needs a login and a joined circle. `is_top` decides whether this tap
                // pins or unpins.
                if (ModuleProtocolUtils.isToLogin(getActivity()))
                    return;

                if (!isAttention()) {
                    CircleDialogUtil.showEnterCircleDailog1(getActivity(), circle_id, null);
                    return;
                }
                if (mCircleWrapperModel.circle_info.is_top != 1) {
                    configStickAction(circle_id);
                } else {
                    configUnStickAction(circle_id);
                }
            } else if (id == R.id.lin_notice_list) {
                if (!TextUtils.isEmpty(circle_id)) {
                    getContext().startActivity(CircleNoticeListActivity.newIntentInstance(getContext(), circle_id));
                }
            } else if (id == R.id.lin_qr) {
                getContext().startActivity(CircleQrActivity.newIntentInstance(getContext(), CircleQrActivity.class, mCircleWrapperModel.circle_info));
            }
        }
    }

    /**********tools********/


    private void hideSoftInput() {
        try {
            // Any failure, such as a missing activity, is only printed.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputLayout.getEt_content().getWindowToken(), 0);
            mInputLayout.resetIconStatus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The socket snapshot replaces the list only on the first resume, when the adapter is empty,
     * or right after a circle change. Otherwise it updates only the presenter's cache.
     */
    private void initCommentList(List<MCircleMSGModel> commentList) {
        if (commentList == null || commentList.isEmpty()) return;

        commentList = screenList(commentList, false);

        if (firstEnter || mAdapter.getItemCount() == 0 || circleChanged) {
            msgListIntermediary.refreshData(commentList);
            scrollToBottom();
            circleChanged = false;
        }

    }

    /**
     * Parcel form of display options, with one flag written as a single byte.
     */
    public static class Options implements Parcelable {
        public boolean showShareToast = false;

        public Options() {
        }

        protected Options(Parcel in) {
            showShareToast = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (showShareToast ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }

    /**
     * Host callbacks for planner info, live notices, sharing and follow state. Many paths here
     * check that it is non-null before using it.
     */
    public interface CircleDetailFragmentListener {

        LcsNewPageModel.PlannerBean.PlannerInfoBean getPlannerInfo();

        void reqCircleSocketAddress(CircleSocketManagerNew.ReConnectSuccess callback);

        void popLiveAdvanceListDialog();

        boolean subscribeVideoLive(LcsNewPageModel.CircleBean.NoticeInfoBean liveNotice);

        void shareLcsPersonalPage();

        void followLCS(String liveUid);

        void refreshAttentionStatus(boolean followingLcs);
    }

    public void setCircleDetailFragmentListener(CircleDetailFragmentListener circleDetailFragmentListener) {
        this.circleDetailFragmentListener = circleDetailFragmentListener;
    }

    /**
     * Logs and does nothing when called before the views exist. Otherwise the shortcut question is
     * sent and the shortcut row is hidden.
     */
    public void sendShortcutQuestion() {
        if (mInputLayout == null) {
            Log.e(TAG, "all views is null & getActivity=" + getActivity());
            return;
        }
        mInputLayout.sendShortcutQuestion();
        mInputLayout.rl_shortcut_input.setVisibility(View.GONE);
    }

    /**
     * The host forwards touches here. A press outside the input bar hides the keyboard.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mInputLayout != null) {
                if (shouldHideInputMethod(ev, mInputLayout)) {
                    hideSoftInput();
                }
            }
        }

    }

    /**
     * Compares raw screen coordinates with the view's window position, using strict bounds. For a
     * view at (0,1500) of size 1080×120, y=1550 is inside, but y=1500 counts as outside.
     */
    private boolean shouldHideInputMethod(MotionEvent ev, View view) {
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (x > left && x < right
                && y > top && y < bottom) {
            return false;
        }
        return true;
    }

    /**
     * Sends text or voice. A shortcut question from a user who has not joined first joins the
     * circle, then calls `submit` again once the join succeeds.
     */
    @Override
    public void submit(MessageEnum msgType, String text) {
        if (CircleUtils.isToLogin(getContext())) return;
        if (msgType == MessageEnum.SHORTCUT_TXT
                && !isAttention()) {
            CircleApis.joinCircle(getClass().getSimpleName(),
                    getActivity(), getActivity(), circle_id, new HttpCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // The host's state, `is_join` and the fallback flag are all updated
                            // before the retry, so `isAttention()` returns true on the next pass.
                            if (circleDetailFragmentListener != null) {
                                circleDetailFragmentListener.refreshAttentionStatus(true);
                            }
                            if (mCircleModel != null) {
                                mCircleModel.is_join = 1;
                            }
                            CircleDetailFragment.this.isAttention = 1;
                            submit(msgType, text);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            ToastUtil.showToast(errorMsg);
                        }
                    });
            return;
        }

        EventSender.sendEvent(new AppClickEvent()
                .setElementContent("理财师主页_聊天tab_聊天发言")
                .setLcsId(getP_uid)
                .setLcsName(getLcsName())
        );

        // When commenting must be paid for and the user has not paid, the gift dialog appears and
        // nothing is sent.
        if (comment_pay == 1 && is_pay == 0) {
            gift_dialog.show();
            gift_dialog.setWindowAlpa(true);
            gift_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    gift_dialog.setWindowAlpa(false);
                }
            });
            gift_dialog.setOnGiftDialogClickListener(new Lcs_gift_dialog.OnGiftDialogClickListener() {
                @Override
                public void send(Lcs_gift_dialog dialog, MGiftModel model) {

                    if (model != null) {
                        boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                                ModuleProtocolUtils.getAppSource(getContext()) == 3;
                        if (isPsPsg && isManagerFilter) {
                            changeManagerStatus();
                            scrollToBottom();
                        }
                        getOrderNum(false, model, 1);
                    }
                }

                @Override
                public void cancel(Lcs_gift_dialog dialog) {

                }
            });
        } else {
            // The identifier is the current time in milliseconds. It ties the placeholder to the
            // server result and the socket echo.
            String identifier = System.currentTimeMillis() + "";
            // A voice placeholder holds the local file path, and the upload result finishes it
            // through the 9003 event.
            if (msgType.equals(MessageEnum.VOICE)) {//上传音频
                //1、本地生产语音消息
                MCircleMSGModel mCircleModel = mCircleDetailListPresenter.createLocalMsgModel(msgListIntermediary.mDatas, getContext(), "LCSG:IM:VOICE", "", identifier, text, null);
                //2、更新界面
                updateComment(mCircleModel);
                //3、上传
                uploadVoice(text, mCircleModel);
            } else {
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("内容不能为空");
                    return;
                }
                //1、本地创建文本数据模型，更新界面
                MCircleMSGModel mCircleModel = mCircleDetailListPresenter.createLocalMsgModel(msgListIntermediary.mDatas, getContext(), "LCSG:IM:TXT", text, identifier, "", null);
                updateComment(mCircleModel);
                //2、发送文本消息
                sendCircleComment(mCircleModel, text, "0", "0", 0, "0", null);
                if (isLook == 1) {
                    EventSender.sendAppClick(new ReportEvent().setElementContent("大直播_发送聊天"));
                }
            }
        }
    }

    /**
     * Picking a picture needs a login, a joined circle, and either no payment requirement or a
     * completed payment. Gallery and camera both return through `mOnHandlerResultCallback`.
     */
    @Override
    public void selectPicture() {
        try {
            if (CircleUtils.isToLogin(getContext())) return;
            if (!isAttention()) {
                CircleDialogUtil.showEnterCircleDailog1(getActivity(), circle_id, null);
                return;
            }

            if (comment_pay == 1 && is_pay == 0) {
                gift_dialog.show();
                gift_dialog.setWindowAlpa(true);
                gift_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gift_dialog.setWindowAlpa(false);
                    }
                });
                gift_dialog.setOnGiftDialogClickListener(new Lcs_gift_dialog.OnGiftDialogClickListener() {
                    @Override
                    public void send(Lcs_gift_dialog dialog, MGiftModel model) {

                        if (model != null) {
                            boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                                    ModuleProtocolUtils.getAppSource(getContext()) == 3;
                            if (isPsPsg && isManagerFilter) {
                                changeManagerStatus();
                                scrollToBottom();
                            }
                            getOrderNum(false, model, 1);
                        }
                    }

                    @Override
                    public void cancel(Lcs_gift_dialog dialog) {

                    }
                });
            } else {
                DialogUtil.showPictureBottomDialog(getActivity(), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_picture) {
                            GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHandlerResultCallback);
                        } else if (id == R.id.tv_take_picture) {
                            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHandlerResultCallback);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks as `selectPicture`, except that `isLook` mode skips the join check. It then
     * opens the stock picker, which returns through `onActivityResult`.
     */
    @Override
    public void selectStock() {
        try {
            if (CircleUtils.isToLogin(getContext())) return;
            if (isLook != 1) {
                if (!isAttention()) {
                    CircleDialogUtil.showEnterCircleDailog1(getActivity(), circle_id, null);
                    return;
                }
            }


            if (comment_pay == 1 && is_pay == 0) {
                gift_dialog.show();
                gift_dialog.setWindowAlpa(true);
                gift_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gift_dialog.setWindowAlpa(false);
                    }
                });
                gift_dialog.setOnGiftDialogClickListener(new Lcs_gift_dialog.OnGiftDialogClickListener() {
                    @Override
                    public void send(Lcs_gift_dialog dialog, MGiftModel model) {

                        if (model != null) {
                            boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                                    ModuleProtocolUtils.getAppSource(getContext()) == 3;
                            if (isPsPsg && isManagerFilter) {
                                changeManagerStatus();
                                scrollToBottom();
                            }
                            getOrderNum(false, model, 1);
                        }
                    }

                    @Override
                    public void cancel(Lcs_gift_dialog dialog) {

                    }
                });
            } else {
                CircleUtils.getCircleProtocol(getContext()).turn2Activity(getActivity(), CircleEnum.STOCK, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a quick question, then adds a local notice row after it. An empty notice adds nothing.
     * A user who has not joined joins first, and this overload is retried.
     */
    public void submit(MessageEnum msgType, String text, String notice) {//快捷回复
        if (msgType == MessageEnum.SHORTCUT_TXT
                && !isAttention()) {
            CircleApis.joinCircle(getClass().getSimpleName(),
                    getActivity(), getActivity(), circle_id, new HttpCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (circleDetailFragmentListener != null) {
                                circleDetailFragmentListener.refreshAttentionStatus(true);
                            }
                            if (mCircleModel != null) {
                                mCircleModel.is_join = 1;
                            }
                            CircleDetailFragment.this.isAttention = 1;
                            submit(msgType, text, notice);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            ToastUtil.showToast(errorMsg);
                        }
                    });
            return;
        }
        submit(msgType, text);
        if (TextUtils.isEmpty(notice)) return;
        MCircleMSGModel mCircleMSGModel = new MCircleMSGModel();
        mCircleMSGModel.msg_type = MessageEnum.SHORTCUT_NOTIFY_TXT.getType();
        mCircleMSGModel.setContent(notice);
        msgListIntermediary.addData(mCircleMSGModel);
        // The adapter is told only about its last position, which is where `addData` put the
        // notice row.
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Only the first selected photo is used. A placeholder with the local path is shown, then the
     * upload starts in the background.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            boolean notEmpty = resultList != null;
            notEmpty &= resultList.size() > 0;
            if (notEmpty) {
                mPhotoInfo = resultList.get(0);
                String identifier = System.currentTimeMillis() + "";
                MCircleMSGModel mCircleModel = mCircleDetailListPresenter.createLocalMsgModel(msgListIntermediary.mDatas, getContext(), "LCSG:IM:IMG", "", identifier, mPhotoInfo.getPhotoPath(), null);
                mCircleModel.photoInfo = mPhotoInfo;

                updateComment(mCircleModel);

                uploadImage(mPhotoInfo, mCircleModel);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorInfo) {
            ToastUtil.showToast(errorInfo);
        }
    };

    /**
     * Reports closing the shortcut views with custom parameter "2". Planner id and name are empty
     * when the host has no planner info.
     */
    @Override
    public void onDismissShortcutViews() {
        String uid = "";
        String name = "";
        if (circleDetailFragmentListener != null) {
            LcsNewPageModel.PlannerBean.PlannerInfoBean plannerInfo = circleDetailFragmentListener.getPlannerInfo();
            if (plannerInfo != null) {
                uid = plannerInfo.getP_uid();
                name = plannerInfo.getP_name();
            }
        }

        EventSender.sendEvent(new AppClickEvent()
                .setElementContent("理财师主页_聊天tab_快捷回复")
                .setLcsId(uid)
                .setLcsName(name)
                .setCustomParams("2")
        );
    }

    @Override
    public void onChangeShortcutQuestion(String msg) {
    }

    /**
     * Reports sending a shortcut question with custom parameter "3".
     */
    @Override
    public void onSendShortcutQuestion(String question) {
        String uid = "";
        String name = "";
        if (circleDetailFragmentListener != null) {
            LcsNewPageModel.PlannerBean.PlannerInfoBean plannerInfo = circleDetailFragmentListener.getPlannerInfo();
            if (plannerInfo != null) {
                uid = plannerInfo.getP_uid();
                name = plannerInfo.getP_name();
            }
        }

        EventSender.sendEvent(new AppClickEvent()
                .setElementContent("理财师主页_聊天tab_快捷回复")
                .setLcsId(uid)
                .setLcsName(name)
                .setCustomParams("3")
        );
    }

    @Override
    public void onCharge() {
        isGoCharge = true;
    }

    /**
     * Falls back to an empty string when the host or its planner info is missing.
     */
    private String getLcsName() {
        return circleDetailFragmentListener != null
                && circleDetailFragmentListener.getPlannerInfo() != null ?
                circleDetailFragmentListener.getPlannerInfo().getName() : "";
    }

    /**
     * Sends a gift after checks for login, joining and balance. Every early exit turns the send
     * button back on, because `getOrderNum` turned it off.
     */
    @Override
    public void sendGift(MGiftModel giftModel, int num) {

        EventSender.sendEvent(new AppClickEvent()
                .setElementContent("理财师主页_聊天tab_送礼物")
                .setLcsId(getP_uid)
                .setMessageId(giftModel.getId())
                .setLcsName(getLcsName())
        );

        try {
            if (CircleUtils.isToLogin(getContext())) {
                mInputLayout.setSendGiftButnStates(true);
                return;
            }
            if (!isAttention()) {
                CircleDialogUtil.showEnterCircleDailog1(getActivity(), circle_id, new CircleDialogUtil.OnDialogdismiss() {
                    @Override
                    public void ondismiss() {
                        mInputLayout.setSendGiftButnStates(true);
                    }
                });
                return;
            }
            try {
                // Category "2" is compared with the coin balance, and any other category with the
                // points balance. Price 100 against a balance of 50 opens the top-up or points
                // dialog and stops. An empty price or balance skips the check.
                if ("2".equalsIgnoreCase(giftModel.getCategory())) {
                    if (!TextUtils.isEmpty(mCoinsModel)
                            && !TextUtils.isEmpty(giftModel.getPrice())
                            && Integer.parseInt(giftModel.getPrice())
                            > Integer.parseInt(mCoinsModel)
                    ) {
                        DialogUtil.showAlertDailog(getActivity(), "", "盈元宝不足，是否前往充值",
                                "立即充值", "取消", new DialogUtil.DialogCallBack() {
                                    @Override
                                    public void onConfirm(View view) {
                                        if (CircleUtils.isToLogin(getContext())) {
                                            mInputLayout.setSendGiftButnStates(true);
                                            return;
                                        }
                                        isGoCharge = true;
                                        ModuleProtocolUtils.getCommonModuleProtocol(getActivity())
                                                .turn2ChargeActivity(getActivity());
                                    }

                                    @Override
                                    public void onCancel(View view) {
                                        mInputLayout.setSendGiftButnStates(true);
                                    }
                                });
                        return;
                    }
                } else {// 所有非“2”均为积分礼物
                    boolean isInsufficient = !TextUtils.isEmpty(mallModel)
                            && !TextUtils.isEmpty(giftModel.getPrice())
                            && Integer.parseInt(giftModel.getPrice())
                            > Integer.parseInt(mallModel);
                    if (isInsufficient) {
                        IntegralInsufficientDialog.Companion
                                .build(new IntegralInsufficientDialog.OnInsufficientDialogClickedListener() {
                                    @Override
                                    public void onCloseClicked() {
                                        EventSender.sendEvent(new AppClickEvent().setElementContent("直播间_盈币不足弹窗")
                                                .setCustomParams("关闭")
                                                .setLcsId(mCircleWrapperModel.planner_info.getP_uid())
                                                .setLcsName(mCircleWrapperModel.planner_info.getName())
                                        );
                                        mInputLayout.setSendGiftButnStates(true);
                                    }

                                    @Override
                                    public void onMakeIntegralClicked() {
                                        EventSender.sendEvent(new AppClickEvent().setElementContent("直播间_盈币不足弹窗")
                                                .setCustomParams("去盈币商城")
                                                .setLcsId(mCircleWrapperModel.planner_info.getP_uid())
                                                .setLcsName(mCircleWrapperModel.planner_info.getName())
                                        );
                                        mInputLayout.setSendGiftButnStates(true);
                                    }
                                })
                                .show(getFragmentManager(),"integral_insufficient");
                        return;
                    }
                }
            } catch (Exception e) {
                // A number that fails to parse turns the button back on, then goes on to send
                // anyway, since only the inner block is caught.
                mInputLayout.setSendGiftButnStates(true);

                e.printStackTrace();
            }
            // For app sources 1 and 3, the manager filter is turned off so the reward row will be
            // visible.
            boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                    ModuleProtocolUtils.getAppSource(getContext()) == 3;
            if (isPsPsg && isManagerFilter) {
                changeManagerStatus();
                scrollToBottom();
            }
            getOrderNum(false, giftModel, num);
        } catch (Exception e) {
            mInputLayout.setSendGiftButnStates(true);

            e.printStackTrace();
        }

    }

    @Override
    public void sendNotice(int num) {
    }

    @Override
    public void prepaid() {
        CircleUtils.getCircleProtocol(getContext()).turn2Activity(getContext(), CircleEnum.BALANCE_PREPAID, null);
    }

    /**
     * Emoji input follows the same payment gate. Otherwise the emoji panel is toggled.
     */
    @Override
    public void clickEmotion() {
        if (CircleUtils.isToLogin(getContext())) return;
        if (comment_pay == 1 && is_pay == 0) {
            gift_dialog.show();
            gift_dialog.setWindowAlpa(true);
            gift_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    gift_dialog.setWindowAlpa(false);
                }
            });
            gift_dialog.setOnGiftDialogClickListener(new Lcs_gift_dialog.OnGiftDialogClickListener() {
                @Override
                public void send(Lcs_gift_dialog dialog, MGiftModel model) {

                    if (model != null) {
                        boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                                ModuleProtocolUtils.getAppSource(getContext()) == 3;
                        if (isPsPsg && isManagerFilter) {
                            changeManagerStatus();
                            scrollToBottom();
                        }
                        getOrderNum(false, model, 1);
                    }
                }

                @Override
                public void cancel(Lcs_gift_dialog dialog) {

                }
            });
        } else {
            mInputLayout.setEmoticonStatus();
        }
    }

    @Override
    public void clickGift() {
        // Without the payment gate, balances are refreshed and the gift panel opens. This needs
        // planner info from the first load.
        if (comment_pay == 1 && is_pay == 0) {
            gift_dialog.show();
            gift_dialog.setWindowAlpa(true);
            gift_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    gift_dialog.setWindowAlpa(false);
                }
            });
            gift_dialog.setOnGiftDialogClickListener(new Lcs_gift_dialog.OnGiftDialogClickListener() {
                @Override
                public void send(Lcs_gift_dialog dialog, MGiftModel model) {

                    if (model != null) {
                        boolean isPsPsg = ModuleProtocolUtils.getAppSource(getContext()) == 1 ||
                                ModuleProtocolUtils.getAppSource(getContext()) == 3;
                        if (isPsPsg && isManagerFilter) {
                            changeManagerStatus();
                            scrollToBottom();
                        }
                        getOrderNum(false, model, 1);
                    }
                }

                @Override
                public void cancel(Lcs_gift_dialog dialog) {

                }
            });
        } else {
            getCoins();

            if (mCircleWrapperModel != null && mCircleWrapperModel.planner_info != null) {
                mInputLayout.setGiftStatus(getFragmentManager(), mCircleWrapperModel.planner_info.getP_uid(), mCircleWrapperModel.planner_info.getName());
            }
        }
    }

    /**
     * Saves both balances for the checks in `sendGift` and updates the input bar's display.
     * Failures leave the old values in place.
     */
    private void getCoins() {
        CircleApis.getYingCoins(getClass().getSimpleName(),
                getActivity(), getActivity(), new HttpCallback<CoinsModel>() {
                    @Override
                    public void onSuccess(CoinsModel result) {
                        mCoinsModel = result.getBalance();
                        mallModel = result.getIntergal();
                        mInputLayout.setCoins(result);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
    }

    public void setOnCircleListener(OnCircleListener onCircleListener) {
        this.onCircleListener = onCircleListener;
    }

    @Override
    public void share() {
        // A circle listener that returns true takes over the share. Otherwise the host shares the
        // planner page.
        if (onCircleListener != null && onCircleListener.onShareClicked()) return;

        if (getActivity() == null) {
            return;
        }
        if (circleDetailFragmentListener != null) {
            circleDetailFragmentListener.shareLcsPersonalPage();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * 判断是否是关注状态
     */
    private boolean isAttention() {
        if (circleDetailFragmentListener != null &&
                circleDetailFragmentListener.getPlannerInfo() != null) {
            return circleDetailFragmentListener.getPlannerInfo().getIs_attention() > 0;
        }
        if (mCircleModel != null) {
            return mCircleModel.is_join > 0;
        }
        return isAttention > 0;
    }

    public void setIs_attention(int is_attention) {
        this.isAttention = is_attention;
    }

    private void configUnStickAction(final String mPlannerId) {
        LoadingDialog dialog = getLoadingDialog("加载中...", "取消置顶成功", "取消置顶失败");
        setStickyCircle(mPlannerId, "unset", dialog);
    }

    private void configStickAction(final String mPlannerId) {
        LoadingDialog dialog = getLoadingDialog("加载中...", "置顶成功", "置顶失败");
        setStickyCircle(mPlannerId, "set", dialog);
    }

    @NonNull
    private LoadingDialog getLoadingDialog(final String smg1, final String smg2, final String smg3) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setLoadingText(smg1)
                .setSuccessText(smg2)
                .setFailedText(smg3)
                .setInterceptBack(false)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setDrawColor(Color.argb(100, 255, 255, 255));
        return loadingDialog;
    }

    /**
     * Shows the loading dialog and sends "set" or "unset". On success the local `is_top` is
     * updated so the popup offers the opposite action next time.
     */
    private void setStickyCircle(String mPlannerId, final String state, final LoadingDialog dialog) {
        dialog.show();
        CircleApis.stickyCircle("CircleFragment", (Activity) (getContext()), getActivity(), mPlannerId, state,
                new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        dialog.loadSuccess();
                        if ("set".equals(state)) {
                            mCircleWrapperModel.circle_info.is_top = 1;
                        } else {
                            mCircleWrapperModel.circle_info.is_top = 0;
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        dialog.loadFailed();
                    }
                });
    }

    /**
     * Drops everything up to the first underscore and joins the rest without separators: "a_b_c"
     * gives "bc". A string with no underscore, an empty string or null is returned unchanged.
     */
    public String subtwo(String str) {
        if (!TextUtils.isEmpty(str) && str.contains("_")) {
            String[] split = str.split("_");
            String result = "";
            for (int i = 1; i < split.length; i++) {
                result += split[i];
            }
            return result;
        } else {
            return str;
        }
    }

    /**
     * Opens the shared web page activity by its explicit component name, with share and close
     * turned off.
     */
    private void turn2LinkActivity(String url) {
        Intent intent = new Intent();
        intent.putExtra("isShowShare", false);
        intent.putExtra("isClose", false);
        intent.setClassName("cn.com.galvevio.licaishi.client", "cn.bravelix.perofficial.ui.activity.LinkDetailActivity");
        intent.putExtra("base_url", url);
        startActivity(intent);
    }

    public interface LiveStateChangedListener {
        void onChanged(int live_state, String current_circle_id);
    }

    /**
     * Pays for a gift from the balance. Success closes the progress bar and gift panel, sends
     * analytics and refreshes balances. Failure shows the server message. Both turn the send
     * button back on.
     */
    private void balancePay(String circleId, String amount, String giftId, final String name){
        PayApis.rewardByFortune(CircleDetailFragment.class.getSimpleName(),
                getActivity(), circleId, amount, giftId,
                "0", new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissProgressBar();
                        mInputLayout.setSendGiftButnStates(true);
                        mInputLayout.dissmissDialog();
                        EventSender.sendEvent(new AppClickEvent().setElementContent("文字直播_礼物_礼物送出")
                                .setMessageTitle(name).setLcsId(mCircleWrapperModel.planner_info.getP_uid() == null ? "" : mCircleWrapperModel.planner_info.getP_uid())
                                .setLcsName(mCircleWrapperModel.planner_info.getName() == null ? "" : mCircleWrapperModel.planner_info.getName()));

                        getCoins();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mInputLayout.setSendGiftButnStates(true);
                        if (getContext() != null) {
                            ToastUtil.showToast(errorMsg);
                        }
                        dismissProgressBar();
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(getClass().getSimpleName(), "onResume()");

        // Only the first resume sets `firstEnter`. Later resumes clear it so socket snapshots no
        // longer replace the list.
        if (isOnCreate) {
            firstEnter = false;
        } else {
            firstEnter = true;
            isOnCreate = true;
        }
        if (isGoCharge) {
            getCoins();
            isGoCharge = false;
        }

        // A pending stock selection gets focus and the keyboard after 300 ms, once the picker has
        // closed. Otherwise the keyboard is hidden.
        if (mShowSoftInput) {
            mShowSoftInput = false;
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInputLayout.getEdtContent().requestFocus();
                    mInputLayout.showSoftInput();
                }
            }, 300);
        } else {
            mInputLayout.hideSoftInput();
        }


        // The socket is registered on every resume so a dropped host is set up again.
        initSocketEnterRoom();
        if (isLook == 1) {
            EventSender.sendEvent(new AppVisitEvent().setElementContent("大直播_聊天tab"));
        }
        if (isLook != 1) {//非大直播进入
            // The notice popup is tried only on the first visible resume, outside `isLook` mode,
            // and not when the quick-question input is showing.
            if (mIsFistVisible && !showShortcutInputView) {
                Log.d("CircleDlg", "====showNoticePopupWindow=");
                showNoticePopupWindow();
            }
        }
        mIsFistVisible = false;

        setWeChatAnim();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLook == 1) {
            // Leave analytics in `isLook` mode carry the stay interval kept by the base class.
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("大直播_聊天tab").setRemain(mStayInterval));

        }
    }

    @Override
    public void onDestroy() {



        super.onDestroy();
        // When the flag is set, the socket, polling and audio cleanup below is skipped. The flag
        // is cleared after this block.
        if (!Constants.isFromNotification) {

            LcsWebSocketManager.getInstance().unRegisterCircle(messageListener);

            CircleApis.pollingCircle("CircleDetailFragment",getActivity(),getActivity(),circle_id,0,null);
            CircleDetailItemManager.getInstance().onDestroy();
            // A live stream that is still showing moves to a floating window. On API 23 and later
            // this needs overlay permission, and the user is sent to the settings screen if it is
            // missing. Older versions run a vendor-specific permission check.
            if (isLiveShow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getContext())) {
                        ToastUtil.showToast("请开启悬浮窗权限");
                        //申请悬浮窗权限
                        if (!MEIZU.isMeizuFlymeOS()) {        //非魅族
                            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getActivity().getPackageName())));
                        } else {             //魅族
                            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                        }
                    } else {
                        initLiveWindow();
                    }
                } else {
                    if (MIUI.rom()) {
                        if (PermissionUtils.hasPermission(getContext())) {
                            initLiveWindow();
                        } else {
                            MIUI.req(getContext());
                        }
                    } else {
                        initLiveWindow();
                    }
                }
            }
        }
        Constants.isFromNotification = false;

        // The delayed animation and the notice-hide runnable are removed so neither runs after the
        // fragment is gone.
        if (weChatRunnable != null) {
            if (mInputLayout != null) {
                mInputLayout.removeCallbacks(weChatRunnable);
            }
            weChatRunnable = null;
        }
        if (disableUserHandler != null && disableuserRunnable != null) {
            disableUserHandler.removeCallbacks(disableuserRunnable);
            disableUserHandler = null;
            disableuserRunnable = null;
        }
    }

    /**
     * Passes the stored media fields to the shared protocol, which adds the floating live window.
     */
    private void initLiveWindow() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("circle_id", circle_id);
        maps.put("media_host", media_host);
        maps.put("media_code", media_code);
        maps.put("video_code", video_code);
        maps.put("img_url", img_url);
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).initLiveWindowByReplugin(getActivity(), maps, "add");
    }

    /**
     * Copies a live notice into the video-notice model. A notice without content gets empty times
     * and text, and every copy is marked as not ordered.
     */
    private LcsNewPageModel.CircleBean.NoticeInfoBean convertModel(MBaseNoticeModel model) {
        LcsNewPageModel.CircleBean.NoticeInfoBean result = new LcsNewPageModel.CircleBean.NoticeInfoBean();

        result.setTitle(model.title);
        result.setC_time(model.c_time);
        result.setCircle_id(model.circle_id);
        result.setNotice_id(model.notice_id);
        MBaseNoticeModel.NoticeContentModel noticeContentModel = model.getNoticeContent();
        result.setStart_time(noticeContentModel == null ? "" : noticeContentModel.start_time);
        result.setEnd_time(noticeContentModel == null ? "" : noticeContentModel.end_time);
        result.setNotice(noticeContentModel != null ? noticeContentModel.content : "");
        result.setId(model.id);
        result.setType(model.type);
        result.setIs_order("0");
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 reopens the gift panel when payment is already done. Request 136, returning
        // OK, hands the chosen stocks to the input bar and flags the keyboard for the next
        // `onResume`.
        if (requestCode == 1) {
            if (is_pay != 0) {
                mInputLayout.setGiftStatus(getFragmentManager(), mCircleWrapperModel.planner_info.getP_uid(), mCircleWrapperModel.planner_info.getName());
            }
        } else if (requestCode == 136 && resultCode == Activity.RESULT_OK) {
            ArrayList list = (ArrayList) data.getSerializableExtra("checkouts");
            if (list != null && list.size() > 0) {
                if (null != mInputLayout) {
                    mInputLayout.addStockData(list);
                }
                mShowSoftInput = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableUserEvent event) {
        // Shows the message for 2 seconds. If the notice is already showing, only the text changes
        // and no new timer starts, so events at 0 s and 1.5 s both disappear at 2 s.
        if (noticeView.getVisibility() == View.GONE) {
            noticeView.setText(event.msg);
            noticeView.setVisibility(View.VISIBLE);
            if (disableuserRunnable == null) {
                disableuserRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (noticeView != null) {
                            noticeView.setVisibility(View.GONE);
                        }
                    }
                };
            }
            if (disableUserHandler == null) {
                disableUserHandler = new Handler();
            }
            disableUserHandler.postDelayed(disableuserRunnable, 2000);
        } else {
            noticeView.setText(event.msg);
        }
    }


}
