/*
 * Shows market indices as tappable blocks, three per page, in a ViewPager with a bar of page
 * indicators, inside one RecyclerView row. The list of entries is shared by the row, the pager
 * adapter and the live-update path; each pager page is a horizontal RecyclerView built over a copy
 * of a three-entry slice of that list. Live quotes flow from subscribeQuote, which registers
 * onQuoMsgListener and subscribes each entry, through onUpdate and updateData, which copy fresh
 * values into the matching entry and redraw its visible block. subscribeQuote and unSubscribeQuote
 * are meant to be called in pairs, and onBind with an index list only adds entries while the row
 * holds three or fewer.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.enums.QuoteStatus;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.utils.DimensionUtil;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.stock_chart.db.ConvertDataHelper;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The ViewGroup passed to the first constructor must already contain the viewpager_view and
 * scroll_bar children, because they are looked up and cast without checks.
 */
public class HsQuoteIndexBlocksVH extends RecyclerView.ViewHolder {

    private MyPagerAdapter mypagerAdapter;
    private ViewPager viewPager;
    private LinearLayout indicatorContainerView;
    /**
     * Index of the selected page, written by the page listener and read again by
     * updateIndicatorView so a rebuilt indicator bar keeps its highlight.
     */
    private int curPage = 0;

    /**
     * Turns each pushed quote into a Result in onUpdate before it is matched and drawn.
     */
    private QuoteLogic logic = new QuoteLogic();

    // 需要订阅的股票，都放到这里
    private List<QuoteLogic.Result> dataList;
    /**
     * Assigned only by the parent-inflating constructor; when it stays null, taps on blocks only
     * reach the click tracker.
     */
    private OnItemClickListener<QuoteLogic.Result> onItemClickListener;
    /**
     * Background drawables that rendering picks by quote status: rise, fall, or anything else.
     */
    private int resourceRise;
    private int resourceFall;
    private int resourceEqual;

    public HsQuoteIndexBlocksVH(ViewGroup itemView, QuoteLogic.Result[] datas) {
        super(itemView);

        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager_view);
        indicatorContainerView = (LinearLayout) itemView.findViewById(R.id.scroll_bar);

        resourceEqual = R.drawable.bg_gray_quote_equal;
        resourceRise = R.drawable.bg_red_quote_rise;
        resourceFall = R.drawable.bg_green_quote_fall;

        // With no data passed in, six default indices are used, and addFooter then appends a
        // footer entry because 6 > 3, leaving 7 entries.
        if (datas == null) {
            dataList = new ArrayList<>();

            dataList.add(new QuoteLogic.Result("sh000001", "sh", "000001", "上证指数"));
            dataList.add(new QuoteLogic.Result("sz399001", "sz", "399001", "深证指数"));
            dataList.add(new QuoteLogic.Result("sz399006", "sz", "399006", "创业板指"));
            dataList.add(new QuoteLogic.Result("sh000300", "sh", "000300", "沪深300"));
            dataList.add(new QuoteLogic.Result("sh000016", "sh", "000016", "上证50"));
            dataList.add(new QuoteLogic.Result("sh000688", "sh", "000688", "科创50"));
            addFooter();
        } else {
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the
            // later add calls in addFooter and onBind would fail on it.
            ArrayList<QuoteLogic.Result> tempList = new ArrayList<>(Arrays.asList(datas));
            dataList = tempList;
        }

        // Rounds up: 7 entries give 7 / 3 = 2 plus 1 for the remainder, so 3 pages; 6 entries give
        // exactly 2.
        int pageSize = dataList.size() / 3;
        if (dataList.size() % 3 != 0) {
            pageSize += 1;
        }

        // The adapter keeps the same list object as dataList, so entries appended later are paged
        // once notifyDataSetChanged recounts.
        mypagerAdapter = new MyPagerAdapter(dataList, pageSize);
        viewPager.setAdapter(mypagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Stores the new page before highlighting it, so a later indicator rebuild still
                // marks the right bar.
                curPage = position;
                updateSelectedPage(curPage);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit equal to the page count keeps every page attached as a child of the ViewPager,
        // which updateData depends on when it finds a page by child index.
        viewPager.setOffscreenPageLimit(pageSize);
        // One page needs no indicator, so the bar is hidden; with more pages it is rebuilt first
        // and then shown.
        if (pageSize <= 1) {
            indicatorContainerView.setVisibility(View.GONE);
        } else {
            updateIndicatorView(pageSize);
            indicatorContainerView.setVisibility(View.VISIBLE);
        }

        // 为了处理 上下滑动 和 左右滑动的冲突
        itemView.requestDisallowInterceptTouchEvent(true);


    }

    public HsQuoteIndexBlocksVH(ViewGroup parent, OnItemClickListener<QuoteLogic.Result> onItemClickListener, QuoteLogic.Result[] datas) {
        // The listener is set after the delegated constructor has finished, but the click handlers
        // read the field at tap time, so they still see it.
        this((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_index_blocks, parent, false), datas);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 订阅新请求
     */
    public void subscribeQuote() {
        // When offline, it returns before registering the listener or subscribing, so no quotes
        // arrive until this is called again.
        if (!NetworkChecker.isNetworkAvailable(itemView.getContext())) {
            return;
        }
        // The cache listener receives pushes for any instrument; onUpdate filters them against
        // dataList.
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onQuoMsgListener);
        //订阅行情
        for (QuoteLogic.Result data : dataList) {
            if (data != null) {
                // Entries with an empty market or instrument are not subscribed.
                if (!TextUtils.isEmpty(data.getMarket()) && !TextUtils.isEmpty(data.getInstrument())) {
                    QuotationApi.getInstance().subscribeDyna(data.getMarket(), data.getInstrument(), onQuoMsgListener);
                }
            }
        }
    }

    /**
     * 退订行情
     */
    public void unSubscribeQuote() {
        //退订行情
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onQuoMsgListener);
        // Walks the current dataList in the same way as subscribeQuote, so each entry subscribed
        // there is unsubscribed here.
        for (QuoteLogic.Result data : dataList) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getMarket()) && !TextUtils.isEmpty(data.getInstrument())) {
                    QuotationApi.getInstance().unsubscribeDyna(data.getMarket(), data.getInstrument());
                }
            }
        }
    }

    //行情监听更新
    private GlobalCommonStockCache.OnUpdateCommonStockInfoListener onQuoMsgListener = new GlobalCommonStockCache.OnUpdateCommonStockInfoListener() {
        // Finds the first entry whose market and instrument equal the pushed ones, converts the
        // stock info into a Result through logic, and hands it to onBind, which redraws only that
        // entry.
        @Override
        public void onUpdate(String market, String instrument, MCommonStockInfo stockInfo) {
            for (QuoteLogic.Result item : dataList) {
                // Entries with an empty symbol are skipped before matching.
                if (item == null || TextUtils.isEmpty(item.getSymbol())) {
                    continue;
                }
                if (TextUtils.equals(market, item.getMarket())
                        && TextUtils.equals(item.getInstrument(), instrument)) {
                    QuoteLogic.Result result = logic.handle(ConvertDataHelper.convertToAQuote(stockInfo));
                    onBind(result);
                    break;
                }
            }
        }
    };

    private void updateIndicatorView(int pageSize) {
        // Clears and recreates one indicator per page, so repeated calls never stack bars.
        indicatorContainerView.removeAllViews();
        for (int i = 0; i < pageSize; i++) {
            TextView scrollItem = new TextView(itemView.getContext());
            scrollItem.setBackgroundResource(R.drawable.bg_hsstock_index_indicator_selector);
            // Each bar is 8dp wide and 2.5dp high, and every bar after the first gets a 5dp gap on
            // its left.
            LinearLayout.LayoutParams indicatorItemParams = new LinearLayout.LayoutParams((int) ScreenUtil.dp2px(itemView.getContext(), 8), (int) ScreenUtil.dp2px(itemView.getContext(), 2.5f));
            if (i != 0) {
                indicatorItemParams.leftMargin = (int) ScreenUtil.dp2px(itemView.getContext(), 5);
            }
            indicatorContainerView.addView(scrollItem, indicatorItemParams);
        }
        // Re-applies the highlight to curPage, because the new bars all start unselected.
        updateSelectedPage(curPage);
    }

    private void updateSelectedPage(int pageNo) {
        // A page number outside the current bars is ignored, so nothing is highlighted if no
        // indicator has been built yet.
        if (pageNo >= 0 && pageNo < indicatorContainerView.getChildCount()) {
            for (int j = 0; j < indicatorContainerView.getChildCount(); j++) {
                View view = indicatorContainerView.getChildAt(j);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The selected bar widens to 12dp and gets the selected state, which the selector
                // background draws; the other bars return to 8dp.
                if (j == pageNo) {
                    layoutParams.width = (int) ScreenUtil.dp2px(itemView.getContext(), 12);
                    view.setSelected(true);
                } else {
                    layoutParams.width = (int) ScreenUtil.dp2px(itemView.getContext(), 8);
                    view.setSelected(false);
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void onBind(final QuoteLogic.Result bean) {
        // A null result is dropped here, so a failed conversion simply leaves the block unchanged.
        if (bean != null) {
            updateData(bean);
        }
    }

    private QuoteLogic.Result buildFooterObject() {
        QuoteLogic.Result quoteBean = new QuoteLogic.Result();
        // This tag is the only marker that QuoIndexAdapter checks to choose the footer layout
        // instead of a quote block.
        quoteBean.setTag("TYPE_ITEM_TYPE_FOOTER");
        return quoteBean;
    }

    public void addFooter() {
        // A footer is added only when there are more than three entries, so more than one page,
        // and the last entry is not already a footer; calling this twice therefore adds just one.
        if (dataList != null && !dataList.isEmpty() && dataList.size() > 3) {
            if ("TYPE_ITEM_TYPE_FOOTER".equals(dataList.get(dataList.size() - 1).getTag())) {
                return;
            }
            dataList.add(buildFooterObject());
        }
    }

    public void updateData(QuoteLogic.Result data) {
        if (dataList.isEmpty()) {
            return;
        }

        if (data == null) {
            return;
        }
        //update viewholder
        int position = -1;
        QuoteLogic.Result realT = null;
        for (QuoteLogic.Result item : dataList) {
            position++;
            if (item.getSymbol().equalsIgnoreCase(data.getSymbol())) {
                realT = item;
                break;
            }
        }
        if (realT == null) {
            return;
        }
        // The new values are copied into the stored entry object; the page lists hold the same
        // objects, so later rebinds also show them.
        realT.copyNewData(data);

        // Maps the list index to a page and a slot: index 4 gives page 1, slot 1.
        int pageIndex = position / 3;// 3为每一个page的数据个数
        int childIndex = position % 3;

        RecyclerView pageView = null;
        // Takes the ViewPager child at the page index as that page's RecyclerView; no page is
        // touched if the index is past the attached children.
        if (pageIndex >= 0 && pageIndex < viewPager.getChildCount()) {
            pageView = (RecyclerView) viewPager.getChildAt(pageIndex);
        }
        if (pageView != null) {
            // Only a bound quote holder is redrawn; a missing holder or a footer holder is left as
            // is.
            RecyclerView.ViewHolder actualVh = pageView.findViewHolderForAdapterPosition(childIndex);
            if (actualVh != null && actualVh instanceof ViewHolder) {
                rendering((ViewHolder) actualVh, data);
            }
        }
    }

    public void onBind(final List<NHSStockModel.IndexListBean> indexsList) {
        // Entries are appended only while the row holds three or fewer, so a row already spanning
        // pages is left unchanged.
        if (indexsList == null || indexsList.isEmpty() || dataList.size() > 3) { // 3为每一个page的数据个数
            return;
        }
        if (mypagerAdapter == null) {
            return;
        }

        for (NHSStockModel.IndexListBean item : indexsList) {
            // Each new entry is built from symbol and name only, and it gets live quotes only if
            // subscribeQuote is called after this.
            QuoteLogic.Result currentStock = new QuoteLogic.Result(item.getSymbol(), item.getName());
            this.dataList.add(currentStock);
        }

        // The adapter recomputes its page count from the grown list and rebuilds every page.
        mypagerAdapter.notifyDataSetChanged();

        // Same round-up as the constructor, for example 5 entries give 2 pages and turn the
        // indicator bar on.
        int pageSize = dataList.size() / 3;// 3为每一个page的数据个数
        if (dataList.size() % 3 != 0) {
            pageSize += 1;
        }
        int pageCount = pageSize;
        if (1 < pageCount) {
            updateIndicatorView(pageCount);
            indicatorContainerView.setVisibility(View.VISIBLE);
        } else {
            indicatorContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * One quote block showing name, price, change and change rate, sized so three fit across a
     * page.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Result bound by setBindData, which is what a tap reports to the click listener.
         */
        private QuoteLogic.Result mResult;

        View marketBlock;
        TextView tv_name;
        TextView tv_price;
        TextView tv_ud;
        TextView tv_udr;

        public ViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_block, parent, false), parent);
        }

        public ViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            marketBlock = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_ud = itemView.findViewById(R.id.tv_ud);
            tv_udr = itemView.findViewById(R.id.tv_udr);

            // Width is one third of the screen width minus 46dp; for example, on a 1080px screen
            // at density 3, 46dp is 138px, so (1080 - 138) / 3 gives 314px. Height is fixed at
            // 85dp.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    (int) ((itemView.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, parent.getResources().getDisplayMetrics())) / 3f),
                    DimensionUtil.dp2px(itemView.getContext(), 85f));
            // These 5dp margins are only defaults; setBindData replaces them on every bind.
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());

            marketBlock.setLayoutParams(layoutParams);

            marketBlock.setOnClickListener(v -> {
                // A negative adapter position means the holder is unbound or removed, so the tap
                // is not forwarded.
                if (onItemClickListener != null && getAdapterPosition() >= 0) {
                    onItemClickListener.onItemClick(marketBlock.getContext(), mResult);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void setBindData(QuoteLogic.Result data, int pos) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) marketBlock.getLayoutParams();
            // pos is the slot within its page, from 0 to 2: slot 0 gives 1 (8dp outer left
            // margin), slot 2 gives 0 (8dp outer right margin), and slot 1 falls to 5dp on both
            // sides.
            switch ((pos + 1) % 3) {
                case 1:
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    break;

                case 0:
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getResources().getDisplayMetrics());
                    break;
                default:
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    break;
            }
            marketBlock.setLayoutParams(layoutParams);
            // Stored after the margins are applied, so a later tap reports this entry.
            mResult = data;
        }
    }

    /**
     * Footer tile with the same size and margin rules as a quote block; a tap reports the footer
     * Result itself.
     */
    class FooterVH extends RecyclerView.ViewHolder {

        private QuoteLogic.Result mResult;

        public FooterVH(View itemView, ViewGroup parent) {
            super(itemView);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    (int) ((itemView.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, parent.getResources().getDisplayMetrics())) / 3f),
                    DimensionUtil.dp2px(itemView.getContext(), 85f));
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());

            itemView.setLayoutParams(layoutParams);

            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null && getAdapterPosition() >= 0) {
                    onItemClickListener.onItemClick(itemView.getContext(), mResult);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void setBindData(QuoteLogic.Result data, int pos) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            switch ((pos + 1) % 3) {
                case 1:
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    break;

                case 0:
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getResources().getDisplayMetrics());
                    break;
                default:
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
                    break;
            }

            itemView.setLayoutParams(layoutParams);
            mResult = data;
        }
    }

    /**
     * Fills the four texts, then picks the block background from the status.
     */
    public void rendering(@NonNull ViewHolder holder, QuoteLogic.Result result) {
        holder.tv_name.setText(result.getName());
        holder.tv_price.setText(result.getPrice());
        holder.tv_ud.setText(result.getUd());
        holder.tv_udr.setText(result.getUdr());

        // Only RISE and FALL have their own drawables; every other status gets the equal
        // background.
        if (result.getStatus() == QuoteStatus.RISE) {
            //红色
            Color.parseColor("#FF2A1E");
            holder.marketBlock.setBackgroundResource(resourceRise);
        } else if (result.getStatus() == QuoteStatus.FALL) {
            //绿色
            Color.parseColor("#19BD7A");
            holder.marketBlock.setBackgroundResource(resourceFall);
        } else {
            //灰色
            Color.parseColor("#A5A5A5");
            holder.marketBlock.setBackgroundResource(resourceEqual);
        }
    }

    /**
     * Receives the tapped entry, either a quote entry or the footer, with the block's context.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(Context context, T item);
    }

    /**
     * Splits the shared list into pages of three, each shown by its own horizontal RecyclerView.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<QuoteLogic.Result> mDatas;
        private int mPageSize;

        public MyPagerAdapter(List<QuoteLogic.Result> dataList, int pageSize) {
            this.mDatas = dataList;
            mPageSize = pageSize;
        }

        @Override
        public int getCount() {
            // The page count is fixed at construction and changes only when notifyDataSetChanged
            // recomputes it.
            return mPageSize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is the RecyclerView that instantiateItem returns.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false);
            recyclerView.setLayoutManager(linearLayoutManager);
            List<QuoteLogic.Result> subList;
            // The last page takes whatever remains: with 7 entries, page 2 uses subList(6, 7),
            // which holds the footer.
            if (position == mPageSize - 1) {
                // subList is copied below, but it holds the same entry objects, so in-place updates
                // to entries show up in the page.
                subList = mDatas.subList(position * 3, mDatas.size()); // 3为每一个page的数据个数
            } else {// 3为每一个page的数据个数
                subList = mDatas.subList(position * 3, position * 3 + 3);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ScreenUtil.dp2px(itemView.getContext(), 85));
            // The page list is a copy of the slice, so later additions to dataList don't change a
            // page until the pages are rebuilt.
            recyclerView.setAdapter(new QuoIndexAdapter(new ArrayList<>(subList)));
            container.addView(recyclerView, layoutParams);
            return recyclerView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so pages are rebuilt from the current list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            if (mDatas == null || mDatas.size() == 0) {
                mPageSize = 0;
            }
            // Recounts pages with the same round-up before the ViewPager asks for getCount.
            mPageSize = mDatas.size() / 3;
            if (mDatas.size() % 3 != 0) {
                mPageSize += 1;
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for one page, with at most three entries, returning quote holders or a footer
     * holder.
     */
    public class QuoIndexAdapter extends RecyclerView.Adapter {
        private List<QuoteLogic.Result> mDatas;

        public QuoIndexAdapter(List<QuoteLogic.Result> datas) {
            mDatas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside the list map to type -1, which neither onCreateViewHolder nor
            // onBindViewHolder handles.
            if (mDatas == null || position < 0 || position >= mDatas.size()) {
                return -1;
            }

            // Type 1 marks the footer entry, and type 0 covers every other entry.
            if ("TYPE_ITEM_TYPE_FOOTER".equals(mDatas.get(position).getTag())) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ViewHolder(parent);
            } else if (viewType == 1) {
                return new FooterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_footer, parent, false), parent);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type is computed again from the position so each holder is bound only by its own
            // branch; a footer gets margins and its Result but no rendering.
            int type = getItemViewType(position);

            switch (type) {
                case 0:
                    if (holder instanceof ViewHolder) {
                        ((ViewHolder) holder).setBindData(mDatas.get(position), position);
                        rendering(((ViewHolder) holder), mDatas.get(position));
                    }
                    break;
                case 1:
                    if (holder instanceof FooterVH) {
                        ((FooterVH) holder).setBindData(mDatas.get(position), position);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports no items.
            return mDatas == null ? 0 : mDatas.size();
        }
    }

    /**
     * 元素自动轮播
     */
    public void autoScroll() {
        // The target is the next page, wrapping back to the first after the last.
        int count = mypagerAdapter.getCount();
        // The count check avoids a modulo by zero when there are no pages; with 3 pages and page 2
        // showing, the next target is (2 + 1) % 3 = 0.
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }

}
