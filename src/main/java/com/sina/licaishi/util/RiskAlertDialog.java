/*
 * Warns the user that a product does not match their stored risk assessment result and asks
 * whether to continue. Callers check isShowRiskDialog, create the dialog with newInstance, attach
 * the optional left and right listeners, then call show. The left button runs its listener, opens
 * the risk assessment screen and closes the dialog. The right button proceeds only when the
 * agreement box is ticked, and it saves a per-type preference that isShowRiskDialog reads next
 * time. onCreateView inflates the layout and hands it to init, which binds the views.
 */
package com.sina.licaishi.util;

import cn.bravelix.perofficial.util.UserUtil;

import cn.bravelix.perofficial.util.AgreementLinkHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.RiskAssessActivity;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class RiskAlertDialog extends DialogFragment {
    public NBSTraceUnit _nbs_trace;
    private TextView mTv_org_risk_alert_left;
    private TextView mTv_org_risk_alert_right;
    private CheckBox mCb_org_risk_alert_agreement;
    private TextView mTv_org_risk_alert_agreement;
    /**
     * Chooses both the preference key and the agreement title; it is set by newInstance and
     * restored from the arguments in onCreate.
     */
    private int mRiskType;
    private TextView mTv_org_risk_alert_content;
    /**
     * Optional callbacks. The left one runs before the assessment screen opens; the right one runs
     * only after the agreement is confirmed and the dialog is dismissed.
     */
    public View.OnClickListener mLeftOnclickListener;
    public View.OnClickListener mRightOnclickListener;

    public static RiskAlertDialog newInstance(int riskType) {
        RiskAlertDialog dialog = new RiskAlertDialog();
        dialog.mRiskType = riskType;
        Bundle args = new Bundle();
        // The type is also kept in the arguments, so a dialog the system recreates gets it back in
        // onCreate even though the field starts at zero.
        args.putInt("riskType", riskType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so calls can be chained; it must be set before show for the click to see it.
     */
    public RiskAlertDialog setLeftClickListener(View.OnClickListener leftOnclickListener) {
        this.mLeftOnclickListener = leftOnclickListener;
        return this;
    }

    public RiskAlertDialog setRightClickListener(View.OnClickListener rightOnclickListener) {
        this.mRightOnclickListener = rightOnclickListener;
        return this;
    }
    //是否显示风险提示弹窗

    public static boolean isShowRiskDialog(Context context, int riskType) {
        // Type 4 always shows the dialog. Any other type shows until the right button has stored
        // true under "lcs_warning_type" plus the type. For example, after type 5 is confirmed
        // once, this returns false for type 5.
        return riskType == 4 ?
                true : !(boolean) PreferenceUtil.get(context, "lcs_warning_type" + riskType, false);
    }

    public RiskAlertDialog show(Context context) {
        // The dialog is shown through the activity's support fragment manager, tagged with the
        // class's simple name; any other context throws AssertionError.
        if (context instanceof AppCompatActivity) {
            show(((AppCompatActivity) context).getSupportFragmentManager(), this.getClass().getSimpleName());
            return this;
        } else {
            throw new AssertionError(" context must be instance of AppCompatActivity");
        }

    }


    private void init(View view) {
        mCb_org_risk_alert_agreement = view.findViewById(R.id.cb_org_risk_alert_agreement);
        mTv_org_risk_alert_left = view.findViewById(R.id.tv_org_risk_alert_left);
        mTv_org_risk_alert_right = view.findViewById(R.id.tv_org_risk_alert_right);
        mTv_org_risk_alert_agreement = view.findViewById(R.id.tv_org_risk_alert_agreement);
        mTv_org_risk_alert_content = view.findViewById(R.id.tv_org_risk_alert_content);
        RiskAssessResultModel riskAssessInfo = UserUtil.getRiskAssessInfo(getContext());
        // When no assessment info is stored, the message falls back to a fixed default
        // classification instead of failing on null.
        String classification = riskAssessInfo == null ? "保守型" : riskAssessInfo.getClassification();
        mTv_org_risk_alert_content.setText("您购买的产品与您的风险测评结果（" + classification + "）不符，是否继续购买？");
        mTv_org_risk_alert_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != mLeftOnclickListener) {
                    mLeftOnclickListener.onClick(view);
                }
                // The assessment screen is started from the dialog's own context before dismissal,
                // whatever the left listener did.
                Intent intent = new Intent(getContext(), RiskAssessActivity.class);
                startActivity(intent);
                RiskAlertDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTv_org_risk_alert_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // If the box is unticked, isAgreed shows a toast and nothing else happens, so the
                // dialog stays open.
                if (isAgreed()) {
                    String sp_key = "lcs_warning_type" + mRiskType;
                    // Saving true here makes isShowRiskDialog skip this type from now on, except
                    // type 4, which ignores the saved value.
                    PreferenceUtil.put(getContext(), sp_key, true);
                    RiskAlertDialog.this.dismiss();
                    if (null != mRightOnclickListener) {
                        mRightOnclickListener.onClick(view);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Types other than 4, 5 and 6 keep an empty title.
        String protocolName = "";
        if (mRiskType == 4) {
            protocolName = "《投资顾问服务（计划类）不适当警示及客户投资确认书》";
        } else if (mRiskType == 5) {
            protocolName = "《投资顾问服务（锦囊观点类）不适当警示及客户投资确认书》";
        } else if (mRiskType == 6) {
            protocolName = "《投资顾问服务（问答类）不适当警示及客户投资确认书》";
        }

        // The type is passed as the page's type parameter, so each type links to its own agreement
        // page.
        String protocolUrl = "http://cloud.example/service/common/static-page?partner_id=18&type=" + mRiskType;
        AgreementLinkHelper.setAgreementText(getContext(), mTv_org_risk_alert_agreement, R.string.lcs_agreement_before_text_org, protocolName, protocolUrl);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishi.util.RiskAlertDialog");
        // The window is set up before the content: requestWindowFeature must run before
        // setContentView, or Android throws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View inflate_popupwindow_P = inflater.inflate(R.layout.lcs_dialog_risk_alert, null);
        init(inflate_popupwindow_P);
        // The inflated layout is set on the dialog directly, so the content does not depend on the
        // view this method returns.
        getDialog().setContentView(inflate_popupwindow_P);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.sina.licaishi.util.RiskAlertDialog");
        return view;
    }

    /**
     * Callers get false and the user sees a toast when the agreement box is unticked.
     */
    public boolean isAgreed() {
        if (mCb_org_risk_alert_agreement.isChecked()) {
            return true;
        } else {
            ToastUtil.show("如继续购买须同意《投资顾问服务不适当警示及客户投资确认书》");
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument wins over the field; the field's current value is only the fallback
            // when the key is absent.
            mRiskType = getArguments().getInt("riskType", mRiskType);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override wraps the super call in start and end tracing hooks without
        // changing its behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.licaishi.util.RiskAlertDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.util.RiskAlertDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.util.RiskAlertDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.util.RiskAlertDialog");
    }
}
