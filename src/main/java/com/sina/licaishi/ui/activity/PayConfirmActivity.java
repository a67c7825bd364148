/*
 * Runs the payment confirmation screen for one purchase: either an existing order handed over as
 * an orderModel extra, or a new purchase described by separate intent extras. onCreate copies the
 * extras into fields and binds views, then preLoadData either loads the order by order_num or
 * creates one through getOrderNum, after which renderOrderInfo and renderCouponInfo fill in
 * prices, status and the coupon row. The confirm button runs processOrder, then subOrders (which
 * locks the coupon once, tracked in sub_lock), then payTheOrder, which pays from the in-app
 * balance or fetches a pay URL that payOrder hands to Alipay or WeChat. Payment outcomes arrive
 * through payResponse, mHandler, onActivityResult, the status dialog or a NetworkEvent, and most
 * end in turn2PaySuccActivity or a finish with ACTIVITY_RESULT. The amount to pay is kept as text
 * in tv_pay_money, which processOrder and payTheOrder parse back into an int.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.AlipayWebActivity;
import cn.bravelix.perofficial.ui.activity.LcsStaticPageActivity;
import cn.bravelix.perofficial.ui.activity.PaySuccActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.uilib.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.OrderModel;
import cn.bravelix.perofficial.model.PayTypeModel;
import cn.bravelix.perofficial.model.VMCouponModel;
import com.sina.licaishi.ui.view.PayStatusDialog;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.PayResult;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.event.PayResultEvent;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MCouPonModel;
import com.sina.licaishilibrary.model.MPartnerInfoModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MPropMatchModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：支付订单确认
 */
@NBSInstrumented
@SuppressLint("HandlerLeak")
public class PayConfirmActivity extends BasePayActivity implements OnClickListener {

    /**
     * The what value of the Message built on the Alipay worker thread; mHandler checks it before
     * reading the result map from msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Internal product code, taken from the intent or mapped from the server order type (order
     * type 12 becomes 3, for example). It selects the title icon, the service-time row, the order
     * type sent to createOrders and where a successful payment navigates.
     */
    private int type;
    /**
     * Number of units bought. It defaults to 1 when the intent has no value and is sent to
     * createOrders, and getServiceTime turns it into 30 days per unit.
     */
    private int amount;

    private String title;
    /**
     * Order price in whole units; a value taken from an order model is cast, so any fraction is
     * dropped. It is the pay amount shown before a coupon is applied.
     */
    private int price;
    /**
     * Original price from the server order (price_old), or price when no order could be loaded.
     * Coupon savings and getRealPrice are computed against it.
     */
    private int old_price;

    private String type_info;
    private String service_time;
    private String vip_service_time;
    private String sys_time;
    /**
     * Server time and order creation time returned with the order; LcsUtil.getCountDownTime
     * derives the remaining countdown from the pair.
     */
    private String c_time;

    /**
     * Id of the purchased item. It feeds statistics, detail navigation, the success page and the
     * relation id sent to createOrders.
     */
    private String relation_id;
    private String parent_relation_id;
    private String pln_id;
    private String coupon_id;
    /**
     * Empty until an order exists. getOrderNum fills it, and payTheOrder creates an order first
     * while it is still empty.
     */
    private String order_num;
    /**
     * Coupon id requested by the caller; renderCouponInfo applies the coupon with this id when it
     * appears in the available list.
     */
    private String c_id;
    private String coupon_type;
    /**
     * When it equals the literal "need_show_coupon", the coupon row is shown as fixed text, no
     * coupon list is fetched and tapping the row does nothing.
     */
    private String need_show_coupon;
    /**
     * Coupons offered for this order. It comes first from the intent and is then replaced by the
     * server list or by the list returned from the coupon picker.
     */
    private List<MCouPonModel> coupon_list;

    /**
     * Coupon the user will pay with. Its id is sent when subOrders locks the order, and it is
     * passed to the picker as the current choice.
     */
    private MCouPonModel cur_coupon;
    /**
     * Coupon the server reports as already locked to this order; together with a coupon on the
     * order it makes the coupon row read-only.
     */
    private MCouPonModel lock_coupon;

    private int subType;
    /**
     * Error text from the last failed order creation. While it is non-empty, processOrder shows it
     * instead of paying; a successful creation clears it.
     */
    private String CanNotReason = "";
    private MyCountDownTimer countDownTimer;
    //未锁或则已锁规则
    private int sub_lock;

    private View ll_order_countdown;
    private TextView tv_order_countdown;

    private TextView tv_title;
    private TextView tv_price;
    private LinearLayout ll_order_info;
    private TextView tv_order_no;
    private TextView tv_order_time;
    private View ll_agreement;
    private CheckBox cb_check;
    private TextView lcs_page;
    private TextView lcs_page_course;
    private MPartnerInfoModel partner_info;

    private View view_pay_div;
    private View lay_serve_time;
    private ImageView iv_buy_peep;
    private TextView tv_type;
    private TextView tv_serve_time_title;
    private TextView tv_serve_time;
    private View view_service_time_div;

    private View ll_coupon;
    private ImageView iv_coupon_arrow;
    private TextView tv_coupon_number;

    private View lay_virtual;
    private View lay_zfb;
    private View lay_wxpay;
    private CheckBox checkBox_virtual;
    private CheckBox checkBox_zfb;
    private CheckBox checkbox_wxpay;
    private TextView tv_virtual;
    private View ll_pay_type;

    private TextView tv_pay_money;
    private TextView btn_sure;

    private MaterialDialog materialDialog;
    private boolean is_from_order;
    private OrderModel order_info;
    private MPropMatchModel propMatchModel;

    /**
     * Passed unchanged to createOrders when an order is created.
     */
    private String code;
    /**
     * Price label from the caller. The value "原价" makes getIntentData drop coupon_id and
     * coupon_type, so the order is created without a coupon.
     */
    private String pay_cost;

    /**
     * Request code for the coupon picker started by turn2UserCouponActivity.
     */
    public static final int REQUEST_SELECT_COUPON = 0x2;
    /**
     * Used both as the result code this screen returns and as a request code in onActivityResult;
     * a child that returns it for the same request makes this screen finish too.
     */
    public static final int ACTIVITY_RESULT = 1;
    /**
     * Request code for the web payment page started by gotoAlipayForHuiFu; when that page returns,
     * the status dialog is shown.
     */
    private final int Pay_Success_code = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. getIntentData fills the fields that preLoadData
        // renders, and initView must bind the views before setViewListener and preLoadData use
        // them. Registering with EventBus here pairs with unregistering in onDestroy.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntentData();
        initView();
        setViewListener();
        preLoadData();

        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Handles a payment result reported by the base class. Every code dismisses the progress bar
     * and shows msg, but only 200 counts as success: it refreshes user info, then finishes with
     * ACTIVITY_RESULT when payType is 7 and opens the success flow otherwise.
     */
    @Override
    protected void payResponse(int payType, int errorCode, String msg) {
        if (100 == errorCode) {
            dismissProgressBar();
            ToastUtil.show(this, msg);
        } else if (200 == errorCode) {
            dismissProgressBar();
            ToastUtil.show(this,msg);
            getUserInfo();
            if (payType == 7) {
                Intent intent = new Intent();
                setResult(ACTIVITY_RESULT, intent);
                finish();
            } else {
                turn2PaySuccActivity();
            }
        } else if (300 == errorCode) {
            dismissProgressBar();
            ToastUtil.show(this,msg);
        } else {
            dismissProgressBar();
            ToastUtil.show(this,msg);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the payment statistic with result "0" on leaving by back, but only when both the
        // item id and an order model are known.
        if (relation_id != null && order_info != null) {
            LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relation_id, "1", order_info.getType(), "0");
        }
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntentData() {
        // Reads the launch extras in one of two ways. Without an orderModel, each value comes from
        // its own extra. With one, the values come from the order, and its numeric type is mapped
        // to the internal type and label.
        Intent intent = getIntent();
        if (intent != null) {
            is_from_order = intent.getBooleanExtra("is_from_order", false);
            order_info = (OrderModel) intent.getSerializableExtra("orderModel");
            c_id = intent.getStringExtra("c_id");
            coupon_list = (List<MCouPonModel>) intent.getSerializableExtra("coupon_list");
            code = intent.getStringExtra("code");
            propMatchModel = (MPropMatchModel) intent.getSerializableExtra("propMatchModel");
            need_show_coupon = intent.getStringExtra("need_show_coupon");
            if (order_info == null) {
                type = intent.getIntExtra("type", 0);
                subType = intent.getIntExtra("subType", 0);
                amount = intent.getIntExtra("amount", 1);
                price = intent.getIntExtra("price", 0);
                type_info = intent.getStringExtra("type_info");
                service_time = intent.getStringExtra("service_time");
                vip_service_time = intent.getStringExtra("vip_service_time");
                title = intent.getStringExtra("title");
                relation_id = intent.getStringExtra("relation_id");
                pln_id = intent.getStringExtra("pln_id");
                order_num = intent.getStringExtra("order_num");
                coupon_id = intent.getStringExtra("coupon_id");
                coupon_type = intent.getStringExtra("coupon_type");
                cur_coupon = (MCouPonModel) intent.getSerializableExtra("default_coupon");
                pay_cost = intent.getStringExtra("pay_cost");
                // Choosing the original price drops the coupon, so createOrders receives no coupon
                // id.
                if ("原价".equals(pay_cost)) {
                    coupon_id = null;
                    coupon_type = null;
                }
                // Question orders (type 3) need a subType. A label containing "问答解锁" or "问答" but
                // not "提问" gives 302; anything else, including an empty label, gives 301. So
                // "问答解锁" yields 302 and "提问" yields 301. A subType of 301 later stops
                // turn2PaySuccActivity from opening the success page.
                if (3 == type) {
                    if (!TextUtils.isEmpty(type_info)) {
                        if (!type_info.contains("提问") && (type_info.contains("问答解锁") || type_info.contains("问答"))) {
                            subType = 302;
                        } else {
                            subType = 301;
                        }
                    } else {
                        subType = 301;
                    }

                }
            } else {
                // Order-model branch. The price is cast to int, so 99.9 becomes 99, and
                // service_time is counted from today rather than read from the order.
                this.amount = order_info.getAmount();
                this.price = (int) order_info.getPrice();
                service_time = getServiceTime(amount);
                this.title = order_info.getDescription();
                this.relation_id = String.valueOf(order_info.getRelation_id());
                this.parent_relation_id = order_info.getParent_relation_id();
                this.order_num = order_info.getOrder_no();
                cur_coupon = order_info.getCoupon_info();
                // Maps the server order type to the internal type and label: 31 gives 1 with a
                // package label, 12 gives 3 with subType 302, and 71 gives 4 like a plan. Types
                // not listed leave type at 0, which shows no title icon and hides the service-time
                // row.
                switch (order_info.getType()) {
                    case 31:
                        type = 1;
                        // type_info is not read from the intent in this branch, so the package
                        // label comes from getPkgTypeInfo.
                        if (TextUtils.isEmpty(type_info)) {
                            type_info = getPkgTypeInfo(order_info.getAmount());
                        }
                        break;
                    case 32:
                        type = 2;
                        type_info = "解锁观点";
                        break;
                    case 11:
                        type = 3;
                        type_info = "提问";
                        this.subType = 301;
                        break;
                    case 12:
                        type = 3;
                        type_info = "问答解锁";
                        this.subType = 302;
                        break;
                    case 21:
                        type = 4;
                        type_info = "计划";
                        break;
                    case 22:
                        type = 5;
                        type_info = "偷看一下 - 建仓";
                        break;
                    case 61:
                        type = 6;
                        type_info = "直播";
                        break;
                    case 80:
                        type = 7;
                        type_info = "礼物";
                        break;
                    case 64: // 课程
                        type = 8;
                        type_info = "课程";
                        break;
                    case 65: // 课时
                        type = 9;
                        type_info = "课时";
                        break;
                    case 71:
                        type = 4;
                        type_info = "体验卡";
                        break;
                    case 91: // 锦囊
                        type = 12;
                        type_info = "锦囊";
                        break;
                    case 66: // 课程
                        type = 13;
                        type_info = "课程";
                        break;
                    case 101:
                        type = 101;
                        type_info = "选手动态";
                        break;
                    case 111:
                        type = 111;
                        type_info = getVipTypeInfo(order_info.getAmount());
                        break;
                }
            }
        }
    }

    /**
     * Builds "start ~ end" starting today, with 30 days per unit. Amount 3 adds 90 days, so the
     * range runs from today to the day 90 days later; amount 0 gives the same date on both sides.
     * Calendar.add carries the addition over into months and years.
     */
    private String getServiceTime(int amount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Date curDate = new Date();
        c.setTime(curDate);
        int day = amount * 30;
        c.add(Calendar.DATE, day);
        return sdf.format(curDate) + " ~ " + sdf.format(c.getTime());
    }

    /**
     * 根据用户购买的vip数量,显示对应的服务名称
     */
    private String getVipTypeInfo(int amount) {
        // Amount 2 gives "VIP服务(60天)"; zero or a negative amount falls back to the bare label.
        if (amount > 0) {
            return "VIP服务" + "(" + amount * 30 + "天)";
        } else {
            return "VIP服务";
        }
    }

    /**
     * 根据用户购买的观点包数量,显示对应的服务名称
     */
    private String getPkgTypeInfo(int amount) {
        // Only 1, 3, 6 and 12 months have a labelled duration; any other amount gets the plain
        // package label.
        String pkgTypeInfo;
        switch (amount) {
            case 1:
                pkgTypeInfo = "观点包(1个月）";
                break;
            case 3:
                pkgTypeInfo = "观点包(三个月)";
                break;
            case 6:
                pkgTypeInfo = "观点包(六个月)";
                break;
            case 12:
                pkgTypeInfo = "观点包(1年)";
                break;
            default:
                pkgTypeInfo = "观点包";
                break;
        }
        return pkgTypeInfo;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Rereads the balance on every resume, so the label reflects a recharge made in another
        // screen. The cast drops any fraction.
        int v_price = (int) UserUtil.getBalance(LCSApp.getInstance());
        tv_virtual.setText("余额:" + v_price + "牛币");
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.PayConfirmActivity");
    }

    /**
     * Binds every view field. It must run before setViewListener and preLoadData, which use these
     * fields without null checks.
     */
    private void initView() {

        ll_order_countdown = findViewById(cn.com.galvevio.licaishi.client.R.id.ll_order_countdown);
        tv_order_countdown = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_order_countdown);
        tv_title = (TextView) findViewById(com.android.uilib.R.id.tv_title);
        iv_buy_peep = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.iv_buy_peep);
        tv_type = (TextView) findViewById(com.android.uilib.R.id.tv_type);
        tv_price = (TextView) findViewById(com.android.uilib.R.id.tv_price);

        tv_serve_time_title = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_serve_time_title);
        tv_serve_time = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_serve_time);
        lay_serve_time = findViewById(cn.com.galvevio.licaishi.client.R.id.lay_pkg_serve_time);
        view_service_time_div = findViewById(cn.com.galvevio.licaishi.client.R.id.view_service_time_div);

        ll_coupon = findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon);
        tv_coupon_number = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_coupon_number);
        iv_coupon_arrow = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.iv_coupon_arrow);

        ll_pay_type = findViewById(cn.com.galvevio.licaishi.client.R.id.ll_pay_type);
        lay_virtual = findViewById(cn.com.galvevio.licaishi.client.R.id.lay_virtual);
        lay_zfb = findViewById(cn.com.galvevio.licaishi.client.R.id.lay_zfb);
        lay_wxpay = findViewById(cn.com.galvevio.licaishi.client.R.id.lay_wxpay);
        checkBox_virtual = (CheckBox) findViewById(cn.com.galvevio.licaishi.client.R.id.checkbox_virtural);
        checkBox_zfb = (CheckBox) findViewById(cn.com.galvevio.licaishi.client.R.id.checkbox_zfb);
        checkbox_wxpay = (CheckBox) findViewById(cn.com.galvevio.licaishi.client.R.id.checkbox_wxpay);
        tv_virtual = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_virtual);
        view_pay_div = findViewById(cn.com.galvevio.licaishi.client.R.id.view_pay_div);

        ll_order_info = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.ll_order_info);
        tv_order_no = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_order_no);
        tv_order_time = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_order_time);

        ll_agreement = findViewById(cn.com.galvevio.licaishi.client.R.id.ll_agreement);
        cb_check = (CheckBox) findViewById(cn.com.galvevio.licaishi.client.R.id.cb_check);
        lcs_page = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.lcs_page);
        lcs_page_course = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.lcs_page_course);
        tv_pay_money = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_pay_money);

        btn_sure = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.btn_sure);
    }

    private void preLoadData() {

        // First paint from the launch values. It appears before the server answers and is later
        // overwritten by renderOrderInfo.
        tv_price.setText("￥" + price);
        setTitleInfo();
        this.tv_type.setText(type_info);
        tv_pay_money.setText(price + "");
        // With a known order number, the order is loaded. Otherwise an order is created with
        // couponType "coupon" and pay_type 0, so getOrderNum only stores the number and loads the
        // order, and starts no payment.
        if (!TextUtils.isEmpty(order_num)) {
            getOrderInfo(order_num);
        } else {
            getOrderNum(true, "coupon", 0);
        }

        // Service-time row. Packages show the computed range, hidden when the screen is opened
        // from the order list. Plan orders with a matched prop show its validity in days, VIP
        // shows the passed-in period, and every other type hides the row.
        if (type == 1) { // 套餐
            tv_serve_time.setText(service_time);
            if (is_from_order) {
                view_service_time_div.setVisibility(View.GONE);
                lay_serve_time.setVisibility(View.GONE);
            }
        } else if (type == 4 && propMatchModel != null && !TextUtils.isEmpty(propMatchModel.propId)) {
            tv_serve_time_title.setText("最长期限");
            tv_serve_time.setText(propMatchModel.efficientDay + "天");
        } else if (type == 111) {
            tv_serve_time.setText(vip_service_time);
        } else {
            view_service_time_div.setVisibility(View.GONE);
            lay_serve_time.setVisibility(View.GONE);
        }

        // The order number, time and countdown rows appear only for orders opened from the order
        // list; for those, the pay options and the button follow the stored status.
        if (!is_from_order) {
            ll_order_info.setVisibility(View.GONE);//是否从订单详情列表进入
            ll_order_countdown.setVisibility(View.GONE);//是否从订单详情列表进入
        } else if (order_info != null) {
            initPayChoice(order_info.getPay_type(),order_info.getStatus());
            setBtnState(order_info.getStatus());
            if (order_info.getStatus() == 1) {
                ll_order_countdown.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 设置按钮文字和颜色
     */
    private void setBtnState(int status) {
        // Status 1 (pending) keeps the button active as "立即支付". Statuses 2, 3, 4, -1, -2 and -3
        // grey it out, make it unclickable and hide the agreement, and the three negative statuses
        // also disable the title link. Any other status leaves the button as the layout defines
        // it.
        switch (status) {
            case 1:
                btn_sure.setText("立即支付");
                break;
            case 2:
                ll_agreement.setVisibility(View.GONE);
                btn_sure.setText("已支付");
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus);
                btn_sure.setClickable(false);
                break;
            case 3:
                ll_agreement.setVisibility(View.GONE);
                btn_sure.setText("退款中");
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus);
                btn_sure.setClickable(false);
                break;
            case 4:
                ll_agreement.setVisibility(View.GONE);
                btn_sure.setText("已退款");
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus);
                btn_sure.setClickable(false);
                break;
            case -1:
                ll_agreement.setVisibility(View.GONE);
                btn_sure.setText("已关闭");
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus);
                btn_sure.setClickable(false);
                this.tv_title.setClickable(false);
                break;
            case -2:
                ll_agreement.setVisibility(View.GONE);
                btn_sure.setText("退款失败");
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus);
                btn_sure.setClickable(false);
                this.tv_title.setClickable(false);
                break;
            case -3:
                ll_agreement.setVisibility(View.GONE);
                btn_sure.setText("运营退款");
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus);
                btn_sure.setClickable(false);
                this.tv_title.setClickable(false);
                break;
        }
    }

    /**
     * 非待支付订单只显示其已用的支付方式
     *
     * @param payType 支付方式
     * @param status  订单状态
     */
    private void initPayChoice(String payType,int status) {
        // Pending orders, and orders without a recorded pay type, keep all three choices. For
        // other orders only the used method stays, checked and locked: "3" is balance, "1" or "16"
        // is Alipay, "17" is WeChat. An unknown code hides the whole pay-type block.
        if (status == 1 || payType == null) {
            return;
        }else{
            view_pay_div.setVisibility(View.GONE);
            switch (payType) {
                case "3":
                    checkBox_virtual.setChecked(true);
                    checkBox_virtual.setClickable(false);
                    lay_zfb.setVisibility(View.GONE);
                    lay_wxpay.setVisibility(View.GONE);
                    tv_virtual.setVisibility(View.GONE);
                    break;
                case "1":
                case "16":
                    checkBox_zfb.setChecked(true);
                    checkBox_zfb.setClickable(false);
                    lay_virtual.setVisibility(View.GONE);
                    lay_wxpay.setVisibility(View.GONE);
                    break;
                case "17":
                    checkbox_wxpay.setChecked(true);
                    checkbox_wxpay.setClickable(false);
                    lay_zfb.setVisibility(View.GONE);
                    lay_virtual.setVisibility(View.GONE);
                    break;
                default:
                    ll_pay_type.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * 获取当前订单详情
     */
    private void getOrderInfo(String order_num) {
        // Loads the order, and on success the result replaces order_info. On failure, a visitor
        // response opens the login screen, and renderOrderInfo(null) still runs so the coupon row
        // and old_price get set.
        showProgressBar();
        MsgApi.getOrderInfo(PayConfirmActivity.class.getSimpleName(), order_num, true, new VolleyCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel info) {
                order_info = info;
                renderOrderInfo(order_info);
            }

            @Override
            public void onFailure(int responseCode, String errormsg) {
                if(UserUtil.isVisitor(responseCode)){
                    turn2LoginActivity();
                }
                renderOrderInfo(null);
            }
        });
    }

    /**
     * Copies the fields of a loaded order into the activity state. It maps only a subset of the
     * order types that getIntentData maps; for the rest, type and type_info keep their earlier
     * values. service_time is computed only while it is still empty.
     */
    private void updateActLocalParameters(OrderModel orderModel) {
        if (orderModel != null) {
            this.amount = orderModel.getAmount();
            this.price = (int) orderModel.getPrice();
            if(TextUtils.isEmpty(service_time)){
                service_time = getServiceTime(amount);
            }
            this.title = orderModel.getDescription();
            this.relation_id = String.valueOf(orderModel.getRelation_id());
            this.parent_relation_id = orderModel.getParent_relation_id();
            this.order_num = orderModel.getOrder_no();
            cur_coupon = orderModel.getCoupon_info();
            switch (orderModel.getType()) {
                case 31:
                    type = 1;
                    if (TextUtils.isEmpty(type_info)) {
                        type_info = getPkgTypeInfo(orderModel.getAmount());
                    }
                    break;
                case 32:
                    type = 2;
                    type_info = "解锁观点";
                    break;
                case 11:
                    type = 3;
                    type_info = "提问";
                    subType = 301;
                    break;
                case 12:
                    type = 3;
                    type_info = "问答解锁";
                    subType = 302;
                    break;
                case 21:
                    type = 4;
                    type_info = "计划";
                    break;
                case 111:
                    type = 111;
                    type_info = getVipTypeInfo(orderModel.getAmount());
                    break;
                case 71:
                    type = 4;
                    type_info = "体验卡";
                    break;
                case 22:
                    type = 5;
                    type_info = "偷看一下 - 建仓";
                    break;
                case 61:
                    type = 6;
                    type_info = "直播";
                    break;
            }
        }
    }

    /**
     * 对页面数据进行设置
     */
    private void renderOrderInfo(OrderModel orderModel) {
        // With an order, the state is refreshed and each order-dependent view is redrawn. Without
        // one, old_price falls back to price so the coupon math still has a base.
        if (orderModel != null) {

            updateActLocalParameters(orderModel);

            initPayChoice(orderModel.getPay_type(),orderModel.getStatus());
            old_price = (int) orderModel.getPrice_old();
            c_time = orderModel.getC_time();
            sys_time = orderModel.getSys_time();
            if (is_from_order && orderModel.getStatus() == 1) {
                // The countdown runs only for pending orders opened from the order list.
                // getCountDownTime supplies the remaining milliseconds, and the timer ticks once a
                // second.
                long time = LcsUtil.getCountDownTime(sys_time, c_time);
                countDownTimer = new MyCountDownTimer(time, 1000);
                countDownTimer.start();
                ll_order_countdown.setVisibility(View.VISIBLE);
            } else {
                ll_order_countdown.setVisibility(View.GONE);
            }

            // The price line shows the original price, while tv_pay_money shows the current price,
            // which the coupon logic may reduce later.
            tv_price.setText("￥" + old_price);
            tv_order_no.setText(order_num);
            tv_order_time.setText(c_time);
            ll_order_info.setVisibility(View.VISIBLE);


            setTitleInfo();
            this.tv_type.setText(type_info);
            this.tv_pay_money.setText(price + "");

            if (type == 1) { // 套餐
                this.tv_serve_time.setText(service_time);
                if (is_from_order) {
                    view_service_time_div.setVisibility(View.GONE);
                    lay_serve_time.setVisibility(View.GONE);
                }
            } else if (type == 6) {
                // Live orders show the amount as months; amount 3 gives "服务时间:3个月".
                service_time = "服务时间:" + orderModel.getAmount() + "个月";
                this.tv_serve_time.setText(service_time);
            } else if (type == 4 && propMatchModel != null && !TextUtils.isEmpty(propMatchModel.propId)) {
                tv_serve_time_title.setText("最长期限");
                tv_serve_time.setText(propMatchModel.efficientDay + "天");
            } else if (type == 111 && !TextUtils.isEmpty(vip_service_time)) {
                // VIP 服务时间保持显示
            } else {
                view_service_time_div.setVisibility(View.GONE);
                lay_serve_time.setVisibility(View.GONE);
            }
            initPayChoice(orderModel.getPay_type(),orderModel.getStatus());
            setBtnState(orderModel.getStatus());

            // A partner order hides the balance option and names the partner in the agreement
            // link. Course-package orders (order type 66) show the course agreement and reveal a
            // second link.
            partner_info = orderModel.getPartner_info();
            lcs_page_course.setVisibility(View.GONE);
            if (partner_info != null) {
                lay_virtual.setVisibility(View.GONE);
                lcs_page.setText(getString(R.string.tv_org_agreement, partner_info.name));
            } else if (orderModel.getType() == 66) {
                lcs_page.setText("《用户课程服务协议》");
                lcs_page_course.setVisibility(View.VISIBLE);
            } else {
                lcs_page.setText("《星河投顾付费/免费服务使用协议》");
            }
        } else {
            old_price = price;
        }

        // A fixed coupon row skips the coupon request, so the progress bar is dismissed here;
        // otherwise getAvailableCouponList dismisses it when the server answers.
        if (need_show_coupon != null && "need_show_coupon".equals(need_show_coupon)) {
            findViewById(R.id.lin_coupon).setVisibility(View.VISIBLE);
            findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon).setBackgroundColor(getResources().getColor(R.color.white));
            tv_coupon_number.setText(Html.fromHtml(HtmlColorUtil.wrapColor(getResources().getString(R.string.tv_coupon_have_no_used), "#ec940e")));
            iv_coupon_arrow.setVisibility(View.GONE);
            dismissProgressBar();
        } else {
            findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon).setBackgroundResource(R.drawable.lcs_item_selector);
            iv_coupon_arrow.setVisibility(View.VISIBLE);
            getAvailableCouponList(orderModel);
        }
    }

    /**
     * 获取可用优惠券列表
     */
    private void getAvailableCouponList(final OrderModel orderModel) {
        // Requests the coupons usable on order_num. Both outcomes dismiss the progress bar, and a
        // failure leaves the coupon row as it was.
        CommenApi.getAvailableCouponList(PayConfirmActivity.class.getSimpleName(), order_num, new HttpCallback<VMCouponModel>() {
            @Override
            public void onSuccess(VMCouponModel vmc) {
                renderCouponInfo(vmc, orderModel);
                dismissProgressBar();
            }

            @Override
            public void onFailure(int responseCode, String errormsg) {
                ToastUtil.show(PayConfirmActivity.this, "获取优惠券信息失败，请稍后重试！");
                dismissProgressBar();
            }
        });
    }

    private void renderCouponInfo(VMCouponModel vmc, OrderModel orderModel) {
        // The list, lock flag and locked coupon are stored even without an order model, so
        // subOrders still knows whether the lock step is needed.
        coupon_list = vmc.getAvailable_list();
        sub_lock = vmc.getSub_lock();
        lock_coupon = vmc.getUse_coupon();
        if (orderModel == null) {
            return;
        }
        //order_info.getIs_use_coupon()为1并且已经锁定优惠券
        if (1 == orderModel.getIs_use_coupon() && orderModel.getCoupon_info() != null && lock_coupon != null) {
            // The coupon is already locked to this order: the row becomes read-only and shows the
            // saving according to the coupon type. For a paid order (status 2), tv_pay_money is
            // not recomputed.
            ll_coupon.setClickable(false);
            iv_coupon_arrow.setVisibility(View.GONE);
            if (is_from_order && 2 == orderModel.getStatus()) {
                findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon).setBackgroundColor(getResources().getColor(R.color.white));
            }
            //减现金
            if ("2".equals(lock_coupon.getCoupon_type())) {
                // Type "2" is a cash coupon. The saving shown is capped at old_price, so an 80
                // coupon on a 50 order shows 50.
                tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + getCashPrice(old_price, lock_coupon.getPrice()) + "</font></big>"));
                if (2 != orderModel.getStatus()) {
                    tv_pay_money.setText(getRealPrice(old_price, lock_coupon.getPrice())); //实付金额计算
                }
                //打折
            } else if ("4".equals(lock_coupon.getCoupon_type())) {
                // Type "4" coupons carry a multiplier. With old_price 100 and discount "0.8",
                // getDiscountPrice gives 20 off and getRealPrice(100, "20") leaves 80 to pay.
                tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + getDiscountPrice(old_price, lock_coupon.getDiscount()) + "</font></big>"));
                if (2 != orderModel.getStatus()) {
                    tv_pay_money.setText(getRealPrice(old_price, getDiscountPrice(old_price, lock_coupon.getDiscount()))); //实付金额计算
                }
            } else {
                tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + lock_coupon.getPrice() + "</font></big>"));
                if (2 != orderModel.getStatus()) {
                    tv_pay_money.setText(getRealPrice(old_price, lock_coupon.getPrice())); //实付金额计算
                }
            }
        }
        //order_info.getIs_use_coupon()为0且订单未带优惠券
        if (orderModel.getIs_use_coupon() == 0 && orderModel.getCoupon_info() == null) {
            // The order has no coupon. A null list shows the "no usable coupon" text, replaced by
            // the "unused" text for non-pending orders. A non-empty list applies the coupon named
            // by c_id when set, or else the first coupon. An empty but non-null list changes
            // nothing.
            if (coupon_list == null) {
                ll_coupon.setClickable(false);
                findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon).setBackgroundColor(getResources().getColor(R.color.white));
                tv_coupon_number.setText(Html.fromHtml(HtmlColorUtil.wrapColor(getResources().getString(R.string.tv_coupon_have_no_used), "#ec940e")));
                this.iv_coupon_arrow.setVisibility(View.GONE);
                if (orderModel.getStatus() != 1) {
                    ll_coupon.setClickable(false);
                    findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon).setBackgroundColor(getResources().getColor(R.color.white));
                    tv_coupon_number.setText(Html.fromHtml(HtmlColorUtil.wrapColor(getResources().getString(R.string.tv_coupon_unused), "#ec940e")));
                    this.iv_coupon_arrow.setVisibility(View.GONE);
                }
            } else if (coupon_list != null && coupon_list.size() > 0) {
                findViewById(cn.com.galvevio.licaishi.client.R.id.rl_coupon).setBackgroundResource(R.drawable.lcs_item_selector);
                this.iv_coupon_arrow.setVisibility(View.VISIBLE);
                if (!HtmlColorUtil.isEmpty(c_id)) {
                    if (coupon_list != null && coupon_list.size() > 0) {
                        for (MCouPonModel coupon : coupon_list) {
                            if (c_id.equals(coupon.getCoupon_id())) {
                                cur_coupon = coupon;
                                break;
                            }
                        }
                    }
                    // cur_coupon may still hold the intent's default coupon when no id matched; in
                    // that case that coupon is shown instead of the first one in the list.
                    if (cur_coupon != null) {
                        ll_coupon.setClickable(false);
                        this.iv_coupon_arrow.setVisibility(View.GONE);
                        tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + cur_coupon.getPrice() + "</font></big>"));
                        tv_pay_money.setText(getRealPrice(old_price, cur_coupon.getPrice())); //实付金额计算
                    } else {
                        setCouponUse(coupon_list);
                    }
                } else {
                    ll_coupon.setClickable(true);
                    this.iv_coupon_arrow.setVisibility(View.VISIBLE);
                    setCouponUse(coupon_list);
                }
            }
        }
    }

    /**
     * Example: with old_price 50 and a first coupon of "80", the shown saving is 50, and
     * getRealPrice(price, "80") with equal prices gives -30, clamped to 0.
     */
    private void setCouponUse(List<MCouPonModel> coupon_list) {
        if (coupon_list != null && coupon_list.size() > 0) {//默认使用列表中的第一张优惠券
            tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + getCashPrice(old_price, coupon_list.get(0).getPrice()) + "</font></big>"));
            tv_pay_money.setText(getRealPrice(price, coupon_list.get(0).getPrice())); //实付金额计算
            cur_coupon = coupon_list.get(0);
        } else {
            tv_coupon_number.setText(Html.fromHtml(HtmlColorUtil.wrapColor(getResources().getString(R.string.tv_coupon_have_no_used), "#ec940e")));
        }
    }

    /**
     * 计算优惠价格
     *
     * @param price       金额
     * @param couponPrice 优惠金额
     * @return 实付金额
     */
    private String getRealPrice(int price, String couponPrice) {
        int realPrice = price;
        // Works in whole units, with the coupon parsed as a float. When price and old_price are
        // both positive and differ, price is kept if price minus old_price equals the coupon
        // (price 120, old_price 100, coupon "20" stays 120); otherwise the coupon is taken off
        // old_price (price 80, old_price 100, coupon "30" gives 70). In every other case the
        // coupon is taken off price, so 100 with "20" gives 80.
        try {
            float coupon_price = Float.valueOf(couponPrice);
            if (price > 0 && old_price > 0 && price != old_price) {
                if ((price - old_price) == coupon_price) {
                    realPrice = price;
                } else {
                    realPrice = (int) (old_price - coupon_price);
                }
            } else {
                realPrice = (int) (price - coupon_price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparseable coupon leaves realPrice at price, and the int cast truncates, so 100
        // minus "9.5" gives 90. Negative results become 0. The result is an integer string because
        // processOrder and payTheOrder parse tv_pay_money with Integer.valueOf.
        if (realPrice < 0) {
            realPrice = 0;
        }
        return String.valueOf(realPrice);
    }

    /**
     * Returns the amount taken off, rounded up: price 99 with discount "0.85" gives 99 - 84.15 =
     * 14.85, returned as "15". discountPrice is expected to parse as a number, because this method
     * has no catch.
     */
    private String getDiscountPrice(int price, String discountPrice) {
        double value = price * (new Double(Double.valueOf(discountPrice)));
        return (int) Math.ceil(price - value) + "";
    }

    /**
     * 计算优惠价格
     *
     * @param price       金额
     * @param couponPrice 优惠金额
     * @return 不超过金额的优惠金额
     */
    private String getCashPrice(int price, String couponPrice) {
        // Returns the saving capped at price, with the coupon truncated to int: coupon "80.9"
        // gives "80" on price 100 and "50" on price 50. An unparseable coupon returns the full
        // price.
        int realPrice = price;
        try {
            int coupon_price = (int) Double.valueOf(couponPrice).doubleValue();
            if (price > coupon_price) {
                realPrice = coupon_price;
            } else {
                realPrice = price;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(realPrice);
    }

    /**
     * 设置标题
     */
    private void setTitleInfo() {
        // Sets the title text and a leading icon for each type. Type 5 also shows the peep badge,
        // and 101 replaces the text through UserUtil.getWeNeedName. Types without a case keep
        // whatever icon the view already had.
        tv_title.setText(title);
        switch (type) {
            case 1:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_pkg), null, null, null);
                break;
            case 2:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_unlock), null, null, null);
                break;
            case 3:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_answer), null, null, null);
                break;
            case 4:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_plan), null, null, null);
                break;
            case 7:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.order_list_gift_icon), null, null, null);
                break;
            case 5:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_plan), null, null, null);
                iv_buy_peep.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_live), null, null, null);
                break;
            case 8:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_curri_course), null, null, null);
                break;
            case 9:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_curri_course), null, null, null);
                break;
            case 13:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_curri_course), null, null, null);
                break;
            case 66:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_curri_course), null, null, null);
                break;
            case 12:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.pay_silk_icon), null, null, null);
                break;
            case 101:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_contestant), null, null, null);
                tv_title.setText(UserUtil.getWeNeedName(title));
                break;
            case 111:
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_subscription), null, null, null);
                break;
        }

    }

    /**
     * Registers the activity as the single click handler; onClick then dispatches on the view id.
     */
    private void setViewListener() {
        tv_title.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        checkBox_virtual.setOnClickListener(this);
        checkBox_zfb.setOnClickListener(this);
        checkbox_wxpay.setOnClickListener(this);
        lay_virtual.setOnClickListener(this);
        lay_zfb.setOnClickListener(this);
        lay_wxpay.setOnClickListener(this);
        lcs_page.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        lcs_page_course.setOnClickListener(this);
    }

    /**
     * Only types 1 to 4 lead to a detail page; other types ignore the tap.
     */
    public void dealTitleClick() {

        switch (type) {
            case 1:
                turn2PkgDetailActivity();
                break;
            case 2:
                turn2DetailActivity(type);
                break;
            case 3:
                turn2DetailActivity(type);
                break;
            case 4:
                turn2PlanDetailActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every exit from onClick must reach onClickEventExit, which is why the early returns
        // below call it themselves.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {

            // Opens the picker unless the coupon row is fixed or the screen shows a paid order
            // (status 2) opened from the order list.
            case cn.com.galvevio.licaishi.client.R.id.rl_coupon:
                if (need_show_coupon == null || !"need_show_coupon".equals(need_show_coupon)) {
                    if (!(is_from_order && 2 == order_info.getStatus())) {
                        turn2UserCouponActivity();
                    }
                }
                break;

            // Each row and its check box act as one radio group: the tapped option is forced on
            // and the other two off. The balance option leaves pay_SDK_type unchanged, since
            // balance payment does not send it.
            case cn.com.galvevio.licaishi.client.R.id.lay_virtual:

            case cn.com.galvevio.licaishi.client.R.id.checkbox_virtural:

                if (!checkBox_virtual.isChecked()) {
                    checkBox_virtual.setChecked(true);
                }
                if (checkBox_zfb.isChecked()) {
                    checkBox_zfb.setChecked(false);
                }
                if (checkbox_wxpay.isChecked()) {
                    checkbox_wxpay.setChecked(false);
                }
                break;
            case cn.com.galvevio.licaishi.client.R.id.lay_zfb:

            case cn.com.galvevio.licaishi.client.R.id.checkbox_zfb:

                if (!checkBox_zfb.isChecked()) {
                    checkBox_zfb.setChecked(true);
                }
                if (checkBox_virtual.isChecked()) {
                    checkBox_virtual.setChecked(false);
                }
                if (checkbox_wxpay.isChecked()) {
                    checkbox_wxpay.setChecked(false);
                }
                // Channel value that getPayUrl sends for the Alipay choice.
                pay_SDK_type = "10";
                break;
            case cn.com.galvevio.licaishi.client.R.id.lay_wxpay:
            case cn.com.galvevio.licaishi.client.R.id.checkbox_wxpay:
                if (!checkbox_wxpay.isChecked()) {
                    checkbox_wxpay.setChecked(true);
                }
                if (checkBox_virtual.isChecked()) {
                    checkBox_virtual.setChecked(false);
                }
                if (checkBox_zfb.isChecked()) {
                    checkBox_zfb.setChecked(false);
                }
                // Channel value that getPayUrl sends for the WeChat choice.
                pay_SDK_type = "17";
                break;
            case cn.com.galvevio.licaishi.client.R.id.lcs_page: {
                // The agreement page needs order_info for its type and p_uid, so the tap is
                // ignored until an order is known.
                if (order_info == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(this, LcsStaticPageActivity.class);

                // 课程包订单传 8，其余订单传 2
                intent.putExtra("type", order_info.getType() == 66 ? 8 : 2);
                intent.putExtra("p_uid", order_info.getP_uid());
                if (partner_info != null) {
                    intent.putExtra("partner_id", partner_info.partner_id);
                }
                startActivity(intent);
            }
            break;
            // The second agreement link, shown only for course packages, opens page type 11 and
            // passes the partner id when there is one.
            case cn.com.galvevio.licaishi.client.R.id.lcs_page_course: {
                if (order_info == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(this, LcsStaticPageActivity.class);
                intent.putExtra("type", 11);
                if (partner_info != null) {
                    intent.putExtra("partner_id", partner_info.partner_id);
                }
                startActivity(intent);
            }
            break;
            case cn.com.galvevio.licaishi.client.R.id.btn_sure:
                processOrder();
                break;
            default:
                // The title has no case of its own, so it is matched by reference here.
                if (v == tv_title) {
                    dealTitleClick();
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 订单处理
     */
    private void processOrder() {

        // The agreement box must be checked first; otherwise a dialog asks for it and nothing is
        // sent.
        if (!cb_check.isChecked()) {
            final MaterialDialog materialDialog = new MaterialDialog(PayConfirmActivity.this);
            materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    materialDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).setCanceledOnTouchOutside(true).setTitle("提示").setMessage("请勾选协议").show();
            return;
        }

        // The amount to pay is read back from tv_pay_money, which the price and coupon code fill
        // with an integer string; non-numeric text would throw here.
        int price = Integer.valueOf(tv_pay_money.getText().toString());

        // Payment goes ahead only when UserUtil.isToLogin returns false. A stale "还没有登录" reason is
        // cleared first. An insufficient balance opens the recharge dialog; otherwise subOrders
        // runs only when no order-creation error is pending.
        if (!UserUtil.isToLogin(getContext())) {
            if (("还没有登录").equals(CanNotReason)) {
                CanNotReason = "";
            }
            if (checkBox_virtual.isChecked() && price > (int) UserUtil.getBalance(this)) {
                showRechargeDialog();
            } else if (checkBox_zfb.isChecked()) {
                if ("".equals(CanNotReason)) {
                    subOrders();
                } else {
                    Toast.makeText(this, CanNotReason, Toast.LENGTH_SHORT).show();
                }
            } else if (checkbox_wxpay.isChecked()) {
                if ("".equals(CanNotReason)) {
                    subOrders();
                } else {
                    Toast.makeText(this, CanNotReason, Toast.LENGTH_SHORT).show();
                }
            } else {
                if ("".equals(CanNotReason)) {
                    subOrders();
                } else {
                    Toast.makeText(this, CanNotReason, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 锁券后支付
     */
    private void subOrders() {
        // Locks the chosen coupon to the order once before paying; when sub_lock is 1 it goes
        // straight to payTheOrder. When no coupon is chosen, a null coupon id is sent. After
        // success the coupon row is disabled so the locked choice cannot change.
        if (sub_lock == 1) {
            payTheOrder();
        } else {
            showProgressBar();
            String cp_id = null;
            if (cur_coupon != null) {
                cp_id = cur_coupon.getCoupon_id();
            }
            CommenApi.subOrders(PayConfirmActivity.class.getSimpleName(), order_num, cp_id, new HttpCallback<OrderModel>() {
                @Override
                public void onSuccess(OrderModel orderModel) {
                    dismissProgressBar();
                    sub_lock = 1;
                    ll_coupon.setClickable(false);
                    payTheOrder();
                }

                @Override
                public void onFailure(int responseCode, String errormsg) {
                    ToastUtil.show(PayConfirmActivity.this, errormsg);
                    dismissProgressBar();
                }
            });
        }
    }

    /**
     * 提交订单
     */
    private void payTheOrder() {
        // A zero amount takes the balance path whichever option is checked, and 0 passes the
        // balance check unless the balance is negative. Without an order number, an order is
        // created first, and getOrderNum continues with pay type 1 (balance) or 2 (third-party
        // URL).
        int price = Integer.valueOf(tv_pay_money.getText().toString());
        if (checkBox_virtual.isChecked() || price == 0) {
            if (price > (int) UserUtil.getBalance(this)) {
                showRechargeDialog();
            } else {
                if (!TextUtils.isEmpty(order_num)) {
                    paybyAccount();
                } else {
                    getOrderNum(true, null, 1);
                }
            }
        } else if (checkBox_zfb.isChecked()) {
            if (!TextUtils.isEmpty(order_num)) {
                getPayUrl();
            } else {
                getOrderNum(true, null, 2);
            }
        } else if (checkbox_wxpay.isChecked()) {
            if (!TextUtils.isEmpty(order_num)) {
                getPayUrl();
            } else {
                getOrderNum(true, null, 2);
            }
        }
    }

    /**
     * 跳转到优惠券列表
     */
    private void turn2UserCouponActivity() {
        // The picker's choice comes back in onActivityResult under REQUEST_SELECT_COUPON, as the
        // "data" and "coupons" extras.
        Intent intent = new Intent(this, UseCouponActivity.class);
        intent.putExtra("cur_coupon", cur_coupon);
        intent.putExtra("coupon_list", (Serializable) coupon_list);
        startActivityForResult(intent, REQUEST_SELECT_COUPON);
    }

    /**
     * 余额不足弹窗
     */
    private void showRechargeDialog() {
        // The recharge amount is the field price (the order price before coupons) minus the
        // truncated balance: price 30 with a balance of 12.5 asks for 18.
        materialDialog = new MaterialDialog(this).setTitle("牛币余额不足").setMessage("请充值").setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(PayConfirmActivity.this, VirtualRechargeActivity.class);
                int price_num = price - (int) UserUtil.getBalance(PayConfirmActivity.this);
                intent.putExtra("price", price_num);
                startActivity(intent);
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }).setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 代表没有第三方支付,直接使用虚拟值
     */
    private void paybyAccount() {
        // Pays from the in-app balance. Success sends the "1" statistic, refreshes user info and
        // leaves the screen, then posts a PayResultEvent for question and viewpoint orders; the
        // event is still posted because finish() does not stop the rest of the callback. Failure
        // shows the server message and sends "0".
        showProgressBar();
        CommenApi.payByAccount(PayConfirmActivity.class.getSimpleName(), order_num, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.show(PayConfirmActivity.this, "支付成功");
                LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relation_id, "1", order_info.getType(), "1");
                dismissProgressBar();
                getUserInfo();
                if (type == 7) {
                    Intent intent = new Intent();
                    setResult(ACTIVITY_RESULT, intent);
                    finish();
                } else {
                    turn2PaySuccActivity();
                }

                if (type == 3) { // 解锁问答type=3,q_id=relation_id
                    PayResultEvent payResultEvent = new PayResultEvent();
                    payResultEvent.resultCode = 9;
                    Intent intent = new Intent();
                    intent.putExtra("q_id", relation_id);
                    payResultEvent.data = intent;
                    EventBus.getDefault().post(payResultEvent);
                } else if (type == 2) { // 解锁观点type=2,v_id=relation_id
                    PayResultEvent payResultEvent = new PayResultEvent();
                    payResultEvent.resultCode = 18;
                    Intent intent = new Intent();
                    intent.putExtra("v_id", relation_id);
                    payResultEvent.data = intent;
                    EventBus.getDefault().post(payResultEvent);
                }
            }

            @Override
            public void onFailure(int responseCode, String errormsg) {
                ToastUtil.show(PayConfirmActivity.this, errormsg);
                LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relation_id, "1", order_info.getType(), "0");
                dismissProgressBar();
            }
        });
    }

    /**
     * 购买成功后根据类型,返回对应页面
     */
    private void turn2PaySuccActivity() {
        // Question orders (subType 301) skip the success page and only return ACTIVITY_RESULT.
        // Other orders close the open silk detail screen, if any, and open the success page with a
        // share id. Peek orders use parent_relation_id or else pln_id, plan orders use
        // getPlanOrderPlanId, and all others use relation_id.
        if (subType != 301) {
            if (SilkDetailActivity.silkDetailActivity != null) {
                SilkDetailActivity.silkDetailActivity.finish();
            }
            Intent psIntent = new Intent(this, PaySuccActivity.class);
            psIntent.putExtra("share_sub_type", subType);
            psIntent.putExtra("share_type", type);
            psIntent.putExtra("relation_id", relation_id);
            if (type == 5) {
                if (!TextUtils.isEmpty(parent_relation_id)) {
                    psIntent.putExtra("share_relation_id", parent_relation_id);
                } else {
                    psIntent.putExtra("share_relation_id", pln_id);
                }
            } else if (type == 4) {
                //支持计划订单,传计划id
                psIntent.putExtra("share_relation_id", getPlanOrderPlanId());
            } else {
                psIntent.putExtra("share_relation_id", relation_id);
            }
            startActivity(psIntent);
        }
        setResult(ACTIVITY_RESULT);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes with ACTIVITY_RESULT for request ACTIVITY_RESULT closes this
        // screen with the same result.
        if (requestCode == ACTIVITY_RESULT && resultCode == ACTIVITY_RESULT) {
            setResult(ACTIVITY_RESULT);
            finish();
            return;
        }

        // The picker's choice gets the same saving rules as renderCouponInfo, but the pay amount
        // is based on price. Returning with no coupon shows the count of available coupons or the
        // "unused" text and restores the full price. A null Intent changes nothing.
        if (requestCode == REQUEST_SELECT_COUPON) {
            if (data != null) {

                cur_coupon = (MCouPonModel) data.getSerializableExtra("data");
                coupon_list = (List<MCouPonModel>) data.getSerializableExtra("coupons");
                if (cur_coupon != null) {
                    if ("2".equals(cur_coupon.getCoupon_type())) {
                        tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + getCashPrice(old_price, cur_coupon.getPrice()) + "</font></big>"));
                        tv_pay_money.setText(getRealPrice(price, cur_coupon.getPrice())); //实付金额计算
                    } else if ("4".equals(cur_coupon.getCoupon_type())) {
                        tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + getDiscountPrice(old_price, cur_coupon.getDiscount()) + "</font></big>"));
                        tv_pay_money.setText(getRealPrice(price, getDiscountPrice(old_price, cur_coupon.getDiscount()))); //实付金额计算
                    } else {
                        tv_coupon_number.setText(Html.fromHtml("已优惠<big><font color=\"#ff484a\">" + "¥" + cur_coupon.getPrice() + "</font></big>"));
                        tv_pay_money.setText(getRealPrice(price, cur_coupon.getPrice())); //实付金额计算
                    }
                } else {

                    if (coupon_list != null && coupon_list.size() > 0) {
                        tv_coupon_number.setText(Html.fromHtml(HtmlColorUtil.wrapColor(getResources().getString(R.string.tv_available_coupon_count, "" + coupon_list.size()), "#ec940e")));
                    } else {
                        tv_coupon_number.setText(Html.fromHtml(HtmlColorUtil.wrapColor(getResources().getString(R.string.tv_coupon_unused), "#ec940e")));
                    }
                    tv_pay_money.setText(price + "");
                }
            }
        } else if (requestCode == Pay_Success_code) {
            // Whatever result code the web payment page returns, the status dialog opens, so the
            // server decides whether the order was paid.
            dismissProgressBar();
            showPayDialog();
        }
    }

    /**
     * Third-party channel sent with getPayUrl. It starts as the Alipay value, so Alipay applies if
     * the user never taps an option.
     */
    private String pay_SDK_type = "10";

    /**
     * 支付
     */
    private void getPayUrl() {
        // Expects order_info to be set, since its type is sent with the request. On success the
        // progress bar stays up while payOrder hands off; on failure it is dismissed.
        showProgressBar();
        CommenApi.getPayUrlByOrderNum(PayConfirmActivity.class.getSimpleName(), order_num, "" + order_info.getType(), pay_SDK_type, new HttpCallback<PayTypeModel>() {
            @Override
            public void onSuccess(PayTypeModel payType) {
                payOrder(payType);
            }

            @Override
            public void onFailure(int responseCode, String errormsg) {
                ToastUtil.show(PayConfirmActivity.this, "支付失败");
                dismissProgressBar();
            }
        });
    }

    /**
     * Asks the user to confirm the outcome. Both the confirm and reload buttons clear the failure
     * text and query the order again through getOrderInfo_pay, while cancel just closes the
     * dialog. The window alpha set on show is reset on dismiss.
     */
    private void showPayDialog() {
        final PayStatusDialog dialog = new PayStatusDialog(PayConfirmActivity.this);
        dialog.show();
        dialog.setWindowAlpa(true);
        dialog.setOnButClickListener(new PayStatusDialog.OnButtonClickListener() {
            @Override
            public void sure(PayStatusDialog dialog) {
                dialog.showfail(false, null);
                getOrderInfo_pay(dialog);
            }

            @Override
            public void cancel(PayStatusDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void roload(PayStatusDialog dialog) {
                dialog.showfail(false, null);
                getOrderInfo_pay(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                dialog.setWindowAlpa(false);
            }
        });
    }

    /**
     * 查询支付结果
     */
    private void getOrderInfo_pay(final PayStatusDialog dialog) {
        // Queries the order once. Status 2 counts as paid and runs the same completion steps as
        // paybyAccount; any other status shows "订单未支付" in the dialog so the user can try again. A
        // failed request also sends the "0" statistic.
        MsgApi.getOrderInfo(PayConfirmActivity.class.getSimpleName(), order_num, false, new VolleyCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModel) {
                //2已支付
                if (orderModel.getStatus() == 2) {
                    dialog.dismiss();
                    LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relation_id, "1", order_info.getType(), "1");
                    getUserInfo();
                    if (type == 7) {
                        Intent intent = new Intent();
                        setResult(ACTIVITY_RESULT, intent);
                        finish();
                    } else {
                        turn2PaySuccActivity();
                    }

                    if (type == 3) { // 解锁问答type=3,q_id=relation_id
                        PayResultEvent payResultEvent = new PayResultEvent();
                        payResultEvent.resultCode = 9;
                        Intent intent = new Intent();
                        intent.putExtra("q_id", relation_id);
                        payResultEvent.data = intent;
                        EventBus.getDefault().post(payResultEvent);
                    } else if (type == 2) { // 解锁观点type=2,v_id=relation_id
                        PayResultEvent payResultEvent = new PayResultEvent();
                        payResultEvent.resultCode = 18;
                        Intent intent = new Intent();
                        intent.putExtra("v_id", relation_id);
                        payResultEvent.data = intent;
                        EventBus.getDefault().post(payResultEvent);
                    }
                } else {
                    dialog.showfail(true, "订单未支付");
                }
            }

            @Override
            public void onFailure(int responseCode, String errormsg) {
                ToastUtil.show(PayConfirmActivity.this, "支付失败");
                dialog.showfail(true, null);
                LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relation_id, "1", order_info.getType(), "0");
            }
        });
    }

    /**
     * 支付方法
     */
    private void payOrder(PayTypeModel payType) {
        if (checkBox_zfb.isChecked()) {
            if (payType.getM_pay_type().equals("1")) {//汇付支付
                gotoAlipayForHuiFu(payType.getHf_pay_url());

            } else if (payType.getM_pay_type().equals("2")) {//支付宝支付
                gotoAlipay(payType.getPay_url());

            }
        } else if (checkbox_wxpay.isChecked()) {
            boolean hasWechat = false;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
            List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfos.size() > 0) {
                hasWechat = true;
            }
            if (hasWechat) {
                gotoWechat(payType);
            } else {
                Toast.makeText(getContext(), "您未安装微信,无法使用微信支付", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 支付宝支付
     */
    private void gotoAlipay(final String url) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the
        // result map is handed back to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayConfirmActivity.this);
                Map<String, String> result = alipay.payV2(url, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity is constructed, so its messages run on the main looper and may
     * update views. On success it refreshes the user; gift orders (type 7) then finish with
     * ACTIVITY_RESULT, and all other orders open the status dialog so the server confirms before
     * the success page.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    dismissProgressBar();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");

                        getUserInfo();

                        if (type == 7) {
                            Intent intent = new Intent();
                            setResult(ACTIVITY_RESULT, intent);
                            finish();
                        } else {
                            showPayDialog();
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(PayConfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    /**
     * 进入汇付支付页面
     */
    private void gotoAlipayForHuiFu(String url) {
        // Stops with a prompt when no Alipay client is installed, and an empty url starts nothing.
        // The page's result comes back under Pay_Success_code.
        if (!LcsUtil.checkAliPayInstalled(getContext())) {
            dismissProgressBar();
            ToastUtil.show(this, "请安装支付宝客户端");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent alipayIntent = new Intent(this, AlipayWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            alipayIntent.putExtras(bundle);
            startActivityForResult(alipayIntent, Pay_Success_code);
        }
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq and sends it through an API
     * created for the returned appId. It only sends the request and handles no result; a missing
     * pay_info sends nothing.
     */
    private void gotoWechat(PayTypeModel payTypeModel) {
        if (payTypeModel != null && payTypeModel.pay_info != null) {
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(getContext(), payTypeModel.pay_info.appId);
            PayReq req = new PayReq();
            req.appId = payTypeModel.pay_info.appId;
            req.partnerId = payTypeModel.pay_info.partnerId;
            req.prepayId = payTypeModel.pay_info.prepayId;
            req.packageValue = payTypeModel.pay_info.packageX;
            req.nonceStr = payTypeModel.pay_info.nonceStr;
            req.timeStamp = payTypeModel.pay_info.timeStamp;
            req.sign = payTypeModel.pay_info.paySign;
            mWxApi.sendReq(req);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent t) {
        super.onReceiverMessageEvent(t);
        //支付成功消息
        if (t.getCode() == 8947848) {
            // This event code starts the same completion steps as paybyAccount, without its toast
            // and statistic.
            getUserInfo();
            if (type == 7) {
                Intent intent = new Intent();
                setResult(ACTIVITY_RESULT, intent);
                finish();
            } else {
                turn2PaySuccActivity();
            }

            if (type == 3) { // 解锁问答type=3,q_id=relation_id
                PayResultEvent payResultEvent = new PayResultEvent();
                payResultEvent.resultCode = 9;
                Intent intent = new Intent();
                intent.putExtra("q_id", relation_id);
                payResultEvent.data = intent;
                EventBus.getDefault().post(payResultEvent);
            } else if (type == 2) { // 解锁观点type=2,v_id=relation_id
                PayResultEvent payResultEvent = new PayResultEvent();
                payResultEvent.resultCode = 18;
                Intent intent = new Intent();
                intent.putExtra("v_id", relation_id);
                payResultEvent.data = intent;
                EventBus.getDefault().post(payResultEvent);
            }
        }
    }

    /**
     * 根据type获取创建订单的订单类型
     */
    private String getCreateOrderOrderType(int type) {
        // Maps the internal type to the order type string that createOrders expects. Type 4
        // becomes the prop subscription when a matched prop is present, and types without a case,
        // such as 6 and 7, give an empty string.
        String orderType = "";
        switch (type) {
            case 1:// 套餐订阅
                orderType = "package_subscription";
                break;
            case 2:// 观点包订阅
                orderType = "view_subscription";
                break;
            case 3:// 解锁问答
                orderType = "unlock_question";
                break;
            case 4:// 计划订阅
                orderType = "plan_subscription";
                if (propMatchModel != null && !TextUtils.isEmpty(propMatchModel.propId)) {
                    orderType = "prop_subscription";
                }
                break;
            case 5:// 偷看一下-建仓点
                orderType = "unlock_tran_dynamic";
                break;
            case 8:// 课程
                orderType = "course";
                break;
            case 13:// 课程包
                orderType = "course_package";
                break;
            case 66:// 课程包
                orderType = "course_package";
                break;
            case 9:// 课时
                orderType = "class";
                break;
            case 12:// 锦囊
                orderType = "silk";
                break;
            case 101:
                orderType = "trade";
                break;
            case 111: // vip
                orderType = "vip_subscription";
                break;
        }
        return orderType;
    }

    /**
     * 根据type获取创建订单relationId
     */
    private String getCreateOrderRelationId(int type) {

        // Every type uses relation_id, except plan orders with a matched prop, which use the prop
        // id.
        String relation_id = this.relation_id;
        switch (type) {
            case 1:// 套餐订阅
                relation_id = this.relation_id;
                break;
            case 2:// 观点包订阅
                relation_id = this.relation_id;
                break;
            case 3:// 解锁问答
                relation_id = this.relation_id;
                break;
            case 4:// 计划订阅
                relation_id = this.relation_id;
                if (propMatchModel != null && !TextUtils.isEmpty(propMatchModel.propId)) {
                    relation_id = propMatchModel.propId;
                }
                break;
            case 5:// 偷看一下-建仓点
                relation_id = this.relation_id;
                break;
        }
        return relation_id;
    }

    /**
     * 付款方式 1 账户余额 2 第三方
     *
     * @param isShowProgress 是否显示进度
     * @param couponType     返回内容类型
     * @param pay_type       付款方式
     */
    private void getOrderNum(final boolean isShowProgress, final String couponType, final int pay_type) {
        // Creates an order only while order_num is empty; otherwise nothing is requested. Without
        // couponType, the response body is the order number itself. With one, it is JSON holding
        // order_no and available_coupon_list; the order is then loaded via getOrderInfo and
        // old_price is reset to price.
        if (isShowProgress) {
            showProgressBar();
        }
        if ((TextUtils.isEmpty(order_num))) {
            String order_type = getCreateOrderOrderType(type);
            String create_relation_id = getCreateOrderRelationId(type);

            CommenApi.createOrders(PayConfirmActivity.class.getSimpleName(), order_type, create_relation_id, amount, code, couponType, String.valueOf(price), coupon_id, new VolleyCallback() {
                @Override
                public void onSuccess(Object obj) {
                    CanNotReason = "";
                    if (TextUtils.isEmpty(couponType)) {
                        order_num = (String) obj;
                    } else {
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init((String) obj);
                            order_num = json.optString("order_no");
                            getOrderInfo(order_num);
                            JSONArray avc = json.optJSONArray("available_coupon_list");
                            if (avc != null) {
                                coupon_list = new Gson().fromJson(NBSJSONArrayInstrumentation.toString(avc), new TypeToken<List<MCouPonModel>>() {
                                }.getType());
                            }
                            old_price = price;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The follow-up steps run only when progress was shown. A plan order answered
                    // without an order number counts as already bought and closes the screen.
                    // Otherwise pay_type 1 pays from the balance, 2 fetches a pay URL, and 0 (used
                    // by preLoadData) stops here.
                    if (isShowProgress) {
                        dismissProgressBar();
                        if (TextUtils.isEmpty(order_num) && type == 4) {
                            ToastUtil.show(PayConfirmActivity.this, "购买成功");
                            setResult(ACTIVITY_RESULT);
                            finish();
                            return;
                        }


                        if (pay_type == 1) {
                            paybyAccount();
                        } else if (pay_type == 2) {
                            getPayUrl();
                        }
                    }

                }

                @Override
                public void onFailure(int responseCode, String errormsg) {
                    // The error is kept in CanNotReason, so a later processOrder shows it instead
                    // of paying.
                    if (isShowProgress) {
                        CanNotReason = errormsg;
                        ToastUtil.show(PayConfirmActivity.this, errormsg);
                        dismissProgressBar();
                    }

                }
            });
        }
    }

    @Override
    public void reloadData() {
    }

    /**
     * Cancelling the timer stops its ticks from updating this activity's views after destruction;
     * unregistering matches the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * This and the lifecycle overrides below only wrap the super call with instrumentation hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Order-expiry countdown. Each tick formats the remaining milliseconds into the countdown
     * text, and the row hides when the time runs out.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = DateUtils2.formatCountdown(millisUntilFinished);
            tv_order_countdown.setText(getString(R.string.tv_order_invalid_time, time));
        }

        @Override
        public void onFinish() {
            ll_order_countdown.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks are empty, so this only sends the user-info request after a payment.
     */
    private void getUserInfo() {
        UserApi.getUserInfo("PayConfirmActivity", new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel vu) {
            }

            @Override
            public void onFailure(int responseCode, String errormsg) {
            }
        });
    }

    /**
     * Experience-card orders (type 71) with prop info navigate and share with the prop's relation
     * id; all other orders use relation_id.
     */
    private String getPlanOrderPlanId() {
        String planOrderPlanId = relation_id;
        if (order_info != null && 71 == order_info.getType() && order_info.getProp_info() != null) {
            planOrderPlanId = order_info.getProp_info().getRelation_id();
        }
        return planOrderPlanId;
    }

    /**
     * 跳转计划详情页面
     */
    private void turn2PlanDetailActivity() {
        // Builds a plan model holding only the id and opens the plan detail screen with it.
        Intent intent = new Intent(this, PlannerDetailActivity.class);
        MPlanerModel plan = new MPlanerModel();
        String planOrderPlanId = getPlanOrderPlanId();
        plan.setPln_id(planOrderPlanId);
        intent.putExtra("planerModel", plan);
        startActivity(intent);
    }

    /**
     * 跳转观点或问答详情页面
     */
    private void turn2DetailActivity(int type) {

        // 解锁观点
        if (type == 2) {
            // Viewpoint unlocks open the viewpoint page with type 1. Question orders open the
            // detail page with a question model whose q_id and id are both relation_id, and whose
            // content is the title.
            Intent intent = new Intent(this, ViewDetailNewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("v_id", relation_id);
            intent.putExtra("title", title);
            startActivity(intent);
            // 问答解锁
        } else {
            Intent intent = new Intent(this, DetailActivity.class);
            MAskModel em = new MAskModel();
            em.setQ_id(relation_id);
            em.setId(relation_id);
            em.setContent(title);
            intent.putExtra("askModel", em);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    /**
     * 套餐订阅
     */
    private void turn2PkgDetailActivity() {
        // Passes relation_id as "point_data" to the package detail screen.
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", relation_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
