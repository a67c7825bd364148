/*
 * Fills the video adapter with two videos. It checks that the search row adds one to the count and
 * that position 1 binds the first video's title.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.PromotionVideoListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The video list puts the search row first and every video of the page below it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionViewAdapterTest {

    /**
     * Besides the title, each video gets a duration and a publish time, so binding a row does not
     * meet those fields empty.
     */
    private static PromotionVideoListModel video(String title) {
        PromotionVideoListModel model = new PromotionVideoListModel();
        model.setTitle(title);
        model.setDuration("90");
        model.setPublish_time("2024-01-02 08:30:00");
        return model;
    }

    @Test
    public void theFirstVideoIsShownRightBelowTheSearchRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PromotionViewAdapter adapter = new PromotionViewAdapter(activity);
        adapter.setData(Arrays.asList(video("第一个"), video("第二个")));

        // One search row plus two videos gives three.
        assertEquals(3, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(activity);
        // The view type of position 1 is asked for, so the holder is the video row's type and not
        // the search row's.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("第一个", ((TextView) holder.itemView.findViewById(R.id.video_item_content)).getText().toString());
    }
}
