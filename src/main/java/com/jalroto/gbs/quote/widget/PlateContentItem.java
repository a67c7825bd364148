/*
 * Shows one plate-ranking cell: the plate's name and rate, plus a second name and rate from the
 * same bean, with each rate colored by its sign. The constructor inflates the cell layout into
 * this view, keeps its text views and sets a click handler on the root. setData fills the views
 * and stores the bean, which the handler reads later to open InPlateRankActivity with the bean's
 * plate code.
 */
package com.jalroto.gbs.quote.widget;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroto.gbs.R;
import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.jalroto.gbs.quote.QuoteUtil;
import com.jalroto.javabean.PlateRankBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PlateContentItem extends LinearLayout {
    TextView plateNameTxt;
    TextView plateRangeTxt;
    TextView stockNameTxt;
    TextView categoryPriceTxt;
    TextView categoryPercentTxt;
    private PlateRankBean rankBean;

    public PlateContentItem(Context context) {
        this(context, null);
    }

    public PlateContentItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateContentItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_plate_content_custom, this, true);

        plateNameTxt = (TextView) rootView.findViewById(R.id.tv_group_name);
        plateRangeTxt = (TextView) rootView.findViewById(R.id.tv_plate_range);
        stockNameTxt = (TextView) rootView.findViewById(R.id.tv_stock_name);
        categoryPriceTxt = (TextView) rootView.findViewById(R.id.tv_category_price_float);
        categoryPercentTxt = (TextView) rootView.findViewById(R.id.tv_category_price_float_percent);

        findViewById(R.id.ll_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent=new Intent(getContext(),InPlateRankActivity.class);
                // rankBean is read when the click happens, so the extra carries the plate code
                // from the latest setData call; the handler relies on setData having run first.
                intent.putExtra("plate_key",rankBean.getPlateCode());
                getContext().startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Opaque ARGB colors used by setData: red for a positive rate, green for a negative one,
        // the dark value for zero.
        red=0xFFF22121;
        green=0xFF00A13E;
        black=0xFF333333;
    }
    private int red;
    private int green;
    private int black;

    public void setData(PlateRankBean bean) {
        this.rankBean = bean;
        // The plate rate is scaled by 100 before QuoteUtil.formatPercent formats it with two
        // decimals, so a rate of 0.0123 is passed in as 1.23.
        plateRangeTxt.setText(QuoteUtil.formatPercent(Double.parseDouble("" + rankBean.getPlateRate() * 100.0F), 2));
        plateNameTxt.setText(bean.getPlateName());
        categoryPriceTxt.setText(bean.getTopName());

        double topRate=castToDouble(100*bean.getTopRate());
        categoryPercentTxt.setText(QuoteUtil.formatPercent(topRate, 2));

        // Exact zero picks black; otherwise the sign decides, so -0.5 gives green and 0.01 gives
        // red.
        int plateRangeTxtColor=rankBean.getPlateRate() == 0 ? black: rankBean.getPlateRate() > 0 ? red : green;
        plateRangeTxt.setTextColor(plateRangeTxtColor);
        int categoryPercentTxtColor=rankBean.getTopRate() == 0 ? black :rankBean.getTopRate() > 0 ? red : green;
        categoryPercentTxt.setTextColor(categoryPercentTxtColor);
    }

    /**
     * Widens a float to double by boxing; the conversion is exact.
     */
    private double castToDouble(float v){
        Float fl = v;
        return fl.doubleValue();
    }
}
