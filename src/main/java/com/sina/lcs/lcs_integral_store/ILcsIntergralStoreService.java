package com.sina.lcs.lcs_integral_store;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * What the integral store needs from the app: its pages (web, login, stock, course, coupons), the
 * user and the request parameters. The app provides it as an ARouter service at
 * {@link LcsIntegralStoreInitHelper#SERVICE_PATH}.
 */
public interface ILcsIntergralStoreService extends IProvider {

    void turnToLinkDetailActivity(Context context, String url, boolean isShowShare, boolean isClose);

    void turnToLinkDetailActivity(Context context, String url, boolean isFullScreen);

    void action(String pageContext, Map params);

    void toCourse(Context context, String itemID, String roomId);

    void turnToLoginActivity(Activity context, int requestCode);

    void turnToBindPhoneActivity(Context context, int requestCode);

    void turnToStockDetailActivity(Context context, String lineType, String marketCode, String stockCode, boolean showDkTrendPop, boolean showSignalPop);

    boolean isToLogin(Context context);

    boolean isVisitor();

    RequestHeader getCommenHeader(Context context);

    RequestHeader getCommenHeader();

    Uri.Builder getCommenParams(Uri.Builder builder);

    HashMap<String, String> getHeaderParams();

    HashMap<String, String> getCommenParams();

    void setBannerClickListener(Context context, View view, String bannerJson);

    String getUserId(Context context);

    String getUserName(Context context);

    String getUserImage(Context context);

    /** Shows the Shenzhen index's price and change in the two views, kept up to date. */
    void showSZStock(Context context, TextView tvPrice, TextView tvChange);

    String getFr();

    int getTargetApp();

    void test(String msg);

    void turnToMyCouponActivityActivity(Context context);

    void turnToOrderDetailActivity(Context context);

    void turn2GuessIntegralDialog(FragmentManager mFragmentManager, String path);

    void turn2QuotePage(Context mContext);

    /** Records that the user signed in today. */
    void saveSign(Context mContext);

    boolean isUserSigned(Context mContext);

    void turnToPlusClubActivity(Context context, String path, boolean isShare, boolean needClose);
}
