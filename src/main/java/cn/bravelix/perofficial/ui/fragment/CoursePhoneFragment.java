/*
 * Shows a bottom sheet that binds a phone number. The user types an 11-character number and taps
 * request, and UserApi sends a code. Typing four characters into the code box then sends the
 * number and code to BrokerApi for validation. On success the number is handed to the host
 * CoursePayActivity and the sheet dismisses. One CountDownTimer, created in initData, locks the
 * request button after each successful send and is cancelled in onDestroyView, while text watchers
 * keep mPhoneNums and mCodeNums in step with the input.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.ui.activity.CoursePayActivity;
import cn.bravelix.perofficial.ui.view.BoxInputView;

import com.android.uilib.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.utils.DimensionUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class CoursePhoneFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private ImageView mBackIv;
    private EditText mPhoneInputEt;
    private Button mReqCodeBtn;
    private BoxInputView mCodeInputBox;
    private String mPhoneNums; // 手机号
    private String mCodeNums; // 验证码
    /**
     * Created once per dialog; each successful send calls start(), which restarts the countdown
     * from the full length.
     */
    private CountDownTimer mCountDownTimer;
    private final String TAG = "CoursePhoneFragment";
    /**
     * Multiplied by 1500 to give the timer length in milliseconds.
     */
    private final int DEFAULT_TIME = 60;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.lcs_course_fragment_phone, null);
        dialog.setContentView(view);
        // The bottom-sheet container is made transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().
                findViewById(com.nortevio.chart.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The sheet gets a fixed height of 549 dp, converted to pixels for this screen.
        layoutParams.height = DimensionUtil.dp2px(getContext(), 549.0F);
        view.setLayoutParams(layoutParams);
        // initView must run first, because initListener and initData use the views it looks up.
        initView(view);
        initListener();
        initData();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPhoneInputEt.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops later ticks from touching the button after the view is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        mBackIv = view.findViewById(com.nortevio.chart.R.id.iv_back);
        mPhoneInputEt = view.findViewById(com.sina.licaishi.R.id.et_phone_input);
        mReqCodeBtn = view.findViewById(com.sina.licaishi.R.id.btn_req_code);
        mCodeInputBox = view.findViewById(com.sina.licaishi.R.id.biv_code);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mReqCodeBtn.setOnClickListener(this);
        mPhoneInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, including to "" when the field is cleared.
                mPhoneNums = s.toString();
            }
        });
        mCodeInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly four characters, so typing the fourth digit submits at
                // once. Any other length leaves mCodeNums at its previous value.
                if (s.length() == 4) {
                    mCodeNums = s.toString();
                    toBindPhone();
                }
            }
        });
    }

    private void initData() {
        mPhoneNums = "";
        mCodeNums = "";
        // 60 * 1500 = 90000 ms in total, with a tick every 1000 ms. The button stays disabled
        // while it runs, and onFinish re-enables it with the retrieve text.
        mCountDownTimer = new CountDownTimer(DEFAULT_TIME * 1500, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                mReqCodeBtn.setClickable(false);
                mReqCodeBtn.setEnabled(false);
                // Shows whole seconds left by integer division, e.g. 45300 ms becomes 45.
                mReqCodeBtn.setText("重新获取" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                mReqCodeBtn.setClickable(true);
                mReqCodeBtn.setEnabled(true);
                mReqCodeBtn.setText(R.string.tv_retrieve);
            }
        };
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == com.sina.licaishi.R.id.btn_req_code) {
            getCaptchaCode();
        } else if (id == com.nortevio.chart.R.id.iv_back) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void getCaptchaCode() {
        // Only the length is checked here, and it must be exactly 11 characters. A null or shorter
        // value gets the toast instead of a request.
        if (!TextUtils.isEmpty(mPhoneNums) && mPhoneNums.length() == 11) {
            UserApi.sendIdentifyCode(getActivity(), mPhoneNums, "1", new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The countdown and the code box start only after the server accepts the send,
                    // so a failed send leaves the button usable.
                    mCountDownTimer.start();
                    mReqCodeBtn.setVisibility(View.VISIBLE);
                    mCodeInputBox.setVisibility(View.VISIBLE);
                    mCodeInputBox.setText("");
                    mCodeInputBox.requestFocus();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                    mCodeInputBox.setText("");
                }
            });
        } else {
            ToastUtil.showToast("请输入正确的手机号");
        }
    }

    private void toBindPhone() {
        // Repeats the four-character check, so only a complete code reaches BrokerApi.
        if (isValidCode(mCodeNums)) {
            BrokerApi.toValidateCode("CoursePhoneFragment", this, getActivity(), mCodeNums, mPhoneNums, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The host must be a CoursePayActivity, since the cast throws otherwise. The
                    // null check covers the fragment being detached before the response arrives.
                    if (getActivity() != null) {
                        ((CoursePayActivity) getActivity()).setPhoneNum(mPhoneNums);
                    }
                    // The response can arrive after the host has saved its state, where a plain
                    // dismiss would throw.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                    // Clearing the box lets the user type a new code. The watcher then sees length
                    // 0, so nothing is resubmitted.
                    mCodeInputBox.setText("");
                }
            });
        }
    }

    /**
     * True only for a non-empty string of exactly four characters, e.g. "1234" passes and "123"
     * fails.
     */
    private boolean isValidCode(String code) {
        return !TextUtils.isEmpty(code) && code.length() == 4;
    }
}
