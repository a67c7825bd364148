/*
 * Renders discussion-reply notification rows in a ListView, one row per MsgModel. getView parses
 * the model's content_client JSON and fills the quoted original comment, the reply text (formatted
 * through a string resource and read as HTML), the time, avatar and name. The organization text
 * and its flag icon appear only when a company is present. A row tap picks a numeric category from
 * cmn_type and passes it, with a sender id and a relation id, to turn2TalkDetailActivity. If
 * parsing fails, the row falls back to placeholders and its click listener is removed.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravelix.perofficial.model.MsgModel;

import com.android.uilib.listview.ListBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息模块-讨论提醒的Adapter
 **/
public class MsgTalkAdapter extends ListBaseAdapter<MsgModel> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    public MsgTalkAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Holder reuse: the lookups run only when a row is newly inflated, and the holder is kept
        // in the view's tag.
        TalkViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_msg_talk, null);
            holder = new TalkViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TalkViewHolder) view.getTag();
        }
        MsgModel model = getItem(i);
        String content_client = model.getContent_client();
        // Read before parsing so the error branch can still show the time.
        String time = model.getP_time();
        model.getType();
        // Fallback id used when the JSON gives no r_cmn_id.
        long relationId = model.getChild_relation_id();
        try {
            JSONObject json = new JSONObject(content_client);
            String name = json.optString("name");
            String image = json.optString("image");
            json.optString("from");
            String from_id = json.optString("from_id");
            final String company = json.optString("company");
            String cmn_type = json.optString("cmn_type");
            final String content = json.optString("content");
            final int r_cmn_id = json.optInt("r_cmn_id");
            json.optString("r_name");
            json.optString("r_image");
            json.optString("r_company");
            // optString returns an empty string for a missing key, so an absent from_id falls back
            // to the model's relation id.
            if (TextUtils.isEmpty(from_id)) {
                from_id = model.getRelation_id();
            }

            String r_content = json.optString("r_content");
            holder.tv_talk_parent.setText(r_content);
            // content fills a placeholder in the tv_answer_me string, and the whole result is
            // parsed as HTML, so markup inside content is rendered.
            holder.tv_reply_content.setText(Html.fromHtml(mContext.getString(com.nortevio.chart.R.string.tv_answer_me, content)));
            holder.tv_reply_time.setText(DateUtils2.formatTimeWithContext(mContext, time));
            // The default avatar is set explicitly so a recycled row does not keep an earlier
            // image.
            if (!HtmlColorUtil.isEmpty(image)) {
                mImageLoader.displayImage(image, holder.iv_talk_avatar, Constants2.radiu_90_options);
            } else {
                holder.iv_talk_avatar.setImageResource(com.nortevio.chart.R.drawable.avatar_default);
            }
            if (!HtmlColorUtil.isEmpty(name)) {
                // Names containing an underscore are shortened by subtwo; for example "a_b_c" is
                // shown as "bc".
                holder.tv_talk_name.setText(subtwo(name));
            } else {
                holder.tv_talk_name.setText("--");
            }

            // The company field controls both the flag icon and the organization text, so the two
            // are always shown or hidden together.
            if (!HtmlColorUtil.isEmpty(company)) {
                holder.iv_lcs_flag.setVisibility(View.VISIBLE);
                holder.tv_talk_organization.setVisibility(View.VISIBLE);
                holder.tv_talk_organization.setText(company);
            } else {
                holder.iv_lcs_flag.setVisibility(View.GONE);
                holder.tv_talk_organization.setVisibility(View.GONE);
            }


            // Final copy so the anonymous listener can capture the possibly reassigned from_id.
            final String finalFrom_id = from_id;
            holder.ll_talk_notification.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // cmn_type sets the index passed on: plan is 1, package or view is 2, topic is
                    // 3, system is 4, and trade_time is 51 with hasContentId true. Any other type
                    // does nothing. An r_cmn_id of 0, including a missing key, is replaced by
                    // relationId; for example, r_cmn_id 0 with child_relation_id 987 passes 987.
                    if (TextUtils.equals("plan", cmn_type)) { //计划
                        turn2TalkDetailActivity(finalFrom_id, r_cmn_id == 0 ? relationId : r_cmn_id, 1, false);
                    } else if (TextUtils.equals("package", cmn_type) || TextUtils.equals("view", cmn_type)) { //组合，观点
                        turn2TalkDetailActivity(finalFrom_id, r_cmn_id == 0 ? relationId : r_cmn_id, 2, false);
                    } else if (TextUtils.equals("topic", cmn_type)) { //专题
                        turn2TalkDetailActivity(finalFrom_id, r_cmn_id == 0 ? relationId : r_cmn_id, 3, false);
                    } else if (TextUtils.equals("system", cmn_type)) {
                        turn2TalkDetailActivity(finalFrom_id, r_cmn_id == 0 ? relationId : r_cmn_id, 4, false);
                    } else if (TextUtils.equals("trade_time", cmn_type)) { //操盘时刻
                        turn2TalkDetailActivity(finalFrom_id, r_cmn_id == 0 ? relationId : r_cmn_id, 51, true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } catch (JSONException e) {
            // Fallback for unparseable content: placeholders replace every field, and the listener
            // is cleared so the row cannot be tapped through.
            e.printStackTrace();
            holder.tv_talk_parent.setText("");
            holder.tv_reply_content.setText("");
            holder.tv_reply_time.setText(DateUtils2.formatTimeWithContext(mContext, time));
            holder.iv_talk_avatar.setImageResource(com.nortevio.chart.R.drawable.avatar_default);
            holder.tv_talk_name.setText("--");
            holder.iv_lcs_flag.setVisibility(View.GONE);
            holder.tv_talk_organization.setVisibility(View.GONE);
            holder.ll_talk_notification.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Drops everything before the first underscore and joins the rest without underscores: "x_y_z"
     * becomes "yz" and "_abc" becomes "abc". Because String.split discards trailing empty parts,
     * "abc_" becomes an empty string. Text without an underscore, empty text or null is returned
     * unchanged.
     */
    public String subtwo(String tempName) {
        if (!TextUtils.isEmpty(tempName) && tempName.contains("_")) {
            String[] split = tempName.split("_");
            String name = "";
            for (int i = 1; i < split.length; i++) {
                name += split[i];
            }
            return name;
        } else {
            return tempName;
        }
    }

    private void turn2TalkDetailActivity(String from, long relationId, int index, boolean hasContentId) {
    }

    /**
     * Looks up each child view once per inflated row.
     */
    private class TalkViewHolder {
        private View ll_talk_notification;
        private ImageView iv_talk_avatar; // 用户头像
        private ImageView iv_lcs_flag;
        private TextView tv_talk_name; // 用户姓名
        private TextView tv_talk_organization; // 用户机构
        private TextView tv_reply_content; // 回复内容
        private TextView tv_reply_time; // 回复时间
        private TextView tv_talk_parent; // 原评论

        public TalkViewHolder(View view) {
            ll_talk_notification = view.findViewById(R.id.ll_talk_notification);
            iv_talk_avatar = view.findViewById(R.id.iv_talk_avatar);
            iv_lcs_flag = view.findViewById(R.id.iv_lcs_flag);
            tv_talk_name = view.findViewById(R.id.tv_talk_name);
            tv_talk_organization = view.findViewById(R.id.tv_talk_organization);
            tv_reply_content = view.findViewById(R.id.tv_reply_content);
            tv_reply_time = view.findViewById(R.id.tv_reply_time);
            tv_talk_parent = view.findViewById(R.id.tv_talk_parent);
        }
    }
}
