/*
 * Shows, in a pull-to-refresh grid, the packages of the user whose p_uid comes from the arguments.
 * Every load asks LCSApi for page 1 with size "2". On success it builds a fresh adapter around the
 * returned list, and LcsUtil adjusts the grid using the server total and the received count. A
 * failure shows the empty tip or a reload button only while no adapter has been set, so a grid
 * that already has data stays as it is.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.uilib.widget.pulltorefresh.library.PullToRefreshGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.LCSApi;
import com.sina.licaishi.model.VMPkgModel;
import com.sina.licaishi.ui.adapter.LcsPkgListAdapter;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

public class UserPkgFragment extends BaseFragment {

	/**
	 * Does nothing beyond the default handling; it is only handed to each new LcsPkgListAdapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private PullToRefreshGridView pullToRefreshGridView;
	private LcsPkgListAdapter adapter;
	private List<MPkgModel> pkgList;

	private int total;

	private String p_uid;

	@Override
	public int getContentViewLayoutId() {
		return R.layout.lay_user_pkg;
	}

	@Override
	public void initData() {
		pullToRefreshGridView = (PullToRefreshGridView) contentView.findViewById(R.id.pkg_gridview);
		p_uid = getPuid();
		loadData(false);
		setViewListener();
	}

	private void setViewListener() {
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// A tap on any item repeats the same page-1 request instead of opening the item.
				loadData(false);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	private String getPuid() {
		Bundle argument = getArguments();
		// Stays an empty string when there are no arguments; a bundle without the key makes
		// getString return null.
		String p_uid = "";
		if (argument != null) {
			p_uid = argument.getString("p_uid");
		}
		return p_uid;
	}

	private void loadData(final boolean isInit) {
		if (isInit) {
			showProgressBar();
		}
		LCSApi.getLcsVPAList(UserPkgFragment.class.getSimpleName(), p_uid, 1, "2",new VolleyCallback() {
			@Override
			public void onSuccess(Object response) {
				VMPkgModel list = (VMPkgModel) response;
				total = list.getTotal();
				setData(list.getData());
				if (isInit) {
					dismissProgressBar();
				}
			}

			@Override
			public void onFailure(int errCode, String errStr) {
				if (adapter == null) {
					// A connection-empty error shows the empty tip. Any other error shows a reload
					// button that restores the content and loads again with the progress bar.
					if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
						showEmptyLayout(getString(R.string.empty_tip));
					} else {
						showReloadLayout(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								showContentLayout();
								loadData(true);
								NBSActionInstrumentation.onClickEventExit();
							}
						});
					}
				}
				if (isInit) {
					dismissProgressBar();
				}
			}
		});
	}

	private void setData(List<MPkgModel> list) {
		LcsUtil.resetGridviewModel(pullToRefreshGridView, total, list.size());
		pkgList = list;
		adapter = new LcsPkgListAdapter(getActivity(), mHandler, pkgList);
		pullToRefreshGridView.setAdapter(adapter);
	}

	@Override
	public void reloadData() {

	}

}
