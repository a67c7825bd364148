/*
 * Holds an inflated card layout and binds no data; bind() is empty, so the item shows only what
 * the layout itself defines.
 */
package com.sina.licaishi.havealook.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.licaishi.R;

public class NewsVH extends RecyclerView.ViewHolder {
    private NewsVH(@NonNull View itemView) {
        super(itemView);
    }
    public NewsVH(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_goingon_card, parent, false));
    }
    public void bind(){

    }
}
