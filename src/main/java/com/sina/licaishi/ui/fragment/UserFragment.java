/*
 * Drives the user's "mine" tab: a profile header with name, avatar, coin balance and unpaid-order
 * and coupon badges, plus menu rows that open other screens. initData looks up the views, sets the
 * click listener, fills the header from the locally cached user model via setUserInfo, and
 * requests advertising config. onResume refreshes the user model from the server and redraws.
 * Every registered view reports to onClick, which mostly logs tracking events and navigates only
 * when UserUtil.isToLogin returns false. The fields wait_pay_order and myGift_url carry values
 * from earlier redraws and responses into later click handlers, so the order and gift rows depend
 * on what has already loaded.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.deviceidjnisdk.DeviceId;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.CouponActivity;
import com.sina.licaishi.ui.activity.CourseIMWebActivity;
import cn.bravelix.perofficial.ui.activity.LoginActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity;
import cn.bravelix.perofficial.ui.activity.MyProfileActivity;
import cn.bravelix.perofficial.ui.activity.MyViewPointActivity;
import com.sina.licaishi.ui.activity.OrderListActivity;
import com.sina.licaishi.ui.activity.StocksAccountAndTransactionActivity;
import com.sina.licaishi.ui.activity.UserAnswerActivity;
import com.sina.licaishi.ui.activity.UserFeedBackActivity;
import com.sina.licaishi.ui.activity.UserLcsActivity;
import com.sina.licaishi.ui.activity.UserPeepTradeActivity;
import com.sina.licaishi.ui.activity.UserPlanNewActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import com.sina.licaishi.ui.activity.VirtualRechargeActivity;
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishi.util.PluginUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_tips_lib.ui.activity.MyTipsActivity;
import com.sina.licaishi_discover.model.UserAdvertisingModel;
import com.sina.licaishilibrary.model.MOptionModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set true in onResume and false in onPause; the user-info callback checks it, so uid only
     * changes while the fragment is resumed.
     */
    private boolean isVisible;

    private List<TalkTopModel> talkBannerList;

    private RelativeLayout mMyProfileRelativeLayout;
    private ImageView mAvatarImageView;
    private TextView mNameTextView;
    private View mMyShareRelativeLayout;
    private View mMyQuesRelativeLayout;
    private View mMyPointRelativeLayout;
    private View mMyPlanRelativeLayout;
    private View mMyPlannerRelativeLayout, mMyGiftRelativeLayout;
    private TextView mMyNBNumberTextView;
    private View mMyNBRelativeLayout;
    private View mCouponRelativeLayout;
    private View mMyOrderRelativeLayout;
    private TextView mUnpaidTextView;
    private SinaBannerView headerView;
    private TextView mTv_coupon_number;
    private View rl_my_niu_currency_parent, mMySilkRelativeLayout;
    private View mMyCourseRelativeLayout;
    /**
     * Starts empty, so the first successful user-info response while visible records the server's
     * uid; later responses change it only when a different uid comes back.
     */
    private String uid = "";
    /**
     * Unpaid-order count taken in setUserInfo; turn2OrderListActivity reads it, so it reflects the
     * most recent header redraw rather than a fresh request.
     */
    int wait_pay_order;
    /**
     * Held from onAttach to onDetach; most intents and UserUtil calls use it, so it is null
     * outside that window.
     */
    private Activity mActivity;
    private TextView tv_text_lcs;
    private View gift_bottom_line;
    private ImageView user_arrow_right;
    private RelativeLayout rl_userfeedback, rl_my_kefu;
    /**
     * Set in setUserInfo to the last non-empty avatar address seen for a logged-in user.
     */
    private String user_img_url="";
    private View userfeedback_bottom_lines;
    /**
     * Welfare page address from the advertising config; it stays null until that request succeeds,
     * and turn2MyGift opens nothing for a logged-in user while it is null.
     */
    private String myGift_url;

    @Override
    public int getContentViewLayoutId() {
        // Layout whose child views initView looks up through contentView.
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // initView must run first, because setViewListener and setUserInfo dereference the view
        // fields it assigns; getAdvertising runs last since its callback toggles the gift row and
        // its separator.
        initView();
        setViewListener();
        setUserInfo();
        getAdvertising();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity for building intents and for the UserUtil lookups; onDetach
        // clears it.
        mActivity = getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
        // isVisible is set before the request so its callback treats the fragment as visible;
        // setUserInfo then draws cached data at once, and the callback draws again after the
        // server answers.
        isVisible = true;
        getUserInfo();
        setUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a user-info response that arrives after pausing leaves uid unchanged.
        isVisible = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment no longer points at the activity after detaching.
        mActivity = null;
    }

    /**
     * Looks up each view field once from the inflated layout; an id absent from the layout yields
     * null, and setViewListener would then throw on that field.
     */
    private void initView() {
        mMyProfileRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_profile);
        mAvatarImageView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        mNameTextView = (TextView) contentView.findViewById(R.id.tv_name);
        mMyShareRelativeLayout = contentView.findViewById(R.id.rl_share_account);
        mMyQuesRelativeLayout = contentView.findViewById(R.id.rl_my_ques_answer);
        mMyPointRelativeLayout = contentView.findViewById(R.id.rl_my_viewpoint);
        mMyPlanRelativeLayout = contentView.findViewById(R.id.rl_my_plan);
        mMyPlannerRelativeLayout = contentView.findViewById(R.id.rl_personal_planner);
        mMyGiftRelativeLayout = contentView.findViewById(R.id.rl_my_gift);
        mMyCourseRelativeLayout = contentView.findViewById(R.id.rl_my_course);
        mMySilkRelativeLayout = contentView.findViewById(R.id.rl_my_silk);
        mMyNBRelativeLayout = contentView.findViewById(R.id.rl_my_niu_currency);
        mMyNBNumberTextView = (TextView) contentView.findViewById(R.id.tv_my_niu_number);
        mCouponRelativeLayout = contentView.findViewById(R.id.rl_coupon);
        mTv_coupon_number = (TextView) contentView.findViewById(R.id.tv_coupon_number);
        mMyOrderRelativeLayout = contentView.findViewById(R.id.rl_my_order);
        mUnpaidTextView = (TextView) contentView.findViewById(R.id.tv_unpaid_order);
        rl_my_niu_currency_parent = contentView.findViewById(R.id.rl_my_niu_currency_parent);
        tv_text_lcs = (TextView) contentView.findViewById(R.id.tv_text_lcs);
        gift_bottom_line = contentView.findViewById(R.id.gift_bottom_line);
        user_arrow_right = (ImageView) contentView.findViewById(R.id.user_arrow_right);
        rl_userfeedback = (RelativeLayout) contentView.findViewById(R.id.rl_userfeedback);
        userfeedback_bottom_lines = contentView.findViewById(R.id.userfeedback_bottom_lines);
    }

    /**
     * Opens a GuideUserFragment as a child dialog with an empty tag, handing it the coin row's
     * parent view through a direct field assignment before show.
     */
    private void show() {
        GuideUserFragment fragment = new GuideUserFragment();
        fragment.rl_my_niu_currency_parent = rl_my_niu_currency_parent;
        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * The avatar, the name and each menu row all share this fragment as listener, so onClick tells
     * them apart only by view id.
     */
    private void setViewListener() {
        mMyProfileRelativeLayout.setOnClickListener(this);
        mAvatarImageView.setOnClickListener(this);
        mNameTextView.setOnClickListener(this);
        mMyShareRelativeLayout.setOnClickListener(this);
        mMyQuesRelativeLayout.setOnClickListener(this);
        mMyPointRelativeLayout.setOnClickListener(this);
        mMyPlanRelativeLayout.setOnClickListener(this);
        mMyPlannerRelativeLayout.setOnClickListener(this);
        mMyGiftRelativeLayout.setOnClickListener(this);
        mMyCourseRelativeLayout.setOnClickListener(this);
        mMyNBRelativeLayout.setOnClickListener(this);
        mCouponRelativeLayout.setOnClickListener(this);
        mMyOrderRelativeLayout.setOnClickListener(this);
        mMySilkRelativeLayout.setOnClickListener(this);
        rl_userfeedback.setOnClickListener(this);
    }


    @Override
    public void reloadData() {
        // Redraws the header from the cached user model only; no network request is made.
        setUserInfo();
    }

    @Override
    public void reloadUserInfo() {
        // Runs the base behaviour first, then redraws the header through reloadData.
        super.reloadUserInfo();
        reloadData();
    }

    private void getUserInfo() {
        // The request is tagged with the fragment's name; the callback ignores its response
        // argument and rereads the cached model through UserUtil, so the header shows whatever the
        // cache holds at that moment.
        UserApi.getUserInfo("UserFragment", new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel response) {
                setUserInfo();
                VMLUserModel model = UserUtil.getUserInfo(getContext());
                if (isVisible && !uid.equals(model.getUser().getUid())) {
                    uid = model.getUser().getUid();
                    if (model.getUser().getIs_first_login() != 0) {
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Acts only for logged-in users without a bound phone: confirm opens phone verification and
     * cancel goes to login.
     */
    private void check_bind_phone() {
        //未绑定手机号的时候，不管三七二十一，弹窗吧～～
        if (!UserUtil.isVisitor() && !UserUtil.isBoundPhone(getContext())) {
            CenterTitleDialog ct = new CenterTitleDialog(getContext(), "去绑定", "您还未绑定手机号");
            ct.show();
            // The window alpha is switched on after show, and each button switches it off again
            // when tapped.
            ct.setWindowAlpa(true);
            ct.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                @Override
                public void sure(CenterTitleDialog dialog, View view) {
                    startActivity(new Intent(getContext(), VerifyPhoneNumberActivity.class));
                    dialog.setWindowAlpa(false);
                }

                @Override
                public void cancel(CenterTitleDialog dialog, View view) {
                    turn2LoginActivity();
                    dialog.setWindowAlpa(false);
                }
            });
        }
    }

    /**
     * Banner view holder: createView inflates one item and keeps its image view, and onBind fills
     * that same view, so each holder must have createView called before onBind.
     */
    class BannerHolder implements SinaViewHolder<TalkTopModel> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the item root's layout parameters from XML are not
            // applied until the banner attaches it.
            View contentView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) contentView.findViewById(R.id.banner_image);
            return contentView;
        }

        @Override
        public void onBind(Context context, int position, TalkTopModel data) {
            ImageLoader.getInstance().displayImage(data.getImg(), mImageView, Constants2.radius_options);
            // Each bind attaches a new click listener carrying the item model, its position and a
            // fixed tracking label.
            mImageView.setOnClickListener(new BannerClickListener(getContext(), data, 0, "finance_user_promote", position));
        }
    }

    //获取广告内容
    private void getAdvertising() {
        // Requests ads for position "6", tagged with the fragment's name; onSuccess reads the ad
        // list and then the config.
        UserApi.userAdvertising(UserFragment.class.getSimpleName(), getActivity(), this, "6", new HttpCallback<UserAdvertisingModel>() {
            @Override
            public void onSuccess(UserAdvertisingModel response) {
                // Each ad bean is copied field by field into a TalkTopModel, preserving the order
                // in which the server listed them.
                if (response.getAd() != null) {
                    List<TalkTopModel> bannerList = new ArrayList<>();
                    for (UserAdvertisingModel.AdBean ad : response.getAd()) {
                        TalkTopModel tm = new TalkTopModel();
                        tm.setImg(ad.getImage());
                        tm.setTitle(ad.getTitle());
                        tm.setUrl(ad.getUrl());
                        tm.setType(ad.getType());
                        tm.setCourse_type(ad.getCourse_type());
                        tm.setRelation_id(ad.getRelation_id());
                        bannerList.add(tm);
                    }
                }

                // fuli_switch 0 hides the gift row and its separator, 1 shows both, and any other
                // value leaves their visibility as it was; myGift_url is stored whatever the
                // switch says.
                if (response.getConfig() != null) {
                    int fuli_switch = response.getConfig().getFuli_switch();
                    myGift_url=response.getConfig().getFuli_url();
                   Log.e("h5====>",""+myGift_url);
                    if (fuli_switch == 0) {
                        mMyGiftRelativeLayout.setVisibility(View.GONE);
                        userfeedback_bottom_lines.setVisibility(View.GONE);
                    } else if (fuli_switch == 1) {
                        mMyGiftRelativeLayout.setVisibility(View.VISIBLE);
                        userfeedback_bottom_lines.setVisibility(View.VISIBLE);

                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every return path calls onClickEventExit first, keeping the click-trace enter and exit
        // calls paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // visitors tapping the avatar or the name go straight to login
        if (v.getId() == R.id.tv_name || v.getId() == R.id.iv_avatar) {
            if (UserUtil.isVisitor(-1001)) {
                startActivity(new Intent(mActivity, LoginActivity.class));
                NBSEventTraceEngine.onClickEventExit();
                return;

            }
        }
        if (v != null) {
            int id = v.getId();
            // Fund clicks are handled here and return at once, opening the fund screen and
            // recording its statistics event.
            if (R.id.btn_fund == id || R.id.rl_fund_account == id) {
                turn2FundMainActivity(true);
                StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3806.getCode());
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

        }
        // In most cases the tracker event fires before isToLogin, so the tap is recorded whether
        // or not the user is allowed through; navigation and statistics happen only when isToLogin
        // returns false.
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name:
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_PROFILE);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MyProfileActivity();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3802.getCode());
                }
                break;
            case R.id.rl_coupon:
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_COUPON);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2CouponActivity();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3813.getCode());
                }
                break;
            case R.id.rl_my_niu_currency:
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserVirturalAccountActivity();
                    LCSApp.getInstance().sensorStatisticEvent.trackViewNiubi();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3812.getCode());
                }
                break;
            case R.id.rl_invite_friend:
                if (!UserUtil.isToLogin(mActivity)) {
                    ActivityUtils.turn2InviteFriendsActivity(mActivity);
                    LCSApp.getInstance().sensorStatisticEvent.trackClickInvite();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3815.getCode());
                }
                break;
            case R.id.rl_share_account:
                if (!UserUtil.isToLogin(mActivity)) {
                    LCSApp.getInstance().sensorStatisticEvent.trackClickOpenAccount();
                    // getMyBrokers picks the account screen from the cached phone number and the
                    // broker list.
                    getMyBrokers();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3805.getCode());
                }
                break;
            case R.id.rl_fund_account:
            case R.id.btn_fund:
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2FundMainActivity(true);
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3806.getCode());
                }
                break;
            case R.id.rl_my_ques_answer:
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserAnswerActivity();
                    LCSApp.getInstance().sensorStatisticEvent.trackViewMyAskHaveAsk();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3807.getCode());
                }
                break;
            case R.id.rl_my_viewpoint:
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserViewActivity();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3808.getCode());
                }
                break;
            case R.id.rl_my_plan:
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_PLAN);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserPlanActivity();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3809.getCode());
                    LCSApp.getInstance().sensorStatisticEvent.trackMyPlan();
                }
                break;

            case R.id.rl_personal_planner:
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_PLANNER);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserLcsActivity();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3810.getCode());
                }
                break;
            case R.id.rl_my_course:            //点击我的课程
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_COURSE);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MyCourse();
                }
                break;
            case R.id.rl_my_silk:            //点击我的丝路
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_SILK);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MySilk();
                }
                break;
            case R.id.rl_my_order:              //点击我的订单
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.MY_ORDER);
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2OrderListActivity();
                    StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_3814.getCode());
                }
                break;
            case R.id.rl_userfeedback:
                // Feedback opens with no login check, unlike the other rows.
                userfeedback();
                break;
            case R.id.rl_my_gift:               //点击 我的礼品
                // Passes isToLogin here, then turn2MyGift checks the visitor state again before
                // opening anything.
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MyGift();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void userfeedback() {
        startActivity(new Intent(getActivity(), UserFeedBackActivity.class));
    }

    private void turn2MySilk() {
        startActivity(new Intent(getActivity(), MyTipsActivity.class));
    }

    private void turn2MyIM() {
        startActivity(new Intent(getActivity(), CourseIMWebActivity.class));
    }

    private void turn2MyCourse() {
        // Opens a plugin activity by package and class name, with null as the second argument.
        PluginUtils.getInstance().openActivity(getContext(), null, "sina.com.cn.courseplugin", "sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew");
    }

    private void turn2stock() {
        Intent intent = new Intent();
        // Sets MainTabActivity.TURNTOSTOCK as the host activity's result and finishes it, leaving
        // the reaction to whatever started that activity.
        getActivity().setResult(MainTabActivity.TURNTOSTOCK, intent);
        getActivity().finish();
    }

    private void turn2MyGift() {
        // Visitors get a login confirm dialog; cancel only closes it.
        if (UserUtil.isVisitor()) {
            DialogUtil.showCenterTitleDialog(getContext(), "您还没登录,是否登录？", "登录", new DialogUtil.TitleDialogCallback() {
                @Override
                public void sure(CenterTitleDialog dialog, View view) {
                    turn2LoginActivity();
                }

                @Override
                public void cancel(CenterTitleDialog dialog, View view) {
                }
            });
        } else {
            // Nothing opens when isToBindPhone returns true or the config URL has not arrived yet.
            if (!UserUtil.isToBindPhone(getContext()) && myGift_url!=null) {
                Uri.Builder builder = Uri.parse(myGift_url).buildUpon();
                // The device id and both token values are appended as query parameters after any
                // the address already has; appendQueryParameter encodes each value.
                builder.appendQueryParameter("deviceId", DeviceId.getDeviceId(getContext()));
                builder.appendQueryParameter("token", UserUtil.getApiAccessToken(getContext()));
                builder.appendQueryParameter("token_fr", UserUtil.getApiAccessTokenFrom(getContext()));
                String url_02 = builder.toString();
                ActivityUtils.turn2LinkDetailActivity(getContext(), url_02, "我的福利", "掌握第一手行业消息的券商认为，这些股票已经来到了最佳埋伏期……", true);
            }
        }
    }

    private void turn2OrderListActivity() {
        Intent intent = new Intent(mActivity, OrderListActivity.class);

        // The hasNoPaid extra is added only for a positive count; with zero the intent carries no
        // such extra.
        if (wait_pay_order > 0) {
            intent.putExtra("hasNoPaid", true);
        }
        startActivity(intent);
    }

    private void turn2UserVirturalAccountActivity() {
        startActivity(new Intent(mActivity, VirtualRechargeActivity.class));
    }

    private void turn2UserLcsActivity() {
        // The tracking event is sent before the activity starts, so it is counted even if starting
        // fails.
        LCSApp.getInstance().sensorStatisticEvent.trackClickMytabLcs();
        startActivity(new Intent(mActivity, UserLcsActivity.class));
    }

    private void turn2UserPeepTradeActivity() {
        startActivity(new Intent(mActivity, UserPeepTradeActivity.class));
    }

    private void turn2UserPlanActivity() {
        startActivity(new Intent(mActivity, UserPlanNewActivity.class));
    }

    private void turn2UserViewActivity() {
        startActivity(new Intent(mActivity, MyViewPointActivity.class));
    }

    private void turn2BonusPointShopActivity() {
        ActivityUtils.turn2BonusPointShopActivity(mActivity);
    }

    private void turn2FundMainActivity(boolean isFromMain) {
        ActivityUtils.turn2FundMainActivity(mActivity, isFromMain);
    }

    /**
     * 跳转到现金账户首页
     */
    private void turn2CashMainActivity() {
        // Delegates to the cash module's helper, passing the cached host activity.
        com.sina.financecash.util.ActivityUtil.turn2CashMainActivity(mActivity);
    }

    private void turn2CouponActivity() {
        startActivity(new Intent(mActivity, CouponActivity.class));
    }

    private void turn2UserAnswerActivity() {
        startActivity(new Intent(mActivity, UserAnswerActivity.class));
    }

    private void turn2MyProfileActivity() {
        startActivity(new Intent(mActivity, MyProfileActivity.class));
    }

    /**
     * Three outcomes: a logged-in user with a user object gets name, avatar, balance and badges; a
     * visitor or a missing user object, or a null model, gets the same login-prompt state in both
     * else branches.
     */
    private void setUserInfo() {
        VMLUserModel userModel = UserUtil.getUserInfo(mActivity);
        if (userModel != null) {
            WbUserModel user = userModel.getUser();
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!UserUtil.isVisitor() && user != null) {
                // The shown name passes through subtwo, so for example "ab_cd" is displayed as
                // "cd".
                mNameTextView.setText(subtwo(user.getName()));
                tv_text_lcs.setVisibility(View.GONE);
                user_arrow_right.setVisibility(View.GONE);
                String img = user.getImage();
                if (!TextUtils.isEmpty(img)) {
                    user_img_url=img;
                    // Each ".30/" in the address is replaced with ".180/" before loading; an empty
                    // address leaves the previous avatar in place.
                    imageLoader.displayImage(img.replace(".30/", ".180/"), mAvatarImageView, Constants2.radiu_90_options);
                }
                if (user != null) {
                    double myNBNumber = user.getBalance();
                    // The cast truncates the balance, so 12.9 is shown as 12 coins.
                    mMyNBNumberTextView.setText("余" + (int) myNBNumber + "牛币");
                    /**
                     * 获取未支付订单数
                     */
                    wait_pay_order = Integer.valueOf(user.getWait_pay_order());
                    // A count of 3 shows the unpaid label formatted with "3" and later makes the
                    // order row pass hasNoPaid; 0 or less hides the label.
                    if (wait_pay_order > 0) {
                        mUnpaidTextView.setVisibility(View.VISIBLE);
                        mUnpaidTextView.setText(Html.fromHtml(getString(R.string.tv_my_order_unpayed, "" + wait_pay_order)));
                    } else {
                        mUnpaidTextView.setVisibility(View.GONE);
                    }
                    if (Integer.valueOf(user.getCoupon_num()) > 0) {
                        // The coupon count is passed to the string resource as received, and the
                        // badge shows only when its parsed value is positive.
                        mTv_coupon_number.setText(Html.fromHtml(getString(R.string.tv_my_counpn_unpayed, user.getCoupon_num())));
                        mTv_coupon_number.setVisibility(View.VISIBLE);
                    } else {
                        mTv_coupon_number.setVisibility(View.GONE);
                    }
                }
            } else {
                // Restores the login prompt, the zero balance, the hint text, the arrow and the
                // default avatar, and hides both badges.
                mNameTextView.setText("点击登录");
                mMyNBNumberTextView.setText("余0牛币");

                tv_text_lcs.setVisibility(View.VISIBLE);
                user_arrow_right.setVisibility(View.VISIBLE);
                mAvatarImageView.setImageResource(R.drawable.lcs_user_deauft);
                mUnpaidTextView.setVisibility(View.GONE);
                mTv_coupon_number.setVisibility(View.GONE);
            }
        } else {
            mNameTextView.setText("点击登录");
            mMyNBNumberTextView.setText("余0牛币");

            tv_text_lcs.setVisibility(View.VISIBLE);
            user_arrow_right.setVisibility(View.VISIBLE);
            mAvatarImageView.setImageResource(R.drawable.lcs_user_deauft);
            mUnpaidTextView.setVisibility(View.GONE);
            mTv_coupon_number.setVisibility(View.GONE);
        }
    }

    // Joins every "_"-separated part after the first one; a name without "_" is kept whole
    public String subtwo(String username) {
        String myTwoSubString = "";
        if (!TextUtils.isEmpty(username)) {
            if (!username.contains("_")) {
                return username;
            }
            // The first part is skipped by starting the loop at index 1, and the remaining parts
            // are concatenated with no separator.
            String[] aa = username.split("_");
            for (int i = 1; i < aa.length; i++) {
                myTwoSubString = myTwoSubString + aa[i];
            }
        } else {
            myTwoSubString = username;
        }

        return myTwoSubString;
    }


    private void setVersionInfo() {
        MOptionModel options = LcsUtil.getOptionsInfo(getContext());
        if (options != null) {
            if (options.getEnable_peep() == 1) {
            }
        }
    }

    private void turn2MyAccountOpenStatusActivity() {
        // Opens the stocks account and transaction screen from the cached activity.
        startActivity(new Intent(mActivity, StocksAccountAndTransactionActivity.class));
    }

    /**
     * Passes the broker uid and code, plus a login address that prefers interface_info's H5 login
     * URL, falls back to interfaces' H5 login value, and otherwise stays an empty string.
     */
    private void turn2MyAccountBrokerLoginActivity(BrokerModel broker) {
        Intent intent = new Intent(mActivity, MyAccountBrokerLoginActivity.class);
        intent.putExtra("broker_uid", broker.getBroker_uid());
        intent.putExtra("code", broker.getCode());
        String broker_login_url = "";
        if (broker.getInterface_info() != null && broker.getInterface_info().getH5_login() != null) {
            broker_login_url = broker.getInterface_info().getH5_login().getUrl();
        } else if (broker.getInterfaces() != null) {
            broker_login_url = broker.getInterfaces().getH5_login();
        }

        intent.putExtra("broker_login_url", broker_login_url);
        startActivity(intent);
    }

    /**
     * 是否开户
     */
    private void getMyBrokers() {
        // No request is made without a phone number that HtmlColorUtil accepts; the user is sent
        // straight to the account screen instead.
        VMLUserModel userModel = UserUtil.getUserInfo(mActivity);
        String mUserMobile = "";
        if (userModel != null) {
            mUserMobile = userModel.getUser().getPhone();
        }
        if (TextUtils.isEmpty(mUserMobile) || !HtmlColorUtil.isPhoneNumber(mUserMobile)) {
            ActivityTurn2Control.turn2MyAccountActivity(mActivity);

        } else {
            // The progress bar is shown only on the request path, and both callbacks dismiss it
            // before doing anything else.
            showProgressBar();

            BrokerApi.getMyBrokerList(UserFragment.class.getSimpleName(), this, getActivity(), new HttpCallback<VMMyBrokerModel>() {
                @Override
                public void onSuccess(VMMyBrokerModel responseModel) {
                    dismissProgressBar();
                    ArrayList<BrokerModel> completeList = (ArrayList<BrokerModel>) responseModel.getComplete();
                    ArrayList<BrokerModel> serviceList = (ArrayList<BrokerModel>) responseModel.getUnderway();
                    // A non-empty complete list or underway list opens the account list; both null
                    // or empty opens the open-account flow.
                    if ((completeList != null && completeList.size() > 0) || (serviceList != null && serviceList.size() > 0)) {
                        ActivityTurn2Control.turn2MyAccountListActivity(getActivity());
                    } else {
                        ActivityTurn2Control.turn2AccountOpenTranscationActivity(getActivity());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    dismissProgressBar();
                    // Shows the server's message through the application context, so the toast
                    // does not depend on the fragment still being attached.
                    ToastUtil.showToast(LCSApp.getInstance(), msg);
                }
            });

        }
    }

    private boolean isFundGuideGuideOutOfDate() {
        // Returns true when the fixed end time fails to parse or is not after now, and false only
        // while now is still before it.
        Date date = Calendar.getInstance().getTime();
        String end = "2016-06-04 00:00:00";
        Date dateEnd = DateUtils2.parseDateTime(end);
        return !(dateEnd != null && dateEnd.after(date));
    }

}
