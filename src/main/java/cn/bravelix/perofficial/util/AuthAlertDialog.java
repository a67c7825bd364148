/*
 * Shows a dialog telling the user that identity verification is needed before buying a brokerage
 * advisory service, with two agreement checkboxes. Callers create it with newInstance, attach the
 * optional left and right listeners through the chained setters, then call show(Context). When the
 * fragment builds its view, onCreateView sets up the dialog window and init binds the views and
 * wires both buttons. The left button closes the dialog. The right button forwards the tap only
 * once both agreements are checked.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Function:购买券商投顾服务前的身份认证提示弹窗
 */
@NBSInstrumented
public class AuthAlertDialog extends DialogFragment {
    /**
     * Returns a dialog with no listeners; chain the setters before calling show.
     */
    public static AuthAlertDialog newInstance() {
        AuthAlertDialog cancelDialogFragment = new AuthAlertDialog();
        return cancelDialogFragment;
    }

    private TextView mTv_org_risk_alert_left, mTv_org_risk_alert_right, mTv_org_risk_alert_content, mTv_org_risk_alert_agreement, mTv_org_register_alert_agreement;
    private CheckBox mCb_org_risk_alert_agreement, mCb_org_register_alert_agreement;

    /**
     * Read at click time and may stay null, in which case the left button only dismisses.
     */
    public View.OnClickListener mLeftOnclickListener;
    /**
     * Called only after both checkboxes pass isAgreed; the dialog is not dismissed here, so
     * closing it is up to this listener.
     */
    public View.OnClickListener mRightOnclickListener;

    /**
     * Returns this so it can be chained with newInstance and show.
     */
    public AuthAlertDialog setLeftClickListener(View.OnClickListener onClickListener) {
        mLeftOnclickListener = onClickListener;
        return this;
    }

    public AuthAlertDialog setRightClickListener(View.OnClickListener onClickListener) {
        mRightOnclickListener = onClickListener;
        return this;
    }

    /**
     * Only an AppCompatActivity supplies the support fragment manager, so any other context throws
     * AssertionError; the tag is the class's simple name.
     */
    public AuthAlertDialog show(Context context) {
        if (context instanceof AppCompatActivity) {
            show(((AppCompatActivity) context).getSupportFragmentManager(), getClass().getSimpleName());
        } else {
            throw new AssertionError(" context must be instance of AppCompatActivity");
        }
        return this;
    }

    /**
     * Assigns every view field, so isAgreed must not run before this.
     */
    private void init(View rootView) {
        mCb_org_risk_alert_agreement = (CheckBox) rootView.findViewById(R.id.cb_org_risk_alert_agreement);
        mCb_org_register_alert_agreement = (CheckBox) rootView.findViewById(R.id.cb_org_register_alert_agreement);
        mTv_org_risk_alert_left = (TextView) rootView.findViewById(R.id.tv_org_risk_alert_left);
        mTv_org_risk_alert_right = (TextView) rootView.findViewById(R.id.tv_org_risk_alert_right);
        mTv_org_risk_alert_agreement = (TextView) rootView.findViewById(R.id.tv_org_risk_alert_agreement);
        mTv_org_register_alert_agreement = (TextView) rootView.findViewById(R.id.tv_org_register_alert_agreement);
        mTv_org_risk_alert_content = (TextView) rootView.findViewById(R.id.tv_org_risk_alert_content);
        mTv_org_risk_alert_content.setText("您购买的为券商投顾服务，需要进行身份认证以后才可继续购买！");
        mTv_org_risk_alert_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftOnclickListener != null) {
                    mLeftOnclickListener.onClick(v);
                }
                // Runs whether or not a listener was set, after the listener returns.
                dismiss();
            }
        });
        mTv_org_risk_alert_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure isAgreed has already shown a toast, so the user sees why nothing
                // happened.
                if (isAgreed()) {
                    if (mRightOnclickListener != null) {
                        mRightOnclickListener.onClick(v);
                    }
                }
            }
        });
        // The helper builds each agreement line from the shared lead-in string plus a linked
        // title.
        AgreementLinkHelper.setAgreementText(getContext(), mTv_org_register_alert_agreement, R.string.lcs_agreement_before_text_org,
                "《示例证券投资咨询用户注册协议》", "http://cloud.example/service/common/static-page?partner_id=18&type=1");
        AgreementLinkHelper.setAgreementText(getContext(), mTv_org_risk_alert_agreement, R.string.lcs_agreement_before_text_org,
                "《示例证券投资顾问服务或产品风险揭示书》", "http://cloud.example/service/common/static-page?partner_id=18&type=3");
    }

    /**
     * Checks the registration box first, so with both unchecked only its toast appears; with
     * registration checked and risk unchecked, the second toast shows and false is returned.
     */
    public boolean isAgreed() {
        if (!mCb_org_register_alert_agreement.isChecked()) {
            ToastUtil.showToast("如继续购买须同意《示例证券投资咨询用户注册协议》");
            return false;
        } else if (!mCb_org_risk_alert_agreement.isChecked()) {
            ToastUtil.showToast("如继续购买须同意《示例证券投资顾问服务或产品风险揭示书》");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /** 设置对话框背景为透明 **/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Inflated without a parent and set directly as the dialog's content.
        View rootView = inflater.inflate(R.layout.lcs_dialog_auth_alert, null);
        init(rootView);
        getDialog().setContentView(rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
