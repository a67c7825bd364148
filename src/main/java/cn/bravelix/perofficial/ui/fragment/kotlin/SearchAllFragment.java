/*
 * Runs one combined search for a keyword and splits the result into four sections (stocks,
 * planners, viewpoints and focus news), each a LinearLayout that hosts its own child fragment.
 * initData binds the views, routes the "see all" links and root touches to a host-supplied
 * listener, and starts a forced load if a keyword arrived before the view existed. loadData
 * decides whether to request, and its callback creates each child fragment on its first non-empty
 * list and later refreshes it through setData. keyWords and loadFailed together decide whether a
 * repeated, non-forced call sends a new request.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.MSearchAll;
import cn.bravelix.perofficial.ui.ObserveTouchEvtFrameLayout;
import cn.bravelix.perofficial.ui.activity.HostConfigActivity;
import cn.bravelix.perofficial.util.perf.matrix.MatrixManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.home.model.NSearchResultModel;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi.R;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.model.MSearchFocus;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.ResultCallback;
import com.pelrezo.framework.network.volley.RequestCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchAllFragment extends BaseFragment {
    /** The keyword searched last, which the older planner search lists read on resume. */
    public static String keyword;
    /**
     * Section wrappers, hidden whenever the matching list in a response is null or empty.
     */
    private LinearLayout llStocks, llLcs, llViewpoints, llFocus;
    /**
     * Each child stays null until its section first gets a non-empty list; after that it is
     * created once and reused.
     */
    private SearchStockFragment stockFragment;
    private SearchPlannerFragment lcsFragment;
    private SearchViewpointFragment viewpointFragment;
    private SearchFocusFragment searchFocusFragment;
    private SearchAllFragmentListener searchAllFragmentListener;
    private String keyWords;
    private ProgressLayout progressLayout;
    /**
     * Set by the request callbacks; a true value lets a non-forced load with an unchanged keyword
     * request again.
     */
    private boolean loadFailed;

    @Override
    public void initData() {
        TextView tvToAllStocksPage = contentView.findViewById(R.id.tv_to_all_stocks_page);
        TextView tvToAllLcsPage = contentView.findViewById(R.id.tv_to_all_lcs_page);
        TextView tvToAllViewpointsPage = contentView.findViewById(R.id.tv_to_all_viewpoints_page);
        TextView tvToAllFocusPage = contentView.findViewById(R.id.tv_to_all_focus_page);

        ScrollView llRoot = contentView.findViewById(com.nortevio.chart.R.id.scroll_view);
        llStocks = llRoot.findViewById(R.id.ll_stocks);
        llLcs = llRoot.findViewById(R.id.ll_lcs);
        llViewpoints = llRoot.findViewById(R.id.ll_viewpoints);
        llFocus = llRoot.findViewById(R.id.ll_focus);

        progressLayout = contentView.findViewById(com.android.uilib.R.id.progress_layout);
        // The spinner stays until the first response replaces it with content, the empty state or
        // the error state.
        progressLayout.showProgress();


        ObserveTouchEvtFrameLayout flRoot = contentView.findViewById(com.android.uilib.R.id.fl);
        // Any touch-down on the root frame asks the host to hide the soft keyboard; nothing
        // happens if no listener has been set.
        flRoot.setObserveTouchEvtListener(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (searchAllFragmentListener != null) {
                    searchAllFragmentListener.hideSoftInput();
                }
            }
        });
        tvToAllFocusPage.setTag(4);
        tvToAllViewpointsPage.setTag(3);
        tvToAllLcsPage.setTag(2);
        tvToAllStocksPage.setTag(1);

        // Every link only delegates to the listener; this one also sends a click event carrying a
        // fixed content string.
        tvToAllFocusPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (searchAllFragmentListener != null) {
                    searchAllFragmentListener.onClickToAllFocus();
                }
                new AppClickEvent()
                        .setElementContent("搜索页-全部结果-查看更多市场焦点")
                        .send();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvToAllViewpointsPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchAllFragmentListener != null) {
                    searchAllFragmentListener.onClickToAllViewpoints();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvToAllLcsPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchAllFragmentListener != null) {
                    searchAllFragmentListener.onClickToAllLcs();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvToAllStocksPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchAllFragmentListener != null) {
                    searchAllFragmentListener.onClickToAllStocks();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // keyWords can be non-empty here only if loadData ran before the views were bound, since
        // it stores the keyword and then stops at the progressLayout check; that deferred search
        // now runs with force.
        if (!TextUtils.isEmpty(keyWords)) {
            loadData(keyWords, true);
        }
    }

    /**
     * isForceLoad true skips the same-keyword check, so the request is sent even when the keyword
     * and the last result have not changed.
     */
    private void loadData(String keywords, boolean isForceLoad) {
        if (TextUtils.isEmpty(keywords)) return;
        // Two exact keyword strings open other screens and finish the host activity instead of
        // searching; neither of them updates keyWords.
        if (keywords.equals("lcstest://env")) {
            //进入测试环境
            startActivity(new Intent(getContext(), HostConfigActivity.class));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (keywords.equals("qwer")) {
            //跳转到监控
            MatrixManager.jumpToIssueActivity(getActivity());
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // With the same keyword and no force, nothing is requested unless the last request failed.
        if (!isForceLoad && !loadFailed && keywords.equals(keyWords)) {
            return;
        }
        // Both fields are stored before the request, so they hold the latest keyword even if the
        // request later fails.
        keyWords = keywords;
        keyword = keywords;
        // progressLayout is assigned after the four section layouts in initData, so a non-null
        // value also means the callback can use those layouts.
        if (progressLayout == null) return;
        CommenApi.searchAll(keywords, 0, keywords, 0, 0, "1023", new ResultCallback<MSearchAll>() {
            @Override
            public void onSuccess(String response, MSearchAll data) {
                loadFailed = false;
                // isEmpty stays true only if all four lists are null or empty. For example, three
                // stocks and three empty lists show the stock section, set isEmpty to false and
                // end in showContent.
                boolean isEmpty = true;


                List<NSearchResultModel> stockList = data.getSymbol();
                List<MUserModel> lcsList = data.getPlanner();
                List<ReCommendModel> viewpointList = data.getView();
                List<MSearchFocus> searchFocusList = data.getNews();

                if (stockList == null || stockList.isEmpty()) {
                    llStocks.setVisibility(View.GONE);
                } else {
                    llStocks.setVisibility(View.VISIBLE);

                    // A first non-empty list creates the child and attaches it; later lists go to
                    // setData. If a later search returns nothing, the section is hidden but the
                    // child keeps its old data.
                    if (stockFragment == null) {
                        stockFragment = initSearchStockFragment(stockList);
                    } else {
                        stockFragment.setData(stockList);
                    }

                    isEmpty = false;
                }

                if (lcsList == null || lcsList.isEmpty()) {
                    llLcs.setVisibility(View.GONE);
                } else {
                    llLcs.setVisibility(View.VISIBLE);

                    if (lcsFragment == null) {
                        lcsFragment = initSearchPlannerFragment(lcsList);
                    } else {
                        lcsFragment.setData(lcsList);
                    }

                    isEmpty = false;
                }

                if (viewpointList == null || viewpointList.isEmpty()) {
                    llViewpoints.setVisibility(View.GONE);
                } else {
                    llViewpoints.setVisibility(View.VISIBLE);

                    if (viewpointFragment == null) {
                        viewpointFragment = initSearchViewpointFragment(viewpointList);
                    } else {
                        viewpointFragment.setData(viewpointList);
                    }

                    isEmpty = false;
                }

                if (searchFocusList == null || searchFocusList.isEmpty()) {
                    llFocus.setVisibility(View.GONE);
                } else {
                    llFocus.setVisibility(View.VISIBLE);

                    if (searchFocusFragment == null) {
                        searchFocusFragment = initSearchFocusFragment(searchFocusList);
                    } else {
                        searchFocusFragment.setData(searchFocusList);
                    }

                    isEmpty = false;
                }

                // The keyword goes to every child that exists, including children whose section
                // this response has hidden.
                if (stockFragment != null)
                    stockFragment.updateKeyword(keywords);
                if (lcsFragment != null)
                    lcsFragment.updateKeyword(keywords);
                if (viewpointFragment != null)
                    viewpointFragment.updateKeyword(keywords);
                if (searchFocusFragment != null)
                    searchFocusFragment.updateKeyword(keywords);

                if (isEmpty) {
                    progressLayout.showEmpty();
                } else {
                    progressLayout.showContent();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Marks the failure so the next non-forced call with the same keyword sends a new
                // request instead of returning early.
                loadFailed = true;
                if (progressLayout != null) {
                    progressLayout.showError();
                }
            }
        });
    }

    /**
     * commit() only schedules the transaction, so the child is attached when the fragment manager
     * runs it, not before this method returns.
     */
    private void addFragmentToLayout(final int layoutId, final Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(layoutId, fragment);
        transaction.commit();
    }

    private SearchStockFragment initSearchStockFragment(List<NSearchResultModel> list) {
        // The caller has already checked for null; a second call returns the existing instance
        // without adding it again.
        if (stockFragment == null) {
            // Built with keyWords, which loadData set before the request, so the stock child
            // starts with the current keyword; the other children get it only through
            // updateKeyword.
            stockFragment = SearchStockFragment.Companion.build(false, list, keyWords);
            addFragmentToLayout(R.id.fl_stock_fragment_container, stockFragment);
        }
        return stockFragment;
    }

    private SearchPlannerFragment initSearchPlannerFragment(List<MUserModel> list) {
        if (lcsFragment == null) {
            lcsFragment = SearchPlannerFragment.Companion.build("1023", false, list);
            addFragmentToLayout(R.id.fl_lcs_fragment_container, lcsFragment);
        }
        return lcsFragment;
    }


    private SearchViewpointFragment initSearchViewpointFragment(List<ReCommendModel> list) {
        if (viewpointFragment == null) {
            viewpointFragment = SearchViewpointFragment.Companion.build(false, list);
            addFragmentToLayout(R.id.fl_viewpoint_fragment_container, viewpointFragment);
        }
        return viewpointFragment;
    }

    private SearchFocusFragment initSearchFocusFragment(List<MSearchFocus> list) {
        if (searchFocusFragment == null) {
            searchFocusFragment = SearchFocusFragment.Companion.build(false, list);
            addFragmentToLayout(R.id.fl_focus_fragment_container, searchFocusFragment);
        }
        return searchFocusFragment;
    }

    /**
     * The stored keyword is passed without force, so the same-keyword check returns before any
     * request unless the last request failed. Otherwise only reloadFragments(true) fetches again.
     */
    @Override
    public void reloadData() {
        loadData(keyWords, false);
    }

    /**
     * A new keyword always sends a request; the same keyword is skipped unless the last request
     * failed.
     */
    public void updateFragments(@NotNull String keywords) {
        loadData(keywords, false);
    }

    /**
     * true forces a request for the stored keyword; false behaves the same as reloadData.
     */
    public void reloadFragments(final boolean forceUpdateCache) {
        loadData(keyWords, forceUpdateCache);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_search_all;
    }

    public void setSearchAllFragmentListener(SearchAllFragmentListener searchAllFragmentListener) {
        this.searchAllFragmentListener = searchAllFragmentListener;
    }

    /**
     * Implemented by the host; each call site checks that a listener has been set first.
     */
    public interface SearchAllFragmentListener {
        void onClickToAllStocks();

        void onClickToAllLcs();

        void onClickToAllViewpoints();

        void onClickToAllFocus();

        void hideSoftInput();
    }
}
