/*
 * Binds a subject group's title row: getViewHolder inflates the title layout, the constructor
 * caches its one text view, and setViewData copies the model's title into it.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.ReCommendModel;

/** The title row of a subject's content group (the group's key, set as the row's title). */
public class SubjectTitleViewHolder extends LcsHomeBaseViewHolder<ReCommendModel> {
    private final TextView tv_title;

    public SubjectTitleViewHolder(View itemView) {
        super(itemView);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    public void setViewData(ReCommendModel data) {
        // A null model keeps the previous title on a recycled row.
        if (data == null) return;
        tv_title.setText(data.title);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new SubjectTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_subject_content_title, parent, false));
    }
}
