/*
 * Binds reply notifications to a RecyclerView. The adapter owns one list of DataBean entries: add
 * and setData append or replace entries, and clear empties the list; all three call
 * notifyDataSetChanged. addFooter can append a marker bean tagged TYPE_ITEM_TYPE_FOOTER, which
 * getItemViewType reports as the footer type, so the footer layout is shown at that position;
 * every other entry is a reply row. ReplyVH.onBind fills the avatar, name, time, texts and unread
 * dot. It also attaches click handlers that either open the replier's home page or convert the
 * entry's route into a TalkTopModel for the common module's banner-click navigation.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.MsgReplyModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class MsgReplyAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; only these two produce a holder in
     * onCreateViewHolder.
     */
    private final int ITEM_TYPE_REPLY = 0;
    private final int ITEM_TYPE_FOOTER = 1;

    /**
     * Holds reply entries and, at most once at the end, the footer marker. getItemCount counts the
     * marker as an item.
     */
    private List<MsgReplyModel.DataBean> mDataList = new ArrayList<>();
    private Context mContext;

    public MsgReplyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends after all existing entries, including a footer marker added earlier.
     * ArrayList.addAll throws NullPointerException for a null list.
     */
    public void add(List<MsgReplyModel.DataBean> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list, so any footer marker is dropped until addFooter is called again.
     */
    public void setData(List<MsgReplyModel.DataBean> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }


    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_REPLY) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_msg_reply, parent, false);
            return new ReplyVH(inflate);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_list_footer, parent, false);
            return new FooterVH(inflate);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only reply rows need binding; the footer layout is static.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_TYPE_REPLY) {
            ((ReplyVH) holder).onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mDataList.size()) {
            return -1;
        } else {
            // The footer is recognised purely by its tag string. An ordinary entry whose tag has
            // the same value would also render as a footer.
            if (TYPE_ITEM_TYPE_FOOTER.equals(mDataList.get(position).getTag())) {
                return ITEM_TYPE_FOOTER;
            } else {
                return ITEM_TYPE_REPLY;
            }
        }
    }

    /**
     * Marker tag written by buildFooterObject and compared in getItemViewType and addFooter.
     */
    public final String TYPE_ITEM_TYPE_FOOTER = "TYPE_ITEM_TYPE_FOOTER";



    /**
     * 构建底部footer对象,FOOTER标记
     */
    private MsgReplyModel.DataBean buildFooterObject() {
        MsgReplyModel.DataBean bean = new MsgReplyModel.DataBean();
        bean.setTag(TYPE_ITEM_TYPE_FOOTER);
        return bean;
    }

    /**
     * Does nothing on an empty list, or when the last entry is already the marker. For example,
     * [A, B] becomes [A, B, F], and a second call leaves it unchanged. It does not notify the
     * RecyclerView, so the caller must trigger a refresh.
     */
    public void addFooter() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        //最后一条是footer，不需要添加
        if (!TYPE_ITEM_TYPE_FOOTER.equals(mDataList.get(mDataList.size() - 1).getTag())) {
            mDataList.add(buildFooterObject());
        }
    }


    /**
     * Needs no binding because the footer layout shows fixed content.
     */
    class FooterVH extends RecyclerView.ViewHolder {

        public FooterVH(View itemView) {
            super(itemView);
        }
    }

    class ReplyVH extends RecyclerView.ViewHolder {

        private ImageView iv_avatar;
        private View v_new;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_reply;
        private TextView tv_content;
        private View v_divider;

        public ReplyVH(View view) {
            super(view);
            iv_avatar = view.findViewById(com.android.uilib.R.id.iv_avatar);
            v_new = view.findViewById(R.id.v_new);
            tv_name = view.findViewById(com.android.uilib.R.id.tv_name);
            tv_time = view.findViewById(com.android.uilib.R.id.tv_time);
            tv_reply = view.findViewById(R.id.tv_reply);
            tv_content = view.findViewById(com.nortevio.chart.R.id.tv_content);
            v_divider = view.findViewById(com.android.uilib.R.id.v_divider);
        }

        /**
         * Binds the entry at position in mDataList; the position is re-checked against the list
         * size before any lookup.
         */
        public void onBind(int position) {
            // These guards return early; an item without reply info clears the views first.
            if (mDataList == null || mDataList.isEmpty()) {
                return;
            }

            if (position >= mDataList.size()) {
                return;
            }
            MsgReplyModel.DataBean item = mDataList.get(position);
            // Cancelling the pending image task keeps a late-arriving avatar out of this recycled
            // row. The listeners are removed so an empty row does not navigate.
            if (item == null || item.getReply_info() == null) {
                ImageLoader.getInstance().cancelDisplayTask(iv_avatar);
                iv_avatar.setImageDrawable(null);
                tv_name.setText(null);
                tv_time.setText(null);
                tv_reply.setText(null);
                tv_content.setText(null);
                v_new.setVisibility(View.GONE);
                iv_avatar.setOnClickListener(null);
                tv_name.setOnClickListener(null);
                tv_content.setOnClickListener(null);
                tv_reply.setOnClickListener(null);
                return;
            }
            MsgReplyModel.DataBean.ReplyInfo replyInfo = item.getReply_info();
            ImageLoader.getInstance().displayImage(replyInfo.getImage(),iv_avatar,Constants2.radiu_90_options);
            // Opens the replier's home page by uid. An empty uid only records the click. The
            // lambda captures this bind's replyInfo.
            View.OnClickListener onClickListenerProfile = v -> {
                if (TextUtils.isEmpty(replyInfo.getUid())){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLcsHomePageActivity(mContext,replyInfo.getUid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };

            tv_name.setText(replyInfo.getName());
            tv_time.setText(DateUtils2.formatTime(replyInfo.getC_time()));
            tv_reply.setText(replyInfo.getContent());
            tv_content.setText(item.getContent());

            // An is_read value of 0 shows the unread dot; any other value hides it.
            if (item.getIs_read() == 0) {
                //未读显示标识
                v_new.setVisibility(View.VISIBLE);
            } else {
                v_new.setVisibility(View.GONE);
            }

            // Shared by the reply text and the content text. An entry without a route only records
            // the click.
            View.OnClickListener onClickListener = v -> {
                if (item == null || item.getRoute() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Analytics are sent only for the viewdetail and planner_tab_chat routes, tagged
                // with different custom params. Other route types still navigate, just without
                // this event.
                if ("viewdetail".equals(item.getRoute().getType())){
                    //上报数据
                    new AppClickEvent().setElementContent("消息回复列表").setCustomParams("观点").setMessageId(item.getRoute().getRelation_id()).setMessageTitle(item.getContent()).send();
                }else if ("planner_tab_chat".equals(item.getRoute().getType())){
                    new AppClickEvent().setElementContent("消息回复列表").setCustomParams("直播").setMessageId(item.getRoute().getRelation_id()).setMessageTitle(item.getContent()).send();
                }

                //为了跳转
                TalkTopModel talk = new TalkTopModel();
                talk.getRoute().setType(item.getRoute().getType());
                talk.getRoute().setRelation_id(item.getRoute().getRelation_id());
                talk.getRoute().setUrl(item.getRoute().getUrl());
                talk.setIs_anchor(item.getRoute().getIs_anchor());
                talk.getRoute().setChannel(item.getRoute().getChannel());
                ModuleProtocolUtils.getCommonModuleProtocol(mContext).BannerClickListenerInvoke(mContext, talk, 0,"msg_reply",0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };

            tv_content.setOnClickListener(onClickListener);
            tv_reply.setOnClickListener(onClickListener);

            // When u_type is "1", the avatar and name follow the same route as the content. For
            // any other value they open the replier's home page instead.
            if (TextUtils.equals("1", replyInfo.getU_type())) {
                iv_avatar.setOnClickListener(onClickListener);
                tv_name.setOnClickListener(onClickListener);
            } else {
                iv_avatar.setOnClickListener(onClickListenerProfile);
                tv_name.setOnClickListener(onClickListenerProfile);
            }
        }
    }
}
