/*
 * Binds String items of a MultiType list to a header row whose whole view is a TextView, and each
 * bind only sets that text.
 */
package lthj.exchangestock.trade.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A section header row: the string as a title over the rows that follow it.
 */
public class StringItemBinder extends ItemViewBinder<String, StringItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching (false) because the RecyclerView adds the row itself; passing
        // the parent still gives the layout its params.
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_string_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.titleView.setText(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a TextView, or this cast fails with a
            // ClassCastException.
            titleView = (TextView) itemView;
        }
    }
}
