/*
 * Shows one category of a stock's announcements, loaded from the app server a page at a time and
 * appended as the list is scrolled to its end. The fragment owns the views and the display state,
 * while the inner Presenter owns the paging state and the single request in flight. The adapter
 * holds the accumulated items. The stock comes from setArguments, or else from the "STOCK_SYMBOL"
 * argument. Results only ever reach the screen through showEmpty, showContent and showError, which
 * tolerate a missing view.
 */
package com.sina.lcs.quotation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.MAnnouncement;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One tab of a stock's announcements: the announcements of one category, a page at a time, more
 * pages loaded when the list is scrolled to its end. A tap opens the announcement's page.
 */
public class AnnouncementListFragment extends Fragment {

    /**
     * Also the test for the last page: any page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Adapter and presenter are fields, so they and their items outlive a destroyed and recreated
     * view.
     */
    public final AnnouncementAdapter mAdapter = new AnnouncementAdapter();
    public final Presenter presenter = new Presenter();

    private String symbol;
    private String categoryId;
    private ProgressLayout progressLayout;
    /**
     * Remembers the empty state, because showEmpty can run while no view exists; onViewCreated
     * replays it on the next view.
     */
    private boolean emptyShown;

    /** Sets the stock and the category this page lists. */
    public void setArguments(String symbol, String categoryId) {
        this.symbol = symbol;
        this.categoryId = categoryId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lcs_quotation_fragment_announcement_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A symbol given through setArguments wins; the argument is only a fallback.
        if (symbol == null && getArguments() != null) {
            symbol = getArguments().getString("STOCK_SYMBOL");
        }
        progressLayout = view.findViewById(R.id.progress_layout);
        // A refresh from the progress layout reloads from the first page, replacing the list.
        progressLayout.setOnRefreshListener(presenter::loadNormal);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls that reach the last item ask for more; loadMore itself
                // drops the call while loading, after a short page, or with an empty list.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    presenter.loadMore();
                }
            }
        });
        if (emptyShown) {
            progressLayout.showEmpty();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing keeps the callbacks off the old view; loading is reset because a disposed
        // request never clears it, which would block loadMore on the next view.
        if (presenter.request != null) {
            presenter.request.dispose();
            presenter.request = null;
        }
        presenter.loading = false;
        progressLayout = null;
        View view = getView();
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            // The adapter is a field that outlives the view, so it is detached from the old
            // RecyclerView.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    /** Shows the empty state, now or as soon as the view exists. */
    public void showEmpty() {
        // The flag is set first so a view created later also shows the empty state.
        emptyShown = true;
        if (progressLayout != null) {
            progressLayout.showEmpty();
        }
    }

    private void showContent() {
        emptyShown = false;
        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

    private void showError() {
        if (progressLayout != null) {
            progressLayout.showError();
        }
    }

    /**
     * Loads the pages of the category: loadNormal the first page (replacing the list), loadMore
     * the next one while the last page came back full.
     */
    public class Presenter {
        /**
         * The last page that loaded successfully; loadMore asks for the one after it.
         */
        private int page = 1;
        private boolean loading;
        private boolean noMore;
        private Disposable request;

        public void loadNormal() {
            load(1);
        }

        public void loadMore() {
            if (!loading && !noMore && mAdapter.getItemCount() > 0) {
                load(page + 1);
            }
        }

        private void load(int pageToLoad) {
            // A new load cancels the one in flight, so a refresh during loadMore wins and only one
            // response updates the list.
            if (request != null) {
                request.dispose();
            }
            loading = true;
            request = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                    .getAnnouncement(symbol, categoryId, pageToLoad, PAGE_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        loading = false;
                        // Null data or a null list count as zero items.
                        List<MAnnouncement.Item> items = result.data == null ? null : result.data.getData();
                        int size = items == null ? 0 : items.size();
                        // For example, 10 items keep paging open, while 7 items set noMore and
                        // further scrolling loads nothing.
                        noMore = size < PAGE_SIZE;
                        if (pageToLoad == 1) {
                            mAdapter.setItems(items, true);
                            if (size == 0) {
                                showEmpty();
                            } else {
                                showContent();
                            }
                        } else if (size > 0) {
                            // A later page appends only when it brings items; an empty one leaves
                            // the list unchanged.
                            mAdapter.setItems(items, false);
                        }
                        // Updated only on success, so a failed later page is requested again on
                        // the next scroll.
                        page = pageToLoad;
                    }, throwable -> {
                        loading = false;
                        // A failed later page leaves the list as it is; only the first page turns
                        // into the error state.
                        if (pageToLoad == 1) {
                            showError();
                        }
                    });
        }
    }

    /** The announcements of the category: title and time, a tap opens the announcement. */
    public static class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.Holder> {
        private final List<MAnnouncement.Item> items = new ArrayList<>();

        /** Replaces the list when clear is true, otherwise appends; a null list adds nothing. */
        public void setItems(List<MAnnouncement.Item> newItems, boolean clear) {
            // Clearing replaces the list, as for page 1; otherwise items are appended, as for
            // later pages.
            if (clear) {
                items.clear();
            }
            if (newItems != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lcs_quotation_item_announcement, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MAnnouncement.Item item = items.get(position);
            holder.title.setText(item.getTitle());
            holder.time.setText(item.getTime());
            // Every bind sets a fresh listener over that position's item, so recycled holders open
            // the right announcement.
            holder.itemView.setOnClickListener(v -> QuotationHelper.getInstance().getNavigator()
                    .turnToLinkDetailActivity(v.getContext(), item.getUrl()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView time;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                time = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
