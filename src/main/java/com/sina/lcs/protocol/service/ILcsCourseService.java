/*
 * Declares only abstract method signatures with no default bodies, so every implementation must
 * supply all of them. The meaning of each argument beyond its type is left to the implementation.
 * The calls fall into navigation to host screens, queries about the user and the host app, common
 * request parameters and headers, and helpers that fill or show views and dialogs.
 */
package com.sina.lcs.protocol.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the course plugin asks of the host app: navigation to host screens, the signed-in user,
 * common request parameters and a few host widgets. The app provides it through ARouter at
 * "/course_provider/helpservice".
 */
public interface ILcsCourseService extends IProvider {

    void test(String str);

    /**
     * Two forms: explicit share and close flags, or a parameter map whose keys the implementation
     * decides.
     */
    void turnToLinkDetailActivity(Context mContext, String url, boolean show_share, boolean show_close);

    void turnToLinkDetailActivity(Context mContext, Map<String, Object> params);

    /**
     * Takes an Activity rather than a Context, plus a request code, as do the pay and login
     * methods below.
     */
    void turnToLinkDetailActivityForResult(Activity mContext, String url, int requestCode);

    void turnToVerifyPhoneNumberActivity(Context mContext);

    void turnToCoursePayActivity(Activity mContext, String courseID, int requestCode);

    void turnToCoursePayActivity(Activity mContext, String courseID, String isFirstBuy, int requestCode);

    void turnToLoginActivity(Activity mContext, int requestCode);

    void turnToLcsPersonalHomePageActivity(Context mContext, String targetUid);

    void turnToLcsPersonalHomePageActivity(Context mContext, String targetUid, String tab);

    void turnToCircleActivity(Context mContext, String from);

    void turnToCourseIMWebActivity(Context mContext);

    /**
     * Boolean queries about the user; isVisitor takes no arguments while the others take a
     * Context.
     */
    boolean isToLogin(Context context);

    void toLogin(Context activity);

    boolean isVisitor();

    boolean isBoundPhone(Context context);

    /**
     * Common parameters come in two forms: one is given a caller's Uri.Builder and returns a
     * builder, and the other returns them as a map; headers likewise come as a RequestHeader or as
     * a map.
     */
    Uri.Builder getCommenParams(Uri.Builder builder);

    HashMap<String, String> getCommenParam();

    RequestHeader getCommenHeader();

    HashMap<String, String> getCommenHeaderMap();

    /**
     * The raw Map carries no type arguments, so its keys and values are unchecked.
     */
    void action(String key, Map param);

    int getTargetApp();

    boolean isTjapp();

    String getPhone();

    String getFr();

    void setBannerClickListener(Context mContext, View view, String data);

    String getUserId(Context mContext);

    void closeWindow();

    void toLcsTab(Context mContext, int targetTab);

    void turnToUserPersonalPage(Context mContext);

    /**
     * getTodayProfit is declared both as a query returning a String and as void overloads that
     * take a TextView and a show flag, optionally with a p_uid.
     */
    String getTodayProfit(Context context);

    void turnToIntegralStoreActivity(Context mContext);

    void turnToMockTradeActivity(Context mContext);

    void turnToGiftDetailActivity(Context mContext, String json);

    /**
     * Dialog methods take the caller's FragmentManager.
     */
    void showSignedDialog(FragmentManager fragmentManager, Context mContext, String json, boolean singal);

    void getTodayProfit(Context context, TextView textView, boolean show);

    void getTodayProfit(Context context, TextView textView, boolean show, String p_uid);

    boolean isOpenTrade(Context context);

    void turnToLcsChatTab(Context mContext, String targetUid);

    /**
     * Overloads add an optional list of msgId, as others elsewhere add a tab.
     */
    void turnToLcsChatTab(Context mContext, String targetUid, List<String> msgId);

    void turnToBindPhone(Context mContext);

    void turnToMyProfileActivity(Context mContext);

    boolean getTopActivityIsMainActivity(int targetTab);

    void turnToReChargeActivity(Context mContext);

    boolean getIsExtension();

    void addWebView(Activity mContext, String module_url, FrameLayout fl_webview, boolean isReload);

    void turnToWealthCollegeActivity(Context mContext);

    void turnToCourseFortuneCircleDetail(Context mContext, String identify);

    void turnToFortuneCircleDynamicDetail(Context context, String topicId);

    void turnToFortuneCircleRechargeDialog(Context context, FragmentManager manager);

    void showApointmentDialog(String mobile, String mTitle, String mTitle1, String mPic, FragmentManager supportFragmentManager);

    void turnToMyFollowActivity(Context mContext);

    void turnToFindLcsActivity(Context mContext);

    void turnToChooseCouponListActivity(Activity mContext, String order_id, String gift_type, String gift_price, String gift_id, String is_course);

    void turnToAudioDetailActivity(Context mContext, String extractId, String duration);

    void turnToPkgDetailActivity(Context mContext, String pkginfo);

    /**
     * Share content is passed as separate strings; the two turnToShareTransParentActivity forms
     * differ by one shareData string versus a text, an image path and a direct flag.
     */
    void turnToShareByWeChat(Context context, boolean shareTimeLine, String title, String text, String imagepath, String webpageurl, String ori_id, String ori_type);

    void turnToShareTransParentActivity(Context context, String title, String shareData, String webpageurl, String original_type);

    void turnToShareTransParentActivity(Context context, String title, String text, String imagepath, String webpageurl, boolean direct, String original_id, String original_type);
}
