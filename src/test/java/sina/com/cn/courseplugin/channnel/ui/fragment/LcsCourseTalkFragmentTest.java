/*
 * Adds LcsCourseTalkFragment to a bare activity and feeds it talk notice lists through
 * showTalkModels directly, with no server. Rows are created and bound by calling the adapter's
 * onCreateViewHolder and onBindViewHolder with a spare FrameLayout as parent, so no layout pass is
 * needed. The same fragment is given two lists in turn, and the "more" view found once at the
 * start is checked after each.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.channnel.adapter.LcsCourseTalkAdapter;
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkNoticeModel;

/**
 * The course channel's talk section: it lists the talk notices, each with its planner, topic and
 * head count (in 万 above ten thousand), and shows the "more" row only from three notices on.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsCourseTalkFragmentTest {

    /**
     * Builds a model with only name, title and head count set; the title is derived as "topic "
     * followed by the name.
     */
    private static CourseChannelTalkNoticeModel notice(String name, int people) {
        CourseChannelTalkNoticeModel model = new CourseChannelTalkNoticeModel();
        model.setName(name);
        model.setTitle("topic " + name);
        model.setPeople_num(people);
        return model;
    }

    @Test
    public void listsNoticesWithHeadCountsAndShowsMoreFromThree() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LcsCourseTalkFragment fragment = new LcsCourseTalkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View more = fragment.requireView().findViewById(R.id.lcs_course_talk_rl);

        List<CourseChannelTalkNoticeModel> two = new ArrayList<>();
        two.add(notice("a", 12345));
        two.add(notice("b", 10000));
        fragment.showTalkModels(two);
        // Two notices are below the threshold of three, so the more row must be hidden.
        assertEquals(View.GONE, more.getVisibility());

        RecyclerView list = fragment.requireView().findViewById(R.id.lcs_course_talk_rv);
        LcsCourseTalkAdapter adapter = (LcsCourseTalkAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("a", ((TextView) first.itemView.findViewById(R.id.lcs_course_talk_item_name_tv)).getText().toString());
        assertEquals("topic a", ((TextView) first.itemView.findViewById(R.id.lcs_course_talk_item_content_tv)).getText().toString());
        // 12345 is above ten thousand and is shown in 万 with one decimal: 12345 / 10000 = 1.2345,
        // shown as 1.2.
        assertEquals("1.2万人参与", ((TextView) first.itemView.findViewById(R.id.lcs_course_talk_item_people_tv)).getText().toString());
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        // Exactly 10000 is not above ten thousand, so it keeps the plain count.
        assertEquals("10000人参与", ((TextView) second.itemView.findViewById(R.id.lcs_course_talk_item_people_tv)).getText().toString());

        // A copy of the two with a third added makes three notices, which must show the more row.
        List<CourseChannelTalkNoticeModel> three = new ArrayList<>(two);
        three.add(notice("c", 3));
        fragment.showTalkModels(three);
        assertEquals(View.VISIBLE, more.getVisibility());
    }
}
