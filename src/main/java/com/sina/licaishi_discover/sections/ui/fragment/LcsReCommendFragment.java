/*
 * Shows the recommendation feed from DiscoverApis.getHomeReCommendList in a RecyclerView with a
 * loading footer; the request takes a refresh flag instead of a page number. initData, reloadData
 * and a NetworkEvent with code 9001 request a refresh, and reaching the bottom requests more
 * through loadMore. Responses go to LcsReCommendIntermediary, which also carries planner follow
 * and page clicks and takes praise updates from LcsPraiseEvent. After a refresh, the new "view"
 * and "dynamic" items are counted against those already shown and reported in text_source for 2.5
 * seconds. Audio playing through MusicPlayer is paused when the fragment pauses or becomes
 * invisible.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.sina.licaishi_discover.event.DiscoverEvent;
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.media.MusicPlayer;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.viewholder.LcsHomePlannerView;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述： 推荐界面
 */
public class LcsReCommendFragment extends BaseFragment {
    /**
     * The class simple name, used as the request tag for the follow call in attentionClick.
     */
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private LcsReCommendIntermediary lcsReCommendIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * At first this holds the list given to the intermediary, and each successful response then
     * assigns the response list to it. Reassigning the field does not change the list object the
     * intermediary was constructed with.
     */
    private List<ReCommendModel> reCommendModels = new ArrayList<>();
    private FooterUtil footerUtil;
    private View footerView;
    private TextView text_source;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_recommend_fragment;
    }

    @Override
    public void initData() {
        initView();
        // The first load is sent as a refresh, so the new-item count message also appears when the
        // screen first opens.
        loadData(true);
    }

    private void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        text_source = (TextView) findViewById(R.id.text_source);
        //创建一个recycle的 adapter
        lcsReCommendIntermediary = new LcsReCommendIntermediary(getActivity(), reCommendModels);
        lcsReCommendIntermediary.setOnPlannerPageClickListener(new LcsHomePlannerView.OnPlannerPageClickListener() {
            @Override
            public void attentionClick(View view, String id, final int status) {
                // The follow request and both statistic events run only when isToLogin returns
                // false; otherwise the click does nothing here.
                if (!ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().isToLogin(getActivity())) {
                    // The status is sent as a string and no callback is passed, so the result of
                    // the follow request is not handled in this fragment.
                    DiscoverApis.userPlanner(TAG, LcsReCommendFragment.this, getActivity(), id, String.valueOf(status), null);

                    /*神策*/
                    ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().getSensorStatisticEvent().trackLcsFollow(
                            id);

                    ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().getSensorStatisticEvent().trackClickSelectLcsFollow(
                            getContext(), "", id);
                }
            }

            @Override
            public void pageClick(View view, String id, PlannerInfoModel plannerInfoModel) {
                // The planner id goes into the map under "p_uid". The click is tracked first, and
                // then turn2Activity receives the map along with CircleEnum.PLANNER.
                Map map = new HashMap<>();
                map.put("p_uid", id);
                ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().getSensorStatisticEvent().trackClickSelectLcsItem(
                        getContext(), "", id, "");
                ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.
                        turn2Activity(getContext(), CircleEnum.PLANNER, map);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new RecyclerViewHeaderFooterAdapter(new LinearLayoutManager(getContext()), lcsReCommendIntermediary);
        lcsReCommendIntermediary.setAdapter(mAdapter, recyclerView);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        //添加脚布局
        mAdapter.addFooter(footerView);

        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {

            @Override
            public void onBottom() {
                // The footer is set to loading before more items are requested, and both callbacks
                // of loadData set it back.
                super.onBottom();
                footerUtil.setLoading(true);
                loadMore();
            }

            //判断是否能刷新
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                if (recyclerView.computeVerticalScrollOffset() <= 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否能刷新
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onPause() {
        // This runs only when audio is playing. Playback is paused first, then the intermediary
        // updates its player item, and super.onPause runs last.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            if (lcsReCommendIntermediary != null) {
                lcsReCommendIntermediary.changePlayerItemStatus();
            }
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes invisible, the intermediary's player item status is
        // updated before the playing check, and playback is paused only if it is running. The null
        // check covers calls made before initView has created the intermediary.
        if (!isVisibleToUser) {
            if (lcsReCommendIntermediary != null) {
                lcsReCommendIntermediary.changePlayerItemStatus();
            }
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    /**
     * 当前界面的数据
     *
     * @param isRefresh //true 刷新 false加载更多
     */
    private void loadData(final boolean isRefresh) {
        DiscoverApis.getHomeReCommendList(LcsReCommendFragment.class.getSimpleName(), isRefresh, getActivity(), new VolleyCallback<ArrayList<ReCommendModel>>() {
            @Override
            public void onSuccess(ArrayList<ReCommendModel> reCommendModels1) {
                // A null response is treated as an empty list, so the later size checks never see
                // null.
                if (reCommendModels1 == null) {
                    reCommendModels1 = new ArrayList<>();
                }

                reCommendModels = reCommendModels1;

                // getCount runs before refreshData, so it compares the response with the items
                // shown before it. For example, 8 returned items with 3 already shown and 1 of
                // another type give a count of 4.
                if (isRefresh) {
                    showLoadCount(getCount(reCommendModels));
                }

                // Only a non-empty response has a first item whose system_time can be passed to
                // the intermediary; an empty one uses the overload without it.
                if (!reCommendModels1.isEmpty()) {
                    lcsReCommendIntermediary.refreshData(reCommendModels1, isRefresh, reCommendModels1.get(0).system_time);
                } else {
                    lcsReCommendIntermediary.refreshData(reCommendModels1, isRefresh);
                }
                footerUtil.setLoading(false);
                if (reCommendModels1 == null || reCommendModels1.size() == 0) {
                    footerUtil.setFooterState(0, "没有更多");
                } else {
                    footerUtil.showLoadMoreText();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // After a failure the toast shows the message and the loading flag is cleared.
                // Only a failed load-more restores the load-more text, and a failed refresh leaves
                // the footer as it was.
                ToastUtil.showToast(msg);
                footerUtil.setLoading(false);
                if (!isRefresh) footerUtil.showLoadMoreText();
            }
        });
    }

    /**
     * Counts returned items that are not already shown and whose type is "view" or "dynamic";
     * items of other types are left out even when they are new.
     */
    private int getCount(List<ReCommendModel> reCommendModels) {
        int count = 0;
        if (reCommendModels != null) {
            for (ReCommendModel reCommendModel : reCommendModels) {
                boolean copy = getCount(lcsReCommendIntermediary.getDatas(), reCommendModel);
                if (!copy) {
                    if (TextUtils.equals(reCommendModel.type, "view")
                            || TextUtils.equals(reCommendModel.type, "dynamic")) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns true when datas already holds an item of the same type with the same key:
     * viewDetail.id compared with == for "view", or dynamicDetail ids compared as strings for
     * "dynamic". Other types never match, and a null datas gives false.
     */
    private boolean getCount(List<ReCommendModel> datas, ReCommendModel reCommendModel) {
        if (datas != null) {
            for (ReCommendModel data : datas) {
                if (!TextUtils.equals(reCommendModel.type, data.type)) {
                    continue;
                }
                if (TextUtils.equals(reCommendModel.type, "view")) {
                    if (reCommendModel.viewDetail.id == data.viewDetail.id) {
                        return true;
                    }
                } else if (TextUtils.equals(reCommendModel.type, "dynamic")) {
                    if (TextUtils.equals(reCommendModel.dynamicDetail.getId(), data.dynamicDetail.getId())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private void showLoadCount(int count) {
        text_source.setVisibility(View.VISIBLE);
        // A count of 20 or more adds "+" after the number, 1 to 19 shows the number alone, and 0
        // or less shows the no-update message; with 3 new items it reads "已更新3条新内容".
        if (count >= 20) {
            text_source.setText("已更新" + count + "+条新内容");
        } else if (count > 0) {
            text_source.setText("已更新" + count + "条新内容");
        } else {
            text_source.setText("暂无新内容更新");
        }
        // The animation and the delayed hide happen only when an activity exists; without one the
        // text stays visible.
        if (getActivity() != null) {
            Animation alp_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alp_source_top_lin);
            text_source.setAnimation(alp_animation);
            //实例化一个Handler类对象，调用postDelayed，传入一个Runnable对象runnable
            Handler handler = new Handler();
            // Hides the text 2500 ms later, on the thread that created the Handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    text_source.setVisibility(View.GONE);
                }
            }, 2500);
        }
    }

    public void loadMore() {
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DiscoverEvent event) {
        if (event != null && event.type == 1000) {
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.pelrezo.framework.network.volley.NetworkEvent event) {
        // An event whose code is 9001 triggers a refresh.
        if (event != null && event.getCode() == 9001) {
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsPraiseEvent event) {
        // Only praise events of type 1 are applied; they update the item at event.position with
        // event.is_praise.
        if (event != null && event.type == 1) {
            lcsReCommendIntermediary.changeItemData(event.position, event.is_praise);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
