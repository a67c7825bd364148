/*
 * Acts as a routing trampoline for links opened from web pages. The launch intent's data URI
 * carries a URL-encoded JSON "params" query parameter. onCreate decodes it and reads a "type"
 * string of the form "group.action", such as "10.2". It then hands the type and the JSON object to
 * toTypeActivity, which switches first on the group number and then on the action number to start
 * one target screen, copying values from the JSON into extras. Missing or malformed input falls
 * back to MainTabActivity, and the activity finishes itself after dispatching. The lifecycle
 * overrides only report timing to the NBS instrumentation library.
 */
package com.sina.licaishi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qihoo360.replugin.RePlugin;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.ui.activity.AccountManagementActivity;
import com.sina.financefund.ui.activity.FundAutoInvestManageActivity;
import com.sina.financefund.ui.activity.FundsBuyMainActivity;
import com.sina.financefund.ui.activity.OpenAccountPVActivity;
import com.sina.financefund.ui.activity.TradeRecordActivity;
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import com.sina.licaishi.havealook.entity.LiveInfo;
import cn.bravelix.perofficial.model.BrokerModel;
import com.sina.licaishi.model.OrderModel;
import com.sina.licaishi.model.VMMyBrokerModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.kotlin.FastLoginActivity;
import com.sina.licaishi.ui.activity.kotlin.LcsLiveDetailActivity;
import com.sina.licaishi.util.ActivityUtils;
import com.sina.licaishi.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.sections.ui.activity.MainSubjectActivity;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.LogUtil.LcsLog;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import sina.com.cn.courseplugin.ui.activity.CourseMainActivityNew;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;

/**
 * Annotated for the NBS instrumentation library; the lifecycle overrides further down also call
 * into it by hand around their super calls.
 */
@NBSInstrumented
public class H5ControllerActivity extends Activity {

    /**
     * Validates the launch intent before routing. With no data URI, or a URI whose "params" query
     * parameter LcsUtil.isNull rejects, the user goes to MainTabActivity and this screen closes
     * without parsing anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        Uri uri = i.getData();
        // A missing extra becomes an empty string; only the exact value "jumpnative" relaxes the
        // empty-type check further down.
        String jumpNative = i.getStringExtra("jumpnative");
        if (jumpNative == null) jumpNative = "";
        LcsLog.e("H5Controller");
        if (uri == null) {
            toMainTabActivity();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
        } else {
            // Uri.getQueryParameter already returns the value decoded once, and the next step runs
            // URLDecoder over it again, so a literal plus sign in the JSON turns into a space
            // unless it was encoded.
            String params = uri.getQueryParameter("params");
            if (LcsUtil.isNull(params)) {
                toMainTabActivity();
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
            } else {
                try {
                    // A malformed percent sequence makes URLDecoder throw
                    // IllegalArgumentException, and invalid JSON makes the parse throw; both land
                    // in the catch below and fall back to the main tab.
                    String decode = URLDecoder.decode(params, "utf-8");
                    Log.d("tag", decode + "");
                    JSONObject object = NBSJSONObjectInstrumentation.init(decode);
                    String type = object.optString("type", "");
                    // Without the jumpnative extra, an empty or absent "type" is rejected here.
                    // With the extra, an empty type still reaches toTypeActivity, where the
                    // missing-dot check throws and is caught inside that method, so the user ends
                    // up on the same main-tab fallback.
                    if (!"jumpnative".equals(jumpNative) && TextUtils.isEmpty(type)) {
                        RuntimeException e = new RuntimeException("params is mError");
                        NBSAppInstrumentation.activityCreateEndIns();
                        throw e;
                    }
                    // On success toTypeActivity both starts the target and calls finish(), so
                    // onCreate does not finish on this path.
                    toTypeActivity(type, object);
                } catch (Exception e) {
                    e.printStackTrace();
                    toMainTabActivity();
                    finish();
                    NBSAppInstrumentation.activityCreateEndIns();
                    return;
                }
                NBSAppInstrumentation.activityCreateEndIns();
            }
        }

    }


    /**
     * Opens the collected-planner list with the "UIType" extra set to p; route 1.2 passes the JSON
     * "p" value, or 7 when it is absent.
     */
    public void toPlan(int p) {
        Intent intent = new Intent(H5ControllerActivity.this, PlanCollectActivity.class);
        intent.putExtra("UIType", p);
        startActivity(intent);
    }

    /**
     * Parses type as "group.action" and runs a nested switch: the outer case picks a feature area,
     * the inner case a screen within it. For "2.6", nameInt is 2 and actionInt is 6, which opens
     * DetailActivity. An unknown group falls to default and opens the main tab. An unknown action
     * inside a known group starts nothing, and the activity simply finishes.
     */
    private void toTypeActivity(String type, JSONObject object) {
        try {

            // A type with no dot, including the empty string, is rejected before splitting.
            if (type.indexOf(".") < 0) {
                throw new RuntimeException("params is mError");
            }
            // split takes a regex, so the dot is escaped. Trailing empty parts are dropped: "1."
            // yields one part and fails the length check, while "6.2.9" yields three parts and
            // only the first two are used.
            String[] arrays = type.split("\\.");
            Log.d("tag_open", type + "");
            if (arrays.length < 2) {
                throw new RuntimeException("params is mError：" + type);
            }
            // Non-numeric parts, such as "" from ".5" or "a" from "a.1", throw
            // NumberFormatException, which the catch at the bottom of this method turns into the
            // main-tab fallback.
            int nameInt = Integer.parseInt(arrays[0]);
            int actionInt = Integer.parseInt(arrays[1]);
            switch (nameInt) {
                case 1:      //（我的）理财师
                    switch (actionInt) {
                        case 1:
                            ActivityTurn2Control.turn2PlanListActivity(this);
                            break;
                        case 2://收藏理财师页面
                            // optInt falls back to 7 when "p" is missing or not numeric.
                            int p = object.optInt("p", 7);
                            toPlan(p);
                            break;
                        case 3: //理财师详情

                            // Both ids default to empty strings and are wrapped in an
                            // MPlanerModel, which PlannerDetailActivity receives under
                            // "planerModel".
                            String pId = object.optString("p_id");
                            String pUid = object.optString("p_uid");
                            Intent intent = new Intent(H5ControllerActivity.this, PlannerDetailActivity.class);
                            MPlanerModel model = new MPlanerModel();
                            model.setPln_id(pId);
                            model.setP_uid(pUid);
                            intent.putExtra("planerModel", model);
                            startActivity(intent);
                            break;
                    }
                    break;
                case 2://（我的）观点

                    switch (actionInt) {
                        case 1: //观点
                            Intent intent1 = new Intent(H5ControllerActivity.this, LookPointActivity.class);
                            intent1.putExtra("buy_look_point", getString(R.string.buy_look_point));
                            startActivity(intent1);
                            break;
                        case 2://24小时热门观点
                            Intent intent55 = new Intent(H5ControllerActivity.this, TwentyFourHourHotPointActivity.class);
                            startActivity(intent55);
                            break;
                        case 3://312点金
                            Intent intent2 = new Intent(H5ControllerActivity.this, HotPkgActivity.class);
                            startActivity(intent2);
                            break;
                        case 4://套餐详情
                            Intent intent3 = new Intent(H5ControllerActivity.this, PkgDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // A missing pkg_id becomes -1 and is passed as the string "-1"; a
                            // pkg_id of 25 is sent as "25" under "point_data".
                            int pkg_id = object.optInt("pkg_id", -1);
                            bundle.putSerializable("point_data", pkg_id + "");
                            intent3.putExtras(bundle);
                            startActivity(intent3);
                            break;
                        case 5://观点套餐购买记录
                            Intent intent4 = new Intent(H5ControllerActivity.this, BuyLookPointSummaryActivity.class);
                            startActivity(intent4);
                            break;
                        case 6://观点详情
                            Intent intent6 = new Intent(H5ControllerActivity.this, DetailActivity.class);
                            // The id comes from the "p_id" key but is sent as "v_id", and defaults
                            // to "-1".
                            String v_id = object.optString("p_id", "-1");
                            intent6.putExtra("v_id", v_id);
                            startActivity(intent6);
                            break;
                    }
                    break;
                case 3:       //问股
                    switch (actionInt) {
                        case 1: // 问股
                            Intent intent7 = new Intent(H5ControllerActivity.this, ExpertAnswersActivity.class);
                            startActivity(intent7);
                            break;
                        case 2: //我要问股
                            Intent intent77 = new Intent(H5ControllerActivity.this, BuyExpertAnswersAllActivity.class);
                            startActivity(intent77);
                            break;
                        case 3: //问股详情
                            Intent intent8 = new Intent(H5ControllerActivity.this, DetailActivity.class);
                            MAskModel model = new MAskModel();
                            // The single ask_id fills both id and q_id as strings, and "type" 2
                            // travels alongside the model; a missing ask_id becomes "-1".
                            int ask_id = object.optInt("ask_id", -1);
                            model.setId(ask_id + "");
                            model.setQ_id(ask_id + "");
                            intent8.putExtra("askModel", model);
                            intent8.putExtra("type", 2);
                            startActivity(intent8);
                            break;
                        case 4://聊天列表
                            Intent intent9 = new Intent(H5ControllerActivity.this, BuyLimitTimeTabActivity.class);
                            startActivity(intent9);
                            break;
                        case 5://我要抢答
                            // Routes 3.5 and 3.6 share askQuestion and differ only in the confirm
                            // flag.
                            askQuestion(true);
                            break;
                        case 6://我要提问
                            askQuestion(false);
                            break;
                    }
                    break;
                case 4://关注
                    switch (actionInt) {
                        case 1://关注列表
                            Intent intent1 = new Intent(H5ControllerActivity.this, LcsTypeListActivity.class);
                            // The "value" string, default "1", is forwarded unchanged as the
                            // "type" extra.
                            String value = object.optString("value", "1");
                            intent1.putExtra("type", value);
                            startActivity(intent1);
                            break;
                        case 2://理财师首页
                            // Plain-text clipboard content is cleared before the planner home page
                            // opens with p_id, or an empty id when it is absent.
                            SinaLcsUtil.clearSystemClipboardPlainTextInfo(this);
                            ActivityTurn2Control.turn2LcsPersonHomePage(this, object.optString("p_id", ""));
                            break;
                    }
                    break;
                case 6:   //股票
                    switch (actionInt) {
                        case 1:
                            //到达股票模块-市场（雪球）；
                            Intent intent81 = new Intent(H5ControllerActivity.this, MainTabActivity.class);
                            // Tab index 3 of MainTabActivity; route 7.1 sends the same index.
                            intent81.putExtra("current_tab_extra", 3);
                            startActivity(intent81);
                            break;
                        case 2:
                            // 股票详情跳转
                            ActivityTurn2Control.turn2StockDetailActivity(this, object.optString("keyword",""));
                            break;
                        case 3:
                            //热门吐槽
                            Intent intent10 = new Intent(H5ControllerActivity.this, HotCommentStockActivity.class);
                            startActivity(intent10);
                            break;
                        case 4:
                            // 板块详情跳转
                            ActivityTurn2Control.turn2BKDetailActivity(this, object.optString("keyword",""));
                            break;
                        case 5:
                            // 股票搜索
                            toStockSearch();

                            break;
                        case 6:// link_detail
                            // getString, unlike optString, throws JSONException when "link" is
                            // absent, which sends the user to the main tab through the catch
                            // below.
                            ModuleProtocolUtils.getBaseApp(this).getCommonModuleProtocol().turnToLinkDetailActivity(this, object.getString("link"), true);

                            break;
                    }

                    break;
                case 7:    //雪球
                    switch (actionInt) {
                        case 1:
                            Intent intent1 = new Intent(H5ControllerActivity.this, MainTabActivity.class);
                            intent1.putExtra("current_tab_extra", 3);
                            startActivity(intent1);
                            break;
                        case 2://进入雪球首页第几个tab
                            Intent intent2 = new Intent(H5ControllerActivity.this, MainTabActivity.class);
                            String cmn_id = object.optString("cmn_id", "1");
                            // optString turns a JSON number into its text, so both 2 and "2" parse
                            // here. A non-numeric value throws NumberFormatException and falls
                            // back to the main tab; absent keys default to 1.
                            int cmn_type = Integer.parseInt(object.optString("cmn_type", "1"));
                            int click_type = Integer.parseInt(object.optString("click_type", "1"));
                            intent2.putExtra("cmn_id", cmn_id);
                            intent2.putExtra("cmn_type", cmn_type);
                            intent2.putExtra("click_type", click_type);
                            startActivity(intent2);
                            break;
                    }
                    break;
                case 8:   //点金劵
                    switch (actionInt) {
                        case 1:
                            // show_type defaults to an empty string when absent.
                            String show_type = object.optString("show_type");
                            Intent intent8 = new Intent(H5ControllerActivity.this, CouponActivity.class);
                            intent8.putExtra("show_type", show_type);
                            startActivity(intent8);
                            break;
                        case 2:
                            // coupon_id defaults to "-1" and is sent under the key "c_id".
                            String coupon_id = object.optString("coupon_id", "-1");
                            Intent intent9 = new Intent(H5ControllerActivity.this, CouponDetailActivity.class);
                            intent9.putExtra("c_id", coupon_id);
                            startActivity(intent9);
                            break;
                    }
                    break;
                case 9: // 用户
                    switch (actionInt) {
                        case 1: //账户
                            Intent intent2 = new Intent(H5ControllerActivity.this, MainTabActivity.class);
                            // Tab index 0 here and index 1 in the next case; both reuse
                            // MainTabActivity rather than separate screens.
                            intent2.putExtra("current_tab_extra", 0);
                            startActivity(intent2);
                            break;
                        case 2:
                            //微股吧
                            Intent intent5 = new Intent(H5ControllerActivity.this, MainTabActivity.class);
                            intent5.putExtra("current_tab_extra", 1);
                            startActivity(intent5);
                            break;
                        case 3:
                            //个人信息
                            Intent intent = new Intent(H5ControllerActivity.this, UserActivity.class);
                            startActivity(intent);
                            break;
                        // Action 4 has no case in this group, so "9.4" starts nothing and the
                        // activity just finishes.
                        case 5://H5虚拟账户
                            Intent intent6 = new Intent(H5ControllerActivity.this, MyVirtualAccountActivity.class);
                            startActivity(intent6);
                            break;
                        case 6:
                            //我的券商
                            getMyBrokers();

                            // getMyBrokers can send a network request and return at once. finish()
                            // below then runs before any broker result arrives, and the callback
                            // picks the screen later.
                            break;
                        case 7:
                            // 我提出的问股列表
                            Intent intent7 = new Intent(H5ControllerActivity.this, UserAnswerActivity.class);
                            startActivity(intent7);
                            break;
                        case 8:
                            // 我发表的观点列表
                            Intent intent8 = new Intent(H5ControllerActivity.this, MyViewPointActivity.class);
                            startActivity(intent8);

                            break;
                        case 9:
                            // 我的计划列表
                            Intent intent9 = new Intent(H5ControllerActivity.this, UserPlanNewActivity.class);
                            startActivity(intent9);

                            break;
                        case 10:
                            //我关注的理财师
                            Intent intent10 = new Intent(H5ControllerActivity.this, UserLcsActivity.class);
                            startActivity(intent10);
                            break;
                        case 11:
                            // 我的订单列表
                            Intent intent11 = new Intent(H5ControllerActivity.this, OrderListActivity.class);
                            startActivity(intent11);

                            break;
                        case 12:
                            // 支付订单（确认）
                            String order_num = object.optString("order_no", "");
                            // The order number is read from "order_no" but sent as "order_num",
                            // with is_from_order set true; an empty string is used when the key is
                            // absent.
                            Intent intent12 = new Intent();
                            intent12.putExtra("order_num", order_num);
                            intent12.putExtra("is_from_order", true);
                            ActivityUtils.turn2PayConfirmActivity(this, intent12);

                            break;

                    }
                    break;
                case 10://基金
                    switch (actionInt) {
                        case 1://基金市场
                            turn2FundMainActivity();
                            break;
                        case 2://基金详情
                            String code = object.optString("code");
                            turn2FundDetailNewActivity(code);
                            break;
                        case 3://基金定投
                            // Users who pass the login check go to auto-invest management when
                            // their fund account is open, and otherwise to the buy page with
                            // buyType 2. When isToLogin returns true, the fund market opens
                            // instead.
                            if (!UserUtil.isToLogin(this)) {
                                boolean isOpney = UserUtil.getUserFundAccountIsOpen(this);

                                if (isOpney) {
                                    turn2FundAutoInvestManageActivity();
                                } else {
                                    turn2FundsBuyMainActivity();
                                }
                            } else {//未登录，都到基金首页
                                turn2FundMainActivity();
                            }
                            break;
                        case 4://基金申购
                            // Three-way choice for a user who passes the login check: no bound
                            // phone opens account opening, an open fund account opens account
                            // management, and otherwise the buy page opens with buyType 1.
                            if (!UserUtil.isToLogin(this)) {
                                if (!UserUtil.isBoundPhone(this)) {
                                    turn2OpenAccountPVActivity();
                                } else {
                                    boolean isOpney = UserUtil.getUserFundAccountIsOpen(this);
                                    if (isOpney) {
                                        turn2AccountManagementActivity();
                                    } else {
                                        turn2BuyActivity();
                                    }
                                }
                            } else {//未登录，都到基金首页
                                turn2FundMainActivity();
                            }
                            break;
                        case 5://交易记录
                            // Trade records open only past the login check; otherwise the fund
                            // market is shown.
                            if (!UserUtil.isToLogin(this)) {
                                turn2TradeRecordActivity();
                            } else {
                                turn2FundMainActivity();
                            }
                            break;
                        case 6:
                            // 资金划转
                            ActivityUtils.turn2CashMainActivity(this);
                            break;
                        case 7:
                            // 基金大赛
                            ActivityUtils.turn2LinkDetailActivity(this, "http://fund.portal.example/competition/2016/", null, null, null, true, false);
                            break;
                        case 8:
                            // 基金组合
                            String comId = object.optString("com_id");
                            // Nothing opens when com_id is empty. Otherwise the id is appended to
                            // the query string as is, without URL encoding.
                            if (!TextUtils.isEmpty(comId)) {
                                String url = "https://trade.portal.example/wap/combDetail?from=1&com_id=" + comId;
                                ActivityUtil.turn2LinkDetailActivity(this, 8961,
                                        url,
                                        null, null, null, true, false);
                            }
                            break;
                    }

                    break;
                case 11://理财师直播模块
                    switch (actionInt) {
                        case 1://理财师直播列表
                            ActivityUtils.turn2LcsLiveActivity(this);
                            break;
                        case 2://精选金银列表
                            ActivityUtils.turn2LcsGoldSilverActivity(this);
                            break;
                    }
                    break;
                case 12://支付相关模块
                    switch (actionInt) {
                        case 1://订单支付，orderModel
                            // The nested "orderModel" value is read as a string and mapped to
                            // OrderModel by JsonUtil. It is then handed to the pay-confirm
                            // overload that takes a model, unlike route 9.12, which passes an
                            // Intent.
                            final OrderModel model = JsonUtil.fromJson(object.optString("orderModel"), OrderModel.class);
                            ActivityUtils.turn2PayConfirmActivity(this, model);
                            break;
                    }
                    break;
                case 13://理财师模块
                    switch (actionInt) {
                        case 1://进入指定理财师主页，只支持id
                            // getString throws when "id" is missing, which leads to the fallback,
                            // and an empty id starts nothing. The map carries index 1 and the id
                            // under "data".
                            String ids = object.getString("id");
                            if (!TextUtils.isEmpty(ids)) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put( "index", 1 );
                                map.put( "data", ids );
                                ModuleProtocolUtils.getCommonModuleProtocol(this).turnToLcsHomePageActivity(this,map);
                            }
                            break;
                    }
                    break;
                case 14://课程

                    switch (actionInt) {
                        case 1://课程首页
                            startActivity(new Intent(this, CourseMainActivityNew.class));
                            break;
                        case 2://课程详情
                            Intent intent = new Intent(this, InfinityCourseActivity.class);
                            // Defaults are course_type "3" and course_id "-1", both sent as
                            // strings.
                            String course_type = object.optString("course_type", "3");
                            String course_id = object.optString("course_id", "-1");
                            intent.putExtra("type", course_type);
                            intent.putExtra("course_id", course_id);
                            startActivity(intent);
                            break;
                        case 4:
                            //通过H5调用app内购买课程
                            if (UserUtil.isVisitor()) {
                                UserUtil.logout(this);
                                Intent intent2 = new Intent(this, FastLoginActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            } else {
                                String courPrice = object.optString("price");
                                String title = object.optString("title");
                                String courseId = object.optString("courseId");
                                // Integer.valueOf needs a whole number: "99" gives 99, while a
                                // missing price ("") or "9.9" throws and falls back to the main
                                // tab.
                                int price = Integer.valueOf(courPrice);
                                Intent intent2 = new Intent();
                                intent2.putExtra("price", price);
                                intent2.putExtra("title", title);
                                intent2.putExtra("relation_id", courseId);
                                // Fixed extras accompany the title and price: type 66, an amount
                                // of 1 and the course id as relation_id, all passed to the
                                // Intent-based pay-confirm path.
                                intent2.putExtra("type", 66);
                                intent2.putExtra("type_info", "课程");
                                intent2.putExtra("amount", 1);
                                ActivityUtils.turn2PayConfirmActivity(this, intent2);
                            }
                            break;
                    }
                    break;
                case 15://话题
                    switch (actionInt) {
                        case 1://话题首页
                            ActivityTurn2Control.turn2HotTopicHomeActivity(this);
                            break;

                        case 2://话题详情
                            // topic_id here and id in the next case both default to "0".
                            String topic_id = object.optString("topic_id", "0");
                            ActivityUtils.turn2HotSpotDetailActivity(this, topic_id);
                            break;
                        case 3://话题下的“动态”详情
                            String id = object.optString("id", "0");
                            ActivityTurn2Control.turn2DynamicDetailActivity(this, id);
                            break;
                    }
                    break;
                case 16://网页
                    switch (actionInt) {
                        case 1://加载带分享按钮的网页
                            String isShare = object.optString("isShare");
                            String link = object.optString("link");
                            String title = object.optString("title");
                            // Only the text "1" enables the share button; a JSON number 1 also
                            // works because optString yields "1", but "true" does not. isClose is
                            // always sent as false.
                            boolean isShareFlag = "1".equals(isShare);
                            Intent intent77 = new Intent(this, LinkDetailActivity.class);
                            intent77.putExtra("isShowShare", isShareFlag);
                            intent77.putExtra("isClose", false);
                            intent77.putExtra("base_url", link);
                            intent77.putExtra("titleEtf", title);
                            startActivity(intent77);
                            break;
                        case 2:// 个股相关资讯
                            Intent intent9 = new Intent(H5ControllerActivity.this, AboutStockActivity.class);
                            intent9.putExtra("symbol", object.optString("symbol"));
                            startActivity(intent9);
                            break;
                        case 3://一键添加微信号
                            // Asks the package manager whether any activity resolves a weixin: URI
                            // under MATCH_DEFAULT_ONLY. An empty result shows a short toast
                            // instead of starting an intent that has no handler.
                            Intent intent10 = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                            PackageManager packageManager = getPackageManager();
                            List<ResolveInfo> list = packageManager.queryIntentActivities(intent10, PackageManager.MATCH_DEFAULT_ONLY);
                            boolean isValid = (!(list.size() <= 0));
                            if (isValid) {
                                startActivity(intent10);
                            } else {
                                Toast.makeText(H5ControllerActivity.this, "没有安装微信", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    break;
                case 17://炒股大赛
                    switch (actionInt) {
                        case 1://炒股大赛月战报地址
                            Intent intent12 = new Intent(this, ReportActivity.class);
                            startActivity(intent12);
                            break;
                        case 2://炒股大赛排行榜页面
                            String name = object.optString("name");
                            // Each recognised name maps to a RankType for the plugin's
                            // PlayerListRankActivity: all 0, week 1, day 2, friends 3, invite 4.
                            // Any other name starts nothing.
                            if ("all".equals(name)) {//全部
                                RePlugin.startActivity(this, RePlugin.createIntent("com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.listrank.PlayerListRankActivity")
                                        .putExtra("RankType", 0));
                            } else if ("week".equals(name)) {//周排行
                                RePlugin.startActivity(this, RePlugin.createIntent("com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.listrank.PlayerListRankActivity")
                                        .putExtra("RankType", 1));
                            } else if ("day".equals(name)) {//日排行
                                RePlugin.startActivity(this, RePlugin.createIntent("com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.listrank.PlayerListRankActivity")
                                        .putExtra("RankType", 2));
                            } else if ("friends".equals(name)) {//朋友排行
                                RePlugin.startActivity(this, RePlugin.createIntent("com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.listrank.PlayerListRankActivity")
                                        .putExtra("RankType", 3));
                            } else if ("invite".equals(name)) {//邀请有礼
                                RePlugin.startActivity(this, RePlugin.createIntent("com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.listrank.PlayerListRankActivity")
                                        .putExtra("RankType", 4));
                            }
                            break;
                        case 3://炒股大赛下次交易
                            String value = object.optString("value");
                            // "0" opens the simulated market with the user's trade flag from
                            // UserUtil, "1" opens the match market, and any other value starts
                            // nothing.
                            if ("0".equals(value)) {//0.模拟操盘1.炒股大赛
                                TurnToDetailUtil.turn2AnalogMarketActivity(this, UserUtil.getIsTrade(this));
                            } else if ("1".equals(value)) {
                                TurnToDetailUtil.turn2MatchMarketActivity(this);
                            }
                            break;
                        case 4://绢语详情
                            String silk_id = object.optString("silk_id");
                            String silkArticle_id = object.optString("silkArticle_id");
                            // Requires a non-empty silk_id; silkArticle_id is passed along even
                            // when it is empty.
                            if (!TextUtils.isEmpty(silk_id)) {
                                Intent intent13 = new Intent(this, SilkDetailActivity.class);
                                intent13.putExtra("silk_id", silk_id);
                                intent13.putExtra("silkArticle_id", silkArticle_id);
                                startActivity(intent13);
                            }
                            break;
                        case 5://炒股大赛个人动态页
                            String account_id = object.optString("account_id");
                            String match_id = object.optString("match_id");
                            // Only account_id is handed to the plugin page, and only when it is
                            // non-empty.
                            if (!TextUtils.isEmpty(account_id)) {
                                RePlugin.startActivity(this, RePlugin.createIntent("com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
                                        .putExtra("account_id", account_id));
                            }
                            break;
                    }
                    break;
                case 18://H5其他能力
                    switch (actionInt) {
                        case 1://h5本地视频播放器
                            String videoUrl = object.optString("video_url");
                            String videoTitle = object.optString("video_title");
                            Intent intent = new Intent(this, H5PlayerActivityV2.class);
                            intent.putExtra("video_url", videoUrl);
                            intent.putExtra("video_title", videoTitle);
                            // setFlags replaces any existing flags on the intent with NEW_TASK
                            // alone.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                    }
                    break;
                case 19://获取后台数据
                    switch (actionInt) {
                        case 1://直播间
                            Intent intent = new Intent(this, LcsLiveDetailActivity.class);
                            // The live room receives a LiveInfo that holds only the video_id.
                            LiveInfo info = new LiveInfo();
                            info.setVideo_id(object.optString("video_id"));
                            intent.putExtra("live_info", info);
                            startActivity(intent);
                            break;
                        case 2://观点详情
                            // vote_id is sent as "v_id" together with type 2.
                            String vote_id = object.optString("vote_id");
                            Intent intent2 = new Intent(this, ViewDetailNewActivity.class);
                            intent2.putExtra("v_id", vote_id);
                            intent2.putExtra("type", 2);
                            startActivity(intent2);
                            break;
                    }
                    break;
                case 20://专题
                    switch (actionInt) {
                        case 1://专题详情
                            String special_id = object.optString("theme_id");
                            // The theme_id goes into an otherwise empty SpecialListBean, which
                            // ARouter passes as the serializable "subject" to whatever is
                            // registered at that path.
                            ReCommendModel.SpecialListBean model1 = new ReCommendModel.SpecialListBean();
                            model1.id = special_id;
                            ARouter.getInstance().build( "/news/subject/detail" ).withSerializable( "subject" , model1).navigation(this);
                            break;
                        case 2://专题首页
                            startActivity(new Intent(this, MainSubjectActivity.class));
                            break;
                    }
                    break;
                default:
                    // An unknown group number opens the main tab; finish() below still runs.
                    toMainTabActivity();
                    break;
            }
            // Reached after both handled and unhandled actions, so this trampoline leaves the back
            // stack once it has dispatched.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            toMainTabActivity();
            finish();
        }
    }

    // 基金产品详情
    public void turn2FundDetailNewActivity(String fundCode) {
        // Delegates to ActivityUtils with the fund code; route 10.2 passes optString("code"),
        // which is empty when the key is absent.
        ActivityUtils.turn2FundDetailNewActivity(this, fundCode);
    }

    // 基金定投管理
    private void turn2FundAutoInvestManageActivity() {

        Intent intent = new Intent(H5ControllerActivity.this, FundAutoInvestManageActivity.class);
        startActivity(intent);
    }

    private void turn2FundsBuyMainActivity() {
        // buyType 2 is used by route 10.3, against buyType 1 in turn2BuyActivity; both open
        // FundsBuyMainActivity.
        Intent intent = new Intent(H5ControllerActivity.this, FundsBuyMainActivity.class);
        intent.putExtra("buyType", 2);
        startActivity(intent);
    }

    // 跳到“立即开户”页面
    private void turn2OpenAccountPVActivity() {
        Intent intent = new Intent(H5ControllerActivity.this, OpenAccountPVActivity.class);
        startActivity(intent);
    }


    private void turn2AccountManagementActivity() {
        Intent intent = new Intent(H5ControllerActivity.this, AccountManagementActivity.class);
        startActivity(intent);
    }

    // 基金申购
    private void turn2BuyActivity() {
        Intent intent = new Intent(H5ControllerActivity.this, FundsBuyMainActivity.class);
        intent.putExtra("buyType", 1);
        startActivity(intent);
    }

    //交易记录
    private void turn2TradeRecordActivity() {
        Intent intent = new Intent(this, TradeRecordActivity.class);
        // Opens the trade record list at page_index 1.
        intent.putExtra("page_index", 1);
        startActivity(intent);
    }

    public void turn2FundMainActivity() {
        // Target of route 10.1 and the fallback for fund routes whose login check fails.
        ActivityUtils.turn2FundMainActivity(this);
    }

    private void turn2MyAccountActivity() {
        // Destination of getMyBrokers when no usable phone is on record.
        Intent intent = new Intent(H5ControllerActivity.this, MyAccountActivity.class);
        startActivity(intent);
    }

    // 跳转到我的券商 的 我的账户
    private void turn2MyAccountBrokerLoginActivity(BrokerModel model) {
        // Passes the broker's uid and code with a login URL chosen by precedence:
        // interface_info.h5_login.url when both objects exist, else interfaces.h5_login when
        // interfaces exists, else an empty string.
        Intent intent = new Intent(H5ControllerActivity.this, MyAccountBrokerLoginActivity.class);
        intent.putExtra("broker_uid", model.getBroker_uid());
        intent.putExtra("code", model.getCode());
        String h5_login_url = "";

        if (model.getInterface_info() != null && model.getInterface_info().getH5_login() != null) {
            h5_login_url = model.getInterface_info().getH5_login().getUrl();
        } else if (model.getInterfaces() != null) {
            h5_login_url = model.getInterfaces().getH5_login();
        }

        intent.putExtra("broker_login_url", h5_login_url);
        startActivity(intent);
    }

    private void turn2MyAccountListActivity() {
        // Opens the broker list; used when brokers exist but the first completed one is not ready
        // for direct login.
        Intent intent = new Intent(H5ControllerActivity.this, MyAccountBrokerListActivity.class);
        startActivity(intent);
    }

    /**
     * Picks the broker screen from the stored user and a network request. A null user, or a phone
     * that is empty or fails HtmlColorUtil.isPhoneNumber, skips the request and opens
     * MyAccountActivity. Otherwise BrokerApi fetches completed and in-progress broker lists,
     * tagged with this class's simple name.
     */
    private void getMyBrokers() {
        VMLUserModel vmlUserModel = UserUtil.getUserInfo(this);
        String phone = "";
        if (vmlUserModel != null) {
            phone = vmlUserModel.getUser().getPhone();
        }

        if (!TextUtils.isEmpty(phone) && HtmlColorUtil.isPhoneNumber(phone)) {
            BrokerApi.getMyBrokerList(H5ControllerActivity.class.getSimpleName(), new VolleyCallback<VMMyBrokerModel>() {

                @Override
                public void onSuccess(VMMyBrokerModel result) {
                    // Only the first completed broker is inspected: user_status "3" opens its
                    // login page directly, and any other status opens the broker list.
                    ArrayList<BrokerModel> finishedList = (ArrayList<BrokerModel>) result.getComplete();
                    ArrayList<BrokerModel> processingList = (ArrayList<BrokerModel>) result.getUnderway();
                    // 已开通的券商列表里 有内容
                    if (finishedList != null && finishedList.size() > 0) {
                        BrokerModel brokerModel = finishedList.get(0);
                        if (brokerModel.getUser_status().equals("3")) {
                            // user_status=3是开通并登录成功。
                            turn2MyAccountBrokerLoginActivity(brokerModel);
                        } else {
                            turn2MyAccountListActivity();
                        }
                    }
                    // 已开通的券商列表里 没内容，正在开户的券商列表里有内容就到 券商列表
                    else if (processingList != null && processingList.size() > 0) {
                        turn2MyAccountListActivity();
                    } else if (processingList != null && processingList.size() > 0) {
                        turn2MyAccountActivity();
                    } else {
                        // With both lists empty, the phone is read again from UserUtil. An empty
                        // value that also fails the number check opens MyAccountActivity; anything
                        // else opens the account-open status page.
                        String phone = UserUtil.getUserInfo(H5ControllerActivity.this).getUser().getPhone();
                        if (TextUtils.isEmpty(phone) && !HtmlColorUtil.isPhoneNumber(phone)) {
                            turn2MyAccountActivity();

                        } else {
                            turn2MyAccountOpenStatusActivity();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                }
            });

        } else {
            turn2MyAccountActivity();
        }
    }

    private void turn2MyAccountOpenStatusActivity() {
        // Opens StocksAccountAndTransactionActivity, reached from the broker callback when neither
        // list has entries.
        Intent intent = new Intent(H5ControllerActivity.this, StocksAccountAndTransactionActivity.class);
        startActivity(intent);
    }


    //提问/抢答
    private void askQuestion(boolean confirm) {
        // Builds the bundle for the question screen: a fresh MUserModel carrying the default
        // industry list, isBlined and grab set true, and free mirroring confirm. The confirm key
        // is written only when true, so for route 3.6 it is absent rather than false.
        MUserModel userModel = new MUserModel();
        userModel.setAbility_industrys(getDefaultIndList());
        Bundle bundle = new Bundle();
        bundle.putSerializable("userModel", userModel);
        bundle.putBoolean("isBlined", true);
        bundle.putBoolean("free", confirm);
        bundle.putBoolean("grab", true);
        if (confirm) {
            bundle.putBoolean("confirm", true);
        }
        Intent intent = new Intent(H5ControllerActivity.this, PutQuestionsActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns a new list of eight industry entries on each call. The ids run 1, 3, 2, 4, 6, 7, 8,
     * 5, so list order is not id order.
     */
    private List<MAbilityIndModel> getDefaultIndList() {
        List<MAbilityIndModel> modelList = new ArrayList<>();
        modelList.add(new MAbilityIndModel(1, "A股"));
        modelList.add(new MAbilityIndModel(3, "期货"));
        modelList.add(new MAbilityIndModel(2, "基金"));
        modelList.add(new MAbilityIndModel(4, "金银油"));
        modelList.add(new MAbilityIndModel(6, "美股"));
        modelList.add(new MAbilityIndModel(7, "港股"));
        modelList.add(new MAbilityIndModel(8, "保险"));
        modelList.add(new MAbilityIndModel(5, "其他理财"));
        return modelList;
    }


    /**
     * Shared fallback for missing input, unknown groups and exceptions. It passes no tab extra,
     * unlike routes 6.1, 7.1, 9.1 and 9.2.
     */
    void toMainTabActivity() {
        Intent i = new Intent(H5ControllerActivity.this, MainTabActivity.class);
        startActivity(i);
    }


    /**
     * Requests the stock search screen through the protocol layer with type 1, looking up the base
     * app from the FrameworkApp singleton rather than from this activity.
     */
    private void toStockSearch() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 1);
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(this, CircleEnum.STOCK_SEARCH_NEW, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS library, then returns whatever the default handling
        // returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super so the library can time the restart step.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Same bracketing for the resume step.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the application state monitor before super runs, and the end is
        // reported after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stopping is reported to the application state monitor before super runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
