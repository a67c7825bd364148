/*
 * Shows market index quote cards in a horizontally swiped block, three cards per page, with a row
 * of indicator bars under it. The constructor builds the shared dataList, either from the given
 * array or from a default set of six indices plus a footer entry. MyPagerAdapter cuts dataList
 * into pages, and each page gets a horizontal RecyclerView whose QuoIndexAdapter is bound to a
 * three-entry sublist. Live quotes arrive through onBind/updateData, which copy the values into
 * the matching entry and re-render its card if that page view exists. curPage and
 * updateSelectedPage keep the indicator in step with the pager.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.enums.QuoteStatus;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.utils.DimensionUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuoteIndexBlocksVH extends RecyclerView.ViewHolder {
    private ViewPager viewPager;
    private LinearLayout indicatorContainerView;
    private int resourceEqual;
    private int resourceRise;
    private int resourceFall;
    private MyPagerAdapter mypagerAdapter;
    /**
     * Shared list behind every page; the pages read sublists of it, so entries updated in place
     * here are what each page later binds.
     */
    private List<QuoteLogic.Result> dataList;
    /**
     * Last page reported by the pager; updateIndicatorView reapplies it after rebuilding the bars.
     */
    private int curPage = 0;
    private OnItemClickListener<QuoteLogic.Result> onItemClickListener;

    /**
     * Expects itemView to already contain viewpager_view and scroll_bar; the three-argument
     * constructor inflates that layout first.
     */
    public QuoteIndexBlocksVH(@NonNull ViewGroup itemView, QuoteLogic.Result[] stocklist) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.viewpager_view);
        indicatorContainerView = itemView.findViewById(R.id.scroll_bar);
        resourceEqual = R.drawable.bg_gray_quote_equal;
        resourceRise = R.drawable.bg_red_quote_rise;
        resourceFall = R.drawable.bg_green_quote_fall;
        if (stocklist == null) {
            dataList = new ArrayList<>();
            dataList.add(new QuoteLogic.Result("sh000001", "上证指数"));
            dataList.add(new QuoteLogic.Result("sz399001", "深证指数"));
            dataList.add(new QuoteLogic.Result("sz399006", "创业板指"));
            dataList.add(new QuoteLogic.Result("sh000300", "沪深300"));
            dataList.add(new QuoteLogic.Result("sh000016", "上证50"));
            dataList.add(new QuoteLogic.Result("sh000688", "科创50"));
            // With the six defaults the list has more than three entries, so a footer entry is
            // appended and the list holds seven.
            addFooter();
        } else {
            // Copied into a new ArrayList because Arrays.asList is fixed-size, and onBind(List)
            // later appends to this list.
            dataList = new ArrayList<>(Arrays.asList(stocklist));
        }
        // Ceiling division by three, e.g. seven entries give 7/3 = 2 plus 1 for the remainder, so
        // three pages.
        int size = dataList.size() / 3;
        if (dataList.size() % 3 != 0) {
            ++size;
        }
        mypagerAdapter = new MyPagerAdapter(dataList, size);
        viewPager.setAdapter(mypagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                curPage = position;
                updateSelectedPage(curPage);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps every page instantiated, so updateData can look pages up among the pager's child
        // views.
        viewPager.setOffscreenPageLimit(size);

        // A single page needs no indicator, so the bar row is hidden.
        if (size <= 1) {
            indicatorContainerView.setVisibility(View.GONE);
        } else {
            updateIndicatorView(size);
            indicatorContainerView.setVisibility(View.VISIBLE);
        }
        // Asks parent views not to intercept touch events, so horizontal swipes reach the pager.
        itemView.requestDisallowInterceptTouchEvent(true);
    }


    /**
     * Inflates item_quote_index_blocks against the parent without attaching it, then delegates.
     * The listener can be set afterwards because click handlers read it only when a card is
     * tapped.
     */
    public QuoteIndexBlocksVH(@NonNull ViewGroup itemView, OnItemClickListener<QuoteLogic.Result> onItemClickListener, QuoteLogic.Result[] stocklist) {
        this((ViewGroup) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_quote_index_blocks, itemView, false), stocklist);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds one bar per page, each 8dp by 2.5dp, with a 5dp gap before every bar but the first,
     * then highlights curPage.
     */
    private void updateIndicatorView(int pointSize) {
        indicatorContainerView.removeAllViews();
        for (int i = 0; i < pointSize; i++) {
            TextView textView = new TextView(itemView.getContext());
            textView.setBackgroundResource(R.drawable.bg_hsstock_index_indicator_selector);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(itemView.getContext(), 8f), (int) ScreenUtil.dpToPx(itemView.getContext(), 2.5f));
            if (i != 0) {
                leftParams.leftMargin = (int) ScreenUtil.dpToPx(itemView.getContext(), 5f);
            }
            indicatorContainerView.addView(textView, leftParams);
        }
        updateSelectedPage(curPage);
    }

    /**
     * Positions outside the current bar count are ignored. The selected bar widens to 12dp while
     * the others stay 8dp, and the selected state drives the selector background.
     */
    private void updateSelectedPage(int position) {
        if (position < 0 || position >= indicatorContainerView.getChildCount()) {
            return;
        }
        for (int i = 0; i < indicatorContainerView.getChildCount(); ++i) {
            View view = indicatorContainerView.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i == position) {
                layoutParams.width = (int) ScreenUtil.dpToPx(itemView.getContext(), 12f);
                view.setSelected(true);
            } else {
                layoutParams.width = (int) ScreenUtil.dpToPx(itemView.getContext(), 8f);
                view.setSelected(false);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    public void onBind(QuoteLogic.Result result) {
        if (result == null) {
            return;
        }
        updateData(result);
    }

    /**
     * The footer is recognized only by this tag string, which addFooter and getItemViewType both
     * compare against.
     */
    private QuoteLogic.Result buildFooterObject() {
        QuoteLogic.Result result = new QuoteLogic.Result();
        result.setTag("TYPE_ITEM_TYPE_FOOTER");
        return result;
    }

    public void addFooter() {
        // Lists of three or fewer fit on one page and get no footer.
        if (dataList == null || dataList.isEmpty() || dataList.size() <= 3) {
            return;
        }
        // Skips adding when the last entry already carries the footer tag, so repeated calls add
        // at most one footer.
        if ("TYPE_ITEM_TYPE_FOOTER".equals(dataList.get(dataList.size() - 1).getTag())) {
            return;
        }
        dataList.add(buildFooterObject());
    }

    /**
     * 更新对应条目的数据，若该条目当前已显示则重新渲染
     */
    public void updateData(QuoteLogic.Result data) {
        if (dataList.isEmpty()) {
            return;
        }
        if (data == null) {
            return;
        }
        // Linear, case-insensitive symbol search; position ends as the index of the first match.
        QuoteLogic.Result result = null;
        int position = -1;
        for (QuoteLogic.Result r : dataList) {
            ++position;
            if (r.getSymbol().equalsIgnoreCase(data.getSymbol())) {
                result = r;
                break;
            }
        }
        if (result == null) {
            return;
        }
        // The stored entry takes the new values, so a later rebind of its card also shows them.
        result.copyNewData(data);
        // Maps the list index to a page and a slot, e.g. index 4 gives page 4/3 = 1 and slot 4%3 =
        // 1.
        int itemIndex = position % 3;
        int pageIndex = position / 3;
        RecyclerView recyclerView = null;
        // If the page view does not exist, only the stored data changes, and the card shows it
        // when it is next bound.
        if (pageIndex >= 0 && pageIndex < viewPager.getChildCount()) {
            recyclerView = (RecyclerView) viewPager.getChildAt(pageIndex);
        }
        if (recyclerView != null) {
            // The card is re-rendered only if its holder is currently laid out in that page's
            // RecyclerView.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(itemIndex);
            if (viewHolder != null && viewHolder instanceof QuoteIndexBlocksVH.ViewHolder) {
                rendering((QuoteIndexBlocksVH.ViewHolder) viewHolder, data);
            }
        }

    }

    /**
     * 仅仅是数据更改后的刷新，没有渲染的逻辑
     */
    public void onBind(List<NHSStockModel.IndexListBean> data) {
        //需要初始化的数据不存在或者已经初始化完成，直接返回
        if (data == null || data.isEmpty() || dataList.size() > 3) {
            return;
        }
        if (mypagerAdapter == null) {
            return;
        }
        // Each bean becomes a new entry built from its symbol and name, appended after any
        // existing entries, e.g. three entries plus three beans give six entries and two pages.
        for (NHSStockModel.IndexListBean bean : data) {
            QuoteLogic.Result result = new QuoteLogic.Result(bean.getSymbol(), bean.getName());
            dataList.add(result);
        }
        // The overridden notifyDataSetChanged recomputes the page count, and POSITION_NONE makes
        // the pager rebuild pages over the enlarged list.
        mypagerAdapter.notifyDataSetChanged();
        // Same ceiling division as the constructor, used here only to size the indicator.
        int size = dataList.size() / 3;
        if (dataList.size() % 3 != 0) {
            ++size;
        }
        if (1 < size) {
            updateIndicatorView(size);
            indicatorContainerView.setVisibility(View.VISIBLE);
        } else {
            indicatorContainerView.setVisibility(View.GONE);
        }
    }


    /**
     * Targets the next page with a smooth scroll, wrapping back to the first after the last.
     */
    public void autoScroll() {
        int count = mypagerAdapter.getCount();
        // The check avoids a modulo by zero. With three pages and page 2 showing, (2 + 1) % 3 = 0
        // returns to the first page.
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }

    /**
     * Fills the four text fields, then picks the card background from the quote status.
     */
    public void rendering(ViewHolder viewHolder, QuoteLogic.Result data) {
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_price.setText(data.getPrice());
        viewHolder.tv_ud.setText(data.getUd());
        viewHolder.tv_udr.setText(data.getUdr());
        int cb;
        // Any status other than RISE or FALL, including null, gets the neutral background.
        if (data.getStatus() == QuoteStatus.RISE) {
            cb = Color.parseColor("#FF2A1E");
            viewHolder.mRlBg.setBackgroundResource(resourceRise);
        } else if (data.getStatus() == QuoteStatus.FALL) {
            cb = Color.parseColor("#19BD7A");
            viewHolder.mRlBg.setBackgroundResource(resourceFall);
        } else {
            cb = Color.parseColor("#A5A5A5");
            viewHolder.mRlBg.setBackgroundResource(resourceEqual);
        }
    }

    /**
     * Inner, non-static holder, so its click handler reads the outer onItemClickListener at click
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlBg;
        TextView tv_name;
        TextView tv_price;
        TextView tv_ud;
        TextView tv_udr;
        /**
         * Entry this card was last bound to; it is passed to the click listener.
         */
        private QuoteLogic.Result mResult;
        View marketBlock;


        public ViewHolder(@NonNull ViewGroup itemView) {
            this(LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_market_block, itemView, false), itemView);
        }

        public ViewHolder(@NonNull View itemView, ViewGroup parant) {
            super(itemView);
            marketBlock = itemView;
            mRlBg = marketBlock.findViewById(R.id.rl_market_block);
            tv_name = marketBlock.findViewById(R.id.tv_name);
            tv_price = marketBlock.findViewById(R.id.tv_price);
            tv_ud = marketBlock.findViewById(R.id.tv_ud);
            tv_udr = marketBlock.findViewById(R.id.tv_udr);


            DisplayMetrics displayMetrics = marketBlock.getResources().getDisplayMetrics();
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, parant.getResources().getDisplayMetrics());
            // Card width is (screen width − 40dp) / 3 so three cards fill a page, e.g. 1080px at
            // density 3 gives (1080 − 120) / 3 = 320px, with 5dp margins on each side and an 85dp
            // height.
            int w = (int) ((displayMetrics.widthPixels - padding) / 3);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(w, DimensionUtil.dp2px(marketBlock.getContext(), 85f));
            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, marketBlock.getResources().getDisplayMetrics());
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, marketBlock.getResources().getDisplayMetrics());

            this.marketBlock.setLayoutParams(params);
            this.marketBlock.setOnClickListener(view -> {
                // A negative adapter position means the holder is not bound, so such clicks reach
                // no listener.
                if (onItemClickListener != null && getAdapterPosition() >= 0) {
                    onItemClickListener.onItemClick(marketBlock.getContext(), mResult);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        public void setBindData(QuoteLogic.Result result) {
            this.mResult = result;
        }
    }

    /**
     * Same size and click handling as a card; mResult here is the tagged footer entry.
     */
    class FooterVH extends RecyclerView.ViewHolder {
        private QuoteLogic.Result mResult;

        public FooterVH(@NonNull View itemView, ViewGroup parant) {
            super(itemView);
            DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, parant.getResources().getDisplayMetrics());
            int w = (int) ((displayMetrics.widthPixels - padding) / 3);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(w, DimensionUtil.dp2px(itemView.getContext(), 85f));
            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics());
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null && getAdapterPosition() >= 0) {
                    onItemClickListener.onItemClick(itemView.getContext(), mResult);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        public void setBindData(QuoteLogic.Result result) {
            this.mResult = result;
        }
    }

    /**
     * One instance per page, over a sublist of dataList; view type 0 is a quote card and 1 is the
     * footer.
     */
    public class QuoIndexAdapter extends RecyclerView.Adapter {
        private List<QuoteLogic.Result> mDatas;

        public QuoIndexAdapter(List<QuoteLogic.Result> datas) {
            mDatas = datas;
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
            // Footers only receive their entry; only quote cards are rendered with prices.
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                if (holder instanceof QuoteIndexBlocksVH.ViewHolder) {
                    QuoteIndexBlocksVH.ViewHolder vh = (QuoteIndexBlocksVH.ViewHolder) holder;
                    vh.setBindData(mDatas.get(position));
                    rendering(vh, mDatas.get(position));
                }
            } else if (viewType == 1) {
                if (holder instanceof FooterVH) {
                    FooterVH vh = (FooterVH) holder;
                    vh.setBindData(mDatas.get(position));
                }

            }
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions report -1, which onCreateViewHolder does not handle.
            if (mDatas == null || position < 0 || position >= mDatas.size()) {
                return -1;
            }
            if ("TYPE_ITEM_TYPE_FOOTER".equals(mDatas.get(position).getTag())) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Holds the page count in mPageSize instead of deriving it on each call, so it changes only
     * through the notifyDataSetChanged override.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<QuoteLogic.Result> mDatas;
        private int mPageSize;

        public MyPagerAdapter(List<QuoteLogic.Result> data, int pageSize) {
            mDatas = data;
            mPageSize = pageSize;
        }

        @Override
        public int getCount() {
            return mPageSize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // Each page is a new horizontal RecyclerView, built fresh whenever the pager
            // instantiates that position.
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            LinearLayoutManager GridMgr = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(GridMgr);

            List<QuoteLogic.Result> dataList = null;
            // The last page takes whatever remains, e.g. seven entries over three pages give page
            // 2 the sublist 6..7, the footer alone; other pages take exactly three.
            if ((mPageSize - 1) == position) {
                dataList = mDatas.subList(position * 3, mDatas.size());
            } else {
                dataList = mDatas.subList(position * 3, (position + 1) * 3);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dpToPx(itemView.getContext(), 85f));
            QuoteIndexBlocksVH.QuoIndexAdapter adapter = new QuoteIndexBlocksVH.QuoIndexAdapter(dataList);
            recyclerView.setAdapter(adapter);
            // Added at full width and 85dp tall, matching the card height; the RecyclerView itself
            // is the page key checked by isViewFromObject.
            container.addView(recyclerView, layoutParams);
            return recyclerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt after the list changes, so each page gets a slice of the current list.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            if (mDatas == null || mDatas.size() == 0) {
                mPageSize = 0;
            }
            // Recomputes the page count by ceiling division before the pager asks for it again.
            mPageSize = mDatas.size() / 3;
            if (mDatas.size() % 3 != 0) {
                ++mPageSize;
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * Called with the tapped card's context and its bound entry, which is the footer entry for the
     * footer.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(Context context, T result);
    }
}
