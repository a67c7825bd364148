/*
 * Shows a paged list of ReCommendModel entries fetched through DiscoverApis, wrapped in a
 * header/footer adapter whose footer shows the loading state. onAttach reads p_uid, then initData
 * finds the views and initView wires the scroll listener, intermediary, adapter and footer and
 * starts the first load. Later loads come from reaching the bottom, reloadData, or a 9001 message
 * event. Each response goes to the intermediary. Loads called with NotRefresh true also choose
 * between the list and an empty view and, when p_uid is empty, show a short banner counting
 * entries not already shown. Whether p_uid is empty also picks the intermediary's from value and
 * which empty view appears.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.common.BaseFragment;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.media.MusicPlayer;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.c;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LcsHomeAttentionFragment extends BaseFragment {
    /**
     * Null or empty selects the mode without a user id: from value 1, an empty view that checks
     * login, and the new-content banner. Otherwise from is 4 and the empty view is plain.
     */
    private String p_uid;
    private RecyclerView recycleview;
    private LcsReCommendIntermediary lcsReCommendIntermediary;
    private View footerView;
    private TextView tvSource;
    /**
     * Given to the intermediary at construction; current entries are read back through getDatas,
     * not this field.
     */
    private List<ReCommendModel> mData = new ArrayList<>();
    private FooterUtil footerUtil;
    private int page = 1;
    private FastScrollLinearLayoutManager linearLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private TextView text_log;
    private ImageView empty_image;
    private Button btn_go_Login;
    private View emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments p_uid stays null, which every later TextUtils.isEmpty check treats the
        // same as empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            p_uid = bundle.getString("p_uid");
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_home_news_fragment;
    }

    @Override
    public void initData() {
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        tvSource = (TextView) findViewById(R.id.text_source);

        emptyView = findViewById(R.id.lcs_lin_hide);
        text_log = (TextView) findViewById(R.id.text_log);
        btn_go_Login = (Button) findViewById(R.id.btn_go_search);
        empty_image = (ImageView) findViewById(R.id.empty_image);
        initView();
        showProgressBar();
    }


    @Override
    public void onPause() {
        // The intermediary check covers onPause arriving before initView created it; after
        // pausing, the intermediary is told so the playing row can update its status.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            if(lcsReCommendIntermediary != null) {
                lcsReCommendIntermediary.changePlayerItemStatus();
            }
        }
        super.onPause();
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
                // Enabled only at offset 0 or less; for example, after a 1 px scroll down the
                // offset is 1 and the list is disabled.
                if (isSlideToTop(recyclerView)) {
                    recycleview.setEnabled(true);
                } else {
                    recycleview.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // The footer shows loading before the next batch is requested with NotRefresh
                // false, so onSuccess skips the empty-view and banner handling.
                footerUtil.setLoading(true);
                loadData(false);
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0) {
                    return true;
                }
                return false;
            }
        });

        linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
        recycleview.setLayoutManager(linearLayoutManager);
        lcsReCommendIntermediary = new LcsReCommendIntermediary(getActivity(), mData);
        // 1 when no p_uid was given, 4 otherwise.
        lcsReCommendIntermediary.setFrom(TextUtils.isEmpty(p_uid) ? 1 : 4);
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, lcsReCommendIntermediary);
        // The wrapper and the intermediary reference each other. The footer is added before
        // setAdapter so it is there on the first layout.
        lcsReCommendIntermediary.setAdapter(mAdapter);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        mAdapter.addFooter(footerView);
        recycleview.setAdapter(mAdapter);
        loadData(true);
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    /**
     * Both outcomes clear the footer's loading flag. Only NotRefresh true touches the empty view
     * and the banner.
     */
    private void loadData(final boolean NotRefresh) {
        DiscoverApis.getHomeAttentionList(LcsReCommendFragment.class.getSimpleName(), NotRefresh, getActivity(), p_uid, new VolleyCallback<ArrayList<ReCommendModel>>() {
            @Override
            public void onSuccess(ArrayList<ReCommendModel> reCommendModels) {
                // A null response is treated as an empty list, so the size checks below cannot
                // throw. On a reload it shows the empty view.
                if (reCommendModels == null) {
                    reCommendModels = new ArrayList<ReCommendModel>();
                }
                if (NotRefresh) {
                    showEmpty(reCommendModels.size());
                    if(TextUtils.isEmpty(p_uid)) {
                        // Counted before refreshData runs, so the comparison is against the
                        // entries shown before this response.
                        showLoadCount(getCount(reCommendModels));
                    }
                }
                // The first entry's system_time is forwarded when present. An empty list or a null
                // first element uses the two-argument overload.
                if (reCommendModels.size() > 0 && reCommendModels.get(0) != null) {
                    lcsReCommendIntermediary.refreshData(reCommendModels, NotRefresh, reCommendModels.get(0).system_time);
                } else {
                    lcsReCommendIntermediary.refreshData(reCommendModels, NotRefresh);
                }
                footerUtil.setLoading(false);
                // Any non-empty batch restores the load-more text. An empty batch sets footer
                // state 0 with the end-of-list text.
                if (reCommendModels.size() != 0) {
                    footerUtil.showLoadMoreText();
                } else {
                    footerUtil.setFooterState(0, "没有更多");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The footer goes back to load-more so scrolling to the bottom can retry. A failed
                // reload shows the same empty view as zero results.
                footerUtil.setLoading(false);
                footerUtil.showLoadMoreText();
                if (NotRefresh) {
                    showEmpty(0);
                }
            }
        });
    }

    // 统计新列表中当前尚未展示的条目数
    private int getCount(List<ReCommendModel> datas) {
        // For example, 5 incoming entries of which 2 match shown ones give 3. Each incoming entry
        // scans the whole shown list.
        int num = 0;
        if (datas != null) {
            for (ReCommendModel model : datas) {
                if (!getCount(lcsReCommendIntermediary.getDatas(), model)) {
                    num++;
                }
            }
        }
        return num;
    }

    // 判断 data 是否已存在于 datas 中
    private boolean getCount(List<ReCommendModel> datas, ReCommendModel data) {
        boolean b = false;
        if (datas != null) {
            for (ReCommendModel model : datas) {
                // Entries match only when the types are equal. For view, viewDetail.id must be
                // equal under ==; for dynamic, dynamicDetail ids must be equal as strings. Any
                // other type never matches, so such entries always count as new.
                if (TextUtils.equals(data.type, model.type)) {
                    if (TextUtils.equals(data.type, "view")) {
                        if (data.viewDetail.id == model.viewDetail.id) {
                            b = true;
                            break;
                        }
                    } else if (TextUtils.equals(data.type, "dynamic")) {
                        if (TextUtils.equals(data.dynamicDetail.getId(), model.dynamicDetail.getId())) {
                            b = true;
                            break;
                        }
                    }
                }
            }
        }
        return b;
    }

    private void showLoadCount(int count) {
        tvSource.setVisibility(View.VISIBLE);
        // 20 or more shows the count with a trailing plus (25 shows 25+), 1 to 19 shows the plain
        // count, and 0 or less shows the no-new-content text.
        if (count >= 20) {
            tvSource.setText("已更新" + count + "+条新内容");
        } else if (count > 0) {
            tvSource.setText("已更新" + count + "条新内容");
        } else {
            tvSource.setText("暂无新内容更新");
        }
        // When detached, the animation and the delayed hide are both skipped. Otherwise a Handler
        // on the calling thread's looper hides the banner 2500 ms later.
        if (getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alp_source_top_lin);
            tvSource.setAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvSource.setVisibility(View.GONE);
                }
            }, 2500);
        }
    }

    private void showEmpty(int size) {
        if (TextUtils.isEmpty(p_uid)) {
            // Without p_uid there are three outcomes: empty and logged out shows the login prompt,
            // empty and logged in shows the prompt to follow, and anything else shows the list.
            // Each call replaces the button's listener.
            if (size == 0 && !DiscoverUtils.isLogin(getActivity())) {
                emptyView.setVisibility(View.VISIBLE);
                recycleview.setVisibility(View.GONE);
                empty_image.setImageResource(R.drawable.icon_login);
                text_log.setText(R.string.lcs_attention_login_toast);
                findViewById(R.id.text_log1).setVisibility(View.GONE);
                btn_go_Login.setText("去登录吧");
                btn_go_Login.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        DiscoverUtils.toLogin(getActivity());
                    }
                });;
            } else if (size == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recycleview.setVisibility(View.GONE);
                text_log.setText(R.string.lcs_attention_empty_toast);
                empty_image.setImageResource(R.drawable.common_empyt_lion);
                findViewById(R.id.text_log1).setVisibility(View.VISIBLE);
                btn_go_Login.setText("前往关注理财师");
                btn_go_Login.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Navigation goes through the common module protocol, which receives a
                        // TalkTopModel filled with fixed values and the button as the source view.
                        TalkTopModel model=new TalkTopModel();
                        model.setAndroid("deautif");
                        model.setTitle("理财师");
                        model.setType("planners");
                        ModuleProtocolUtils.getBaseApp(c.getInstance()).getCommonModuleProtocol().entranceclicklistener(getActivity(), btn_go_Login, model, 0);
                    }
                });;
            } else {
                emptyView.setVisibility(View.GONE);
                recycleview.setVisibility(View.VISIBLE);
            }
        } else {
            // With p_uid set, an empty result hides the button and the second text line entirely.
            if (size == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recycleview.setVisibility(View.GONE);
                text_log.setText("暂无动态");
                empty_image.setImageResource(R.drawable.common_empyt_lion);
                findViewById(R.id.text_log1).setVisibility(View.GONE);
                btn_go_Login.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recycleview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceiverMessageEvent(com.pelrezo.framework.network.volley.c message) {

    }

    @Override
    public void scrollToTop() {
        // Null before initData has found the views.
        if (recycleview != null) {
            recycleview.smoothScrollToPosition(0);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.pelrezo.framework.network.volley.c message) {
        if (message != null) {
            // Any code other than 9001 is ignored. 9001 triggers a full reload with NotRefresh
            // true.
            switch (message.a()) {
                // 登录状态变化
                case 9001:
                    loadData(true);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsPraiseEvent event) {
        // Only type 1 praise events are applied. They update the item at event.position through
        // the intermediary without a reload.
        if(event != null && event.type == 1) {
            lcsReCommendIntermediary.changeItemData(event.position, event.is_praise);
        }
    }
}
