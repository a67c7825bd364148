/*
 * Implements the integral-store module's service contract. It routes navigation to app screens,
 * reports user identity, shows a live index quote, and keeps a once-a-day sign record. Identity
 * getters return empty strings for visitors, so the store never sees a visitor's stored id, name
 * or image. The quote display registers a listener on the shared MyStockSubscribeHelper that
 * writes straight into the caller's TextViews. saveSign and isUserSigned share one preference key
 * built from the user id, so the check is true only after a save made the same day by the same
 * user.
 */
package com.sina.licaishi.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.log.Log;
import com.sina.lcs.aquote.quote.QuoteCalculator;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.lcs_integral_store.ILcsIntergralStoreService;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.quotation.util.MyStockSubscribeHelper;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishi.ui.activity.CouponActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import com.sina.licaishi.ui.activity.RegisterActivity;
import com.sina.licaishi.ui.activity.kotlin.FastLoginActivity;
import com.sina.licaishi.ui.view.listener.BannerClickListener;
import com.sina.licaishi.util.JsonUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsUtil;
import com.sina.licaishi.util.TimeTools;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.Map;

@Route(path = "/integralstore/helpservice", name = "积分商城服务")
public class LcsIntegralStoreServiceImpl implements ILcsIntergralStoreService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void test(String test) {

    }

    @Override
    public void action(String action, Map params) {

    }

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public String getFr() {
        return "lcs_client_caidao_android";
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean needTitle, boolean needRefresh) {
        // Logs the URL, then hands off to the common module protocol, so this module opens links
        // the same way as the rest of the app.
        Log.d("pdfUrl", "url=" + url);
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(context, url, needTitle, needRefresh);
    }

    @Override
    public void turnToPlusClubActivity(Context context, String url, boolean needTitle, boolean needRefresh) {
        // The link opened is read from the vip_url shared preference, with an empty default when
        // nothing has been saved, and passed with two empty strings and true.
        ActivityUtil.turn2LinkDetailActivity(context,
                LcsSharedPreferenceUtil.getString(context, "vip_url", ""),
                "", "",
                true);
    }

    @Override
    public void turnToLoginActivity(Activity activity, int requestCode) {
        // Uses startActivity, so no result is delivered back to the calling activity.
        activity.startActivity(new Intent(activity, FastLoginActivity.class));
    }

    @Override
    public void turnToBindPhoneActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", 19);
        context.startActivity(intent);
    }

    @Override
    public void turnToMyCouponActivityActivity(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    @Override
    public void turnToOrderDetailActivity(Context context) {

    }

    @Override
    public boolean isToLogin(Context context) {
        return UserUtil.isToLogin(context);
    }

    @Override
    public boolean isVisitor() {
        return UserUtil.isVisitor();
    }

    @Override
    public Uri.Builder getCommenParams(Uri.Builder uri) {
        return ApiUtil.getCommenParams(uri);
    }

    @Override
    public RequestHeader getCommenHeader(Context context) {
        // Both overloads build the header with ModuleProtocolUtils.getHeader. This one uses the
        // caller's context and the no-argument one uses the application instance.
        return ModuleProtocolUtils.getHeader(context);
    }

    @Override
    public RequestHeader getCommenHeader() {
        return ModuleProtocolUtils.getHeader(LCSApp.getInstance());
    }

    @Override
    public void turn2GuessIntegralDialog(FragmentManager fm, String url) {
    }

    @Override
    public void setBannerClickListener(Context context, View view, String redirect) {
        // Only the type field of the redirect JSON is copied into a new TalkTopModel, and every
        // other field is dropped. The listener is created with position 0 and the source tag
        // integral.
        String params = JsonUtils.getDataFromJson(redirect, "type");
        TalkTopModel model = new TalkTopModel();
        model.setType(params);
        view.setOnClickListener(new BannerClickListener(context, model, 0, "integral"));
    }

    @Override
    public String getUserId(Context context) {
        // Visitors get an empty string here and in the two getters below, rather than whatever is
        // stored for them.
        return UserUtil.isVisitor() ? "" : UserUtil.getUId(context);
    }

    @Override
    public String getUserName(Context context) {
        return UserUtil.isVisitor() ? "" : UserUtil.getWeNeedName(context);
    }

    @Override
    public String getUserImage(Context context) {
        return UserUtil.isVisitor() ? "" : UserUtil.getUserImage(context);
    }

    @Override
    public void toCourse(Context context, String id, String tName) {
    }

    @Override
    public void showSZStock(final Context context,
                            final TextView tv_sz_price,
                            final TextView tv_sz_percent) {
        // Configures the shared helper through chained setters and subscribes last, after the
        // listener is in place. The listener keeps references to both TextViews for as long as the
        // helper holds it.
        MyStockSubscribeHelper.getInstance()
                .setDefaultIndexCode("sh000001")
                .setStockType(1)
                .setOnUpdateIndexPriceListener(new MyStockSubscribeHelper.OnUpdateIndexPriceListener() {
                    @Override
                    public void onUpdateIndexPrice(AQuote quote) {
                        // Updates for any other quote id are ignored, so only the code set as the
                        // default index changes the views.
                        if (TextUtils.equals("sh000001", quote.quoteId)) {
                            // The sign of updrop picks the text color below: positive, negative or
                            // zero.
                            double updrop = QuoteCalculator.computeUpdrop(quote);
                            // The last price goes through string concatenation and Double.valueOf,
                            // then is formatted with the quote's own decimalDigits.
                            tv_sz_price.setText(QuoteUtil.formatWithDefault(Double.valueOf("" + quote.LsPri).doubleValue(), quote.decimalDigits));
                            tv_sz_percent.setText(QuoteCalculator.computeUpdropPercent(quote));
                            // red when rising, green when falling, grey when flat
                            int color;
                            if (updrop > 0) {
                                color = 0xFFF22121;
                            } else if (updrop < 0) {
                                color = 0xFF19BD7A;
                            } else {
                                color = 0xFF333333;
                            }
                            tv_sz_price.setTextColor(color);
                            tv_sz_percent.setTextColor(color);
                        }
                    }
                }).subscribeIndexQuote();
    }

    @Override
    public void turn2QuotePage(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // Opens MainTabActivity with current_tab_extra set to 1 so it shows that tab.
        intent.putExtra("current_tab_extra", 1);
        context.startActivity(intent);
    }

    @Override
    public void saveSign(Context context) {
        // Writes two records: a popup-sign date through LcsUtil, and a per-user entry under
        // daily_pop_guess_dialog plus the uid. For user 42 on day D, the key is
        // daily_pop_guess_dialog42 and the value is D followed by 42.
        LcsUtil.savePopupSignDialog(context, TimeTools.getCurDate());
        LcsSharedPreferenceUtil.saveString(context, "daily_pop_guess_dialog"
                + UserUtil.getUId(context), TimeTools.getCurDate() + UserUtil.getUId(context));
    }

    @Override
    public boolean isUserSigned(Context context) {
        // Reads the key written by saveSign and compares it with today's date plus uid. A value
        // saved on an earlier day no longer matches, so the result turns false when the date
        // changes.
        String record = LcsSharedPreferenceUtil.getString(context, "daily_pop_guess_dialog"
                + UserUtil.getUId(context), "");
        return record.equals(TimeTools.getCurDate() + UserUtil.getUId(context));
    }
}
