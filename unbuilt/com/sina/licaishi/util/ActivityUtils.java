/*
 * Static navigation helpers that open the app's screens, mostly by building an explicit Intent for
 * the target activity, putting extras under string keys, and calling startActivity on the given
 * Context. Many entry points are overload chains that fill in default values and end in one method
 * that actually starts the screen. Some helpers return silently on a null context or empty id, and
 * some first call UserUtil.isToLogin or LcsUtil.isToLogin and stop when it reports true. The fund
 * screens all receive the same extras: app version, the "lcs_client" source tag and the OAuth
 * token, read from the LCSApp instance rather than from the passed context. No state is kept
 * between calls.
 */
package com.sina.licaishi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financecash.ui.activity.CashDepositActivity;
import com.sina.financecash.ui.activity.CashMainActivity;
import com.sina.financecash.ui.activity.CashTradeRecordActivity;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.activity.FundMainActivity;
import com.sina.financefund.ui.activity.FundsBuyMainActivity;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MsgModel;
import com.sina.licaishi.model.OrderModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.BuyPeepShakeActivity;
import com.sina.licaishi.ui.activity.CouponActivity;
import com.sina.licaishi.ui.activity.CouponDetailActivity;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.activity.FreeTalkActivity;
import com.sina.licaishi.ui.activity.GirlFlexibleSpaceActivity;
import com.sina.licaishi.ui.activity.H5ControllerActivity;
import com.sina.licaishi.ui.activity.HotTalkListActivity;
import com.sina.licaishi.ui.activity.InviteFriendsActivity;
import com.sina.licaishi.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.LcsWebViewActivity;
import com.sina.licaishi.ui.activity.LinkDetailActivity;
import com.sina.licaishi.ui.activity.LotteryActivity;
import com.sina.licaishi.ui.activity.LotteryHistoryActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import com.sina.licaishi.ui.activity.MsgPlanActivity;
import com.sina.licaishi.ui.activity.MyViewPointActivity;
import com.sina.licaishi.ui.activity.PayConfirmActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.activity.PlanCollectActivity;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import com.sina.licaishi.ui.activity.TalkActivity;
import com.sina.licaishi.ui.activity.TalkDetailActivity;
import com.sina.licaishi.ui.activity.TalkTopicDetailActivity;
import com.sina.licaishi.ui.activity.TopicListActivity;
import com.sina.licaishi.ui.activity.TradeDynamicActivity;
import com.sina.licaishi.ui.activity.TradeDynamicDetailActivity;
import com.sina.licaishi.ui.activity.UserActivity;
import com.sina.licaishi.ui.activity.UserAnswerActivity;
import com.sina.licaishi.ui.activity.VerifyPhoneNumberActivity;
import com.sina.licaishi.ui.activity.VerifyPhoneNumberSuccActivity;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MLcsModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.util.SinaActivityUtils;
import com.pelrezo.framework.util.ab;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits toNextActivity from SinaActivityUtils, which the Bundle-based helpers below use instead
 * of building and starting an Intent themselves.
 */
@NBSInstrumented
public class ActivityUtils extends SinaActivityUtils {

    /**
     * orderModel must be non-null because getOrder_no is called on it. The order number is sent
     * both as its own extra and inside the serialized model, and is_from_order is always true
     * here.
     */
    public static void turn2PayConnfirmActivity(Context context, OrderModel orderModel) {
        Intent intent = new Intent(context, PayConfirmActivity.class);
        intent.putExtra("order_num", orderModel.getOrder_no());
        intent.putExtra("orderModel", orderModel);
        intent.putExtra("is_from_order", true);
        context.startActivity(intent);
    }

    /**
     * 打开话题列表
     */
    public static void turn2TopicListActivity(Context context) {
        context.startActivity(new Intent(context, TopicListActivity.class));
    }

    public static void turn2HotTalkListActivity(Context context) {
        context.startActivity(new Intent(context, HotTalkListActivity.class));
    }

    /**
     * 热点详情
     */
    public static void turn2TalkTopicDetailActivity(Context context, String topicId, String topicName, boolean hasMoreMenu) {
        // Unlike the two-argument overload below, this one passes topic_name and lets the caller
        // choose hasMoreMenu.
        Intent intent = new Intent(context, TalkTopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("hasMoreMenu", hasMoreMenu);
        context.startActivity(intent);
    }

    public static void turn2FreeTalkActivity(Context context) {
        context.startActivity(new Intent(context, FreeTalkActivity.class));
    }

    /***
     * @param cmnId      观点、问答、推荐计划的的cmnid
     * @param cmnType    为2时使用typeTwoRelationId作为relation_id
     * @param clickType  点击类型
     * @param relationId cmnType不为2时的relation_id
     */
    public static void turn2TalkDetailActivity(Context context, String relationId, String typeTwoRelationId, String cmnId, int cmnType, int clickType) {
        // The target gets a single relation_id, chosen by cmnType: with cmnType 2 and
        // typeTwoRelationId "88" it receives "88", and with any other cmnType it receives
        // relationId.
        Intent intent = new Intent(context, TalkDetailActivity.class);
        intent.putExtra("cmn_id", cmnId);
        intent.putExtra("cmn_type", cmnType);
        intent.putExtra("click_type", clickType);
        if (cmnType == 2) {
            intent.putExtra("relation_id", typeTwoRelationId);
        } else
            intent.putExtra("relation_id", relationId);
        context.startActivity(intent);
    }

    /***
     * 通过planId跳转做单详情页
     * @param context
     * @param planId
     */
    public static void turn2PlanDetailActivity(Context context, String planId) {
        // planId must be a decimal integer string. Integer.valueOf throws NumberFormatException
        // for null, empty or non-numeric input, and this overload does not catch it. Only the plan
        // id is set on the otherwise empty MPlanerModel.
        Intent intent = new Intent(context, PlannerDetailActivity.class);
        MPlanerModel model = new MPlanerModel();
        model.setPln_id(Integer.valueOf(planId));
        intent.putExtra("planerModel", model);
        // Both plan-detail overloads and turn2PlanerDetailActivity send the same FromWhere value,
        // 5.
        intent.putExtra("FromWhere", 5);
        context.startActivity(intent);
    }

    /***
     * 通过planId跳转做单详情页
     * @param context
     * @param planId
     */
    public static void turn2PlanDetailActivity(Context context, int planId) {
        // Same extras as the String overload, but with no parsing step, so it cannot fail on a bad
        // id.
        Intent intent = new Intent(context, PlannerDetailActivity.class);
        MPlanerModel model = new MPlanerModel();
        model.setPln_id(planId);
        intent.putExtra("planerModel", model);
        intent.putExtra("FromWhere", 5);
        context.startActivity(intent);
    }

    /**
     * 观点文章详情
     *
     * @param context
     * @param id
     * @param title
     */
    public static void turn2ViewDetailActivity(Context context, String id, String title) {
        // Any exception thrown while building or starting the intent, for example when the
        // activity cannot be resolved, is printed and swallowed, so the caller sees no error.
        try {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("v_id", id);
            intent.putExtra("title", title);
            // DetailActivity serves two modes: type 1 for an article opened by v_id, type 2 for an
            // ask opened with an MAskModel.
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param id
     */
    public static void turn2HotSpotDetailActivity(Context context, String id) {
        // Appends id as the topic_id query parameter to a fixed page address and opens it in
        // LinkDetailActivity with sharing shown. An empty id still produces a non-empty URL, so
        // the page always opens.
        turn2LinkDetailActivity(context, "http://licaishi.galvevio.com.cn/wap/hotTopic" + "?topic_id=" + id, true);
    }

    public static void turn2AskDetailActivity(Context context, MAskModel maskModel) {
        // Ask detail in mode 2 with isOwner forced to true and UIType 1. The same extras are used
        // by the qid-only overload further down.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("isOwner", true);
        intent.putExtra("askModel", maskModel);
        intent.putExtra("type", 2);
        intent.putExtra("UIType", 1);
        context.startActivity(intent);
    }

    public static void turn2LcsWebViewActivity(Context context, MLcsModel lcsModel) {
        Intent intent = new Intent(context, LcsWebViewActivity.class);
        // The model is wrapped in a Bundle under "MLcsModel" and merged into the intent, so the
        // target reads it from the extras like any other key.
        Bundle b = new Bundle();
        b.putSerializable("MLcsModel", lcsModel);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void turn2LcsActivity(Context context, MUserModel muserModel) {
        // muserModel must be non-null because getP_uid is called on it. The page receives both the
        // uid and the full model.
        Intent intent1 = new Intent(context, LcsPersonalHomePageActivity.class);
        intent1.putExtra("p_uid", muserModel.getP_uid());
        intent1.putExtra("userModel", muserModel);
        context.startActivity(intent1);
    }

    /**
     * 跳转到理财师个人主页
     *
     * @param context
     * @param traderId
     */
    public static void turn2PlannerActivity(Context context, String traderId) {
        // Does nothing when context is null or traderId is null or empty, instead of opening a
        // page with no uid.
        if (context != null && !TextUtils.isEmpty(traderId)) {
            Intent intent1 = new Intent(context, LcsPersonalHomePageActivity.class);
            intent1.putExtra("p_uid", traderId);
            context.startActivity(intent1);
        }
    }

    /**
     * 跳转到理财师个人主页
     *
     * @param context
     * @param traderId 帐号
     * @param tabType
     * @param havesilk
     */
    public static void turn2PlannerActivity(Context context, String traderId, String tabType, boolean havesilk) {
        // Same guard as the shorter overload, and also forwards the initial tab and the havesilk
        // flag.
        if (context != null && !TextUtils.isEmpty(traderId)) {
            Intent intent1 = new Intent(context, LcsPersonalHomePageActivity.class);
            intent1.putExtra("p_uid", traderId);
            intent1.putExtra("tab_type", tabType);
            intent1.putExtra("havesilk", havesilk);
            context.startActivity(intent1);
        }
    }

    /**
     * 跳转交易动态
     *
     * @param context
     * @param plnId
     * @param plnName
     * @param plnPic
     */
    public static void turn2TradeDynamicActivity(Context context, int plnId, String plnName, String plnPic) {
        // Opens trade dynamics for one plan; the name and picture are passed along so the screen
        // has them without a lookup.
        Intent intent = new Intent(context, TradeDynamicActivity.class);
        intent.putExtra("pln_id", plnId);
        intent.putExtra("pln_name", plnName);
        intent.putExtra("pln_pic", plnPic);
        context.startActivity(intent);
    }

    public static void turn2LcsActivityForResult(Activity context, MUserModel muserModel) {
        Intent intent1 = new Intent(context, LcsPersonalHomePageActivity.class);
        intent1.putExtra("p_uid", muserModel.getP_uid());
        intent1.putExtra("userModel", muserModel);
        // The result comes back to context.onActivityResult with request code 137, so the caller
        // must check that value.
        context.startActivityForResult(intent1, 137);
    }


    public static void turn2PkgDetailActivity(Context context, String point_data) {
        // Skips navigation on a null context or an empty point_data string.
        if (context != null && !TextUtils.isEmpty(point_data)) {
            Intent intent1 = new Intent(context, PkgDetailActivity.class);
            Bundle bundle = new Bundle();
            // The string is stored through putSerializable, so the receiving screen has to read
            // "point_data" from the extras by that key.
            bundle.putSerializable("point_data", point_data);
            intent1.putExtras(bundle);
            context.startActivity(intent1);
        }
    }

    /**
     * Like the three-argument overload but without a title, and it also guards against a null
     * context or empty vid before trying.
     */
    public static void turn2ViewDetailActivity(Context context, String vid) {
        if (context != null && !TextUtils.isEmpty(vid)) {
            try {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("v_id", vid);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void turn2PlanerDetailActivity(Context context, String strPlnerId) {
        if (context != null && !TextUtils.isEmpty(strPlnerId)) {
            // Wrapped in try because Integer.valueOf throws on a non-numeric id; here that failure
            // is printed and no screen opens.
            try {
                Intent intent = new Intent(context, PlannerDetailActivity.class);
                MPlanerModel mPlanerModel = new MPlanerModel();
                mPlanerModel.setPln_id(Integer.valueOf(strPlnerId));
                intent.putExtra("planerModel", mPlanerModel);
                intent.putExtra("FromWhere", 5);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 做单交易聊 操作时传1
     */
    public static void turn2PlanTalkActivity(Context context, String cmnId, String relationId) {
        // Opens the talk detail with cmn_type and click_type both fixed at 1. Requires a non-null
        // context and non-empty cmnId and relationId, otherwise nothing happens.
        if (context != null && !TextUtils.isEmpty(cmnId) && !TextUtils.isEmpty(relationId)) {
            try {
                Intent intent = new Intent(context, TalkDetailActivity.class);
                intent.putExtra("cmn_id", cmnId);
                intent.putExtra("cmn_type", 1);
                intent.putExtra("click_type", 1);
                intent.putExtra("relation_id", relationId);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只用qid跳转问答详情
     *
     * @param context
     * @param qid
     */
    public static void turn2AskDetailActivity(Context context, String qid) {
        if (context != null && !TextUtils.isEmpty(qid)) {
            // Builds an ask model from the question id alone, setting both q_id and id to qid,
            // then uses the same mode-2 extras as the model-based overload.
            Intent intent = new Intent(context, DetailActivity.class);
            MAskModel maskModel = new MAskModel();
            maskModel.setQ_id(qid);
            maskModel.setId(qid);
            intent.putExtra("isOwner", true);
            intent.putExtra("askModel", maskModel);
            intent.putExtra("type", 2);
            intent.putExtra("UIType", 1);
            context.startActivity(intent);
        }
    }

    public static void turn2LcsLiveActivity(Context context) {
    }

    public static void turn2LcsGoldSilverActivity(Context context) {
    }

    /***
     * 聊天热点详情
     */
    public static void turn2TalkTopicDetailActivity(Context context, String topicId) {
        // Sends no topic_name and always shows the extra menu; it needs a non-null context and
        // non-empty topicId.
        if (context != null && !TextUtils.isEmpty(topicId)) {
            Intent intent = new Intent(context, TalkTopicDetailActivity.class);
            intent.putExtra("topic_id", topicId);
            intent.putExtra("hasMoreMenu", true);
            context.startActivity(intent);
        }
    }

    public static void turn2SearchResultActivity(Context context, String keyWord) {
        // Delegates with a null type.
        turn2SearchResultActivity(context, keyWord, null);
    }

    public static void turn2SearchResultActivity(Context context, String keyWord, String type) {
        // A non-null context and non-empty keyword lead to the stock detail screen through
        // ActivityTurn2Control, with the keyword as the argument.
        if (context != null && !TextUtils.isEmpty(keyWord)) {
            ActivityTurn2Control.turn2StockDetailActivity(context, keyWord);
        }
    }

    public static void turn2GirlFlexibleSpaceActivity(Context context) {
        // Starts the screen with no extras through the inherited toNextActivity.
        if (context != null)
            toNextActivity(context, GirlFlexibleSpaceActivity.class);
    }

    public static void turn2LcsActivity(Context context, String p_uid) {
        // No guard here: a null context throws, and a null p_uid opens the page without an id.
        Intent intent1 = new Intent(context, LcsPersonalHomePageActivity.class);
        intent1.putExtra("p_uid", p_uid);
        context.startActivity(intent1);
    }

    /**
     * 我的观点
     *
     * @param context
     */
    public static void turn2UserViewActivity(Context context, int curSel, int subSel) {
        // Passes the initial main tab and sub-tab indexes to the viewpoint screen.
        Intent intent = new Intent(context, MyViewPointActivity.class);
        intent.putExtra("cur_selection", curSel);
        intent.putExtra("sub_selection", subSel);
        context.startActivity(intent);
    }

    /**
     * 我的问答
     *
     * @param context
     */
    public static void turn2UserAnswerActivity(Context context, int curSel) {
        Intent intent = new Intent(context, UserAnswerActivity.class);
        intent.putExtra("cur_selection", curSel);
        context.startActivity(intent);
    }

    public static void turn2PlanStockDetailsActivity(Context context, int plnId, String symbol, String time) {
        // Stops when the login check reports true, before any other argument is looked at.
        if (UserUtil.isToLogin(context))
            return;
        if (ab.b(symbol)) {
            return;
        }
        // Extras go through a Bundle handed to toNextActivity, not put on an Intent directly.
        Bundle bundle = new Bundle();
        bundle.putString("symbol", symbol);
        bundle.putString("time", time);
        bundle.putInt("pln_id", plnId);
        toNextActivity(context, TradeDynamicDetailActivity.class, bundle);
    }

    /**
     * 计划详情
     *
     * @param context
     * @param msgModel
     */
    public static void turn2PlanStockDetailsActivity(Context context, MsgModel msgModel) {
        // The login check runs here and again in the int overload that this method delegates to.
        if (UserUtil.isToLogin(context))
            return;
        int plnId = msgModel.getRelation_id();
        String time = msgModel.getP_time();
        // symbol stays null if content_client is empty or not valid JSON. If the JSON has no
        // "symbol" key, optString gives an empty string. Either value then reaches the
        // early-return check in the overload.
        String symbol = null;
        String strContent_client = msgModel.getContent_client();
        if (!TextUtils.isEmpty(strContent_client)) {
            try {
                // Parses the JSON through the instrumentation wrapper; JSONException is caught
                // just below.
                JSONObject contentJSON = NBSJSONObjectInstrumentation.init(strContent_client);
                if (null != contentJSON)
                    symbol = contentJSON.optString("symbol");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Passes on the relation id as the plan id and p_time as the time, together with the
        // extracted symbol.
        turn2PlanStockDetailsActivity(context, plnId, symbol, time);
    }

    /**
     * 跳转到计划详情
     *
     * @param context
     * @param relationId
     */
    public static void turn2MsgPlanActivity(Context context, String relationId) {
        // relationId is forwarded unchecked, so a null value reaches MsgPlanActivity as a null
        // extra.
        Bundle bundle = new Bundle();
        bundle.putString("relation_id", relationId);
        toNextActivity(context, MsgPlanActivity.class, bundle);
    }

    /**
     * 跳转到购买的偷窥页(发现)
     *
     * @param context
     * @param planId
     * @param planName
     * @param transId
     */
    public static void turn2BuyPeepShakeActivity(Context context, String planId, String planName, String transId) {
        // This helper checks login through LcsUtil, not UserUtil, and then needs all three ids to
        // be non-empty before it starts the screen.
        if (LcsUtil.isToLogin(context))
            return;
        if (context != null && !TextUtils.isEmpty(planId) && !TextUtils.isEmpty(planName) && !TextUtils.isEmpty(transId)) {
            Intent intent = new Intent(context, BuyPeepShakeActivity.class);
            intent.putExtra("pln_id", planId);
            intent.putExtra("pln_name", planName);
            intent.putExtra("trans_id", transId);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到中奖记录页面
     *
     * @param context
     */
    public static void turn2LotteryHistoryActivity(Context context) {
        // No extras; the history screen is opened through toNextActivity.
        toNextActivity(context, LotteryHistoryActivity.class);
    }

    /**
     * 转动
     *
     * @param context
     */
    public static void turn2LotteryActivity(Context context) {
        // The default title comes from the tv_lottery_title string resource of the given context.
        turn2LotteryActivity(context, context.getString(R.string.tv_lottery_title));
    }

    public static void turn2LotteryActivity(Context context, String title) {
        Intent intent = new Intent(context, LotteryActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 跳转到链接详情
     *
     * @param context
     * @param baseUrl
     */
    public static void turn2LinkDetailActivity(Context context, String baseUrl, boolean isShowShare) {
        // Entry to the link-detail chain with title and summary set to null.
        turn2LinkDetailActivity(context, baseUrl, null, null, isShowShare);
    }

    public static void turn2LinkDetailActivity(Context context, String baseUrl, String title, String summary, boolean isShowShare) {
        // Fills shareTitle with null.
        turn2LinkDetailActivity(context, baseUrl, title, null, summary, isShowShare);
    }


    public static void turn2LinkDetailActivity(Context context, String baseUrl, String title, String shareTitle, String summary, boolean isShowShare) {
        // Fills isClose with true.
        turn2LinkDetailActivity(context, baseUrl, title, shareTitle, summary, isShowShare, true);
    }

    public static void turn2LinkDetailActivity(Context context, String baseUrl, String title, String shareTitle, String summary, boolean isShowShare, boolean isClose) {
        // The whole chain ends here: nothing opens when context is null or baseUrl is null or
        // empty. For example, a call with only a URL and false reaches this point with null title,
        // shareTitle and summary and isClose true.
        if (context != null && !TextUtils.isEmpty(baseUrl)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            intent.putExtra("base_url", baseUrl);
            intent.putExtra("title", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", summary);
            intent.putExtra("isShowShare", isShowShare);
            intent.putExtra("isClose", isClose);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转手机号验证
     *
     * @param context
     */
    public static void turn2VerifyPhoneNumberActivity(Activity context, int type, Serializable extra, int requestCode) {
        // context has to be an Activity because the result is delivered to its onActivityResult
        // with the caller's requestCode. extra is forwarded unchanged under "extraData".
        Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("extraData", extra);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 成功提示页面
     *
     * @param context
     */
    public static void turn2VerifyPhoneNumberSuccActivity(Context context) {
        Intent intent = new Intent(context, VerifyPhoneNumberSuccActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转合集页
     *
     * @param context
     */
    public static void turn2PlanCollectActivity(Context context, int searchType, int search, int order, int sort) {
        // Opens the plan collection in UIType 9 with a filter described as a JSON string in the
        // summary extra.
        Intent intent = new Intent(context, PlanCollectActivity.class);
        intent.putExtra("UIType", 9);
        // For example, searchType 2, search 5, order 0 and sort 1 produce the keys s=2, d=1 and
        // rs=5; there is no o key because order is 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s", searchType);
            // An order of 0 leaves out the "o" key completely instead of sending 0.
            if (order != 0)
                jsonObject.put("o", order);
            jsonObject.put("d", sort);
            //bs	买点
            //rs	仓位
            //es	执行力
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
        // If a put had failed, the JSON built up to that point is still sent.
        intent.putExtra("summary", jsonObject.toString());
        context.startActivity(intent);
    }

    public static void turn2BonusPointShopActivity(Context context){
        Intent intent = new Intent(context, H5ControllerActivity.class);
        // The target is set explicitly, and the custom-scheme URI with its JSON params query is
        // attached as the intent data.
        intent.setData(Uri.parse("sinalicaishi://com.sina.licaishi/open?params={\"type\":\"14.1\"}"));
        context.startActivity(intent);
    }
    //=============基金===================//

    /**
     * 跳转到基金H5主页
     *
     * @param context
     */
    public static void turn2FundMainActivity(Context context) {
        // Defaults to the production setting.
        turn2FundMainActivity(context,true);
    }

    /**
     * 跳转到基金H5主页
     *
     * @param context
     * @param isProduct 是否生产环境
     */
    public static void turn2FundMainActivity(Context context, boolean isProduct) {
        Intent intent = new Intent(context, FundMainActivity.class);
        // The version and the token are taken from the application instance, not from the context
        // passed in.
        intent.putExtra("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        intent.putExtra("fr", "lcs_client");
        intent.putExtra("isProduct",isProduct);
        intent.putExtra("wb_actoken", UserUtil.getOauthToken(LCSApp.getInstance()));
        context.startActivity(intent);
    }

    /**
     * 跳转到基金详情
     *
     * @param context
     */
    public static void turn2FundDetailNewActivity(Context context, String code) {
        // Same shared fund extras as the fund main page, plus the fund code; code is not checked.
        Intent intent = new Intent(context, FundDetailNewActivity.class);
        intent.putExtra("fundcode", code);
        intent.putExtra("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        intent.putExtra("fr", "lcs_client");
        intent.putExtra("wb_actoken", UserUtil.getOauthToken(LCSApp.getInstance()));
        context.startActivity(intent);
    }


    /**
     * 跳转到购买h5页面
     *
     * @param context
     */
    public static void turn2FundBuyActivity(Context context) {
        // Defaults buyType to 1.
        turn2FundBuyActivity(context,1);
    }

    /**
     * 跳转到购买h5页面
     *
     * @param context
     */
    public static void turn2FundBuyActivity(Context context,int buyType) {
        // Returns before building the intent when the login check reports true.
        if(UserUtil.isToLogin(context))
            return;
        Intent intent = new Intent(context, FundsBuyMainActivity.class);
        intent.putExtra("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        intent.putExtra("fr", "lcs_client");
        intent.putExtra("wb_actoken", UserUtil.getOauthToken(LCSApp.getInstance()));
        intent.putExtra("buyType",buyType);
        context.startActivity(intent);
    }

    /**
     * 跳转到现金宝管理
     *
     * @param context
     */
    public static void turn2CashMainActivity(Context context) {
        Intent intent = new Intent(context, CashMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到缴保证金页
     * @param context
     */
    public static void turn2CashDepositActivity(Context context) {
        // Login-gated like the fund purchase; the cash main page just above has no such check.
        if (UserUtil.isToLogin(context))
            return;
        Intent intent = new Intent(context, CashDepositActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转交易记录
     *
     * @param context
     */
    public static void turn2CashTradeRecordActivity(Context context, int walletId) {
        // The Intent comes from CashTradeRecordActivity's getInstance factory, which receives the
        // wallet id.
        context.startActivity(CashTradeRecordActivity.getInstance(context, walletId));
    }

    //============== 抵用券=======================//

    public static void turn2CouponActivity(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
    }

    public static void turn2CouponDetailActivity(Context context, String c_id) {
        // c_id is forwarded unchecked.
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("c_id", c_id);
        context.startActivity(intent);
    }

    public static void turn2BuyActivity(Context context) {
        // Opens the same purchase screen as turn2FundBuyActivity with buyType 1, but without the
        // login check and without the version, source and token extras.
        Intent intent_buy = new Intent(context, FundsBuyMainActivity.class);
        intent_buy.putExtra("buyType", 1);
        context.startActivity(intent_buy);
    }

    //============== 新的tab=======================//

    public static void turn2TalkActivity(Context context) {
        context.startActivity(new Intent(context, TalkActivity.class));
    }

    public static void turn2InviteFriendsActivity(Context context){
        // Like the trade-record helper, the Intent comes from the target's getInstance factory.
        context.startActivity(InviteFriendsActivity.getInstance(context));
    }
    public static void turn2UserActivity(Context context){
        // context must be an Activity, or the cast throws ClassCastException. The result returns
        // with request code MainTabActivity.TURNTOSTOCK.
        Intent intent = new Intent(context, UserActivity.class);
        ((Activity)context).startActivityForResult(intent, MainTabActivity.TURNTOSTOCK);
    }
}
