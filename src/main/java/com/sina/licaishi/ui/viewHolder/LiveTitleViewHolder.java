/*
 * Holds the header row of a live-course list, caching its title view when built; nothing in this
 * class sets the text.
 */
package com.sina.licaishi.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;

public class LiveTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView title;

    public LiveTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

}
