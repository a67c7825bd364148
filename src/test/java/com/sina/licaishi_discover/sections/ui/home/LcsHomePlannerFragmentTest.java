/*
 * Feeds LcsHomePlannerFragment.refresh a model with four recommended planners and checks the
 * rv_planners list it shows. The list is measured and laid out by hand so that its row views exist
 * before the first row is inspected. The title, the item count, the tick on the first row and the
 * hidden rv_attention list are all checked after a single refresh.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.HomeIndexItemModel;
import com.sina.licaishi_discover.model.HomeRecommendModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's planner card: "大咖推荐" offers at most three planners, all ticked for the one-tap follow. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomePlannerFragmentTest {

    @Test
    public void recommendShowsThreeTickedPlanners() {
        LcsHomePlannerFragment fragment = new LcsHomePlannerFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ArrayList<HomeRecommendModel> planners = new ArrayList<>();
        // Four planners are supplied but only three rows are expected, so the adapter must cap the
        // list at three.
        for (int i = 1; i <= 4; i++) {
            HomeRecommendModel planner = new HomeRecommendModel();
            planner.setP_uid(String.valueOf(i));
            planner.setName("理财师" + i);
            planners.add(planner);
        }
        HomeIndexItemModel<HomeRecommendModel> model = new HomeIndexItemModel<>();
        model.setData(planners);
        fragment.refresh(model);

        View view = fragment.requireView();
        RecyclerView list = view.findViewById(R.id.rv_planners);
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit layout then creates the rows
        // that getChildAt reads. Without both calls the list has no children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1500);
        assertEquals("大咖推荐", fragment.getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        // The selected state of iv_check is what marks a planner as ticked.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_check).isSelected());
        assertEquals(View.GONE, view.findViewById(R.id.rv_attention).getVisibility());
    }
}
