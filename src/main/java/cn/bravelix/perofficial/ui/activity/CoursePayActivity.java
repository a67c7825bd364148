/*
 * Runs a course checkout screen: it reads the course id and the allowed payment channels from the
 * launching intent, picks a channel, and asks the server for an order each time the channel
 * changes. The pay button turns on only when the agreement box is ticked and the user has a bound
 * phone number. Paying hands the order to the Alipay SDK on a worker thread or to the WeChat API.
 * After a successful Alipay result, or the matching EventBus event, a timer polls the order status
 * until the server reports it paid or the retry limit runs out. mCourseOrderModel holds the latest
 * created order, and mPayingOrder holds the one handed to a payment channel.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bravelix.perofficial.api.PayApi;
import cn.bravelix.perofficial.common.login.BindHandler;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.model.CourseOrderModel;
import cn.bravelix.perofficial.model.CourseOrderStatus;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.PayResult;
import cn.bravelix.perofficial.util.UserUtil;

import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.ui.activity.SubscribedCourseActivity;

@NBSInstrumented
public class CoursePayActivity extends AppCompatActivity implements View.OnClickListener{
    public static final String TAG = CoursePayActivity.class.getSimpleName();
    /**
     * The what code that gotoAlipay's worker thread puts on its message, so mHandler can tell the
     * payment result apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Gap in milliseconds between status polls once polling has begun.
     */
    private static final int QUERY_TIME_INTERVAL = 5000;
    /**
     * Wait in milliseconds (2000) before the first status poll after startQueryOrderTimer.
     */
    private static final int QUERY_TIME_DELAY = 1000 * 2;
    /**
     * Polling stops after the count passes this value, so 11 queries run in all: at 2 s, 7 s and
     * so on up to 52 s after polling starts.
     */
    private static final int MAX_QUERY_TIMES = 10;

    public NBSTraceUnit _nbs_trace;

    private ImageView mCloseIv;
    private View mHwPayView;
    private ImageView mHwSelectIv;
    private View mWxPayView;
    private View mAliPayView;

    private ImageView mWxSelectIv;
    private ImageView mAliSelectIv;
    private TextView mPhoneTv;
    private View mBindPhoneView;
    private ImageView mProtocolIv;
    private TextView mProtocol0Tv;
    private TextView mProtocol1Tv;
    private View mProtocolView;
    private View mPayView;
    private TextView mPriceTv;
    private Button mPayBtn;
    private boolean mIsPhoneBinded;
    private boolean mIsProtocolChecked;
    /**
     * Latest order returned by createOrder for the current channel. It is replaced on every
     * channel change and cleared when payment ends.
     */
    private CourseOrderModel mCourseOrderModel;
    private String mCourseId;
    /**
     * Channel code in use: "1" goes to the Alipay path, "2" to the WeChat path, and "4" to
     * gotoHwPay. It is set by the check*Type methods.
     */
    private String mPayType;
    /**
     * Passed to every createOrder request; it is "0" when the intent has no such extra.
     */
    private String mIsFirstBuy;
    /**
     * Channel keys from the intent ("ali", "wx", "hw"). When null, only the Alipay row is shown.
     */
    private List<String> pay_way;
    /**
     * Order handed to a payment channel; it is the one polled for status, so it stays fixed even
     * if mCourseOrderModel is replaced afterwards.
     */
    private CourseOrderModel mPayingOrder;
    private TextView mQueryingTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setCommonUI(this, true);
        setContentView(R.layout.activity_course_pay);
        // getIntentData may call finish() when the course id is missing, so the isFinishing check
        // below skips all view setup, order requests and the EventBus registration.
        getIntentData();
        if (isFinishing()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        initView();
        initData();
        setViewListener();
        // Registration is needed for onMessageEvent to receive NetworkEvent posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        Intent intent = getIntent();

        // The course id is required for every order request, so a missing or empty id ends the
        // screen at once.
        if (null == intent || TextUtils.isEmpty(intent.getStringExtra("course_id"))) {
            finish();
            return;
        }

        mCourseId = intent.getStringExtra("course_id");

        if (intent.hasExtra("is_first_buy")) {
            mIsFirstBuy = intent.getStringExtra("is_first_buy");
        } else {
            mIsFirstBuy = "0";
        }
        if (intent.hasExtra("pay_way")) {
            pay_way = intent.getStringArrayListExtra("pay_way");
        } else {
            pay_way = null;
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // This catches the case where a phone number appears after the screen began without one,
        // for example on return from the bind screen. The order is then requested again for the
        // current channel. mPayType is already set here, because initPayType selects a channel during
        // onCreate.
        if (!mIsPhoneBinded && !TextUtils.isEmpty(UserUtil.getUserPhone(this))) {
            setPhoneNum(UserUtil.getUserPhone(this));
            createOrder(mCourseId, mPayType, mIsFirstBuy);
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initView() {
        mCloseIv = findViewById(R.id.iv_close);
        mHwPayView = findViewById(R.id.ll_hw_pay);
        mHwSelectIv = findViewById(R.id.iv_hw);
        mWxPayView = findViewById(R.id.ll_wx_pay);
        mWxSelectIv = findViewById(R.id.iv_wechat);
        mAliPayView = findViewById(R.id.ll_ali_pay);
        mAliSelectIv = findViewById(R.id.iv_zfb);
        mBindPhoneView = findViewById(R.id.rl_phone);
        mPhoneTv = findViewById(R.id.tv_phone);
        mProtocolView = findViewById(R.id.ll_protocol);
        mProtocolIv = findViewById(R.id.iv_protocol);
        mProtocol0Tv = findViewById(R.id.tv_protocol0);
        mProtocol1Tv = findViewById(R.id.tv_protocol1);
        mPayView = findViewById(R.id.ll_open_pay);
        mPriceTv = findViewById(R.id.tv_price);
        mPayBtn = findViewById(R.id.btn_pay);
        mQueryingTv = findViewById(R.id.tv_querying);
    }

    private void initData() {
        // The query tip starts hidden and is shown only while status polling runs.
        hideOrderQueryTips();//关闭支付状态提示
        // initPayType runs before initPhoneBind, so the first createOrder request goes out while
        // mIsPhoneBinded is still false; this only affects the pay button, which updatePayBtn at
        // the end sets from the final flags.
        initPayType();
        initPhoneBind();
        initProtocolBox();
        updatePayBtn();
    }

    private void setViewListener() {
        mCloseIv.setOnClickListener(this);
        mWxPayView.setOnClickListener(this);
        mAliPayView.setOnClickListener(this);
        mBindPhoneView.setOnClickListener(this);
        mProtocolView.setOnClickListener(this);
        mProtocolIv.setOnClickListener(this);
        mProtocol0Tv.setOnClickListener(this);
        mProtocol1Tv.setOnClickListener(this);
        mPayView.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Tapping a channel row re-selects it and requests a new order, even if that row is
        // already selected.
        switch (v.getId()) {
            case R.id.iv_close :
                finish();
                break;
            case R.id.ll_wx_pay:
                checkWxType();
                break;
            case R.id.ll_ali_pay:
                checkAliType();
                break;
            case R.id.rl_phone:
                BindHandler.startBindActivity(this);
                break;
            case R.id.tv_protocol_pre:
            case R.id.iv_protocol:
            case R.id.ll_protocol:
                toggleProtocolBox();
                break;
            case R.id.tv_protocol0:
                startProtocol0Activity();
                break;
            case R.id.tv_protocol1:
                startProtocol1Activity();
                break;
            case R.id.btn_pay:
                // mCourseOrderModel may still be null here, for example if the last createOrder
                // failed; payOrder then creates an order first.
                payOrder(mCourseOrderModel);
                break;
            case R.id.ll_hw_pay:
                checkHwType();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initProtocolBox() {
        // The box starts ticked to match its initial drawable, so only a bound phone is needed to
        // enable paying.
        mIsProtocolChecked = true;
    }

    /**
     * Each tap flips the flag and the checkbox icon together, then updates the pay button so it
     * matches the new state.
     */
    private void toggleProtocolBox() {
        if (mIsProtocolChecked) {
            mProtocolIv.setImageResource(R.drawable.lcs_course_ic_checkbox_normal);
            mIsProtocolChecked = false;
            updatePayBtn();
        } else {
            mProtocolIv.setImageResource(R.drawable.lcs_course_ic_checkbox_checked);
            mIsProtocolChecked = true;
            updatePayBtn();
        }
    }

    private void updatePayBtn() {
        // Both conditions are needed; for example, a ticked box with no bound phone leaves the
        // button disabled.
        if (mIsProtocolChecked && mIsPhoneBinded) {
            enablePay();
        }
        else {
            disablePay();
        }
    }

    private void enablePay() {
        mPayBtn.setClickable(true);
        mPayBtn.setEnabled(true);
    }

    private void disablePay() {
        mPayBtn.setClickable(false);
        mPayBtn.setEnabled(false);
    }

    private void initPhoneBind() {
        // Only the row's visibility is set here; mPhoneTv text is filled in only by setPhoneNum.
        if (!TextUtils.isEmpty(UserUtil.getUserPhone(this))) {
            mIsPhoneBinded = true;
            mBindPhoneView.setVisibility(View.INVISIBLE);
        } else {
            mIsPhoneBinded = false;
            mBindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    private void initPayType() {
        if (null == pay_way) {
            mHwPayView.setVisibility(View.GONE);
            mWxPayView.setVisibility(View.GONE);
            mAliPayView.setVisibility(View.VISIBLE);
        }
        else {
            if (pay_way.contains("ali")) {
                mAliPayView.setVisibility(View.VISIBLE);
            }
            else {
                mAliPayView.setVisibility(View.GONE);
            }
            if (pay_way.contains("wx")) {
                mWxPayView.setVisibility(View.VISIBLE);
            }
            else {
                mWxPayView.setVisibility(View.GONE);
            }
            if (pay_way.contains("hw")) {
                mHwPayView.setVisibility(View.VISIBLE);
            }
            else {
                mHwPayView.setVisibility(View.GONE);
            }
        }
        // The selection chain below always ends in exactly one check*Type call, so mPayType is set
        // and an order is requested before onCreate returns.
        String lastChannel = LcsSharedPreferenceUtil.getCourseLastPayChannel(this);
        // The last used channel is restored when its row is shown; otherwise the first shown row is
        // selected, and an order is requested for it.
        if ("2".equals(lastChannel) && mWxPayView.getVisibility() == View.VISIBLE) {
            checkWxType();
        } else if ("4".equals(lastChannel) && mHwPayView.getVisibility() == View.VISIBLE) {
            checkHwType();
        } else if (mAliPayView.getVisibility() == View.VISIBLE) {
            checkAliType();
        } else if (mWxPayView.getVisibility() == View.VISIBLE) {
            checkWxType();
        } else if (mHwPayView.getVisibility() == View.VISIBLE) {
            checkHwType();
        } else {
            // Reached only when every row is hidden; the Alipay channel is then selected even
            // though its row is not shown.
            checkAliType();
        }
    }

    private void checkHwType() {
        // Each check*Type method sets the code, highlights its own icon, clears the other two,
        // requests a fresh order, and stores the code as the last used channel for the next visit.
        mPayType = "4";
        mHwSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_selected);
        mWxSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_normal);
        mAliSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_normal);
        createOrder(mCourseId, mPayType, mIsFirstBuy);
        LcsSharedPreferenceUtil.setCourseLastPayChannel(this, "4");
    }

    private void checkWxType() {
        mPayType = "2";
        mWxSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_selected);
        mAliSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_normal);
        mHwSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_normal);
        createOrder(mCourseId, mPayType, mIsFirstBuy);
        LcsSharedPreferenceUtil.setCourseLastPayChannel(this, "2");
    }

    private void checkAliType() {
        mPayType = "1";
        mAliSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_selected);
        mWxSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_normal);
        mHwSelectIv.setImageResource(R.drawable.lcs_course_ic_pay_normal);
        createOrder(mCourseId, mPayType, mIsFirstBuy);
        LcsSharedPreferenceUtil.setCourseLastPayChannel(this, "1");
    }

    /**
     * Each guard returns without touching mPriceTv, so a response with no price leaves the earlier
     * price on screen.
     */
    private void setOrderPrice() {
        if (null == mCourseOrderModel) {
            return;
        }

        if (null == mCourseOrderModel.getOrder_info()) {
            return;
        }

        if (TextUtils.isEmpty(mCourseOrderModel.getOrder_info().getPrice())) {
            return;
        }

        mPriceTv.setText("￥" + mCourseOrderModel.getOrder_info().getPrice());
    }

    private boolean isBindPhoneTextNull() {
        if (TextUtils.isEmpty(mPhoneTv.getText())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * It disables the bind row so further taps no longer open the bind screen, and marks the phone
     * as bound. An empty number changes nothing.
     */
    public void setPhoneNum(String phoneNum) {

        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        mPhoneTv.setText(phoneNum);
        mBindPhoneView.setEnabled(false);
        mIsPhoneBinded = true;
        updatePayBtn();
    }

    private void clearOrder() {
        mCourseOrderModel = null;
    }

    /**
     * must login to create order
     * @param courseId
     */
    private void createOrder(String courseId, String payType, String isFirstBuy) {
        // Fire-and-forget form, used on channel changes; the result only updates mCourseOrderModel
        // and the price.
        createOrder(courseId, payType, isFirstBuy, null);
    }

    /**
     * must login to create order
     * @param courseId
     */
    private void createOrder(final String courseId, final String payType, final String isFirstBuy, final OnOrderCreatedListener listener) {
        // The response replaces mCourseOrderModel even when it is null, so a null response leaves
        // no order and the next pay tap creates one again.
        PayApi.createOrder(CoursePayActivity.class.getSimpleName(), this, this, courseId, payType, isFirstBuy,
                new HttpCallback<CourseOrderModel>() {
                    @Override
                    public void onSuccess(CourseOrderModel data) {
                        mCourseOrderModel = data;
                        setOrderPrice();
                        if (null != listener) {
                            if (null != data) {
                                listener.onNewOrderCreated(data);
                            } else {
                                listener.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // For a visitor error code, the user is logged out and sent to login; the
                        // listener is still told the request failed.
                        if (UserUtil.isVisitor(errorNo)) {
                            turn2LoginActivity();
                        }
                        if (null != listener) {
                            listener.onFailed();
                        }
                    }
                });
    }

    /**
     * handle pay action
     */
    private void payOrder(CourseOrderModel data) {
        if (null == data) {
            // no order yet, create one and pay it
            createOrder(mCourseId, mPayType, mIsFirstBuy, new OnOrderCreatedListener() {
                @Override
                public void onNewOrderCreated(CourseOrderModel courseOrderModel) {
                    payOrder(courseOrderModel);
                }

                @Override
                public void onFailed() {
                    // re-create order failed, do nothing
                }
            });
            return;
        }

        // The order is recorded as the paying order before the channel is chosen, so status
        // polling can find its order number.
        setPayingOrder(data);
        if ("1".equals(mPayType)) {
            gotoAlipay(data);
        }
        else if ("2".equals(mPayType)) {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("weixin://"));
            boolean isWeixinInstalled = getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

            if (isWeixinInstalled) {
                gotoWechat(data);
            }
            else {
                ToastUtil.showToast("您未安装微信,无法使用微信支付");
            }
        }
        else if ("4".equals(mPayType)) {
            gotoHwPay(data);
        }
    }

    private void gotoHwPay(CourseOrderModel data) {
    }

    private void startPaySucActivity(String mCourseId) {
        Intent intent = new Intent(this, SubscribedCourseActivity.class);
        intent.putExtra("EXTRA_COURSE_ID", mCourseId);
        startActivity(intent);
    }

    private void queryOrderPayResult() {
        CourseOrderModel  orderModel = getPayingOrder();
        // Without a paying order that has an order number, there is nothing to poll; the call
        // returns, but the timer keeps counting.
        if (orderModel == null || orderModel.getOrder_info() == null || TextUtils.isEmpty(orderModel.getOrder_info().getOrder_no())) {
            return;
        }
        PayApi.queryOrderStatus(CoursePayActivity.class.getSimpleName(), this, this, getPayingOrder().getOrder_info().getOrder_no(),
                new HttpCallback<CourseOrderStatus>() {
                    @Override
                    public void onSuccess(CourseOrderStatus data) {
                        if (data != null && !TextUtils.isEmpty(data.getStatus())) {
                            // Any other status leaves the timer running, so the next tick polls
                            // again until MAX_QUERY_TIMES is passed.
                            if ("2".equals(data.getStatus())) {
                                // paid success, start courses page
                                startPaySucActivity(mCourseId);
                                stopQueryOrderTimer(); //停止查询订单
                                clearOrder(); //支付完成 清空订单信息
                                clearPayingOrder(); //支付完成 清空订单信息
                                onOrderPaySuccess();
                                finish();
                            }
                        //支付失败或者未完成支付 try again
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });

    }

    private void onOrderPaySuccess() {
        // Tells other EventBus subscribers that the course was paid; the integer is the event
        // payload.
        EventBus.getDefault().post(180000);
    }

    public Timer mQueryTimer = null;
    public QueryOrderTask mQueryTask = null;
    private int mReqCnt;
    public void startQueryOrderTimer(){
        // Restarting resets the counter and cancels any earlier timer and task, so a second start
        // never leaves two pollers running.
        mReqCnt = 0;
        showOrderQueryTips();
        try {
            if(mQueryTimer != null){
                mQueryTimer.cancel();
            }
            if(mQueryTask != null){
                mQueryTask.cancel();
            }
            mQueryTimer = new Timer();
            mQueryTask = new QueryOrderTask();
            // Example: schedule(task, 2000, 5000) runs the first poll 2 s from now, then one every
            // 5 s on the Timer's thread.
            mQueryTimer.schedule(mQueryTask,QUERY_TIME_DELAY ,QUERY_TIME_INTERVAL);

        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling throws, the tip is hidden again so it does not stay on screen with no
            // poller behind it.
            hideOrderQueryTips();
        }
    }

    public void stopQueryOrderTimer(){
        try {
            if(mQueryTimer != null){
                mQueryTimer.cancel();   //关闭定时器
            }
            if(mQueryTask != null){
                mQueryTask.cancel();  //关闭轮询
            }
            // The tip is hidden inside the try, so this also runs from onDestroy.
            hideOrderQueryTips();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showOrderQueryTips() {
        mQueryingTv.setVisibility(View.VISIBLE);
    }
    private void hideOrderQueryTips() {
        mQueryingTv.setVisibility(View.GONE);
    }

    public class QueryOrderTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Timer tasks run on a background thread, so the query, counter and view changes
                // are moved onto the UI thread, where the other callers also run.
                runOnUiThread(() -> {
                    queryOrderPayResult();
                    mReqCnt++;
                    // The count rises after each query is sent, so the eleventh tick sends one
                    // last query and then ends polling with the error dialog.
                    if (mReqCnt > MAX_QUERY_TIMES) {
                        stopQueryOrderTimer(); //停止查询订单
                        handlePayError();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //支付错误处理
    private void handlePayError() {
        // Both orders are cleared, so a new pay tap always requests a fresh order instead of
        // reusing the failed one.
        clearOrder();
        clearPayingOrder();
        showPayErrorDialog();
    }

    private void showPayErrorDialog(){

        // The dialog is skipped when the screen is closing or gone, since a late timer tick or SDK
        // result can arrive after that.
        if (isFinishing()||isDestroyed()){
            return;
        }
        DialogUtil.showTipDialog(this, R.string.pay_dlg_error_msg,R.string.pay_dlg_confirm);
    }


    /**
     * Receives the Alipay result from gotoAlipay's worker thread and handles it on the main
     * thread, where polling and dialogs are started.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, wrapped so the status and
                    // result fields can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //开始查询订单
                        startQueryOrderTimer();
                    } else {
                        // Any status other than the success code is treated as failure: polling
                        // stops, both orders are cleared, and the error dialog appears.
                        stopQueryOrderTimer(); //停止查询订单
                        handlePayError();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
    private void gotoAlipay(final CourseOrderModel data) {
        // The call does nothing unless the order carries Alipay data and the Alipay channel is
        // still selected.
        if (null != data && null != data.getAli()
                && "1".equals(mPayType)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(CoursePayActivity.this);
                    // payV2 blocks until the user leaves the Alipay flow, which is why it runs on
                    // its own thread and posts its result to mHandler.
                    Map<String, String> result = alipay.payV2(data.getAli().getParam(),true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj =result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
    private void gotoWechat(CourseOrderModel data) {

        // The request is sent only if the order carries WeChat parameters and the WeChat channel
        // is selected. In the code shown, polling after a WeChat payment starts only from
        // onMessageEvent.
        if (null != data && null != data.getWx()
                && "2".equals(mPayType)) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, data.getWx().getAppId());

            PayReq req = new PayReq();
            // Every PayReq field is copied from the server's WeChat block of the order unchanged.
            req.appId = data.getWx().getAppId();
            req.partnerId = data.getWx().getPartnerId();
            req.prepayId = data.getWx().getPrepayId();
            req.packageValue = data.getWx().getPackage_value();
            req.nonceStr = data.getWx().getNonceStr();
            req.timeStamp = data.getWx().getTimeStamp();
            req.sign = data.getWx().getSign();
            api.sendReq(req);
        }
    }
    /**
     * Callback for createOrder: it receives either the non-null new order or a failure, covering
     * both a null response and an HTTP error.
     */
    public interface OnOrderCreatedListener {
        void onNewOrderCreated(CourseOrderModel courseOrderModel);
        void onFailed();
    }

    private void setPayingOrder(CourseOrderModel data) {
        mPayingOrder = data;
    }

    private CourseOrderModel getPayingOrder() {
        return mPayingOrder;
    }
    private void clearPayingOrder() {
        mPayingOrder = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent e) {
        // One event code starts status polling, as the Alipay success path does; the other runs
        // the same failure path as a failed Alipay result.
        if(e.getCode()==8947848){  //请求订单状态
            startQueryOrderTimer();
        }else if(e.getCode()==8947847){  //请求订单状态失败
            stopQueryOrderTimer();
            handlePayError();
        }
    }

    private void startProtocol0Activity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"http://docs.example/js/agreement.pdf&title=服务购买协议", false, false, "服务购买协议", true);
    }

    private void startProtocol1Activity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://docs.example/js/statement.pdf", false, false, "免责声明", true);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no later task touches this screen after it is destroyed.
        stopQueryOrderTimer();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void turn2LoginActivity() {
        // The session is cleared before the login screen opens, so the user logs in afresh.
        UserUtil.logout(this);
        LoginHandler.startLoginActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key press for monitoring; key handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    public static final int ACTIVITY_RESULT=1;

}
