/*
 * Row view that inflates item_for_fundrate_view into itself and sets the two given strings as its
 * key and value text.
 */
package com.sina.financefund.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;

public class FundRateView extends LinearLayout {

    public FundRateView(Context context,String rateK,String rateV){
        super(context);
        inflate(context, R.layout.item_for_fundrate_view,this);
        ((TextView)findViewById(R.id.tv_ratek)).setText(rateK);
        ((TextView)findViewById(R.id.tv_ratev)).setText(rateV);
    }
}
