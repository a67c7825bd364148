/*
 * Shows replay entries two to a row in a RecyclerView. Each entry of itemGroups is one row: its
 * first model fills the left card and its second fills the right card. A row with only one model
 * hides the right card, and a row of any other size is not bound at all. The Context saved while a
 * holder is created is the one the binding later uses for image loading. On each card, tag type
 * "1" shows the video name block; any other value shows the name and start-time block.
 */
package sina.com.cn.courseplugin.channnel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.licaishilibrary.ui.view.RoundedImageView;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.channnel.model.CourseChannelLiveItemModel;
import sina.com.cn.courseplugin.tools.ImageUtils;

/**
 * 课程回看Adapter
 */
public class LcsCourseVideoPlayBackAdapter extends RecyclerView.Adapter {

    /**
     * Set in createPlayBackViewHolder from the parent and read by bindItemsToHolder for Glide and
     * ImageUtils. This works because RecyclerView creates a holder before binding it.
     */
    private Context context;

    /**
     * Outer index is the adapter position and each inner list holds the models shown side by side
     * in that row.
     */
    private List<List<CourseChannelLiveItemModel>> itemGroups;

    public LcsCourseVideoPlayBackAdapter(List<List<CourseChannelLiveItemModel>> itemGroups) {
        this.itemGroups = itemGroups;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPlayBackViewHolder is the only source of holders and always
        // returns a PlayBackViewHolder.
        bindItemsToHolder((PlayBackViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlayBackViewHolder(parent, viewType);
    }

    @NonNull
    public PlayBackViewHolder createPlayBackViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a parent; RecyclerView attaches the returned view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.lcs_course_video_play_back_item, null);
        PlayBackViewHolder holder = new PlayBackViewHolder(itemView);
        return holder;
    }

    /**
     * 绑定值至item
     *
     * @param holder
     */
    public void bindItemsToHolder(@NonNull PlayBackViewHolder holder, int position) {
        // One-model row: only the left card is filled, and the whole right card is hidden below.
        if (itemGroups.get(position).size() == 1) {
            final CourseChannelLiveItemModel courseChannelLiveItemModel = itemGroups.get(position).get(0);
            // The comparison ignores case, and a null tag type falls to the else branch because
            // equalsIgnoreCase(null) returns false.
            if ("1".equalsIgnoreCase(courseChannelLiveItemModel.getTag_type())) {
                holder.mLeftVideoRl.setVisibility(View.VISIBLE);
                holder.mLeftVideoMumRl.setVisibility(View.VISIBLE);

                holder.mLeftBackNameRl.setVisibility(View.GONE);
                holder.mLeftBackPeopleRl.setVisibility(View.GONE);

                holder.mLeftVideoNameTv.setText(courseChannelLiveItemModel.getP_name());
                // Texts of the hidden block are cleared too, because holders are recycled and text
                // from an earlier row would otherwise stay in them.
                holder.mLeftBackNameTv.setText("");
                holder.mLeftBackPeopleNumTv.setText("");
            } else {
                holder.mLeftVideoRl.setVisibility(View.GONE);
                holder.mLeftVideoMumRl.setVisibility(View.GONE);

                holder.mLeftBackNameRl.setVisibility(View.VISIBLE);
                holder.mLeftBackPeopleRl.setVisibility(View.VISIBLE);

                holder.mLeftVideoNameTv.setText("");
                holder.mLeftBackNameTv.setText(courseChannelLiveItemModel.getP_name());
                // The start time goes into the view held as the people-number text.
                holder.mLeftBackPeopleNumTv.setText(courseChannelLiveItemModel.getStart_time());
            }

            // The same image feeds the blurred rounded background and the round head; 25 is passed
            // through to ImageUtils unchanged.
            ImageUtils.loadRoundedBlurImage(context, courseChannelLiveItemModel.getP_image(), holder.mLeftRoundBgImageView, 25);
            Glide.with(context).load(courseChannelLiveItemModel.getP_image()).into(holder.mLeftHead);
            holder.mLeftTitleTv.setText(courseChannelLiveItemModel.getTitle());

            // INVISIBLE rather than GONE, so the right half keeps its space in the layout; its
            // texts and images are left as they were.
            holder.mRightRoundBgImageView.setVisibility(View.INVISIBLE);
            holder.mRightHead.setVisibility(View.INVISIBLE);
            holder.mRightVideoRl.setVisibility(View.INVISIBLE);
            holder.mRightVideoNumRl.setVisibility(View.INVISIBLE);
            holder.mRightBackNameRl.setVisibility(View.INVISIBLE);
            holder.mRightBackPeopleRl.setVisibility(View.INVISIBLE);
            holder.mRightTitleTv.setVisibility(View.INVISIBLE);
        } else if (itemGroups.get(position).size() == 2) {
            final CourseChannelLiveItemModel courseChannelLiveItemModelOne = itemGroups.get(position).get(0);
            final CourseChannelLiveItemModel courseChannelLiveItemModelTwo = itemGroups.get(position).get(1);
            if ("1".equalsIgnoreCase(courseChannelLiveItemModelOne.getTag_type())) {
                holder.mLeftVideoRl.setVisibility(View.VISIBLE);
                holder.mLeftVideoMumRl.setVisibility(View.VISIBLE);

                holder.mLeftBackNameRl.setVisibility(View.GONE);
                holder.mLeftBackPeopleRl.setVisibility(View.GONE);

                holder.mLeftVideoNameTv.setText(courseChannelLiveItemModelOne.getP_name());
                holder.mLeftBackNameTv.setText("");
                holder.mLeftBackPeopleNumTv.setText("");
            } else {
                holder.mLeftVideoRl.setVisibility(View.GONE);
                holder.mLeftVideoMumRl.setVisibility(View.GONE);

                holder.mLeftBackNameRl.setVisibility(View.VISIBLE);
                holder.mLeftBackPeopleRl.setVisibility(View.VISIBLE);

                holder.mLeftVideoNameTv.setText("");
                holder.mLeftBackNameTv.setText(courseChannelLiveItemModelOne.getP_name());
                holder.mLeftBackPeopleNumTv.setText(courseChannelLiveItemModelOne.getStart_time());
            }

            ImageUtils.loadRoundedBlurImage(context, courseChannelLiveItemModelOne.getP_image(), holder.mLeftRoundBgImageView, 25);
            Glide.with(context).load(courseChannelLiveItemModelOne.getP_image()).into(holder.mLeftHead);
            holder.mLeftTitleTv.setText(courseChannelLiveItemModelOne.getTitle());

            /*****************分割线**************/

            if ("1".equalsIgnoreCase(courseChannelLiveItemModelTwo.getTag_type())) {
                // The right video blocks are made visible here or hidden in the else branch, so
                // the INVISIBLE set by a one-model row is overwritten either way.
                holder.mRightVideoRl.setVisibility(View.VISIBLE);
                holder.mRightVideoNumRl.setVisibility(View.VISIBLE);

                holder.mRightBackNameRl.setVisibility(View.GONE);
                holder.mRightBackPeopleRl.setVisibility(View.GONE);

                holder.mRightVideoNameTv.setText(courseChannelLiveItemModelTwo.getP_name());
                holder.mRightBackNameTv.setText("");
                holder.mRightBackPeopleNumTv.setText("");
            } else {
                holder.mRightVideoRl.setVisibility(View.GONE);
                holder.mRightVideoNumRl.setVisibility(View.GONE);

                holder.mRightBackNameRl.setVisibility(View.VISIBLE);
                holder.mRightBackPeopleRl.setVisibility(View.VISIBLE);

                holder.mRightVideoNameTv.setText("");
                holder.mRightBackNameTv.setText(courseChannelLiveItemModelTwo.getP_name());
                holder.mRightBackPeopleNumTv.setText(courseChannelLiveItemModelTwo.getStart_time());
            }

            ImageUtils.loadRoundedBlurImage(context, courseChannelLiveItemModelTwo.getP_image(), holder.mRightRoundBgImageView, 25);
            Glide.with(context).load(courseChannelLiveItemModelTwo.getP_image()).into(holder.mRightHead);
            holder.mRightTitleTv.setText(courseChannelLiveItemModelTwo.getTitle());
            // These three are not touched by the tag-type branch, so they must be made visible
            // here, or a holder reused from a one-model row would keep them INVISIBLE.
            holder.mRightRoundBgImageView.setVisibility(View.VISIBLE);
            holder.mRightHead.setVisibility(View.VISIBLE);
            holder.mRightTitleTv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // Counts rows, not models: for example, five models grouped as [2,2,1] give 3.
        return itemGroups.size();
    }

    /**
     * Holds the two mirrored halves of a row. The left and right fields have the same roles, and
     * each half has a video block and a name/start-time block that bindItemsToHolder switches
     * between.
     */
    class PlayBackViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mLeftVideoRl;
        RelativeLayout mLeftVideoMumRl;
        RoundedImageView mLeftRoundBgImageView;
        CircleImageView mLeftHead;
        TextView mLeftVideoNameTv;
        RelativeLayout mLeftBackNameRl;
        TextView mLeftBackNameTv;
        RelativeLayout mLeftBackPeopleRl;
        TextView mLeftBackPeopleNumTv;
        TextView mLeftTitleTv;

        RelativeLayout mRightVideoRl;
        RelativeLayout mRightVideoNumRl;
        RoundedImageView mRightRoundBgImageView;
        CircleImageView mRightHead;
        TextView mRightVideoNameTv;
        RelativeLayout mRightBackNameRl;
        TextView mRightBackNameTv;
        RelativeLayout mRightBackPeopleRl;
        TextView mRightBackPeopleNumTv;
        TextView mRightTitleTv;

        /**
         * Every child view is looked up once per holder, so binding only sets text, images and
         * visibility.
         */
        public PlayBackViewHolder(@NonNull View itemView) {
            super(itemView);

            mLeftRoundBgImageView = itemView.findViewById(R.id.lcs_course_top_left_riv);
            mLeftHead = itemView.findViewById(R.id.lcs_course_video_left_head);
            mLeftVideoRl = itemView.findViewById(R.id.lcs_course_video_left_name_rl);
            mLeftVideoNameTv = itemView.findViewById(R.id.lcs_course_video_left_name);
            mLeftVideoMumRl = itemView.findViewById(R.id.lcs_course_video_people_left_rl);
            mLeftBackNameRl = itemView.findViewById(R.id.lcs_course_back_left_name_rl);
            mLeftBackNameTv = itemView.findViewById(R.id.lcs_course_back_left_name);
            mLeftBackPeopleRl = itemView.findViewById(R.id.lcs_course_left_people_left_rl);
            mLeftBackPeopleNumTv = itemView.findViewById(R.id.lcs_course_left_people_left_num);
            mLeftTitleTv = itemView.findViewById(R.id.lcs_course_left_bottom_video_title);

            mRightRoundBgImageView = itemView.findViewById(R.id.lcs_course_top_right_riv);
            mRightHead = itemView.findViewById(R.id.lcs_course_video_right_head);
            mRightVideoRl = itemView.findViewById(R.id.lcs_course_video_right_name_rl);
            mRightVideoNameTv = itemView.findViewById(R.id.lcs_course_video_right_name);
            mRightVideoNumRl = itemView.findViewById(R.id.lcs_course_video_people_right_rl);
            mRightBackNameRl = itemView.findViewById(R.id.lcs_course_back_right_name_rl);
            mRightBackNameTv = itemView.findViewById(R.id.lcs_course_back_right_name);
            mRightBackPeopleRl = itemView.findViewById(R.id.lcs_course_left_people_right_rl);
            mRightBackPeopleNumTv = itemView.findViewById(R.id.lcs_course_left_people_right_num);
            mRightTitleTv = itemView.findViewById(R.id.lcs_course_right_bottom_video_title);
        }
    }
}
