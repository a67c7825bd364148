/*
 * Shows a video tab that downloads one video model from a signed URL and lays it out in a
 * RecyclerView: an optional header row of "everybody is watching" items, shown as a single card or
 * a snapping carousel, followed by rows of two videos per group. NewsVideoAdapter flattens the
 * model into rows and records which adapter positions start a group in mapGroupName, and
 * GroupDecoration reads that same map to reserve space and draw each group title. Load results go
 * through uiDataListener, which updates the adapter and always posts "NewsRefreshComplete" on the
 * EventBus. Visit and leave analytics follow both lifecycle and visibility-hint changes, and a tab
 * hidden for more than five minutes reloads when shown again.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_discover.model.NewsVideoModel;
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity;
import com.sina.licaishi_discover.sections.view.CoverAdapter;
import com.sina.licaishi_discover.sections.view.CoverView;
import com.sina.licaishi_library.view.GlideRoundTransform;
import com.sina.licaishilibrary.model.RecommendModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频tab
 */
public class NewsVideoFragment extends BaseFragment {
    private ProgressLayout progress_layout;
    private RecyclerView recycler_view;
    private NewsVideoAdapter adapter;
    private GroupDecoration groupDecoration;
    private SmartRefreshLayout refresh_layout;
    /**
     * Pixel count of 1dp, truncated to int, set in initData; GroupDecoration reads it in its
     * constructor, so it must be assigned before the decoration is built.
     */
    private int dp;

    /**
     * Optional scroll listener from the caller; attached in initData when not null and removed in
     * onDestroy.
     */
    private RecyclerView.OnScrollListener mListener;

    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();
    private boolean isFirst = true;
    /**
     * Time the tab was last hidden, or the fragment's creation time until then; setUserVisibleHint
     * compares it with the current time to decide whether the data is stale.
     */
    private long timeStamp = System.currentTimeMillis();

    public NewsVideoFragment(RecyclerView.OnScrollListener listener) {
        mListener = listener;
    }

    /**
     * Leaves mListener null, so initData adds no scroll listener.
     */
    public NewsVideoFragment(){};

    /**
     * If the views are not created yet or the refresh layout is not idle, posts
     * "NewsRefreshComplete" at once so listeners of that event still receive it; otherwise scrolls
     * to the top and loads, and uiDataListener posts the same event when the request ends.
     */
    public void refreshWithAnim(){
        if(recycler_view == null || refresh_layout == null || refresh_layout.getState() != RefreshState.None){
            EventBus.getDefault().post("NewsRefreshComplete");
        }else{
            recycler_view.scrollToPosition(0);
            loadData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts a visit only when the tab is the visible page; switches between tabs are handled
        // in setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("首页_视频tab页面访问").markFirstTime());
            if (this.isFirst) {
                this.isFirst = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            // Reports how long the page was visited, measured from the last startVisiting call.
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("首页_视频tab页面离开").setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the visit timer; becoming hidden sends the leave event and
        // stamps timeStamp for the staleness check.
        if (isVisibleToUser) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("首页_视频tab页面访问").markFirstTime());
            if (this.isFirst) {
                this.isFirst = false;
            }
            // 300000 ms is five minutes: a tab hidden at time t and shown again at t + 301000 ms
            // reloads, while one shown at t + 299000 ms does not.
            if (System.currentTimeMillis() - timeStamp > 300000) {
                reloadData();
            }
        } else {
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("首页_视频tab页面离开").setRemain(lcsTimeUtils.getVisitStringTime()));
            timeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_news_video;
    }

    @Override
    public void initData() {
        // Computed first because GroupDecoration, built below, uses dp for its stroke width.
        dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, contentView.getResources().getDisplayMetrics());

        progress_layout = contentView.findViewById(R.id.progress_layout);
        refresh_layout = contentView.findViewById(R.id.refresh_layout);
        // Both pull gestures are off, so refreshes come from refreshWithAnim, reloadData, or the
        // progress layout's retry.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setEnableRefresh(false);
        recycler_view = contentView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        if (mListener != null) {
            recycler_view.addOnScrollListener(mListener);
        }
        adapter = new NewsVideoAdapter();
        recycler_view.setAdapter(adapter);

        groupDecoration = new GroupDecoration(contentView.getContext());
        recycler_view.addItemDecoration(groupDecoration);

        refresh_layout.setOnRefreshListener(refreshLayout -> loadData(true));
        // The progress layout's retry callback reloads after an error screen.
        progress_layout.setOnRefreshListener(() -> loadData(false));
        loadData(false);
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * Signs the endpoint, adds the shared query parameters and headers, and maps the JSON body
     * into DataWrapper<NewsVideoModel>; both outcomes are passed to uiDataListener. The isRefresh
     * argument is not read inside this method.
     */
    private void loadData(boolean isRefresh) {
        Uri.Builder builder = Uri.parse(UrlSigner.Companion.getInstance().sign("http://api.news.example/app/informationVideo"))
                .buildUpon();
        Uri.Builder uri =DiscoverUtils.getCommonParams(builder,getActivity());
        RequestManager.getInstance().newRequest().headers(DiscoverUtils.getHeader(FrameworkApp.getInstance()))
                .pathUrl(uri.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<NewsVideoModel>>() {
                })
                .execute("NewsThemeFragment", new RequestCallback<DataWrapper<NewsVideoModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<NewsVideoModel> data) {
                        // The response can arrive after the fragment is detached, in which case
                        // getContext is null and no view is touched.
                        if (getContext() == null) {
                            return;
                        }
                        // A missing wrapper or missing payload is reported as failure code -1
                        // rather than passed on as empty data.
                        if (data == null || data.data == null) {
                            uiDataListener.onFailure(-1, "解析失败");
                        } else {
                            uiDataListener.onSuccess(data.data);
                        }
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtil.showNetworkError(getContext());
                        uiDataListener.onFailure(i, s);
                    }
                });
    }

    /**
     * Shared by every clickable card; it picks the action from the class of the view's tag, which
     * each bind method sets just before it sets this listener.
     */
    private OnSingleClickListener turnListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof NewsVideoModel.EverybodyLookBean.DataBean) {
                NewsVideoModel.EverybodyLookBean.DataBean dataBean = (NewsVideoModel.EverybodyLookBean.DataBean) tag;

                // The order is the item's index in the header list, as computed by
                // NewsVideoAdapter.getOrder.
                EventSender.sendEvent(new AppClickEvent().
                        setElementContent("首页_视频_大家都在看_视频").
                        setMessageTitle(dataBean.getTitle())
                        .setMessageId(dataBean.getVideo_id())
                        .setOrder(adapter.getOrder(dataBean))
                );

                // The list screen receives only unique_value in this model, plus the poster uid
                // and a source key for the header list.
                RecommendModel model = new RecommendModel();
                model.unique_value = dataBean.getUnique_value();
                Context context = v.getContext();
                Intent intent = new Intent(context, VideoListActivity.class);
                intent.putExtra("KEY_LIST_FROM", "LIST_FROM_HAVE_NEW_A_LOOK");
                intent.putExtra("p_uid",dataBean.getP_uid());
                intent.putExtra("data", model);
                context.startActivity(intent);
            } else if (tag instanceof NewsVideoModel.GroupVideoBean.VideoListBean) {
                NewsVideoModel.GroupVideoBean.VideoListBean videoListBean = (NewsVideoModel.GroupVideoBean.VideoListBean) tag;
                // The group name comes from the title that setData copied onto every video of the
                // group.
                EventSender.sendEvent(new AppClickEvent().setElementContent("首页_视频_视频分组_视频").setMessageTitle(videoListBean.getTitle())
                        .setMessageId(videoListBean.getId())
                        .setSource(videoListBean.getGroupName())
                );

                Context context = v.getContext();
                Intent intent = new Intent(context, VideoListActivity.class);
                intent.putExtra("KEY_LIST_FROM", "LIST_FROM_DEFAULT");
                intent.putExtra("unique_id", videoListBean.getUnique_value());
                context.startActivity(intent);
            }
        }
    };

    /**
     * Receives the parsed model from loadData and refreshes every view; both branches post
     * "NewsRefreshComplete" and end the refresh layout's refresh state.
     */
    private HttpCallback<NewsVideoModel> uiDataListener = new HttpCallback<NewsVideoModel>() {
        @Override
        public void onSuccess(NewsVideoModel data) {
            EventBus.getDefault().post("NewsRefreshComplete");
            progress_layout.showContent();
            refresh_layout.finishRefresh();
            // Read before setData, which clears and refills the lists that getItemCount counts.
            int oldCount = adapter.getItemCount();
            adapter.setData(data);
            // Passes the adapter's own map object, which setData refills in place.
            groupDecoration.setMapGroupName(adapter.mapGroupName);
            // With a header, body rows are updated by range and the header gets a "refresh"
            // payload. For example, going from 5 to 7 rows marks rows 1 to 4 changed and inserts
            // rows 5 and 6. The payload makes the header rebind with isRefresh true, since a plain
            // bind keeps its existing carousel items.
            if (adapter.getItemViewType(0) == NewsVideoAdapter.TYPE_HEADER) {
                int newCount = adapter.getItemCount();
                adapter.notifyItemRangeChanged(1, Math.min(oldCount, newCount) - 1);
                if (newCount > oldCount) {
                    adapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
                } else if (newCount < oldCount) {
                    adapter.notifyItemRangeRemoved(newCount, oldCount - newCount);
                }
                adapter.notifyItemChanged(0, "refresh");
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int i, String s) {
            EventBus.getDefault().post("NewsRefreshComplete");
            // Shows the error screen; its retry calls loadData(false) through the listener set in
            // initData.
            progress_layout.showError();
            refresh_layout.finishRefresh();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recycler_view != null) {
            // Removed here because the listener is owned by the caller and could outlive this
            // fragment.
            recycler_view.removeOnScrollListener(mListener);
            mListener = null;
        }
    }

    /**
     * Flattens the model into rows: one header row when header data exists, then ceil(n / 2) rows
     * for a group of n videos, each row holding a left and an optional right video.
     */
    class NewsVideoAdapter extends RecyclerView.Adapter {
        /**
         * Group rows use the hash of their group title as view type, with 0 mapped to -1 so no
         * group row can share the header's type.
         */
        private static final int TYPE_HEADER = 0;
        ArrayList<NewsVideoModel.EverybodyLookBean.DataBean> headerData = new ArrayList<>();
        ArrayList<NewsVideoModel.GroupVideoBean> groupData = new ArrayList<>();
        /**
         * Maps each adapter position that starts a section to the title GroupDecoration draws
         * above it.
         */
        HashMap<Integer, String> mapGroupName = new HashMap<>();

        /**
         * Rebuilds all three collections from scratch. Example: header items plus groups of 3 and
         * 4 videos give titles at positions 0, 1 and 3, since the first group takes ceil(3 / 2) =
         * 2 rows starting at 1; getItemCount then returns 5.
         */
        public void setData(NewsVideoModel model) {
            mapGroupName.clear();
            headerData.clear();
            groupData.clear();

            int curPos = 0;
            if (model.getEverybody_look().getData() != null && !model.getEverybody_look().getData().isEmpty()) {
                headerData.addAll(model.getEverybody_look().getData());
                mapGroupName.put(curPos, "大家都在看");
                curPos = 1;
            }

            if (model.getGroup_video() != null) {
                for (NewsVideoModel.GroupVideoBean bean : model.getGroup_video()) {
                    for (NewsVideoModel.GroupVideoBean.VideoListBean videoListBean : bean.getVideo_list()) {
                        // Each video carries its group title so a click event can report it
                        // without looking up the group.
                        videoListBean.setGroupName(bean.getTitle());
                    }
                    groupData.add(bean);
                    mapGroupName.put(curPos, bean.getTitle());
                    curPos += (int) Math.ceil(bean.getVideo_list().size() / 2.0);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every non-header type, whatever its title hash, gets an ItemHolder.
            return viewType == TYPE_HEADER ? new HeaderHolder(parent) : new ItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binds with isRefresh false, so a header that already has items keeps them and its
            // scroll position.
            if (position == 0 && !headerData.isEmpty()) {
                ((HeaderHolder) holder).bind(false, headerData);
                return;
            }
            // Drops the header row so position counts only body rows.
            if (!headerData.isEmpty()) {
                position -= 1;
            }
            // Walks groups adding their row counts until position falls inside one. Example with
            // groups of 3 and 4: body row 2 lies in the second group, giving offset (2 - 2) * 2 =
            // 0, so videos 0 and 1; body row 1 gives offset 2 in the first group, whose next index
            // 3 is out of range, so right stays null.
            int rowEnd = 0;
            for (NewsVideoModel.GroupVideoBean bean : groupData) {
                int rows = (int) Math.ceil(bean.getVideo_list().size() / 2.0);
                rowEnd += rows;
                if (position < rowEnd) {
                    int offset = (position - (rowEnd - rows)) * 2;
                    // Skips a group rather than indexing outside its list.
                    if (offset < 0 || offset >= bean.getVideo_list().size()) {
                        continue;
                    }
                    NewsVideoModel.GroupVideoBean.VideoListBean left = bean.getVideo_list().get(offset);
                    NewsVideoModel.GroupVideoBean.VideoListBean right = null;
                    if (++offset >= 0 && offset < bean.getVideo_list().size()) {
                        right = bean.getVideo_list().get(offset);
                    }
                    ((ItemHolder) holder).bind(left, right);
                    break;
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // No payload means a full bind; with a payload only a HeaderHolder reacts, forcing a
            // fresh copy of the header items.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (holder instanceof HeaderHolder) {
                    ((HeaderHolder) holder).bind(true, headerData);
                }
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (!headerData.isEmpty()) {
                count = 1;
            }
            if (!groupData.isEmpty()) {
                for (NewsVideoModel.GroupVideoBean bean : groupData) {
                    // The compound assignment narrows the double from Math.ceil back to int, so a
                    // group of 3 adds 2.
                    count += Math.ceil(bean.getVideo_list().size() / 2.0);
                }
            }
            return count;
        }

        /**
         * Finds the group whose running total of videos first exceeds position * 2, rather than
         * counting rows as onBindViewHolder does. Positions with no matching group, and titles
         * whose hash is 0, return -1.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0 && !headerData.isEmpty()) {
                return TYPE_HEADER;
            }
            if (!headerData.isEmpty()) {
                position -= 1;
            }
            int index = position * 2;
            int count = 0;
            NewsVideoModel.GroupVideoBean preBean = null;
            for (NewsVideoModel.GroupVideoBean bean : groupData) {
                count += bean.getVideo_list().size();
                if (index < count) {
                    preBean = bean;
                    break;
                }
            }
            if (preBean != null) {
                int type = preBean.getTitle().hashCode();
                return type == TYPE_HEADER ? -1 : type;
            }
            return -1;
        }

        /**
         * Returns the index of the first header item whose video_id matches, as a string. With
         * three items, a match on the second gives "1", no match gives "2", and an empty header
         * list gives "-1".
         */
        public String getOrder(NewsVideoModel.EverybodyLookBean.DataBean bean) {
            if (headerData.isEmpty()) {
                return "-1";
            }
            int index = -1;
            for(NewsVideoModel.EverybodyLookBean.DataBean item : headerData) {
                index++;
                if(item.getVideo_id().equals(bean.getVideo_id())) {
                    return Integer.toString(index);
                }
            }
            return Integer.toString(index);
        }


        /**
         * Holds both header layouts, a carousel and a single card, and shows whichever fits the
         * item count.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            CoverView coverView;
            CoverAdapter<CoverHolder> coverAdapter;
            /**
             * A private copy of the header items; the carousel adapter reads this list live, so
             * bind must refill it before notifying.
             */
            ArrayList<NewsVideoModel.EverybodyLookBean.DataBean> beans = new ArrayList<>();
            float dp;
            View v_single;
            ImageView iv_single_cover;
            TextView tv_single_desc;
            ImageView iv_head_td_tag;
            public HeaderHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news_video_header, parent, false));
                dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
                coverView = itemView.findViewById(R.id.cover_view);
                coverView.setOrientation(RecyclerView.HORIZONTAL);
                coverView.setSnapHelper(new PagerSnapHelper());
                // Sets a 0.85 rate and a 7dp card margin on the horizontal carousel, which snaps
                // one page per fling through the PagerSnapHelper.
                coverView.setRate(0.85f);
                coverView.setCardMargin((int) (dp * 7));

                ViewStub viewStub = itemView.findViewById(R.id.vs_single);
                // The stub is inflated once here so bind only needs to toggle visibility between
                // the two layouts.
                v_single = viewStub.inflate();
                iv_single_cover = v_single.findViewById(R.id.iv_cover);
                tv_single_desc = v_single.findViewById(R.id.tv_desc);
                iv_head_td_tag = (ImageView) v_single.findViewById(R.id.iv_tag_td);
            }

            private void bindSingleData() {
                coverView.setVisibility(View.GONE);
                v_single.setVisibility(View.VISIBLE);
                // Only called when beans holds exactly one item.
                NewsVideoModel.EverybodyLookBean.DataBean bean = beans.get(0);
                if (!TextUtils.isEmpty(bean.getVideo_image())) {
                    LcsImageLoader.loadImage(iv_single_cover, bean.getVideo_image(), true);
                }
                tv_single_desc.setText(bean.getTitle());
                // The tag set next is what turnListener reads to open this video.
                v_single.setOnClickListener(turnListener);
                v_single.setTag(bean);
                // An is_td value of 1 shows the tag icon; any other value hides it, which also
                // clears it on a reused view.
                if (bean.getIs_td() == 1) {
                    iv_head_td_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_head_td_tag.setVisibility(View.GONE);
                }
            }

            private void bindDataList() {
                coverView.setVisibility(View.VISIBLE);
                v_single.setVisibility(View.GONE);
                // Built on first use; later binds reuse it, notify the new contents, and return to
                // the first card.
                if (coverAdapter == null) {
                    coverAdapter = new CoverAdapter<CoverHolder>(false) {
                        @Override
                        public int getDataSize() {
                            return beans.size();
                        }

                        @NonNull
                        @Override
                        public CoverHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
                            return new CoverHolder();
                        }

                        @Override
                        public void onBindHolder(@NonNull CoverHolder holder, int position) {
                            holder.bind(beans.get(position));
                        }
                    };
                    coverView.setAdapter(coverAdapter);
                } else {
                    coverAdapter.notifyDataSetChanged();
                    coverView.scrollToPosition(0);
                }
            }

            public void bind(boolean isRefresh, List<NewsVideoModel.EverybodyLookBean.DataBean> data) {
                // A normal rebind after the holder has items is a no-op; only the "refresh"
                // payload path passes true and replaces the items.
                if (isRefresh == false && !beans.isEmpty()) {
                    return;
                }
                beans.clear();
                beans.addAll(data);
                // An empty list hides both layouts, leaving an empty header row.
                if (data.isEmpty()) {
                    coverView.setVisibility(View.GONE);
                    v_single.setVisibility(View.GONE);
                } else if (data.size() == 1) {
                    bindSingleData();
                } else {
                    bindDataList();
                }
            }

            class CoverHolder extends RecyclerView.ViewHolder {
                ImageView iv_cover;
                TextView tv_desc;
                ImageView iv_head_td_tag;
                public CoverHolder() {
                    // The item view is created by the cover view itself rather than inflated from
                    // the parent.
                    super(coverView.createItemView(R.layout.item_discover_news_video_item_header));
                    iv_cover = itemView.findViewById(R.id.iv_cover);
                    tv_desc = itemView.findViewById(R.id.tv_desc);
                    iv_head_td_tag = itemView.findViewById(R.id.iv_tag_td);
                }

                public void bind(NewsVideoModel.EverybodyLookBean.DataBean bean) {
                    // Listener and tag are set on every bind because CoverHolders are recycled
                    // across items.
                    itemView.setOnClickListener(turnListener);
                    itemView.setTag(bean);
                    if (!TextUtils.isEmpty(bean.getVideo_image())) {
                        loadRoundImg(iv_cover, bean.getVideo_image());
                    }
                    tv_desc.setText(bean.getTitle());
                    if (bean.getIs_td() == 1) {
                        iv_head_td_tag.setVisibility(View.VISIBLE);
                    } else {
                        iv_head_td_tag.setVisibility(View.GONE);
                    }
                }

                private void loadRoundImg(ImageView view, String url) {
                    // Loads through Glide with a rounded-corner transform; the same helper is
                    // duplicated in ItemHolder.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(view.getContext(), 4));
                    Glide.with(view).load(url).apply(requestOptions).into(view);
                }
            }


        }

        /**
         * One row of two video cards; both stubs are inflated in the constructor so bind can hide
         * or show the right card.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            View view_left;
            View view_right;

            public ItemHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_home_average_video, parent, false));
                ViewStub viewStubLeft = itemView.findViewById(R.id.vs_left);
                ViewStub viewStubRight = itemView.findViewById(R.id.vs_right);
                view_left = viewStubLeft.inflate();
                view_right = viewStubRight.inflate();
            }

            public void bind(NewsVideoModel.GroupVideoBean.VideoListBean left, NewsVideoModel.GroupVideoBean.VideoListBean right) {
                view_left.setOnClickListener(turnListener);
                view_left.setTag(left);
                bindBean(left, view_left);
                // A null right video means the group has an odd count and this is its last row.
                if (right == null) {
                    view_right.setVisibility(View.GONE);
                } else {
                    view_right.setVisibility(View.VISIBLE);
                    view_right.setOnClickListener(turnListener);
                    view_right.setTag(right);
                    bindBean(right, view_right);
                }
            }

            /**
             * Looks up the card's child views on every call and fills image, title, duration and
             * tag icon.
             */
            private void bindBean(NewsVideoModel.GroupVideoBean.VideoListBean bean, View v) {
                ImageView iv_td_tag = v.findViewById(R.id.iv_home_video_tag_td);
                ImageView iv = v.findViewById(R.id.iv_cover);
                TextView tv_desc = v.findViewById(R.id.tv_desc);
                TextView tv_duration = v.findViewById(R.id.tv_duration);
                if (!TextUtils.isEmpty(bean.getVideo_image())) {
                    loadRoundImg(iv, bean.getVideo_image());
                }
                tv_desc.setText(bean.getTitle());
                // The duration is a seconds string, rounded then split into zero-padded minutes
                // and seconds. For example "125.6" rounds to 126 and shows "02:06"; 6000 seconds
                // shows "100:00".
                String duration = bean.getVideo_duration();
                try {
                    double secondTime = Math.round(Double.parseDouble(duration));
                    int minute = (int) (secondTime / 60);
                    int second = (int) (secondTime % 60);
                    StringBuilder durationBuild = new StringBuilder();
                    durationBuild.append(minute < 10 ? "0" + minute : Integer.toString(minute))
                            .append(":")
                            .append(second < 10 ? "0" + second : Integer.toString(second));
                    tv_duration.setText(durationBuild.toString());
                } catch (NumberFormatException | NullPointerException e) {
                    tv_duration.setText("00:00");
                }
                if (bean.getIs_td() == 1) {
                    iv_td_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_td_tag.setVisibility(View.GONE);
                }
            }

            private void loadRoundImg(ImageView view, String url) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(view.getContext(), 4));
                Glide.with(view).load(url).apply(requestOptions).into(view);
            }

        }
    }

    /**
     * Draws group titles in the space it reserves above each row that starts a section, using the
     * map the adapter fills.
     */
    class GroupDecoration extends RecyclerView.ItemDecoration{
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int txtHeight;
        private HashMap<Integer, String> mapGroupName;
        public GroupDecoration(Context context){
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,context.getResources().getDisplayMetrics()));
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Uses the fragment's dp field, so the stroke width is 0 if this runs before initData
            // sets dp.
            mPaint.setStrokeWidth(dp * 0.7f);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Full line height from the font metrics, used as the title's share of the top offset.
            txtHeight = (int)(fontMetrics.bottom - fontMetrics.top);
        }
        public void setMapGroupName(HashMap<Integer, String> mapGroupName) {
            // Stores the adapter's map object itself, so later refills are seen without calling
            // this again. It is first set in onSuccess, before any rows exist.
            this.mapGroupName = mapGroupName;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Only positions that start a section get top space: text height plus 16dp at position
            // 0 and 15dp elsewhere. At 3 pixels per dp, position 0 gets txtHeight + 48 pixels.
            if (!TextUtils.isEmpty(mapGroupName.get(pos))) {
                outRect.top = txtHeight + dp * (pos == 0 ? 16 : 15);
            }
            // Every row, titled or not, gets 10dp below it.
            outRect.bottom = dp * 10;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(view);
                String groupText = mapGroupName.get(pos);
                if (!TextUtils.isEmpty(groupText)) {
                    // The baseline sits 15dp above the row's top, inside the txtHeight + 15dp
                    // offset reserved above, so the text lies in that gap and is drawn before the
                    // children.
                    c.drawText(groupText, dp*15, view.getTop() - dp*15, mPaint);
                }
            }
        }
    }

}
