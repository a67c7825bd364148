/*
 * Attaches LcsHomeAnnounceFragment and feeds it a subscribe bean directly through refreshData,
 * with no network, then reads the start-time text, the button text, and which of the pre-live and
 * living layouts is visible.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;
import com.sina.licaishi_discover.model.LcsHomeLiveSubscribeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home announcement card shows when an announced live starts and offers the booking while it is not booked. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeAnnounceFragmentTest {
    @Test
    public void announcedLiveShowsItsStartAndTheBookingButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LcsHomeAnnounceFragment fragment = new LcsHomeAnnounceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        LcsHomeLiveSubscribeBean bean = new LcsHomeLiveSubscribeBean();
        bean.setTitle("早盘直播");
        // Year and seconds are dropped from this start time, leaving month-day and hour:minute
        // followed by 开播.
        bean.setStart_time("2024-03-05 09:07:00");
        // With this tag_type the assertions below expect the pre-live layout and the booking
        // button.
        bean.setTag_type(2);
        // Called once the transaction has committed, so the fragment already has its view when the
        // data arrives.
        fragment.refreshData(bean);

        View view = fragment.requireView();
        assertEquals("03-05 09:07开播", ((TextView) view.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("立即预约", ((TextView) view.findViewById(R.id.tv_announce_long)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.announce_pre_live_rl).getVisibility());
        // Only one of the two layouts shows for this bean.
        assertEquals(View.GONE, view.findViewById(R.id.announce_living_ll).getVisibility());
    }
}
