/*
 * Fills the dynamics adapter with four dynamics and checks it collapsed and expanded. Collapsed it
 * gives three locked rows. Expanded it gives four rows, with the holder type picked from each
 * dynamic's image count, and a bound row shows its texts. Tapping the comment count passes that
 * same dynamic object to the listener.
 */
package sina.com.cn.courseplugin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.holder.BaseFCDynamicViewHolder;
import sina.com.cn.courseplugin.holder.FCDynamicMorePicViewHolder;
import sina.com.cn.courseplugin.holder.FCDynamicNoPermissionViewHolder;
import sina.com.cn.courseplugin.holder.FCDynamicOnePicViewHolder;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

/**
 * The fortune circle's dynamics list: collapsed it shows at most three locked rows; expanded it
 * shows every dynamic with the one- or many-picture row, binds its texts, and hands taps on the
 * comment count to the screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class FurtuneCircleDynamicAdapterTest {

    /**
     * Makes a dynamic whose planner name and content come from the title, such as "planner b" and
     * "content b" for "b", with the given number of empty images.
     */
    private static FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamic(String title, int images) {
        FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo info = new FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo();
        info.title = title;
        info.planner_name = "planner " + title;
        info.content_info = new FurtuneCirlceDetailModel.FurtuneCircleDynamicContentInfo();
        info.content_info.strip_content = "content " + title;
        info.content_info.images = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            FurtuneCirlceDetailModel.ImageInfo image = new FurtuneCirlceDetailModel.ImageInfo();
            info.content_info.images.add(image);
        }
        return info;
    }

    @Test
    public void collapsedShowsThreeLockedRowsExpandedShowsEachDynamic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        final List<FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo> commented = new ArrayList<>();
        // The listener only records the dynamic it gets, so the test can check which object a tap
        // hands out.
        FurtuneCircleDynamicAdapter adapter = new FurtuneCircleDynamicAdapter(new DynamicActionListener() {
            @Override
            public void onClickDynamicComment(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView comment) {
                commented.add(dynamicInfo);
            }
        });
        List<FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo> data = new ArrayList<>();
        // Image counts 1, 3, 0 and 2 give the adapter rows with one picture, several pictures and
        // none.
        data.add(dynamic("a", 1));
        data.add(dynamic("b", 3));
        data.add(dynamic("c", 0));
        data.add(dynamic("d", 2));
        adapter.appendItems(data, true);

        // Collapsed, the four dynamics show as three rows.
        assertEquals(3, adapter.getItemCount());
        // A collapsed row uses the no-permission holder, whatever its dynamic holds.
        assertTrue(adapter.createItemHolder(parent, adapter.getItemViewType(0)) instanceof FCDynamicNoPermissionViewHolder);

        // Once expanded, every dynamic gets its own row, so the count rises from 3 to 4.
        adapter.setExpanded(true);
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.createItemHolder(parent, adapter.getItemViewType(0)) instanceof FCDynamicOnePicViewHolder);
        // Position 2 has no images and still gets the one-picture holder, the same as position 0
        // with a single image.
        assertTrue(adapter.createItemHolder(parent, adapter.getItemViewType(2)) instanceof FCDynamicOnePicViewHolder);

        // Position 1 has three images and gets the many-picture holder.
        BaseFCDynamicViewHolder holder = adapter.createItemHolder(parent, adapter.getItemViewType(1));
        assertTrue(holder instanceof FCDynamicMorePicViewHolder);
        // The holder is bound directly, with no RecyclerView in between, so its views are read
        // right after bindItem.
        adapter.bindItem(holder, 1);
        assertEquals("b", ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("content b", ((TextView) holder.itemView.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("planner b", ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        // With three images the three-picture area is visible.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.rl_picture_three).getVisibility());

        // Clicking the comment count must reach the listener with the bound dynamic.
        holder.itemView.findViewById(R.id.tv_comment_num).performClick();
        assertEquals(1, commented.size());
        // assertSame checks that the listener gets the list's own object at position 1, not a
        // copy.
        assertSame(data.get(1), commented.get(0));
    }
}
