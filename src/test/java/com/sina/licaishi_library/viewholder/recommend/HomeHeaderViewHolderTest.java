/*
 * Binds a HomeHeaderViewHolder, built over a bare FrameLayout, to a model whose header list is
 * empty. The planners RecyclerView in the holder's view must then have an adapter that holds no
 * items; a missing adapter would fail the test.
 */
package com.sina.licaishi_library.viewholder.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.ReCommendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The home list's header: the search bar and the strip of planners the server sends. */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderViewHolderTest {

    @Test
    public void headerWithNoPlannersShowsAnEmptyStrip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeHeaderViewHolder holder = new HomeHeaderViewHolder(new FrameLayout(activity));
        ReCommendModel item = new ReCommendModel();
        // An empty list, not null, is the edge case under test.
        item.header = new ArrayList<>();

        holder.bind(item, 0);

        RecyclerView planners = holder.itemView.findViewById(R.id.rv_planners);
        assertEquals(0, planners.getAdapter().getItemCount());
    }
}
