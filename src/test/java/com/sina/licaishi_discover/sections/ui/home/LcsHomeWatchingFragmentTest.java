/*
 * Builds a LcsHomeWatchingFragment.Adapter on its own, without the fragment, and binds its single
 * video to a holder created against a horizontal RecyclerView. The video has a title and a view
 * count but no duration. The test expects the title, the count suffixed with 人看过, and an empty
 * length text.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.HomeWatchingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The home feed's "everyone is watching" strip of videos. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeWatchingFragmentTest {

    @Test
    public void videoWithoutDurationShowsNoLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // This list only acts as the parent passed to onCreateViewHolder, supplying a context and
        // layout params. The adapter is never attached to it.
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        LcsHomeWatchingFragment.Adapter adapter = new LcsHomeWatchingFragment.Adapter();
        HomeWatchingModel video = new HomeWatchingModel();
        video.setTitle("午间复盘");
        video.setView_num("320");
        ArrayList<HomeWatchingModel> videos = new ArrayList<>();
        videos.add(video);
        // refresh has to run before binding, because onBindViewHolder reads position 0 from the
        // list given here.
        adapter.refresh(videos);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("午间复盘", ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("320人看过", ((TextView) holder.itemView.findViewById(R.id.lcs_home_watch_num_tv)).getText().toString());
        // No duration was set on the video, so the length text must stay empty instead of showing
        // a zero length.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.lcs_home_watch_num_length)).getText().toString());
    }
}
