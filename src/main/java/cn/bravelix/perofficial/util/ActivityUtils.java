/*
 * Starts the app's screens from any code that holds a Context. Each method builds an Intent for
 * one target screen, puts in the extras that screen reads and starts it. Some hand off instead to
 * ActivityTurn2Control or to an ARouter path. Many overloads only fill in defaults and delegate,
 * so the link detail and main tab families end in a few methods that actually build the Intent.
 * Guards differ per method: some drop a null context or empty id without a word, others assume
 * valid input, and a few check for a login through UserUtil first; the course payment path alone
 * waits on a network callback before opening its screen.
 */
package cn.bravelix.perofficial.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.ChargeIndexModel;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.CoursePayActivity;
import cn.bravelix.perofficial.ui.activity.FlashDetailActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.MyProfileActivity;
import cn.bravelix.perofficial.ui.activity.MyViewPointActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberSuccActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless: every member is static, so callers need no instance.
 */
public class ActivityUtils {
    /**
     * Opens the order confirm screen (com.sina.licaishi.ui.activity.PayConfirmActivity) with the
     * caller's extras; for a result under requestCode when result is true and context is an
     * Activity. The screen is named by class name: setClassName replaces any component the
     * caller set.
     */
    public static void turn2PayConfirmActivity(Context context, Intent intent, boolean result, int requestCode) {
        if (context == null || intent == null) return;
        intent.setClassName(context, "com.sina.licaishi.ui.activity.PayConfirmActivity");
        // A non-Activity context, such as the application context, cannot receive a result, so it
        // falls back to a plain start even when result is true, and requestCode is then ignored.
        if (result && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the order confirm screen, not for a result.
     */
    public static void turn2PayConfirmActivity(Context context, Intent intent) {
        turn2PayConfirmActivity(context, intent, false, 0);
    }

    /**
     * Opens the course payment screen only after fetching payment options. A loading dialog is
     * shown and CommenApi.getChargeList runs; either callback then sets the target class, starts
     * the screen (for a result under requestCode when result is true) and dismisses the dialog.
     * The context must be a FragmentActivity, which is also an Activity, so every cast below
     * holds; any other context, or a null intent, returns with nothing shown.
     */
    public static void turn2CoursePayActivity(Context context, Intent intent, boolean result, int requestCode) {
        if (context == null || intent == null || !(context instanceof FragmentActivity)) return;
        ProgressDialogUtil.showLoading((Activity) context);
        CommenApi.getChargeList((Activity) context, (FragmentActivity) context, "", new HttpCallback<ChargeIndexModel>() {
            @Override
            public void onSuccess(ChargeIndexModel model) {
                // pay_way is added only when the response carries it; otherwise the caller's
                // extras go on unchanged.
                if (model != null && model.getPay_way() != null) {
                    intent.putExtra("pay_way", model.getPay_way());
                }

                // The class is set inside the callback, so the caller's intent object is changed
                // after this method has already returned.
                intent.setClass(context, CoursePayActivity.class);
                if (result) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                ProgressDialogUtil.dismiss((Activity) context);
            }

            @Override
            public void onFailure(int i, String s) {
                // A failed request still opens the screen, just without pay_way, so this lookup
                // never blocks payment; the error code and message are dropped.
                intent.setClass(context, CoursePayActivity.class);
                if (result) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                ProgressDialogUtil.dismiss((Activity) context);
            }
        });


    }

    /**
     * No null checks here. Any exception while building or starting, such as no matching activity,
     * is printed and swallowed, so the caller gets no sign that the screen did not open.
     */
    public static void turn2ViewDetailActivity(Context context, String id, String title) {
        try {
            Intent intent = new Intent(context, ViewDetailNewActivity.class);
            intent.putExtra("v_id", id);
            intent.putExtra("title", title);
            // The type extra is 1 here and in the untitled overload; the vote variant sends 2 to
            // the same screen.
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 话题详情页面
     */
    public static void turn2HotSpotDetailActivity(Context mContext, String id) {
        // The id is appended without URL encoding: id "42" gives ".../hotTopic?topic_id=42", and a
        // null id gives "topic_id=null". Sharing is turned on.
        turn2LinkDetailActivity(mContext, "http://topic.example/wap/hotTopic" + "?topic_id=" + id, true);

    }

    /**
     * 投顾页
     */
    public static void turn2PlannerActivity(Context mContext, String id) {
        // Skipped without notice when the context is null or the id is empty.
        if (mContext != null && !TextUtils.isEmpty(id)) {
            ActivityTurn2Control.turn2LcsPersonHomePage(mContext, id);
        }
    }

    /**
     * Like the titled variant but with no title extra, and it returns early on a null context or
     * empty id instead of relying on the catch.
     */
    public static void turn2ViewDetailActivity(Context context, String id) {
        if (context != null && !TextUtils.isEmpty(id)) {
            try {
                Intent intent = new Intent(context, ViewDetailNewActivity.class);
                intent.putExtra("v_id", id);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same screen and extras as turn2ViewDetailActivity, except that type is 2 instead of 1.
     */
    public static void turn2VoteViewDetailActivity(Context context, String id) {
        if (context != null && !TextUtils.isEmpty(id)) {
            try {
                Intent intent = new Intent(context, ViewDetailNewActivity.class);
                intent.putExtra("v_id", id);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void turn2SearchResultActivity(Context context, String code) {
        turn2SearchResultActivity(context, code, null);
    }

    public static void turn2SearchResultActivity(Context context, String code, String name) {
        if (context != null && !TextUtils.isEmpty(code)) {
            ActivityTurn2Control.turn2StockDetailActivity(context, code);
        }
    }

    /**
     * Only code is checked for emptiness; name and market go on even when null.
     */
    public static void turn2SearchResultActivity(Context context, String code, String name, String market) {
        if (context != null && !TextUtils.isEmpty(code)) {
            ActivityTurn2Control.turn2StockDetailActivity(context, code, name, market);
        }
    }

    /**
     * 跳转到理财师详情
     */
    public static void turn2LcsActivity(Context context, String uid) {
        // No guard: a null context or uid is handed on as it is.
        ActivityTurn2Control.turn2LcsPersonHomePage(context, uid);
    }

    /**
     * 跳转到理财师主页, for a result (request code 137) that the opening list reloads on.
     */
    public static void turn2LcsActivityForResult(Activity context, MUserModel muserModel) {
        // muserModel must not be null, because its p_uid is read here; the whole model also goes
        // along under userModel.
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", muserModel.getP_uid());
        intent.putExtra("userModel", muserModel);
        context.startActivityForResult(intent, 137);
    }


    /**
     * index and subTab go out as cur_selection and sub_selection and are not range-checked.
     */
    public static void turn2UserViewActivity(Context context, int index, int subTab) {
        Intent intent = new Intent(context, MyViewPointActivity.class);
        intent.putExtra("cur_selection", index);
        intent.putExtra("sub_selection", subTab);
        context.startActivity(intent);
    }

    /**
     * 进入方案跟踪
     */
    public static void turn2PlanStockDetailsActivity(Context context, String id, String symbol, String time) {

    }

    /** Opens the plan detail page of the plan planId (a decimal number), as the older module did. */
    public static void turn2PlanDetailActivity(Context context, String planId) {
        Intent intent = new Intent(context, com.sina.licaishi.ui.activity.PlannerDetailActivity.class);
        // The model carries only the plan id; the detail screen gets nothing else about the plan.
        com.sina.licaishilibrary.model.MPlanerModel model = new com.sina.licaishilibrary.model.MPlanerModel();
        // Integer.valueOf throws NumberFormatException for a null, empty or non-numeric planId
        // such as "12a", and nothing here catches it.
        model.setPln_id(Integer.valueOf(planId));
        intent.putExtra("planerModel", model);
        intent.putExtra("FromWhere", 5);
        context.startActivity(intent);
    }

    /** Opens the plan's message page (relation_id: the plan), as the older module did. */
    public static void turn2MsgPlanActivity(Context context, String relationId) {
        Intent intent = new Intent(context, com.sina.licaishi.ui.activity.MsgPlanActivity.class);
        intent.putExtra("relation_id", relationId);
        context.startActivity(intent);
    }

    /** Opens the question detail page of maskModel, as the older module did. */
    public static void turn2AskDetailActivity(Context context, com.sina.licaishilibrary.model.MAskModel maskModel) {
        Intent intent = new Intent(context, com.sina.licaishi.ui.activity.DetailActivity.class);
        // isOwner is always sent as true whatever maskModel holds, and type and UIType are fixed
        // at 2 and 1.
        intent.putExtra("isOwner", true);
        intent.putExtra("askModel", maskModel);
        intent.putExtra("type", 2);
        intent.putExtra("UIType", 1);
        context.startActivity(intent);
    }

    /** Opens the package detail page of the package point_data. */
    public static void turn2PkgDetailActivity(Context context, String point_data) {
        // A null context or empty point_data starts nothing.
        if (context != null && !TextUtils.isEmpty(point_data)) {
            Intent intent = new Intent(context, com.sina.licaishi.ui.activity.PkgDetailActivity.class);
            intent.putExtra("point_data", point_data);
            context.startActivity(intent);
        }
    }

    public static void turn2PlanStockDetailsActivity(Context context, MsgModel msgModel) {

        // When UserUtil.isToLogin reports true, this returns before msgModel is read.
        if (UserUtil.isToLogin(context)) {
            return;
        }
        String id = msgModel.getRelation_id();
        String time = msgModel.getP_time();
        String symbol = null;
        String strContent = msgModel.getContent_client();
        // symbol stays null when the content is empty or not valid JSON; a JSON object without a
        // symbol key gives an empty string, since optString falls back to "".
        if (!TextUtils.isEmpty(strContent)) {
            try {
                symbol = new JSONObject(strContent).optString("symbol");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        turn2PlanStockDetailsActivity(context, id, symbol, time);
    }

    /**
     * @param showShare 是否显示分享
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, boolean showShare) {
        // Passes title and summary as null and the share title as "", then continues through the
        // shareTitle overload to the isClose variant with isClose true.
        turn2LinkDetailActivity(context, urlStr, null, null, showShare);
    }

    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String summary, boolean showShare) {
        turn2LinkDetailActivity(context, urlStr, title, "", summary, showShare);
    }

    /**
     * Chains to the relation_id variant with an empty share title and isClose true.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String summary, boolean showShare, String relation_id) {
        turn2LinkDetailActivity(context, urlStr, title, "", summary, showShare, relation_id);
    }

    /**
     * Three six-argument overloads exist, and only the types of the later arguments tell them
     * apart: a boolean in fifth and sixth place picks this one, which fixes isClose to true. A
     * String in fifth place picks the shareTitle one, and a String in sixth place picks the
     * relation_id one.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String summary, boolean showShare, boolean isTransparent) {
        turn2LinkDetailActivity(context, urlStr, title, "", summary, showShare, true, isTransparent);
    }

    /**
     * Reaches the nine-argument variant, the only one that sends back_btn_color.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String summary, boolean showShare, boolean isTransparent, int blackBtnColor) {
        turn2LinkDetailActivity(context, urlStr, title, "", summary, showShare, true, isTransparent, blackBtnColor);
    }

    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String shareTitle, String summary, boolean showShare) {
        turn2LinkDetailActivity(context, urlStr, title, shareTitle, summary, showShare, true);
    }

    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String shareTitle, String summary, boolean showShare, String relation_id) {
        turn2LinkDetailActivity(context, urlStr, title, shareTitle, summary, showShare, true, relation_id);
    }

    /**
     * Builds the LinkDetailActivity intent that the plain, title-only and shareTitle overloads end
     * in; a null context or empty URL starts nothing.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String shareTitle, String summary, boolean showShare, boolean isClose) {
        if (context != null && !TextUtils.isEmpty(urlStr)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            // Any URL containing the service page path, whatever its scheme or query, also gets
            // is_service set to true.
            if (urlStr.contains("service.example/lcs/wap/vipService.html")) {
                intent.putExtra("is_service", true);
            }
            intent.putExtra("base_url", urlStr);
            intent.putExtra("title", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", summary);
            intent.putExtra("isShowShare", showShare);
            intent.putExtra("isClose", isClose);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as the isClose variant plus relation_id, which is put even when it is null.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String shareTitle, String summary, boolean showShare, boolean isClose, String relation_id) {
        if (context != null && !TextUtils.isEmpty(urlStr)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            if (urlStr.contains("service.example/lcs/wap/vipService.html")) {
                intent.putExtra("is_service", true);
            }
            intent.putExtra("relation_id", relation_id);
            intent.putExtra("base_url", urlStr);
            intent.putExtra("title", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", summary);
            intent.putExtra("isShowShare", showShare);
            intent.putExtra("isClose", isClose);
            context.startActivity(intent);
        }
    }

    /**
     * Besides the common extras, it sends the title a second time as titleEtf. back_btn_color is
     * sent only when isTransparent is true, so an opaque page never receives a button colour.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String shareTitle, String summary, boolean showShare, boolean isClose, boolean isTransparent, int blackBtnColor) {
        if (context != null && !TextUtils.isEmpty(urlStr)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            if (urlStr.contains("service.example/lcs/wap/vipService.html")) {
                intent.putExtra("is_service", true);
            }
            intent.putExtra("base_url", urlStr);
            intent.putExtra("title", title);
            intent.putExtra("titleEtf", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", summary);
            intent.putExtra("isShowShare", showShare);
            intent.putExtra("isClose", isClose);
            intent.putExtra("is_transparent", isTransparent);
            if (isTransparent) {
                intent.putExtra("back_btn_color", blackBtnColor);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Like the nine-argument variant but without titleEtf or back_btn_color.
     */
    public static void turn2LinkDetailActivity(Context context, String urlStr, String title, String shareTitle, String summary, boolean showShare, boolean isClose, boolean isTransparent) {
        if (context != null && !TextUtils.isEmpty(urlStr)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            if (urlStr.contains("service.example/lcs/wap/vipService.html")) {
                intent.putExtra("is_service", true);
            }
            intent.putExtra("base_url", urlStr);
            intent.putExtra("title", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", summary);
            intent.putExtra("isShowShare", showShare);
            intent.putExtra("isClose", isClose);
            intent.putExtra("is_transparent", isTransparent);
            context.startActivity(intent);
        }
    }

    public static void turn2VerifyPhoneNumberSuccActivity(Context context, int type) {
        Intent intent = new Intent(context, VerifyPhoneNumberSuccActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 用户页面(个人资料)
     */
    public static void turn2UserActivity(Context context) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        context.startActivity(intent);
    }

    public static void turn2LiveDetailActivity(Context context) {
    }

    public static void turn2LiveDetailActivity(Context context, String id) {
    }

    public static void turn2SevenTwentyActivity(Context context, Object id, boolean isPush) {
        // id may be any object, and its toString() becomes the extra: a Long 7 becomes "7". A null
        // id throws NullPointerException here.
        Intent intent = new Intent(context, FlashDetailActivity.class);
        intent.putExtra("id", id.toString());
        intent.putExtra("isPush", isPush);
        // FLAG_ACTIVITY_SINGLE_TOP hands the intent to an existing instance at the top of the
        // stack instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the subject screen by the ARouter path /news/subject/detail rather than by class; the
     * screen gets a bean holding only the id, as the serializable extra subject.
     */
    public static void turn2SubjectDetailActivity(Context context, String id) {
        ReCommendModel.SpecialListBean specialListBean = new ReCommendModel.SpecialListBean();
        specialListBean.id = id;
        ARouter.getInstance().build("/news/subject/detail")
                .withSerializable("subject", specialListBean)
                .navigation(context);
    }

    /**
     * current_tab_extra is fixed at 0 here, and tab is passed through unchecked.
     */
    public static void turn2TabHomeActivity(Context context, int tab) {
        Intent main_activity = new Intent(context, MainTabActivity.class);
        main_activity.putExtra("current_tab_extra", 0);
        main_activity.putExtra("tab", tab);
        context.startActivity(main_activity);
    }

    /**
     * Same screen with current_tab_extra set to 1 and no tab extra.
     */
    public static void turn2TabQuotationsActivity(Context context) {
        Intent main_activity = new Intent(context, MainTabActivity.class);
        main_activity.putExtra("current_tab_extra", 1);
        context.startActivity(main_activity);
    }

    public static void turn2TabLookActivity(Context context) {
        Intent main_activity = new Intent(context, MainTabActivity.class);
        main_activity.putExtra("current_tab_extra", 0);
        context.startActivity(main_activity);
    }

    /**
     * The main tab entry points differ only in which of current_tab_extra, tab, daka and fixed
     * they put; any extra a method leaves out is simply absent from the intent.
     */
    public static void turn2MainTabActivity(Context context, int currentTab) {
        Intent main_activity = new Intent(context, MainTabActivity.class);
        main_activity.putExtra("current_tab_extra", currentTab);
        context.startActivity(main_activity);
    }

    public static void turn2MainTabActivity(Context context, int currentTab, int tab) {
        // daka is always sent as false.
        turn2MainTabActivity2(context, currentTab, tab, false);
    }

    public static void turn2MainTabActivity2(Context context, int currentTab, int tab, boolean daka) {
        Intent main_activity = new Intent(context, MainTabActivity.class);
        main_activity.putExtra("current_tab_extra", currentTab);
        main_activity.putExtra("tab", tab);
        main_activity.putExtra("daka", daka);
        context.startActivity(main_activity);
    }

    /**
     * Puts fixed instead of daka; no variant puts both.
     */
    public static void turn2MainTabActivity3(Context context, int currentTab, int tab, boolean fixed) {
        Intent main_activity = new Intent(context, MainTabActivity.class);
        main_activity.putExtra("current_tab_extra", currentTab);
        main_activity.putExtra("tab", tab);
        main_activity.putExtra("fixed", fixed);
        context.startActivity(main_activity);
    }

    /**
     * Opens the page that buys a look at the plan's trade transId (a login is asked for first);
     * all of plan id, name and trade id are needed.
     */
    public static void turn2BuyPeepShakeActivity(Context context, String planId, String planName, String transId) {
        // Returns as soon as UserUtil.isToLogin reports true, before the ids are checked.
        if (UserUtil.isToLogin(context))
            return;
        // All three ids must be non-empty, or nothing starts.
        if (context != null && !TextUtils.isEmpty(planId) && !TextUtils.isEmpty(planName) && !TextUtils.isEmpty(transId)) {
            Intent intent = new Intent(context, com.sina.licaishi.ui.activity.BuyPeepShakeActivity.class);
            intent.putExtra("pln_id", planId);
            intent.putExtra("pln_name", planName);
            intent.putExtra("trans_id", transId);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到基金H5主页
     *
     * @param context
     * @param isProduct 是否生产环境
     */
    public static void turn2FundMainActivity(Context context, boolean isProduct) {
        Intent intent = new Intent(context, com.sina.financefund.ui.activity.FundMainActivity.class);
        // The version and the OAuth token are read through the application instance, not through
        // the passed context; wb_actoken carries the user's token to the fund screen.
        intent.putExtra("fc_v", AppEnvironment.getAppVersion(cn.bravelix.perofficial.LCSApp.getInstance()));
        intent.putExtra("fr", "lcs_client");
        intent.putExtra("isProduct", isProduct);
        intent.putExtra("wb_actoken", UserUtil.getOauthToken(cn.bravelix.perofficial.LCSApp.getInstance()));
        context.startActivity(intent);
    }

    /** Opens the question detail page of the question qid, as the older module did. */
    public static void turn2AskDetailActivity(Context context, String qid) {
        if (context != null && !TextUtils.isEmpty(qid)) {
            com.sina.licaishilibrary.model.MAskModel maskModel = new com.sina.licaishilibrary.model.MAskModel();
            // qid is written into both q_id and id, and the model overload then opens the screen
            // with isOwner true.
            maskModel.setQ_id(qid);
            maskModel.setId(qid);
            turn2AskDetailActivity(context, maskModel);
        }
    }

    /** Opens the user's lottery prize history, as the older module did. */
    public static void turn2LotteryHistoryActivity(Context context) {
        context.startActivity(new Intent(context, com.sina.licaishi.ui.activity.LotteryHistoryActivity.class));
    }

    /** The points shop: the H5 controller opened on action type 14.1, as the older module did. */
    public static void turn2BonusPointShopActivity(Context context) {
        Intent intent = new Intent(context, cn.bravelix.perofficial.ui.activity.H5ControllerActivity.class);
        // The action travels in the intent's data URI, not in extras, with the JSON placed raw
        // into the query string.
        intent.setData(android.net.Uri.parse("sinalicaishi://com.sina.licaishi/open?params={\"type\":\"14.1\"}"));
        context.startActivity(intent);
    }

    public static void turn2InviteFriendsActivity(Context context) {
        // The Intent comes from InviteFriendsActivity.getInstance, so that class chooses its
        // extras.
        context.startActivity(com.sina.licaishi.ui.activity.InviteFriendsActivity.getInstance(context));
    }

    public static void turn2CouponDetailActivity(Context context, String c_id) {
        Intent intent = new Intent(context, com.sina.licaishi.ui.activity.CouponDetailActivity.class);
        intent.putExtra("c_id", c_id);
        context.startActivity(intent);
    }

    /** Opens the plan list filtered as the older module did: the filter as JSON in "summary". */
    public static void turn2PlanCollectActivity(Context context, int searchType, int search, int order, int sort) {
        Intent intent = new Intent(context, com.sina.licaishi.ui.activity.PlanCollectActivity.class);
        intent.putExtra("UIType", 9);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s", searchType);
            // An order of 0 leaves the o key out entirely.
            if (order != 0)
                jsonObject.put("o", order);
            jsonObject.put("d", sort);
            // searchType picks the key for search: 1 gives bs, 2 gives rs, 3 gives es, and any
            // other type sends no search value. For example, searchType 2, search 5, order 0 and
            // sort 1 give s=2, d=1 and rs=5, with no o.
            switch (searchType) {
                case 1:
                    jsonObject.put("bs", search);
                    break;
                case 2:
                    jsonObject.put("rs", search);
                    break;
                case 3:
                    jsonObject.put("es", search);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent even if a JSONException cut the puts short, so the screen may then
        // get a partial filter.
        intent.putExtra("summary", jsonObject.toString());
        context.startActivity(intent);
    }

}
