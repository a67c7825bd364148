/* Stand-in for toolsfinal (cn.finalteam.toolsfinal, not served): the members the sources call. */
package cn.finalteam.toolsfinal;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtils {
    /** text then unit, the text at textSize and the unit at unitSize (px) in unitColor. */
    public static SpannableString getSpannable(String text, String unit, int unitColor, int textSize, int unitSize) {
        SpannableString spannable = new SpannableString(text + unit);
        spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(unitSize), text.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(unitColor), text.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
