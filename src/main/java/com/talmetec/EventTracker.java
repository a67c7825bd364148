/*
 * Reports user actions to the SensorsDataAPI analytics SDK through one lazily created, shared
 * EventTracker. Nearly every public method follows one path: buildBaseEvent makes a fresh
 * JSONObject stamped with create_time, the method adds keys from its arguments, and track sends it
 * under a fixed event name. The SDK instance comes from FrameworkApp.getInstance() or from a
 * passed Context. trackAppInstall instead sends an installation event, while trackCustomEvent and
 * trackEventWithProperties take the event name at run time. Exceptions inside reporting are
 * printed and swallowed, so they do not reach callers. Several event names are sent by more than
 * one method with different property keys.
 */
package com.talmetec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.DateUtils2;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件统计
 */
public class EventTracker {
    /**
     * Starts as "--" and is replaced by the tag passed to getInstance when the instance is first
     * built, or later by setAppTag.
     */
    private String appTag = "--";

    private String loginState = "N";
    private String extraInfo = "";

    /**
     * Holds the one shared tracker; it is set on the first getInstance call and never cleared in
     * this class, so it lasts as long as the class stays loaded.
     */
    private static EventTracker instance = null;

    /**
     * Both constructors are private, so other classes can obtain a tracker only through
     * getInstance.
     */
    private EventTracker() {
    }

    /**
     * Called only from getInstance, which passes along the tag given by the first caller.
     */
    private EventTracker(String appTag) {
        this.appTag = appTag;
    }

    /**
     * Changes the tag on the existing instance; this is the only way to change it after creation,
     * because later getInstance calls ignore their argument.
     */
    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    /**
     * Returns the shared tracker and builds it on the first call. For example, getInstance("a")
     * followed by getInstance("b") returns the same object both times, and its tag stays "a"
     * unless setAppTag is called.
     */
    public static EventTracker getInstance(String appTag) {
        // The first check runs without the lock, so calls made after creation return at once and
        // do not contend for the class monitor.
        if (instance == null) {
            synchronized (EventTracker.class) {
                // Checked again while holding the class lock, so two threads racing on the first
                // call create only one instance and the second thread gets the first thread's
                // object.
                if (instance == null) {
                    instance = new EventTracker(appTag);
                }
            }
        }
        return instance;
    }

    /**
     * 上报应用安装事件
     */
    public void trackAppInstall(Context context) {
        // Unlike the other reporting methods, this one skips buildBaseEvent, so the install event
        // has no create_time, and it takes the SDK instance from the passed context.
        try {
            JSONObject eventJson = new JSONObject();

            PackageManager packageManager = context.getPackageManager();
            // If the app's own package cannot be found, this throws NameNotFoundException, control
            // jumps to the catch block, and no install event is sent.
            packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Each channel value comes from a separate ChannelInfo.getChannel call on the same
            // context, and both are put under different keys below.
            String sensorsChannel = ChannelInfo.getChannel(context);
            String adwordChannel = ChannelInfo.getChannel(context);

            // If either channel value is null, JSONObject.put removes that key instead of storing
            // null, so the event goes out without that property.
            eventJson.put("$utm_source", sensorsChannel);
            eventJson.put("$utm_campaign", adwordChannel);
            // FirstUseTime holds a Date object taken when this method runs, not the formatted
            // create_time string that the other events carry.
            eventJson.put("FirstUseTime", new Date());

            // trackInstallation is used instead of track and records the event under the name
            // appInstall; any exception from the SDK is printed by the catch below and dropped.
            SensorsDataAPI.sharedInstance(context).trackInstallation("appInstall", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 猜圈详情页
     *
     * @param circle_id 猜圈ID
     * @param circle_order 猜圈所在榜单排序，比如第4位
     * @param circle_name 猜圈名称
     * @param user_name 昵称
     * @param bigdate_score 大数据评分
     * @param bigdate_detail 大数据详情
     */
    public void trackGuessCircleView(String circle_id, int circle_order, String circle_name, String user_name, String bigdate_score, String bigdate_detail) {
        // The six arguments go in as separate properties on top of create_time. circle_order is an
        // int, so it is stored as a JSON number (4, not "4"), while both bigdate values stay
        // strings.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            eventJson.put("circle_order", circle_order);
            eventJson.put("circle_name", circle_name);
            eventJson.put("user_name", user_name);
            eventJson.put("bigdate_score", bigdate_score);
            eventJson.put("bigdate_detail", bigdate_detail);
            // FrameworkApp.getInstance() supplies the application object, so callers need no
            // Context; most methods below obtain the SDK instance the same way.
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_guess_circle", eventJson);
        } catch (Exception e) {
            // The exception is printed and the event is lost; the caller gets no return value or
            // callback that reports the failure.
            e.printStackTrace();
        }
    }

    /**
     * 进入猜圈搜索
     *
     * @param search_keyword 搜索的关键词
     */
    public void trackCircleSearch(String search_keyword) {
        // Sends the event name circle_search, the same name that circle_search(String) uses, but
        // puts the term under search_keyword rather than keyword. One event name therefore arrives
        // with either of the two keys.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("search_keyword", search_keyword);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_search", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击热门猜圈
     *
     * @param hot_search_keyword 搜索热门猜圈时的关键词
     */
    public void trackHotCircleClick(String hot_search_keyword) {
        // Shares the event name click_hot_circle with click_hot_circle(String); this method stores
        // the term under hot_search_keyword, the other under keyword.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("hot_search_keyword", hot_search_keyword);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_hot_circle", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的猜圈列表
     *
     * @param circle_id 猜圈ID
     * @param circle_order 猜圈所在榜单排序，比如第2位
     */
    public void trackMyCircleListView(String circle_id, int circle_order) {
        // circle_order is an int and becomes a JSON number; circle_id stays whatever string the
        // caller passes.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            eventJson.put("circle_order", circle_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_my_circle_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击我的猜圈列表的查看全部
     *
     */
    public void trackMyCircleListViewAll() {
        // buildBaseEvent() is passed straight to track, so the event carries only create_time; if
        // building throws, nothing is sent.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("my_circle_list_viewall", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圈子搜索：用户输入并提交的搜索词
     *
     * @param keyword 搜索词
     */
    public void circle_search(String keyword) {
        // Same event name as trackCircleSearch, with the key keyword in place of search_keyword.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("keyword", keyword);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_search", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圈子搜索：点击的热门搜索词
     *
     * @param keyword 热门搜索词
     */
    public void click_hot_circle(String keyword) {
        // Same event name as trackHotCircleClick; here the term is stored under keyword.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("keyword", keyword);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_hot_circle", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 猜圈首页
     *
     * @param circle_id 猜圈ID
     * @param circle_name 猜圈名称 较长截掉
     */
    public void trackCircleViewIndex(String circle_id, String circle_name) {
        // If circle_name is null, JSONObject.put removes the key, so the event goes out with
        // circle_id and create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            eventJson.put("circle_name", circle_name);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_view_index", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击切换
     *
     * @param circle_id 猜圈ID
     * @param type 切换所点状态 比如先定义今日打开为1
     */
    public void trackViewSwitch(String circle_id, String type) {
        // type is sent as whatever string the caller passes; this method neither checks nor maps
        // it.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            eventJson.put("type", type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_switch", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击观点
     *
     * @param view_id 观点ID
     * @param circle_id 猜圈ID
     */
    public void trackCircleView(String view_id, String circle_id) {
        // Both IDs are strings, so callers holding numeric IDs must convert them before the call.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_view", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击网格宫
     *
     * @param plan_id 网格宫ID
     * @param circle_id 猜圈ID
     */
    public void trackCirclePlan(String plan_id, String circle_id) {
        // Uses the key plan_id; several plan events further down use planid instead, so which key
        // appears depends on the method called.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_id", plan_id);
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_plan", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击问答
     *
     * @param ask_id 问答ID
     * @param circle_id 猜圈ID
     */
    public void trackCircleAsk(String ask_id, String circle_id) {
        // ask_id and circle_id are put in the same way as the other two-ID circle events.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("ask_id", ask_id);
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_ask", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击猜圈头像-领操主页
     *
     * @param circle_id 猜圈ID
     */
    public void trackCircleProfileLcsProfile(String circle_id) {
        // This and the next five methods each send circle_id under their own circle_profile_*
        // event name; only the switch and exit/join variants add a type property.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_profile_lcsprofile", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击猜圈头像-公告
     *
     * @param circle_id 猜圈ID
     */
    public void trackCircleProfileNotice(String circle_id) {
        // Same shape as trackCircleProfileLcsProfile, with the event name circle_profile_notice.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_profile_notice", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击猜圈头像-提示等相关切换
     *
     * @param circle_id 猜圈ID
     * @param type 属性可根据枚举状态设定值
     */
    public void trackCircleProfileSwitch(String circle_id, String type) {
        // type is stored unchanged next to circle_id, so whatever code a caller uses reaches the
        // event as is.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            eventJson.put("type", type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_profile_switch", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击猜圈头像—分享
     *
     * @param circle_id 猜圈ID
     */
    public void trackCircleProfileShare(String circle_id) {
        // The share variant carries circle_id and create_time only; the share channel is not
        // recorded here.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_profile_share", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击猜圈头像—二维码
     *
     * @param circle_id 猜圈ID
     */
    public void trackCircleProfileQr(String circle_id) {
        // Carries circle_id and create_time only, under circle_profile_qr.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_profile_qr", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击猜圈头像—直接退出
     *
     * @param circle_id 猜圈ID
     * @param type 0退出1加入
     */
    public void trackCircleProfileExitJoin(String circle_id, String type) {
        // type is passed through as a string with no check that it is one of the two documented
        // codes.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("circle_id", circle_id);
            eventJson.put("type", type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle_profile_exit_join", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击交易筛选
     *
     * @param plan_type 交易类型 1，均衡2，进取3，稳健
     */
    public void trackPlanType(String plan_type) {
        // Sends plan_type as a string. trackPlanTypeCode sends the same event name with an int, so
        // this property can arrive as "1" from here or as 1 from there.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_type", plan_type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_type", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击状态筛选
     *
     * @param plan_state 交易状态
     */
    public void trackPlanState(String plan_state) {
        // plan_state is a free caller string; no mapping or check is done.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_state", plan_state);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_state", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击排序筛选
     *
     * @param plan_sort 排序值：默认rank,3,6,12
     */
    public void trackPlanSort(String plan_sort) {
        // plan_sort is sent as a string even when it holds a number such as 3.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_sort", plan_sort);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_sort", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击策略周期
     *
     * @param plan_period 策略周期：0：小时（默认）, 1：天,2：周
     */
    public void trackPlanningPeriod(String plan_period) {
        // plan_period is a string code; the method does not convert it.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_period", plan_period);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("planning_period", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击策略风格
     *
     * @param plan_style 策略风格:0 保守1 稳健,2 进取
     */
    public void trackPlanStyle(String plan_style) {
        // plan_style is passed through as the caller's string.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_style", plan_style);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_style", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击策略列表
     *
     * @param planid 网格宫ID
     */
    public void trackPlanListByPlanid(String planid) {
        // Sends plan_list with the key planid. trackPlanListByPlanId and trackPlanListWithTitle
        // send the same event name using plan_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击能力分值
     */
    public void trackCapacityRating() {
        // No arguments, so the event carries create_time alone; the event name is sent exactly as
        // written in the string literal.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("capactity_rating", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击最高收益
     */
    public void trackHighestIncome() {
        // Property-free event: only create_time is attached.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("highest_income", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击风险控制
     */
    public void trackRiskManagement() {
        // The event name keeps its capital M exactly as in the literal, so queries on this event
        // must match it.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("risk_Management", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击逆向
     */
    public void trackContrarian() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("contrarian", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击胜率勾选
     */
    public void trackWinningProbability() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("winning_probability", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击稳定表现标签
     */
    public void trackStablePerformance() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("stable_performance", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击选股利器标签
     */
    public void trackBestStockSelection() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("best_stock_selection", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击新锐人才标签
     */
    public void trackNewTalent() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("new_talent", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击查看个人主页
     */
    public void trackPersonalHomepage(String financial_plannerid) {
        // The planner id goes under financial_plannerid; a null argument makes put drop the key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("financial_plannerid", financial_plannerid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("personal_homepage", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击关注
     */
    public void trackPlanFollow(String planid) {
        // Sent under the generic event name follow, with planid as its one extra key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("follow", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击分享功能
     */
    public void trackSharingFunction() {
        // Carries create_time only; the share channel is not recorded.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("sharing_function", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击分享A股交易
     */
    public void trackSharingTradingAShares() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("sharing_Trading_a_shares", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击其他方案
     */
    public void trackOtherPlans() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("other_plans", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击二次确认页
     */
    public void trackTwoConfirmation(String planid, String login_type) {
        // planid and login_type are both caller strings stored unchanged.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            eventJson.put("login_type", login_type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("two_confirmation", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 【网格宫购买】点击立即支付
     */
    public void trackImmediatePayment(String releation_id, String payment_type, int order_type, String isSuccess) {
        // Four properties are added to the base: order_type is an int and becomes a JSON number,
        // while isSuccess is a string, so the success flag is whatever text the caller passes.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("releation_id", releation_id);
            eventJson.put("payment_type", payment_type);
            eventJson.put("order_type", order_type);
            eventJson.put("isSuccess", isSuccess);

            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("immediate_payment", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击我的网格宫
     */
    public void trackMyPlan() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("my_plan", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击买入状态
     */
    public void trackPurchaseStatus(String purchase_statu) {
        // The key is purchase_statu, exactly as in the literal, holding the caller's string.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("purchase_statu", purchase_statu);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("purchase_status", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击说点什么
     */
    public void trackSaySomething(String planid) {
        // planid is the one extra key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("say_something", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击交易动态
     */
    public void trackTransactionDynamics(String planid) {
        // planid is the one extra key, under transaction_dynamics.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("transaction_dynamics", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击历史表现
     */
    public void trackPastPerformance(String planid) {
        // planid is the one extra key, under past_performance.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("past_performance", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击策略详情
     */
    public void trackPlanDetails(String planid) {
        // planid is the one extra key, under plan_details.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("planid", planid);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_details", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击网格宫-全部
     */
    public void trackPlanClickAll() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_click_all", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击领操头像-领操详情
     *
     * @param view_id 智投ID
     * @param lcs_id 领操ID
     */
    public void trackClickLcsProfile(String view_id, String lcs_id) {
        // view_id and lcs_id are both strings here; compare trackClickLcsItem, which sends view_id
        // as a number.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            eventJson.put("lcs_id", lcs_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_lcs_profile", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击立即解锁
     */
    public void trackClickViewUnlock(String view_id) {
        // view_id is the only extra key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_unlock", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击智投上面的付费
     */
    public void trackClickViewPay(String view_id) {
        // view_id is the only extra key, under click_view_pay.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_pay", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击智投上面的上下架
     */
    public void trackClickUpDown(String view_id, int type) {
        // The int type is not stored as a number.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            // Appending "" turns the int into text, so 1 is sent as "1" rather than the number 1.
            eventJson.put("type", type + "");
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_up_down", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首页点击智投查看
     */
    public void trackClickViewPackage(String pkg_id) {
        // Sends click_viewpackage with pkg_id. trackClickViewPackageAgain sends the identical
        // event, and trackClickViewPackageByName sends the same name with viewpackage_name and
        // lcs_name.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("pkg_id", pkg_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_viewpackage", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击其余情况查看时
     */
    public void trackClickViewPackageAgain(String pkg_id) {
        // Identical in name and keys to trackClickViewPackage, so the two calls cannot be told
        // apart in the data.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("pkg_id", pkg_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_viewpackage", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首页点击智投关注时
     */
    public void trackClickFollowViewPackage(String pkg_id) {
        // pkg_id under click_follow_viewpackage.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("pkg_id", pkg_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_follow_viewpackage", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击智投榜单
     */
    public void trackClickOrderBy(String choose_item) {
        // choose_item under click_orderby; trackClickChoose sends the same key under another event
        // name.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("choose_item", choose_item);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_orderby", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 智投广场筛选
     */
    public void trackClickChoose(String choose_item) {
        // Same key as trackClickOrderBy, under click_choose.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("choose_item", choose_item);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_choose", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 智投点击列表
     */
    public void trackClickViewWindowIndex(String view_id, String view_order) {
        // view_order is a string, so a position such as 3 is sent as "3" if the caller passes it
        // that way.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            eventJson.put("view_order", view_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_viewwindex_view", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 领操列表-筛选项
     *
     * @param item_name 筛选项:关注最多、趋势策略、长期稳定、短期收益高、近期热门
     * @param location_name 筛选位置 :市场、风格、风险、赛道
     */
    public void trackLcsListFilter(String item_name, String location_name) {
        // Records both the chosen item and where it sits in the filter; both are caller strings.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("item_name", item_name);
            eventJson.put("location_name", location_name);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcslist_filter", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领操列表-领操
     *
     * @param lcs_id 领操ID
     * @param lcs_order 列表排序 ：3
     */
    public void trackLcsListLcs(String lcs_id, String lcs_order) {
        // lcs_order is a string position, unlike circle_order in the circle events, which is an
        // int.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("lcs_order", lcs_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcslist_lcs", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领操列表-领操关注
     *
     * @param lcs_id 领操ID
     * @param lcs_order 列表排序 ：2
     */
    public void trackLcsListLcsFollow(String lcs_id, String lcs_order) {
        // Same keys as trackLcsListLcs, under lcslist_lcs_follow.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("lcs_order", lcs_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcslist_lcs_follow", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * “我的”-"关注的领操"-点击领操
     *
     * @param lcs_id 领操ID
     */
    public void trackLcsFollow(String lcs_id) {
        // lcs_id is the only extra key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_id", lcs_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_follow", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击领操更多功能
     */
    public void trackLcsMoreFunction(String button_name) {
        // button_name is a caller-chosen label, stored unchanged.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("button_name", button_name);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_more_function", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击领操 计划
     */
    public void trackLcsTabPlan() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_tab_plan", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击领操 答疑
     */
    public void trackLcsTabAnswer() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_tab_answer", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回领操主页面上方“简介”
     */
    public void trackLcsIntroduction() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_introduction", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击领操首页批量查看
     *
     */
    public void trackLcsViewAll() {
        // The event name includes the _1 suffix from the literal.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_view_all_1", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击观点列表中的观点
     *
     * @param view_id 观点ID
     * @param type 观点类型
     * @param lcs_id 理财师ID
     * @param lcs_name 理财师名称
     */
    public void trackPointClick(String view_id, String type, String lcs_id, String lcs_name) {
        // Four caller strings go in next to create_time; a null for any of them leaves that key
        // out.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            eventJson.put("type", type);
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("lcs_name", lcs_name);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("point_click", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击智投查看
     *
     * @param view_id 智投ID
     * @param view_order 智投所在排序，比如第1位
     */
    public void trackLcsView(String view_id, String view_order) {
        // view_order is passed as a string.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            eventJson.put("view_order", view_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_view", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 领操主页面“智投包”
     */
    public void trackLcsViewBag() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_view_bag", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击领操 答疑进入领操答疑列表
     *
     */
    public void trackLcsAnswerMore() {
        // The event name includes the _1 suffix.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_answer_more_1", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击点评底部点击查看更多点评
     */
    public void trackLcsCommentMore() {
        // The event name includes the _1 suffix.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_comment_more_1", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领操主页面“点评”
     */
    public void trackLcsComment() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_comment", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部提问按钮
     */
    public void trackLcsButtonAsk(String lcs_id, String ask_price) {
        // ask_price is a string, so the price arrives as text and any formatting is the caller's.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("ask_price", ask_price);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_button_ask", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 领操主页面“智投包”-智投包关注按钮
     */
    public void trackLcsViewBagFollow(String view_bag_id) {
        // view_bag_id is the only extra key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_bag_id", view_bag_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_view_bag_follow", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 领操主页面“智投包”-智投包购买按钮
     */
    public void trackLcsViewBagBuy(String view_bag_id) {
        // Same key as the follow variant, under lcs_view_bag_buy.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_bag_id", view_bag_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_view_bag_buy", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 历史答疑列表
     *
     * @param answer_id 答疑ID
     * @param answer_order 播放序号 比如第4位
     */
    public void trackLcsAnswerListAnswer(String answer_id, String answer_order) {
        // answer_order is a string position.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("answer_id", answer_id);
            eventJson.put("answer_order", answer_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_answerlist_answer", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 领操计划历史表现
     *
     * @param plan_id 计划ID
     * @param plan_state 状态:可购买、正在交易、历史表现
     * @param plan_order 计划所在排序
     */
    public void trackLcsPlanListShuoshuo(String plan_id, String plan_state, String plan_order) {
        // This method and the next two put the same three keys and differ only in event name:
        // shuoshuo, message and history.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_id", plan_id);
            eventJson.put("plan_state", plan_state);
            eventJson.put("plan_order", plan_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_planlist_shuoshuo", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领操计划历史表现
     *
     * @param plan_id 计划ID
     * @param plan_state 状态:可购买、正在交易、历史表现
     * @param plan_order 计划所在排序
     */
    public void trackLcsPlanListMessage(String plan_id, String plan_state, String plan_order) {
        // Same keys as trackLcsPlanListShuoshuo, under lcs_planlist_message.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_id", plan_id);
            eventJson.put("plan_state", plan_state);
            eventJson.put("plan_order", plan_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_planlist_message", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领操计划历史表现
     *
     * @param plan_id 计划ID
     * @param plan_state 状态:可购买、正在交易、历史表现
     * @param plan_order 计划所在排序
     */
    public void trackLcsPlanListHistory(String plan_id, String plan_state, String plan_order) {
        // Same keys again, under lcs_planlist_history.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_id", plan_id);
            eventJson.put("plan_state", plan_state);
            eventJson.put("plan_order", plan_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_planlist_history", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 领操计划-已购计划的操作记录列表
     *
     * @param message_date 操作记录时间
     * @param message_operation 操作记录内容
     */
    public void trackLcsPlanListPlanMessage(String message_date, String message_operation) {
        // message_date is the caller's own string and is separate from the create_time stamp that
        // buildBaseEvent adds.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("message_date", message_date);
            eventJson.put("message_operation", message_operation);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_planlist_plan_message", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * “我的”列表“投资管理”
     */
    public void trackManagement() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("management", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 观察网格宫列表
     */
    public void trackObservePlan() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("observe_plan", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击小妹通知
     */
    public void trackKidSisterNotice() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("kid_sister_notice", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击系统通知
     */
    public void trackNotice() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("notice", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击自身提问提醒
     */
    public void trackQaRemind() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("qa_remind", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击领操付款/收款通知
     */
    public void trackTakeNotice() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("take_notice", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击已购网格宫
     */
    public void trackAlreadyBoughtPlans() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("already_bought_plans", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击“我的”关注智投
     */
    public void trackAttentionViews() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("attention_views", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击已购智投
     */
    public void trackAlreadyBoughtViews() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("already_bought_views", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入设置页面
     */
    public void trackSetUp() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("set_up", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置页面消息提醒
     */
    public void trackSetUpRemind(String remind_state) {
        // remind_state is the caller's string for the toggle value.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("remind_state", remind_state);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("set_up_remind", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置页面 免打扰
     */
    public void trackSetUpStick(String stick_state) {
        // stick_state is the caller's string for the toggle value.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("stick_state", stick_state);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("set_up_stick", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击热线客服
     */
    public void trackSetUpHotline() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("set_up_hotline", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 策略详情
     * @param plan_id 策略ID
     */
    public void trackPlanListByPlanId(String plan_id) {
        // Sends plan_list with the key plan_id, while trackPlanListByPlanid sends the same event
        // with planid.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_id", plan_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的-交易股票右上角小喇叭
     */
    public void trackSetUpXmtz() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("set_up_xmtz", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 公告列表（根据头条名）
     *
     * @param ann_name 置顶头条名字
     * @param ann_order 置顶头条排序位
     */
    public void trackAnnouncementListByName(String ann_name, String ann_order) {
        // announcement_list with ann_name and ann_order; trackAnnouncementListById sends the same
        // event name with a different set of keys.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("ann_name", ann_name);
            eventJson.put("ann_order", ann_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("announcement_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 公告列表（根据领操名）
     *
     * @param ann_id 置顶头条ID
     * @param lcs_name 领操名称
     * @param lcs_id 领操ID
     */
    public void trackAnnouncementListById(String ann_id, String lcs_name, String lcs_id) {
        // The same announcement_list event as trackAnnouncementListByName, but keyed by ann_id,
        // lcs_name and lcs_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("ann_id", ann_id);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("announcement_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击我的提问
     */
    public void trackMyQuestion() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("my_question", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击网格宫排行榜（会员中心）
     */
    public void trackPlanRankings() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_rankings", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击关注的网格宫
     */
    public void trackFollowPlan() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("follow_plan", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击交易筛选
     *
     * @param plan_type 交易类型"0"表示全部 ,"1"表示均衡，"2"进取，"3"稳健
     */
    public void trackPlanTypeCode(int plan_type) {
        // The int overload of plan_type; put stores it as a number, e.g. 2 rather than "2", under
        // the same event as trackPlanType.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_type", plan_type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_type", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 智投盈利列表滑动查看领操列表
     *
     * @param view_id 智投ID
     * @param lcs_name 领操名 若领操名过长，截掉,如： 科技股专家…
     * @param lcs_id 领操ID
     */
    public void trackViewList(String view_id, String lcs_name, String lcs_id) {
        // Three caller strings; any shortening of lcs_name is up to the caller, since none is done
        // here.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", view_id);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击banner
     *
     * @param banner_title banner标题 长标题截掉
     * @param banner_sort banner所在位 比如第2位
     */
    public void trackBanner(String banner_title, String banner_sort) {
        // banner_title and banner_sort are stored as given; trackClickBanner uses banner_order
        // instead of banner_sort.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("banner_title", banner_title);
            eventJson.put("banner_sort", banner_sort);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("banner", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发现页面，点击自选个股
     */
    public void trackSelfSelectStock() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("self_select_stock", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * “我的“页面点击”观点“
     */
    public void trackView() {
        // The event name is just view.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * “发现”页面，点击新股申购，进入新股申购列表
     */
    public void trackNrbList() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("nrb_list", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * “发现"页面，点击问答公司，进入问答公司列表
     */
    public void trackQaSquare() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("qa_square", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * “发现"页面，点击福利摇奖，进入福利摇奖H5页面
     */
    public void trackWelfareLottery() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("welfare_lottery", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入猜圈搜索
     *
     * @param search_keyword 搜索的关键词
     */
    public void trackSearch(String search_keyword) {
        // Uses the event name search, not circle_search, even though the key search_keyword
        // matches trackCircleSearch.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("search_keyword", search_keyword);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("search", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击热门猜圈
     *
     * @param hot_search_keyword 搜索热门猜圈时的关键词
     */
    public void trackHotCircle(String hot_search_keyword) {
        // Uses the event name hot_circle with hot_search_keyword, unlike click_hot_circle.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("hot_search_keyword", hot_search_keyword);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("hot_circle", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 发现-》网格宫-》其他等点击更多观点时上报
     */
    public void trackMoreViews(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("more_views", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》网格宫-》其他等点击立即投资时上报
     */
    public void trackHardenPioneer(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("harden_pioneer", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》网格宫-》其他等点击最近发表时上报
     */
    public void trackRecentlyRelease(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("recently_release", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》网格宫-》其他等点击热门论道时上报
     */
    public void trackHotPoints(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("hot_points", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》网格宫-》其他等点击低估超值时上报
     */
    public void trackOvervaluePointPackage(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("overvalue_point_package", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》网格宫-》其他等点击观点包中更多计划时上报
     */
    public void trackMorePlans(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("more_plans", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》今天新股-》新股列表新股点击申购时上报
     */
    public void trackNewPlans(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("new_plans", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》多头之路-》其他等点击向多头进发时上报
     */
    public void trackGeniusReiversLake(){
        // The event name keeps the capital R exactly as in the literal.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("genius_Reivers_lake", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从最近发表/热门论道/低估超值点进计划显示计划id与title
     * @param plan_id
     * @param plan_title
     */
    public void trackPlanListWithTitle(String plan_id,String plan_title){
        // Third sender of plan_list; it adds plan_title next to plan_id.
        try{
            JSONObject json = buildBaseEvent();
            json.put("plan_id",plan_id);
            json.put("plan_title",plan_title);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("plan_list", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》赚钱机会页上其他计划更多计划
     */
    public void trackMoreEarningChances(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("more_earning_chances", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发现-》赚钱机会页上推荐计划
     */
    public void trackPeek(String planId,String planTitle){
        // The same plan_id and plan_title keys as trackPlanListWithTitle, under peek.
        try{
            JSONObject json = buildBaseEvent();
            json.put("plan_id",planId);
            json.put("plan_title",planTitle);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("peek", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab1点击 福星贵人时上报
     */
    public void trackHomePage(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("home_page", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab2点击在线资讯时上报
     */
    public void trackNews(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("news", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab3点击圈子时上报
     */
    public void trackCircle(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("circle", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab4点击我的时上报
     */
    public void trackMine(){
        // Carries create_time only; click_bottom_mine and click_mine are separate events.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("mine", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从其他等点进领操主页显示计划id与领操id、name
     * @param plan_id
     * @param lcs_name
     */
    public void trackLcsHomepage(String lcs_id,String lcs_name,String plan_id){
        // The parameter order is lcs_id, lcs_name, plan_id, so callers must pass the LCS fields
        // first.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id",lcs_id);
            json.put("lcs_name",lcs_name);
            json.put("plan_id",plan_id);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_homepage", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab1上点快速问答成功上传
     */
    public void trackQuickQuestion(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("quick_question", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab1点询问我的领操“我点击”跳转到领操页面询问的时间点
     */
    public void trackAskMyLcs(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("ask_my_lcs", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab1点击限时优惠时
     */
    public void trackLimitedTimePreferential(){
        // Property-free, sent under the exact literal name shown.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("aimitedtime_preferential", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab1点限时优惠的列表时
     */
    public void trackLimitedTimePreferentialList(String lcs_id,String lcs_name,String lcs_order){
        // lcs_order is a string position.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcs_id);
            json.put("lcs_name", lcs_name);
            json.put("lcs_order", lcs_order);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("limited_time_preferential_list", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在非首页进分享界面记录
     */
    public void trackShare(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("share", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 领操列表进去埋或在首页tab1点击导师栏更多埋
     */
    public void trackLcsList(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("lcs_list", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 首页tab1显示qa_title和领操信息在询问调转页时
     */
    public void trackDeblocking(String qa_title,String lcs_id,String lcs_name){
        // qa_title plus the LCS id and name.
        try{
            JSONObject json = buildBaseEvent();
            json.put("qa_title", qa_title);
            json.put("lcs_id", lcs_id);
            json.put("lcs_name", lcs_name);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("deblocking", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab1收到系统推送被选中进详情时
     */
    public void trackSelectedAnswer(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("selected_answer", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 首页tab3按圈子点点进圈子详情时
     */
    public void trackEnterCircle(String circle_id,String circle_name){
        // circle_id and circle_name under enter_circle.
        try{
            JSONObject json = buildBaseEvent();
            json.put("circle_id",circle_id);
            json.put("circle_name",circle_name);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("enter_circle", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 选择充值面额点击充值
     */
    public void trackChooseValueClickRecharge(String value){
        // value is the chosen amount as a string; no parsing or range check is done.
        try{
            JSONObject json = buildBaseEvent();
            json.put("value", value);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("choose_value_click_recharge", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 查看牛币 */
    public void trackViewNiubi() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_niubi", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击充值 */
    public void trackClickNiubiRecharge() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_niubi_recharge", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击牛币流水 */
    public void trackClickNiubiOrder() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_niubi_order", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击邀请 */
    public void trackClickInvite() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_invite", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击开户 */
    public void trackClickOpenAccount() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_openaccount", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从我的中进领操 */
    public void trackClickMytabLcs() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_lcs", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从我中的我的询问进领操 */
    public void trackClickMytabMyAsk() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_myask", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 我的询问点击已回复 */
    public void trackViewMyAskHaveAsk(String askId) {
        // askId is stored under the snake_case key ask_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("ask_id", askId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_my_ask_haveask", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 我的询问点击立即解锁 */
    public void trackViewMyAskUnlock(String askId) {
        // Same key as the replied variant, under view_my_ask_unlock.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("ask_id", askId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_my_ask_unlock", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 我中点进智投 */
    public void trackClickMytabView() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_view", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 我的关注界面进智投详情
     * @param viewId 智投id
     */
    public void trackClickMytabViewList(String viewId) {
        // viewId is stored under view_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", viewId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_view_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 触发此埋点 */
    public void trackClickMytabViewUnlock() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_view_unlock", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击智投列表中未解锁的智投进智投详情页面
     * @param viewId 智投id
     */
    public void trackClickMytabViewUnlockList(String viewId) {
        // Sent under the exact literal name shown, with view_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", viewId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("clcik_mytab_view_unlock_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 触发此埋点 */
    public void trackClickMytabViewFollow() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_view_follow", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 我的关注页面点击智投列表中的智投进智投详情
     * @param viewId 智投id
     */
    public void trackClickMytabViewFollowList(String viewId) {
        // viewId is stored under view_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("view_id", viewId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_mytab_view_follow_list", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击进入我的订单 */
    public void trackViewMyOrder() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_myorder", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击进入待支付界面 */
    public void trackViewMyOrderWaitPay() {
        try {
            // Calls track with the event name only, so unlike its neighbours this event has no
            // create_time property.
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_myorder_waitpay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 进入订单详情页
     * @param orderId 订单id
     */
    public void trackViewMyOrderDetail(String orderId) {
        // orderId is stored under order_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("order_id", orderId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_myorder_detail", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 待支付中进订单详情
     * @param orderId 订单id
     */
    public void trackViewMyOrderWaitPayDetail(String orderId) {
        // Same key as trackViewMyOrderDetail, under the wait-pay event name.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("order_id", orderId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("view_myorder_waitpay_detail", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击跳转欢迎页 */
    public void trackClickWelcome() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_welcome", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击退出登录 */
    public void trackClickLoginOut() {
        // Sends click_loginout; trackClickLogoutButton sends click_login_out, a different name.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_loginout", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 动态 */
    public void trackDynamic(){
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("dynamic", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 领操推荐 */
    public void trackRecommend(){
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("recommend", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 交易 */
    public void trackTransact(){
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("transact", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义埋点
     * @param eventName
     */
    public void trackCustomEvent(String eventName) {
        // The caller supplies the event name and it is not checked here, whereas
        // trackEventWithProperties returns early on an empty name.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track(eventName, buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大盘->大盘实时图标
     */
    public void trackRealTime() {
        // Carries create_time only.
        try {
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("real_time", buildBaseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击智投列表条目
     * @param viewId 智投ID
     * @param viewType 智投类型
     * @param lcsId 领操ID
     * @param lcsName 领操名称截取前10字
     */
    public void trackClickViewItem(String viewId,String viewType,String lcsId,String lcsName){
        // The keys are put in a different order from the parameters, which has no effect on the
        // JSON.
        try{
            JSONObject json = buildBaseEvent();
            json.put("view_id", viewId);
            json.put("view_type", viewType);
            json.put("lcs_name", lcsName);
            json.put("lcs_id", lcsId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击领操列表的条目,新开（收费）弹框关闭时
     * @param viewId
     * @param type
     * @param lcsName
     * @param lcsId
     * @param viewSource 列表过来的值为2
     * @param bigDate 获得大数据（若无为空字符串）
     */
    public void trackClickLcsItem(long viewId,String type,String lcsName,String lcsId,String viewSource,String bigDate){
        // viewId is a long, so view_id goes out as a JSON number here while most other events send
        // it as a string.
        try{
            JSONObject json = buildBaseEvent();
            json.put("view_id", viewId);
            json.put("type", type);
            json.put("lcs_name", lcsName);
            json.put("lcs_id", lcsId);
            json.put("view_source",viewSource);
            json.put("bigdate_detail",bigDate);
            // view_source and bigdate_detail are caller strings; an empty bigDate is still sent as
            // "", while null would drop the key.
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_lcs_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击观点页下面的分享
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param viewId 智投ID
     * @param shareType 分享类型
     */
    public void trackClickViewShare2(String lcsId,String lcsName,String viewId,String shareType){
        // Four string properties, including the share channel under share_type.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("view_id", viewId);
            json.put("share_type", shareType);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_share2", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends click_view_commentaries2 with the LCS id and name, plus a primitive long viewId that
     * always goes out as a JSON number.
     */
    public void trackClickViewCommentaries2(String lcsId,String lcsName,long viewId){
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("view_id", viewId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_commentaries2", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 点击观点页下面的赞
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param viewId 智投ID
     * @param type 操作状态类型（0取消赞1点赞）
     */
    public void trackClickViewUp2(String lcsId,String lcsName,Long viewId,String type){
        // viewId is a boxed Long: a null value makes put remove view_id, and a non-null value is
        // stored as a number.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("view_id", viewId);
            json.put("type", type);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_up2", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击现有问答列表
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param askId 问答ID
     * @param askSource 上传问答的来源在：领操页问答2 首页问答0
     * @param bigDate 获得大数据（若无为空字符串）
     */
    public void trackClickAskItem(String lcsId,String lcsName,String askId,String askSource,String bigDate){
        // ask_source and bigdate_detail are stored as given; only a null value drops a key.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("ask_id", askId);
            json.put("ask_source",askSource);
            json.put("bigdate_detail",bigDate);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_ask_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从榜单与点评进行文的点击领操头像
     * @param planId 计划ID
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     */
    public void trackClickLcsAvatar4(String planId,String lcsId,String lcsName){
        // The parameter order is planId, lcsId, lcsName, which differs from the order of the puts.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("plan_id", planId);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_lcs_avatar4", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击网格宫列表的条目
     * @param planId 计划ID
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param planTitle 网格宫标题
     */
    public void trackClickPlanItem(String planId,String lcsId,String lcsName,String planTitle){
        // Four strings under click_plan_item.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("plan_id", planId);
            json.put("plan_title", planTitle);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_plan_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 网格宫文章右下角关注
     * @param planId 计划ID
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param planTitle 网格宫标题
     */
    public void trackClickPlanFollow(String planId,String lcsId,String lcsName,String planTitle){
        // The same four keys as trackClickPlanItem, under click_plan_follow.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("plan_id", planId);
            json.put("plan_title", planTitle);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_plan_follow", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 滑行网格宫文章下的分享
     * @param planId 计划ID
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param planTitle 网格宫标题
     * @param shareType 分享类型
     */
    public void trackClickPlanShare(String planId,String lcsId,String lcsName,String planTitle,String shareType){
        // The same four keys plus share_type.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("plan_id", planId);
            json.put("plan_title", planTitle);
            json.put("share_type",shareType);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_plan_share", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击榜单与点评列表条目，网格宫点评
     * @param viewId 智投ID
     * @param lcsId LCS_ID
     * @param lcsName LCS_NAME
     * @param planTitle 网格宫名字
     */
    public void trackClickPlanCommentaries(String viewId,String lcsId,String lcsName,String planTitle){
        // Carries view_id rather than plan_id, even though plan_title is present.
        try{
            JSONObject json = buildBaseEvent();
            json.put("lcs_id", lcsId);
            json.put("lcs_name", lcsName);
            json.put("view_id", viewId);
            json.put("plan_title", planTitle);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_plan_commentaries", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击首页banner
     * @param bannerTitle banner标题 长标题截掉
     * @param bannerOrder banner所在位 比如第2位
     */
    public void trackClickBanner(String bannerTitle,String bannerOrder){
        // Uses banner_order, whereas trackBanner uses banner_sort for the position.
        try{
            JSONObject json = buildBaseEvent();
            json.put("banner_title", bannerTitle);
            json.put("banner_order", bannerOrder);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_banner", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 发现
     */
    public void trackClickFindView(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_find_view", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 观点（原计划）
     */
    public void trackClickBottomPlan(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bottom_plan", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 发现-问答
     */
    public void trackClickFindAsk(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_find_ask", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 发现-领操（大师榜单）
     */
    public void trackClickFindLcs(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_find_lcs", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 发现-消息
     */
    public void trackClickFindMessage(){
        // Sends click_find_message with no login state; trackClickFindMessageLogin sends the same
        // event name with login_or_no.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_find_message", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 发现 搜索
     */
    public void trackClickFindSearch(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_find_search", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 观点（原自选）
     */
    public void trackClickBottomOptional(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bottom_optional", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 班级（原朋友圈）
     */
    public void trackClickBottomCircle(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bottom_circle", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 我的
     */
    public void trackClickBottomMine(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bottom_mine", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 登录
     */
    public void trackClickLogin(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_login", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 搜索结果添加到观点
     */
    public void trackClickAddSearchResult(String stockOrder,String symbol){
        // stock_order and symbol are both strings.
        try{
            JSONObject json = buildBaseEvent();
            json.put("stock_order", stockOrder);
            json.put("symbol", symbol);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_add_search_result", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果    点击结果条目（跳转）
     */
    public void trackClickAddSearchResultItem(String stockOrder,String symbol){
        // Same keys as trackClickAddSearchResult, under the _item event name.
        try{
            JSONObject json = buildBaseEvent();
            json.put("stock_order", stockOrder);
            json.put("symbol", symbol);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_add_search_result_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击截屏导入
     */
    public void trackClickScreenshotOfImport(){
        // The event name is the longer literal click_screenshot_of_the_import.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_screenshot_of_the_import", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击重新上传
     */
    public void trackClickUploadAgain(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_upload_again", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自选股 点击条目排序
     */
    public void trackClickCurrentPriceOrderBy(){
        // Sent under the exact literal name shown.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_current_pirce_orderby", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 涨跌
     */
    public void trackClickRiseAndFall(){
        // The event name is the longer literal ending in _the_forehead.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_rise_and_fall_the_forehead", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击编辑 条目上置顶
     */
    public void trackClickEditOptionalTop(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_edit_optional_top", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击   编辑 条目上   删除
     */
    public void trackClickEditOptionalDelete(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_edit_optional_delete", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击编辑 条目上   移动
     */
    public void trackClickEditOptionalMove(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_edit_optional_move", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击删除
     */
    public void trackClickOptionalDelete(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_delete", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击置顶
     */
    public void trackClickOptionalTop(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_top", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击取消导入
     */
    public void trackClickCancelImport(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_cancel_import", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击 完成导入
     */
    public void trackClickImport(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_import", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 行业板块    点击左箭头查看更多
     */
    public void trackClickIndustryBlocksMore(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_industry_blocks_more", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 行业板块    点击条目查看排行榜
     */
    public void trackClickIndustryBlocksItem(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_industry_blocks_item", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 概念板块    点击左箭头查看更多
     */
    public void trackClickConceptBlocksMore(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_concept_blocks_more", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 概念板块    点击条目查看排行榜
     */
    public void trackClickConceptBlocksItem(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_concept_blocks_item", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 我的观点   点击条目跳转
     */
    public void trackClickLeaderboardItem(String position){
        // position is a string property.
        try{
            JSONObject json = buildBaseEvent();
            json.put("position", position);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_leaderboard_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 我的观点    点击左箭头查看更多
     */
    public void trackClickLeaderboardMore(String position){
        // Same key as trackClickLeaderboardItem, under click_leaderboard_more.
        try{
            JSONObject json = buildBaseEvent();
            json.put("position", position);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_leaderboard_more", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 进入个股详情页
     */
    public void trackEnterStockPage(String symbol){
        // symbol is the one extra key.
        try{
            JSONObject json = buildBaseEvent();
            json.put("symbol", symbol);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("enter_into_stock_page", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 个股详情页点击添加自选
     */
    public void trackClickStockPageAddOptional(String symbol){
        // symbol is the one extra key.
        try{
            JSONObject json = buildBaseEvent();
            json.put("symbol", symbol);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_stock_page_add_optional", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击已添加自选（切到取消自选样式）
     */
    public void trackClickStockPageCancelOptional(){
        // No symbol is sent, unlike the add-optional event above.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_stock_page_cancel_optional", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 个股详情页点击分享
     */
    public void trackClickStockPageShare(String shareType){
        // share_type holds the caller's channel string.
        try{
            JSONObject json = buildBaseEvent();
            json.put("share_type", shareType);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_stock_page_share", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 个股详情页点击问答
     */
    public void trackClickStockPageQuiz(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_stock_page_quiz", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 欢迎页 点击pass按钮（包含计时器点pass）
     */
    public void trackClickPass(String pictureOrder, int passRemainingTime){
        // passRemainingTime is an int and becomes a JSON number, while pictureOrder stays a
        // string; for example, 3 and "2" give pass_remaining_time 3 and picture_order "2".
        try{
            JSONObject json = buildBaseEvent();
            json.put("pass_remaining_time", passRemainingTime);
            json.put("picture_order", pictureOrder);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_pass", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 欢迎页，轮播滑动点击进详情页（pass未点时的埋点）
     */
    public void trackClickViewItemPass(String pictureOrder, int passRemainingTime){
        // Reuses the click_view_item event name from trackClickViewItem but with welcome-page
        // keys, so that event can carry either set of properties.
        try{
            JSONObject json = buildBaseEvent();
            json.put("pass_remaining_time", passRemainingTime);
            json.put("picture_order", pictureOrder);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_view_item", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击退出登录按钮
     */
    public void trackClickLogoutButton(){
        // Sends click_login_out, not the click_loginout used by trackClickLoginOut.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_login_out", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击立即注册 入口
     */
    public void trackClickRegisterNowEntrance(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_registernow_entrance", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击微博登录 入口
     */
    public void trackClickWeiboLoginEntrance(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_weibologin_entrance", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击立即注册按钮
     */
    public void trackClickRegisterNow(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_registernow", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 行情页->顶部banner点击
     *
     * @param topBannerTitle banner标题 超出12个字隐掉
     * @param topBannerOrder banner所在位 比如第2位
     */
    public void trackClickTopBanner(String topBannerTitle, String topBannerOrder){
        // Any shortening of the title happens in the caller; this method stores the string as
        // given.
        try{
            JSONObject json = buildBaseEvent();
            json.put("top_banner_title", topBannerTitle);
            json.put("top_banner_order", topBannerOrder);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_top_banner", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 浏览智投详情页
     */
    public void trackBrowseViewDetail(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("browse_viewdetail", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 浏览观点->问答详情页页
     */
    public void trackBrowseAskDetail(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("browse_askdetail", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击班级来源分享
     * @param channel 分享渠道 qq,wechat,weibo
     */
    public void trackClickShareLearnChannel(String channel){
        // channel is the caller's string.
        try{
            JSONObject json = buildBaseEvent();
            json.put("channel", channel);
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_share_learn_channel", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 底部功课按钮
     */
    public void trackClickBottomCourse(){
        // Carries create_time only.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bottom_course", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 新消息 在线客服按钮埋点
     */
    public void trackClickMessageIM(){
        // Sent under the exact literal name shown.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_messaage_IM", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 观点类型
     */
    public void trackClickOptionalView(){
        // Builds into a local first and then passes it on; the effect is the same as passing
        // buildBaseEvent() inline.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_view", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 新鲜事
     */
    public void trackClickOptionalNews(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_news", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 公告
     */
    public void trackClickOptionalAnnouncement(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_announcement", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 新消息 功课
     */
    public void trackClickOptionalCourse(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_course", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *绑定手机的关闭按钮埋点
     */
    public void trackClickBindingPhoneNumberOut(){
        // The event name keeps its capital B exactly as in the literal.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_Binding_phone_number_out", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *获得验证码点击埋点
     */
    public void trackClickGetCode(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_get_code", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *绑定手机页面点击确定按钮埋点
     */
    public void trackClickBindPhonePageMakeSure(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bindphonepage_makesure", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *现有问答 点击没点击过的随机去询问
     */
    public void trackClickAskAgain(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_ask_again", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 掌握灵活用于搜索添加过来的观点页点击弹出用于觉得有用询问
     */
    public void trackClickViewPageAsk(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_viewpage_ask", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 构建带有 create_time 的基础事件属性
     */
    private JSONObject buildBaseEvent() throws Exception {
        // Every event built here gets create_time from the device clock at the moment the
        // properties are built, in whatever format DateUtils2.formatTime returns. The method is
        // declared to throw, so every caller builds inside its own try block.
        JSONObject eventJson = new JSONObject();
        eventJson.put("create_time", DateUtils2.formatTime(System.currentTimeMillis()));
        // A new object is returned on each call, so properties added for one event never carry
        // over into the next.
        return eventJson;
    }


    /**
     * 上报不带附加属性的事件
     */
    public void trackEvent(String eventName) {
        // Delegates with null properties, so the event has only create_time and is skipped when
        // the name is empty.
        trackEventWithProperties(eventName, null);
    }

    /**
     * 上报事件，忽略空键与空值的属性；事件名为空时不上报
     */
    public void trackEventWithProperties(String eventName, Map<String, Object> properties) {
        // A null or empty eventName fails this check, and the method returns without building or
        // sending anything.
        if (!TextUtils.isEmpty(eventName)) {
            JSONObject eventJson;
            try {
                eventJson = buildBaseEvent();
                // A null map is allowed; the event is then sent with create_time alone.
                if (properties != null) {
                    for (String s : properties.keySet()) {
                        // Entries with a null or empty key, or a null value, are skipped. For
                        // example, {"a":1, "":2, "b":null} yields only a:1 next to create_time.
                        if (!TextUtils.isEmpty(s) && properties.get(s) != null) {
                            // Caller entries are added after create_time, so a caller key named
                            // create_time replaces the base timestamp.
                            eventJson.put(s, properties.get(s));
                        }
                    }
                }
                // Reached only if every put succeeded; a JSONException from put, for example on a
                // NaN or infinite Double, drops the whole event.
                SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track(eventName, eventJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 发布问答页点击选择答疑
     *
     * @param context
     * @param publish_name 发布
     * @param lcs_ID LCS_ID
     * @param answer_tittle 答疑的标题
     */
    public void trackClickSelectAnswer(Context context, String publish_name, String lcs_ID, String answer_tittle) {

        // publish_name is stored under lcs_name, and the ID key is lcs_ID with capitals, not the
        // lcs_id used by most other events.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_name", publish_name);
            eventJson.put("lcs_ID", lcs_ID);
            eventJson.put("answer_tittle", answer_tittle);
            // The passed context only selects the SDK instance through sharedInstance. Everything
            // else behaves like the methods that use FrameworkApp.
            SensorsDataAPI.sharedInstance(context).track("click_select_answer", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发布问答页点击热点
     *
     * @param context
     * @param hotspot_name 热点的名字
     */
    public void trackClickHotspot(Context context, String hotspot_name) {
        // Like trackClickSelectAnswer, this uses the passed context to get the SDK instance.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("hotspot_name", hotspot_name);
            SensorsDataAPI.sharedInstance(context).track("click_hotspot", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击计划 详情页
     *
     * @param lcs_name 领操的名字
     * @param plan_name 计划的标题
     */
    public void trackClickPlan(Context context,String plan_name, String lcs_name) {
        // The parameter order is plan_name, then lcs_name; both are stored unchanged.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("plan_name", plan_name);
            eventJson.put("lcs_name", lcs_name);
            SensorsDataAPI.sharedInstance(context).track("click_plan", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击功课 详情页
     *
     * @param lcs_name 领操的名字
     * @param course_name 功课的标题
     */
    public void trackClickCourse(Context context,String course_name, String lcs_name) {
        // The parameter order is course_name, then lcs_name.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("course_name", course_name);
            eventJson.put("lcs_name", lcs_name);
            SensorsDataAPI.sharedInstance(context).track("click_course", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击智投 详情页
     *
     * @param lcs_name 领操的名字
     * @param viewpackage_name 智投包的标题
     */
    public void trackClickViewPackageByName(Context context,String viewpackage_name, String lcs_name) {
        // Third sender of click_viewpackage, this time keyed by names instead of pkg_id.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("viewpackage_name", viewpackage_name);
            eventJson.put("lcs_name", lcs_name);
            SensorsDataAPI.sharedInstance(context).track("click_viewpackage", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击首页搜索栏
     */
    public void trackClickHomePageSearch() {

        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_home_page_search", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击首页搜索栏，热门搜索关键词
     *
     * @param hot_search_keyword 热门搜索关键词
     */
    public void trackClickHotKeyword(Context context, String hot_search_keyword) {
        // hot_search_keyword under click_hot_keyword, using the passed context.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("hot_search_keyword", hot_search_keyword);
            SensorsDataAPI.sharedInstance(context).track("click_hot_keyword", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击键盘搜索
     *
     * @param search_keyword 搜索关键词
     */
    public void trackClickKeyboardSearch(Context context, String search_keyword) {
        // search_keyword under click_keyboard_search.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("search_keyword", search_keyword);
            SensorsDataAPI.sharedInstance(context).track("click_keyboard_search", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击搜索结果
     *
     * @param type_of_search_result 搜索结果的类型：热文、领操、计划、功课、智投、猜圈等
     */
    public void trackClickSearchResult(Context context, String type_of_search_result) {
        // The result type is a caller string; no fixed set is enforced here.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("type_of_search_result", type_of_search_result);
            SensorsDataAPI.sharedInstance(context).track("click_search_result", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击搜索结果的更多
     *
     * @param type_of_result_more 更多的类型：计划、热文、领操、功课
     */
    public void trackClickSearchResultMore(Context context, String type_of_result_more) {
        // The type of the "more" entry is a caller string.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("type_of_result_more", type_of_result_more);
            SensorsDataAPI.sharedInstance(context).track("click_search_result_more", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页滑动banner
     *
     */
    public void trackSlideBanner() {

        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("slide_banner", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击领操列表领操关注按钮（显示领操id、领操名）
     */
    public void trackClickLcsListLcsFollow(Context context, String lcs_ID, String lcs_name, String lcs_order) {
        // Uses the capitalised key lcs_ID, matching trackClickSelectAnswer and
        // trackClickLcsListLcsItem.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_ID", lcs_ID);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_order", lcs_order);
            SensorsDataAPI.sharedInstance(context).track("click_lcslist_lcs_follow", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动   领操列表   领操 显示领操id、名字
     *
     */
    public void trackSlideLcsListLcs() {
        // Carries create_time only; no LCS fields are attached.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("slide_lcslist_lcs", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 点击 领操列表 领操 显示领操id、名字
     *
     * @param lcs_order 领操的排名次序：1,2,3,4,5,6等
     * @param follow_or_no 关注 已关注/未关注
     */
    public void trackClickLcsListLcsItem(Context context, String follow_or_no, String lcs_ID, String lcs_name, String lcs_order) {

        // follow_or_no is the first data parameter but is put last; callers must pass the
        // arguments in signature order.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_ID", lcs_ID);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_order", lcs_order);
            eventJson.put("follow_or_no", follow_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_lcslist_lcs_item", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击首页领操文字(行) 显示id 名字 lcs_id type_of_content type_of_label video_or_not
     *
     * @param type_of_content 内容类型：领操、计划、智投、功课、答疑等
     * @param type_of_label 文章标签：置顶等
     */
    public void trackClickHomePageLcs(Context context, String item_of_id, String lcs_name, String lcs_id,
            String type_of_content, String type_of_label, String video_or_no) {

        // Six caller strings are added to create_time; any null among them drops only that key.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("item_of_id", item_of_id);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("type_of_content", type_of_content);
            eventJson.put("type_of_label", type_of_label);
            eventJson.put("video_or_no", video_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_home_page_lcs", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击首页领操赞
     *
     * @param type_of_content 内容类型：领操、计划、智投、功课、答疑等
     * @param type_of_label 文章标签：置顶等
     */
    public void trackClickHomePageLike(Context context, String item_of_id, String lcs_name, String lcs_id,
            String type_of_content, String type_of_label, String video_or_no) {

        // The same six keys as trackClickHomePageLcs, under click_home_page_like.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("item_of_id", item_of_id);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("type_of_content", type_of_content);
            eventJson.put("type_of_label", type_of_label);
            eventJson.put("video_or_no", video_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_home_page_like", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击首页领操的条目
     *
     * @param type_of_label 文章标签：置顶等
     */
    public void trackClickHomePageItem(Context context, String item_of_id, String lcs_name, String lcs_id,
            String type_of_label, String video_or_no) {

        // Like trackClickHomePageLcs but without type_of_content.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("item_of_id", item_of_id);
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("type_of_label", type_of_label);
            eventJson.put("video_or_no", video_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_home_page_item", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发布问答页点击领操关注按钮（显示领操id、领操名）
     *
     * @param lcs_name 领操名
     */
    public void trackClickSelectLcsFollow(Context context, String lcs_name, String lcs_id) {
        // lcs_id is lower case here, unlike the lcs_ID key in trackClickSelectAnswer.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            SensorsDataAPI.sharedInstance(context).track("click_select_lcs_follow", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击发布问答页领操
     *
     * @param lcs_name 领操名
     * @param follow_or_no 关注 已关注/未关注：
     */
    public void trackClickSelectLcsItem(Context context, String lcs_name, String lcs_id, String follow_or_no) {

        // follow_or_no is stored as the caller's string.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("lcs_name", lcs_name);
            eventJson.put("lcs_id", lcs_id);
            eventJson.put("follow_or_no", follow_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_select_lcs_item", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 观点-新鲜事的子栏目
     */
    public void trackClickOptionalItemOfNews(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_item_of_news", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 观点-公告的子栏目
     */
    public void trackClickOptionalItemOfAnnouncement(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_item_of_announcement", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 观点-观点的子栏目
     */
    public void trackClickOptionalItemOfView(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_item_of_view", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 观点-动态的子栏目
     */
    public void trackClickOptionalItemOfDynamic(){
        // Carries create_time only.
        try{
            JSONObject json = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_optional_item_of_dynamic", json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 明珠气球 点击文字
     *
     * @param quick_entry_name 名称
     * @param order_id 气球的ID编号
     */
    public void trackClickQuickEntry(Context context, String quick_entry_name, int order_id) {

        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("quick_entry_name", quick_entry_name);
            // Appending "" turns the int into text, so order_id 5 is sent as "5", not the number
            // 5.
            eventJson.put("order_id", order_id + "");
            SensorsDataAPI.sharedInstance(context).track("click_quick_entry", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 点击消息
     *
     * @param login_or_no 登录状态：已登录、未登录
     */
    public void trackClickFindMessageLogin(Context context, String login_or_no) {
        // Adds login_or_no to the click_find_message event that trackClickFindMessage sends
        // without it.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("login_or_no", login_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_find_message", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击我的
     *
     * @param login_or_no 登录状态：登录、未登录
     */
    public void trackClickMineLogin(Context context, String login_or_no) {
        // Sends click_mine, an event name separate from mine and click_bottom_mine.
        try {
            JSONObject eventJson = buildBaseEvent();
            eventJson.put("login_or_no", login_or_no);
            SensorsDataAPI.sharedInstance(context).track("click_mine", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击首页
     */
    public void trackClickHome() {
        // Carries create_time only.
        try {
            JSONObject eventJson = buildBaseEvent();
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_home", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 行情tab
     */
    public void trackClickBottomQuotation(){
        // Carries create_time only, under click_bottom_quotation.
        try{
            SensorsDataAPI.sharedInstance(FrameworkApp.getInstance()).track("click_bottom_quotation", buildBaseEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
