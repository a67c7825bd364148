package com.sina.lcs.quotation.view;

import android.widget.RelativeLayout;

/**
 * The order book of a gold/silver (TD) contract, whose volumes are counted in lots as quoted.
 */
public class GradesDetailsTDViewHolder extends BaseGradeDetailsStatisticViewHolder {

    public GradesDetailsTDViewHolder(RelativeLayout container) {
        super(container);
    }
}
