/*
 * Runs a screen for recharging an in-app currency balance. The user picks a preset amount from two
 * radio groups or types one, accepts the agreement, and chooses a payment channel. Pressing
 * recharge creates a server order whose number is kept in pay_order_num. That number then feeds
 * either the Huawei HMS pay flow or a server call for channel data that drives the Alipay web
 * page, the Alipay SDK or the WeChat SDK. Each completed path ends in showPayDialog, where the
 * user asks the server whether the order is paid. Once the server reports the order paid, or a
 * success event arrives on the EventBus, user info is refreshed and the screen closes.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.AlipayWebActivity;
import cn.bravelix.perofficial.ui.activity.LcsStaticPageActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.lcsagent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sina.deviceidjnisdk.LcsGetKey;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.OrderType;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.OrderModel;
import cn.bravelix.perofficial.model.PayTypeModel;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishi.ui.view.PayStatusDialog;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.PayResult;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 牛币充值
 **/
@SuppressWarnings("ALL")
public class VirtualRechargeActivity extends BasePayActivity implements View.OnClickListener {

    private TextView pay_detail;
    private CheckBox checkBox;
    private Button btn_recharge;
    private EditText editText;
    private TextView tv_money;
    private RadioGroup rg_group_one, rg_group_two;
    /**
     * Order number from createOrders, set before any payment path starts. getOrderInfo_pay reads
     * it, so the status check needs a successful order creation first.
     */
    private String pay_order_num;
    private TextView tv_lessmoney;
    /**
     * Zero when the extra is absent. getMoney falls back to this value whenever neither radio
     * group has a checked button.
     */
    private int price;//跳转传过来的价格
    private RelativeLayout lay_wxpay, lay_zfb;//微信支付布局，支付宝布局
    private CheckBox checkbox_wxpay, checkbox_zfb;//微信，支付宝按钮
    private View view_pay_div1, view_pay_div2;//支付方式各分级
    private Toolbar virtual_toolbar;
    private LinearLayout status_layout;
    /**
     * Huawei pay row, made visible only on the huaweipay market channel, where it replaces the
     * WeChat and Alipay rows.
     */
    private RelativeLayout lay_hw_pay;
    /**
     * doRecharge reads this box to send the order to the Huawei flow instead of getPayUrl.
     */
    private CheckBox checkbox_hw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_recharge);
        // The base toolbar is hidden and the layout's own toolbar becomes the action bar, with its
        // navigation icon closing the screen.
        super.toolbar.setVisibility(View.GONE);
        virtual_toolbar = findViewById(R.id.virtual_toolbar);
        virtual_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setSupportActionBar must run first, or getSupportActionBar returns no bar to configure.
        setSupportActionBar(virtual_toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        initView();
        // Paired with unregister in onDestroy; while registered, onReceiverMessageEvent receives
        // payment events.
        EventBus.getDefault().register(this);
        // Must follow initView, because status_layout is only looked up there.
        initStatusBar();
    }

    private void initStatusBar() {
        // From API 19 the status bar is made translucent, and status_layout is sized to the status
        // bar height so the content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getContext() != null) {
                StatusBarUtil.setTranslucentStatus(this);
                StatusBarUtil.setCommonUI(this, true);
                int height = DimensionUtils.getStatusBarHeight(getContext());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
                params.height = height;
                status_layout.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void payResponse(int type, int statusCode, String message) {
        if (100 == statusCode)
        {
            dismissProgressBar();
            ToastUtil.showToast(this, message);
        } else if (200 == statusCode) {

        } else if (300 == statusCode)
        {
            dismissProgressBar();
            ToastUtil.showToast(this, message);

        } else {
            dismissProgressBar();
            ToastUtil.showToast(this, message);
        }
    }

    private void initView() {
        // Defaults to 0 when the launching intent carries no price.
        price = getIntent().getIntExtra("price", 0);
        checkBox = (CheckBox) findViewById(R.id.checkbox_recharge);
        btn_recharge = (Button) findViewById(R.id.btn_recarge);
        editText = (EditText) findViewById(R.id.et_input);
        // The cursor stays hidden until the user taps the field (see the et_input branch of
        // onClick).
        editText.setCursorVisible(false);
        tv_money = (TextView) findViewById(R.id.tv_money);
        rg_group_one = (RadioGroup) findViewById(R.id.rg_group_one);
        rg_group_two = (RadioGroup) findViewById(R.id.rg_group_two);
        pay_detail = (TextView) findViewById(R.id.pay_detail);
        tv_lessmoney = (TextView) findViewById(R.id.tv_lessmoney);
        lay_wxpay = findViewById(cn.com.galvevio.licaishi.client.R.id.lay_wxpay);
        lay_zfb = findViewById(cn.com.galvevio.licaishi.client.R.id.lay_zfb);
        lay_hw_pay = findViewById(R.id.lay_hw_pay);
        checkbox_wxpay = findViewById(cn.com.galvevio.licaishi.client.R.id.checkbox_wxpay);
        checkbox_zfb = findViewById(cn.com.galvevio.licaishi.client.R.id.checkbox_zfb);
        checkbox_hw = findViewById(cn.com.galvevio.licaishi.client.R.id.checkbox_hwpay);
        view_pay_div1 = findViewById(R.id.view_pay_div1);
        view_pay_div2 = findViewById(cn.com.galvevio.licaishi.client.R.id.view_pay_div2);
        status_layout = findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);

        // With a price of 300 the label reads "300元", the field reads "300" and the cursor sits at
        // index 3. Otherwise the 100 preset is checked and its label is written by hand, because
        // the radio listeners are not attached until setViewListener runs below.
        if (price > 0) {
            tv_money.setText(price + "元");
            editText.setText(price + "");
            editText.setSelection(editText.getText().toString().length());
        } else {
            RadioButton rb = findViewById(R.id.rb_money_100);
            rb.setChecked(true);
            tv_money.setText(100 + "元");
        }
        setViewListener();
        setVirturalInfo();

        // On this channel only Huawei pay is offered. pay_SDK_type keeps its default, but
        // doRecharge skips getPayUrl while checkbox_hw is checked.
        if("huaweipay".equals(LCSApp.getInstance().getMarketChannel())){
            lay_wxpay.setVisibility(View.GONE);
            lay_zfb.setVisibility(View.GONE);
            lay_hw_pay.setVisibility(View.VISIBLE);
            checkbox_zfb.setChecked(false);
            checkbox_wxpay.setChecked(false);
            checkbox_hw.setChecked(true);
        }
    }


    /**
     * 增加响应事件
     */
    private void setViewListener() {
        pay_detail.setOnClickListener(this);
        lay_wxpay.setOnClickListener(this);
        lay_zfb.setOnClickListener(this);
        checkbox_zfb.setOnClickListener(this);
        checkbox_wxpay.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        editText.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        // Only afterTextChanged does work: it copies the typed amount into the tv_money label,
        // which the recharge button later reads.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String money = editText.getText().toString();
                if (!TextUtils.isEmpty(money)) {
                    // parseInt drops leading zeros, so typing "0050" shows "50元"; an empty field
                    // shows "0元".
                    tv_money.setText(Integer.parseInt(money) + "元");
                } else {
                    tv_money.setText(0 + "元");
                }
            }
        });
        // Both groups get their own listener instance; the listener keeps at most one button
        // checked across the two groups.
        rg_group_one.setOnCheckedChangeListener(new RechargeRGOnCheckedChangeListener());
        rg_group_two.setOnCheckedChangeListener(new RechargeRGOnCheckedChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves a chosen preset into the field, clears both groups and shows the typed amount.
            case R.id.et_input://点击输入框 ,清除复选框事件
                editText.setCursorVisible(true);
                if (getMoney() == 0 && editText.getText().toString() == null) {
                    editText.setText("");
                } else if (getMoney() != 0) {
                    editText.setText(getMoney() + "");
                    editText.setSelection(editText.getText().toString().length());
                }

                // Clearing a group calls the group listener with id -1. That listener writes
                // getMoney() into tv_money, which falls back to price once both groups are empty.
                if (rg_group_one.getCheckedRadioButtonId() != -1) {
                    rg_group_two.clearCheck();
                    rg_group_one.clearCheck();
                } else if (rg_group_two.getCheckedRadioButtonId() != -1) {
                    rg_group_one.clearCheck();
                    rg_group_two.clearCheck();
                }

                if (editText.getText().toString() == null) {
                    tv_money.setText(0 + "元");
                } else {
                    tv_money.setText(editText.getText().toString() + "元");
                }
                break;
            case R.id.pay_detail://牛币历史
                turn2HistoryRechargeActivity();
                break;
            case R.id.checkbox_recharge://点击多选框
                // Only recolours the button to grey or red; the agreement check that blocks
                // recharging is at the btn_recarge branch.
                if (!checkBox.isChecked()) {
                    btn_recharge.setBackgroundResource(R.drawable.circle_grey_light_btn);
                } else {
                    btn_recharge.setBackgroundResource(R.drawable.circle_red_btn);
                }
                break;
            case R.id.tv_agreement://点击用户协议
                turn2StaticPageActivity(2);
                break;
            case R.id.btn_recarge:
                if (!checkBox.isChecked()){
                    ToastUtil.showToast(this,"请勾选同意《新浪理财师付费/免费协议》");
                    return;
                }
                // The amount is parsed back from the label, not the field. "500元" has its last "元"
                // at index 3, so substring gives "500" and priceMoney is 500. A bare "元" of length
                // 1 is rejected first.
                String money = tv_money.getText().toString();
                if (TextUtils.isEmpty(money) || money.length() <= 1) {
                    ToastUtil.showToast(this, "请选择充值金额");
                    return;
                }
                int priceMoney = Integer.parseInt(money.substring(0, money.lastIndexOf("元")));
                // A label of "0元", for example from an emptied field, is refused here.
                if (priceMoney == 0) {
                    Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order request starts before the analytics event records the chosen amount.
                doRecharge(priceMoney);
                LCSApp.getInstance().sensorStatisticEvent.choose_value_click_recharge("" + priceMoney);
                break;
            case cn.com.galvevio.licaishi.client.R.id.lay_zfb:
            case cn.com.galvevio.licaishi.client.R.id.checkbox_zfb:
                if (!checkbox_zfb.isChecked()) {
                    checkbox_zfb.setChecked(true);
                }
                if (checkbox_wxpay.isChecked()) {
                    checkbox_wxpay.setChecked(false);
                }
                // Alipay selects SDK type "10" and WeChat "17". getPayUrl sends this value, and
                // the two checkboxes are kept mutually exclusive.
                pay_SDK_type = "10";
                break;
            case cn.com.galvevio.licaishi.client.R.id.lay_wxpay:
            case cn.com.galvevio.licaishi.client.R.id.checkbox_wxpay:
                if (!checkbox_wxpay.isChecked()) {
                    checkbox_wxpay.setChecked(true);
                }
                if (checkbox_zfb.isChecked()) {
                    checkbox_zfb.setChecked(false);
                }
                pay_SDK_type = "17";
                break;
            default:
                break;
        }
    }

    private void setVirturalInfo() {
        // The balance is truncated to an int, so 12.9 shows as "12". A missing user or inner user
        // model shows "0".
        VMLUserModel user = UserUtil.getUserInfo(this);
        if (user != null) {
            WbUserModel userInfo = user.getUser();
            if (userInfo != null) {
                double v = userInfo.getBalance();
                tv_lessmoney.setText(((int) v) + "");
            } else {
                tv_lessmoney.setText("0");
            }
        } else {
            tv_lessmoney.setText("0");
        }
    }

    private void doRecharge(final int money) {
        // The progress bar stays up across the whole order and payment chain and is hidden by
        // whichever step ends it.
        showProgressBar();
        CommenApi.createOrders(VirtualRechargeActivity.class.getSimpleName(), OrderType.recharge.getName(), "1", money, null, "order_no", null, null, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                // On success the result is the order number string, because "order_no" is passed
                // as the field to return.
                String order_num = (String) result;
                VirtualRechargeActivity.this.pay_order_num = order_num;
                // The Huawei path needs only the amount and order number. Other channels first ask
                // the server for channel payment data.
                if (checkbox_hw.isChecked()){
                    //华为支付
                    gotoHwPay(money,pay_order_num);
                }else {
                    getPayUrl(order_num);
                }
            }

            @Override
            public void onFailure(int statusCode, String t) {
                // -2004 opens phone verification only when no phone is bound. -6666 and -14002
                // show the server text; any other failure shows a generic message. The progress
                // bar is hidden in every case.
                if (statusCode == -2004) {
                    if (!UserUtil.isBoundPhone(VirtualRechargeActivity.this)) {
                        Intent intent = new Intent(getContext(), VerifyPhoneNumberActivity.class);
                        startActivity(intent);
                    }
                } else if (statusCode == -6666 || statusCode == -14002) {
                    ToastUtil.showToast(VirtualRechargeActivity.this, t);
                } else {
                    ToastUtil.showToast(VirtualRechargeActivity.this, "获取订单信息失败");
                }
                dismissProgressBar();
            }
        });
    }

    private void turn2HistoryRechargeActivity() {
        // Records the analytics click, then opens the recharge history list.
        LCSApp.getInstance().sensorStatisticEvent.click_niubi_order();
        Intent intent = new Intent(this, HistoryRechargeActivity.class);
        startActivity(intent);
    }

    private void toggleViewState(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
    }

    /**
     * Keeps the two radio groups acting as one group of presets and clears a typed amount when a
     * preset is picked.
     */
    class RechargeRGOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // An id of -1 means the group was just cleared, so only a real pick hides the keyboard
            // and empties the field. Emptying the field briefly sets the label to "0元" before the
            // line at the end of this method overwrites it.
            if (id != -1) {
                hiddenKeyboard();//收起键盘
                editText.setText("");
                editText.setCursorVisible(false);
            }
            if (radioGroup == rg_group_one) {
                // The other group's listener is detached while it is cleared. Otherwise clearing
                // it would call back here for that group and clear the preset just picked. A fresh
                // instance is attached afterwards.
                rg_group_two.setOnCheckedChangeListener(null);
                rg_group_two.clearCheck();
                rg_group_two.setOnCheckedChangeListener(new RechargeRGOnCheckedChangeListener());
            } else if (radioGroup == rg_group_two) {
                rg_group_one.setOnCheckedChangeListener(null);
                rg_group_one.clearCheck();
                rg_group_one.setOnCheckedChangeListener(new RechargeRGOnCheckedChangeListener());
            }
            // Picking rb_money_1000, for example, shows "1000元".
            tv_money.setText(getMoney() + "元");
        }
    }

    /**
     * 根据id获取money的方法
     */
    private int getMoney() {
        // Group one is checked first, then group two. With neither checked the result is price,
        // which is 0 when no extra was passed. An id outside the six presets leaves 0.
        int money = 0;
        int id = rg_group_one.getCheckedRadioButtonId();
        if (id == -1) {
            id = rg_group_two.getCheckedRadioButtonId();
        }
        if (id == -1) {
            money = price;
        } else {
            switch (id) {
                case R.id.rb_money_100:
                    money = 100;
                    break;
                case R.id.rb_money_500:
                    money = 500;
                    break;
                case R.id.rb_money_1000:
                    money = 1000;
                    break;
                case R.id.rb_money_5000:
                    money = 5000;
                    break;
                case R.id.rb_money_10000:
                    money = 10000;
                    break;
                case R.id.rb_money_20000:
                    money = 20000;
                    break;
            }
        }
        return money;
    }

    @Override
    public void reloadData() {

    }

    /**
     * The index is passed as the "type" extra; the agreement link passes 2.
     */
    private void turn2StaticPageActivity(int index) {
        Intent intent = new Intent(this, LcsStaticPageActivity.class);
        intent.putExtra("type",index);
        startActivity(intent);
    }

    private void getPayUrl(String orderNo) {
        // Sends the order number, a fixed "10" and the chosen SDK type. The returned model is
        // handed to payOrder, and a failure hides the progress bar.
        showProgressBar();
        CommenApi.getPayUrlByOrderNum(VirtualRechargeActivity.class.getSimpleName(), orderNo, "10",pay_SDK_type, new HttpCallback<PayTypeModel>() {
            @Override
            public void onSuccess(PayTypeModel payUrlModel) {
                payOrder(payUrlModel);
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(VirtualRechargeActivity.this, "支付失败");
                dismissProgressBar();
            }
        });
    }

    private void payOrder(PayTypeModel data) {
        // For Alipay, m_pay_type "1" opens the web flow with hf_pay_url and "2" runs the SDK with
        // pay_url. Any other value starts no payment.
        if (checkbox_zfb.isChecked()) {
            if (data.getM_pay_type().equals("1")) {//汇付宝支付宝
                gotoAlipayForHuiFu(data.getHf_pay_url());
            } else if (data.getM_pay_type().equals("2")) {//支付宝SDK
                gotoAlipay(data.getPay_url());
            }
        } else if (checkbox_wxpay.isChecked()) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
            boolean wxApp = (getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
            if (wxApp) {
                gotoWechat(data);
            } else {
                dismissProgressBar();
                Toast.makeText(getContext(), "您未安装微信,无法使用微信支付", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The int amount is widened to float for createPayReq. The request's requestId is what
     * getOrderDetail uses later to look the payment up.
     */
    private void gotoHwPay(float money,String orderId) {
        final PayReq payReq = LcsUtil.createPayReq(money,"牛币充值","牛币充值",orderId);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                // A result is shown only when the returned pay info passes the signature check
                // against the Huawei public key; a failed check shows a failure message. Every
                // other return code falls back to asking for the order by its request id.
                if (retCode == 0 && payInfo != null) {
                    if (PaySignUtil.checkSign(payInfo, LcsGetKey.getHwPubKey())) {
                        dismissProgressBar();
                        showPayDialog();
                    } else {
                        dismissProgressBar();
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (retCode == 30002 || retCode == -1005 || retCode == 30005) {
                    //查询支付结果
                    getOrderDetail(payReq.requestId);
                } else {
                    Log.i("tag-->", "game pay: onResult: pay fail=" + retCode);

                    getOrderDetail(payReq.requestId);
                }
            }
        });
    }

    /**
     * 查询订单状态
     */
    private void getOrderDetail(String requestId) {
        // Result code 0 means the order is found paid and opens the pay dialog. Otherwise the
        // server's return description is shown, or a generic message when there is no result.
        HMSAgent.Pay.getOrderDetail(LcsUtil.createOrderRequest(requestId), new GetOrderHandler() {
            @Override
            public void onResult(int i, OrderResult orderResult) {
                if (i == 0) {
                    dismissProgressBar();
                    showPayDialog();
                } else {
                    dismissProgressBar();
                    Toast.makeText(getContext(), orderResult != null ? orderResult.getReturnDesc() : "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 支付宝支付（汇付宝）
     */
    private void gotoAlipayForHuiFu(String alipay_url) {
        // 检验是否安装了 支付宝客户端
        if (!LcsUtil.checkAliPayInstalled(getContext())) {
            dismissProgressBar();
            ToastUtil.showToast(this, "请安装支付宝客户端");
        } else {
            if (!TextUtils.isEmpty(alipay_url)) {
                Intent intent = new Intent(this, AlipayWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", alipay_url);
                intent.putExtras(bundle);
                // The page is started for a result. onActivityResult opens the pay dialog for this
                // request code whatever the result code is.
                startActivityForResult(intent, Pay_Success_code);
            }
        }
    }


    /**
     * Tags the message that carries the Alipay SDK result back to the main thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Request code for the Alipay web page, matched in onActivityResult.
     */
    private final int Pay_Success_code = 291;
    /**
     * Defaults to the Alipay value and is changed by the channel rows and checkboxes.
     */
    private String pay_SDK_type = "10";

    /**
     * The handler is created during activity construction, so it is bound to the main looper.
     * handleMessage can therefore hide the progress bar and show dialogs for results posted from
     * the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    dismissProgressBar();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");

                        // Even on SDK success, the dialog lets the user confirm the order against
                        // the server status.
                        showPayDialog();
                    } else {
                        Toast.makeText(VirtualRechargeActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 调支付宝sdk支付
     */
    private void gotoAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment finishes, so it runs on the new thread. Its
                // result map is posted to mHandler with SDK_PAY_FLAG for the UI work.
                PayTask alipay = new PayTask(VirtualRechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void gotoWechat(PayTypeModel data) {
        // Returns without a request when the data or its pay_info is missing, and then hides no
        // progress bar.
        if (null == data || null == data.pay_info) return;
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), data.pay_info.appId);
        // Copies the server's pay_info fields into the WeChat request, with packageX becoming
        // packageValue and paySign becoming sign, then sends it through an API created for that
        // app id.
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = data.pay_info.appId;
        req.partnerId = data.pay_info.partnerId;
        req.prepayId = data.pay_info.prepayId;
        req.packageValue = data.pay_info.packageX;
        req.nonceStr = data.pay_info.nonceStr;
        req.timeStamp = data.pay_info.timeStamp;
        req.sign = data.pay_info.paySign;
        api.sendReq(req);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        // Base handling runs first. On the order-paid code the user info request is started and
        // the screen closes.
        super.onReceiverMessageEvent(event);
        switch (event.getCode()) {
            case 8947848: // 订单支付成功
                //获取用户信息
                getUserInfo();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 支付结果窗口
     */
    private void showPayDialog() {
        // Both sure and reload hide the failure state and query the order again, and cancel only
        // dismisses. The dismiss listener undoes the window alpha change made right after show.
        final PayStatusDialog dialog = new PayStatusDialog(this);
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
            public void onDismiss(DialogInterface dialog1) {
                dialog.setWindowAlpa(false);
            }
        });

    }

    private void getOrderInfo_pay(final PayStatusDialog dialog) {
        // Uses pay_order_num from doRecharge. A status other than 2 puts "订单未支付" in the dialog, so
        // the user can retry through reload. A request failure shows the dialog's failure state
        // with no text.
        MsgApi.getOrderInfo(VirtualRechargeActivity.class.getSimpleName(), pay_order_num, false, new VolleyCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderInfo) {
                if (orderInfo.getStatus() == 2) {//已经支付
                    dialog.dismiss();
                    //获取用户信息
                    getUserInfo();
                    ToastUtil.showToast(VirtualRechargeActivity.this, "支付成功");
                    finish();
                } else{
                    dialog.showfail(true, "订单未支付");
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(VirtualRechargeActivity.this, "支付失败");
                dialog.showfail(true, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Pay_Success_code:
                dismissProgressBar();
                showPayDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Both callbacks ignore the response, so this method only fires the request under the
     * "PayConfirmActivity" tag.
     */
    private void getUserInfo() {
        UserApi.getUserInfo("PayConfirmActivity", new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel data) {

            }

            @Override
            public void onFailure(int statusCode, String errMsg) {

            }
        });
    }
}
