/*
 * Shows one stock of a theme list: name, an optional description, the last price and change rate
 * coloured by direction, and a score button. bindView sets the fixed parts and resets the price
 * fields when no quote is loaded, then calls refreshQuote; the adapter can also call refreshQuote
 * on its own to update the score and quote. Clicks on the score and on the whole row go to a
 * TurnListener with the holder's adapter position.
 */
package cn.bravelix.perofficial.ui.viewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.adapter.ThemeStockListAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.licaishilibrary.util.NumberUtil;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;

public class ThemeStockViewHolder extends RecyclerView.ViewHolder {

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvRate;
    private TextView tvScore;
    private TextView tvDescribe;

    public ThemeStockViewHolder(Context context, @NonNull TurnListener listener) {
        this(LayoutInflater.from(context).inflate(R.layout.item_theme_stock_list, null), listener);
    }

    public ThemeStockViewHolder(@NonNull View view, @NonNull TurnListener listener) {
        super(view);


        tvName = view.findViewById(R.id.tvName);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvRate = view.findViewById(R.id.tvRate);
        tvScore = view.findViewById(R.id.tvScore);
        tvDescribe = view.findViewById(R.id.tvDescribe);

        // The position is read at click time, so the listener gets the row's current position even
        // after items have moved.
        tvScore.setOnClickListener(v -> {
            listener.turn2Score(v, getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.setOnClickListener(v -> {
            listener.turn2Detail(v, getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    public void bindView(ThemeStockListAdapter.ItemBean bean) {
        // A null or empty description hides the view with GONE, so rows without text take no
        // space.
        if (bean.stock.desc == null || bean.stock.desc.isEmpty()) {
            tvDescribe.setVisibility(View.GONE);
        } else {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(bean.stock.desc);
        }
        tvName.setText(bean.stock.name);
        // refreshQuote writes the price fields only when a quote exists, so this reset keeps a
        // recycled row from showing another stock's price.
        if (bean.quote == null) {
            tvPrice.setText("--");
            tvRate.setText("--");
            tvPrice.setTextColor(Color.parseColor("#333333"));
            tvRate.setTextColor(Color.parseColor("#333333"));
        }
        refreshQuote(bean);
    }

    public void refreshQuote(ThemeStockListAdapter.ItemBean bean) {
        if (bean.score != null) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setEnabled(true);

            setScore(tvScore, bean.score.getScore(), bean.score.getType());
        } else {
            // A disabled view fires no click, so turn2Score is not called for a row without a
            // score.
            tvScore.setEnabled(false);
            tvScore.setText("--");
        }

        if (bean.quote != null) {
            setDrift(tvPrice, tvRate, bean.quote);
        }
    }


    @SuppressLint("SetTextI18n")
    private void setDrift(TextView tvPrice, TextView tvRate, MCommonStockInfo quote) {


        tvPrice.setText(NumberUtil.formatWithTwoDecimal(quote.getDyna().getLastPrice()));
        tvRate.setText(DataHelper.calculatePercent(quote.getDyna().getLastPrice() - quote.getPreClosePrice(), quote.getPreClosePrice()));

        double drift;
        // The percent uses last price minus previous close, and the colour uses BigDecimalUtil's
        // difference of the same two prices. A last price of exactly 0.0 counts as no change, so
        // the neutral colour is used.
        if (quote.getDyna().getLastPrice() == 0.0) {
            drift = 0.0;
        } else {
            drift = BigDecimalUtil.scale(
                    BigDecimalUtil.sub(2, quote.getDyna().getLastPrice(), quote.getPreClosePrice()), 2);
        }

        if (drift > 0) {
            tvRate.setTextColor(Color.parseColor("#FF4A4A"));
            tvPrice.setTextColor(Color.parseColor("#FF4A4A"));

        } else if (drift < 0) {
            tvRate.setTextColor(Color.parseColor("#4C9B25"));
            tvPrice.setTextColor(Color.parseColor("#4C9B25"));
        } else {

            tvRate.setTextColor(Color.parseColor("#333333"));
            tvPrice.setTextColor(Color.parseColor("#333333"));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setScore(TextView tvSchema, int score, int trend) {
        // A negative score shows "--", and 85 shows "85分". Only a positive trend gets the
        // highlight colour; zero and negative trends share one colour.
        tvSchema.setText(score >= 0 ? (score + "分") : "--");
        if (trend > 0) {
            tvSchema.setTextColor(Color.parseColor("#FF4A4A"));
        } else if (trend == 0) {
            tvSchema.setTextColor(Color.parseColor("#676767"));
        } else {
            tvSchema.setTextColor(Color.parseColor("#676767"));
        }
    }

    /**
     * Implemented by the list owner; pos can be RecyclerView.NO_POSITION if the click arrives
     * after the holder's item was removed.
     */
    public interface TurnListener {
        void turn2Score(View rootView, int pos);

        void turn2Detail(View rootView, int pos);
    }

}
