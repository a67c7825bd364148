/*
 * Appends to a TextView a two-part string: the resource text in dark grey, followed by agreement
 * text in blue. The agreement part is clickable and opens url through
 * ActivityUtils.turn2LinkDetailActivity with sharing hidden. The resource-id overload looks up the
 * agreement text and delegates to the String overload.
 */
package com.sina.licaishi.util;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;

public class AgreementLinkHelper {
    public static void setAgreementText(final Context context, TextView textView,
                                        int srcTextId, int agreementTextId, final String url) {
        String agreementText = context.getResources().getString(agreementTextId);
        setAgreementText(context, textView, srcTextId, agreementText, url);
    }

    public static void setAgreementText(final Context context, TextView textView,
                                        int srcTextId, final String agreementText, final String url) {
        String srcText = context.getResources().getString(srcTextId);

        // Both color spans and the click span use character offsets in the joined string. With a
        // source of 5 chars and an agreement of 4, the link covers offsets 5 to 9.
        SpannableString ss = new SpannableString(srcText + agreementText);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_333)), 0, srcText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_blue)), srcText.length(), (srcText + agreementText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.turn2LinkDetailActivity(context, url, false);
            }
        };
        ss.setSpan(clickableSpan, srcText.length(), (srcText + agreementText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setClickable(true);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text is
        // only colored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // append keeps any text already in the view, so calling this twice shows the sentence
        // twice.
        textView.append(ss);
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.color_blue));
    }
}
