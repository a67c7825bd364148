/*
 * Implements the course module's service interface, registered with ARouter under a path. Most
 * methods are thin bridges: they either build an Intent with named extras and start an activity,
 * or delegate to UserUtil, ApiUtil, ActivityTurn2Control or the common module protocol from
 * ModuleProtocolUtils. Others parse JSON into models before opening a gift page or a sign-in
 * dialog. The rest forward asynchronous today-profit results to a TextView, inspect the top
 * activity held by LCSApp, or attach a MainTabWebView into a container.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SwitchConstans;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.common.login.BindHandler;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.helper.WalletHelper;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.CourseIMWebActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.MyProfileActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import cn.bravelix.perofficial.ui.activity.WalletRechargeActivity;
import cn.bravelix.perofficial.ui.view.MainTabWebView;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsVerticalWindowManger;
import cn.bravelix.perofficial.util.LcsWindowManger;
import cn.bravelix.perofficial.util.UserUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper;
import com.sina.lcs.lcs_integral_store.model.GiftModel;
import com.sina.lcs.lcs_integral_store.model.MallModel;
import com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog;
import com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginStockDialog;
import com.sina.lcs.protocol.service.ILcsCourseService;
import com.sina.licaishi.mock_trade.utils.TodayProfitHelper;
import com.sina.licaishi_discover.sections.ui.dialog.NodeSuccDialog;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sina.com.cn.courseplugin.channnel.model.NChannelCard;

@Route(name = "课程模块服务", path = "/course_provider/helpservice")
public class LcsCourseServiceimpl implements ILcsCourseService {

    @Override
    public void test(String str) {


    }

    @Override
    public void turnToLinkDetailActivity(Context mContext, String url, boolean show_share, boolean show_close) {
        // Opens LinkDetailActivity with its own extra names: show_share becomes isShowShare,
        // show_close becomes isClose, and the URL goes under base_url.
        Intent intent = new Intent(mContext, LinkDetailActivity.class);
        intent.putExtra("isShowShare", show_share);
        intent.putExtra("isClose", show_close);
        intent.putExtra("base_url", url);
        mContext.startActivity(intent);
    }

    @Override
    public void turnToLinkDetailActivity(Context mContext, Map<String, Object> params) {
        // The map overload goes through the common module protocol instead of building an Intent
        // here, so the extras are chosen there.
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLinkDetailActivity(mContext,params);
    }

    @Override
    public void turnToLinkDetailActivityForResult(Activity mContext, String url, int requestCode) {
        Intent intent = new Intent(mContext, LinkDetailActivity.class);
        intent.putExtra("base_url", url);
        intent.putExtra("requestCode", requestCode);
        // Started for a result, so the result is delivered for requestCode; it also travels as
        // the "requestCode" extra.
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    public void turnToVerifyPhoneNumberActivity(Context mContext) {
        Intent intent = new Intent(mContext, VerifyPhoneNumberActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void turnToCoursePayActivity(Activity mContext, String courseID, int requestCode) {
        // Both pay overloads put course_id in a fresh Intent and hand it to ActivityUtils with
        // requestCode; the second overload also adds is_first_buy as a string.
        Intent intent = new Intent();
        intent.putExtra("course_id", courseID);
        ActivityUtils.turn2CoursePayActivity(mContext, intent, true, requestCode);
    }

    @Override
    public void turnToCoursePayActivity(Activity mContext, String courseID, String isFirstBuy, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("course_id", courseID);
        intent.putExtra("is_first_buy", isFirstBuy);
        ActivityUtils.turn2CoursePayActivity(mContext, intent, true, requestCode);
    }

    @Override
    public void turnToLoginActivity(Activity mContext, int requestCode) {
        LoginHandler.startLoginActivity(mContext);
    }

    /**
     * 跳转个人中心页
     */
    @Override
    public void turnToLcsPersonalHomePageActivity(Context mContext, String targetUid) {
        ActivityTurn2Control.turn2LcsPersonHomePage(mContext, targetUid);
    }

    /**
     * 跳转个人中心页
     */
    @Override
    public void turnToLcsPersonalHomePageActivity(Context mContext, String targetUid, String tab) {
        // Only the exact tab "living" opens the live video page, with targetUid passed as both
        // ids. Any other tab, empty or null included, goes to the personal home page with that
        // tab.
        if(!TextUtils.isEmpty(tab)&&tab.equals("living")){
            ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLcsLiveVideoActivity(mContext,targetUid,targetUid);
        }else {
            ActivityTurn2Control.turn2LcsPersonHomePage(mContext, targetUid, tab);
        }
    }

    @Override
    public void turnToCircleActivity(Context mContext,String from) {
        HashMap<String, Object> params = new HashMap<>();
        // The from value travels under the key "data" in the params map.
        params.put("data", from);
        ActivityTurn2Control.turn2LcsPersonHomePage(mContext, params);
    }

    @Override
    public void turnToCourseIMWebActivity(Context mContext) {
        Intent intent = new Intent(mContext, CourseIMWebActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public boolean isToLogin(Context context) {
        // These account and request helpers hold no logic here: each returns whatever UserUtil or
        // ApiUtil returns.
        return UserUtil.isToLogin(context);
    }

    @Override
    public void toLogin(Context activity) {
        UserUtil.toLogin(activity);
    }

    @Override
    public boolean isVisitor() {
        return UserUtil.isVisitor();
    }

    @Override
    public boolean isBoundPhone(Context context) {
        return UserUtil.isBoundPhone(context);
    }

    @Override
    public Uri.Builder getCommenParams(Uri.Builder builder) {
        return ApiUtil.getCommenParams(builder);
    }

    @Override
    public HashMap<String, String> getCommenParam() {
        return ApiUtil.getCommenParams();
    }

    @Override
    public RequestHeader getCommenHeader() {
        return ApiUtil.getHeader();
    }

    @Override
    public HashMap<String, String> getCommenHeaderMap() {
        return ApiUtil.getHeaderParams();
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public void action(String key, Map param) {

    }

    /**
     * The next four methods return fixed values: 0, false, null and null, with no dependence on
     * any state.
     */
    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public boolean isTjapp() {
        return false;
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public String getFr() {
        return null;
    }

    @Override
    public void setBannerClickListener(Context mContext, View view, String data) {
        // The data string is JSON for a TalkTopModel; the banner click is then replayed at once by
        // calling onClick with a null view.
        TalkTopModel talkTopModel = BannerClickListenerUtils.parseJsonToBean(data, TalkTopModel.class);
        BannerClickListener listener;
        // The transparent navigation bar flag is true only when the route field is exactly "1";
        // null or any other string gives false.
        listener = new BannerClickListener(mContext, talkTopModel,0, "course_banner",
                talkTopModel.getRoute().getIsTransparentNavigationBar() != null && "1".equals(talkTopModel.getRoute().getIsTransparentNavigationBar()));
        listener.onClick(null);
    }

    @Override
    public String getUserId(Context mContext) {
        return UserUtil.getUId(mContext);
    }

    @Override
    public void closeWindow() {
        // Closes the windows of both LcsWindowManger and LcsVerticalWindowManger, each reached
        // through get().
        LcsWindowManger.get().close();
        LcsVerticalWindowManger.get().close();
    }

    @Override
    public void toLcsTab(Context mContext, int targetTab) {
        // Precondition: mContext must be an LcsPersonalHomePageActivity, otherwise this cast
        // throws ClassCastException.
        LcsPersonalHomePageActivity personalHomePageActivity = (LcsPersonalHomePageActivity) mContext;
        personalHomePageActivity.setCurrentTab(targetTab);
    }

    @Override
    public void turnToUserPersonalPage(Context mContext) {
        Intent i = new Intent(mContext, MyProfileActivity.class);
        mContext.startActivity(i);
    }

    @Override
    public String getTodayProfit(Context context) {
        return "";
    }

    @Override
    public void turnToIntegralStoreActivity(Context mContext) {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLinkDetailActivity(mContext, "http://mall.example/FE_vue_wap/signIn.html",true);
    }

    @Override
    public void turnToMockTradeActivity(Context mContext) {
        // Returns early when UserUtil.isToLogin reports true; otherwise the TYPE_TJ_MY switch is
        // read and forwarded to the mock market page as isOpen.
        if (UserUtil.isToLogin(mContext)) return;
        boolean isOpen = LcsSharedPreferenceUtil.isOpen(SwitchConstans.TYPE_TJ_MY, mContext);//获取开关
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToMockMarketActivity(mContext, isOpen);
    }

    /**
     * 解析卡片数据并跳转礼品详情页
     */
    @Override
    public void turnToGiftDetailActivity(Context mContext, String json) {
        NChannelCard nhdTextCardModel = JsonUtil.fromJson(json, NChannelCard.class);
        // If parsing gives null, no page opens.
        if (nhdTextCardModel == null) return;
        // Card fields are copied one by one into a new GiftModel, which is passed as a
        // Serializable under rich_mall_gift to the /integral/gift/page route.
        GiftModel giftModel = new GiftModel();
        giftModel.id = nhdTextCardModel.getGift_id();
        giftModel.gift_type = nhdTextCardModel.getGift_type();
        giftModel.gift_title = nhdTextCardModel.getTitle();
        giftModel.fortune = nhdTextCardModel.getFortune();
        giftModel.gift_img = nhdTextCardModel.getGift_img();
        giftModel.gift_brief = nhdTextCardModel.getGift_brief();
        giftModel.gift_spec = nhdTextCardModel.getGift_spec();
        giftModel.coupon_title = nhdTextCardModel.getCoupon_title();
        giftModel.validity_date = nhdTextCardModel.getValidity_date();
        ARouter.getInstance().build("/integral/gift/page").withSerializable("rich_mall_gift", giftModel).navigation(mContext);
    }

    @Override
    public void showSignedDialog(FragmentManager fragmentManager, Context mContext,String json,boolean singal) {
        // A user who is already signed gets no dialog at all, and the JSON is parsed only after
        // this check.
        if(LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isUserSigned(mContext)){
            return;
        }
        MallModel mallModel = JSON.parseObject(json, MallModel.class);
        if (mallModel == null)return;

        DialogFragment loginDialog;
        String tag;
        // The plain login dialog is chosen when singal is true or the model lacks sign data or its
        // signal. Only a model with both, and singal false, gets the stock variant.
        if(singal||mallModel.sign==null||mallModel.sign.getSignal()==null){
            loginDialog = new LcsIntegralLoginDialog();
            // Each dialog is shown under its class simple name as the fragment tag.
            tag=LcsIntegralLoginDialog.class.getSimpleName();
        }else{
            loginDialog = new LcsIntegralLoginStockDialog();
            tag=LcsIntegralLoginStockDialog.class.getSimpleName();
        }
        Bundle bundle = new Bundle();
        // Both dialogs receive the same arguments: the parsed model and the source label.
        bundle.putSerializable("integral_sign_model", mallModel);
        bundle.putString("source", "发现");
        loginDialog.setArguments(bundle);
        loginDialog.show(fragmentManager, tag);

    }

    @Override
    public void getTodayProfit(Context context, TextView textView, boolean show) {
        // The profit arrives through a callback, so the view state is checked when the callback
        // fires, not when the request starts.
        TodayProfitHelper.getInstance().getTodayProfit(context, new TodayProfitHelper.ProfitCallBack(){
            @Override
            public void onShow(double percent) {
                if (context == null)return;
                // The text is set only if show is true and the TextView is visible at that moment;
                // otherwise the percent is dropped.
                if(show && textView.getVisibility() == View.VISIBLE){
                    TodayProfitHelper.setQuoteText(textView,percent);
                }
            }
        });
    }

    @Override
    public void getTodayProfit(Context context, TextView textView, boolean show, String p_uid) {
        // This works the same as the overload above, except that p_uid is passed on to
        // setQuoteText.
        TodayProfitHelper.getInstance().getTodayProfit(context, new TodayProfitHelper.ProfitCallBack(){
            @Override
            public void onShow(double percent) {
                if (context == null)return;
                if(show && textView.getVisibility() == View.VISIBLE){
                    TodayProfitHelper.setQuoteText(textView,percent,p_uid);
                }
            }
        });
    }

    @Override
    public boolean isOpenTrade(Context context) {
        return UserUtil.getIsTrade(context);
    }

    @Override
    public void turnToLcsChatTab(Context mContext, String targetUid) {
        ActivityTurn2Control.turn2LcsPersonHomePage(mContext, targetUid, "chat");

    }

    @Override
    public void turnToLcsChatTab(Context mContext, String targetUid, List<String> msgId) {
        // The message ids are copied into an array in list order, and the chat tab then opens with
        // them and a true flag.
        String[] params = new String[msgId.size()];
        for (int i = 0; i < msgId.size(); i++) {
            params[i] = msgId.get(i);
        }
        ActivityTurn2Control.turn2LcsPersonHomePage(mContext, targetUid, "chat", params,true);
    }

    @Override
    public void turnToBindPhone(Context mContext) {
        // With a non-Activity context this method does nothing, because BindHandler takes an
        // Activity.
        if( mContext instanceof Activity){
            BindHandler.startBindActivity((Activity) mContext);
        }
    }

    @Override
    public void turnToMyProfileActivity(Context mContext) {
        Intent intent = new Intent(mContext, MyProfileActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public boolean getTopActivityIsMainActivity(int targetTab) {
        // Answers whether the top activity is a showing MainTabActivity at a given position:
        // targetTab 4 needs position 0, and every other targetTab needs position 2. For example,
        // targetTab 1 with position 2 and showing returns true.
        if (LCSApp.mTopActivity.get() != null && LCSApp.mTopActivity.get() instanceof MainTabActivity) {
            if (targetTab == 4) {
                if (((MainTabActivity) LCSApp.mTopActivity.get()).getNowPosition() == 0 && ((MainTabActivity) LCSApp.mTopActivity.get()).getIsShowing()) {
                    return true;
                }
            } else {
                if (((MainTabActivity) LCSApp.mTopActivity.get()).getNowPosition() == 2 && ((MainTabActivity) LCSApp.mTopActivity.get()).getIsShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void turnToReChargeActivity(Context mContext) {
        Intent intent = new Intent(mContext, WalletRechargeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public boolean getIsExtension() {
        return LCSApp.getInstance().isExtension;
    }

    @Override
    public void addWebView(Activity mContext, String module_url, FrameLayout fl_webview, boolean isReload) {
        MainTabWebView webView = MainTabWebView.getInstance(mContext);
        // If no web view instance is returned, nothing is attached or reloaded.
        if (webView == null) return;
        //是否是刷新
        if (!isReload) {
            // A View can have only one parent, so the web view is detached from any earlier
            // container before it is added to fl_webview.
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            fl_webview.addView(webView, layoutParams);
            // module_url is loaded only when the view has no base URL yet, so a view that already
            // holds a page keeps it when moved to a new container.
            if (TextUtils.isEmpty(webView.getBase_url())) {
                webView.setConfig();
                webView.loadData(module_url,false);
            }
        } else {
            // A reload only refreshes the view; it is not moved into fl_webview.
            webView.reloadWebView();
        }
    }

    @Override
    public void turnToWealthCollegeActivity(Context mContext) {
        ActivityTurn2Control.turn2WealthCollegeActivity(mContext);
    }

    @Override
    public void turnToCourseFortuneCircleDetail(Context mContext, String identify) {
        ActivityTurn2Control.turn2CourseFortuneDetail(mContext,identify);
    }

    @Override
    public void turnToFortuneCircleDynamicDetail(Context context, String topicId) {
        ActivityTurn2Control.turn2FortuneCircleDynamicDetail(context,topicId);
    }

    @Override
    public void turnToFortuneCircleRechargeDialog(Context context, FragmentManager manager) {
        // The pay dialog opens with empty strings for both extra arguments, and context is not
        // used.
        WalletHelper.Companion.get().startPayDialog(manager,"","");
    }

    @Override
    public void showApointmentDialog(String mobile,String mTitle, String mTitle1, String mPic, FragmentManager supportFragmentManager) {
        // The dialog is shown with an empty fragment tag.
        NodeSuccDialog.Companion.newInstance(mobile,mTitle, mTitle1, mPic).show(supportFragmentManager, "");
    }
    /**
     * 我的关注
     */
    @Override
    public void turnToMyFollowActivity(Context mContext) {
        // The follow list, find-planner and coupon list pages are all opened by the common module
        // protocol, with the arguments passed unchanged.
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToMyFollowActivity(mContext);
    }

    /**
     * 跳找理财师页面
     *
     * @param mContext 上下文
     */
    @Override
    public void turnToFindLcsActivity(Context mContext) {
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToFindLcsActivity(mContext);
    }
    @Override
    public void turnToChooseCouponListActivity(Activity mContext,String order_id,String gift_type,String gift_price,String gift_id,String is_course){
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToChooseCouponListActivity(mContext,order_id,gift_type,gift_price,gift_id,is_course);
    }

    @Override
    public void turnToAudioDetailActivity(Context mContext, String extractId, String duration){
    }

    @Override
    public void turnToPkgDetailActivity(Context mContext, String pkginfo) {
    }

    @Override
    public void turnToShareByWeChat(Context context, boolean shareTimeLine, String title, String text, String imagepath, String webpageurl, String ori_id, String ori_type) {
    }

    @Override
    public void turnToShareTransParentActivity(Context context, String title, String shareData, String webpageurl, String original_type) {
    }
    @Override
    public void turnToShareTransParentActivity(Context context,String title,String text,String imagepath,String webpageurl,boolean direct,String original_id,String original_type) {
    }

}
