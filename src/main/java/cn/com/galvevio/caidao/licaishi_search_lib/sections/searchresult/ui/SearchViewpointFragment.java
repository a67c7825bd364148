/*
 * Pages through the viewpoints found for the search key and opens whatever a tapped row points to.
 * refresh and loadMore both go through search, which requests the page held in page. Each answer
 * moves page on, replaces or appends the rows, and sets data_size and the footer;
 * BaseSearchFragment's bottom check reads data_size to decide whether loadMore runs again. Taps
 * reach mHandler through STopicViewAdapter.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicViewAdapter;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.STopicViewAdapter;

import com.android.uilib.adapter.BaseIntermediary;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观点: the viewpoints found for the key, 15 a page, with the paging and footer rules of
 * SearchAskFragment.
 */
public class SearchViewpointFragment extends BaseSearchFragment {

    /**
     * Runs on the main looper, so navigation happens on the UI thread. msg.obj is the tapped row's
     * MViewModel; the message code picks one id from it, puts it under its key, and passes it with
     * the matching CircleEnum to turn2Activity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MViewModel model = (MViewModel) msg.obj;
            Map<String, String> param = new HashMap<>();
            switch (msg.what) {
                case SGridTopicViewAdapter.INDEX_VIEW_DETAIL:
                    param.put("v_id", model.getV_id());
                    ModuleProtocolUtils.getBaseApp(getActivity()).agreementData.turn2Activity(getContext(), CircleEnum.VIEW_DETAIL, param);
                    break;
                case SGridTopicViewAdapter.INDEX_PKG_DETAIL:
                    // Concatenating with an empty string turns the id into the String the map
                    // holds.
                    param.put("pkg_id", model.getPkg_id() + "");
                    ModuleProtocolUtils.getBaseApp(getActivity()).agreementData.turn2Activity(getContext(), CircleEnum.PKG_DETAIL, param);
                    break;
                case SGridTopicViewAdapter.INDEX_PLANNER_PAGE:
                    param.put("p_uid", model.getP_uid());
                    ModuleProtocolUtils.getBaseApp(getActivity()).agreementData.turn2Activity(getContext(), CircleEnum.PLANNER, param);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void loadMore() {
        // Appends without a progress view; page already points past the last page received.
        search(false, false, searchKey);
    }

    @Override
    public void refresh() {
        // Replaces the rows; BaseSearchFragment sets page to 1 before every call, so the first
        // page is asked for.
        search(true, true, searchKey);
    }

    @Override
    public BaseIntermediary getIntermediary() {
        return new STopicViewAdapter(getContext(), mHandler);
    }

    @Override
    public void search(final boolean isref, final boolean isshow_pd, String key) {
        SearchApis.searchNew(SearchViewpointFragment.class.getSimpleName(), key, getActivity(),
                page, String.valueOf(PAGE_SIZE), null, SearchApis.TYPE_VIEW, "1", new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (isref && isshow_pd) {
                            dismissProgressBar();
                        }
                        // page moves on before any check, so even an answer without data advances
                        // it. Example: a refresh asks for page 1 and gets 15 rows, so page becomes
                        // 2, data_size 15 and the footer offers more; at the bottom, loadMore asks
                        // for page 2 and gets 7 rows, which are appended; with data_size 7 below
                        // 15 the footer shows the end and the bottom no longer loads.
                        page++;
                        VMViewMode mode = (VMViewMode) o;
                        if (mode == null || mode.getData() == null) {
                            return;
                        }
                        List<MViewModel> data = mode.getData();
                        if (data.size() > 0) {
                            data_size = data.size();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (isref) {
                                mBaseIntermediary.refreshData(data);
                            } else {
                                mBaseIntermediary.addData(data);
                            }
                            if (data.size() >= PAGE_SIZE) {
                                footerUtil.showLoadMoreText();
                            } else {
                                footerUtil.setFooterState(0, "已加载全部");
                            }
                        } else if (isref) {
                            showEmptyLayout("");
                        } else {
                            // An empty further page sets data_size to 0, which stops the bottom
                            // check from loading again.
                            data_size = 0;
                            footerUtil.setFooterState(0, "已加载全部");
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (isref) {
                            showEmptyLayout(s);
                        } else {
                            // A failed further page leaves data_size as it was, so reaching the
                            // bottom again retries the same page.
                            footerUtil.showLoadMoreText();
                        }
                        if (isInit) {
                            dismissProgressBar();
                        }
                    }
                });
    }
}
