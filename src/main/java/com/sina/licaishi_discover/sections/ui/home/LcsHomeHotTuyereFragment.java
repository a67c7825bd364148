/*
 * Shows a horizontal row of ranked quote cards, one per item that a common-parameter request to
 * the app server returns. reloadData fetches the list and hands a non-empty result to updateData,
 * which reuses the existing card views and adds or removes cards so that the count matches the
 * list. If no data has ever arrived, an empty or failed response hides the whole fragment view.
 * After the first non-empty response, a runner calls reloadData again every 15 seconds while the
 * fragment is resumed. Each poll is skipped when the network is down or the view is not visible.
 */
package com.sina.licaishi_discover.sections.ui.home;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.LcsHomeAPI;
import com.sina.licaishi_discover.model.QuotationHotTuyereModel;
import com.sina.licaishi_discover.sections.view.HotTuyereQuotationView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.httpserver.PeriodicRunner;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;

public class LcsHomeHotTuyereFragment extends BaseFragment {


    private LinearLayout containerView;
    private PeriodicRunner timerLoaderObserver;
    public List<QuotationHotTuyereModel> list;
    /**
     * Set to true only after a successful render and never reset. Once cards have been shown, a
     * later empty or failed response leaves them visible instead of hiding the fragment.
     */
    private boolean hasData = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_home_fragment_hot_tuyere;
    }

    @Override
    public void initData() {
        rootView.setBackgroundColor(Color.TRANSPARENT);
        containerView = (LinearLayout) findViewById(R.id.ll_container);
        View scrollView = findViewById(R.id.scroll_view);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public void reloadData() {
        DataViewModel viewModel = DataViewModel.build(getActivity());

        // The shared request parameters are cast to HashMap because the request method takes that
        // type.
        HashMap<String, String> param = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).getCommenParams();

        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(LcsHomeAPI.class, Domain.APP)
                .getTuyereHotList(param), new LoadCallback<List<QuotationHotTuyereModel>, DataWrapper<List<QuotationHotTuyereModel>>>() {
            @Override
            public void onSuccess(DataWrapper<List<QuotationHotTuyereModel>> listDataWrapper) {
                // A null wrapper, null data and an empty list are all treated as "no data". Each
                // of them returns before the poll runner is created.
                if (listDataWrapper == null || listDataWrapper.data == null || listDataWrapper.data.size() == 0) {
                    if (!hasData) {
                        if (getView() != null) {
                            getView().setVisibility(View.GONE);
                        }
                    }

                    return;
                }

                updateData(listDataWrapper.data);
                // The runner is created once, on the first non-empty response, and starts at once
                // when the fragment is already resumed. Until then onResume and onPause have
                // nothing to schedule or cancel.
                if (timerLoaderObserver == null) {
                    timerLoaderObserver = new PeriodicRunner(() -> {


                        //检查网络是否连通
                        if (!NetworkChecker.isNetworkAvailable(getActivity()))
                            return;

                        // The view is GONE when no data has ever arrived, and in that state the
                        // poll does nothing.
                        if (getView() == null || getView().getVisibility() != View.VISIBLE)
                            return;

                        reloadData();
                    }, 15 * 1000);
                    if (isResumed())
                        timerLoaderObserver.schedule();
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                if (!hasData) {
                    if (getView() != null) {
                        getView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The child count is made equal to the list size before binding. For example, with 3 children
     * and 5 items, indices 3 and 4 are appended. With 5 children and 2 items, indices 4, 3 and 2
     * are removed.
     */
    private void updateData(List<QuotationHotTuyereModel> list) {
        try {
            int count = containerView.getChildCount();
            if (list.size() != count) {
                if (list.size() < count) {//删除多余的child
                    // The loop removes from the last index downward so that the indices still to
                    // be removed stay valid.
                    for (int i = count - 1; list.size() <= i; i--) {
                        containerView.removeViewAt(i);
                    }
                } else {//增加child
                    for (int i = count; i < list.size(); i++) {
                        HotTuyereQuotationView view = new HotTuyereQuotationView(getContext());
                        // Each card is 200 x 242 dp.
                        LinearLayout.LayoutParams b = new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(getContext(), 200), (int) ScreenUtil.dpToPx(getContext(), 242));
                        // The margins depend on the card's position when it is created. Index 0
                        // gets 15 dp left and 5 dp right, the last new index gets 5 dp left and 15
                        // dp right, and the rest get 5 dp on each side. A one-item list takes the
                        // index 0 branch.
                        if (i == 0) {
                            b.leftMargin = (int) ScreenUtil.dpToPx(getContext(), 15);
                            b.rightMargin = (int) ScreenUtil.dpToPx(getContext(), 5);
                        } else if (i == list.size() - 1) {
                            b.leftMargin = (int) ScreenUtil.dpToPx(getContext(), 5);
                            b.rightMargin = (int) ScreenUtil.dpToPx(getContext(), 15);
                        } else {
                            b.leftMargin = (int) ScreenUtil.dpToPx(getContext(), 5);
                            b.rightMargin = (int) ScreenUtil.dpToPx(getContext(), 5);
                        }
                        containerView.addView(view, b);
                    }
                }
            }
            //更新数据
            for (int i = 0; i < list.size(); i++) {
                HotTuyereQuotationView childAt = (HotTuyereQuotationView) containerView.getChildAt(i);
                QuotationHotTuyereModel data = list.get(i);

                if (data == null || childAt == null)
                    continue;

                // The rank is 1-based and is written into the model itself before the card is
                // bound.
                data.rankIndex = i + 1;
                childAt.updateData(data);

            }

            hasData = true;
            if (getView() != null) {
                getView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This resumes polling once the runner exists, paired with the cancel in onPause.
        if (timerLoaderObserver != null)
            timerLoaderObserver.schedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerLoaderObserver != null)
            timerLoaderObserver.cancel();
    }

    /**
     * The runner is cancelled but kept, so a later onResume schedules it again.
     */
    public void stopTimeLoad() {
        if (timerLoaderObserver != null)
            timerLoaderObserver.cancel();
    }
}
