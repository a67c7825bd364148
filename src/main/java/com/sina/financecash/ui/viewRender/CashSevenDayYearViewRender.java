/*
 * Writes one MCashIncomeRatioModel into a CashSevenDayYearViewHolder, using "--" wherever a field
 * is null or empty. Rows with missing data therefore show a dash instead of a blank.
 */
package com.sina.financecash.ui.viewRender;

import android.text.TextUtils;

import com.sina.financecash.ui.viewHolder.CashSevenDayYearViewHolder;
import com.sina.licaishilibrary.model.MCashIncomeRatioModel;

public class CashSevenDayYearViewRender {

    public static void cashSevenDayYearViewRenderData(CashSevenDayYearViewHolder sevenDayYearViewHolder, MCashIncomeRatioModel cashSevenDayYearModel) {
        sevenDayYearViewHolder.tv_date.setText(TextUtils.isEmpty(cashSevenDayYearModel.getDate2()) ? "--" : cashSevenDayYearModel.getDate2());
        sevenDayYearViewHolder.tv_year_rate.setText(TextUtils.isEmpty(cashSevenDayYearModel.getIncomeratio()) ? "--" : cashSevenDayYearModel.getIncomeratio());
        // tv_earn_money shows getHf_incomeratio exactly as returned, with no number formatting and
        // no unit.
        sevenDayYearViewHolder.tv_earn_money.setText(TextUtils.isEmpty(cashSevenDayYearModel.getHf_incomeratio()) ? "--" : cashSevenDayYearModel.getHf_incomeratio());
    }
}
