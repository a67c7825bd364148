/*
 * Binds one live-course row: title and summary text, a status badge chosen from the item's style
 * code, and a bottom divider. The constructor looks up the child views once, and rendView is
 * called on each bind. rendView rewrites each view it touches, so a recycled holder shows the
 * latest item's title and summary. The context kept from the constructor supplies the badge colors
 * and is passed on to the shared click handling.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.model.CourseBaseModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LiveItemViewHolder extends RecyclerView.ViewHolder {

    public static final String FINANCE_USER_PROMOTE = "finance_user_promote";
    private TextView live_title;
    private TextView live_time;
    private GifImageView gif_view;
    private TextView live_status_txt;
    private LinearLayout live_status_bg;
    private Context mcontext;
    private View bootom_line;

    public LiveItemViewHolder(Context context, View itemView) {
        super(itemView);
        mcontext = context;
        live_title = itemView.findViewById(R.id.live_title);
        live_status_txt = itemView.findViewById(R.id.live_status_txt);
        live_time = itemView.findViewById(R.id.live_time);
        live_status_bg = itemView.findViewById(R.id.live_status_bg);
        gif_view = itemView.findViewById(R.id.gif_view);
        bootom_line = itemView.findViewById(R.id.bootom_line);
    }

    /**
     * Nothing is bound when liveBean is null, so the views keep whatever the previous bind set.
     * showBottomLine only toggles the divider under the row.
     */
    public void rendView(final CourseBaseModel.LiveBean liveBean, boolean showBottomLine) {
        if (liveBean != null) {
            live_title.setText(liveBean.getTitle());
            live_time.setText(liveBean.getSummary());
            String status = liveBean.getStyle();
            // For style "0", the GIF view is shown and started with a loop count of 0, which in
            // the GIF library means loop forever. For each style, the badge text, text color and
            // outline drawable change together.
            if ("0".equals(status)) {//直播中
                gif_view.setVisibility(View.VISIBLE);
                GifDrawable gifDrawable = (GifDrawable) gif_view.getDrawable();
                gifDrawable.setLoopCount(0);
                gifDrawable.start();
                live_status_txt.setText("直播中");
                live_status_txt.setTextColor(mcontext.getResources().getColor(R.color.ui_red));
                live_status_bg.setBackgroundResource(R.drawable.course_red_line);
            } else if ("1".equals(status)) {//回放
                // Replay and preview hide the GIF view with GONE, so it takes no space inside the
                // badge.
                gif_view.setVisibility(View.GONE);
                live_status_txt.setText("回放");
                live_status_txt.setTextColor(mcontext.getResources().getColor(R.color.ui_yellow));
                live_status_bg.setBackgroundResource(R.drawable.course_yellow_line);
            } else if ("2".equals(status)) {//预告
                gif_view.setVisibility(View.GONE);
                live_status_txt.setText("预告");
                live_status_txt.setTextColor(mcontext.getResources().getColor(R.color.ui_blue));
                live_status_bg.setBackgroundResource(R.drawable.course_blue_line);
            }
            // The item's fields are copied into a TalkTopModel for the common click handling.
            // relation_id fills both relation_id and course_id, and jump_type becomes the model's
            // type.
            TalkTopModel talkTopModel = new TalkTopModel();
            talkTopModel.setUrl(liveBean.getUrl());
            talkTopModel.setId(liveBean.getId());
            talkTopModel.setRelation_id(liveBean.getRelation_id());
            talkTopModel.setTitle(liveBean.getTitle());
            talkTopModel.setSummary(liveBean.getSummary());
            talkTopModel.setType(liveBean.getJump_type());
            talkTopModel.setStaff_uid(liveBean.getStaff_uid());
            talkTopModel.setCourse_type(liveBean.getCourse_type());
            talkTopModel.setCourse_id(liveBean.getRelation_id());
            // The sequence is parsed and set only when it is non-empty, so an empty or null value
            // leaves the model's own default.
            if (!TextUtils.isEmpty(liveBean.getSequence())) {
                talkTopModel.setSequence(Integer.valueOf(liveBean.getSequence()));
            }
            // This holder attaches no click listener itself. itemView, the context and the model
            // go to the common module protocol's BannerClickListener under the event name
            // "click_course_live".
            ModuleProtocolUtils.getBaseApp(mcontext).getCommonModuleProtocol().BannerClickListener(itemView, mcontext, talkTopModel, 0, "click_course_live", 0);
            if (showBottomLine) {
                bootom_line.setVisibility(View.VISIBLE);
            } else {
                bootom_line.setVisibility(View.GONE);
            }
        }
    }
}
