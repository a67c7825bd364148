/*
 * Binds a dynamic card from a DynamicDetailModel. The planner's avatar and name open the planner's
 * page, and the text gets in-app link handling. Only the first picture is shown. The praise layout
 * is tagged with the row position so the list's praise handling can find the row. setAgree can be
 * called again by itself to redraw the praise state after it changes.
 */
package com.sina.licaishi_library.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.pelrezo.framework.util.NumberUtil;

/**
 * A planner's dynamic in the feed: the planner, the text, the first picture, the time and the
 * praise button (view_zan_layout, whose click the list wires).
 */
public class DynamicViewHolder extends LcsHomeBaseViewHolder<DynamicDetailModel> {
    private final ImageView lcs_usergoto, image, img_praise;
    private final TextView lcs_userName, tv_content, tv_time, tv_praise_num;
    public LinearLayout view_zan_layout;
    private String nowTime;
    private RecyclerView.Adapter adapter;

    public DynamicViewHolder(View itemView) {
        super(itemView);
        lcs_usergoto = findViewById(R.id.lcs_usergoto);
        lcs_userName = findViewById(R.id.lcs_userName);
        tv_content = findViewById(R.id.tv_content);
        image = findViewById(R.id.image);
        tv_time = findViewById(R.id.tv_time);
        view_zan_layout = findViewById(R.id.view_zan_layout);
        img_praise = findViewById(R.id.img_praise);
        tv_praise_num = findViewById(R.id.tv_praise_num);
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setViewData(DynamicDetailModel data) {
        // During binding getAdapterPosition is normally the row's position. It is
        // RecyclerView.NO_POSITION (-1) when the holder has no position yet, and that value would
        // end up as the praise tag.
        setViewData(data, getAdapterPosition());
    }

    public void setViewData(DynamicDetailModel model, int position) {
        if (model == null) return;
        // With no planner, the avatar, the name and their click listeners keep their values from
        // an earlier bind.
        if (model.planner != null) {
            setImage(lcs_usergoto, lcs_userName, model.planner.getImage(), model.planner_tab, model.planner.getP_uid());
            lcs_userName.setText(model.planner.getName());
        }
        setLinkText(tv_content, model.content);
        // The picture shows only when the list exists, is not empty and its first URL is not
        // empty. Otherwise it is hidden, so a recycled card drops the old picture.
        if (model.imgurl != null && !model.imgurl.isEmpty() && !TextUtils.isEmpty(model.imgurl.get(0).url)) {
            image.setVisibility(View.VISIBLE);
            setImage(image, model.imgurl.get(0).url);
        } else {
            image.setVisibility(View.GONE);
        }
        // Only a null showTime falls back to c_time. An empty showTime is passed through as is,
        // and setDateText then leaves the old text.
        setDateText(tv_time, model.showTime == null ? model.c_time : model.showTime);
        // The praise request answers with the row's position.
        view_zan_layout.setTag(position);
        setAgree(model);
    }

    /** The praise icon, colour and count of the model's present state ("150" shows "99+"). */
    public void setAgree(DynamicDetailModel model) {
        // Only is_praise 1 counts as praised; any other value draws the grey, unpraised look.
        if (model.is_praise == 1) {
            img_praise.setImageResource(R.drawable.lcs_discover_zan_light);
            tv_praise_num.setTextColor(getContext().getResources().getColor(R.color.lcs_red));
        } else {
            img_praise.setImageResource(R.drawable.lcs_discover_zan_icon);
            tv_praise_num.setTextColor(Color.parseColor("#7F7F7F"));
        }
        int num = NumberUtil.toInt(model.praisenums, 0);
        // A count of 42 shows "42". A count of 0 or below shows nothing, so no "0" is drawn.
        tv_praise_num.setText(num > 99 ? "99+" : num > 0 ? String.valueOf(num) : "");
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_dynamic, parent, false));
    }
}
