/*
 * Reads the MUserModel stored under the "user" argument when data is initialised and prints it to
 * standard output; reloadData does nothing.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;

/**
 * 投资者详情页面
 */
public class UserDetailFragment extends BaseFragment {

	private MUserModel user;
	
	@Override
	public int getContentViewLayoutId() {
		return R.layout.lay_user;
	}

	@Override
	public void initData() {
		user = (MUserModel) getArguments().get("user");
		System.out.println(user.toString());
	}

	@Override
	public void reloadData() {
		
	}

}
