/*
 * Implements CircleProtocol by mapping each CircleEnum value to a navigation action, reading its
 * arguments from the untyped map under fixed keys. Most cases start an activity directly. PLAN,
 * VIEW and ASK first fetch planner detail through loadData and choose the screen inside the
 * request callback. BALANCE_STORE updates the stored user balance instead of navigating. Several
 * cases cast the context to Activity, and many read the map without a null check, so callers must
 * supply both to match the case.
 */
package com.sina.licaishi.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalroto.gbs.application.BaseWebActivity;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.model.PlannerRelationMsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.AllPlanActivity;
import com.sina.licaishi.ui.activity.AnswerListActivity;
import com.sina.licaishi.ui.activity.BlinedAskQuestionActivity;
import com.sina.licaishi.ui.activity.MsgActivity;
import com.sina.licaishi.ui.activity.MyStockActivity;
import com.sina.licaishi.ui.activity.MyStockSelectedActivity;
import com.sina.licaishi.ui.activity.PayConfirmActivity;
import com.sina.licaishi.ui.activity.PointIntermediaryActivity;
import com.sina.licaishi.ui.activity.SearchResult2Activity;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.licaishi.ui.activity.StockSearchActivity;
import com.sina.licaishi.ui.activity.VirtualRechargeActivity;
import com.sina.licaishi.util.ActivityUtils;
import com.sina.licaishi.util.PluginUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.CircleProtocol;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.RequestCallback;

import java.util.Map;
import java.util.Set;

public class CircleProtocolImp implements CircleProtocol {

    /**
     * Codes passed into loadData and switched on in its success callback to pick which planner
     * screen opens; they are not sent to the server.
     */
    public static final int TYPE_PLAN = 1;
    public static final int TYPE_VIEWPOINT = 2;
    public static final int TYPE_ASK = 3;

    @Override
    public void turn2Activity(Context context, CircleEnum circleEnum, Map map) {
        switch (circleEnum) {
            case MSG:
                context.startActivity(MsgActivity.newIntentInstance(context));
                break;
            case STOCK:
                // Started for a result, so the context must be an Activity; the result comes back
                // to that activity with request code 136.
                Intent intent = new Intent();
                intent.setClass(context, MyStockActivity.class);
                intent.putExtra("pageType", 4112);
                ((Activity) context).startActivityForResult(intent, 136);
                break;
            case PLANNER:
                ActivityUtils.turn2LcsActivity(context, (String) map.get("p_uid"));
                break;
            case PLAN:
                // PLAN, VIEW and ASK all go through the same planner-detail request and differ
                // only in the type code, which picks the screen once the data arrives.
                loadData(context, TYPE_PLAN, (String) map.get("p_uid"));
                break;
            case VIEW:
                loadData(context, TYPE_VIEWPOINT, (String) map.get("p_uid"));
                break;
            //问答
            case ASK:
                loadData(context, TYPE_ASK, (String) map.get("p_uid"));
                break;
            case PKG_DETAIL:
                ActivityTurn2Control.turn2PkgDetailActivity((String) map.get("pkg_id"), (Activity) context);
                break;
            case PLAN_DETAIL:
                // The map must hold a non-null MPlanBaseModel under "pln_model". Its pln_id is
                // turned into a string by concatenating it with "".
                MPlanBaseModel item = (MPlanBaseModel) map.get("pln_model");
                ActivityTurn2Control.turn2PlanerDetailActivity(item.pln_id + "", item.getName(), (Activity) context);
                break;
            case ASK_DETAIL:
                ActivityTurn2Control.turn2AskDetailActivity((String) map.get("q_id"), (Activity)context);
                break;
            case VIEW_DETAIL:
                ActivityTurn2Control.turn2ViewDetailActivity((String) map.get("v_id"), (String) map.get("title"), (Activity)context);
                break;
            case SELECT_STOCKS:
                context.startActivity(new Intent(context, MyStockSelectedActivity.class));
                break;
            case IMAGE_STOCKS:
                Intent stockIntent = new Intent(context, StockImportByImageActivity.class);
                stockIntent.putExtra("MyStockFragment", "MyStockFragment");
                context.startActivity(stockIntent);
                break;
            case PRODUCT_NEWS:
                Intent produceNewsIntent = BaseWebActivity.buildShareIntent(context, "新闻", "", "", (String) map.get("New_url"), "");
                context.startActivity(produceNewsIntent);
                break;
            case ANNOUNCEMENT:
                String notice_link = (String) map.get("Notice_link");
                String notice_url = (String) map.get("Notice_url");
                String url = "";

                // Notice_link wins whenever it is non-empty. For example, a link of "" with a url
                // of "u" opens "u". If both are missing, url stays null.
                if (!TextUtils.isEmpty(notice_link)) {
                    url = notice_link;
                } else {
                    url = notice_url;
                }
                Intent announcementIntent = BaseWebActivity.buildShareIntent(context, "公告", "", "", url, "");
                context.startActivity(announcementIntent);
                break;
            case STOCK_ASK://股票通提问
                // The ask screen opens only when UserUtil.isToLogin returns false; otherwise this
                // case starts nothing.
                if (!UserUtil.isToLogin(context)) {
                    Intent intent2Ask = new Intent(context, BlinedAskQuestionActivity.class);
                    intent2Ask.putExtra("symbol", (String) map.get("symbol"));
                    intent2Ask.putExtra("name", (String) map.get("name"));
                    intent2Ask.putExtra("ind_name", "A股");
                    // Only symbol, name and ask_switch come from the map; the market label, id and
                    // free flags are fixed for this entry point.
                    intent2Ask.putExtra("ind_id", 1);
                    intent2Ask.putExtra("free", false);
                    intent2Ask.putExtra("new_tag_free", "new_tag_free");
                    intent2Ask.putExtra("ask_switch", (String) map.get("ask_switch"));
                    context.startActivity(intent2Ask);
                }
                break;
            case GIFT_SEARCH:
                context.startActivity(new Intent(context, SearchResult2Activity.class));
                break;
            case BALANCE_STORE:
                String balance = (String) map.get("balance");
                // A null or empty balance is ignored. A non-numeric string makes Integer.valueOf
                // throw NumberFormatException, which this method does not catch.
                if (!TextUtils.isEmpty(balance)) {
                    setVirturalInfo(Integer.valueOf(balance), context);
                }
                break;
            case GIFT_ORDER:
                Intent payConfirmIntent = new Intent(context, PayConfirmActivity.class);
                // Every map entry is copied as an extra, so keys and values must be Strings.
                // "type" is put after the loop, so it overrides any "type" entry in the map.
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    payConfirmIntent.putExtra(entry.getKey(), entry.getValue());
                }
                payConfirmIntent.putExtra("type", 7);
                ((Activity) context).startActivityForResult(payConfirmIntent, 1);
                break;
            case BALANCE_PREPAID:
                turn2UserVirturalAccountActivity(context);
                break;
            case STOCK_DETAIL:
                ActivityTurn2Control.turn2StockDetailActivity(context,(String) map.get("stock_code"));
                break;
            case STOCK_SEARCH:
                Intent stockIntent_ = new Intent();
                stockIntent_.setClass(context, MyStockSelectedActivity.class);
                context.startActivity(stockIntent_);
                break;
            case STOCK_SEARCH_NEW:
                // This is the only case that tolerates a null map. Any missing or non-Integer
                // "type" falls back to 0: {"type": 2} gives 2, while {"type": "2"} gives 0.
                Object objType = map != null ? map.get("type") : "";
                int type = objType != null && objType instanceof Integer ? (int) objType : 0;
                StockSearchActivity.startAction(context, type);
                break;
            case COURSE:
                String className = "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity";
                String pakName = "sina.com.cn.courseplugin";
                // Opens the course screen inside a separate plugin by package and class name,
                // passing the whole map along.
                PluginUtils.getInstance().openActivity(context, map, pakName, className);
                break;
            default:
                break;
        }
    }

    private void turn2UserVirturalAccountActivity(Context context) {
        context.startActivity(new Intent(context, VirtualRechargeActivity.class));
    }

    /**
     * 通过plannerDetail接口获取理财师详情，再按type跳转对应页面
     *
     * @param type 跳转类型
     * @param pUid 理财师的p_uid
     */
    private void loadData(final Context mContext, final int type, String pUid) {
        // The context must be an Activity for the loading dialog. The dialog is dismissed on both
        // success and failure, after navigation on success. A type outside the three constants
        // opens nothing but still dismisses the dialog.
        ProgressDialogUtil.showLoading((Activity)mContext);
        UserApi.plannerDetail("LcsFlexibleSpaceActivity", 1, pUid, "15034", false, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is assumed to be a PlannerRelationMsgModel; any other object
                // would fail this cast.
                PlannerRelationMsgModel msgModel = (PlannerRelationMsgModel) data;
                switch (type) {
                    case TYPE_PLAN:
                        turn2AllPlanListActivity(mContext, msgModel);
                        break;
                    case TYPE_VIEWPOINT:
                        turn2ViewPointActivity(mContext, msgModel);
                        break;
                    case TYPE_ASK:
                        turn2AnswerListActivity(mContext, msgModel);
                        break;
                }
                ProgressDialogUtil.dismiss(mContext);
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                ProgressDialogUtil.dismiss(mContext);
            }

        });
    }

    private void turn2ViewPointActivity(Context context, PlannerRelationMsgModel model) {
        // Opens nothing when the planner is missing, and shows no message.
        if (model != null && model.getPlanner() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userModel", model.getPlanner());
            bundle.putString("p_uid", model.getPlanner().getP_uid());
            bundle.putInt("ItemType", 1);
            bundle.putString("info_trim", "96");
            Intent intent = new Intent(context, PointIntermediaryActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void turn2AllPlanListActivity(Context context, PlannerRelationMsgModel model) {
        // Both the plan statistics and the planner must be present, or nothing opens.
        if (model != null && model.getPlan_stat() != null && model.getPlanner() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("statisticModel", model.getPlan_stat());
            bundle.putSerializable("userModel", model.getPlanner());
            bundle.putString("p_uid", model.getPlanner().getP_uid());
            bundle.putInt("PlanType", 3);
            Intent intent = new Intent(context, AllPlanActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void turn2AnswerListActivity(Context context, PlannerRelationMsgModel model) {
        // All five parts of the response must be non-null, or nothing opens.
        if (model != null && model.getBase_stat() != null && model.getAsk_stat() != null && model.getAsk_list() != null && model.getPlanner() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("lcsStatisticModel", model.getBase_stat());
            bundle.putSerializable("askStatisticModel", model.getAsk_stat());
            bundle.putSerializable("mAskModel", model.getAsk_list());
            bundle.putSerializable("userModel", model.getPlanner());
            bundle.putInt("UIType", 6);
            bundle.putString("p_uid", model.getPlanner().getP_uid());
            Intent intent = new Intent(context, AnswerListActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Writes the stored user info back only when the balance differs. For example, a stored 50 and
     * an incoming 80 sets 80 and re-serializes the whole model, while an equal value or missing
     * user info writes nothing.
     */
    private void setVirturalInfo(int balance, Context context) {
        VMLUserModel model = UserUtil.getUserInfo(context);
        if (model != null) {
            WbUserModel userModel = model.getUser();
            if (userModel != null && balance != userModel.getBalance()) {
                userModel.setBalance(balance);
                model.setUser(userModel);
                UserUtil.storeUserInfo(context, JsonUtil.toJson(model));
            }
        }
    }
}
