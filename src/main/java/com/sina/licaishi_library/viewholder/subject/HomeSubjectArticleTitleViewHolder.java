/*
 * Supplies the home subject section's title row: getViewHolder inflates a fixed layout against the
 * parent without attaching it.
 */
package com.sina.licaishi_library.viewholder.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.viewholder.LcsHomeBaseViewHolder;

import java.io.Serializable;

public class HomeSubjectArticleTitleViewHolder extends LcsHomeBaseViewHolder {

    private HomeSubjectArticleTitleViewHolder(View itemView) {
        super(itemView);
    }

    public static HomeSubjectArticleTitleViewHolder getViewHolder(ViewGroup parent) {
        return new HomeSubjectArticleTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_lcs_home_subject_article_title, parent, false));
    }

    /**
     * Ignores its argument, so the row always shows the layout exactly as inflated.
     */
    @Override
    public void setViewData(Serializable data) {

    }
}
