/*
 * Shows the planners returned by a topic search as a paged list. initData reads the topic name,
 * builds the list and adapter, fetches page 1 and then wires the listeners, so listView and
 * mAdapter exist before any callback uses them. Each response joins the planner_list users
 * followed by the planner users. Page 1 replaces the list and later pages append to it. Tapping an
 * item opens that user's home page for a result, and the returned follow flag is written back onto
 * the tapped model.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.widget.dragLayout.AttachUtil;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.R;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicLcsAdapter;
import com.sina.licaishi_library.model.VMSearchModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

public class TopicLcsFragment extends BaseFragment implements LoadMoreListView.LoadListener {

	private DragTopLayout mDragTopLayout;
	/**
	 * Static, so it is shared by every instance; initData sets it to true and nothing here resets
	 * it.
	 */
	public static boolean is_activated = false;

	private LoadMoreListView listView;
	private SGridTopicLcsAdapter mAdapter;
	private List<MUserModel> mList;

	private String topicName;
	/**
	 * Number of the last requested page; loadData resets it to 1 and loadMore advances it.
	 */
	private int page = 1;

	@Override
	public int getContentViewLayoutId() {
		return R.layout.fragment_topic_lcs;
	}

	@Override
	public void initData() {
		is_activated = true;

		getArgumentData();
		initView();
		loadData(true);
		setViewListener();
	}

	/**
	 * Before initView has created the adapter this only stores the name, which initData then
	 * loads; after that it reloads page 1 without the progress bar.
	 */
	public void setKey(String tname) {
		topicName = tname;
		if (mAdapter != null) {
			loadData(false);
		}
	}

	private void getArgumentData() {
		Bundle bundle = getArguments();
		String t_name = bundle.getString("topic_name");
		if (t_name != null) {
			// An existing name, such as one set by setKey, is kept unless the argument equals it:
			// with topicName "A" and argument "B", topicName stays "A". Arguments must be present,
			// since getArguments() is dereferenced.
			if (topicName == null || t_name.equals(topicName)) {
				topicName = t_name;
			}
		}
	}

	private void initView() {
		listView = (LoadMoreListView) findViewById(R.id.lv_lcs);
		// Page size 15, the same count sent as the page size with every search request.
		listView.setSize(Integer.valueOf("15"));
		mAdapter = new SGridTopicLcsAdapter(getActivity(), new ArrayList<MUserModel>());
		listView.setAdapter(mAdapter);
	}

	private void setViewListener() {
		listView.setLoadListener(this);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// The list sets the touch mode only while the drag layout's ratio is 0:
					// enabled when AttachUtil reports the list as attached, disabled otherwise.
					// Returning false lets the list still handle the event itself.
					if (mDragTopLayout != null && mDragTopLayout.getRatio() == 0) {
						if (!AttachUtil.isAdapterViewAttach(listView)) {
							mDragTopLayout.setTouchMode(false);
						} else {
							mDragTopLayout.setTouchMode(true);
						}
					}
					break;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Remembered so onActivityResult can update the follow flag of this same model.
				userModel = mList.get(position);
				turn2LcsActivity(userModel);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	private void turn2LcsActivity(MUserModel lcsUserModel) {
		ActivityTurn2Control.turn2LcsPersonHomePageForResult(getActivity(), lcsUserModel.getP_uid(),
				REQUEST_FOLLOW);
	}

	private MUserModel userModel;
	private final int REQUEST_FOLLOW = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_FOLLOW:
			if (data != null) {
				boolean is_follow = data.getBooleanExtra("is_follow", false);
				if (userModel != null) {
					// A true is_follow becomes 1, and false or a missing extra becomes 0.
					userModel.setIs_attention(is_follow ? 1 : 0);
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void loadData(final boolean isInit) {
		if (isInit) {
			showProgressBar();
		}
		// a fresh load starts over at the first page
		page = 1;
		int org_type = 4;
		String showTop = "1";
		String vipFilterStr = null;
		// Always requests page 1 with size "15". The org_type 4, showTop "1" and null VIP filter
		// are the same as in loadMore.
		SearchApis.searchNew(TopicLcsFragment.class.getSimpleName(), topicName, getActivity(), 1, "15", vipFilterStr, org_type, showTop,
				new VolleyCallback<Object>() {
					@Override
					public void onSuccess(Object response) {
						VMSearchModel data = (VMSearchModel) response;
						VMUserModel vmVipUserModel = data.getPlanner_list();
						VMUserModel vmPlannerModel = data.getPlanner();
						List<MUserModel> list = new ArrayList<MUserModel>();
						if (vmVipUserModel != null) {
							List<MUserModel> l = vmVipUserModel.getData();
							if (l != null && !l.isEmpty()) {
								list.addAll(l);
							}
						}
						if (vmPlannerModel != null) {
							List<MUserModel> l = vmPlannerModel.getData();
							if (l != null && !l.isEmpty()) {
								list.addAll(l);
							}
						}
						// An empty merged list shows the empty tip and leaves mList unchanged.
						if (!list.isEmpty()) {
							renderLcsView(list, false);
						} else {
							showEmptyLayout(getString(R.string.empty_tip));
						}
						if (isInit) {
							dismissProgressBar();
						}
					}

					@Override
					public void onFailure(int errCode, String errStr) {
						dealFailure(errStr);
						if (isInit) {
							dismissProgressBar();
						}
					}
				});

	}

	private void renderLcsView(List<MUserModel> list, boolean isLoadMore) {
		if (list != null && !list.isEmpty()) {
			if (mList == null) {
				// The first non-empty result becomes mList itself, so later appends and clears act
				// on that same list.
				mList = list;
				mAdapter.addData(mList);
			} else {
				if (isLoadMore) {
					mList.addAll(list);
					mAdapter.addData(list);
				} else {
					// A refresh swaps mList's contents and passes the new page to the adapter
					// through refreshData.
					mList.clear();
					mList.addAll(list);
					mAdapter.refreshData(list);
				}
			}
		}
	}

	private void dealFailure(String errStr) {
		showEmptyLayout(errStr);
	}

	@Override
	public void reloadData() {
		loadData(true);
	}

	@Override
	public void loadMore() {
		// Advanced before the request. On failure it is stepped back, so the next loadMore asks
		// for the same page again: if page 3 fails, page returns to 2 and the retry requests 3.
		page++;
		int org_type = 4;
		String showTop = "1";
		String vipFilterStr = null;
		SearchApis.searchNew(TopicLcsFragment.class.getSimpleName(), topicName, getActivity(), page, "15", vipFilterStr, org_type, showTop,
				new VolleyCallback<Object>() {
					@Override
					public void onSuccess(Object response) {
						VMSearchModel data = (VMSearchModel) response;
						VMUserModel vmVipUserModel = data.getPlanner_list();
						VMUserModel vmPlannerModel = data.getPlanner();
						List<MUserModel> list = new ArrayList<MUserModel>();
						if (vmVipUserModel != null) {
							List<MUserModel> l = vmVipUserModel.getData();
							if (l != null && !l.isEmpty()) {
								list.addAll(l);
							}
						}
						if (vmPlannerModel != null) {
							List<MUserModel> l = vmPlannerModel.getData();
							if (l != null && !l.isEmpty()) {
								list.addAll(l);
							}
						}
						// An empty page appends nothing, and page keeps its advanced value.
						if (!list.isEmpty()) {
							renderLcsView(list, true);
						}
					}

					@Override
					public void onFailure(int errCode, String errStr) {
						page--;
					}
				});
	}

	/**
	 * 代表着话题界面的DragTopLayout
	 */
	public DragTopLayout getDragTopLayout() {
		return mDragTopLayout;
	}

	public void setDragTopLayout(DragTopLayout mDragTopLayout) {
		this.mDragTopLayout = mDragTopLayout;
	}
}
