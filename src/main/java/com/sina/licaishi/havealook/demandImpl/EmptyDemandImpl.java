/*
 * Implements IDemandHaveALook as a placeholder row: all three bind methods do nothing, and the
 * layout type is whatever the caller supplied, so the list can show a row of that type without any
 * data binding.
 */
package com.sina.licaishi.havealook.demandImpl;

import com.sina.licaishi.havealook.entity.LookModuleItemBean;
import com.sina.licaishi.havealook.enums.LayoutType;
import com.sina.licaishi.havealook.interfaces.IDemandHaveALook;
import com.sina.licaishi.havealook.viewholder.LiveVH;
import com.sina.licaishi.havealook.viewholder.SuperTopicVH;
import com.sina.licaishi.havealook.viewholder.TodayDiscussionVH;

import java.util.List;

public class EmptyDemandImpl implements IDemandHaveALook {
    private LayoutType layoutType;
    private List<LookModuleItemBean> items;
    /**
     * With this constructor, items stays null, and getItems returns null until the two-argument
     * constructor is used instead.
     */
    public EmptyDemandImpl(LayoutType layoutType){
        this.layoutType = layoutType;
    }
    public EmptyDemandImpl(LayoutType layoutType,List<LookModuleItemBean> items){
        this.layoutType = layoutType;
        this.items = items;
    }

    public List<LookModuleItemBean> getItems() {
        return items;
    }

    @Override
    public void bindLive(LiveVH liveVH,  int position) {

    }

    @Override
    public void bindTodayDiscussion(TodayDiscussionVH todayDiscussionVH, int position) {

    }

    @Override
    public void bindSuperTopic(SuperTopicVH superTopicVH, int position) {

    }

    @Override
    public LayoutType getItemType() {
        return layoutType;
    }
}
