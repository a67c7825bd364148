/*
 * Shows up to four stock-picking strategy cards in a horizontal, page-snapping CoverView, plus a
 * link to the full strategy list. The outer onBind copies at most four models into dataList,
 * creates the CoverAdapter once and refreshes it, and the adapter binds each CardVH to dataList by
 * position. CardVH fills a card's title, return, up to two tags and up to two pool stocks. A card
 * click opens a detail page for the strategy id of the model stored as the view tag. Page
 * selection and link or card clicks are sent as analytics events.
 */
package com.sina.lcs.aquote.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.AppRollEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.quote.QuoteUtil;
import sina.com.cn.courseplugin.ui.cover.CoverAdapter;
import sina.com.cn.courseplugin.ui.cover.CoverView;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.StrategyModel;
import com.sina.lcs.quotation.util.QuotationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StrategyVH extends RecyclerView.ViewHolder {

    private CoverView cover_view;
    private CoverAdapter<CardVH> adapter;
    private ArrayList<StrategyModel> dataList;
    /**
     * Stays true until the first non-empty list is bound; null or empty binds leave it unchanged.
     */
    private boolean initBind = true;

    public boolean isInitBind() {
        return initBind;
    }

    public StrategyVH(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choosing_stock_strategy, parent, false));
    }

    public StrategyVH(View itemView) {
        super(itemView);

        TextView tvAll = itemView.findViewById(R.id.tv_all);
        cover_view = itemView.findViewById(R.id.cover_view);
        cover_view.setOrientation(RecyclerView.HORIZONTAL);
        cover_view.setRate(0.8f);
        cover_view.setCardMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, itemView.getResources().getDisplayMetrics()));
        cover_view.setSnapHelper(new PagerSnapHelper());

        dataList = new ArrayList<>();

        tvAll.setOnClickListener(v -> {
            EventSender.sendEvent(new AppClickEvent().setElementContent("策略选股_行情首页_点击查看全部"));
            QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), "http://strategy.quotes.example/FE_vue_wap/strategicStock.html#/index");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cover_view.setOnPageChangeListener(new CoverView.OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onSelected(int position) {
                // Only page selection is reported; the scroll callbacks do nothing.
                EventSender.sendEvent(new AppRollEvent().setElementContent("策略选股_行情首页_滑动策略卡片"));
            }

            @Override
            public void onScrolled(int dx, int dy) {
            }
        });
    }

    /**
     * Being an inner class, each card can call the outer getTimeText.
     */
    public class CardVH extends RecyclerView.ViewHolder {

        View view;
        TextView tv_title;
        TextView tv_udr;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_stock_name1;
        TextView tv_time1;
        TextView tv_stock_name2;
        TextView tv_time2;
        RelativeLayout rl_pool_item1;
        RelativeLayout rl_pool_item2;
        TextView tv_empty;
        View divider;

        public CardVH(View cardView) {
            super(cardView);
            view = cardView;
            tv_title = cardView.findViewById(R.id.tv_title);
            tv_udr = cardView.findViewById(R.id.tv_udr);
            tv_tag1 = cardView.findViewById(R.id.tv_tag1);
            tv_tag2 = cardView.findViewById(R.id.tv_tag2);
            tv_stock_name1 = cardView.findViewById(R.id.tv_stock_name1);
            tv_time1 = cardView.findViewById(R.id.tv_time1);
            tv_stock_name2 = cardView.findViewById(R.id.tv_stock_name2);
            tv_time2 = cardView.findViewById(R.id.tv_time2);
            rl_pool_item1 = cardView.findViewById(R.id.rl_pool_item1);
            rl_pool_item2 = cardView.findViewById(R.id.rl_pool_item2);
            tv_empty = cardView.findViewById(R.id.tv_empty);
            divider = cardView.findViewById(R.id.divider);
            // The model is read from the view tag at click time, so a click always uses what
            // onBind stored last. The detail URL carries the model's id as strategy_id. The bundle
            // also passes the source class name and sets the share and close flags to false.
            view.setOnClickListener(v -> {
                StrategyModel model = (StrategyModel) v.getTag();
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("策略选股_行情首页_点击策略卡片")
                        .setMessageId(model.getId())
                        .setMessageTitle(model.getTitle()));
                String params = "http://strategy.quotes.example/FE_vue_wap/strategicStock.html#/detail?strategy_id=" + model.getId();
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put("base_url", params);
                bundle.put("from", StrategyVH.class.getSimpleName());
                bundle.put("useGradientAnimStatusBar", true);
                bundle.put("show_share", false);
                bundle.put("show_close", false);
                QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(StrategyModel model) {
            view.setTag(model);

            tv_title.setText(model.getTitle());

            QuoteUtil.formatUDR(model.getIncome(), tv_udr, false);

            // A null or empty tag list hides both tags. When there are more than two tags, only
            // the first two are shown.
            if (model.getTag() == null || model.getTag().isEmpty()) {
                tv_tag1.setVisibility(View.GONE);
                tv_tag2.setVisibility(View.GONE);
            } else if (model.getTag().size() == 1) {
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.GONE);
                tv_tag1.setText(model.getTag().get(0));
            } else {
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag1.setText(model.getTag().get(0));
                tv_tag2.setText(model.getTag().get(1));
            }

            // Pool rows use INVISIBLE rather than GONE, so they keep their space in the layout.
            // With no stocks the empty text shows in their place, and beyond two stocks only the
            // first two appear. The pool list itself must not be null.
            if (model.getPool().isEmpty()) {
                rl_pool_item1.setVisibility(View.INVISIBLE);
                rl_pool_item2.setVisibility(View.INVISIBLE);
                tv_empty.setVisibility(View.VISIBLE);
                divider.setVisibility(View.INVISIBLE);
            } else if (model.getPool().size() == 1) {
                rl_pool_item1.setVisibility(View.VISIBLE);
                rl_pool_item2.setVisibility(View.INVISIBLE);
                tv_empty.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);

                StrategyModel.PoolBean info = model.getPool().get(0);
                tv_stock_name1.setText(info.getName());
                tv_time1.setText(getTimeText(info));
            } else {
                rl_pool_item1.setVisibility(View.VISIBLE);
                rl_pool_item2.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);

                StrategyModel.PoolBean info1 = model.getPool().get(0);
                tv_stock_name1.setText(info1.getName());
                tv_time1.setText(getTimeText(info1));

                StrategyModel.PoolBean info2 = model.getPool().get(1);
                tv_stock_name2.setText(info2.getName());
                tv_time2.setText(getTimeText(info2));
            }
        }
    }

    /**
     * Uses the actual buy date unless it is empty or the placeholder 00-00, otherwise the expected
     * date. Every dash becomes 月 and 日 is appended, so 03-15 becomes 03月15日, followed by the
     * selected or expected-selection suffix.
     */
    private String getTimeText(StrategyModel.PoolBean info) {
        String stockTime;
        if (!TextUtils.isEmpty(info.getBuy_time()) && !info.getBuy_time().equals("00-00")) {
            stockTime = info.getBuy_time().replace("-", "月") + "日";
            stockTime += "  入选";
        } else {
            stockTime = info.getExpect_buy_time().replace("-", "月") + "日";
            stockTime += "  预计入选";
        }
        return stockTime;
    }

    public void onBind(List<StrategyModel> data) {
        // A null or empty list returns early and leaves the previous cards on screen.
        if (data == null || data.isEmpty()) {
            return;
        }

        if (initBind) {
            initBind = false;
        }

        // 最多显示 4 个
        if (data.size() <= 4) {
            dataList.clear();
            dataList.addAll(data);
        } else {
            dataList.clear();
            // Example: six strategies keep the first four in iteration order.
            Iterator<StrategyModel> iterator = data.iterator();
            for (int index = 0; index < 4 && iterator.hasNext(); index++) {
                dataList.add(iterator.next());
            }
        }

        // The adapter is created only once and reads dataList on each call, so later binds only
        // need to refresh the same list in place.
        if (adapter == null) {
            adapter = new CoverAdapter<CardVH>(false){

                @Override
                public int getDataSize() {
                    return dataList.size();
                }

                @Override
                public CardVH onCreateHolder(@NonNull ViewGroup parent, int viewType) {
                    return new CardVH(cover_view.createItemView(R.layout.cover_item_choosing_stock_strategy, parent));
                }

                @Override
                public void onBindHolder(@NonNull CardVH holder, int position) {
                    holder.onBind(dataList.get(position));
                }

            };
        }

        // The adapter is set again on every bind, and the notify call then redraws all cards from
        // the current dataList.
        cover_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
