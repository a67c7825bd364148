/*
 * Static helpers that build extra labels for the K-line left axis and read the price levels out of
 * a day-K signal model.
 */
package com.sina.lcs.quotation.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.renderer.KLineLeftYAxisRenderer;

public class ChartExtraLabel {

    /**
     * Maps a signal text to an ExtraLabel at the given price, with a colour and icon chosen per
     * text; two of the texts share one icon. Null or unlisted text returns null, so callers must
     * handle a null result.
     */
    public static KLineLeftYAxisRenderer.ExtraLabel buildDKLabel(Context context, String kDiscern, double price) {
        if (kDiscern == null) {
            return null;
        }
        switch (kDiscern) {
            case "空头强势":
                return new KLineLeftYAxisRenderer.ExtraLabel(Color.parseColor("#19BD7A"), price, null, context.getResources().getDrawable(R.drawable.icon_quotation_ktqs));
            case "空头渐强":
            case "空头转强":
                return new KLineLeftYAxisRenderer.ExtraLabel(Color.parseColor("#19BD7A"), price, null, context.getResources().getDrawable(R.drawable.icon_quotation_ktjq));
            case "多头强势":
                return new KLineLeftYAxisRenderer.ExtraLabel(Color.parseColor("#F74143"), price, null, context.getResources().getDrawable(R.drawable.icon_quotation_dtqs));
            case "多头转强":
                return new KLineLeftYAxisRenderer.ExtraLabel(Color.parseColor("#F74143"), price, null, context.getResources().getDrawable(R.drawable.icon_quotation_dtzq));
            case "多空不明":
                return new KLineLeftYAxisRenderer.ExtraLabel(Color.parseColor("#2D83E0"), price, null, context.getResources().getDrawable(R.drawable.icon_quotation_dkbm));
        }
        return null;
    }

    public static double[] getPriceRange(DayKSignalModel dayKSignalModel) {
        // Returns {zl, trade, zc}, with NaN for a missing model, a missing sub or an empty string.
        // A value that fails to parse leaves it and the values after it at NaN; for example, zl
        // "10.5" and trade "abc" give {10.5, NaN, NaN}.
        double zl = Double.NaN;
        double jxj = Double.NaN;
        double zc = Double.NaN;
        try {
            if (dayKSignalModel != null && dayKSignalModel.getSub() != null) {
                zl = TextUtils.isEmpty(dayKSignalModel.getSub().getZl()) ? Double.NaN : Double.parseDouble(dayKSignalModel.getSub().getZl());
                jxj = TextUtils.isEmpty(dayKSignalModel.getSub().getTrade()) ? Double.NaN : Double.parseDouble(dayKSignalModel.getSub().getTrade());
                zc = TextUtils.isEmpty(dayKSignalModel.getSub().getZc()) ? Double.NaN : Double.parseDouble(dayKSignalModel.getSub().getZc());
            }
        } catch (NumberFormatException ignore) {
        }
        return new double[]{zl, jxj, zc};
    }
}
