/*
 * Backs the mock-trading module through ARouter at /mock/trade/helpservice. It supplies network
 * headers and parameters, trade account ids, navigation, banner routing and share cards built from
 * string maps. A static flag on LCSApp controls the quote-share button. setMockTradeAccountId
 * edits the stored user record and saves it back as JSON. onRequestSuccess sends each network
 * result through dealLoginState, which turns error codes into a phone-verification prompt, a
 * logout with an error dialog, or a token refresh through getToken.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SimulationAmongActivity;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.login.LoginStatusUtil;
import cn.bravelix.perofficial.util.login.SylToken;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.lcs.protocol.service.mocktrade.IMockTradeService;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.lcs_share.LcsShareUtil;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMedalModel;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMoneyModel;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeWinModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(name = "模拟交易模块服务", path = "/mock/trade/helpservice")
public class MockTradeServiceImpl implements IMockTradeService {

    @Override
    public RequestHeader getCommenHeader() {
        return ApiUtil.getHeader();
    }

    @Override
    public Uri.Builder getCommenParams(Uri.Builder builder) {
        return ApiUtil.getCommenParams(builder);
    }

    @Override
    public Uri.Builder getNoParams(Uri.Builder builder) {
        // Never returns null. A null builder is replaced by an empty one, and unlike
        // getCommenParams no common parameters are added.
        if (builder == null)
            return new Uri.Builder();
        return builder;
    }

    @Override
    public HashMap<String, String> getCommenHeaderMap() {
        HashMap<String, String> headerMap = ApiUtil.getHeaderParams();
        return headerMap;
    }

    @Override
    public HashMap<String, String> getCommenParam() {
        return ApiUtil.getCommenParams();
    }

    @Override
    public String getAccountId() {
        return UserUtil.getTradeId(FrameworkApp.getInstance());
    }

    @Override
    public String getMatchAccountId() {
        return UserUtil.getMatchTradeId(FrameworkApp.getInstance());
    }

    @Override
    public void click(String pageContext, Map<String, Object> params) {

    }

    @Override
    public boolean shouldShowShareButton() {
        // Reads a static app-wide flag, so every caller in the process sees the same value.
        // setCloseShareButton below sets it to false, and nothing in this class sets it back to
        // true.
        return LCSApp.showQuoteShare;
    }

    @Override
    public void setCloseShareButton() {
        LCSApp.showQuoteShare = false;
    }

    @Override
    public void showStockQuote(Activity activity, String marketCode) {
        // A null activity or an empty market code returns without navigating.
        if (activity == null || TextUtils.isEmpty(marketCode))
            return;

        StockDetailNavHelper.startStockDetailActivity(activity, marketCode);
    }

    @Override
    public void setBannerClickListener(Context context, View view, String bannerJson) {
        // Same parse-and-fire flow as the points-store service, with "mock_banner" as the source
        // tag. The route must be present, and the view argument is not used.
        TalkTopModel talkTopModel = BannerClickListenerUtils.parseJsonToBean(bannerJson, TalkTopModel.class);
        BannerClickListener bannerClickListener = new BannerClickListener(context, talkTopModel, 0, "mock_banner",
                talkTopModel.getRoute().getIsTransparentNavigationBar() != null && "1".equals(talkTopModel.getRoute().getIsTransparentNavigationBar()));
        bannerClickListener.onClick(null);
    }

    /**
     * 分享模拟交易信息
     */
    @Override
    public void shareMockTradeWin(Context context, Map<String, String> params) {
        LcsFadeTradeWinModel lcsFadeTradeWinModel = new LcsFadeTradeWinModel();
        // Values are read by fixed keys. A missing key passes null through to the model unchanged.
        lcsFadeTradeWinModel.setWinPercent(params.get("mock_trade_win_rate"));
        lcsFadeTradeWinModel.setUserName(getUserName(context));
        lcsFadeTradeWinModel.setUserIcon(UserUtil.getUserImage(context));
        lcsFadeTradeWinModel.setMatchTitle(params.get("mock_trade_win_match_title"));
        LcsShareUtil.share(context, lcsFadeTradeWinModel, "LCS_FADE_TRADE_WIN");
    }

    /**
     * 分享模拟交易收益信息
     */
    @Override
    public void shareMockTradeClearance(Context context, Map<String, String> params) {
        LcsFadeTradeMoneyModel lcsFadeTradeMoneyModel = new LcsFadeTradeMoneyModel();
        // The clearance share reads the keys prefixed mock_trade_clear_. shareMockTradeMoney fills
        // the same model from different keys.
        lcsFadeTradeMoneyModel.setEarnMoney(params.get("mock_trade_clear_value"));
        lcsFadeTradeMoneyModel.setStockName(params.get("mock_trade_clear_name"));
        lcsFadeTradeMoneyModel.setStockCode(params.get("mock_trade_clear_code"));
        lcsFadeTradeMoneyModel.setCostPrice(params.get("mock_trade_clear_cost")); //买入价格
        lcsFadeTradeMoneyModel.setSellPrice(params.get("mock_trade_clear_price"));
        lcsFadeTradeMoneyModel.setMatchTitle(params.get("mock_trade_clear_match_title"));
        lcsFadeTradeMoneyModel.setUserName(getUserName(context));
        lcsFadeTradeMoneyModel.setUserIcon(UserUtil.getUserImage(context));
        LcsShareUtil.share(context, lcsFadeTradeMoneyModel, "LCS_FADE_TRADE_MONEY");
    }

    /**
     * 分享模拟交易勋章信息
     */
    @Override
    public void shareMockTradeMedal(Context context, Map<String, String> params) {
        LcsFadeTradeMedalModel lcsFadeTradeMedalModel = new LcsFadeTradeMedalModel();
        // Integer.parseInt throws NumberFormatException when mock_trade_medal_type or
        // mock_trade_medal_rank is missing (null) or not numeric, and in that case nothing is
        // shared.
        lcsFadeTradeMedalModel.setRankType(Integer.parseInt(params.get("mock_trade_medal_type"))); //勋章类型
        lcsFadeTradeMedalModel.setRankTime(params.get("mock_trade_medal_date")); //勋章日期
        lcsFadeTradeMedalModel.setRankNumber(Integer.parseInt(params.get("mock_trade_medal_rank"))); //勋章排行
        lcsFadeTradeMedalModel.setUserName(getUserName(context));
        lcsFadeTradeMedalModel.setMatchTitle(params.get("mock_trade_medal_title")); //排位赛名称
        lcsFadeTradeMedalModel.setUserIconUrl(UserUtil.getUserImage(context));
        LcsShareUtil.share(context, lcsFadeTradeMedalModel, "LCS_FADE_TRADE_MEDAL");
    }

    /**
     * 分享模拟交易收益信息
     */
    @Override
    public void shareMockTradeMoney(Context context, Map<String, String> params) {

        LcsFadeTradeMoneyModel lcsFadeTradeMoneyModel = new LcsFadeTradeMoneyModel();
        // Uses the keys stockCode, stockName, cost_price, real_price and profit, but takes the
        // match title from the clearance key mock_trade_clear_match_title. The card type is the
        // same one shareMockTradeClearance uses.
        lcsFadeTradeMoneyModel.setStockCode(params.get("stockCode"));  // 股票代码
        lcsFadeTradeMoneyModel.setStockName(params.get("stockName"));  // 股票名称
        lcsFadeTradeMoneyModel.setCostPrice(params.get("cost_price"));  // 买入价
        lcsFadeTradeMoneyModel.setSellPrice(params.get("real_price"));  // 卖出价
        lcsFadeTradeMoneyModel.setEarnMoney(params.get("profit"));  // 盈亏
        lcsFadeTradeMoneyModel.setUserName(getUserName(context));  // 用户名称
        lcsFadeTradeMoneyModel.setMatchTitle(params.get("mock_trade_clear_match_title"));  // 比赛名称
        lcsFadeTradeMoneyModel.setUserIcon(UserUtil.getUserImage(context));  // 用户icon
        LcsShareUtil.share(context, lcsFadeTradeMoneyModel, "LCS_FADE_TRADE_MONEY");
    }

    @Override
    public void setMockTradeAccountId(String accountId) {

        // Loads the stored login model. If there is no model or it has no user, the method does
        // nothing and nothing is saved.
        VMLUserModel loginModel = UserUtil.getUserInfo(null);
        if (loginModel != null && loginModel.getUser() != null) {
            WbUserModel model = loginModel.getUser();
            // Creates the list when none exists, otherwise appends to the existing list. Duplicate
            // ids are not checked, so two calls with the same id leave two entries, each with
            // active_id "1".
            if (model.getTrade_account_id() == null) {
                List<WbUserModel.TradeList> list = new ArrayList<>();
                WbUserModel.TradeList tradeList = new WbUserModel.TradeList();
                tradeList.setId(accountId);
                tradeList.setActive_id("1");
                list.add(tradeList);
                model.setTrade_account_id(list);
            } else {
                List<WbUserModel.TradeList> tradeList = model.getTrade_account_id();
                WbUserModel.TradeList trade = new WbUserModel.TradeList();
                trade.setId(accountId);
                trade.setActive_id("1");
                tradeList.add(trade);
                model.setTrade_account_id(tradeList);
            }
            // Serialises the whole login model and stores it again, which makes the new account id
            // part of the saved user info.
            UserUtil.storeUserInfo(LCSApp.getInstance(), JsonUtil.toJson(loginModel));
        }
    }

    @Override
    public void jumpToLinkDetail(Context context, String linkUrl, boolean isFullScreen, boolean needClose) {
        // An empty URL or a null context returns without starting anything.
        if (TextUtils.isEmpty(linkUrl) || context == null)
            return;
        Intent intent = new Intent(context, LinkDetailActivity.class);
        // Packs both flags and the URL as extras keyed isShowShare, isClose and base_url.
        intent.putExtra("isShowShare", isFullScreen);
        intent.putExtra("isClose", needClose);
        intent.putExtra("base_url", linkUrl);
        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {

    }

    /**
     * 获取用户名
     */
    private String getUserName(Context context) {
        // Example: "wx_Tom" becomes "Tom", and "a_b_c" gives "b". A name with no underscore is
        // returned whole by calling UserUtil.getUserName a second time.
        String str[] = UserUtil.getUserName(context).split("_");
        if (str.length > 1) {
            return str[1];
        } else {
            return UserUtil.getUserName(context);
        }
    }

    @Override
    public void click_moni_medal_more() {

    }

    @Override
    public void click_moni_stock_more() {

    }

    /**
     * 处理登录态的dialog提示
     */
    @Override
    public void onRequestSuccess(Activity context, NetworkEvent networkEvent) {

        // Every successful network result is checked here for login-related error codes.
        dealLoginState(context, networkEvent);
    }

    /**
     * 模拟市场跳转到名师交易页
     */
    @Override
    public void onAnalogMarketTurnToFamouse(Activity context, String params) {

        // Passes the raw params string and the activity to SimulationAmongActivity's companion
        // starter.
        SimulationAmongActivity.Companion.startSimulationActivityFromMock(params, context);
    }

    /**
     * 提示登录
     */
    private void dealLoginState(Activity context, NetworkEvent networkEvent) {
        // A null activity skips all handling. A null networkEvent would throw on the next line.
        if (context == null) return;
        int errCode = networkEvent.getCode();
        boolean isDeal = false;
        // This branch returns early, so it never falls through to the token-expiry check. The
        // dialog is shown only while the activity is not destroyed.
        if (errCode == -2004) { //请求需要认证手机
            if (!context.isDestroyed()) {
                // A String payload is passed to the dialog. Any other payload, or none, uses the
                // variant without text.
                if (networkEvent.getData() != null && networkEvent.getData() instanceof String) {
                    LcsUtil.showVerifyPhoneDialog(context, networkEvent.getData().toString());
                } else {
                    LcsUtil.showVerifyPhoneDialog(context);
                }
            }
            return;
        }
        switch (errCode) {
            // -1032 only refreshes the token. Marking it handled keeps the expiry check below from
            // requesting a second refresh.
            case -1032:
                isDeal = true;
                getToken();
                break;
            case -1001:
                // If UserUtil.isVisitor(errCode) is true, the method returns before logging out or
                // marking the code handled.
                if (UserUtil.isVisitor(errCode)) return;
                if (!context.isDestroyed()) {
                    UserUtil.logout(context);
                    LoginStatusUtil.showErrorTipDialog(context);
                }
                isDeal = true;
                break;
            // -1031 and -1030 share one path: they are marked handled first, then log out and show
            // the error dialog if the activity is still alive.
            case -1031:
            case -1030:
                isDeal = true;
                if (!context.isDestroyed()) {
                    UserUtil.logout(context);
                    LoginStatusUtil.showErrorTipDialog(context);
                }
                break;
        }
        // Runs only for codes not handled above, for non-visitors, and only once SylToken.expire
        // has been set.
        if (!isDeal && !UserUtil.isVisitor(errCode) && SylToken.expire != null) {
            // The result is milliseconds since the expiry time. A negative value means the expiry
            // is still in the future, and the method returns.
            long time = new Date().getTime() - SylToken.expire.getTime();
            if (time < 0) return;
            // Refreshes only within 10 minutes after expiry. Example: 5 minutes past gives 300000
            // ms, which is 5 minutes and so under 10, so getToken runs. At 15 minutes past nothing
            // happens.
            if (time / (60 * 1000) < 10) {
                Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(errCode));
                getToken();
            }
        }
    }

    public void getToken() {
        // Requests a token tagged with BaseFragment's simple name and the device uid. The success
        // result is ignored here.
        CommenApi.getToken(BaseFragment.class.getSimpleName(), LcsUtil.getDeviceUid(LCSApp.getInstance()), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure shows a toast through the application context asking the user to
                // refresh, so it works without an activity.
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }
        });
    }
}
