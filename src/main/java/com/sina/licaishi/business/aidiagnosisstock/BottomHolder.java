/*
 * RecyclerView view holder that wraps an item view and keeps the context and view it was
 * constructed with.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BottomHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View view;

    public BottomHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.view = view;
    }

    public void rendView(Object data, int pos){

    }
}
