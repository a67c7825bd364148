/*
 * Seeds the cached message list with JSON entries and opens the settings page for the entry at
 * local_pos. It then checks what the page shows and what it writes back. Pinning is triggered by
 * checking the switch, and preferences are read right afterwards, so the write has to happen
 * during the switch change itself. No server is involved: all data goes through
 * LcsSharedPreferenceUtil.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings page of a cached message category shows the category and pins it above every
 * other pinned one, writing the new priority back to the cached list.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    @Test
    public void pinningGivesTheItemTheNextHighestPriority() {
        Context context = RuntimeEnvironment.getApplication();
        // notice has priority 3 and comment has 0. Pinning comment, at position 1, should give it
        // one more than the highest priority, 3 + 1 = 4.
        LcsSharedPreferenceUtil.setMsgInfo(context,
                "[{\"type\":\"notice\",\"priority\":3},{\"type\":\"comment\",\"priority\":0}]");
        Intent intent = new Intent(context, MsgSettingActivity.class).putExtra("local_pos", 1);
        Activity activity = Robolectric.buildActivity(MsgSettingActivity.class, intent).setup().get();
        // Position 1 is the comment entry, whose label is expected to be the
        // tv_msg_talk_notification string.
        assertEquals(activity.getString(R.string.tv_msg_talk_notification),
                ((TextView) activity.findViewById(R.id.tv_msg_type)).getText().toString());

        ((SwitchButton) activity.findViewById(R.id.switch_msg_sticky)).setChecked(true);

        // Reads the saved list back and parses it with Gson. Index 1 must still be the comment
        // entry, now holding the new priority.
        String saved = LcsSharedPreferenceUtil.getMsgInfo(context);
        assertEquals(4, com.google.gson.JsonParser.parseString(saved).getAsJsonArray()
                .get(1).getAsJsonObject().get("priority").getAsInt());
    }

    @Test
    public void opensForAnItemNoLongerInTheCachedList() {
        Context context = RuntimeEnvironment.getApplication();
        // Only one entry exists, so local_pos 1 points past the end of the list. The page must
        // still open, with an empty type label.
        LcsSharedPreferenceUtil.setMsgInfo(context, "[{\"type\":\"notice\",\"priority\":3}]");
        Intent intent = new Intent(context, MsgSettingActivity.class).putExtra("local_pos", 1);
        Activity activity = Robolectric.buildActivity(MsgSettingActivity.class, intent).setup().get();

        assertEquals("", ((TextView) activity.findViewById(R.id.tv_msg_type)).getText().toString());
    }
}
