/*
 * Static navigation helpers that take a Context and open one screen of the app, mostly by building
 * an explicit Intent, copying the caller's ids and flags into extras, and calling startActivity or
 * startActivityForResult. A few delegate instead: stock detail goes through StockDetailNavHelper,
 * the subscription and dynamic pages through link-detail services, and the mini program launch
 * through the share util's WX API. The many planner home page overloads differ only in which
 * extras they set: p_uid or circleId, a tab name under "index", from_push, a serialized model, or
 * shortcut questions. The class holds no state, so calls may come in any order.
 */
package cn.bravelix.perofficial.turn2control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.bravelix.perofficial.business.dynamicdetail.DynamicDetailActivity;
import cn.bravelix.perofficial.ui.activity.ChargeRecordActivity;
import cn.bravelix.perofficial.ui.activity.HotstocksListActivity;
import cn.bravelix.perofficial.ui.activity.LcsLiveLoadingActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.MyProfileActivity;
import cn.bravelix.perofficial.ui.activity.MyViewPointActivity;
import cn.bravelix.perofficial.ui.activity.NewsTagActivity;
import cn.bravelix.perofficial.ui.activity.SettingActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.util.ActivityUtils;

import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.sina.lcs.aquote.quote.StockRankActivity;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.nortevio.chart.model.LineType;
import com.sina.licaishi.lcs_share.LcsShareUtil;
import com.sina.licaishi_discover.sections.ui.activity.FindLcsActivity;
import com.sina.licaishi_discover.sections.ui.activity.VideoDetailActivity;
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity;
import com.sina.licaishi_discover.sections.ui.activity.WealthCollegeActivity;
import com.sina.licaishi_discover.ui.AnswerQuestionListActivity;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.RecommendModel;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.ui.activity.CourseFortuneDetailLoadingActivity;
import sina.com.cn.courseplugin.ui.activity.FurtuneCircleListActivity;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleMiddleActivity;
import sina.com.cn.courseplugin.ui.activity.MyFortuneCircleActivity;

public class ActivityTurn2Control {

    /**
     * 跳转到操盘手详情页面
     */
    public static void turn2PlannerDetialActivity(String uid, Context context) {
        turn2LcsPersonHomePage(context, uid);
    }

    /**
     * 跳转到浏览微报页面
     *
     * @param id    微报id
     * @param title 标题
     */
    public static void turn2ViewDetailActivity(String id, String title, Activity activity) {
        // The whole launch sits in a try block, so an exception thrown while starting the page is
        // printed and swallowed rather than passed to the caller.
        try {
            Intent intent = new Intent(activity, ViewDetailNewActivity.class);
            intent.putExtra("v_id", id);
            // A null title is sent as an empty string, so the receiver always finds a String under
            // "title".
            intent.putExtra("title", title == null ? "" : title);
            intent.putExtra("type", 1);
            // Started for result with request code 1111. The calling activity's onActivityResult
            // gets results from this page under that code, as it does for the Intent-based
            // overload below.
            activity.startActivityForResult(intent, 1111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到浏览微报页面
     *
     * @param id 微报id
     */
    public static void turn2ViewDetailActivity(String id, Activity activity) {
        // Passes an empty title, which the three-argument overload forwards unchanged.
        turn2ViewDetailActivity(id, "", activity);
    }

    /**
     * Keeps whatever extras the caller already put in the Intent and only points it at the detail
     * page. The caller's Intent object is changed in place.
     */
    public static void turn2ViewDetailActivity(Intent intent, Activity activity) {
        intent.setClass(activity, ViewDetailNewActivity.class);
        activity.startActivityForResult(intent, 1111);
    }

    /**
     * 跳转到操盘手个人首页
     *
     * @param context
     */
    public static void turn2LcsPersonHomePage(Context context, HashMap<String, Object> params) {
        // A null map opens nothing. Every key below is optional and falls back to a default when
        // it is absent.
        if (params == null) {
            return;
        }
        String from_push = "0";
        if (params.containsKey("from_push")) {
            from_push = (String) params.get("from_push");
        }

        // 0 开盘啦  1 留言  2 动态  3 服务
        int index = 0;
        if (params.containsKey("index")) {
            // Unboxing cast: the "index" value must be an Integer. A String such as "1" throws
            // ClassCastException here.
            index = (int) params.get("index");
        }
        int requestCode = 0;
        if (params.containsKey("requestCode")) {
            // Same rule as index: "requestCode" must be stored as an Integer.
            requestCode = (int) params.get("requestCode");
        }

        String data = "";
        if (params.containsKey("data")) {
            data = (String) params.get("data");
        }
        String giftBoard = "0";
        if(params.containsKey("giftBoard")){
            giftBoard = (String) params.get("giftBoard");
        }

        // A circle id is required. A missing or empty "data" shows a toast and starts nothing, so
        // the other keys do not matter in that case.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showToast("圈子id不能为空");
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("circleId", data);
        String tab_index = "live";
        intent.putExtra("giftBoard",giftBoard);
        // Maps the numeric tab to the tab name the home page reads. For example, index 2 gives
        // "video". Any value outside 0 to 3, such as 7, keeps the default "live".
        if (index == 0) {
            tab_index = "live";
        } else if (index == 1) {
            tab_index = "chat";
        } else if (index == 2) {
            tab_index = "video";
        } else if (index == 3) {
            tab_index = "service";
        }
        intent.putExtra("index", tab_index);
        intent.putExtra("from_push", from_push);//0 不是推送 1 是推送

        // A requestCode of 0, including when it is absent, means a plain start. Any other value
        // needs an Activity to deliver the result, so with a non-Activity context nothing is
        // launched.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 跳转到我的关注
     *
     */
    public static void turn2NewsAttention(Context context) {

        // Opens the main tab page with two int extras: current_tab_extra 4 and tab 0. The flash
        // method below uses the same tab extra with tab 3.
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("current_tab_extra", 4);
        intent.putExtra("tab", 0);
        context.startActivity(intent);
    }

    /**
     * 跳转到7*24重播
     *
     */
    public static void turn2NewsFlash(Context context) {

        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("current_tab_extra", 4);
        intent.putExtra("tab", 3);
        context.startActivity(intent);
    }

    /**
     * 跳转到操盘手个人首页
     *
     * @param context
     * @param uid
     */
    public static void turn2LcsPersonHomePage(Context context, String uid) {
        // A null context or uid returns quietly. This overload is the target of several others, so
        // their null uid cases also end here.
        if (context == null || uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", uid);
        context.startActivity(intent);
    }

    /**
     * 来自推送跳转到操盘手个人首页
     *
     * @param context
     * @param uid
     */
    public static void turn2LcsPersonHomePageFromPush(Context context, String uid) {
        if (context == null || uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", uid);
        // Same as the plain uid overload, plus from_push "1" so the home page can tell the launch
        // came from a push.
        intent.putExtra("from_push", "1");
        context.startActivity(intent);
    }

    /**
     * 跳转到操盘手个人首页
     *
     * @param context
     * @param uid
     * @param index   要打开的标签页
     * @param isShow  是否显示快捷输入框
     * @param data    问题列表，为空时不传
     */
    public static void turn2LcsPersonHomePage(Context context, String uid, String index, String[] data, boolean isShow) {
        if (context == null || uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", uid);
        intent.putExtra("index", index);
        intent.putExtra("showShortcutInputView", isShow);
        // "questions" is added only for a non-null, non-empty array. With null or zero entries the
        // extra is absent rather than empty.
        if (data != null && data.length > 0) {
            intent.putExtra("questions", data);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到视频列表页
     *
     * @param context
     * @param type          入口来源
     * @param dynamicId     绑定视频数据
     * @param brokerId      观点跳转要设置
     * @param videoId       绑定视频id
     */
    public static void turnToVideoList(Context context, String type,
                                       String dynamicId, String brokerId, String videoId) {
        // Only the context is checked. Null ids are still put as extras, and the video list must
        // cope with them.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        // The extra keys do not match the parameter names: dynamicId goes under tab_type, brokerId
        // under tab_group_id, and videoId under unique_id.
        intent.putExtra("KEY_LIST_FROM", type);
        intent.putExtra("tab_type", dynamicId);
        intent.putExtra("tab_group_id", brokerId);
        intent.putExtra("unique_id", videoId);
        context.startActivity(intent);
    }

    public static void turnToVideoListByRelationType(Context context, String type,
                                                     String dynamicId, String brokerId, String videoId, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", type);
        intent.putExtra("tab_type", dynamicId);
        intent.putExtra("tab_group_id", brokerId);
        intent.putExtra("unique_id", videoId);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param model
     * @param isHomeRecommend true:首页推荐的内容   false:首页操盘手
     */
    public static void turn2VideoList(Context context, RecommendModel model, boolean isHomeRecommend) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        // The boolean picks the list source: true sends LIST_FROM_HOME_RECOMMEND, false sends
        // LIST_FROM_HOME_PLANNER. The model travels under "data".
        if (isHomeRecommend) {
            intent.putExtra("KEY_LIST_FROM", "LIST_FROM_HOME_RECOMMEND");
        } else {
            intent.putExtra("KEY_LIST_FROM", "LIST_FROM_HOME_PLANNER");
        }
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, RecommendModel model, boolean isHomeRecommend, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        if (isHomeRecommend) {
            intent.putExtra("KEY_LIST_FROM", "LIST_FROM_HOME_RECOMMEND");
        } else {
            intent.putExtra("KEY_LIST_FROM", "LIST_FROM_HOME_PLANNER");
        }
        intent.putExtra("data", model);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    /**
     * Here the caller supplies the list source string directly, with the planner uid under p_uid.
     */
    public static void turn2VideoList(Context context, String from, String p_uid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, String from, String p_uid, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param unique_id 需要跳转的视频id
     */
    public static void turn2VideoList(Context context, String unique_id) {
        // With only a video id, the list source is fixed to LIST_FROM_DEFAULT, and the id is sent
        // under unique_id.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", "LIST_FROM_DEFAULT");
        intent.putExtra("unique_id", unique_id);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, String unique_id, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", "LIST_FROM_DEFAULT");
        intent.putExtra("unique_id", unique_id);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    public static void turn2VideoList(Context context, String from, String p_uid, String videoId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("unique_id", videoId);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, String from, String p_uid, String videoId, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("unique_id", videoId);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    /**
     * 跳转到课表视频列表页
     *
     * @param context
     * @param from        入口来源
     * @param p_uid       跳转视频所属操盘手的id
     * @param timeChapter 课节的时间
     * @param vid         跳转的课节id
     * @param cid         操盘手课程id（全部传 ""）
     */
    public static void turn2VideoList(Context context, String from, String timeChapter, String p_uid, String vid, String cid) {
        // The parameter order is from, timeChapter, p_uid, and not from, p_uid. Callers must pass
        // the chapter time third. It is sent under tab_type, and the course id cid goes under
        // area_code.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("tab_type", timeChapter);
        intent.putExtra("unique_id", vid);
        intent.putExtra("area_code", cid);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, String from, String timeChapter, String p_uid, String vid, String cid, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("tab_type", timeChapter);
        intent.putExtra("unique_id", vid);
        intent.putExtra("area_code", cid);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    public static void turn2VideoList(Context context, RecommendModel model, String from, String p_uid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, RecommendModel model, String from, String p_uid, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("data", model);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    /**
     * The int index parameter is not put into the Intent. The extras are the same as in the
     * overload without index.
     */
    public static void turn2VideoList(Context context, RecommendModel model, String from, String p_uid, int index) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    public static void turn2VideoListByRelationType(Context context, RecommendModel model, String from, String p_uid, int index, String relationType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("KEY_LIST_FROM", from);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("data", model);
        intent.putExtra("relation_type", relationType);
        context.startActivity(intent);
    }

    /**
     * Extras go through a Bundle here. putSerializable requires LcsNewPageModel to be Serializable
     * for the launch to carry it.
     */
    public static void turn2LcsPersonHomePage(Context context, String uid, LcsNewPageModel model) {
        if (context == null || uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        b.putString("p_uid", uid);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void turn2LcsPersonHomePageFromPush(Context context, String uid, LcsNewPageModel model) {
        if (context == null || uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        b.putString("p_uid", uid);
        b.putString("from_push", "1");
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * This overload has no null guard, so a null context fails at startActivity. The int index is
     * mapped to a tab name exactly as in the map-based overload: 0 live, 1 chat, 2 video, 3
     * service, and anything else live.
     */
    public static void turn2LcsPersonHomePage(Context context, String circleId, int index, LcsNewPageModel model) {

        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        Bundle b = new Bundle();
        b.putString("circleId", circleId);
        String tab_index = "live";
        if (index == 0) {
            tab_index = "live";
        } else if (index == 1) {
            tab_index = "chat";
        } else if (index == 2) {
            tab_index = "video";
        } else if (index == 3) {
            tab_index = "service";
        }
        b.putString("index", tab_index);
        b.putSerializable("model", model);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Same Bundle as the previous overload, plus from_push "1" so the home page can tell the
     * launch came from a push.
     */
    public static void turn2LcsPersonHomePageFromPush(Context context, String circleId, int index, LcsNewPageModel model) {
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        Bundle b = new Bundle();
        b.putString("circleId", circleId);
        String tab_index = "live";
        if (index == 0) {
            tab_index = "live";
        } else if (index == 1) {
            tab_index = "chat";
        } else if (index == 2) {
            tab_index = "video";
        } else if (index == 3) {
            tab_index = "service";
        }
        b.putString("index", tab_index);
        b.putString("from_push", "1");
        b.putSerializable("model", model);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Opens the planner's circle: the chat tab of the planner's home page.
     */
    public static void turn2CircleActivity(Context context, String lcsId) {
        // Goes through the String-index overload, which falls back to the uid-only page when the
        // index string is empty.
        turn2LcsPersonHomePage(context, lcsId, LcsPersonalHomePageActivity.INDEX_CHAT);
    }

    /**
     * 跳转到操盘手个人首页
     *
     * @param context
     * @param uid
     * @param index   course -> 课程      live -> 开盘啦
     */
    public static void turn2LcsPersonHomePage(Context context, String uid, String index) {
        if (context == null) {
            return;
        }
        // An empty or null index delegates to the uid-only overload, which also drops a null uid.
        // A non-empty index is forwarded as a tab name, for example "course" or "live".
        if (TextUtils.isEmpty(index)) {
            turn2LcsPersonHomePage(context, uid);
        } else {
            Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
            intent.putExtra("p_uid", uid);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到操盘手个人首页
     *
     * @param context
     * @param uid
     * @param index                course -> 课程      live -> 开盘啦
     * @param showShortcutInputView 是否显示quickInputView
     */
    public static void turn2LcsPersonHomePage(Context context, String uid, String index, boolean showShortcutInputView, String[] questions) {
        if (context == null) {
            return;
        }
        // Same fallback as the three-argument overload. On the non-empty path "questions" is put
        // even when the array is null or empty, unlike the overload that takes isShow last.
        if (TextUtils.isEmpty(index)) {
            turn2LcsPersonHomePage(context, uid);
        } else {
            Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
            intent.putExtra("p_uid", uid);
            intent.putExtra("index", index);
            intent.putExtra("questions", questions);
            intent.putExtra("showShortcutInputView", showShortcutInputView);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到操盘手个人首页，requestCode 不为 0 时等待返回结果
     *
     * @param context
     * @param uid
     */
    public static void turn2LcsPersonHomePageForResult(Context context, String uid, int requestCode) {
        if (context == null || uid == null) {
            return;
        }
        // A requestCode of 0 becomes an ordinary start through the uid-only overload. Any other
        // code is delivered only when the context is an Activity.
        if (requestCode == 0) {
            turn2LcsPersonHomePage(context, uid);
        } else {
            Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
            intent.putExtra("p_uid", uid);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void turn2StockDetailActivity(Context context, String code) {
        // Delegates entirely to the quote module's helper. No extras are built here.
        StockDetailNavHelper.startStockDetailActivity(context, code);
    }

    public static void turn2StockDetailActivity(Context context, String code, String tab_type, String signal_type) {
        // A tab_type equal to "kLine" selects the k1d line type name; anything else, including
        // null, passes null. The two booleans are true only for signal_type "long_short_trend" or
        // "buy_sell_signal", so at most one is true. TextUtils.equals accepts nulls on either
        // side.
        StockDetailNavHelper.startStockDetailActivityWithLineType(context, code,
                TextUtils.equals(tab_type, "kLine") ? LineType.k1d.name : null,
                TextUtils.equals("long_short_trend", signal_type),
                TextUtils.equals("buy_sell_signal", signal_type));
    }

    /**
     * @param context
     * @param map     每一项作为字符串 extra 传给课程页
     */
    public static void turn2InfinityCourseActivity(Context context, Map map) {
        Intent intent = new Intent(context, InfinityCourseActivity.class);
        // Copies every map entry as a String extra, with the key as the extra name. The raw Map
        // must be non-null, and its keys and values must be Strings, or the implied cast throws
        // ClassCastException.
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
    }

    public static void turn2NewsTagActivity(Context context, Map map) {
        Intent intent = new Intent(context, NewsTagActivity.class);
        // Same map-to-extras copy as the course page, with the same String-only rule.
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
    }

    public static void turn2BKDetailActivity(Context context, String code) {
        // A null code shows an error toast and opens nothing.
        if (code == null) {
            ToastUtil.showToast("代码有误！");
            return;
        }
        // Strips a two-letter plate prefix before using the code as plate_key. For example,
        // "hy1234" becomes "1234". Codes without one of the three prefixes pass through unchanged.
        if (code.startsWith("gn") || code.startsWith("hy") || code.startsWith("dy")) {
            code = code.substring(2);
        }
        Intent intent = new Intent(context, InPlateRankActivity.class);
        intent.putExtra("plate_key", code);
        context.startActivity(intent);
    }

    public static void turn2DynamicDetailActivity(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    /**
     * 跳转到找操盘手页面
     *
     */
    public static void turnToFindLcsActivity(Context context) {
        Intent intent = new Intent(context, FindLcsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到自选情报页面
     *
     */
    public static void turnTo8Am(Context context, String link) {
        // Delegates to the shared link page with a fixed title and null for the fourth argument.
        // The boolean true is passed through as the last argument.
        ActivityUtils.turn2LinkDetailActivity(context, link, "自选情报", null, true);
    }

    /**
     * 跳转到直播间
     *
     * @param activity
     * @param liveId
     */
    public static void turn2LcsLiveActivity(Context activity, String liveId) {
        // The parameter is named activity but is any Context. The live id is sent under circle_id.
        Intent intent = new Intent(activity, LcsLiveLoadingActivity.class);
        intent.putExtra("circle_id", liveId);
        activity.startActivity(intent);
    }

    public static void turn2LcsLiveActivity(Context activity, String liveId,String giftBoard) {
        Intent intent = new Intent(activity, LcsLiveLoadingActivity.class);
        intent.putExtra("circle_id", liveId);
        // Same as the two-argument overload, plus the caller's giftBoard string, which is passed
        // unchanged.
        intent.putExtra("giftBoard", giftBoard);
        activity.startActivity(intent);
    }

    /**
     * 跳转到管家收费记录页  cn.bravelix.perofficial.ui.activity.ChargeRecordActivity
     *
     */
    public static void turn2ChargeRecordActivity(Context context, String relationId) {
        Intent intent = new Intent(context, ChargeRecordActivity.class);
        intent.putExtra("relationId", relationId);
        context.startActivity(intent);
    }

    /**
     * 跳转到设置页
     *
     * @param activity
     */
    public static void turn2SettingActivity(Context activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    public static void turn2MyProfileActivity(Context context) {
        context.startActivity(new Intent(context, MyProfileActivity.class));
    }

    public static void turn2MyViewActivity(Context context) {
        context.startActivity(new Intent(context, MyViewPointActivity.class));
    }

    public static void turn2StrongStockActivity(Context context) {
        Intent intent = new Intent(context, StockRankActivity.class);
        context.startActivity(intent);
    }

    public static void turn2WXMinipro(Context context, String userName, String path) {
        // Builds a mini program launch request, not an Intent. userName identifies the target
        // program.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // The path is set only when it is non-empty, so the request otherwise keeps its default
        // entry page.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        // Always requests the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // The request is sent through the API object returned by LcsShareUtil for this context.
        LcsShareUtil.getWXApi(context).sendReq(req);
    }

    public static void turn2WealthCollegeActivity(Context context) {
        Intent intent = new Intent(context, WealthCollegeActivity.class);
        context.startActivity(intent);
    }

    public static void turn2FortuneCircleDetail(Context context, String furtune_circle_id) {
        Intent intent = new Intent(context, LcsFortuneCircleMiddleActivity.class);
        // The key is spelled "furtune_circle_id". The receiving page must read that exact
        // spelling.
        intent.putExtra("furtune_circle_id", furtune_circle_id);
        context.startActivity(intent);
    }

    public static void turn2MyFortuneCircleList(Context context) {
        context.startActivity(new Intent(context, MyFortuneCircleActivity.class));
    }

    public static void turn2FortuneCircleList(Context context, String group_id, String title) {
        Intent intent = new Intent(context, FurtuneCircleListActivity.class);
        intent.putExtra("group_id", group_id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void turn2CourseFortuneDetail(Context context, String courseId) {
        Intent intent = new Intent(context, CourseFortuneDetailLoadingActivity.class);
        // The course id travels under EXTRA_COURSE_ID, the key the loading page reads.
        intent.putExtra("EXTRA_COURSE_ID", courseId);
        context.startActivity(intent);
    }

    public static void turn2FortuneCircleDynamicDetail(Context context, String dynamicId) {
        // The dynamic id is appended as the did query value of a fixed page address. The id is not
        // encoded, so it must already be URL-safe.
        String url = "http://h5.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + dynamicId;
        Map<String, Object> map = new HashMap<>();
        // Builds the options map the course service reads for its link page: title, share and
        // close flags set to false, the page address, comment type 94, and the dynamic id as
        // relation_id.
        map.put("title", "动态");
        map.put("show_share", false);
        map.put("show_close", false);
        map.put("base_url", url);
        map.put("comment_type", 94);
        map.put("relation_id", dynamicId);
        // Opening goes through the course plugin singleton, so CoursePlugin must be set up before
        // this call.
        CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, map);
    }

    public static void turnToVideoDetail(Context context, String newsId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The id goes under news_id. A null context returns before any Intent is built.
        intent.putExtra("news_id", newsId);
        context.startActivity(intent);
    }

    public static void turn2AnswerQuestionListActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, AnswerQuestionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the limited-time sale page (限时购): BuyTimelimitFragment in the fragment host page.
     */
    public static void turn2LimitSaleActivity(Context context) {
        if (context == null) return;
        // Opens a generic host activity. KEY_FRAG_NAME carries the fragment's class name, which
        // the host uses to create the fragment.
        Intent intent = new Intent(context, com.nortevio.base.base.AtyEmpty.class);
        intent.putExtra("KEY_FRAG_NAME", com.sina.licaishi.ui.fragment.BuyTimelimitFragment.class.getName());
        context.startActivity(intent);
    }

    /** Opens the broker's login page for model (its h5 login url, uid and code). */
    public static void turn2MyAccountLoginActivity(cn.bravelix.perofficial.model.BrokerModel model, Context context) {
        // Both the context and the model are required. A null for either opens nothing.
        if (context == null || model == null) return;
        Intent intent = new Intent(context, com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity.class);
        intent.putExtra("broker_uid", model.getBroker_uid());
        intent.putExtra("code", model.getCode());
        String h5_login_url = "";
        // Picks the login address in order: first interface_info's h5_login url, when both levels
        // are non-null, then interfaces' h5_login. If both are absent it stays an empty string, so
        // broker_login_url is always present.
        if (model.getInterface_info() != null && model.getInterface_info().getH5_login() != null) {
            h5_login_url = model.getInterface_info().getH5_login().getUrl();
        } else if (model.getInterfaces() != null) {
            h5_login_url = model.getInterfaces().getH5_login();
        }
        intent.putExtra("broker_login_url", h5_login_url);
        context.startActivity(intent);
    }

    /** Opens the stock account and transaction page (open an account, then trade). */
    public static void turn2AccountOpenTranscationActivity(Context context) {
        if (context == null) return;
        // Only the context is checked. No extras are passed.
        context.startActivity(new Intent(context, com.sina.licaishi.ui.activity.StocksAccountAndTransactionActivity.class));
    }

    /** The account page (open or bind a broker account), as the older screens open it. */
    public static void turn2MyAccountActivity(Context context) {
        // No null guard here, unlike the neighbouring account helpers.
        context.startActivity(new Intent(context, com.sina.licaishi.ui.activity.MyAccountActivity.class));
    }

    /** The user's brokers (the newer broker list of the older MyAccountBrokerListActivity). */
    public static void turn2MyAccountListActivity(Context context) {
        // Opens the broker list page with no extras.
        context.startActivity(new Intent(context, cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity.class));
    }

    public static void turnToHotstockListActivity(Context context) {
        // Plain launch with no extras and no null guard.
        context.startActivity(new Intent(context, HotstocksListActivity.class));
    }
}
