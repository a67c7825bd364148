/*
 * Gives library code one place to reach the host app's CommonModuleProtocol and falls back to a
 * do-nothing implementation when no BaseApp can be found. Each static helper resolves the protocol
 * through getCommonModuleProtocol, which calls getBaseApp on the given Context, and then forwards
 * the call. Without a BaseApp, EmptyProtocol answers, so pages do not open and getters return
 * false, zero, empty or null. Most helpers also carry a branch for a null protocol with its own
 * default, which differs from EmptyProtocol's answer in some places (getAppSource gives 0 there
 * and -1 from EmptyProtocol). No state is kept here; each call resolves the protocol again.
 */
package com.sina.licaishilibrary.protocol;

import com.sina.licaishi.lcs_share.model.ShareModel;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.model.MCommonUserModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers; each takes a Context because the protocol is found through that
 * Context's BaseApp, so a Context that is neither BaseApp nor an Activity of one gets the fallback
 * behaviour.
 */
public class ModuleProtocolUtils {

    /**
     * Goes through the deprecated isAdminUser; the Context only picks the protocol and is not
     * passed on, unlike most helpers below.
     */
    public static boolean isAdminUser(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module != null ? module.isAdminUser() : false;
    }

    /**
     * Gives 0 for a null protocol but -1 through EmptyProtocol; neither value matches an AppSource
     * constant, which runs from 1 to 4.
     */
    public static int getAppSource(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module != null ? module.getAppSource() : 0;
    }

    /**
     * Forwards the all flag unchanged; with EmptyProtocol nothing is recorded.
     */
    public static void umengStatic(Context context,boolean all) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        if (module!=null){
            module.umengStatics(context,all);
        }
    }

    /**
     * Maps to isToBoundPhone; through EmptyProtocol this answers true, and false only for a null
     * protocol.
     */
    public static boolean isToBindPhone(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module != null ? module.isToBoundPhone(context) : false;
    }


    /**
     * False without a host app, both for a null protocol and for EmptyProtocol.
     */
    public static boolean isToLogin(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module != null ? module.isToLogin(context) : false;
    }


    /**
     * The Activity serves both to find the protocol and as the first argument passed on; rHandler
     * and b go through untouched.
     */
    public static void dealLoginState(Activity activity, NetworkEvent rHandler, boolean b) {
        CommonModuleProtocol base = getCommonModuleProtocol(activity);
        if (base != null) {
            base.dealLoginState(activity,rHandler,b);
        }
    }

    /**
     * False both for a null protocol and for EmptyProtocol, so without a BaseApp the user always
     * counts as signed out.
     */
    public static boolean isLogin(Context context) {
        CommonModuleProtocol base = getCommonModuleProtocol(context);
        return base != null ? base.isLogin(context):false;
    }

    /**
     * Calls the Context-only login(Context); the login(Activity, OnLoginListener) form is reached
     * only through the protocol itself.
     */
    public static void toLogin(Context context) {
        CommonModuleProtocol base = getCommonModuleProtocol(context);
        if (base!=null){
            base.login(context);
        }
    }

    /**
     * Returns the app's protocol whenever a BaseApp is found, whatever that object is; otherwise a
     * new EmptyProtocol on every call, so callers must not rely on identity or on any state kept
     * in it.
     */
    public static CommonModuleProtocol getCommonModuleProtocol(Context context) {
        BaseApp app = getBaseApp(context);
        return app != null ? app.getCommonModuleProtocol() : new EmptyProtocol();
    }

    /**
     * The empty string is returned when the resolved protocol is null. With the fallback the
     * result is also the empty string.
     */
    public static String getUID(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module != null ? module.getUID(context) : "";
    }

    /**
     * Unlike its neighbours this has no null branch; with EmptyProtocol the result is a fresh
     * MCommonUserModel built on each call, never one shared with other callers.
     */
    public static MCommonUserModel getUserInfo(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module.getUserInfo(context);
    }

    /**
     * Answers every protocol call when no BaseApp is reachable; void methods do nothing and
     * getters return fixed defaults. The interface's default setURLClickEvent(TextView, View,
     * Runnable, boolean) is not overridden, so it still rewraps URLSpans even though the
     * two-argument form here does nothing.
     */
    static class EmptyProtocol implements CommonModuleProtocol {
        @Override
        public void turnToHotstockListActivity(Context context) {
        }

        @Override
        public String getUserImageUrl() {
            return null;
        }

        @Override
        public void setIsExtension(boolean isExtension) {
        }

        // ---- pages and switches (no app to open them: nothing opens, switches are off) ----
        @Override
        public void turnToLcsHomePageActivity(Context context, java.util.HashMap<String, Object> params) {
        }

        @Override
        public void turn2IntegralGuessActivity(Context context, boolean scroll) {
        }

        @Override
        public void turnToLinkDetailActivity(Context context, String url, boolean isShowShare) {
        }

        @Override
        public void turnToLinkDetailActivity(Context context, String url, boolean isShowShare, boolean isClose) {
        }

        @Override
        public void turn2LinkDetailActivity(Context context, String url, String title, String summary, boolean isShowShare) {
        }

        @Override
        public void turnToLcsMoreVideoActivity(Context context, String from, String pUid, String uniqueValue) {
        }

        @Override
        public void turnToLcsMoreVideoActivity(Context context, String from, String pUid) {
        }

        @Override
        public void turnToSevenTwentyActivity(Context context, String id) {
        }

        @Override
        public void turn2LinkDetailActivity(Context context, String url, String title, String summary, boolean isShowShare, String relationId) {
        }

        @Override
        public void turnToLcsLiveVideoActivity(Context context, String pUid, String circleId) {
        }

        @Override
        public void turnToTalkDetailActivity(Context context, String talkId) {
        }

        @Override
        public void turnToAllTopicActivity(Context context) {
        }

        @Override
        public void turnToMyAttentionListActivity(Context context) {
        }

        @Override
        public void turn2ChargeActivity(Context context) {
        }

        @Override
        public void turn2OpenAccountList(Context context) {
        }

        @Override
        public void turn2SysBrowserOpenAccount(Activity activity, String url) {
        }

        @Override
        public void turn2EssenceOpenAcctActivity(Activity activity, String url) {
        }

        @Override
        public void turn2TbsWebActivity(Activity activity, String url) {
        }

        @Override
        public void turnToMockMarketActivity(Context context, boolean isHK) {
        }

        @Override
        public void goSimulateAmong(String symbol, Context context) {
        }

        @Override
        public void turnToAiAndTrendNewActivity(Activity activity) {
        }

        @Override
        public void turnToAiScoreActivity(Context context, String url, String symbol) {
        }

        @Override
        public void entranceclickInvoke(Context context, TalkTopModel model, int position) {
        }

        @Override
        public void initLiveWindowByReplugin(Activity activity, Map<String, Object> params, String circleId) {
        }

        @Override
        public void closeLcsWindowManger(String circleId) {
        }

        /**
         * With no host app every server switch reads off, so features gated on isOpen stay hidden.
         */
        @Override
        public boolean isOpen(String key, Context context) {
            return false;
        }

        @Override
        public void setTeamStatus(String key, String value, Context context) {
        }

        @Override
        public String getVipStatus(Context context) {
            return "";
        }

        @Override
        public String getTeamStatus(String key, Context context) {
            // Matches the interface rule that an absent team value is the empty string, not null.
            return "";
        }

        @Override
        public void BannerClickListenerInvoke(Context context, com.sina.licaishilibrary.model.TalkTopModel model, int from,
                                              String source, int position) {
        }

        @Override
        public void turnToLcsHomePageActivity(Context context, String pUid, String from) {
        }

        @Override
        public void startWalletDialig(Context context, androidx.fragment.app.FragmentManager fm,
                                      WalletDialogListener listener, String plannerId, String plannerName) {
        }

        @Override
        public void turnToLcsHomePageActivity(Context context, String pUid) {
        }

        @Override
        public void turnToLinkDetailActivity(Context context, String url) {
        }

        @Override
        public void turnToLinkDetailActivity(Context context, Map<String, Object> params) {
        }

        @Override
        public void turn2LinkDetailActivity(Context context, String url) {
        }

        @Override
        public void turnToLcsMoreVideoActivity(Context context, com.sina.licaishilibrary.model.RecommendModel model, boolean isHomeRecommend) {
        }

        @Override
        public void turnToLcsMoreVideoActivity(Context context, com.sina.licaishilibrary.model.RecommendModel model, String from, String pUid) {
        }

        @Override
        public void turnToQuestionResultActivity(Context context, String plannerId, String questionId) {
        }

        @Override
        public void turnToAskQuestionActivity(Context context, String pUid) {
        }

        @Override
        public void turn2InvertmentConsultantActivity(Context context, String authorId, String from) {
        }

        @Override
        public void turn2VideoDetailActivity(Context context, String newsId) {
        }

        @Override
        public void closeLcsWindowManger() {
        }

        @Override
        public void showVideoCommentDialog(Context context, String videoJson) {
        }

        @Override
        public void turntosearch(Context context, String type) {
        }

        @Override
        public void turnToMyFollowActivity(Context context) {
        }

        @Override
        public boolean isNeedShowPushGuide(Context context) {
            return false;
        }

        @Override
        public void setNoLongerRemindTrue(Context context) {
        }

        @Override
        public void startPushSetting(Context context) {
        }

        /**
         * Null makes getCommonParams leave the builder as it was and getCommenMap return an empty
         * map.
         */
        @Override
        public Map<String, String> getCommenParams() {
            return null;
        }

        @Override
        public Map<String, String> getCommenHeaderMap() {
            return null;
        }

        @Override
        public RequestHeader getCommenHeader() {
            return null;
        }

        @Override
        public boolean isLogin(Context context) {
            return false;
        }

        @Override
        public void login(Context context) {

        }

        @Override
        public String isSimilar(Context context) {
            return "";
        }

        @Override
        public void jumpToGKPH5(Activity activity, String needCheckURL) {

        }

        @Override
        public void jumpToH5(Activity context, String title, boolean showNavigation, boolean showShareButton, String url, boolean addcommenparam) {

        }

        @Override
        public boolean hasGKPPermission() {
            return false;
        }

        @Override
        public String isDiagnosis(Context context) {
            return "";
        }

        @Override
        public void refreshUserAuth(Context context, String sui, String deviceId) {

        }

        @Override
        public boolean isToLogin(Context context) {
            return false;
        }

        /**
         * This empty string is what getSensorEvent passes to EventTracker.getInstance when the
         * protocol is null.
         */
        @Override
        public String getUID(Context context) {
            return "";
        }

        @Override
        public String getDevicesId(Context context) {
            return null;
        }

        @Override
        public String getToken(Context context) {
            return null;
        }

        @Override
        public void handleShareEvent(Context currentContext, ShareModel shareModel, RefreshListener refreshListener) {

        }

        @Override
        public boolean isAdminUser() {
            return false;
        }

        /**
         * Leaves the TextView as it is; the four-argument default still wraps any Spannable links
         * afterwards.
         */
        @Override
        public void setURLClickEvent(TextView textView, View view) {

        }

        @Override
        public boolean isToBoundPhone(Context context) {
            // True here, so isToBindPhone reports a needed phone binding whenever no BaseApp is
            // found, unlike the other boolean answers of this class.
            return true;
        }

        /**
         * Null here, so ModuleProtocolUtils.getBaseUrl returns null without a BaseApp; its literal
         * address is used only for a null protocol.
         */
        @Override
        public String getBaseUrl() {
            return null;
        }

        @Override
        public String getPushApiUrl() {
            return null;
        }

        @Override
        public void umengStatics(Context context, boolean all) {

        }

        @Override
        public int getAppSource() {
            // -1 differs from the 0 that getAppSource(Context) returns for a null protocol.
            return -1;
        }

        @Override
        public void dealLoginState(Activity activity, NetworkEvent rHandler, boolean b) {

        }

        /**
         * Null here, so getSensorEvent hands back null without a BaseApp and callers must check
         * before tracking.
         */
        @Override
        public EventTracker getSensorStatisticEvent() {
            return null;
        }

        @Override
        public void saveCommonType(int what,String type) {

        }

        @Override
        public String getCommonType(int what) {
            return null;
        }

        @Override
        public void setgpsclicklistener(Context context, View v, TalkTopModel mTalkTopModel, int position) {

        }

        @Override
        public void entranceclicklistener(Context context, View v, TalkTopModel mTalkTopModel, int position) {

        }

        @Override
        public void entranceclicklistener(Context context, View v, TalkTopModel mTalkTopModel, int position, String source, boolean isTransparent) {

        }

        @Override
        public void turntosearch(Context context, android.os.Bundle extras) {

        }

        @Override
        public void turnToStockDetailActivity(Activity activity, String symbol, String name) {

        }

        @Override
        public void BannerClickListener(View view, Context mContext, TalkTopModel mSubchildlistModel, int position, String from, int bottomState) {

        }

        @Override
        public void turntosearch(Context context, View v) {

        }

        @Override
        public void turntomsg(Context context, View v) {

        }

        @Override
        public void turntoMsgPkgActivity(Activity activity, String where, String title, String time) {

        }

        @Override
        public void turntoPeepActivity(Context context, String type, String order_id, String photourl) {

        }

        @Override
        public void showRedPaper(AppCompatActivity appCompatActivity, Bundle savedInstanceState) {

        }

        @Override
        public void turntoPointDetailActivity(Context context, String url, String title, int reqcode) {

        }
        @Override
        public void turntoPointBagDetailActivity(Context context, String url) {

        }
        @Override
        public void turntoLcsDetailActivity(Context context, String into_id) {

        }
        @Override
        public void turntoLcsDetailActivity(Context context, String into_id, String refrer, boolean isshowdialog) {

        }
        @Override
        public void turntoAddCustomChooseActivity(Context context, String title, String gid, boolean flag) {

        }
        @Override
        public void turntoSelfTopActivity(Context context, String url, String title) {

        }
        @Override
        public void turntoSilkInfoActivity(Context context, String url) {

        }
        @Override
        public void turntoUpdateSelfActivity(Context context, String url, String title) {

        }
        @Override
        public boolean checkStockIsChoose(String uid, String sytid, Context that) {
            return false;
        }
        @Override
        public void delStockInDB(String uid, Context that, String... sytid) {

        }

        @Override
        public boolean isDbsystem(Context mContext, String mProductId) {
            return false;
        }

        @Override
        public int IsComment_pay(Context context) {
            return 0;
        }

        @Override
        public int Is_pay(Context context) {
            return 0;
        }

        /**
         * Null here, whereas getDefaultGourpSymbols below returns an empty list; callers of the
         * two need different checks.
         */
        @Override
        public List<String> getStockSymbolList() {
            return null;
        }

        @Override
        public void turnToBindPhone(Activity activity) {

        }

        @Override
        public void turnToBrokerListOrTrading(Context context, boolean testing,int tab,int type) {

        }

        @Override
        public void turn2HotSpotDetailActivity(Context context, String spotId) {

        }

        @Override
        public void turn2User(Context context, View view) {

        }

        @Override
        public void turn2User(Context context) {
        }

        @Override
        public void handleShareEvent(Context context, String from, String title, ShareModel shareModel, RefreshListener refreshListener) {
        }

        @Override
        public boolean isTrade(Context context) {
            return false;
        }

        @Override
        public void turnToMockTradeStock(Activity activity, String symbol, int type, boolean isOpen) {
        }

        @Override
        public List<String> getDefaultGourpSymbols(Context context) {
            // A new mutable list on each call, so callers may add to it without touching shared
            // state.
            return new ArrayList<>();
        }

        @Override
        public void turnToFindLcsActivity(Context context) {
        }

        @Override
        public void turnToChooseCouponListActivity(Activity activity, String p_uid, String relation_service, String coin, String coupon_id, String deduction) {
        }

        @Override
        public String getUserPhoto(Context context) {
            return null;
        }

        @Override
        public String getPopuwindowshowTag(Context mContext) {
            return null;
        }

        @Override
        public void setPopuwindowshowTag(String what, Context mContext) {

        }

        @Override
        public void logOutUser(Context context) {

        }

        @Override
        public void turnToStockNews(Context context, int i) {

        }

        @Override
        public void turnToStockCloudPage(Context context, int stockCloudType, int bondType) {

        }

        @Override
        public void turnToAiAndTrendActivity(Context context, int type) {

        }

        @Override
        public void turnToLogin(Context context) {

        }

        @Override
        public void turnToLcsAll(Context context) {

        }

        @Override
        public void turnToAILandingPageActivity(Context context, String pageId) {

        }

        @Override
        public void turnToDynamicDetailActivity(Context context, String dynamicId) {

        }

        @Override
        public void turnToCircleActivity(Context context, String topicId) {

        }

        @Override
        public void turnToSimilarActivity(Context context, String cusId) {

        }

        /**
         * Null: no plugin fragment exists without a host app.
         */
        @Override
        public Fragment getFragmentByRePlugin(Context baseApp) {
            return null;
        }

        @Override
        public void turnToGmgStockDetail(Activity activity, String uid, String name, String sytid) {

        }

        @Override
        public MCommonUserModel getUserInfo(Context context) {
            // A fresh model per call, so getUserInfo(Context) never returns null through this
            // fallback.
            return new MCommonUserModel();
        }

        @Override
        public void turn2MyProfileActivity(Context context) {

        }

        @Override
        public void turn2MyFortuneCircleList(Context context) {

        }

        @Override
        public void turn2MyViewPointActivity(Context context) {

        }

        @Override
        public void turn2SettingActivity(Context context) {

        }

        @Override
        public void setUserInfoImage(Context context, String image) {

        }

        @Override
        public void turntomsg(Context context) {

        }

        /**
         * The listener is dropped and never run, since no login flow starts here.
         */
        @Override
        public void login(Activity activity, com.sina.licaishi.commonuilib.listener.OnLoginListener listener) {

        }

    }

    /**
     * Finds the BaseApp for a Context: a null Context gives null, a BaseApp is returned as it is,
     * and an Activity gives its Application when that is a BaseApp. Any other Context, such as a
     * Service or a wrapped Context, gives null, which makes getCommonModuleProtocol use
     * EmptyProtocol.
     */
    @Nullable
    public static BaseApp getBaseApp(Context context) {
        if (context == null) return null;
        if (context instanceof BaseApp) return ((BaseApp) context);
        if (context instanceof Activity) {
            Application application = ((Activity) context).getApplication();
            if (application instanceof BaseApp) return  ((BaseApp) application);
        }
        return null;
    }

    /**
     * Appends each common parameter to the caller's builder and returns that same builder; a null
     * params map leaves it unchanged, and null is returned only when the resolved protocol is
     * null.
     */
    public static Uri.Builder getCommonParams(Uri.Builder builder, Activity context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        if (module == null) return null;
        Map<String, String> params = module.getCommenParams();
        if (null != params) {
            // Parameters follow the map's iteration order; a key present already in the builder is
            // added again rather than replaced, as Uri.Builder.appendQueryParameter appends.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * The common parameters as a map of their own (a request's query map), empty when the
     * protocol has none.
     */
    public static HashMap<String, String> getCommenMap(Context context) {
        // Null checks keep the result non-null even with a null protocol or a null params map.
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        // A new map is built and filled, so the caller may add or remove entries without changing
        // the protocol's own map.
        HashMap<String, String> map = new HashMap<>();
        Map<String, String> params = module == null ? null : module.getCommenParams();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    /**
     * The empty RequestHeader is built only when the resolved protocol is null. EmptyProtocol
     * itself answers null, so without a BaseApp this returns null.
     */
    public static RequestHeader getHeader(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return null != module ? module.getCommenHeader() : new RequestHeader.Builder().build();
    }

    /**
     * The literal address is returned only for a null protocol; EmptyProtocol returns null, so
     * without a BaseApp callers get null.
     */
    public static String getBaseUrl(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module == null ? "http://finance.example/apic1/" : module.getBaseUrl();
    }

    /**
     * Gives the protocol's tracker, or null through EmptyProtocol.
     */
    public static EventTracker getSensorEvent(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        // The null branch resolves the protocol again inside getUID; for a null protocol getUID
        // gives the empty string, so the tracker is fetched for an empty user id.
        return module == null ? EventTracker.getInstance(ModuleProtocolUtils.getUID(context)) : module.getSensorStatisticEvent();
    }

    /**
     * Same shape as getBaseUrl: the literal for a null protocol, the protocol's push address
     * otherwise, which EmptyProtocol gives as null.
     */
    public static String getPushApiUrl(Context context) {
        CommonModuleProtocol module = getCommonModuleProtocol(context);
        return module == null ? "http://finance.example/apic1/" : module.getPushApiUrl();
    }
}
