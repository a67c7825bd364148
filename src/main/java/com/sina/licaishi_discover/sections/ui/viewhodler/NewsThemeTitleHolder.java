/*
 * Holds a section title row whose whole layout is a single TextView. getViewHolder inflates it and
 * bind sets its text.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_discover.R;

public class NewsThemeTitleHolder extends RecyclerView.ViewHolder {

    public NewsThemeTitleHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Inflating against parent without attaching gives the view the parent's layout params, while
     * the RecyclerView stays in charge of adding it.
     */
    public static NewsThemeTitleHolder getViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_news_theme, parent, false);
        return new NewsThemeTitleHolder(view);
    }

    /**
     * The cast relies on item_title_news_theme having a TextView as its root view.
     */
    public void bind(String name) {
        ((TextView) this.itemView).setText(name);
    }
}
