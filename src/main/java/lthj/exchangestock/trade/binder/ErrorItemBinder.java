/*
 * Inflates the placeholder row and binds an ErrorItem to it, and the loading flag takes precedence
 * over the icon flag. A loading row shows only the spinner and the message, and does nothing when
 * tapped. A row that is not loading shows an icon if the item asks for one: the item's own icon,
 * or the default error icon when the id is 0.
 */
package lthj.exchangestock.trade.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.ErrorItem;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The row that stands for a whole list while it loads or failed: the loading spinner or the error
 * icon over the message; a tap goes to the item's listener.
 */
public class ErrorItemBinder extends ItemViewBinder<ErrorItem, ErrorItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_error, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ErrorItem item) {
        holder.progressBar.setVisibility(item.isShowLoading ? View.VISIBLE : View.GONE);
        boolean showIcon = !item.isShowLoading && item.isShowIcon;
        holder.iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        if (showIcon) {
            holder.iconView.setImageResource(item.iconResId != 0 ? item.iconResId : R.drawable.lthj_error_icon);
        }
        holder.msgView.setText(item.msg);
        // With -1 the background is not touched; any other value is used as the row's colour.
        if (item.bgColor != -1) {
            holder.itemView.setBackgroundColor(item.bgColor);
        }
        // Clearing the listener while loading means a tap does nothing during the load. A null
        // item listener has the same effect.
        holder.itemView.setOnClickListener(item.isShowLoading ? null : item.listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final ImageView iconView;
        final TextView msgView;

        ViewHolder(View itemView) {
            super(itemView);
            // The casts follow the view types in item_lthj_error, which must contain all three
            // ids.
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_lthj_error_loading);
            iconView = (ImageView) itemView.findViewById(R.id.iv_lthj_error_icon);
            msgView = (TextView) itemView.findViewById(R.id.tv_lthj_error_msg);
        }
    }
}
