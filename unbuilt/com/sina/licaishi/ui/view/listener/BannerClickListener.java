/*
 * Turns a click on a banner or quick-entry item into navigation. Each click first records an
 * analytics event keyed by the source string, then fires the optional onClicked callback. It then
 * switches on the model's type string to open a matching screen, passing along the model's
 * relation id, title, url or android JSON. The context, model, from and position are fixed at
 * construction and read on every click, and from also changes the fund branch and is sent with
 * quick-entry tracking. The account branch checks login, then fetches the user's brokers
 * asynchronously and picks a screen from the reply.
 */
package com.sina.licaishi.ui.view.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talmetec.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.ui.activity.FundsBuyMainActivity;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.model.BrokerModel;
import com.sina.licaishi.model.VMMyBrokerModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.BlinedAskQuestionActivity;
import com.sina.licaishi.ui.activity.BuyExpertAnswersAllActivity;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.activity.HotCommentStockActivity;
import com.sina.licaishi.ui.activity.HotPkgActivity;
import com.sina.licaishi.ui.activity.HotQuestionActivity;
import com.sina.licaishi.ui.activity.HotTalkListActivity;
import com.sina.licaishi.ui.activity.LcsTypeListActivity;
import com.sina.licaishi.ui.activity.LookPointActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import com.sina.licaishi.ui.activity.MostAnswerPlannerActivity;
import com.sina.licaishi.ui.activity.MyAccountBrokerListActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.activity.PlanActivity;
import com.sina.licaishi.ui.activity.PlanCollectActivity;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import com.sina.licaishi.ui.activity.StocksActivity;
import com.sina.licaishi.ui.activity.TalkTopicDetailActivity;
import com.sina.licaishi.ui.activity.TopicListActivity;
import com.sina.licaishi.ui.activity.UserActivity;
import com.sina.licaishi.util.ActivityUtils;
import com.sina.licaishi.util.PluginUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishicircle.sections.circledetail.CircleActivity;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to a single model, source and position, so every click on the view it is
 * attached to dispatches the same item data.
 */
@NBSInstrumented
public class BannerClickListener implements View.OnClickListener {
    /**
     * May be null; onClick then still records source statistics and fires the callback, but opens
     * no screen.
     */
    private TalkTopModel model;
    private Context mContext;
    /**
     * Sent with every quick-entry tracking call; the value 1 also makes the "fund" type open the
     * fund main screen instead of a fund detail.
     */
    private int from;
    /**
     * Null skips the source statistics; it is also compared literally against two sources that get
     * ranked tracking with the position.
     */
    private String mSource;
    /**
     * Only the position constructor sets this; the others leave it at 0, so ranked tracking then
     * sends "0".
     */
    private int position;
    /**
     * Optional; only the constructor that takes a click callback sets it, so it is null otherwise.
     */
    onClicked monClicked;

    /**
     * Base constructor that every other constructor chains to, so context, model and from are
     * always set; the source stays null here, which disables source statistics.
     */
    public BannerClickListener(Context context, TalkTopModel model, int from) {
        this.model = model;
        this.mContext = context;
        this.from = from;
    }

    public BannerClickListener(Context context, TalkTopModel model, int from, String source) {
        this(context, model, from);
        this.mSource = source;
    }

    /**
     * Leaves position at 0, so ranked tracking from this listener always reports "0".
     */
    public BannerClickListener(Context context, TalkTopModel model, int from, String source, onClicked click) {
        this(context, model, from);
        this.mSource = source;
        this.monClicked = click;
    }

    /**
     * Leaves monClicked null, so no callback runs for listeners built this way.
     */
    public BannerClickListener(Context context, TalkTopModel model, int from, String source, int position) {
        this(context, model, from);
        this.mSource = source;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls must pair up; the try below catches every Exception, so the exit
        // call at the end is still reached when a branch throws.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Statistics and the callback run before the model null check, so they fire even when
        // there is nothing to open.
        if (mSource != null) {
            addStatisticBySource(mSource);
        }
        if (monClicked != null) {
            // Runs before any navigation and whatever the type, so it signals the click itself,
            // not that a screen was opened.
            monClicked.onSuccess();
        }
        try {
            if (model != null) {
                // Read once up front; any of these may be null, and each branch uses only the
                // fields it needs.
                String type = model.getType();
                String relationId = model.getRelation_id();
                String title = model.getTitle();
                String desc = model.getSummary();
                String link = model.getUrl();
                String custom = model.getAndroid();

                // These literals equal FINANCE_USER_PROMOTE and FINDFRAGMENT_HEADER. The header
                // source thus gets both the counted event from addStatisticBySource and this
                // ranked event, while finance_user_promote has no case there and gets only this
                // one. Position 2 is sent as "2".
                if ("finance_user_promote".equals(mSource)) {
                    //带排序的 finance页面banner点击事件埋点
                    LCSApp.getInstance().sensorStatisticEvent.trackFinanceUserPromoteClick(model.getTitle(), position+"");
                } else if ("findfragment_header".equals(mSource)) {
                    //带排序的 点击事件埋点
                    LCSApp.getInstance().sensorStatisticEvent.trackFindHeaderClick(model.getTitle(), position+"");
                }

                // A switch on a null String throws NullPointerException, which the catch below
                // swallows. A type with no case here opens nothing, because there is no default
                // branch.
                switch (type) {
                    case "link":
                        doEventTrack();
                        // The url is the target and title and summary go along with it; the last
                        // argument is fixed to true for banner links.
                        ActivityUtils.turn2LinkDetailActivity(mContext, link, title, desc, true);
                        break;
                    case "ask":
                        turn2AskDetailActivity(mContext, relationId);
                        break;
                    case "plan":
                        // The helper parses relationId as an integer, so a null or non-numeric id
                        // throws NumberFormatException, which is caught at the end of onClick.
                        turn2PlanerDetailActivity(mContext, relationId);
                        break;
                    case "topic":
                        turn2TalkTopicDetailActivity(mContext, relationId);
                        break;
                    case "package":
                        turn2PkgDetailActivity(mContext, relationId);
                        break;
                    case "view":
                        // "view" and "viewroot" build the same intent with the title under
                        // buy_look_point; only "viewroot" also records quick-entry tracking.
                        Intent intent = new Intent(mContext, LookPointActivity.class);
                        intent.putExtra("buy_look_point", title);
                        mContext.startActivity(intent);//跳看点列表
                        break;

                    case "viewdetail":
                        turn2ViewDetailActivity(mContext, relationId, title);//看点
                        LCSApp.getInstance().sensorStatisticEvent.trackViewDetailClick();
                        break;
                    case "asks":
                        doEventTrack();
                        Intent intent2 = new Intent(mContext, BuyExpertAnswersAllActivity.class);
                        intent2.putExtra("buy_expert_answer", title);
                        mContext.startActivity(intent2);//问股
                        break;

                    case "plans":
                        doEventTrack();
                        Intent planIntent = new Intent(mContext,PlanActivity.class);
                        // "plans" and "plan_rank" open the same activity and differ only in
                        // TYPE_DES; only "plans" adds UIType 7.
                        planIntent.putExtra(PlanActivity.TYPE_DES,PlanActivity.TYPE_PLAN);
                        planIntent.putExtra("UIType", 7);
                        mContext.startActivity(planIntent);//实盘
                        LCSApp.getInstance().sensorStatisticEvent.trackPlansClick();
                        break;

                    case "plan_rank":
                        doEventTrack();
                        Intent rankIntent = new Intent(mContext,PlanActivity.class);
                        rankIntent.putExtra(PlanActivity.TYPE_DES,PlanActivity.TYPE_LIST);
                        mContext.startActivity(rankIntent);//实盘排行
                        LCSApp.getInstance().sensorStatisticEvent.trackPlanRankClick();
                        break;

                    case "userstock":
                        doEventTrack();
                        // Brokers are fetched only when UserUtil.isToLogin returns false;
                        // otherwise this branch does nothing more after tracking.
                        if (!UserUtil.isToLogin(mContext)) {
                            getMyBrokers();
                        }
                        break;
                    case "askroot":
                        doEventTrack();
                        LCSApp.getInstance().sensorStatisticEvent.trackAskRootClick();
                        ActivityTurn2Control.turnAskRootListActivity(mContext);
                        break;
                    case "views":
                        doEventTrack();
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickFindView();
                        ActivityTurn2Control.turn2ViewListActivity(mContext);
                        break;
                    case "viewroot":
                        doEventTrack();
                        Intent viewIntent = new Intent(mContext, LookPointActivity.class);
                        viewIntent.putExtra("buy_look_point", title);
                        mContext.startActivity(viewIntent);//跳看点一级列表
                        break;
                    case "planners":
                        doEventTrack();
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickFindLcs();
                        mContext.startActivity(new Intent(mContext, LcsTypeListActivity.class));
                        LCSApp.getInstance().sensorStatisticEvent.trackPlannersClick();
                        break;
                    case "planner":
                        doEventTrack();
                        ActivityTurn2Control.turn2PlannerDetialActivity(relationId, mContext);
                        break;
                    case "hotpackages":
                        doEventTrack();
                        mContext.startActivity(new Intent(mContext, HotPkgActivity.class));
                        break;
                    case "limitsale":
                        doEventTrack();
                        ActivityTurn2Control.turn2LimitSaleActivity(mContext);
                        break;
                    case "hot_talk":
                        doEventTrack();
                        mContext.startActivity(new Intent(mContext, HotTalkListActivity.class));
                        break;
                    case "hottopics":
                        // Unlike most list branches, this one records no quick-entry tracking.
                        ActivityTurn2Control.turn2HotTopicsListActivity(mContext);
                        break;
                    case "topics":
                        doEventTrack();
                        mContext.startActivity(new Intent(mContext, TopicListActivity.class));
                        break;
                    case "draw":
                        doEventTrack();
                        ActivityUtils.turn2LotteryActivity(mContext, title);
                        LCSApp.getInstance().sensorStatisticEvent.trackDrawClick();
                        break;
                    case "userfund":
                        doEventTrack();
                        turn2FundDetailNewActivity(mContext, relationId);
                        break;
                    case "stock24":
                        doEventTrack();
                        mContext.startActivity(new Intent(mContext, HotCommentStockActivity.class));
                        break;
                    case "most_answer":
                        doEventTrack();
                        mContext.startActivity(new Intent(mContext, MostAnswerPlannerActivity.class));
                        break;
                    case "latest_answer":
                        doEventTrack();
                        mContext.startActivity(new Intent(mContext, HotQuestionActivity.class));
                        break;
                    case "talks":
                        ActivityUtils.turn2TalkActivity(mContext);
                        break;
                    case "broker":
                        doEventTrack();
                        turn2BrokerListActivity(mContext);
                        break;
                    case "list":
                        // The android field is treated as a JSON string; an empty value, as judged
                        // by HtmlColorUtil.isEmpty, opens nothing.
                        if (!HtmlColorUtil.isEmpty(custom)) {
                            turn2PlanCollectActivity(mContext, custom);
                        }
                        break;
                    case "coupons":
                        ActivityUtils.turn2CouponActivity(mContext);
                        break;
                    case "fund_detail":
                        // Goes through ActivityTurn2Control, while "userfund" and the non-1 branch
                        // of "fund" go through the private helper that delegates to ActivityUtils.
                        ActivityTurn2Control.turn2FundDetailNewActivity(mContext, relationId);
                        break;
                    case "fund_buy":
                        ActivityTurn2Control.turn2FundBuyActivity(mContext);
                        break;
                    case "tradetime_a":
                        doEventTrack();
                        ActivityUtils.turn2LcsLiveActivity(mContext);
                        break;
                    case "tradetime_gso":
                        doEventTrack();
                        ActivityUtils.turn2LcsGoldSilverActivity(mContext);
                        break;
                    case "stocks":
                        doEventTrack();
                        LCSApp.getInstance().sensorStatisticEvent.trackStocksClick();
                        mContext.startActivity(StocksActivity.newIntentInstance(mContext));
                        break;
                    case "stock":
                        ActivityUtils.turn2SearchResultActivity(mContext, relationId);
                        break;
                    case "user":
                        Intent userActivity = new Intent(mContext, UserActivity.class);
                        mContext.startActivity(userActivity);
                        break;
                    case "recharge":
                        ActivityTurn2Control.turn2RechargeActivity(mContext);
                        break;
                    case "userask":
                        ActivityTurn2Control.turn2JUserAsksActivity(mContext);
                        break;
                    case "userplan":
                        ActivityTurn2Control.turn2UserplansActivity(mContext);
                        break;
                    case "userplanner":
                        ActivityTurn2Control.turn2UserPlannersActivity(mContext);
                        break;
                    case "userorders":
                        ActivityTurn2Control.turn2UserOrdersActivity(mContext);
                        break;
                    case "coupon":
                        ActivityUtils.turn2CouponDetailActivity(mContext, relationId);
                        break;
                    case "fund":
                        // With from == 1 the fund main screen opens and relationId is ignored;
                        // with from == 0 the fund detail for relationId opens instead.
                        if (from == 1) {
                            ActivityTurn2Control.turn2FundMainActivity(mContext);
                        } else {
                            turn2FundDetailNewActivity(mContext, relationId);
                        }
                        break;
                    case "view24":
                        ActivityTurn2Control.turn2View24Activity(mContext);
                        break;
                    case "private_saving":
                        ActivityUtils.turn2CashMainActivity(mContext);
                        break;
                    case "search_fund":
                        ActivityUtils.turn2BuyActivity(mContext);
                        break;

                    case "search_invest":
                        Intent intent4 = new Intent(mContext, FundsBuyMainActivity.class);
                        // Same buy activity as the fund search entry, but opened with buyType 2.
                        intent4.putExtra("buyType", 2);
                        mContext.startActivity(intent4);
                        break;
                    case "circle":
                        // A null or empty relation id opens nothing.
                        if (!TextUtils.isEmpty(relationId)) {
                            mContext.startActivity(CircleActivity.newIntentInstance(mContext, relationId));
                        }
                        break;
                    // Casts the context to MainTabActivity and selects host item 4. From any other
                    // context the cast throws ClassCastException, which is caught below after the
                    // tracking has already been recorded.
                    case "live_index":
                        doEventTrack();
                        ((MainTabActivity) mContext).trun2HostItemById(4);
                        break;
                    case "course":
                        // Tracks the course click, then opens the course plugin activity by
                        // package and class name, with the course type and relation id as
                        // parameters.
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickCourse(mContext, model.getRelation_id(), "");
                        Map params = new HashMap<>();
                        params.put("type", model.getCourse_type());
                        params.put("course_id", model.getRelation_id());
                        PluginUtils.getInstance().openActivity(mContext, params, "sina.com.cn.courseplugin", "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity");
                        break;
                    case "course_study":
                        doEventTrack();
                        PluginUtils.getInstance().openActivity(mContext, "sina.com.cn.courseplugin", "sina.com.cn.courseplugin.ui.activity.CourseMainActivityNew");
                        break;
                    case "course_mine":
                        PluginUtils.getInstance().openActivity(mContext, "sina.com.cn.courseplugin", "sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew");
                        break;
                    case "hot_topic_index":
                        doEventTrack();
                        ActivityTurn2Control.turn2HotTopicHomeActivity(mContext);
                        break;
                    case "ask_new":
                        doEventTrack();
                        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickFindAsk();
                        if (!UserUtil.isToLogin(mContext)){
                            // Builds a user model from the default industry list and reads back
                            // index 0, which getDefaultIndList fills with id 1. The question
                            // screen opens with free false, grab true, and ask_switch only when
                            // the model has one.
                            MUserModel muserModel = new MUserModel();
                            muserModel.setAbility_industrys(getDefaultIndList());
                            MAbilityIndModel indModel = muserModel.getAbility_industrys().get(0);
                            Intent askQuestionIntent = new Intent(mContext, BlinedAskQuestionActivity.class);
                            askQuestionIntent.putExtra("ind_id",indModel.getInd_id());
                            askQuestionIntent.putExtra("ind_name",indModel.getName());
                            askQuestionIntent.putExtra("new_tag_free","new_tag_free");
                            askQuestionIntent.putExtra("free",false);
                            askQuestionIntent.putExtra("grab",true);
                            String push_switch = model.getAsk_switch();
                            if (push_switch!=null){
                                askQuestionIntent.putExtra("ask_switch",push_switch);
                            }
                            mContext.startActivity(askQuestionIntent);

                        }
                        break;
                    // "openAccount" and "transaction" make the same broker call and differ only in
                    // the third argument, 1 here and 3 for transaction.
                    case "openAccount":
                        doEventTrack();
                        //开户
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToBrokerListOrTrading(mContext, true, 1, 0);
                        break;
                    case "transaction":
                        doEventTrack();
                        //交易
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToBrokerListOrTrading(mContext, true, 3, 0);
                        break;
                    case "trade_treemap_index":
                        doEventTrack();
                        // Gets the protocol through the framework application instance rather than
                        // through mContext, as the neighbouring branches do.
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToStockCloudPage(mContext, 0, 0);
                        break;
                    case "forecast_trend":
                        doEventTrack();
                        // The same AI and trend screen serves both types: mode 2 for
                        // forecast_trend and 1 for ai_diagnosis.
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToAiAndTrendActivity(mContext, 2);
                        break;
                    case "ai_diagnosis":
                        doEventTrack();
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToAiAndTrendActivity(mContext, 1);
                        break;
                    // Explicit no-op types; no tracking and no navigation.
                    case "comment":
                        break;
                    case "text":
                        break;
                }

            }
        } catch (Exception e) {
            // Any Exception ends the dispatch with only a stack trace; statistics, the callback
            // and tracking already done stay recorded.
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Records a quick-entry click with the item title and the from value; skipped when model is
     * null.
     */
    private void doEventTrack() {
        if (model != null) {
            EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickQuickEntry(mContext, model.getTitle(), from);
        }
    }

    /**
     * Fixed list of eight industries in this order, with ids not in sequence. Only index 0 (id 1)
     * is read, by the "ask_new" branch, so reordering changes the default industry sent.
     */
    private List<MAbilityIndModel> getDefaultIndList() {
        List<MAbilityIndModel> list = new ArrayList<>();
        list.add(new MAbilityIndModel(1, "A股"));
        list.add(new MAbilityIndModel(3, "期货"));
        list.add(new MAbilityIndModel(2, "基金"));
        list.add(new MAbilityIndModel(4, "金银油"));
        list.add(new MAbilityIndModel(6, "美股"));
        list.add(new MAbilityIndModel(7, "港股"));
        list.add(new MAbilityIndModel(8, "保险"));
        list.add(new MAbilityIndModel(5, "其他理财"));
        return list;
    }

    // 按来源加入事件埋点
    private void addStatisticBySource(String source) {
        // Case labels must be compile-time constants, hence the static final strings below. Each
        // known source maps to exactly one counted event, and unmatched sources, including
        // finance_user_promote, record nothing.
        switch (source) {
            case FINDFRAGMENT_HEADER:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3000.getCode());
                break;

            case FINDFRAGMENT_LAY_ONE:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3006.getCode());
                break;
            case FINDFRAGMENT_LAY_TWO:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3007.getCode());
                break;
            case FINDFRAGMENT_LAY_THREE:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3008.getCode());
                break;
            case FINDFRAGMENT_LAY_FOUR:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3009.getCode());
                break;
            case FINDFRAGMENT_LAY_FIVE:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3010.getCode());
                break;
            case FINDFRAGMENT_LAY_SIX:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3011.getCode());
                break;
            case FINDFRAGMENT_LAY_SEVEN:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3012.getCode());
                break;
            case FINDFRAGMENT_LAY_EIGHT:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3013.getCode());
                break;
            case FIND_ACTIVITY_ONE:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3023.getCode());
                break;
            case FIND_ACTIVITY_TWO:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3024.getCode());
                break;
            case FIND_ACTIVITY_THREE:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3025.getCode());
                break;
            case FIND_ACTIVITY_FOUR:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3026.getCode());
                break;
            case FINANCE_BANNER:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3202.getCode());
                break;
            case FINANCE_PROMOTE:
                StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3208.getCode());
                break;
            default:
                break;
        }
    }

    // banner 事件类型
    public static final String FINDFRAGMENT_HEADER = "findfragment_header";
    public static final String FINDFRAGMENT_LAY_ONE = "findfragment_lay_one";
    public static final String FINDFRAGMENT_LAY_TWO = "findfragment_lay_two";
    public static final String FINDFRAGMENT_LAY_THREE = "findfragment_lay_three";
    public static final String FINDFRAGMENT_LAY_FOUR = "findfragment_lay_four";
    public static final String FINDFRAGMENT_LAY_FIVE = "findfragment_lay_five";
    public static final String FINDFRAGMENT_LAY_SIX = "findfragment_lay_six";
    public static final String FINDFRAGMENT_LAY_SEVEN = "findfragment_lay_seven";
    public static final String FINDFRAGMENT_LAY_EIGHT = "findfragment_lay_eight";
    public static final String FIND_ACTIVITY_ONE = "find_activity_one";
    public static final String FIND_ACTIVITY_TWO = "find_activity_two";
    public static final String FIND_ACTIVITY_THREE = "find_activity_three";
    public static final String FIND_ACTIVITY_FOUR = "find_activity_four";
    public static final String FINANCE_BANNER = "finance_banner";
    public static final String FINANCE_PROMOTE = "finance_promote";
    /**
     * Has no case in addStatisticBySource; it is only matched by its literal value in onClick for
     * ranked tracking.
     */
    public static final String FINANCE_USER_PROMOTE = "finance_user_promote";

    /**
     * Picks an account screen: with a valid phone it asks the server for the user's brokers and
     * decides from the reply, otherwise it opens the account screen directly.
     */
    private void getMyBrokers() {
        VMLUserModel userInfo = UserUtil.getUserInfo(mContext);
        // Starts empty, so a missing user falls to the else branch; a user object with a null
        // inner user throws here, and that is caught by onClick since this runs synchronously from
        // it.
        String phone = "";
        if (null != userInfo) {
            phone = userInfo.getUser().getPhone();
        }
        if (!TextUtils.isEmpty(phone) && HtmlColorUtil.isPhoneNumber(phone)) {
            // The request is tagged with the simple class name "BannerClickListener"; its
            // callbacks run later, outside onClick's try.
            BrokerApi.getMyBrokerList(BannerClickListener.class.getSimpleName(), new RequestCallback<VMMyBrokerModel>() {
                @Override
                public void onSuccess(VMMyBrokerModel vmMyBrokerModel) {
                    ArrayList<BrokerModel> completeList = (ArrayList<BrokerModel>) vmMyBrokerModel.getComplete();
                    ArrayList<BrokerModel> underwayList = (ArrayList<BrokerModel>) vmMyBrokerModel.getUnderway();
                    // Any completed or underway broker, for example one underway and none
                    // complete, opens the account list; both lists null or empty opens the
                    // account-opening screen.
                    if ((completeList != null && completeList.size() > 0)
                            || (underwayList != null && underwayList.size() > 0)) {
                        ActivityTurn2Control.turn2MyAccountListActivity(mContext);
                    } else {
                        ActivityTurn2Control.turn2AccountOpenTranscationActivity(mContext);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Shows the server's failure message using the application context, not
                    // mContext.
                    ToastUtil.showToast(LCSApp.getInstance(), msg);
                }
            });
        } else {
            // No stored phone, or one that fails HtmlColorUtil.isPhoneNumber, leads straight to
            // the account screen without a request.
            ActivityTurn2Control.turn2MyAccountActivity(mContext);
        }
    }


    /**
     * The package model only carries the id: both id fields get the same value, and the extra sent
     * is that id string under point_data.
     */
    private static void turn2PkgDetailActivity(Context mContext, String pkgId) {
        MPkgModel pkg = new MPkgModel();
        pkg.setId(pkgId);
        pkg.setPkg_id(pkgId);
        Intent intent = new Intent(mContext, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", pkg.getPkg_id());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * A relation id of "42" becomes pln_id 42 on a bare planner model; FromWhere 5 goes with it.
     */
    private static void turn2PlanerDetailActivity(Context mContext, String planerId) {
        Intent intent = new Intent(mContext, PlannerDetailActivity.class);
        MPlanerModel planerModel = new MPlanerModel();
        planerModel.setPln_id(Integer.valueOf(planerId));
        intent.putExtra("planerModel", planerModel);
        intent.putExtra("FromWhere", 5);
        mContext.startActivity(intent);
    }

    /**
     * Shares DetailActivity with ask details; type 1 selects a view detail and type 2 an ask
     * detail.
     */
    private static void turn2ViewDetailActivity(Context mContext, String pointId, String pointTitle) {
        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtra("v_id", pointId);
        intent.putExtra("title", pointTitle);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    /**
     * Both q_id and id are set to the same ask id, and the screen is opened with isOwner true and
     * UIType 1.
     */
    private void turn2AskDetailActivity(Context mContext, String askId) {
        Intent intent = new Intent(mContext, DetailActivity.class);
        MAskModel ask = new MAskModel();
        ask.setQ_id(askId);
        ask.setId(askId);
        intent.putExtra("isOwner", true);
        intent.putExtra("askModel", ask);
        intent.putExtra("type", 2);
        intent.putExtra("UIType", 1);
        mContext.startActivity(intent);
    }

    /**
     * Opens the broker list with type 1.
     */
    private static void turn2BrokerListActivity(Context mContext) {
        //券商列表
        Intent intent = new Intent(mContext, MyAccountBrokerListActivity.class);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    /**
     * Custom JSON such as {"category":"running","subclass":3} yields UIType 5 and subclass 3;
     * "new" maps to 4. Any other category, or a missing subclass, leaves -1 and nothing opens.
     */
    private static void turn2PlanCollectActivity(Context mContext, String custom) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(custom);
            if (null != jsonObject) {
                String type = jsonObject.optString("type", "");
                String category = jsonObject.optString("category", "");
                // A missing subclass defaults to -1, which blocks the launch below.
                int subclass = jsonObject.optInt("subclass", -1);
                int UIType = -1;
                if (!HtmlColorUtil.isEmpty(category)) {
                    switch (category) {
                        case "new":
                            UIType = 4;
                            break;
                        case "running":
                            UIType = 5;
                            break;
                    }
                }
                if (UIType != -1 && subclass != -1) {
                    Intent intent = new Intent(mContext, PlanCollectActivity.class);
                    intent.putExtra("from", "banner");
                    intent.putExtra("UIType", UIType);
                    intent.putExtra("subclass", subclass);
                    mContext.startActivity(intent);
                }

            }
        } catch (JSONException e) {
            // Malformed JSON is handled here, so it never reaches onClick's catch and just opens
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Opens the topic by id with the extra menu enabled.
     */
    private static void turn2TalkTopicDetailActivity(Context mContext, String topicId) {
        Intent intent = new Intent(mContext, TalkTopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("hasMoreMenu", true);
        mContext.startActivity(intent);
    }

    /**
     * Thin wrapper over ActivityUtils, used by the "userfund" branch and the non-1 branch of
     * "fund".
     */
    private static void turn2FundDetailNewActivity(Context mContext, String fundId) {
        ActivityUtils.turn2FundDetailNewActivity(mContext, fundId);
    }

    /**
     * Callback fired on every click before dispatch, even when the model is null or the type is
     * unknown.
     */
    public interface onClicked {
        void onSuccess();
    }
}
