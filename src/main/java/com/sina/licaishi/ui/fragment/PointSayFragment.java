/*
 * Lists talk for one package or viewpoint in a LoadMoreListView. initData takes pkg_id (and, for a
 * viewpoint, also v_id) from the PKG_DATA argument, then loads page 1. The list's load listener
 * calls loadMore, which steps page forward before calling loadData(false); loadData steps it back
 * if that request fails. refreshData replaces the adapter's rows, and addData appends to them.
 */
package com.sina.licaishi.ui.fragment;

import android.os.Bundle;

import com.android.uilib.listview.LoadMoreListView;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.PkgSayActivity;
import com.sina.licaishi.ui.adapter.MsgPlanAdapter;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.MViewModel;

import java.util.List;
import java.util.Map;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;

/**
 * One tab of PkgSayActivity: the talk on the package or viewpoint of the PKG_DATA argument (an
 * MPkgModel or an MViewModel), of the talk type of the "type" argument ("1", "2", "3" in the tab
 * order), 15 a page, as MsgPkgActivity lists a package's talk.
 */
public class PointSayFragment extends BaseFragment implements LoadMoreListView.LoadListener {

    private static final String PAGE_SIZE = "15";

    private LoadMoreListView listView;
    private MsgPlanAdapter adapter;
    /**
     * The talk type sent with each request: "1" unless the arguments give another.
     */
    private String type = "1";
    /**
     * Stays null for a package argument; only a viewpoint sets it.
     */
    private String v_id;
    private String pkg_id;
    private int page = 1;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_topic_ask;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type", "1");
            Object data = args.getSerializable(PkgSayActivity.PKG_DATA);
            // Any other or absent PKG_DATA leaves both ids null, and the request goes out with
            // them null.
            if (data instanceof MPkgModel) {
                pkg_id = ((MPkgModel) data).getPkg_id();
            } else if (data instanceof MViewModel) {
                v_id = ((MViewModel) data).getV_id();
                pkg_id = ((MViewModel) data).getPkg_id();
            }
        }
        listView = (LoadMoreListView) findViewById(R.id.lv_ask);
        // The list is told the page size, parsed from the same string that is sent to the server,
        // so both agree on 15.
        listView.setSize(Integer.parseInt(PAGE_SIZE));
        adapter = new MsgPlanAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setLoadListener(this);
        showProgressBar();
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        // page is sent as a string, for example "2" for the second page.
        CommenApi.getViewCommentList(PointSayFragment.class.getSimpleName(), type, v_id, pkg_id, "1", "0", "0", PAGE_SIZE, page + "",
                new VolleyCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        dismissProgressBar();
                        listView.loadFinish();
                        // The result's "data" entry is taken as the talk list. A refresh replaces
                        // the rows with it, and a later page appends to them.
                        List<MTalkModel> talks = (List<MTalkModel>) result.get("data");
                        if (refresh) {
                            adapter.refreshData(talks);
                        } else {
                            adapter.addData(talks);
                        }
                        // The empty hint shows only when the adapter holds no rows after the
                        // update, such as a first page with none.
                        if (adapter.getCount() == 0) {
                            showEmptyLayout("暂无说说");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissProgressBar();
                        listView.loadFinish();
                        // A failed first page shows the server message as the empty hint. A failed
                        // later page undoes loadMore's step, so the next attempt asks for the same
                        // page again: if page 3 fails, page returns to 2, and the next loadMore
                        // asks for 3 again.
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
        // Advanced before the request so that loadData sends the next page number.
        page++;
        loadData(false);
    }

    @Override
    public void reloadData() {
        // A reload starts again from page 1, with the progress bar shown.
        showProgressBar();
        loadData(true);
    }
}
