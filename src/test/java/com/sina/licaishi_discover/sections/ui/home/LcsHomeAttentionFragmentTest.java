/*
 * Drives LcsHomeAttentionFragment through refreshData with models built in memory, and separately
 * binds a HomeSpecialViewHolder on an inflated row. The lives helper builds a model of default
 * entries with a live count. The first test passes an adviser model beside the follows, checks
 * that it supplies the title, the live-count text and the indicator bars, then passes null and an
 * empty model to reach the empty state. The second test binds image URLs and checks which default
 * resource each ImageView's drawable was created from.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel;
import com.sina.licaishi_discover.model.LcsHomeIndexUserAttenModel;
import com.sina.licaishi_discover.sections.ui.viewhodler.HomeSpecialViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home attention card prefers the licensed advisers to the user's follows, and shows its empty state without either. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeAttentionFragmentTest {
    /**
     * Builds a model of count default-constructed live entries with live_number set to liveNumber.
     */
    private static LcsHomeIndexUserAttenModel lives(int count, int liveNumber) {
        List<LcsHomeIndexLiveModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new LcsHomeIndexLiveModel());
        }
        LcsHomeIndexUserAttenModel model = new LcsHomeIndexUserAttenModel();
        model.setList(list);
        model.setLive_number(liveNumber);
        return model;
    }

    @Test
    public void advisersWinOverFollowsAndNothingShowsTheEmptyState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LcsHomeAttentionFragment fragment = new LcsHomeAttentionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();

        // First argument: three follows with nobody live; second: seven advisers, two of them
        // live, which gives both the title and the 2 in the live text.
        fragment.refreshData(lives(3, 0), lives(7, 2));
        assertEquals("持牌投顾", ((TextView) view.findViewById(R.id.tv_fragment_title)).getText().toString());
        assertEquals("2人正在直播", ((TextView) view.findViewById(R.id.tv_attention_more)).getText().toString());
        // at most six entries, two a page: three indicator bars
        assertEquals(3, ((ViewGroup) view.findViewById(R.id.llIndicator)).getChildCount());

        // Null first argument and an empty second model: neither has entries.
        fragment.refreshData(null, new LcsHomeIndexUserAttenModel());
        // The empty state hides the right-hand container and shows the empty image instead.
        assertEquals(View.GONE, view.findViewById(R.id.llRightContainer).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivEmptyAttention).getVisibility());
    }

    @Test
    public void aSpecialLiveRowShowsItsLiveImageBesideTheBandLogo() {
        // A plain Activity is enough, since the row is only inflated and bound, never attached to
        // a fragment.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.lcs_home_special_living, null, false);
        LcsHomeIndexLiveModel live = new LcsHomeIndexLiveModel();
        live.setLive_img("http://127.0.0.1/live.png");
        live.setBand_logo("http://127.0.0.1/logo.png");
        // Binding sets both a live image URL and a band logo URL on the same row.
        new HomeSpecialViewHolder(row).bindData(live);
        Drawable image = ((ImageView) row.findViewById(R.id.iv_live_img)).getDrawable();
        // The message names the failure when binding leaves the live image view without a
        // drawable.
        assertNotNull("the live image's view is left empty", image);
        // getCreatedFromResId shows which resource a drawable came from: the course plugin's
        // default banner for the live image and its default avatar beside it.
        assertEquals(sina.com.cn.courseplugin.R.drawable.lcs_course_default_banner, shadowOf(image).getCreatedFromResId());
        assertEquals(sina.com.cn.courseplugin.R.drawable.avatar_default,
                shadowOf(((ImageView) row.findViewById(R.id.iv_avator)).getDrawable()).getCreatedFromResId());
    }
}
