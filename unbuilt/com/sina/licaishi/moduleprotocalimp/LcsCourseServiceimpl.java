/*
 * Implements the course module's service contract by turning each call into a screen launch or a
 * lookup in app-level helpers. The @Route annotation lets ARouter find this class by its path.
 * Most navigation methods build an explicit Intent, put string-keyed extras on it, and start it
 * from the given Context. Login and phone-binding queries go to UserUtil, common request
 * parameters to ApiUtil, and the device id to DeviceIdFromUuid. No fields are kept, so calls can
 * come in any order; several methods only return a constant or do nothing.
 */
package com.sina.licaishi.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.lcs.protocol.service.ILcsCourseService;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.CourseIMWebActivity;
import com.sina.licaishi.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.LinkDetailActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.activity.ShareTransParentActivity;
import com.sina.licaishi.ui.activity.VerifyPhoneNumberActivity;
import com.sina.licaishi.ui.activity.kotlin.FastLoginActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import com.sina.licaishi.util.ActivityUtils;
import com.sina.licaishi.util.LcsWindowManger;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/course_provider/helpservice", name = "课程模块服务")
public class LcsCourseServiceimpl implements ILcsCourseService {

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public String getFr() {
        return null;
    }

    @Override
    public boolean isTjapp() {
        return false;
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean needTitle, boolean needRefresh) {
        // The two flags are stored under keys that differ from the parameter names: needTitle goes
        // under isShowShare and needRefresh under isClose, next to the URL under base_url.
        Intent intent = new Intent(context, LinkDetailActivity.class);
        intent.putExtra("isShowShare", needTitle);
        intent.putExtra("isClose", needRefresh);
        intent.putExtra("base_url", url);
        context.startActivity(intent);
    }

    @Override
    public void turnToVerifyPhoneNumberActivity(Context context) {
        Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void turnToPayConfirmActivity(Activity activity, String price, int type, String typeInfo,
                                         String relationId, String title, String couponId, String couponType,
                                         String payCost, int amount, int requestCode) {

        // The Intent names no target class and carries only extras.
        // ActivityUtils.turn2PayConfirmActivity gets it together with the activity, true and the
        // request code.
        Intent intent = new Intent();
        // The price string is parsed as a double and the int cast drops the fraction, so "12.9" is
        // sent as 12 and "-3.7" as -3. A null price throws NullPointerException and a non-numeric
        // one throws NumberFormatException before anything is launched.
        intent.putExtra("price", (int) (Double.parseDouble(price)));
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("type_info", typeInfo);
        intent.putExtra("relation_id", relationId);
        intent.putExtra("pay_cost", payCost);
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("coupon_type", couponType);
        intent.putExtra("amount", amount);
        ActivityUtils.turn2PayConfirmActivity(activity, intent, true, requestCode);
    }

    @Override
    public void turnToShareTransParentActivity(Context context, String courseId, String title, String summary, String lcs) {
        Intent intent = new Intent(context, ShareTransParentActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("title", title);
        intent.putExtra("lcs", lcs);
        intent.putExtra("summary", summary);
        context.startActivity(intent);
    }

    @Override
    public void turnToShareTransParentActivity(Context context, String courseId, String title, String imgurl, String shareUrl, boolean isClub, String clubUrlIsValid, String clubUrl) {
    }

    @Override
    public void turnToShareByWeChat(Context context, boolean needTitle, String courseId, String title, String imgurl, String url, String clubUrl, String shareUrl) {
    }

    @Override
    public void turnToLoginActivity(Activity activity, int requestCode) {
        // startActivityForResult sends the login result back to the calling activity's
        // onActivityResult, tagged with requestCode.
        activity.startActivityForResult(new Intent(activity, FastLoginActivity.class), requestCode);
    }


    @Override
    public void turnToLcsPersonalHomePageActivity(Context context, String uid) {
        ActivityTurn2Control.turn2LcsPersonHomePage(context, uid);

    }

    @Override
    public void turnToCircleActivity(Context context, String uid) {
        // The uid is put in a map under the key data and passed to the map overload of
        // turn2LcsPersonHomePage, not to the String overload used just above.
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", uid);
        ActivityTurn2Control.turn2LcsPersonHomePage(context, params);
    }

    @Override
    public void turnToCourseIMWebActivity(Context context) {
        Intent intent = new Intent(context, CourseIMWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void turnToAudioDetailActivity(Context context, String courseId, String audioId) {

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
    public boolean isBoundPhone(Context context) {
        return UserUtil.isBoundPhone(context);
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public void turnToPkgDetailActivity(Context context, String redirect) {
        Intent intent = new Intent(context, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The redirect string is stored with putSerializable under point_data inside a Bundle,
        // which is then merged into the Intent's extras.
        bundle.putSerializable("point_data", redirect);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Uri.Builder getCommenParams(Uri.Builder builder) {
        return ApiUtil.getCommenParams(builder);
    }

    @Override
    public RequestHeader getCommenHeader() {
        // A new header is built on every call: a fixed Referer value plus a deviceId read through
        // the application context, so it works with any caller.
        return new RequestHeader.Builder().add("Referer", "http://app.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://app.example/admin/iframe/tree.IO.CDproxy.html")
                .add("deviceId", DeviceIdFromUuid.Companion.getDeviceId(LCSApp.applicationContext))
                .build();

    }

    @Override
    public void setBannerClickListener(Context context, View view, String redirect) {
        // A new BannerClickListenerUtils is created on each call and given the context, the view
        // and the redirect string.
        BannerClickListenerUtils utils = new BannerClickListenerUtils();
        utils.getBannerClickListener(context, view, redirect);
    }

    @Override
    public String getUserId(Context context) {
        return UserUtil.getUId(context);
    }

    @Override
    public void closeWindow() {
        // Goes through the shared LcsWindowManger instance from get(), so it closes whatever
        // window that manager currently holds.
        LcsWindowManger.get().close();
    }

    @Override
    public void action(String action, Map params) {

    }

    /**
     * The context must be an LcsPersonalHomePageActivity, or the cast throws ClassCastException.
     */
    @Override
    public void toLcsTab(Context context, int position) {
        ((LcsPersonalHomePageActivity) context).setCurrentTab(0);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void test(String test) {

    }
}
