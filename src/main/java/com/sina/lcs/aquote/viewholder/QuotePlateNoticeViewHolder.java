/*
 * Builds a full-width, 94dp-tall footer TextView showing a centered, two-line market-data
 * disclaimer in small gray text on a light background; the view passed in only supplies a Context.
 */
package com.sina.lcs.aquote.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.util.ScreenUtil;

public class QuotePlateNoticeViewHolder extends RecyclerView.ViewHolder {

    public QuotePlateNoticeViewHolder(View itemView) {
        super(new TextView(itemView.getContext()));
        TextView textView = (TextView) this.itemView;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dpToPx(itemView.getContext(), 94f));
        this.itemView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.parseColor("#F8FAFC"));
        // The newline splits the notice into the two lines that setMaxLines(2) allows.
        textView.setText("行情数据均来源于第三方，与本平台无关，\n投资有风险，入市须谨慎！");
        textView.setTextSize(11);
        textView.setTextColor(Color.parseColor("#A6A9B6"));
        textView.setMaxLines(2);
    }
}
