package com.sina.licaishilibrary.protocol;

import com.sina.licaishi.lcs_share.model.ShareModel;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.sina.licaishilibrary.model.MCommonUserModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.List;
import java.util.Map;

/**
 * 业务SDK-公共功能-业务协议
 */

public interface CommonModuleProtocol {
    /**
     * Each entry is appended as a URL query parameter by ModuleProtocolUtils.getCommonParams.
     * Returning null adds nothing and leaves the caller's builder unchanged.
     */
    Map<String, String> getCommenParams();

    Map<String, String> getCommenHeaderMap();

    /**
     * ModuleProtocolUtils.getHeader returns this value unchanged whenever a protocol is resolved,
     * so a null here reaches callers as null.
     */
    RequestHeader getCommenHeader();

    /**
     * The fallback EmptyProtocol answers false, so callers see a logged-out user whenever no
     * BaseApp can be resolved from the context.
     */
    boolean isLogin(Context context);

    /**
     * The fallback does nothing here, so ModuleProtocolUtils.toLogin is silent without a BaseApp.
     */
    void login(Context context);

    /**
     * 是否联系人，返回空表示非联系人
     *
     * @param context
     * @return 联系人id
     */
    String isSimilar(Context context);

    void jumpToGKPH5(Activity activity, String params);

    void jumpToH5(Activity context, String title, boolean showNavigation,
                  boolean showShareButton, String url, boolean isAddCommenParams);

    /**
     * The fallback answers false.
     */
    boolean hasGKPPermission();

    /**
     * 是否是投顾
     *
     * @param context
     * @return sui
     */
    String isDiagnosis(Context context);

    /**
     * Arguments are positional, so only their order matters. The fallback names the third one
     * deviceId, while this declaration calls it url.
     */
    void refreshUserAuth(Context context, String sui, String url);

    /**
     * The fallback answers false.
     */
    boolean isToLogin(Context context);

    /**
     * The fallback returns the empty string, not null. ModuleProtocolUtils.getUID forwards the
     * result without a null check, and getSensorEvent uses it as a tracker key.
     */
    String getUID(Context context);

    /**
     * Unlike getUID, the fallback returns null here.
     */
    String getDevicesId(Context context);

    /**
     * The fallback returns null.
     */
    String getToken(Context context);

    void handleShareEvent(Context context, ShareModel shareModel, RefreshListener refreshListener);

    /** Shares shareModel under title, from the page named from. */
    void handleShareEvent(Context context, String from, String title, ShareModel shareModel, RefreshListener refreshListener);

    /**
     * Still reached through ModuleProtocolUtils.isAdminUser, which yields false when the fallback
     * is in use or the resolved protocol is null.
     */
    @Deprecated
    boolean isAdminUser();

    /**
     * The user's team badge value stored under key ("team_name", "team_tag_color"); empty when
     * none is stored.
     */
    String getTeamStatus(String key, Context context);

    /**
     * Opens the coin wallet (recharge) dialog for the planner's live room; listener hears how it
     * ends.
     */
    /**
     * Runs a banner's action (the app's banner click: statistics by source, then the banner's
     * route), as if the banner at position had been tapped.
     */
    void BannerClickListenerInvoke(Context context, TalkTopModel model, int from, String source, int position);

    /** Opens the planner's home page; from names the entry (e.g. "live"). */
    void turnToLcsHomePageActivity(Context context, String pUid, String from);

    void startWalletDialig(Context context, androidx.fragment.app.FragmentManager fm, WalletDialogListener listener,
                           String plannerId, String plannerName);

    //设置路由url点击事件
    void setURLClickEvent(TextView textView, View urlView);

    /**
     * As setURLClickEvent(textView, urlView); with callOnLink, a tap on a link also tells onLinkClick
     * before the link opens (the live room uses it to go on in its small window).
     */
    default void setURLClickEvent(TextView textView, View urlView, Runnable onLinkClick, boolean callOnLink) {
        setURLClickEvent(textView, urlView);
        if (!callOnLink || onLinkClick == null || textView == null
                || !(textView.getText() instanceof android.text.Spannable)) {
            return;
        }
        android.text.Spannable text = (android.text.Spannable) textView.getText();
        for (android.text.style.URLSpan span : text.getSpans(0, text.length(), android.text.style.URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span), flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new android.text.style.URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    onLinkClick.run();
                    super.onClick(widget);
                }
            }, start, end, flags);
        }
    }

    //检查用户是否绑定手机号
    boolean isToBoundPhone(Context context);

    //获取公共请求api地址
    String getBaseUrl();

    //获取推送js请求api地址
    String getPushApiUrl();

    /**
     * Reached through ModuleProtocolUtils.umengStatic. The fallback ignores the call.
     */
    void umengStatics(Context context, boolean all);

    //应用源,参考AppSource
    int getAppSource();

    //判断login状态，判断userState，处理逻辑
    void dealLoginState(Activity activity, NetworkEvent mFXReqHandler, boolean b);

    //返回业务sdk sensor事件
    EventTracker getSensorStatisticEvent();

    //保存缓存common字段
    void saveCommonType(int key, String type);

    //获取缓存common字段
    String getCommonType(int key);

    void setgpsclicklistener(Context context, View view, TalkTopModel model, int position);

    void entranceclicklistener(Context context, View view, TalkTopModel model, int position);

    /** As the four-argument form, with the click source and whether the page opens with a transparent bar. */
    void entranceclicklistener(Context context, View view, TalkTopModel model, int position, String source, boolean isTransparent);

    void BannerClickListener(View view, Context context, TalkTopModel model, int position, String btntype, int source);

    /**
     * 跳转至搜索页面
     *
     * @param context
     * @param view
     */
    void turntosearch(Context context, View view);

    /**
     * 跳转至消息中心
     *
     * @param context
     * @param view
     */
    void turntomsg(Context context, View view);

    /**
     * 跳转至消息包列表
     *
     * @param activity
     * @param title
     * @param time
     */
    void turntoMsgPkgActivity(Activity activity, String where, String title, String time);

    /**
     * 打开平台官方账户对话页面
     *
     * @param context
     * @param type
     * @param uid
     * @param photourl
     */
    void turntoPeepActivity(Context context, String type, String uid, String photourl);

    /**
     * The fallback does nothing, so no red packet is shown without a BaseApp.
     */
    void showRedPaper(AppCompatActivity appCompatActivity, Bundle savedInstanceState);

    /**
     * 跳转知圈积点规则页
     *
     * @param context
     * @param userId
     * @param title
     * @param integral
     */
    void turntoPointDetailActivity(Context context, String userId, String title, int integral);

    /**
     * 跳转知圈点积点领取页
     *
     * @param context
     * @param userId
     */
    void turntoPointBagDetailActivity(Context context, String userId);

    /**
     * 跳转理财师详情页
     *
     * @param context
     * @param lcsId
     */
    void turntoLcsDetailActivity(Context context, String lcsId);

    /**
     * 跳转理财师详情页
     *
     * @param context
     * @param lcsId
     * @param from
     */
    void turntoLcsDetailActivity(Context context, String lcsId, String from, boolean showFollow);

    /**
     * 跳转自选股添加页
     *
     * @param context
     * @param gid
     * @param format
     * @param flag
     */
    void turntoAddCustomChooseActivity(Context context, String gid, String format, boolean flag);

    /**
     * 跳转自选股自建股页
     *
     * @param context
     * @param canEdit
     * @param codeList
     */
    void turntoSelfTopActivity(Context context, String canEdit, String codeList);

    /**
     * 跳转自选股投顾丝路讯息页
     *
     * @param context
     * @param canEdit
     */
    void turntoSilkInfoActivity(Context context, String canEdit);

    /**
     * 跳转自选股修改页
     *
     * @param context
     * @param format
     * @param flag
     */
    void turntoUpdateSelfActivity(Context context, String format, String flag);

    /**
     * 检查stockUid,marketId是否是从自选股点击
     *
     * @param stockUid
     * @param marketId
     * @param context
     * @return true:是从自选股点击
     */
    boolean checkStockIsChoose(String stockUid, String marketId, Context context);

    /**
     * 在DB中删除或移动自选股列表
     *
     * @param gid
     * @param context
     * @param list
     */
    void delStockInDB(String gid, Context context, String... list);

    /**
     * 获取dbSystem
     *
     * @return true表示dbsystem
     */
    boolean isDbsystem(Context mContext, String mProductId);

    /**
     * The fallback returns 0.
     */
    int IsComment_pay(Context mContext);

    /**
     * The fallback returns 0.
     */
    int Is_pay(Context mContext);

    /**
     * 获取用户自选股列表
     */
    List<String> getStockSymbolList();

    /**
     * 跳转绑定手机号码页
     *
     * @param activity
     */
    void turnToBindPhone(Activity activity);

    /**
     * 前往客户列表或客户交易页面
     *
     * @param context
     * @param testing true:从测试入口进入
     * @param tab     1,2,3 测试互动 全部2 未测试 3 已测试,设置默认观察对象，空表不设置
     * @param type    1 列表，2 交易
     */
    void turnToBrokerListOrTrading(Context context, boolean testing, int tab, int type);

    /**
     * 前往热点详情页面
     *
     * @param context
     * @param spotId  热点id
     */
    void turn2HotSpotDetailActivity(Context context, String spotId);

    /**
     * 前往用户详情页面
     *
     * @param context
     * @param clickView
     */
    void turn2User(Context context, View clickView);

    /** Opens the user's own page. */
    void turn2User(Context context);

    /** Whether the user has a trading account. */
    boolean isTrade(Context context);

    /** Opens mock trading on the stock: type 0 buys, 1 sells. */
    void turnToMockTradeStock(Activity activity, String symbol, int type, boolean isOpen);

    /** The symbols of the default group of my stocks. */
    List<String> getDefaultGourpSymbols(Context context);

    void turnToFindLcsActivity(Context context);

    /** The coupon list of an order; the chosen coupon comes back under request code 1. */
    void turnToChooseCouponListActivity(Activity activity, String p_uid, String relation_service, String coin, String coupon_id, String deduction);

    /**
     * The fallback returns null.
     */
    String getUserPhoto(Context context);

    String getPopuwindowshowTag(Context mContext);

    void setPopuwindowshowTag(String what, Context mContext);

    /* 用户退出导致重新刷新首页*/
    void logOutUser(Context mContext);

    /**
     * 跳转资讯详情页面
     *
     * @param context
     * @param i       默认0
     */
    void turnToStockNews(Context context, int i);

    /**
     * The root that a list's video player moves into when shown full screen (landscape) over the
     * main tab screen: the activity's content frame.
     */
    default android.widget.FrameLayout getMainTabActivityFullScreenRootView(androidx.fragment.app.FragmentActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * 进入股市云页面
     *
     * @param context
     * @param stockCloudType 0,1,2 默认0
     * @param bondType       0,1 默认0
     */
    void turnToStockCloudPage(Context context, int stockCloudType, int bondType);

    /**
     * 前往AI预测或趋势线页面
     * @param context
     * @param type 目标页面类型
     */
    void turnToAiAndTrendActivity(Context context, int type);

    /**
     * 前往登录页面
     *
     * @param context
     */
    void turnToLogin(Context context);


    void turnToLcsAll(Context context);

    /**
     * 前往AI落地页
     * @param context
     * @param pageId
     */
    void turnToAILandingPageActivity(Context context, String pageId);

    /**
     * 前往知圈段子
     * @param context
     * @param dynamicId
     */
    void turnToDynamicDetailActivity(Context context, String dynamicId);

    /**
     * 前往知圈话题
     * @param context
     * @param topicId
     */
    void turnToCircleActivity(Context context, String topicId);

    /**
     * 跳转到相似客户者页
     * @param context
     * @param cusId
     */
    void turnToSimilarActivity(Context context, String cusId);

    /**
     * rePlugin接入
     * @param baseApp
     */
    Fragment getFragmentByRePlugin(Context baseApp);

    /**
     * 自选股点击跳转个股页
     * @param activity
     * @param uid
     * @param name
     * @param sytid
     */
    void turnToGmgStockDetail(Activity activity, String uid, String name, String sytid);

    /**
     * 获取用户信息
     * @param context
     */
    MCommonUserModel getUserInfo(Context context);

    /** 理财师主页 */
    void turnToLcsHomePageActivity(Context context, String pUid);

    /** H5 详情页 */
    void turnToLinkDetailActivity(Context context, String url);

    /** H5 详情页，params 为页面参数（base_url、title、show_share ...） */
    void turnToLinkDetailActivity(Context context, Map<String, Object> params);

    /** H5 详情页 */
    void turn2LinkDetailActivity(Context context, String url);

    /** 热门股票列表 */
    void turnToHotstockListActivity(Context context);

    /** 视频列表（上下滑）：从首页推荐进入 */
    void turnToLcsMoreVideoActivity(Context context, com.sina.licaishilibrary.model.RecommendModel model, boolean isHomeRecommend);

    /** 视频列表（上下滑）：from 为来源，pUid 为理财师 */
    void turnToLcsMoreVideoActivity(Context context, com.sina.licaishilibrary.model.RecommendModel model, String from, String pUid);

    /** 问答详情 */
    void turnToQuestionResultActivity(Context context, String plannerId, String questionId);

    /** 向理财师提问 */
    void turnToAskQuestionActivity(Context context, String pUid);

    /** 投顾（作者）主页 */
    void turn2InvertmentConsultantActivity(Context context, String authorId, String from);

    /** 视频详情 */
    void turn2VideoDetailActivity(Context context, String newsId);

    /** 关闭悬浮小窗 */
    void closeLcsWindowManger();

    /** 视频评论弹窗，videoJson 为视频的 JSON */
    void showVideoCommentDialog(Context context, String videoJson);

    /** 搜索页，type 为默认的搜索类型 */
    void turntosearch(Context context, String type);

    /** 我的关注 */
    void turnToMyFollowActivity(Context context);

    /** Whether to ask the user to turn the system notifications on (off now, and not declined for good). */
    boolean isNeedShowPushGuide(Context context);

    /** The user declined the notification prompt for good. */
    void setNoLongerRemindTrue(Context context);

    /** Opens the system's notification settings of the app. */
    void startPushSetting(Context context);


    /**
     * Values run from 1 to 4 as listed. The fallback getAppSource returns -1, and
     * ModuleProtocolUtils.getAppSource returns 0 when the resolved protocol is null. Neither
     * default matches any constant here.
     */
    interface AppSource {
        /**
         * 理财师管理端
         */
        int LCSADMIN = 2;
        /**
         * 理财师作为普通用户
         */
        int LCSUSER = 1;
        /**
         * 机构端管理员
         */
        int ORGADMIN = 4;
        /**
         * 机构端普通用户
         */
        int ORGUSER = 3;
    }

    /* ---- pages and switches that the app's screens, banners and web pages open through here ---- */

    /** 理财师主页, with the page's parameters (p_uid, tab, ...) */
    void turnToLcsHomePageActivity(Context context, java.util.HashMap<String, Object> params);

    /** 猜涨跌 (the integral guess page); scroll: whether the page scrolls on to its lower part */
    void turn2IntegralGuessActivity(Context context, boolean scroll);

    /** H5 详情页; isShowShare: whether the share button shows */
    void turnToLinkDetailActivity(Context context, String url, boolean isShowShare);

    /** H5 详情页; isShowShare, isClose: whether the share and the close buttons show */
    void turnToLinkDetailActivity(Context context, String url, boolean isShowShare, boolean isClose);

    /** H5 详情页 with a title and the summary that a share of it carries */
    void turn2LinkDetailActivity(Context context, String url, String title, String summary, boolean isShowShare);

    /** H5 详情页 as above, for the content with this relation id */
    void turn2LinkDetailActivity(Context context, String url, String title, String summary, boolean isShowShare, String relationId);

    /** 视频列表（上下滑）of a planner: from is the source, uniqueValue the video to start at */
    void turnToLcsMoreVideoActivity(Context context, String from, String pUid, String uniqueValue);

    /** 7x24 快讯 detail of an item */
    void turnToSevenTwentyActivity(Context context, String id);

    /** 视频列表（上下滑）of a planner from its first video */
    void turnToLcsMoreVideoActivity(Context context, String from, String pUid);

    /** 直播间 of a planner's circle */
    void turnToLcsLiveVideoActivity(Context context, String pUid, String circleId);

    /** 说说详情 */
    void turnToTalkDetailActivity(Context context, String talkId);

    /** 全部话题 */
    void turnToAllTopicActivity(Context context);

    /** 我关注的话题 */
    void turnToMyAttentionListActivity(Context context);

    /** 充值 */
    void turn2ChargeActivity(Context context);

    /** 开户券商列表 */
    void turn2OpenAccountList(Context context);

    /** 开户 in the system browser */
    void turn2SysBrowserOpenAccount(Activity activity, String url);

    /** 精选开户 */
    void turn2EssenceOpenAcctActivity(Activity activity, String url);

    /** X5 web page */
    void turn2TbsWebActivity(Activity activity, String url);

    /** 模拟交易; isHK: the Hong Kong market */
    void turnToMockMarketActivity(Context context, boolean isHK);

    /** simulated trade of one stock */
    void goSimulateAmong(String symbol, Context context);

    /** AI 选股与趋势 */
    void turnToAiAndTrendNewActivity(Activity activity);

    /** AI 评分 page of a stock */
    void turnToAiScoreActivity(Context context, String url, String symbol);

    /** Runs a banner/entrance entry (its route), position is its place in the list */
    void entranceclickInvoke(Context context, TalkTopModel model, int position);

    /** Opens the floating live window of a circle */
    void initLiveWindowByReplugin(Activity activity, Map<String, Object> params, String circleId);

    /** Closes the floating live window unless it shows the circle circleId */
    void closeLcsWindowManger(String circleId);

    /** Whether the server switch named key is on */
    boolean isOpen(String key, Context context);

    /** Saves the user's team (team_name, team_tag_color) */
    void setTeamStatus(String key, String value, Context context);

    /** "1" when the user is a VIP */
    String getVipStatus(Context context);

    /** Avatar URL of the signed-in user; null or empty when there is none. */
    String getUserImageUrl();

    /** Sets the app-wide extension flag that the course service reads. */
    void setIsExtension(boolean isExtension);

    /** Opens the signed-in user's profile page. */
    void turn2MyProfileActivity(Context context);

    /** Opens the list of the user's fortune circles. */
    void turn2MyFortuneCircleList(Context context);

    /** Opens the user's viewpoint page. */
    void turn2MyViewPointActivity(Context context);

    /** Opens the system settings page. */
    void turn2SettingActivity(Context context);

    /** Keeps a new avatar URL in the stored user info. */
    void setUserInfoImage(Context context, String image);

    /** Opens the message centre. */
    void turntomsg(Context context);

    /** Runs listener at once when signed in, otherwise after the login flow that this starts completes. */
    void login(Activity activity, com.sina.licaishi.commonuilib.listener.OnLoginListener listener);
    /** Opens the quote page of symbol (name shown until the quote arrives). */
    void turnToStockDetailActivity(Activity activity, String symbol, String name);

    /** Opens the search page with the given extras (e.g. "source"). */
    void turntosearch(Context context, android.os.Bundle extras);

}
