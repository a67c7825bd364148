/*
 * Lists the circles the user has joined, with pull-to-refresh, an empty-state panel and a button
 * that opens the college screen. The list reloads on every onResume, with the centred progress
 * layout shown, and on every pull. Both paths go through loadData, whose callback hides the
 * progress, ends the refresh, hands the data to the adapter and switches between the list and the
 * empty panel. Tapping an item opens the routing screen LcsFortuneCircleMiddleActivity with the
 * circle id, and a renew tap opens the order dialog. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, receiving NetworkEvent on the main thread.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppClickEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.MyFurtuneCircleAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.listener.OnCourseItemClickListener;
import sina.com.cn.courseplugin.model.MyFurtuneCircleModel;
import sina.com.cn.courseplugin.tools.FortuneOrderHelper;

@NBSInstrumented
public class MyFortuneCircleActivity extends AppCompatActivity {

    private SmartRefreshLayout refreshLayout;
    private View emptyBlock;
    private View progressLayout;

    private RelativeLayout topBlock;
    private ImageView backButton;
    private TextView titleText;

    private RecyclerView recyclerView;
    private MyFurtuneCircleAdapter adapter;
    /**
     * Footer decoration that is switched to its no-more-data state after each successful load,
     * since load-more is disabled and the whole list arrives in a single request.
     */
    private NoMoreDataFooterDecoration noMoreDecoration = new NoMoreDataFooterDecoration();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Called before super.onCreate so the layout draws under the status bar, which is why
        // initViews grows the top bar by the status bar height.
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; otherwise EventBus keeps a reference
        // to the destroyed activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        setContentView(R.layout.lcs_course_my_furtune_circle_list);
        // A page-visit tracking event is sent once per creation, not once per resume.
        new AppClickEvent().setElementContent("我的财富圈页访问").send();

        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        emptyBlock = findViewById(R.id.ll_empty_block);
        ((TextView)findViewById(R.id.tv_empty_view)).setText("当前暂无知识社");

        progressLayout = findViewById(R.id.progress_layout);

        // 头部相关
        topBlock = (RelativeLayout) findViewById(R.id.rl_top_block);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的知识社");
        recyclerView = (RecyclerView) findViewById(R.id.rc_furtune_circle_list);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBlock.getLayoutParams();
        // The bar height is the status bar height plus 40dp, and the top padding is the status bar
        // height, so the title sits just below the status bar. If the status bar is 72px and 40dp
        // converts to 120px, the bar is 192px tall with 72px of top padding.
        params.height = (int) (StatusBarUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 40));
        topBlock.setLayoutParams(params);
        topBlock.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passes isRefresh true, like refreshData, but skips the progress layout because
                // the refresh header already shows progress.
                loadData(true);
            }
        });

        findViewById(R.id.tv_goto_fortune_college).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CoursePlugin.getInstance().getCourseService().turnToWealthCollegeActivity(MyFortuneCircleActivity.this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 15dp side margins and 10dp below it; only position 0 also gets
                // 10dp above. Adjacent items are therefore 10dp apart rather than 20dp.
                int position = parent.getChildAdapterPosition(view);
                int height = (int) ScreenUtil.dip2px(MyFortuneCircleActivity.this, 10 );
                int width = (int) ScreenUtil.dip2px(MyFortuneCircleActivity.this, 15 );

                if (position == 0) {
                    outRect.set(width, height, width, height);
                } else {
                    outRect.set(width, 0, width, height);
                }
            }
        });
        recyclerView.addItemDecoration(noMoreDecoration);

        adapter = new MyFurtuneCircleAdapter(new OnCourseItemClickListener() {
            @Override
            public void onClickCourseItem(MyFurtuneCircleModel myFurtuneCircleModel) {
                // A null model is ignored, with no tracking and no navigation.
                if (myFurtuneCircleModel == null) {
                    return;
                }
                new AppClickEvent().setElementContent("我的财富圈_财富圈入口").setMessageTitle(myFurtuneCircleModel.name).setLcsName(myFurtuneCircleModel.planner_name).setLcsId(myFurtuneCircleModel.p_uid).send();

                // 跳转中转页面
                Intent intent = new Intent(MyFortuneCircleActivity.this, LcsFortuneCircleMiddleActivity.class);
                // Only the id is passed, so the routing screen reads its dialog flag as false.
                intent.putExtra("furtune_circle_id", myFurtuneCircleModel.id);
                startActivity(intent);
            }

            public void onClickRenew(MyFurtuneCircleModel myFurtuneCircleModel) {
                if (myFurtuneCircleModel == null) {
                    return;
                }

                // 续费
                FortuneOrderHelper.showOrderDialog(MyFortuneCircleActivity.this, MyFortuneCircleActivity.this, myFurtuneCircleModel.id, true, getSupportFragmentManager());
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void refreshData() {
        // Only this path shows the centred progress layout; it runs from onResume, so every return
        // to the screen shows it until the request finishes.
        progressLayout.setVisibility(View.VISIBLE);
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {

        // Both callers pass isRefresh true, and the flag is forwarded to the adapter's setData.
        CourseRepository.loadMyCircles(this, new HttpCallback<List<MyFurtuneCircleModel>>() {
            @Override
            public void onSuccess(List<MyFurtuneCircleModel> furtuneCircleModel) {
                progressLayout.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                if (adapter != null) {
                    adapter.setData(furtuneCircleModel, isRefresh);
                }
                // Set after every successful load, including one that returns an empty list.
                noMoreDecoration.setNoMoreData(true);
                updateEmptyState();
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure the server message is toasted and the adapter keeps its earlier data,
                // so updateEmptyState still shows any previously loaded list.
                progressLayout.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                ToastUtil.showToast(s);
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState() {
        // The screen counts as empty when the adapter, its data or its items are missing. In that
        // case the whole refresh layout is hidden, so the pull gesture is unavailable and the next
        // reload comes from onResume.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyBlock.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyBlock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the initial load
        // happens here rather than in onCreate.
        refreshData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly. Only events with code
     * 9015 are handled; the event data is cast to String, and any exception, for example from that
     * cast, is caught and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvent event) {
        try {
            switch (event.getCode()) {
                case 9015:
                    if (TextUtils.isEmpty((String) event.getData())) {
                        if (adapter != null) {
                            adapter.refreshItem((String) event.getData());
                        }
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report the activity's visibility to the state monitor before calling
        // the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
