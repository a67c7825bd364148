/*
 * Legend strip for a heat map: it inflates a layout of seven colour swatches with seven captions,
 * paints each swatch from the shared colour table at construction, and later fills the captions
 * from a value range. Index 0 is the top of the range and index 6 the bottom, so colours and
 * captions line up by position.
 */
package com.jalroto.gbs.home.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalroto.gbs.R;
import com.jalroto.gbs.utils.TreeMapColorUtil;
import com.sina.licaishi.commonuilib.utils.ViewUtils;

/**
 * 股票热度图例View
 *
 */
public class TreeMapLegendView extends FrameLayout {
    private View[] labs = new View[7];
    private TextView[] descs = new TextView[7];

    public TreeMapLegendView(Context context) {
        this(context, null);
    }

    public TreeMapLegendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeMapLegendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and attached with addView at the end; all seven swatch and
        // caption ids must exist in the layout or the later loops fail.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.legee_layout, null);
        labs[0] = view.findViewById(R.id.lab1);
        labs[1] = view.findViewById(R.id.lab2);
        labs[2] = view.findViewById(R.id.lab3);
        labs[3] = view.findViewById(R.id.lab4);
        labs[4] = view.findViewById(R.id.lab5);
        labs[5] = view.findViewById(R.id.lab6);
        labs[6] = view.findViewById(R.id.lab7);

        descs[0] = (TextView) view.findViewById(R.id.desc1);
        descs[1] = (TextView) view.findViewById(R.id.desc2);
        descs[2] = (TextView) view.findViewById(R.id.desc3);
        descs[3] = (TextView) view.findViewById(R.id.desc4);
        descs[4] = (TextView) view.findViewById(R.id.desc5);
        descs[5] = (TextView) view.findViewById(R.id.desc6);
        descs[6] = (TextView) view.findViewById(R.id.desc7);

        //填充背景颜色；
        for (int i = 0; i < 7; i++) {
            // Needs at least seven entries in the colour table, each a string Color.parseColor
            // accepts, or construction throws.
            labs[i].setBackgroundColor(Color.parseColor(TreeMapColorUtil.colors[i]));
        }

        addView(view);
    }

    /**
     * 根据数值范围来生成图例信息
     *
     * @param containMode 热度图类型，某些类型显示百分比，某些类型显示具体值
     * @param maximum 最大值
     * @param minimum 最小值
     */
    public void generatorLeegend(int containMode, double maximum, double minimum) {
        // Steps in thirds from maximum down to zero and then toward minimum: maximum 6, minimum -3
        // gives 6, 4, 2, 0, -1, -2, -3.
        double[] data = new double[7];
        data[0] = percentData(3, maximum);
        data[1] = percentData(2, maximum);
        data[2] = percentData(1, maximum);
        data[3] = percentData(0, maximum);
        data[4] = percentData(1, minimum);
        data[5] = percentData(2, minimum);
        data[6] = percentData(3, minimum);

        for (int i = 0; i < 7; i++) {
            // Mode 0 appends a percent sign unless the formatted value is "0", which stays bare;
            // other modes use the plain data format.
            String percent = containMode == 0 ?
                    (TextUtils.equals(ViewUtils.formatDouble(data[i]), "0")?"0":(ViewUtils.formatDouble(data[i]) + "%")) : ViewUtils.formatData(data[i])  ;
            descs[i].setText(percent);
        }
    }

    private double percentData(int percent, double value) {
        return percent * value / 3;
    }
}
