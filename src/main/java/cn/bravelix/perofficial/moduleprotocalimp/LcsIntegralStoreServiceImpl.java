/*
 * Exposes app-side helpers to the points-store module as an ARouter service at
 * /integralstore/helpservice, so that module can reach this app's screens, user data and network
 * settings without depending on it directly. Most methods forward to ModuleProtocolUtils, ApiUtil
 * or UserUtil, or start an Activity with an Intent, and several interface methods are left empty.
 * The only state shared between methods is the shared-preference entry that saveSign writes and
 * isUserSigned reads. showSZStock registers a listener on the global quote cache and subscribes to
 * live data, then undoes both after a delay.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.RegisterActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.TimeTools;
import cn.bravelix.perofficial.util.UserUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_integral_store.ILcsIntergralStoreService;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.QuotationDetailActivity;
import com.sina.lcs.stock_chart.constant.ColorValue;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * Route的path，仿照module参照ARouter使用Route添加注解，即开启了服务。
 * name是service调用时可以参照Log
 * <p>
 * 一下方法需要使用service时实现
 */
@Route(name = "积分商城服务", path = "/integralstore/helpservice")
public class LcsIntegralStoreServiceImpl implements ILcsIntergralStoreService {

    /**
     * 打开H5界面
     */
    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean isShowShare, boolean isClose) {
        // Logs the incoming URL under the tag "pdfUrl", then hands off to the common module
        // protocol resolved from this context.
        Log.d("pdfUrl", "url=" + url);
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(context, url, isShowShare, isClose);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean isFullScreen) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(context, url, isFullScreen);
    }

    /**
     * Empty body: the call is accepted and has no effect. toCourse below is also empty.
     */
    @Override
    public void action(String pageContext, Map params) {

    }

    @Override
    public void toCourse(Context context, String itemID, String roomId) {

    }

    /**
     * 跳转登陆界面
     */
    @Override
    public void turnToLoginActivity(Activity context, int requestCode) {
        // requestCode is not forwarded to LoginHandler. Only the activity is passed on.
        LoginHandler.startLoginActivity(context);
    }

    /**
     * 跳转绑定手机号界面
     */
    @Override
    public void turnToBindPhoneActivity(Context context, int requestCode) {
        // Starts RegisterActivity with plain startActivity and the fixed extra type=19, so
        // requestCode is not used here.
        Intent bindPhoneIntent = new Intent(context, RegisterActivity.class);
        bindPhoneIntent.putExtra("type", 19);
        context.startActivity(bindPhoneIntent);
    }

    @Override
    public void turnToStockDetailActivity(Context context, String lineType, String marketCode, String stockCode, boolean showDkTrendPop, boolean showSignalPop) {
        // The intent is built from marketCode and lineType only. stockCode is not read, and the
        // two popup flags travel as boolean extras.
        Intent stockDetailIntent = QuotationDetailActivity.buildIntentWithLineType(context, marketCode, lineType);
        stockDetailIntent.putExtra("show_dk_trend_pop", showDkTrendPop);
        stockDetailIntent.putExtra("show_signal_pop", showSignalPop);
        context.startActivity(stockDetailIntent);
    }

    /**
     * 是否需要跳转登录
     */
    @Override
    public boolean isToLogin(Context context) {
        return UserUtil.isToLogin(context);
    }

    @Override
    public boolean isVisitor() {
        return UserUtil.isVisitor();
    }

    @Override
    public RequestHeader getCommenHeader(Context context) {
        return ModuleProtocolUtils.getHeader(context);
    }

    /**
     * Same header as the overload above, with the application instance supplied as the context.
     */
    @Override
    public RequestHeader getCommenHeader() {
        return ModuleProtocolUtils.getHeader(LCSApp.getInstance());
    }

    @Override
    public Uri.Builder getCommenParams(Uri.Builder builder) {
        return ApiUtil.getCommenParams(builder);
    }

    @Override
    public HashMap<String, String> getHeaderParams() {
        return ApiUtil.getHeaderParams();
    }

    @Override
    public HashMap<String, String> getCommenParams() {
        return ApiUtil.getCommenParams();
    }


    /**
     * 配置banner图，会根据route信息自动进行跳转
     */
    @Override
    public void setBannerClickListener(Context context, View view, String bannerJson) {
        // Parses the banner JSON into a TalkTopModel. getRoute() is dereferenced on the next line,
        // so the JSON must carry a route.
        TalkTopModel talkTopModel = BannerClickListenerUtils.parseJsonToBean(bannerJson, TalkTopModel.class);
        // The transparent-navigation flag is true only when the route's value is exactly "1". A
        // null value or any other value gives false.
        BannerClickListener bannerClickListener = new BannerClickListener(context, talkTopModel, 0, "integral",
                talkTopModel.getRoute().getIsTransparentNavigationBar() != null && "1".equals(talkTopModel.getRoute().getIsTransparentNavigationBar()));
        // Fires the click at once with a null view, so calling this method navigates immediately,
        // and the view argument is never used.
        bannerClickListener.onClick(null);
    }

    /**
     * 获取userid
     */
    @Override
    public String getUserId(Context context) {
        // Visitors get an empty string instead of a real uid. The name and image getters below
        // follow the same rule.
        return UserUtil.isVisitor() ? "" : UserUtil.getUId(context);
    }

    /**
     * 获取用户名
     */
    @Override
    public String getUserName(Context context) {
        return UserUtil.isVisitor() ? "" : UserUtil.getWeNeedName(context);
    }

    /**
     * 获取用户头像
     */
    @Override
    public String getUserImage(Context context) {
        return UserUtil.isVisitor() ? "" : UserUtil.getUserImage(context);
    }

    /**
     * 上证指数，获取上证指数的涨跌幅dyna
     *
     * @param tvPrice  当前的点数
     * @param tvChange 涨跌幅
     */
    @Override
    public void showSZStock(Context context, TextView tvPrice, TextView tvChange) {

        // The cache is global and reports every subscribed stock, so this listener filters for the
        // index before it touches the two TextViews.
        final GlobalCommonStockCache.OnUpdateCommonStockInfoListener listener = new GlobalCommonStockCache.OnUpdateCommonStockInfoListener() {

            @Override
            public void onUpdate(String market, String code, MCommonStockInfo data) {
                // Matches market+code without regard to case, so "SH"+"000001" also matches.
                // Updates for every other stock return at once.
                String sh000001 = market + code;
                if (!sh000001.equalsIgnoreCase("sh000001")) {
                    return;
                }
                // Updates with no dyna block, or with a previous close that fails IsValidPrice,
                // are skipped and leave the subscription running for a later push.
                if (data.getDyna() == null) {
                    return;
                }
                if (!MCommonStockInfo.IsValidPrice(data.getPreClosePrice())) {
                    return;
                }
                // Unsubscribes after the first usable update, so the views show a one-off
                // snapshot. The listener itself stays registered until the delayed cleanup runs.
                QuotationApi.getInstance().unsubscribeDyna("sh", "000001");
                double curPrice = data.getDyna().getLastPrice();
                double preClosePrice = data.getPreClosePrice();
                // Example: a last price of 3050.5 against a previous close of 3000 gives a change
                // of 50.5 and a ratio of 1.6833…, shown as "+" plus the formatted percent. A
                // negative change gets no "+" because its own minus sign is printed.
                double change = curPrice - preClosePrice;
                tvPrice.setText(BigDecimalUtil.format(curPrice, 2));
                String op = change > 0 ? "+" : "";
                tvChange.setText(op + BigDecimalUtil.format((change / preClosePrice) * 100, 2) + "%");
                int color;
                // The same colour goes to both views. A change of exactly 0 uses COLOR_EQUAL.
                if (change > 0) {
                    color = ColorValue.COLOR_RISE;
                } else if (change < 0) {
                    color = ColorValue.COLOR_FALL;
                } else {
                    color = ColorValue.COLOR_EQUAL;
                }
                tvPrice.setTextColor(color);
                tvChange.setTextColor(color);
            }
        };
        // The listener is registered before subscribing, so a push that arrives right after
        // subscription is not missed.
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(listener);
        QuotationApi.getInstance().subscribeDyna("sh", "000001");

        // 当120秒后取消回调
        tvPrice.postDelayed(() -> {
            // Runs on tvPrice's message queue after 1000*60*2 = 120000 ms. The repeated
            // unsubscribe covers the case where no usable update ever arrived, and this is the
            // only place the listener is removed.
            QuotationApi.getInstance().unsubscribeDyna("sh", "000001");
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(listener);
        }, 1000 * 60 * 2);
    }

    @Override
    public String getFr() {
        // Fixed source tag. LcsShareServiceImpl returns the same string.
        return "lcs_client_caidao_android";
    }

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void test(String msg) {

    }

    @Override
    public void turnToMyCouponActivityActivity(Context context) {

    }


    @Override
    public void turnToOrderDetailActivity(Context context) {

    }

    @Override
    public void turn2GuessIntegralDialog(FragmentManager mFragmentManager, String path) {

    }

    /**
     * 跳转股市行情页面
     */
    @Override
    public void turn2QuotePage(Context mContext) {
        // Starts MainTabActivity with current_tab_extra set to 1, which is the tab this method's
        // doc comment describes.
        Intent intent = new Intent(mContext, MainTabActivity.class);
        intent.putExtra("current_tab_extra", 1);
        mContext.startActivity(intent);
    }


    @Override
    public void saveSign(Context mContext) {
        // Writes two records. The popup-sign date goes through LcsUtil, and a per-user key
        // "daily_pop_guess_dialog"+uid stores the current date followed by the uid.
        LcsUtil.savePopupSignDialog(mContext, TimeTools.getCurDate());
        LcsSharedPreferenceUtil.saveString(mContext, "daily_pop_guess_dialog" + UserUtil.getUId(mContext),
                TimeTools.getCurDate() + UserUtil.getUId(mContext));
    }

    @Override
    public boolean isUserSigned(Context mContext) {
        // Reads the key that saveSign writes. For uid u on day D the stored value is D+u, so the
        // check is true only on the same day for the same user. On the next day, or before any
        // save, the stored value (or the "" default) does not match.
        String saveKey = LcsSharedPreferenceUtil.getString(mContext, "daily_pop_guess_dialog" + UserUtil.getUId(mContext), "");
        return saveKey.equals(TimeTools.getCurDate() + UserUtil.getUId(mContext));
    }

    @Override
    public void turnToPlusClubActivity(Context context, String path, boolean isShare, boolean needClose) {

    }


}
