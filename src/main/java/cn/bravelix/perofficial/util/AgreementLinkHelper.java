/*
 * Appends a two-part agreement line to a TextView: dark prefix text from a string resource, then a
 * blue clickable label that opens url in the in-app web page without sharing. The overload taking
 * two resource ids resolves the label text and delegates.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.android.uilib.R;

/**
 * 用户协议链接
 */
public class AgreementLinkHelper {
    public static void setAgreementText(Context context, TextView tv_agreement, @StringRes int resourceID1, @StringRes int resourceID2, String url) {
        setAgreementText(context, tv_agreement, resourceID1, context.getResources().getString(resourceID2), url);
    }

    public static void setAgreementText(Context context, TextView tv_agreement, @StringRes int resourceID1, String link, String url) {
        String agreementTv = context.getResources().getString(resourceID1);
        SpannableString ss = new SpannableString(agreementTv + link);
        // Span ranges index the joined text: a prefix "Read " (5 chars) and a link "Terms" (5)
        // give the dark span 0–5 and the blue clickable span 5–10.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_333)), 0, agreementTv.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.nortevio.chart.R.color.color_blue)), agreementTv.length(), (agreementTv + link).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.turn2LinkDetailActivity(context, url, false);
            }
        }, agreementTv.length(), (agreementTv + link).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setClickable(true);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the link
        // would not respond.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // append adds to any existing text, so calling this twice shows the line twice.
        tv_agreement.append(ss);
        tv_agreement.setLinkTextColor(ContextCompat.getColor(context, com.nortevio.chart.R.color.color_blue));
    }
}
