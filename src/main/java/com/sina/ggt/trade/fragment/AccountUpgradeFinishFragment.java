/*
 * Shows the result screen after an account upgrade request, reachable through its route path.
 * onCreate reads an isHK flag from the fragment arguments. onActivityCreated then looks up the
 * views and binds them, so findViews must run before initViews or the fields are still null. The
 * flag picks one of two tip strings. Both the back icon and the finish button close the host
 * activity.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.ggt.trade.R;

/**
 * 开通结果页
 */

@Route(path = "/trade/account/update_finish")
public class AccountUpgradeFinishFragment extends BaseFragment {
    private TextView mTextApplyCommitTips;
    private Button mBtnFinish;

    /**
     * Stays false when there are no arguments or the key is absent.
     */
    private boolean isHK;
    private TextView titleText;
    private ImageView ivBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isHK = getArguments().getBoolean("isHK", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upgrade_finish, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews();
    }


    protected void findViews(View rootView) {
        // These two use getView() rather than rootView, but onActivityCreated passes getView(), so
        // both lookups search the same tree.
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        ivBack = (ImageView) getView().findViewById(R.id.iv_back);

        mTextApplyCommitTips = (TextView) rootView.findViewById(R.id.text_apply_commit_tips);
        mBtnFinish = (Button) rootView.findViewById(R.id.button_account_finish);
    }

    protected void initViews() {
        titleText.setText(R.string.mine_upgrade_account);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button closes the activity only when BaseFragment's isEnable() returns true,
                // while the back icon above closes it without that check.
                if (isEnable()) {
                    mActivity.finish();
                }
            }
        });

        if (isHK) {
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_hk_tips));
        } else {
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_tips));
        }

    }
}
