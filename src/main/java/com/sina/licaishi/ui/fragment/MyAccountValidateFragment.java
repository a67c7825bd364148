/*
 * Verifies a phone number with an SMS code while an account is being opened or transferred. The
 * number arrives in the fragment arguments, is shown, and is reused for both resending and
 * verifying. A main-thread Handler drives a 60-second countdown on the resend label by posting a
 * what-1 message to itself each second. A successful resend resets the counter and restarts that
 * chain. A verified code finishes the hosting activity, and onDestroyView clears any pending
 * messages.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

/**
 * <p>
 * description: 开户或转户时，验证手机号页
 */

public class MyAccountValidateFragment extends BaseFragment {


    private Button btn_next_step;
    private TextView phone, second_tip;
    private EditText et_phone_input;
    /**
     * Seconds left on the resend label. It drops by one per tick and is reset to 60 after a
     * successful resend.
     */
    private int countDown = 60;
    private String phone_no;
    private Handler mHandler = null;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_account_validate_layout;
    }


    @SuppressLint("HandlerLeak")
    private void initView() {
        btn_next_step = (Button) contentView.findViewById(R.id.btn_next_step);
        phone = (TextView) contentView.findViewById(R.id.phone);
        et_phone_input = (EditText) contentView.findViewById(R.id.et_phone_input);
        second_tip = (TextView) contentView.findViewById(R.id.second_tip);
        // Each what-1 message decrements the counter, redraws the label and, while time remains,
        // posts the next message 1000 ms later. Starting from 60, the label shows 59s after the
        // first second and the resend text after 60 ticks.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        countDown--;
                        second_tip.setText(countDown + "s");
                        second_tip.setClickable(false);
                        if (countDown > 0) {//倒计时未结束，继续每秒刷新
                            Message message = mHandler.obtainMessage(1);
                            mHandler.sendMessageDelayed(message, 1000);//1秒后发送消息, 此message.what 为1
                        } else {
                            // At zero the chain stops: no further message is posted, and the label
                            // becomes tappable for a resend.
                            second_tip.setText("重新发送");
                            int showPaddingLeft = second_tip.getPaddingLeft();
                            int showPaddingTop = second_tip.getPaddingTop();
                            int showPaddingRight = second_tip.getPaddingRight();
                            int showPaddingBottom = second_tip.getPaddingBottom();
                            // The current padding is read and passed back through viewReLayout, so
                            // the label keeps its spacing.
                            viewReLayout(second_tip, showPaddingLeft, showPaddingTop, showPaddingRight, showPaddingBottom);
                            second_tip.setClickable(true);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The first tick is posted here, so the countdown starts as soon as the view is built,
        // before any resend.
        Message message = mHandler.obtainMessage(1);
        mHandler.sendMessageDelayed(message, 1000);
    }

    private void initVData() {
        // Requires arguments holding a "phone" string. It is shown on screen and also sent with
        // both the resend and verify requests.
        phone_no = getArguments().getString("phone");
        phone.setText(phone_no);
    }

    private void initVListener() {
        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                toValidateCode();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        second_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getValidateCode(phone_no);//发送验证码
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void toValidateCode() {
        String validate_code = et_phone_input.getText().toString().trim();
        // A code that is empty after trimming only shows a toast and sends nothing.
        if (!TextUtils.isEmpty(validate_code)) {
            BrokerApi.toValidateCode(MyAccountValidateFragment.class.getSimpleName(), this, getActivity(), validate_code, phone_no, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    toMyAccountOpenStatus();//返回上一页
                }

                @Override
                public void onFailure(int error_no, String error_msg) {
                    ToastUtil.showToast(LCSApp.getInstance(), error_msg);
                }
            });
        } else {
            ToastUtil.showToast(LCSApp.getInstance(), "请填写您收到的验证码");
        }

    }

    private void toMyAccountOpenStatus() {//关闭当前页面
        getActivity().finish();
    }


    private void getValidateCode(String mobile) {
        showProgressBar();
        BrokerApi.getValidCode(MyAccountValidateFragment.class.getSimpleName(), this, getActivity(), mobile, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {//发送成功后，需要倒计时
                dismissProgressBar();
                // The result is the reply's code (a string in the newer api). Only 0 restarts the
                // countdown; any other value leaves the resend label clickable.
                if ("0".equals(String.valueOf(result))) {
                    // Resetting to 60 before restarting makes the next tick show 59s again.
                    countDown = 60;
                    // Padding is read before setBackgroundResource, since setting a drawable
                    // background can replace a view's padding; viewReLayout restores it
                    // afterwards.
                    int showPaddingLeft = second_tip.getPaddingLeft();
                    int showPaddingTop = second_tip.getPaddingTop();
                    int showPaddingRight = second_tip.getPaddingRight();
                    int showPaddingBottom = second_tip.getPaddingBottom();
                    second_tip.setBackgroundResource(R.drawable.btn_open_account_unfocused_shape);
                    viewReLayout(second_tip, showPaddingLeft, showPaddingTop, showPaddingRight, showPaddingBottom);
                    // Removing queued ticks first keeps a single chain running. Otherwise a tick
                    // still pending would run alongside the new one, and the counter would drop by
                    // two each second.
                    mHandler.removeMessages(1);
                    Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message, 1000);//1秒后发送消息, 此message.what 为1
                }
            }

            @Override
            public void onFailure(int error_no, String error_msg) {
                dismissProgressBar();
                // A failed request leaves the countdown and the label as they were.
                ToastUtil.showToast(LCSApp.getInstance(), "请求失败，请稍后再试！");
            }
        });
    }


    private void viewReLayout(TextView v, int showPaddingLeft, int showPaddingTop, int showPaddingRight, int showPaddingBottom) {
        // setTextSize with one argument uses scaled pixels, so the label becomes 14sp.
        v.setTextSize(14);
        v.setGravity(Gravity.CENTER);
        v.setPadding(showPaddingLeft, showPaddingTop, showPaddingRight, showPaddingBottom);
    }


    @Override
    public void initData() {
        // Views are looked up first, because both reading the arguments and attaching listeners
        // use them.
        initView();
        initVData();
        initVListener();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Passing null removes every queued message, so no tick touches the label after its
            // view is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
}
