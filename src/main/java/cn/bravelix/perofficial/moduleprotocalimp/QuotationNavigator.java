/*
 * Implements the quotation module's Navigator callback so quote screens can reach screens,
 * sharing, login, push and trading features of the host app. Most methods forward to the common
 * module protocol obtained through ModuleProtocolUtils, resolved either from the caller's Context
 * or from the FrameworkApp singleton. The others build Intents for specific activities or call
 * push, share and user utilities directly. Trading enters through toTradeActivity, which checks
 * login and then either opens the private bottom-sheet buy/sell dialog or jumps straight to mock
 * trading. The attention and praise handlers change the passed model and TextView and report
 * network outcomes with toasts.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SwitchConstans;
import cn.bravelix.perofficial.business.aidiagnosisstock.AIandTrendNewActivity;
import cn.bravelix.perofficial.dialog.LcsStockDialog;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;
import cn.bravelix.perofficial.push.PushHelper;
import cn.bravelix.perofficial.ui.activity.AiScoreActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.QuestionResultActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SimulationAmongActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.ShareUtils;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.alibaba.fastjson.JSONObject;
import com.sina.lcs.aquote.home.EmptyActivity;
import com.sina.lcs.protocol.service.ServiceManager;
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.R;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_NewsIndex_fragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_Notice_fragment;
import com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.tortatec.SensorStatisticEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity;

/**
 * Declares no fields, so one instance can serve every caller; each method looks up its
 * collaborators again on every call.
 */
public class QuotationNavigator implements QuotationHelper.Navigator {
    @Override
    public void sensorEvent(String event, Map<String, Object> data) {
        // Passes the event name and property map unchanged to the SensorStatisticEvent singleton,
        // with no filtering or renaming here.
        SensorStatisticEvent.getInstance().action(event, data);
    }

    @Override
    public void toWebActivity(Context context, String url, String title) {
        // The context is cast to Activity, so calling this with an application or service context
        // throws ClassCastException before any navigation happens.
        ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5((Activity) context, url, false, false, title, true);
    }

    @Override
    public void share(Context context, String from, String title, String image_url, String describe, String share_url) {
        // A null or empty share_url becomes an empty string; otherwise a fixed
        // "&fr=lcs_client_caidao_android" suffix is appended. For example, a URL ending in "?id=1"
        // is shared ending in "?id=1&fr=lcs_client_caidao_android". The '&' only forms a separate
        // parameter when the URL already carries a query string.
        ShareModel shareModel = new ShareModel(image_url, describe, TextUtils.isEmpty(share_url) ? "" : (share_url + "&fr=lcs_client_caidao_android"));
        ModuleProtocolUtils.getCommonModuleProtocol(context).handleShareEvent(context, from, title, shareModel, null);
    }

    @Override
    public void share(Context context, Bitmap bitmap) {
        // Only the bitmap field is filled on an otherwise empty ShareModel, so the share flow
        // receives an image-only payload with no title, text or link.
        ShareModel shareModel = new ShareModel();
        shareModel.mShareBitmap = bitmap;
        ModuleProtocolUtils.getCommonModuleProtocol(context).handleShareEvent(context, shareModel, null);
    }

    @Override
    public void turntoPointBagDetailActivity(Context mContext, String businessId) {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoPointBagDetailActivity(mContext, businessId);
    }

    @Override
    public void turntoLcsDetailActivity(Context mContext, String pUid) {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoLcsDetailActivity(mContext, pUid);
    }

    @Override
    public void turntoPointDetailActivity(Context mContext, String businessId, String lcsUid, int type) {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoPointDetailActivity(mContext, businessId, lcsUid, type);
    }

    @Override
    public void toQuestionAtctivity(Context context, Map params) {
        // Routes through the base app's agreementData with the STOCK_ASK target, handing the
        // caller's raw Map over unchanged as the route parameters.
        ModuleProtocolUtils.getBaseApp(context).agreementData.turn2Activity(context, CircleEnum.STOCK_ASK, params);
    }

    @Override
    public void showSimilarAndWX(Activity activity, String stockCode) {
        ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToSimilarActivity(activity, stockCode);
    }

    @Override
    public void showSimilarSearch(Activity activity, int type) {
        Map<String, Object> params = new HashMap<>();
        // The int type is boxed under the key "type". The base app is looked up from the
        // FrameworkApp singleton, while the navigation itself starts from the given activity.
        params.put("type", type);
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(activity, CircleEnum.STOCK_SEARCH_NEW, params);
    }

    @Override
    public void toTradeActivity(Context context, String name, String symbol) {
        // When the protocol reports that a login is required the method returns at once, so
        // neither the dialog nor mock trading opens for a logged-out user.
        if (ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
            return;
        }
        // isTrade picks the path: true shows the buy/sell sheet, false jumps straight to mock
        // trading with direction 0 (the same value the sheet's buy row uses) and the "is_shares"
        // switch read at this moment.
        if (ModuleProtocolUtils.getCommonModuleProtocol(context).isTrade(context)) {
            showBuyWindow(context, symbol);
        } else {
            boolean isOpen = ModuleProtocolUtils.getCommonModuleProtocol(context).isOpen("is_shares", context);
            ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .turnToMockTradeStock((Activity) context, symbol, 0, isOpen);
        }
    }

    @Override
    public void turnToAiTrendActivity(Activity act, int type) {
        ModuleProtocolUtils.getCommonModuleProtocol(act).turnToAiAndTrendNewActivity(act);
    }

    @Override
    public void turnToTrendForceastActivity(Activity act, int type) {
        ModuleProtocolUtils.getCommonModuleProtocol(act).turnToAiAndTrendNewActivity(act);
    }

    @Override
    public void turnToAiTrendNewActivity(Activity act) {
        ModuleProtocolUtils.getCommonModuleProtocol(act).turnToAiAndTrendNewActivity(act);
    }

    @Override
    public void turnToUserActivity(Activity act) {
        ModuleProtocolUtils.getCommonModuleProtocol(act).turn2User(act);
    }

    @Override
    public String getUserImageUrl(Context context) {
        return ModuleProtocolUtils.getCommonModuleProtocol(context).getUserImageUrl();
    }

    @Override
    public void refreshUserAuth(Context context, String action, String key) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().refreshUserAuth(context, action, key);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, url);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean isTransparent) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, url, isTransparent);
    }

    @Override
    public void turnToAiScoreActivity(Context context, String baseUrl, String stocksName) {
        // Builds the intent for AiScoreActivity: gradient status bar on, share and close off, with
        // base_url and stock_name carrying the page address and the stock name. These extra keys
        // must match what AiScoreActivity reads.
        Intent htmlIntent = new Intent(context, AiScoreActivity.class);
        htmlIntent.putExtra("useGradientAnimStatusBar", true);
        htmlIntent.putExtra("isShowShare", false);
        htmlIntent.putExtra("isClose", false);
        htmlIntent.putExtra("base_url", baseUrl);
        htmlIntent.putExtra("stock_name", stocksName);
        context.startActivity(htmlIntent);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean isRefresh, boolean isTransparent) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, url, isRefresh, isTransparent);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, Map<String, Object> params) {
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().turnToLinkDetailActivity(context, params);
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
    public void shareBitmap(Activity mActivity, Bitmap mShareBitmap) {
        // Unlike share(Context, Bitmap), the bitmap goes through the ShareModel constructor rather
        // than being assigned to mShareBitmap afterwards.
        ShareModel shareModel = new ShareModel(mShareBitmap);
        ModuleProtocolUtils.getCommonModuleProtocol(mActivity).handleShareEvent(mActivity, shareModel, null);
    }

    @Override
    public void shareChooseStockBitmap(Activity activity, int isCircle, Bitmap stockNewPicBitmap) {
        ShareModel mShareModel = null;
        // The bitmap is first reduced with ShareUtils.compressImage, and the compressed copy is
        // what gets shared.
        mShareModel = new ShareModel(ShareUtils.compressImage(stockNewPicBitmap));
        // isCircle selects the target. 0 calls shareByWechat with false, and 1 calls it with true.
        // Any other value builds the model but shares nothing.
        if (isCircle == 0) {
            BaseShareUtil.shareByWechat(activity, false, null, mShareModel);
        }
        if (isCircle == 1) {
            BaseShareUtil.shareByWechat(activity, true, null, mShareModel);
        }
    }

    @Override
    public List<String> getDefaultGourpSymbols(Context context) {
        return ModuleProtocolUtils.getCommonModuleProtocol(context).getDefaultGourpSymbols(context);
    }

    @Override
    public boolean hasChooseStockAndHotStockPermission(String useAuth) {
        // The current wall-clock time in milliseconds is passed with useAuth, so the answer can
        // depend on when it is asked. The setter below passes the same kind of timestamp.
        return UserUtil.getUserChooseStockPermission(useAuth, System.currentTimeMillis());
    }

    @Override
    public void setChooseStockAndHotStockPermission(String useAuth) {
        UserUtil.setUserChooseStockPermission(useAuth, System.currentTimeMillis());
    }

    @Override
    public List<String> getCustomStocks(Activity activity) {
        return null;
    }

    @Override
    public void turnToMockMarketActivity(Context context) {
        // Uses UserUtil.isToLogin as the gate, whereas toTradeActivity asks the protocol. Both
        // return early when a login is needed.
        if (UserUtil.isToLogin(context)) {
            return;
        }
        // The protocol comes from the FrameworkApp singleton, but the caller's context is used for
        // navigation. The stock switch flag is read from shared preferences on every call.
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance())
                .turnToMockMarketActivity(context, LcsSharedPreferenceUtil.isOpen(SwitchConstans.TYPE_Stock, context));
    }

    @Override
    public void turnToMyStockAnno(Context mContext) {
        // Hosts the notice fragment inside EmptyActivity, given by class name, with a fixed title.
        // The context must be an Activity or the cast throws.
        EmptyActivity.handleLaunch((Activity) mContext, Lcs_Discover_Notice_fragment.class.getName(), "自选股公告", false, null);
    }

    @Override
    public void turnToMyStockNews(Context mContext) {
        // Same hosting pattern as the notice screen, but with the news index fragment and its own
        // fixed title.
        EmptyActivity.handleLaunch((Activity) mContext, Lcs_Discover_NewsIndex_fragment.class.getName(), "自选股资讯", false, null);
    }

    @Override
    public void turnToBannerClick(Context context, Bundle bundle, int isShow, String page_name) {
        // Rebuilds a TalkTopModel from the Bundle keys type, title, id, relation_id, url, path and
        // show_gift_keyboard. Bundle.getString yields null for any key that is absent, and that
        // null is stored as is.
        TalkTopModel bannerModel = new TalkTopModel();
        bannerModel.getRoute().setType(bundle.getString("type"));
        bannerModel.setTitle(bundle.getString("title"));
        bannerModel.setId(bundle.getString("id"));
        bannerModel.getRoute().setRelation_id(bundle.getString("relation_id"));
        bannerModel.getRoute().setUrl(bundle.getString("url"));
        bannerModel.getRoute().setPath(bundle.getString("path"));
        bannerModel.setArea_code(bundle.getString("path"));
        bannerModel.getRoute().setShow_gift_keyboard(bundle.getString("show_gift_keyboard"));
        BannerClickListener bannerClickListener = new BannerClickListener(context, bannerModel, isShow, page_name);
        // onClick is called directly with a null View, so the banner routing runs immediately
        // instead of waiting for a tap. It also means the listener must not rely on the clicked
        // view.
        bannerClickListener.onClick(null);
    }

    /**
     * Shows a bottom-anchored, full-width sheet with buy, sell and cancel rows; tapping outside it
     * also closes it.
     */
    private void showBuyWindow(final Context context, final String symbol) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lcs_new_stock_buy, null);
        builder.setCanceledOnTouchOutside(true);
        // The window is configured after show() because AlertDialog installs its own layout when
        // it is first shown. A content view set before that would be replaced.
        builder.show();
        Window window = builder.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.android.uilib.R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(com.android.uilib.R.drawable.dialog_bg);
        // Removing the decor view padding, together with the MATCH_PARENT width below, lets the
        // sheet reach both screen edges instead of keeping the default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The "is_shares" switch is read once, when the sheet opens, and captured by both row
        // listeners. The buy row passes direction 0 and the sell row passes 1 to
        // turnToMockTradeStock, and each row then dismisses the sheet.
        final boolean isOpen = ModuleProtocolUtils.getCommonModuleProtocol(context).isOpen("is_shares", context);
        view.findViewById(R.id.lin_stock_trade_buy).setOnClickListener(v -> {
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context, symbol, 0, isOpen);
            builder.dismiss();
        });
        view.findViewById(R.id.lin_stock_trade_sell).setOnClickListener(v -> {
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockTradeStock((Activity) context, symbol, 1, isOpen);
            builder.dismiss();
        });
        view.findViewById(com.android.uilib.R.id.tv_dialog_cancle).setOnClickListener(v -> {
            // Dismisses only while the sheet is still showing, so a repeated tap after it has
            // closed does nothing.
            if (builder.isShowing()) {
                builder.dismiss();
            }
        });
    }

    @Override
    public String getAccountId() {
        // Both trade getters use the FrameworkApp singleton as context, so they need no caller
        // context or Activity.
        return UserUtil.getTradeId(FrameworkApp.getInstance());
    }

    @Override
    public boolean getIsTrade() {
        return UserUtil.getIsTrade(FrameworkApp.getInstance());
    }

    @Override
    public boolean hasGKPPermission() {
        return false;
    }

    @Override
    public void buriedPoint(Context context, String stockId) {

    }

    @Override
    public String getDeviceId() {
        // Derives the device id through SylDeviceId's companion, using the application instance
        // rather than any caller context.
        return SylDeviceId.Companion.getDeviceId(FrameworkApp.getInstance());
    }

    @Override
    public boolean isShowTodayReady(Context context) {
        // Reads the "home_news" flag from the private "shared_data" preferences. The result is
        // inverted, so it returns true while the flag is missing or false; a fresh install returns
        // true until something writes true.
        SharedPreferences sp = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        return !sp.getBoolean("home_news", false);
    }

    @Override
    public void turnToSearchHomeActivity(Context context) {
        context.startActivity(new Intent(context, SearchHomeActivity.class));
    }

    @Override
    public void turnToSearchHomeActivity(Context context, String types) {
        Intent i = new Intent(context, SearchHomeActivity.class);
        // The types string is passed unchanged as the "init_search_type" extra. The one-argument
        // overload above omits the extra entirely.
        i.putExtra("init_search_type", types);
        context.startActivity(i);
    }

    @Override
    public void turnToAIandTrendNewActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, AIandTrendNewActivity.class));
    }

    @Override
    public DialogFragment createPushGuideDialog(Context context) {
        return PushHelper.createPushEnableDialog(context);
    }

    @Override
    public void showPushGuideDialog(Context context, FragmentManager fragmentManager, DialogFragment dialog) {
        PushHelper.showPushEnableDialog(context, fragmentManager, dialog);
    }

    @Override
    public boolean isNeedShowPushGuide(Context context) {
        return PushHelper.isNeedShowPushGuide(context);
    }

    @Override
    public void startPushSetting(Context context) {
        // Acts only for a FragmentActivity; any other context, such as an application context,
        // makes the call do nothing. The cast to Activity holds because FragmentActivity extends
        // it.
        if (context instanceof FragmentActivity) {
            PushHelper.startPushSetting((Activity) context);
        }
    }

    @Override
    public void setNoLongerRemindTrue(Context context) {
        PushHelper.setNoLongerRemindTrue(context);
    }

    @Override
    public void turnToLcsMoreVideoActivity(Context context, String stockSymbol, String stockName, String remarkFrom) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(context, stockSymbol, stockName, remarkFrom);
    }

    @Override
    public void showPhotoView(ArrayList<String> imgs, int position, FragmentManager fragmentManager, String stockSymbol) {
        // Only the image at position is handed to the fragment, and get throws
        // IndexOutOfBoundsException if position lies outside the list. The tag is
        // "QuotationNavigator" plus the symbol, for example "QuotationNavigatorSH600000".
        PhotoViewNewFragment.newInstance(imgs.get(position)).show(fragmentManager, "QuotationNavigator" + stockSymbol);
    }

    @Override
    public void turnToLcsLiveVideoActivity(Context context, String roomId, String videoSource) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsLiveVideoActivity(context, roomId, videoSource);
    }

    @Override
    public void turnToLcsPersonHomePage(Context context, String p_uid) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context, p_uid);
    }

    @Override
    public void turnToIntegralStoreActivity(Context context) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turn2IntegralGuessActivity(context, false);
    }

    @Override
    public void quotDetailListAttention(FragmentActivity act, QuotDetailListBigShotModel model, TextView tv_is_attention) {
        // Stops before any request when the user must log in first.
        if (ModuleProtocolUtils.isToLogin(act)) {
            //处于未登录状态
            return;
        }
        // A request is sent only when the model, its planner and a non-empty planner uid are all
        // present. Otherwise a failure toast is shown and nothing is sent.
        if (model != null
                && model.getPlanner() != null
                && !TextUtils.isEmpty(model.getPlanner().getP_uid())) {
            DiscoverApis.doAttention("LcsHomeBigShotDynamicFragment", act, act, model.getPlanner().getP_uid(),
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // On success both the model's own attention flag and the nested circle
                            // dynamic info's flag become 1. The button is then restyled as
                            // followed, with grey text and background, and made unclickable so it
                            // cannot send a second follow.
                            model.set_attention(1);
                            model.getFurtuneCircleDynamicInfo().setAttention(1);
                            tv_is_attention.setText("已关注");
                            tv_is_attention.setTextColor(Color.parseColor("#A5A5A5"));
                            tv_is_attention.setBackgroundResource(R.drawable.shape_bg_home_grey_14dp);
                            tv_is_attention.setClickable(false);
                            ToastUtil.showToast("关注成功");
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Failure shows the server's message and leaves both the model and the
                            // button as they were.
                            ToastUtil.showToast(strMsg);
                        }
                    });

        } else {
            ToastUtil.showToast("关注失败");
        }
    }

    @Override
    public void quotDetailListPraise(FragmentActivity act, QuotDetailListBigShotModel model, TextView tv_praise) {
        if (ModuleProtocolUtils.isToLogin(act)) {
            //处于未登录状态
            return;
        }
        // The state toggles locally before any request. A praise flag of 1 becomes 0 with the
        // count minus one, and 0 becomes 1 with the count plus one; for example, flag 0 with count
        // "12" becomes flag 1 with "13". Any other flag value changes neither. Integer.parseInt
        // throws NumberFormatException if the count is not a decimal integer string.
        if (model.is_praise() == 1) {
            model.set_praise(0);
            model.setPraise_number(String.valueOf(Integer.parseInt(model.getPraise_number()) - 1));
        } else if (model.is_praise() == 0) {
            model.set_praise(1);
            model.setPraise_number(String.valueOf(Integer.parseInt(model.getPraise_number()) + 1));
        }
        // The text and icon show the new state immediately. The request below sends that new
        // state, and its callbacks only show toasts.
        tv_praise.setText(model.getPraise_number());
        if (model.is_praise() == 1) { // 点赞
            Drawable praiseDrawable = ContextCompat.getDrawable(act, R.drawable.ic_lcs_home_praise);
            // setBounds is needed because setCompoundDrawables, unlike
            // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable whose bounds
            // are still zero.
            praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(praiseDrawable, null, null, null);
            tv_praise.setTextColor(act.getResources().getColor(com.nortevio.chart.R.color.lcs_color_theme));

        } else {
            Drawable praiseDrawable = ContextCompat.getDrawable(act, R.drawable.ic_lcs_home_praise_no);
            praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(praiseDrawable, null, null, null);
            tv_praise.setTextColor(act.getResources().getColor(com.nortevio.chart.R.color.lcs_color_gray2));
        }
        // type  1点赞 2取消点赞
        String type = model.is_praise() == 1 ? "1" : "2";
        // The model type picks the endpoint. "dynamic" and "view" send the info id as a string
        // along with type. "fortune_circle_dynamic" sends only the circle dynamic id. Any other
        // type updates the UI without any request.
        if (TextUtils.equals(model.getType(), "dynamic")) {
            DiscoverApis.dynamicPraise(act, String.valueOf(model.getInfo().getId()), type, new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("点赞成功");
                    } else {
                        ToastUtil.showToast("已取消点赞");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("点赞失败");
                    } else {
                        ToastUtil.showToast("取消点赞失败");
                    }
                }
            });
        } else if (TextUtils.equals(model.getType(), "view")) {
            DiscoverApis.viewPraise(act, String.valueOf(model.getInfo().getId()), type, new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("点赞成功");
                    } else {
                        ToastUtil.showToast("已取消点赞");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("点赞失败");
                    } else {
                        ToastUtil.showToast("取消点赞失败");
                    }
                }
            });
        } else if (TextUtils.equals(model.getType(), "fortune_circle_dynamic")) {
            // This call carries no praise/cancel type, but the success toast still follows the
            // local type computed above. A failure shows the server message instead.
            CourseRepository.praiseCircleDynamic(act, model.getFurtuneCircleDynamicInfo().getId(), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("点赞成功");
                    } else {
                        ToastUtil.showToast("已取消点赞");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    ToastUtil.showToast(strMsg);
                }
            });
        }
    }

    @Override
    public void goRecommandLiveRoom(QuotDetailListBigShotModel model, Context mContext) {
        // The router object is converted with fastjson's JSONObject.toJSON, cast to JSONObject and
        // handed to the banner service's invokeRouter. Any exception, such as one from a null
        // model or a router that does not convert to a JSONObject, ends the call without feedback.
        try {
            ServiceManager.Companion.getBannerService().invokeRouter(mContext,
                    (JSONObject) JSONObject.toJSON(model.getRouter()));
        } catch (Exception e) {
        }
    }


    @Override
    public void setBannerClickListener(Context context, View view, String url) {
        // The url argument is a JSON string that gets parsed into a TalkTopModel, not a web
        // address.
        TalkTopModel model = BannerClickListenerUtils.parseJsonToBean(url, TalkTopModel.class);
        // The transparent navigation bar flag is true only for the string "1". A null value or
        // anything else, for example "0", gives false. The listener runs with isShow 0 and the
        // fixed page name "quote_banner".
        BannerClickListener bannerClickListener = new BannerClickListener(context, model, 0, "quote_banner",
                model.getRoute().getIsTransparentNavigationBar() == null ? false : "1".equals(model.getRoute().getIsTransparentNavigationBar()) ? true : false);
        // As in turnToBannerClick, the listener is fired at once with a null view.
        bannerClickListener.onClick(null);
    }

    @Override
    public void turnToQuestionResultActivity(Context context, String id) {
        // A logged-out user gets no screen; the question id is only passed on after the login
        // check passes.
        if (UserUtil.isToLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, QuestionResultActivity.class);
        intent.putExtra("qa_id", id);
        context.startActivity(intent);
    }

    @Override
    public boolean isToBindPhone(Context context) {
        return ModuleProtocolUtils.isToBindPhone(context);
    }

    @Override
    public void turnToHotstockLsitActivity(Context context) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToHotstockListActivity(context);
    }

    @Override
    public void addStock(Context context) {
        LcsStockDialog dialog = new LcsStockDialog(context);
        dialog.show();
    }

    @Override
    public void setWebProtocol(boolean isSetWeb, Activity activity,WebView mWebView,String url) {
        // isSetWeb controls only whether LcsWebViewProtocol.SettingWebView is applied to the view.
        // A new protocol object is always created with the empty listener and set up with the
        // WebView and url.
        if (isSetWeb){
            LcsWebViewProtocol.SettingWebView(mWebView);
        }
        LcsWebViewProtocol mWebViewProtocol = new LcsWebViewProtocol(activity, null);
        mWebViewProtocol.setWebViewListener(mWebViewProtocol.emptyWebViewListener);
        mWebViewProtocol.setupWithWebView(mWebView,url);
    }

    @Override
    public void turnToCourseDetailActivity(Context context, String course_id) {
        // The course id travels under "EXTRA_COURSE_ID", and CourseDetailLoadingActivity is
        // started whatever its value, including null.
        Intent intent = new Intent(context, CourseDetailLoadingActivity.class);
        intent.putExtra("EXTRA_COURSE_ID", course_id);
        context.startActivity(intent);
    }

    @Override
    public void turnToLcsHomeActivityWithQuestions(Context context, String p_uid, String tab, String[] questions, boolean isShowShortcutInputView) {
        // A null context or p_uid returns silently. tab and the shortcut flag are passed even when
        // tab is null. The questions extra is added only for a non-empty array, so null and an
        // empty array both leave it absent.
        if (context == null || p_uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("index", tab);
        intent.putExtra("showShortcutInputView", isShowShortcutInputView);
        if (questions != null && questions.length > 0) {
            intent.putExtra("questions", questions);
        }
        context.startActivity(intent);
    }

    @Override
    public void turnToLcsHomeActivityWithQuestions(Context context, String stockSymbol, String p_uid, String tab, String[] questions, boolean isShowShortcutInputView) {
        if (context == null || p_uid == null) {
            return;
        }
        Intent intent = new Intent(context, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("index", tab);
        // Identical to the other overload except for the added stockSymbol extra, which is put
        // even when it is null.
        intent.putExtra("stockSymbol", stockSymbol);
        intent.putExtra("showShortcutInputView", isShowShortcutInputView);
        if (questions != null && questions.length > 0) {
            intent.putExtra("questions", questions);
        }
        context.startActivity(intent);
    }

    @Override
    public void turnToSimulateAmongActivity(Context context, String lcsUid) {
        // Calls the companion starter with simulateType 0, which matches calling the
        // three-argument overload with 0.
        SimulationAmongActivity.Companion.startSimulationActivity(lcsUid, context, 0);
    }

    @Override
    public void turnToSimulateAmongActivity(Context context, int simulateType, String lcsUid) {
        SimulationAmongActivity.Companion.startSimulationActivity(lcsUid, context, simulateType);
    }

    @Override
    public String getMainModuleAppVersion(Context application) {
        // Starts as an empty string, so a failed package lookup returns "" after the stack trace
        // is printed. The version is read for the LCSApp package, using the LCSApp instance rather
        // than the passed context.
        String versionName = "";
        PackageManager packageManager = LCSApp.getInstance().getApplicationContext().getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(LCSApp.getInstance().getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
