/*
 * item makes a LookModuleItemBean of a given type with a title or a name. The test binds one
 * day_skill item followed by two video items into a StockVH over an empty FrameLayout, then reads
 * the row's views by id.
 */
package com.sina.licaishi.havealook.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.havealook.entity.LookModuleItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The look page's stock-school row: the daily skill with its learn button (offered while not
 * learnt), and one video slot per video item, the rest hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class StockVHTest {

    private static LookModuleItemBean item(String type, String title, String name) {
        LookModuleItemBean bean = new LookModuleItemBean();
        bean.setType(type);
        bean.setTitle(title);
        bean.setName(name);
        return bean;
    }

    @Test
    public void showsSkillAndOneSlotPerVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LookModuleItemBean skill = item("day_skill", "看懂量比", null);
        skill.setNum("120");
        // "0" is the not-learnt case, for which the learn button's text is expected.
        skill.set_learnt("0");
        StockVH holder = new StockVH(new FrameLayout(activity));
        // Three items with 5 as the second argument; the two videos fill the first two slots.
        holder.bind(Arrays.asList(skill, item("video", null, "李老师"), item("video", null, "张老师")), 5);

        View row = holder.itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_skill).getVisibility());
        assertEquals("120人已掌握", ((TextView) row.findViewById(R.id.tv_skill_num)).getText().toString());
        assertEquals("看懂量比", ((TextView) row.findViewById(R.id.tv_skill_des)).getText().toString());
        assertEquals("我学会了", ((TextView) row.findViewById(R.id.tv_learn)).getText().toString());
        // With two videos, the first slot carries the first video's name, the second slot shows,
        // and the third is INVISIBLE, keeping its space, rather than GONE.
        assertEquals("李老师", ((TextView) row.findViewById(R.id.tv_name_stock1)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_stock2).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rl_stock3).getVisibility());
        // ll_activities is GONE for this list.
        assertEquals(View.GONE, row.findViewById(R.id.ll_activities).getVisibility());
    }
}
