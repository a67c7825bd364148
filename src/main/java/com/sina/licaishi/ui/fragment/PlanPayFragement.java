/*
 * Shows a confirmation dialog for subscribing to an investment plan, either as a regular plan or
 * as an experience card when a propMatchModel with a non-empty propId is passed in. onCreateView
 * reads the arguments bundle, fills in the name, icon, partner intro and price, and wires up the
 * buttons; the price worked out there is kept in a field and later sent with the payment request.
 * Paying needs a bound phone and a ticked agreement box, and then hands an Intent of order extras
 * to the pay-confirmation screen. The result comes back through onActivityResult and is reported
 * to the PayStateListener, after which the dialog dismisses and notifies the OnDismissListener.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.activity.LcsStaticPageActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MPropMatchModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@NBSInstrumented
public class PlanPayFragement extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * 计划
     */
    MPlanerModel planerModel;
    /**
     * Set only from the arguments; when it is non-null and has a non-empty propId, the dialog
     * switches to experience-card mode, which changes the price, button text, service-time row,
     * bottom notice and the type_info extra.
     */
    private MPropMatchModel propMatchModel;
    /**
     * Both strings are passed through unchanged to the pay intent; code is added only when
     * non-empty, while c_id is always added, even when null.
     */
    private String code;
    private String c_id;

    private ImageView iv_close;
    private TextView tv_plan_name;
    private TextView tv_indroduct;

    private TextView tv_the_price;
    /**
     * 价格
     */
    private int price;
    /**
     * 图片加载
     */
    private ImageLoader imageLoader;

    /**
     * Agreement checkbox; the pay button does nothing but show a toast until it is ticked.
     */
    private CheckBox checkBox;
    private OnDismissListener onDismissListener;
    private PayStateListener payStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //设置Dialog进入和出场动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.HYDialogAnimation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanPayFragement");
        // Must run first, because planerModel is used straight away below for the icon and name
        // without a null check, so callers must put a serializable planerModel under
        // "planerModel".
        getArgumentData();
        imageLoader = ImageLoader.getInstance();
        View view = inflater.inflate(R.layout.dialog_for_plan_pay, container, false);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_sure);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_indroduct = (TextView) view.findViewById(R.id.tv_indroduct);
        tv_the_price = (TextView) view.findViewById(R.id.tv_the_price);
        ImageView iv_plan_icon = (ImageView) view.findViewById(R.id.iv_plan_icon);
        imageLoader.displayImage(ImageUrlUtil.getImageUrl("200/", planerModel.getImage()), iv_plan_icon, Constants2.radiu_90_options);
        tv_plan_name = (TextView) view.findViewById(R.id.tv_plan_name);
        tv_plan_name.setText(planerModel.getName());
        // The privilege price is used only when have_privilege is 1 and that price is not
        // negative; for example, a privilege price of 99.9 gives price 99, because the int cast
        // drops the fraction, and a privilege price of 0 is accepted and shows ￥0.
        if (planerModel.getHave_privilege() == 1 && planerModel.getPrivilege_price() >= 0) {
            price = (int) planerModel.getPrivilege_price();
        } else {
            price = (int) planerModel.getSubscription_price();
        }
        tv_the_price.setText("￥" + price);

        Button button = (Button) view.findViewById(R.id.btn_to_pay);

        TextView tvServiceTime = (TextView) view.findViewById(R.id.tvServiceTime);
        TextView tvBottomTips = (TextView) view.findViewById(R.id.tvBottomTips);

        // Uses the partner's name in the intro text when partner info exists, and otherwise a
        // fixed placeholder name.
        if (planerModel != null && planerModel.getPartner_info() != null) {
            tv_indroduct.setText(getResources().getString(R.string.plan_explain, planerModel.getPartner_info().name));
        } else {
            tv_indroduct.setText(getResources().getString(R.string.plan_explain, "示例平台"));
        }

        // Experience-card mode overrides the plan price set above with the card's price string,
        // converted by NumberUtil.string2float and cut to an int, so "9.9" becomes 9; this
        // overwritten field is what the "price" extra later carries.
        if (propMatchModel != null && !TextUtils.isEmpty(propMatchModel.propId)) {
            price = (int) NumberUtil.string2float(propMatchModel.price);
            tv_the_price.setText("￥" + price);
            button.setText("确认订阅");
            tvServiceTime.setText(getServiceTimeStr());
            tvServiceTime.setVisibility(View.VISIBLE);

            tvBottomTips.setText("理财师计划仅作观摩学习使用，据此入市，风险自担。\n计划偷看无退款保障，概不退款！");
        } else {
            // Clearing and hiding the service-time row keeps it out of the regular-plan layout.
            tvServiceTime.setText(null);
            tvServiceTime.setVisibility(View.GONE);

            tvBottomTips.setText("理财师计划仅作观摩学习使用，据此入市，风险自担。");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PayConfirmActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PlanPayFragement.this.dismiss();
                // The close icon reports the confirmation event with "0", and the pay path reports
                // it with "1".
                LCSApp.getInstance().sensorStatisticEvent.Two_confirmation(planerModel.getPln_id() + "", "0");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping the intro text is handled by this fragment's onClick, which opens the partner's
        // static page.
        view.findViewById(R.id.tv_indroduct).setOnClickListener(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.PlanPayFragement");
        return view;
    }

    /**
     * Called only in experience-card mode, so propMatchModel is non-null here. A non-empty
     * serviceTime is shown as it is after the label; otherwise the method builds a range from now
     * to seven days later, with both ends in month, day and hour:minute form.
     */
    private String getServiceTimeStr() {
        String serviceTimeStr;
        if (TextUtils.isEmpty(propMatchModel.serviceTime)) {
            serviceTimeStr = "";
            // If formatting throws, the empty string set above is returned, so the row shows
            // blank.
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                String startStr = "服务时间: " + format.format(calendar.getTime());
                startStr += "~";
                // 服务时间默认7天
                calendar.add(Calendar.DAY_OF_MONTH, TextUtils.isEmpty(propMatchModel.serviceTime) ? 7 : Integer.parseInt(propMatchModel.serviceTime));
                serviceTimeStr = startStr + format.format(calendar.getTime());
            } catch (Throwable e) {
            }
        } else {
            serviceTimeStr = "服务时间: " + propMatchModel.serviceTime;
        }
        return serviceTimeStr;
    }

    /**
     * Gives the label sent as "type_info", using the same experience-card test as onCreateView.
     */
    private String getPlanTypeInfo() {
        if (propMatchModel != null && !TextUtils.isEmpty(propMatchModel.propId)) {
            return "体验卡";
        } else {
            return "计划";
        }
    }

    /**
     * The phone binding is checked first: an unbound user is sent to phone verification and no pay
     * intent or tracking event follows. Only a bound user with the agreement box ticked gets the
     * pay intent.
     */
    private void turn2PayConfirmActivity() {
        if (!UserUtil.isBoundPhone(getContext())) {
            startActivity(new Intent(getContext(), VerifyPhoneNumberActivity.class));
            return;
        }
        if (checkBox.isChecked()) {
            Intent intent = new Intent();
            // The extras describe the order: type 4, the plan name as title, the price field as
            // set in onCreateView, and the plan id as a string for relation_id.
            intent.putExtra("type", 4);
            intent.putExtra("type_info", getPlanTypeInfo());
            intent.putExtra("title", planerModel.getName());
            intent.putExtra("price", price);
            intent.putExtra("relation_id", planerModel.getPln_id() + "");
            if (!TextUtils.isEmpty(code))
                intent.putExtra("code", code);
            intent.putExtra("c_id", c_id);
            // This may be null for a regular plan. The call below passes request code 17 to the
            // ActivityUtils helper.
            intent.putExtra("propMatchModel", propMatchModel);
            ActivityUtils.turn2PayConfirmActivity(getActivity(), intent, true, 17);
            LCSApp.getInstance().sensorStatisticEvent.Two_confirmation(planerModel.getPln_id() + "", "1");
        } else {
            ToastUtil.showToast(LCSApp.getInstance(), "请确认同意协议");
        }

    }

    /**
     * Without arguments, every field stays null.
     */
    private void getArgumentData() {
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            planerModel = (MPlanerModel) argumentBundle.getSerializable("planerModel");
            code = argumentBundle.getString("code");
            c_id = argumentBundle.getString("c_id");
            propMatchModel = (MPropMatchModel) argumentBundle.getSerializable("propMatchModel");
        }
    }


    /**
     * Treats resultCode 1 as paid and any other code as not paid; the dialog dismisses in both
     * cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (payStateListener != null)
                payStateListener.payState(true);
        } else {
            if (payStateListener != null)
                payStateListener.payState(false);
        }
        this.dismiss();
    }

    @Override
    public void dismiss() {
        // After the dialog closes, the single registered OnDismissListener, if any, is told about
        // it.
        super.dismiss();
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanPayFragement");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanPayFragement");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Receives true only when the pay screen returned result code 1.
     */
    public interface PayStateListener {
        void payState(boolean snap);
    }

    public interface OnDismissListener {
        void dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Despite its name, this keeps only one listener and replaces any earlier one.
     */
    public void addPayStateListener(PayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_indroduct) {
            turn2StaticPageActivity(2);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void turn2StaticPageActivity(int type) {
        // Opens the static page with type 2, adding the partner id only when partner info exists.
        Intent intent = new Intent(getActivity(), LcsStaticPageActivity.class);
        intent.putExtra("type", 2);
        if (planerModel.getPartner_info() != null) {
            intent.putExtra("partner_id", planerModel.getPartner_info().partner_id);

        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanPayFragement");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanPayFragement");
    }
}
