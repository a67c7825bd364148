/*
 * Renders question-and-answer notification rows in a list. getView reuses a recycled row or
 * inflates a new one, parses the item's content_client JSON, and maps the numeric status to a
 * colored label, an icon and the answer line. It then fills in the question, avatar, planner name,
 * organization and time. A tap on the question area or the planner area becomes a Message sent to
 * the Handler given at construction: its what is INDEX_QUES_DETAIL or INDEX_PLANNER_PAGE and its
 * obj is the row's MsgModel. If parsing fails, the row is blanked and both click listeners are
 * removed.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.util.LcsUtil;

import com.android.uilib.listview.ListBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.HtmlColorUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息模块-问答提醒
 **/
public class MsgQuesAnswerAdapter extends ListBaseAdapter<MsgModel> {
    /**
     * Values placed in Message.what by UserClickListener, so the Handler's receiver tells the two
     * tap targets apart by these numbers.
     */
    public static final int INDEX_QUES_DETAIL = 1; // 查看问题详情
    public static final int INDEX_PLANNER_PAGE = 2; //查看理财师信息
    private ImageLoader imageLoader;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Receives every row click as a Message; any tap on a bound row calls sendMessage on it, so it
     * must be set before rows are tapped.
     */
    private Handler mHandler;

    public MsgQuesAnswerAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mHandler = handler;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        QuesAnswerHolder holder = null;
        // Standard holder reuse: the view lookups run only when no recycled row is passed in, and
        // the holder rides along in the view's tag.
        if (view == null) {
            holder = new QuesAnswerHolder();
            // Inflated without a parent, so the inflater does not apply the root's layout_*
            // attributes.
            view = mInflater.inflate(R.layout.item_msg_ques_answer, null);

            holder.mAnswerStatusTextView = view.findViewById(R.id.tv_answer_status);
            holder.mQuesContentTextView = view.findViewById(R.id.tv_ques_content);
            holder.mAnswerContentTextView = view.findViewById(R.id.tv_answer_content);
            holder.mPlannerAvatarImageView = view.findViewById(R.id.iv_planner_avatar);
            holder.mPlannerNameTextView = view.findViewById(com.sina.licaishicircle.R.id.tv_planner_name);
            holder.mPlannerOrgTextView = view.findViewById(R.id.tv_planner_organization);
            holder.mQuesTimeTextView = view.findViewById(R.id.tv_answer_time);
            holder.mQuesLinearLayout = view.findViewById(R.id.ll_qa);
            holder.mPlannerLinearLayout = view.findViewById(R.id.ll_ques_planner);
            holder.tv_price = view.findViewById(com.android.uilib.R.id.tv_price);
            view.setTag(holder);
        } else {
            holder = (QuesAnswerHolder) view.getTag();
        }

        MsgModel item = getItem(i);
        // A null item skips all binding, so a recycled view keeps whatever the previous row
        // showed.
        if (item != null) {
            String content = item.getContent_client();
            try {
                // Malformed text throws JSONException, which is handled below. Missing keys do not
                // throw: optInt yields 0 and optString yields an empty string.
                JSONObject json = new JSONObject(content);
                int status = json.optInt("status"); // 是否回答
                String question = json.optString("content"); // 问题
                String plannerName = json.optString("planner_name"); // 理财师名字
                String plannerImage = json.optString("planner_image"); // 理财师头像
                String company = json.optString("company"); // 理财师公司
                String answerContent = json.optString("answer_content"); // 回答的内容
                // Status codes -1 and 1 show waiting, 2 refused, and 3 and 5 answered. Code 4 is a
                // follow-up and uses the waiting icon and text. Anything else falls to "unknown";
                // a missing status is read as 0 and lands there.
                switch (status) {
                    case -1:
                    case 1:
                        holder.mAnswerStatusTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("等待", "#FFBE3C")));
                        holder.mAnswerStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.nortevio.chart.R.drawable.msg_ques_waiting, 0, 0);
                        holder.mAnswerContentTextView.setText(com.nortevio.chart.R.string.msg_ques_answer_wait);
                        break;
                    case 2:
                        holder.mAnswerStatusTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("拒绝", "#FF6E6E")));
                        holder.mAnswerStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.nortevio.chart.R.drawable.msg_ques_refuse, 0, 0);
                        holder.mAnswerContentTextView.setText(com.nortevio.chart.R.string.msg_ques_answer_refuse);
                        break;
                    case 3:
                    case 5:
                        holder.mAnswerStatusTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("已答", "#7ED75E")));
                        holder.mAnswerStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.nortevio.chart.R.drawable.msg_ques_already_answered, 0, 0);
                        // An empty answer is cleared explicitly, so a recycled row cannot keep an
                        // earlier answer.
                        if (!HtmlColorUtil.isEmpty(answerContent)) {
                            // The answer is appended unescaped after the colored prefix, so
                            // Html.fromHtml also interprets any markup inside the answer text.
                            holder.mAnswerContentTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("回答：", "#586c95") + answerContent));
                        } else {
                            holder.mAnswerContentTextView.setText("");
                        }
                        break;
                    case 4:
                        holder.mAnswerStatusTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("追问", "#FFBE3C")));
                        holder.mAnswerStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.nortevio.chart.R.drawable.msg_ques_waiting, 0, 0);
                        holder.mAnswerContentTextView.setText(com.nortevio.chart.R.string.msg_ques_answer_wait);
                        break;
                    default:
                        holder.mAnswerStatusTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("未知", "#FFBE3C")));
                        holder.mAnswerStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.nortevio.chart.R.drawable.msg_ques_waiting, 0, 0);
                        holder.mAnswerContentTextView.setText("");
                        break;

                }
                holder.mQuesContentTextView.setText(question);
                // The default avatar is set explicitly when no URL is present, so the ImageView
                // does not keep the previous row's picture.
                if (!HtmlColorUtil.isEmpty(plannerImage)) {
                    imageLoader.displayImage(plannerImage, holder.mPlannerAvatarImageView, Constants2.radiu_90_options);
                } else {
                    holder.mPlannerAvatarImageView.setImageResource(com.nortevio.chart.R.drawable.avatar_default);
                }

                // The name and the placeholder "--" use the same color as the answer prefix.
                if (!HtmlColorUtil.isEmpty(plannerName)) {
                    holder.mPlannerNameTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor(plannerName, "#586c95")));
                } else {
                    holder.mPlannerNameTextView.setText(Html.fromHtml(HtmlColorUtil.wrapColor("--", "#586c95")));
                }
                if (!HtmlColorUtil.isEmpty(company)) {
                    holder.mPlannerOrgTextView.setText(company);
                } else {
                    holder.mPlannerOrgTextView.setText("--");
                }
                // The time comes from the model's p_time, not from the JSON.
                holder.mQuesTimeTextView.setText(LcsUtil.formatTimeline(item.getP_time()));
                // The price view is always hidden in this list.
                holder.tv_price.setVisibility(View.GONE);

                // A fresh listener is made on each bind and captures the current item, so a
                // recycled row always dispatches the item it is now showing.
                holder.mQuesLinearLayout.setOnClickListener(new UserClickListener(item, INDEX_QUES_DETAIL));
                holder.mPlannerLinearLayout.setOnClickListener(new UserClickListener(item, INDEX_PLANNER_PAGE));

            } catch (JSONException e) {
                // Fallback for unparseable content: every field is reset, so no value from a
                // recycled row survives.
                e.printStackTrace();
                holder.mAnswerStatusTextView.setText("");
                holder.mQuesContentTextView.setText("");
                holder.mAnswerContentTextView.setText("");
                holder.mPlannerAvatarImageView.setImageResource(com.nortevio.chart.R.drawable.avatar_default);
                holder.mPlannerNameTextView.setText("");
                holder.mPlannerOrgTextView.setText("");
                // Time is still shown because it does not depend on the JSON.
                holder.mQuesTimeTextView.setText(LcsUtil.formatTimeline(item.getP_time()));
                // Listeners are removed so that tapping a broken row sends nothing to the Handler.
                holder.mQuesLinearLayout.setOnClickListener(null);
                holder.mPlannerLinearLayout.setOnClickListener(null);
            }

        }
        return view;
    }

    /**
     * Turns a tap into a Message carrying the tap-target code and the bound item. Delivery runs
     * later on the Handler's thread, not inside onClick.
     */
    @NBSInstrumented
    private class UserClickListener implements View.OnClickListener {
        private MsgModel msgModel;
        private int index;

        public UserClickListener(MsgModel msgModel, int i) {
            this.msgModel = msgModel;
            this.index = i;
        }


        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // what carries INDEX_QUES_DETAIL or INDEX_PLANNER_PAGE; obj carries the MsgModel the
            // receiver acts on.
            Message message = new Message();
            message.what = index;
            message.obj = msgModel;
            MsgQuesAnswerAdapter.this.mHandler.sendMessage(message);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    /**
     * Caches the row's child views. tv_price is only ever hidden by this adapter.
     */
    private class QuesAnswerHolder {
        TextView mAnswerStatusTextView; // 是否回答状态
        TextView mQuesContentTextView; // 问题内容
        TextView mAnswerContentTextView; // 回答内容
        ImageView mPlannerAvatarImageView; // 理财师头像
        TextView mPlannerNameTextView; // 理财师名字
        TextView mPlannerOrgTextView; // 理财师机构
        TextView mQuesTimeTextView; // 时间
        LinearLayout mQuesLinearLayout;
        LinearLayout mPlannerLinearLayout;
        TextView tv_price;


    }

}
