package com.sina.lcs.quotation.view;

import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/**
 * The order book of a stock: Shanghai/Shenzhen volumes come in shares and are shown in hands of
 * 100; Hong Kong and US volumes (hkUs) are shown in shares.
 */
public class GradesDetailsViewHolder extends BaseGradeDetailsStatisticViewHolder {
    private final boolean hkUs;

    public GradesDetailsViewHolder(Fragment fragment, String market, String instrument, String code,
                                   RelativeLayout container, boolean hkUs) {
        super(container);
        this.hkUs = hkUs;
    }

    @Override
    protected String formatVolume(long volume) {
        return String.valueOf(hkUs ? volume : volume / 100);
    }
}
