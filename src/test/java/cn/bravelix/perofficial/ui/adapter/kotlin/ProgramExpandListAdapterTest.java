/*
 * Builds one day group holding two programmes and checks the group and child views that
 * ProgramExpandListAdapter inflates. The programme built with 1 as its last argument is expected
 * to show the live animation, and the first and last rows hide the outer end of their timeline
 * connector.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.model.kotlin.ProgramChildModel;
import cn.bravelix.perofficial.model.kotlin.ProgramGroupModel;

import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live programme schedule: a day with its programmes, the one on air marked live. */
@RunWith(RobolectricTestRunner.class)
public class ProgramExpandListAdapterTest {
    @Test
    public void showsTheDayAndMarksTheProgrammeOnAir() {
        // The views are inflated against the context of a set-up activity under a FrameLayout
        // parent. Each call passes a null convertView, so every row is inflated fresh.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ProgramExpandListAdapter adapter = new ProgramExpandListAdapter();
        ProgramChildModel onAir = new ProgramChildModel("09:30", "Morning talk", "A-shares", 1);
        ProgramChildModel later = new ProgramChildModel("14:00", "Close review", "A-shares", 0);
        adapter.setDataList(Arrays.asList(new ProgramGroupModel("Today", 1, new ArrayList<>(Arrays.asList(onAir, later)))));

        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        View group = adapter.getGroupView(0, true, null, parent);
        assertEquals("Today", ((TextView) group.findViewById(R.id.tv_date)).getText().toString());

        View first = adapter.getChildView(0, 0, false, null, parent);
        assertEquals("Morning talk", ((TextView) first.findViewById(R.id.tv_program_name)).getText().toString());
        // The first child was built with 1 as its last argument, so play_gif shows. Because it is
        // the top row, its upper circle is INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        assertEquals(View.VISIBLE, first.findViewById(R.id.play_gif).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.v_circle_top).getVisibility());

        // The second row is also the group's last, with isLastChild set to true, so its lower
        // circle is hidden. It was built with 0, so play_gif is removed from the layout with GONE.
        View second = adapter.getChildView(0, 1, true, null, parent);
        assertEquals(View.GONE, second.findViewById(R.id.play_gif).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.v_circle_bottom).getVisibility());
    }
}
