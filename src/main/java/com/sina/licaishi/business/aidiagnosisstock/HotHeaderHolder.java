/*
 * RecyclerView view holder for a header row that keeps the context and view it was constructed
 * with.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HotHeaderHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View view;


    public HotHeaderHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.view = view;
    }

    public void rendView(Object data, int pos){

    }
}
