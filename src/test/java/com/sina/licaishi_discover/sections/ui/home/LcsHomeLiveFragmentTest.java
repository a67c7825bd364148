/*
 * Checks that LcsHomeLiveFragment.refresh fills the ll_layout row with one card per model, in list
 * order. A model tagged "2" should yield a card with a formatted start time and the planner's
 * name. A model tagged "3" should yield a card showing its length in whole minutes.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.HomeVideoLiveDataModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's live row: a forecast card with its start time and a playback card with its length. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeLiveFragmentTest {

    @Test
    public void showsForecastTimeAndPlaybackLength() {
        LcsHomeLiveFragment fragment = new LcsHomeLiveFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the view synchronously, so refresh can find ll_layout straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        HomeVideoLiveDataModel forecast = new HomeVideoLiveDataModel();
        forecast.setTag("2");
        forecast.setName("王老师");
        // The year and the seconds of this start time are dropped on the card. What remains is
        // month-day and hour:minute, followed by 开播.
        forecast.setStart_time("2024-03-05 09:07:00");
        HomeVideoLiveDataModel playback = new HomeVideoLiveDataModel();
        playback.setTag("3");
        playback.setTitle("午盘复盘");
        // 570 seconds is 9.5 minutes and the card must read 10分钟, so the length is not cut down to
        // 9.
        playback.setVideo_duration(570.0);
        fragment.refresh(Arrays.asList(forecast, playback), null);

        ViewGroup row = fragment.requireView().findViewById(R.id.ll_layout);
        assertEquals(2, row.getChildCount());
        assertEquals("03-05 09:07开播", ((TextView) row.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("王老师", ((TextView) row.getChildAt(0).findViewById(R.id.tv_lcs_name)).getText().toString());
        assertEquals("10分钟", ((TextView) row.getChildAt(1).findViewById(R.id.tv_home_live_play_time)).getText().toString());
    }
}
