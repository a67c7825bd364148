package com.sina.licaishi.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.bravelix.perofficial.ui.fragment.OpenAccountBrokerListFragment;

/**
 * 关联券商: the broker list in its transfer/relate mode (type 2: each row offers "to_related_tip",
 * the download note says 转户), for a user who already has an account with one of them.
 */
public class MyAccountBrokerToRelatedListFragment extends OpenAccountBrokerListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        if (!getArguments().containsKey("type")) {
            getArguments().putInt("type", 2);
        }
        super.onCreate(savedInstanceState);
    }
}
