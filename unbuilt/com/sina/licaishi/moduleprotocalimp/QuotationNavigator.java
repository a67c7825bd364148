/*
 * Implements the quotation module's Navigator hook, which that module calls to open screens, share
 * content, record statistics and check login or permission state. Most methods forward to the
 * common module protocol from ModuleProtocolUtils, while a few launch activities by Intent or read
 * SharedPreferences directly. In the trade path, toTradeActivity checks login and the trade flag.
 * It then either shows the bottom buy/sell dialog from showBuyWindow or opens mock trading at
 * once. The class keeps no fields, so calls can come in any order; several methods cast the
 * Context to Activity and need an Activity there.
 */
package com.sina.licaishi.moduleprotocalimp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.aquote.home.EmptyActivity;
import com.sina.lcs.quotation.WebViewActivity;
import com.sina.lcs.quotation.util.QuotationHelper;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.SwitchConstans;
import com.sina.licaishi.business.aidiagnosisstock.AIandTrendActivity;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.ui.activity.NewsActivity;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.licaishi.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.ShareUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_NewsIndex_fragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_Notice_fragment;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless: each call looks up the protocol or app singleton afresh, so one instance can serve
 * any caller.
 */
public class QuotationNavigator implements QuotationHelper.Navigator {

    @Override
    public void toWebActivity(Context context, String cachKey, String title) {
        context.startActivity(WebViewActivity.build(context, cachKey, title));
    }

    @Override
    public void share(Context context, String title, String description, String url) {
        // A null or empty url becomes an empty share link; otherwise the suffix is joined with
        // "&", so "page?id=5" becomes "page?id=5&fr=lcs_client_caidao_android".
        ShareModel shareModel = new ShareModel(title, description, TextUtils.isEmpty(url) ? "" : url + "&fr=lcs_client_caidao_android");
        ModuleProtocolUtils.getCommonModuleProtocol(context).handleShareEvent(context, shareModel, null);
    }

    @Override
    public void sensorEvent(String event, Map<String, Object> data) {
        SensorStatisticEvent.getInstance().action(event, data);
    }

    @Override
    public void turntoPointBagDetailActivity(Context context, String id) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turntoPointBagDetailActivity(context, id);
    }

    @Override
    public void turntoLcsDetailActivity(Context context, String id) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turntoLcsDetailActivity(context, id);
    }

    @Override
    public void turntoPointDetailActivity(Context context, String id, String relation_id, int type) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turntoPointDetailActivity(context, id, relation_id, type);
    }

    @Override
    public void toQuestionAtctivity(Context context, Map map) {
        // The caller's map goes unchanged to the STOCK_ASK route as its parameters.
        ModuleProtocolUtils.getBaseApp(context).agreementData.turn2Activity(context, CircleEnum.STOCK_ASK, map);
    }

    @Override
    public void showSimilarAndWX(Activity activity, String code) {
        ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToSimilarActivity(activity, code);
    }

    @Override
    public void showSimilarSearch(Activity activity, int code) {
        // The int code travels under the "type" key. The base app comes from the framework
        // singleton, while the activity is the one that launches.
        Map<String, Object> params = new HashMap<>();
        params.put("type", code);
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(activity, CircleEnum.STOCK_SEARCH_NEW, params);
    }

    @Override
    public void toTradeActivity(Context context, String cachKey, String stockSymbol) {
        // The statistic is recorded before the login check, so it counts taps even when nothing
        // opens.
        SensorStatisticEvent.getInstance().action("turnToMockTradeStock");
        // When isToLogin returns true, this method opens neither the dialog nor mock trading.
        if (!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
            // With the trade flag on, the user picks buy or sell in the dialog. Otherwise mock
            // trading opens straight away with direction 0, the same value the dialog's buy button
            // passes.
            if (ModuleProtocolUtils.getCommonModuleProtocol(context).isTrade(context)) {
                showBuyWindow(context, stockSymbol);
            } else {
                // The "is_shares" switch is passed on as the isHkOpen argument of mock trading.
                boolean isHkOpen = ModuleProtocolUtils.getCommonModuleProtocol(context).isOpen("is_shares", context);
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context, stockSymbol, 0, isHkOpen);
            }
        }
    }

    @Override
    public void buriedPoint(Context context, String desc) {
    }

    @Override
    public void turnToAiTrendActivity(Activity activity, int type) {
        ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToAiAndTrendActivity(activity, type);
    }

    @Override
    public void turnToTrendForceastActivity(Activity activity, int type) {
        // This opens AIandTrendActivity directly, not through the protocol, and always puts the
        // constant 2 in the "fragment_type" extra.
        Intent intent = new Intent(activity, AIandTrendActivity.class);
        intent.putExtra("fragment_type", 2);
        activity.startActivity(intent);
    }

    @Override
    public void turnToAiTrendNewActivity(Activity activity) {
        ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToAiAndTrendNewActivity(activity);
    }


    @Override
    public List<String> getCustomStocks(Activity activity) {
        return null;
    }

    @Override
    public void refreshUserAuth(Context context, String cachKey, String stockSymbol) {
        // This and the next few methods reach the protocol through
        // getBaseApp(context).getCommonModuleProtocol(), not through
        // getCommonModuleProtocol(context).
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().refreshUserAuth(context, cachKey, stockSymbol);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, url);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String cachKey, boolean stockSymbol) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, cachKey, stockSymbol);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String cachKey, boolean stockSymbol, boolean isShowTitle) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, cachKey, stockSymbol, isShowTitle);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, Map<String, Object> data) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, data);
    }

    @Override
    public String isDiagnosis(Context context) {
        return ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().isDiagnosis(context);
    }

    @Override
    public boolean isToLogin(Context context) {
        return ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().isToLogin(context);
    }

    @Override
    public boolean isLogin(Context context) {
        return ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context);
    }

    @Override
    public void shareBitmap(Activity activity, Bitmap bitmap) {
        // The bitmap is shared uncompressed through the protocol's general share handler, unlike
        // shareChooseStockBitmap.
        ShareModel shareModel = new ShareModel(bitmap);
        ModuleProtocolUtils.getCommonModuleProtocol(activity).handleShareEvent(activity, shareModel, null);
    }

    @Override
    public void shareChooseStockBitmap(Activity activity, int code, Bitmap bitmap) {
        // The bitmap is compressed before sharing. Code 0 calls shareByWechat with false, 1 with
        // true, and 2 calls sendMultiMessage; any other code shares nothing.
        ShareModel shareModel = new ShareModel(ShareUtils.compressImage(bitmap));
        if (code == 2) {
            BaseShareUtil.sendMultiMessage(activity, false, false, shareModel);
        }
        if (code == 0) {
            BaseShareUtil.shareByWechat(activity, false, null, shareModel);
        }
        if (code == 1) {
            BaseShareUtil.shareByWechat(activity, true, null, shareModel);
        }

    }


    @Override
    public List<String> getDefaultGourpSymbols(Context context) {
        return ModuleProtocolUtils.getCommonModuleProtocol(context).getDefaultGourpSymbols(context);
    }

    @Override
    public boolean hasChooseStockAndHotStockPermission(String cachKey) {
        // The check is made against the current time, so the same key can give different answers
        // at different moments, as UserUtil decides.
        return UserUtil.getUserChooseStockPermission(cachKey, System.currentTimeMillis());
    }

    @Override
    public void setChooseStockAndHotStockPermission(String cachKey) {
        // Records the permission for this key with the current time as its timestamp.
        UserUtil.setUserChooseStockPermission(cachKey, System.currentTimeMillis());
    }

    @Override
    public void turnToMockMarketActivity(Context context) {
        SensorStatisticEvent.getInstance().action("click_stock_jy_entrance");
        // Login is checked through UserUtil here, not through the protocol. The TYPE_Stock switch
        // is read at call time and passed along.
        if (!UserUtil.isToLogin(context)) {
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToMockMarketActivity(context, LcsSharedPreferenceUtil.isOpen(SwitchConstans.TYPE_Stock, context));
        }
    }


    @Override
    public void turnToMyStockAnno(Context context) {
        LCSApp.getInstance().sensorStatisticEvent.click_optional_announcement();
        // Context must be an Activity. The notice fragment's class name and a fixed title are
        // handed to EmptyActivity to host.
        EmptyActivity.handleLaunch((Activity) context, Lcs_Discover_Notice_fragment.class.getName(), "自选股公告", false, null);
    }

    @Override
    public void turnToMyStockNews(Context context) {
        LCSApp.getInstance().sensorStatisticEvent.click_optional_news();
        // Same hosting as the announcement screen, but with the news index fragment and its own
        // title.
        EmptyActivity.handleLaunch((Activity) context, Lcs_Discover_NewsIndex_fragment.class.getName(), "自选股新闻", false, null);
    }

    @Override
    public void turnToStockImportByImageActivity(Context context) {
        Intent intent = new Intent(context, StockImportByImageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void turnToBannerClick(Context context, Bundle bundle, int position, String bannerName) {
        // Rebuilds a banner model from five Bundle keys. A missing key leaves that field null,
        // since Bundle.getString returns null for absent keys.
        TalkTopModel banner = new TalkTopModel();
        banner.setType(bundle.getString("type"));
        banner.setTitle(bundle.getString("title"));
        banner.setId(bundle.getString("id"));
        banner.setRelation_id(bundle.getString("relation_id"));
        banner.setUrl(bundle.getString("url"));
        BannerClickListener l = new BannerClickListener(context, banner, position,bannerName);
        // onClick is called with a null view to run the banner's click handling at once, with no
        // real tap.
        l.onClick(null);
    }

    /**
     * 买卖的弹窗
     */
    private void showBuyWindow(final Context context, final String code) {
        // The dialog is shown before its window is configured, because AlertDialog sets up its own
        // content on first show and would otherwise replace the custom view.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_lcs_new_stock_buy, null);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window alertWindow = alertDialog.getWindow();
        alertWindow.setGravity(Gravity.BOTTOM);//自底向上
        alertWindow.setWindowAnimations(R.style.share_dialog_style);//动画效果
        alertWindow.setContentView(view);
        alertWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Removing the decor padding and setting MATCH_PARENT width lets the sheet span the full
        // screen width at the bottom.
        alertWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = alertWindow
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertWindow.setAttributes(layoutParams);
        // The switch is read once when the dialog opens, and both buttons reuse that value.
        boolean isHKOpen = ModuleProtocolUtils.getCommonModuleProtocol(context).isOpen("is_shares", context);
        // Buy passes direction 0 and sell passes 1. Each button dismisses the dialog after
        // starting mock trading, and both cast the context to Activity.
        view.findViewById(R.id.lin_stock_trade_buy).setOnClickListener(view12 -> {
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context, code, 0, isHKOpen);
            alertDialog.dismiss();
        });

        view.findViewById(R.id.lin_stock_trade_sell).setOnClickListener(view1 -> {
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context, code, 1, isHKOpen);
            alertDialog.dismiss();
        });
        view.findViewById(R.id.tv_dialog_cancle).setOnClickListener(view13 -> {
            // Only dismisses while the dialog is still showing.
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        });
    }

    @Override
    public String getDeviceId() {
        // Uses the application context from the framework singleton, so no caller context is
        // needed.
        return DeviceIdFromUuid.Companion.getDeviceId(FrameworkApp.getInstance());
    }

    @Override
    public void turnToTodayReadyActivity(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isShowTodayReady(Context context) {
        boolean isShow = false;
        // The "home_news" flag defaults to false when it was never stored. The entry therefore
        // shows until something writes true, e.g. absent gives true and stored true gives false.
        SharedPreferences sp = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);//获取
        if (!sp.getBoolean("home_news", false)) {//今日早读还没被点击过
            isShow = true;
        }

        return isShow;
    }

    @Override
    public boolean hasGKPPermission() {
        // Reads the "gkp_permission" flag from app preferences and treats a missing key as no
        // permission.
        return LcsSharedPreferenceUtil.getBoolean(LCSApp.getInstance(), "gkp_permission", false);
    }
}
