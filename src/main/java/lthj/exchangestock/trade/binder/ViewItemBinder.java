/*
 * Hosts arbitrary View items in a full-width FrameLayout, one per row. On bind, the item view is
 * moved from any previous parent into the holder's container.
 */
package lthj.exchangestock.trade.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a ready-made view (a list's header or info view) as a row of its own.
 */
public class ViewItemBinder extends ItemViewBinder<View, ViewItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // The container is built in code rather than inflated, so it gets RecyclerView params
        // here: full width, with height taken from the hosted view.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull View item) {
        FrameLayout container = (FrameLayout) holder.itemView;
        // The view is already in this container, so rebinding it needs no work.
        if (item.getParent() == container) {
            return;
        }
        // Clears whatever view this recycled container held before.
        container.removeAllViews();
        // A View has only one parent, and addView throws IllegalStateException while it is still
        // attached elsewhere, such as another row's container.
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        container.addView(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
