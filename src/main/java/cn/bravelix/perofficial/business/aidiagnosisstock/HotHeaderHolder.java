/*
 * Holds the hot section's header row. rendView binds no data, so the header layout is shown
 * exactly as it was inflated.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HotHeaderHolder extends RecyclerView.ViewHolder {
    private View view;
    private Context context;

    public HotHeaderHolder(Context context, View v) {
        super(v);
        this.context = context;
        this.view = v;
    }

    public void rendView(Object object,int position){}
}
