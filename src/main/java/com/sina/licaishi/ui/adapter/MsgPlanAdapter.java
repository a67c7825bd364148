/*
 * Binds comment models, held in the inherited mDatas list, to recycled row views: avatar, name,
 * formatted time, text, reply count and up to two reply lines. The host changes rows through
 * addData, refreshChildData, removeData and removeAllData, and each of these edits mDatas and then
 * calls notifyDataSetChanged so the list redraws. Each bind gives every tappable view a new
 * AreaClick that holds the row's model, an area number and the row position. AreaClick passes a
 * tap to the listener set by setCommentClickListener, and a tap does nothing while no listener is
 * set.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a plan or a package: each row shows the comment and its first two replies.
 * A tap on the comment is area 1, on the reply count area 2, on the first reply area 3 and on
 * the second area 4; the host decides what each does.
 */
public class MsgPlanAdapter extends ListBaseAdapter<MTalkModel> {

    /** The host's answer to taps on a row. */
    public interface CommentClickListener {
        /**
         * parentPos is the row position captured when the row was last bound in getView.
         */
        void talkDetailItemClick(MTalkModel talkModel, int area, int parentPos);

        void tradeItemClick(MPlanerDynamicModel tradeModel, int market);
    }

    private final LayoutInflater mInflater;
    private CommentClickListener mListener;
    /** Whether the user subscribed to the plan or package (1) or not (0). */
    private int mIsSub;

    public MsgPlanAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setCommentClickListener(CommentClickListener listener) {
        mListener = listener;
    }

    public void setPlannerInfo(MPlanerModel planInfo, int isSubPlan) {
        mIsSub = isSubPlan;
        notifyDataSetChanged();
    }

    /**
     * Writes the same mIsSub field as setPlannerInfo, so the flag comes from whichever of the two
     * was called last.
     */
    public void setpkgInfo(int isSubPkg) {
        mIsSub = isSubPkg;
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** A new comment at position (0: on top). */
    public void addData(MTalkModel talk, int position) {
        // Clamps the position to 0..size. With 3 rows, position 7 becomes 3 and appends, and
        // position -2 becomes 0 and inserts on top.
        mDatas.add(Math.min(Math.max(position, 0), mDatas.size()), talk);
        notifyDataSetChanged();
    }

    /** A new reply to the comment at parentPos: it is shown first among the replies. */
    public void refreshChildData(MTalkModel reply, int parentPos) {
        if (parentPos < 0 || parentPos >= mDatas.size()) {
            return;
        }
        MTalkModel parent = mDatas.get(parentPos);
        // Copies into a new list so the insert never touches the model's own list, which may be
        // null. The reply goes in at index 0, so it shows on the first reply line and the old
        // first reply moves to the second.
        List<MTalkModel> replies = parent.getLast_replays() == null ? new ArrayList<MTalkModel>() : new ArrayList<>(parent.getLast_replays());
        replies.add(0, reply);
        parent.setLast_replays(replies);
        // The shown count is raised here, so it stays in step with the inserted reply without a
        // reload.
        parent.setReplay_num(parent.getReplay_num() + 1);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // An out-of-range position changes nothing and causes no redraw.
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // Only a new row inflates and tags a Holder; a recycled row reuses the one in its tag. For
        // that reason every field below is set on every bind, or the old row's content would show.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_msg_plan_talk, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final MTalkModel talk = getItem(position);
        if (!TextUtils.isEmpty(talk.getImage())) {
            ImageLoader.getInstance().displayImage(talk.getImage(), holder.avatar);
        } else {
            // A null image still goes through the loader, so the request replaces whatever the
            // recycled avatar showed before.
            ImageLoader.getInstance().displayImage(null, holder.avatar);
        }
        holder.name.setText(talk.getName());
        holder.time.setText(TextUtils.isEmpty(talk.getC_time()) ? "" : DateUtils2.formatTime(talk.getC_time()));
        holder.content.setText(talk.getContent());
        holder.replyNum.setText(String.valueOf(talk.getReplay_num()));
        List<MTalkModel> replies = talk.getLast_replays();
        // Indexes 0 and 1 fill the two reply lines. With one reply, the second line is GONE.
        bindReply(holder.reply1, replies, 0);
        bindReply(holder.reply2, replies, 1);
        // Listeners are replaced on every bind so a recycled view reports the current row's model
        // and position.
        holder.content.setOnClickListener(new AreaClick(talk, 1, position));
        holder.replyNum.setOnClickListener(new AreaClick(talk, 2, position));
        holder.reply1.setOnClickListener(new AreaClick(talk, 3, position));
        holder.reply2.setOnClickListener(new AreaClick(talk, 4, position));
        return view;
    }

    private static void bindReply(TextView view, List<MTalkModel> replies, int index) {
        // A line shows only when an element exists at index and is not null. A null content prints
        // as empty after the name, so name A with null content gives "A：".
        if (replies != null && replies.size() > index && replies.get(index) != null) {
            MTalkModel reply = replies.get(index);
            view.setText(reply.getName() + "：" + (reply.getContent() == null ? "" : reply.getContent()));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The model, area and position are fixed at bind time. mListener is read only when the tap
     * happens, so a listener set after binding is still used.
     */
    private class AreaClick implements View.OnClickListener {
        private final MTalkModel talk;
        private final int area;
        private final int position;

        AreaClick(MTalkModel talk, int area, int position) {
            this.talk = talk;
            this.area = area;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.talkDetailItemClick(talk, area, position);
            }
        }
    }

    private static class Holder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;
        final TextView replyNum;
        final TextView reply1;
        final TextView reply2;

        Holder(View view) {
            avatar = view.findViewById(R.id.iv_talk_avatar);
            name = view.findViewById(R.id.tv_talk_name);
            time = view.findViewById(R.id.tv_reply_time);
            content = view.findViewById(R.id.tv_reply_content);
            replyNum = view.findViewById(R.id.tv_reply_num);
            reply1 = view.findViewById(R.id.tv_reply_first);
            reply2 = view.findViewById(R.id.tv_reply_second);
        }
    }
}
