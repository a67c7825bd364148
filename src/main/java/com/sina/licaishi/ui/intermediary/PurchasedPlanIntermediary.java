package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.adapter.MsgObservedPlanAdapter;

import org.json.JSONObject;

import java.util.List;

import cn.bravelix.perofficial.model.MsgModel;

/**
 * 已购计划 message rows (the planner, text and time of each message). A tap on the row sends what
 * 1002 (the plan), on the planner 1003; a trade message (content_client with a "symbol") shows a
 * follow button that sends 1001 (trade the same stock). Each message goes as obj to the handler.
 */
public class PurchasedPlanIntermediary extends BaseIntermediary<MsgModel> {

    private final Handler handler;

    public PurchasedPlanIntermediary(Context context, Handler handler, List<MsgModel> list) {
        super(context);
        this.handler = handler;
        mDatas = list;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_msg_purchased_plan, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MsgModel model = mDatas.get(position);
        View view = holder.itemView;
        MsgObservedPlanAdapter.bind(view, model);
        view.setOnClickListener(sender(1002, model));
        view.findViewById(R.id.iv_planner_avatar).setOnClickListener(sender(1003, model));
        view.findViewById(R.id.tv_planner_name).setOnClickListener(sender(1003, model));
        View follow = view.findViewById(R.id.tv_follow_trade);
        follow.setVisibility(isTrade(model) ? View.VISIBLE : View.GONE);
        follow.setOnClickListener(sender(1001, model));
    }

    private static boolean isTrade(MsgModel model) {
        if (TextUtils.isEmpty(model.getContent_client())) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(new JSONObject(model.getContent_client()).optString("symbol"));
        } catch (Exception e) {
            return false;
        }
    }

    private View.OnClickListener sender(final int what, final MsgModel model) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(what, model).sendToTarget();
            }
        };
    }
}
