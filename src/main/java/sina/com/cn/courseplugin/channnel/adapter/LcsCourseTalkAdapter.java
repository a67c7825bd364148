/*
 * Lists discussion rooms with avatar, name, a participant count, title and a marquee that cycles
 * through the room's comments. Tapping the row or pressing the marquee area sends the user to the
 * chat tab for the room's p_uid through CoursePlugin's course service. The marquee's flipping
 * follows the window: detaching a row stops it through releaseHolder, and reattaching restarts it
 * when there is more than one comment to cycle.
 */
package sina.com.cn.courseplugin.channnel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkNoticeModel;

public class LcsCourseTalkAdapter extends RecyclerView.Adapter {
    private List<CourseChannelTalkNoticeModel> items = new ArrayList<>();
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TalkViewHolder) holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // releaseHolder also runs the base detach callback, so nothing else is called here.
        releaseHolder((TalkViewHolder) holder);
    }

    /**
     * A row coming back into the window resumes its marquee when it has more than one comment.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        MarqueeView marqueeView = ((TalkViewHolder) holder).mMarqueeView;
        // The marquee restarts only when it is shown, holds more than one child and is idle; a
        // single comment needs no flipping.
        if (marqueeView.getVisibility() == View.VISIBLE && marqueeView.getChildCount() > 1 && !marqueeView.isFlipping()) {
            marqueeView.startFlipping();
        }
    }

    public LcsCourseTalkAdapter(List<CourseChannelTalkNoticeModel> items, Context context) {
        // Holds the caller's list without copying; the divider rule in bindItem depends on its
        // current size.
        this.items = items;
        this.context = context;
    }

    class TalkViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mCover;
        private CircleImageView mHeadCi;
        private TextView mNameTv;
        private TextView mPeopleNumTv;
        private TextView mContentTv;
        private MarqueeView mMarqueeView;
        private RelativeLayout mMarqueeLayout;
        private TextView mJoinTv;
        private TextView mDivideTv;

        public TalkViewHolder(@NonNull View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mHeadCi = itemView.findViewById(R.id.lcs_course_talk_item_head);
            mNameTv = itemView.findViewById(R.id.lcs_course_talk_item_name_tv);
            mPeopleNumTv = itemView.findViewById(R.id.lcs_course_talk_item_people_tv);
            mContentTv = itemView.findViewById(R.id.lcs_course_talk_item_content_tv);
            mMarqueeView = itemView.findViewById(R.id.lcs_course_talk_item_reply_mv);
            mMarqueeLayout = itemView.findViewById(R.id.lcs_course_talk_item_reply_rl);
            mJoinTv = itemView.findViewById(R.id.lcs_course_talk_item_join_tv);
            mDivideTv = itemView.findViewById(R.id.lcs_course_talk_item_divide);
        }
    }

    @NonNull
    public TalkViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout parameters declared on the root of the
        // item layout are not applied.
        return new TalkViewHolder(LayoutInflater.from(context).inflate(R.layout.lcs_course_talk_item_layout, null));
    }

    public void bindItem(@NonNull TalkViewHolder holder, int position) {
        CourseChannelTalkNoticeModel model = items.get(position);
        Glide.with(context).load(model.getImage()).into(holder.mHeadCi);
        // The participant count that follows: 12345 gives 12345/10000 = 1 and 12345/1000 - 1*10 =
        // 2, so it shows "1.2万人参与". Exactly 10000 is not above the limit and shows "10000人参与".
        holder.mNameTv.setText(model.getName());
        // above ten thousand the count is shown in units of 万 with one decimal
        holder.mPeopleNumTv.setText(model.getPeople_num() > 10000?
                (model.getPeople_num() / 10000) + "." +
                (model.getPeople_num() / 1000 - model.getPeople_num() / 10000 * 10) +"万人参与"
                : model.getPeople_num() + "人参与");
        holder.mContentTv.setText(model.getTitle());
        // The last row hides its divider, so the list ends without a trailing line.
        if (position == items.size() - 1) {
            holder.mDivideTv.setVisibility(View.GONE);
        } else {
            holder.mDivideTv.setVisibility(View.VISIBLE);
        }
        // A null or empty comment list hides the marquee; otherwise startWithList hands it the
        // comments.
        if (model.getComments() != null && model.getComments().size() > 0) {
            holder.mMarqueeView.setVisibility(View.VISIBLE);
            holder.mMarqueeView.startWithList(model.getComments());
        } else {
            holder.mMarqueeView.setVisibility(View.GONE);

        }
        holder.mCover.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                CoursePlugin.getInstance().getCourseService().turnToLcsChatTab(context, model.getP_uid());
            }
        });
        // Pressing down on the marquee area navigates at once. Returning false leaves the event
        // unconsumed, so the views beneath still receive it.
        holder.mMarqueeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CoursePlugin.getInstance().getCourseService().turnToLcsChatTab(context, model.getP_uid());
                        break;
                }
                return false;
            }
        });
    }

    public void releaseHolder(@NonNull TalkViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stopping on detach keeps off-screen rows from flipping; onViewAttachedToWindow restarts
        // them.
        holder.mMarqueeView.stopFlipping();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
