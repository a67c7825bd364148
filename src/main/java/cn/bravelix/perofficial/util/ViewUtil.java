/*
 * Shows and hides a MyDialogFragment loading dialog and colours the first regex match in a
 * TextView. The caller keeps the fragment that showProgressBar returns and passes it to
 * dismissProgressBar. Showing resumes the dialog's GiftView and dismissing pauses it.
 */
package cn.bravelix.perofficial.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.ui.widget.GiftView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtil {

    /** Returns the dialog shown, a new one when progressFrg is null, for dismissProgressBar. */
    public static MyDialogFragment showProgressBar(Context con, MyDialogFragment progressFrg) {
        // A fragment passed in is reused; a new one is created only when none is given.
        MyDialogFragment progressFragment = progressFrg;
        if (progressFragment == null) {
            progressFragment=MyDialogFragment.newInstance();
        }
        // con must be a FragmentActivity, since the cast is not guarded; the null check only
        // catches a null con.
        FragmentActivity activity = (FragmentActivity)con;
        if (activity != null ) {
            progressFragment.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
            // The fragment is added under the tag "progressbar".
            progressFragment.show(activity.getSupportFragmentManager(), "progressbar");
            // The GiftView may be null here, and then the resume step is skipped.
            GiftView progressbar2=progressFragment.getGiftView();
            if(progressbar2!=null){
                if (progressbar2.isPaused()) {
                    progressbar2.setPaused(false);
                }
            }

        }
        return progressFragment;
    }

    @SuppressLint("Recycle")
    public static void dismissProgressBar(MyDialogFragment progressFrg){
        MyDialogFragment progressFragment = progressFrg;
        // A null or hidden fragment is left alone. Exceptions from dismiss are caught and printed,
        // so callers are not interrupted.
        if (progressFragment != null && !progressFragment.isHidden()) {
            try {
                progressFragment.dismiss();
                GiftView progressbar2=progressFragment.getGiftView();
                if(progressbar2!=null){
                    if (!progressbar2.isPaused()) {
                        progressbar2.setPaused(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  更改字体某些字的颜色
     *
     * eg:
     * 1.打车￥12元
     * 文本颜色为：打车白色    ￥12蓝色
     *
     * case：
     * 	    String result = "打车￥12元";
     *      String  MATCHES = "(￥[\\s\\S]*?元)";
     *      String color = "#579af9";
     *      setSpecifiedText(tvPrice, result, MATCHES, color);
     *
     */
    public static void setSpecifiedText(TextView tvTip,String text,String MATCHES,String clr) {
        // A null view or empty text does nothing, leaving the view's old text unchanged.
        if(tvTip==null||TextUtils.isEmpty(text)){
            return;
        }
        SpannableString styledText = new SpannableString(text);
        try {

            if (!TextUtils.isEmpty(MATCHES)) {
                Pattern p = Pattern.compile(MATCHES);
                Matcher m = p.matcher(styledText);
                // Only the first match is coloured. In "打车￥12元" with "(￥[\\s\\S]*?元)", the match
                // runs from index 2 to 6, so "￥12元" gets the colour.
                if (m.find()){
                    int start = m.start();
                    int end = m.end();

                    // Color.parseColor throws on a malformed colour and Pattern.compile throws on
                    // a bad regex. The catch below then shows the plain text.
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor(clr)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            tvTip.setText(styledText);
        } catch (Exception e) {
            e.printStackTrace();
            tvTip.setText(text);
        }
    }

}
