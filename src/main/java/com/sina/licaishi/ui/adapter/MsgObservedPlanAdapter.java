/*
 * Lists MsgModel rows on top of ListBaseAdapter, which holds the data and provides getItem.
 * getView inflates item_msg_observed_plan when there is no view to reuse and fills it through the
 * static bind method. It then wires taps that post Messages to the given handler. bind needs only
 * a view of that layout and a model, so it can fill such a row without an adapter. Clicks call the
 * handler without a check, so the constructor must get a non-null one.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishi.R;

import org.json.JSONObject;

import cn.bravelix.perofficial.model.MsgContentModel;
import cn.bravelix.perofficial.model.MsgModel;

/**
 * 观察栏 rows: the planner (name, image in content_client) and the message's text and time. A tap
 * on the row sends what 1 (the plan), a tap on the planner what 3, each with the MsgModel as obj,
 * to the handler given.
 */
public class MsgObservedPlanAdapter extends ListBaseAdapter<MsgModel> {

    private final Context context;
    private final Handler handler;

    public MsgObservedPlanAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_observed_plan, parent, false);
        }
        // The item comes from ListBaseAdapter's own data, so the list is set through that base
        // class.
        final MsgModel model = getItem(position);
        bind(view, model);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_planner_avatar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage(1, model) builds a Message with what 1 and the model as obj.
                // sendToTarget queues it on the handler's looper, so the reaction runs later, not
                // inside the click.
                handler.obtainMessage(1, model).sendToTarget();
            }
        });
        // One listener serves both the avatar and the planner's name. Since those children are
        // made clickable, their taps are handled by them rather than by the row's listener.
        View.OnClickListener toPlanner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(3, model).sendToTarget();
            }
        };
        avatar.setOnClickListener(toPlanner);
        view.findViewById(R.id.tv_planner_name).setOnClickListener(toPlanner);
        return view;
    }

    /** Fills an item_msg_observed_plan row with the message: the planner, the text, the time. */
    public static void bind(View view, MsgModel model) {
        Context context = view.getContext();
        // Starts as an empty object, so if content_client is empty or fails to parse, each
        // optString below yields "". The parse error is only printed.
        JSONObject client = new JSONObject();
        if (!TextUtils.isEmpty(model.getContent_client())) {
            try {
                client = new JSONObject(model.getContent_client());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_planner_avatar);
        // optString returns "" for a missing key, which sends the row to the default avatar
        // instead of an empty URL.
        String image = client.optString("image");
        if (TextUtils.isEmpty(image)) {
            avatar.setImageResource(R.drawable.avatar_default);
        } else {
            ImageLoader.getInstance().displayImage(image, avatar, Constants2.radiu_90_options);
        }
        ((TextView) view.findViewById(R.id.tv_planner_name)).setText(client.optString("name"));
        // Joins the content parts in order, skipping null parts and null values: the values "A",
        // null, "B" give "AB", and a null content list gives empty text.
        StringBuilder text = new StringBuilder();
        if (model.getContent() != null) {
            for (MsgContentModel part : model.getContent()) {
                if (part != null && part.getValue() != null) {
                    text.append(part.getValue());
                }
            }
        }
        ((TextView) view.findViewById(R.id.tv_msg_content)).setText(text.toString());
        ((TextView) view.findViewById(R.id.tv_msg_time)).setText(DateUtils2.formatTimeWithContext(context, model.getP_time()));
    }
}
