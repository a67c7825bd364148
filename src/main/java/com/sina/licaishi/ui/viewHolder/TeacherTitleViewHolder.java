/*
 * Header holder that only wraps its view; rendView binds nothing.
 */
package com.sina.licaishi.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class TeacherTitleViewHolder extends RecyclerView.ViewHolder {

    public TeacherTitleViewHolder(View itemView) {
        super(itemView);
    }

    public void rendView() {
    }

}
