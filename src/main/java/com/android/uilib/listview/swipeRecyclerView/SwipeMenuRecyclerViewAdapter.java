/*
 * Asks the subclass for each row's content view. If the list has a menu creator, the view type
 * allows swiping and the creator added at least one item, the content is wrapped in a
 * HorizontalScrollView that holds the content at full width followed by the buttons. The subclass
 * then builds its holder around whichever view results, so holder.itemView may be the wrapper
 * rather than the content. Binding scrolls a wrapper shut before handing over to the subclass,
 * because a recycled row may still be open.
 */
package com.android.uilib.listview.swipeRecyclerView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a SwipeMenuRecyclerView: subclasses build each row's content; where the row's view
 * type allows it and the list has a menu creator, the content is wrapped in a horizontally
 * scrolling row that shows the menu buttons past its right edge.
 */
public abstract class SwipeMenuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected final SwipeMenuRecyclerView mRecyclerView;

    public SwipeMenuRecyclerViewAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
    }

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateWrapViewHolder(View realContentView, int viewType);

    public abstract void onBindWrapViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Whether rows of this view type can be swiped open.
     */
    public boolean swipeEnableByViewType(int viewType) {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateItemView(parent, viewType);
        // With no list or no creator, no row gets a menu.
        SwipeMenuCreator creator = mRecyclerView == null ? null : mRecyclerView.getMenuCreator();
        if (creator != null && swipeEnableByViewType(viewType)) {
            SwipeMenu menu = new SwipeMenu(mContext);
            creator.create(menu);
            // A creator that adds nothing leaves the row unwrapped, so the row cannot be swiped.
            if (!menu.getMenuItems().isEmpty()) {
                content = wrap(parent, content, menu);
            }
        }
        return onCreateWrapViewHolder(content, viewType);
    }

    private View wrap(ViewGroup parent, View content, final SwipeMenu menu) {
        final HorizontalScrollView row = new HorizontalScrollView(mContext);
        row.setHorizontalScrollBarEnabled(false);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout strip = new LinearLayout(mContext);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // The content fills the list width, so the buttons start off screen. Before layout the
        // parent's width is 0, so the screen width is used instead; on a 1080-pixel display the
        // content is then 1080 pixels wide.
        int width = parent.getWidth() > 0 ? parent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        strip.addView(content, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(mContext);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            // Copied to a final local so that each listener keeps its own button's index.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeMenuRecyclerView.OnMenuItemClickListener listener = mRecyclerView.getOnMenuItemClickListener();
                    // The holder is looked up at tap time because the row may have been rebound
                    // since it was created; getAdapterPosition gives its current position.
                    RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(row);
                    // Scrolls shut on every tap, even when no listener is set.
                    row.smoothScrollTo(0, 0);
                    if (listener != null && holder != null) {
                        listener.onMenuItemClick(holder.getAdapterPosition(), menu, index);
                    }
                }
            });
            // A width of 0 or less sizes the button to its text; its height always matches the
            // row.
            strip.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.addView(strip);
        return row;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof HorizontalScrollView) {
            // Recycled wrappers may still be scrolled open from earlier use.
            holder.itemView.scrollTo(0, 0);
        }
        onBindWrapViewHolder(holder, position);
    }
}
