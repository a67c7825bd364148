/*
 * Shows a paged list of items from DiscoverApis.getHomeNewsList in a RecyclerView with a loading
 * footer. The first page loads from initView, and reloadData or a NetworkEvent with code 9001
 * restarts from page 1, while reaching the bottom requests the next page. Each response is wrapped
 * as "view" items by getRealData and passed to LcsReCommendIntermediary, which backs the
 * header/footer adapter. After a refresh, the items not already shown are counted against the
 * intermediary's current list and reported in tvSource for 2.5 seconds. The page field is shared
 * by all requests and moves on each time one is sent.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.ViewDetailModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LcsHomeNewsFragment extends BaseFragment {
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * This is the list handed to LcsReCommendIntermediary at construction; the fragment never
     * writes to it after that.
     */
    private List<ReCommendModel> mData = new ArrayList<>();
    private RecyclerView recycleview;
    private FastScrollLinearLayoutManager linearLayoutManager;
    private View footerView;
    private FooterUtil footerUtil;
    /**
     * Number of the next page to request; loadData sends it and then increments it.
     */
    private int page = 1;
    private LcsReCommendIntermediary lcsReCommendIntermediary;
    private TextView tvSource;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_home_news_fragment;
    }

    @Override
    public void initData() {
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        tvSource= (TextView) findViewById(R.id.text_source);
        // initView has already sent the first request, so the progress bar is shown after that
        // request is issued; both callbacks of loadData dismiss it.
        initView();
        showProgressBar();
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    private void initView() {

        recycleview.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否能刷新
                if(isSlideToTop(recyclerView)){
                    recycleview.setEnabled(true);
                }else{
                    recycleview.setEnabled(false);
                }
            }

            /**
             * 到底部
             */
            @Override
            public void onBottom() {
                super.onBottom();
                // The footer switches to loading before the next page is requested, and the request
                // callback turns it back off.
                footerUtil.setLoading(true);
                loadData(true);
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                if (recyclerView.computeVerticalScrollOffset() <= 0) {
                    return true;
                }
                return false;
            }
        });
        /**
         * 初始化一个线性分组管理器
         */
        linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
        recycleview.setLayoutManager(linearLayoutManager);

        // The fragment later reads the intermediary's current items through getDatas to find which
        // returned items are already shown.
        lcsReCommendIntermediary = new LcsReCommendIntermediary(getActivity(),mData);
        lcsReCommendIntermediary.setFrom(2);
        /**
         * RecyclerViewHeaderFooterAdapter 脚布局需要用 没有时可以直接使用的RecyclerView的Adapter
         */
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, lcsReCommendIntermediary);
        // The intermediary gets the wrapping adapter only after that adapter is built, because the
        // adapter takes the intermediary as its constructor argument.
        lcsReCommendIntermediary.setAdapter(mAdapter, recycleview);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        //添加脚布局
        mAdapter.addFooter(footerView);


        recycleview.setAdapter(mAdapter);

        loadData(false);
    }

    /**
     * With loadMore false the request starts again from page 1. With loadMore true it asks for the
     * next page. The page sent is the value before the increment: a refresh sends "1" and leaves
     * page at 2. Page moves on when the request is sent and steps back if it fails.
     */
    private void loadData(final boolean loadMore){
        if(!loadMore){
            page = 1;
        }
        // The class simple name is the request tag, and the page is turned into a string before
        // page++ takes effect.
        DiscoverApis.getHomeNewsList(LcsHomeNewsFragment.class.getSimpleName(), page++ + "", getActivity(), new VolleyCallback<ArrayList<ViewDetailModel>>() {
            @Override
            public void onSuccess(ArrayList<ViewDetailModel> viewDetailModels) {
                dismissProgressBar();
                ArrayList<ReCommendModel> reCommendModels = getRealData(viewDetailModels);

                if(!loadMore){
                    // This is counted before refreshData runs, so the comparison is against the
                    // items shown before this response; for example, 10 returned items of which 4
                    // ids are already listed give a count of 6.
                    showLoadCount(getCount(reCommendModels));
                }

                lcsReCommendIntermediary.refreshData(reCommendModels,!loadMore);
                footerUtil.setLoading(false);
                // An empty or null response switches the footer to its no-more state, and any
                // returned item switches it back to the load-more text.
                if (viewDetailModels == null || viewDetailModels.size() == 0) {
                    footerUtil.setFooterState(0, "没有更多");
                } else {
                    footerUtil.showLoadMoreText();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // This undoes the increment made when the request was sent. With page at 4 after
                // sending "3", a failure sets it back to 3, so the next bottom scroll asks for
                // page 3 again.
                page--;
                footerUtil.setLoading(false);
                // A failed refresh leaves the footer text as it was; only a failed load-more
                // restores the load-more text.
                if (loadMore) footerUtil.showLoadMoreText();
                dismissProgressBar();
                ToastUtil.showToast(msg);
            }
        });

    }

    /**
     * A null list gives an empty result. Wraps every item as type "view" and keeps the server order.
     */
    private ArrayList<ReCommendModel> getRealData(List<ViewDetailModel> viewDetailModels) {
        ArrayList<ReCommendModel> reCommendModels = new ArrayList<>();
        if(viewDetailModels == null) return reCommendModels;
        for(ViewDetailModel viewDetailModel:viewDetailModels){
            ReCommendModel reCommendModel = new ReCommendModel();
            reCommendModel.type = "view";
            reCommendModel.viewDetail = viewDetailModel;
            reCommendModels.add(reCommendModel);
        }
        return reCommendModels;
    }

    /**
     * Counts the returned items that have no match in the intermediary's current list. Items of
     * any type are counted, and here getRealData makes only "view" items.
     */
    private int getCount(List<ReCommendModel> reCommendModels) {
        int count = 0;
        if(reCommendModels != null){
            for (ReCommendModel reCommendModel:reCommendModels){
                boolean copy = getCount(lcsReCommendIntermediary.getDatas(),reCommendModel);
                if(!copy){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns true when datas holds an item of the same type with the same key. For "view" the
     * viewDetail.id values are compared with ==, and for "dynamic" the dynamicDetail ids are
     * compared as strings. Items of any other type never match, and a null datas gives false.
     */
    private boolean getCount(List<ReCommendModel> datas, ReCommendModel reCommendModel) {
        if(datas != null){
            for(ReCommendModel data:datas){
                if(!TextUtils.equals(reCommendModel.type,data.type)){
                    continue;
                }
                if(TextUtils.equals(reCommendModel.type,"view")){
                    if(reCommendModel.viewDetail.id == data.viewDetail.id){
                        return true;
                    }
                }else if(TextUtils.equals(reCommendModel.type,"dynamic")){
                    if(TextUtils.equals(reCommendModel.dynamicDetail.getId(),data.dynamicDetail.getId())){
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(NetworkEvent event) {
        // Code 9001 starts a refresh from page 1; null events and other codes are ignored.
        if(event!=null && event.getCode() == 9001){
            loadData(false);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }

    @Override
    public void scrollToTop(){
        if(recycleview != null){
            recycleview.smoothScrollToPosition(0);
        }
    }

    /**
     * The text has three forms. A count of 20 or more shows the number followed by "+", 1 to 19
     * shows the plain number, and 0 or less shows the no-update message; with 25 new items it
     * reads "已更新25+条新内容".
     */
    private void showLoadCount(int count) {
        tvSource.setVisibility(View.VISIBLE);
        if (count >= 20) {
            tvSource.setText("已更新" + count + "+条新内容");
        } else if (count >0){
            tvSource.setText("已更新" + count + "条新内容");
        } else {
            tvSource.setText("暂无新内容更新");
        }
        // Without an activity the text stays visible, because the delayed hide is only posted
        // together with the animation.
        if (getActivity() != null) {
            Animation alp_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alp_source_top_lin);
            tvSource.setAnimation(alp_animation);
            //实例化一个Handler类对象，调用postDelayed，传入一个Runnable对象runnable
            Handler handler = new Handler();
            // Hides the text 2500 ms later, on the thread that created the Handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvSource.setVisibility(View.GONE);
                }
            },2500);
        }
    }
}
