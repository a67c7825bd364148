package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * 计划说 rows: the same message rows as the observed plans' (the planner, the message's text and
 * time); a tap on the row sends what 1 (the talk), a tap on the planner what 3.
 */
public class MsgPlanTalkAdapter extends MsgObservedPlanAdapter {

    public MsgPlanTalkAdapter(Context context, Handler handler) {
        super(context, handler);
    }
}
