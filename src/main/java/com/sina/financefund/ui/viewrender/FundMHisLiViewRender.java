/*
 * Fills one row of a history list with the date, the second value as plain text, and the first
 * value as a two-decimal percentage. It then fixes the row's layout height at 40dp converted to
 * pixels. The height is set even when no entry exists at the given position.
 */
package com.sina.financefund.ui.viewrender;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;

import com.sina.financefund.model.PModel;
import com.sina.financefund.ui.viewholder.FundMHisLiViewHolder;

import java.util.List;

public class FundMHisLiViewRender {

    public static void renderViewHolder(Context context, FundMHisLiViewHolder holder, List<PModel> dataList, int position) {
        PModel data = null;
        try {
            // A bad position or a null list is swallowed, and the text views are left untouched.
            data = dataList.get(position);
        } catch (Throwable e) {

        }
        if (data != null) {
            String t = data.getTime() + "";
            holder.t1.setText(pars8Len2Str(t));//时间
            holder.v2.setText(data.getValue2() + "");
            // The first value gets two decimals and a "%" suffix. For example, 2.3456 becomes
            // "2.35%".
            holder.v1.setText(Html.fromHtml(String.format("%.2f", data.getValue1()) + "%"));//七日年化收益率
        }
        Float pixel = convertDpToPixels(context, 40);
        // The height is written directly into the existing layout params, which must not be null.
        // Converting the pixel value to an int drops the fraction.
        holder.layout.getLayoutParams().height = pixel.intValue();
    }

    private static String pars8Len2Str(String str) {
        String r = "";
        if (str.length() > 7) {
            r = str.substring(0, 4) + "/" + str.substring(4, 6) + "/" + str.substring(6, 8);
        }
        return r;
    }

    /**
     * Scales dp by densityDpi / 160. At 480 dpi the density is 3.0, so 40dp becomes 120px.
     */
    private static float convertDpToPixels(Context context, float dp) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        float density = densityDpi / 160f;
        float px = dp * density;
        return px;
    }


}
