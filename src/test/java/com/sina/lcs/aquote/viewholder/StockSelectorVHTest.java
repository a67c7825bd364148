/*
 * Checks the stock-selector row. It shows click_num from its model as text, and hide() collapses
 * the content frame.
 */
package com.sina.lcs.aquote.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.StockSelectorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock-selector row shows how often the selector was opened, and hides and shows its content.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSelectorVHTest {

    @Test
    public void showsTheClickCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockSelectorVH holder = new StockSelectorVH(new FrameLayout(activity));
        // click_num arrives as the number 128 and is shown as the string "128"; the url is not
        // checked here.
        holder.bind(new Gson().fromJson("{\"url\":\"https://example.com/select\",\"click_num\":128}", StockSelectorModel.class));
        assertEquals("128", ((TextView) holder.itemView.findViewById(R.id.tv_num)).getText().toString());

        // After hide(), the content frame is GONE, so it takes no space in the list.
        holder.hide();
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.fl_content).getVisibility());
    }
}
