/*
 * Dispatches circle-module navigation requests. turn2Activity first copies every map entry into an
 * Intent as an extra. It then switches on the CircleEnum value to start an activity, call a
 * navigation helper, or update the stored balance. Plan, viewpoint and ask requests go through
 * loadData, which shows a loading dialog while planner details are fetched and dismisses it in
 * both callbacks. The balance case parses the map's string into an int, and setVirturalInfo
 * rewrites the cached user JSON only when that value differs from the stored one. Several branches
 * cast the Context to Activity, so those need an Activity caller.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.PlannerRelationMsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.MsgActivity;
import cn.bravelix.perofficial.ui.activity.MyStockActivity;
import com.sina.licaishi.ui.activity.StockSearchActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;

import com.sina.lcs.webview.WebViewActivity;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.CircleProtocol;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Description: 圈子的模块接口实现
 */
public class CircleProtocolImp implements CircleProtocol {

    public static final int TYPE_PLAN = 1; //跳计划
    public static final int TYPE_VIEWPOINT = 2; //跳观点
    public static final int TYPE_ASK = 3; //跳问答

    @Override
    public void turn2Activity(Context context, CircleEnum circle, Map map) {
        // The copied extras reach an activity only in the VIEW_DETAIL branch, which hands this
        // intent to ActivityTurn2Control; other branches pass single map values, the whole map, or
        // a fresh Intent.
        Intent intent = new Intent();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // The raw Map type forces these casts: a non-String key or a non-Serializable
                // value throws ClassCastException here, before any branch runs.
                intent.putExtra((String) entry.getKey(), (Serializable) entry.getValue());
            }
        }
        String p_uid;
        switch (circle) {
            // PLAN, VIEW and ASK differ only in the type constant handed to loadData; the
            // planner-detail request is the same for all three.
            case PLAN:
                //去计划
                p_uid = ((String) map.get("p_uid"));
                loadData(context, TYPE_PLAN, p_uid);
                break;
            case VIEW:
                //去观点
                p_uid = ((String) map.get("p_uid"));
                loadData(context, TYPE_VIEWPOINT, p_uid);
                break;
            case ASK:
                //去问大家
                p_uid = ((String) map.get("p_uid"));
                loadData(context, TYPE_ASK, p_uid);
                break;
            case VIEW_DETAIL:
                //查看详情
                intent.putExtra("type", 1);
                ActivityTurn2Control.turn2ViewDetailActivity(intent, (Activity) context);
                break;
            case PLANNER:
                p_uid = ((String) map.get("p_uid"));
                ActivityUtils.turn2LcsActivity(context, p_uid);
                break;
            case GIFT_ORDER:
                //跳订单
                intent.putExtra("type", 7);
                break;
            case BALANCE_STORE:
                String balance = (String) map.get("balance");
                //理财币发生改变
                if (!TextUtils.isEmpty(balance)) {
                    // Integer.valueOf parses the string, so "120" becomes 120; a non-numeric value
                    // throws NumberFormatException. Empty or null strings are skipped by the check
                    // above.
                    setVirturalInfo(Integer.valueOf(balance), context);
                }
                break;
            case STOCK_SEARCH:
                //华尔街搜索页
                StockDetailNavHelper.startStockSearchActivity(context);

                break;

            case STOCK_SEARCH_NEW:
                //华尔街搜索页
                int type = 0;
                // The type stays 0 unless the map holds an Integer under "type"; a String "2" or a
                // missing key both give 0, and instanceof already rejects null.
                Object typeValue = map != null ? map.get("type") : "";
                if (typeValue != null && typeValue instanceof Integer) {
                    type = (int) typeValue;
                }
                StockSearchActivity.startAction(context, type);

                break;
            case GIFT_SEARCH:
                //积分搜索
                context.startActivity(new Intent(context, SearchHomeActivity.class));
                break;
            case ANNOUNCEMENT:
                //跳公告
                String call = (String) map.get("Notice_link");
                String noData = (String) map.get("Notice_url");
                // Notice_link wins when it is non-empty; otherwise Notice_url is opened. For
                // example, link "" and url "u" open "u".
                noData = TextUtils.isEmpty(call) ? noData : call;

                context.startActivity(WebViewActivity.build(context, noData, "公告"));
                break;
            case PRODUCT_NEWS:
                //跳行情资讯
                map.put("show_share", true);
                map.put("show_close", false);
                QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(context, map);
                break;
            case SELECT_STOCKS:
                //跳产品选股
                StockDetailNavHelper.startStockSearchActivity(context);
                break;
            case STOCK:
                //自选股
                Intent stockIntent = new Intent();
                stockIntent.setClass(context, MyStockActivity.class);
                stockIntent.putExtra("pageType", 4112);
                ((Activity) context).startActivityForResult(stockIntent, 136);
                break;
            case COURSE:
                //去课程
                ActivityTurn2Control.turn2InfinityCourseActivity(context, map);
                break;
            case STOCK_DETAIL:
                ActivityTurn2Control.turn2StockDetailActivity(context, (String) map.get("stock_code"));
                break;
            case MSG:
                //我的互动消息
                context.startActivity(MsgActivity.Companion.newIntentInstance(context));
                break;
            case MARKET_TOP:
                //跳全球盘面
                ActivityTurn2Control.turn2NewsTagActivity(context, map);
                break;
        }
    }


    /**
     * 加载计划 观点 问答数据
     */
    private void loadData(final Context mContext, final int type, String p_uid) {
        // The context must be both an Activity and a ViewModelStoreOwner; the loading dialog shown
        // here is dismissed in each callback below.
        ProgressDialogUtil.showLoading((Activity) mContext);
        UserApi.plannerDetail("LcsFlexibleSpaceActivity", (ViewModelStoreOwner) mContext, 1, p_uid, "15034", new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The callback is typed Object, so the planner details are cast to
                // PlannerRelationMsgModel; only TYPE_VIEWPOINT acts on them.
                PlannerRelationMsgModel relationMsgModel = (PlannerRelationMsgModel) data;
                if (type == TYPE_VIEWPOINT) {
                    turn2ViewPointActivity(mContext, relationMsgModel);
                }
                ProgressDialogUtil.dismiss(mContext);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ProgressDialogUtil.dismiss(mContext);
            }
        });
    }


    private void turn2ViewPointActivity(Context mContext, PlannerRelationMsgModel relationMsgModel) {
    }


    /**
     * 设置新的理财币
     */
    private void setVirturalInfo(int new_balance, Context context) {
        // Nothing is written when there is no cached user or no inner user model.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null) {
            WbUserModel wbModel = userModel.getUser();
            if (wbModel != null) {
                double balance = wbModel.getBalance();
                //理财币发生改变
                if (new_balance != balance) {
                    wbModel.setBalance(new_balance);
                    userModel.setUser(wbModel);
                    // The whole user model is serialized back to JSON and stored, so the persisted
                    // user info holds the new balance.
                    UserUtil.storeUserInfo(context, JsonUtil.toJson(userModel));
                }
            }

        }
    }


}
