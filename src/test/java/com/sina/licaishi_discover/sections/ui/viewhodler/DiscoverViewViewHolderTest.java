/*
 * Binds one paid view model, parsed with Gson, through DiscoverViewViewHolder.rendView on a row
 * inflated without a parent. It then reads the title, the content, the image and the price strip.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.MViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A paid view without a picture shows its title and both contents; the price strip stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverViewViewHolderTest {

    @Test
    public void paidViewShowsTitleAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is inflated with a null root, so it gets no layout params. The holder only needs
        // its child views.
        View row = LayoutInflater.from(activity).inflate(R.layout.lcs_discover_home_item_view, null, false);
        DiscoverViewViewHolder holder = new DiscoverViewViewHolder(row, activity, activity);
        // The JSON has no image field, and is_paid is the string "1" rather than a number.
        holder.rendView(new Gson().fromJson("{\"v_id\":\"5\",\"title\":\"观点\",\"content\":\"甲\",\"content_pay\":\"乙\","
                + "\"is_paid\":\"1\",\"planner_info\":{\"name\":\"王\"}}", MViewModel.class), "s", "d");
        assertEquals("观点", ((TextView) row.findViewById(R.id.tv_discover_view_title)).getText().toString());
        // For this paid view, content and content_pay are joined by a newline, so 甲 and 乙 give
        // 甲\n乙.
        assertEquals("甲\n乙", ((TextView) row.findViewById(R.id.tv_discover_view_content)).getText().toString());
        // With no image in the model the image view is GONE, and the price strip is also hidden
        // for this paid view.
        assertEquals(View.GONE, row.findViewById(R.id.tv_discover_view_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_discover_view_price_layout).getVisibility());
    }
}
