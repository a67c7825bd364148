/*
 * Starts the pay-success page with share type 8 and relation id c1 and checks the explore button's
 * label. A tap on it must start MyCourseActivityNew and finish the page.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The done page after buying a course leads on to the user's courses and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySuccActivityTest {

    @Test
    public void courseBoughtLeadsToMyCourses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccActivity.class)
                .putExtra("share_type", 8).putExtra("share_relation_id", "c1");
        PaySuccActivity activity = Robolectric.buildActivity(PaySuccActivity.class, intent).setup().get();
        TextView explore = activity.findViewById(R.id.tv_explore);
        assertEquals("去看看购买的服务", explore.getText().toString());

        // This one click must cause both effects checked below: starting the courses page and
        // finishing this one.
        explore.performClick();
        assertEquals("sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
