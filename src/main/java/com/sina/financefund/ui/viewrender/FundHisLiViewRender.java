/*
 * Fills one row of a fund history list with the date, two values and a coloured percentage change.
 * The change compares the row's first value with the first value of the entry at position + 1 in
 * the same list. A gain is shown in red, a loss in green, and no change in dark grey.
 */
package com.sina.financefund.ui.viewrender;

import android.text.Html;

import com.sina.financefund.model.PModel;
import com.sina.financefund.ui.viewholder.FundHisLiViewHolder;
import com.sina.financefund.util.StringUtil;

import java.util.List;

/**
 * 基金净值,走势,收益的数据列表渲染
 */
public class FundHisLiViewRender {

    public static void renderViewHolder(FundHisLiViewHolder holder, List<PModel> dataList, int position){
        PModel data = null;
        // An out-of-range position or a null list throws here. The exception is swallowed, data
        // stays null, and the row's views are left as they were.
        try{
            data = dataList.get(position);
        }catch (Throwable e){

        }
        if(data != null){
            String t = data.getTime() + "";
            holder.t1.setText(pars8Len2Str(t));//时间
            holder.v1.setText(data.getValue1() + "");//基金净值
            holder.v2.setText(data.getValue2() + "");//累计净值
            PModel updata = null;
            float percent = 0;
            try{
                // On the last row there is no entry at position + 1. The get throws, the exception
                // is caught, and the change stays 0.
                updata = dataList.get(position + 1);
                if(updata != null){
                    // The change is relative to the next entry. For example, a row value of 1.05
                    // against a next value of 1.00 gives 0.05, which becomes "5.000%".
                    percent = (data.getValue1() - updata.getValue1()) / updata.getValue1();
                }
            }catch (Throwable e){
            }

            // If the next entry's value is 0, the division gives Infinity or NaN, and the change
            // is shown as 0 instead.
            if(Float.isInfinite(percent) || Float.isNaN(percent)){
                percent = 0;
            }

            percent = percent * 100;
            String color;
            String value = String.format("%.3f",percent);
            // The sign test uses the unrounded value. A change of 0.0001% prints as "0.000%" but
            // is still coloured as a gain.
            if(percent == 0){
                color = "#333333";
                value += "%";
                value = StringUtil.stringToColor(value, color);
                holder.v3.setText(Html.fromHtml(value));
            }else if(percent > 0){
                color = "#e65a3c";
                value += "%";
                value = StringUtil.stringToColor(value, color);
                holder.v3.setText(Html.fromHtml(value));
            }else if(percent < 0){
                color = "#00CF4B";
                value += "%";
                value = StringUtil.stringToColor(value, color);
                holder.v3.setText(Html.fromHtml(value));
            }

        }
    }

    /**
     * Turns the first eight characters into "xxxx/xx/xx" form, so "12345678" becomes "1234/56/78".
     * Any characters after the eighth are dropped, and strings shorter than eight characters yield
     * an empty string.
     */
    private static String pars8Len2Str(String str){
        String r = "";
        if(str.length() > 7){
            r = str.substring(0,4) + "/" + str.substring(4,6) + "/" + str.substring(6,8);
        }
        return r;
    }

}
