/*
 * Binds one notice row: an avatar and name from mPlannerInfoModel, the c_time text, and a body
 * whose layout depends on data.type. On every bind, renderData parses the JSON in data.notice into
 * a VMNoticeModel. setCommentContent builds the two-coloured "label + value" text that types "2"
 * and "4" use. Holders are reused for different rows, so each bind sets every view it toggles, and
 * no visibility or text from a previous row is left behind.
 */
package com.sina.licaishicircle.sections.notice.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.android.uilib.adapter.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.model.VMNoticeModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.Constants2;

public class CircleNoticeListViewHolder extends BaseViewHolder<MBaseNoticeModel> {
    private ImageView notice_icon_iv;
    /**
     * Shared loader singleton; each holder only keeps a reference to it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView notice_subject_tv;
    private ImageView notice_right_tagicon;
    private TextView notice_desc_tv;
    private TextView notice_start_end_time;
    private TextView notice_time_tv;
    private TextView notice_title_tv;

    /**
     * Looks up the seven child views once, so each later bind only writes content into them.
     */
    public CircleNoticeListViewHolder(Context context, @LayoutRes int res, ViewGroup viewGroup) {
        super(context, res, viewGroup);
        notice_desc_tv = (TextView) itemView.findViewById(R.id.notice_desc_tv);
        notice_icon_iv = (ImageView) itemView.findViewById(R.id.notice_icon_iv);
        notice_right_tagicon = (ImageView) itemView.findViewById(R.id.notice_right_tagicon);
        notice_subject_tv = (TextView) itemView.findViewById(R.id.notice_subject_tv);
        notice_start_end_time = (TextView) itemView.findViewById(R.id.notice_start_end_time);
        notice_title_tv = (TextView) itemView.findViewById(R.id.notice_title_tv);
        notice_time_tv = (TextView) itemView.findViewById(R.id.notice_time_tv);
    }

    /**
     * Type "1" shows only the notice content as the subject. Type "2" adds a text tag icon, a
     * start time and an intro. Type "4" adds a video tag icon and a start time, with no intro.
     * Other types show no subject, description or time.
     */
    @Override
    public void renderData(MBaseNoticeModel data) {
        // The avatar and name are set when planner info is present, otherwise they are cleared.
        if (data.mPlannerInfoModel != null) {
            imageLoader.displayImage(data.mPlannerInfoModel.getImage(), notice_icon_iv, Constants2.radiu_90_options);
            notice_title_tv.setText(data.mPlannerInfoModel.getName());
        } else {
            // The load is still made with a null address rather than skipped, so a reused row does
            // not keep showing the previous row's avatar.
            imageLoader.displayImage(null, notice_icon_iv, Constants2.radiu_90_options);
            notice_title_tv.setText("");
        }
        notice_time_tv.setText(data.c_time);
        // Parsed before the switch for every type, including the default case that never reads it;
        // types "1", "2" and "4" read content and start_time from the result.
        VMNoticeModel vm = JsonUtil.fromJson(data.notice, new TypeToken<VMNoticeModel>() {
        }.getType());
        // Every branch sets the visibility of the tag icon, description and time views. The
        // subject view's visibility is never changed: only its text is set, and the default case
        // clears it.
        switch (data.type) {
            case "1":
                notice_right_tagicon.setVisibility(View.GONE);
                // Plain text here, unlike types "2" and "4", so no label or colours are added.
                notice_subject_tv.setText(vm.content);
                notice_desc_tv.setVisibility(View.GONE);
                notice_start_end_time.setVisibility(View.GONE);
                break;
            case "2":
                notice_right_tagicon.setVisibility(View.VISIBLE);
                notice_right_tagicon.setImageResource(R.drawable.lcs_circle_noticelist_text_icon);
                notice_desc_tv.setVisibility(View.VISIBLE);
                notice_start_end_time.setVisibility(View.VISIBLE);
                notice_subject_tv.setText(setCommentContent("主题：", data.title, R.color.color_heavy_grey, R.color.lcs_red));
                notice_start_end_time.setText(setCommentContent("时间：", SinaLcsUtil.formatTime(vm.start_time), R.color.color_heavy_grey, R.color.lcs_red));
                notice_desc_tv.setText(setCommentContent("简介：", vm.content, R.color.color_heavy_grey, R.color.lcs_red));
                break;
            case "4":
                notice_right_tagicon.setVisibility(View.VISIBLE);
                notice_right_tagicon.setImageResource(R.drawable.lcs_circle_noticelist_video_icon);
                notice_desc_tv.setVisibility(View.GONE);
                notice_start_end_time.setVisibility(View.VISIBLE);
                notice_subject_tv.setText(setCommentContent("主题：", data.title, R.color.color_heavy_grey, R.color.lcs_red));
                notice_start_end_time.setText(setCommentContent("时间：", SinaLcsUtil.formatTime(vm.start_time), R.color.color_heavy_grey, R.color.lcs_red));
                break;
            default:
                notice_right_tagicon.setVisibility(View.GONE);
                notice_subject_tv.setText("");
                notice_desc_tv.setVisibility(View.GONE);
                notice_start_end_time.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Joins prefix and content into one string and colours the two ranges separately. The prefix
     * range takes the colour of contentid and the remainder takes nameid's, so in renderData the
     * labels show in lcs_red and the values in color_heavy_grey. Example: prefix "主题：" (3 chars)
     * with content "ab" gives a 5-char string with spans [0,3) and [3,5).
     */
    public SpannableString setCommentContent(String userName, String content, int nameid, int contentid) {
        SpannableString spanString = new SpannableString(userName + content);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(contentid));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges.
        spanString.setSpan(span, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(nameid));
        spanString.setSpan(span2, userName.length(), (userName + content).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
