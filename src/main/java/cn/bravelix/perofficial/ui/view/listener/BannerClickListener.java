/*
 * Turns a TalkTopModel route description into navigation when a banner or entry is clicked, or
 * when invokeRouter is called through the "/service/banner" ARouter service. onClick first sends
 * source-based click reports and fires the optional onClicked callback. It then resolves type,
 * relation id, url and planner id, preferring values in model.getRoute() and falling back to
 * top-level model fields. Finally it switches on type to start an activity, change the main tab,
 * or call the common module protocol. Context, model, source and order are instance state set by a
 * constructor or by invokeRouter. Any exception during routing is caught and printed, so a bad
 * route simply leads nowhere.
 */
package cn.bravelix.perofficial.ui.view.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SwitchConstans;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.CommenOrderDetailActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import cn.bravelix.perofficial.ui.activity.QuestionResultActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.util.ActivityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelredex.ReportEvent;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.lcs.lcs_integral_store.ui.activity.IntegralGuessNewActivity;
import com.sina.lcs.protocol.service.IBannerService;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi_discover.mine.UserMineActivity;
import com.sina.licaishi_discover.sections.ui.activity.FindLcsActivity;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.PreferenceUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity;
import sina.com.cn.courseplugin.ui.activity.CourseLiveDetailActivity;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleDetailActivity;

/**
 * 公共Banner跳转监听类
 * 需要设置Url的context显示传入
 */

@Route(path = "/service/banner")
public class BannerClickListener implements View.OnClickListener , IBannerService {

    /**
     * Callback that onClick fires before it checks the model, so it runs on every click, including
     * clicks whose type is empty or matches no case.
     */
    public interface onClicked{
        void onSuccess();
    }
    //需要传插值的Id声明
    public static final String FIND_ACTIVITY_ONE = "find_activity_one";
    public static final String FIND_ACTIVITY_TWO = "find_activity_two";
    public static final String FIND_ACTIVITY_THREE = "find_activity_three";
    public static final String FIND_ACTIVITY_FOUR = "find_activity_four";
    public static final String FINANCE_BANNER = "finance_banner";
    public static final String FINANCE_PROMOTE = "finance_promote";
    public static final String FINANCE_USER_PROMOTE = "finance_user_promote";
    /**
     * When mSource equals this value, onClick sends an extra click report for the "my" tab banner
     * before routing.
     */
    public static final String MYTAB_BANNER = "mytab_banner";
    public static final String RECOMMEND_IMAGE_BANNER = "recommend_image_banner";
    /**
     * When mSource equals this value, doMyEventTrack reports the click with the model title and id
     * and with from as the order.
     */
    public static final String MINE_QUICK_ENTRY = "mine_quick_entry";


    //findfragment 内页推荐
    public static final String FINDFRAGMENT_LAY_ONE = "findfragment_lay_one";
    public static final String FINDFRAGMENT_LAY_TWO = "findfragment_lay_two";
    public static final String FINDFRAGMENT_LAY_THREE = "findfragment_lay_three";
    public static final String FINDFRAGMENT_LAY_FOUR = "findfragment_lay_four";
    public static final String FINDFRAGMENT_LAY_FIVE = "findfragment_lay_five";
    public static final String FINDFRAGMENT_LAY_SIX = "findfragment_lay_six";
    public static final String FINDFRAGMENT_LAY_SEVEN = "findfragment_lay_seven";
    public static final String FINDFRAGMENT_LAY_EIGHT = "findfragment_lay_eight";
    public static final String FINDFRAGMENT_HEADER = "findfragment_header";
    //属性声明
    private  Context mContext;
    /**
     * Route description read on every click; if it is null, onClick only runs statistics and the
     * callback and navigates nowhere.
     */
    private TalkTopModel model;
    private int position;
    private String mSource;
    /**
     * Numeric origin passed by the caller; its only use here is as the order string in the
     * quick-entry report.
     */
    private int from;
    private static final int FROM_DEFAULT = 0;
    private static final int FROM_ACTIVITY = 1;
    private static final int FROM_SEARCH_HOT = 2;
    /**
     * Whether the opened link page uses a transparent bar; onClick resets it to false and
     * recomputes it from the model, so any constructor value is replaced on each click.
     */
    private boolean isTransparent = false;//是否沉浸栏
    onClicked monClicked;

    /**
     * Lets ARouter create the service by reflection; context and model are then supplied by
     * invokeRouter.
     */
    public BannerClickListener(){}
    /**
     * Leaves mSource null, so clicks built this way skip source-based reporting and the
     * view-detail page gets a null source.
     */
    public BannerClickListener(Context context, TalkTopModel model,int from) {
        this.model = model;
        mContext = context;
        this.from = from;
    }

    /**
     * Sets the source but leaves from at 0, so a quick-entry report from this instance carries
     * order "0".
     */
    public BannerClickListener(Context context, TalkTopModel model,String imageBannerFrom) {
        this.model = model;
        mContext = context;
        this.mSource = imageBannerFrom;
    }
    /**
     * <p>
     * 单独使用入口
     *
     * @param context
     */
    @Override
    public void invokeRouter(Context context, @NotNull JSONObject jsonObject) {
        // Stores the context, converts the JSON with fastjson into a TalkTopModel and runs the
        // normal click path with a null view, which onClick never reads; mSource and from keep
        // whatever the instance already held. A conversion failure is printed and nothing opens.
        try {
            mContext = context;
            model = jsonObject.toJavaObject(TalkTopModel.class);
            onClick(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to prepare here, because invokeRouter supplies the context on every call.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * The isTransparent argument is overwritten at the start of each onClick routing pass, so only
     * the model flags decide it.
     */
    @Deprecated
    public BannerClickListener(Context context, TalkTopModel model,int from,String source,boolean isTransparent){
        this(context,model,from);
        this.mSource = source;
        this.isTransparent = isTransparent;
    }
    /**
     * Sets the source used by the MYTAB_BANNER and MINE_QUICK_ENTRY checks and passed to the
     * view-detail page.
     */
    public BannerClickListener(Context context, TalkTopModel model,int from,String source){
        this(context,model,from);
        this.mSource = source;
    }

    /**
     * The given callback is invoked at the start of every click, before any routing.
     */
    public BannerClickListener(Context context,TalkTopModel model,int from ,String source,onClicked monClicked){
        this(context,model,from);
        this.mSource = source;
        this.monClicked = monClicked;
    }

    /**
     * Delegates to the from constructor, then stores the source and position.
     */
    public BannerClickListener(Context context, TalkTopModel model,int from, String source,int positon) {
        this(context,model,from);
        this.mSource = source;
        this.position = positon;
    }

    /**
     * As above, plus a transparency flag that onClick recomputes from the model.
     */
    @Deprecated
    public BannerClickListener(Context context, TalkTopModel model,int from, String source,int positon,boolean isTransparent) {
        this(context,model,from);
        this.mSource = source;
        this.position = positon;
        this.isTransparent = isTransparent;
    }



    /**
     * Asks the common module protocol whether the TYPE_Channel switch is open for the current
     * context.
     */
    private boolean isGameOpen(){
        return ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().isOpen(SwitchConstans.TYPE_Channel,mContext);
    }

    @Override
    public void onClick(View v) {
        if(mSource != null){
            addStatisticBySource(mSource);
        }
        // Runs before the model null check and before routing, so the callback fires even when
        // nothing is opened.
        if(monClicked != null){
            monClicked.onSuccess();
        }
        // Everything below is guarded: a null route object, a failed int parse, or a context that
        // is not an Activity is printed and ends the click without navigation.
        try {
            if (model != null) {
                isTransparent = false;
                //type 信息  优先路由
                String type  ;
                String relationId;
                String title ;
                String summary;
                String url;
                String planner_id;
                String is_anchor;
                // Each routed value uses the nested route object when its field is non-empty and
                // otherwise the top-level field; for example route type "" with model type
                // "planner" gives "planner". getRoute() must not return null, or the outer catch
                // ends the click.
                if (TextUtils.isEmpty(model.getRoute().getType())) {
                    type = model.getType();
                } else {
                    type = model.getRoute().getType();
                }
                if (TextUtils.isEmpty(model.getRoute().getRelation_id())) {
                    relationId = model.getRelation_id();
                } else {
                    relationId = model.getRoute().getRelation_id();
                }
                // Title and summary are only read from the top-level model, never from the route.
                title = model.getTitle();
                summary = model.getSummary();
                if(TextUtils.isEmpty(model.getRoute().getUrl())) {
                    url = model.getUrl();
                }else {
                    url = model.getRoute().getUrl();
                }
                if(TextUtils.isEmpty(model.getRoute().getPlanner_id())) {
                    planner_id = model.getPlanner_id();
                }else {
                    planner_id = model.getRoute().getPlanner_id();
                }
                is_anchor = model.getIs_anchor();
                // 是否是沉浸式
                if(TextUtils.equals(model.getRoute().getIsTransparentNavigationBar(),"1")
                        || TextUtils.equals(model.getIsTransparentNavigationBar(),"1")){
                    isTransparent = true;
                }
                // 我的tab banner
                if (MYTAB_BANNER.equals(mSource)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", model.getTitle() + "");
                    // Sends a fixed click report for the "my" tab banner when the click came from
                    // that source.
                    EventSender.sendAppClick(new ReportEvent().setElementContent("我的_banner"));
                }
                //驿站统计，用于埋点
                doMyEventTrack();
                // With no type there is nothing to route to.
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                // Types not listed here, and the cases with an empty body, fall through with no
                // navigation.
                switch (type) {
                    case "viewdetail":
                        // Uses the overload that also forwards is_anchor; mSource is passed as the
                        // page source.
                        turn2ViewDetailActivity(mContext, relationId, title, mSource, is_anchor);
                        break;
                    //跳转至投资顾问详情
                    case "planner":
                        ActivityTurn2Control.turn2PlannerDetialActivity(relationId, mContext);
                        break;
                    case "topic_index":
                        ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().turnToTalkDetailActivity(mContext, relationId);
                        break;
                    case "tab_home_daka":
                        // Opens the main tab screen with arguments 0, 0 and true.
                        ActivityUtils.turn2MainTabActivity2(mContext, 0, 0, true);
                        break;
                    case "9pm":
                    case "8am":
                        // Both types open the link-detail page with url, title and summary.
                        ActivityUtils.turn2LinkDetailActivity(mContext, url, title, summary,true);
                        break;
                    // The digit after "news_tab#" becomes the second argument, always paired with
                    // 4; for example "news_tab#2" gives (4, 2).
                    case "news_tab#0":
                        ActivityUtils.turn2MainTabActivity3(mContext, 4, 0, true);
                        break;
                    case "news_tab#1":
                        ActivityUtils.turn2MainTabActivity3(mContext, 4, 1, true);
                        break;
                    case "news_tab#2":
                        ActivityUtils.turn2MainTabActivity3(mContext, 4, 2, true);
                        break;
                    case "news_tab#3":
                        ActivityUtils.turn2MainTabActivity3(mContext, 4, 3, true);
                        break;
                    case "course":
                        // Opens the course loading page, with relationId under EXTRA_COURSE_ID.
                        Intent intent = new Intent(mContext, CourseDetailLoadingActivity.class);
                        intent.putExtra("EXTRA_COURSE_ID", relationId);
                        mContext.startActivity(intent);
                        break;
                    case "course-3":
                        // The suffix of "course-N" is forwarded as the type string to
                        // InfinityCourseActivity, so "course-5" sends "5".
                        turn2CourseActivity(mContext, relationId, "3");
                        break;
                    case "course-5":
                        turn2CourseActivity(mContext, relationId, "5");
                        break;
                    case "course-6":
                        turn2CourseActivity(mContext, relationId, "6");
                        break;

                    case "newsdetail":
                    case "link":
                        // The url wins over relationId when it is non-empty, and from here
                        // relationId holds the full address checked below. If both are null,
                        // contains throws and the outer catch ends the click.
                        relationId = TextUtils.isEmpty(url) ? relationId : url;
                        // The route value is only consulted when the top-level button_color is
                        // "1". Top "1" with route "0" gives "0"; top "1" with route "1" gives "1";
                        // top "2" gives "2". A result of "1" selects a dark back button (#333333)
                        // below, and any other value gives -1.
                        String button_color = "1".equals(model.getButton_color()) ? "1".equals(model.getRoute().getButton_color()) ? model.getButton_color() : model.getRoute().getButton_color() : model.getButton_color();
                        //财神抽奖
                        if (relationId.contains("LotteryHomePage")) {
                            // The lottery page opens LinkDetailActivity directly, with share and
                            // close hidden and a forced fixed title.
                            Intent intent2 = new Intent(mContext, LinkDetailActivity.class);
                            intent2.putExtra("base_url", relationId);
                            intent2.putExtra("isShowShare", false);
                            intent2.putExtra("isClose", false);
                            intent2.putExtra("titleEtf", "幸运大转盘");
                            intent2.putExtra("titleForce", true);
                            intent2.putExtra("is_transparent",isTransparent);
                            //黑色返回键
                            if(isTransparent){
                                // The back button color is only sent for a transparent bar.
                                intent2.putExtra("back_btn_color", "1".equals(button_color) ? Color.parseColor("#333333") : -1);
                            }
                            mContext.startActivity(intent2);
                        } else if (relationId.contains("selfSelectedStock")) {
                            // This address gets the longer overload with an empty extra string and
                            // two false flags; only the transparent call also passes a back button
                            // color.
                            if(isTransparent){
                                ActivityUtils.turn2LinkDetailActivity(mContext, relationId,title,"",summary,false,false,isTransparent,"1".equals(button_color) ? Color.parseColor("#333333") : -1);
                            }else{
                                ActivityUtils.turn2LinkDetailActivity(mContext, relationId,title,"",summary,false,false,isTransparent);
                            }
                        } //跳转到话题详情页面
                        else if (relationId.contains("/pointOfView.html#/app?topic_id=")) {
                            // The subject id is the text between "topic_id=" and the next "&"; for
                            // example "...topic_id=42&x=1" gives "42", and without an "&" the rest
                            // of the string is used.
                            String subjectId = relationId.split("topic_id=")[1].split("&")[0];
                            turn2SubjectDetailActivity(subjectId);
                        }else {
                            //公共的link
                            if(isTransparent){
                                // Generic link pages go through the same overload pair, adding a
                                // back button color only when transparent.
                                ActivityUtils.turn2LinkDetailActivity(mContext, relationId,title,summary,true,isTransparent,"1".equals(button_color) ? Color.parseColor("#333333") : -1);
                            }else{
                                ActivityUtils.turn2LinkDetailActivity(mContext, relationId,title,summary,true,isTransparent);
                            }
                        }
                        break;
                    case "openAccount":
                        // Account opening list through the common module protocol, while "broker"
                        // below opens the broker list page directly.
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2OpenAccountList(mContext);
                        break;
                    case "broker":
                        turn2BrokerListActivity(mContext);
                        break;
                    case "planner_video":
                        String group_type;
                        String group_id;
                        String relation_type;
                        // relation_type and channel use the same route-first fallback as the other
                        // fields.
                        if(TextUtils.isEmpty(model.getRoute().getRelation_type())) {
                            relation_type = model.getRelation_type();
                        }else {
                            relation_type = model.getRoute().getRelation_type();
                        }
                        String channel;
                        if(TextUtils.isEmpty(model.getRoute().getChannel())) {
                            channel = model.getChannel();
                        }else {
                            channel = model.getRoute().getChannel();
                        }
                        // Channel "2" opens a grouped video list tagged HOME_LIVE_SUB_TAB, with
                        // group type and id also resolved route-first.
                        if(TextUtils.equals("2",channel)) {
                            if(TextUtils.isEmpty(model.getRoute().getGroup_type())) {
                                group_type = model.getGroup_type();
                            }else {
                                group_type = model.getRoute().getGroup_type();
                            }
                            if(TextUtils.isEmpty(model.getRoute().getGroup_id())) {
                                group_id = model.getGroup_id();
                            }else {
                                group_id = model.getRoute().getGroup_id();
                            }
                            // An empty relation_type picks the overload that takes no relation
                            // type.
                            if(TextUtils.isEmpty(relation_type)) {
                                ActivityTurn2Control.turnToVideoList(mContext,"HOME_LIVE_SUB_TAB",group_type,group_id,relationId);
                            }else {
                                ActivityTurn2Control.turnToVideoListByRelationType(mContext,"HOME_LIVE_SUB_TAB",group_type,group_id,relationId,relation_type);
                            }
                        } else {
                            String area_code;

                            // The list origin starts as LIST_FROM_JUMP, becomes LIST_FROM_DEFAULT
                            // if planner_id is empty, and becomes LIST_FROM_HOME_PLAYBACK for
                            // channel "1" whatever the planner. For example, channel "1" with
                            // planner_id "" gives HOME_PLAYBACK with the resolved area code, and
                            // channel "0" with planner "7" gives JUMP with an empty area code.
                            String mFrom = "LIST_FROM_JUMP";
                            if(TextUtils.isEmpty(planner_id)) {
                                mFrom = "LIST_FROM_DEFAULT";
                            }
                            if(TextUtils.equals("1",channel)) {
                                if(TextUtils.isEmpty(model.getRoute().getArea_code())) {
                                    area_code = model.getArea_code();
                                }else {
                                    area_code = model.getRoute().getArea_code();
                                }
                                mFrom = "LIST_FROM_HOME_PLAYBACK";
                            }else {
                                area_code = "";
                            }
                            if(TextUtils.isEmpty(relation_type)) {
                                // The type string itself ("planner_video") is passed along with
                                // planner, relation id and area code.
                                ActivityTurn2Control.turn2VideoList(mContext,mFrom,type,planner_id,relationId,area_code);
                            }else {
                                ActivityTurn2Control.turn2VideoListByRelationType(mContext,mFrom,type,planner_id,relationId,area_code,relation_type);
                            }
                        }
                        break;
                    case "planners":
                        // Opens the planner discovery page directly.
                        mContext.startActivity(new Intent(mContext, FindLcsActivity.class));
                        break;
                    case "tab_news":
                    case "tab_home_news":
                        // Home tab types map to fixed sub-tab indices: news 2, special 3, theme 4,
                        // recommend 0, and video 1 further down.
                        ActivityUtils.turn2TabHomeActivity(mContext,2);
                        break;
                    case "tab_home_special":
                        ActivityUtils.turn2TabHomeActivity(mContext,3);
                        break;
                    //主题tab
                    case "tab_home_theme":
                        ActivityUtils.turn2TabHomeActivity(mContext,4);
                        break;
                    case "tab_home_recommend":
                        ActivityUtils.turn2TabHomeActivity(mContext,0);
                        break;
                    case "channel_index":
                        // relationId must be a decimal integer; otherwise parseInt throws and the
                        // outer catch drops the click.
                        ActivityUtils.turn2MainTabActivity(mContext, 4,Integer.parseInt(relationId));
                        break;
                    case "lookpointdetail":
                        // Opens the resolved url, not relationId, using the protocol obtained from
                        // the application instance.
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToLinkDetailActivity(mContext,url,false,false);
                        break;
                    case "speed_column":
                        // Passes relationId and a null third argument.
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2InvertmentConsultantActivity(mContext, relationId, null);
                        break;
                    case "course_study":
                    case "course_converge":
                        // Both course types open MainTabActivity on tab extra 2; "news" uses 4,
                        // "stocks" 3, and "home_page"/"live_index" 0.
                        Intent intent2 = new Intent(mContext, MainTabActivity.class);
                        intent2.putExtra("current_tab_extra", 2);
                        mContext.startActivity(intent2);
                        break;
                    // Plain text banners are not clickable targets.
                    case "text":
                        break;
                    case "news":
                        Intent intent3 = new Intent(mContext, MainTabActivity.class);
                        intent3.putExtra("current_tab_extra", 4);
                        mContext.startActivity(intent3);
                        break;
                    case "stocks":
                        Intent intent4 = new Intent(mContext, MainTabActivity.class);
                        intent4.putExtra("current_tab_extra", 3);
                        mContext.startActivity(intent4);
                        break;
                    case "stock":
                        // sub_type and dialog are read only from the top-level model.
                        ActivityUtils.turn2SearchResultActivity(mContext, relationId, model.getSub_type(),model.getDialog());
                        break;
                    case "dynamicdetail":
                        // Builds the page address by appending relationId as the did parameter,
                        // then hands the options map to the link-detail protocol with comment type
                        // "91" and the same relationId.
                        String baseUrl = "https://www.app.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + relationId;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "动态");
                        map.put("show_share", false);
                        map.put("show_close", false);
                        map.put("titleForce", true);
                        map.put("base_url", baseUrl);
                        map.put("comment_type", "91");//动态评论
                        map.put("relation_id", relationId);
                        ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().turnToLinkDetailActivity(mContext, map);
                        break;
                    case "circle":
                        // Nothing opens without a relation id; the map carries index 1, the id as
                        // data, and the gift keyboard flag.
                        if (!TextUtils.isEmpty(relationId)) {
                            HashMap<String, Object> hm = new HashMap<>();
                            hm.put("index", 1);
                            hm.put("data", relationId);
                            hm.put("giftBoard",model.getShow_gift_keyboard());
                            ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLcsHomePageActivity(mContext,hm);
                        }
                        break;
                    //用户体系
                    //个人主页
                    case "user":
                        // Opens the user's own page and needs no id.
                        Intent intent5 = new Intent(mContext, UserMineActivity.class);
                        mContext.startActivity(intent5);
                        break;
                    //模拟炒股
                    case "mySimulated":
                        // Passes false as the second argument to the mock market screen.
                        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToMockMarketActivity(mContext, false);
                        break;
                    case "front_page_ask":
                        ActivityTurn2Control.turn2AnswerQuestionListActivity(mContext);
                        break;
                    //问答详情
                    case "qa_detail":
                        // Opens the answer page only when isToLogin returns false and relationId
                        // is non-empty; otherwise nothing happens here.
                        if(!ModuleProtocolUtils.getCommonModuleProtocol(mContext).isToLogin(mContext) && !TextUtils.isEmpty(relationId)){
                            Intent intent6 = new Intent(mContext, QuestionResultActivity.class);
                            intent6.putExtra("qa_id",relationId);
                            mContext.startActivity(intent6);
                        }
                        break;
                    case "hot_stock":
                        ActivityTurn2Control.turnToHotstockListActivity(mContext);
                        break;
                    //跳转至投顾提问
                    case "planner_ask_index":
                        // Same guard as qa_detail before opening the ask page for the planner in
                        // relationId.
                        if(!ModuleProtocolUtils.getCommonModuleProtocol(mContext).isToLogin(mContext) && !TextUtils.isEmpty(relationId)){
                            ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().turnToAskQuestionActivity(mContext,relationId);
                        }
                        break;
                    case "planner_tab_chat":
                        // Opens the planner home page on its "chat" section.
                        ActivityTurn2Control.turn2LcsPersonHomePage(mContext,relationId,"chat");
                        break;
                    case "fortune_college":
                        //财富投研学院
                        ActivityTurn2Control.turn2WealthCollegeActivity(mContext);
                        break;
                    case "fortune_circle":
                        // activeOrder "1", matched case-insensitively on the route or else on the
                        // top-level model, opens the detail page with the request-dialog flag set;
                        // any other value uses the regular detail route.
                        if (!TextUtils.isEmpty(model.getRoute().getActiveOrder()) && "1".equalsIgnoreCase(model.getRoute().getActiveOrder())){
                            Intent intent7 = new Intent(mContext, LcsFortuneCircleDetailActivity.class);
                            intent7.putExtra("furtune_circle_id", relationId);
                            intent7.putExtra("furtune_circle_request_dialog", true);
                            mContext.startActivity(intent7);
                        } else if (!TextUtils.isEmpty(model.getActiveOrder()) && "1".equalsIgnoreCase(model.getActiveOrder())){
                            Intent intent7 = new Intent(mContext, LcsFortuneCircleDetailActivity.class);
                            intent7.putExtra("furtune_circle_id", relationId);
                            intent7.putExtra("furtune_circle_request_dialog", true);
                            mContext.startActivity(intent7);
                        } else {
                            //财晋圈
                            ActivityTurn2Control.turn2FortuneCircleDetail(mContext, relationId);
                        }
                        break;
                    case "my_fortune_circle":
                        //我的财晋圈列表
                        ActivityTurn2Control.turn2MyFortuneCircleList(mContext);
                        break;
                    case "fortune_course":
                        //新财晋
                        ActivityTurn2Control.turn2CourseFortuneDetail(mContext, relationId);
                        break;
                    case "tab_home_video":
                        //直播tab 视频子频道
                        ActivityUtils.turn2TabHomeActivity(mContext,1);
                        break;
                    // These two types are accepted but open nothing.
                    case "look_detail":
                        break;
                    case "market_headlines":
                        break;
                    case "guess_stock":
                        //竞猜详情页
                        Intent intent8 = new Intent(mContext, IntegralGuessNewActivity.class);
                        mContext.startActivity(intent8);
                        break;
                    case "order_detail":
                        //订单详情
                        String order_id ;
                        // The order id uses the route-first fallback and is sent under
                        // commen_order_id.
                        if(TextUtils.isEmpty(model.getRoute().getOrder_id())) {
                            order_id = model.getOrder_id();
                        }else {
                            order_id = model.getRoute().getOrder_id();
                        }
                        Intent intent9 = new Intent(mContext, CommenOrderDetailActivity.class);
                        intent9.putExtra("commen_order_id",order_id);
                        mContext.startActivity(intent9);
                        break;
                    case "strong_stock":
                        //强势股
                        ActivityTurn2Control.turn2StrongStockActivity(mContext);
                        break;
                    case "video_live_room":
                        // Passes the gift keyboard flag from the top-level model only.
                        ActivityTurn2Control.turn2LcsLiveActivity(mContext, relationId, model.getShow_gift_keyboard());
                        break;
                    case "live_tab":
                        try {
                            // An empty relationId defaults to tab "1", so the call becomes (2, 1).
                            // A non-numeric value such as "abc" is caught right here and opens
                            // nothing.
                            String tab = !TextUtils.isEmpty(relationId) ? relationId : "1";
                            ActivityUtils.turn2MainTabActivity(mContext, 2, Integer.parseInt(tab));
                        } catch (NumberFormatException e) {
                            // 非数字的tab参数不跳转
                        }
                        break;
                    case "home_page":
                    case "live_index":
                        //直播首页
                        Intent intent10 = new Intent(mContext, MainTabActivity.class);
                        intent10.putExtra("current_tab_extra", 0);
                        mContext.startActivity(intent10);
                        break;
                    case "course_guide":
                        //投资指南
                        CourseDetailLoadingActivity.start(mContext, relationId);
                        break;
                    case "find_planner":
                        //投顾推荐
                        ActivityTurn2Control.turnToFindLcsActivity(mContext);
                        break;
                    case "vote":
                        //投票详情
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol()
                                .turntoPointDetailActivity(mContext, relationId, "", 2);
                        break;
                    case "liveTwoPage":
                        //直播 视频 音频二级页面跳转
                        Intent intent11 = new Intent(mContext, CourseLiveDetailActivity.class);
                        mContext.startActivity(intent11);
                        break;
                    case "es_selection":
                        // Casts the context to Activity, so a non-Activity context throws and the
                        // outer catch drops the click; "ai_diagnosis" makes the same call.
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToAiAndTrendNewActivity((Activity) mContext);
                        break;
                    case "trade_treemap_index":
                        // Opens the stock cloud page with both position arguments at 0.
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToStockCloudPage(mContext, 0, 0);
                        break;
                    case "ai_diagnosis":
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToAiAndTrendNewActivity((Activity) mContext);
                        break;
                    case "openH5Account":
                        //开户 h5
                        if(LCSApp.isTopActivityValid() && LCSApp.mTopActivity.get() instanceof LinkDetailActivity){
                            Activity topActivity=LCSApp.mTopActivity.get();
                            ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2SysBrowserOpenAccount(topActivity,url);
                            topActivity.finish();
                        }
                        break;
                    case "openDtAccount":
                        //开户 x5
                        if(LCSApp.isTopActivityValid() && LCSApp.mTopActivity.get() instanceof LinkDetailActivity){
                            // Reads cached X5 flags from preferences, defaulting to false when
                            // they are absent.
                            boolean isX5Install = (boolean) PreferenceUtil.get(mContext, "IS_X5_INSTALL", false);
                            boolean isX5Init = (boolean) PreferenceUtil.get(mContext, "IS_X5_INIT", false);

                            // Captured as a local so the dialog callbacks below can finish the
                            // same page.
                            Activity topActivity = LCSApp.mTopActivity.get();
                            // If X5 initialised, the url opens in the TBS web page at once.
                            // Otherwise a dialog is shown whose wording depends on whether a
                            // download is running or X5 can already load. Each branch sends its
                            // own click report.
                            if (isX5Init) {
                                new AppClickEvent()
                                        .setElementContent("大同开户")
                                        .setMessageTitle("X5首启初始化成功")
                                        .send();
                                ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2TbsWebActivity(topActivity, url);
                                topActivity.finish();
                            } else {
                                if (TbsDownloader.isDownloading()) {
                                    new AppClickEvent()
                                            .setElementContent("大同开户")
                                            .setMessageTitle("X5下载中")
                                            .send();
                                    // Either button closes the calling link page, so the user is
                                    // returned once they acknowledge.
                                    DialogUtil.showAlertDailog(topActivity, "", "开户组件准备中，请稍候重试", "我知道了", "",
                                            new DialogUtil.DialogCallBack() {
                                                @Override
                                                public void onConfirm(View v) {
                                                    topActivity.finish();
                                                }

                                                @Override
                                                public void onCancel(View v) {
                                                    topActivity.finish();
                                                }
                                            });
                                } else {
                                    // X5 is loadable but was not initialised in this run, so the
                                    // dialog asks for an app restart.
                                    if (QbSdk.canLoadX5(topActivity)) {
                                        new AppClickEvent()
                                                .setElementContent("大同开户")
                                                .setMessageTitle("X5已就绪重启生效")
                                                .send();
                                        DialogUtil.showAlertDailog(topActivity, "", "开户组件已就绪，请重启app进行开户", "我知道了", "",
                                                new DialogUtil.DialogCallBack() {
                                                    @Override
                                                    public void onConfirm(View v) {
                                                        topActivity.finish();
                                                    }

                                                    @Override
                                                    public void onCancel(View v) {
                                                        topActivity.finish();
                                                    }
                                                });
                                    } else {
                                        new AppClickEvent()
                                                .setElementContent("大同开户")
                                                .setMessageTitle("X5未加载成功待重启")
                                                .send();
                                        // Neither downloading nor loadable: the dialog asks the
                                        // user to restart later, and either button closes the
                                        // page.
                                        DialogUtil.showAlertDailog(topActivity, "", "开户组件准备中，请稍后重启app进行开户", "我知道了", "",
                                                new DialogUtil.DialogCallBack() {
                                                    @Override
                                                    public void onConfirm(View v) {
                                                        topActivity.finish();
                                                    }

                                                    @Override
                                                    public void onCancel(View v) {
                                                        topActivity.finish();
                                                    }
                                                });
                                    }

                                }
                            }
                        }

                        break;
                    case "mall":
                        //商城
                        if(!TextUtils.isEmpty(mSource) && mSource.equals(MINE_QUICK_ENTRY)){
                        }
                        // Opens a fixed sign-in page in the link-detail screen with true as the
                        // flag.
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLinkDetailActivity(mContext,"http://www.app.example/FE_vue_wap/signIn.html",true);
                        break;
                    case "openAxAccount":
                        // Same top-activity check as the other account types: reports the click,
                        // opens the account flow with url, then closes the link page.
                        if(LCSApp.isTopActivityValid() && LCSApp.mTopActivity.get() instanceof LinkDetailActivity){
                            Activity topActivity = LCSApp.mTopActivity.get();
                            new AppClickEvent()
                                    .setElementContent("安信开户")
                                    .send();
                            ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2EssenceOpenAcctActivity(topActivity,url);
                            topActivity.finish();
                        }
                        break;
                    case "market":
                        // Switches to the quotations tab.
                        ActivityUtils.turn2TabQuotationsActivity(mContext);
                        break;
                    case "yb_purchase_list":
                        // Opens the charge records, passing relationId.
                        ActivityTurn2Control.turn2ChargeRecordActivity(mContext,relationId);
                        break;
                    case "goto_wxminipro":
                        String path;
                        // The path uses the route-first fallback and is passed with relationId as
                        // the mini-program target.
                        if(TextUtils.isEmpty(model.getRoute().getPath())) {
                            path = model.getPath();
                        }else {
                            path = model.getRoute().getPath();
                        }
                        ActivityTurn2Control.turn2WXMinipro(mContext,relationId,path);
                        break;
                    case "yb_purchase":
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2ChargeActivity(mContext);
                        break;
                    case "themes":
                        // Goes by ARouter path, with no extras.
                        ARouter.getInstance().build("/news/subject/main").navigation(mContext);
                        break;
                    case "theme_detail":
                        // Shares the subject navigation used for topic addresses in the link case.
                        turn2SubjectDetailActivity(relationId);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void turn2SubjectDetailActivity(String subjectId) {
        // Only the id of the bean is filled in; it travels as the Serializable "subject" extra to
        // the "/news/subject/detail" route.
        ReCommendModel.SpecialListBean specialListBean = new ReCommendModel.SpecialListBean();
        specialListBean.id = subjectId;
        ARouter.getInstance()
                .build("/news/subject/detail")
                .withSerializable("subject", specialListBean)
                .navigation(mContext);

    }


    /**
     * 驿站
     */
    private void doMyEventTrack() {
        // Guards against clicks with no model.
        if (model == null) {
            return;
        }
        if (MINE_QUICK_ENTRY.equals(mSource)) {
            // Reports the quick-entry click with the model title and id, using from as the order
            // string; for example from 3 sends "3".
            EventSender.sendAppClick(new ReportEvent().setElementContent("我的_快捷入口下")
                    .setMessageTitle(model.getTitle())
                    .setMessageId(model.getId())
                    .setOrder(from + ""));
        }
    }

    private List<MAbilityIndModel> getDefaultIndList() {
        // Builds a fresh list of eight fixed entries each call, in display order; that order
        // differs from the order of their numeric ids.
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

    /**
     * 用户行为统计
     * @param source
     */
    private void addStatisticBySource(String source){
    }


    private static void turn2BrokerListActivity(Context context) {
        // Opens the broker list with type 1.
        Intent intent = new Intent(context, OpenAccountBrokerListActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    private static void turn2CourseActivity(Context context, String courseId, String type) {
        // Sends the type string and course id as extras.
        Intent intent = new Intent(context, InfinityCourseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    private static void turn2ViewDetailActivity(Context context, String vId, String title, String source) {
        // The NEW_TASK flag lets a non-Activity context start the page; type is always 1.
        Intent detailIntent = new Intent(context, ViewDetailNewActivity.class);
        detailIntent.putExtra("v_id", vId);
        detailIntent.putExtra("title", title);
        detailIntent.putExtra("type", 1);
        detailIntent.putExtra("source", source);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailIntent);
    }

    private static void turn2ViewDetailActivity(Context context, String vId, String title, String source,String is_anchor) {
        // Same as the four-argument form, plus the is_anchor value from the model.
        Intent detailIntent = new Intent(context, ViewDetailNewActivity.class);
        detailIntent.putExtra("v_id", vId);
        detailIntent.putExtra("title", title);
        detailIntent.putExtra("type", 1);
        detailIntent.putExtra("source", source);
        detailIntent.putExtra("is_anchor", is_anchor);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailIntent);
    }
}
