/*
 * Shows one stock in a theme list: name, optional description, latest price and change rate
 * colored by direction, and a tappable score. Taps on the score view and on the rest of the row go
 * to a TurnListener along with the holder's adapter position. bindView sets the name and
 * description and resets the quote views, then calls refreshQuote. refreshQuote can also be called
 * alone to update the score and quote without rebinding the row.
 */
package com.sina.licaishi.ui.viewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.lcs.aquote.quote.QuoteCalculator;
import com.sina.lcs.aquote.utils.NumberUtil;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.adapter.ThemeStockListAdapter;

public class ThemeStockViewHolder extends RecyclerView.ViewHolder {

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvRate;
    private TextView tvScore;
    private TextView tvDescribe;

    public interface TurnListener {
        void turn2Score(View view, int adapterPosition);

        void turn2Detail(View view, int adapterPosition);
    }

    /**
     * Inflates item_theme_stock_list with no parent and delegates to the view constructor.
     */
    public ThemeStockViewHolder(Context context, @NonNull TurnListener listener) {
        this(LayoutInflater.from(context).inflate(R.layout.item_theme_stock_list, null), listener);
    }

    public ThemeStockViewHolder(@NonNull View itemView, @NonNull final TurnListener listener) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvRate = itemView.findViewById(R.id.tvRate);
        tvScore = itemView.findViewById(R.id.tvScore);
        tvDescribe = itemView.findViewById(R.id.tvDescribe);
        tvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position is read at tap time, not at bind time, so it follows adapter moves.
                // It is RecyclerView.NO_POSITION (-1) when the holder has no current position.
                listener.turn2Score(v, getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.turn2Detail(v, getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bindView(ThemeStockListAdapter.ItemBean bean) {
        // The description shows only for a non-null, non-empty desc. Otherwise it is GONE and
        // takes no space.
        if (bean.stock.desc != null && !bean.stock.desc.isEmpty()) {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(bean.stock.desc);
        } else {
            tvDescribe.setVisibility(View.GONE);
        }
        tvName.setText(bean.stock.name);
        // With no quote, price and rate are reset to "--" in #333333 here, because refreshQuote
        // leaves them untouched when quote is null. This clears values a recycled holder still
        // shows from another stock.
        if (bean.quote == null) {
            tvPrice.setText("--");
            tvRate.setText("--");
            tvPrice.setTextColor(Color.parseColor("#333333"));
            tvRate.setTextColor(Color.parseColor("#333333"));
        }
        refreshQuote(bean);
    }

    public void refreshQuote(ThemeStockListAdapter.ItemBean bean) {
        // A missing score hides the view with INVISIBLE, which keeps its space, and disables it so
        // taps are ignored.
        if (bean.score != null) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setEnabled(true);
            setScore(tvScore, bean.score.getScore(), bean.score.getType());
        } else {
            tvScore.setVisibility(View.INVISIBLE);
            tvScore.setEnabled(false);
        }
        if (bean.quote != null) {
            setDrift(tvPrice, tvRate, bean.quote);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDrift(TextView price, TextView rate, AQuote quote) {
        //最新成交价
        price.setText(NumberUtil.formatWithTwoDecimal(quote.LsPri));
        //涨跌幅
        rate.setText(QuoteCalculator.computeUpdropPercent(quote));
        // The color follows the sign of computeUpdrop: above zero is red #FF4A4A, below zero is
        // green #4C9B25, and exactly zero is gray #333333. Price and rate always share the same
        // color.
        double drift = QuoteCalculator.computeUpdrop(quote);
        if (drift > 0) {
            rate.setTextColor(Color.parseColor("#FF4A4A"));
            price.setTextColor(Color.parseColor("#FF4A4A"));
        } else if (drift < 0) {
            rate.setTextColor(Color.parseColor("#4C9B25"));
            price.setTextColor(Color.parseColor("#4C9B25"));
        } else {
            rate.setTextColor(Color.parseColor("#333333"));
            price.setTextColor(Color.parseColor("#333333"));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setScore(TextView score, int num, int type) {
        // A score of 85 shows "85分" (points), and any negative score shows "--". A type above zero
        // colors the score red #FF4A4A; otherwise it is gray #676767.
        score.setText(num >= 0 ? num + "分" : "--");
        if (type > 0) {
            score.setTextColor(Color.parseColor("#FF4A4A"));
        } else if (type == 0) {
            score.setTextColor(Color.parseColor("#676767"));
        } else {
            score.setTextColor(Color.parseColor("#676767"));
        }
    }

}
