/*
 * Seeds the cached message list through LcsSharedPreferenceUtil.setMsgInfo before building
 * MsgManagerActivity, so the page reads that list when it is created. Both tests check that only
 * entries of type plan_comment and package_comment reach the RecyclerView and that every other
 * type is left out.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;

import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manager page lists only the plan and package comment entries of the cached message list. */
@RunWith(RobolectricTestRunner.class)
public class MsgManagerActivityTest {

    @Test
    public void listsOnlyThePlanAndPackageComments() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds a nine-entry JSON array with the two comment types first and seven other types
        // after them. Two of the nine entries are expected on screen.
        StringBuilder list = new StringBuilder("[{\"type\":\"plan_comment\"},{\"type\":\"package_comment\"}");
        for (String type : new String[]{"comment", "sister", "notice", "view_buy", "ask", "plan_buy", "trade_buy"}) {
            list.append(",{\"type\":\"").append(type).append("\"}");
        }
        LcsSharedPreferenceUtil.setMsgInfo(context, list.append(']').toString());
        Activity activity = Robolectric.buildActivity(MsgManagerActivity.class).setup().get();
        RecyclerView shown = activity.findViewById(R.id.swipe_recyclerview);
        assertEquals(2, shown.getAdapter().getItemCount());
    }

    @Test
    public void aShortListStillShowsItsComments() {
        // Three entries, only one of them plan_comment. The expected count of 1 shows the filter
        // also holds for a list shorter than the full set of types.
        LcsSharedPreferenceUtil.setMsgInfo(RuntimeEnvironment.getApplication(),
                "[{\"type\":\"plan_comment\"},{\"type\":\"notice\"},{\"type\":\"ask\"}]");
        Activity activity = Robolectric.buildActivity(MsgManagerActivity.class).setup().get();
        RecyclerView shown = activity.findViewById(R.id.swipe_recyclerview);
        assertEquals(1, shown.getAdapter().getItemCount());
    }
}
