/*
 * Shows the account upgrade screen and sends the upgrade request. onCreate reads whether the user
 * holds an HK account, through AccountVerify, and reads an upgrade status string from the
 * arguments. onActivityCreated then finds the views and applies both values. Status "1" wires the
 * button to upgradeAccount, and status "2" turns it into a plain close button. A successful
 * request opens the finish page through CommonActivity. onDestroyView drops pending requests and
 * dismisses any dialog still tracked.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.utils.Constants;

/**
 * 账户升级
 */

public class AccountUpgradeFragment extends BaseFragment {

    private TextView mTextUpgradeTitle;
    private LinearLayout mLayoutUpgradeOtherAcc;
    private LinearLayout mLayoutProtocol;
    private LinearLayout mLayoutProtocolAuthority;
    private LinearLayout mLayoutProtocolAuthority2;
    private LinearLayout mLayoutProtocolBond;
    private LinearLayout mLayoutProtocolOther;
    private CheckBox mBoxUserAgree;
    private LinearLayout mLayoutApplyCommit;
    private TextView mTextApplyCommitTips;
    private Button mButtonContion;

    /**
     * Empty when the arguments lack the key and null when there are no arguments;
     * TextUtils.isEmpty treats both alike, so initViews skips the status branch.
     */
    private String upgradeStatus;
    /**
     * Left false when AccountVerify or its user is null, so such a user gets the non-HK layout.
     */
    private boolean isHK;
    private RxApiRequest mApiRequest;
    private TextView titleText;
    private ImageView ivBack;
    private AccountVerify mAccountVerify;
    /**
     * Holds the dialog from the latest upgradeAccount call so onDestroyView can reach it; each new
     * call overwrites it.
     */
    private CommonLoadingDialog mUpgradeLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountVerify = AccountVerify.getInstance(getActivity());
        mApiRequest = new RxApiRequest();
        if (mAccountVerify != null && mAccountVerify.getUser() != null) {
            isHK = mAccountVerify.getUser().isHKAccount();
        }

        if (getArguments() != null) {
            upgradeStatus = getArguments().getString("key_trade_account_upgrade_status", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_upgrade, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews();
    }


    protected void findViews(View rootView) {
        // Looked up through getView(), the same view that onActivityCreated passes in as rootView.
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        ivBack = (ImageView) getView().findViewById(R.id.iv_back);

        mTextUpgradeTitle = (TextView) rootView.findViewById(R.id.text_upgrade_title);
        mLayoutUpgradeOtherAcc = (LinearLayout) rootView.findViewById(R.id.layout_upgrade_other_account);
        mLayoutProtocol = (LinearLayout) rootView.findViewById(R.id.layout_protocol);
        mLayoutProtocolAuthority = (LinearLayout) rootView.findViewById(R.id.layout_protocol_authority);
        mLayoutProtocolAuthority2 = (LinearLayout) rootView.findViewById(R.id.layout_protocol_authority2);
        mLayoutProtocolBond = (LinearLayout) rootView.findViewById(R.id.layout_protocol_bond);
        mLayoutProtocolOther = (LinearLayout) rootView.findViewById(R.id.layout_protocol_other);
        mBoxUserAgree = (CheckBox) rootView.findViewById(R.id.checkbox_user_agree);
        mLayoutApplyCommit = (LinearLayout) rootView.findViewById(R.id.layout_apply_commit);
        mTextApplyCommitTips = (TextView) rootView.findViewById(R.id.text_apply_commit_tips);
        mButtonContion = (Button) rootView.findViewById(R.id.btn_continue);
    }

    protected void initViews() {

        titleText.setText(R.string.mine_upgrade_account);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // The listener fires only on later changes, so the button's starting enabled state comes
        // from the layout, not from this code.
        mBoxUserAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mButtonContion.setEnabled(true);
                } else {
                    mButtonContion.setEnabled(false);
                }
            }
        });


        // The HK branch hides the protocol block and the other-account row. The status branch
        // below shows the protocols again only for non-HK users, so HK users never see them.
        if (isHK) {
            mTextUpgradeTitle.setText(getResources().getString(R.string.mine_upgrade_title_hk));
            mLayoutUpgradeOtherAcc.setVisibility(View.GONE);
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_hk_tips));
            mLayoutProtocol.setVisibility(View.GONE);
        } else {
            mTextUpgradeTitle.setText(getResources().getString(R.string.mine_upgrade_title));
            mLayoutUpgradeOtherAcc.setVisibility(View.VISIBLE);
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_tips));
        }

        // A status other than "1" or "2" leaves the button with no click listener from this method
        // and keeps the visibility chosen above.
        if (!TextUtils.isEmpty(upgradeStatus)) {
            // Status "1" hides the apply-commit tips and makes the button start the upgrade
            // request.
            if (upgradeStatus.equals("1")) {
                if (!isHK) {
                    mLayoutProtocol.setVisibility(View.VISIBLE);
                }
                mLayoutApplyCommit.setVisibility(View.GONE);
                mButtonContion.setText(getResources().getString(R.string.mine_upgrade_button_open));
                mButtonContion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeAccount();
                    }
                });
            } else if (upgradeStatus.equals("2")) {
                // Status "2" hides the protocols for every user, shows the apply-commit tips, and
                // makes the button only close the host activity.
                mLayoutProtocol.setVisibility(View.GONE);
                mLayoutApplyCommit.setVisibility(View.VISIBLE);
                mButtonContion.setText(getResources().getString(R.string.mine_trade_now));
                mButtonContion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                    }
                });
            }
        }

        // Each of the four protocol rows opens WebViewActivity with its own title and a URL built
        // from the trade H5 host, a page path and the user token as the token query parameter. The
        // rows differ only in that path and title.
        mLayoutProtocolAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/cssq?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_cssq_title));
                startActivity(intent);
            }
        });
        mLayoutProtocolAuthority2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/cstq?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_cstq_title));
                startActivity(intent);
            }
        });
        mLayoutProtocolBond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/khsqh?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_khsqh_title));
                startActivity(intent);
            }
        });
        mLayoutProtocolOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/hsbcxy?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_hsbcxy_title));
                startActivity(intent);
            }
        });
    }

    /**
     * 点击开通
     */
    private void upgradeAccount() {
        // The dialog is shown before the request starts and is dismissed inside the isEnable()
        // branches below, or in onDestroyView when the view goes away first.
        final CommonLoadingDialog mLoadingDialog = CommonLoadingDialog.show(getContext());
        // The callbacks close over the local copy, so each dismisses the dialog of its own
        // request, while the field keeps only the newest one.
        mUpgradeLoadingDialog = mLoadingDialog;
        // The subscription is held by mApiRequest, which is how onDestroyView can drop it through
        // unAllSubscription.
        mApiRequest.subscriber(
                mApiRequest.api(Constants.getTradeUrl(), ApiService.class)
                        .finacingUpgrade(mAccountVerify.getUserToken()),
                null,
                true,
                new OnDataLoader<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (isEnable()) {
                            mLoadingDialog.dismiss();
                            // This route path matches the one on AccountUpgradeFinishFragment,
                            // which reads isHK from its arguments; here the flag travels in a
                            // bundle under the extra key bundle_account_upd_finish.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isHK", isHK);
                            Intent intent = new Intent(getContext(), CommonActivity.class);
                            intent.putExtra(ArouterConstants.INTENT_PATH, "/trade/account/update_finish");
                            intent.putExtra("bundle_account_upd_finish", bundle);
                            startActivity(intent);
                            // Finishing right after startActivity removes this screen, so going
                            // back from the result page does not return to the upgrade form.
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isEnable()) {
                            mLoadingDialog.dismiss();
                            // The server message from the failure callback is shown as it is. The
                            // form stays open, so the user can tap the button again.
                            showToast(msg);
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        // Requests are tied to the view, so they are released here rather than in onDestroy.
        if (mApiRequest != null) {
            mApiRequest.unAllSubscription();
        }
        if (mUpgradeLoadingDialog != null) {
            mUpgradeLoadingDialog.dismiss();
            // Cleared so a later onDestroyView, after the view is recreated, does not dismiss an
            // already closed dialog again.
            mUpgradeLoadingDialog = null;
        }
        super.onDestroyView();
    }
}
