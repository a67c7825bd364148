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

import java.util.List;

import cn.bravelix.perofficial.model.MsgModel;

/**
 * 已购观点包 message rows (the planner, text and time of each message). A tap on the row sends
 * what 4 (the viewpoint or package that content_client names) or, with no content_client, what 1
 * (the viewpoint); a tap on the planner what 5. Each message goes as obj to the handler.
 */
public class PurchasedViewPointIntermediary extends BaseIntermediary<MsgModel> {

    private final Handler handler;

    public PurchasedViewPointIntermediary(Context context, Handler handler, List<MsgModel> list) {
        super(context);
        this.handler = handler;
        mDatas = list;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_msg_observed_plan, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MsgModel model = mDatas.get(position);
        View view = holder.itemView;
        MsgObservedPlanAdapter.bind(view, model);
        view.setOnClickListener(sender(TextUtils.isEmpty(model.getContent_client()) ? 1 : 4, model));
        view.findViewById(R.id.iv_planner_avatar).setOnClickListener(sender(5, model));
        view.findViewById(R.id.tv_planner_name).setOnClickListener(sender(5, model));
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
