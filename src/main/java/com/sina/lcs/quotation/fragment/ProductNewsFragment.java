/*
 * Shows a paged list of one stock's news or announcements. onViewCreated reads the symbol and type
 * from the arguments and wires pull-to-refresh and an end-of-list scroll listener to load. load
 * fetches one page through requestPage on an IO thread. requestPage maps either the announcement
 * or the news response into the shared Row shape, so RowAdapter draws both kinds the same way. The
 * fields pageIndex, loading and noMore are shared by the scroll listener and load's callbacks and
 * decide whether another page is requested. request holds the latest call and is disposed before a
 * new one starts and when the view goes away.
 */
package com.sina.lcs.quotation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.javabean.Result;
import com.jalroto.javabean.entity.ProductAnnouncement;
import com.jalroto.javabean.entity.ProductNews;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The news tab of a stock's quote page (argument "STOCK_SYMBOL"): the news related to the stock,
 * a page at a time, the next page loaded when the list is scrolled to its end. With "type" 1 the
 * tab lists the stock's announcements instead. A tap opens the item's page.
 */
public class ProductNewsFragment extends Fragment {

    /**
     * Argument keys read in onViewCreated; ProductGmgNewsFragment's builder writes them too.
     */
    public static final String KEY_SYMBOL = "STOCK_SYMBOL";
    public static final String KEY_TYPE = "type";
    /**
     * Values of KEY_TYPE: requestPage uses the announcement endpoint only for TYPE_ANNOUNCEMENT
     * and news for any other value.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_ANNOUNCEMENT = 1;
    /**
     * Rows asked for per page. A page shorter than this sets noMore, which stops further paging. A
     * page of exactly 20 that happens to be the last leaves paging open, so the next request
     * returns fewer rows, possibly zero.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Created once per fragment, so its rows survive onDestroyView; after the view is rebuilt,
     * load(0) finds them and skips the full-screen progress.
     */
    final RowAdapter mAdapter = new RowAdapter();
    private ProgressLayout progressLayout;
    private String symbol;
    private int type = TYPE_NEWS;
    /**
     * Page of the last successful load, starting at 0; the scroll listener asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * True from the start of load until its success or error callback; it keeps the scroll
     * listener from stacking page requests.
     */
    private boolean loading;
    /**
     * Set when the last page came back short; any later full page clears it again, including a
     * refresh.
     */
    private boolean noMore;
    /**
     * Subscription of the latest request; disposing it before each load and in onDestroyView stops
     * a stale result from reaching the views.
     */
    private Disposable request;

    /** The tab's kind when the arguments name none. */
    protected int defaultType() {
        return TYPE_NEWS;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lcs_quotation_fragment_announcement_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the symbol stays null, and the tab shows its empty state instead of
        // loading.
        symbol = args == null ? null : args.getString(KEY_SYMBOL);
        // The getInt default covers arguments that carry a symbol but no type.
        type = args == null ? defaultType() : args.getInt(KEY_TYPE, defaultType());
        progressLayout = view.findViewById(R.id.progress_layout);
        // Pull-to-refresh reloads page 0, which replaces the adapter's rows rather than appending
        // to them.
        progressLayout.setOnRefreshListener(() -> load(0));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Paging starts only on a downward scroll (dy > 0), with no load running and more
                // pages expected, once the last adapter position is visible. For example, with 20
                // rows, position 19 coming into view loads pageIndex + 1.
                if (dy > 0 && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    load(pageIndex + 1);
                }
            }
        });
        if (TextUtils.isEmpty(symbol)) {
            progressLayout.showEmpty();
        } else {
            load(0);
        }
    }

    private Observable<List<Row>> requestPage(int page) {
        // Both kinds share one request body built from the symbol, page and PAGE_SIZE; only the
        // endpoint and the mapping differ.
        CommonApi api = RetrofitUtil.getApiServer(CommonApi.class, Domain.stockhq_aliyun_caixun99);
        Object body = PostParamBuilder.buildNewsRequestBody(symbol, page, PAGE_SIZE);
        if (type == TYPE_ANNOUNCEMENT) {
            // Each announcement becomes a row of title, publish date and Url, falling back to Link
            // when Url is empty.
            return api.getProductAnnouncements(body).map(result -> {
                List<Row> rows = new ArrayList<>();
                for (ProductAnnouncement item : items(result)) {
                    rows.add(new Row(item.Title, item.Publishdate,
                            TextUtils.isEmpty(item.Url) ? item.Link : item.Url));
                }
                return rows;
            });
        }
        return api.getProductNews(body).map(result -> {
            List<Row> rows = new ArrayList<>();
            for (ProductNews item : items(result)) {
                // The source is Mediasource, else Medianame. The time column prefixes the source
                // with two spaces: source "X" and time "10:00" give "X  10:00", and with no source
                // the time stands alone. The link prefers Wapurl over Url.
                String source = TextUtils.isEmpty(item.Mediasource) ? item.Medianame : item.Mediasource;
                String time = TextUtils.isEmpty(source) ? item.Updatetime : source + "  " + item.Updatetime;
                rows.add(new Row(item.Title, time, TextUtils.isEmpty(item.Wapurl) ? item.Url : item.Wapurl));
            }
            return rows;
        });
    }

    /**
     * Turns a failed result into an exception so load's error callback handles it. A null datas
     * becomes an empty list, which load then reads as a short page that ends paging.
     */
    private static <T> List<T> items(Result<T> result) {
        if (!result.isSuccess()) {
            throw new IllegalStateException(result.errorMsg);
        }
        return result.datas == null ? new ArrayList<>() : result.datas;
    }

    private void load(int page) {
        if (request != null) {
            request.dispose();
        }
        loading = true;
        // The full-screen progress shows only for a first load with nothing listed; refreshes and
        // later pages keep the current rows on screen.
        if (page == 0 && mAdapter.getItemCount() == 0) {
            progressLayout.showProgress();
        }
        // The request runs on the IO scheduler and its callbacks on the main thread, where the
        // views and paging fields are touched.
        request = requestPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    loading = false;
                    // pageIndex moves only on success, so a failed next page is requested again
                    // with the same number on the next scroll.
                    pageIndex = page;
                    noMore = rows.size() < PAGE_SIZE;
                    // Page 0 replaces the rows; any other page appends.
                    mAdapter.setRows(rows, page == 0);
                    // Checked against the adapter's total, so an empty later page keeps the list
                    // shown.
                    if (mAdapter.getItemCount() == 0) {
                        progressLayout.showEmpty();
                    } else {
                        progressLayout.showContent();
                    }
                }, error -> {
                    loading = false;
                    // A failed later page leaves the list as it is; only a failed first page shows
                    // the error view.
                    if (page == 0) {
                        progressLayout.showError();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the old RecyclerView, while mAdapter and its rows stay with
        // the fragment.
        View view = getView();
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
        // Disposing after super still drops a pending result, so its callback does not update a
        // view that is gone.
        if (request != null) {
            request.dispose();
        }
    }

    /**
     * One list entry in a form shared by news and announcements; any field may be null, since the
     * mappings copy server values as they come.
     */
    static class Row {
        final String title;
        final String time;
        final String url;

        Row(String title, String time, String url) {
            this.title = title;
            this.time = time;
            this.url = url;
        }
    }

    static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        private final List<Row> rows = new ArrayList<>();

        /**
         * replace clears the rows first, so page 0 starts over; more is added even when empty, and
         * notifyDataSetChanged redraws the whole list each time.
         */
        void setRows(List<Row> more, boolean replace) {
            if (replace) {
                rows.clear();
            }
            rows.addAll(more);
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
            Row row = rows.get(position);
            holder.title.setText(row.title);
            holder.time.setText(row.time);
            // The listener is set again on every bind, so a recycled holder opens the row it now
            // shows; a row with an empty url does nothing on tap.
            holder.itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(row.url)) {
                    QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), row.url);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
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
