package com.sina.licaishi.ui.adapter;

import android.content.Context;

/**
 * The planners one may ask (MoreAskLcsActivity's list): the planner list's rows (avatar, name,
 * company); the screen fills it through refreshData / addData.
 */
public class AskLcsAdapter extends PlannerListAdapter {

    public AskLcsAdapter(Context context) {
        super(context, 0);
    }
}
