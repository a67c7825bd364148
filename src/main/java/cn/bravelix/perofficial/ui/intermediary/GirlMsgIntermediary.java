/*
 * Binds push-notification message rows: each row shows an unread dot, a time, a title, an optional
 * image and a summary parsed from the item's content_client JSON. Tapping a row records an
 * analytics click, marks an unread item as read and reports it to the item click listener, then
 * forwards using the same JSON. Item data, row refresh and the click listener come from the
 * BaseIntermediary parent.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.MFinanceGirlMsgBaseModel;
import cn.bravelix.perofficial.model.PushTypeModel;
import cn.bravelix.perofficial.turn2control.Turn2PushHelper;
import cn.bravelix.perofficial.ui.viewHolder.GirlMsgViewHolder;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.adapter.BaseIntermediary;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.pelrezo.framework.util.DateUtils2;

@NBSInstrumented
public class GirlMsgIntermediary extends BaseIntermediary<MFinanceGirlMsgBaseModel> {

    private LayoutInflater inflater;
    private Context mContext;

    public GirlMsgIntermediary(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_financegirl_msg_session2, parent, false);
        return new GirlMsgViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Holders of any other type are left unbound.
        if ((vh instanceof GirlMsgViewHolder)) {
            setImageTextViewHolder((GirlMsgViewHolder) vh, position);
        }
    }

    private void setImageTextViewHolder(final GirlMsgViewHolder holder, final int position) {
        final MFinanceGirlMsgBaseModel item = this.getItem(position);
        String is_read = getItem(position).getIs_read();
        // The dot shows only for a logged-in user whose item has is_read exactly "0"; a visitor,
        // an empty flag or any other value hides it.
        if (UserUtil.isVisitor() || TextUtils.isEmpty(is_read) || !is_read.equals("0")) {
            holder.view_circle.setVisibility(View.GONE);
        } else {
            holder.view_circle.setVisibility(View.VISIBLE);
        }
        PushTypeModel model = null;
        // A malformed JSON string is only logged, leaving model null for the fallback below.
        try {
            Gson gson = new Gson();
            String content_client = getItem(position).getContent_client();
            if (!(gson instanceof Gson)) {
                model = gson.fromJson(content_client, PushTypeModel.class);
            } else {
                model = NBSGsonInstrumentation.fromJson((Gson) gson, content_client, PushTypeModel.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Guarantees a model, so an unparsable payload still renders with the default title and
        // summary text and no image.
        if (model == null) {
            model = new PushTypeModel();
        }

        // An empty publish time shows blank instead of calling the formatter.
        holder.tv_msg_time.setText(TextUtils.isEmpty(item.getP_time()) ? "" : DateUtils2.formatTime(item.getP_time()));
        if (model != null) {
            // Falls back to a fixed title when the payload has none.
            holder.tv_title.setText(TextUtils.isEmpty(model.getTitle()) ? "市盈率" : model.getTitle());
        }
        // The image view is hidden, not just left empty, when no image URL is given.
        if (model != null && !TextUtils.isEmpty(model.getImage())) {
            holder.iv_image.setVisibility(View.VISIBLE);
            LcsImageLoader.loadImage(holder.iv_image, model.getImage());
        } else {
            holder.iv_image.setVisibility(View.GONE);
        }
        if (model != null) {
            holder.tv_summary.setText(TextUtils.isEmpty(model.getContent()) ? "查看详情" : model.getContent());
        }

        // Captured once at bind time for the analytics event; an empty title is sent as an empty
        // string.
        final String title = TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle();
        holder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The exit calls still balance the instrumentation enter call on this early
                // return.
                if (item == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventSender.sendAppClick(new ReportEvent().setElementContent("小妹通知_推送卡片").setMessageTitle(title));
                // Read state is checked again at click time, so only the first tap on an unread
                // item flips it to "1", refreshes that row and notifies the listener; later taps
                // go straight to forwarding.
                String is_read = getItem(position).getIs_read();
                if (!TextUtils.isEmpty(is_read) && is_read.equals("0")) {
                    item.setIs_read("1");
                    refreshItemData(item, position);
                    mOnItemClickListener.onItemClick(GirlMsgIntermediary.this, holder.ll_rootview, position);
                }
                // Forwarding happens on every tap, read or not.
                dealTurn2Activity(item);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Hands the raw content_client string, not the parsed model, to the forwarding helper.
     */
    private void dealTurn2Activity(MFinanceGirlMsgBaseModel item) {
        if (item == null) {
            return;
        }
        Turn2PushHelper.globalForward(item.getContent_client(), mContext);
    }
}
