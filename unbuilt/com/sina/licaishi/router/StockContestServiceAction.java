/*
 * Router action that dispatches typed requests from the stock contest plugin to host screens,
 * share dialogs, stock operations and login-state handling. invoke switches on the type string,
 * reads its inputs from params by fixed keys and performs the side effect. Every branch, including
 * unknown types, returns the same empty RouterResult, so callers get no data back. The turn2
 * helpers skip work on a null params map, but the inline branches expect it to be non-null.
 * ON_REQUEST_RESPONSE feeds response status codes to dealLoginState, which logs out, fetches a
 * token through getToken, or fetches one when the stored expiry is recent.
 */
package com.sina.licaishi.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sina.financefund.log.Log;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.lcs_router.RouterAction;
import com.sina.licaishi.lcs_router.RouterResult;
import com.sina.licaishi.lcs_share.LcsShareUtil;
import com.sina.licaishi.lcs_share.model.StockContestModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import com.sina.licaishi.ui.activity.ReportActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;

/**
 *路由action中转静态变量
 */
public class StockContestServiceAction extends RouterAction {

    /**
     * Type strings compared case-sensitively in the switch below; they must match exactly what the
     * plugin sends.
     */
    private static final String BUY_PLAYER_DYNAMIC = "buy_player_dynamic";              //购买选手动态
    private static final String TURN_TO_MATCHMARKET = "turn_to_matchmarket";           //模拟大赛-行情页面
    private static final String TURN_TO_LINK = "turn_to_link";                          //跳转到url页面
    private static final String LOGIN_ACTION = "loginAction";                          //跳转登录页面
    private static final String STOCK_BUY_SELL = "stock_buy_sell";                          //模拟交易下单页面
    private static final String STOCK_DETAIL = "stock_detail";                          //跳转股票详情页面
    private static final String ADD_STOCK = "add_stock";                          //添加自选股
    private static final String LCS_PERSONAL_HOME = "lcs_personal_home";                          //用户个人主页
    private static final String TURN_TO_CIRCLE = "turn_to_circle";
    private static final String TURN_TO_TMD = "turn_to_tmd";
    private static final String TURN_TO_VIEWDETAIL = "turn_to_viewdetail";              //跳转详情页面
    private static final String TURN_TO_REPORT = "turn_to_report";                      //跳转报告页面

    private static final String BANNER_CLICK_ACTION = "bannerClickAction";              //banner点击事件的处理
    /**
     * Used both as the action type and as the params key that holds the status code.
     */
    private static final String ON_REQUEST_RESPONSE = "ON_REQUEST_RESPONSE";            //公共请求结束后回调处理

    /**
     * The four share types build the same StockContestModel and differ only in which LcsShareUtil
     * method they call.
     */
    private static final String SHARE_FROM_ACTION = "SHARE_FROM_ACTION";                //用于模拟大赛选手分享
    private static final String SHARE_FROM_WEIXIN_ACTION = "SHARE_FROM_WEIXIN_ACTION";                //用于模拟大赛选手分享
    private static final String SHARE_FROM_WEIXIN_CIRCLE_ACTION = "SHARE_FROM_WEIXIN_CIRCLE_ACTION";                //用于模拟大赛选手分享
    private static final String SHARE_FROM_WEIBO_ACTION = "SHARE_FROM_WEIBO_ACTION";                //用于模拟大赛选手分享

    public StockContestServiceAction() { }

    /**
     * Returns null; requests must use the typed invoke below to get any work done.
     */
    @Override
    public RouterResult invoke(Context context, HashMap<String, Object> params) { return null; }

    /**
     * 路由action跳转
     *
     * @param context 上下文环境
     * @param type    action名称
     * @param params  参数
     */
    @Override
    public RouterResult invoke(Context context, String type, HashMap<String, Object> params) {
        // No value or params are ever set on this builder, so every branch returns an empty
        // result.
        RouterResult.Build builder = new RouterResult.Build();
        Log.d("::LcsRouter#StockContestServiceAction", "-------action = " + type);
        // type must be non-null, since a String switch on null throws NullPointerException; a type
        // matching no case skips to the empty result.
        switch (type){
            case LOGIN_ACTION:
                // Whether params is null decides which login path runs; see turn2LoginActivity.
                turn2LoginActivity(context, params);
                break;
            case ADD_STOCK:                     //添加自选股
                // Uses the application instance instead of the caller's context.
                turn2AddStockActivity(LCSApp.getInstance(), params);
                break;
            case STOCK_BUY_SELL:                //模拟交易
                turn2StockBuySellActivity(context, params);
                break;
            case BANNER_CLICK_ACTION:           //处理banner点击事件
                // view and json fall back to null and "" when their entries are missing or of the
                // wrong type, so the banner handler always receives a String.
                View view = null;
                if (params.get("view") != null && params.get("view") instanceof View) {
                    view = (View) params.get("view");
                }
                String json = "";
                if (params.get("json") != null && params.get("json") instanceof String) {
                    json = (String) params.get("json");
                }
                new BannerClickListenerUtils().getBannerClickListener(context, view, json);
                break;
            case BUY_PLAYER_DYNAMIC:            //购买选手动态
                turn2BuyPlayerDynamic(context, params);
                break;

            case LCS_PERSONAL_HOME:             //个人主页
                turn2LcsPersonHomeActivity(context, params);
                break;
            case STOCK_DETAIL:                  //股票详情
                turn2StockDetailActivity(context, params);
                break;
            case TURN_TO_CIRCLE:
                // The circle id is passed as data with index 1 to the home page screen.
                String circleId = (String) params.get("param_circle_id");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("index", 1);
                hashMap.put("data", circleId);
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context, hashMap);
                break;
            case TURN_TO_MATCHMARKET:             //模拟大赛行情首页
                // isCanGame is true only when gameStart is present and a Boolean true; a null
                // params map, a missing key or a non-Boolean value gives false.
                boolean isCanGame = params != null && params.get("gameStart") != null && params.get("gameStart") instanceof Boolean ? (boolean) params.get("gameStart") : false;
                // The module protocol is looked up through the FrameworkApp instance, while the
                // screen is opened from the caller's context.
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToMockMarketActivity(context,isCanGame);
                break;
            case TURN_TO_LINK:             //跳转Url页面
                String baseUrl = (String) params.get("base_url");
                // The link page opens with sharing and closing off; FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work even when context is not an Activity.
                Intent intent = new Intent(context,LinkDetailActivity.class);
                boolean isShowShare = false;
                boolean isClose = false;
                intent.putExtra("isShowShare", isShowShare);
                intent.putExtra("isClose", isClose);
                intent.putExtra("base_url", baseUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case TURN_TO_VIEWDETAIL:            //跳转详情
                String v_id = (String) params.get("v_id");
                String title = (String) params.get("title");
                // No NEW_TASK flag is added here, so context is expected to be an Activity; type 1
                // is a fixed extra.
                Intent viewDetailIntent = new Intent(context, ViewDetailNewActivity.class);
                viewDetailIntent.putExtra("v_id", v_id);
                viewDetailIntent.putExtra("title", title);
                viewDetailIntent.putExtra("type", 1);
                context.startActivity(viewDetailIntent);
                break;

            case SHARE_FROM_ACTION:             //模拟大赛分享
                String from = (String)params.get("from");
                String date = (String)params.get("date");
                // The cast unboxes an Integer: a missing targetPage throws NullPointerException
                // and a non-Integer value throws ClassCastException.
                int targetPage = (int)params.get("targetPage");
                String rootAction = (String)params.get("trackAction");
                // The share always describes the current user: their uid, their display name from
                // getUserName and their avatar.
                String shareSUid = UserUtil.getUId(context);
                String shareType = "LCS_STOCK_CONTEST_SHARE";
                StockContestModel model = new StockContestModel(targetPage, shareSUid, getUserName(context), UserUtil.getUserImage(context), date, from);
                model.pageName = shareType;
                model.trackAction = rootAction;
                LcsShareUtil.share(context, model, shareType);
                break;

            // Same model as SHARE_FROM_ACTION, sent through shareWeixin.
            case SHARE_FROM_WEIXIN_ACTION:
                String shareWeixinFrom = (String)params.get("from");
                String shareWeixinDate = (String)params.get("date");
                int shareWeixinTargetPage = (int)params.get("targetPage");
                String shareWeixinRootAction = (String)params.get("trackAction");
                String shareWeixinShareSUid = UserUtil.getUId(context);
                String shareWeixinShareType = "LCS_STOCK_CONTEST_SHARE";
                StockContestModel StockContestModel = new StockContestModel(shareWeixinTargetPage, shareWeixinShareSUid, getUserName(context), UserUtil.getUserImage(context), shareWeixinDate, shareWeixinFrom);
                StockContestModel.pageName = shareWeixinShareType;
                StockContestModel.trackAction = shareWeixinRootAction;
                LcsShareUtil.shareWeixin(context, StockContestModel, shareWeixinShareType);
                break;
            // Same model as SHARE_FROM_ACTION, sent through shareWeixinCircle.
            case SHARE_FROM_WEIXIN_CIRCLE_ACTION:
                String shareWeixinCircleFrom = (String)params.get("from");
                String shareWeixinCircleDate = (String)params.get("date");
                int shareWeixinCircleTargetPage = (int)params.get("targetPage");
                String shareWeixinCircleRootAction = (String)params.get("trackAction");
                String shareWeixinCircleShareSUid = UserUtil.getUId(context);
                String shareWeixinCircleShareType = "LCS_STOCK_CONTEST_SHARE";
                StockContestModel WeixinCircleModel = new StockContestModel(shareWeixinCircleTargetPage, shareWeixinCircleShareSUid, getUserName(context), UserUtil.getUserImage(context), shareWeixinCircleDate, shareWeixinCircleFrom);
                WeixinCircleModel.pageName = shareWeixinCircleShareType;
                WeixinCircleModel.trackAction = shareWeixinCircleRootAction;
                LcsShareUtil.shareWeixinCircle(context, WeixinCircleModel, shareWeixinCircleShareType);
                break;
            // Same model as SHARE_FROM_ACTION, sent through shareWeibo.
            case SHARE_FROM_WEIBO_ACTION:
                String shareWeiboFrom = (String)params.get("from");
                String shareWeiboDate = (String)params.get("date");
                int shareWeiboTargetPage = (int)params.get("targetPage");
                String shareWeiboRootAction = (String)params.get("trackAction");
                String shareWeiboShareSUid = UserUtil.getUId(context);
                String shareWeiboShareType = "LCS_STOCK_CONTEST_SHARE";
                StockContestModel WeiboModel = new StockContestModel(shareWeiboTargetPage, shareWeiboShareSUid, getUserName(context), UserUtil.getUserImage(context), shareWeiboDate, shareWeiboFrom);
                WeiboModel.pageName = shareWeiboShareType;
                WeiboModel.trackAction = shareWeiboRootAction;
                LcsShareUtil.shareWeibo(context, WeiboModel, shareWeiboShareType);
                break;
            case TURN_TO_REPORT:
                Intent intentReport = new Intent(context, ReportActivity.class);
                intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须有，否则无法跳转页面
                context.startActivity(intentReport);
                break;

            case ON_REQUEST_RESPONSE:
                // The code sits under the key ON_REQUEST_RESPONSE and must be an Integer; a
                // missing entry throws on unboxing.
                int statuCode = (int) params.get(ON_REQUEST_RESPONSE);
                dealLoginState(context, statuCode);
                break;
        }
        return builder.build();
    }

    /**
     * Any non-null map, even an empty one, clears the stored token source and opens
     * FastLoginActivity directly; a null map hands the decision to UserUtil.isToLogin.
     */
    private void turn2LoginActivity(Context context, HashMap<String, Object> map){
        if(map != null){
            UserUtil.cleanOauthTokenFrom(context);
            Intent intent = new Intent(context, FastLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            UserUtil.isToLogin(context);
        }
    }

    /**
     * Returns the part after the first underscore. For example, "abc_def" gives "def" and "a_b_c"
     * gives "b". A name with no underscore yields a one-element array, so index 1 throws and the
     * catch returns the full name; a null name also lands in the catch, which returns null.
     */
    private String getUserName(Context context){
        String userName;
        try {
            userName = UserUtil.getUserName(context).split("_")[1];
        } catch (Exception e) {
            e.printStackTrace();
            userName = UserUtil.getUserName(context);
        }
        return userName;
    }

    /**
     * Opens the pay confirmation with a fixed type 101, type_info text and amount 1; title and
     * relation_id come straight from params and may be null.
     */
    private void turn2BuyPlayerDynamic(Context context, HashMap<String, Object> params){
        if(params != null){
            String name = (String)params.get("title");
            String s_uid = (String)params.get("relation_id");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", name);
            intent.putExtra("relation_id", s_uid);
            intent.putExtra("type", 101);
            intent.putExtra("type_info", "选手动态");
            intent.putExtra("amount", 1);
            ActivityUtils.turn2PayConfirmActivity(context, intent);
        }
    }

    //模拟交易股票下单页
    private void turn2StockBuySellActivity(Context context, HashMap<String, Object> params){
        // mockType "1" sends direction 0 and any other value, including null, sends 1. Nothing
        // opens unless context is an Activity, though needOpenAccount is still computed.
        if(params != null){
            String mockBuySymbol = (String)params.get("mockBuySymbol");
            String mockType = (String)params.get("mockType");
            // Reads the "is_shares" switch so the trade screen knows whether an account must be
            // opened first.
            boolean needOpenAccount = ModuleProtocolUtils.getCommonModuleProtocol(context).isOpen("is_shares",context);
            if("1".equals(mockType)){   //买入
                if(context instanceof  Activity)
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context,mockBuySymbol,0,needOpenAccount);
            }else{                      //卖出
                if(context instanceof  Activity)
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context,mockBuySymbol,1,needOpenAccount);
            }
        }
    }

    /**
     * A null params map opens nothing; a missing p_uid is passed on as null.
     */
    private void turn2LcsPersonHomeActivity(Context context, HashMap<String, Object> params){
        if(params != null) {
            String p_uid = (String) params.get("p_uid");
            ActivityTurn2Control.turn2LcsPersonHomePage(context, p_uid);
        }
    }

    /**
     * A null params map adds nothing; the symbol goes to the default group with an empty third
     * argument.
     */
    private void turn2AddStockActivity(Context context, HashMap<String, Object> params){
        if(params != null) {
            String symbol = (String) params.get("symbol");
            ModuleProtocolUtils.getCommonModuleProtocol(context).addStockInDefaltGroup(context,symbol,"");
        }
    }

    /**
     * A null params map opens nothing; a missing symbol is passed on as null.
     */
    private void turn2StockDetailActivity(Context context, HashMap<String, Object> params){
        if (params != null){
            String symbol = (String) params.get("symbol");
            StockDetailNavHelper.startStockDetailActivity(context,symbol);
        }
    }


    /**
     * Maps a response status code to an action: -1032 fetches a token, -1031 and -1030 log out,
     * and -1001 logs out unless UserUtil.isVisitor(code) is true. Any code left unhandled,
     * including -1001 for a visitor, falls through to the expiry check.
     */
    private void dealLoginState(Context context, int code) {
        boolean hasHandle = false;
        switch (code) {
            case -1032:
                getToken();
                hasHandle = true;
                break;
            case -1031:
            case -1030:
                UserUtil.logout(LCSApp.getInstance());
                hasHandle = true;
                break;
            case -1001:
                if (!UserUtil.isVisitor(code)) {
                    UserUtil.logout(LCSApp.getInstance());
                    UserUtil.logout(LCSApp.getInstance());
                    hasHandle = true;
                }
                break;
        }
        if (hasHandle == false) {
            // The expiry check runs only when the code is not a visitor code and the app holds an
            // expire time.
            if (!UserUtil.isVisitor(code) && LCSApp.getInstance().expire != null) {
                // between is now minus expire in milliseconds, so it is non-negative only once
                // expire has passed.
                long between = new Date().getTime() - LCSApp.getInstance().expire.getTime();
                // A token is fetched when expire passed less than ten minutes ago. For example,
                // expire 12:00 and now 12:05 gives 300000 ms, and 300000 / 60000 = 5 < 10, so a
                // token is fetched. At 12:10 the quotient is 10, so nothing happens, and before
                // 12:00 between is negative.
                if (between >= 0 && between / (1000 * 60) < 10) {
                    Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(code));
                    getToken();
                }
            }
        }
    }

    /**
     * 获取token
     */
    public void getToken() {
        // The request is keyed by the device uid, not the logged-in user id.
        String uid = LcsUtil.getDeviceUid(LCSApp.getInstance());
        CommenApi.getToken("StockContestServiceAction", uid, new HttpCallback() {

            // Success needs no work in this callback; only a failure is reported, as a toast on
            // the application context.
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }

        });
    }

}
