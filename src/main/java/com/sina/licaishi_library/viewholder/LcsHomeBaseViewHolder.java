package com.sina.licaishi_library.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

/**
 * Base of the recommend list's card holders: a holder binds one model through setViewData, and
 * keeps the list's "from" code (which page shows the list) that its subclasses read to show or
 * hide parts of the card.
 */
public abstract class LcsHomeBaseViewHolder<T extends Serializable> extends RecyclerView.ViewHolder {

    private int from;

    public LcsHomeBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setViewData(T data);

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
