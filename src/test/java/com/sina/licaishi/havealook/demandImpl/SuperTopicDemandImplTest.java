/*
 * bound builds a LookModuleItemBean from a name, a title and a head count. It checks that the row
 * reports HAVE_A_LOOK_SUPER_TOPIC, binds the row into a SuperTopicVH over an empty FrameLayout,
 * and returns the holder so the test can read its text views.
 */
package com.sina.licaishi.havealook.demandImpl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.sina.licaishi.havealook.entity.LookModuleItemBean;
import com.sina.licaishi.havealook.enums.LayoutType;
import com.sina.licaishi.havealook.viewholder.SuperTopicVH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A planner's topic-live row of the look page: name, live title and the head count, in 万 (one
 * decimal, rounded half up) only above ten thousand.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperTopicDemandImplTest {

    private static SuperTopicVH bound(String name, String title, int people) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LookModuleItemBean bean = new LookModuleItemBean();
        bean.setReal_name(name);
        bean.setLiveTitle(title);
        bean.setPeople(people);
        SuperTopicDemandImpl row = new SuperTopicDemandImpl(bean);
        assertEquals(LayoutType.HAVE_A_LOOK_SUPER_TOPIC, row.getItemType());
        SuperTopicVH holder = new SuperTopicVH(new FrameLayout(activity));
        // Binds at position 0 into the fresh holder.
        row.bindSuperTopic(holder, 0);
        return holder;
    }

    @Test
    public void showsNameTitleAndHeadCount() {
        SuperTopicVH holder = bound("王老师", "今晚聊半导体", 15550);
        assertEquals("王老师", holder.tvUserName.getText().toString());
        assertEquals("今晚聊半导体", holder.tvContent.getText().toString());
        // 15550 is 1.555万, which rounds half up at one decimal to 1.6万.
        assertEquals("1.6万人参与", holder.tvJoinedNumber.getText().toString());
        // At exactly 10000 the count stays in plain digits, so the 万 form applies only above it.
        assertEquals("10000人参与", bound("a", "b", 10000).tvJoinedNumber.getText().toString());
    }
}
