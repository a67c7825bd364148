/*
 * Lets a list item report which layout it needs and bind itself into the matching view holder at a
 * given position.
 */
package com.sina.licaishi.havealook.interfaces;

import com.sina.licaishi.havealook.enums.LayoutType;
import com.sina.licaishi.havealook.viewholder.LiveVH;
import com.sina.licaishi.havealook.viewholder.SuperTopicVH;
import com.sina.licaishi.havealook.viewholder.TodayDiscussionVH;

public interface IDemandHaveALook {

    LayoutType getItemType();

    void bindLive(LiveVH holder, int p);

    void bindSuperTopic(SuperTopicVH holder, int p);

    void bindTodayDiscussion(TodayDiscussionVH holder, int p);
}
