/*
 * Draws a seven-step color legend for a tree map: seven swatches colored from
 * TreeMapColorUtil.colors and seven matching value labels. The constructor builds and colors the
 * swatches once. generatorLeegend fills the labels with values spread in thirds from the maximum
 * rise down to zero and then out to the deepest fall.
 */
package com.sina.lcs.aquote.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.lcs.aquote.utils.TreeMapColorUtil;
import com.sina.lcs.quotation.R;
import com.sina.licaishi.commonuilib.utils.ViewUtils;

public class TreeMapLegendView extends FrameLayout {

    /**
     * Swatch i and label i form one legend step; index 0 is the largest rise and index 6 the
     * deepest fall.
     */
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

        View view = LayoutInflater.from(getContext()).inflate(R.layout.quote_legee_layout, null);
        labs[0] = view.findViewById(R.id.lab1);
        labs[1] = view.findViewById(R.id.lab2);
        labs[2] = view.findViewById(R.id.lab3);
        labs[3] = view.findViewById(R.id.lab4);
        labs[4] = view.findViewById(R.id.lab5);
        labs[5] = view.findViewById(R.id.lab6);
        labs[6] = view.findViewById(R.id.lab7);

        descs[0] = view.findViewById(R.id.desc1);
        descs[1] = view.findViewById(R.id.desc2);
        descs[2] = view.findViewById(R.id.desc3);
        descs[3] = view.findViewById(R.id.desc4);
        descs[4] = view.findViewById(R.id.desc5);
        descs[5] = view.findViewById(R.id.desc6);
        descs[6] = view.findViewById(R.id.desc7);

        // Requires TreeMapColorUtil.colors to hold at least seven parseable color strings.
        for (int i = 0; i < 7; i++) {
            labs[i].setBackgroundColor(Color.parseColor(TreeMapColorUtil.colors[i]));
        }

        addView(view);
    }

    /**
     * Type 0 shows the values as percentages; any other type uses ViewUtils.formatData.
     */
    public void generatorLeegend(int type, double maxIncreasePercent, double minDownPercent){
        double[] datas = new double[7];
        datas[0] = percentData(3, maxIncreasePercent);
        datas[1] = percentData(2, maxIncreasePercent);
        datas[2] = percentData(1, maxIncreasePercent);
        datas[3] = percentData(0, maxIncreasePercent);

        // Gives the fall side in thirds; e.g. max 9 and min −6 give labels 9, 6, 3, 0, −2, −4, −6.
        datas[4] = percentData(1, minDownPercent);
        datas[5] = percentData(2, minDownPercent);
        datas[6] = percentData(3, minDownPercent);

        for (int i = 0; i < 7; i++) {
            String text;
            // A value that formats to "0" is shown as "0" with no percent sign.
            if(type == 0){
                text = TextUtils.equals(ViewUtils.formatDouble(datas[i]), "0") ? "0" : ViewUtils.formatDouble(datas[i]) + "%";
            }else{
                text = ViewUtils.formatData(datas[i]);
            }
            descs[i].setText(text);
        }
    }

    /**
     * Returns m thirds of max; m runs 0 to 3.
     */
    private double percentData(int m, double max){
        return m * max / 3.0;
    }
}
