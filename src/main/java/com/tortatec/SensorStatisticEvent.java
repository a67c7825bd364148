package com.tortatec;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tortatec.constants.EventName;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's named analytics events, sent through the SensorsData SDK with the current user's id.
 */
public class SensorStatisticEvent {

    private static SensorStatisticEvent instance = null;

    public String user_id;

    private SensorStatisticEvent(String user_id) {
        this.user_id = user_id;
    }

    /**
     * One instance per process; each call sets the user id that later events carry.
     */
    public static SensorStatisticEvent getInstance(String user_id) {
        if (instance == null) {
            synchronized (SensorStatisticEvent.class) {
                if (instance == null) {
                    instance = new SensorStatisticEvent(user_id);
                }
            }
        }
        instance.user_id = user_id;
        return instance;
    }

    /**
     * The instance with the user id set last (none before the first getInstance(user_id)).
     */
    public static SensorStatisticEvent getInstance() {
        return getInstance(instance == null ? null : instance.user_id);
    }

    /** A planner's name or avatar tapped on a plan page (uid: the planner). */
    public void clickPlanner(String uid) {
        action("clickPlanner", java.util.Collections.singletonMap("planner_id", uid));
    }

    /** A plan followed or unfollowed on its page. */
    public void clickPlanCollection(String pln_id) {
        action("clickPlanCollection", java.util.Collections.singletonMap("plan_id", pln_id));
    }

    /** The planner's earlier plans opened from a plan page. */
    public void clickPlanHistory() {
        action("clickPlanHistory");
    }

    /** A plan's share tapped. */
    public void clickPlanShare() {
        action("clickPlanShare");
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The "ask again" button on the screen that confirms a question was sent.
     */
    public void click_ask_again() {
        action("click_ask_again");
    }

    /** The "upload again" button of the stock import's result screen. */
    public void click_upload_again() {
        action("click_upload_again");
    }

    /**
     * A question opened from the user's own questions ("提问" tab of my questions), by its id.
     */
    public void trackMyAskDetailClick(String questionId) {
        action("my_ask_detail_click", java.util.Collections.singletonMap("q_id", questionId));
    }

    /** The mine page's entries: EventTracker's events of the same names, sent by it. */
    public void trackViewNiubi() {
        com.talmetec.EventTracker.getInstance(user_id).trackViewNiubi();
    }

    public void trackClickInvite() {
        com.talmetec.EventTracker.getInstance(user_id).trackClickInvite();
    }

    public void trackClickOpenAccount() {
        com.talmetec.EventTracker.getInstance(user_id).trackClickOpenAccount();
    }

    public void trackClickMytabLcs() {
        com.talmetec.EventTracker.getInstance(user_id).trackClickMytabLcs();
    }

    /** The "answered" tab of my questions opened (no question yet, so no ask id). */
    public void trackViewMyAskHaveAsk() {
        com.talmetec.EventTracker.getInstance(user_id).trackViewMyAskHaveAsk(null);
    }

    public void trackMyPlan() {
        com.talmetec.EventTracker.getInstance(user_id).trackMyPlan();
    }

    /**
     * A question opened from the user's unlocked answers ("解锁" tab of my questions), by its id.
     */
    public void trackMyUnlockedAskDetailClick(String questionId) {
        action("my_unlocked_ask_detail_click", java.util.Collections.singletonMap("q_id", questionId));
    }

    /**
     * Message settings events: the assistant's page opened, the hotline dialled, the reminder
     * switch (its new state, "1" on) and the pin switch ("1" pinned).
     */
    public void set_up_xmtz() {
        action("set_up_xmtz");
    }

    public void set_up_hotline() {
        action("set_up_hotline");
    }

    public void set_up_remind(String state) {
        action("set_up_remind", java.util.Collections.singletonMap("state", state));
    }

    public void set_up_stick(String state) {
        action("set_up_stick", java.util.Collections.singletonMap("state", state));
    }

    /** The message centre's manage button. */
    public void msg_manage() {
        action("msg_manage");
    }

    /** A purchased-viewpoint message opened: the message's id, the viewpoint's title and id. */
    public void view_list(String id, String title, String v_id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        params.put("v_id", v_id);
        action("view_list", params);
    }

    /** A plan message opened, by the message's id. */
    public void plan_list(String id) {
        action("plan_list", Collections.singletonMap("id", id));
    }

    public void action(String event) {
        action(event, null);
    }

    /** My plans: the plan-status menu's choice ("1" running, "2" ended). */
    public void Purchase_status(String status) {
        action("Purchase_status", Collections.singletonMap("status", status));
    }

    /** My plans: the tab chosen, by its position. */
    public void Plan_type(String position) {
        action("Plan_type", Collections.singletonMap("position", position));
    }

    /** The view-point list's sort popup: the chosen row's position. */
    public void click_orderby(String position) {
        action("click_orderby", Collections.singletonMap("position", position));
    }

    /** The view-point list's filter popup: the chosen row's position. */
    public void click_choose(String position) {
        action("click_choose", Collections.singletonMap("position", position));
    }

    /** A view point opened from the view-point list, by its id and its row. */
    public void click_viewindex_view(String v_id, String position) {
        Map<String, String> params = new HashMap<>();
        params.put("v_id", v_id);
        params.put("position", position);
        action("click_viewindex_view", params);
    }

    /** A viewpoint detail opened. */
    public void click_viewdetail() {
        action("click_viewdetail");
    }

    /** A question-and-answer detail opened. */
    public void click_askdetail() {
        action("click_askdetail");
    }

    /**
     * A NativeAppClick event with the given properties.
     */
    public void action(Map<String, ?> params) {
        action(EventName.NativeAppClick, params);
    }

    /** 点击搜索结果; type: the kind of result (理财师, 问答, 观点 ...). */
    public void click_search_result(Context context, String type) {
        action("click_search_result", Collections.singletonMap("type_of_search_result", type));
    }

    /** 点击搜索结果的更多; type: the section whose "more" was tapped. */
    public void click_search_result_more(Context context, String type) {
        action("click_search_result_more", Collections.singletonMap("type_of_result_more", type));
    }

    public void click_hot_keyword(Context context, String keyword) {
        action("click_hot_keyword", Collections.singletonMap("hot_search_keyword", keyword));
    }

    public void click_keyboard_search(Context context, String keyword) {
        action("click_keyboard_search", Collections.singletonMap("search_keyword", keyword));
    }

    public void hot_circle(String keyword) {
        action("hot_circle", Collections.singletonMap("hot_search_keyword", keyword));
    }

    public void search(String keyword) {
        action("search", Collections.singletonMap("search_keyword", keyword));
    }

    /** 找老师 list: a page loaded with its filters (sort order_by, region province). */
    public void lcslist_filter(String orderBy, String province) {
        Map<String, String> params = new HashMap<>();
        params.put("order_by", orderBy);
        params.put("province", province);
        action("lcslist_filter", params);
    }

    /** 找老师 list: a planner's row tapped (planner id, row position). */
    public void lcslist_lcs(String lcsId, String position) {
        action("lcslist_lcs", plannerAt(lcsId, position));
    }

    /** 找老师 list: a planner followed or unfollowed from its row (planner id, row position). */
    public void lcslist_lcs_follow(String lcsId, String position) {
        action("lcslist_lcs_follow", plannerAt(lcsId, position));
    }

    /** A planner's answer list: an answer tapped (answer id, row position). */
    public void lcs_answerlist_answer(String a_id, String position) {
        Map<String, String> params = new HashMap<>();
        params.put("a_id", a_id);
        params.put("position", position);
        action("lcs_answerlist_answer", params);
    }

    /** A share channel picked on a course's share sheet (微博, 微信, 微信朋友圈). */
    public void click_share_learn_channel(String channel) {
        action("click_share_learn_channel", Collections.singletonMap("channel", channel));
    }

    /** A button of the share sheet's more functions (its code: 0 talk center, 3 Weibo, ...). */
    public void lcs_more_function(String button_name) {
        action("lcs_more_function", Collections.singletonMap("button_name", button_name));
    }

    private static Map<String, String> plannerAt(String lcsId, String position) {
        Map<String, String> params = new HashMap<>();
        params.put("lcs_id", lcsId);
        params.put("position", position);
        return params;
    }

    /**
     * Sends the event with the given properties and the user id.
     */
    public void action(String event, Map<String, ?> params) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("user_id", user_id);
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    eventJson.put(entry.getKey(), entry.getValue());
                }
            }
            SensorsDataAPI.sharedInstance().track(event, eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A recharge amount chosen on the recharge screen.
     */
    public void choose_value_click_recharge(String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        action("choose_value_click_recharge", params);
    }

    /**
     * The recharge button tapped on the virtual account page.
     */
    public void click_niubi_recharge() {
        action("click_niubi_recharge");
    }

    /**
     * The recharge order submitted.
     */
    public void click_niubi_order() {
        action("click_niubi_order");
    }

    /**
     * The plan purchase's second confirmation: confirmed "1", dismissed "0".
     */
    public void Two_confirmation(String pln_id, String is_confirm) {
        Map<String, Object> params = new HashMap<>();
        params.put("pln_id", pln_id);
        params.put("is_confirm", is_confirm);
        action("Two_confirmation", params);
    }

    /**
     * A pay tap on the confirm screen: what is bought (relation_id, order type), how it is paid
     * and whether the payment went through ("1") or not ("0").
     */
    public void Immediate_payment(String relation_id, String pay_way, int order_type, String is_success) {
        Map<String, Object> params = new HashMap<>();
        params.put("relation_id", relation_id);
        params.put("pay_way", pay_way);
        params.put("order_type", order_type);
        params.put("is_success", is_success);
        action("Immediate_payment", params);
    }

    /**
     * Plan list events: the tab (its position) and the filter options picked (their positions).
     */
    public void plan_type(int position) {
        action("plan_type", java.util.Collections.singletonMap("position", position));
    }

    public void Plan_state(String position) {
        action("Plan_state", java.util.Collections.singletonMap("position", position));
    }

    public void Plan_sort(String position) {
        action("Plan_sort", java.util.Collections.singletonMap("position", position));
    }

    public void Planning_period(String position) {
        action("Planning_period", java.util.Collections.singletonMap("position", position));
    }

    public void Plan_style(String position) {
        action("Plan_style", java.util.Collections.singletonMap("position", position));
    }

    /** The order list's all-orders tab shown. */
    public void view_myorder() {
        action("view_myorder", null);
    }

    /** The order list's unpaid-orders tab shown. */
    public void view_myorder_waitpay() {
        action("view_myorder_waitpay", null);
    }

    /** The message settings opened from a message list. */
    public void set_up() {
        action("set_up", null);
    }

    /** The ask button of a viewpoint page tapped. */
    public void onViewAskClick() {
        action("onViewAskClick", null);
    }

    /** A viewpoint page's planner tapped (v_id: the viewpoint, p_uid: the planner). */
    public void onViewPlannerClick(String v_id, String p_uid) {
        Map<String, String> params = new HashMap<>();
        params.put("v_id", v_id);
        params.put("p_uid", p_uid);
        action("onViewPlannerClick", params);
    }

    /** A viewpoint's unlock tapped. */
    public void onViewUnlockClick(String v_id) {
        action("onViewUnlockClick", Collections.singletonMap("v_id", v_id));
    }

    /** A viewpoint package opened from a viewpoint page. */
    public void onPackageClick(String pkg_id) {
        action("onPackageClick", Collections.singletonMap("pkg_id", pkg_id));
    }

    /** A viewpoint package's pay sheet shown. */
    public void onPackagePayShow(String pkg_id) {
        action("onPackagePayShow", Collections.singletonMap("pkg_id", pkg_id));
    }

    /** A viewpoint package subscribed or unsubscribed from a viewpoint page. */
    public void trackPkgSubscribe(String pkg_id) {
        action("trackPkgSubscribe", Collections.singletonMap("pkg_id", pkg_id));
    }

    /** A viewpoint liked (type 1) or disliked (type 2). */
    public void trackViewPraise(String v_id, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("v_id", v_id);
        params.put("type", String.valueOf(type));
        action("trackViewPraise", params);
    }

    /** A viewpoint's pay tapped. */
    public void trackViewPay(String v_id) {
        action("trackViewPay", Collections.singletonMap("v_id", v_id));
    }
}
