/*
 * Shows a paged, pull-to-refresh list of circle items for one group id taken from the intent,
 * under a title bar sized for a translucent status bar. onCreate runs readIntent, initViews and
 * startLoading in that order: the title must be read before initViews shows it, and the views and
 * adapter must exist before the first load touches them. loadData asks CourseRepository for a
 * page, sending an empty cursor on refresh and the last item's c_time on load-more. The adapter
 * holds the list and the footer decoration holds the no-more-data state. Tapping an item logs a
 * click event and opens LcsFortuneCircleMiddleActivity with the item's id.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.OnFurtuneCircleItemClickListener;
import sina.com.cn.courseplugin.adapter.FurtuneCircleListAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.FurtuneCircleItemModel;

@NBSInstrumented
public class FurtuneCircleListActivity extends AppCompatActivity {
    private SmartRefreshLayout refreshLayout;
    private ProgressLayout progressLayout;
    private RelativeLayout topBlock;
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Sent with every page request. readIntent finishes the screen when it is null or empty.
     */
    private String groupId;
    /**
     * This is a default. readIntent overwrites it with the "title" extra when the intent carries
     * one.
     */
    private String title = "价值投资创造者";

    private FurtuneCircleListAdapter adapter;
    /**
     * Shared between the RecyclerView, where it draws the footer, and loadData, which sets its
     * no-more-data flag after each successful page.
     */
    private NoMoreDataFooterDecoration footerDecoration = new NoMoreDataFooterDecoration();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The translucent status bar lets content draw under it, which is why initViews pads the
        // top block by the status bar height.
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        setContentView(R.layout.lcs_course_furtune_circle_list);
        readIntent();
        initViews();
        startLoading();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void readIntent() {
        // Any exception while reading extras is swallowed, leaving groupId null and the title at
        // its default.
        try {
            groupId = getIntent().getStringExtra("group_id");
            String extraTitle = getIntent().getStringExtra("title");
            if (extraTitle != null) {
                title = extraTitle;
            }
        } catch (Exception e) {
        }
        // finish() only requests closing: onCreate still goes on to initViews and startLoading
        // after this.
        if (TextUtils.isEmpty(groupId)) {
            finish();
            ToastUtil.showToast("栏目id不存在");
        }
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        topBlock = (RelativeLayout) findViewById(R.id.rl_top_block);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        recyclerView = (RecyclerView) findViewById(R.id.rc_furtune_circle_list);
        // The cast requires the top block to sit in a LinearLayout. Example: with a 72 px status
        // bar and 40 dp at density 3 (120 px), the height becomes 192 px and the 72 px top padding
        // keeps the 120 px of title content below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBlock.getLayoutParams();
        layoutParams.height = (int) (StatusBarUtil.getStatusBarHeight(this) +
                ScreenUtil.dp2px(this, 40f));
        topBlock.setLayoutParams(layoutParams);
        topBlock.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        // This is the same view as backButton. Its tap handler is bracketed by NBS and Sensors
        // Data click tracking around finish().
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Load-more starts disabled and is enabled only after a page returns at least one item.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh requests from an empty cursor; load-more continues from the last
                // item's c_time.
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets 10 dp left, right and bottom; only position 0 also gets 10 dp on
                // top. That gives 10 dp between items rather than 20, plus a 10 dp gap above the
                // first.
                int position = parent.getChildAdapterPosition(view);
                int offset10 = (int) ScreenUtil.dp2px(FurtuneCircleListActivity.this, 10f);
                if (position == 0) {
                    outRect.set(offset10, offset10, offset10, offset10);
                } else {
                    outRect.set(offset10, 0, offset10, offset10);
                }
            }
        });
        recyclerView.addItemDecoration(footerDecoration);

        adapter = new FurtuneCircleListAdapter(new OnFurtuneCircleItemClickListener() {
            @Override
            public void onClickFurtuneCircleItem(FurtuneCircleItemModel.FurtuneCircleItemInfo model) {
                // A null item is ignored: no event is sent and no screen is opened.
                if(model == null){
                    return;
                }
                // The event records the item, its planner fields and the current list title as the
                // column name.
                new AppClickEvent().setElementContent("财富学院_栏目详情_财富圈")
                        .setContentName(model.name)
                        .setLcsName(model.planner_name)
                        .setLcsId(model.p_uid)
                        .setColumnName(title).send();


                Intent intent = new Intent(FurtuneCircleListActivity.this, LcsFortuneCircleMiddleActivity.class);
                intent.putExtra("furtune_circle_id", model.id);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void startLoading() {
        // The progress view shows until the first loadData callback switches it to content or
        // empty.
        progressLayout.showProgress();
        loadData(true);

    }

    private void loadData(final boolean isRefresh) {

        // The cursor is computed when the request is made, from whatever the adapter holds at that
        // moment.
        CourseRepository.loadCircleGroupDetail(this, groupId, getLastCursor(isRefresh), new HttpCallback<FurtuneCircleItemModel>() {

            @Override
            public void onSuccess(FurtuneCircleItemModel model) {
                // Both indicators are closed, whichever of refresh or load-more started this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // An empty or missing page is taken as the end of the data, so load-more is turned
                // off and the footer shows no-more-data. Any non-empty page, even a short one,
                // turns load-more back on.
                if (model == null || model.circle_list == null || model.circle_list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    footerDecoration.setNoMoreData(true);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                    footerDecoration.setNoMoreData(false);
                }

                // A null model leaves the adapter as it is. Otherwise the page, which may itself
                // be null, is passed to setItems along with isRefresh.
                if (model != null) {
                    if (adapter != null) {
                        adapter.setItems(model.circle_list, isRefresh);
                    }
                }

                // Content versus empty depends on the adapter's total items, not on this page. An
                // empty later page therefore still shows the items loaded earlier.
                if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
                    progressLayout.showEmpty();
                } else {
                    progressLayout.showContent();
                }

            }
            @Override
            public void onFailure(int code, String msg) {
                // On failure the list and the load-more setting stay as they were. The empty view
                // appears only if nothing has been loaded yet.
                ToastUtil.showToast(msg);

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
                    progressLayout.showEmpty();
                } else {
                    progressLayout.showContent();
                }
            }
        });

    }

    /**
     * A refresh always yields an empty cursor. For load-more, with three items loaded the third
     * item's c_time is returned; no items or a null last item fall back to an empty cursor.
     */
    private String getLastCursor(boolean isRefresh) {
        if (isRefresh) {
            return "";
        } else {
            if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                FurtuneCircleItemModel.FurtuneCircleItemInfo tail = adapter.getItems().get(adapter.getItems().size() - 1);
                if (tail != null) {
                    return tail.c_time;
                }
            }
        }

        return "";
    }
    /**
     * These overrides report each key or lifecycle event to NBS instrumentation, then defer to
     * AppCompatActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, e);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();

    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
