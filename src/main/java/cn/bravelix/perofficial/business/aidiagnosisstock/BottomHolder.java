/*
 * Holds the footer row view. Its rendView binds nothing, so the inflated footer layout is shown as
 * is.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomHolder extends RecyclerView.ViewHolder {
    private View view;
    private Context context;
    public BottomHolder(Context context, View v) {
        super(v);
        this.context = context;
        this.view = v;
    }

    public void rendView(Object object,int position){}

}
