/*
 * Builds on SwipeMenuRecyclerViewAdapter, which creates the swipeable wrapper for each row. This
 * class supplies the inner content view in onCreateItemView, wraps it in MsgViewHolder in
 * onCreateWrapViewHolder and fills it in onBindWrapViewHolder. Rows live in an owned list that
 * refreshData replaces and deleteData shrinks one at a time. The unread total is a separate number
 * the caller sets; it is never computed from the rows. A tap picks a target activity from the
 * message's type and starts it with mContext inherited from the base class.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerView;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerViewAdapter;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.MsgPkgActivity;
import com.sina.licaishi.ui.activity.MsgPlanActivity;

import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.model.VMMsgModel;

/**
 * The message centre's rows (MsgFragment) and the message manager's (MsgManagerActivity,
 * isManager): one row per message type with its title, latest content, time and unread count.
 * A plan's comments (plan_comment) open MsgPlanActivity, a package's (package_comment)
 * MsgPkgActivity, with the message id as relation_id and its place in the stored list as
 * local_pos. The manager's rows show no unread count and can't be swiped open.
 */
public class MsgAdapter extends SwipeMenuRecyclerViewAdapter {

    private final boolean isManager;
    /**
     * Rows are copied in by refreshData, so the caller's list can change without affecting what is
     * shown.
     */
    private final List<VMMsgModel> mData = new ArrayList<>();
    /**
     * Starts at 0 and changes only through refreshUnreadNum; deleting or refreshing rows leaves it
     * as it was.
     */
    private int unreadNum;

    public MsgAdapter(Context context, SwipeMenuRecyclerView recyclerView, boolean isManager) {
        super(context, recyclerView);
        this.isManager = isManager;
    }

    public void refreshData(List<VMMsgModel> list) {
        mData.clear();
        // A null list leaves the rows empty, and the view is still notified.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void deleteData(int position) {
        // Out-of-range positions are ignored: with 3 rows, deleteData(3) does nothing.
        // notifyItemRemoved animates the removal, and later rows shift up by one.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** The total of the rows' unread counts, as the caller counted it. */
    public void refreshUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
        // Rebinds every row after the total changes.
        notifyDataSetChanged();
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public boolean swipeEnableByViewType(int viewType) {
        // Swiping depends only on the mode, not on viewType, so in message-centre mode every row
        // can be swiped.
        return !isManager;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateWrapViewHolder(View realContentView, int viewType) {
        return new MsgViewHolder(realContentView);
    }

    @Override
    public void onBindWrapViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final VMMsgModel model = mData.get(position);
        MsgViewHolder holder = (MsgViewHolder) viewHolder;
        holder.tv_title.setText(model.getTitle());
        holder.tv_content.setText(model.getContent());
        holder.tv_time.setText(model.getTime());
        // Manager mode hides the badge whatever the count. Otherwise counts above 99 are capped:
        // 150 shows "99+", 5 shows "5" and 0 hides the badge. The GONE branch matters because
        // holders are reused.
        if (!isManager && model.getUnread_num() > 0) {
            holder.tv_unread.setVisibility(View.VISIBLE);
            holder.tv_unread.setText(model.getUnread_num() > 99 ? "99+" : String.valueOf(model.getUnread_num()));
        } else {
            holder.tv_unread.setVisibility(View.GONE);
        }
        // The listener captures the bound model rather than the position, so the tap opens the
        // message this row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMsg(model);
            }
        });
    }

    private void openMsg(VMMsgModel model) {
        Intent intent;
        // Comparing from the literal side means a null type matches neither branch instead of
        // throwing, and such a tap does nothing.
        if ("plan_comment".equals(model.getType())) {
            intent = new Intent(mContext, MsgPlanActivity.class);
        } else if ("package_comment".equals(model.getType())) {
            intent = new Intent(mContext, MsgPkgActivity.class);
            // Only the package path sets a type extra, using MsgPkgActivity's own TYPE_PACKAGE
            // constant.
            intent.putExtra("type", MsgPkgActivity.TYPE_PACKAGE);
        } else {
            return;
        }
        // Both targets get the same two extras: the message id and its local_position as recorded
        // on the model.
        intent.putExtra("relation_id", model.getId());
        intent.putExtra("local_pos", model.getLocal_position());
        mContext.startActivity(intent);
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_title;
        final TextView tv_content;
        final TextView tv_time;
        final TextView tv_unread;

        MsgViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_msg_title);
            tv_content = itemView.findViewById(R.id.tv_msg_content);
            tv_time = itemView.findViewById(R.id.tv_msg_time);
            tv_unread = itemView.findViewById(R.id.tv_msg_unread);
        }
    }
}
