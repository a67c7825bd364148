/*
 * Searches viewpoints for a topic and lists them in a LoadMoreListView backed by mList, which the
 * SGridTopicViewAdapter shares and only this fragment refills. loadData asks SearchApis.searchNew
 * for the current page and either replaces or extends mList. loadMore advances page first, and
 * loadData undoes that on failure. Row actions reach the fragment as Handler messages: what picks
 * the target screen and obj is the row's MViewModel. turn2 passes them on to the app's
 * agreementData.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.uilib.listview.LoadMoreListView;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题-相关观点: the viewpoints found for the topic of the "topicTitle" argument, 15 a page, more
 * appended when the list reaches its end; a row opens the viewpoint, its package or its planner.
 */
public class TopicViewFragment extends BaseFragment implements LoadMoreListView.LoadListener {

    /**
     * Sent as a string and also parsed for the list's own page size, so both say 15.
     */
    private static final String PAGE_SIZE = "15";

    private LoadMoreListView listView;
    private SGridTopicViewAdapter mAdapter;
    /**
     * Shared with the adapter. It is cleared and refilled in place, never replaced, so the adapter
     * keeps seeing the same list.
     */
    private final List<MViewModel> mList = new ArrayList<>();
    private String topicTitle;
    /**
     * The 1-based number of the last page asked for.
     */
    private int page = 1;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_topic_ask;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, topicTitle stays null and is searched for as it is.
            topicTitle = bundle.getString("topicTitle");
        }
        listView = (LoadMoreListView) findViewById(R.id.lv_ask);
        listView.setSize(Integer.parseInt(PAGE_SIZE));
        // mHandler is a field initializer, so it already exists when initData passes it to the
        // adapter.
        mAdapter = new SGridTopicViewAdapter(getActivity(), mList, mHandler);
        listView.setAdapter(mAdapter);
        listView.setLoadListener(this);
        showProgressBar();
        loadData(true);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MViewModel model = (MViewModel) msg.obj;
            Map<String, String> param = new HashMap<>();
            switch (msg.what) {
                case SGridTopicViewAdapter.INDEX_VIEW_DETAIL:
                    param.put("v_id", model.getV_id());
                    turn2(CircleEnum.VIEW_DETAIL, param);
                    break;
                case SGridTopicViewAdapter.INDEX_PKG_DETAIL:
                    // Concatenating with an empty string turns pkg_id into the text form that
                    // param requires.
                    param.put("pkg_id", model.getPkg_id() + "");
                    turn2(CircleEnum.PKG_DETAIL, param);
                    break;
                case SGridTopicViewAdapter.INDEX_PLANNER_PAGE:
                    param.put("p_uid", model.getP_uid());
                    turn2(CircleEnum.PLANNER, param);
                    break;
            }
        }
    };

    private void turn2(CircleEnum target, Map<String, String> param) {
        // The app object is taken from the activity, and the target and param go to turn2Activity
        // of its agreementData.
        ModuleProtocolUtils.getBaseApp(getActivity()).agreementData.turn2Activity(getContext(), target, param);
    }

    /** refresh: page 1 replaces the rows; otherwise the next page is appended. */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        SearchApis.searchNew(TopicViewFragment.class.getSimpleName(), topicTitle, getActivity(), page, PAGE_SIZE, null,
                SearchApis.TYPE_VIEW, "1", new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgressBar();
                        listView.loadFinish();
                        // The answer is cast to VMViewMode. Its data may be null, in which case no
                        // rows are added.
                        List<MViewModel> data = ((VMViewMode) o).getData();
                        if (refresh) {
                            mList.clear();
                        }
                        if (data != null) {
                            mList.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty hint shows when a refresh returns nothing, for example no
                        // matches for the title. A later page that adds nothing leaves the rows as
                        // they were.
                        if (mList.isEmpty()) {
                            showEmptyLayout("没有观点内容");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissProgressBar();
                        listView.loadFinish();
                        // A failed first page shows the server message. A failed later page lowers
                        // page again, so if page 4 fails, the next loadMore asks for 4 once more.
                        if (refresh) {
                            showEmptyLayout(msg);
                        } else {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        // Raised before the request; loadData lowers it again if the request fails.
        page++;
        loadData(false);
    }

    @Override
    public void reloadData() {
        showProgressBar();
        loadData(true);
    }
}
