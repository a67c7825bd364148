/*
 * Binds a ViewDetailModel article into a recommendation row: an optional large image, the planner
 * avatar and name, a VIP badge, the time, a title with the first hot topic in front, a summary, a
 * tag label, the praise icon and count, and a video marker. Which parts show depends on getFrom(),
 * and setViewData does all of the binding after getViewHolder inflates the row.
 */
package com.sina.licaishi_library.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.HotTopicModel;
import com.sina.licaishi_library.model.ViewDetailModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;

public class ViewDetailViewHolder extends LcsHomeBaseViewHolder<ViewDetailModel> {
    private TextView lcs_userName;
    private TextView view_title;
    private TextView view_content;
    private TextView view_label;
    private TextView view_time;
    public TextView view_link_txt;

    private ImageView lcs_usergoto;
    private ImageView image;
    private View user_layout;
    private ImageView video_img;

    private ImageView img_vip;

    public ViewDetailViewHolder(View itemView) {
        super(itemView);
        lcs_userName = findViewById(R.id.lcs_userName);
        view_title = findViewById(R.id.view_title);
        view_content = findViewById(R.id.view_content);
        view_label = findViewById(R.id.view_label);
        view_time = findViewById(R.id.view_time);
        view_link_txt = findViewById(R.id.view_link_txt);
        lcs_usergoto = findViewById(R.id.lcs_usergoto);
        image = findViewById(R.id.image);
        user_layout = findViewById(R.id.user_layout);
        video_img = findViewById(R.id.video_img);
        img_vip = findViewById(R.id.img_vip);
    }

    @Override
    public void setViewData(ViewDetailModel model) {
        // A null model returns before any view is touched, so a recycled row keeps its earlier
        // content.
        if (null == model) return;

        if (!TextUtils.isEmpty(model.image)){
            image.setVisibility(View.VISIBLE);
            setImage(image, ImageUrlUtil.getImageUrl("720/", model.image));
        }else {
            image.setVisibility(View.GONE);
        }

        if (model.planner_info!=null){
            lcs_userName.setText(model.planner_info.getName());
            setImage(lcs_usergoto,lcs_userName,model.planner_info.getImage(),model.planner_tab,
                    model.planner_info.getP_uid());
        } else {
            lcs_userName.setText("");
            lcs_usergoto.setImageDrawable(null);
            lcs_userName.setOnClickListener(null);
            lcs_usergoto.setOnClickListener(null);
        }

        // The VIP badge can show only for sources 4 and 5.
        if (getFrom() == 4 || getFrom() == 5) {
            img_vip.setVisibility(model.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        } else {
            img_vip.setVisibility(View.GONE);
        }

        setDateText(view_time, model.getShowTime());

        String title = model.title;
        // The first topic is wrapped in '#' and put before the title, e.g. topic "A" with title
        // "B" gives "#A#B". The topic id is stored as a string tag on view_title.
        if (null != model.topic && model.topic.size() > 0) {
            HotTopicModel hotTopicModel = model.topic.get(0);
            title = "#" + hotTopicModel.title + "#" + title;
            view_title.setTag(hotTopicModel.id + "");

        }
        setLinkText(view_title, title);

        setLinkText(view_content, model.summary);


        // The label shows the first tag only when tags exist and the source is not 1, 2, 7 or 8.
        if (null != model.tag && model.tag.size() > 0 && getFrom() != 2)
        {
            if (getFrom() != 1 && getFrom() != 7 && getFrom() != 8) {
                view_label.setText(model.tag.get(0));
                view_label.setVisibility(View.VISIBLE);
            } else
                view_label.setVisibility(View.GONE);
        }
        else
            view_label.setVisibility(View.GONE);

        // The bounds are set to the drawable's minimum size before use; praised rows get the
        // highlighted icon and red text, others get the gray pair.
        if (model.is_praise == 1) {
            Drawable actionIcon = getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_light);
            actionIcon.setBounds(0, 0, actionIcon.getMinimumWidth(),
                    actionIcon.getMinimumHeight());
            view_link_txt.setTextColor(Color.parseColor("#ff484a"));
            view_link_txt.setCompoundDrawablesWithIntrinsicBounds(actionIcon,
                    null, null, null);
        } else {
            Drawable actionIcon = getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
            actionIcon.setBounds(0, 0, actionIcon.getMinimumWidth(),
                    actionIcon.getMinimumHeight());
            view_link_txt.setTextColor(Color.parseColor("#7F7F7F"));
            view_link_txt.setCompoundDrawablesWithIntrinsicBounds(actionIcon,
                    null, null, null);
        }
        // For example, 150 shows as "99+", 12 as "12", and 0 or less as empty text.
        String praiseNum = "";
        if (model.praise_num > 99)
            praiseNum = "99+";
        else if (model.praise_num > 0)
            praiseNum = String.valueOf(model.praise_num);
        view_link_txt.setText(praiseNum);


        view_link_txt.setVisibility(getFrom() == 2 ? View.GONE : View.VISIBLE);
        // Source 2 hides both the praise text and the user row, and source 4 hides only the user
        // row.
        user_layout.setVisibility(getFrom() == 2||getFrom() == 4? View.GONE : View.VISIBLE);
        // The video marker shows when either a media URL or a video id is present.
        video_img.setVisibility((!TextUtils.isEmpty(model.media_url)||!TextUtils.isEmpty(model.video_id)) ? View.VISIBLE : View.GONE);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new ViewDetailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lcs_recommend_view_item, parent, false));
    }
}
