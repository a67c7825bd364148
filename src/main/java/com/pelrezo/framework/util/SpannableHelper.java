/*
 * Scans the message for bracketed notes and asks ExpressionUtil for a drawable id for each one. It
 * lays an ImageSpan over each known note's characters and leaves the text itself unchanged, so
 * matching continues over it.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the expression notes in a message ("[name]") into their pictures, size pixels high; notes
 * the expression set does not know stay as text.
 */
public class SpannableHelper {
    /**
     * Matches one or more non-bracket characters between a pair of brackets; in "[[smile]]" only
     * "[smile]" matches.
     */
    private static final Pattern NOTE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final SpannableHelper INSTANCE = new SpannableHelper();

    public static SpannableHelper getInstance() {
        return INSTANCE;
    }

    public CharSequence toSpannable(Context context, String text, int size) {
        // Null text gives an empty result.
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = NOTE.matcher(span);
        while (matcher.find()) {
            int id = ExpressionUtil.getInstance().getExpressionId(matcher.group());
            // An id of 0 means the note is unknown, so it stays as text.
            if (id == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, id);
            if (drawable != null) {
                // The bounds are a size-by-size square, so every picture is drawn at the same
                // pixel width and height.
                drawable.setBounds(0, 0, size, size);
                span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
