/*
 * Shows a paged list of themes in a refreshable RecyclerView: a header row of newest themes, an
 * optional titled block of recent themes, then a titled block of all themes, with themes laid out
 * two per row. loadData builds the request from the shared page counter and the adapter's
 * requestId. Both its success and failure paths go through uiDataListener, which settles the
 * progress and refresh widgets, replaces or appends adapter data, and advances the page. Each
 * refresh or reload path sets page back to 1 and clears requestId before loading. Visibility
 * changes and resume/pause send visit and leave events, and a tab hidden for over five minutes
 * reloads when shown again.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.commonuilib.view.RoundImageView;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_discover.sections.ui.viewhodler.NewsThemeTitleHolder;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.SubjectModel;
import com.sina.licaishi_library.viewholder.subject.HomeSubjectHeaderViewHolder;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NewsThemeFragment extends BaseFragment {
    private RecyclerView recycler_view;
    private SmartRefreshLayout refresh_layout;
    private ProgressLayout progress_layout;
    private NewsThemeAdapter adapter;
    private RecyclerView.OnScrollListener mListener;
    private boolean isFirst = true;
    /**
     * Times the visible stretch: startVisiting marks its start, and getVisitStringTime supplies
     * the duration sent with each leave event.
     */
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();

    public NewsThemeFragment() {
    }


    /**
     * Keeps an outer scroll listener, which initData attaches to the list and onDestroy detaches.
     */
    public NewsThemeFragment(RecyclerView.OnScrollListener listener) {
        this.mListener = listener;
    }

    public void refreshWithAnim() {
        // Runs only once the views exist and no refresh or load-more is already running; otherwise
        // nothing loads.
        if (recycler_view != null && refresh_layout != null && refresh_layout.getState() == RefreshState.None) {
            recycler_view.scrollToPosition(0);
            // If autoRefresh starts a refresh, the refresh listener set in initData does the reset
            // and load; if it does not start, the same reset and load happen here directly.
            if (!refresh_layout.autoRefresh()) {
                page = 1;
                adapter.requestId = null;
                loadData(true, true);
            }
        } else {
            // Posts the same completion string the load callbacks post, so whoever waits for it is
            // answered even when no load starts.
            EventBus.getDefault().post("NewsRefreshComplete");
        }
    }

    public void refreshWithoutAnim() {
        // Same reset and load as refreshWithAnim, but without the refresh header animation.
        if (recycler_view != null && refresh_layout != null && refresh_layout.getState() == RefreshState.None) {
            recycler_view.scrollToPosition(0);
            page = 1;
            adapter.requestId = null;
            loadData(true, true);
        } else {
            EventBus.getDefault().post("NewsRefreshComplete");
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_news_theme;
    }

    @Override
    public void initData() {
        recycler_view = contentView.findViewById(R.id.recycler_view);
        // The adapter must be created before the first loadData, because loadData reads
        // adapter.requestId.
        recycler_view.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        if (mListener != null) {
            recycler_view.addOnScrollListener(mListener);
        }
        refresh_layout = contentView.findViewById(R.id.refresh_layout);
        // Pull-down refresh is switched off, so refreshes come from the public refresh methods and
        // the error view's retry.
        refresh_layout.setEnableRefresh(false);
        progress_layout = contentView.findViewById(R.id.progress_layout);
        adapter = new NewsThemeAdapter();
        recycler_view.setAdapter(adapter);
        page = 1;
        // Load-more keeps the current page, which the previous success already advanced to the
        // next one.
        refresh_layout.setOnLoadMoreListener(layout -> {
            loadData(false, false);
        });
        refresh_layout.setOnRefreshListener(layout -> {
            page = 1;
            adapter.requestId = null;
            loadData(true, true);
        });
        loadData(false, false);
        // Retry from the error view passes isRefresh true, so a failed retry also shows a
        // network-error toast.
        progress_layout.setOnRefreshListener(() -> {
            page = 1;
            adapter.requestId = null;
            loadData(true, false);
        });
    }

    @Override
    public void reloadData() {
        page = 1;
        adapter.requestId = null;
        loadData(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab the user is actually shown logs a visit and starts the timer.
        if (getUserVisibleHint()) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent()
                    .setElementContent("首页_专题tab页面访问")
                    .markFirstTime());
            if (isFirst) {
                isFirst = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            EventSender.sendEvent(new AppLeaveEvent()
                    .setElementContent("首页_专题tab页面离开")
                    .setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    /**
     * Number of the next page to request; page 1 replaces the list and drives the full-screen
     * progress and error states.
     */
    private int page = 1;
    /**
     * Time the tab was last hidden, initially construction time; compared when it becomes visible
     * again.
     */
    private long timeStamp = System.currentTimeMillis();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent()
                    .setElementContent("首页_专题tab页面访问")
                    .markFirstTime());
            if (isFirst) {
                isFirst = false;
            }
            // 5 * 60 * 1000 = 300000 ms, so a tab hidden for more than five minutes reloads from
            // page 1.
            if (System.currentTimeMillis() - timeStamp > 5 * 60 * 1000) {
                reloadData();
            }
        } else {
            // Records the hide time that the five-minute check above compares against.
            timeStamp = System.currentTimeMillis();
            EventSender.sendEvent(new AppLeaveEvent()
                    .setElementContent("首页_专题tab页面离开")
                    .setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recycler_view != null) {
            recycler_view.removeOnScrollListener(mListener);
            mListener = null;
        }
    }

    private void loadData(final boolean isRefresh, boolean ignoreCache) {
        // Only a first-page load swaps the list for the progress view; later pages rely on the
        // load-more footer.
        if (page == 1) {
            progress_layout.showProgress();
        }
        final Uri.Builder builder = DiscoverUtils.getCommonParams(Uri.parse("http://api.service.example/app/themeList").buildUpon(), getActivity());
        // After the first page, the newest-theme id it returned is sent with every later page;
        // resets clear it so page 1 is requested without it.
        if (!TextUtils.isEmpty(adapter.requestId)) {
            builder.appendQueryParameter("new_theme_id", adapter.requestId);
        }
        builder.appendQueryParameter("page", String.valueOf(page));
        // Asks for 14 themes per page, which fill up to 7 two-column rows.
        builder.appendQueryParameter("num", "14");
        RequestManager.getInstance().newRequest().headers(DiscoverUtils.getHeader(FrameworkApp.getInstance())).pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<SubjectModel>>() {
        }).execute("NewsThemeFragment", new RequestCallback<DataWrapper<SubjectModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<SubjectModel> subjectModelDataWrapper) {
                // A null context means the fragment is no longer attached, so the result is
                // dropped rather than touching its views.
                if (getContext() == null) {
                    return;
                }
                // A response without data is handled as a failure with code -1.
                if (subjectModelDataWrapper != null && subjectModelDataWrapper.data != null) {
                    uiDataListener.onSuccess(subjectModelDataWrapper.data);
                } else {
                    uiDataListener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                if (getContext() == null) {
                    return;
                }
                // Only refresh-type loads show a toast; the first load and load-more fail silently
                // apart from the widget updates.
                if (isRefresh) {
                    ToastUtil.showNetworkError(getContext());
                }
                uiDataListener.onFailure(code, msg);
            }
        });
    }

    /**
     * Shared end point of every load: finishes both refresh and load-more states whichever one
     * started the request.
     */
    private HttpCallback<SubjectModel> uiDataListener = new HttpCallback<SubjectModel>() {
        @Override
        public void onSuccess(SubjectModel model) {
            EventBus.getDefault().post("NewsRefreshComplete");
            progress_layout.showContent();
            refresh_layout.finishLoadMore();
            refresh_layout.finishRefresh();
            // page is still the number of the page just received here, since it is only advanced
            // at the end of this method.
            if (page == 1) {
                adapter.refresh(model);
            } else {
                adapter.loadMore(model);
            }
            // An empty or missing theme_list marks the end of paging, so the footer stops offering
            // more.
            if (model.getTheme_list() == null || model.getTheme_list().isEmpty()) {
                refresh_layout.finishLoadMoreWithNoMoreData();
            } else {
                refresh_layout.setEnableLoadMore(true);
            }
            // Advancing only on success means a failed page is requested again by the next
            // load-more.
            page++;
        }

        @Override
        public void onFailure(int code, String msg) {
            EventBus.getDefault().post("NewsRefreshComplete");
            // A failed first page swaps the list for the error view; failed later pages keep the
            // existing rows.
            if (page == 1) {
                progress_layout.showError();
            }
            refresh_layout.finishLoadMore();
            refresh_layout.finishRefresh();
        }
    };

    /**
     * Row layout: position 0 is the newest-themes header, then, if recent themes exist, a title
     * and their pair rows, then a title and pair rows for all themes.
     */
    public static class NewsThemeAdapter extends RecyclerView.Adapter {
        private static final int TYPE_NEWEST = 0;
        private static final int TYPE_ALL = 1;
        private static final int TYPE_TITLE = 2;

        /**
         * Newest-theme id from the last first-page response, read by the fragment when building
         * later page requests.
         */
        private String requestId;
        private ArrayList<SubjectModel.ThemeListBean> allList = new ArrayList<>();
        private ArrayList<SubjectModel.NewThemeBean> newList = new ArrayList<>();
        /**
         * Loaded images keyed by URL, shared by all holders so rebinding a row skips the network
         * load.
         */
        private HashMap<String, Drawable> caches = new HashMap<>();
        private ArrayList<SubjectModel.ThemeListBean> recentList = new ArrayList<>();

        public void refresh(SubjectModel model) {
            // A first-page response replaces all three lists; lists missing from the response are
            // left empty.
            requestId = model.getNew_theme_id();
            allList.clear();
            newList.clear();
            recentList.clear();
            if (model.getTheme_list() != null)
                allList.addAll(model.getTheme_list());
            if (model.getNew_theme() != null)
                newList.addAll(model.getNew_theme());
            if (model.getTheme_recent() != null)
                recentList.addAll(model.getTheme_recent());
            notifyDataSetChanged();
        }


        public void loadMore(SubjectModel model) {
            // Appends only to allList; recent and newest lists come solely from the first page.
            if (model.getTheme_list() == null) return;
            int originSize = getItemCount();
            allList.addAll(model.getTheme_list());
            // The inserted count is the change in row count, including the title row when allList
            // was empty before; for example 14 themes (8 rows) plus 14 more (15 rows) inserts 7.
            notifyItemRangeInserted(originSize, getItemCount() - originSize);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ALL) {
                return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_average_theme, parent, false));
            } else if (viewType == TYPE_TITLE) {
                return NewsThemeTitleHolder.getViewHolder(parent);
            } else {
                return HomeSubjectHeaderViewHolder.getViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The view type chosen in onCreateViewHolder decides the branch, since each type makes
            // a different holder class.
            if (holder instanceof HomeSubjectHeaderViewHolder) {
                ((HomeSubjectHeaderViewHolder) holder).setViewData(newList);
            } else if (holder instanceof NewsThemeTitleHolder) {
                // Position 1 shows the recent-updates title only when recent themes exist; any
                // other title row is the more-themes title.
                if (recentList.size() == 0 || position != 1) {
                    ((NewsThemeTitleHolder) holder).bind("更多主题");
                } else {
                    ((NewsThemeTitleHolder) holder).bind("最近三天更新");
                }
            } else {
                Pair<SubjectModel.ThemeListBean, SubjectModel.ThemeListBean> xx = getPairItem(position);
                ((ThemeHolder) holder).bind(xx.first, xx.second);
            }
        }

        @Override
        public int getItemCount() {
            // The 1 is the newest-themes header; each block's count already includes its title
            // row.
            return 1 + getCount(recentList) + getCount(allList);
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 3 recent themes: getCount gives 3, so position 0 is the header, 1 a
            // title, 2 and 3 recent rows, 4 the second title, and 5 onward rows of allList.
            if (position == 0) {
                return TYPE_NEWEST;
            } else if (position == 1) {
                return TYPE_TITLE;
            } else if (recentList.size() != 0 && position == getCount(recentList) + 1) {
                return TYPE_TITLE;
            } else {
                return TYPE_ALL;
            }
        }

        /**
         * 由于布局是两个一起,所以在获得当前position的时候,需要获取到左右两个item
         */
        private Pair<SubjectModel.ThemeListBean, SubjectModel.ThemeListBean> getPairItem(int position) {
            int index = position - 1;   // 因为有header的缘故,当前position往前挪
            SubjectModel.ThemeListBean left, right;
            // With 3 recent themes (getCount 3), position 3 gives index 2, so temp = 2 and the
            // pair is recent[2] with null; position 5 gives index 4, so temp = (4 - 4) * 2 = 0 for
            // allList. With no recent themes, position 2 gives temp 0 in allList.
            if (recentList.size() > 0 && index < getCount(recentList) + 1) {
                int temp = (index - 1) * 2;
                left = recentList.get(temp);
                // An odd-sized list ends with a row whose right side is null.
                right = recentList.size() > temp + 1 ? recentList.get(temp + 1) : null;
            } else {
                int temp = (index - (getCount(recentList) + 1)) * 2;
                left = allList.get(temp);
                right = allList.size() > temp + 1 ? allList.get(temp + 1) : null;
            }
            return new Pair<>(left, right);
        }

        private int getCount(ArrayList<SubjectModel.ThemeListBean> list) {
            // Rows for a block: half its size rounded up plus one title row, so 3 items give 2 + 1
            // = 3 and an empty or null list gives 0.
            return list == null || list.size() == 0 ? 0 : (int) (Math.ceil(list.size() / 2F) + 1);
        }

        class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private View view_left;
            private View view_right;

            /**
             * Both stubs are inflated at creation, so every row holds two theme views and bind
             * only toggles the right one.
             */
            public ThemeHolder(View itemView) {
                super(itemView);
                ViewStub stub_left = itemView.findViewById(R.id.vs_left);
                ViewStub stub_right = itemView.findViewById(R.id.vs_right);
                stub_left.setLayoutResource(R.layout.item_theme);
                stub_right.setLayoutResource(R.layout.item_theme);
                view_left = stub_left.inflate();
                view_right = stub_right.inflate();
            }

            public void bind(SubjectModel.ThemeListBean bean, SubjectModel.ThemeListBean bean2) {
                bindBean(bean, view_left);
                // A null right item hides the right view, which a recycled holder may still show
                // from an earlier bind.
                if (bean2 == null) {
                    view_right.setVisibility(View.GONE);
                } else {
                    view_right.setVisibility(View.VISIBLE);
                    bindBean(bean2, view_right);
                }
            }

            public void bindBean(SubjectModel.ThemeListBean bean, View view) {
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText(bean.getTitle());
                TextView tv_desc = view.findViewById(R.id.tv_desc);
                tv_desc.setText(bean.getPersonNum() + "人看过");
                view.setTag(bean);
                view.setOnClickListener(this);
                RoundImageView riv_bg = view.findViewById(R.id.riv_bg);
                // Tags the image view with the URL it should show, so a late Glide result for a
                // recycled view can be recognised.
                riv_bg.setTag(R.id.riv_bg, bean.getImageUrl());
                // A cached drawable is cropped and shown at once; otherwise Glide loads it,
                // showing the placeholder first.
                Drawable drawable = caches.get(bean.getImageUrl());
                if (drawable == null) {
                    Glide.with(itemView.getContext()).load(bean.getImageUrl())
                            .placeholder(R.drawable.lcs_imageloader_drawable_glide_default).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The drawable is cached even when the view has since been rebound, so
                            // the next bind for that URL uses it.
                            caches.put(bean.getImageUrl(), resource);
                            // Draws only if the view still expects this URL; a recycled view bound
                            // to another theme is left alone.
                            if (TextUtils.equals(bean.getImageUrl(), (String) riv_bg.getTag(R.id.riv_bg))) {
                                setCropBmp(riv_bg, resource);
                            }
                        }
                    });
                } else {
                    setCropBmp(riv_bg, drawable);
                }
            }

            private void setCropBmp(RoundImageView imageView, Drawable drawable) {//将原始的图片裁剪成正方形显示
                ImageView imageView1 = new ImageView(itemView.getContext());
                imageView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                // Non-opaque drawables need an alpha channel, so only opaque ones use the smaller
                // RGB_565 format.
                Bitmap.Config config =
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565;

                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap);
                // Drawn at its intrinsic size, so the bitmap holds the full image before cropping.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int length = Math.min(w, h);
                Bitmap bitmap1;
                // A tall image keeps its top square; a wide one keeps its rightmost square, e.g.
                // 300x200 gives a 200x200 crop starting at x = 100.
                if (w < h) {
                    bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, length, length);
                } else {
                    bitmap1 = Bitmap.createBitmap(bitmap, w - h, 0, length, length);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap1);
            }

            @Override
            public void onClick(View v) {
                SubjectModel.ThemeListBean bean = (SubjectModel.ThemeListBean) v.getTag();
                String section = "";
                // The report marks whether the tapped theme came from the recent block or the main
                // list.
                if (recentList.contains(bean)) {
                    section = "最近三天更新";
                } else {
                    section = "更多主题";
                }
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("首页_主题_进入主题详情页")
                        .setMessageId(bean.getId())
                        .setMessageTitle(bean.getTitle())
                        .setOrder(Integer.toString(getAdapterPosition()))
                        .setCustomParams(section));
                // The detail screen is opened with only the theme id set on the passed object.
                ReCommendModel.SpecialListBean specialListBean = new ReCommendModel.SpecialListBean();
                specialListBean.id = bean.getId();
                ARouter.getInstance().build("/news/subject/detail").withSerializable("subject", specialListBean).navigation(v.getContext());
            }
        }

    }
}
