/*
 * Shows a multi-type quote list in a RecyclerView made of collapsible group headers, ranked stock
 * rows and a top panel of index tiles. convert sends every bind through bindItemByType, which
 * resets the bottom margin and then hands the row to a binder for its view type. Ranked rows pick
 * which figure to show, and how to color it, by comparing their title with localized string
 * resources. Quotes pushed through addOrUpdateQuotation are cached in a list and looked up by code
 * when the top panel at position 0 is rebound. Clicks go to two optional listener interfaces, and
 * each handler is wrapped in paired trace enter and exit calls.
 */
package com.calrinor.gmgquote.quote.adapter;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.utils.QuotationUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calrinor.gmgquote.R;
import com.calrinor.gmgquote.quote.item.Level0;
import com.calrinor.gmgquote.quote.item.Level1;
import com.sina.lcs.quotation.widget.QuoteRectangleLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Optional; while null, taps on ranked rows do nothing.
     */
    private QuoteAdapter.NormalChildItemClickListener normalChildItemListener;
    /**
     * Optional; while null, taps on top-panel tiles do nothing.
     */
    private QuoteAdapter.TopQuoteItemClickListener topQuoteItemListener;
    /**
     * Cache of the latest quotes, with the most recently updated one last; bindTopItem reads it
     * through findQuotationByCode.
     */
    private ArrayList<Quotation> quotations = new ArrayList<>();

    /**
     * Type ids 2 and 3 match what Level1 and TopLevel1 return from getItemType; rows of type 1 are
     * bound as Level0 group headers.
     */
    public QuoteAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_group);
        addItemType(2, R.layout.item_optional_quote_list);
        addItemType(3, R.layout.item_quote_top);
    }

    public void setTopQuoteItemClickListener(TopQuoteItemClickListener listener) {
        this.topQuoteItemListener = listener;
    }

    public void setNormalChildItemClickListener(NormalChildItemClickListener listener) {
        this.normalChildItemListener = listener;
    }


    /**
     * 按照 type 绑定数据
     */
    protected void bindItemByType(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {

        // Runs on every bind, not only for the last row, because holders are reused: a holder that
        // once showed the last row would otherwise carry its extra bottom margin into the middle
        // of the list.
        applyLastItemMargin(baseViewHolder);

        // A view type with no case here falls through and the row is left unbound.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                bindGroupItem(baseViewHolder, multiItemEntity);
                break;
            case 2:
                bindOptionalItem(baseViewHolder, multiItemEntity);
                break;
            case 3:
                bindTopItem(baseViewHolder);
                break;
        }
    }

    /**
     * Exposes the protected onViewRecycled so outside code can run recycling cleanup for a holder.
     */
    public void recycleViewHolder(BaseViewHolder baseViewHolder) {
        super.onViewRecycled(baseViewHolder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The divider is set on attach rather than during bind, so it follows the row's
        // isLastInGroup flag as it stands when the row comes on screen; rows that are not Level1,
        // or layouts without the divider, are left untouched.
        MultiItemEntity entity = (MultiItemEntity) getData().get(holder.getAdapterPosition());
        View view = holder.getView(R.id.v_bottom_cut_line);
        if (entity instanceof Level1 && view != null) {
            setLastLineVisibility(view, ((Level1) entity).isLastInGroup);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every row object must implement MultiItemEntity; anything else fails this cast.
        bindItemByType(helper, (MultiItemEntity) item);
    }

    /**
     * The title and arrow icon reflect the header's expanded state at bind time, and the click
     * handler checks that state again when the header is tapped.
     */
    private void bindGroupItem(final BaseViewHolder baseViewHolder, final MultiItemEntity multiItemEntity) {

        TextView title = (TextView) baseViewHolder.getView(R.id.tv_group_title);
        title.setText(((Level0) multiItemEntity).title);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_state);
        imageView.setImageResource(((Level0) multiItemEntity).isExpanded() ? R.drawable.ic_group_state_open : R.drawable.ic_group_state_close);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position is read at click time rather than captured at bind time, because
                // expanding or collapsing groups above this one shifts positions; a negative value
                // means the holder is no longer bound, so the tap is dropped.
                int position = baseViewHolder.getAdapterPosition();
                if (position < 0) {
                    // The trace exit has to match the enter call on this early return as well.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (((Level0) multiItemEntity).isExpanded()) {
                    QuoteAdapter.this.collapse(position);
                } else {
                    QuoteAdapter.this.expand(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Every child of index_container must be a QuoteRectangleLayout, or the cast fails. Each tile
     * looks up its own stock code in the quote cache, and a tile with no cached quote keeps
     * whatever text it already shows.
     */
    private void bindTopItem(BaseViewHolder holder) {
        final ConstraintLayout layout = (ConstraintLayout) holder.getView(R.id.index_container);
        for (int i = 0; i < layout.getChildCount(); i++) {
            final QuoteRectangleLayout quoteRectangleLayout = (QuoteRectangleLayout) layout.getChildAt(i);
            String code = quoteRectangleLayout.getStockCode();
            Quotation existingQuotation = findQuotationByCode(code);
            if (existingQuotation != null) {
                updateQuoteLayout(existingQuotation, quoteRectangleLayout);
            }
            quoteRectangleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (topQuoteItemListener != null) {
                        // The code is read from the tile at click time, so if the tile's code
                        // changes after binding, the new code is reported.
                        topQuoteItemListener.onTopQuotItemClick(quoteRectangleLayout.getStockCode());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Price, change and percent change each take their color from colorForChange. For example,
     * upDown 1.5 gets a "+" prefix and the rise color, 0 gets no prefix and the equal color, and
     * -1.5 gets no added prefix and the down color.
     */
    private void updateQuoteLayout(Quotation existingQuotation, QuoteRectangleLayout quoteRectangleLayout) {
        quoteRectangleLayout.getCurrentPriceText().setText(String.valueOf(QuotationUtils.formatValue(existingQuotation.now, false, 2)));
        quoteRectangleLayout.getCurrentPriceText().setTextColor(colorForChange(existingQuotation.upDown, quoteRectangleLayout.getContext()));

        String upDownSign = existingQuotation.upDown > 0 ? "+" : "";
        String upDownValue = QuotationUtils.formatValue(existingQuotation.upDown, true, 2);
        quoteRectangleLayout.getUpDownText().setText(new StringBuffer(upDownSign).append(upDownValue));
        quoteRectangleLayout.getUpDownText().setTextColor(colorForChange(existingQuotation.upDown, quoteRectangleLayout.getContext()));

        String rateSign = existingQuotation.upDownPercent > 0 ? "+" : "";
        String rateValue = QuotationUtils.formatValue(existingQuotation.upDownPercent, true, 2) + "%";
        quoteRectangleLayout.getUpDownPercentText().setText(new StringBuffer(rateSign).append(rateValue));
        quoteRectangleLayout.getUpDownPercentText().setTextColor(colorForChange(existingQuotation.upDownPercent, quoteRectangleLayout.getContext()));

    }

    /**
     * Scans the list in order and returns the first quote whose market code equals code; returns
     * null when the cache is empty or code is null or empty.
     */
    private Quotation findQuotationByCode(String code) {
        if (quotations == null || quotations.isEmpty() || TextUtils.isEmpty(code)) {
            return null;
        }
        for (Quotation quotation : quotations) {
            if (quotation.getMarketCode().equals(code)) {
                return quotation;
            }
        }

        return null;
    }

    /**
     * optional list item
     */
    private void bindOptionalItem(BaseViewHolder baseViewHolder, final MultiItemEntity multiItemEntity) {

        TextView stockName = (TextView) baseViewHolder.getView(R.id.tv_stock_name);
        TextView stockCode = (TextView) baseViewHolder.getView(R.id.tv_stock_id);
        TextView itemPriceText = (TextView) baseViewHolder.getView(R.id.tv_lastest_quoted_price);
        TextView rankText = (TextView) baseViewHolder.getView(R.id.tv_quoted_price_change);

        ImageView image = (ImageView) baseViewHolder.getView(R.id.iv);
        setMarketLabel(image, ((Level1) multiItemEntity).result);

        stockName.setText(((Level1) multiItemEntity).result.name);
        stockCode.setText(((Level1) multiItemEntity).result.code);
        itemPriceText.setText(String.valueOf(QuotationUtils.formatValue(((Level1) multiItemEntity).result.price, false, 2)));
        bindRankText(rankText, (Level1) multiItemEntity);

        // The listener captures this row's RankResult, so when the holder is rebound it is
        // replaced with the new row's data.
        setNormalClickListener(baseViewHolder.itemView, ((Level1) multiItemEntity).result);
    }

    /**
     * Only the exact market value "sh" gets the sh label; any other value, null included, gets the
     * sz label.
     */
    private void setMarketLabel(ImageView image, RankResult result) {
        int labelResId;
        if ("sh".equals(result.market)) {
            labelResId = R.mipmap.label_sh;
        } else {
            labelResId = R.mipmap.label_sz;
        }
        image.setImageResource(labelResId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every bind that carries payloads, partial updates included, goes through
        // bindItemWithPayloads.
        bindItemWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    public void bindItemWithPayloads(BaseViewHolder baseViewHolder, int positions, List<Object> payloads) {
        super.onBindViewHolder(baseViewHolder, positions, payloads);
        // Used only for logging: it reads the row at this position after the base class has
        // handled the bind.
        MultiItemEntity multiItemEntity = (MultiItemEntity) getData().get(positions);
        if (multiItemEntity instanceof Level1) {
            Log.d(TAG, ((Level1) multiItemEntity).result.name + " " + ((Level1) multiItemEntity).isLastInGroup);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Only the final adapter position gets the quote_last_bottom_margin dimension, and every other
     * row gets 0. The item's layout params must be RecyclerView.LayoutParams for the cast below to
     * work.
     */
    private void applyLastItemMargin(BaseViewHolder baseViewHolder) {
        int position = baseViewHolder.getAdapterPosition();
        ViewGroup.LayoutParams params = baseViewHolder.itemView.getLayoutParams();
        int margin = 0;
        if (position == getItemCount() - 1) {
            margin = baseViewHolder.itemView.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.quote_last_bottom_margin);
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) params;
        lp.setMargins(0, 0, 0, margin);
        baseViewHolder.itemView.setLayoutParams(lp);
    }

    private void setLastLineVisibility(View line, boolean isLast) {
        // INVISIBLE rather than GONE keeps the divider's space, so the last row in a group keeps
        // the same height as the others.
        line.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    private void setNormalClickListener(View view, final RankResult result) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (normalChildItemListener != null) {
                    normalChildItemListener.onNormalChildItemClick(result);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Titles equal to the turnover or amplitude string go to bindAmplitudeRank; every other title,
     * null included, goes to bindUpDownRank.
     */
    private void bindRankText(TextView rankText, Level1 result) {
        if (!rankText.getContext().getResources().getString(R.string.text_turn_over_rank).equals(result.title)
                && !rankText.getContext().getResources().getString(R.string.text_amplitude_rank).equals(result.title)) {
            bindUpDownRank(rankText, result);
        } else {
            bindAmplitudeRank(rankText, result);
        }
    }

    /**
     * For the up and down rank titles, the row's result must be an UpDownRank or the cast fails. A
     * title that matches neither leaves rank at 0, color at 0 and no prefix, so the text is just
     * zero formatted by formatValue plus "%".
     */
    private void bindUpDownRank(TextView rankText, Level1 result) {
        Context context = rankText.getContext();
        double rank = 0;
        int rankColor = 0;
        String rankPrefix = "";

        if (context.getResources().getString(R.string.text_up_rank).equals(result.title)) {
            rank = ((UpDownRank) result.result).upDownPercent;
            rankColor = colorForChange(((UpDownRank) result.result).upDownPercent, context);
            rankPrefix = signPrefix(((UpDownRank) result.result).upDownPercent);
        }

        if (context.getResources().getString(R.string.text_down_rank).equals(result.title)) {
            rank = ((UpDownRank) result.result).upDownPercent;
            rankColor = colorForChange(((UpDownRank) result.result).upDownPercent, context);
            rankPrefix = signPrefix(((UpDownRank) result.result).upDownPercent);
        }

        String rankText2 = rankPrefix + QuotationUtils.formatValue(rank, true, 2) + "%";
        rankText.setText(rankText2);
        rankText.setTextColor(rankColor);
    }

    /**
     * For the turnover title the row's result must be a TurnoverRateRank, and for the amplitude
     * title an AmplitudeRank. These figures are always drawn in the equal color, whatever their
     * sign.
     */
    private void bindAmplitudeRank(TextView rankText, Level1 result) {
        Context context = rankText.getContext();
        double rank = 0;

        if (context.getResources().getString(R.string.text_turn_over_rank).equals(result.title)) {
            rank = ((TurnoverRateRank) result.result).turnoverRatio;
        }

        if (context.getResources().getString(R.string.text_amplitude_rank).equals(result.title)) {
            rank = ((AmplitudeRank) result.result).amplitude;
        }

        String rankText2 = QuotationUtils.formatValue(rank, true, 2) + "%";
        rankText.setText(rankText2);
        rankText.setTextColor(context.getResources().getColor(R.color.color_equal));
    }

    /**
     * Only strictly positive values get "+"; zero and negative values get no prefix.
     */
    private String signPrefix(double change) {
        return change > 0 ? "+" : "";
    }

    /**
     * Positive values map to the rise color, negative values to the down color and exactly zero to
     * the equal color; for example, 0.01 counts as a rise and -0.01 as a fall.
     */
    private int colorForChange(double change, Context context) {
        return change > 0 ? context.getResources().getColor(R.color.op_s_list_item_raise_color) :
                change < 0 ? context.getResources().getColor(R.color.op_s_list_item_down_color) :
                        context.getResources().getColor(R.color.color_equal);
    }

    public interface NormalChildItemClickListener {
        void onNormalChildItemClick(RankResult rankResult);
    }

    public interface TopQuoteItemClickListener {
        void onTopQuotItemClick(String stockCode);
    }

    /**
     * Removes at most one existing entry, found by the util QuotationUtils lookup, and appends the
     * new quote at the end. It then rebinds only position 0, where the top panel is expected, so
     * the tiles re-read the cache.
     */
    public void addOrUpdateQuotation(Quotation quotation) {
        int existingQuotationIndex = com.calrinor.gmgquote.util.QuotationUtils.indexOfQuotation(quotations, quotation);
        if (existingQuotationIndex >= 0) {
            quotations.remove(existingQuotationIndex);
        }
        quotations.add(quotation);
        notifyItemChanged(0);
    }
}
