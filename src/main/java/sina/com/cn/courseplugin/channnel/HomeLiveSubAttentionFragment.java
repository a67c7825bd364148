/*
 * Shows live-course videos from followed teachers in a two-column grid, plus a list of recommended
 * planners that can be swapped for another batch. Each refresh path (visibility, pull-to-refresh,
 * retry and the public refresh method) calls loadData with a null id, which rebuilds the video
 * grid and the recommendations. The "change" button passes the id saved in its view tag, so only
 * the recommendation list changes. The video grid, span lookup and GridItemDecoration all share
 * liveAdapter, so they see the same view types. Lifecycle overrides also report to the
 * instrumentation agent and the analytics helper.
 */
package sina.com.cn.courseplugin.channnel;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.sina.licaishi.commonuilib.view.AutoScaleRoundImageView;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.LoadFinishListener;
import sina.com.cn.courseplugin.adapter.CourseLiveAdapterV2;
import sina.com.cn.courseplugin.adapter.RecommendationLcsAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.MRecommendationPlanner;
import sina.com.cn.courseplugin.model.MVideoLive;
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollGradLayoutManger;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager;
import sina.com.cn.courseplugin.ui.view.VerticalItemDecoration;

/**
 * Views are bound in initViews and used later by the network callbacks in loadData, so data can
 * only be shown after onViewCreated has run.
 */
@NBSInstrumented
public class HomeLiveSubAttentionFragment extends Fragment {

    /**
     * Shown instead of the video grid when the loaded live list is empty; its picture depends on
     * whether the user follows anyone.
     */
    private AutoScaleRoundImageView emptyImage;
    private RecyclerView videoRecyclerView;
    private TextView recommendationTitle;
    private RecyclerView lcsRecyclerView;
    /**
     * Clickable "change" area whose view tag holds the recommend_last_id from the last successful
     * response, used to ask for the next batch of planners.
     */
    private RelativeLayout changeLayout;
    private ImageView changeIcon;
    /**
     * Switches between the loading, content and error states; it starts in the loading state and
     * moves to content or error after the first response.
     */
    private ProgressLayout progressLayout;
    private LcsRefreshLayout refreshLayout;

    /**
     * Optional; when set, it is told after each response whether the load succeeded (true) or
     * failed (false).
     */
    private LoadFinishListener loadFinishListener ;
    public void setLoadFinishListener(LoadFinishListener l){
        this.loadFinishListener = l ;
    }

    /**
     * Backs the video grid; its view type 0 marks a full-width item, which both the span lookup
     * and GridItemDecoration rely on.
     */
    private CourseLiveAdapterV2 liveAdapter;
    private RecommendationLcsAdapter recommendationAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Begin and end calls bracket the inflation so the agent can time view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubAttentionFragment", container);
        View view = inflater.inflate(R.layout.fragment_home_live_sub_attention, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubAttentionFragment");
        return view;

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the analytics helper is notified of the new view.
        initViews(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Binds every view, wires the click and refresh listeners, sets up both lists, then shows the
     * progress state. Nothing is loaded here; loading starts from setUserVisibleHint or the
     * refresh listeners.
     */
    private void initViews(View view) {
        emptyImage = view.findViewById(R.id.iv_empty);
        videoRecyclerView = view.findViewById(R.id.rv_video);
        recommendationTitle = view.findViewById(R.id.tv_recommendation_title);
        lcsRecyclerView = view.findViewById(R.id.rv_lcs);
        changeLayout = view.findViewById(R.id.rl_change);
        changeIcon = view.findViewById(R.id.iv_change);
        progressLayout = view.findViewById(R.id.progress_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        changeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Spins the icon one full turn about its own centre, going from 0 to 359 degrees,
                // so the last frame is not a repeat of the first.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                // One repeat means the spin plays twice, about 1000 ms in total, while the new
                // batch loads.
                rotateAnimation.setRepeatCount(1);
                changeIcon.startAnimation(rotateAnimation);
                // Sends the saved recommend_last_id, which is not null here, so the success
                // callback skips the video grid and only replaces the planners. If no id has been
                // saved yet, null reloads everything.
                loadData(view.getTag()==null ? null : (String) view.getTag());
            }
        });

        // Nested scrolling is off for both lists, so they do not pass scroll events to a parent
        // that supports nested scrolling.
        lcsRecyclerView.setNestedScrollingEnabled(false);
        NoScrollLinerLayoutManager linearLayoutManager1 = new NoScrollLinerLayoutManager(view.getContext(), false);
        lcsRecyclerView.setLayoutManager(linearLayoutManager1);
        lcsRecyclerView.addItemDecoration(new VerticalItemDecoration(Color.parseColor(""), 1,0,0,false));

        videoRecyclerView.setNestedScrollingEnabled(false);
        NoScrollGradLayoutManger gridLayoutManager = new NoScrollGradLayoutManger(view.getContext(), 2,false);
        // Type 0 items take both spans and fill a row; all other items take one span. For example,
        // a header plus four videos is laid out as 1 + 2 + 2.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return (liveAdapter.getItemViewType(i) == 0) ? 2 : 1  ;
            }
        });
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        liveAdapter = new CourseLiveAdapterV2(videoRecyclerView, "", "", "");
        videoRecyclerView.setAdapter(liveAdapter);
        videoRecyclerView.addItemDecoration(new GridItemDecoration());
        recommendationAdapter = new RecommendationLcsAdapter();
        lcsRecyclerView.setAdapter(recommendationAdapter);


        // Only pull-to-refresh is used; the whole list comes in one response, so there is no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(null);
            }
        });

        // Retry from the error state reloads everything, the same as a pull-to-refresh.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(null);
            }
        });

        progressLayout.showProgress();
    }

    /**
     * A null recommendLastId means a full reload: it finishes the refresh and rebuilds the video
     * grid and the empty state, then updates the recommendations. A non-null id comes only from
     * the change button and updates the recommendations alone. Both paths end by notifying
     * loadFinishListener.
     */
    private void loadData(String recommendLastId) {
        CourseRepository.loadVideoLiveList(getContext(), "", 0, 0, null, recommendLastId, new HttpCallback<MVideoLive>() {

            @Override
            public void onSuccess(MVideoLive result) {
                // The listener is notified before the UI is updated.
                if (loadFinishListener != null) {
                    loadFinishListener.OnLoadFinish(HomeLiveSubAttentionFragment.this,true);
                }


                // Only a full reload ends the pull-to-refresh and leaves the progress state.
                if (recommendLastId == null) {
                    refreshLayout.finishRefresh();
                    progressLayout.showContent();

                    //装载直播列表
                    ArrayList<RespCourseLiveItemModel> liveList = new ArrayList<>();
                    if (result != null) {
                        if (result.getVideo().getTop_video() != null) {
                            // The top video is flagged and put first, so the adapter can give it
                            // its own view type and layout.
                            result.getVideo().getTop_video().set_top_video(true);
                            liveList.add(result.getVideo().getTop_video());
                        }
                        if (result.getVideo().getLive_data() != null) {
                            liveList.addAll(result.getVideo().getLive_data());
                        }
                    }
                    // A null result gives an empty list, which clears any videos shown before.
                    liveAdapter.setItems(liveList);

                    if (liveList.isEmpty()) {
                        videoRecyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        // A null result, or is_atten other than 1, shows the "not following any
                        // teacher" picture. Otherwise the user follows someone who has no live or
                        // replay videos.
                        if (result == null || result.getIs_atten()!= 1) {
                            emptyImage.setImageResource(R.drawable.bg_you_do_not_pay_attention_for_any_teacher);
                        } else {
                            emptyImage.setImageResource(R.drawable.bg_there_are_no_live_and_back);

                        }
                    } else {
                        videoRecyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                    }
                }

                //装载推荐
                if (result != null && result.getVideo() != null) {
                    List<MRecommendationPlanner> lcsList = result.getVideo().getPlanner_recommend();
                    if (lcsList == null || lcsList.isEmpty()) {
                        recommendationTitle.setVisibility(View.GONE);
                        lcsRecyclerView.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        changeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        recommendationTitle.setVisibility(View.VISIBLE);
                        lcsRecyclerView.setVisibility(View.VISIBLE);
                        // The change button appears only when exactly two planners came back. For
                        // a count of 1 or 3, it stays hidden but keeps its space.
                        if (lcsList.size() == 2) {
                            changeLayout.setVisibility(View.VISIBLE);
                        } else {
                            changeLayout.setVisibility(View.INVISIBLE);
                        }
                        recommendationAdapter.setPlanners(lcsList);
                        // Saved for the next change click; each successful batch replaces the id.
                        changeLayout.setTag(result.getVideo().getRecommend_last_id());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure is reported to the listener before the UI is updated, just as on
                // success.
                if (loadFinishListener != null) {
                    loadFinishListener.OnLoadFinish(HomeLiveSubAttentionFragment.this,false);
                }


                refreshLayout.finishRefresh();
                // The error page appears only when neither list has anything to show. Otherwise
                // old data stays on screen after a failed refresh.
                if (liveAdapter.getItemCount() == 0 && recommendationAdapter.getItemCount() == 0) {
                    progressLayout.showError();
                } else {
                    progressLayout.showContent();
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user, it reloads everything. Becoming
        // hidden does not load anything.
        if (isVisibleToUser) {
            loadData(null);
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        // The visibility flag is sent along with the pause event.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    /**
     * Public entry for a host to force a full reload, with the same effect as pull-to-refresh.
     */
    public void refresh() {
        loadData(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole creation is measured; the end call
        // follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This override adds nothing beyond reporting the hidden state to the analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Resume begin and end bracket super.onResume, then the analytics helper records the
        // resume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubAttentionFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubAttentionFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        // Start is reported before and after super.onStart, in the same bracket pattern as the
        // other lifecycle calls.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubAttentionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubAttentionFragment");
    }

    /**
     * Adds a 7.5 dp gap between the two columns of the video grid, split so each side gets half of
     * the gap. It is an inner class because it reads liveAdapter.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The header is judged by the type of adapter position 0 only, matching the span
            // lookup, where type 0 takes a full row.
            boolean hasHeader = liveAdapter.getItemViewType(0) == 0;
            if (hasHeader){
                if (position == 0) {
                    outRect.set(0,0,0,0);
                } else {
                    // With a header at 0, the first two-item row is positions 1 and 2, so odd
                    // positions are the left column (gap on the right) and even ones the right
                    // column (gap on the left).
                    if (position % 2 == 1){
                        outRect.set(0,0,ViewUtils.dp2px(7.5f),0);
                    }else {
                        outRect.set(ViewUtils.dp2px(7.5f),0,0,0);
                    }
                }
            }else {
                // Without a header, rows start at even positions, so even positions are the left
                // column and get the gap on the right. For example, position 4 is on the left and
                // position 5 on the right.
                if (position % 2 == 0){
                    outRect.set(0,0,ViewUtils.dp2px(7.5f),0);
                }else {
                    outRect.set(ViewUtils.dp2px(7.5f),0,0,0);
                }
            }

        }
    }

}
